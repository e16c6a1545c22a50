/*
 * Talks to the server's category endpoints over HTTP, with each operation wrapped in an AsyncTask
 * so the network work runs off the UI thread. The two read tasks fetch a JSON array and map each
 * element onto a Categories object using the same set of keys. The three write tasks POST one
 * Categories as Gson JSON and return the response text, or null. CheckExistData asks the product
 * endpoint whether a category still has products, and answers with 0 or 1.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Categories;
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

public class CategoriesBus {
	/**
	 * Returns the categories the server lists. Failures are only logged, so the caller gets an
	 * empty list, or the items parsed before the error when one element is bad.
	 */
	public static class getListCategoriesTask extends AsyncTask<Void, Exception, ArrayList<Categories>>{
		@Override
		protected ArrayList<Categories> doInBackground(Void... params) {
			// Created before the try so every path, including any exception, returns a non-null
			// list.
			ArrayList<Categories> arr=new ArrayList<Categories>();
			try {
				URL url = new URL(Utinity.setUrl("categories", "getListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is=new BufferedInputStream (connection.getInputStream());
				String json= Utinity.convertStreamToUTF8String(is);
				// If any key below is missing, getString or getBoolean throws JSONException, which
				// ends the loop; entries added earlier stay in arr.
				JSONArray array=new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.getJSONObject(i);
					Categories c=new Categories();
					c.setCategoriesID(object.getString("CategoriesID"));
					c.setCategoriesName(object.getString("CategoriesName"));
					c.setIsHide(object.getBoolean("IsHide"));
					c.setIsService(object.getBoolean("IsService"));
					c.setNote(object.getString("Note"));
					// JSON lookups are case-sensitive, so this key has to match the server's
					// spelling exactly.
					c.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					c.setUserID(object.getString("UserID"));
					arr.add(c);
				}
			}  catch (Exception e) {
				Log.d("error categories" , "" + e.toString());
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Categories> result) {
			super.onPostExecute(result);
		}
	}



	/**
	 * Loads the categories tied to the bill ID in params[0]. If params is empty, the index error
	 * is caught inside the try, json stays null, and an empty list comes back.
	 */
	public static class getListByBillIDTask extends AsyncTask<String, Void, ArrayList<Categories>>{
		@Override
		protected ArrayList<Categories> doInBackground(String... params) {
			// Stays null if the request throws, and the check below turns that into an empty
			// result.
			String json = null;
			ArrayList<Categories> arr=new ArrayList<Categories>();
			try {
				URL url = new URL(Utinity.setUrl("global", "getCategoryByBillID?billID=")+Utinity.relaySpace(params[0]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// Uses a 2-second connect timeout, shorter than the 6 seconds used when loading
				// the full list.
				connection.setConnectTimeout(2000);
				InputStream is=new BufferedInputStream (connection.getInputStream());
				json= Utinity.convertStreamToUTF8String(is);
			}  catch (Exception e) {
				Log.d("error category by ID" , "" + e.toString());
			}
			// A body of the literal text null means no match. Both that and a failed request skip
			// parsing and return the empty list.
			if(json != null && !json.equals("null")){
				try {
					JSONArray array=new JSONArray(json);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						Categories c=new Categories();
						c.setCategoriesID(object.getString("CategoriesID"));
						c.setCategoriesName(object.getString("CategoriesName"));
						c.setIsHide(object.getBoolean("IsHide"));
						c.setIsService(object.getBoolean("IsService"));
						c.setNote(object.getString("Note"));
						c.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
						c.setUserID(object.getString("UserID"));
						arr.add(c);
					}
					return arr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached after a JSONException too, and then holds whatever rows came before the bad
			// one.
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<Categories> result) {
			super.onPostExecute(result);
		}
	}



	/**
	 * Posts a new category. The body is the Gson form of params[0], so the Categories field names
	 * become the JSON keys.
	 */
	public static class postAddNewCategoryTask extends AsyncTask<Categories, Void, String>{
		@Override
		protected String doInBackground(Categories... params) {
			try {
				URL url = new URL(Utinity.setUrl("categories", "AddNew"));
				HttpURLConnection con=(HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json= gson.toJson(params[0]);
				// The writer is flushed but not closed; the whole body must be written before
				// getResponseCode below is called.
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				StringBuilder sb = new StringBuilder();
				// getResponseCode sends the request. Anything other than 200 is only logged, and
				// the caller gets null.
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// readLine strips line endings and this loop adds a newline back after
						// each line, so a one-line reply of ok is returned as ok followed by a
						// newline.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con new categories", "" + con.getResponseMessage());
				}
			}  catch (Exception e) {
				Log.d("error" , "" + e.toString());
			}
			return null;
		}
	}



	/**
	 * Same request shape as the add task, sent to the Update action. It returns the reply text on
	 * HTTP 200 and null on any other status or exception.
	 */
	public static class postUpdateCategoryTask extends AsyncTask<Categories, Void, String>{
		@Override
		protected String doInBackground(Categories... params) {
			try {
				URL url = new URL(Utinity.setUrl("categories", "Update"));
				HttpURLConnection con=(HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json= gson.toJson(params[0]);
				Log.d("json update billdetail", "" + json);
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
					Log.d("con update categories", "" + con.getResponseMessage());
				}
			}  catch (Exception e) {
				Log.d("error" , "" + e.toString());
			}
			return null;
		}
	}



	/**
	 * Sends the whole Categories object, not just its ID, to the Delete action. Null means a
	 * non-200 reply or an exception.
	 */
	public static class postDeleteCategoryTask extends AsyncTask<Categories, Void, String>{
		@Override
		protected String doInBackground(Categories... params) {
			try {
				URL url = new URL(Utinity.setUrl("categories", "Delete"));
				HttpURLConnection con=(HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson=new Gson();
				String json= gson.toJson(params[0]);
				Log.d("json" , ""+json);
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
					Log.d("con delete billdetail" , ""+con.getResponseMessage());
				}
			}  catch (Exception e) {
				Log.d("error" , ""+e.toString());
			}
			return null;
		}
	}



	/**
	 * Tells the caller whether any product still uses the category ID in params[0], by fetching
	 * that category's product list.
	 */
	public static class CheckExistData extends AsyncTask<String, Void, Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			int del=1;// neu tra ve 1, tuc la co data,khong dc xoa
			try {
				URL url = new URL(Utinity.setUrl("product", "getListByCategoryID?categoryID=" + Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(2000);
				InputStream is=new BufferedInputStream (connection.getInputStream());
				String json= Utinity.convertStreamToUTF8String(is);
				Log.d(json, json);
				// Only an exact [] body sets 0. A body such as [ ] with a space, the text null, a
				// non-empty list or any exception leaves del at 1, the has-data answer.
				if(json.equalsIgnoreCase("[]")){
					del=0;
				}
			}  catch (Exception e) {
				Log.d("error check data by ID" , "" + e.toString());
				e.printStackTrace();
			}
			return del;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}
}
