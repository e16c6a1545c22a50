package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Bom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bills of materials on the "bom" controller: each row says how much of a material (Product2ID, in
 * UnitID) one unit of a product (ProductID) uses. Save adds the row or updates the one with the same
 * ProductID and Product2ID.
 */
public class BomBus {
	/** The rows of the product params[0]; an empty list when there are none or on an error, never null. */
	public static class getListBomByProductIDTask extends AsyncTask<String, Void, ArrayList<Bom>> {
		@Override
		protected ArrayList<Bom> doInBackground(String... params) {
			ArrayList<Bom> arr = new ArrayList<Bom>();
			try {
				String json = Http.get(Utinity.setUrl("bom", "GetListByProductID?productID=" + Utinity.relaySpace(params[0])));
				if (!json.equals("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Bom b = new Bom();
						b.setProductID(object.getString("ProductID"));
						b.setProduct2ID(object.getString("Product2ID"));
						b.setUnitID(object.getString("UnitID"));
						b.setQuantity(number(object, "Quantity"));
						b.setAmount(number(object, "Amount"));
						b.setLossQuantity(number(object, "LossQuantity"));
						b.setLossRate(number(object, "LossRate"));
						arr.add(b);
					}
				}
			} catch (Exception e) {
				Log.d("error bom", "" + e.toString());
			}
			return arr;
		}
	}

	private static Double number(JSONObject object, String key) throws Exception {
		return object.isNull(key) ? 0.0 : object.getDouble(key);
	}

	/** Deletes every row of the product params[0]. */
	public static class postDeleteBomByProductIDTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Http.post(Utinity.setUrl("bom", "DeleteByProductID?productID=" + Utinity.relaySpace(params[0])), null);
		}
	}

	public static class postDeleteBomTask extends AsyncTask<Bom, Void, String> {
		@Override
		protected String doInBackground(Bom... params) {
			return Http.post(Utinity.setUrl("bom", "Delete"), params[0]);
		}
	}

	public static class postSaveBomTask extends AsyncTask<Bom, Void, String> {
		@Override
		protected String doInBackground(Bom... params) {
			return Http.post(Utinity.setUrl("bom", "Save"), params[0]);
		}
	}
}
