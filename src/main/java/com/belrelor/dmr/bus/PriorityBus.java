/*
 * Loads the list of priorities from priority/getlistarr on a background thread and builds one
 * Priority per JSON array element. Each Priority gets the element's Color, ID and four text
 * fields.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Priority;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriorityBus {

	public static class getListTask extends AsyncTask<Void, Void, ArrayList<Priority>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<Priority> doInBackground(Void... params) {
			// Any failure, from connecting to a missing key in one element, is logged and ends the
			// loop. The returned list then holds the priorities parsed before it, and is empty
			// rather than null when nothing was read.
			ArrayList<Priority> arr = new ArrayList<Priority>();
			try {
				URL url = new URL(Utinity.setUrl("priority", "getlistarr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Priority p = new Priority();
					// getString throws on a missing key, so every element must carry all six
					// fields; a JSON null value is stored as the text "null".
					p.setCnText(object.getString("CnText"));
					p.setColor(object.getString("Color"));
					p.setEnText(object.getString("EnText"));
					p.setID(object.getString("ID"));
					p.setKhText(object.getString("KhText"));
					p.setVnText(object.getString("VnText"));
					arr.add(p);
				}
			} catch (Exception e) {
				Log.d("Error", ""+e.toString());
			}
			return arr;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Priority> result) {
			super.onPostExecute(result);
		}
	}
	
}
