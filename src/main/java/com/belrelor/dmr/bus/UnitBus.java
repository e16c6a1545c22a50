/*
 * Runs the unit controller's calls as AsyncTasks. getArrUnitTask maps the JSON list onto Unit
 * objects. CheckIsExistsData asks whether a unit is in use and reduces the answer to an int. The
 * three post tasks send one Unit through Http.post and return the server's answer string.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Units of measure on the "unit" controller: the list, the in-use check before a delete, and the
 * add, update and delete posts.
 */
public class UnitBus {
	public static class getArrUnitTask extends AsyncTask<Void, Void, ArrayList<Unit>> {
		@Override
		protected ArrayList<Unit> doInBackground(Void... params) {
			// Returned even when the read or parsing fails, so callers never get null from this
			// task.
			ArrayList<Unit> arr = new ArrayList<Unit>();
			try {
				// A "null" body is not checked for; it makes the JSONArray constructor throw, and
				// the caught exception leaves the list empty.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("unit", "getListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Unit u = new Unit();
					u.setID(object.getString("ID"));
					u.setName(object.getString("Name"));
					u.setNote(object.getString("Note"));
					arr.add(u);
				}
			} catch (Exception e) {
				Log.d("error unit", "" + e.toString());
			}
			return arr;
		}
	}

	/** 0 when no record uses the unit (it may be deleted); 1 when one does, or on any error. */
	public static class CheckIsExistsData extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Starts at 1, so a failed request, a "null" body or unparseable text all report the
			// unit as in use.
			int del = 1;
			try {
				// The unit ID goes through Utinity.relaySpace before it is placed in the query
				// string.
				String text = Http.get(Utinity.setUrl("unit", "CheckIsExistsData?unitID=" + Utinity.relaySpace(params[0])));
				// The comparison is case-sensitive here, unlike the promotion lists.
				if (!text.equals("null")) {
					// The answer is passed through Utinity.clearBlin and then parsed; a body of
					// "0" gives 0. Text that is not an integer throws NumberFormatException,
					// caught below, so the result stays 1.
					del = Integer.parseInt(Utinity.clearBlin(text));
				}
			} catch (Exception e) {
				Log.d("error check unit", "" + e.toString());
			}
			return del;
		}
	}

	public static class postAddNewUnitTask extends AsyncTask<Unit, Void, String> {
		@Override
		protected String doInBackground(Unit... params) {
			// Sends only params[0], and the returned string is the server's answer, left for the
			// caller to read.
			return Http.post(Utinity.setUrl("unit", "AddNew"), params[0]);
		}
	}

	public static class postUpdateUnitTask extends AsyncTask<Unit, Void, String> {
		@Override
		protected String doInBackground(Unit... params) {
			return Http.post(Utinity.setUrl("unit", "Update"), params[0]);
		}
	}

	public static class postDeleteUnitTask extends AsyncTask<Unit, Void, String> {
		@Override
		protected String doInBackground(Unit... params) {
			return Http.post(Utinity.setUrl("unit", "Delete"), params[0]);
		}
	}
}
