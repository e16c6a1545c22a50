/*
 * Full-screen Activity that collects a date range and a grouping choice (store, category or
 * product, each for all or for some items) and opens ActivityChiTietNhapXuatTon with these values.
 * Radio listeners keep three fields in step: chitiettheo records the grouping, action names the
 * query, and Strcategory/Strproduct hold the items chosen in a picker dialog. The view button runs
 * TaskIntentInventoryDetail, which shows a progress dialog, waits briefly and then calls
 * intentInven to pack the fields into a Bundle. init must run before event, because the listeners
 * are attached to views that init looks up.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

public class FrmInventoryDetail extends Activity {

	TextView tv_title_inventorydetail, tv_inventorydetail_tuychon,
			tv_inventorydetail_chitiettheo, tv_inventorydetail_tungay,
			tv_inventorydetail_denngay;
	RadioGroup rdg_inventorydetail_chitiettheo, rdg_inventorydetail_tuychon;
	ImageButton imb_inventorydetail_denngay, imb_inventorydetail_tungay;
	Button btn_inventorydetail_thoat, btn_inventorydetail_xem;
	RadioButton rd_inventorydetail_kho, rd_inventorydetail_mathang,
			rd_inventorydetail_nhom, rd_inventorydetail_motso,
			rd_inventorydetail_tatca_tuychon;
	EditText ed_inventorydetail_denngay, ed_inventorydetail_tungay;
	LinearLayout ll_inventorydetail;
	/**
	 * Starts as "Store_All" to match the initial grouping chitiettheo = 1, so pressing view
	 * straight away still sends a valid action.
	 */
	String action = "Store_All";
	/**
	 * Grouping code set by the radio group: 1 for rd_inventorydetail_kho, 2 for
	 * rd_inventorydetail_nhom, 3 for rd_inventorydetail_mathang; the two option buttons branch on
	 * it to pick the action.
	 */
	int chitiettheo = 1;
	/**
	 * Item lists returned by the picker dialogs; they stay empty until a dialog is confirmed and
	 * are sent as the StrCat and StrPro extras.
	 */
	String Strcategory = "", Strproduct = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Top Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inventorydetail);
		// event attaches listeners to fields that init assigns, so swapping these two calls would
		// fail on null views.
		init();
		event();
	}

	private void init() {
		ll_inventorydetail = (LinearLayout) findViewById(R.id.ll_inventorydetail);
		Utinity.setupUIhideKeyboard(ll_inventorydetail, FrmInventoryDetail.this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmInventoryDetail.class),
				FrmInventoryDetail.this, this);
		// RadioGroup
		rdg_inventorydetail_chitiettheo = (RadioGroup) findViewById(R.id.rdg_inventorydetail_chitiettheo);
		rdg_inventorydetail_tuychon = (RadioGroup) findViewById(R.id.rdg_inventorydetail_tuychon);
		// ImageButton
		imb_inventorydetail_denngay = (ImageButton) findViewById(R.id.imb_inventorydetail_denngay);
		imb_inventorydetail_tungay = (ImageButton) findViewById(R.id.imb_inventorydetail_tungay);
		// Button
		btn_inventorydetail_thoat = (Button) findViewById(R.id.btn_inventorydetail_thoat);
		btn_inventorydetail_xem = (Button) findViewById(R.id.btn_inventorydetail_xem);
		// RadioButton
		rd_inventorydetail_kho = (RadioButton) findViewById(R.id.rd_inventorydetail_kho);
		rd_inventorydetail_mathang = (RadioButton) findViewById(R.id.rd_inventorydetail_mathang);
		rd_inventorydetail_nhom = (RadioButton) findViewById(R.id.rd_inventorydetail_nhom);
		rd_inventorydetail_motso = (RadioButton) findViewById(R.id.rd_inventorydetail_motso);
		rd_inventorydetail_tatca_tuychon = (RadioButton) findViewById(R.id.rd_inventorydetail_tatca_tuychon);
		// EditText
		ed_inventorydetail_denngay = (EditText) findViewById(R.id.ed_inventorydetail_denngay);
		ed_inventorydetail_tungay = (EditText) findViewById(R.id.ed_inventorydetail_tungay);
		// config EditText
		Utinity.setTimeEdittextMinMax(ed_inventorydetail_tungay,
				ed_inventorydetail_denngay);
		Utinity.setTimeEdittextImageButton(ed_inventorydetail_tungay,
				imb_inventorydetail_tungay, FrmInventoryDetail.this);
		Utinity.setTimeEdittextImageButton(ed_inventorydetail_denngay,
				imb_inventorydetail_denngay, FrmInventoryDetail.this);
	}

	/**
	 * Packs the trimmed date texts, action and selections into a Bundle stored under the single
	 * extra key "package", which the receiving screen must unpack under the same key.
	 */
	private void intentInven() {
		Intent intent = new Intent(FrmInventoryDetail.this,
				ActivityChiTietNhapXuatTon.class);
		Bundle b = new Bundle();
		b.putString("FromDate", ed_inventorydetail_tungay.getText().toString()
				.trim());
		b.putString("ToDate", ed_inventorydetail_denngay.getText().toString()
				.trim());
		b.putString("action", action);
		b.putString("StrPro", Strproduct);
		b.putString("StrCat", Strcategory);
		intent.putExtra("package", b);
		startActivity(intent);
	}

	private void event() {
		// Makes the field focusable on touch; returning false lets the EditText still handle the
		// touch normally.
		ed_inventorydetail_denngay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_inventorydetail_tungay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_inventorydetail_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_inventorydetail_xem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new TaskIntentInventoryDetail().execute();
			}
		});
		rdg_inventorydetail_chitiettheo
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each grouping change clears both selections, so items picked under one
						// grouping are never sent with another. Ids not listed leave the state
						// unchanged.
						switch (checkedId) {
						case R.id.rd_inventorydetail_kho:
							action = "Store_All";
							Strcategory = "";
							Strproduct = "";
							chitiettheo = 1;
							break;
						case R.id.rd_inventorydetail_mathang:
							action = "Product_All";
							Strcategory = "";
							Strproduct = "";
							chitiettheo = 3;
							break;
						case R.id.rd_inventorydetail_nhom:
							action = "Category_All";
							Strcategory = "";
							Strproduct = "";
							chitiettheo = 2;
							break;
						default:
							break;
						}
					}
				});
		// Choosing "some" gives an action that depends on the current grouping; for stores it
		// stays "Store_All" and no dialog opens.
		rd_inventorydetail_motso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (chitiettheo) {
				case 1:// Theo kho

					action = "Store_All";
					break;
				case 2:// Theo Nhóm

					action = "Category_Some";
					// New Dialog
					final DialogChooseCategory category = new DialogChooseCategory(
							FrmInventoryDetail.this);
					category.show();
					// The selection is copied only when the dialog's flag is true, so cancelling
					// keeps the previous Strcategory.
					category.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (category.fag_ok_cancel == true) {
								Strcategory = category.StrCat;
							}
						}
					});
					break;
				case 3:// Theo Hàng

					action = "product_some";
					// New Dialog
					final DialogChooseProduct product = new DialogChooseProduct(
							FrmInventoryDetail.this);
					product.show();
					// Same pattern for products: for example, confirming the dialog sets
					// Strproduct to product.StrPro, and this is sent as StrPro.
					product.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (product.flag_ok_cancel == true) {
								Strproduct = product.StrPro;
							}
						}
					});
					break;
				default:
					break;
				}
			}
		});
		// Switches back to the "_All" action of the current grouping, for example chitiettheo 2
		// gives "Category_All"; Strcategory and Strproduct keep their current values.
		rd_inventorydetail_tatca_tuychon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (chitiettheo) {
				case 1:// Theo kho

					action = "Store_All";
					break;
				case 2:// Theo Nhóm

					action = "Category_All";
					break;
				case 3:// Theo Hàng

					action = "Product_All";
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back button is disabled on this screen
	}

	/**
	 * Keeps the progress dialog on screen from onPreExecute until onPostExecute.
	 */
	class TaskIntentInventoryDetail extends AsyncTask<Void, Void, Void> {

		CustomProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmInventoryDetail.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Waits 500 ms on the background thread, so the progress dialog stays visible for at
			// least that long.
			SystemClock.sleep(500);
			// Codes 1 to 3 all call intentInven the same way, because action already carries the
			// difference; any other value starts nothing.
			switch (chitiettheo) {
			case 1:// Theo Kho
				intentInven();
				break;
			case 2:// Theo Nhom
				intentInven();
				break;
			case 3:// Theo Mat Hang
				intentInven();
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after doInBackground returns, so the dialog closes only after startActivity has
			// been called.
			dialog.dismiss();
		}

	}

}
