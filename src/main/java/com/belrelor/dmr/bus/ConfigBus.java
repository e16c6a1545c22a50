/*
 * Reads and writes configuration entries through the server's Config endpoints, with each call
 * running as an AsyncTask. Two tasks fetch the entry list and map it to Config objects.
 * getListConfigTaskSetUti then, back on the UI thread, stores the list in Utinity.arrConfig and
 * copies selected entries into Utinity's static settings, so code that reads those fields sees the
 * new values only after that task finishes. Three POST tasks send one Config as JSON to add,
 * update or delete it, and return the reply text or null.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Config;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigBus {
	/**
	 * Returns every config entry, including Note2 and Note3, and leaves Utinity's fields
	 * untouched.
	 */
	public static class getListConfigTask extends AsyncTask<Void, Void, ArrayList<Config>> {
		@Override
		protected ArrayList<Config> doInBackground(Void... params) {
			ArrayList<Config> arr = new ArrayList<Config>();
			try {
				URL url = new URL(Utinity.setUrl("Config" , "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// A body of the literal text null means there are no entries; parsing is skipped
				// and the empty list is returned.
				if(!json.equals("null")) {
					JSONArray array = new JSONArray(json);
					// A missing key throws JSONException, which stops the loop and keeps the rows
					// already parsed.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Config c = new Config();
						c.setName(object.getString("Name"));
						c.setNote(object.getString("Note"));
						c.setValue(object.getString("Value"));
						c.setUserID(object.getString("UserID"));
						c.setNote2(object.getString("Note2"));
						c.setNote3(object.getString("Note3"));
						c.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
						arr.add(c);
					}
					return arr;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Config> result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Fetches the same list but leaves Note2 and Note3 unset, and on completion pushes the values
	 * into Utinity's static fields.
	 */
	public static class getListConfigTaskSetUti extends AsyncTask<Void, Void, ArrayList<Config>> {
		@Override
		protected ArrayList<Config> doInBackground(Void... params) {
			ArrayList<Config> arr = new ArrayList<Config>();
			try {
				URL url = new URL(Utinity.setUrl("Config" , "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// The body has already been read into json, so the connection can be released
				// before parsing starts.
				connection.disconnect();
				if(!json.equals("null")) {
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Config c = new Config();
						c.setName(object.getString("Name"));
						c.setNote(object.getString("Note"));
						c.setValue(object.getString("Value"));
						c.setUserID(object.getString("UserID"));
						c.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
						arr.add(c);
					}
					return arr;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Config> result) {
			super.onPostExecute(result);
			// result is never null, because doInBackground always returns its list. An empty list
			// after a failure still replaces arrConfig and leaves every setting below at its
			// previous value.
			Utinity.arrConfig = result;
			// Names are compared exactly, including case. If a name appears twice, the later entry
			// wins. The three decimal-place settings are copied as strings with no check.
			for (int i = 0; i < result.size(); i++) {
				if(result.get(i).getName().equals("So_Thap_Phan_So_Tien")){
					Utinity.So_Thap_Phan_So_Tien = result.get(i).getValue();
				}
				if(result.get(i).getName().equals("So_Thap_Phan_So_Luong")){
					Utinity.So_Thap_Phan_So_Luong = result.get(i).getValue();
				}
				if(result.get(i).getName().equals("So_Thap_Phan_Don_Gia")){
					Utinity.So_Thap_Phan_Don_Gia = result.get(i).getValue();
				}
				//tach mon
				if(result.get(i).getName().equals("Tach_Mon")){
					try {
						// A value that is not a plain integer, such as 1.0, makes parseInt throw,
						// and the setting falls back to 0.
						Utinity.Tach_Mon = Integer.parseInt(result.get(i).getValue());
					}catch (Exception e){
						Utinity.Tach_Mon = 0;
					}
				}
				if(result.get(i).getName().equals("Nap_Hinh_Anh")){
					try {
						// The config name Nap_Hinh_Anh sets the field Nap_Anh.
						Utinity.Nap_Anh = Integer.parseInt(result.get(i).getValue());
					}catch (Exception e){
						Utinity.Nap_Anh = 0;
					}
				}
				// This name and the next end in a lowercase mon while the fields end in Mon; only
				// the config spelling shown here matches.
				if(result.get(i).getName().equals("Xac_Nhan_Tra_mon")){
					try {
						Utinity.Xac_Nhan_Tra_Mon = Integer.parseInt(result.get(i).getValue());
					}catch (Exception e){
						Utinity.Xac_Nhan_Tra_Mon = 0;
					}
				}
				if(result.get(i).getName().equals("Xac_Nhan_Xoa_mon")){
					try {
						Utinity.Xac_Nhan_Xoa_Mon = Integer.parseInt(result.get(i).getValue());
					}catch (Exception e){
						Utinity.Xac_Nhan_Xoa_Mon = 0;
					}
				}
				//cài đặt máy in bluetooth.
				if(result.get(i).getName().equals("In_Bluetooth")){
					try {
						// Same rule as above: a value that is not an integer sets the field to 0.
						Utinity.inBluetooth = Integer.parseInt(result.get(i).getValue());
					}catch (Exception e){
						Utinity.inBluetooth = 0;
					}
				}
			}
		}
	}
	/**
	 * The body is the Gson form of params[0], so Config field names become the JSON keys. It
	 * returns the server's answer, or null when the call failed.
	 */
	public static class postAddNewConfigTask extends AsyncTask<Config, Void, String> {
		/**
		 * None of the three POST tasks sets a connect timeout, so HttpURLConnection's default
		 * applies.
		 */
		@Override
		protected String doInBackground(Config... params) {
			try {
				URL url = new URL(Utinity.setUrl("Config" , "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// Each line read gets a trailing newline, so a non-empty reply always ends
						// with one and an empty reply returns an empty string.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con new Config", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	/**
	 * Posts the edited Config to the Update action. If params is empty, the index error is caught
	 * and null is returned.
	 */
	public static class postUpdateConfigTask extends AsyncTask<Config, Void, String> {
		@Override
		protected String doInBackground(Config... params) {
			try {
				URL url = new URL(Utinity.setUrl("Config" , "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json update Config", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con update Config", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	/**
	 * Sends the full Config to the Delete action and returns the reply text on HTTP 200, null
	 * otherwise.
	 */
	public static class postDeleteConfigTask extends AsyncTask<Config, Void, String> {
		@Override
		protected String doInBackground(Config... params) {
			try {
				URL url = new URL(Utinity.setUrl("Config" , "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// On a non-200 status only the status message is logged; the error body is not
				// read.
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con delete Config", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
}
