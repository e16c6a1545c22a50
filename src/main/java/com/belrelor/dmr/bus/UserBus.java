/*
 * Runs each user-related HTTP call to the backend in its own AsyncTask, so the network work
 * happens in doInBackground off the caller's thread. The read tasks send GET requests to addresses
 * built by Utinity.setUrl and either return the raw body or map its JSON onto User objects. The
 * three post tasks serialise one User with Gson and POST it. Tasks share no state, and each
 * exception in the request code is caught and logged, so failures surface as a null, a default
 * User or a shorter list instead of propagating.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.User;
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

public class UserBus {
	/**
	 * Returns the body fetched for the key in params[0]; calling with no parameters throws inside
	 * the try and yields null.
	 */
	public static class getPassTast extends AsyncTask<String, Void, String>{
		/**
		 * Stays null unless the read succeeds, and that null is what the task returns on failure.
		 */
		String json;
		@Override
		protected String doInBackground(String... params) {
			try{
				URL url=new URL(Utinity.setUrl("user", "getPassByKey", params[0]));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setDoInput(true);
				// Only the connect phase is limited, to 6000 ms; no read timeout is set.
				con.setConnectTimeout(6000);
				InputStream in=new BufferedInputStream(con.getInputStream());
			    json=Utinity.convertStreamToUTF8String(in);
			    Log.d("json pass", "received");
			}
			catch(Exception ex){
				Log.d("error passs","" + ex.toString());
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Maps one user's JSON object onto a User; the User exists before the request, so the result
	 * is never null.
	 */
	public static class getItemByKeyTask extends AsyncTask<String, Void, User>{
		@Override
		protected User doInBackground(String... params) {
			User u=new User();
			try{
				URL url=new URL(Utinity.setUrl("user", "getItemByKey", params[0]));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream in=new BufferedInputStream(con.getInputStream());
				String json=Utinity.convertStreamToUTF8String(in);
				Log.d("json user", "received");
				// A body that is not a JSON object throws here, and the User comes back as freshly
				// constructed.
				JSONObject item=new JSONObject(json);
				// getString throws on a missing key, so fields fill in this order only up to the
				// first gap: a body without Telephone still sets Email, Note, ObjectID and
				// passWord.
				u.setEmail(item.getString("Email"));
				u.setNote(item.getString("Note"));
				u.setObjectID(item.getString("ObjectID"));
				u.setPassWord(item.getString("passWord"));
				u.setTelephone(item.getString("Telephone"));
				u.setUserID(item.getString("userID"));
				u.setUserName(item.getString("userName"));
				// A JSON null reads through getString as the text null, so it maps to false here
				// rather than reaching getBoolean, which throws on it.
				if(item.getString("Status").equalsIgnoreCase("null")){
					u.setStatus(false);
	        	}
	        	else{
	        		// A non-boolean value throws here and leaves the later flags unset.
	        		u.setStatus(item.getBoolean("Status"));
	        	}
				if(item.getString("IsDefaultRestaurantForm").equalsIgnoreCase("null")){
					u.setIsDefaultRestaurantFrom(false);
	        	}
	        	else{
	        		u.setIsDefaultRestaurantFrom(item.getBoolean("IsDefaultRestaurantForm"));
	        	}
				if(item.getString("isPrintBill").equalsIgnoreCase("null")){
					u.setIsPrintBill(false);
	        	}
	        	else{
	        		u.setIsPrintBill(item.getBoolean("isPrintBill"));
	        	}
			}
			catch(Exception ex){
				Log.d("errorUser",""+ex.toString());
			}
			return u;
		}
		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * POSTs params[0] as JSON to the Update action; the result is always null, so the outcome
	 * shows only in the log.
	 */
	public static class postUpdateUserTask extends AsyncTask<User, Void, Void> {
		@Override
		protected Void doInBackground(User... params) {
			try{
				URL url=new URL(Utinity.setUrl("User", "Update"));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type","application/json");
				con.setRequestProperty("Accept","application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json=gson.toJson(params[0]);
				Log.d("json update User", "sending");
				// No charset is given, so the JSON is written in the platform default encoding.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				 // Get the server response 
				StringBuilder sb = new StringBuilder();  
				String line = null;
				// getResponseCode completes the exchange; any other status, including 201 or 204,
				// goes to the logging line below.
				if(con.getResponseCode()==200){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line=br.readLine()) != null){  
					    // readLine strips line endings, so each line gets a newline back; a
					    // two-line body is logged as both lines, each followed by a newline.
					    sb.append(line + "\n");  
					} 
					br.close();
					Log.d("sb",""+sb.toString());
					return null;
				}
				Log.d("con update user", ""+con.getResponseMessage());
			}
			catch(Exception ex){
				Log.d("error",""+ex.toString());
			}
			return null;
		}
		
	}
	/**
	 * Same request as the update task, sent to the AddNew action.
	 */
	public static class postAddNewUserTask extends AsyncTask<User, Void, Void> {
		@Override
		protected Void doInBackground(User... params) {
			try{
				URL url=new URL(Utinity.setUrl("User", "AddNew"));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type","application/json");
				con.setRequestProperty("Accept","application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json=gson.toJson(params[0]);
				Log.d("json", "sending");
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				 // Get the server response 
				StringBuilder sb = new StringBuilder();  
				String line = null;
				if(con.getResponseCode()==200){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line=br.readLine()) != null){  
					    sb.append(line + "\n");  
					} 
					br.close();
					Log.d("sb",""+sb.toString());
					return null;
				}
				Log.d("con new User", ""+con.getResponseMessage());
			}
			catch(Exception ex){
				Log.d("error",""+ex.toString());
			}
			return null;
		}
		
	}
	
	/**
	 * Same request again, sent to the Delete action with the whole serialised User as the body.
	 */
	public static class postDeleteUserTask extends AsyncTask<User, Void, Void> {
		@Override
		protected Void doInBackground(User... params) {
			try{
				URL url=new URL(Utinity.setUrl("User", "Delete"));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setRequestProperty("Content-Type","application/json");
				con.setRequestProperty("Accept","application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json=gson.toJson(params[0]);
				Log.d("json", "sending");
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				 // Get the server response 
				StringBuilder sb = new StringBuilder();  
				String line = null;
				if(con.getResponseCode()==200){
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					while((line=br.readLine()) != null){  
					    sb.append(line + "\n");  
					} 
					br.close();
					Log.d("sb",""+sb.toString());
					return null;
				}
				Log.d("con delete User", ""+con.getResponseMessage());
			}
			catch(Exception ex){
				Log.d("error",""+ex.toString());
			}
			return null;
		}
		
	}
	/**
	 * Calls the same getItemByKey address as getItemByKeyTask but returns the raw body, or null on
	 * failure, leaving parsing to the caller.
	 */
	public static class getUserTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			String json = null;
			try{
				URL url=new URL(Utinity.setUrl("user", "getItemByKey", params[0]));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream in=new BufferedInputStream(con.getInputStream());
				json=Utinity.convertStreamToUTF8String(in);
				Log.d("json user", "received");
			}
			catch(Exception ex){
				Log.d("errorUser",""+ex.toString());
			}
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Maps every element of the GetListArr response to a User with the same null-to-false rules as
	 * getItemByKeyTask.
	 */
	public static class getArrUser extends AsyncTask<Void, Void, ArrayList<User>>{
		
		@Override
		protected ArrayList<User> doInBackground(Void... params) {
			// Created before the request, so the result is an empty list rather than null when
			// anything fails early.
			ArrayList<User> arr = new ArrayList<User>();
			try{
				URL url=new URL(Utinity.setUrl("user", "GetListArr"));
				HttpURLConnection con=(HttpURLConnection)url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream in=new BufferedInputStream(con.getInputStream());
				String json=Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasd", "received");
				JSONArray itemsArr=new JSONArray(json);
				// An error on any element stops the loop, so only the Users before it are
				// returned: failing at index 2 gives two.
				for (int i = 0; i < itemsArr.length(); i++) {
		        	JSONObject object = itemsArr.getJSONObject(i);
		        	User u=new User();
		        	u.setEmail(object.getString("Email"));
		        	u.setNote(object.getString("Note"));
		        	u.setObjectID(object.getString("ObjectID"));
		        	u.setPassWord(object.getString("passWord"));
		        	u.setTelephone(object.getString("Telephone"));
		        	u.setUserID(object.getString("userID"));
		        	u.setUserName(object.getString("userName"));
		        	if(object.getString("Status").equalsIgnoreCase("null")){
		        		u.setStatus(false);
		        	}
		        	else{
		        		u.setStatus(object.getBoolean("Status"));
		        	}
		        	if(object.getString("IsDefaultRestaurantForm").equalsIgnoreCase("null")){
		        		u.setIsDefaultRestaurantFrom(false);
		        	}
		        	else{
		        		u.setIsDefaultRestaurantFrom(object.getBoolean("IsDefaultRestaurantForm"));
		        	}
		        	if(object.getString("isPrintBill").equalsIgnoreCase("null")){
		        		u.setIsPrintBill(false);
		        	}
		        	else{
		        		u.setIsPrintBill(object.getBoolean("isPrintBill"));
		        	}
		        	
		        	// Added only after all its fields parse, so a half-filled User never enters
		        	// the list.
		        	arr.add(u);
		        }
			}
			catch(Exception ex){
				Log.d("error passs","" + ex.toString());
			}
			return arr;
		}
	}
}
