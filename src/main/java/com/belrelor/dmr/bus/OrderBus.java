/*
 * Handles table reservations on the "order" controller. The list task fetches the reservations
 * with one status and maps each JSON object field by field onto an Order. The number task returns
 * the raw body of GetNewNumber. The post tasks add a reservation, or change the status of one by
 * ID without sending a body.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table reservations (controller "order"): list by status, next number, add, change of status.
 */
public class OrderBus {
	/** params: orderStatus ("1" standing, "0" done or deleted); an empty list on an error. */
	public static class getListArrByOrderStatus extends AsyncTask<String, Void, ArrayList<Order>> {
		@Override
		protected ArrayList<Order> doInBackground(String... params) {
			ArrayList<Order> arr = new ArrayList<Order>();
			try {
				// There is no check for the text "null" here: a body that is not an array, or a
				// failed GET, throws into the catch and gives an empty list.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("order",
						"GetListByOrderStatus?orderStatus=" + Utinity.relaySpace(params[0]))));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Order o = new Order();
					o.setID(object.getString("ID"));
					o.setRootID(object.getString("RootID"));
					o.setSign(object.getString("Sign"));
					o.setNumber(object.getString("Number"));
					o.setDate(Utinity.formatDate(object.getString("Date")));
					o.setObjectID(object.getString("ObjectID"));
					o.setObjectName(object.getString("ObjectName"));
					o.setObjectAddress(object.getString("ObjectAddress"));
					o.setTel(object.getString("Tel"));
					o.setDescription(object.getString("Description"));
					o.setDoccument(object.getString("Doccument"));
					o.setStartTime(Utinity.formatDate(object.getString("StartTime")));
					o.setEndTime(Utinity.formatDate(object.getString("EndTime")));
					// Numbers use optInt and optDouble, so a missing or non-numeric value becomes
					// 0 instead of throwing. Text fields use getString and still throw on a
					// missing key, ending the loop at that row.
					o.setGuestQuantity(object.optInt("GuestQuantity", 0));
					o.setDeposit(object.optDouble("Deposit", 0));
					o.setAmount(object.optDouble("Amount", 0));
					o.setEmployeeID(object.getString("EmployeeID"));
					o.setEmployeeName(object.getString("EmployeeName"));
					o.setTableID(object.getString("TableID"));
					o.setNote(object.getString("Note"));
					o.setOrderStatus(object.optInt("OrderStatus", 0));
					o.setStatus(object.optInt("Status", 0));
					o.setUserID(object.getString("UserID"));
					o.setUpdateTime(Utinity.formatDate(object.getString("UpdateTime")));
					arr.add(o);
				}
			} catch (Exception e) {
				Log.d("error order", "" + e.toString());
			}
			return arr;
		}
	}

	/** The next reservation number, as the server sends it (a JSON string; callers clearBlin it). */
	public static class getNewNumber extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The body is returned without trimming or unquoting; on any error the empty
				// string below is returned instead.
				return Http.get(Utinity.setUrl("order", "GetNewNumber"));
			} catch (Exception e) {
				Log.d("error order number", "" + e.toString());
			}
			return "";
		}
	}

	public static class postAddNewOrderTask extends AsyncTask<Order, Void, String> {
		@Override
		protected String doInBackground(Order... params) {
			return Http.post(Utinity.setUrl("order", "AddNew"), params[0]);
		}
	}

	/** params: ID, orderStatus ("0" deleted, "2" replaced by a new revision). */
	public static class postUpdateOrderStatusTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Both values travel in the query string and the post body is empty, because Http.post
			// writes "" for a null body.
			return Http.post(Utinity.setUrl("order", "UpdateOrderStatus?ID=" + Utinity.relaySpace(params[0])
					+ "&orderStatus=" + Utinity.relaySpace(params[1])), null);
		}
	}
}
