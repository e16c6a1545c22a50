/*
 * A floating numeric keypad window that types into one EditText at a time. getInstance keeps a
 * single static keypad tied to one field and builds a new one when asked for a different field.
 * The constructor inflates the layout and adds it straight to the WindowManager as a centered,
 * draggable panel, then keyboardNumber1 attaches a text watcher and the key listeners. Digit keys
 * share click_button, which replaces the text on the first press after the field reads "0" and
 * appends after that. The watcher turns an emptied field back into "0" and sets the replace flag
 * again.
 */
package com.belrelor.dmr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

public class SoftKeyBroad {

	/**
	 * The one keypad currently shown; it is null before the first getInstance call and after
	 * cancel removes the window.
	 */
	private static SoftKeyBroad broad;
	EditText ed;
	Context context;
	PopupWindow pwindo;
	Button btn_numcancel, btn_numok, btn_num0000, btn_num0, btn_num1, btn_num2,
			btn_num3, btn_num4, btn_num5, btn_num6, btn_num7, btn_num8,
			btn_num9, btn_num00, btn_num000, btn_numDot, btn_numAc, btn_numBS;
	String s;
	WindowManager mWindowManager;
	WindowManager.LayoutParams params;
	private View keypad;

	private SoftKeyBroad(final Context context, EditText ed) {

		this.context = context;
		this.ed = ed;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_update_keyboard,
				null);
		keypad = layout;
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;
		// Fixed 500 by 500 pixel window, centered by the gravity above and then offset by params.x
		// and params.y while dragging.
		params.width = 500;
		params.height = 500;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
		// FLAG_NOT_FOCUSABLE keeps the panel from taking input focus from the app window under it,
		// so the EditText stays the focused field.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Dragging the keyboard moves the floating window
		layout.setOnTouchListener(new View.OnTouchListener() {
			private int initialX, initialY;
			private float initialTouchX, initialTouchY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Remembers the window offset and the raw screen touch point at press time so
					// each move is measured from the start of the drag.
					initialX = params.x;
					initialY = params.y;
					initialTouchX = event.getRawX();
					initialTouchY = event.getRawY();
					return true;
				case MotionEvent.ACTION_UP:
					return true;
				case MotionEvent.ACTION_MOVE:
					// Example: with the window at x=0 and the press at raw x=100, a move to raw
					// x=140 sets params.x to 40 and re-lays out the window there.
					params.x = initialX + (int) (event.getRawX() - initialTouchX);
					params.y = initialY + (int) (event.getRawY() - initialTouchY);
					mWindowManager.updateViewLayout(layout, params);
					return true;
				}
				// Other actions, such as cancel, are not consumed.
				return false;
			}
		});
		// The window is shown as soon as the object is built, so getInstance both creates and
		// displays the keypad.
		mWindowManager.addView(layout, params);

		Button btn_numcancel = (Button) layout.findViewById(R.id.btn_numcancel);
		btn_numcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWindowManager.removeView(layout);
				// Clearing the static instance makes the next getInstance build and show a fresh
				// keypad.
				broad = null;
			}
		});
		btn_num0000 = (Button) layout.findViewById(R.id.btn_num0000);
		btn_numok = (Button) layout.findViewById(R.id.btn_numok);
		btn_numcancel = (Button) layout.findViewById(R.id.btn_numcancel);
		btn_num0 = (Button) layout.findViewById(R.id.btn_num0);
		btn_num1 = (Button) layout.findViewById(R.id.btn_num1);
		btn_num2 = (Button) layout.findViewById(R.id.btn_num2);
		btn_num3 = (Button) layout.findViewById(R.id.btn_num3);
		btn_num4 = (Button) layout.findViewById(R.id.btn_num4);
		btn_num5 = (Button) layout.findViewById(R.id.btn_num5);
		btn_num6 = (Button) layout.findViewById(R.id.btn_num6);
		btn_num7 = (Button) layout.findViewById(R.id.btn_num7);
		btn_num8 = (Button) layout.findViewById(R.id.btn_num8);
		btn_num9 = (Button) layout.findViewById(R.id.btn_num9);
		btn_num00 = (Button) layout.findViewById(R.id.btn_num00);
		btn_num000 = (Button) layout.findViewById(R.id.btn_num000);
		btn_numDot = (Button) layout.findViewById(R.id.btn_numDot);
		btn_numAc = (Button) layout.findViewById(R.id.btn_numAC);
		btn_numBS = (Button) layout.findViewById(R.id.btn_numBS);
		// Called last because it attaches listeners to the buttons looked up above.
		keyboardNumber1();
	}

	/**
	 * Later calls for the same EditText return the open keypad; a call for another EditText
	 * closes the old keypad and builds a new one for the given field.
	 */
	public static SoftKeyBroad getInstance(Context context, EditText ed) {
		// Switching fields: the old keypad is detached and a new one is created for the new
		// EditText.
		if (broad != null && broad.ed != ed) {
			// A view has a window token only while it is attached, so removeView runs only for a
			// keypad still on screen.
			if (broad.keypad.getWindowToken() != null) {
				broad.mWindowManager.removeView(broad.keypad);
			}
			broad = null;
		}
		if (broad == null) {
			broad = new SoftKeyBroad(context, ed);
		}
		return broad;
	}

	// When set, the next key press replaces the text instead of appending to it
	boolean flag = true;

	/**
	 * Example: the field shows "0" and flag is true; pressing "5" sets the text to "5" and clears
	 * flag; pressing "00" then appends, giving "500".
	 */
	public View.OnClickListener click_button = new View.OnClickListener() {

		@Override
		public void onClick(View text) {
			if (flag) {
				ed.setText(((Button) text).getText());
				flag = false;
			} else
				ed.append("" + ((Button) text).getText());
		}
	};

	public void keyboardNumber1() {
		ed.setHighlightColor(Color.GREEN);
		Utinity.formatInput(ed);
		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Setting "0" here re-enters this watcher with "0", which then sets flag so the
				// next key replaces it; selectAll shows it with the green highlight set above.
				if (ed.getText().toString().equals("")) {
					ed.setText("0");
					ed.selectAll();
				}
				if (ed.getText().toString().equals("0")) {
					flag = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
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
				// An empty field is left alone. Deleting the last character leaves "", which the
				// watcher turns back into "0".
				if (ed.getText().length() > 0) {
					ed.setText(ed.getText().subSequence(0,
							ed.getText().length() - 1));
					// setText replaces the whole text, so the cursor is moved back to the end for
					// further typing.
					ed.setSelection(ed.getText().length());
				}

			}
		});

		btn_numAc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The watcher turns this empty text into "0" and sets flag again.
				ed.setText("");
			}
		});

		btn_numok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

}
