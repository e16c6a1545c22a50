package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.AdjustInventory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stock adjustment vouchers (AdjustInventory; their lines are in AdjustInventoryDetailBus). A voucher is
 * never changed in place: delete and edit set its status (0 deleted, 2 replaced) and an edit adds a copy.
 */
public class AdjustInventoryBus {

	/** One voucher from the server's JSON; a JSON null status reads as 0. */
	static AdjustInventory parse(JSONObject o) throws Exception {
		AdjustInventory a = new AdjustInventory();
		a.setID(o.getString("ID"));
		a.setNumber(o.getString("Number"));
		a.setSign(o.getString("Sign"));
		a.setDate(Utinity.formatDate(o.getString("Date")));
		a.setStoreID(o.getString("StoreID"));
		a.setDescription(o.getString("Description"));
		if (o.getString("Status").equalsIgnoreCase("null")) {
			a.setStatus(0);
		} else {
			a.setStatus(o.getInt("Status"));
		}
		a.setRootID(o.getString("RootID"));
		a.setUserID(o.getString("UserID"));
		a.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));
		return a;
	}

	/**
	 * The live vouchers of a month: params[0] month, params[1] year. Never null: on an error the list holds
	 * what was read before it.
	 */
	public static class getListArrByMonthYearTask extends AsyncTask<String, Void, ArrayList<AdjustInventory>> {
		@Override
		protected ArrayList<AdjustInventory> doInBackground(String... params) {
			ArrayList<AdjustInventory> arr = new ArrayList<AdjustInventory>();
			try {
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("AdjustInventory",
						"getListByMonth_Year?month=" + params[0] + "&year=" + params[1])));
				for (int i = 0; i < array.length(); i++) {
					arr.add(parse(array.getJSONObject(i)));
				}
			} catch (Exception e) {
				Log.d("error adjustinventory", "" + e.toString());
			}
			return arr;
		}
	}

	/** The next voucher number of a month (params[0] month, params[1] year) as the server's text; null on an error. */
	public static class getNewNumber extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				return Http.get(Utinity.setUrl("AdjustInventory", "GetNewAdjustInventoryNumber?month="
						+ Utinity.relaySpace(params[0]) + "&year=" + Utinity.relaySpace(params[1])));
			} catch (Exception e) {
				Log.d("error adjustinventory", "" + e.toString());
				return null;
			}
		}
	}

	/** Sets a voucher's status: params[0] its ID, params[1] "0" (deleted) or "2" (replaced by an edit). */
	public static class postUpdateAdjustInventoryStatusTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Http.post(Utinity.setUrl("AdjustInventory", "UpdateStatus?ID=" + Utinity.relaySpace(params[0])
					+ "&status=" + Utinity.relaySpace(params[1])), null);
		}
	}

	public static class postAddNewAdjustInventoryTask extends AsyncTask<AdjustInventory, Void, String> {
		@Override
		protected String doInBackground(AdjustInventory... params) {
			return Http.post(Utinity.setUrl("AdjustInventory", "AddNew"), params[0]);
		}
	}
}
