/*
 * Runs the Promotion2 controller's calls off the main thread, one AsyncTask per call. getListaArr
 * reads the list with Http.get and maps each JSON object onto a Promotion2. postAddNew, postUpdate
 * and postDelete each send their first parameter with Http.post and return the server's answer
 * string unchanged for the caller to judge. The tasks share no state.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Promotion2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The promotions by amount of sales (controller "Promotion2").
 */
public class Promotion2Bus {
	/** Every promotion by amount, by ID; an empty list on an error. */
	public static class getListaArr extends AsyncTask<Void, Void, ArrayList<Promotion2>> {
		@Override
		protected ArrayList<Promotion2> doInBackground(Void... params) {
			// Made before the try, so the task returns a list even when the read fails; if an
			// entry throws midway, the entries already added stay in it.
			ArrayList<Promotion2> arr = new ArrayList<Promotion2>();
			try {
				String json = Http.get(Utinity.setUrl("Promotion2", "GetListArr"));
				// A body reading "null", in any letter case, gives an empty list without parsing.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Promotion2 p = new Promotion2();
						// getString throws when ID, Name or Note is absent, which ends the loop;
						// the opt reads below fall back to 0 or false instead.
						p.setID(o.getString("ID"));
						p.setName(o.getString("Name"));
						p.setNote(o.getString("Note"));
						p.setDiscount(o.optDouble("Discount", 0));
						p.setAmountBill(o.optDouble("AmountBill", 0));
						p.setApp(o.optBoolean("App", false));
						arr.add(p);
					}
				}
			} catch (Exception e) {
				// Logging is the only report of a failure; the caller cannot tell an error from an
				// empty list.
				Log.d("error promotion2", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNew extends AsyncTask<Promotion2, Void, String> {
		@Override
		protected String doInBackground(Promotion2... params) {
			// Only params[0] is sent, so execute needs at least one Promotion2, and extra ones are
			// ignored.
			return Http.post(Utinity.setUrl("Promotion2", "AddNew"), params[0]);
		}
	}

	public static class postUpdate extends AsyncTask<Promotion2, Void, String> {
		@Override
		protected String doInBackground(Promotion2... params) {
			return Http.post(Utinity.setUrl("Promotion2", "Update"), params[0]);
		}
	}

	public static class postDelete extends AsyncTask<Promotion2, Void, String> {
		@Override
		protected String doInBackground(Promotion2... params) {
			return Http.post(Utinity.setUrl("Promotion2", "Delete"), params[0]);
		}
	}
}
