/*
 * Turns server JSON rows into PayableBalance objects and sends single PayableBalance objects to a
 * remote service over HTTP. Every URL is built by Utinity.setUrl with "PayableBalance" and an
 * action name: ListByYear, AddNew, Delete, Save or Update. The list task fetches a JSON array and
 * passes each element through the static parser. The four posting tasks serialize params[0] with
 * Gson, POST it, and give back the reply body or null. No state is shared: each task opens its own
 * connection inside doInBackground, which AsyncTask runs on a worker thread once the task is
 * executed.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.PayableBalance;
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

/**
 * Has no fields and only static members, so the parser and the task classes are used without an
 * instance of this class.
 */
public class PayableBalanceBus {
	
	/**
	 * Each numeric key is read first as text and then parsed, so a JSON null or an empty string
	 * becomes 0 instead of throwing. A key that is absent throws JSONException to the caller, and
	 * so does text that is not numeric, such as "abc", because it passes the text check and then
	 * fails in getDouble.
	 */
	public static PayableBalance parseJsonToPayableBalance(JSONObject object) throws JSONException {
		PayableBalance paya = new PayableBalance();
		
		// Worked cases: a JSON null gives the text "null", so Debit01 is set to 0; "" gives 0; the
		// number 125.5 gives the text "125.5", which passes the check, so getDouble yields 125.5.
		if (!object.getString("Debit01").equalsIgnoreCase("null") && !object.getString("Debit01").equalsIgnoreCase("")) {
			paya.setDebit01(object.getDouble("Debit01"));
		} else {
			paya.setDebit01(0);
		}
		
		if (!object.getString("Debit02").equalsIgnoreCase("null") && !object.getString("Debit02").equalsIgnoreCase("")) {
			paya.setDebit02(object.getDouble("Debit02"));
		} else {
			paya.setDebit02(0);
		}
		
		if (!object.getString("Debit03").equalsIgnoreCase("null") && !object.getString("Debit03").equalsIgnoreCase("")) {
			paya.setDebit03(object.getDouble("Debit03"));
		} else {
			paya.setDebit03(0);
		}
		
		if (!object.getString("Debit04").equalsIgnoreCase("null") && !object.getString("Debit04").equalsIgnoreCase("")) {
			paya.setDebit04(object.getDouble("Debit04"));
		} else {
			paya.setDebit04(0);
		}
		
		if (!object.getString("Debit05").equalsIgnoreCase("null") && !object.getString("Debit05").equalsIgnoreCase("")) {
			paya.setDebit05(object.getDouble("Debit05"));
		} else {
			paya.setDebit05(0);
		}
		
		if (!object.getString("Debit06").equalsIgnoreCase("null") && !object.getString("Debit06").equalsIgnoreCase("")) {
			paya.setDebit06(object.getDouble("Debit06"));
		} else {
			paya.setDebit06(0);
		}
		
		if (!object.getString("Debit07").equalsIgnoreCase("null") && !object.getString("Debit07").equalsIgnoreCase("")) {
			paya.setDebit07(object.getDouble("Debit07"));
		} else {
			paya.setDebit07(0);
		}
		
		if (!object.getString("Debit08").equalsIgnoreCase("null") && !object.getString("Debit08").equalsIgnoreCase("")) {
			paya.setDebit08(object.getDouble("Debit08"));
		} else {
			paya.setDebit08(0);
		}
		
		if (!object.getString("Debit09").equalsIgnoreCase("null") && !object.getString("Debit09").equalsIgnoreCase("")) {
			paya.setDebit09(object.getDouble("Debit09"));
		} else {
			paya.setDebit09(0);
		}
		
		if (!object.getString("Debit10").equalsIgnoreCase("null") && !object.getString("Debit10").equalsIgnoreCase("")) {
			paya.setDebit10(object.getDouble("Debit10"));
		} else {
			paya.setDebit10(0);
		}
		
		if (!object.getString("Debit11").equalsIgnoreCase("null") && !object.getString("Debit11").equalsIgnoreCase("")) {
			paya.setDebit11(object.getDouble("Debit11"));
		} else {
			paya.setDebit11(0);
		}
		
		if (!object.getString("Debit12").equalsIgnoreCase("null") && !object.getString("Debit12").equalsIgnoreCase("")) {
			paya.setDebit12(object.getDouble("Debit12"));
		} else {
			paya.setDebit12(0);
		}
		
		// OpenDebit and OpenCredit follow the same null-or-empty-means-zero rule as the twelve
		// monthly debits and credits.
		if (!object.getString("OpenDebit").equalsIgnoreCase("null") && !object.getString("OpenDebit").equalsIgnoreCase("")) {
			paya.setOpenDebit(object.getDouble("OpenDebit"));
		} else {
			paya.setOpenDebit(0);
		}
		
		if (!object.getString("OpenCredit").equalsIgnoreCase("null") && !object.getString("OpenCredit").equalsIgnoreCase("")) {
			paya.setOpenCredit(object.getDouble("OpenCredit"));
		} else {
			paya.setOpenCredit(0);
		}
		
		if (!object.getString("Credit01").equalsIgnoreCase("null") && !object.getString("Credit01").equalsIgnoreCase("")) {
			paya.setCredit01(object.getDouble("Credit01"));
		} else {
			paya.setCredit01(0);
		}
		
		if (!object.getString("Credit02").equalsIgnoreCase("null") && !object.getString("Credit02").equalsIgnoreCase("")) {
			paya.setCredit02(object.getDouble("Credit02"));
		} else {
			paya.setCredit02(0);
		}
		
		if (!object.getString("Credit03").equalsIgnoreCase("null") && !object.getString("Credit03").equalsIgnoreCase("")) {
			paya.setCredit03(object.getDouble("Credit03"));
		} else {
			paya.setCredit03(0);
		}
		
		if (!object.getString("Credit04").equalsIgnoreCase("null") && !object.getString("Credit04").equalsIgnoreCase("")) {
			paya.setCredit04(object.getDouble("Credit04"));
		} else {
			paya.setCredit04(0);
		}
		
		if (!object.getString("Credit05").equalsIgnoreCase("null") && !object.getString("Credit05").equalsIgnoreCase("")) {
			paya.setCredit05(object.getDouble("Credit05"));
		} else {
			paya.setCredit05(0);
		}
		
		if (!object.getString("Credit06").equalsIgnoreCase("null") && !object.getString("Credit06").equalsIgnoreCase("")) {
			paya.setCredit06(object.getDouble("Credit06"));
		} else {
			paya.setCredit06(0);
		}
		
		if (!object.getString("Credit07").equalsIgnoreCase("null") && !object.getString("Credit07").equalsIgnoreCase("")) {
			paya.setCredit07(object.getDouble("Credit07"));
		} else {
			paya.setCredit07(0);
		}
		
		if (!object.getString("Credit08").equalsIgnoreCase("null") && !object.getString("Credit08").equalsIgnoreCase("")) {
			paya.setCredit08(object.getDouble("Credit08"));
		} else {
			paya.setCredit08(0);
		}
		
		if (!object.getString("Credit09").equalsIgnoreCase("null") && !object.getString("Credit09").equalsIgnoreCase("")) {
			paya.setCredit09(object.getDouble("Credit09"));
		} else {
			paya.setCredit09(0);
		}
		
		if (!object.getString("Credit10").equalsIgnoreCase("null") && !object.getString("Credit10").equalsIgnoreCase("")) {
			paya.setCredit10(object.getDouble("Credit10"));
		} else {
			paya.setCredit10(0);
		}
		
		if (!object.getString("Credit11").equalsIgnoreCase("null") && !object.getString("Credit11").equalsIgnoreCase("")) {
			paya.setCredit11(object.getDouble("Credit11"));
		} else {
			paya.setCredit11(0);
		}
		
		if (!object.getString("Credit12").equalsIgnoreCase("null") && !object.getString("Credit12").equalsIgnoreCase("")) {
			paya.setCredit12(object.getDouble("Credit12"));
		} else {
			paya.setCredit12(0);
		}
		
		// Year is read with getInt, and 0 stands for a year that came back null or empty.
		if (!object.getString("Year").equalsIgnoreCase("null") && !object.getString("Year").equalsIgnoreCase("")) {
			paya.setYear(object.getInt("Year"));
		} else {
			paya.setYear(0);
		}
		
		// VendorID has no null or empty check: a JSON null is stored as the text "null", and an
		// absent key throws.
		paya.setVendorID(object.getString("VendorID"));
		
		return paya;
	}
	
	/**
	 * Expects the year as params[0] and returns the parsed rows. An empty JSON array gives an
	 * empty list, while any failure gives null, so callers must handle both results.
	 */
	public static class getListByYear extends AsyncTask<String, Void, ArrayList<PayableBalance>> {

		@Override
		protected ArrayList<PayableBalance> doInBackground(String... params) {

			ArrayList<PayableBalance> arr = new ArrayList<PayableBalance>();

			try {

				// The year text is appended to the query exactly as passed. Calling the task with
				// no arguments throws here, which is caught, and the task returns null.
				URL url = new URL(Utinity.setUrl("PayableBalance", "ListByYear?year=" + params[0]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				connection.setDoInput(true);
				// 6000 ms is a six-second limit on connecting. A connection that is not made in
				// time throws, and the task returns null.
				connection.setConnectTimeout(6000);

				// With no method set, HttpURLConnection sends a GET. getInputStream throws for
				// error status codes of 400 and above, so such replies also end in the catch
				// block.
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);

				// The top level of the body must be a JSON array. A JSON object or an empty body
				// throws JSONException.
				JSONArray json_arr = new JSONArray(json);

				for (int i = 0; i < json_arr.length(); i++) {
					JSONObject object = json_arr.getJSONObject(i);
					// A row that fails to parse stops the loop, and the task then returns null.
					arr.add(parseJsonToPayableBalance(object));
				}

				return arr;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}
	}
	
	/**
	 * Sends params[0] as JSON to AddNew. Other arguments are ignored. The result is the server's
	 * answer, or null when the add failed.
	 */
	public static class postAddNew extends AsyncTask<PayableBalance, Void, String> {
		
		@Override
		protected String doInBackground(com.belrelor.dmr.object.PayableBalance... params) {
			try {
				URL url = new URL(Utinity.setUrl("PayableBalance", "AddNew"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				 
		        connection.setRequestProperty("Content-Type", "application/json");
		        connection.setRequestProperty("Accept", "application/json");
		        connection.setRequestMethod("POST");
		        connection.setDoInput(true);
		        connection.setDoOutput(true);
		        
		        //Create json string
		        Gson gson = new Gson();
		        // Gson names the JSON keys after the object's fields. A call with no arguments
		        // makes params[0] throw, which is caught, and the task returns null.
		        String json = gson.toJson(params[0]);
		        
		        // The writer uses the platform default charset, while the reply below is decoded
		        // as utf-8.
		        OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
		        wr.write(json);
		        // Flushing pushes the JSON body into the connection before getResponseCode sends
		        // the request and waits for the reply.
		        wr.flush();
		        
		        StringBuilder sb = new StringBuilder();
		        BufferedReader bf;
		        
		        // Only exactly 200 counts as success. A 201 or 204 reply takes the else branch and
		        // the task returns null.
		        if (connection.getResponseCode() == 200) {
		        	// The reply body is collected here, with a newline after each line, and returned.
		        	bf = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
		        	String line;
		        	while ((line = bf.readLine()) != null) {
		        		// A reply of a single line, such as OK, comes back as "OK\n", so callers
		        		// that compare the text must allow for the trailing newline.
		        		sb.append(line + "\n");
		        	}
		        	bf.close();
		        	return sb.toString();
		        } else {
		        	// Nothing is returned from this branch. Control falls through to the final
		        	// return of null.
		        	Log.d("Add new PayableBalance", connection.getResponseMessage());
		        }
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Sends params[0] to Delete by POST with the whole object as body. Only params[0] is used, and
	 * the result is the server's answer, or null on a failure.
	 */
	public static class postDeleteTask extends AsyncTask<PayableBalance, Void, String> {
		@Override
		protected String doInBackground(PayableBalance... params) {
			try {
				URL url = new URL(Utinity.setUrl("PayableBalance", "Delete"));
				 HttpURLConnection con = (HttpURLConnection) url.openConnection();
				 
			        con.setRequestProperty("Content-Type", "application/json");
			        con.setRequestProperty("Accept", "application/json");
			        // Delete is sent as a POST that carries the whole object, not as an HTTP
			        // DELETE, so the server receives every field of params[0].
			        con.setRequestMethod("POST");
			        con.setDoOutput(true);
			        con.setDoInput(true);
			        
			        //Create json string
			        Gson gson = new Gson();
			        String json = gson.toJson(params[0]);
			        // The complete request body is written to the debug log before it is sent.
			        Log.d("json PayableBalance", "" + json);
			        
			        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			        wr.write(json);
			        wr.flush();

			        StringBuilder sb = new StringBuilder();
			        BufferedReader br;
			        // Only an exact 200 reply gives a result. Any other status is logged by its
			        // message text, and the task returns null.
			        if (con.getResponseCode() == 200) {//Success response code
			                br = new BufferedReader(
			                   new InputStreamReader(con.getInputStream(), "utf-8"));
			                String line = null;
			                while ((line = br.readLine()) != null) {  
			                    sb.append(line + "\n");  
			                }
			                br.close();
			                // The reply is logged and returned; a failure gives null.
			                Log.d("sb", "" + sb.toString());
			                return sb.toString();
			           } else {//Error response code
			             Log.d("con delete PayableBalance", "" + con.getResponseMessage());
			           }
			} catch(Exception e) {
				// Errors are only logged as text with no stack trace, and the task returns null.
				Log.d("error", ""+ e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Same flow as the delete task but aimed at Save. Only params[0] is sent, and a failure gives
	 * null.
	 */
	public static class postSaveTask extends AsyncTask<PayableBalance, Void, String> {
		@Override
		protected String doInBackground(PayableBalance... params) {
			try {
				URL url = new URL(Utinity.setUrl("PayableBalance", "Save"));
				 HttpURLConnection con = (HttpURLConnection) url.openConnection();
				 
			        con.setRequestProperty("Content-Type", "application/json");
			        con.setRequestProperty("Accept", "application/json");
			        // Save uses the same headers, method and body format as Delete and Update.
			        // Only the action name in the URL differs.
			        con.setRequestMethod("POST");		        
			        con.setDoOutput(true);
			        con.setDoInput(true);
			        
			        //Create json string
			        Gson gson = new Gson();
			        String json = gson.toJson(params[0]);
			        Log.d("json PayableBalance", "" + json);
			        
			        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			        wr.write(json);
			        // The body must be flushed before the response code is requested, or the
			        // server would receive the request without its JSON.
			        wr.flush();

			        StringBuilder sb = new StringBuilder();
			        BufferedReader br;
			        // A 200 reply is read line by line as utf-8, with a newline re-added after
			        // each line.
			        if (con.getResponseCode() == 200) {//Success response code
			                br = new BufferedReader(
			                   new InputStreamReader(con.getInputStream(), "utf-8"));
			                String line = null;
			                while ((line = br.readLine()) != null) {  
			                    sb.append(line + "\n");  
			                }
			                br.close();
			                Log.d("sb", "" + sb.toString());
			                return sb.toString();
			           } else {//Error response code
			             Log.d("con Save PayableBalance", "" + con.getResponseMessage());
			           }
			} catch(Exception e) {
				Log.d("error", ""+ e.toString());
			}
			return null;
		}
	}
	
	/**
	 * POSTs params[0] as Gson JSON to the Update action. It returns the reply body, with a newline
	 * after each line, when the status is 200, and null for any other status or failure.
	 */
	public static class postUpdateTask extends AsyncTask<PayableBalance, Void, String> {
		@Override
		protected String doInBackground(PayableBalance... params) {
			try {
				URL url = new URL(Utinity.setUrl("PayableBalance", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				 
			        con.setRequestProperty("Content-Type", "application/json");
			        con.setRequestProperty("Accept", "application/json");
			        con.setRequestMethod("POST");
			        con.setDoOutput(true);
			        con.setDoInput(true);
			        
			        //Create json string
			        Gson gson = new Gson();
			        String json = gson.toJson(params[0]);
			        // This log line has its own tag, so update bodies can be told apart from the
			        // delete and save bodies in the log.
			        Log.d("json update PayableBalance", "" + json);
			        
			        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			        wr.write(json);
			        wr.flush();

			        StringBuilder sb = new StringBuilder();
			        BufferedReader br;
			        // getResponseCode sends the flushed request and blocks until the status line
			        // arrives.
			        if (con.getResponseCode() == 200) {//Success response code
			                br = new BufferedReader(
			                   new InputStreamReader(con.getInputStream(), "utf-8"));
			                String line = null;
			                while ((line = br.readLine()) != null) {  
			                    sb.append(line + "\n");  
			                }
			                br.close();
			                Log.d("sb", "" + sb.toString());
			                return sb.toString();
			           } else {//Error response code
			             // A non-200 reply is logged, and the task gives null.
			             Log.d("con update PayableBalance", "" + con.getResponseMessage());
			           }
			} catch(Exception e) {
				// Any failure ends up here: a bad URL, a failed connection, or a missing
				// params[0]. The task then falls through to return null.
				Log.d("error", ""+ e.toString());
			}
			return null;
		}
	}
}
