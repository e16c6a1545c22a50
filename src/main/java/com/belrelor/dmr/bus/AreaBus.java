/*
 * Reads and writes areas through the "area" controller: one task parses the area list from JSON,
 * and three tasks post a single Area to AddNew, Update or Delete and hand back Http.post's result.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Area;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Areas (dining rooms, zones) on the "area" controller: the list and the add, update and delete posts.
 */
public class AreaBus {
	public static class getAreaTask extends AsyncTask<Void, Void, ArrayList<Area>> {
		@Override
		protected ArrayList<Area> doInBackground(Void... params) {
			// Returned even after an error, so callers get a list that is never null, holding the
			// areas parsed before the failure.
			ArrayList<Area> arr = new ArrayList<Area>();
			try {
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("area", "getListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Area a = new Area();
					a.setAreaID(object.getString("AreaID"));
					a.setAreaName(object.getString("AreaName"));
					a.setNote(object.getString("Note"));
					a.setUserID(object.getString("UserID"));
					// A JSON null row or column count reads as 0, where getInt would throw and end
					// the parse.
					a.setRowQuantity(object.isNull("RowQuantity") ? 0 : object.getInt("RowQuantity"));
					a.setColumnQuantity(object.isNull("ColumnQuantity") ? 0 : object.getInt("ColumnQuantity"));
					a.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
					arr.add(a);
				}
			} catch (Exception e) {
				// Any fetch or parse error stops the loop and is only logged.
				Log.d("error area", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewAreaTask extends AsyncTask<Area, Void, String> {
		@Override
		protected String doInBackground(Area... params) {
			// Only params[0] is posted; further arguments are ignored.
			return Http.post(Utinity.setUrl("area", "AddNew"), params[0]);
		}
	}

	public static class postUpdateAreaTask extends AsyncTask<Area, Void, String> {
		@Override
		protected String doInBackground(Area... params) {
			return Http.post(Utinity.setUrl("area", "Update"), params[0]);
		}
	}

	public static class postDeleteAreaTask extends AsyncTask<Area, Void, String> {
		@Override
		protected String doInBackground(Area... params) {
			return Http.post(Utinity.setUrl("area", "Delete"), params[0]);
		}
	}
}
