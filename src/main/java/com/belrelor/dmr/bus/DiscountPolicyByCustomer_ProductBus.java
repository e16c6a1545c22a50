/*
 * Reads and writes the per-product rates of customer discount policies on the
 * "DiscountPolicyByCustomer_Product" controller. A shared read method turns one JSON object into a
 * DiscountPolicyByCustomer_Product. The list task (all products of a policy) and the single-item
 * task (one policy and product pair) both use it, so a field change there applies to both. The
 * save and delete tasks post one row as JSON.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The products of a customer discount policy, each with its rate (controller
 * "DiscountPolicyByCustomer_Product").
 */
public class DiscountPolicyByCustomer_ProductBus {

	/**
	 * Throws when any key other than DiscountRate is missing. The list task then keeps the rows
	 * read before that one, and the single-item task returns null.
	 */
	static DiscountPolicyByCustomer_Product read(JSONObject o) throws Exception {
		DiscountPolicyByCustomer_Product d = new DiscountPolicyByCustomer_Product();
		d.setDiscountPolicyID(o.getString("DiscountPolicyID"));
		d.setProductID(o.getString("ProductID"));
		// a JSON null rate counts as 0
		d.setDiscountRate(o.isNull("DiscountRate") ? 0 : o.getDouble("DiscountRate"));
		d.setNote(o.getString("Note"));
		d.setUserID(o.getString("UserID"));
		d.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
		return d;
	}

	/** params: discountPolicyID; the policy's products, an empty list on an error. */
	public static class getListByDiscountPolicyID extends
			AsyncTask<String, Void, ArrayList<DiscountPolicyByCustomer_Product>> {
		@Override
		protected ArrayList<DiscountPolicyByCustomer_Product> doInBackground(String... params) {
			ArrayList<DiscountPolicyByCustomer_Product> arr = new ArrayList<DiscountPolicyByCustomer_Product>();
			try {
				String json = Http.get(Utinity.setUrl("DiscountPolicyByCustomer_Product",
						"GetListByDiscountPolicyID?discountPolicyID=" + Utinity.relaySpace(params[0])));
				// A "null" body means the policy has no products, so the loop is skipped and the
				// list stays empty.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						arr.add(read(array.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				Log.d("error policy product", "" + e.toString());
			}
			return arr;
		}
	}

	/** params: discountPolicyID, productID; the product's rate in the policy, or null when it has none. */
	public static class GetItemByKeyPolicyIDProductID extends
			AsyncTask<String, Void, DiscountPolicyByCustomer_Product> {
		@Override
		protected DiscountPolicyByCustomer_Product doInBackground(String... params) {
			try {
				// Both IDs go through Utinity.relaySpace before being joined into the query
				// string, policy first, then product.
				String json = Http.get(Utinity.setUrl("DiscountPolicyByCustomer_Product",
						"GetItemByKeyPolicyIDProductID?discountPolicyID=" + Utinity.relaySpace(params[0])
								+ "&productID=" + Utinity.relaySpace(params[1])));
				// A "null" body means there is no rate for this pair. A parse error or a failed
				// GET also ends in the null return below, so callers cannot tell the two apart.
				if (!json.equalsIgnoreCase("null")) {
					return read(new JSONObject(json));
				}
			} catch (Exception e) {
				Log.d("error policy product", "" + e.toString());
			}
			return null;
		}
	}

	/** Adds the product to the policy, or changes its rate when it is there already. */
	public static class postSaveDiscountPolicyByCustomer_ProductTask extends
			AsyncTask<DiscountPolicyByCustomer_Product, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer_Product... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer_Product", "Save"), params[0]);
		}
	}

	public static class postDeleteDiscountPolicyByCustomer_ProductTask extends
			AsyncTask<DiscountPolicyByCustomer_Product, Void, String> {
		@Override
		protected String doInBackground(DiscountPolicyByCustomer_Product... params) {
			return Http.post(Utinity.setUrl("DiscountPolicyByCustomer_Product", "Delete"), params[0]);
		}
	}
}
