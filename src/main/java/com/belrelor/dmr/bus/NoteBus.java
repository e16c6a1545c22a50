/*
 * Loads notes from the note endpoints and maps each JSON object to a Note through parseJson.
 * getItemByKey fetches one note by ID and getListArr fetches the whole list.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Note;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteBus {

	public static Note parseJson(JSONObject jsonObject) throws JSONException{
		Note note = new Note();
		note.setCnNote(jsonObject.getString("cnNote"));
		note.setEnNote(jsonObject.getString("enNote"));
		note.setVnNote(jsonObject.getString("vnNote"));
		note.setId(jsonObject.getString("ID"));
		note.setUserID(jsonObject.getString("UserID"));
		// UpdateTime is passed through Utinity.formatDate before it is stored. The other fields
		// are copied as strings, and any missing key throws.
		note.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
		return note;
	}

	//get one note by id
	public static class getItemByKey extends AsyncTask<String, Void, Note>{

		@Override
		protected Note doInBackground(String... params) {
			// Starts as an empty Note rather than null and stays that way if the request or parse
			// fails, so callers receive a blank Note instead of null on error.
			Note n = new Note();
			try {
				URL url = new URL(Utinity.setUrl("note", "getitembykey", params[0]));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONObject jsonObject = new JSONObject(json);
				n = parseJson(jsonObject);
			}catch (Exception e){
				e.printStackTrace();
			}
			return n;
		}
	}

	public static class getListArr extends AsyncTask<Void, Void, ArrayList<Note>>{

		@Override
		protected ArrayList<Note> doInBackground(Void... params) {
			ArrayList<Note> note = new ArrayList<Note>();
			try {
				URL url = new URL(Utinity.setUrl("note", "getlistarr"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// Only the read timeout is set to 6000 ms here, and the connect step keeps the
				// platform default. On failure the list holds the notes parsed so far.
				con.setReadTimeout(6000);
				InputStream is = new BufferedInputStream(con.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					note.add(parseJson(array.getJSONObject(i)));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return note;
		}
	}

}
