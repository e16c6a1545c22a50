/*
 * Lists and edits customer discount policies on the "DiscountPolicyByCustomer" controller, each
 * request run on its own AsyncTask. The list task turns the JSON array into
 * DiscountPolicyByCustomer objects, passing start, end and update times through
 * Utinity.formatDate. The add, update and delete tasks each send one policy as JSON through
 * Http.post and return its answer. Unlike DiscountPolicyBus, no Everyday flag is read.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicyByCustomer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer discount policies (controller "DiscountPolicyByCustomer"); their products and
 * customers are in DiscountPolicyByCustomer_ProductBus and DiscountPolicyByCustomer_CustomerBus.
 */
public class DiscountPolicyByCustomerBus {
	/** Every policy, oldest first (a new one comes last); an empty list on an error. */
	public static class getListDiscountPolicyByCustomer extends
			AsyncTask<Void, Void, ArrayList<DiscountPolicyByCustomer>> {
		@Override
		protected ArrayList<DiscountPolicyByCustomer> doInBackground(Void... params) {
			ArrayList<DiscountPolicyByCustomer> arr = new ArrayList<DiscountPolicyByCustomer>();
			try {
				String json = Http.get(Utinity.setUrl("DiscountPolicyByCustomer", "GetListArr"));
				// A "null" body in any case means there are no policies, so parsing is skipped and
				// the empty list is returned.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						DiscountPolicyByCustomer d = new DiscountPolicyByCustomer();
						// Every field uses getString, so a row missing a key throws; the catch
						// logs it and the list keeps only the rows read before that one.
						d.setDiscountPolicyID(o.getString("DiscountPolicyID"));
						d.setStartTime(Utinity.formatDate(o.getString("StartTime")));
						d.setEndTime(Utinity.formatDate(o.getString("EndTime")));
						d.setNote(o.getString("Note"));
						d.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
						d.setUserID(o.getString("UserID"));
						arr.add(d);
					}
				}
			} catch (Exception e) {
				Log.d("error discountpolicybycustomer", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewDiscountPolicyByCustomerTask extends AsyncTask<DiscountPolicyByCustomer, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer... params) {
			// Nothing is retried; wrap the result in Http.answered to get an IOException instead
			// of a null.
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer", "AddNew"), params[0]);
		}
	}

	public static class postUpdateDiscountPolicyByCustomerTask extends AsyncTask<DiscountPolicyByCustomer, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer", "Update"), params[0]);
		}
	}

	/** Deletes the policy; the server deletes its products and customers with it. */
	public static class postDeleteDiscountPolicyByCustomerTask extends AsyncTask<DiscountPolicyByCustomer, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer", "Delete"), params[0]);
		}
	}
}
