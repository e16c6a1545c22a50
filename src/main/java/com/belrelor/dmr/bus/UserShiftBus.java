package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.UserShift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users working in each shift, on the "usershift" controller. A shift's users are saved by
 * deleting them all (DetalteShiftByShiftID) and adding the listed ones again.
 */
public class UserShiftBus {
	/** The users of the shift params[0]; an empty list when there are none or on an error, never null. */
	public static class getListUserShiftByShiftID extends AsyncTask<String, Void, ArrayList<UserShift>> {
		@Override
		protected ArrayList<UserShift> doInBackground(String... params) {
			ArrayList<UserShift> arr = new ArrayList<UserShift>();
			try {
				String json = Http.get(Utinity.setUrl("usershift", "GetListByShiftID?shiftID=" + Utinity.relaySpace(params[0])));
				if (!json.equals("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						UserShift u = new UserShift();
						u.setShiftID(object.getString("ShiftID"));
						u.setUserID(object.getString("UserID"));
						arr.add(u);
					}
				}
			} catch (Exception e) {
				Log.d("error usershift", "" + e.toString());
			}
			return arr;
		}
	}

	/** Deletes every user of the shift params[0]. */
	public static class DetalteShiftByShiftID extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Http.post(Utinity.setUrl("usershift", "DeleteByShiftID?shiftID=" + Utinity.relaySpace(params[0])), null);
		}
	}

	public static class postAddNewUserShiftTask extends AsyncTask<UserShift, Void, String> {
		@Override
		protected String doInBackground(UserShift... params) {
			return Http.post(Utinity.setUrl("usershift", "AddNew"), params[0]);
		}
	}
}
