/*
 * Reads and writes currencies through the server's "currencies" controller, each nested task
 * running one request off the main thread. The list task parses the JSON array field by field into
 * Currencies objects. The three post tasks each send one Currencies as JSON through Http.post and
 * hand back the server's answer.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Currencies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Currencies and their exchange rates on the "currencies" controller: the list and the add, update
 * and delete posts.
 */
public class CurrenciesBus {
	public static class getListArrCurrenciesTask extends AsyncTask<Void, Void, ArrayList<Currencies>> {
		@Override
		protected ArrayList<Currencies> doInBackground(Void... params) {
			ArrayList<Currencies> arr = new ArrayList<Currencies>();
			try {
				// A failed GET or a body that is not a JSON array, the text "null" included,
				// throws into the catch below, so callers get an empty list, never null.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("currencies", "GetListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Currencies c = new Currencies();
					// Every text field uses getString, so a row missing a key throws and ends the
					// loop; the list returned then keeps only the rows read before it.
					c.setCurrencyId(object.getString("CurrencyID"));
					c.setName(object.getString("Name"));
					// A JSON null exchange rate becomes 0 instead of throwing.
					c.setExRate(object.isNull("ExRate") ? 0 : object.getDouble("ExRate"));
					c.setCurrencyAccount(object.getString("CurrencyAccount"));
					c.setExpenseAccount(object.getString("ExpenseAccount"));
					c.setIncomeAccount(object.getString("IncomeAccount"));
					c.setExDifferenceAccount(object.getString("ExDifferenceAccount"));
					c.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
					c.setUserID(object.getString("UserID"));
					arr.add(c);
				}
			} catch (Exception e) {
				Log.d("error currencies", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewCurrenciesTask extends AsyncTask<Currencies, Void, String> {
		@Override
		protected String doInBackground(Currencies... params) {
			// Nothing is retried here; wrapping the result in Http.answered turns a missing answer
			// into an IOException for callers that need one.
			return Http.post(Utinity.setUrl("currencies", "AddNew"), params[0]);
		}
	}

	public static class postUpdateCurrenciesTask extends AsyncTask<Currencies, Void, String> {
		@Override
		protected String doInBackground(Currencies... params) {
			return Http.post(Utinity.setUrl("currencies", "Update"), params[0]);
		}
	}

	public static class postDeleteCurrenciesTask extends AsyncTask<Currencies, Void, String> {
		@Override
		protected String doInBackground(Currencies... params) {
			return Http.post(Utinity.setUrl("currencies", "Delete"), params[0]);
		}
	}
}
