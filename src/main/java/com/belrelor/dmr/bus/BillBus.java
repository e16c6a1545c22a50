/*
 * Builds Bill objects on the device and moves them to and from a remote service over HTTP. Three
 * static factories make a new bill from session values held in Utinity, clone a bill, or clone it
 * onto another table under a new ID. The post tasks turn their first Bill argument into JSON with
 * Gson and POST it to an endpoint built by Utinity.setUrl. The get tasks read the response text
 * and parse it by hand with org.json. Each task hands its result back as the AsyncTask result, and
 * errors end up as null, the string "null" or an empty or short list, depending on the task.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Bill;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state, so every helper and task reads what it needs from its arguments and from
 * Utinity's static fields.
 */
public class BillBus {
	public BillBus() {

	}

	/**
	 * Carries each field set here over from sameBill except the bill ID and table ID, which come
	 * from the arguments. Any Bill field not listed here is left at its Bill default.
	 */
	public static Bill createSamebill(String tableID, String ID , Bill sameBill) {
		Bill b = new Bill();
		b.setBillDate(sameBill.getBillDate());
		b.setBillID(ID);
		b.setBillNumber(sameBill.getBillNumber());
		b.setDiscount(sameBill.getDiscount());
		b.setDiscountAmount(sameBill.getDiscountAmount());
		b.setDueDate(sameBill.getDueDate());
		b.setEmployeeID(sameBill.getEmployeeID());
		b.setEmployeeName(sameBill.getEmployeeName());
		b.setEndTime(sameBill.getEndTime());
		b.setGuestQuantity(sameBill.getGuestQuantity());
		b.setNote(sameBill.getNote());
		b.setObjectAddress(sameBill.getObjectAddress());
		b.setObjectID(sameBill.getObjectID());
		b.setObjectName(sameBill.getObjectName());
		b.setPaymentMethod(sameBill.getPaymentMethod());
		b.setPayStatus(sameBill.getPayStatus());
		b.setPercentServiceCharge(sameBill.getPercentServiceCharge());
		b.setReceivedAmount(sameBill.getReceivedAmount());
		b.setRootID(sameBill.getRootID());
		b.setSalesMan(sameBill.getSalesMan());
		b.setServiceChargeAmount(sameBill.getServiceChargeAmount());
		b.setServiceStatus(sameBill.getServiceStatus());
		b.setShiftID(sameBill.getShiftID());
		b.setStartTime(sameBill.getStartTime());
		b.setStatus(sameBill.getStatus());
		b.setStoped(sameBill.getStoped());
		b.setTableID(tableID);
		b.setTaxAmount(sameBill.getTaxAmount());
		b.setTaxRate(sameBill.getTaxRate());
		b.setUpdateTime(sameBill.getUpdateTime());
		b.setUserID(sameBill.getUserID());
		return b;
	}
	/**
	 * Uses the same field list as createSamebill but keeps the source's bill ID and table ID. A
	 * field added to Bill must be added to both methods, or the copies will quietly leave it out.
	 */
	public static Bill copy(Bill b) {
		Bill b1 = new Bill();
		b1.setBillDate(b.getBillDate());
		b1.setBillID(b.getBillID());
		b1.setBillNumber(b.getBillNumber());
		b1.setDiscount(b.getDiscount());
		b1.setDiscountAmount(b.getDiscountAmount());
		b1.setDueDate(b.getDueDate());
		b1.setEmployeeID(b.getEmployeeID());
		b1.setEmployeeName(b.getEmployeeName());
		b1.setEndTime(b.getEndTime());
		b1.setGuestQuantity(b.getGuestQuantity());
		b1.setNote(b.getNote());
		b1.setObjectAddress(b.getObjectAddress());
		b1.setObjectID(b.getObjectID());
		b1.setObjectName(b.getObjectName());
		b1.setPaymentMethod(b.getPaymentMethod());
		b1.setPayStatus(b.getPayStatus());
		b1.setPercentServiceCharge(b.getPercentServiceCharge());
		b1.setReceivedAmount(b.getReceivedAmount());
		b1.setRootID(b.getRootID());
		b1.setSalesMan(b.getSalesMan());
		b1.setServiceChargeAmount(b.getServiceChargeAmount());
		b1.setServiceStatus(b.getServiceStatus());
		b1.setShiftID(b.getShiftID());
		b1.setStartTime(b.getStartTime());
		b1.setStatus(b.getStatus());
		b1.setStoped(b.getStoped());
		b1.setTableID(b.getTableID());
		b1.setTaxAmount(b.getTaxAmount());
		b1.setTaxRate(b.getTaxRate());
		b1.setUpdateTime(b.getUpdateTime());
		b1.setUserID(b.getUserID());
		return b1;
	}
	/**
	 * Fills only the fields needed to open a bill and leaves the rest, such as DiscountAmount and
	 * ReceivedAmount, at Bill's defaults. The bill date comes from the login date string, while
	 * start and update times are the current moment.
	 */
	public static Bill createBill(String tableId , String ID) {
		Bill b = new Bill();
		b.setBillID(ID);
		b.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
		b.setTableID(tableId);
		b.setUpdateTime(new Date());
		b.setUserID(Utinity.user);
		b.setStartTime(new Date());
		b.setShiftID(Utinity.shift);
		// The root ID is a new ID from Utinity.createID, not the bill ID passed in.
		b.setRootID(Utinity.createID(0));	
		b.setBillNumber("");
		b.setDiscount(0.0);
		b.setStatus(1);
		b.setPercentServiceCharge(0.0);
		b.setServiceChargeAmount(0.0);
		return b;
	}
	/**
	 * Sends only params[0]. If the task runs with no argument, the index error is caught and the
	 * result is null.
	 */
	public static class postAddNewBillTask extends AsyncTask<Bill, Void, String> {
		
		public postAddNewBillTask() {
		}

		@Override
		protected String doInBackground(Bill... params) {
			try {
				
				URL url = new URL(Utinity.setUrl("bill", "AddNew"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");

				// setDoOutput is what lets a request body be written. Without it, getOutputStream
				// throws and the task returns null.
				con.setRequestMethod("POST");

				con.setDoOutput(true);
				con.setDoInput(true);

				Gson g = new Gson();

				// Gson uses Bill's field names as the JSON keys unless Bill maps them otherwise,
				// so renaming a Bill field changes the request body the server receives.
				String json = g.toJson(params[0]);

				Log.d("json", "" + json);

				// No charset is given, so the writer encodes the body with the platform's default
				// charset.
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				// The writer buffers characters, so flush is needed before getResponseCode sends
				// the request. Without it, part or all of the JSON could be missing from the body.
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// Only a 200 response body is read and returned; other codes are logged by message
				// and the task returns null.
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// Every line gets a newline, so a one-line body such as ok comes back as
						// "ok\n", and callers comparing the text must allow for that.
						sb.append(line + "\n");
					}
					br.close();

					Log.d("sb", "" + sb.toString());

					return sb.toString();
				} else {
					Log.d("con", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				// Connection, write and read failures all end here and fall through to a null
				// result.
				Log.d("error", "" + e.toString());
			}
			return null;
		}

	}

	/**
	 * Follows the same steps as postAddNewBillTask but targets the Update action. It returns the
	 * 200 body with a newline after each line, or null for any other code or an error.
	 */
	public static class postUpdateBillTask extends AsyncTask<Bill, Void, String> {

		public postUpdateBillTask() {
		}

		@Override
		protected String doInBackground(Bill... params) {
			try {

				URL url = new URL(Utinity.setUrl("bill", "Update"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");

				con.setRequestMethod("POST");

				con.setDoOutput(true);
				con.setDoInput(true);

				Gson g = new Gson();

				String json = g.toJson(params[0]);

				Log.d("json update bill", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();

					Log.d("con update bill", "" + sb.toString());

					return sb.toString();
				} else {
					Log.d("con", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}

	}

	/**
	 * Always returns null, so the caller cannot tell whether the delete worked. The response is
	 * read only so it can be logged.
	 */
	public static class postDeleteBillTask extends AsyncTask<Bill, Void, Void> {

		public postDeleteBillTask() {
		}

		@Override
		protected Void doInBackground(Bill... params) {
			try {

				URL url = new URL(Utinity.setUrl("bill", "Delete"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");

				con.setRequestMethod("POST");

				con.setDoOutput(true);
				con.setDoInput(true);

				Gson g = new Gson();

				String json = g.toJson(params[0]);

				Log.d("json", "" + json);
				OutputStreamWriter wr = new OutputStreamWriter(
						con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				if (con.getResponseCode() == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();

					Log.d("sb", "" + sb.toString());

				} else {
					Log.d("con", "" + con.getResponseMessage());
				}
			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}

	}

	/**
	 * No request method is set, so the default GET is used. The 6000 ms limit covers only the
	 * connect step, and no read timeout is set.
	 */
	public static class getListBillTask extends
			AsyncTask<Void, Void, ArrayList<Bill>> {

		public getListBillTask() {
		}

		@Override
		protected ArrayList<Bill> doInBackground(Void... arg0) {
			ArrayList<Bill> arr = new ArrayList<Bill>();
			try {

				URL url = new URL(Utinity.setUrl("bill", "getListArr"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				con.setDoInput(true);
				con.setConnectTimeout(6000);

				// getInputStream throws on an HTTP error status. That is caught below, and the
				// list comes back empty.
				InputStream in = new BufferedInputStream(con.getInputStream());

				String jsonResp = Utinity.convertStreamToUTF8String(in);

				JSONArray jArr = new JSONArray(jsonResp);

				// Fields are read with strict getters, so a missing key or a JSON null in a number
				// field throws and ends the loop. The list then holds only the bills parsed before
				// that element. For example, with 5 elements where the third has a null Discount,
				// 2 bills are returned.
				for (int i = 0; i < jArr.length(); i++) {
					Bill bill = new Bill();

					JSONObject json = jArr.getJSONObject(i);

					bill.setBillID(json.getString("BillID"));

					// Date strings from the server are turned into dates by Utinity.formatDate.
					// Changing the server's date format means changing that method.
					bill.setBillDate(Utinity.formatDate(json.getString("BillDate")));

					bill.setStartTime(Utinity.formatDate(json.getString("StartTime")));

					bill.setBillNumber(json.getString("BillNumber"));
					
					double discount = json.getDouble("Discount");
					bill.setDiscount(discount);

					double discountAmount = json.getDouble("DiscountAmount");
					bill.setDiscountAmount(discountAmount);

					bill.setDueDate(Utinity.formatDate(json.getString("DueDate")));

					bill.setEmployeeID(json.getString("EmployeeID"));

					bill.setEmployeeName(json.getString("EmployeeName"));

					bill.setEndTime(Utinity.formatDate(json.getString("EndTime")));

					int guestQuantity = json.getInt("GuestQuantity");
					bill.setGuestQuantity(guestQuantity);

					bill.setNote(json.getString("Note"));

					bill.setObjectAddress(json.getString("ObjectAddress"));

					bill.setObjectID(json.getString("ObjectID"));

					bill.setObjectName(json.getString("ObjectName"));

					boolean payStatus = json.getBoolean("PayStatus");
					bill.setPayStatus(payStatus);

					double percentServiceCharge = json
							.getDouble("PercentServiceCharge");
					bill.setPercentServiceCharge(percentServiceCharge);

					double receivedAmount = json.getDouble("ReceivedAmount");
					bill.setReceivedAmount(receivedAmount);

					bill.setRootID(json.getString("RootID"));

					bill.setSalesMan(json.getString("SalesMan"));

					double serviceChargeAmount = json
							.getDouble("ServiceChargeAmount");
					bill.setServiceChargeAmount(serviceChargeAmount);

					int serviceStatus = json.getInt("ServiceStatus");
					bill.setServiceStatus(serviceStatus);

					bill.setShiftID(json.getString("ShiftID"));

					int status = json.getInt("Status");
					bill.setStatus(status);

					boolean isStoped = json.getBoolean("Stoped");
					bill.setStoped(isStoped);

					bill.setTableID(json.getString("TableID"));

					bill.setUpdateTime(Utinity.formatDate(json.getString("UpdateTime")));

					bill.setUserID(json.getString("UserID"));

					arr.add(bill);

				}

			} catch (Exception e) {
				Log.d("error bill", "" + e.toString());
			}
			return arr;
		}
	}

	/**
	 * Returns the string "null", not a Java null, both when the server answers "null" and when the
	 * request fails. Callers must compare against that string.
	 */
	public static class getBillIDByTableID extends AsyncTask<String, Void, String> {
		public getBillIDByTableID() {
		}
		@Override
		protected String doInBackground(String... params) {
			String billID = "null";
			try {

				// The query string goes inside the action argument, and only the table ID goes
				// through Utinity.relaySpace. The payStatus=0 filter is fixed.
				URL url = new URL(Utinity.setUrl("bill", "GetItemByTableID_PayStatus?"
						+ "tableID" + 
						"=" + Utinity.relaySpace(params[0])
				+ "&payStatus=0"));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				con.setDoInput(true);
				con.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(con.getInputStream());

				String jsonResp = Utinity.convertStreamToUTF8String(in);

				 // Both branches come down to returning the body as is. It is "null" when the
				 // server finds no open bill for the table.
				 if (jsonResp.equals("null")) {
					 billID = "null";
					 }
				 else {
					 billID = jsonResp;
				 }
					
			} catch (Exception e) {
				Log.d("error getbillID", "" + e.toString());
			}
			return billID;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
	/**
	 * Returns null both when the server body is "null" and when fetching or parsing fails, so "not
	 * found" and "error" look the same to callers.
	 */
	public static class getBIllByBillID extends AsyncTask<String, Void, Bill> {
		public getBIllByBillID() {
		}

		@Override
		protected Bill doInBackground(String... params) {
			Bill bill = new Bill();
			try {

				// This is the three-argument form of setUrl, with the bill ID as the key instead
				// of a query string.
				URL url = new URL(Utinity.setUrl("bill", "GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				con.setDoInput(true);
				con.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(con.getInputStream());

				String jsonResp = Utinity.convertStreamToUTF8String(in);
				Log.d("json get bill billID", "" + jsonResp);
				if (jsonResp.equals("null")) {
					bill = null;
				} else {
					
					JSONObject json = new JSONObject(jsonResp);
					
					bill.setBillID(json.getString("BillID"));

					bill.setBillDate(Utinity.formatDate(json.getString("BillDate")));

					bill.setStartTime(Utinity.formatDate(json.getString("StartTime")));

					bill.setBillNumber(json.getString("BillNumber"));
					
					// org.json's getString gives the text "null" for a JSON null, so this check
					// turns null numbers into 0. For example, "Discount":null gives 0.0 instead of
					// an exception. String fields such as Note are not checked, so a JSON null
					// there becomes the literal text "null".
					if (json.getString("Discount").equalsIgnoreCase("null")) {
						bill.setDiscount(0.0);
					} else {
						double discount = json.getDouble("Discount");
						bill.setDiscount(discount);
					}
					
					if (json.getString("DiscountAmount").equalsIgnoreCase("null")) {
						bill.setDiscountAmount(0.0);
					} else {
						double discountAmount = json.getDouble("DiscountAmount");
						bill.setDiscountAmount(discountAmount);
					}

					bill.setDueDate(Utinity.formatDate(json.getString("DueDate")));

					bill.setEmployeeID(json.getString("EmployeeID"));

					bill.setEmployeeName(json.getString("EmployeeName"));

					bill.setEndTime(Utinity.formatDate(json.getString("EndTime")));

					if (json.getString("GuestQuantity").equalsIgnoreCase("null")) {
						bill.setGuestQuantity(0);
					} else {
						int guestQuantity = json.getInt("GuestQuantity");
						bill.setGuestQuantity(guestQuantity);
					}

					bill.setNote(json.getString("Note"));

					bill.setObjectAddress(json.getString("ObjectAddress"));

					bill.setObjectID(json.getString("ObjectID"));

					bill.setObjectName(json.getString("ObjectName"));

					// The boolean fields PayStatus and Stoped have no null check. A JSON null in
					// either throws, and the whole bill becomes null.
					boolean payStatus = json.getBoolean("PayStatus");
					bill.setPayStatus(payStatus);

					if (json.getString("PercentServiceCharge").equalsIgnoreCase("null")) {
						bill.setPercentServiceCharge(0.0);
					} else {
						double percentServiceCharge = json
								.getDouble("PercentServiceCharge");
						bill.setPercentServiceCharge(percentServiceCharge);
					}
					
					if (json.getString("ReceivedAmount").equalsIgnoreCase("null")) {
						bill.setReceivedAmount(0.0);
					} else {
						double receivedAmount = json.getDouble("ReceivedAmount");
						bill.setReceivedAmount(receivedAmount);
					}

					bill.setRootID(json.getString("RootID"));

					bill.setSalesMan(json.getString("SalesMan"));

					if (json.getString("ServiceChargeAmount").equalsIgnoreCase("null")) {
						bill.setServiceChargeAmount(0.0);
					} else {
						double serviceChargeAmount = json
								.getDouble("ServiceChargeAmount");
						bill.setServiceChargeAmount(serviceChargeAmount);
					}
					
					if (json.getString("ServiceStatus").equalsIgnoreCase("null")) {
						bill.setServiceStatus(0);
					} else {
						int serviceStatus = json.getInt("ServiceStatus");
						bill.setServiceStatus(serviceStatus);
					}

					bill.setShiftID(json.getString("ShiftID"));

					if (json.getString("Status").equalsIgnoreCase("null")) {
						bill.setStatus(0);
					} else {
						int status = json.getInt("Status");						
						bill.setStatus(status);
					}

					boolean isStoped = json.getBoolean("Stoped");
					bill.setStoped(isStoped);

					bill.setTableID(json.getString("TableID"));

					bill.setUpdateTime(Utinity.formatDate(json.getString("UpdateTime")));

					bill.setUserID(json.getString("UserID"));
					
				}

			} catch (Exception e) {
				bill = null;
				e.printStackTrace();
			}
			return bill;
		}
		
		@Override
		protected void onPostExecute(Bill result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * params[0] is the bill date text, passed through relaySpace into the query. The raw response
	 * body is returned as the number, or null if the request fails.
	 */
	public static class getNewBillNumber extends AsyncTask<String, Void, String> {
		public getNewBillNumber() {

		}

		@Override
		protected String doInBackground(String... params) {
			String res = null;
			try {
				URL url = new URL(Utinity.setUrl("bill", "GetNewBillNumber?billDate=" + Utinity.relaySpace(params[0])));
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				urlConnection.setDoInput(true);

				urlConnection.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());

				String jsonResp = Utinity.convertStreamToUTF8String(in);
				
				res = jsonResp;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
	/**
	 * Sends a POST with the bill ID only in the query and no body, and setDoOutput is never
	 * called. getInputStream is what actually sends the request. The result is the raw response
	 * text.
	 */
	public static class deleteAllBilldetailByBillID extends AsyncTask<String, Void, String> {
		public deleteAllBilldetailByBillID() {

		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				URL url = new URL(Utinity.setUrl("billdetail", "DeleteByBillID?billID=" + Utinity.relaySpace(params[0])));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				
				// The content type is set although nothing is written, since the bill ID goes in
				// the URL.
				con.setRequestProperty("Content-Type", "text/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);
				con.setConnectTimeout(6000);

				InputStream in = new BufferedInputStream(
						con.getInputStream());
				
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", "" + result);
				return result;
			} catch (Exception e) {
				// A failure is logged and gives null, so the caller can stop before it re-adds lines.
				Log.d("error post", "" + e.toString());
			}

			return null;
		}
		
		
	}
}
