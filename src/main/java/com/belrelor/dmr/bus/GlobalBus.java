/*
 * AsyncTask subclasses that call the "global" controller of the web service through
 * Utinity.setUrl. Two tasks POST a string argument to the EncryptMD and DecryptMD actions and
 * return the reply body as text, or null on failure. The third fetches the server date-time text
 * and converts it to a Date, falling back to the device clock if anything fails.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class GlobalBus {
	public static class getEncryptMDtask extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... params) {
			String tmp = null;
			try{
				// The argument goes into the URL as setUrl's third part after Utinity.relaySpace,
				// not into a body; no output stream is written for this POST.
				URL url = new URL(Utinity.setUrl("global", "EncryptMD", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setRequestProperty("Content-Type","text/json");
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				// tmp keeps its null start value if any earlier step throws, so null means
				// failure.
				tmp = Utinity.convertStreamToUTF8String(is);
				Log.d("asdasdasdasdasdasd", "" + tmp);
			}catch(Exception e){
				Log.d("MD error", "" + e.toString());
			}
			return tmp;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	public static class getDecryptMDtask extends AsyncTask<String, Void, String>{
		protected String doInBackground(String... params) {
			String tmp = null;
			try{
				// Same flow as the encrypt task, sent to the "DecryptMD" action.
				URL url = new URL(Utinity.setUrl("global", "DecryptMD", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setRequestProperty("Content-Type","text/json");
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				tmp = Utinity.convertStreamToUTF8String(is);
				Log.d("asdasdasdasdasdasd", "" + tmp);
			}catch(Exception e){
				Log.d("MD error", "" + e.toString());
			}
			return tmp;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	public static class Getserverdatetime extends AsyncTask<Void, Void, Date>{
		protected Date doInBackground(Void... params) {
			// The default is the device time when the task starts, so on failure callers get that
			// time rather than null.
			Date date = new Date();
			try{
				URL url = new URL(Utinity.setUrl("global", "getserverdatetime"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String tmp = Utinity.convertStreamToUTF8String(is);
				// Utinity.clearBlin is applied to the reply before Utinity.formatDate; if either
				// throws, the fallback date is kept.
				date = Utinity.formatDate(Utinity.clearBlin(tmp));
			}catch(Exception e){
				Log.d("MD error", "" + e.toString());
				e.printStackTrace();
			}
			return date;
		}
		
		protected void onPostExecute(Date result) {
			super.onPostExecute(result);
		}
	}
}
