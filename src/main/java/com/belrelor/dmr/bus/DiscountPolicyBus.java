/*
 * Fetches and edits time-window discount policies on the "DiscountPolicy" controller, one
 * AsyncTask per request. The list task skips parsing when the body is the text "null" and builds a
 * DiscountPolicy per array element. On an error it returns whatever rows it parsed before that
 * point. The add, update and delete tasks post one policy as JSON and return the server's answer.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The time-window discount policies (controller "DiscountPolicy"); their product rates are in
 * DiscountPolicyDetailBus.
 */
public class DiscountPolicyBus {
	/** Every policy, oldest first; an empty list on an error. */
	public static class getListDiscountPolicy extends AsyncTask<Void, Void, ArrayList<DiscountPolicy>> {
		@Override
		protected ArrayList<DiscountPolicy> doInBackground(Void... params) {
			ArrayList<DiscountPolicy> arr = new ArrayList<DiscountPolicy>();
			try {
				String json = Http.get(Utinity.setUrl("DiscountPolicy", "GetListArr"));
				// Compared without case, so "null" or "NULL" both mean no policies and leave the
				// list empty.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						DiscountPolicy d = new DiscountPolicy();
						d.setDiscountPolicyID(o.getString("DiscountPolicyID"));
						d.setStartTime(Utinity.formatDate(o.getString("StartTime")));
						d.setEndTime(Utinity.formatDate(o.getString("EndTime")));
						// Everyday falls back to false when the key is absent or not a boolean.
						// The other fields use get calls, which throw and stop the loop at that
						// row.
						d.setEveryday(o.optBoolean("Everyday", false));
						d.setNote(o.getString("Note"));
						d.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
						d.setUserID(o.getString("UserID"));
						arr.add(d);
					}
				}
			} catch (Exception e) {
				Log.d("error discountpolicy", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewDiscountPolicyTask extends AsyncTask<DiscountPolicy, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicy... params) {
			// Nothing is retried; pass the result to Http.answered to get an IOException instead
			// of a null when the post gets no answer.
			return Http.post(Utinity.setUrl("DiscountPolicy", "AddNew"), params[0]);
		}
	}

	public static class postUpdateDiscountPolicyTask extends AsyncTask<DiscountPolicy, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicy... params) {
			return Http.post(Utinity.setUrl("DiscountPolicy", "Update"), params[0]);
		}
	}

	/** Deletes the policy; the server deletes its product rates with it. */
	public static class postDeleteDiscountPolicyTask extends AsyncTask<DiscountPolicy, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicy... params) {
			return Http.post(Utinity.setUrl("DiscountPolicy", "Delete"), params[0]);
		}
	}
}
