/*
 * Screen that collects a date range and opens ActivityTongHopNoPhaiTra with it. onCreate sets up a
 * full-screen window with no title bar. init then binds the views and passes them to Utinity
 * helpers, and event attaches the listeners. Pressing xem runs TaskIntentPayableSummaryBook, which
 * copies both date texts into a Bundle and starts the next screen.
 */
package com.belrelor.dmr;

import android.app.Activity;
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
import android.widget.TextView;

public class FrmPayableSummaryBook extends Activity {
	TextView tv_payablesummarybook_title, tv_payablesummarybook_denngay,
			tv_payablesummarybook_tungay;
	LinearLayout ll_payablesummarybook;
	Button btn_payablesummarybook_thoat, btn_payablesummarybook_xem;
	EditText ed_payablesummarybook_denngay, ed_payablesummarybook_tungay;
	ImageButton imb_payablesummarybook_denngay, imb_payablesummarybook_tungay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_payablesummarybook);
		// event relies on the view fields that init assigns, so the two calls must stay in this
		// order.
		init();
		event();
	}

	private void init() {
		ll_payablesummarybook = (LinearLayout) findViewById(R.id.ll_payablesummarybook);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmPayableSummaryBook.class),
				FrmPayableSummaryBook.this, FrmPayableSummaryBook.this);
		Utinity.setupUIhideKeyboard(ll_payablesummarybook, FrmPayableSummaryBook.this);
		btn_payablesummarybook_thoat = (Button) findViewById(R.id.btn_payablesummarybook_thoat);
		btn_payablesummarybook_xem = (Button) findViewById(R.id.btn_payablesummarybook_xem);
		ed_payablesummarybook_denngay = (EditText) findViewById(R.id.ed_payablesummarybook_denngay);
		ed_payablesummarybook_tungay = (EditText) findViewById(R.id.ed_payablesummarybook_tungay);
		imb_payablesummarybook_denngay = (ImageButton) findViewById(R.id.imb_payablesummarybook_denngay);
		imb_payablesummarybook_tungay = (ImageButton) findViewById(R.id.imb_payablesummarybook_tungay);
		Utinity.setTimeEdittextMinMax(ed_payablesummarybook_tungay,
				ed_payablesummarybook_denngay);
		Utinity.setTimeEdittextImageButton(ed_payablesummarybook_tungay,
				imb_payablesummarybook_tungay, FrmPayableSummaryBook.this);
		Utinity.setTimeEdittextImageButton(ed_payablesummarybook_denngay,
				imb_payablesummarybook_denngay, FrmPayableSummaryBook.this);
	}

	private void event() {
		ed_payablesummarybook_denngay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText go on handling the touch after it has been
				// made focusable.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_payablesummarybook_tungay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_payablesummarybook_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_payablesummarybook_xem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is built on every click, because an AsyncTask instance can be
				// executed only once.
				new TaskIntentPayableSummaryBook().execute();
			}
		});
	}

	/**
	 * The progress dialog is created and shown in onPreExecute on the UI thread and dismissed in
	 * onPostExecute. doInBackground runs between them on a worker thread.
	 */
	class TaskIntentPayableSummaryBook extends AsyncTask<Void, Void, Void> {
		CustomProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmPayableSummaryBook.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The 500 ms pause keeps the progress dialog on screen for at least that long before
			// the next activity starts.
			SystemClock.sleep(500);
			Intent intent = new Intent(FrmPayableSummaryBook.this,
					ActivityTongHopNoPhaiTra.class);
			Bundle b = new Bundle();
			b.putString("FromDate", ed_payablesummarybook_tungay.getText()
					.toString());
			b.putString("ToDate", ed_payablesummarybook_denngay.getText()
					.toString());
			// Only FromDate and ToDate are sent, nested in the Bundle under "package". The
			// receiver has to unwrap that Bundle to read them.
			intent.putExtra("package", b);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

	}
	@Override
	public void onBackPressed() {
		// Skipping super leaves the back key with no effect. The thoat button's finish() is the
		// only exit this class provides.
		return;
	}
}
