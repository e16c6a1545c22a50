/*
 * Nested AsyncTask subclasses that exchange DiscountPolicyDetail records with a web service, one
 * task per server action, each URL built by Utinity.setUrl from the "DiscountPolicyDetail"
 * controller and an action name. The add, delete, save and update tasks serialize their first
 * argument with Gson, POST it as JSON, log the reply body on HTTP 200 or the status message
 * otherwise, and return nothing. The two list tasks and the single-item task read JSON replies and
 * build records from the same six fields, mapping a DiscountRate of "null" text to 0.0. The tasks
 * share no state, and errors are caught and logged, so callers get nothing, an empty or partial
 * list, or null instead of an exception.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicyDetail;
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

public class DiscountPolicyDetailBus {
	
	// new add
	public static class postAddNewDiscountPolicyDetailTask extends AsyncTask<DiscountPolicyDetail, Void, Void>{
		/**
		 * Only params[0] is sent and extra arguments are ignored; calling with no argument throws
		 * ArrayIndexOutOfBoundsException, which the catch below logs.
		 */
		protected Void doInBackground(DiscountPolicyDetail... params) {
			try{
				// preparing to send post request
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "AddNew"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				// getOutputStream on an HttpURLConnection throws ProtocolException unless doOutput
				// is true, so this must come before writing the body.
				con.setDoOutput(true);
				con.setDoInput(true);
				
				// sending
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// No charset is given, so the JSON text is encoded with the platform default
				// charset.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				// The flush pushes the buffered JSON into the connection stream before
				// getResponseCode sends the request and waits for the reply.
				wr.flush();
				
				// recieve response
				StringBuilder sb = new StringBuilder();
				String line = "";
				// Only exactly 200 is treated as success; any other status, including other 2xx
				// codes, goes to the else branch and only the status message is logged.
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line = br.readLine()) != null){
						// Each line gets a newline appended, so a one-line body "ok" is logged as
						// "ok\n".
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}else{
					Log.d("con new DiscountPolicyDetail", "" + con.getResponseMessage());
				}
				
			}catch(Exception e){
				// Bad URLs, I/O failures and a missing argument all end here; the task still
				// returns null, so completion does not tell a caller whether the server accepted
				// the record.
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	
	// delete
	public static class postDeleteDiscountPolicyDetailTask extends AsyncTask<DiscountPolicyDetail, Void, Void>{
		/**
		 * Same request flow as the add task, but sent to the "Delete" action.
		 */
		protected Void doInBackground(DiscountPolicyDetail... params) {
			try{
				// preparing to send post request
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "Delete"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				
				// sending
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// The full outgoing JSON is logged before it is sent.
				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				
				// recieve response
				StringBuilder sb = new StringBuilder();
				String line = "";
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}else{
					Log.d("con delete DiscountPolicyDetail", "" + con.getResponseMessage());
				}
				
			}catch(Exception e){
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	
	// save
	public static class postSaveDiscountPolicyDetailTask extends AsyncTask<DiscountPolicyDetail, Void, Void>{
		/**
		 * Same request flow as the add task, sent to the "Save" action.
		 */
		protected Void doInBackground(DiscountPolicyDetail... params) {
			try{
				// preparing to send post request
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "Save"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				
				// sending
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				
				// recieve response
				StringBuilder sb = new StringBuilder();
				String line = "";
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}else{
					Log.d("con save DiscountPolicyDetail", "" + con.getResponseMessage());
				}
				
			}catch(Exception e){
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	
	// update
	public static class postUpdateDiscountPolicyDetail extends AsyncTask<DiscountPolicyDetail, Void, Void>{
		/**
		 * Same request flow as the add task, sent to the "Update" action, with the outgoing JSON
		 * logged first.
		 */
		protected Void doInBackground(DiscountPolicyDetail... params) {
			try{
				// preparing to send post request
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "Update"));
				HttpURLConnection con = (HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				
				// sending
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json update DiscountPolicyDetail", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				
				// recieve response
				StringBuilder sb = new StringBuilder();
				String line = "";
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}else{
					Log.d("con update DiscountPolicyDetail", "" + con.getResponseMessage());
				}
				
			}catch(Exception e){
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}
	
	// get all list
	public static class geListtDiscountPolicyDetail extends AsyncTask<Void, Void, ArrayList<DiscountPolicyDetail>>{
		protected ArrayList<DiscountPolicyDetail> doInBackground(Void... params) {
			// The list is created outside the try, so a failure partway through returns what was
			// already parsed: if the third element is malformed, the first two are returned.
			ArrayList<DiscountPolicyDetail> arr = new ArrayList<DiscountPolicyDetail>();
			try{
				// No request method is set, so HttpURLConnection sends a GET.
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				// 6000 ms bounds only the time to connect.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				// The reply must be a top-level JSON array; anything else throws JSONException and
				// leaves the list empty.
				JSONArray jsonArray = new JSONArray(s);
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DiscountPolicyDetail d = new DiscountPolicyDetail();
					d.setDiscountPolicyID(jsonObject.getString("DiscountPolicyID"));
					// org.json's getString turns a JSON null into the text "null", so
					// {"DiscountRate":null} gives 0.0 while {"DiscountRate":5} gives 5.0; a
					// missing key throws and stops the loop.
					if (jsonObject.getString("DiscountRate").equalsIgnoreCase("null")){
						d.setDiscountRate(0.0);
					}else{
						d.setDiscountRate(jsonObject.getDouble("DiscountRate"));
					}
					// With getString, a JSON null Note, ProductID or UserID is stored as the text
					// "null", not as a Java null.
					d.setNote(jsonObject.getString("Note"));
					d.setProductID(jsonObject.getString("ProductID"));
					d.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
					d.setUserID(jsonObject.getString("UserID"));
					arr.add(d);
				}
			}catch(Exception e){
				Log.d("Error", "" + e.toString());
			}
			return arr;
		}
		
		/**
		 * Adds no behaviour beyond the superclass; the list reaches callers through the task's
		 * result.
		 */
		protected void onPostExecute(ArrayList<DiscountPolicyDetail> result) {
			super.onPostExecute(result);
		}
	}
	
	// get by discount policy id
	public static class getListByDiscountPolicyID extends AsyncTask<String, Void, ArrayList<DiscountPolicyDetail>>{
		protected ArrayList<DiscountPolicyDetail> doInBackground(String... params) {
			ArrayList<DiscountPolicyDetail> arr = new ArrayList<DiscountPolicyDetail>();
			try{
				// The policy id passes through Utinity.relaySpace and is appended as the
				// discountPolicyID query value, so params[0] must be present.
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "GetListByDiscountPolicyID?discountPolicyID=" + Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				JSONArray jsonArray = new JSONArray(s);
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DiscountPolicyDetail d = new DiscountPolicyDetail();
					d.setDiscountPolicyID(jsonObject.getString("DiscountPolicyID"));
					if (jsonObject.getString("DiscountRate").equalsIgnoreCase("null")){
						d.setDiscountRate(0.0);
					}else{
						d.setDiscountRate(jsonObject.getDouble("DiscountRate"));
					}
					d.setNote(jsonObject.getString("Note"));
					d.setProductID(jsonObject.getString("ProductID"));
					d.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
					d.setUserID(jsonObject.getString("UserID"));
					arr.add(d);
				}
			}catch(Exception e){
				Log.d("Error", "" + e.toString());
			}
			return arr;
		}
		
		protected void onPostExecute(ArrayList<DiscountPolicyDetail> result) {
			super.onPostExecute(result);
		}
	}
	
	// get item
	public static class GetItemByPolicyTimeproductIdpolicyTime extends AsyncTask<String, Void, DiscountPolicyDetail>{
		protected DiscountPolicyDetail doInBackground(String... params) {
			// Three outcomes: a filled record, null when the body is exactly "null", or null after
			// an exception.
			DiscountPolicyDetail d = new DiscountPolicyDetail();
			try{
				// Two arguments are required: params[0] is the product id and params[1] the policy
				// time, each passed through Utinity.relaySpace.
				URL url = new URL(Utinity.setUrl("DiscountPolicyDetail", "GetItemByPolicyTime?productID=" + Utinity.relaySpace(params[0]) + "&policyTime=" + Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				Log.d("DiscountPolicyDetail", s);
				// The check is exact and case-sensitive, unlike the DiscountRate check; any other
				// body is parsed as a single JSON object.
				if (!s.equals("null")){
					JSONObject jsonObject = new JSONObject(s);
					d.setDiscountPolicyID(jsonObject.getString("DiscountPolicyID"));
					if (jsonObject.getString("DiscountRate").equalsIgnoreCase("null")){
						d.setDiscountRate(0.0);
					}else{
						d.setDiscountRate(jsonObject.getDouble("DiscountRate"));
					}
					d.setNote(jsonObject.getString("Note"));
					d.setProductID(jsonObject.getString("ProductID"));
					d.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
					d.setUserID(jsonObject.getString("UserID"));
				}else{
					d = null;
				}
			}catch(Exception e){
				Log.d("DiscountPolicyDetail error", "" + e.toString());
				// The null return leaves the method at once, so a record filled only partly before
				// the exception is dropped.
				try{
					return null;
				}catch (Exception f) {
				}
			}
			return d;
		}
		
		/**
		 * Adds no behaviour beyond the superclass; the record or null reaches callers through the
		 * task's result.
		 */
		protected void onPostExecute(DiscountPolicyDetail result) {
			super.onPostExecute(result);
		}
	}
}
