/*
 * Fetches and sends business-object records over HTTP, each operation in its own AsyncTask so the
 * network work runs off the main thread. Three read tasks build a URL through Utinity, read the
 * whole body as UTF-8 text, and map each JSON object field by field into a
 * com.belrelor.dmr.object.Object, turning a "null" group id or price into 0. Three write tasks
 * serialize one Object with Gson, POST it as JSON, and return the response text, or null on
 * failure. The tasks share no state, and each run opens its own connection.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Object;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every task is a static nested class, so each can be created without an
 * ObjectBus instance.
 */
public class ObjectBus {

	/**
	 * Loads the full list of objects; it is run with no parameters.
	 */
	public static class getListArrObjectTask extends
			AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			// Created before the try so that every outcome returns a list: empty if the request
			// fails, or holding the objects mapped before a failing element.
			ArrayList<Object> arr = new ArrayList<Object>();
			try {

				URL url = new URL(Utinity.setUrl("object", "getListArr"));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				// Bounds only the connect phase at six seconds; no read timeout is set, so a slow
				// response can still block this thread.
				urlConnection.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				// The whole body is read into memory first and must be a JSON array, otherwise the
				// JSONArray constructor throws and the empty list is returned.
				String json = Utinity.convertStreamToUTF8String(in);
				JSONArray arrObj = new JSONArray(json);
				for (int i = 0; i < arrObj.length(); i++) {
					JSONObject jsonObj = arrObj.getJSONObject(i);
					Object object = new Object();
					object.setBankAccount(jsonObj.getString("BankAccount"));
					object.setBankName(jsonObj.getString("BankName"));
					object.setContactPerson(jsonObj.getString("ContactPerson"));
					object.setEmail(jsonObj.getString("Email"));
					object.setFax(jsonObj.getString("Fax"));
					object.setObjectAddress(jsonObj.getString("ObjectAddress"));
					// A JSON null read with getString gives the text "null", which would make
					// getInt throw, so it is stored as 0; for example "ObjectGroupID": 4 gives 4
					// and "ObjectGroupID": null gives 0.
					if (jsonObj.getString("ObjectGroupID").equalsIgnoreCase(
							"null")) {
						object.setObjectGroupID(0);
					} else {
						object.setObjectGroupID(jsonObj
								.getInt("ObjectGroupID"));
					}
					object.setObjectID(jsonObj.getString("ObjectID"));
					object.setObjectName(jsonObj.getString("ObjectName"));
					object.setObjectName2(jsonObj.getString("ObjectName2"));
					// This field goes straight to getInt, so a null or non-numeric value here
					// throws, ends the loop and leaves only the objects added so far.
					object.setOpenNumberBill(jsonObj.getInt("OpenNumberBill"));
					if (jsonObj.getString("PreferentailPrice")
							.equalsIgnoreCase("null")) {
						object.setPreferentailPrice(0);
					} else {
						object.setPreferentailPrice(jsonObj
								.getInt("PreferentailPrice"));
					}
					object.setTaxCode(jsonObj.getString("TaxCode"));
					object.setTelephone(jsonObj.getString("Telephone"));
					// The date text is passed through Utinity.formatDate before it is stored.
					object.setUpdateTime(Utinity.formatDate(jsonObj
							.getString("UpdateTime")));
					object.setUserID(jsonObj.getString("UserID"));
					// add to arraylist
					arr.add(object);
				}
				return arr;

			} catch (Exception e) {
				Log.d("error object", "" + e.toString());
			}
			return arr;
		}

		/**
		 * Only calls the superclass, so this class does nothing with the list on the main thread.
		 */
		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Loads one object by the key passed as the first parameter.
	 */
	public static class getObjectByID extends
			AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... params) {
			// This blank Object is the fallback: it comes back unchanged for a body of "null" or a
			// request that fails before mapping, and partly filled if mapping fails midway, so a
			// missing key and a failed call look the same to the caller.
			Object object = new Object();
			try {

				// The key passes through Utinity.relaySpace before it becomes part of the URL.
				URL url = new URL(Utinity.setUrl("object",
						"GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());

				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("json Object", "" + json);
				// A body of exactly "null" is not parsed and the blank object is returned instead.
				if (!json.equals("null")) {
					JSONObject jsonObj = new JSONObject(json);

					object.setBankAccount(jsonObj.getString("BankAccount"));
					object.setBankName(jsonObj.getString("BankName"));
					object.setContactPerson(jsonObj.getString("ContactPerson"));
					object.setEmail(jsonObj.getString("Email"));
					object.setFax(jsonObj.getString("Fax"));
					object.setObjectAddress(jsonObj.getString("ObjectAddress"));
					if (jsonObj.getString("ObjectGroupID").equalsIgnoreCase(
							"null")) {
						object.setObjectGroupID(0);
					} else {
						object.setObjectGroupID(jsonObj
								.getInt("ObjectGroupID"));
					}
					object.setObjectID(jsonObj.getString("ObjectID"));
					object.setObjectName(jsonObj.getString("ObjectName"));
					object.setObjectName2(jsonObj.getString("ObjectName2"));
					object.setOpenNumberBill(jsonObj.getInt("OpenNumberBill"));
					if (jsonObj.getString("PreferentailPrice")
							.equalsIgnoreCase("null")) {
						object.setPreferentailPrice(0);
					} else {
						object.setPreferentailPrice(jsonObj
								.getInt("PreferentailPrice"));
					}
					object.setTaxCode(jsonObj.getString("TaxCode"));
					object.setTelephone(jsonObj.getString("Telephone"));
					object.setUpdateTime(Utinity.formatDate(jsonObj
							.getString("UpdateTime")));
					object.setUserID(jsonObj.getString("UserID"));
					return object;
				}

			} catch (Exception e) {
				Log.d("error get billdetail by key", "" + e.toString());
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);

		}
	}

	/**
	 * Loads the objects of one group, whose integer id is the first parameter.
	 */
	public static class getListByObjectGroupIDTask extends
			AsyncTask<Integer, Void, ArrayList<Object>> {

		@Override
		protected ArrayList<Object> doInBackground(Integer... params) {
			// Kept outside the try so downloading and parsing fail separately: a network error
			// leaves json null and the parse block is skipped.
			String json = null;
			ArrayList<Object> arr = new ArrayList<Object>();
			try {

				// The id is concatenated onto whatever setUrl returns for the query text, so group
				// 3 makes the URL end in "objectGroupID=3".
				URL url = new URL(
						Utinity.setUrl("object", "GetListByObjectGroupID?objectGroupID=")
								+ params[0]);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				// This task waits only two seconds to connect, a third of the six used by the
				// other read tasks.
				urlConnection.setConnectTimeout(2000);
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				json = Utinity.convertStreamToUTF8String(in);

			} catch (Exception e) {
				Log.d("error object by ID", "" + e.toString());
			}
			// Both a failed download and a body of "null" yield an empty list rather than null.
			if (json != null && !json.equals("null")) {
				try {
					JSONArray arrObj = new JSONArray(json);
					for (int i = 0; i < arrObj.length(); i++) {
						JSONObject jsonObj = arrObj.getJSONObject(i);
						Object object = new Object();
						object.setBankAccount(jsonObj.getString("BankAccount"));
						object.setBankName(jsonObj.getString("BankName"));
						object.setContactPerson(jsonObj
								.getString("ContactPerson"));
						object.setEmail(jsonObj.getString("Email"));
						object.setFax(jsonObj.getString("Fax"));
						object.setObjectAddress(jsonObj
								.getString("ObjectAddress"));
						if (jsonObj.getString("ObjectGroupID")
								.equalsIgnoreCase("null")) {
							object.setObjectGroupID(0);
						} else {
							object.setObjectGroupID(jsonObj
									.getInt("ObjectGroupID"));
						}
						object.setObjectID(jsonObj.getString("ObjectID"));
						object.setObjectName(jsonObj.getString("ObjectName"));
						object.setObjectName2(jsonObj.getString("ObjectName2"));
						object.setOpenNumberBill(jsonObj
								.getInt("OpenNumberBill"));
						if (jsonObj.getString("PreferentailPrice")
								.equalsIgnoreCase("null")) {
							object.setPreferentailPrice(0);
						} else {
							object.setPreferentailPrice(jsonObj
									.getInt("PreferentailPrice"));
						}
						object.setTaxCode(jsonObj.getString("TaxCode"));
						object.setTelephone(jsonObj.getString("Telephone"));
						object.setUpdateTime(Utinity.formatDate(jsonObj
								.getString("UpdateTime")));
						object.setUserID(jsonObj.getString("UserID"));
						// add to arraylist
						arr.add(object);
					}
				} catch (JSONException e) {

					// JSON errors are printed instead of logged under a tag, and the objects
					// mapped before the error are still returned.
					e.printStackTrace();
				}
			}
			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Sends one new Object, the first parameter, to the AddNew endpoint.
	 */
	public static class postAddNewObjectTask extends
			AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {

			try {

				URL url = new URL(Utinity.setUrl("object", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				// Headers and the method have to be set before getOutputStream opens the
				// connection, because HttpURLConnection rejects these changes once connected.
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				// Without this, getOutputStream would refuse to give a stream for the JSON body.
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				// Gson writes the Object's fields as one JSON object; only params[0] is sent and
				// any further parameters are ignored.
				String json = gson.toJson(params[0]);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// A non-200 answer is only logged, and the caller gets null.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Do normal input or output stream reading
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// A newline follows every line read, so a one-line body "1" comes back as
						// "1\n" and a caller comparing the text has to allow for it.
						sb.append(line + "\n");
					}

					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con new Object", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}

			// null tells the caller that the post failed.
			return null;
		}
	}

	/**
	 * Sends the same kind of JSON POST as the add task, but to the Delete endpoint.
	 */
	public static class postDeleteObjectTask extends
			AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {

			try {

				URL url = new URL(Utinity.setUrl("object", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				// The whole Object is serialized, not only its id, and the JSON is logged before
				// it is written.
				String json = gson.toJson(params[0]);
				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// Only status 200 counts as success; any other code, including other 2xx codes, is
				// logged and ends in null.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Do normal input or output stream reading
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}

					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con delete Object", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}

			return null;
		}
	}

	/**
	 * Posts the changed Object to the Update endpoint and returns the response text, or null, in
	 * the same way as the other two post tasks.
	 */
	public static class postUpdateObjectTask extends
			AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {

			try {

				URL url = new URL(Utinity.setUrl("object", "Update"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				// The full current state of the Object is sent, so every field it holds goes to
				// the server, not only the changed ones.
				String json = gson.toJson(params[0]);
				Log.d("json update Object", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// getResponseCode blocks until the server replies to the body written above.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Do normal input or output stream reading
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}

					br.close();
					// The logged text is the same string that is returned, trailing newline
					// included.
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con update Object", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}

			return null;
		}
	}

}
