package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DisCount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The preset whole-bill discount rates (controller "DisCount"): the list, and add, update and
 * delete of one posted as JSON.
 */
public class DisCountBus {
	/** Every preset; an empty list on an error. */
	public static class getArrDisCountTask extends AsyncTask<Void, Void, ArrayList<DisCount>> {
		@Override
		protected ArrayList<DisCount> doInBackground(Void... params) {
			ArrayList<DisCount> arr = new ArrayList<DisCount>();
			try {
				String json = Http.get(Utinity.setUrl("DisCount", "GetListArr"));
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						DisCount d = new DisCount();
						d.setDiscountID(o.getInt("DiscountID"));
						// a JSON null rate counts as 0
						d.setRate(o.isNull("Rate") ? 0 : o.getDouble("Rate"));
						d.setNote(o.getString("Note"));
						d.setUserID(o.getString("UserID"));
						d.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
						arr.add(d);
					}
				}
			} catch (Exception e) {
				Log.d("error discount", "" + e.toString());
			}
			return arr;
		}
	}

	/** The server numbers the new preset (the posted DiscountID 0 is not kept). */
	public static class postAddNewDisCountTask extends AsyncTask<DisCount, Void, String> {
		@Override
		protected String doInBackground(DisCount... params) {
			return Http.post(Utinity.setUrl("DisCount", "AddNew"), params[0]);
		}
	}

	public static class postUpdateDisCountTask extends AsyncTask<DisCount, Void, String> {
		@Override
		protected String doInBackground(DisCount... params) {
			return Http.post(Utinity.setUrl("DisCount", "Update"), params[0]);
		}
	}

	public static class postDeleteDisCountTask extends AsyncTask<DisCount, Void, String> {
		@Override
		protected String doInBackground(DisCount... params) {
			return Http.post(Utinity.setUrl("DisCount", "Delete"), params[0]);
		}
	}
}
