/*
 * Fetches one InnerImExportType record by key on a background thread and copies its Name, ID and
 * Note into an object, or yields null when the server answers null or the call fails.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.InnerImExportType;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InnerImExportTypeBus {
public static class getItemByKey extends AsyncTask<String, Void, InnerImExportType>{
		
		
		
		@Override
		protected InnerImExportType doInBackground(String... params) {
			// Created up front so the setters below have a target; every failure path resets it to
			// null, so a field missing after Name was set still yields null, not a half-filled
			// object.
			InnerImExportType arr = new InnerImExportType();
			try {
				
				URL url = new URL(Utinity.setUrl("InnerImExportType", "GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);
				
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("json get Import", ""+json);
				if(json.equals("null")){
					arr = null;
				}
				else {
					JSONObject json2 = new JSONObject(json);
					
					arr.setName(json2.getString("Name"));
					arr.setID(json2.getString("ID"));
					arr.setNote(json2.getString("Note"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				arr = null;
			}
			return arr;
		}
		@Override
		protected void onPostExecute(InnerImExportType result) {
			super.onPostExecute(result);
		}
	}
}
