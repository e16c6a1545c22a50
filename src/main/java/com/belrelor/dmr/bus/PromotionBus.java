/*
 * Mirrors Promotion2Bus for the Promotion controller. getListaArr builds Promotion objects from
 * the JSON list, reading NumberBill where that class reads AmountBill. The three post tasks send
 * their first parameter through Http.post and return the answer string as it comes.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Promotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The promotions by number of bills (controller "Promotion").
 */
public class PromotionBus {
	/** Every promotion, by ID; an empty list on an error. */
	public static class getListaArr extends AsyncTask<Void, Void, ArrayList<Promotion>> {
		@Override
		protected ArrayList<Promotion> doInBackground(Void... params) {
			// Created outside the try so a failed read still returns a list; entries parsed before
			// a failing one are kept.
			ArrayList<Promotion> arr = new ArrayList<Promotion>();
			try {
				String json = Http.get(Utinity.setUrl("Promotion", "GetListArr"));
				// A literal "null" body in any letter case is treated as no promotions.
				if (!json.equalsIgnoreCase("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						Promotion p = new Promotion();
						// The three getString reads throw on a missing key and stop the loop;
						// Discount, NumberBill and App default when absent.
						p.setID(o.getString("ID"));
						p.setName(o.getString("Name"));
						p.setNote(o.getString("Note"));
						p.setDiscount(o.optDouble("Discount", 0));
						// optInt gives 0 when the key is missing or not numeric, and drops the
						// fraction of a decimal, so 2.7 is read as 2.
						p.setNumberBill(o.optInt("NumberBill", 0));
						p.setApp(o.optBoolean("App", false));
						arr.add(p);
					}
				}
			} catch (Exception e) {
				Log.d("error promotion", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNew extends AsyncTask<Promotion, Void, String> {
		@Override
		protected String doInBackground(Promotion... params) {
			// Uses only the first Promotion passed to execute.
			return Http.post(Utinity.setUrl("Promotion", "AddNew"), params[0]);
		}
	}

	public static class postUpdate extends AsyncTask<Promotion, Void, String> {
		@Override
		protected String doInBackground(Promotion... params) {
			return Http.post(Utinity.setUrl("Promotion", "Update"), params[0]);
		}
	}

	public static class postDelete extends AsyncTask<Promotion, Void, String> {
		@Override
		protected String doInBackground(Promotion... params) {
			return Http.post(Utinity.setUrl("Promotion", "Delete"), params[0]);
		}
	}
}
