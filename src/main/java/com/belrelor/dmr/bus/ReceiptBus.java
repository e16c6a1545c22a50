/*
 * Each nested task is an AsyncTask that makes one HTTP call to a "Receipt" action whose URL comes
 * from Utinity.setUrl, doing the network work in doInBackground off the UI thread. The GET tasks
 * read the reply as text and, where it is JSON, turn each object into a Receipt through the shared
 * convertJsonToObject. The POST tasks mostly serialise one Receipt with Gson and send it as the
 * request body. Each task opens its own connection and shares no state with the others. Exceptions
 * are caught and logged, so callers get an empty list, null, or nothing instead of an error.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Receipt;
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

public class ReceiptBus {

	/**
	 * Expects params[0] as the month and params[1] as the year, both appended to the query string
	 * as given. With fewer than two params the index error is caught and an empty list is
	 * returned.
	 */
	static public class getListArrByMonthYearTask extends AsyncTask<String, Void, ArrayList<Receipt>>{

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected ArrayList<Receipt> doInBackground(String... params) {
			// The list is created before the try so that any failure still returns it. If element
			// 3 of 5 fails to convert, the first two receipts are returned and the rest are
			// dropped.
			ArrayList<Receipt> arr = new ArrayList<Receipt>();
			try {
				URL url = new URL(Utinity.setUrl("Receipt", "getListByMonth_Year"+
						"?month="+params[0]+"&year="+params[1]));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				// The 6000 ms limit covers only opening the connection, not reading the reply.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("ssssssssssssssss", ""+json);

				// The body must be a JSON array. Anything else throws JSONException, which is
				// caught, and the empty list is returned.
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Receipt receipt = ReceiptBus.convertJsonToObject(jsonObject);
					arr.add(receipt);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}

		/**
		 * Only calls super, so the caller must read the result through AsyncTask.get() or a
		 * subclass that overrides this method.
		 */
		@Override
		protected void onPostExecute(ArrayList<Receipt> arr) {

			super.onPostExecute(arr);
		}



	}

	// Numeric fields sent as the text "null" fall back to 0
	static public Receipt convertJsonToObject(JSONObject jsonObject) throws JSONException{
		// Any missing key makes getString or the typed getters throw JSONException, which goes to
		// the caller; both list tasks catch it and stop converting. org.json's getString turns a
		// JSON null into the text "null", which is what the checks below compare against.
		Receipt receipt = new Receipt();
		receipt.setCustomerID(jsonObject.getString("CustomerID"));
		if (jsonObject.getString("Amount").equalsIgnoreCase("null")) {
			receipt.setAmount(0.0);
		}else {
			// getDouble also accepts a numeric string, so "12.5" becomes 12.5; non-numeric text
			// throws.
			receipt.setAmount(jsonObject.getDouble("Amount"));
		}

		receipt.setDate(Utinity.formatDate(jsonObject.getString("Date")));
		// String fields are copied as they are, so a JSON null is stored on the Receipt as the
		// text "null".
		receipt.setDoccument(jsonObject.getString("Doccument"));
		receipt.setDescription(jsonObject.getString("Description"));
		receipt.setExpenseID(jsonObject.getString("ExpenseID"));
		receipt.setID(jsonObject.getString("ID"));
		receipt.setNumber(jsonObject.getString("Number"));
		receipt.setObjectAddress(jsonObject.getString("ObjectAddress"));
		receipt.setObjectName(jsonObject.getString("ObjectName"));
		if (jsonObject.getString("ReceiptType").equalsIgnoreCase("null")) {
			receipt.setReceiptType(0);
		}else {
			receipt.setReceiptType(jsonObject.getInt("ReceiptType"));
		}

		receipt.setRootID(jsonObject.getString("RootID"));
		if (jsonObject.getString("Status").equalsIgnoreCase("null")) {
			receipt.setStatus(0);
		}else {
			receipt.setStatus(jsonObject.getInt("Status"));
		}

		receipt.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
		receipt.setUserID(jsonObject.getString("UserID"));

		return receipt;
	}
	/**
	 * Same parsing as the month/year task, but it takes no parameters and logs failures with Log.d
	 * instead of printing the stack trace.
	 */
	static public class getListArrTask extends AsyncTask<Void, Void, ArrayList<Receipt>>{

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected ArrayList<Receipt> doInBackground(Void... params) {
			ArrayList<Receipt> arr = new ArrayList<Receipt>();
			try {
				URL url = new URL(Utinity.setUrl("Receipt", "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("ssssssssssssssssss", ""+json);

				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Receipt receipt = ReceiptBus.convertJsonToObject(jsonObject);
					arr.add(receipt);
				}
			} catch (Exception e) {
				Log.d("Error", ""+e.toString());
			}
			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<Receipt> arr) {

			super.onPostExecute(arr);
		}



	}

	/**
	 * Returns one Receipt for the key in params[0], or null.
	 */
	static public class getItemByKey extends AsyncTask<String, Void, Receipt>{

		@Override
		protected Receipt doInBackground(String... params) {
			Receipt receipt = null;
			try {

				// The key goes through Utinity.relaySpace and is passed to setUrl as a separate
				// argument rather than in a query string.
				URL url = new URL(Utinity.setUrl("Receipt", "GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("json get Receipt", ""+json);
				// A body of exactly "null" means no receipt. Any other body is parsed as an
				// object, and a parse failure also leaves null, so a caller cannot tell a missing
				// receipt from an error.
				if (!json.equals("null")) {
					JSONObject jsonObject = new JSONObject(json);
					receipt = convertJsonToObject(jsonObject);
				}else {
					receipt = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return receipt;
		}

		@Override
		protected void onPostExecute(Receipt receipt) {

			super.onPostExecute(receipt);
		}

	}

	/**
	 * Month and year go through Utinity.relaySpace. The whole reply body is returned as the number
	 * text, without parsing, or null if the call fails.
	 */
	static public class getNewNumber extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String number = null;
			try {
				URL url = new URL(Utinity.setUrl("Receipt", 
						"GetNewReceiptNumber"+"?month="+Utinity.relaySpace(params[0])
						+"&year="+Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				number = Utinity.convertStreamToUTF8String(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return number;
		}

		@Override
		protected void onPostExecute(String string) {
			super.onPostExecute(string);
		}



	}

	/**
	 * Returns the server's answer, or null when the receipt was not added.
	 */
	static public class postAddNewReceiptTask extends AsyncTask<Receipt	, Void, String>{

		@Override
		protected String doInBackground(Receipt... params) {
			// Only params[0] is sent; Gson names the JSON fields after the Receipt's fields.
			try {

				URL url = new URL(Utinity.setUrl("Receipt", "AddNew"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json", ""+json);
				// Writing the body before asking for the response code matters, because
				// getResponseCode completes the request.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();


				StringBuilder sb = new StringBuilder();  
				// Only 200 counts as success. Any other status, even 201, is logged and null is
				// returned.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read		
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));  
					String line = null;  
					while ((line = br.readLine()) != null) {  
						// Every line gets a "\n" appended, so a body of 5 comes back as "5\n";
						// callers comparing the text need to trim it.
						sb.append(line + "\n");  
					}  
					br.close();  
					Log.d("sb", ""+sb.toString());
					return sb.toString();
				} else {
					Log.d("con new Receipt", ""+con.getResponseMessage());
				}     


			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}


	}

	/**
	 * The reply is read and logged only. doInBackground always returns null, so the caller cannot
	 * learn whether the update took effect.
	 */
	static public class postUpdateReceiptTask extends AsyncTask<Receipt, Void, Void>{

		@Override
		protected Void doInBackground(Receipt... params) {
			try {

				URL url = new URL(Utinity.setUrl("Receipt", "Update"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json update Receipt", ""+json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();


				StringBuilder sb = new StringBuilder();  
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read		
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));  
					String line = null;  
					while ((line = br.readLine()) != null) {  
						sb.append(line + "\n");  
					}  
					br.close();  
					Log.d("sb", ""+sb.toString());
				} else {
					Log.d("con update Receipt", ""+con.getResponseMessage());
				}     

			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}


	}

	/**
	 * The whole Receipt is sent as the body, not just its ID. The outcome is only logged, and null
	 * is always returned.
	 */
	static public class postDeleteReceiptTask extends AsyncTask<Receipt, Void, Void>{

		@Override
		protected Void doInBackground(Receipt... params) {
			try {

				URL url = new URL(Utinity.setUrl("Receipt", "Delete"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json", ""+json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();


				StringBuilder sb = new StringBuilder();  
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					//Read		
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));  
					String line = null;  
					while ((line = br.readLine()) != null) {  
						sb.append(line + "\n");  
					}  
					br.close();  
					Log.d("sb", ""+sb.toString());
				} else {
					Log.d("con delete Receipt", ""+con.getResponseMessage());
				}     


			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}


	}

	/**
	 * Same request shape as update and delete, except the outgoing JSON is not logged. The result
	 * is always null.
	 */
	static public class postSaveReceiptTask extends AsyncTask<Receipt, Void, Void>{

		@Override
		protected Void doInBackground(Receipt... params) {
			try {
				URL url = new URL(Utinity.setUrl("Receipt", "Save"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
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
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));  
					String line = null;  
					while ((line = br.readLine()) != null) {  
						sb.append(line + "\n");  
					}  
					br.close();  
					Log.d("sb", ""+sb.toString());
				} else {
					Log.d("con save Receipt", ""+con.getResponseMessage());
				}     


			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}
	}

	/**
	 * params[0] is the ID and params[1] the status, both passed through Utinity.relaySpace into
	 * the query string. The POST carries no body, because setDoOutput is never set.
	 */
	static public class postUpdateReceiptStatusTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("Receipt", "UpdateStatus"+"?ID="+Utinity.relaySpace(params[0])+"&status="+Utinity.relaySpace(params[1])));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "text/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);
				// The same 6000 ms connect limit as the GET tasks; the POST tasks above set none.
				con.setConnectTimeout(6000);
				// Reading the input stream sends the request; the reply is returned, null on a failure.
				InputStream is = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("asdasdasdasdasdasd", ""+json);
				return json;
			} catch (Exception e) {
				Log.d("error post", ""+e.toString());
			}
			return null;
		}
	}
}
