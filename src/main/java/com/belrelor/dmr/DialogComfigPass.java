/*
 * Asks for the admin password before the caller goes on. OK fetches the stored password for
 * "admin" through UserBus, waits for it, and compares its inner part with the typed text. A match
 * sets flag_comfig and closes the dialog; a mismatch shows a toast and keeps the dialog open.
 * Cancel clears both flags and closes it.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.bus.UserBus;

public class DialogComfigPass extends AlertDialog {
	TextView tv_comfigpass;
	EditText ed_comfigpass;
	Button btn_ok_comfigpass, btn_cancel_comfigpass;
	/**
	 * flag_ok_cancel records which button was last pressed; flag_comfig becomes true only after a
	 * matching password.
	 */
	boolean flag_ok_cancel = false;
	boolean flag_comfig = false;
	Context context;

	protected DialogComfigPass(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comfigpass);
		init();

	}

	public void init() {
		btn_ok_comfigpass = (Button) findViewById(R.id.btn_ok_comfigpass);
		btn_cancel_comfigpass = (Button) findViewById(R.id.btn_cancel_comfigpass);
		tv_comfigpass = (TextView) findViewById(R.id.tv_configpass);
		ed_comfigpass = (EditText) findViewById(R.id.ed_comfigpass);
		tv_comfigpass.setText(Utinity.setMessageText("msgRequestInputPassAdmin"));
		btn_ok_comfigpass.setText(Utinity.setMessageText("msgOK"));
		btn_cancel_comfigpass.setText(Utinity.setMessageText("msgNo"));

		btn_ok_comfigpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is set before the check, so it stays true after a failed attempt too.
				flag_ok_cancel = true;

				try {
					// Only the middle of the result is compared: a six-character result is checked
					// by its characters 1 to 4. A result shorter than two characters, or null,
					// throws and lands in the catch.
					String pass = new UserBus.getPassTast().execute("admin")
							.get();
					// the returned password is wrapped in one character on each side
					if (pass.substring(1, pass.length() - 1).equals(
							ed_comfigpass.getText().toString())) {
						flag_comfig = true;
						dismiss();
					} else {
						flag_comfig = false;
						Toast.makeText(context,
								Utinity.setMessageText("msgInvalidPassword"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// On error the dialog stays open and flag_comfig keeps its earlier value.
					Utinity.showDialogError(context, e);
					e.printStackTrace();
				}

			}
		});
		btn_cancel_comfigpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_ok_cancel = false;
				flag_comfig = false;
				dismiss();
			}
		});
	}

}
