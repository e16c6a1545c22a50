package com.belrelor.dmr.bus;

import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The two requests the buses make: a GET that returns the body, and a POST of an object as JSON.
 */
public class Http {

	public static String get(String address) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
		con.setDoInput(true);
		con.setConnectTimeout(6000);
		return Utinity.convertStreamToUTF8String(new BufferedInputStream(con.getInputStream()));
	}

	/** Posts body (null for none) as JSON; returns the server's answer, or null on an error. */
	public static String post(String address, Object body) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
			wr.write(body == null ? "" : new Gson().toJson(body));
			wr.flush();
			if (con.getResponseCode() == 200) {
				return Utinity.convertStreamToUTF8String(con.getInputStream());
			}
			Log.d("post " + address, "" + con.getResponseMessage());
		} catch (Exception ex) {
			Log.d("error", "" + ex.toString());
		}
		return null;
	}

	/** A task's answer, or an IOException when it has none: the request failed or was refused. */
	public static <T> T answered(T answer) throws IOException {
		if (answer == null) {
			throw new IOException("The server refused the request or could not be reached");
		}
		return answer;
	}
}
