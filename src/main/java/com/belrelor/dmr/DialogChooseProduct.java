/*
 * Shows a product picker in which each product has a tick box and the list can be narrowed by
 * category and by a code or name prefix; OK collects the ticked products. Each product is wrapped
 * once in a ProductCheckBox and kept in arrprofull. arrproductcb, the list the adapter shows,
 * holds the current subset of those same objects, so ticks survive refiltering. The category
 * spinner and the text search both rebuild arrproductcb from arrprofull and then notify the
 * adapter. OK scans arrprofull, fills arr and a comma-joined ID string, sets flag_ok_cancel and
 * dismisses; Cancel clears the flag and dismisses.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewDialogChooseProduct;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerCategory;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.ProductCheckBox;

import java.util.ArrayList;

public class DialogChooseProduct extends AlertDialog {
	
	Context context;
	CheckBox cb_chonbochon_dialogchooseproduct;
	TextView tv_dialogchooseproduct_ten, tv_dialogchooseproduct_ma;
	Button btn_dialogchooseproduct_chapnhan, btn_dialogchooseproduct_thoat;
	EditText ed_dialogchooseproduct_tim;
	Spinner sp_dialogchooseproduct_tim, sp_dialogchooseproduct_category;
	ListView lv_dialogchooseproduct;
	/**
	 * Comma-separated IDs of the ticked products, built when OK is pressed, for example "A1,B2".
	 */
	String StrPro = "";
	int stylesearch = 0;
	ArrayList<Product> arrpro = new ArrayList<Product>();
	/**
	 * Every wrapped product regardless of filter; OK reads ticks from here, not from the visible
	 * list.
	 */
	ArrayList<ProductCheckBox> arrprofull = new ArrayList<ProductCheckBox>();

	/**
	 * Visible subset handed to the adapter; it is cleared and refilled in place because the
	 * adapter keeps this same list object.
	 */
	ArrayList<ProductCheckBox> arrproductcb = new ArrayList<ProductCheckBox>();
	ArrayList<Categories> arrcategory = new ArrayList<Categories>();
	/**
	 * Index into arrcategory of the chosen category; 0 is the "all" entry added first in
	 * initSpinner.
	 */
	int positonspcategory = 0;
	ArrayList<Product> arr;
	AdapterListviewDialogChooseProduct adapter;
	ImageButton imb_dialogchooseproduct_search;
	
	/**
	 * True only after OK; Cancel sets it false, so after dismissal it tells whether arr and StrPro
	 * hold a choice.
	 */
	boolean flag_ok_cancel = false;
	EditTextWithDeleteButton edc_dialogchooseproduct_tim;

	/**
	 * Loads the full product list through Utinity and copies it into arrpro.
	 */
	protected DialogChooseProduct(Context context) {
		super(context);
		this.context = context;
		Utinity.createListProduct();
		arrpro.addAll(Utinity.arrProductall);
	}

	/**
	 * Keeps the caller's list reference as arrpro instead of loading all products.
	 */
	public DialogChooseProduct(Context context, ArrayList<Product> arrpro) {
		super(context);
		this.context = context;
		this.arrpro = arrpro;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_product);
		// Runs after setContentView because every findViewById in init needs the inflated layout.
		this.init();
	}

	private void init() {
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseProduct.class), this.context, this);
		sp_dialogchooseproduct_category = (Spinner) findViewById(R.id.sp_dialogchooseproduct_category);
		cb_chonbochon_dialogchooseproduct = (CheckBox) findViewById(R.id.cb_dialogchooseproduct_chonbochon);
		tv_dialogchooseproduct_ten = (TextView) findViewById(R.id.tv_dialogchooseproduct_ten);
		tv_dialogchooseproduct_ma = (TextView) findViewById(R.id.tv_dialogchooseproduct_ma);
		btn_dialogchooseproduct_chapnhan = (Button) findViewById(R.id.btn_dialogchooseproduct_chapnhan);
		btn_dialogchooseproduct_thoat = (Button) findViewById(R.id.btn_dialogchooseproduct_thoat);
		ed_dialogchooseproduct_tim = (EditText) findViewById(R.id.ed_dialogchooseproduct_tim);
		sp_dialogchooseproduct_tim = (Spinner) findViewById(R.id.sp_dialogchooseproduct_tim);
		lv_dialogchooseproduct = (ListView) findViewById(R.id.lv_dialogchooseproduct);
		ed_dialogchooseproduct_tim.setInputType(InputType.TYPE_CLASS_TEXT);
		edc_dialogchooseproduct_tim = (EditTextWithDeleteButton) findViewById(R.id.edc_dialogchooseproduct_tim);
		Utinity.setFocusableView(edc_dialogchooseproduct_tim.editText);
		cb_chonbochon_dialogchooseproduct.setText(Utinity.setMessageText("msgSelectAllOrUnselectAll"));
		// The list and its adapter must exist before event() installs listeners that call
		// adapter.notifyDataSetChanged().
		this.initListview();
		this.event();
		// The spinners get their adapters after their listeners are set, so each spinner's first
		// selection callback runs; the code/name spinner's first callback is what installs the
		// text search via searchTheo(0).
		this.initSpinner();
	}

	private void initListview() {
		try {
			for (int i = 0; i < arrpro.size(); i++) {
				ProductCheckBox p = new ProductCheckBox();
				p.setProduct(arrpro.get(i));
				// Every product starts unticked.
				p.setCheckCB(false);
				arrproductcb.add(p);
				// The same object goes into both lists, so a tick made through the visible list is
				// also seen in arrprofull.
				arrprofull.add(p);
			}
			adapter = new AdapterListviewDialogChooseProduct(context,
					R.layout.item_listview_dialogchoose, arrproductcb);
			lv_dialogchooseproduct.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initSpinner() {
		String arrSpinner[] = { Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(context,
				Utinity.arrayToArrayList(arrSpinner));
		sp_dialogchooseproduct_tim.setAdapter(adap);
		Categories c = new Categories();
		c.setCategoriesName(Utinity.setMessageText("msgAll"));
		// The "all" entry is added before the fetched categories, so it always sits at index 0 and
		// the spinner has an entry while loading.
		arrcategory.add(c);
		final AdapterSpinnerCategory adapsp = new AdapterSpinnerCategory(context,
				R.layout.item_spinner, arrcategory);
		sp_dialogchooseproduct_category.setAdapter(adapsp);
		// The categories follow "all" when their task finishes, so the dialog does not hold the
		// screen while they load.
		new CategoriesBus.getListCategoriesTask() {
			@Override
			protected void onPostExecute(ArrayList<Categories> arrtamp) {
				// Fetched categories are appended after "all", so spinner position N above 0 maps
				// directly to arrcategory.get(N).
				for (int i = 0; i < arrtamp.size(); i++) {
					arrcategory.add(arrtamp.get(i));
				}
				adapsp.notifyDataSetChanged();
			}
		}.execute();
	}

	// t == 0 filters by product code prefix, otherwise by product name prefix
	private void searchTheo(final int t) {
		edc_dialogchooseproduct_tim.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				ArrayList<ProductCheckBox> arrtemp = new ArrayList<ProductCheckBox>();
				int i;
				// First pass narrows by category: position 0 keeps everything, otherwise only
				// products whose category ID equals the selected category's ID.
				if (positonspcategory == 0) {
					for (i = 0; i < arrprofull.size(); i++) {
						arrtemp.add(arrprofull.get(i));
					}
				} else {
					for (i = 0; i < arrprofull.size(); i++) {
						if (arrprofull.get(i).getProduct().getCategoryID().equals(arrcategory.get(positonspcategory).getCategoriesID())) {
							arrtemp.add(arrprofull.get(i));
						}
					}
				}
				// Second pass refills the visible list with the items whose prefix matches the
				// typed text.
				arrproductcb.clear();
				for (i = 0; i < arrtemp.size(); i++) {
					if (t == 0) {
						// The first n characters of the code are compared case-insensitively with
						// the text, where n is the typed length: typing "ab" keeps "AB12" but
						// drops "XAB". Empty text gives n = 0 and keeps every item. A code shorter
						// than the text makes substring throw; the catch simply leaves that item
						// out.
						try {
							if (arrtemp
									.get(i)
									.getProduct()
									.getProductID()
									.substring(
											0,
											edc_dialogchooseproduct_tim.editText.length())
									.equalsIgnoreCase(
											edc_dialogchooseproduct_tim.editText.getText()
													.toString())) {
								arrproductcb.add(arrtemp.get(i));
							}
						} catch (Exception e) {
						}
					} else {
						// Same prefix test as above, applied to the product name.
						try {
							if (arrtemp
									.get(i)
									.getProduct()
									.getProductName()
									.substring(
											0,
											edc_dialogchooseproduct_tim.editText.length())
									.equalsIgnoreCase(
											edc_dialogchooseproduct_tim.editText.getText()
													.toString())) {
								arrproductcb.add(arrtemp.get(i));
							}
						} catch (Exception e) {
						}
					}
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void event() {
		btn_dialogchooseproduct_chapnhan
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh list for each OK press, holding only the products ticked at that
						// moment.
						arr = new ArrayList<Product>();
						for (int i = 0; i < arrprofull.size(); i++) {
							// Every ticked item is collected, including those hidden by the
							// current filter.
							if (arrprofull.get(i).isCheckCB()) {								
								arr.add(arrprofull.get(i).getProduct());
								StrPro = StrPro
										+ arrprofull.get(i).getProduct()
												.getProductID() + ",";
							}
						}
						// Removes the trailing comma: "A1,B2," becomes "A1,B2". With nothing
						// ticked StrPro stays "".
						if (!StrPro.equals("")) {
							StrPro = StrPro.substring(0, StrPro.length() - 1);
						}
						flag_ok_cancel = true;
						dismiss();

					}

				});
		btn_dialogchooseproduct_thoat
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						flag_ok_cancel=false;
						dismiss();
					}
				});
		cb_chonbochon_dialogchooseproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticks or unticks only the items now shown in arrproductcb; the shared objects
				// carry the change into arrprofull.
				if(isChecked){
					for(int i = 0 ; i < arrproductcb.size() ; i ++){
						arrproductcb.get(i).setCheckCB(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					for(int i = 0 ; i < arrproductcb.size() ; i ++){
						arrproductcb.get(i).setCheckCB(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		sp_dialogchooseproduct_tim
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 searches by code and 1 by name, following the order of
						// arrSpinner in initSpinner.
						searchTheo(position);
						String s = edc_dialogchooseproduct_tim.editText.getText().toString();		
						// Writing the current text back into the field counts as a text change,
						// which lets the listener just added refilter the list under the newly
						// chosen mode.
						edc_dialogchooseproduct_tim.editText.setText(s);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		sp_dialogchooseproduct_category
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Stored so the text search narrows by the same category.
						positonspcategory = position;
						// Rebuilds the visible list from the category alone, using the same "0
						// means all" rule as the text search.
						arrproductcb.clear();
						if (position == 0) {
							for (int i = 0; i < arrprofull.size(); i++) {
								arrproductcb.add(arrprofull.get(i));
							}
						} else {
							for (int i = 0; i < arrprofull.size(); i++) {
								if (arrprofull
										.get(i)
										.getProduct()
										.getCategoryID()
										.equals(arrcategory.get(position).getCategoriesID())) {
									arrproductcb.add(arrprofull.get(i));
								}
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

}
