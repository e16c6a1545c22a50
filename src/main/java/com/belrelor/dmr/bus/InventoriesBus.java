/*
 * Converts inventory rows between JSON and Inventories objects and runs the matching web calls on
 * AsyncTask background threads. parseJsonToInventories turns one JSON object into an Inventories,
 * mapping blank or null numeric fields to zero, and getListByStoreIDYear fetches a JSON array for
 * a store and year and passes each element through it. The four post tasks serialize their first
 * Inventories argument with Gson and POST it as a JSON body to an Inventories endpoint built by
 * Utinity.setUrl. They differ only in the endpoint and in what they return. The tasks share no
 * state, and each opens its own connection.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Inventories;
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

public class InventoriesBus {

	// Parse json to Inventories
	public static Inventories parseJsonToInventories(JSONObject jsonObject)
			throws JSONException {
		// Every field below is read with getString first. A JSON null comes back as the text
		// "null" and an empty value as "", and both store 0 instead of reaching getDouble, which
		// would throw on them. A numeric string such as "12.5" goes on to getDouble and is stored
		// as 12.5. A non-numeric text such as "abc" makes getDouble throw JSONException, and a
		// missing key already throws at getString, so the caller never gets a partly filled
		// object.
		Inventories iv = new Inventories();
		if (jsonObject.getString("Amt01").equalsIgnoreCase("null") || jsonObject.getString("Amt01").equalsIgnoreCase("")) {
            iv.setAmt01(0);
        }else {
        	iv.setAmt01(jsonObject.getDouble("Amt01"));
		}
		if (jsonObject.getString("Amt02").equalsIgnoreCase("null") || jsonObject.getString("Amt02").equalsIgnoreCase("")) {
            iv.setAmt02(0);
        }else {
        	iv.setAmt02(jsonObject.getDouble("Amt02"));
		}
		if (jsonObject.getString("Amt03").equalsIgnoreCase("null") || jsonObject.getString("Amt03").equalsIgnoreCase("")) {
            iv.setAmt03(0);
        }else {
        	iv.setAmt03(jsonObject.getDouble("Amt03"));
		}
		if (jsonObject.getString("Amt04").equalsIgnoreCase("null") || jsonObject.getString("Amt04").equalsIgnoreCase("")) {
            iv.setAmt04(0);
        }else {
        	iv.setAmt04(jsonObject.getDouble("Amt04"));
		}
		if (jsonObject.getString("Amt05").equalsIgnoreCase("null") || jsonObject.getString("Amt05").equalsIgnoreCase("")) {
            iv.setAmt05(0);
        }else {
        	iv.setAmt05(jsonObject.getDouble("Amt05"));
		}
		if (jsonObject.getString("Amt06").equalsIgnoreCase("null") || jsonObject.getString("Amt06").equalsIgnoreCase("")) {
            iv.setAmt06(0);
        }else {
        	iv.setAmt06(jsonObject.getDouble("Amt06"));
		}
		if (jsonObject.getString("Amt07").equalsIgnoreCase("null") || jsonObject.getString("Amt07").equalsIgnoreCase("")) {
            iv.setAmt07(0);
        }else {
        	iv.setAmt07(jsonObject.getDouble("Amt07"));
		}
		if (jsonObject.getString("Amt08").equalsIgnoreCase("null") || jsonObject.getString("Amt08").equalsIgnoreCase("")) {
            iv.setAmt08(0);
        }else {
        	iv.setAmt08(jsonObject.getDouble("Amt08"));
		}
		if (jsonObject.getString("Amt09").equalsIgnoreCase("null") || jsonObject.getString("Amt09").equalsIgnoreCase("")) {
            iv.setAmt09(0);
        }else {
        	iv.setAmt09(jsonObject.getDouble("Amt09"));
		}
		if (jsonObject.getString("Amt10").equalsIgnoreCase("null") || jsonObject.getString("Amt10").equalsIgnoreCase("")) {
            iv.setAmt10(0);
        }else {
        	iv.setAmt10(jsonObject.getDouble("Amt10"));
		}
		if (jsonObject.getString("Amt11").equalsIgnoreCase("null") || jsonObject.getString("Amt11").equalsIgnoreCase("")) {
            iv.setAmt11(0);
        }else {
        	iv.setAmt11(jsonObject.getDouble("Amt11"));
		}
		if (jsonObject.getString("Amt12").equalsIgnoreCase("null") || jsonObject.getString("Amt12").equalsIgnoreCase("")) {
            iv.setAmt12(0);
        }else {
        	iv.setAmt12(jsonObject.getDouble("Amt12"));
		}
		if (jsonObject.getString("OpenAmt").equalsIgnoreCase("null") || jsonObject.getString("OpenAmt").equalsIgnoreCase("")) {
            iv.setOpenAmt(0);
        }else {
        	iv.setOpenAmt(jsonObject.getDouble("OpenAmt"));
		}
		if (jsonObject.getString("OpenQty").equalsIgnoreCase("null") || jsonObject.getString("OpenQty").equalsIgnoreCase("")) {
            iv.setOpenQty(0);
        }else {
        	iv.setOpenQty(jsonObject.getDouble("OpenQty"));
		}
		// ProductID skips the blank check, so a JSON null is stored as the four-letter text "null"
		// rather than as zero or null; StoreID below behaves the same.
		iv.setProductID(jsonObject.getString("ProductID"));
		if (jsonObject.getString("Qty01").equalsIgnoreCase("null") || jsonObject.getString("Qty01").equalsIgnoreCase("")) {
            iv.setQty01(0);
        }else {
        	iv.setQty01(jsonObject.getDouble("Qty01"));
		}
		if (jsonObject.getString("Qty02").equalsIgnoreCase("null") || jsonObject.getString("Qty02").equalsIgnoreCase("")) {
            iv.setQty02(0);
        }else {
        	iv.setQty02(jsonObject.getDouble("Qty02"));
		}
		if (jsonObject.getString("Qty03").equalsIgnoreCase("null") || jsonObject.getString("Qty03").equalsIgnoreCase("")) {
            iv.setQty03(0);
        }else {
        	iv.setQty03(jsonObject.getDouble("Qty03"));
		}
		if (jsonObject.getString("Qty04").equalsIgnoreCase("null") || jsonObject.getString("Qty04").equalsIgnoreCase("")) {
            iv.setQty04(0);
        }else {
        	iv.setQty04(jsonObject.getDouble("Qty04"));
		}
		if (jsonObject.getString("Qty05").equalsIgnoreCase("null") || jsonObject.getString("Qty05").equalsIgnoreCase("")) {
			iv.setQty05(0);
		}else {
			iv.setQty05(jsonObject.getDouble("Qty05"));
		}
		if (jsonObject.getString("Qty06").equalsIgnoreCase("null") || jsonObject.getString("Qty06").equalsIgnoreCase("")) {
			iv.setQty06(0);
		}else {
			iv.setQty06(jsonObject.getDouble("Qty06"));
		}
		if (jsonObject.getString("Qty07").equalsIgnoreCase("null") || jsonObject.getString("Qty07").equalsIgnoreCase("")) {
			iv.setQty07(0);
		}else {
			iv.setQty07(jsonObject.getDouble("Qty07"));
		}
		if (jsonObject.getString("Qty08").equalsIgnoreCase("null") || jsonObject.getString("Qty08").equalsIgnoreCase("")) {
			iv.setQty08(0);
		}else {
			iv.setQty08(jsonObject.getDouble("Qty08"));
		}
		if (jsonObject.getString("Qty09").equalsIgnoreCase("null") || jsonObject.getString("Qty09").equalsIgnoreCase("")) {
			iv.setQty09(0);
		}else {
			iv.setQty09(jsonObject.getDouble("Qty09"));
		}
		if (jsonObject.getString("Qty10").equalsIgnoreCase("null") || jsonObject.getString("Qty10").equalsIgnoreCase("")) {
			iv.setQty10(0);
		}else {
			iv.setQty10(jsonObject.getDouble("Qty10"));
		}
		if (jsonObject.getString("Qty11").equalsIgnoreCase("null") || jsonObject.getString("Qty11").equalsIgnoreCase("")) {
			iv.setQty11(0);
		}else {
			iv.setQty11(jsonObject.getDouble("Qty11"));
		}
		if (jsonObject.getString("Qty12").equalsIgnoreCase("null") || jsonObject.getString("Qty12").equalsIgnoreCase("")) {
			iv.setQty12(0);
		}else {
			iv.setQty12(jsonObject.getDouble("Qty12"));
		}
		// Status and Year follow the same blank-to-zero rule but are read with getInt, so they are
		// stored as whole numbers.
		if (jsonObject.getString("Status").equalsIgnoreCase("null") || jsonObject.getString("Status").equalsIgnoreCase("")) {
			iv.setStatus(0);
		}else {
			iv.setStatus(jsonObject.getInt("Status"));
		}
		if (jsonObject.getString("Year").equalsIgnoreCase("null") || jsonObject.getString("Year").equalsIgnoreCase("")) {
			iv.setYear(0);
		}else {
			iv.setYear(jsonObject.getInt("Year"));
		}
		iv.setStoreID(jsonObject.getString("StoreID"));
		return iv;
	}

	//Get list inventories by storeid and year
	public static class getListByStoreIDYear extends AsyncTask<String, Void, ArrayList<Inventories>>{

		@Override
		protected ArrayList<Inventories> doInBackground(String... params) {
			// A body of "[]" gives an empty, non-null list. Connection, timeout and parse failures
			// all end in the catch and give null, so callers see either every row or null.
			ArrayList<Inventories> arr = new ArrayList<Inventories>();
			try {
				// params[0] is the store ID and params[1] the year, appended to the query text as
				// given with no encoding. Both must be supplied, or the index error lands in the
				// catch and the task gives null.
				URL url = new URL(Utinity.setUrl("Inventories", "ListByStoreID?storeID=" + params[0] + "&year=" + params[1]));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// Only the connect step is limited to 6000 ms; no read timeout is set here.
				con.setConnectTimeout(6000);
				InputStream inputStream = new BufferedInputStream(con.getInputStream());
				String convertString = Utinity.convertStreamToUTF8String(inputStream);
				JSONArray jsonArray = new JSONArray(convertString);
				// If any row fails to parse, the exception leaves the loop and null is returned
				// instead of the rows added so far.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					arr.add(parseJsonToInventories(jsonObject));
				}
			}catch (Exception e){
				e.printStackTrace();
				return null;
			}
			return arr;
		}
	}

	//Inventories Add new
	public static class postAddNew extends AsyncTask<Inventories, Void, Void> {

		@Override
		protected Void doInBackground(Inventories... params) {

			try {
				// Only params[0] is sent; any further Inventories passed to execute are ignored,
				// here and in the other post tasks.
				URL url = new URL(Utinity.setUrl("Inventories", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);
				con.setDoOutput(true);

				Gson gson = new Gson();
				// Gson writes the object's fields as JSON, so the body's key names come from the
				// Inventories field names.
				String json = gson.toJson(params[0]);
				// OutputStreamWriter uses the platform default charset, which on Android is UTF-8,
				// the same as the utf-8 reader used for the reply.
				OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream());
				osw.write(json);
				osw.flush();
				// This task's result is null in every case, so success or failure shows only in
				// the log output.
				StringBuilder sb = new StringBuilder();

				// getResponseCode completes the exchange and waits for the status, so it must come
				// after the body is flushed. A non-200 status only logs the server's message.
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();

				} else {
					Log.d("Add new inventories", con.getResponseMessage());
				}
			} catch (Exception e) {
				// Exceptions print a stack trace and fall through to the null return.
				e.printStackTrace();
			}
			return null;
		}

	}

	//Inventories Delete
	public static class postDeleteTask extends AsyncTask<Inventories, Void, String> {

		@Override
		protected String doInBackground(Inventories... inventories) {

			try {
				// Uses the same POST steps as postAddNew, aimed at the Delete endpoint, but this
				// task returns the reply body when the status is 200.
				URL url = new URL(Utinity.setUrl("Inventories", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String josn = gson.toJson(inventories[0]);
				Log.d("json Inventories", josn+"");
				OutputStreamWriter osw = new OutputStreamWriter(
						con.getOutputStream());
				osw.write(josn);
				osw.flush();
				StringBuilder sb = new StringBuilder();
				// On 200 each reply line is appended with a trailing newline, so a one-line body
				// true comes back as "true\n". Any other status is logged and ends in the null
				// return.
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				} else {
					Log.d("con delete Inventories", con.getResponseMessage()+"");
				}
			} catch (Exception e) {
				// Errors are only logged, and the task then gives null.
				Log.d("error", e.toString()+"");
			}
			return null;
		}

	}

	//Inventories Save
	public static class postSaveTask extends AsyncTask<Inventories, Void, String> {

		@Override
		protected String doInBackground(Inventories... inventories) {

			try {
				// Identical to postDeleteTask except for the Save endpoint and log tags. The
				// result is the 200 reply body, with one newline per line, and null covers every
				// other status or exception.
				URL url = new URL(Utinity.setUrl("Inventories", "Save"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String josn = gson.toJson(inventories[0]);
				Log.d("json Inventories", josn+"");
				OutputStreamWriter osw = new OutputStreamWriter(
						con.getOutputStream());
				osw.write(josn);
				osw.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				} else {
					Log.d("con Save Inventories", con.getResponseMessage()+"");
				}
			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}

	}

	//Inventories Update
	public static class postUpdateTask extends AsyncTask<Inventories, Void, String> {

		@Override
		protected String doInBackground(Inventories... inventories) {

			try {
				// Same steps as postSaveTask against the Update endpoint, with the same result
				// rules: the body on 200, otherwise null.
				URL url = new URL(Utinity.setUrl("Inventories", "Update"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String josn = gson.toJson(inventories[0]);
				// The full JSON body is written to the debug log before it is sent.
				Log.d("json update Inventories", josn+"");
				OutputStreamWriter osw = new OutputStreamWriter(
						con.getOutputStream());
				osw.write(josn);
				osw.flush();
				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString()+"");
					return sb.toString();
				} else {
					Log.d("con update Inventories", con.getResponseMessage()+"");
				}
			} catch (Exception e) {
				Log.d("error", e.toString()+"");
			}
			return null;
		}

	}
}
