package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Customer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customers of a customer discount policy (controller "DiscountPolicyByCustomer_Customer").
 */
public class DiscountPolicyByCustomer_CustomerBus {

	static DiscountPolicyByCustomer_Customer read(JSONObject o) throws Exception {
		DiscountPolicyByCustomer_Customer d = new DiscountPolicyByCustomer_Customer();
		d.setDiscountPolicyID(o.getString("DiscountPolicyID"));
		d.setObjectID(o.getString("ObjectID"));
		d.setNote(o.getString("Note"));
		d.setUserID(o.getString("UserID"));
		d.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
		return d;
	}

	/** params: discountPolicyID; the policy's customers, an empty list on an error. */
	public static class getListDiscountPolicyByCustomer_CustomerByPolocyID extends
			AsyncTask<String, Void, ArrayList<DiscountPolicyByCustomer_Customer>> {
		@Override
		protected ArrayList<DiscountPolicyByCustomer_Customer> doInBackground(String... params) {
			ArrayList<DiscountPolicyByCustomer_Customer> arr = new ArrayList<DiscountPolicyByCustomer_Customer>();
			try {
				String json = Http.get(Utinity.setUrl("DiscountPolicyByCustomer_Customer",
						"GetListByDiscountPolicyID?discountPolicyID=" + Utinity.relaySpace(params[0])));
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						arr.add(read(array.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				Log.d("error policy customer", "" + e.toString());
			}
			return arr;
		}
	}

	/**
	 * params: objectID (the bill's customer; "" or "null" for none), the date and time
	 * (MM/dd/yyyy HH:mm:ss). The customer's row of the customer policy in force then, or null when
	 * there is none.
	 */
	public static class GetItemByObjectDate extends AsyncTask<String, Void, DiscountPolicyByCustomer_Customer> {
		@Override
		protected DiscountPolicyByCustomer_Customer doInBackground(String... params) {
			try {
				String json = Http.get(Utinity.setUrl("DiscountPolicyByCustomer_Customer",
						"GetItemByObjectDate?objectID=" + Utinity.relaySpace(params[0])
								+ "&date=" + Utinity.relaySpace(params[1])));
				if (!json.equalsIgnoreCase("null")) {
					return read(new JSONObject(json));
				}
			} catch (Exception e) {
				Log.d("error policy customer", "" + e.toString());
			}
			return null;
		}
	}

	/** Adds the customer to the policy, or updates its row when it is there already. */
	public static class postSaveDiscountPolicyByCustomer_CustomerTask extends
			AsyncTask<DiscountPolicyByCustomer_Customer, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer_Customer... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer_Customer", "Save"), params[0]);
		}
	}

	public static class postDeleteDiscountPolicyByCustomer_CustomerTask extends
			AsyncTask<DiscountPolicyByCustomer_Customer, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer_Customer... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer_Customer", "Delete"), params[0]);
		}
	}
}
