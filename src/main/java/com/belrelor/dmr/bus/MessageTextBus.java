/*
 * Fetches message text records from the MessageText endpoints and converts each JSON object into a
 * MessageText with parseJsonMessageText. getItemByKey requests one record by key and
 * getListArrTask requests the full array. Both do their request in doInBackground and share no
 * state.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.MessageText;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextBus {

	public static MessageText parseJsonMessageText(JSONObject jsonObject) throws JSONException{
		// Key lookups are case-sensitive and must match exactly, including the lower-case
		// messageID, khCaption and khText. Any missing key throws JSONException, and no
		// MessageText is returned.
		MessageText messageText = new MessageText();
		messageText.setCnCaption(jsonObject.getString("CnCaption"));
		messageText.setCnText(jsonObject.getString("CnText"));
		messageText.setEnCaption(jsonObject.getString("EnCaption"));
		messageText.setEnText(jsonObject.getString("EnText"));
		messageText.setMessageID(jsonObject.getString("messageID"));
		messageText.setNote(jsonObject.getString("Note"));
		messageText.setVnCaption(jsonObject.getString("VnCaption"));
		messageText.setVnText(jsonObject.getString("VnText"));
		messageText.setKhCaption(jsonObject.getString("khCaption"));
		messageText.setKhText(jsonObject.getString("khText"));
		return messageText;
	}

	//get one MessageText by key; null if not found
	public static class getItemByKey extends AsyncTask<String , Void , MessageText>{

		@Override
		protected MessageText doInBackground(String... params) {
			MessageText m = null;
			new MessageText();
			try {
				// The key is passed through Utinity.relaySpace before it is placed in the URL.
				// params[0] must be supplied.
				URL url = new URL(Utinity.setUrl("MessageText", "GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);

				InputStream is = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				Log.d("json get MessageText", "" + json);
				// A body that is exactly the text null means no record and leaves m null. Any
				// exception also leaves m null, so null covers both not-found and failure.
				if (!json.equals("null")) {
					JSONObject object = new JSONObject(json);
					m = parseJsonMessageText(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return m;
		}

		@Override
		protected void onPostExecute(MessageText result) {
			super.onPostExecute(result);
		}
	}

	public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<MessageText>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MessageText> doInBackground(Void... params) {
			// Unlike the inventory list task, this list is returned even after an exception. It
			// holds the rows parsed before the failure, or is empty if the request itself failed.
			ArrayList<MessageText> lstMessage = new ArrayList<MessageText>();
			try {
				URL url = new URL(Utinity.setUrl("MessageText", "GetListArr"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				String str = Utinity.convertStreamToUTF8String(is);
				Log.d("ssssssssssssssssss", "" + str);
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					MessageText messageText = parseJsonMessageText(jsonObject);
					lstMessage.add(messageText);

				}

			} catch (Exception e) {
				Log.d("Error", e.toString() + "");
			}
			return lstMessage;
		}

		@Override
		protected void onPostExecute(ArrayList<MessageText> result) {
			super.onPostExecute(result);
		}
	}

}
