/*
 * Wraps calls to the InnerImExportDetail endpoints as AsyncTask subclasses, each using a URL built
 * by Utinity.setUrl from that controller name and an action. The three read tasks send a GET, read
 * the body as UTF-8 and turn each JSON object into an InnerImExportDetail through the shared
 * parseJsonObject. The four write tasks serialize one InnerImExportDetail with Gson and POST it as
 * JSON. The tasks share no state, and each logs or prints its failures and returns an empty or
 * partial list, or null, instead of throwing.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.InnerImExportDetail;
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

public class InnerImExportDetailBus {
	
	/**
	 * Fetches the full detail list from GetListArr. A failure before parsing returns an empty
	 * list, but a bad element mid-array returns the items parsed so far, because the catch falls
	 * through to return the same arr.
	 */
	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<InnerImExportDetail>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<InnerImExportDetail> doInBackground(Void... params) {
			ArrayList<InnerImExportDetail> arr = new ArrayList<InnerImExportDetail>();
			try {
				URL url = new URL(Utinity.setUrl("InnerImExportDetail", "GetListArr"));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				// Only connecting is limited to 6000 ms; reading the body uses the connection's
				// default read timeout.
				urlConnection.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				JSONArray json2;
					// The body must be a JSON array; an object or the bare text null makes this
					// constructor throw JSONException, which the catch turns into the empty list.
					json2 = new JSONArray(json);
					for (int i = 0; i < json2.length(); i++) {
						JSONObject json3 = json2.getJSONObject(i);
						arr.add(parseJsonObject(json3));
					}
					return arr;
			} catch (Exception e) {
				Log.d("Error", "" + e.toString());
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<InnerImExportDetail> result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Khu vực get Item By Key
	 */
	public static class getItemByKeyInventoryProduct extends AsyncTask<String, Void, InnerImExportDetail>{
		

		@Override
		protected InnerImExportDetail doInBackground(String... params) {
			// arr is assigned only after parseJsonObject returns, so any exception, including a
			// missing field, leaves it null for onPostExecute.
			InnerImExportDetail arr = null;
			try {
				 
				URL url = new URL(Utinity.setUrl("InnerImExportDetail", "GetItemByKey",params[0]));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("json get InnerImExportDetail", ""+json);
				// Only a body that is exactly null, in lower case, takes the null branch; any
				// other body that is not an object makes new JSONObject throw, which also ends in
				// null.
				if(!json.equals("null")){
				JSONObject json2 = new JSONObject(json);
				arr = parseJsonObject(json2);
				}
				else {
					arr = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arr;
		}
		@Override
		protected void onPostExecute(InnerImExportDetail result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Maps one server JSON object onto a new InnerImExportDetail. Every key read here must be
	 * present, or getString throws JSONException into the caller's catch. Each of the six numeric
	 * fields is first read as a string to catch a null value, which becomes 0, and only then read
	 * with getDouble; for example Amount null gives 0, and Amount 12.5 gives 12.5. UpdateTime is
	 * passed through Utinity.formatDate rather than stored as raw text.
	 */
	public static InnerImExportDetail parseJsonObject(JSONObject json) throws JSONException{
		InnerImExportDetail obj = new InnerImExportDetail();
		
		// The check must run before getDouble, which would throw on a null value; equalsIgnoreCase
		// also matches NULL or Null.
		if(json.getString("Amount").equalsIgnoreCase("null"))
			obj.setAmount(0);
		else
			obj.setAmount(json.getDouble("Amount"));
		
		if(json.getString("Amount2").equalsIgnoreCase("null"))
			obj.setAmount2(0);
		else
			obj.setAmount2(json.getDouble("Amount2"));
		
		obj.setDescription(json.getString("Description"));
		obj.setID(json.getString("ID"));
		obj.setInnerImExportID(json.getString("InnerImExportID"));
		obj.setNote(json.getString("Note"));
		obj.setProductID(json.getString("ProductID"));
		
		if(json.getString("Quantity").equalsIgnoreCase("null"))
			obj.setQuantity(0);
		else
			obj.setQuantity(json.getDouble("Quantity"));
		
		if(json.getString("Quantity2").equalsIgnoreCase("null"))
			obj.setQuantity2(0);
		else
			obj.setQuantity2(json.getDouble("Quantity2"));
		
		obj.setStoreID(json.getString("StoreID"));
		obj.setUnitID(json.getString("UnitID"));
		obj.setUnitID2(json.getString("UnitID2"));
		
		if(json.getString("UnitPrice").equalsIgnoreCase("null"))
			obj.setUnitPrice(0);
		else
			obj.setUnitPrice(json.getDouble("UnitPrice"));
		
		if(json.getString("UnitPrice2").equalsIgnoreCase("null"))
			obj.setUnitPrice2(0);
		else
			obj.setUnitPrice2(json.getDouble("UnitPrice2"));
		
		obj.setUpdateTime(Utinity.formatDate(json.getString("UpdateTime")));
		obj.setUserID(json.getString("UserID"));
		
		return obj;
	}
	
	/**
	 * Fetches only the details for the InnerImExportID in params[0]. Error handling matches
	 * getListArrTask, so a failure yields an empty or partially filled list.
	 */
	public static class getListArrByInnerImExportID extends AsyncTask<String, Void, ArrayList<InnerImExportDetail>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<InnerImExportDetail> doInBackground(String... params) {
			ArrayList<InnerImExportDetail> arr = new ArrayList<InnerImExportDetail>();
			try {
				// The ID is concatenated into the query string as is, so it must already be valid
				// there; a space or an ampersand would change the request.
				String url ="GetListByInnerImExportID?InnerImExportID="+params[0];
				URL url2 = new URL(Utinity.setUrl("InnerImExportDetail", url));
				HttpURLConnection urlConnection = (HttpURLConnection) url2
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				
				JSONArray jsonArr = new JSONArray(json);
				JSONObject jsonObj;
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonObj = jsonArr.getJSONObject(i);
					arr.add(parseJsonObject(jsonObj));
				}
				
				return arr;
				
			} catch (Exception e) {
				Log.d("Error", "" + e.toString());
			}
			return arr;
		}
		@Override
		protected void onPostExecute(ArrayList<InnerImExportDetail> result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * POSTs the detail as JSON to the Delete action. Every path returns null, so the return value
	 * cannot tell the caller whether the server accepted the request; only the log shows the
	 * response.
	 */
	public static class postDeleteInnerImExportDetailTask extends
	AsyncTask<InnerImExportDetail, Void, Void> {

		@Override
		protected Void doInBackground(InnerImExportDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("InnerImExportDetail", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");

				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				// Only params[0] is serialized and sent; any further arguments passed to execute
				// are ignored.
				String json = gson.toJson(params[0]);

				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				// flush pushes the buffered JSON onto the connection before getResponseCode sends
				// the request and waits for the status.
				wr.flush();

				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				// A body is read only on 200; other success codes such as 201 or 204 fall into the
				// else branch and are logged the same way as errors.
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();

					Log.d("sb", "" + sb.toString());
				} else {
					Log.d("con delete InnerImExportDetail", "" + con.getResponseMessage());
				}

			} catch (Exception ex) {
				Log.d("error", "" + ex.toString());
			}
			// null tells the caller that the add failed.
			return null;
		}

	}
	/**
	 * POSTs the detail to AddNew and returns the response body when the status is 200. Any other
	 * status or any exception returns null, which is the caller's signal that the add did not
	 * succeed.
	 */
	public static class postAddNewInnerImExportDetailTask extends
		AsyncTask<InnerImExportDetail, Void, String> {

		@Override
		protected String doInBackground(InnerImExportDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("InnerImExportDetail", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();

				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");

				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String json = gson.toJson(params[0]);

				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// readLine strips line endings, so each line gets a \n appended; a
						// one-line body therefore comes back with a trailing newline that callers
						// comparing the text must allow for.
						sb.append(line + "\n");
					}
					br.close();

					Log.d("sb", "" + sb.toString());
					return sb.toString();
				} else {
					Log.d("con new InnerImExportDetail", "" + con.getResponseMessage());
				}

			} catch (Exception ex) {
				Log.d("error", "" + ex.toString());
			}
			return null;
		}

	}
/**
 * Same request shape as the add task but against the Update action; returns the 200 body with a
 * newline after each line, otherwise null.
 */
public static class postUpdateInnerImExportDetailTask extends
AsyncTask<InnerImExportDetail, Void, String> {

	@Override
	protected String doInBackground(InnerImExportDetail... params) {
		try {
			URL url = new URL(Utinity.setUrl("InnerImExportDetail", "Update"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");

			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);

			Gson gson = new Gson();
			String json = gson.toJson(params[0]);

			Log.d("json update InnerImExportDetail", "" + json);
			OutputStreamWriter wr = new OutputStreamWriter(
					con.getOutputStream());
			wr.write(json);
			wr.flush();

			StringBuilder sb = new StringBuilder();
			int HttpResult = con.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf-8"));
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				br.close();

				Log.d("sb", "" + sb.toString());
				return sb.toString();
			} else {
				Log.d("con update InnerImExportDetail", "" + con.getResponseMessage());
			}

		} catch (Exception ex) {
			Log.d("error", "" + ex.toString());
		}
		return null;
	}

}
/**
 * POSTs the detail to the Save action. Unlike the other write tasks it does not log the outgoing
 * JSON, and it always returns null, so the outcome shows only in the logged response.
 */
public static class postSaveInnerImExportDetailTask extends
	AsyncTask<InnerImExportDetail, Void, Void> {

		@Override
		protected Void doInBackground(InnerImExportDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("InnerImExportDetail", "Save"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				
				
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();
				
				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					
					Log.d("sb", "" + sb.toString());
				} else {
					Log.d("con save InnerImExportDetail", "" + con.getResponseMessage());
				}
				
			} catch (Exception ex) {
				Log.d("error", "" + ex.toString());
			}
			return null;
		}
		
	}
}
