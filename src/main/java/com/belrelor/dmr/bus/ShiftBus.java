/*
 * Runs the shift controller's calls as AsyncTasks. getArrShiftTask parses the JSON list into Shift
 * objects. The add, update and delete tasks post one Shift with Http.post and hand back the
 * server's answer string.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Shift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiftBus {
	public static class getArrShiftTask extends AsyncTask<Void, Void, ArrayList<Shift>> {
		@Override
		protected ArrayList<Shift> doInBackground(Void... params) {
			ArrayList<Shift> arr = new ArrayList<Shift>();
			try {
				// There is no "null" check here, unlike the promotion lists: such a body makes the
				// JSONArray constructor throw, and the catch leaves the list empty. The list read
				// names "shift" while the posts name "Shift".
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("shift", "getListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Shift s = new Shift();
					s.setShiftID(object.getString("ShiftID"));
					s.setShiftName(object.getString("ShiftName"));
					s.setNote(object.getString("Note"));
					// StartHour and EndHour are kept as the strings the server sends, not parsed
					// as times.
					s.setStartHour(object.getString("StartHour"));
					s.setEndHour(object.getString("EndHour"));
					arr.add(s);
				}
			} catch (Exception e) {
				// After logging, the list holds whatever entries were parsed before the failure.
				Log.d("error shift", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewShiftTask extends AsyncTask<Shift, Void, String> {
		@Override
		protected String doInBackground(Shift... params) {
			// params[0] is the only Shift sent; execute with no argument throws.
			return Http.post(Utinity.setUrl("Shift", "AddNew"), params[0]);
		}
	}

	public static class postUpdateShiftTask extends AsyncTask<Shift, Void, String> {
		@Override
		protected String doInBackground(Shift... params) {
			return Http.post(Utinity.setUrl("Shift", "Update"), params[0]);
		}
	}

	public static class postDeleteShiftTask extends AsyncTask<Shift, Void, String> {
		@Override
		protected String doInBackground(Shift... params) {
			return Http.post(Utinity.setUrl("Shift", "Delete"), params[0]);
		}
	}
}
