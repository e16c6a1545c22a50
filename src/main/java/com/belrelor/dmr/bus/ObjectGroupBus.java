/*
 * Loads every object group from the "objectgroup" controller's getListArr action on a background
 * AsyncTask, turning each JSON element into an ObjectGroup that holds its integer ID and its name.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ObjectGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The groups of objects (customers, suppliers, both, employees) on the "objectgroup" controller.
 */
public class ObjectGroupBus {
	public static class getObjectGroupTask extends AsyncTask<Void, Void, ArrayList<ObjectGroup>> {
		@Override
		protected ArrayList<ObjectGroup> doInBackground(Void... params) {
			ArrayList<ObjectGroup> arr = new ArrayList<ObjectGroup>();
			try {
				// This bus does not test for the text "null" first, so a "null" body reaches
				// JSONArray, fails to parse and lands in the catch; a failure part way keeps the
				// groups already added, so if the third element lacks "Name" the first two are
				// returned.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("objectgroup", "getListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ObjectGroup o = new ObjectGroup();
					o.setID(object.getInt("ID"));
					o.setName(object.getString("Name"));
					arr.add(o);
				}
			} catch (Exception e) {
				Log.d("error objectgroup", "" + e.toString());
			}
			return arr;
		}
	}
}
