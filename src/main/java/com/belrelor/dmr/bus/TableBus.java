/*
 * Runs the app's table operations against a remote "table" web service on AsyncTask worker
 * threads. Each nested task builds its endpoint with Utinity.setUrl and opens an
 * HttpURLConnection. The list and lookup tasks parse the JSON reply into Table objects, and the
 * post tasks send a Table as Gson JSON or pass values in the query string. Failures are caught and
 * logged, so a task that fails returns an empty or partly filled result instead of throwing. Every
 * onPostExecute here is empty or only calls super, so callers read results through AsyncTask.get()
 * or by overriding onPostExecute.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Table;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so the tasks share no state. Each task gets its inputs as execute() arguments,
 * and an AsyncTask instance can run only once, so each call needs a new instance.
 */
public class TableBus {
	
	/**
	 * Fetches every table from GetListArr and maps each array element to a Table.
	 */
	public static class getTableTask extends AsyncTask<Void, Void, ArrayList<Table>>{

		@Override
		protected ArrayList<Table> doInBackground(Void... params) {
			// The list is created before the try so that the method still returns a list when the
			// request or parsing fails.
			ArrayList<Table> arrtb = new ArrayList<Table>();
			try {
				URL url = new URL(Utinity.setUrl("table", "GetListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				// getInputStream is the call that actually sends the GET, so connection failures
				// and non-success statuses are thrown here and end in the catch below.
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// The body must be a JSON array; an object or an empty body throws JSONException
				// and the task returns an empty list.
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					// A JSON null comes back from getString as the text "null", and getInt would
					// throw on it and stop the whole parse, so it is mapped to 0 first. For
					// example {"Status":null} gives 0 and {"Status":2} gives 2.
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					// Updatetime is passed through Utinity.formatDate, and whatever that returns
					// is stored on the Table.
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					// GuestCount follows the same rule as Status: a JSON null becomes 0 instead of
					// aborting the loop.
					if(object.getString("GuestCount").equalsIgnoreCase("null")){
						tb.setGuestCount(0);
					}
					else{
						tb.setGuestCount(object.getInt("GuestCount"));
					}
					
					arrtb.add(tb);
				}
			} catch (Exception e) {
				// A failure partway through keeps the tables already added. If the third element
				// lacks "UserID", the returned list holds the first two tables.
				e.printStackTrace();
				Log.d("Errortasttable", "" + e.toString());
			}
			return arrtb;
		}

		/**
		 * Left empty, so nothing happens on the UI thread when the task finishes.
		 */
		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}
		
	}
	
	
	/** Lấy danh sách bàn theo người dùng
	 * params[0] : ID người dùng
	 */
	public static class getTableByUserTask extends AsyncTask<String, Void, ArrayList<Table>>{

		/**
		 * Same parsing as getTableTask, but the request is filtered by the user ID passed as
		 * params[0].
		 */
		@Override
		protected ArrayList<Table> doInBackground(String... params) {
			ArrayList<Table> arrtb = new ArrayList<Table>();
			
			try {
				// params[0] is appended to the query string as given, without going through
				// Utinity.relaySpace as the key-based tasks do.
				URL url = new URL(Utinity.setUrl("table", "GetListArr?userID=" +params[0]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					if(object.getString("GuestCount").equalsIgnoreCase("null")){
						tb.setGuestCount(0);
					}
					else{
						tb.setGuestCount(object.getInt("GuestCount"));
					}
					
					arrtb.add(tb);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("Errortasttable", "" + e.toString());
			}
			return arrtb;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}
		
		
	}
	
	
	/** Lấy danh sách bàn chờ xuất bill
	 */
	public static class getListTableWaitPaymentTask extends AsyncTask<Void, Void, ArrayList<Table>>{

		/**
		 * Empty, so the result is only available through get() or a subclass override.
		 */
		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}

		/**
		 * Fetches the tables listed by GetListTableWaitPayment, using the same field mapping and
		 * null rules as getTableTask.
		 */
		@Override
		protected ArrayList<Table> doInBackground(Void... params) {
			ArrayList<Table> arrtb = new ArrayList<Table>();
			
			try {
				URL url = new URL(Utinity.setUrl("table", "GetListTableWaitPayment"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					// GuestCount is not read here, so each Table keeps whatever guest count its
					// constructor gives it.
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					
					arrtb.add(tb);
				}
			} catch (Exception e) {
				Log.d("Errortasttable", "" + e.toString());
				e.printStackTrace();
			}
			
			return arrtb;
		}
		
	}
	
	
	public static class getListTableWaitPaymentByUserTask extends AsyncTask<String, Void, ArrayList<Table>>{

		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}

		/**
		 * Same as getListTableWaitPaymentTask, restricted to the user ID in params[0].
		 */
		@Override
		protected ArrayList<Table> doInBackground(String... params) {
			ArrayList<Table> arrtb = new ArrayList<Table>();
			
			try {
				URL url = new URL(Utinity.setUrl("table", "GetListTableWaitPayment?userID="+params[0]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					
					arrtb.add(tb);
				}
			} catch (Exception e) {
				Log.d("Errortasttable", "" + e.toString());
				e.printStackTrace();
			}
			
			return arrtb;
		}
		
	}
	
	/** Synctask lấy bàn theo mã bàn
	 */
	public static class getTableByID extends AsyncTask<String, Void, Table>{

		@Override
		protected Table doInBackground(String... params) {
			// A default-constructed Table is returned when the service replies with "null" or the
			// call fails, so callers cannot tell "not found" apart from a real table by null
			// checks.
			Table tb = new Table();
			
			try {
				// The three-argument setUrl form takes the table key, which is first passed
				// through Utinity.relaySpace.
				URL url = new URL(Utinity.setUrl("table","GetItemByKey",Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				
				Log.d("json get bill table", "" + json);
				
				// The literal body "null" means no match; parsing it as a JSONObject would throw,
				// so it is skipped and the blank Table is returned.
				if(!json.equals("null")){
					JSONObject object = new JSONObject(json);
				
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
				}
				
			} catch (Exception e) {
				// If a field is missing, the Table returned keeps the fields set before the
				// failure, such as AreaID and TableID without a status.
				e.printStackTrace();
			}
			
			return tb;
			
		}

		@Override
		protected void onPostExecute(Table result) {
			super.onPostExecute(result);
		}
		
		
	}
	
	
	/**
	 * Posts a Table as a JSON body to the Update endpoint; only params[0] is sent and extra
	 * arguments are ignored.
	 */
	public static class postUpdateTableTask extends AsyncTask<Table, Void, Void>{

		@Override
		protected Void doInBackground(Table... params) {
			try {
				
				URL url =  new URL(Utinity.setUrl("table", "Update"));
				HttpURLConnection con= (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				// setDoOutput(true) must come before getOutputStream, or the connection refuses to
				// give a request body stream.
				con.setDoOutput(true);
				con.setDoInput(true);
				
				Gson gson = new Gson();
				
				// Gson names the JSON keys after the Table's Java fields, so the service sees
				// those field names, not the "AreaID"-style keys read elsewhere in this class.
				String json = gson.toJson(params[0]);
				Log.d("json update Table", "" + json);
				
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				// The body is flushed before getResponseCode, which completes the request and
				// waits for the status.
				wr.flush();
				
				StringBuilder sb = new StringBuilder();
				
				// The reply is read and logged only on HTTP 200; any other status just logs the
				// response message.
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br= new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}
				else{
					Log.d("con update Table", "" + con.getResponseMessage());
				}
				
			} catch (Exception e) {
				// Every exception is logged and swallowed, and the task returns null in all cases,
				// so callers get no success or failure signal.
				Log.d("error", "" + e.toString());
			}
			return null;
		}
		
	}
	
	/** Đổi trạng thái
	 */
	public static class postTableStatusTask extends AsyncTask<String, Void, Void>{

		/**
		 * Sets a table's status: params[0] is the table ID and params[1] the new status, both
		 * passed through Utinity.relaySpace into the query string.
		 */
		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("table", "UpdateStatus?tableID="+ Utinity.relaySpace(params[0]) +"&status=" + Utinity.relaySpace(params[1])));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type", "text/json");
				// The request is a POST with no body; all data travels in the URL.
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				// Reading the input stream is what sends the request; the reply is only logged.
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String s = Utinity.convertStreamToUTF8String(is);
				
				Log.d("asdasdasdasdasdasd", "" + s);
			} catch (Exception e) {
				Log.d("error post", "" + e.toString());
			}
			
			return null;
		}
		
	}
	
	
	
	/**
	 * Works like postUpdateTableTask, but posts the serialized Table to the AddNew endpoint.
	 */
	public static class postAddNewTableTask extends AsyncTask<Table, Void, Void>{

		@Override
		protected Void doInBackground(Table... params) {
			try {
				URL url =  new URL(Utinity.setUrl("table", "AddNew"));
				HttpURLConnection con= (HttpURLConnection) url.openConnection();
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
				
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br= new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}
				else{
					Log.d("con new Table", "" + con.getResponseMessage());
				}
				
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
		
	}
	
	
	/**
	 * Deletes by posting the whole serialized Table, not only its ID, to the Delete endpoint.
	 */
	public static class postDeleteTableTask extends AsyncTask<Table, Void, Void>{

		@Override
		protected Void doInBackground(Table... params) {
			try {
				URL url =  new URL(Utinity.setUrl("table", "Delete"));
				HttpURLConnection con= (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				
				Gson gson = new Gson();
				
				String json = gson.toJson(params[0]);
				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();
				
				StringBuilder sb = new StringBuilder();
				
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader br= new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while((line = br.readLine()) != null){
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				}
				else{
					Log.d("con delete Table", "" + con.getResponseMessage());
				}
				
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
		
		
		
	}
	
	
	
	
	/** Kiểm tra bàn có khách đã gọi món hay không
	 */
	public static class CheckIsOrderCustomer extends AsyncTask<String, Void, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			// Starts at 0, so a failed request or an unparseable reply looks the same as a reply
			// of 0.
			Integer isOrder = 0;
			try {
				// The table ID in params[0] goes into the query string as given.
				URL url = new URL(Utinity.setUrl("table", "CheckIsOrderCustomer?TableID=" + params[0]));
				
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				
				// Only a read timeout of 10 seconds is set here, while the other tasks set a
				// 6-second connect timeout.
				connection.setReadTimeout(10000);
				connection.setDoInput(true);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String ischeck = Utinity.convertStreamToUTF8String(is);
				
				// The reply goes through Utinity.clearBlin and then Integer.parseInt. A body of
				// "1" yields 1, and anything that does not parse as an integer raises
				// NumberFormatException, so 0 is returned.
				isOrder = Integer.parseInt(Utinity.clearBlin(ischeck));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isOrder;
		}
		
		
	}
	
	/**
	 * Fetches GetListTableAvailable with the same mapping and null-to-zero rules as getTableTask.
	 */
	public static class GetListTableAvailable extends AsyncTask<Void, Void, ArrayList<Table>>{

		@Override
		protected ArrayList<Table> doInBackground(Void... params) {
			ArrayList<Table> arrtb = new ArrayList<Table>();
			try {
				URL url = new URL(Utinity.setUrl("table", "GetListTableAvailable"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					if(object.getString("GuestCount").equalsIgnoreCase("null")){
						tb.setGuestCount(0);
					}
					else{
						tb.setGuestCount(object.getInt("GuestCount"));
					}
					
					arrtb.add(tb);
				}
				
				// The return inside the try and the one after the catch hand back the same list;
				// the one after the catch holds whatever was parsed before an exception.
				return arrtb;
			} catch (Exception e) {
				Log.d("Errortasttable", "" + e.toString());
			}
			return arrtb;
		}

		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}
		
		
	}
	
	/**
	 * Mirror of GetListTableAvailable for the GetListTableNotAvailable endpoint.
	 */
	public static class GetListTableNotAvailable extends AsyncTask<Void, Void, ArrayList<Table>>{

		@Override
		protected ArrayList<Table> doInBackground(Void... params) {
			ArrayList<Table> arrtb = new ArrayList<Table>();
			try {
				URL url = new URL(Utinity.setUrl("table", "GetListTableNotAvailable"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					
					Table tb = new Table();
					
					tb.setAreaID(object.getString("AreaID"));
					tb.setTableID(object.getString("TableID"));
					tb.setTableName(object.getString("TableName"));
					
					if(object.getString("Status").equalsIgnoreCase("null")){
						tb.setStatus(0);
					}
					else{
						tb.setStatus(object.getInt("Status"));
					}
					
					tb.setUserID(object.getString("UserID"));
					tb.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					
					if(object.getString("GuestCount").equalsIgnoreCase("null")){
						tb.setGuestCount(0);
					}
					else{
						tb.setGuestCount(object.getInt("GuestCount"));
					}
					
					arrtb.add(tb);
				}
				
				return arrtb;
			} catch (Exception e) {
				Log.d("Errortasttable", "" + e.toString());
			}
			return arrtb;
		}

		@Override
		protected void onPostExecute(ArrayList<Table> result) {
		}
		
		
	}
	
	public static class CheckIsExistsData extends AsyncTask<String, Void, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			// Defaults to 1, so a "null" reply or any failure reports 1, while a reply of "0"
			// returns 0.
			int del = 1;
			try {
				Log.d("" + params[0], "" + params[0]);
				URL url = new URL(Utinity.setUrl("table", "CheckIsExistsData?TableID="+ Utinity.relaySpace(params[0])));
				
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				
				InputStream is = new BufferedInputStream(connection.getInputStream());
				
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("json table", ""+ json);
				// A literal "null" body keeps the default instead of being handed to
				// Integer.parseInt.
				if(!json.equals("null")){
					del = Integer.parseInt(Utinity.clearBlin(json));
				}
				
			} catch (Exception e) {
				// Parse and network errors are only logged, and the method returns the default 1.
				Log.d("Check exist data", ""+ e.toString());
			}
			return del;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
		
	}
}
