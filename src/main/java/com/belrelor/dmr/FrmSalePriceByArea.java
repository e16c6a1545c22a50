/*
 * Lets a user view and maintain products' sale prices for each area. An area spinner loads that
 * area's price rows from the server into a list, and a second spinner with a text box filters them
 * by product code or product name. Four buttons add, delete, edit and leave, and the edit and exit
 * buttons are rebound between a view mode (Edit, Exit) and an edit mode (Save, Cancel). Add,
 * delete and edit first check permission flags from Utinity.phanquyen, and most server calls are
 * async tasks the activity waits on with get().
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewSalePriceArea;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerArea;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.bus.SalePriceByAreaBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.SalePriceByArea;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrmSalePriceByArea extends Activity {
	EditTextWithDeleteButton edt_salepricebyarea_search;
	Spinner sp_salepricebyarea_khuvuc, sp_salepricebyarea_sech;
	Button btn_salepricebyarea_them, btn_salepricebyarea_xoa,
			btn_salepricebyarea_sua, btn_salepricebyarea_thoat;
	LinearLayout ll_salepricebyarea, ll_salepricebyarea_list;
	ListView listView;
	AdapterListViewSalePriceArea adapter;
	/**
	 * Areas in spinner order; positonsp indexes this list to find the area whose rows are shown
	 * and to which new rows belong.
	 */
	ArrayList<Area> arrSParea = new ArrayList<Area>();
	/**
	 * Rows currently displayed; the list adapter is built on this same list, so changing it and
	 * calling notifyDataSetChanged redraws the list.
	 */
	ArrayList<SalePriceByArea> arrSale = new ArrayList<SalePriceByArea>();
	/**
	 * Unfiltered copy of the loaded rows, filled on the first keystroke of a search and emptied
	 * when an area is loaded; while it is empty, arrSale is taken to be the full list.
	 */
	ArrayList<SalePriceByArea> arrSaleTemp = new ArrayList<SalePriceByArea>();
	TextView tv_salepricebyarea_stt, tv_salepricebyarea_mahang,
			tv_salepricebyarea_tenhang, tv_salepricebyarea_dvt,
			tv_salepricebyarea_pricedm, tv_salepricebyarea_percen,
			tv_salepricebyarea_newprice, tv_salepricebyarea_user,
			tv_salepricebyarea_updatetime, tv_salepricebyarea_khuvuc,
			tv_salepricebyarea_title;
	int positonsp = 0;
	/**
	 * Chooses the post the Save button sends: add posts each row as a new record, update posts
	 * each row as a change.
	 */
	boolean add = true, update = false;
	/**
	 * Last clicked list row, or -1 when none; used by delete.
	 */
	int positonl = -1;
	/**
	 * Permission flags: index 0 allows adding, 1 deleting, 2 editing.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_salepricebyarea);
		// init must run first because initSpinner and event use the views and the adapter it
		// creates; enableView(false) then puts the screen in view mode before the buttons are
		// bound.
		init();
		initSpinner();
		event();
		enableView(false);
		them();
		xoa();
		sua();
		thoat();

	}

	private void init() {
		bo = Utinity.phanquyen(this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmSalePriceByArea.class), this, this);
		// spinners
		sp_salepricebyarea_khuvuc = (Spinner) findViewById(R.id.sp_salepricebyarea_khuvuc);
		sp_salepricebyarea_sech = (Spinner) findViewById(R.id.sp_salepricebyarea_sech);
		// buttons
		btn_salepricebyarea_sua = (Button) findViewById(R.id.btn_salepricebyarea_sua);
		btn_salepricebyarea_them = (Button) findViewById(R.id.btn_salepricebyarea_them);
		btn_salepricebyarea_thoat = (Button) findViewById(R.id.btn_salepricebyarea_thoat);
		btn_salepricebyarea_xoa = (Button) findViewById(R.id.btn_salepricebyarea_xoa);
		// edittexts
		edt_salepricebyarea_search = (EditTextWithDeleteButton) findViewById(R.id.edt_salepricebyarea_search);
		// linearlayouts
		ll_salepricebyarea = (LinearLayout) findViewById(R.id.ll_salepricebyarea);
		ll_salepricebyarea_list = (LinearLayout) findViewById(R.id.ll_salepricebyarea_list);
		// listview
		listView = (ListView) findViewById(R.id.lv_salepricebyarea_list);
		// to hide keyboard when touch outsite
		Utinity.setupUIhideKeyboard(ll_salepricebyarea, FrmSalePriceByArea.this);
		// can focus view
		Utinity.setFocusableView(edt_salepricebyarea_search.editText);
		// init list, listview
		adapter = new AdapterListViewSalePriceArea(FrmSalePriceByArea.this,
				arrSale);
		listView.setAdapter(adapter);
	}

	// create spinner
	private void initSpinner() {
		try {
			// Waits for the area list; if the load throws, arrSParea stays the empty list it was
			// created as and the spinner has no items.
			arrSParea = new AreaBus.getAreaTask().execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdapterSpinnerArea adapterSpinnerArea = new AdapterSpinnerArea(this,
				arrSParea);
		sp_salepricebyarea_khuvuc.setAdapter(adapterSpinnerArea);

		// create spinner search
		String[] arrSpinner = { Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(this,
				Utinity.arrayToArrayList(arrSpinner));
		sp_salepricebyarea_sech.setAdapter(adap);
	}

	// create listview
	private void initListview(int position) {
		// Dropping the copy and the selection makes the next search copy the newly loaded rows and
		// stops delete acting on a row of the previous area.
		arrSaleTemp.clear();
		positonl = -1;
		new getListSalePriceByAreaByAreaID(FrmSalePriceByArea.this, arrSale,
				adapter).execute(arrSParea.get(position).getAreaID());
	}

	// method search
	private void search(final int t) {
		// Filters by prefix: a row is kept when the first n characters of its product code (t ==
		// 0) or product name equal the n typed characters, ignoring case. Typing "ab" keeps "AB12"
		// but not "A1"; an empty box keeps every row, since both prefixes are "".
		edt_salepricebyarea_search
				.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The full list is saved on the first keystroke and arrSale is rebuilt
						// from it each time, so deleting characters brings rows back.
						if (arrSaleTemp.isEmpty())
							arrSaleTemp.addAll(arrSale);
						arrSale.clear();
						for (int i = 0; i < arrSaleTemp.size(); i++) {
							if (t == 0) {
								try {
									// A code shorter than the typed text makes substring throw;
									// the catch then skips that row.
									if (arrSaleTemp
											.get(i)
											.getProductID()
											.substring(
													0,
													edt_salepricebyarea_search.editText
															.length())
											.equalsIgnoreCase(
													edt_salepricebyarea_search.editText
															.getText()
															.toString()))
										arrSale.add(arrSaleTemp.get(i));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									// Name mode fetches each row's product from the server and
									// waits for it, one request per row on every text change.
									Product p = new ProductBus.getProductByIDSmall()
											.execute(
													arrSaleTemp.get(i)
															.getProductID())
											.get();
									if (p.getProductName()
											.substring(
													0,
													edt_salepricebyarea_search.editText
															.length())
											.equalsIgnoreCase(
													edt_salepricebyarea_search.editText
															.getText()
															.toString()))
										arrSale.add(arrSaleTemp.get(i));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

	}

	private void event() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is into arrSale as currently filtered.
				positonl = position;
			}
		});
		sp_salepricebyarea_khuvuc
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Selecting an area, including the spinner's initial selection, reloads
						// its rows from the server.
						positonsp = position;
						initListview(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		sp_salepricebyarea_sech
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Installs the listener for the chosen mode, then writes the same text
						// back so the text-changed callback runs and the list is refiltered at
						// once.
						search(position);
						// re-set the text so the new search mode is applied
						String s = edt_salepricebyarea_search.editText
								.getText().toString();
						edt_salepricebyarea_search.editText.setText(s);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	private void them() {
		btn_salepricebyarea_them.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[0]) {

					add = true;
					update = false;
					// The loops below keep only products whose code matches no row currently in
					// arrSale, so a product already listed is not offered again.
					Utinity.createListProduct();
					// products not yet priced for this area
					final ArrayList<Product> arrpro = new ArrayList<Product>();
					for (int i = 0; i < Utinity.arrProductall.size(); i++) {
						boolean flag = false;
						for (int j = 0; j < arrSale.size(); j++) {
							if (Utinity.arrProductall.get(i).getProductID()
									.equals(arrSale.get(j).getProductID()))
								flag = true;
						}
						if (!flag)
							arrpro.add(Utinity.arrProductall.get(i));
					}
					final DialogChooseProduct chooseProduct = new DialogChooseProduct(
							FrmSalePriceByArea.this, arrpro);
					chooseProduct.show();
					chooseProduct
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// Only a dismissal confirmed with OK adds rows; each chosen
									// product gets zero add rate and discount, the selected area,
									// the current user and date.
									if (chooseProduct.flag_ok_cancel) {
										for (int i = 0; i < chooseProduct.arr
												.size(); i++) {
											SalePriceByArea sale = new SalePriceByArea();
											sale.setAddRate(0);
											sale.setAreaID(arrSParea
													.get(positonsp).getAreaID());
											sale.setDiscount(0);
											sale.setProductID(chooseProduct.arr
													.get(i).getProductID());
											sale.setSalePriceProduct(chooseProduct.arr
													.get(i).getSalePrice1());
											// a new row starts at 0 % change, so at the base price (0 would sell at 0)
											sale.setUnitPrice(chooseProduct.arr
													.get(i).getSalePrice1());
											sale.setUpdateTime(Utinity.currendate);
											sale.setUserID(Utinity.user);
											arrSale.add(sale);
											// When a search has made a copy, the new row goes into
											// it too, so clearing the search text does not drop
											// it.
											if (!arrSaleTemp.isEmpty())
												arrSaleTemp.add(sale);
										}
										adapter.notifyDataSetChanged();
									}

								}
							});

					// Edit mode starts right after the dialog is shown, rebinding the buttons to
					// Save and Cancel whether or not the dialog is confirmed.
					enableView(true);
					luu();
					huy();
				} else
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * True is edit mode: rows become editable through the adapter while add, delete, both spinners
	 * and the search box are disabled, so the shown rows cannot be swapped during an edit; false
	 * reverses each.
	 */
	private void enableView(boolean b) {
		adapter.setEnableView(b);
		btn_salepricebyarea_them.setEnabled(!b);
		btn_salepricebyarea_xoa.setEnabled(!b);
		sp_salepricebyarea_khuvuc.setEnabled(!b);
		sp_salepricebyarea_sech.setEnabled(!b);
		edt_salepricebyarea_search.setEnabled(!b);
	}

	private void sua() {
		// Restores the Edit role; luu rebinds this same button as Save.
		btn_salepricebyarea_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_salepricebyarea_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[2]) {

					add = false;
					update = true;
					enableView(true);
					luu();
					huy();
				} else
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void xoa() {
		btn_salepricebyarea_xoa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[1]) {

					try {
						// Skips the post when no row is selected (-1) or the index is past the end
						// of the list.
						if (positonl >= 0 && positonl < arrSale.size()) {
							Http.answered(new SalePriceByAreaBus.postDeleteSalePriceByAreaTask()
									.execute(arrSale.get(positonl)).get());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmSalePriceByArea.this, e);
					}
					// The list is reloaded after every delete attempt, successful or not, so it
					// shows what the server holds.
					positonl = -1;
					initListview(positonsp);
				} else
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void luu() {
		btn_salepricebyarea_sua.setText(Utinity.setMessageText("msgSave"));
		btn_salepricebyarea_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// View mode is restored before posting, so a failure has to switch back to edit
				// mode through reopenForm.
				enableView(false);
				sua();
				thoat();
				if (add) {
					// Every displayed row is posted, not only new or changed ones. Posting stops
					// at the first failure, and rows posted before it stay posted.
					for (int i = 0; i < arrSale.size(); i++) {
						try {
							Http.answered(new SalePriceByAreaBus.postSaveSalePriceByAreaTask()
									.execute(arrSale.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							reopenForm(e);
							return;
						}
					}

				}
				if (update) {
					for (int i = 0; i < arrSale.size(); i++) {
						try {
							Http.answered(new SalePriceByAreaBus.postUpdateSalePriceByAreaTask()
									.execute(arrSale.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							reopenForm(e);
							return;
						}
					}

				}
			}
		});
	}

	/** A failed save shows the error and keeps the rows in edit mode, to be saved again. */
	private void reopenForm(Exception e) {
		Utinity.showDialogError(FrmSalePriceByArea.this, e);
		enableView(true);
		luu();
		huy();
	}

	private void huy() {
		// Cancel reloads the area's rows from the server, discarding unsaved edits and added rows.
		btn_salepricebyarea_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_salepricebyarea_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enableView(false);
				sua();
				thoat();
				initListview(positonsp);
			}
		});
	}

	private void thoat() {
		// Exit role of the same button; it closes the activity.
		btn_salepricebyarea_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_salepricebyarea_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Loads one area's price rows off the main thread, showing a progress dialog meanwhile, then
	 * fills the given list and refreshes the given adapter. Being static, it reaches the
	 * activity's data only through its constructor arguments.
	 */
	public static class getListSalePriceByAreaByAreaID extends
			AsyncTask<String, Void, ArrayList<SalePriceByArea>> {
		Context context;
		ArrayList<SalePriceByArea> arrlist;
		AdapterListViewSalePriceArea adapter;

		public getListSalePriceByAreaByAreaID(Context context,
				ArrayList<SalePriceByArea> arrlist,
				AdapterListViewSalePriceArea adapter) {
			this.context = context;
			this.arrlist = arrlist;
			this.adapter = adapter;
		}

		CustomProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(context);
			dialog.show();
		}

		@Override
		protected ArrayList<SalePriceByArea> doInBackground(String... params) {
			ArrayList<SalePriceByArea> arr = new ArrayList<SalePriceByArea>();
			try {
				// The area id goes through Utinity.relaySpace before entering the query string;
				// connecting gives up after six seconds.
				URL url = new URL(Utinity.setUrl("salepricebyarea",
						"getlistbyareaid?areaid="
								+ Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// A body that is the text "null" yields an empty list.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SalePriceByArea s = new SalePriceByArea();
						// A numeric field that is JSON null reads as "null" from getString and is
						// stored as 0; a row with null AddRate and Discount 5 gets add rate 0 and
						// discount 5.0.
						if (o.getString("AddRate").equalsIgnoreCase("null"))
							s.setAddRate(0);
						else
							s.setAddRate(o.getInt("AddRate"));
						s.setAreaID(o.getString("AreaID"));
						if (o.getString("Discount").equalsIgnoreCase("null"))
							s.setDiscount(0);
						else
							s.setDiscount(o.getDouble("Discount"));
						s.setProductID(o.getString("ProductID"));
						if (o.getString("SalePriceProduct").equalsIgnoreCase(
								"null"))
							s.setSalePriceProduct(0);
						else
							s.setSalePriceProduct(o
									.getDouble("SalePriceProduct"));
						if (o.getString("unitPrice")
								.equalsIgnoreCase("null")) {
							s.setUnitPrice(0);
						} else {
							s.setUnitPrice(o.getDouble("unitPrice"));
						}

						s.setUpdateTime(Utinity.formatDate(o
								.getString("UpdateTime")));
						s.setUserID(o.getString("UserID"));
						arr.add(s);

					}
					return arr;
				}

			} catch (Exception e) {
				// On failure the rows parsed so far are still returned: if the third object is
				// malformed, the first two are shown.
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<SalePriceByArea> result) {
			super.onPostExecute(result);
			adapter.clear();
			// arrlist is the list the adapter was built with (arrSale in the activity), so
			// appending to it and notifying redraws the list.
			arrlist.addAll(result);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
		}

	}

}
