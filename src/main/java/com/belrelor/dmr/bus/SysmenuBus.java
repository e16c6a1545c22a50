/*
 * Fetches system menu records from the server's sysmenu endpoints on background threads and turns
 * the JSON replies into Sysmenu objects. Each nested class is an AsyncTask that builds a URL with
 * setUrl, opens an HttpURLConnection with a six-second connect timeout, reads the body as UTF-8
 * text, and maps every record by the same rules: actionValue, orderDisplay and type become 0 when
 * the server sends null, and the other fields are copied as strings or a boolean. Single-record
 * tasks return one Sysmenu and list tasks return an ArrayList, and the tasks share no state.
 * Failures are caught inside doInBackground, so callers get an empty or partly filled result
 * rather than an exception, and only getArrSysmenuEmpty shows the error to the user.
 */
package com.belrelor.dmr.bus;

import static com.belrelor.dmr.Utinity.relaySpace;
import static com.belrelor.dmr.Utinity.setUrl;
import static com.belrelor.dmr.Utinity.showDialogError;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Sysmenu;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields or methods of its own; it only groups the task classes, each of which is created
 * and executed on its own.
 */
public class SysmenuBus {
      //SYSMENU
    public static class getSysmenuByCommand extends AsyncTask<String, Void, Sysmenu> {

        /**
         * Looks up one menu record by the command text passed as the first execute argument. The
         * Sysmenu is created before the request, so the method always returns an object: if the
         * server answers with the text null, or anything throws, the caller receives a Sysmenu
         * with whatever fields were set before that point, possibly none.
         */
        @Override
        protected Sysmenu doInBackground(String... params) {
            Sysmenu s=new Sysmenu();
            try{
                // The command goes through relaySpace before it joins the query. If the text
                // setUrl returns is not a well-formed URL, the URL constructor throws
                // MalformedURLException, which the catch below handles.
                URL url=new URL(setUrl("sysmenu", "GetItemByCommand?command="+relaySpace(params[0])));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Only connecting is limited to 6000 milliseconds. Reading the body uses the
                // connection's own read timeout, which this code does not set.
                connection.setConnectTimeout(6000);
                // getInputStream throws an IOException for HTTP error statuses such as 404 or 500,
                // so a server error skips parsing entirely and lands in the catch.
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                Log.d("json get sysmenu",""+json);
                // The comparison is exact and case-sensitive, so only a body of exactly null skips
                // parsing. Any other text, such as an empty body, goes to the JSONObject
                // constructor, and if that text is not an object the exception is caught below.
                if(!json.equals("null"))
                {
                    JSONObject object=new JSONObject(json);
                    // org.json's getString renders a JSON null as the text null, so this check
                    // maps a missing value to 0 before getInt, which would throw on null. Example:
                    // "actionValue":null makes getString return "null" and sets 0, while
                    // "actionValue":7 returns "7", fails the check, and getInt gives 7. A
                    // non-numeric string fails in getInt and ends parsing.
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    // Each getter throws if its key is absent, so a reply that lacks any of these
                    // fields stops here and leaves the later setters uncalled.
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    // The key is spelled Limit with a capital L, unlike the other keys. getBoolean
                    // accepts a boolean or the strings true and false in any case; any other value
                    // throws.
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    // A JSON null in parentID, picture or any prompt field is stored as the
                    // four-letter text null rather than a Java null, because getString converts it
                    // that way.
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    // Same null-to-0 rule as actionValue. A server that sends 0 and one that sends
                    // null both end up as type 0.
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                }
            }catch(Exception e){
                // Exceptions of every kind, whether from the URL, the connection, a non-JSON body
                // or a type mismatch, are only logged. The method still returns the same object it
                // built, with whatever fields were set.
                Log.d("error get billdetail by key",""+e.toString()); e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(Sysmenu result) {
            // Adds nothing beyond the base class, so any handling of the record must come from the
            // code that runs the task.
            super.onPostExecute(result);
        }
    }
    public static class getArrSysmenuLimit extends AsyncTask<Void, Void, ArrayList<Sysmenu>> {

        /**
         * Takes no arguments and builds one Sysmenu per element of the JSON array returned by
         * GetListArrLimit with limit2=false, in the array's order, using the same field rules as
         * getSysmenuByCommand. The body must be a JSON array: the text null or an object makes the
         * JSONArray constructor throw, and the still-empty list is returned.
         */
        @Override
        protected ArrayList<Sysmenu> doInBackground(Void... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "GetListArrLimit?limit2=false"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    // A record is added only after all of its fields parse. For example, if
                    // element 3 of 5 fails, the returned list holds elements 0 to 2, and elements
                    // 3 and 4 are dropped.
                    arr.add(s);
                }
            }catch(Exception e){
                // Failures leave the list as built so far, and the list is never null.
                Log.d("error Sysmenu",""+e.toString()); e.printStackTrace();
            }
            return arr;
        }
    }
    public static class getArrSysmenu extends AsyncTask<Void, Void, ArrayList<Sysmenu>> {

        /**
         * Parses the same way as getArrSysmenuLimit, but against getListArr with no query string
         * at all.
         */
        @Override
        protected ArrayList<Sysmenu> doInBackground(Void... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "getListArr"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    arr.add(s);
                }
            }catch(Exception e){
                Log.d("error Sysmenu",""+e.toString()); e.printStackTrace();
            }
            return arr;
        }
    }
    public static class getSysmenuByID extends AsyncTask<String, Void, Sysmenu> {

        /**
         * Looks up one record by the key passed as the first argument. Unlike the command lookup,
         * the key goes to setUrl as its own third argument rather than being appended as a query
         * parameter. A reply of exactly null leaves the returned Sysmenu in its freshly
         * constructed state.
         */
        @Override
        protected Sysmenu doInBackground(String... params) {
            Sysmenu s=new Sysmenu();
            try{
                URL url=new URL(setUrl("sysmenu", "GetItemByKey",relaySpace(params[0])));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                Log.d("json get sysmenu",""+json);
                if(!json.equals("null"))
                {
                    JSONObject object=new JSONObject(json);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                }
            }catch(Exception e){
                // Uses the same log tag as getSysmenuByCommand, so log lines alone do not show
                // which of the two lookups failed.
                Log.d("error get billdetail by key",""+e.toString()); e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(Sysmenu result) {
            super.onPostExecute(result);
        }
    }
    public static class getArrByParentID extends AsyncTask<String, Void, ArrayList<Sysmenu>> {

        /**
         * Lists the records whose parent ID is the first argument, with limit2=false appended.
         * Calling execute with no argument makes params[0] throw ArrayIndexOutOfBoundsException
         * before any request is sent; that is caught, and the method yields an empty list.
         */
        @Override
        protected ArrayList<Sysmenu> doInBackground(String... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "GetListByIDParent?parentID="+relaySpace(params[0])+"&limit2=false"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    // Records keep the server's order; nothing here sorts by orderDisplay.
                    arr.add(s);
                }
            }catch(Exception e){
                Log.d("error Sysmenu",""+e.toString()); e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Sysmenu> result) {
            super.onPostExecute(result);
        }
    }

    public static class getArrSysmenuEmpty extends AsyncTask<Void, Exception, ArrayList<Sysmenu>> {
        /**
         * Context for the error dialog. It is held for the whole run of the task and used only in
         * onProgressUpdate, so it must still be able to show a dialog when a request fails.
         */
        Context context;
        public getArrSysmenuEmpty(Context c) {
            context=c;
        }
        /**
         * Requests GetListByIDParentEmpty with limit2=false and parses it the same way as the
         * other list tasks. The Exception progress type is what lets the background thread hand a
         * failure to the main thread.
         */
        @Override
        protected ArrayList<Sysmenu> doInBackground(Void... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "GetListByIDParentEmpty?limit2=false"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    arr.add(s);
                }
            }catch(Exception e){
                // The failure is published, so onProgressUpdate shows it in a dialog.
                Log.d("error Sysmenu",""+e.toString()); publishProgress(e); e.printStackTrace();
            }
            // publishProgress queues the dialog before this return queues the result, so on
            // failure the error reaches the main thread before onPostExecute receives the partial
            // list.
            return arr;
        }
        /**
         * Runs on the main thread. The catch publishes one exception per run, so values[0] is
         * always that exception.
         */
        @Override
        protected void onProgressUpdate(Exception... values) {
            super.onProgressUpdate(values);

            showDialogError(context,values[0]);
        }
    }
    public static class getArrSysmenuEmptyByUserID extends AsyncTask<String, Void, ArrayList<Sysmenu>> {

        /**
         * Takes a user ID as the first argument and sends it, through relaySpace, to
         * GetListByIDParentEmpty_UserID with limit2=false. A missing argument or a failed request
         * yields an empty list instead of an error.
         */
        @Override
        protected ArrayList<Sysmenu> doInBackground(String... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "GetListByIDParentEmpty_UserID?userID="+relaySpace(params[0])+"&limit2=false"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    arr.add(s);
                }
            }catch(Exception e){
                Log.d("error Sysmenu",""+e.toString()); e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Sysmenu> result) {
            super.onPostExecute(result);
        }
    }
    public static class getArrByParentIDUserID extends AsyncTask<String, Void, ArrayList<Sysmenu>> {

        /**
         * Needs two arguments in order, parent ID then user ID, and both go through relaySpace
         * into the GetListByIDParent_UserID query. With only one argument, params[1] throws while
         * the URL is built, so the method returns an empty list without contacting the server.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected ArrayList<Sysmenu> doInBackground(String... params) {
            ArrayList<Sysmenu> arr=new ArrayList<Sysmenu>();
            try{
                URL url=new URL(setUrl("sysmenu", "GetListByIDParent_UserID?parentID="+relaySpace(params[0])+"&userID="+relaySpace(params[1])+"&limit2=false"));
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream in=new BufferedInputStream(connection.getInputStream());
                String json=Utinity.convertStreamToUTF8String(in);
                JSONArray jsonarr=new JSONArray(json);
                // Logs the whole parsed array before the loop, so the reply is in the log even if
                // a later element fails to parse.
                Log.d("jsonarr categories",""+jsonarr);
                for(int i=0;i<jsonarr.length();i++)
                {
                    Sysmenu s=new Sysmenu();
                    JSONObject object=jsonarr.getJSONObject(i);
                    if(object.getString("actionValue").equalsIgnoreCase("null")){s.setActionValue(0);}
                    else {s.setActionValue(object.getInt("actionValue"));}
                    s.setCommand(object.getString("command"));
                    s.setFormID(object.getString("formID"));
                    s.setItemID(object.getString("itemID"));
                    s.setLimit(object.getBoolean("Limit"));
                    if(object.getString("orderDisplay").equalsIgnoreCase("null")){s.setOrderDisplay(0);}
                    else {s.setOrderDisplay(object.getInt("orderDisplay"));}
                    s.setParrentID(object.getString("parentID"));
                    s.setPiture(object.getString("picture"));
                    s.setPrompt(object.getString("prompt"));
                    s.setPrompt2(object.getString("prompt2"));
                    s.setPrompt3(object.getString("prompt3"));
                    s.setPrompt4(object.getString("prompt4"));
                    if(object.getString("type").equalsIgnoreCase("null")){s.setType(0);}
                    else {s.setType(object.getInt("type"));}
                    // As in the other list tasks, a failing element ends the loop and keeps only
                    // the records added before it.
                    arr.add(s);
                }
            }catch(Exception e){
                Log.d("error Sysmenu",""+e.toString()); e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Sysmenu> result) {
            // Adds nothing beyond the base class; the list reaches callers only through the task's
            // own result.
            super.onPostExecute(result);
        }
    }
}
