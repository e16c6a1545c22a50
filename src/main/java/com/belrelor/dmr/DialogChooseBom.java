/*
 * Shows a dialog for picking products by moving them between two lists. Tapping a row in the
 * available list moves it to the picked list, and tapping a picked row moves it back. arrTemp
 * holds every product not yet picked. arrchon is the filtered view of arrTemp that the available
 * list shows. arrbochon holds the picked products. The category spinner and the search text both
 * rebuild arrchon from arrTemp. The buttons only set flag_ok_cancel and dismiss, so the outcome is
 * left in flag_ok_cancel and arrbochon.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDialogChooseBom;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerCategory;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogChooseBom extends AlertDialog {
	AdapterListViewDialogChooseBom adapterchon, adapterbochon;
	AdapterSpinnerCategory adapterspC;
	Button btn_choosebom_chapnhan, btn_choosebom_thoat;
	ArrayList<Product> arrTemp = new ArrayList<Product>(), arrchon = new ArrayList<Product>(),
			arrbochon = new ArrayList<Product>();
	ArrayList<Categories> arrC = new ArrayList<Categories>();
	EditText ed_choosebom_search;
	ListView lv_choosebom_bochon, lv_choosebom_chon;
	LinearLayout ll_choosebom;
	Spinner sp_choosebom_category, sp_choosebom_maten;
	Context context;
	TextView tv_bom_choosedinhmuc_dvt, tv_bom_nochoosedinhmuc_dvt,
			tv_choosebom_danhsachchon, tv_choosebom_manvl, tv_choosebom_nhom,
			tv_choosebom_stt, tv_choosebom_tennvl, tv_nochoosebom_manvl,
			tv_nochoosebom_stt, tv_nochoosebom_tennvl;
	/**
	 * Index into arrC; 0 is the "all" entry that initSpinner adds first.
	 */
	int positoncategory = 0;
	EditTextWithDeleteButton edc_choosebom_search;
	/**
	 * True only when the accept button closed the dialog.
	 */
	boolean flag_ok_cancel = false;

	protected DialogChooseBom(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_bom);
		init();
		initListView();
		event();
		initSpinner();
	}

	private void init() {
		// Loads the shared product cache only when it is empty, so later dialogs reuse it. On
		// HONEYCOMB and later, the task runs on the thread-pool executor; on earlier versions it
		// uses plain execute. Either way get() blocks until the list arrives, and a failure leaves
		// the cache empty.
		if (Utinity.arrProductall.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					Utinity.arrProductall.addAll(new ProductBus.getListProductTask()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {}).get());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					Utinity.arrProductall.addAll(new ProductBus.getListProductTask()
							.execute().get());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		ll_choosebom = (LinearLayout) findViewById(R.id.ll_choosebom);
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseBom.class), this.context,
				DialogChooseBom.this);
		Utinity.setupUIhideKeyboard(ll_choosebom, context);
		btn_choosebom_chapnhan = (Button) findViewById(R.id.btn_choosebom_chapnhan);
		btn_choosebom_thoat = (Button) findViewById(R.id.btn_choosebom_thoat);
		lv_choosebom_bochon = (ListView) findViewById(R.id.lv_choosebom_bochon);
		lv_choosebom_chon = (ListView) findViewById(R.id.lv_choosebom_chon);
		ed_choosebom_search = (EditText) findViewById(R.id.ed_choosebom_search);
		sp_choosebom_category = (Spinner) findViewById(R.id.sp_choosebom_category);
		sp_choosebom_maten = (Spinner) findViewById(R.id.sp_choosebom_maten);
		Utinity.setFocusableView(ed_choosebom_search);
		edc_choosebom_search = (EditTextWithDeleteButton) findViewById(R.id.edc_choosebom_search);
		Utinity.setFocusableView(edc_choosebom_search.editText);
	}

	private void initListView() {
		try {
			// Copies the cache so that picking and removing products never changes the shared
			// list.
			this.arrTemp.addAll(Utinity.arrProductall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrTemp.size(); i++) {
			arrchon.add(arrTemp.get(i));
		}
		adapterchon = new AdapterListViewDialogChooseBom(context, R.layout.item_listview_choosebom, arrchon);
		lv_choosebom_chon.setAdapter(adapterchon);
		adapterbochon = new AdapterListViewDialogChooseBom(context, R.layout.item_listview_choosebom, arrbochon);
		lv_choosebom_bochon.setAdapter(adapterbochon);
	}

	private void event() {
		lv_choosebom_chon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes the product from arrTemp by object before removing it from arrchon by
				// position. After arrchon shrinks, the same position would point to a different
				// product.
				arrbochon.add(arrchon.get(position));
				arrTemp.remove(arrchon.get(position));
				arrchon.remove(position);
				adapterchon.notifyDataSetChanged();
				adapterbochon.notifyDataSetChanged();
			}
		});
		lv_choosebom_bochon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The returned product is added to the end of both lists, whatever category filter
				// is active.
				arrTemp.add(arrbochon.get(position));
				arrchon.add(arrbochon.get(position));
				arrbochon.remove(position);
				adapterbochon.notifyDataSetChanged();
				adapterchon.notifyDataSetChanged();
			}
		});
		sp_choosebom_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				positoncategory = position;
				arrchon.clear();
				// Position 0 is the "all" placeholder, so no category comparison is made.
				if (position == 0) {
					for (int i = 0; i < arrTemp.size(); i++) {
						arrchon.add(arrTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrTemp.size(); i++) {
						// Spinner positions match arrC indexes because the category adapter is
						// built directly on arrC.
						if (arrTemp.get(i).getCategoryID().equals(arrC.get(position).getCategoriesID())) {
							arrchon.add(arrTemp.get(i));
						}
					}
				}
				adapterchon.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_choosebom_maten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Attaches a search listener that uses the newly chosen mode, then writes the
				// current text back into the field.
				sreachTheo(position);
				String s = edc_choosebom_search.editText.getText().toString();
				edc_choosebom_search.editText.setText(s);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		btn_choosebom_chapnhan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_ok_cancel = true;
				dismiss();
			}
		});
		btn_choosebom_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_ok_cancel = false;
				dismiss();
			}
		});

	}

	private void initSpinner() {
		// The order of these two items fixes the mode index that sreachTheo receives: 0 searches
		// by code and 1 by name.
		String[] arrSpinner = { Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(context, Utinity.arrayToArrayList(arrSpinner));
		sp_choosebom_maten.setAdapter(adap);
		Categories c = new Categories();
		c.setCategoriesName(Utinity.setMessageText("msgAll"));
		// The placeholder has only a name, so it must stay at index 0, where the category filters
		// never read its ID.
		arrC.add(c);
		try {
			ArrayList<Categories> arrCategories = new CategoriesBus.getListCategoriesTask().execute().get();
			if (arrCategories != null) {
				arrC.addAll(arrCategories);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adapterspC = new AdapterSpinnerCategory(context, R.layout.item_spinner, arrC);
		sp_choosebom_category.setAdapter(adapterspC);
	}

	/**
	 * Rebuilds arrchon with a case-insensitive prefix match on the product code (t == 0) or name
	 * (t == 1), limited to the current category. For example, typing "ab" keeps "AB12" but drops
	 * "XAB". Empty text keeps everything, because substring(0, 0) equals "". Values shorter than
	 * the typed text throw in substring, and the empty catch drops them.
	 */
	private void sreachTheo(final int t) {
		edc_choosebom_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ArrayList<Product> arrtemp = new ArrayList<Product>();
				if (positoncategory == 0) {
					for (int i = 0; i < arrTemp.size(); i++) {
						arrtemp.add(arrTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrTemp.size(); i++) {
						if (arrTemp.get(i).getCategoryID().equals(arrC.get(positoncategory).getCategoriesID())) {
							arrtemp.add(arrTemp.get(i));
						}
					}
				}

				// arrchon is cleared only after the category subset is built from arrTemp, so
				// arrTemp remains the full source of products.
				arrchon.clear();
				for (int i = 0; i < arrtemp.size(); i++) {
					if (t == 0) {
						try {
							if (arrtemp.get(i).getProductID()
									.substring(0, edc_choosebom_search.editText.length())
									.equalsIgnoreCase(edc_choosebom_search.editText.getText().toString())) {
								arrchon.add(arrtemp.get(i));
							}
						} catch (Exception e) {

						}
					} else {
						try {
							if (arrtemp.get(i).getProductName()
									.substring(0, edc_choosebom_search.editText.length())
									.equalsIgnoreCase(edc_choosebom_search.editText.getText().toString())) {
								arrchon.add(arrtemp.get(i));
							}
						} catch (Exception e) {

						}
					}
				}
				adapterchon.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
