/*
 * Talks to the ImportDetail web service through URLs built by Utinity, with each call packaged as
 * a static nested AsyncTask so the network work runs off the main thread. The three read tasks
 * issue a GET, decode the body as UTF-8 and copy each JSON field into an ImportDetail; a null or
 * "null" numeric field becomes 0. Two of them return an ArrayList and one returns a single object.
 * The write tasks serialize their first argument with Gson and POST it, and the delete-by-ID task
 * posts with only a query parameter. No state is shared between tasks, and each one catches every
 * exception, logs or prints it, and returns null instead of throwing.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ImportDetail;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportDetailBus {
    /**
     * Fetches every detail row from the GetListArr action in one request and maps each array
     * element to an ImportDetail. The onPreExecute and onPostExecute overrides only call super, so
     * nothing runs on the main thread. The list can be reached only through AsyncTask.get() or a
     * subclass that overrides onPostExecute.
     */
    public static class getListArrTask extends AsyncTask<Void, Void, ArrayList<ImportDetail>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ArrayList<ImportDetail> doInBackground(Void... voids) {
            // Any failure in the try block, whether connect, read, parse or a missing key, is
            // logged and null is returned, so an empty list means the server sent no rows.
            ArrayList<ImportDetail> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("ImportDetail","GetListArr"));
                // openConnection does not connect yet. The 6000 ms limit applies only to
                // establishing the connection, because no read timeout is set on this request.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                // getInputStream sends the GET and throws an IOException for an HTTP status of 400
                // or above, which the catch below turns into a null result.
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(in);
                // The body must be a top-level JSON array. A JSON object, an empty body or the
                // text null makes the constructor throw, which also ends in null.
                JSONArray jsonArray = new JSONArray(json);
                // Every key read below is required: a row missing any one of them makes getString
                // throw, so a single incomplete row discards the whole list, not just that row.
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ImportDetail importDetail = new ImportDetail();

                    // getString returns the text "null" for a JSON null, and the comparison
                    // ignores case, so both null and a string such as "NULL" become 0. Any other
                    // value goes to getDouble, which accepts a number or a numeric string such as
                    // "12.5" but throws on text such as "abc".
                    if (jsonObject.getString("AddCostAmount").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount(0);
                    } else {
                        importDetail.setAddCostAmount(jsonObject.getDouble("AddCostAmount"));
                    }

                    if (jsonObject.getString("AddCostAmount2").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount2(0);
                    } else {
                        importDetail.setAddCostAmount2(jsonObject.getDouble("AddCostAmount2"));
                    }

                    if (jsonObject.getString("Amount").equalsIgnoreCase("null")) {
                        importDetail.setAmount(0);
                    } else {
                        importDetail.setAmount(jsonObject.getDouble("Amount"));
                    }

                    if (jsonObject.getString("Amount2").equalsIgnoreCase("null")) {
                        importDetail.setAmount2(0);
                    } else {
                        importDetail.setAmount2(jsonObject.getDouble("Amount2"));
                    }

                    // String fields get no null check, so a JSON null here is stored as the
                    // four-letter text "null" rather than as Java null.
                    importDetail.setDescription(jsonObject.getString("Description"));

                    if (jsonObject.getString("Discount").equalsIgnoreCase("null")) {
                        importDetail.setDiscount(0);
                    } else {
                        importDetail.setDiscount(jsonObject.getDouble("Discount"));
                    }

                    if (jsonObject.getString("DiscountAmount").equalsIgnoreCase("null")) {
                        importDetail.setDiscountAmount(0);
                    } else {
                        importDetail.setDiscountAmount(jsonObject.getDouble("DiscountAmount"));
                    }

                    importDetail.setImportDetailID(jsonObject.getString("ImportDetailID"));
                    importDetail.setImportID(jsonObject.getString("ImportID"));

                    if (jsonObject.getString("ImportTaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount(0);
                    } else {
                        importDetail.setImportTaxAmount(jsonObject.getDouble("ImportTaxAmount"));
                    }

                    if (jsonObject.getString("ImportTaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount2(0);
                    } else {
                        importDetail.setImportTaxAmount2(jsonObject.getDouble("ImportTaxAmount2"));
                    }

                    importDetail.setNote(jsonObject.getString("Note"));
                    importDetail.setProductID(jsonObject.getString("ProductID"));

                    if (jsonObject.getString("Quantity").equalsIgnoreCase("null")) {
                        importDetail.setQuantity(0);
                    } else {
                        importDetail.setQuantity(jsonObject.getDouble("Quantity"));
                    }

                    if (jsonObject.getString("Quantity2").equalsIgnoreCase("null")) {
                        importDetail.setQuantity2(0);
                    } else {
                        importDetail.setQuantity2(jsonObject.getDouble("Quantity2"));
                    }

                    importDetail.setStoreID(jsonObject.getString("StoreID"));

                    if (jsonObject.getString("TaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount(0);
                    } else {
                        importDetail.setTaxAmount(jsonObject.getDouble("TaxAmount"));
                    }

                    if (jsonObject.getString("TaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount2(0);
                    } else {
                        importDetail.setTaxAmount2(jsonObject.getDouble("TaxAmount2"));
                    }

                    if (jsonObject.getString("TaxRate").equalsIgnoreCase("null")) {
                        importDetail.setTaxRate(0);
                    } else {
                        // TaxRate is read with getInt, which truncates any fraction, so a server
                        // value of 7.5 is stored as 7.
                        importDetail.setTaxRate(jsonObject.getInt("TaxRate"));
                    }

                    importDetail.setUnitID(jsonObject.getString("UnitID"));
                    importDetail.setUnitID2(jsonObject.getString("UnitID2"));

                    if (jsonObject.getString("UnitPrice").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice(0);
                    } else {
                        importDetail.setUnitPrice(jsonObject.getDouble("UnitPrice"));
                    }

                    if (jsonObject.getString("UnitPrice2").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice2(0);
                    } else {
                        importDetail.setUnitPrice2(jsonObject.getDouble("UnitPrice2"));
                    }

                    // Only the result of Utinity.formatDate is stored, not the raw UpdateTime
                    // text; if that helper throws, the whole list is dropped like any other parse
                    // error.
                    importDetail.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
                    importDetail.setUserID(jsonObject.getString("UserID"));
                    importDetail.setSpec(jsonObject.getString("Spec"));
                    // Rows are appended in the order the array lists them, with no sorting or
                    // de-duplication, so repeated ImportDetailIDs stay as separate entries.
                    arr.add(importDetail);
                }
            } catch (Exception e) {
                Log.d("Error", "" + e.toString());
                // Returning null here rather than the partly filled arr means a caller never sees
                // the rows that were parsed before the failure.
                return null;
            }
            return arr;
        }

        /**
         * Calls only super, so this class delivers the result nowhere by itself.
         */
        @Override
        protected void onPostExecute(ArrayList<ImportDetail> importDetails) {
            super.onPostExecute(importDetails);
        }
    }

    /**
     * Does the same GET-and-map work as getListArrTask, but asks the GetListByImportID action for
     * the rows of one import, using the ID from the first execute argument.
     */
    public static class getListArrByImportID extends AsyncTask<String, Void, ArrayList<ImportDetail>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ArrayList<ImportDetail> doInBackground(String... strings) {
            ArrayList<ImportDetail> arr = new ArrayList<>();
            try {
                // importID is joined into the query string as is, with no encoding. Unlike
                // deleteAllDetailByID, it is not passed through relaySpace, so a caller must give
                // an ID that is already valid in a URL. strings[0] must exist, or the index error
                // is caught and null comes back.
                URL url = new URL(Utinity.setUrl("ImportDetail","GetListByImportID?importID=" + strings[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(in);
                // As in getListArrTask, any error from the connection, the parse or a single bad
                // row makes the call return null, while a valid empty array yields an empty list.
                // Each read task carries its own copy of the field mapping below, so a field added
                // to one copy is not picked up by the others.
                JSONArray jsonArray = new JSONArray(json);
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ImportDetail importDetail = new ImportDetail();

                    // Same null-to-zero rule as the list task above: a JSON null or "null" gives
                    // 0, and 15000 sent either as a number or as the text "15000" gives 15000.0.
                    if (jsonObject.getString("AddCostAmount").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount(0);
                    } else {
                        importDetail.setAddCostAmount(jsonObject.getDouble("AddCostAmount"));
                    }

                    if (jsonObject.getString("AddCostAmount2").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount2(0);
                    } else {
                        importDetail.setAddCostAmount2(jsonObject.getDouble("AddCostAmount2"));
                    }

                    if (jsonObject.getString("Amount").equalsIgnoreCase("null")) {
                        importDetail.setAmount(0);
                    } else {
                        importDetail.setAmount(jsonObject.getDouble("Amount"));
                    }

                    if (jsonObject.getString("Amount2").equalsIgnoreCase("null")) {
                        importDetail.setAmount2(0);
                    } else {
                        importDetail.setAmount2(jsonObject.getDouble("Amount2"));
                    }

                    importDetail.setDescription(jsonObject.getString("Description"));

                    if (jsonObject.getString("Discount").equalsIgnoreCase("null")) {
                        importDetail.setDiscount(0);
                    } else {
                        importDetail.setDiscount(jsonObject.getDouble("Discount"));
                    }

                    if (jsonObject.getString("DiscountAmount").equalsIgnoreCase("null")) {
                        importDetail.setDiscountAmount(0);
                    } else {
                        importDetail.setDiscountAmount(jsonObject.getDouble("DiscountAmount"));
                    }

                    importDetail.setImportDetailID(jsonObject.getString("ImportDetailID"));
                    importDetail.setImportID(jsonObject.getString("ImportID"));

                    if (jsonObject.getString("ImportTaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount(0);
                    } else {
                        importDetail.setImportTaxAmount(jsonObject.getDouble("ImportTaxAmount"));
                    }

                    if (jsonObject.getString("ImportTaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount2(0);
                    } else {
                        importDetail.setImportTaxAmount2(jsonObject.getDouble("ImportTaxAmount2"));
                    }

                    importDetail.setNote(jsonObject.getString("Note"));
                    importDetail.setProductID(jsonObject.getString("ProductID"));

                    if (jsonObject.getString("Quantity").equalsIgnoreCase("null")) {
                        importDetail.setQuantity(0);
                    } else {
                        importDetail.setQuantity(jsonObject.getDouble("Quantity"));
                    }

                    if (jsonObject.getString("Quantity2").equalsIgnoreCase("null")) {
                        importDetail.setQuantity2(0);
                    } else {
                        importDetail.setQuantity2(jsonObject.getDouble("Quantity2"));
                    }

                    importDetail.setStoreID(jsonObject.getString("StoreID"));

                    if (jsonObject.getString("TaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount(0);
                    } else {
                        importDetail.setTaxAmount(jsonObject.getDouble("TaxAmount"));
                    }

                    if (jsonObject.getString("TaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount2(0);
                    } else {
                        importDetail.setTaxAmount2(jsonObject.getDouble("TaxAmount2"));
                    }
                    if (jsonObject.getString("TaxRate").equalsIgnoreCase("null")) {
                        importDetail.setTaxRate(0);
                    } else {
                        // getInt truncates here as well: a TaxRate of 10.9 becomes 10.
                        importDetail.setTaxRate(jsonObject.getInt("TaxRate"));
                    }

                    importDetail.setUnitID(jsonObject.getString("UnitID"));
                    importDetail.setUnitID2(jsonObject.getString("UnitID2"));

                    if (jsonObject.getString("UnitPrice").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice(0);
                    } else {
                        importDetail.setUnitPrice(jsonObject.getDouble("UnitPrice"));
                    }

                    if (jsonObject.getString("UnitPrice2").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice2(0);
                    } else {
                        importDetail.setUnitPrice2(jsonObject.getDouble("UnitPrice2"));
                    }

                    importDetail.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
                    importDetail.setUserID(jsonObject.getString("UserID"));
                    importDetail.setSpec(jsonObject.getString("Spec"));
                    arr.add(importDetail);
                }
            } catch (Exception e) {
                // Only the exception's toString is logged, at debug level, with no stack trace.
                Log.d("Error", "" + e.toString());
                return null;
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<ImportDetail> importDetails) {
            super.onPostExecute(importDetails);
        }
    }

    /**
     * Looks up one detail through the GetItemByKey action, passing strings[0] to setUrl as a
     * separate argument without running it through relaySpace, unlike ImportTypeBus.getItemByKey.
     * It returns the filled object, or null both when the body is null and when anything fails, so
     * a caller cannot tell a missing record from an error.
     */
    public static class getItemByKeyInventoryProduct extends AsyncTask<String, Void, ImportDetail> {
        @Override
        protected ImportDetail doInBackground(String... strings) {
            // The object is created up front and filled in place; the null-body branch replaces it
            // with null.
            ImportDetail importDetail = new ImportDetail();
            try {
                URL url = new URL(Utinity.setUrl("ImportDetail","GetItemByKey",strings[0]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(in);
                // The whole response body is logged at debug level before any parsing.
                Log.d("json get ImportDetail", "" + json);
                // This check uses equals, so it is case-sensitive and matches only the exact body
                // text null. Any other body goes to the JSONObject parser, which throws for
                // anything that is not an object, so the result is still null.
                if (json.equals("null")) {
                    importDetail = null;
                } else {
                    // The mapping below follows the list tasks, including null-to-zero for numbers
                    // and getInt truncation for TaxRate, but here a missing key fails only this
                    // one lookup.
                    JSONObject jsonObject = new JSONObject(json);

                    if (jsonObject.getString("AddCostAmount").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount(0);
                    } else {
                        importDetail.setAddCostAmount(jsonObject.getDouble("AddCostAmount"));
                    }

                    if (jsonObject.getString("AddCostAmount2").equalsIgnoreCase("null")) {
                        importDetail.setAddCostAmount2(0);
                    } else {
                        importDetail.setAddCostAmount2(jsonObject.getDouble("AddCostAmount2"));
                    }

                    if (jsonObject.getString("Amount").equalsIgnoreCase("null")) {
                        importDetail.setAmount(0);
                    } else {
                        importDetail.setAmount(jsonObject.getDouble("Amount"));
                    }

                    if (jsonObject.getString("Amount2").equalsIgnoreCase("null")) {
                        importDetail.setAmount2(0);
                    } else {
                        importDetail.setAmount2(jsonObject.getDouble("Amount2"));
                    }

                    importDetail.setDescription(jsonObject.getString("Description"));

                    if (jsonObject.getString("Discount").equalsIgnoreCase("null")) {
                        importDetail.setDiscount(0);
                    } else {
                        importDetail.setDiscount(jsonObject.getDouble("Discount"));
                    }

                    if (jsonObject.getString("DiscountAmount").equalsIgnoreCase("null")) {
                        importDetail.setDiscountAmount(0);
                    } else {
                        importDetail.setDiscountAmount(jsonObject.getDouble("DiscountAmount"));
                    }

                    importDetail.setImportDetailID(jsonObject.getString("ImportDetailID"));
                    importDetail.setImportID(jsonObject.getString("ImportID"));

                    if (jsonObject.getString("ImportTaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount(0);
                    } else {
                        importDetail.setImportTaxAmount(jsonObject.getDouble("ImportTaxAmount"));
                    }

                    if (jsonObject.getString("ImportTaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setImportTaxAmount2(0);
                    } else {
                        importDetail.setImportTaxAmount2(jsonObject.getDouble("ImportTaxAmount2"));
                    }

                    importDetail.setNote(jsonObject.getString("Note"));
                    importDetail.setProductID(jsonObject.getString("ProductID"));

                    if (jsonObject.getString("Quantity").equalsIgnoreCase("null")) {
                        importDetail.setQuantity(0);
                    } else {
                        importDetail.setQuantity(jsonObject.getDouble("Quantity"));
                    }

                    if (jsonObject.getString("Quantity2").equalsIgnoreCase("null")) {
                        importDetail.setQuantity2(0);
                    } else {
                        importDetail.setQuantity2(jsonObject.getDouble("Quantity2"));
                    }

                    importDetail.setStoreID(jsonObject.getString("StoreID"));

                    if (jsonObject.getString("TaxAmount").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount(0);
                    } else {
                        importDetail.setTaxAmount(jsonObject.getDouble("TaxAmount"));
                    }

                    if (jsonObject.getString("TaxAmount2").equalsIgnoreCase("null")) {
                        importDetail.setTaxAmount2(0);
                    } else {
                        importDetail.setTaxAmount2(jsonObject.getDouble("TaxAmount2"));
                    }
                    if (jsonObject.getString("TaxRate").equalsIgnoreCase("null")) {
                        importDetail.setTaxRate(0);
                    } else {
                        importDetail.setTaxRate(jsonObject.getInt("TaxRate"));
                    }

                    importDetail.setUnitID(jsonObject.getString("UnitID"));
                    importDetail.setUnitID2(jsonObject.getString("UnitID2"));

                    if (jsonObject.getString("UnitPrice").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice(0);
                    } else {
                        importDetail.setUnitPrice(jsonObject.getDouble("UnitPrice"));
                    }

                    if (jsonObject.getString("UnitPrice2").equalsIgnoreCase("null")) {
                        importDetail.setUnitPrice2(0);
                    } else {
                        importDetail.setUnitPrice2(jsonObject.getDouble("UnitPrice2"));
                    }

                    importDetail.setUpdateTime(Utinity.formatDate(jsonObject.getString("UpdateTime")));
                    importDetail.setUserID(jsonObject.getString("UserID"));
                    importDetail.setSpec(jsonObject.getString("Spec"));
                }
                // The return sits inside the try, so an exception anywhere above, including in the
                // field mapping, skips it. The catch then returns null instead of a half-filled
                // object.
                return importDetail;
            } catch (Exception e) {
                // Unlike the other tasks, the error goes to printStackTrace rather than Log.d.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ImportDetail importDetail) {
            super.onPostExecute(importDetail);
        }
    }

    /**
     * The POST tasks send the first ImportDetail as Gson JSON and log the reply. Save and AddNew
     * return it, or null when the request failed. Extra arguments after the first are ignored.
     */
    public static class postSaveImportDetailTask extends AsyncTask<ImportDetail, Void, String> {
        /**
         * onPostExecute is not overridden, so the reply text is reachable only through
         * AsyncTask.get() or a subclass.
         */
        @Override
        protected String doInBackground(ImportDetail... importDetails) {
            try {
                // No connect or read timeout is set on this POST, unlike the GET tasks, so the
                // connection's defaults apply.
                URL url = new URL(Utinity.setUrl("ImportDetail","Save"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Accept", "application/json");
                con.setRequestMethod("POST");

                con.setDoOutput(true);
                con.setDoInput(true);

                Gson gson = new Gson();
                // Passing no ImportDetail makes importDetails[0] throw an index error, which is
                // caught and gives null. A null first argument is serialized by Gson as the JSON
                // text null and sent as the body.
                String json = gson.toJson(importDetails[0]);
                // The writer uses the platform default charset. The flush pushes the body onto the
                // connection before getResponseCode reads the status.
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                wr.write(json);
                wr.flush();

                StringBuilder sb = new StringBuilder();
                // getResponseCode completes the request. Only status 200 counts as success, so
                // another 2xx code such as 201 or 204 is logged and gives null.
                if (con.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // Each line gets a "\n" appended, so any non-empty reply comes back ending
                        // in a newline. A reply body of ok comes back as "ok\n", and an empty 200
                        // body gives "".
                        sb.append(line + "\n");
                    }
                    br.close();
                    Log.d("sb", "" + sb.toString());
                    return sb.toString();
                } else {
                    // Only the status message is logged; the error body is never read.
                    Log.d("con save ImportDetail", "" + con.getResponseMessage());
                }
            } catch (Exception e) {
                Log.d("error", "" + e.toString());
            }
            // Reached after a non-200 status or after any exception inside the try.
            return null;
        }
    }

    /**
     * Works like postSaveImportDetailTask, but posts to the AddNew action and logs the outgoing
     * JSON before sending.
     */
    public static class postAddNewImportDetailTask extends AsyncTask<ImportDetail, Void, String> {
        @Override
        protected String doInBackground(ImportDetail... importDetails) {

            try {
                URL url = new URL(Utinity.setUrl("ImportDetail","AddNew"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Accept", "application/json");
                con.setRequestMethod("POST");

                con.setDoOutput(true);
                con.setDoInput(true);

                Gson gson = new Gson();
                String json = gson.toJson(importDetails[0]);
                // The full serialized object, every field included, is written to the debug log.
                Log.d("json", "" + json);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                wr.write(json);
                wr.flush();

                StringBuilder sb = new StringBuilder();
                // Same rule as Save: only status 200 returns the reply text, with a "\n" after
                // each line, and anything else gives null.
                if (con.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    Log.d("sb", "" + sb.toString());
                    return sb.toString();
                } else {
                    Log.d("con new ImportDetail", "" + con.getResponseMessage());
                }
            } catch (Exception e) {
                Log.d("error", "" + e.toString());
            }
            return null;
        }
    }

    /**
     * Serializes and posts its first argument like the other POST tasks, but its result type is
     * Void. The reply is only logged, and the caller gets null whether or not the request
     * succeeded.
     */
    public static class postDeleteImportDetailTask extends AsyncTask<ImportDetail, Void, Void> {
        @Override
        protected Void doInBackground(ImportDetail... importDetails) {
            try {
                URL url = new URL(Utinity.setUrl("adjustinventory","Delete"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Accept", "application/json");
                con.setRequestMethod("POST");

                con.setDoOutput(true);
                con.setDoInput(true);

                Gson gson = new Gson();
                String json = gson.toJson(importDetails[0]);
                Log.d("json", "" + json);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                wr.write(json);
                wr.flush();

                StringBuilder sb = new StringBuilder();
                // On 200 the reply is read in full, logged and then discarded.
                if (con.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    Log.d("sb", "" + sb.toString());
                } else {
                    Log.d("con delete ImportDetail", "" + con.getResponseMessage());
                }
            } catch (Exception e) {
                Log.d("error", "" + e.toString());
            }
            return null;
        }
    }

    /**
     * Sends its first argument to the Update action. As with the delete task, the outcome shows
     * only in the log, since the method always returns null.
     */
    public static class postUpdateImportDetailTask extends AsyncTask<ImportDetail, Void, Void> {
        @Override
        protected Void doInBackground(ImportDetail... importDetails) {
            try {
                URL url = new URL(Utinity.setUrl("ImportDetail","Update"));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Accept", "application/json");
                con.setRequestMethod("POST");

                con.setDoOutput(true);
                con.setDoInput(true);

                Gson gson = new Gson();
                String json = gson.toJson(importDetails[0]);
                // The outgoing JSON is logged before it is written.
                Log.d("json update ImportDetail", "" + json);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                wr.write(json);
                wr.flush();

                StringBuilder sb = new StringBuilder();
                if (con.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    Log.d("sb", "" + sb.toString());
                } else {
                    Log.d("con update ImportDetail", "" + con.getResponseMessage());
                }
            } catch (Exception e) {
                Log.d("error", "" + e.toString());
            }
            return null;
        }
    }

    /**
     * Posts to the DeleteByAdjustInventoryID action with strings[0], passed through
     * Utinity.relaySpace, in the query string. The reply is only logged and the caller always gets
     * null.
     */
    public static class deleteAllDetailByID extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            try {
                URL url = new URL(Utinity.setUrl("ImportDetail","DeleteByAdjustInventoryID?AdjustInventoryID=" + Utinity.relaySpace(strings[0])));
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // setDoOutput is never set, so no body is written; the request carries only the
                // POST method, this header and the query string.
                con.setRequestProperty("Content-Type","text/json");
                con.setRequestMethod("POST");
                con.setDoInput(true);
                // This task keeps the 6000 ms connect timeout of the GET tasks, while the other
                // POST tasks set none.
                con.setConnectTimeout(6000);
                // Reading the input stream is what sends the request. A status of 400 or above
                // throws here and is only logged by the catch, so the caller gets no success or
                // failure signal.
                InputStream in = new BufferedInputStream(con.getInputStream());
                String json = Utinity.convertStreamToUTF8String(in);
                // The reply body is logged under a fixed tag and then dropped.
                Log.d("asdasdasdasdasdasd", "" + json);
            } catch (Exception e) {
                Log.d("error post",""+e.toString());
            }
            return null;
        }
    }
}
