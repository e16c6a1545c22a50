/*
 * Fetches every ServiceStatus on a background thread. Each element of the JSON reply becomes one
 * object, with its six string fields copied by key name.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ServiceStatus;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStatusBus {
	public static class getServiceTask extends AsyncTask<Void,Void,ArrayList<ServiceStatus>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ServiceStatus> doInBackground(Void... params) {
			// Never null: a failure returns an empty list or the rows parsed so far.
			ArrayList<ServiceStatus> arr = new ArrayList<>();
			try{
				URL url = new URL(Utinity.setUrl("ServiceStatus","GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// There is no "null" guard here. A body that is not a JSON array throws and ends
				// in an empty list.
				JSONArray array = new JSONArray(json);
				for (int i=0;i<array.length();i++){
					ServiceStatus s = new ServiceStatus();
					JSONObject o = array.getJSONObject(i);
					// getString turns a JSON null into the text "null", while a missing key throws
					// and stops the loop.
					s.setCnText(o.getString("CnText"));
					s.setColor(o.getString("Color"));
					s.setEnText(o.getString("EnText"));
					s.setID(o.getString("ID"));
					s.setKhText(o.getString("KhText"));
					s.setVnText(o.getString("VnText"));
					arr.add(s);
				}
			}catch (Exception e){
				Log.d("Error",""+e.toString());
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<ServiceStatus> arrays) {
			super.onPostExecute(arrays);
		}
	}
}
