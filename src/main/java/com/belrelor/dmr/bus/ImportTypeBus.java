/*
 * Fetches a single ImportType by key from the web service on a background AsyncTask, returning
 * null when the body is null or when anything fails.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ImportType;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ImportTypeBus {
    public static class getItemByKey extends AsyncTask<String, Void, ImportType> {
        @Override
        protected ImportType doInBackground(String... strings) {
            ImportType importType = new ImportType();
            try {
                // The key passes through Utinity.relaySpace before reaching setUrl. strings[0]
                // must be present, or the index error is caught and null comes back.
                URL url = new URL(Utinity.setUrl("ImportType","GetItemByKey", Utinity.relaySpace(strings[0])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(in);
                Log.d("json get Import", "" + json);
                if (json.equals("null")) {
                    importType = null;
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    // JSON keys are case-sensitive: these two begin with a lowercase letter while
                    // Note starts with a capital. A missing key makes getString throw, which also
                    // yields null.
                    importType.setImportTypeID(jsonObject.getString("importTypeID"));
                    importType.setImportTypeName(jsonObject.getString("importTypeName"));
                    importType.setNote(jsonObject.getString("Note"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                importType = null;
            }
            return importType;
        }

        @Override
        protected void onPostExecute(ImportType importType) {
            super.onPostExecute(importType);
        }
    }
}
