/*
 * Lists and edits print stations on the "printers" controller. The list task maps each JSON object
 * to a Printers with ID, Name, Note and PrinterName. Each post task sends one Printers as JSON and
 * returns Http.post's answer.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Printers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The print stations (controller "printers"): list, add, update, delete.
 */
public class PrintersBus {
	public static class getListPrintersTask extends AsyncTask<Void, Void, ArrayList<Printers>> {
		@Override
		protected ArrayList<Printers> doInBackground(Void... params) {
			ArrayList<Printers> arr = new ArrayList<Printers>();
			try {
				// A failed GET or a body that is not a JSON array throws. The catch logs it and
				// returns the empty list, or the rows read before a bad one.
				JSONArray array = new JSONArray(Http.get(Utinity.setUrl("printers", "GetListArr")));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Printers p = new Printers();
					p.setID(object.getString("ID"));
					p.setName(object.getString("Name"));
					p.setNote(object.getString("Note"));
					p.setPrinterName(object.getString("PrinterName"));
					arr.add(p);
				}
			} catch (Exception e) {
				Log.d("error printers", "" + e.toString());
			}
			return arr;
		}
	}

	public static class postAddNewPrintersTask extends AsyncTask<Printers, Void, String> {
		@Override
		protected String doInBackground(Printers... params) {
			return Http.post(Utinity.setUrl("printers", "AddNew"), params[0]);
		}
	}

	public static class postUpdatePrintersTask extends AsyncTask<Printers, Void, String> {
		@Override
		protected String doInBackground(Printers... params) {
			return Http.post(Utinity.setUrl("printers", "Update"), params[0]);
		}
	}

	public static class postDeletePrintersTask extends AsyncTask<Printers, Void, String> {
		@Override
		protected String doInBackground(Printers... params) {
			return Http.post(Utinity.setUrl("printers", "Delete"), params[0]);
		}
	}
}
