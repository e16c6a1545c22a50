/*
 * Links reservations to tables on the "ordertable" controller. One task lists the OrderID and
 * TableID pairs of a reservation, and the other posts one pair as JSON.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.OrderTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tables a reservation holds (controller "ordertable"): list by reservation, add.
 */
public class OrderTableBus {
	/** params: orderID; an empty list on an error. */
	public static class getListArrByOrderID extends AsyncTask<String, Void, ArrayList<OrderTable>> {
		@Override
		protected ArrayList<OrderTable> doInBackground(String... params) {
			ArrayList<OrderTable> arr = new ArrayList<OrderTable>();
			try {
				// A failed GET or a body that is not a JSON array, the text "null" included,
				// throws and leaves the list empty. A row missing a key keeps only the rows before
				// it.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("ordertable",
						"GetListByOrderID?orderID=" + Utinity.relaySpace(params[0]))));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					OrderTable ot = new OrderTable();
					ot.setOrderID(object.getString("OrderID"));
					ot.setTableID(object.getString("TableID"));
					arr.add(ot);
				}
			} catch (Exception e) {
				Log.d("error ordertable", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewOrderTableTask extends AsyncTask<OrderTable, Void, String> {
		@Override
		protected String doInBackground(OrderTable... params) {
			return Http.post(Utinity.setUrl("ordertable", "AddNew"), params[0]);
		}
	}
}
