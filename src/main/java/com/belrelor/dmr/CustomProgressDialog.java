package com.belrelor.dmr;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A spinning wheel without a frame, shown while a screen loads.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progressdialog_load);
		// Back cannot close this dialog, so the caller must dismiss it when loading ends.
		setCancelable(false);
	}
}
