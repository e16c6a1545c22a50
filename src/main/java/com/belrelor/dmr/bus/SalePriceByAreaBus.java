/*
 * Defines background tasks that call one remote resource for SalePriceByArea records. Three tasks
 * read data with a GET request: all rows, the rows for one area, and one row for an area and
 * product pair. Each of those turns the JSON reply into SalePriceByArea objects, storing 0
 * wherever a numeric field is JSON null. Four other tasks POST one object as JSON to AddNew,
 * Update, Delete or Save, and hand back the raw reply text. No task shares state with another;
 * each one builds its own connection.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.SalePriceByArea;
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

/**
 * Holds only static nested AsyncTask subclasses. An AsyncTask instance can be executed only once,
 * so callers create a new task object for each request.
 */
public class SalePriceByAreaBus {
	/**
	 * Loads every row. The result is never null: it is empty when there is no data or when the
	 * call fails.
	 */
	public static class getListSalePriceByArea extends AsyncTask<Void, Void, ArrayList<SalePriceByArea>> {
		@Override
		protected ArrayList<SalePriceByArea> doInBackground(Void... params) {
			// The list is created before the try so that the method still returns it after a
			// failure.
			ArrayList<SalePriceByArea> arr = new ArrayList<>();
			try {
				URL url = new URL(Utinity.setUrl("SalePriceByArea", "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// Only connecting is limited, to 6 seconds. No read timeout is set here.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// A body of the text null, in any letter case, means no rows, and the empty list
				// is returned.
				if (json.equalsIgnoreCase("null") == false){
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SalePriceByArea s = new SalePriceByArea();
						// getString returns the text "null" for a JSON null, so each of these four
						// numeric fields falls back to 0. For example, {"Discount":null} gives a
						// discount of 0. A missing key throws instead.
						if (o.getString("AddRate").equalsIgnoreCase("null")){
							s.setAddRate(0);
						}else{
							s.setAddRate(o.getInt("AddRate"));
						}
						s.setAreaID(o.getString("AreaID"));
						if (o.getString("Discount").equalsIgnoreCase("null")){
							s.setDiscount(0);
						}else{
							s.setDiscount(o.getDouble("Discount"));
						}
						s.setProductID(o.getString("ProductID"));
						if (o.getString("SalePriceProduct").equalsIgnoreCase("null")){
							s.setSalePriceProduct(0);
						}else{
							s.setSalePriceProduct(o.getDouble("SalePriceProduct"));
						}
						if (o.getString("unitPrice").equalsIgnoreCase("null")){
							s.setUnitPrice(0);
						}else{
							s.setUnitPrice(o.getDouble("unitPrice"));
						}
						// This field has no null guard, so its value goes straight to
						// Utinity.formatDate.
						s.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));;
						s.setUserID(o.getString("UserID"));
						arr.add(s);
					}
				}
			} catch (Exception e) {
				// The rows parsed before the error stay in the list. For example, if the third
				// element has no "UserID", the result holds two rows.
				e.printStackTrace();
			}
			return arr;
		}
	}

	/**
	 * Same parsing as the full list, but it needs the area id as params[0]. Calling execute() with
	 * no argument throws inside the try, which yields an empty list.
	 */
	public static class getListSalePriceByAreaByAreaID extends AsyncTask<String, Void, ArrayList<SalePriceByArea>> {
		@Override
		protected ArrayList<SalePriceByArea> doInBackground(String... params) {
			ArrayList<SalePriceByArea> arr = new ArrayList<>();
			try {
				// The id passes only through Utinity.relaySpace before it is appended to the query
				// string. No other encoding is applied here.
				URL url = new URL(Utinity.setUrl("salepricebyarea", "getlistbyareaid?areaid=" + Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				if (json.equalsIgnoreCase("null") == false){
					JSONArray array = new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SalePriceByArea s = new SalePriceByArea();
						if (o.getString("AddRate").equalsIgnoreCase("null")){
							s.setAddRate(0);
						}else{
							s.setAddRate(o.getInt("AddRate"));
						}
						s.setAreaID(o.getString("AreaID"));
						if (o.getString("Discount").equalsIgnoreCase("null")){
							s.setDiscount(0);
						}else{
							s.setDiscount(o.getDouble("Discount"));
						}
						s.setProductID(o.getString("ProductID"));
						if (o.getString("SalePriceProduct").equalsIgnoreCase("null")){
							s.setSalePriceProduct(0);
						}else{
							s.setSalePriceProduct(o.getDouble("SalePriceProduct"));
						}
						if (o.getString("unitPrice").equalsIgnoreCase("null")){
							s.setUnitPrice(0);
						}else{
							s.setUnitPrice(o.getDouble("unitPrice"));
						}
						s.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));;
						s.setUserID(o.getString("UserID"));
						arr.add(s);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}
	}

	/**
	 * Takes params[0] as the area id and params[1] as the product id. It returns one filled
	 * object, or null.
	 */
	public static class GetItemByKeyAreaProductID extends AsyncTask<String, Void, SalePriceByArea> {
		@Override
		protected SalePriceByArea doInBackground(String... params) {
			SalePriceByArea s = new SalePriceByArea();
			try {
				URL url = new URL(Utinity.setUrl("SalePriceByArea", "GetItemByKey?areaID=" + Utinity.relaySpace(params[0]) + "&productID=" + Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// The connect timeout is 16 seconds here, against 6 seconds in the list tasks.
				connection.setConnectTimeout(16000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("SalePriceByArea json", json);
				// Unlike the list tasks, this check is case-sensitive. A body of "NULL" still ends
				// as null, because parsing it as a JSONObject throws.
				if (json.equals("null") == false) {
					JSONObject o = new JSONObject(json);
					if (o.getString("AddRate").equalsIgnoreCase("null")){
						s.setAddRate(0);
					}else{
						s.setAddRate(o.getInt("AddRate"));
					}
					s.setAreaID(o.getString("AreaID"));
					if (o.getString("Discount").equalsIgnoreCase("null")){
						s.setDiscount(0);
					}else{
						s.setDiscount(o.getDouble("Discount"));
					}
					s.setProductID(o.getString("ProductID"));
					if (o.getString("SalePriceProduct").equalsIgnoreCase("null")){
						s.setSalePriceProduct(0);
					}else{
						s.setSalePriceProduct(o.getDouble("SalePriceProduct"));
					}
					if (o.getString("unitPrice").equalsIgnoreCase("null")){
						s.setUnitPrice(0);
					}else{
						s.setUnitPrice(o.getDouble("unitPrice"));
					}
					s.setUpdateTime(Utinity.formatDate(o.getString("UpdateTime")));;
					s.setUserID(o.getString("UserID"));
				} else {
					// Null means no matching row, so callers must null-check the result.
					s = null;
				}
			} catch (Exception e) {
				Log.d("SalePriceByArea error",""+e.toString());
				e.printStackTrace();
				// Any error also yields null, including a missing key or a network failure. A
				// caller therefore cannot tell "not found" from "failed".
				s = null;
			}
			return s;
		}

		/**
		 * Adds nothing to the default behaviour. The result reaches a caller only through its own
		 * subclass or through get().
		 */
		@Override
		protected void onPostExecute(SalePriceByArea salePriceByArea) {
			super.onPostExecute(salePriceByArea);
		}
	}

	/**
	 * Posts one object as JSON to AddNew; the task returns the server's answer, or null on a
	 * failure.
	 */
	public static class postAddNewSalePriceByAreaTask extends AsyncTask<SalePriceByArea, Void, String> {
		@Override
		protected String doInBackground(SalePriceByArea... params) {
			try {
				URL url = new URL(Utinity.setUrl("salepricebyarea", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				// Gson names the JSON keys after the Java fields of SalePriceByArea, so the server
				// must accept those names.
				String json = gson.toJson(params[0]);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				// Flushing pushes the body out before getResponseCode, which sends the request and
				// waits for the reply.
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// Only status 200 counts as success. Any other code, 204 included, is logged and
				// gives null.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read
					BufferedReader br = new BufferedReader( new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// Every line gets a trailing newline, so a one-line reply "true" comes
						// back as "true\n". Callers comparing the text should trim it.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
				}else{
					Log.d("con new SalePriceByArea",""+con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			// Reached after a non-200 status or any exception.
			return null;
		}
	}

	/**
	 * Same request shape as AddNew but against Update; a failure gives null.
	 */
	public static class postUpdateSalePriceByAreaTask extends AsyncTask<SalePriceByArea, Void, String> {
		@Override
		protected String doInBackground(SalePriceByArea... params) {
			try {
				URL url = new URL(Utinity.setUrl("salepricebyarea", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// Logs the exact JSON body sent to Update.
				Log.d("SalePriceByArea",""+json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read
					BufferedReader br = new BufferedReader( new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
				}else{
					Log.d("con update SalePriceByArea",""+con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}

	/**
	 * Posts the whole serialized object to Delete, not just its key fields, and returns the reply
	 * text or null in the same way.
	 */
	public static class postDeleteSalePriceByAreaTask extends AsyncTask<SalePriceByArea, Void, String> {
		@Override
		protected String doInBackground(SalePriceByArea... params) {
			try {
				URL url = new URL(Utinity.setUrl("SalePriceByArea", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// Logs the body sent to Delete.
				Log.d("json",""+json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read
					BufferedReader br = new BufferedReader( new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
				}else{
					Log.d("con delete SalePriceByArea",""+con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}

	/**
	 * Same request shape as AddNew, but against Save. A non-200 status or an exception gives null.
	 */
	public static class postSaveSalePriceByAreaTask extends AsyncTask<SalePriceByArea, Void, String> {
		@Override
		protected String doInBackground(SalePriceByArea... params) {
			try {
				URL url = new URL(Utinity.setUrl("salepricebyarea", "Save"));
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
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read
					BufferedReader br = new BufferedReader( new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
				}else{
					Log.d("con new SalePriceByArea",""+con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}
}
