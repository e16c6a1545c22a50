/*
 * Moves receivable-balance records between the app and a remote web service over HTTP. Incoming
 * JSON is mapped field by field by parseJsonToReceivableBalance, which getListByYear applies to
 * every element of the array it fetches. The four post tasks go the other way: each serialises one
 * ReceivableBalance with Gson and posts it to the AddNew, Update, Save or Delete action. Every URL
 * is built through Utinity.setUrl under the same ReceivableBalance controller name. Each task does
 * its network work in doInBackground, which AsyncTask runs off the main thread once the task is
 * executed, and it yields null rather than throwing when anything fails.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ReceivableBalance;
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

public class ReceivableBalanceBus {

	/**
	 * Reads twelve Debit and twelve Credit amounts, OpenDebit, OpenCredit, Year and CustomerID.
	 * Each numeric key is first read as text: a JSON null reads back as the text null and, like an
	 * empty string, becomes 0. Any other text goes through getDouble, which also accepts numeric
	 * strings, so "12.5" gives 12.5 while "abc" throws. A key absent from the object throws
	 * JSONException from getString, so every listed key must be present.
	 */
	public static ReceivableBalance parseJsonToReceivableBalance(JSONObject object) throws JSONException{
		ReceivableBalance item = new ReceivableBalance();
		// equalsIgnoreCase also catches the strings NULL or Null, so a text value of any casing
		// maps to 0 as well.
		if (object.getString("Debit01").equalsIgnoreCase("null")||object.getString("Debit01").equalsIgnoreCase("")) {
			item.setDebit01(0);
		} else {
			item.setDebit01(object.getDouble("Debit01"));	
		}
		if (object.getString("Debit02").equalsIgnoreCase("null")||object.getString("Debit02").equalsIgnoreCase("")) {
			item.setDebit02(0);
		} else {
			item.setDebit02(object.getDouble("Debit02"));	
		}
		if (object.getString("Debit03").equalsIgnoreCase("null")||object.getString("Debit03").equalsIgnoreCase("")) {
			item.setDebit03(0);
		} else {
			item.setDebit03(object.getDouble("Debit03"));	
		}
		if (object.getString("Debit04").equalsIgnoreCase("null")||object.getString("Debit04").equalsIgnoreCase("")) {
			item.setDebit04(0);
		} else {
			item.setDebit04(object.getDouble("Debit04"));	
		}
		if (object.getString("Debit05").equalsIgnoreCase("null")||object.getString("Debit05").equalsIgnoreCase("")) {
			item.setDebit05(0);
		} else {
			item.setDebit05(object.getDouble("Debit05"));	
		}
		if (object.getString("Debit06").equalsIgnoreCase("null")||object.getString("Debit06").equalsIgnoreCase("")) {
			item.setDebit06(0);
		} else {
			item.setDebit06(object.getDouble("Debit06"));	
		}
		if (object.getString("Debit07").equalsIgnoreCase("null")||object.getString("Debit07").equalsIgnoreCase("")) {
			item.setDebit07(0);
		} else {
			item.setDebit07(object.getDouble("Debit07"));	
		}
		if (object.getString("Debit08").equalsIgnoreCase("null")||object.getString("Debit08").equalsIgnoreCase("")) {
			item.setDebit08(0);
		} else {
			item.setDebit08(object.getDouble("Debit08"));	
		}
		if (object.getString("Debit09").equalsIgnoreCase("null")||object.getString("Debit09").equalsIgnoreCase("")) {
			item.setDebit09(0);
		} else {
			item.setDebit09(object.getDouble("Debit09"));	
		}
		if (object.getString("Debit10").equalsIgnoreCase("null")||object.getString("Debit10").equalsIgnoreCase("")) {
			item.setDebit10(0);
		} else {
			item.setDebit10(object.getDouble("Debit10"));	
		}
		if (object.getString("Debit11").equalsIgnoreCase("null")||object.getString("Debit11").equalsIgnoreCase("")) {
			item.setDebit11(0);
		} else {
			item.setDebit11(object.getDouble("Debit11"));	
		}
		if (object.getString("Debit12").equalsIgnoreCase("null")||object.getString("Debit12").equalsIgnoreCase("")) {
			item.setDebit12(0);
		} else {
			item.setDebit12(object.getDouble("Debit12"));	
		}
		// The opening amounts follow the same null-or-empty-to-zero rule as the monthly ones.
		if (object.getString("OpenDebit").equalsIgnoreCase("null")||object.getString("OpenDebit").equalsIgnoreCase("")) {
			item.setOpenDebit(0);
		} else {
			item.setOpenDebit(object.getDouble("OpenDebit"));	
		}
		if (object.getString("OpenCredit").equalsIgnoreCase("null")||object.getString("OpenCredit").equalsIgnoreCase("")) {
			item.setOpenCredit(0);
		} else {
			item.setOpenCredit(object.getDouble("OpenCredit"));	
		}
		if (object.getString("Credit01").equalsIgnoreCase("null")||object.getString("Credit01").equalsIgnoreCase("")) {
			item.setCredit01(0);
		} else {
			item.setCredit01(object.getDouble("Credit01"));	
		}
		if (object.getString("Credit02").equalsIgnoreCase("null")||object.getString("Credit02").equalsIgnoreCase("")) {
			item.setCredit02(0);
		} else {
			item.setCredit02(object.getDouble("Credit02"));	
		}
		if (object.getString("Credit03").equalsIgnoreCase("null")||object.getString("Credit03").equalsIgnoreCase("")) {
			item.setCredit03(0);
		} else {
			item.setCredit03(object.getDouble("Credit03"));	
		}
		if (object.getString("Credit04").equalsIgnoreCase("null")||object.getString("Credit04").equalsIgnoreCase("")) {
			item.setCredit04(0);
		} else {
			item.setCredit04(object.getDouble("Credit04"));	
		}
		if (object.getString("Credit05").equalsIgnoreCase("null")||object.getString("Credit05").equalsIgnoreCase("")) {
			item.setCredit05(0);
		} else {
			item.setCredit05(object.getDouble("Credit05"));	
		}
		if (object.getString("Credit06").equalsIgnoreCase("null")||object.getString("Credit06").equalsIgnoreCase("")) {
			item.setCredit06(0);
		} else {
			item.setCredit06(object.getDouble("Credit06"));	
		}
		if (object.getString("Credit07").equalsIgnoreCase("null")||object.getString("Credit07").equalsIgnoreCase("")) {
			item.setCredit07(0);
		} else {
			item.setCredit07(object.getDouble("Credit07"));	
		}
		if (object.getString("Credit08").equalsIgnoreCase("null")||object.getString("Credit08").equalsIgnoreCase("")) {
			item.setCredit08(0);
		} else {
			item.setCredit08(object.getDouble("Credit08"));	
		}
		if (object.getString("Credit09").equalsIgnoreCase("null")||object.getString("Credit09").equalsIgnoreCase("")) {
			item.setCredit09(0);
		} else {
			item.setCredit09(object.getDouble("Credit09"));	
		}
		if (object.getString("Credit10").equalsIgnoreCase("null")||object.getString("Credit10").equalsIgnoreCase("")) {
			item.setCredit10(0);
		} else {
			item.setCredit10(object.getDouble("Credit10"));	
		}
		if (object.getString("Credit11").equalsIgnoreCase("null")||object.getString("Credit11").equalsIgnoreCase("")) {
			item.setCredit11(0);
		} else {
			item.setCredit11(object.getDouble("Credit11"));	
		}
		if (object.getString("Credit12").equalsIgnoreCase("null")||object.getString("Credit12").equalsIgnoreCase("")) {
			item.setCredit12(0);
		} else {
			item.setCredit12(object.getDouble("Credit12"));	
		}
		// Year uses the same rule but is read with getInt, so a null or empty year is stored as 0
		// rather than rejected.
		if (object.getString("Year").equalsIgnoreCase("null")||object.getString("Year").equalsIgnoreCase("")) {
			item.setYear(0);
		} else {
			item.setYear(object.getInt("Year"));	
		}
		// CustomerID skips the null check, so a JSON null is stored as the text null, and a
		// missing key throws.
		item.setCustomerID(object.getString("CustomerID"));
		return item;
	}
	
	/**
	 * params[0] is the year, appended to the query string as given. Any failure, including a
	 * timeout, bad JSON or one bad element, is printed and gives null, not a partial list.
	 */
	public static class getListByYear extends AsyncTask<String, Void, ArrayList<ReceivableBalance>>{
		@Override
		protected ArrayList<ReceivableBalance> doInBackground(String... params) {

			// The list is filled in place; on any exception it is discarded and null is returned,
			// so an empty list can only mean the server sent an empty array.
			ArrayList<ReceivableBalance> arr = new  ArrayList<ReceivableBalance>();
			try {
				URL url = new URL(Utinity.setUrl("ReceivableBalance", "ListByYear?year="+params[0]));
				// openConnection sends nothing yet; the request goes out when getInputStream is
				// called below, as a GET since no method is set.
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// The 6000 ms limit applies to establishing the connection.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				
				// The whole body is decoded into one String before parsing; a body that is not a
				// JSON array throws and the task yields null.
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// Elements are parsed in server order; one element missing a required key
					// stops the loop through the catch.
					arr.add(parseJsonToReceivableBalance(o));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return arr;
		}

	}
	/**
	 * Posts params[0] as JSON through Gson, so the server sees field names as Gson derives them
	 * from ReceivableBalance, not the capitalised keys read in parsing. The task returns the
	 * server's answer, or null when the add failed.
	 */
	public static class postAddNew extends AsyncTask<ReceivableBalance, Void, String> {

		@Override
		protected String doInBackground(ReceivableBalance... params) {

			try {
				URL url = new URL(Utinity.setUrl("ReceivableBalance", "AddNew"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("Accept", "application/json");
				// setRequestMethod must come before getOutputStream, since the method can no
				// longer change once the connection is open.
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				// setDoOutput(true) is required before getOutputStream, which otherwise throws.
				connection.setDoOutput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// The writer uses the platform default charset, while the reply below is decoded
				// as UTF-8.
				OutputStreamWriter wr= new OutputStreamWriter(connection.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();  

				  // getResponseCode completes the request and blocks until the status line
				  // arrives.
				  int HttpResult =connection.getResponseCode();  
				  // Only exactly 200 counts as success: a 201 or 204 takes the else branch and the
				  // task returns null.
				  if(HttpResult ==HttpURLConnection.HTTP_OK){  
				              BufferedReader br = new BufferedReader(  
				                      new InputStreamReader(connection.getInputStream(),"utf-8"));  
				              String line = null;  
				              while ((line = br.readLine()) != null) {  
				                  // readLine strips line endings and each is re-added as \n, so a
				                  // one-line reply ok comes back as ok followed by a newline, and
				                  // callers comparing the text must allow for it.
				                  sb.append(line + "\n");  
				              }  
				              br.close();  
				              return sb.toString();
				  }else{  
				    // A non-200 status is only logged; control falls through to the final return
				    // null.
				    Log.d("Add new ReceivableBalance", connection.getResponseMessage());  
				  }
			} catch (Exception e) {
				// Any URL or IO failure also ends in null, so a caller cannot tell a network error
				// from a rejected request.
				e.printStackTrace();
			}

			return null;
		}
		
	}
	
	/**
	 * Same request flow as postAddNew, sent to the Update action with params[0] as the Gson body.
	 * It returns the reply text, each line ending in \n, on HTTP 200 and null otherwise. Unlike
	 * postAddNew it logs the outgoing JSON and the reply, and reports exceptions through Log under
	 * the tag error instead of printing a stack trace.
	 */
	public static class postUpdateTask extends AsyncTask<ReceivableBalance, Void, String> {

		@Override
		protected String doInBackground(ReceivableBalance... params) {

			try {
				URL url = new URL(Utinity.setUrl("ReceivableBalance", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// The full serialised record, amounts and CustomerID included, goes to the debug
				// log.
				Log.d("json update ReceivableBalance", ""+json);
				OutputStreamWriter wr= new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();  

				  int HttpResult =con.getResponseCode();  
				  if(HttpResult ==HttpURLConnection.HTTP_OK){  
				              BufferedReader br = new BufferedReader(  
				                      new InputStreamReader(con.getInputStream(),"utf-8"));  
				              String line = null;  
				              while ((line = br.readLine()) != null) {  
				                  sb.append(line + "\n");  
				              }  
				              br.close(); 
				              Log.d("sb", ""+sb.toString());
				              return sb.toString();
				  }else{  
				    Log.d("con update ReceivableBalance", ""+con.getResponseMessage());  
				  }
			} catch (Exception e) {
				// Only the exception's toString is logged here, so its stack trace is not
				// recorded.
				Log.d("error", ""+e.toString());
			}

			return null;
		}
		
	}
	
	/**
	 * Same request shape, sent to the Save action; the caller gets the answer, or null on a failure.
	 */
	public static class postSaveTask extends AsyncTask<ReceivableBalance, Void, String> {

		@Override
		protected String doInBackground(ReceivableBalance... params) {

			try {
				URL url = new URL(Utinity.setUrl("ReceivableBalance", "Save"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json ReceivableBalance", ""+json);
				OutputStreamWriter wr= new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();  

				  int HttpResult =con.getResponseCode();  
				  // As in the other post tasks, any status other than 200 gives null.
				  if(HttpResult ==HttpURLConnection.HTTP_OK){  
				              BufferedReader br = new BufferedReader(  
				                      new InputStreamReader(con.getInputStream(),"utf-8"));  
				              String line = null;  
				              while ((line = br.readLine()) != null) {  
				                  sb.append(line + "\n");  
				              }  
				              br.close(); 
				              Log.d("sb", ""+sb.toString());
				              return sb.toString();
				  }else{  
				    Log.d("con Save ReceivableBalance", ""+con.getResponseMessage());  
				  }
			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}

			return null;
		}
		
	}
	
	/**
	 * Deletes by posting the whole serialised record, so the server receives the same body shape
	 * as for Save and Update. On HTTP 200 the reply text comes back with each line ending in \n;
	 * any other status or exception gives null.
	 */
	public static class postDeleteTask extends AsyncTask<ReceivableBalance, Void, String> {

		@Override
		protected String doInBackground(ReceivableBalance... params) {

			try {
				URL url = new URL(Utinity.setUrl("ReceivableBalance", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json ReceivableBalance", ""+json);
				OutputStreamWriter wr= new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();  

				  int HttpResult =con.getResponseCode();  
				  if(HttpResult ==HttpURLConnection.HTTP_OK){  
				              BufferedReader br = new BufferedReader(  
				                      new InputStreamReader(con.getInputStream(),"utf-8"));  
				              String line = null;  
				              while ((line = br.readLine()) != null) {  
				                  sb.append(line + "\n");  
				              }  
				              br.close(); 
				              Log.d("sb", ""+sb.toString());
				              return sb.toString();
				  }else{  
				    // The response message is logged and control falls through to return null.
				    Log.d("con delete ReceivableBalance", ""+con.getResponseMessage());  
				  }
			} catch (Exception e) {
				Log.d("error", ""+e.toString());
			}

			return null;
		}
		
	}
}
