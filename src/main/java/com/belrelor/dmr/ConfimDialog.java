/*
 * Builds a titleless dialog from dialog_confimdialog, fills in the message and the button labels
 * from the server's message texts, and wires both buttons to record the choice in comfim before
 * dismissing.
 */
package com.belrelor.dmr;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks the user to confirm message; comfim tells the caller, once the dialog is dismissed,
 * whether OK was chosen.
 */
public class ConfimDialog extends Dialog {

	/**
	 * Starts false, so a dialog closed any other way, such as with the back key, reads as not
	 * confirmed.
	 */
	public boolean comfim = false;

	public ConfimDialog(Context context, String message) {
		super(context);
		// Must come before setContentView; Android refuses a window feature request once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confimdialog);
		((TextView) findViewById(R.id.tv_confimdialog)).setText(message);
		Button ok = (Button) findViewById(R.id.btn_confimdialog_ok);
		Button cancel = (Button) findViewById(R.id.btn_confimdialog_cancel);
		// Labels are looked up by key; an unknown key such as msgOK is shown as the key itself.
		ok.setText(Utinity.setMessageText("msgOK"));
		cancel.setText(Utinity.setMessageText("msgCancel"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before dismiss, so anything reacting to the dismissal already sees the
				// answer.
				comfim = true;
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfim = false;
				dismiss();
			}
		});
	}
}
