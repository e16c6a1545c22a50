package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.object.Expense;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmExpenseDetail extends Activity {
	LinearLayout ll_expensedetail;
	EditText ed_expensedetail_denngay, ed_expensedetail_tungay;
	TextView tv_expensedetail_mucphi, tv_expensedetail_tungay, tv_expensedetail_denngay, tv_title_expensedetail;
	Button btn_expensedetail_thoat, btn_expensedetail_xem;
	ImageButton imb_expensedetail_denngay, imb_expensedetail_tungay;
	Spinner sp_expensedetail;
	String[] arr;
	ArrayList<Expense> arrex = new ArrayList<Expense>();
	/**
	 * Empty means no single expense type is chosen, which is also the value when the "all" entry
	 * is selected.
	 */
	String StrExpense = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(com.belrelor.dmr.R.layout.activity_expensedetail);
		init();
		event();
	}

	private void init() {
		ll_expensedetail = (LinearLayout) findViewById(R.id.ll_expensedetail);
		Utinity.setupUIhideKeyboard(ll_expensedetail, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmExpenseDetail.class), this, this);

		ed_expensedetail_denngay = (EditText) findViewById(R.id.ed_expensedetail_denngay);
		ed_expensedetail_tungay = (EditText) findViewById(R.id.ed_expensedetail_tungay);

		imb_expensedetail_denngay = (ImageButton) findViewById(R.id.imb_expensedetail_denngay);
		imb_expensedetail_tungay = (ImageButton) findViewById(R.id.imb_expensedetail_tungay);
		btn_expensedetail_thoat = (Button) findViewById(R.id.btn_expensedetail_thoat);
		btn_expensedetail_xem = (Button) findViewById(R.id.btn_expensedetail_xem);
		sp_expensedetail = (Spinner) findViewById(R.id.sp_expensedetail);
		Utinity.setTimeEdittextMinMax(ed_expensedetail_tungay, ed_expensedetail_denngay);
		Utinity.setTimeEdittextImageButton(ed_expensedetail_tungay, imb_expensedetail_tungay, this);
		Utinity.setTimeEdittextImageButton(ed_expensedetail_denngay, imb_expensedetail_denngay, this);
		initSpinner();

	}

	private void initSpinner() {
		try {
			arrex = new ExpenseBus.getListArrTask().execute().get();
			// One slot more than the expense count, for the leading "all" entry. With 3 expenses,
			// arr has 4 slots and arr[1..3] hold arrex[0..2].
			arr = new String[arrex.size() + 1];
			arr[0] = Utinity.setMessageText("msgAll");
			for (int i = 1; i < arr.length; i++) {
				arr[i] = arrex.get(i - 1).getName();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		AdapterSpinner<String> adapter = new AdapterSpinner<String>(this, Utinity.arrayToArrayList(arr));
		sp_expensedetail.setAdapter(adapter);

	}

	private void event() {

		ed_expensedetail_denngay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the normal touch handling go on after the field is made
				// focusable.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_expensedetail_tungay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_expensedetail_thoat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_expensedetail_xem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FrmExpenseDetail.this, ActivityChiTietChiPhi.class);
				Bundle bundle = new Bundle();
				// The dates are passed as the trimmed text from the fields, not as parsed dates.
				bundle.putString("FromDate", ed_expensedetail_tungay.getText().toString().trim());
				bundle.putString("ToDate", ed_expensedetail_denngay.getText().toString().trim());
				bundle.putString("StrExpense", StrExpense);
				intent.putExtra("package", bundle);
				startActivity(intent);
			}
		});
		sp_expensedetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the "all" entry
				if (position == 0) {
					StrExpense = "";
				} else {
					// Shifted by one for the "all" entry, so position 2 maps to arrex[1].
					StrExpense = arrex.get(position - 1).getID();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * The back key is ignored, so this screen is left only through the exit button.
	 */
	@Override
	public void onBackPressed() {

	}

}
