package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Printer_product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which products print on which print station (controller "printer_product").
 */
public class Printer_productBus {
	/** params: printerID; the station's product rows (empty on an error). */
	public static class getListPrinterProductByPrinterID extends AsyncTask<String, Void, ArrayList<Printer_product>> {
		@Override
		protected ArrayList<Printer_product> doInBackground(String... params) {
			ArrayList<Printer_product> arr = new ArrayList<Printer_product>();
			try {
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("printer_product",
						"GetListByPrinterID?printerID=" + Utinity.relaySpace(params[0]))));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Printer_product p = new Printer_product();
					p.setPrinterID(object.getString("printerID"));
					p.setProductID(object.getString("productID"));
					arr.add(p);
				}
			} catch (Exception e) {
				Log.d("error printer_product", "" + e.toString());
			}
			return arr;
		}
	}

	/**
	 * params: printerID, productID; the server's answer as it is: the row's JSON, or the text
	 * "null" when the product does not print on that station (also on an error).
	 */
	public static class postGetItemByKeyPrintIDAndProductIDTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = Http.post(Utinity.setUrl("printer_product", "GetItemByKey?printerID="
					+ Utinity.relaySpace(params[0]) + "&productID=" + Utinity.relaySpace(params[1])), null);
			return json == null ? "null" : json.trim();
		}
	}

	public static class postAddNewPrinter_productTask extends AsyncTask<Printer_product, Void, String> {
		@Override
		protected String doInBackground(Printer_product... params) {
			return Http.post(Utinity.setUrl("printer_product", "AddNew"), params[0]);
		}
	}

	public static class postDeletePrinter_productTask extends AsyncTask<Printer_product, Void, String> {
		@Override
		protected String doInBackground(Printer_product... params) {
			return Http.post(Utinity.setUrl("printer_product", "Delete"), params[0]);
		}
	}
}
