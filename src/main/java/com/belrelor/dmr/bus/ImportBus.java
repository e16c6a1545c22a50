/*
 * Holds the background tasks that read and write Import records through an HTTP web service. The
 * read tasks GET a JSON array or object and copy its fields into Import objects, reading a JSON
 * null in a numeric field as 0. The write tasks turn an Import into JSON with Gson, POST it, and
 * return the response body only on HTTP 200. Each task catches every exception and logs it, so a
 * caller sees an empty list or null rather than an error. The tasks share no state; each opens its
 * own connection to a URL built by Utinity.setUrl.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Import;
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
 * Has no fields; every task is a static nested class, so it can be created without an ImportBus
 * instance, and as an AsyncTask each instance can be executed once.
 */
public class ImportBus {
	
	/**
	 * Fetches every Import from the service and returns them as a list, which stays empty when the
	 * request or the parsing fails.
	 */
	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<Import>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<Import> doInBackground(Void... params) {
			ArrayList<Import>arr = new ArrayList<Import>();
			try {
				
				URL url = new URL(Utinity.setUrl("import", "GetListArr"));
			
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// Only connection setup is limited to 6000 ms; no read timeout is set, so reading
				// a slow body can hold the background thread.
				con.setConnectTimeout(6000);

				InputStream is = new BufferedInputStream(con.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);

				Log.d("ssssssssssssssssss", s +"");
				// The body must be a JSON array at the top level; anything else throws a
				// JSONException, and the catch then returns the list as it stands.
				JSONArray jsArrAdvance = new JSONArray(s);

				for (int i = 0; i < jsArrAdvance.length(); i++) {
					JSONObject temp = jsArrAdvance.getJSONObject(i);
					Import popImport = new Import();
					
					popImport.setCurrencyID(temp.getString("CurrencyID"));
					popImport.setDeliverer(temp.getString("Deliverer"));
					popImport.setDescription(temp.getString("Description"));
					
					// Android's getString turns a JSON null into the text "null" while getDouble
					// would throw on it, so the text is checked first: {"Discount": null} gives
					// 0.00, and {"Discount": 12.5} reads "12.5", then 12.5.
					if(temp.getString("Discount").equalsIgnoreCase("null")){
						popImport.setDiscount(0.00);
					}else{
						popImport.setDiscount(temp.getDouble("Discount"));	
					}
					if(temp.getString("DiscountAmount").equalsIgnoreCase("null")){
						popImport.setDiscountAmount(0.00);
					}else{
						popImport.setDiscountAmount(temp.getDouble("DiscountAmount"));	
					}
					if(temp.getString("Exrate").equalsIgnoreCase("null")){
						popImport.setExrate(0);
					}else{
						popImport.setExrate(temp.getDouble("Exrate"));
					}
					
					popImport.setImportID(temp.getString("ImportID"));
					// Each date string goes through Utinity.formatDate before it is stored.
					popImport.setImportDate(Utinity.formatDate(temp.getString("ImportDate")));
					popImport.setImportNumber(temp.getString("ImportNumber"));
					popImport.setImportSign(temp.getString("ImportSign"));
					// ImportTypeID, Status and DueDate are read with getInt once the null check
					// passes, so a non-numeric string in one of them still throws and stops the
					// parsing.
					if(temp.getString("ImportTypeID").equalsIgnoreCase("null")){
						popImport.setImportTypeID(0);
					}else{
						 popImport.setImportTypeID(temp.getInt("ImportTypeID"));
					}
					popImport.setInvoiceDate(Utinity.formatDate(temp.getString("InvoiceDate")));		
					// InvoiceNumber is filled from the "InvoiceNumber" key.
					popImport.setInvoiceNumber(temp.getString("InvoiceNumber"));		
					popImport.setNote(temp.getString("Note"));
					popImport.setObjectAddress(temp.getString("ObjectAddress"));
					popImport.setObjectID(temp.getString("ObjectID"));
					popImport.setObjectName(temp.getString("ObjectName"));
					popImport.setObjectTaxCode(temp.getString("ObjectTaxCode"));
					popImport.setOrderID(temp.getString("OrderID"));
					popImport.setPaymentMethod(temp.getString("PaymentMethod"));
					popImport.setRootID(temp.getString("RootID"));
					popImport.setSeriNumber(temp.getString("SeriNumber"));
					
					if(temp.getString("Status").equalsIgnoreCase("null")){
						popImport.setStatus(0);
					}else{
						popImport.setStatus(temp.getInt("Status"));
					}
					// StatusPayment has no null check, so a JSON null here throws and ends the
					// loop at this record.
					popImport.setStatusPayment(temp.getBoolean("StatusPayment"));
					popImport.setUserID(temp.getString("UserID"));
					
					// A JSON null reads as 0; the getString call still throws if the key is absent.
					if(temp.getString("DueDate").equalsIgnoreCase("null")){
						popImport.setDueDate(0);
					}else{
						popImport.setDueDate(temp.getInt("DueDate"));
					}
					popImport.setUpdateTime(Utinity.formatDate(temp.getString("UpdateTime")));
					// A record is added only after all its fields are read, so a throw partway
					// through drops that record and every record after it, but keeps those already
					// added.
					arr.add(popImport);

				}
			
			} catch (Exception e) {
				// Any failure (network, timeout, JSON) ends up here; the list is still returned,
				// not null.
				Log.d("Error", e.toString()+"");
				
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Import> result) {
			// Does nothing beyond super, so the result reaches callers only through
			// AsyncTask.get() or a subclass that overrides this method.
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Lists the Imports for one month and year: params[0] is the month and params[1] the year,
	 * added to the query string as given, and the import type is always sent as 1.
	 */
	public static class getListArrByMonthYearTask extends AsyncTask<String, Void, ArrayList<Import>>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<Import> doInBackground(String... params) {
			ArrayList<Import>arr = new ArrayList<Import>();
			try {
				
				// Unlike the other query tasks, the params are not passed through
				// Utinity.relaySpace; with fewer than two params the index throws and the task
				// returns an empty list.
				URL url = new URL(Utinity.setUrl("Import", "getListByMonth_Year?month="+ params[0] +"&year="+ params[1] +"&importTypeID=1"));
			
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);

				InputStream is = new BufferedInputStream(con.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);

				Log.d("ssssssssssssssss", s +"");
				JSONArray jsArrAdvance = new JSONArray(s);

				// The field mapping matches the one in getListArrTask and getItemByKey, so a
				// change to how a field is read has to be made in all three.
				for (int i = 0; i < jsArrAdvance.length(); i++) {
					JSONObject temp = jsArrAdvance.getJSONObject(i);
					Import popImport = new Import();
					
					popImport.setCurrencyID(temp.getString("CurrencyID"));
					popImport.setDeliverer(temp.getString("Deliverer"));
					popImport.setDescription(temp.getString("Description"));
					
					if(temp.getString("Discount").equalsIgnoreCase("null")){
						popImport.setDiscount(0.00);
					}else{
						popImport.setDiscount(temp.getDouble("Discount"));	
					}
					if(temp.getString("DiscountAmount").equalsIgnoreCase("null")){
						popImport.setDiscountAmount(0.00);
					}else{
						popImport.setDiscountAmount(temp.getDouble("DiscountAmount"));	
					}
					if(temp.getString("Exrate").equalsIgnoreCase("null")){
						popImport.setExrate(0);
					}else{
						popImport.setExrate(temp.getDouble("Exrate"));
					}
					
					popImport.setImportID(temp.getString("ImportID"));
					popImport.setImportDate(Utinity.formatDate(temp.getString("ImportDate")));
					popImport.setImportNumber(temp.getString("ImportNumber"));
					popImport.setImportSign(temp.getString("ImportSign"));
					if(temp.getString("ImportTypeID").equalsIgnoreCase("null")){
						popImport.setImportTypeID(0);
					}else{
						 popImport.setImportTypeID(temp.getInt("ImportTypeID"));
					}
					popImport.setInvoiceDate(Utinity.formatDate(temp.getString("InvoiceDate")));		
					popImport.setInvoiceNumber(temp.getString("InvoiceNumber"));		
					popImport.setNote(temp.getString("Note"));
					popImport.setObjectAddress(temp.getString("ObjectAddress"));
					popImport.setObjectID(temp.getString("ObjectID"));
					popImport.setObjectName(temp.getString("ObjectName"));
					popImport.setObjectTaxCode(temp.getString("ObjectTaxCode"));
					popImport.setOrderID(temp.getString("OrderID"));
					popImport.setPaymentMethod(temp.getString("PaymentMethod"));
					popImport.setRootID(temp.getString("RootID"));
					popImport.setSeriNumber(temp.getString("SeriNumber"));
					
					if(temp.getString("Status").equalsIgnoreCase("null")){
						popImport.setStatus(0);
					}else{
						popImport.setStatus(temp.getInt("Status"));
					}
					popImport.setStatusPayment(temp.getBoolean("StatusPayment"));
					popImport.setUserID(temp.getString("UserID"));
					
					if(temp.getString("DueDate").equalsIgnoreCase("null")){
						popImport.setDueDate(0);
					}else{
						popImport.setDueDate(temp.getInt("DueDate"));
					}
					popImport.setUpdateTime(Utinity.formatDate(temp.getString("UpdateTime")));
					arr.add(popImport);

				}
			
			} catch (Exception e) {
				// Failures are printed as a stack trace instead of logged, and the records parsed
				// so far are still returned.
				e.printStackTrace();
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Import> result) {
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Asks the service for the next import number for a month (params[0]) and year (params[1]),
	 * with the type fixed at 1, and returns the raw body as text without parsing it.
	 */
	public static class getNewNumber extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Stays null if any step below throws, so null is what a caller gets on failure.
			String s = null;
			try {
				URL url = new URL(Utinity.setUrl("Import", "GetNewImportNumber?month="+ Utinity.relaySpace(params[0]) +"&year="+ Utinity.relaySpace(params[1]) +"&importTypeID=1"));
				HttpURLConnection con =(HttpURLConnection) url.openConnection();

				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				s = Utinity.convertStreamToUTF8String(is);
		
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
	}

	/**
	 * Loads one Import by the key in params[0], which is given to setUrl as a third argument
	 * instead of as a query string.
	 */
	public static class getItemByKey extends AsyncTask<String, Void, Import>{
	
		@Override
		protected Import doInBackground(String... params) {
			
			// Built before the request so the success path can fill it in; both the "null" answer
			// and any exception replace it with null, so a caller cannot tell "not found" from a
			// failure.
			Import popImport = new Import();
		
			try { 
				URL url = new URL(Utinity.setUrl("Import", "GetItemByKey", Utinity.relaySpace(params[0])));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				Log.d("json get Import", s +"");
				// the service answers the literal "null" when no item matches the key
				if(s.equals("null")){
					popImport = null;
				}else{
					// Any other body must be a single JSON object; a parse error falls to the
					// catch, which returns null.
					JSONObject temp = new JSONObject(s);

					popImport.setCurrencyID(temp.getString("CurrencyID"));
					popImport.setDeliverer(temp.getString("Deliverer"));
					popImport.setDescription(temp.getString("Description"));
					
					if(temp.getString("Discount").equalsIgnoreCase("null")){
						popImport.setDiscount(0.00);
					}else{
						popImport.setDiscount(temp.getDouble("Discount"));	
					}
					if(temp.getString("DiscountAmount").equalsIgnoreCase("null")){
						popImport.setDiscountAmount(0.00);
					}else{
						popImport.setDiscountAmount(temp.getDouble("DiscountAmount"));	
					}
					if(temp.getString("Exrate").equalsIgnoreCase("null")){
						popImport.setExrate(0);
					}else{
						popImport.setExrate(temp.getDouble("Exrate"));
					}
					
					popImport.setImportID(temp.getString("ImportID"));
					popImport.setImportDate(Utinity.formatDate(temp.getString("ImportDate")));
					popImport.setImportNumber(temp.getString("ImportNumber"));
					popImport.setImportSign(temp.getString("ImportSign"));
					if(temp.getString("ImportTypeID").equalsIgnoreCase("null")){
						popImport.setImportTypeID(0);
					}else{
						 popImport.setImportTypeID(temp.getInt("ImportTypeID"));
					}
					popImport.setInvoiceDate(Utinity.formatDate(temp.getString("InvoiceDate")));		
					popImport.setInvoiceNumber(temp.getString("InvoiceNumber"));		
					popImport.setNote(temp.getString("Note"));
					popImport.setObjectAddress(temp.getString("ObjectAddress"));
					popImport.setObjectID(temp.getString("ObjectID"));
					popImport.setObjectName(temp.getString("ObjectName"));
					popImport.setObjectTaxCode(temp.getString("ObjectTaxCode"));
					popImport.setOrderID(temp.getString("OrderID"));
					popImport.setPaymentMethod(temp.getString("PaymentMethod"));
					popImport.setRootID(temp.getString("RootID"));
					popImport.setSeriNumber(temp.getString("SeriNumber"));
					
					if(temp.getString("Status").equalsIgnoreCase("null")){
						popImport.setStatus(0);
					}else{
						popImport.setStatus(temp.getInt("Status"));
					}
					popImport.setStatusPayment(temp.getBoolean("StatusPayment"));
					popImport.setUserID(temp.getString("UserID"));
					
					if(temp.getString("DueDate").equalsIgnoreCase("null")){
						popImport.setDueDate(0);
					}else{
						popImport.setDueDate(temp.getInt("DueDate"));
					}
					popImport.setUpdateTime(Utinity.formatDate(temp.getString("UpdateTime")));
				}	
			} catch (Exception e) {
				e.printStackTrace();
				// Drops the partly filled object so that callers never get an Import with only
				// some of its fields set.
				popImport = null;
			}
			
			return popImport;
		}

		@Override
		protected void onPostExecute(Import result) {
			super.onPostExecute(result);
		}
		
		
	}
	
	
	/**
	 * Posts a status change with ID and status in the query string and no body; returns the answer,
	 * or null on a failure.
	 */
	public static class postUpdateImportStatusTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			try {
				// ID and status are sent in the query string; no body is written and setDoOutput
				// is never called.
				URL url = new URL(Utinity.setUrl("Import", "UpdateStatus?ID="+ Utinity.relaySpace(params[0]) +"&status="+ Utinity.relaySpace(params[1])));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				
				con.setRequestProperty("Content-Type", "text/json");
				// The method has to be set before getInputStream, which opens the connection;
				// after that, setRequestMethod throws.
				con.setRequestMethod("POST");

				con.setDoInput(true);
				con.setConnectTimeout(6000);
				// An error status of 400 or above makes getInputStream throw, so those answers
				// also come back as null.
				InputStream is = new BufferedInputStream(con.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				Log.d("asdasdasdasdasdasd", s +"");
				return s;
				
				
			} catch (Exception e) {
				Log.d("error post", e.toString()+"");
			}
			return null;
		}

	}
	
	/**
	 * Saves an Import by posting it as JSON; returns the body on HTTP 200, or null on any other
	 * status or on an exception.
	 */
	public static class postSaveImportTask extends AsyncTask<Import, Void, String>{

		@Override
		protected String doInBackground(Import... params) {
			try {

				URL url = new URL(Utinity.setUrl("Import", "Save"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				// Needed before getOutputStream, which throws ProtocolException when output is not
				// enabled.
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String data = gson.toJson(params[0]);

				// The writer uses the platform default charset, which is UTF-8 on Android, and is
				// flushed but not closed before the response is read.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(data);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// Reading the response code completes the request; only exactly 200 counts as
				// success, so a 201 or 204 also gives null.
				int HttpResult = con.getResponseCode();
				if(HttpResult == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null){
						// Each line gets a "\n" added, so a body "abc" comes back as "abc\n" and
						// callers that compare the text have to trim it.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				}else{
					Log.d("con save Import", con.getResponseMessage()+"");
				}

			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}
		
		

	}
	
	/**
	 * Deletes the Import in params[0] by posting it as JSON; it returns nothing, so success or
	 * failure shows only in the log.
	 */
	public static class postDeleteImportTask extends AsyncTask<Import, Void, Void>{

		@Override
		protected Void doInBackground(Import... params) {
			try {

				URL url = new URL(Utinity.setUrl("Import", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String data = gson.toJson(params[0]);
				Log.d("json", data+"");

				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(data);
				wr.flush();

				// The body is read only to be logged and is then thrown away.
				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				if(HttpResult == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
				}else{
					Log.d("con delete Import", con.getResponseMessage()+"");
				}

			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}
		

	}
	
	/**
	 * Adds a new Import by posting it as JSON; it returns the server's answer, or null when the
	 * add failed.
	 */
	public static class postAddNewImportTask extends AsyncTask<Import, Void, String>{

		@Override
		protected String doInBackground(Import... params) {
			try {
				// Posts to the "AddNew" action; the request is set up like the Save and Update
				// tasks, and only the action differs.
				URL url = new URL(Utinity.setUrl("import", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson	gson = new Gson();
				String data = gson.toJson(params[0]);				
				Log.d("json", data+"");
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(data);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// As with Save, only exactly 200 returns the body, with "\n" after each line; any
				// other status is logged and gives null.
				int HttpResult = con.getResponseCode();
				if(HttpResult == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				}else{
					Log.d("con new Import", con.getResponseMessage()+"");
				}

			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}
		
		
	}
	
	/**
	 * Posts the full Import as JSON to replace the stored one; it returns the server's answer, or
	 * null when the update failed.
	 */
	public static class postUpdateImportTask extends AsyncTask<Import, Void, String>{

		@Override
		protected String doInBackground(Import... params) {
			try {
				// Sends the whole serialized Import, so any field left unset on the object is
				// posted with Gson's default form for it.
				URL url = new URL(Utinity.setUrl("Import", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String data = gson.toJson(params[0]);				
				Log.d("json update Import", data +"");
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(data);
				wr.flush();		

				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				// A status other than 200 is logged along with its message and leads to the null
				// return below.
				if(HttpResult == HttpURLConnection.HTTP_OK){
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(),"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				}else{
					Log.d("con update Import", con.getResponseMessage()+"");
				}

			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}
		
		
	}
	
	
	
	
}
