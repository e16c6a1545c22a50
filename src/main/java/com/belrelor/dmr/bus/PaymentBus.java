/*
 * Client-side calls to a remote Payment service, each run as its own AsyncTask so the network work
 * happens off the UI thread. Each task builds its URL with Utinity.setUrl and opens its own
 * HttpURLConnection. It then either reads a reply as text or JSON, or posts a Gson-serialized
 * Payment. Read tasks turn each JSON object into a Payment through convertJsonToObject, so every
 * key that method reads must be present in the server reply. The tasks share no state, and those
 * that drive the connection themselves catch their exceptions, returning null or a possibly empty
 * list instead of throwing.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Payment;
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

public class PaymentBus {

	/**
	 * Maps one server JSON object to a Payment. The typed getters throw JSONException when a key
	 * is missing, so one missing field aborts the whole conversion. A JSON null read with
	 * getString gives the text "null", and getDouble or getInt would throw on it. So Amount,
	 * PaymentType and Status are checked first and fall back to 0; the matching ignores case. The
	 * other string fields keep "null" as literal text.
	 */
	public static Payment convertJsonToObject(JSONObject object)throws JSONException{
		Payment payment = new Payment();
		if(object.getString("Amount").equalsIgnoreCase("null"))payment.setAmount(0.0);
		else payment.setAmount(object.getDouble("Amount"));
		
		// Date and UpdateTime go to Utinity.formatDate as raw strings, so a JSON null reaches it
		// as the text "null".
		payment.setDate(Utinity.formatDate(object.getString("Date")));
		payment.setDescription(object.getString("Description"));
		payment.setDoccument(object.getString("Doccument"));
		// IsExpense has no null check; getBoolean accepts a boolean or the strings "true" and
		// "false" and throws on anything else, including JSON null.
		payment.setExpense(object.getBoolean("IsExpense"));
		payment.setExpenseID(object.getString("ExpenseID"));
		payment.setID(object.getString("ID"));
		payment.setNumber(object.getString("Number"));
		payment.setObjectAddress(object.getString("ObjectAddress"));
		payment.setObjectID(object.getString("ObjectID"));
		payment.setObjectName(object.getString("ObjectName"));
		if(object.getString("PaymentType").equalsIgnoreCase("null"))payment.setPaymentType(0);
		else payment.setPaymentType(object.getInt("PaymentType"));
		payment.setRootID(object.getString("RootID"));
		if(object.getString("Status").equalsIgnoreCase("null"))payment.setStatus(0);
		else payment.setStatus(object.getInt("Status"));
		payment.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
		payment.setUserID(object.getString("UserID"));
		return payment;
	}
	
	/**
	 * Requests a new payment number. params[0] is the month and params[1] the year, both passed
	 * through Utinity.relaySpace into the query string. The reply text is returned unparsed, or
	 * null when connecting or reading fails.
	 */
	public static class getNewNumber extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try {
				URL url = new URL(Utinity.setUrl("Payment", "GetNewPaymentNumber?month="+Utinity.relaySpace(params[0])+"&year="+Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// This limits only connection setup to 6 seconds; the read timeout stays at the
				// connection's default.
				connection.setConnectTimeout(6000);
				// getInputStream sends the GET and throws IOException for an HTTP error status,
				// which the catch below turns into a null result.
				InputStream is = new BufferedInputStream(connection.getInputStream());
				json = Utinity.convertStreamToUTF8String(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches one payment by the key in params[0], which setUrl receives as a separate third
	 * argument. The result is null when the server answers with the text "null", when the request
	 * fails or when any field is missing from the reply.
	 */
	public static class getItemByKey extends AsyncTask<String, Void, Payment>{

		@Override
		protected Payment doInBackground(String... params) {
			Payment payment = null;
			new Payment();
			try {
				URL url = new URL(Utinity.setUrl("Payment", "GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("json get Payment", ""+json);
				// The server signals "no such payment" with the body null; testing for it first
				// keeps new JSONObject from throwing on it.
				if(!json.equals("null")){
					JSONObject object = new JSONObject(json);
					payment = convertJsonToObject(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return payment;
		}
		
		@Override
		protected void onPostExecute(Payment result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Loads every payment from Payment/GetListArr. Elements are added in order, so if one fails to
	 * convert, the catch ends the loop and the payments already added are still returned. A failed
	 * request yields an empty list, never null.
	 */
	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<Payment>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<Payment> doInBackground(Void... params) {
			ArrayList<Payment> arr = new ArrayList<Payment>();
			try {
				URL url = new URL(Utinity.setUrl("Payment", "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("ssssssssssssssssss", ""+json);
				// A body that is not a JSON array throws here, which also ends in an empty list.
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Payment p = convertJsonToObject(object);
					arr.add(p);
				}
			} catch (Exception e) {
				Log.d("Error", ""+e.toString());
			}
			return arr;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Payment> result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Like getListArrTask, but filtered: params[0] is the month and params[1] the year, appended
	 * to the query string as given. A partial list is returned if a later element fails to
	 * convert.
	 */
	public static class getListArrByMonthYearTask extends AsyncTask<String, Void, ArrayList<Payment>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected ArrayList<Payment> doInBackground(String... params) {
			ArrayList<Payment> arr = new ArrayList<Payment>();
			try {
				URL url = new URL(Utinity.setUrl("Payment", "getListByMonth_Year?month="+params[0]+"&year="+params[1]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("ssssssssssssssss", ""+json);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Payment p = convertJsonToObject(object);
					arr.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Payment> result) {
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Posts the Gson form of the payment as a JSON body to Payment/Save. The response is logged
	 * and returned, or null on a failure.
	 */
	public static class postSavePaymentTask extends AsyncTask<Payment, Void, String>{

		@Override
		protected String doInBackground(Payment... params) {
			try {
				URL url = new URL(Utinity.setUrl("Payment", "Save"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// Content-Type marks the body as JSON and Accept asks for a JSON reply.
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				// setDoOutput(true) must come before getOutputStream. The body must be written
				// before getResponseCode, which completes the request and reads the status.
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// Without a charset the writer uses the platform default, which on Android is
				// UTF-8.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();  
			    int HttpResult = con.getResponseCode(); 
			    // Only status 200 counts as success; any other status, including 201 or 204, is
			    // logged and falls through to return null.
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			            BufferedReader br = new BufferedReader( 
			                    new InputStreamReader(con.getInputStream(), "utf-8")); 
			            String line = null;   
			            while ((line = br.readLine()) != null) { 
			                // readLine drops line endings, so each line is re-joined with a
			                // newline, leaving one trailing newline on the returned text.
			                sb.append(line + "\n");  
			            } 
			            br.close(); 
			            Log.d("sb", ""+sb.toString());
			            return sb.toString();
			    }else{
			    	Log.d("con save Payment", ""+con.getResponseMessage());
			    }
			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Posts the Gson form of the payment to Payment/Update. The reply is only logged and the task
	 * returns null in every case, so its result cannot tell success from failure.
	 */
	public static class postUpdatePaymentTask extends AsyncTask<Payment, Void, Void>{

		@Override
		protected Void doInBackground(Payment... params) {
			try {
				URL url = new URL(Utinity.setUrl("Payment", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json update Payment", ""+json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();  
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			            BufferedReader br = new BufferedReader( 
			                    new InputStreamReader(con.getInputStream(), "utf-8")); 
			            String line = null;   
			            while ((line = br.readLine()) != null) { 
			                sb.append(line + "\n");  
			            } 
			            br.close(); 
			            Log.d("sb", ""+sb.toString());
			    }else{
			    	Log.d("con update Payment", ""+con.getResponseMessage());
			    }
			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}
	}
	
	public static class postUpdatePaymentStatusTask extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			try {
				// params[0] is the payment ID and params[1] the new status; both travel in the
				// query string, and no body is written.
				URL url = new URL(Utinity.setUrl("Payment", "UpdateStatus?ID="+Utinity.relaySpace(params[0])+"&status="+Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "text/json");
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				// Reading the input stream is what actually sends the request; the reply is returned,
				// or null on a failure.
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				Log.d("asdasdasdasdasdasd", ""+s);
				return s;
			} catch (Exception e) {
				Log.d("error post", ""+e.toString());
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Deletes by posting the whole Gson-serialized Payment to Payment/Delete, not just its ID.
	 * Like the update task, it only logs the outcome and returns null.
	 */
	public static class postDeletePaymentTask extends AsyncTask<Payment, Void, Void>{

		@Override
		protected Void doInBackground(Payment... params) {
			try {
				URL url = new URL(Utinity.setUrl("Payment", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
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
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			            BufferedReader br = new BufferedReader( 
			                    new InputStreamReader(con.getInputStream(), "utf-8")); 
			            String line = null;   
			            while ((line = br.readLine()) != null) { 
			                sb.append(line + "\n");  
			            } 
			            br.close(); 
			            Log.d("sb", ""+sb.toString());
			    }else{
			    	Log.d("con delete Payment", ""+con.getResponseMessage());
			    }
			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}
			return null;
		}
	}

	/**
	 * Adds a new payment by posting it as JSON (Gson field names) to Payment/AddNew.
	 */
	public static class postAddNewPaymentTask extends AsyncTask<Payment, Void, String>{

		@Override
		protected String doInBackground(Payment... params) {
			// The POST and its error handling are left to Http.post; this task adds no catch of
			// its own.
			return Http.post(Utinity.setUrl("Payment", "AddNew"), params[0]);
		}
	}
	
}
