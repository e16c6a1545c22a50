/*
 * Lists and edits income and expense categories on the "Expense" controller. The list task parses
 * the JSON array into Expense objects with ID, Name and Note. Each post task sends one Expense as
 * JSON and returns Http.post's answer.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Expense;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The income and expense categories (khoản mục thu chi).
 */
public class ExpenseBus {

	/** All categories; never null (empty on an error). */
	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<Expense>> {
		@Override
		protected ArrayList<Expense> doInBackground(Void... params) {
			ArrayList<Expense> arr = new ArrayList<Expense>();
			try {
				// A "null" body or a failed GET throws here, and the catch returns the empty list.
				// A row missing a key ends the loop with the rows read so far.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("Expense", "GetListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					Expense e = new Expense();
					e.setID(o.getString("ID"));
					e.setName(o.getString("Name"));
					e.setNote(o.getString("Note"));
					arr.add(e);
				}
			} catch (Exception e) {
				Log.d("error expense", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewExpenseTask extends AsyncTask<Expense, Void, String> {
		@Override
		protected String doInBackground(Expense... params) {
			return Http.post(Utinity.setUrl("Expense", "AddNew"), params[0]);
		}
	}

	public static class postUpdateExpenseTask extends AsyncTask<Expense, Void, String> {
		@Override
		protected String doInBackground(Expense... params) {
			return Http.post(Utinity.setUrl("Expense", "Update"), params[0]);
		}
	}

	public static class postDeleteExpenseTask extends AsyncTask<Expense, Void, String> {
		@Override
		protected String doInBackground(Expense... params) {
			return Http.post(Utinity.setUrl("Expense", "Delete"), params[0]);
		}
	}
}
