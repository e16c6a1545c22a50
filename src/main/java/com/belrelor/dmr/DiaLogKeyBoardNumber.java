/*
 * Dialog with an on-screen numeric keypad that edits a single text field, starting from the string
 * passed to the constructor. The digit, multi-zero and dot keys share one listener that either
 * replaces or appends text. A text watcher keeps the field from going empty, and OK or Cancel
 * record the outcome in flag_cancel_ok before dismissing. The views exist only after onCreate has
 * inflated the layout, so keyboardNumber1 must not run before that.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.database.CursorJoiner;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class DiaLogKeyBoardNumber extends AlertDialog {
	Button btn_num1, btn_num2, btn_num3, btn_num4, btn_num5, btn_num6,
			btn_num7, btn_num8, btn_num9, btn_num0, btn_num000, btn_num00,btn_num0000, btn_numBS,
			btn_numAc, 
			
			btn_numDot;
	
	Button btn_numcancel;
	Button btn_numok;
		EditText ed;
	String s;
	Context context;
	public DiaLogKeyBoardNumber(Context context, String s) {
		super(context);
	
		this.s = s;
		this.context=context;
	
	}
	CursorJoiner.Result result2;
	/**
	 * True only when OK closed the dialog. Cancel sets it false, and any other dismissal leaves
	 * the last value, which starts as false.
	 */
	boolean flag_cancel_ok=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_keyboard);
		
		keyboardNumber1();
	}
	
	// when true, the next key press replaces the text instead of appending
	boolean flag = true;

	/**
	 * Appends the pressed button's label, so multi-zero keys add several characters at once; for
	 * example, with flag false and text 12, pressing 000 gives 12000.
	 */
	public View.OnClickListener click_button = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (flag) {
				ed.setText(((Button) v).getText());
				flag = false;
			} else
				ed.append(((Button) v).getText() + "");
		}
	};

	

	public void keyboardNumber1() {
		btn_num0000=(Button)findViewById(R.id.btn_num0000);
			ed=(EditText)findViewById(R.id.ed_sl);
			btn_numok =(Button)findViewById(R.id.btn_numok);
			btn_numcancel =(Button)findViewById(R.id.btn_numcancel);
			
			btn_num0 = (Button) findViewById(R.id.btn_num0);
			btn_num1 = (Button) findViewById(R.id.btn_num1);
			btn_num2 = (Button) findViewById(R.id.btn_num2);
			btn_num3 = (Button) findViewById(R.id.btn_num3);
			btn_num4 = (Button) findViewById(R.id.btn_num4);
			btn_num5 = (Button) findViewById(R.id.btn_num5);
			btn_num6 = (Button) findViewById(R.id.btn_num6);
			btn_num7 = (Button) findViewById(R.id.btn_num7);
			btn_num8 = (Button) findViewById(R.id.btn_num8);
			btn_num9 = (Button) findViewById(R.id.btn_num9);

			btn_num00 = (Button) findViewById(R.id.btn_num00);
			btn_num000 = (Button) findViewById(R.id.btn_num000);

			btn_numDot = (Button) findViewById(R.id.btn_numDot);

			btn_numAc = (Button) findViewById(R.id.btn_numAC);

			btn_numBS = (Button) findViewById(R.id.btn_numBS);

			// Filled before the text watcher is attached, so an empty starting string is not
			// turned into 0 here. selectAll highlights it and flag starts true, so the first key
			// press replaces it.
			ed.setText(s);
			ed.setSelection(ed.getText().length());
			ed.selectAll();
			ed.setHighlightColor(Color.GREEN);

			Utinity.formatInput(ed);
			ed.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// setText inside onTextChanged re-enters this watcher: clearing the field sets
					// 0, the nested call sees 0 and sets flag, so pressing 5 next gives 5 rather
					// than 05.
					if (ed.getText().toString().equals("")) {
						ed.setText("0");
						ed.selectAll();
					}
					if (ed.getText().toString().equals("0"))
						flag = true;

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			btn_num1.setOnClickListener(click_button);
			btn_num2.setOnClickListener(click_button);
			btn_num3.setOnClickListener(click_button);
			btn_num4.setOnClickListener(click_button);
			btn_num5.setOnClickListener(click_button);
			btn_num6.setOnClickListener(click_button);
			btn_num7.setOnClickListener(click_button);
			btn_num8.setOnClickListener(click_button);
			btn_num9.setOnClickListener(click_button);
			btn_num0.setOnClickListener(click_button);
			btn_num00.setOnClickListener(click_button);
			btn_num000.setOnClickListener(click_button);
			btn_num0000.setOnClickListener(click_button);
			btn_numDot.setOnClickListener(click_button);

			btn_numBS.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the last character and puts the cursor at the end; deleting the only
					// digit leaves an empty field, which the watcher turns back into 0.
					if (ed.getText().length() > 0) {
						ed.setText(ed.getText().subSequence(0,
								ed.getText().length() - 1));
						ed.setSelection(ed.getText().length());
					}
				}
			});

			btn_numAc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The watcher replaces this empty text with a selected 0 and re-arms flag.
					ed.setText("");
				}
			});
			btn_numok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flag_cancel_ok=true;
					DiaLogKeyBoardNumber.this.dismiss();
				}
			});
			btn_numcancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flag_cancel_ok=false;
					DiaLogKeyBoardNumber.this.dismiss();
				}
			});
	}

}
