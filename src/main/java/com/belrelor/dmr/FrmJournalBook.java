/*
 * Collects a from/to date range and opens ActivityNhatKyThuChi with both trimmed texts as
 * "FromDate" and "ToDate" inside a "package" bundle. init applies the current language and then
 * wires the date fields to Utinity's date helpers and picker buttons, and event adds the touch,
 * exit and view handlers.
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FrmJournalBook extends Activity {
	TextView tv_journalbook_title,tv_journalbook_tungay,tv_journalbook_denngay ;
	EditText ed_journalbook_denngay,ed_journalbook_tungay;
	ImageButton imb_journalbook_denngay,imb_journalbook_tungay ;
	Button btn_journalbook_thoat,btn_journalbook_xem ;
	LinearLayout ll_journalbook;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_journalbook);
		init();
		event();
	}
	private void init(){
		ll_journalbook = (LinearLayout)findViewById(R.id.ll_journalbook);
		Utinity.setupUIhideKeyboard(ll_journalbook, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmJournalBook.class),this, this);
		ed_journalbook_denngay = (EditText)findViewById(R.id.ed_journalbook_denngay);
		ed_journalbook_tungay = (EditText)findViewById(R.id.ed_journalbook_tungay);
		btn_journalbook_thoat = (Button)findViewById(R.id.btn_journalbook_thoat);
		btn_journalbook_xem = (Button)findViewById(R.id.btn_journalbook_xem);
		imb_journalbook_denngay = (ImageButton)findViewById(R.id.imb_journalbook_denngay);
		imb_journalbook_tungay = (ImageButton)findViewById(R.id.imb_journalbook_tungay);
		// Prepares both date fields through Utinity.setTImeEdittext before each one is tied to its
		// picker button.
		Utinity.setTImeEdittext(ed_journalbook_tungay, ed_journalbook_denngay);
		Utinity.setTimeEdittextImageButton(ed_journalbook_tungay, imb_journalbook_tungay, this);
		Utinity.setTimeEdittextImageButton(ed_journalbook_denngay, imb_journalbook_denngay, this);
	}
	private void event(){	
		// Touching a date field makes it focusable again. Returning false leaves the normal touch
		// handling in place.
		ed_journalbook_denngay.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_journalbook_tungay.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_journalbook_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		// Dates are sent exactly as typed, apart from trimming, with no format conversion here.
		btn_journalbook_xem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FrmJournalBook.this,ActivityNhatKyThuChi.class);
				Bundle b = new Bundle();
				b.putString("FromDate", ed_journalbook_tungay.getText().toString().trim());
				b.putString("ToDate", ed_journalbook_denngay.getText().toString().trim());
				intent.putExtra("package", b);
				startActivity(intent);			
			}
		});
	}
	/**
	 * Back is ignored, so the exit button is the only way to leave this screen.
	 */
	@Override
	public void onBackPressed(){}
}
