/*
 * Runs calls to an inventory-adjustment web service off the UI thread, with one AsyncTask per
 * call. Each task builds its URL with Utinity.setUrl and opens an HttpURLConnection. It then
 * either parses a JSON reply into AdjustInventoryDetail objects or POSTs one detail serialized by
 * Gson. The tasks share no state. Exceptions are caught and logged, so callers see null, an empty
 * or partly filled list, or nothing at all. Only getListArrByInventoryID touches the UI: it shows
 * a progress dialog, then appends its results to the caller's list and refreshes the adapter.
 */
package com.belrelor.dmr.bus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.CustomProgressDialog;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.adapter.AdapterListviewAdjustInventory;
import com.belrelor.dmr.object.AdjustInventoryDetail;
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

public class AdjustInventoryDetailBus {

	/**
	 * params[0] is the adjust inventory ID; it passes through Utinity.relaySpace before going into
	 * the query string. The POST has no body, and the reply is only logged, so the caller never
	 * learns whether anything was deleted.
	 */
	public static class deleteAllDetailByID extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL urlSave = new URL(Utinity.setUrl("adjustinventorydetail", "DeleteByAdjustInventoryID?AdjustInventoryID=" + Utinity.relaySpace(params[0])));
				HttpURLConnection con = (HttpURLConnection) urlSave.openConnection();
				con.setRequestProperty("Content-Type", "text/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);
				// The timeout covers connecting only, in milliseconds; no read timeout is set, so
				// a server that accepts the connection but never answers keeps this background
				// thread waiting.
				con.setConnectTimeout(6000);
				// getInputStream sends the request and reads the reply; a status of 400 or above
				// makes it throw, which lands in the catch below.
				InputStream in = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", "" + json);
				
			} catch (Exception e) {
				Log.d("error post", "" + e.toString());
			}
			
			return null;
		}
	}

	/**
	 * params[0] is the adjust inventory ID and params[1] the product ID, in that order. The task
	 * returns one populated detail, or null when there is no match or anything fails.
	 */
	public static class getItemByKeyInventoryProduct extends
			AsyncTask<String, Void, AdjustInventoryDetail> {

		@Override
		protected AdjustInventoryDetail doInBackground(String... params) {
			AdjustInventoryDetail oAdjus = new AdjustInventoryDetail();
			
			
			try {
				URL urlGet = new URL(Utinity.setUrl("AdjustInventoryDetail", "GetItemByKey?adjustInventoryID="+ params[0] + "&productID="+ params[1]));

				HttpURLConnection urlConnection = (HttpURLConnection) urlGet
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);

				Log.d("json get AdjustInventoryDetail", "" + json);

				// A body of exactly the text null means the key pair has no row; the task then
				// returns null instead of an empty detail.
				if (json.equals("null")) {
					oAdjus = null;
				} else {
					JSONObject o = new JSONObject(json);

					oAdjus.setAdjustInventoryID(o.getString("AdjustInventoryID"));

					// Android's org.json getString turns a JSON null into the text "null", so this
					// check maps null numbers to 0 where getDouble would throw. For example,
					// "Amount":null gives 0, and "Amount":12.5 gives 12.5. A missing key still
					// throws and ends the parse.
					if (o.getString("Amount").equalsIgnoreCase("null")) {
						oAdjus.setAmount(0);
						
					} else {
						oAdjus.setAmount(o.getDouble("Amount"));
					}
					
					
					// String fields are copied without a null check, so a JSON null arrives here
					// as the text "null", not as a Java null.
					oAdjus.setDescription(o.getString("Description"));
					oAdjus.setProductID(o.getString("ProductID"));


					if (o.getString("Quantity").equalsIgnoreCase("null")) {
						oAdjus.setQuantity(0);
					} else {
						oAdjus.setQuantity(o.getDouble("Quantity"));
					}

					if (o.getString("Quantity2").equalsIgnoreCase("null")) {
						oAdjus.setQuantity2(0);
					} else {
						oAdjus.setQuantity2(o.getDouble("Quantity2"));
					}

					
					oAdjus.setUnitID(o.getString("UnitID"));
					oAdjus.setUnitID2(o.getString("UnitID2"));

					if (o.getString("UnitPrice").equalsIgnoreCase("null")) {
						oAdjus.setUnitPrice(0);
					} else {
						oAdjus.setUnitPrice(o.getDouble("UnitPrice"));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Network and parse errors also yield null, so a caller cannot tell a failure from
				// a missing row.
				oAdjus = null;
			}

			return oAdjus;
		}

		/**
		 * Nothing is done with the result here, so it reaches the caller only through
		 * AsyncTask.get or a subclass that overrides this method.
		 */
		@Override
		protected void onPostExecute(AdjustInventoryDetail result) {
			super.onPostExecute(result);
		}

	}
	
	/**
	 * The list passed in must be the one backing the adapter; otherwise notifyDataSetChanged shows
	 * nothing new. The task must be built and executed on the UI thread, because onPreExecute
	 * shows a dialog.
	 */
	public static class getListArrByInventoryID extends
	AsyncTask<String, Void, ArrayList<AdjustInventoryDetail>> {

	AdapterListviewAdjustInventory adapter;
	ArrayList<AdjustInventoryDetail> arrlist;
	CustomProgressDialog dialog;
	Context context;

public getListArrByInventoryID(Context contex,
		AdapterListviewAdjustInventory adapter,
		ArrayList<AdjustInventoryDetail> arrlist) {
	this.context = contex;
	this.adapter = adapter;
	this.arrlist = arrlist;
}



@Override
protected void onPreExecute() {
	super.onPreExecute();
	// The dialog is created on the UI thread before the request starts and is dismissed in
	// onPostExecute once the rows are added.
	dialog = new CustomProgressDialog(context);
	dialog.show();
}

@Override
protected ArrayList<AdjustInventoryDetail> doInBackground(String... params) {
	ArrayList<AdjustInventoryDetail> arr = new ArrayList<AdjustInventoryDetail>();
	try {
		// params[0] is the adjust inventory ID whose details are fetched.
		URL urlGet = new URL(Utinity.setUrl("AdjustInventoryDetail", "GetListByAdjustInventoryID?AdjustInventoryID="+ params[0]));

		
		HttpURLConnection urlConnection = (HttpURLConnection) urlGet
				.openConnection();
		urlConnection.setDoInput(true);
		urlConnection.setConnectTimeout(6000);
		InputStream in = new BufferedInputStream(
				urlConnection.getInputStream());
		String json = Utinity.convertStreamToUTF8String(in);

		
		// The body must be a JSON array, and each element is mapped field by field as in
		// getItemByKeyInventoryProduct. An exception ends the loop but keeps what was already
		// added: a bad third element out of five returns two details.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			AdjustInventoryDetail oAdjus = new AdjustInventoryDetail();
			
			oAdjus.setAdjustInventoryID(o.getString("AdjustInventoryID"));
			
			if (o.getString("Amount").equalsIgnoreCase("null")) {
				oAdjus.setAmount(0);
			} else {
				oAdjus.setAmount(o.getDouble("Amount"));
			}

			oAdjus.setDescription(o.getString("Description"));

			oAdjus.setProductID(o.getString("ProductID"));

			if (o.getString("Quantity").equalsIgnoreCase("null")) {
				oAdjus.setQuantity(0);
			} else {
				oAdjus.setQuantity(o.getDouble("Quantity"));
			}

			if (o.getString("Quantity2").equalsIgnoreCase("null")) {
				oAdjus.setQuantity2(0);
			} else {
				oAdjus.setQuantity2(o.getDouble("Quantity2"));
			}

			oAdjus.setUnitID(o.getString("UnitID"));
			oAdjus.setUnitID2(o.getString("UnitID2"));

			if (o.getString("UnitPrice").equalsIgnoreCase("null")) {
				oAdjus.setUnitPrice(0);
			} else {
				oAdjus.setUnitPrice(o.getDouble("UnitPrice"));
			}
			arr.add(oAdjus);
		}

	} catch (Exception e) {
		Log.d("Error", "" + e.toString());
	}
	// If the request or the array parse fails outright, this returns an empty list, never null, so
	// onPostExecute can always call addAll.
	return arr;
}

@Override
protected void onPostExecute(ArrayList<AdjustInventoryDetail> result) {
	super.onPostExecute(result);
	// Results are appended, not swapped in, so running the task twice on the same list duplicates
	// rows unless the caller clears the list first.
	arrlist.addAll(result);

	adapter.notifyDataSetChanged();
	// Dismissal comes after the adapter refresh, so the dialog covers the whole load.
	dialog.dismiss();
}

}
	
	// Get list detail
	public static class getListArrTask extends
			AsyncTask<Void, Void, ArrayList<AdjustInventoryDetail>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}
		
		@Override
		protected ArrayList<AdjustInventoryDetail> doInBackground(Void... params) {
			ArrayList<AdjustInventoryDetail> arr = new ArrayList<AdjustInventoryDetail>();
			try {
				// GetListArr takes no filter, so every detail the service returns is parsed, using
				// the same null-to-zero rules as above.
				URL urlGet = new URL(Utinity.setUrl("AdjustInventoryDetail", "GetListArr"));
				
				HttpURLConnection urlConnection = (HttpURLConnection) urlGet
						.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					AdjustInventoryDetail oAdjus = new AdjustInventoryDetail();
					
					oAdjus.setAdjustInventoryID(o.getString("AdjustInventoryID"));
					
					if (o.getString("Amount").equalsIgnoreCase("null")) {
						oAdjus.setAmount(0);
					} else {
						oAdjus.setAmount(o.getDouble("Amount"));
					}

					oAdjus.setDescription(o.getString("Description"));

					oAdjus.setProductID(o.getString("ProductID"));

					if (o.getString("Quantity").equalsIgnoreCase("null")) {
						oAdjus.setQuantity(0);
					} else {
						oAdjus.setQuantity(o.getDouble("Quantity"));
					}

					if (o.getString("Quantity2").equalsIgnoreCase("null")) {
						oAdjus.setQuantity2(0);
					} else {
						oAdjus.setQuantity2(o.getDouble("Quantity2"));
					}

					oAdjus.setUnitID(o.getString("UnitID"));
					oAdjus.setUnitID2(o.getString("UnitID2"));

					if (o.getString("UnitPrice").equalsIgnoreCase("null")) {
						oAdjus.setUnitPrice(0);
					} else {
						oAdjus.setUnitPrice(o.getDouble("UnitPrice"));
					}
					arr.add(oAdjus);
				}

			} catch (Exception e) {
				Log.d("Error", "" + e.toString());
			}
			// The result is an empty list on any failure before parsing, or a partial list if one
			// element fails.
			return arr;
		}

		/**
		 * Nothing consumes the list here; it is only reachable through AsyncTask.get or an
		 * overriding subclass.
		 */
		@Override
		protected void onPostExecute(ArrayList<AdjustInventoryDetail> result) {
			super.onPostExecute(result);
			
		}

	}
	
	/**
	 * Sends params[0] as JSON to the AddNew endpoint. The response body is logged and returned,
	 * or null on a failure.
	 */
	public static class postAddNewAdjustInventoryDetailTask extends
			AsyncTask<AdjustInventoryDetail, Void, String> {

		@Override
		protected String doInBackground(AdjustInventoryDetail... params) {
			try {
				URL urlSave = new URL(Utinity.setUrl("AdjustInventoryDetail", "AddNew"));

				HttpURLConnection con = (HttpURLConnection) urlSave
						.openConnection();
				// Both headers declare JSON, matching the Gson body written below.
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				// Only params[0] is sent; any further details passed to execute are ignored.
				String json = gson.toJson(params[0]);

				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				// flush pushes the buffered JSON into the connection before getResponseCode sends
				// the request and waits for the status; without it, part of the body could stay in
				// the writer.
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// Only HTTP 200 counts as success, and any other status is just logged; the caller
				// then gets null.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// readLine strips line endings and the loop adds "\n" after each line, so
						// a reply of ok comes back as "ok\n". Callers comparing the result should
						// trim it.
						sb.append(line + "\n");
					}

					br.close();
					Log.d("sb", "" + sb.toString());
					return sb.toString();
				}

				else {
					Log.d("con new AdjustInventoryDetail",
							"" + con.getResponseMessage());

				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}

			return null;
		}

	}
	
	/**
	 * Same request as AddNew but against Save. The reply body is only logged and the task returns
	 * null, so the caller cannot see the outcome.
	 */
	public static class postSaveAdjustInventoryDetailTask extends
	AsyncTask<AdjustInventoryDetail, Void, Void> {

@Override
protected Void doInBackground(AdjustInventoryDetail... params) {
	try {
		URL urlSave = new URL(Utinity.setUrl("AdjustInventoryDetail", "Save"));

		HttpURLConnection con = (HttpURLConnection) urlSave
				.openConnection();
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
		// A status other than 200 is only logged, the same as an exception.
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "utf-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}

			br.close();
			Log.d("sb", "" + sb.toString());
		}

		else {
			Log.d("con save AdjustInventoryDetail",
					"" + con.getResponseMessage());

		}

	} catch (Exception e) {
		Log.d("error", "" + e.toString());
	}

	return null;
}

}
	
	/**
	 * Posts the whole detail as JSON to the Delete action of the adjustinventory controller,
	 * rather than the AdjustInventoryDetail controller used by Save and Update. The outcome is
	 * only logged.
	 */
	public static class postDeleteAdjustInventoryDetailTask extends
			AsyncTask<AdjustInventoryDetail, Void, Void> {

		@Override
		protected Void doInBackground(AdjustInventoryDetail... params) {
			try {
				URL urlSave = new URL(Utinity.setUrl("adjustinventory", "Delete"));

				HttpURLConnection con = (HttpURLConnection) urlSave
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				// The serialized detail is logged before sending, so the exact body can be checked
				// against the reply logged below.
				Log.d("json", ""+json);

				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}

					br.close();
					Log.d("sb", "" + sb.toString());
				}

				else {
					Log.d("con delete AdjustInventoryDetail",
							"" + con.getResponseMessage());

				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}

			return null;
		}

	}
	
	/**
	 * Sends the full detail to the Update action. The JSON is logged first, and the reply is
	 * logged but never returned to the caller.
	 */
	public static class postUpdateAdjustInventoryDetailTask extends
	AsyncTask<AdjustInventoryDetail, Void, Void> {

@Override
protected Void doInBackground(AdjustInventoryDetail... params) {
	try {
		URL urlSave = new URL(Utinity.setUrl("AdjustInventoryDetail", "Update"));

		HttpURLConnection con = (HttpURLConnection) urlSave
				.openConnection();
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Accept", "application/json");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setDoInput(true);

		Gson gson = new Gson();
		String json = gson.toJson(params[0]);
		Log.d("json update AdjustInventoryDetail", ""+json);

		OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
		wr.write(json);
		wr.flush();

		StringBuilder sb = new StringBuilder();
		// Only HTTP 200 leads to reading the body; any other status logs its message, and the task
		// still returns null.
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

			BufferedReader br = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "utf-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}

			br.close();
			Log.d("sb", "" + sb.toString());
		}

		else {
			Log.d("con update AdjustInventoryDetail",
					"" + con.getResponseMessage());

		}

	} catch (Exception e) {
		Log.d("error", "" + e.toString());
	}

	return null;
}

}
}
