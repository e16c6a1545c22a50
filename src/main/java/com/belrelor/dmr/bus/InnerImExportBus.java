/*
 * Fetches and changes inner import/export records on a web service through one AsyncTask subclass
 * per call, each of which opens its own HttpURLConnection in doInBackground to an address built by
 * Utinity.setUrl. The read tasks turn JSON replies into InnerImExport objects through
 * parseJsonObject. The write tasks serialize one InnerImExport with Gson and POST it as the
 * request body. The tasks share no state. Each task catches its own exceptions and logs them, then
 * returns null, or an empty or partly filled list for the list tasks.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.InnerImExport;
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

public class InnerImExportBus {
	
	/**
	 * Copies one server record into a new InnerImExport. Each key is read with getString or a
	 * typed getter, so a missing key throws JSONException to the caller. ExRate, InnerImExTypeID
	 * and Status are checked for null before the numeric read. Text fields take a JSON null as the
	 * literal text "null". Date and UpdateTime go through Utinity.formatDate.
	 */
	public static InnerImExport parseJsonObject(JSONObject object) throws JSONException{
		InnerImExport obj = new InnerImExport();
		obj.setCurrencyID(object.getString("CurrencyID"));
		obj.setDate(Utinity.formatDate(object.getString("Date")));
		obj.setDeliverer(object.getString("Deliverer"));
		obj.setDescription(object.getString("Description"));
		obj.setDoccument(object.getString("Doccument"));
		// org.json's getString gives "null" for JSON null, and so does the string "null", so both
		// become 0.0 here. A value of "2.5" or 2.5 reaches getDouble and becomes 2.5.
		if(object.getString("ExRate").equalsIgnoreCase("null")){
			obj.setExRate(0.0);
		}else {
			obj.setExRate(object.getDouble("ExRate"));
		}
		obj.setID(object.getString("ID"));
		// A missing type ID becomes 0, and so does a null status below. A non-numeric text such as
		// "abc" makes getInt throw and aborts the whole parse.
		if(object.getString("InnerImExTypeID").equalsIgnoreCase("null")){
			obj.setInnerImExTypeID(0);
		}else {
			obj.setInnerImExTypeID(object.getInt("InnerImExTypeID"));
		}
		obj.setNumber(object.getString("Number"));
		obj.setObjectAddress(object.getString("ObjectAddress"));
		obj.setObjectID(object.getString("ObjectID"));
		obj.setObjectName(object.getString("ObjectName"));
		obj.setRootID(object.getString("RootID"));
		obj.setSign(object.getString("Sign"));
		if(object.getString("Status").equalsIgnoreCase("null")){
			obj.setStatus(0);
		}else {
			obj.setStatus(object.getInt("Status"));
		}
		obj.setUserID(object.getString("UserID"));
		obj.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
		return obj;
	}
	
	//------------------------------------------------------------
	//getNewNumber
	//------------------------------------------------------------
	public static class getNewNumber extends AsyncTask<String, Void, String>{

		/**
		 * params[0] is the month and params[1] the year, each passed through Utinity.relaySpace
		 * before going into the query string. The type ID is fixed at 1. Returns the raw reply
		 * text, or null if building the URL, connecting or reading fails. Only a connect timeout
		 * of 6000 ms is set; reading has none.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "GetNewInnerImExportNumber?month="+Utinity.relaySpace(params[0])+"&year="+Utinity.relaySpace(params[1])+"&InnerImExTypeID=1"));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				result = Utinity.convertStreamToUTF8String(is);
			}
			catch(Exception e){ e.printStackTrace(); }
				return result;
		}
		
		/**
		 * Adds nothing to the base behavior. The string is only available through the task itself,
		 * for example via get().
		 */
		protected void onPostExecute(String result){
			super.onPostExecute(result);
		}	
	}
	
	//------------------------------------------------------------
	//post New InnerImExport
	//------------------------------------------------------------
	public static class postAddNewInnerImExportTask extends AsyncTask<InnerImExport, Void, String>{

		/**
		 * Sends only arg0[0]; extra arguments are ignored. An empty call throws
		 * ArrayIndexOutOfBoundsException inside the try, so the method returns null. Returns the
		 * reply body on HTTP 200 and null otherwise. No timeouts are set on this connection.
		 */
		@Override
		protected String doInBackground(InnerImExport... arg0) {
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "AddNew"));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(arg0[0]);
				Log.d("json", "" + json);
				// The writer uses the platform default charset, while the reply is read explicitly
				// as UTF-8.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); 
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();
			    // Reading the status code is what completes the request. The body is read only on
			    // 200, logged and returned.
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			    	BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8")); 
			        String line = null;
			        while ((line = br.readLine()) != null) {
			        	// Each line gets "\n" appended, so a one-line reply "15" comes back as
			        	// "15\n". Callers comparing or parsing it must allow for that.
			        	sb.append(line + "\n");
			        }
			        br.close();
			        Log.d("sb", "" + sb.toString());
			        return sb.toString();
			    }
			    else{
			    	Log.d("con new InnerImExport", "" + con.getResponseMessage());
			    }
			}
			catch(Exception e)
			{
				Log.d("error", "" + e.toString());
			}
			return null;
		}		
	}
	
	//------------------------------------------------------------
	//post Delete InnerImExport
	//------------------------------------------------------------
	public static class postDeleteInnerImExportTask extends AsyncTask<InnerImExport, Void, Void>{

		/**
		 * Same request shape as the add task, sent to Delete. The reply body is read and logged
		 * but discarded, and the result is always null. The caller therefore cannot tell success
		 * from failure.
		 */
		@Override
		protected Void doInBackground(InnerImExport... arg0) {
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "Delete"));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(arg0[0]);
				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); 
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			    	BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8")); 
			        String line = null;
			        while ((line = br.readLine()) != null) {
			        	sb.append(line + "\n");
			        }
			        br.close();
			        Log.d("sb", "" + sb.toString());
			    }
			    else{
			    	Log.d("con delete InnerImExport", "" + con.getResponseMessage());
			    }
			}
			catch(Exception e)
			{
				Log.d("error", "" + e.toString());
			}
			return null;
		}		
	}
	
	//------------------------------------------------------------
	//post Save InnerImExport
	//------------------------------------------------------------
	public static class postSaveInnerImExportTask extends AsyncTask<InnerImExport, Void, Void>{

		/**
		 * Posts the Gson form of arg0[0] to Save. Unlike add, delete and update, it does not log
		 * the outgoing JSON. The result is always null whatever the status code.
		 */
		@Override
		protected Void doInBackground(InnerImExport... arg0) {
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "Save"));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(arg0[0]);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); 
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			    	BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8")); 
			        String line = null;
			        while ((line = br.readLine()) != null) {
			        	sb.append(line + "\n");
			        }
			        br.close();
			        Log.d("sb", "" + sb.toString());
			    }
			    else{
			    	Log.d("con save InnerImExport", "" + con.getResponseMessage());
			    }
			}
			catch(Exception e)
			{
				Log.d("error", "" + e.toString());
			}
			return null;
		}		
	}
	
	
	//------------------------------------------------------------
	//post Update InnerImExport
	//------------------------------------------------------------
	public static class postUpdateInnerImExportTask extends AsyncTask<InnerImExport, Void, Void>{

		/**
		 * Posts arg0[0] to Update and logs the JSON first under its own tag. A non-200 status only
		 * logs the response message, and the return value is always null.
		 */
		@Override
		protected Void doInBackground(InnerImExport... arg0) {
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "Update"));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(arg0[0]);
				Log.d("json update InnerImExport", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); 
			    wr.write(json);
			    wr.flush();
			    StringBuilder sb = new StringBuilder();
			    int HttpResult = con.getResponseCode(); 
			    if (HttpResult == HttpURLConnection.HTTP_OK) { 
			    	BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8")); 
			        String line = null;
			        while ((line = br.readLine()) != null) {
			        	sb.append(line + "\n");
			        }
			        br.close();
			        Log.d("sb", "" + sb.toString());
			    }
			    else{
			    	Log.d("con update InnerImExport", "" + con.getResponseMessage());
			    }
			}
			catch(Exception e)
			{
				Log.d("error", "" + e.toString());
			}
			return null;
		}		
	}
	
	
	//------------------------------------------------------------
	//post Update Status InnerImExport
	//------------------------------------------------------------
	public static class postUpdateInnerImExportStatusTask extends AsyncTask<String, Void, String>{

		/**
		 * arg0[0] is the record ID and arg0[1] the new status, both carried in the query string
		 * after relaySpace. No body is written and doOutput is never enabled, so the Content-Type
		 * header describes no content.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "UpdateStatus?ID="+Utinity.relaySpace(arg0[0])+"&status=" + Utinity.relaySpace(arg0[1])));
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setRequestProperty("Content-Type", "text/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);
				con.setConnectTimeout(6000);
			    // getInputStream is what sends the POST here. The reply is returned; null on a failure.
			    InputStream is = new BufferedInputStream(con.getInputStream());
			    String result = Utinity.convertStreamToUTF8String(is);
			    Log.d("asdasdasdasdasdasd", "" + result);
			    return result;
			}
			catch(Exception e)
			{
				Log.d("error post", "" + e.toString());
			}
			return null;
		}		
	}
	
	//------------------------------------------------------------
		//getItemByKey
		//------------------------------------------------------------
		public static class getItemByKey extends AsyncTask<String, Void, InnerImExport>{
			/**
			 * params[0] is the key, given to the three-argument form of Utinity.setUrl. Returns
			 * null in two cases: when the service replies with the exact text "null", meaning no
			 * record, and when any step throws, including a parse failure from parseJsonObject.
			 */
			@Override
			protected InnerImExport doInBackground(String... params) {
				InnerImExport obj = null;
				new InnerImExport();
					try{
						URL uri = new URL(Utinity.setUrl("InnerImExport", "GetItemByKey", Utinity.relaySpace(params[0])));	
						HttpURLConnection con = (HttpURLConnection)uri.openConnection();
						con.setDoInput(true);
						con.setConnectTimeout(6000);
						InputStream in = new BufferedInputStream(con.getInputStream());
						String json = Utinity.convertStreamToUTF8String(in);
						Log.d("json get InnerImExport", "" + json);
						// The comparison is exact, so a reply such as "null\n" or " null" would
						// reach the JSONObject constructor and fail there, again leaving obj null.
						if(!json.equals("null")){
							JSONObject object = new JSONObject(json);
							obj = parseJsonObject(object);
						}
					}catch(Exception e){e.printStackTrace();}
					return obj;
			}
			protected void onPostExecute(InnerImExport result){
				super.onPostExecute(result);
					
			}
		}
	
	//------------------------------------------------------------
	//getListArr:
	//------------------------------------------------------------
	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<InnerImExport>>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Always returns a list, never null. The loop adds records one at a time, so if the third
		 * object lacks a key, the exception stops the loop and the list keeps the first two. A
		 * reply that is not a JSON array yields an empty list.
		 */
		@Override
		protected ArrayList<InnerImExport> doInBackground(Void... arg0) {
			ArrayList<InnerImExport> arr = new ArrayList<InnerImExport>();
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport","GetListArr"));	
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				JSONArray array = new JSONArray(json);
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);					
					arr.add(parseJsonObject(object));
			     }
			}catch(Exception e){
				Log.d("Error", "" + e.toString());
			}
			return arr;
		}
		
		/**
		 * Passes the list on unchanged; no UI work happens here.
		 */
		protected void onPostExecute(ArrayList<InnerImExport> result){
				super.onPostExecute(result);
				
			}	
	}
	
	//------------------------------------------------------------
	//getListArr by month & year:
	//------------------------------------------------------------
	public static class getListArrByMonthYearTask extends AsyncTask<String, Void, ArrayList<InnerImExport>>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * params[0] and params[1] are the month and year, placed in the query string as given,
		 * without relaySpace. The type ID is fixed at 1, as in getNewNumber. Like getListArrTask,
		 * this returns the records parsed before any failure, and an empty list when nothing could
		 * be read.
		 */
		@Override
		protected ArrayList<InnerImExport> doInBackground(String... params) {
			ArrayList<InnerImExport> arr = new ArrayList<InnerImExport>();
			try{
				URL uri = new URL(Utinity.setUrl("InnerImExport", "getListByMonth_Year?month="+ params[0] +"&year=" + params[1] + "&InnerImExTypeID=1"));	
				HttpURLConnection con = (HttpURLConnection)uri.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("ssssssssssssssss", "" + json);
				JSONArray array = new JSONArray(json);
					
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						
						arr.add(parseJsonObject(object));
				     }
			}catch(Exception e){e.printStackTrace();}
			return arr;
		}
			
		protected void onPostExecute(ArrayList<InnerImExport> result){
				super.onPostExecute(result);
		}	
	}
}
