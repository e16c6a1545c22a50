package com.belrelor.dmr.bus;

import android.os.AsyncTask;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.BillConvert;

/**
 * The ingredients used by paid bill lines (controller "BillConvert").
 */
public class BillConvertBus {
	/** Posts one ingredient row as JSON; the answer is not used. */
	public static class postAddNew extends AsyncTask<BillConvert, Void, String> {
		@Override
		protected String doInBackground(BillConvert... params) {
			return Http.post(Utinity.setUrl("BillConvert", "AddNew"), params[0]);
		}
	}
}
