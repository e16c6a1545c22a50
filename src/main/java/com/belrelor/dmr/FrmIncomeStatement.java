/*
 * Lets the user pick a from/to date range and opens ActivityKetQuaKinhDoanh with it. Utinity
 * helpers link the two date fields and attach a picker to each image button. The view button puts
 * the trimmed field texts under "FromDate" and "ToDate" in a Bundle, passed as the "package"
 * extra. Back is ignored, so the exit button is the way out.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class FrmIncomeStatement extends Activity {
	EditText ed_incomestatement_denngay, ed_incomestatement_tungay;
	Button btn_incomestatement_thoat, btn_incomestatement_xem;
	TextView tv_incomestatement_title, tv_incomestatement_tungay,
			tv_incomestatement_denngay;
	LinearLayout ll_incomestatement;
	ImageButton imb_incomestatement_tungay, imb_incomestatement_denngay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_incomestatement);
		init();
		event();
	}

	private void init() {
		ll_incomestatement = (LinearLayout) findViewById(R.id.ll_incomestatement);
		Utinity.setupUIhideKeyboard(ll_incomestatement, FrmIncomeStatement.this);
		Utinity.changeLanguage(
				Utinity.language,
				Utinity.getAllID(FrmIncomeStatement.class),
				this,
				this);
		ed_incomestatement_denngay = (EditText) findViewById(R.id.ed_incomestatement_denngay);
		ed_incomestatement_tungay = (EditText) findViewById(R.id.ed_incomestatement_tungay);
		btn_incomestatement_thoat = (Button) findViewById(R.id.btn_incomestatement_thoat);
		btn_incomestatement_xem = (Button) findViewById(R.id.btn_incomestatement_xem);
		imb_incomestatement_denngay = (ImageButton) findViewById(R.id.imb_incomestatement_denngay);
		imb_incomestatement_tungay = (ImageButton) findViewById(R.id.imb_incomestatement_tungay);
		Utinity.setTimeEdittextMinMax(ed_incomestatement_tungay,
				ed_incomestatement_denngay);
		Utinity.setTimeEdittextImageButton(ed_incomestatement_tungay,
				imb_incomestatement_tungay, FrmIncomeStatement.this);
		Utinity.setTimeEdittextImageButton(ed_incomestatement_denngay,
				imb_incomestatement_denngay, FrmIncomeStatement.this);

	}

	private void event() {
		// Makes the field focusable on touch; returning false leaves the touch unconsumed, so the
		// EditText still handles it normally.
		ed_incomestatement_denngay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);

				return false;
			}
		});
		ed_incomestatement_tungay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_incomestatement_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FrmIncomeStatement.this.finish();
			}
		});
		btn_incomestatement_xem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The receiving activity must read the Bundle from the "package" extra, not from
				// top-level extras.
				Intent intent = new Intent(FrmIncomeStatement.this,
						ActivityKetQuaKinhDoanh.class);
				Bundle b = new Bundle();
				b.putString("FromDate", ed_incomestatement_tungay.getText()
						.toString().trim());
				b.putString("ToDate", ed_incomestatement_denngay.getText()
						.toString().trim());
				intent.putExtra("package", b);
				startActivity(intent);
			}
		});
	}

	/**
	 * Left empty so the back key does nothing; only the exit button calls finish.
	 */
	@Override
	public void onBackPressed() {

	}

}
