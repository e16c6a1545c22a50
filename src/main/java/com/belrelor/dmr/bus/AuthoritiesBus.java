/*
 * Reads and writes a user's rights on one item through the "authorities" controller. The read task
 * parses one Authorities or returns null, and the three post tasks each send a single Authorities
 * to AddNew, Save or Delete and return Http.post's result.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Authorities;

import org.json.JSONObject;

public class AuthoritiesBus {
	/** params: userID, itemID; null when the user has no rights on the item. */
	public static class getArrByUserIDItemID extends AsyncTask<String, Void, Authorities> {
		@Override
		protected Authorities doInBackground(String... params) {
			try {
				String json = Http.get(Utinity.setUrl("authorities", "GetItemByUserIDItemID?userID="
						+ Utinity.relaySpace(params[0]) + "&itemID=" + Utinity.relaySpace(params[1])));
				// The server answers with the text "null" when the user has no rights row for the
				// item, and the task then returns null.
				if (!json.equals("null")) {
					JSONObject object = new JSONObject(json);
					Authorities a = new Authorities();
					a.setItemID(object.getString("ItemID"));
					a.setUserID(object.getString("UserID"));
					// RightValue is read as an int and Status as a boolean; a missing or mistyped
					// field throws and ends in null.
					a.setRightValue(object.getInt("RightValue"));
					a.setStatus(object.getBoolean("Status"));
					return a;
				}
			} catch (Exception e) {
				// An error while fetching or parsing is only logged, so the caller also receives
				// null in that case.
				Log.d("error authorities", "" + e.toString());
			}
			return null;
		}
	}

	public static class postAddNewAuthoritiesTask extends AsyncTask<Authorities, Void, String> {
		@Override
		protected String doInBackground(Authorities... params) {
			// Only params[0] is sent.
			return Http.post(Utinity.setUrl("authorities", "AddNew"), params[0]);
		}
	}

	/** Adds the user's rights on the item, or replaces them when there are some. */
	public static class postSaveAuthoritiesTask extends AsyncTask<Authorities, Void, String> {
		@Override
		protected String doInBackground(Authorities... params) {
			return Http.post(Utinity.setUrl("authorities", "Save"), params[0]);
		}
	}

	public static class postDeleteAuthoritiesTask extends AsyncTask<Authorities, Void, String> {
		@Override
		protected String doInBackground(Authorities... params) {
			return Http.post(Utinity.setUrl("authorities", "Delete"), params[0]);
		}
	}
}
