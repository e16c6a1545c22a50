/*
 * Fetches, creates, updates and deletes bill-detail records over HTTP, and loads a department work
 * list into a caller's adapter. Every request URL comes from Utinity.setUrl with a controller name
 * and an action, and each caller value is passed through Utinity.relaySpace before it goes into
 * the URL. Read tasks parse the JSON reply into BillDetail or Department objects by hand. Write
 * tasks either post a Gson body or put the values in the query string. Each network step runs in
 * an AsyncTask's doInBackground, and errors are caught and logged rather than passed back, so
 * callers mostly cannot tell a failed request from an empty reply.
 */
package com.belrelor.dmr.bus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.belrelor.dmr.CustomProgressDialog;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.adapter.AdapterListViewDetaprtment;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Department;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every member is a static method or a static nested task class.
 */
public class BillDetailBus {
	/**
	 * Builds a new BillDetail field by field from the given one. Priority, ProcessingEndTime and
	 * ServiceEndTime are not set here, so the copy keeps whatever a fresh BillDetail holds for
	 * them. A null argument throws on the first getter.
	 */
	public static BillDetail copy(BillDetail billdetail) {
		BillDetail copy = new BillDetail();
		copy.setAmount(billdetail.getAmount());
		copy.setBillDetailID(billdetail.getBillDetailID());
		copy.setBillID(billdetail.getBillID());
		copy.setCostAmount(billdetail.getCostAmount());
		copy.setCurrencyID(billdetail.getCurrencyID());
		copy.setDiscount(billdetail.getDiscount());
		copy.setDiscountAmount(billdetail.getDiscountAmount());
		copy.setExRate(billdetail.getExRate());
		copy.setFirstPrintedQuantity(billdetail.getFirstPrintedQuantity());
		copy.setNote(billdetail.getNote());
		copy.setOrderTime(billdetail.getOrderTime());
		copy.setProcessQuantity(billdetail.getProcessQuantity());
		copy.setProductID(billdetail.getProductID());
		copy.setProductName(billdetail.getProductName());
		copy.setQtyPrinted(billdetail.getQtyPrinted());
		copy.setQuantity(billdetail.getQuantity());
		copy.setSaleAccount(billdetail.getSaleAccount());
		copy.setSctAmount(billdetail.getSctAmount());
		copy.setSctRate(billdetail.getSctRate());
		copy.setServiceQuantity(billdetail.getServiceQuantity());
		copy.setServiceStatus(billdetail.getServiceStatus());
		copy.setStockAccount(billdetail.getStockAccount());
		copy.setStoreID(billdetail.getStoreID());
		copy.setTaxAccount(billdetail.getTaxAccount());
		copy.setUnit(billdetail.getUnit());
		copy.setUnitCostPrice(billdetail.getUnitCostPrice());
		copy.setUnitPrice(billdetail.getUnitPrice());
		copy.setVatAmount(billdetail.getVatAmount());
		copy.setVatRate(billdetail.getVatRate());
		copy.setQtyReduced(billdetail.getQtyReduced());
		return copy;
	}

	/**
	 * Returns a new list with the same BillDetail references in the same order. Each element is
	 * not passed through copy(), so editing an element through either list changes both.
	 */
	public static ArrayList<BillDetail> copyArr(ArrayList<BillDetail> arrayList) {
		ArrayList<BillDetail> copy = new ArrayList<BillDetail>();
		for (int i = 0; i < arrayList.size(); i++) {
			copy.add(arrayList.get(i));
		}
		return copy;
	}

	/**
	 * Loads one bill detail by key; params[0] is the key. The result is a BillDetail, or null when
	 * the server answers with "null" or anything in the request or parsing throws.
	 */
	public static class getBilldetailByID extends
			AsyncTask<String, Void, BillDetail> {

		@Override
		protected BillDetail doInBackground(String... params) {
			BillDetail billDetail = new BillDetail();
			try {
				// The key goes to setUrl as a separate argument, unlike the list tasks below,
				// which append their value to an action string.
				String url = Utinity.setUrl("billDetail", "GetItemByKey",
						Utinity.relaySpace(params[0]));
				URL postURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) postURL
						.openConnection();
				conn.setDoInput(true);
				// Only the connect step is bounded, at 10 seconds; no read timeout is set.
				conn.setConnectTimeout(10000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String json = Utinity.convertStreamToUTF8String(in);
				Log.d("json get billdetail", "" + json);
				// The match ignores case, so a body of "null" or "NULL" gives a null result rather
				// than an empty object.
				if (json.equalsIgnoreCase("null")) {
					billDetail = null;
				} else {
					JSONObject jsonObject = new JSONObject(json);
					billDetail.setBillDetailID(jsonObject
							.getString("BillDetailID"));
					billDetail.setBillID(jsonObject.getString("BillID"));
					// The value is first read as a string. A JSON null reads back as the text
					// "null" and becomes 0, and any other value is then read as a double. The same
					// pattern repeats for each numeric field below. A missing key throws
					// JSONException, and the whole result becomes null.
					if (jsonObject.getString("Amount")
							.equalsIgnoreCase("null")) {
						billDetail.setAmount(0);
					} else {
						billDetail.setAmount(jsonObject.getDouble("Amount"));
					}
					if (jsonObject.getString("CostAmount").equalsIgnoreCase(
							"null")) {
						billDetail.setCostAmount(0);
					} else {
						billDetail.setCostAmount(jsonObject
								.getDouble("CostAmount"));
					}
					billDetail
							.setCurrencyID(jsonObject.getString("CurrencyID"));
					if (jsonObject.getString("Discount")
							.equalsIgnoreCase("null")) {
						billDetail.setDiscount(0);
					} else {
						billDetail.setDiscount(jsonObject.getDouble("Discount"));
					}
					if (jsonObject.getString("DiscountAmount")
							.equalsIgnoreCase("null")) {
						billDetail.setDiscountAmount(0);
					} else {
						billDetail.setDiscountAmount(jsonObject
								.getDouble("DiscountAmount"));
					}
					if (jsonObject.getString("ExRate").equalsIgnoreCase("null")) {
						billDetail.setExRate(0);
					} else {
						billDetail.setExRate(jsonObject.getDouble("ExRate"));
					}
					// String fields have no null guard, so a JSON null here is stored as the
					// four-letter text "null".
					billDetail.setNote(jsonObject.getString("Note"));
					if (jsonObject.getString("ProcessQuantity")
							.equalsIgnoreCase("null")) {
						billDetail.setProcessQuantity(0);
					} else {
						billDetail.setProcessQuantity(jsonObject
								.getDouble("ProcessQuantity"));
					}
					billDetail.setProductID(jsonObject.getString("ProductID"));
					billDetail.setProductName(jsonObject
							.getString("ProductName"));
					if (jsonObject.getString("QtyPrinted").equalsIgnoreCase(
							"null")) {
						billDetail.setQtyPrinted(0);
					} else {
						billDetail.setQtyPrinted(jsonObject
								.getDouble("QtyPrinted"));
					}
					if (jsonObject.getString("Quantity").equalsIgnoreCase(
							"null")) {
						billDetail.setQuantity(0);
					} else {
						billDetail.setQuantity(jsonObject.getDouble("Quantity"));
					}
					billDetail.setSaleAccount(jsonObject
							.getString("SaleAccount"));
					if (jsonObject.getString("SctAmount").equalsIgnoreCase(
							"null")) {
						billDetail.setSctAmount(0);
					} else {
						billDetail.setSctAmount(jsonObject
								.getDouble("SctAmount"));
					}
					if (jsonObject.getString("SctRate").equalsIgnoreCase("null")) {
						billDetail.setSctRate(0);
					} else {
						// SctRate, ServiceStatus, VatRate and QtyReduced are read with getInt
						// rather than getDouble.
						billDetail.setSctRate(jsonObject.getInt("SctRate"));
					}
					if (jsonObject.getString("ServiceQuantity")
							.equalsIgnoreCase("null")) {
						billDetail.setServiceQuantity(0);
					} else {
						billDetail.setServiceQuantity(jsonObject
								.getDouble("ServiceQuantity"));
					}
					if (jsonObject.getString("ServiceStatus")
							.equalsIgnoreCase("null")) {
						billDetail.setServiceStatus(0);
					} else {
						billDetail.setServiceStatus(jsonObject
								.getInt("ServiceStatus"));
					}
					billDetail.setStockAccount(jsonObject
							.getString("StockAccount"));
					billDetail.setStoreID(jsonObject.getString("StoreID"));
					billDetail.setTaxAccount(jsonObject.getString("TaxAccount"));
					billDetail.setUnit(jsonObject.getString("Unit"));
					if (jsonObject.getString("UnitCostPrice").equalsIgnoreCase(
							"null")) {
						billDetail.setUnitCostPrice(0);
					} else {
						billDetail.setUnitCostPrice(jsonObject
								.getDouble("UnitCostPrice"));
					}
					if (jsonObject.getString("UnitPrice").equalsIgnoreCase(
							"null")) {
						billDetail.setUnitPrice(0);
					} else {
						billDetail
								.setUnitPrice(jsonObject.getDouble("UnitPrice"));
					}
					if (jsonObject.getString("VatAmount").equalsIgnoreCase(
							"null")) {
						billDetail.setVatAmount(0);
					} else {
						billDetail
								.setVatAmount(jsonObject.getDouble("VatAmount"));
					}
					if (jsonObject.getString("VatRate")
							.equalsIgnoreCase("null")) {
						billDetail.setVatRate(0);
					} else {
						billDetail.setVatRate(jsonObject.getInt("VatRate"));
					}
					if (jsonObject.getString("QtyReduced").equalsIgnoreCase(
							"null")) {
						billDetail.setQtyReduced(0);
					} else {
						billDetail.setQtyReduced(jsonObject
								.getInt("QtyReduced"));
					}
					if (jsonObject.getString("FirstPrintedQuantity")
							.equalsIgnoreCase("null")) {
						billDetail.setFirstPrintedQuantity(0);
					} else {
						billDetail.setFirstPrintedQuantity(jsonObject
								.getDouble("FirstPrintedQuantity"));
					}
					// Priority is read without a null check, so a JSON null here throws, and the
					// task returns null.
					billDetail.setPriority(jsonObject.getBoolean("Priority"));
					// Both end times go through Utinity.formatDate on their raw string. OrderTime
					// is not set from this reply.
					billDetail.setProcessingEndTime(Utinity.formatDate(jsonObject.getString("ProcessingEndTime")));
					billDetail.setServiceEndTime(Utinity.formatDate(jsonObject.getString("ServiceEndTime")));
					
				}
			} catch (Exception e) {
				// Any exception, including a timeout, a non-2xx response or a JSON error, ends
				// here and yields null.
				e.printStackTrace();
				try {
					return null;
				} catch (Exception e1) {

					e1.printStackTrace();
				}
			}
			// Reached on success or after the "null" body set billDetail to null.
			return billDetail;
		}

		@Override
		protected void onPostExecute(BillDetail result) {

			super.onPostExecute(result);
		}

	}

	/**
	 * Loads every detail of one bill; params[0] is the bill ID, appended after
	 * "GetListByBillID?billID=". Each element is parsed with the same rules as the single-item
	 * task above.
	 */
	public static class getListBillDetailByBillID extends
			AsyncTask<String, Void, ArrayList<BillDetail>> {

		@Override
		protected ArrayList<BillDetail> doInBackground(String... params) {
			ArrayList<BillDetail> billDetails = new ArrayList<BillDetail>();

			try {
				// No connect or read timeout is set on this connection.
				URL url = new URL(
						Utinity.setUrl("BillDetail", "GetListByBillID?billID=")
								+ Utinity.relaySpace(params[0]));

				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setDoInput(true);
				InputStream in = new BufferedInputStream(con.getInputStream());
				String jstr = Utinity.convertStreamToUTF8String(in);
				// The match here is case-sensitive, unlike the single-item task. Only an exact
				// "null" body is treated as empty, and the result is then an empty list.
				if (!jstr.equals("null")) {
					JSONArray jsonArray = new JSONArray(jstr);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						BillDetail billDetail = new BillDetail();
						billDetail.setBillDetailID(jsonObject
								.getString("BillDetailID"));
						billDetail.setBillID(jsonObject.getString("BillID"));
						if (jsonObject.getString("Amount").equalsIgnoreCase(
								"null")) {
							billDetail.setAmount(0);
						} else {
							billDetail.setAmount(jsonObject
									.getDouble("Amount"));
						}
						if (jsonObject.getString("CostAmount")
								.equalsIgnoreCase("null")) {
							billDetail.setCostAmount(0);
						} else {
							billDetail.setCostAmount(jsonObject
									.getDouble("CostAmount"));
						}
						billDetail.setCurrencyID(jsonObject
								.getString("CurrencyID"));
						if (jsonObject.getString("Discount").equalsIgnoreCase(
								"null")) {
							billDetail.setDiscount(0);
						} else {
							billDetail.setDiscount(jsonObject
									.getDouble("Discount"));
						}
						if (jsonObject.getString("DiscountAmount")
								.equalsIgnoreCase("null")) {
							billDetail.setDiscountAmount(0);
						} else {
							billDetail.setDiscountAmount(jsonObject.getDouble("DiscountAmount"));
						}
						if (jsonObject.getString("ExRate").equalsIgnoreCase("null")) {
							billDetail.setExRate(0);
						} else {
							billDetail.setExRate(jsonObject.getDouble("ExRate"));
						}
						billDetail.setNote(jsonObject.getString("Note"));
						
						if (jsonObject.getString("ProcessQuantity").equalsIgnoreCase("null")) {
							billDetail.setProcessQuantity(0);
						} else {
							billDetail.setProcessQuantity(jsonObject.getDouble("ProcessQuantity"));
						}
						
						billDetail.setProductID(jsonObject.getString("ProductID"));
						billDetail.setProductName(jsonObject.getString("ProductName"));
						if (jsonObject.getString("QtyPrinted").equalsIgnoreCase("null")) {
							billDetail.setQtyPrinted(0);
						}else {
							billDetail.setQtyPrinted(jsonObject.getDouble("QtyPrinted"));
						}
						
						if (jsonObject.getString("Quantity").equalsIgnoreCase("null")) {
							billDetail.setQuantity(0);
						} else {
							billDetail.setQuantity(jsonObject.getDouble("Quantity"));
						}
						
						billDetail.setSaleAccount(jsonObject.getString("SaleAccount"));
						if (jsonObject.getString("SctAmount").equalsIgnoreCase("null")) {
							billDetail.setSctAmount(0);
						}else {
							billDetail.setSctAmount(jsonObject.getDouble("SctAmount"));
						}
						
						if (jsonObject.getString("SctRate").equalsIgnoreCase("null")) {
							billDetail.setSctRate(0);
						}else {
							billDetail.setSctRate(jsonObject.getInt("SctRate"));
						}
						
						if (jsonObject.getString("ServiceQuantity").equalsIgnoreCase("null")) {
							billDetail.setServiceQuantity(0);
						}else {
							billDetail.setServiceQuantity(jsonObject.getDouble("ServiceQuantity"));
						}
						if (jsonObject.getString("ServiceStatus").equalsIgnoreCase("null")) {
							billDetail.setServiceStatus(0);
						}else {
							billDetail.setServiceStatus(jsonObject.getInt("ServiceStatus"));
						}
						billDetail.setStockAccount(jsonObject.getString("StockAccount"));
						billDetail.setStoreID(jsonObject.getString("StoreID"));
						billDetail.setTaxAccount(jsonObject.getString("TaxAccount"));
						billDetail.setUnit(jsonObject.getString("Unit"));
						if (jsonObject.getString("UnitCostPrice").equalsIgnoreCase("null")) {
							billDetail.setUnitCostPrice(0);
						}else {
							billDetail.setUnitCostPrice(jsonObject.getDouble("UnitCostPrice"));
						}
						if (jsonObject.getString("UnitPrice").equalsIgnoreCase("null")) {
							billDetail.setUnitPrice(0);
						}else {
							billDetail.setUnitPrice(jsonObject.getDouble("UnitPrice"));
						}
						if (jsonObject.getString("VatAmount").equalsIgnoreCase("null")) {
							billDetail.setVatAmount(0);
						}else {
							billDetail.setVatAmount(jsonObject.getDouble("VatAmount"));
						}
						if (jsonObject.getString("VatRate").equalsIgnoreCase("null")) {
							billDetail.setVatRate(0);
						}else {
							billDetail.setVatRate(jsonObject.getInt("VatRate"));
						}
						if (jsonObject.getString("QtyReduced").equalsIgnoreCase("null")) {
							billDetail.setQtyReduced(0);
						}else {
							billDetail.setQtyReduced(jsonObject.getInt("QtyReduced"));
						}
						if (jsonObject.getString("FirstPrintedQuantity").equalsIgnoreCase("null")) {
							billDetail.setFirstPrintedQuantity(0);
						}else {
							billDetail.setFirstPrintedQuantity(jsonObject.getDouble("FirstPrintedQuantity"));
						}
						billDetail.setPriority(jsonObject.getBoolean("Priority"));
						billDetail.setProcessingEndTime(Utinity.formatDate(jsonObject.getString("ProcessingEndTime")));
						billDetail.setServiceEndTime(Utinity.formatDate(jsonObject.getString("ServiceEndTime")));
						// Each object is added only after all its fields have parsed. A bad
						// element therefore stops the loop, but the elements before it stay in the
						// list.
						billDetails.add(billDetail);
					}
				}
			} catch (Exception e) {
				// Failures are only logged. The caller gets whatever was added before the
				// exception, which is an empty list if the request itself failed.
				Log.d("billdetail error", e.toString() + "");
			}

			return billDetails;
		}

		@Override
		protected void onPostExecute(ArrayList<BillDetail> result) {

			super.onPostExecute(result);
		}
	}

	/**
	 * Same request as getListBillDetailByBillID, but it returns the raw response body so the
	 * caller can parse it.
	 */
	public static class getStringListBillDetailByBillID extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String bilDetailString = "";

			try {
				URL url = new URL(
						Utinity.setUrl("BillDetail", "GetListByBillID?billID=")
								+ Utinity.relaySpace(params[0]));

				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setDoInput(true);
				// Connect timeout of 6 seconds; no read timeout.
				con.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(con.getInputStream());
				bilDetailString = Utinity.convertStreamToUTF8String(in);
			} catch (Exception e) {
				Log.d("billdetail error", e.toString() + "");
			}

			// Returns the empty string when the request fails, which the caller must tell apart
			// from a "null" body.
			return bilDetailString;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
		}
	}

	/**
	 * Posts params[0] serialized by Gson as the JSON body of "AddNew". Only the first argument is
	 * sent.
	 */
	public static class postAddNewBillDetailTask extends
			AsyncTask<BillDetail, Void, Void> {

		@Override
		protected Void doInBackground(BillDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail", "AddNew"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestMethod("POST");
				// Output must be enabled before getOutputStream is called, or HttpURLConnection
				// refuses to open the body stream.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				Gson gson = new Gson();
				// Gson writes the BillDetail fields under the names it derives from the class, and
				// the server must accept those names.
				String jsonString1 = gson.toJson(params[0]);
				Log.d("json", jsonString1 + "");
				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream());
				// The body is flushed before getResponseCode, because asking for the response code
				// sends the request and ends the body.
				out.write(jsonString1);
				out.flush();
				StringBuilder sb = new StringBuilder();
				// Only 200 counts as success. Any other code, 201 included, takes the logging
				// branch below.
				int HttpResult = conn.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// The body is rebuilt line by line with a newline after each line,
						// including the last, and is used only for the log.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString() + "");

				} else {
					// A non-200 reply is only logged; the task still returns normally with null.
					Log.d("con new bill detail", conn.getResponseMessage() + "");
				}
			} catch (Exception e) {
				Log.d("error", e.toString() + "");
			}
			// The task always returns null, so callers get no success or failure signal.
			return null;
		}

	}

	/**
	 * Same flow as postAddNewBillDetailTask, but it posts the Gson-serialized params[0] to the
	 * "Update" action.
	 */
	public static class postUpdateBillDetailTask extends
			AsyncTask<BillDetail, Void, Void> {

		@Override
		protected Void doInBackground(BillDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail", "Update"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				Gson gson = new Gson();
				String jsonString1 = gson.toJson(params[0]);
				Log.d("json update billdetail", jsonString1 + "");
				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream());
				out.write(jsonString1);
				out.flush();
				StringBuilder sb = new StringBuilder();
				int HttpResult = conn.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString() + "");

				} else {
					Log.d("con update billdetail", conn.getResponseMessage()
							+ "");
				}
			} catch (Exception e) {
				Log.d("error", e.toString() + "");
			}
			return null;
		}

	}

	/**
	 * Sets one detail's processing end time. params[0] is the detail ID, and params[1] is the time
	 * string as the server expects it. Both are put in the query string.
	 */
	public static class postUpdateProcessingEndTime extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The query is built into the action string before setUrl. For example, ("B1", t)
				// gives "UpdateProcessingEndTime?billDetailID=" + relaySpace("B1") +
				// "&processingEndTime=" + relaySpace(t).
				URL url = new URL(Utinity.setUrl("billdetail",
						"UpdateProcessingEndTime?billDetailID="
								+ Utinity.relaySpace(params[0])
								+ "&processingEndTime="
								+ Utinity.relaySpace(params[1])));

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				// The request is a POST with no body; all data travels in the URL.
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				// Opening the input stream is what sends the request. The reply is read only to
				// log it, and a non-2xx reply throws into the catch.
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Same pattern as postUpdateProcessingEndTime, for the service end time; params[0] is the
	 * detail ID and params[1] the time string.
	 */
	public static class postUpdateServiceEndTime extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail",
						"UpdateServiceEndTime?billDetailID="
								+ Utinity.relaySpace(params[0])
								+ "&serviceEndTime="
								+ Utinity.relaySpace(params[1])));

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Sets a detail's priority flag from params[1], which is sent as given, for example "true".
	 * params[0] is the detail ID. Errors are logged without a stack trace.
	 */
	public static class postUpdatePriority extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail",
						"UpdatePriority?billDetailID="
								+ Utinity.relaySpace(params[0]) + "&priority="
								+ Utinity.relaySpace(params[1])));

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
			}
			return null;
		}
	}
	
	/**
	 * Sets the printed quantity of detail params[0] to params[1] through the "UpdateQtyPrinted"
	 * action, using the query-string POST pattern above.
	 */
	public static class postUpdateQtyPrintTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail", "UpdateQtyPrinted?billDetailID=" + Utinity.relaySpace(params[0]) + "&qtyPrinted=" +Utinity.relaySpace(params[1])));
				 
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
			}
			return null;
		}
		
	}
	/**
	 * Sets the service status of detail params[0] to params[1] through the "UpdateServiceStatus"
	 * action.
	 */
	public static class postUpdateServiceStatus extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL url = new URL(Utinity.setUrl("billdetail", "UpdateServiceStatus?billDetailID=" + Utinity.relaySpace(params[0]) + "&serviceStatus=" +Utinity.relaySpace(params[1])));
				 
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
			}
			return null;
		}
		
	}
	/**
	 * Sets the reduced quantity of detail params[0] to params[1] through the "UpdateQtyReduced"
	 * action.
	 */
	public static class postUpdateQtyRedeced extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The value's query parameter is named "qtyreduced", all in lower case, unlike the
				// camel-case names in the other update tasks.
				URL url = new URL(Utinity.setUrl("billdetail", "UpdateQtyReduced?billDetailID=" + Utinity.relaySpace(params[0]) + "&qtyreduced=" +Utinity.relaySpace(params[1])));
				 
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Content-Type", "text/json");
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setConnectTimeout(6000);
				InputStream in = new BufferedInputStream(conn.getInputStream());
				String result = Utinity.convertStreamToUTF8String(in);
				Log.d("asdasdasdasdasdasd", result+"");
			} catch (Exception e) {
				Log.d("error post", e.toString() + "");
			}
			return null;
		}
		
	}
	
	/**
	 * Deletes by posting the whole Gson-serialized BillDetail to "Delete", rather than only its
	 * ID, with the same response handling as postAddNewBillDetailTask.
	 */
	public static class postDeleteBillDetailTask extends
			AsyncTask<BillDetail, Void, Void> {

		@Override
		protected Void doInBackground(BillDetail... params) {
			try {
				URL url = new URL(Utinity.setUrl("billDetail", "Delete"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				Gson gson = new Gson();
				String jsonString1 = gson.toJson(params[0]);
				Log.d("json", jsonString1 + "");
				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream());
				out.write(jsonString1);
				out.flush();
				StringBuilder sb = new StringBuilder();
				int HttpResult = conn.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString() + "");

				} else {
					Log.d("con delete billdetail", conn.getResponseMessage()
							+ "");
				}
			} catch (Exception e) {
				Log.d("error", e.toString() + "");
			}
			return null;
		}

	}

	/**
	 * Loads all department work items, then fills the caller's lists on the UI thread and
	 * refreshes the adapter. It shows a progress dialog for the duration of the request. Its View
	 * parameters are not read.
	 */
	public static class getListForDepartment extends
			AsyncTask<View, Void, ArrayList<Department>> {
		/**
		 * Caller-owned state: arr receives the items for the chosen area, listforarea receives
		 * every item, and adapter is refreshed afterwards. The caller keeps its own references to
		 * these lists, so the changes made in onPostExecute show up there.
		 */
		ArrayList<Department> arr;
		AdapterListViewDetaprtment adapter;
		Area area;
		ArrayList<Department> listforarea;
		CustomProgressDialog dialog;
		Context context;

		/**
		 * The dialog is not passed in; it is created in onPreExecute from context.
		 */
		public getListForDepartment(ArrayList<Department> arr,
				AdapterListViewDetaprtment adapter, Area area,
				ArrayList<Department> listforarea, Context context) {
			super();
			this.arr = arr;
			this.adapter = adapter;
			this.area = area;
			this.listforarea = listforarea;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before the background work starts, and the null check keeps a
			// second dialog from being created. It is cleared again only in onPostExecute.
			if (dialog == null) {
				dialog = new CustomProgressDialog(context);
				dialog.show();
			}
		}

		@Override
		protected ArrayList<Department> doInBackground(View... params) {
			// Stays empty, or partly filled, when a step below fails, so onPostExecute always
			// receives a non-null list.
			ArrayList<Department> a = new ArrayList<Department>();
			try {
				URL url = new URL(
						Utinity.setUrl("billdetail", "listfordepartment"));
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				// Only the read is bounded, at 10 seconds; the connect step has no explicit
				// timeout.
				connection.setReadTimeout(10000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// A body that is not a JSON array, such as "null", throws JSONException here and
				// leaves the list empty.
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Department department = new Department();
					department.setArea(jsonObject.getString("AreaID"));
					department.setAreaName(jsonObject.getString("AreaName"));
					department.setBillDetailID(jsonObject
							.getString("BillDetailID"));
					department.setBillID(jsonObject.getString("BillID"));
					// Each of the four time fields is parsed from its string by
					// Utinity.formatDate, while OrderTime_str and Quantity_str keep the server's
					// text as it is.
					department.setOrderTime(Utinity.formatDate(jsonObject
							.getString("OrderTime")));
					department.setOrderTime_str(jsonObject
							.getString("OrderTime_str"));
					department.setPriority(jsonObject.getBoolean("Priority"));
					department.setProcessingEndTime(Utinity
							.formatDate(jsonObject
									.getString("ProcessingEndTime")));
					department
							.setProductID(jsonObject.getString("ProductID"));
					department.setProductName(jsonObject
							.getString("ProductName"));
					department.setQuantity(jsonObject.getDouble("Quantity"));
					department.setQuantity_str(jsonObject
							.getString("Quantity_str"));
					department.setServiceEndTime(Utinity.formatDate(jsonObject
							.getString("ServiceEndTime")));
					department.setServiceStatus(jsonObject
							.getInt("ServiceStatus"));
					// The minute counts and ServiceStatus are read with getInt, and every field
					// here has no null guard, so one bad value ends the loop.
					department.setSo_phut_order(jsonObject
							.getInt("So_phut_order"));
					department.setSo_phut_phuc_vu(jsonObject
							.getInt("So_phut_phuc_vu"));
					department.setTableID(jsonObject.getString("TableID"));
					department.setTableName(jsonObject.getString("TableName"));
					department.setThoi_gian_cho(Utinity.formatDate(jsonObject
							.getString("Thoi_gian_cho")));
					department.setThoi_gian_phuc_vu_xong(Utinity
							.formatDate(jsonObject
									.getString("Thoi_gian_phuc_vu_xong")));
					department.setUnit(jsonObject.getString("Unit"));
					department.setNote(jsonObject.getString("Note"));
					a.add(department);
				}
			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return a;
		}

		@Override
		protected void onPostExecute(ArrayList<Department> result) {
			super.onPostExecute(result);
			// The adapter and listforarea are cleared here, but arr is only added to below, not
			// cleared directly.
			adapter.clear();
			listforarea.clear();
			// The area ID "All" takes every item. Otherwise an item is kept only when its area
			// equals the selected ID. For example, results in areas A, B, A with area A selected
			// add two items to arr.
			if (area.getAreaID().equals("All")) {
				arr.addAll(result);
			} else {
				for (int i = 0; i < result.size(); i++) {
					if (result.get(i).getArea().equals(area.getAreaID())) {
						arr.add(result.get(i));
					}
				}
			}
			// listforarea always gets the whole unfiltered result, so with the example above it
			// holds three items.
			listforarea.addAll(result);
			adapter.notifyDataSetChanged();

			// The dialog is dismissed and set to null, so a later onPreExecute on this same object
			// would create a new one.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

	}
	
	
}
