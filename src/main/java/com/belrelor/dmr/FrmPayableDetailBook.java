/*
 * Screen that collects a date range and an optional object choice, then opens
 * ActivityChiTietNoPhaiTra with them. onCreate sets up a full-screen window with no title bar.
 * init then binds the views and passes them to Utinity helpers, and event attaches the listeners.
 * The two radio buttons write StrObj, the only state shared between the listeners and the
 * background task. Pressing xem runs TaskIntentPayableDetailBook, which packs both date texts and
 * StrObj into a Bundle and starts the next screen.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.TextView;

public class FrmPayableDetailBook extends Activity {
	TextView tv_title_payabledetailbook, tv_payabledetailbook_denngay,
			tv_payabledetailbook_tungay, tv_payabledetailbook_tuychon;
	LinearLayout ll_payabledetailbook;
	ImageButton imb_payabledetailbook_denngay, imb_payabledetailbook_tungay;
	Button btn_payabledetailbook_thoat, btn_payabledetailbook_xem;
	EditText ed_payabledetailbook_tungay, ed_payabledetailbook_denngay;
	RadioButton rd_payabledetailbook_tatca_tuychon, rd_payabledetailbook_motso;
	/**
	 * Sent as the StrObj extra. It stays empty until a dialog choice is confirmed, and the
	 * tatca_tuychon radio resets it to empty.
	 */
	String StrObj = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_payabledetailbook);
		// init must come before event, because event attaches listeners to the view fields that
		// init assigns; in the other order those fields would still be null.
		init();
		event();
	}

	private void init() {
		ll_payabledetailbook = (LinearLayout) findViewById(R.id.ll_payabledetailbook);
		Utinity.setupUIhideKeyboard(ll_payabledetailbook, FrmPayableDetailBook.this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmPayableDetailBook.class),
				FrmPayableDetailBook.this,
				FrmPayableDetailBook.this);
		ed_payabledetailbook_denngay = (EditText) findViewById(R.id.ed_payabledetailbook_denngay);
		ed_payabledetailbook_tungay = (EditText) findViewById(R.id.ed_payabledetailbook_tungay);
		imb_payabledetailbook_denngay = (ImageButton) findViewById(R.id.imb_payabledetailbook_denngay);
		imb_payabledetailbook_tungay = (ImageButton) findViewById(R.id.imb_payabledetailbook_tungay);
		btn_payabledetailbook_thoat = (Button) findViewById(R.id.btn_payabledetailbook_thoat);
		btn_payabledetailbook_xem = (Button) findViewById(R.id.btn_payabledetailbook_xem);
		rd_payabledetailbook_motso = (RadioButton) findViewById(R.id.rd_payabledetailbook_motso);
		rd_payabledetailbook_tatca_tuychon = (RadioButton) findViewById(R.id.rd_payabledetailbook_tatca_tuychon);
		Utinity.setTimeEdittextMinMax(ed_payabledetailbook_tungay,
				ed_payabledetailbook_denngay);
		Utinity.setTimeEdittextImageButton(ed_payabledetailbook_tungay,
				imb_payabledetailbook_tungay, FrmPayableDetailBook.this);
		Utinity.setTimeEdittextImageButton(ed_payabledetailbook_denngay,
				imb_payabledetailbook_denngay, FrmPayableDetailBook.this);
	}

	private void event() {
		ed_payabledetailbook_denngay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the EditText still handles it
				// normally after being made focusable.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_payabledetailbook_tungay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_payabledetailbook_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_payabledetailbook_xem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh task is built on every click, because an AsyncTask instance can be
				// executed only once.
				new TaskIntentPayableDetailBook().execute();
			}
		});
		rd_payabledetailbook_motso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final DialogChooseObject chooseObject = new DialogChooseObject(
						FrmPayableDetailBook.this, 2);
				chooseObject.show();
				// The listener copies the choice only when flag_ok_cancel is set. A cancelled
				// dialog keeps the earlier StrObj, which can be empty, even though the motso radio
				// stays checked.
				chooseObject
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (chooseObject.flag_ok_cancel) {
									StrObj = chooseObject.StrObj;
								}
							}
						});
			}
		});
		rd_payabledetailbook_tatca_tuychon
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						StrObj = "";
					}
				});
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground runs on a worker
	 * thread, and onPostExecute dismisses the dialog back on the UI thread. The dialog field is
	 * set in the first step and used in the last.
	 */
	class TaskIntentPayableDetailBook extends AsyncTask<Void, Void, Void> {
		CustomProgressDialog dialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Waits 500 ms before reading the fields and starting the next screen, so the progress
			// dialog is visible for at least that long.
			SystemClock.sleep(500);
			Intent intent = new Intent(FrmPayableDetailBook.this,
					ActivityChiTietNoPhaiTra.class);
			Bundle b = new Bundle();
			b.putString("FromDate", ed_payabledetailbook_tungay.getText()
					.toString());
			b.putString("ToDate", ed_payabledetailbook_denngay.getText()
					.toString());
			b.putString("StrObj", StrObj);
			// The receiving activity has to read FromDate, ToDate and StrObj from the Bundle
			// stored under "package", not from top-level extras.
			intent.putExtra("package", b);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmPayableDetailBook.this);
			dialog.show();
		}

	}

	@Override
	public void onBackPressed() {
		// Returns without calling super, so the back key does nothing. The finish() call in the
		// thoat button's listener is the only exit this class provides.
		return;
	}
}
