/*
 * Fetches report and bill rows from the server with HTTP GET, and asks the server to run three
 * actions with POST, each through its own AsyncTask nested in ReportBus. Every fetch task takes
 * the same path: it builds a URL with Utinity.setUrl from an area name and a query string whose
 * values mostly go through Utinity.relaySpace, connects with a 6000 ms connect timeout and reads
 * the whole body as UTF-8 text. It then parses that text as a JSON array and copies named keys of
 * each element into a new model object. The tasks share no state, and each list lives only inside
 * its own doInBackground. The order of the String params is fixed per task by the query it builds,
 * and an AsyncTask instance can be executed only once, so each request needs a new task object.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Bill_ListByDate;
import com.belrelor.dmr.object.Bill_ListByDate2;
import com.belrelor.dmr.object.CustomerPromotion;
import com.belrelor.dmr.object.ExpenseDetail;
import com.belrelor.dmr.object.IncomneStatement;
import com.belrelor.dmr.object.InventoryDetail;
import com.belrelor.dmr.object.InventorySummary;
import com.belrelor.dmr.object.JournalBook;
import com.belrelor.dmr.object.PayableDetailBook;
import com.belrelor.dmr.object.PayableSummaryBook;
import com.belrelor.dmr.object.PrimeCostDetail;
import com.belrelor.dmr.object.ReceivableDetailBook;
import com.belrelor.dmr.object.ReceivableSummaryBook;
import com.belrelor.dmr.object.SaleDetailBook;
import com.belrelor.dmr.object.SaleDetailBook_Bill;
import com.belrelor.dmr.object.SaleShiftEmployee;
import com.belrelor.dmr.object.SaleShiftProduct;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each nested task fetches one report from the server and turns the JSON array in the response
 * into a list of model objects. getArrCustomerPromotion returns null on any failure. The other
 * tasks never return null: any failure (bad params, network, bad JSON, a missing key) is logged,
 * and whatever was collected so far comes back, often an empty list, so their callers cannot tell
 * "no rows" from "request failed".
 */
public class ReportBus {
    /**
     * Takes params[0] as fromDate and params[1] as toDate. The action parameter is always sent
     * empty, so unlike the tasks that fill action from params[0], the date range starts at index 0
     * here.
     */
    public static class getArrCustomerPromotion extends AsyncTask<String, Void, ArrayList<CustomerPromotion>>{

        /**
         * Runs on AsyncTask's worker thread. A caller that gets an empty list knows the server
         * sent an empty body or an empty array, because every failure path in this method returns
         * null instead.
         */
        @Override
        protected ArrayList<CustomerPromotion> doInBackground(String... params) {
            // Created before the try so that the empty-body path after it can return it. For a
            // body of "[]" the loop never runs, and this same empty list comes back through the
            // return inside the if.
            ArrayList<CustomerPromotion> arr = new ArrayList<CustomerPromotion>();
            try {
                // With params {"F","T"} the query is
                // TableRpt_CustomerPromotion?action=&fromDate=F'&toDate=T', where X' is what
                // relaySpace returns for X. A params array shorter than two throws
                // ArrayIndexOutOfBoundsException, which the catch turns into null.
                URL url = new URL(Utinity.setUrl("report","TableRpt_CustomerPromotion?action=" +
                        "&fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1])
                ));
                // openConnection makes no network call by itself. The GET request goes out only
                // when getInputStream is called below.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // 6000 ms limits only the connect phase. The read timeout keeps
                // HttpURLConnection's default of zero, which waits without limit, so a server that
                // accepts the connection but never answers holds this worker thread.
                connection.setConnectTimeout(6000);
                // For an HTTP status of 400 or above, getInputStream throws an IOException, so an
                // error response lands in the catch and is never parsed.
                InputStream is = new BufferedInputStream(connection.getInputStream());
                // The whole body is read into one string before any parsing, so memory use grows
                // with the number of rows the server returns.
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                // An empty body is taken to mean no rows, and the list comes back empty. Any other
                // text must be a JSON array, or the JSONArray constructor throws and the catch
                // returns null.
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    // Each pass that finishes adds exactly one object, so the list keeps the
                    // server's row order: element i of the array becomes element i of arr.
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object, for example a bare
                        // number. That one element ends the whole parse.
                        JSONObject o = array.getJSONObject(i);
                        CustomerPromotion c = new CustomerPromotion();
                        // getString throws only when the key is absent. For a JSON null it returns
                        // the four-letter text "null", so string fields can hold that text
                        // literally.
                        c.setAddress(o.getString("Address"));
                        c.setCustomerID(o.getString("CustomerID"));
                        c.setCustomerName(o.getString("CustomerName"));
                        // getInt and getDouble throw if the key is missing or the value cannot be
                        // read as a number. That stops the loop, and the task returns null.
                        c.setCustomerNumberBill(o.getInt("CustomerNumberBill"));
                        c.setDiscount(o.getDouble("Discount"));
                        c.setEmail(o.getString("Email"));
                        c.setNote(o.getString("Note"));
                        c.setNumberBill(o.getInt("NumberBill"));
                        c.setPromotionID(o.getString("PromotionID"));
                        c.setPromotionName(o.getString("PromotionName"));
                        c.setTel(o.getString("Tel"));
                        arr.add(c);
                    }
                    // This return and the one at the end give back the same list object. They
                    // differ only in whether the body was empty.
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error CustomerPromotion", ""+e.toString());
                e.printStackTrace();
                // Any rows parsed before the failure are thrown away with arr. For example, a
                // missing key in the fifth element gives null, not four rows.
                return null;
            }
            // Reached only when the body is an empty string, so arr is still empty here.
            return arr;
        }

        /**
         * Does nothing beyond AsyncTask's own behaviour, so the list reaches a caller only through
         * get() or through an override in a subclass.
         */
        @Override
        protected void onPostExecute(ArrayList<CustomerPromotion> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes four params in order: action, fromDate, toDate, strExpense. For example,
     * {"A","F","T","E"} gives
     * TableRpt_ExpenseDetail?action=A'&fromDate=F'&toDate=T'&strExpense=E', where X' is
     * relaySpace(X).
     */
    public static class getArrExpensedetail extends AsyncTask<String, Void, ArrayList<ExpenseDetail>>{

        @Override
        protected ArrayList<ExpenseDetail> doInBackground(String... params) {
            // The catch below returns this same list, so a failure partway through the loop hands
            // back the rows added before it. A missing key in the fifth element gives a list of
            // four.
            ArrayList<ExpenseDetail> arr = new ArrayList<ExpenseDetail>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_ExpenseDetail?action=" + Utinity.relaySpace(params[0]) +
                        "&fromDate=" + Utinity.relaySpace(params[1]) +
                        "&toDate=" + Utinity.relaySpace(params[2]) +
                        "&strExpense=" + Utinity.relaySpace(params[3])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // The same 6000 ms connect-only limit as the other tasks. A slow read is not
                // bounded here.
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                // An empty body skips parsing and falls through to the final return with an empty
                // list. Any other text must parse as a JSON array, or the constructor throws.
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        ExpenseDetail e = new ExpenseDetail();
                        // Chi and Thu are read with getDouble. A JSON null or a non-numeric text
                        // in either one throws, and the list ends at the rows already added.
                        e.setChi(o.getDouble("Chi"));
                        e.setGhi_chu(o.getString("Ghi_chu"));
                        e.setMa_chi_phi(o.getString("Ma_chi_phi"));
                        e.setMa_chung_tu(o.getString("Ma_chung_tu"));
                        // The raw date text goes through Utinity.formatDate, and only its result
                        // is stored. The object never keeps the server's original date string.
                        e.setNgay_chung_tu(Utinity.formatDate(o.getString("Ngay_chung_tu")));
                        e.setNoi_dung(o.getString("Noi_dung"));
                        e.setSo_chung_tu(o.getString("So_chung_tu"));
                        e.setTen_chi_phi(o.getString("Ten_chi_phi"));
                        e.setThu(o.getDouble("Thu"));
                        arr.add(e);
                    }
                    return arr;
                }
            } catch (Exception e) {
                // Catching Exception also covers runtime errors, such as a params array shorter
                // than four. So even a caller's mistake comes back as an empty list plus a log
                // line, not a crash.
                Log.d("error ExpenseDetail", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<ExpenseDetail> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes two params, fromDate then toDate, and sends no action. For example, {"F","T"} gives
     * TableRpt_IncomeStatement?fromDate=F'&toDate=T'.
     */
    public static class getArrIncomeStatement extends AsyncTask<String, Void, ArrayList<IncomneStatement>>{

        @Override
        protected ArrayList<IncomneStatement> doInBackground(String... params) {
            // Starts empty and is returned in every case. A caller therefore sees rows, an empty
            // list, or a partial list, and never null.
            ArrayList<IncomneStatement> arr = new ArrayList<IncomneStatement>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_IncomeStatement?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        IncomneStatement e = new IncomneStatement();
                        // Accumulate and Amount are stored exactly as sent. No running total or
                        // sum is computed on the device, so both must come from the server.
                        e.setAccumulate(o.getDouble("Accumulate"));
                        e.setAmount(o.getDouble("Amount"));
                        // FontStyle is read as an int while STT is read as a string. STT keeps any
                        // text the server puts there, but FontStyle must read as a number, or the
                        // row fails.
                        e.setFontStyle(o.getInt("FontStyle"));
                        e.setItem(o.getString("Item"));
                        // Ma_cua_hang and Ten_cua_hang come from every row, so each object carries
                        // its own store fields rather than sharing one.
                        e.setMa_cua_hang(o.getString("Ma_cua_hang"));
                        e.setSTT(o.getString("STT"));
                        e.setTen_cua_hang(o.getString("Ten_cua_hang"));
                        arr.add(e);
                    }
                    return arr;
                }
            } catch (Exception e) {
                // The tag names the model class. Logging is the only signal of failure, because
                // the list still returns normally below.
                Log.d("error IncomneStatement", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<IncomneStatement> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes six params in order: action, fromDate, toDate, strStore, strCategory, strProduct.
     * Passing only five makes params[5] throw, and the catch turns that into an empty list.
     */
    public static class getArrInventoryDetail extends AsyncTask<String, Void, ArrayList<InventoryDetail>>{

        @Override
        protected ArrayList<InventoryDetail> doInBackground(String... params) {
            // One list per call. Nothing is cached between executions, so each run queries the
            // server again.
            ArrayList<InventoryDetail> arr = new ArrayList<InventoryDetail>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_InventoryDetail?action=" + Utinity.relaySpace(params[0]) +
                        "&fromDate=" + Utinity.relaySpace(params[1]) +
                        "&toDate=" + Utinity.relaySpace(params[2]) +
                        "&strStore=" + Utinity.relaySpace(params[3]) +
                        "&strCategory=" + Utinity.relaySpace(params[4]) +
                        "&strProduct=" + Utinity.relaySpace(params[5])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                // Logs the whole response body at debug level. That helps compare the keys read
                // below with what the server actually sent.
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        InventoryDetail a = new InventoryDetail();
                        // JSONObject matches keys by exact, case-sensitive name, so each key
                        // string here must match the server's spelling letter for letter.
                        a.setMa_dvt(o.getString("Ma_dvt"));
                        a.setMa_hang(o.getString("Ma_hang"));
                        a.setMa_kho(o.getString("Ma_kho"));
                        a.setMa_loai(o.getString("Ma_loai"));
                        a.setNhom(o.getString("Nhom"));
                        // The quantity and money fields for opening stock, stock in and stock out
                        // are each read separately. None of them is derived from the others on the
                        // device.
                        a.setSo_luong_nhap(o.getDouble("So_luong_nhap"));
                        a.setSo_luong_ton_dau(o.getDouble("So_luong_ton_dau"));
                        a.setSo_luong_xuat(o.getDouble("So_luong_xuat"));
                        a.setSo_tien_ton_dau(o.getDouble("So_tien_ton_dau"));
                        a.setSo_tien_xuat(o.getDouble("So_tien_xuat"));
                        a.setSo_tien_nhap(o.getDouble("So_tien_nhap"));
                        a.setTen_dvt(o.getString("Ten_dvt"));
                        a.setTen_hang(o.getString("Ten_hang"));
                        a.setTen_kho(o.getString("Ten_kho"));
                        a.setTen_loai(o.getString("Ten_loai"));
                        // Don_gia is read as its own value for each row, not computed from an
                        // amount and a quantity here.
                        a.setDon_gia(o.getDouble("Don_gia"));
                        a.setMa_dvt2(o.getString("Ma_dvt2"));
                        // Ngay_chung_tu passes through Utinity.formatDate before it is stored,
                        // like every document date in these tasks.
                        a.setNgay_chung_tu(Utinity.formatDate(o.getString("Ngay_chung_tu")));
                        a.setNoi_dung(o.getString("Noi_dung"));
                        a.setSo_chung_tu(o.getString("So_chung_tu"));
                        a.setSo_luong_nhap2(o.getDouble("So_luong_nhap2"));
                        a.setSo_luong_ton_dau2(o.getDouble("So_luong_ton_dau2"));
                        a.setSo_luong_xuat_2(o.getDouble("So_luong_xuat2"));
                        a.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        a.setTen_dvt2(o.getString("Ten_dvt2"));
                        arr.add(a);
                    }
                    // Returns the full list once every element has parsed. Any exception before
                    // this point leaves the rows gathered so far in arr for the final return.
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error InventoryDetail", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<InventoryDetail> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes the same six params in the same order as getArrInventoryDetail (action, fromDate,
     * toDate, strStore, strCategory, strProduct) but calls the summary endpoint.
     */
    public static class getArrInventorySummary extends AsyncTask<String, Void, ArrayList<InventorySummary>>{

        @Override
        protected ArrayList<InventorySummary> doInBackground(String... params) {
            ArrayList<InventorySummary> arr = new ArrayList<InventorySummary>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_InventorySummary?action=" + Utinity.relaySpace(params[0]) +
                        "&fromDate=" + Utinity.relaySpace(params[1]) +
                        "&toDate=" + Utinity.relaySpace(params[2]) +
                        "&strStore=" + Utinity.relaySpace(params[3]) +
                        "&strCategory=" + Utinity.relaySpace(params[4]) +
                        "&strProduct=" + Utinity.relaySpace(params[5])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        InventorySummary a = new InventorySummary();
                        // Dgbq is read with getString, so any JSON value there is stored as its
                        // text form: a number 12.5 as "12.5", and a JSON null as "null".
                        a.setDgbq(o.getString("Dgbq"));
                        a.setGhi_chu(o.getString("Ghi_chu"));
                        a.setMa_dvt(o.getString("Ma_dvt"));
                        a.setMa_hang(o.getString("Ma_hang"));
                        a.setMa_kho(o.getString("Ma_kho"));
                        a.setMa_loai(o.getString("Ma_loai"));
                        a.setNhom(o.getString("Nhom"));
                        // Opening, incoming, outgoing and closing figures are all taken from the
                        // server. No stock balance is calculated here.
                        a.setSo_luong_nhap(o.getDouble("So_luong_nhap"));
                        a.setSo_luong_ton_cuoi(o.getDouble("So_luong_ton_cuoi"));
                        a.setSo_luong_ton_dau(o.getDouble("So_luong_ton_dau"));
                        a.setSo_luong_xuat(o.getDouble("So_luong_xuat"));
                        a.setSo_tien_ton_cuoi(o.getDouble("So_tien_ton_cuoi"));
                        a.setSo_luong_ton_cuoi(o.getDouble("So_luong_ton_cuoi"));
                        a.setSo_tien_ton_dau(o.getDouble("So_tien_ton_dau"));
                        a.setSo_tien_xuat(o.getDouble("So_tien_xuat"));
                        a.setSo_tien_nhap(o.getDouble("So_tien_nhap"));
                        a.setTen_dvt(o.getString("Ten_dvt"));
                        a.setTen_hang(o.getString("Ten_hang"));
                        a.setTen_kho(o.getString("Ten_kho"));
                        a.setTen_loai(o.getString("Ten_loai"));
                        arr.add(a);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error InventorySummary", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<InventorySummary> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes two params, fromDate then toDate. For example, {"F","T"} gives
     * TableRpt_JournalBook?fromDate=F'&toDate=T'.
     */
    public static class getArrJournalBook extends AsyncTask<String, Void, ArrayList<JournalBook>>{

        @Override
        protected ArrayList<JournalBook> doInBackground(String... params) {
            ArrayList<JournalBook> arr = new ArrayList<JournalBook>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_JournalBook?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        JournalBook j = new JournalBook();
                        // More than ten numeric columns are read with getDouble. A JSON null in
                        // any one of them stops parsing at that row.
                        j.setChi(o.getDouble("Chi"));
                        j.setChi_ncc(o.getDouble("Chi_ncc"));
                        j.setChung_tu(o.getString("Chung_tu"));
                        j.setDon_gia(o.getDouble("Don_gia"));
                        j.setDon_vi_tinh(o.getString("Don_vi_tinh"));
                        // Kieu_in and Sap_xep are read as ints here. The type of each getter must
                        // match the parameter type of the model's setter, or the code will not
                        // compile.
                        j.setKieu_in(o.getInt("Kieu_in"));
                        j.setMa_doi_tuong(o.getString("Ma_doi_tuong"));
                        // Ngay and Ngay_chung_tu are separate dates, each formatted on its own by
                        // Utinity.formatDate.
                        j.setNgay(Utinity.formatDate(o.getString("Ngay")));
                        j.setNgay_chung_tu(Utinity.formatDate(o.getString("Ngay_chung_tu")));
                        j.setNhap_no(o.getDouble("Nhap_no"));
                        j.setNoi_dung(o.getString("Noi_dung"));
                        j.setSap_xep(o.getInt("Sap_xep"));
                        j.setSo_chung_tu(o.getString("So_chung_tu"));
                        j.setSo_luong(o.getDouble("So_luong"));
                        j.setSo_tien(o.getDouble("So_tien"));
                        j.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        j.setThu(o.getDouble("Thu"));
                        j.setThu_ngay(o.getDouble("Thu_ngay"));
                        j.setThu_no(o.getDouble("Thu_no"));
                        j.setXep_loai(o.getString("Xep_loai"));
                        j.setXuat_no(o.getDouble("Xuat_no"));
                        arr.add(j);
                    }
                    // Returned once every element has parsed. A body of "[]" also ends here, with
                    // an empty list.
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error JournalBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<JournalBook> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes three params in order: fromDate, toDate, strObject. For example, {"F","T","O"} gives
     * TableRpt_PayableDetailBook?fromDate=F'&toDate=T'&strObject=O'.
     */
    public static class getArrPayableDetailBook extends AsyncTask<String, Void, ArrayList<PayableDetailBook>>{

        @Override
        protected ArrayList<PayableDetailBook> doInBackground(String... params) {
            ArrayList<PayableDetailBook> arr = new ArrayList<PayableDetailBook>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_PayableDetailBook?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1]) +
                        "&strObject=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        PayableDetailBook r = new PayableDetailBook();
                        r.setChung_tu(o.getString("Chung_tu"));
                        // Opening, movement and closing amounts on both sides are each read as
                        // given. No balance is worked out on the device.
                        r.setCo_cuoi_ky(o.getDouble("Co_cuoi_ky"));
                        r.setCo_dau_ky(o.getDouble("Co_dau_ky"));
                        r.setCo_phat_sinh(o.getDouble("Co_phat_sinh"));
                        r.setCon_lai(o.getDouble("Con_lai"));
                        r.setCon_lai_khac(o.getDouble("Con_lai_khac"));
                        r.setDia_chi(o.getString("Dia_chi"));
                        r.setDien_thoai(o.getString("Dien_thoai"));
                        r.setDon_gia(o.getDouble("Don_gia"));
                        r.setDon_vi_tinh(o.getString("Don_vi_tinh"));
                        r.setID(o.getString("ID"));
                        r.setKieu_in(o.getInt("Kieu_in"));
                        r.setLoai_phieu(o.getString("Loai_phieu"));
                        // Loc is read with getBoolean. A value that is neither a boolean nor the
                        // text true or false throws, and the list is cut at the rows before it.
                        r.setLoc(o.getBoolean("Loc"));
                        r.setMa_doi_tuong(o.getString("Ma_doi_tuong"));
                        // Both Ngay and Ngay_chung_tu pass through Utinity.formatDate, so neither
                        // keeps the server's raw text.
                        r.setNgay(Utinity.formatDate(o.getString("Ngay")));
                        r.setNgay_chung_tu(Utinity.formatDate(o.getString("Ngay_chung_tu")));
                        r.setNhom(o.getString("Nhom"));
                        r.setNo_cuoi_ky(o.getDouble("No_cuoi_ky"));
                        r.setNo_dau_ky(o.getDouble("No_dau_ky"));
                        r.setNo_phat_sinh(o.getDouble("No_phat_sinh"));
                        r.setNoi_dung(o.getString("Noi_dung"));
                        // Sap_xep is read as a string in this model, while getArrJournalBook reads
                        // the same key with getInt.
                        r.setSap_xep(o.getString("Sap_xep"));
                        r.setSo_chung_tu(o.getString("So_chung_tu"));
                        r.setSo_luong(o.getDouble("So_luong"));
                        r.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        r.setTen_phieu(o.getString("Tien_phieu"));
                        r.setTien_tra(o.getDouble("Tien_tra"));
                        arr.add(r);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error ReceivableDetailBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<PayableDetailBook> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes three params in order: fromDate, toDate, strObject, the same as
     * getArrPayableDetailBook, but it returns one summary row per object instead of document
     * lines.
     */
    public static class getArrPayableSummaryBook extends AsyncTask<String, Void, ArrayList<PayableSummaryBook>>{

        @Override
        protected ArrayList<PayableSummaryBook> doInBackground(String... params) {
            ArrayList<PayableSummaryBook> arr = new ArrayList<PayableSummaryBook>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_PayableSummaryBook?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1]) +
                        "&strObject=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        PayableSummaryBook r = new PayableSummaryBook();
                        // Only twelve keys are read here. Any other keys in the element are
                        // ignored, so extra server columns do no harm.
                        r.setCo_cuoi_ky(o.getDouble("Co_cuoi_ky"));
                        r.setCo_dau_ky(o.getDouble("Co_dau_ky"));
                        r.setCo_phat_sinh(o.getDouble("Co_phat_sinh"));
                        r.setDia_chi(o.getString("Dia_chi"));
                        r.setDien_thoai(o.getString("Dien_thoai"));
                        r.setMa_doi_tuong(o.getString("Ma_doi_tuong"));
                        r.setNo_cuoi_ky(o.getDouble("No_cuoi_ky"));
                        r.setNo_dau_ky(o.getDouble("No_dau_ky"));
                        r.setNo_phat_sinh(o.getDouble("No_phat_sinh"));
                        // Fax and Ma_so_thue are read with getString, so a JSON null in them is
                        // stored as the text "null" instead of failing.
                        r.setFax(o.getString("Fax"));
                        r.setMa_so_thue(o.getString("Ma_so_thue"));
                        r.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        arr.add(r);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error PayableSummaryBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<PayableSummaryBook> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes three params in order: strProductID, month, year. month and year are sent as text, so
     * any number formatting is up to the caller.
     */
    public static class getArrPrimeCostDetail extends AsyncTask<String, Void, ArrayList<PrimeCostDetail>>{

        @Override
        protected ArrayList<PrimeCostDetail> doInBackground(String... params) {
            ArrayList<PrimeCostDetail> arr = new ArrayList<PrimeCostDetail>();
            // For example, {"P","M","Y"} gives
            // TableRpt_PrimeCostDetail?strProductID=P'&month=M'&year=Y'.
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_PrimeCostDetail?strProductID=" + Utinity.relaySpace(params[0]) +
                        "&month=" + Utinity.relaySpace(params[1]) +
                        "&year=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        PrimeCostDetail p = new PrimeCostDetail();
                        p.setDien_giai(o.getString("Dien_giai"));
                        p.setDon_gia(o.getDouble("Don_gia"));
                        p.setDon_vi_tinh(o.getString("Don_vi_tinh"));
                        // Kieu_chu and STT are read with getInt, so both must hold numbers. STT is
                        // an int here, while getArrIncomeStatement reads STT as a string.
                        p.setKieu_chu(o.getInt("Kieu_chu"));
                        p.setMa_san_pham(o.getString("Ma_san_pham"));
                        p.setSo_luong(o.getDouble("So_luong"));
                        p.setSTT(o.getInt("STT"));
                        p.setTen_san_pham(o.getString("Ten_san_pham"));
                        // Thanh_tien is stored as sent. It is not recomputed from So_luong and
                        // Don_gia, so those values can differ from it without any check.
                        p.setThanh_tien(o.getDouble("Thanh_tien"));
                        arr.add(p);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error PrimeCostDetail", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<PrimeCostDetail> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes three params in order: fromDate, toDate, strObject. It reads the same set of keys as
     * getArrPayableDetailBook, but from the receivable endpoint into ReceivableDetailBook objects.
     */
    public static class getArrReceiableDetailBook extends AsyncTask<String, Void, ArrayList<ReceivableDetailBook>>{

        @Override
        protected ArrayList<ReceivableDetailBook> doInBackground(String... params) {
            ArrayList<ReceivableDetailBook> arr = new ArrayList<ReceivableDetailBook>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_ReceivableDetailBook?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1]) +
                        "&strObject=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        ReceivableDetailBook r = new ReceivableDetailBook();
                        // Each key read below must be present in every element. If one is absent
                        // in the third element, for example, the result holds the first two rows
                        // only.
                        r.setChung_tu(o.getString("Chung_tu"));
                        r.setCo_cuoi_ky(o.getDouble("Co_cuoi_ky"));
                        r.setCo_dau_ky(o.getDouble("Co_dau_ky"));
                        r.setCo_phat_sinh(o.getDouble("Co_phat_sinh"));
                        r.setCon_lai(o.getDouble("Con_lai"));
                        r.setCon_lai_khac(o.getDouble("Con_lai_khac"));
                        r.setDia_chi(o.getString("Dia_chi"));
                        r.setDien_thoai(o.getString("Dien_thoai"));
                        r.setDon_gia(o.getDouble("Don_gia"));
                        r.setDon_vi_tinh(o.getString("Don_vi_tinh"));
                        r.setID(o.getString("ID"));
                        r.setKieu_in(o.getInt("Kieu_in"));
                        r.setLoai_phieu(o.getString("Loai_phieu"));
                        // Loc follows the same getBoolean rule as in the payable task: a value
                        // that is not a boolean ends the parse at this row.
                        r.setLoc(o.getBoolean("Loc"));
                        r.setMa_doi_tuong(o.getString("Ma_doi_tuong"));
                        r.setNgay(Utinity.formatDate(o.getString("Ngay")));
                        r.setNgay_chung_tu(Utinity.formatDate(o.getString("Ngay_chung_tu")));
                        r.setNhom(o.getString("Nhom"));
                        r.setNo_cuoi_ky(o.getDouble("No_cuoi_ky"));
                        r.setNo_dau_ky(o.getDouble("No_dau_ky"));
                        r.setNo_phat_sinh(o.getDouble("No_phat_sinh"));
                        r.setNoi_dung(o.getString("Noi_dung"));
                        r.setSap_xep(o.getString("Sap_xep"));
                        r.setSo_chung_tu(o.getString("So_chung_tu"));
                        r.setSo_luong(o.getDouble("So_luong"));
                        r.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        r.setTen_phieu(o.getString("Tien_phieu"));
                        r.setTien_tra(o.getDouble("Tien_tra"));
                        arr.add(r);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error ReceivableDetailBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<ReceivableDetailBook> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes three params in order: fromDate, toDate, strObject, and reads the same twelve keys as
     * getArrPayableSummaryBook from the receivable summary endpoint.
     */
    public static class getArrReceivableSummaryBook extends AsyncTask<String, Void, ArrayList<ReceivableSummaryBook>>{

        @Override
        protected ArrayList<ReceivableSummaryBook> doInBackground(String... params) {
            ArrayList<ReceivableSummaryBook> arr = new ArrayList<ReceivableSummaryBook>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_ReceivableSummaryBook?fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1]) +
                        "&strObject=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json fdsfsf", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        ReceivableSummaryBook r = new ReceivableSummaryBook();
                        // The closing, opening and movement amounts are each taken from the
                        // server. The client does not check that opening plus movement equals
                        // closing.
                        r.setCo_cuoi_ky(o.getDouble("Co_cuoi_ky"));
                        r.setCo_dau_ky(o.getDouble("Co_dau_ky"));
                        r.setCo_phat_sinh(o.getDouble("Co_phat_sinh"));
                        r.setDia_chi(o.getString("Dia_chi"));
                        r.setDien_thoai(o.getString("Dien_thoai"));
                        r.setMa_doi_tuong(o.getString("Ma_doi_tuong"));
                        r.setNo_cuoi_ky(o.getDouble("No_cuoi_ky"));
                        r.setNo_dau_ky(o.getDouble("No_dau_ky"));
                        r.setNo_phat_sinh(o.getDouble("No_phat_sinh"));
                        r.setFax(o.getString("Fax"));
                        r.setMa_so_thue(o.getString("Ma_so_thue"));
                        r.setTen_doi_tuong(o.getString("Ten_doi_tuong"));
                        arr.add(r);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error ReceivableSummaryBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<ReceivableSummaryBook> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes seven params in order: action, fromDate, toDate, strProduct, strCustomer, strEmployee,
     * strShift. For example, {"A","F","T","P","C","E","S"} gives
     * ...?action=A'&fromDate=F'&toDate=T'&strProduct=P'&strCustomer=C&strEmployee=E'&strShift=S'.
     */
    public static class getArrSaleBilldetailBook extends AsyncTask<String, Void, ArrayList<SaleDetailBook>>{

        @Override
        protected ArrayList<SaleDetailBook> doInBackground(String... params) {
            // The diamond lets the compiler infer SaleDetailBook. As in the other tasks, the list
            // is returned whether parsing finishes or not.
            ArrayList<SaleDetailBook> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_SaleDetailBook?action=" + Utinity.relaySpace(params[0]) + "&" +
                        "fromDate=" + Utinity.relaySpace(params[1]) + "&" +
                        "toDate=" + Utinity.relaySpace(params[2]) + "&" +
                        "strProduct=" + Utinity.relaySpace(params[3]) + "&" +
                        "strCustomer=" + params[4] + "&" +
                        "strEmployee=" + Utinity.relaySpace(params[5]) + "&" +
                        "strShift=" + Utinity.relaySpace(params[6])
                ));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        SaleDetailBook s = new SaleDetailBook();
                        // Chenh_lech and Giam_gia are read with getDouble and have no null guard,
                        // so a JSON null in either ends the list at the rows already added.
                        s.setChenh_lech(object.getDouble("Chenh_lech"));
                        s.setGhi_chu(object.getString("Ghi_chu"));
                        s.setGiam_gia(object.getDouble("Giam_gia"));
                        s.setMa_ca(object.getString("Ma_ca"));
                        s.setMa_khach_hang(object.getString("Ma_khach_hang"));
                        s.setMa_nhan_vien(object.getString("Ma_nhan_vien"));
                        s.setSo_luong(object.getDouble("So_luong"));
                        s.setTen_ca(object.getString("Ten_ca"));
                        s.setTen_khach_hang(object.getString("Ten_khach_hang"));
                        s.setTen_nhan_vien(object.getString("Ten_nhan_vien"));
                        s.setDon_gia(object.getDouble("Don_gia"));
                        s.setDon_vi_tinh(object.getString("Don_vi_tinh"));
                        s.setNgay_chung_tu(Utinity.formatDate(object.getString("Ngay_chung_tu")));
                        s.setNhom(object.getString("Nhom"));
                        s.setNoi_dung(object.getString("Noi_dung"));
                        // So_ban is read with getString, so a numeric value there becomes its text
                        // form, for example 7 becomes "7".
                        s.setSo_ban(object.getString("So_ban"));
                        s.setSo_chung_tu(object.getString("So_chung_tu"));
                        s.setTen_hang(object.getString("Ten_hang"));
                        // Thanh_tien and Tien_von are both stored as sent. No margin or difference
                        // between them is computed here.
                        s.setThanh_tien(object.getDouble("Thanh_tien"));
                        s.setTien_von(object.getDouble("Tien_von"));
                        arr.add(s);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error SaleDetailBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<SaleDetailBook> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes six params in order: action, fromDate, toDate, shiftID, userID, objectID. Each one
     * goes through relaySpace before being joined into the query.
     */
    public static class getArrSaleBilldetailBook_Bill extends AsyncTask<String, Void, ArrayList<SaleDetailBook_Bill>>{

        @Override
        protected ArrayList<SaleDetailBook_Bill> doInBackground(String... params) {
            ArrayList<SaleDetailBook_Bill> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_SaleDetailBook_Bill?action=" + Utinity.relaySpace(params[0]) + "&" +
                        "fromDate=" + Utinity.relaySpace(params[1]) + "&" +
                        "toDate=" + Utinity.relaySpace(params[2]) + "&" +
                        "shiftID=" + Utinity.relaySpace(params[3]) + "&" +
                        "userID=" + Utinity.relaySpace(params[4]) + "&" +
                        "objectID=" + Utinity.relaySpace(params[5])
                ));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        SaleDetailBook_Bill s = new SaleDetailBook_Bill();
                        // Every numeric field here is read with getDouble and no null guard. A
                        // JSON null in any of the nine numeric keys stops the parse at that bill.
                        s.setChenh_lech(object.getDouble("Chenh_lech"));
                        s.setDoanh_thu(object.getDouble("Doanh_thu"));
                        s.setGhi_chu(object.getString("Ghi_chu"));
                        s.setGiam_gia(object.getDouble("Giam_gia"));
                        // Gio is kept as plain text and is not passed through formatDate. Only
                        // Ngay_hoa_don is formatted.
                        s.setGio(object.getString("Gio"));
                        s.setMa_ca(object.getString("Ma_ca"));
                        s.setMa_khach_hang(object.getString("Ma_khach_hang"));
                        s.setMa_nhan_vien(object.getString("Ma_nhan_vien"));
                        s.setMa_nhom(object.getString("Ma_nhom"));
                        s.setNgay_hoa_don(Utinity.formatDate(object.getString("Ngay_hoa_don")));
                        s.setPhi_phuc_vu(object.getDouble("Phi_phuc_vu"));
                        s.setSo_hoa_don(object.getString("So_hoa_don"));
                        s.setSo_luong(object.getDouble("So_luong"));
                        s.setTen_ca(object.getString("Ten_ca"));
                        s.setTen_ban(object.getString("Ten_ban"));
                        s.setTen_khach_hang(object.getString("Ten_khach_hang"));
                        s.setTen_nhan_vien(object.getString("Ten_nhan_vien"));
                        s.setTen_nhom(object.getString("Ten_nhom"));
                        // Tien_gui_NH, Tien_mat and Tong_cong are stored as sent. The client does
                        // not check that the payment parts add up to Tong_cong.
                        s.setTien_gui_NH(object.getDouble("Tien_gui_NH"));
                        s.setTien_mat(object.getDouble("Tien_mat"));
                        s.setTong_cong(object.getDouble("Tong_cong"));
                        arr.add(s);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error SaleDetailBook_Bill", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<SaleDetailBook_Bill> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes four params in order: shiftID, fromDate, toDate, userID, and adds a fixed
     * moreView=true. This task has no onPostExecute override, so AsyncTask's default is used.
     */
    public static class getArrSaleShiftEmployee extends AsyncTask<String, Void, ArrayList<SaleShiftEmployee>>{

        @Override
        protected ArrayList<SaleShiftEmployee> doInBackground(String... params) {
            ArrayList<SaleShiftEmployee> arr = new ArrayList<>();
            try {
                // For example, {"S","F","T","U"} gives
                // TableRpt_SaleShift?shiftID=S'&fromDate=F'&toDate=T'&userID=U&moreView=true.
                URL url = new URL(Utinity.setUrl("report","TableRpt_SaleShift?shiftID=" + Utinity.relaySpace(params[0]) + "&" +
                        "fromDate=" + Utinity.relaySpace(params[1]) + "&" +
                        "toDate=" + Utinity.relaySpace(params[2]) + "&" +
                        "userID=" + params[3] + "&" +
                        "moreView=true"
                ));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json SaleShiftEmployee", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        SaleShiftEmployee s = new SaleShiftEmployee();
                        // getDouble throws on a JSON null, so the value is first checked through
                        // getString, which returns "null" for it. A null Doanh_thu therefore
                        // becomes 0, and 125000 stays 125000.0.
                        s.setDoanh_thu(o.getString("Doanh_thu").equalsIgnoreCase("null") ? 0 : o.getDouble("Doanh_thu"));
                        // Ghi_chu, Ten_ca and Ten_nhan_vien have no null check because getString
                        // never throws on a JSON null. It just returns the text "null".
                        s.setGhi_chu(o.getString("Ghi_chu"));
                        s.setGiam_gia(o.getString("Giam_gia").equalsIgnoreCase("null") ? 0 : o.getDouble("Giam_gia"));
                        s.setTen_ca(o.getString("Ten_ca"));
                        s.setTen_nhan_vien(o.getString("Ten_nhan_vien"));
                        // The same guard covers Thu_khac, Thuc_thu and Tien_mat. A missing key
                        // still throws, because getString itself fails on an absent key.
                        s.setThu_khac(o.getString("Thu_khac").equalsIgnoreCase("null") ? 0 : o.getDouble("Thu_khac"));
                        s.setThuc_thu(o.getString("Thuc_thu").equalsIgnoreCase("null") ? 0 : o.getDouble("Thuc_thu"));
                        s.setTien_mat(o.getString("Tien_mat").equalsIgnoreCase("null") ? 0 : o.getDouble("Tien_mat"));
                        arr.add(s);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error SaleShiftProduct", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }
    }
    /**
     * Takes the same four params in the same order as getArrSaleShiftEmployee (shiftID, fromDate,
     * toDate, userID) plus moreView=true, but asks the per-product endpoint.
     */
    public static class getArrSaleShiftProduct extends AsyncTask<String, Void, ArrayList<SaleShiftProduct>>{

        @Override
        protected ArrayList<SaleShiftProduct> doInBackground(String... params) {
            ArrayList<SaleShiftProduct> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_SaleShift_Product?shiftID=" + Utinity.relaySpace(params[0]) + "&" +
                        "fromDate=" + Utinity.relaySpace(params[1]) + "&" +
                        "toDate=" + Utinity.relaySpace(params[2]) + "&" +
                        "userID=" + params[3] + "&" +
                        "moreView=true"
                ));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json SaleShiftProduct", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        SaleShiftProduct s = new SaleShiftProduct();
                        // Checking the text first lets a JSON null become 0 instead of throwing in
                        // getDouble. The text check ignores case, so a string value "NULL" also
                        // becomes 0.
                        if(o.getString("Chenh_lech").equalsIgnoreCase("null"))
                            s.setChenh_lech(0);
                        else
                            s.setChenh_lech(o.getDouble("Chenh_lech"));
                        if(o.getString("Doanh_thu").equalsIgnoreCase("null"))
                            s.setDoanh_thu(0);
                        else
                            s.setDoanh_thu(o.getDouble("Doanh_thu"));
                        s.setDon_vi_tinh(o.getString("Don_vi_tinh"));
                        s.setGhi_chu(o.getString("Ghi_chu"));
                        // Giam_gia is read directly with getDouble, so a JSON null there throws,
                        // and the list stops at the rows already added.
                        s.setGiam_gia(o.getDouble("Giam_gia"));
                        s.setMa_hang(o.getString("Ma_hang"));
                        // So_luong and So_luong_giam use the same null-to-zero guard. For example,
                        // a null So_luong_giam with So_luong 3 stores 0.0 and 3.0.
                        if(o.getString("So_luong").equalsIgnoreCase("null"))
                            s.setSo_luong(0);
                        else
                            s.setSo_luong(o.getDouble("So_luong"));
                        if(o.getString("So_luong_giam").equalsIgnoreCase("null"))
                            s.setSo_luong_giam(0);
                        else
                            s.setSo_luong_giam(o.getDouble("So_luong_giam"));
                        s.setTen_hang(o.getString("Ten_hang"));
                        s.setTen_khach_hang(o.getString("Ten_khach_hang"));
                        s.setTen_nhan_vien(o.getString("Ten_nhan_vien"));
                        if(o.getString("Tien_mat").equalsIgnoreCase("null"))
                            s.setTien_mat(0);
                        else
                            s.setTien_mat(o.getDouble("Tien_mat"));
                        // The last guarded field. Once Tien_von is set the row is complete, and it
                        // is added in server order.
                        if(o.getString("Tien_von").equalsIgnoreCase("null"))
                            s.setTien_von(0);
                        else
                            s.setTien_von(o.getDouble("Tien_von"));
                        arr.add(s);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error SaleShiftProduct", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

    }
    /**
     * Takes three params in order: action, fromDate, toDate. For example, {"A","F","T"} gives
     * TableRpt_SaleSummaryBook?action=A'&fromDate=F'&toDate=T'.
     */
    public static class getArrSaleSummaryBook extends AsyncTask<String, Void, ArrayList<SaleSummaryBook>>{

        @Override
        protected ArrayList<SaleSummaryBook> doInBackground(String... params) {
            ArrayList<SaleSummaryBook> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("report","TableRpt_SaleSummaryBook?action=" + Utinity.relaySpace(params[0]) + "&" +
                        "fromDate=" + Utinity.relaySpace(params[1]) + "&" +
                        "toDate=" + Utinity.relaySpace(params[2])
                ));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        SaleSummaryBook s = new SaleSummaryBook();
                        // The numeric keys here have no null guard, unlike the sale-shift tasks,
                        // so the server must send numbers for Chenh_lech, Giam_gia, So_luong,
                        // Tien_von, Doanh_thu and Tien_mat.
                        s.setChenh_lech(object.getDouble("Chenh_lech"));
                        s.setGhi_chu(object.getString("Ghi_chu"));
                        s.setGiam_gia(object.getDouble("Giam_gia"));
                        s.setSo_luong(object.getDouble("So_luong"));
                        s.setTen_khach_hang(object.getString("Ten_khach_hang"));
                        s.setDon_vi_tinh(object.getString("Don_vi_tinh"));
                        s.setTen_hang(object.getString("Ten_hang"));
                        s.setTien_von(object.getDouble("Tien_von"));
                        s.setDoanh_thu(object.getDouble("Doanh_thu"));
                        s.setMa_hang(object.getString("Ma_hang"));
                        s.setTen_nhan_vien(object.getString("Ten_nhan_vien"));
                        s.setTien_mat(object.getDouble("Tien_mat"));
                        arr.add(s);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error SaleDetailBook", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<SaleSummaryBook> result) {
            super.onPostExecute(result);
        }

    }
    /**
     * Takes two params, fromDate then toDate, and calls ListByDate in the bill area instead of
     * report. For example, {"F","T"} gives ListByDate?fromDate=F'&toDate=T'.
     */
    public static class getBillIDFromDateToDate extends AsyncTask<String, Void, ArrayList<Bill_ListByDate>>{

        @Override
        protected ArrayList<Bill_ListByDate> doInBackground(String... params) {
            ArrayList<Bill_ListByDate> arr = new ArrayList<Bill_ListByDate>();
            try {
                URL url = new URL(Utinity.setUrl("bill","ListByDate?" +
                        "fromDate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Bill_ListByDate b = new Bill_ListByDate();
                        // Every field, amounts included, is read with getString, so numbers arrive
                        // as text, for example 50000 as "50000". Any parsing is left to the code
                        // that uses Bill_ListByDate.
                        b.setAmount(object.getString("Amount"));
                        b.setBillDate(object.getString("BillDate"));
                        b.setBillID(object.getString("BillID"));
                        b.setBillNumber(object.getString("BillNumber"));
                        // Each row starts unchecked. The flag is client-side state that is set
                        // here and not read from the JSON.
                        b.setCheckCB(false);
                        b.setDiscountAmount(object.getString("DiscountAmount"));
                        b.setObjectAddress(object.getString("ObjectAddress"));
                        b.setObjectID(object.getString("ObjectID"));
                        b.setObjectName(object.getString("ObjectName"));
                        b.setRemain(object.getString("Remain"));
                        b.setShiftID(object.getString("ShiftID"));
                        b.setTableID(object.getString("TableID"));
                        b.setTableName(object.getString("TableName"));
                        // The JSON key TaxAmount feeds setTaxamount. Keys are case-sensitive, and
                        // only the key string must match the server.
                        b.setTaxamount(object.getString("TaxAmount"));
                        b.setUpdateTime(object.getString("UpdateTime"));
                        b.setUserID(object.getString("UserID"));
                        arr.add(b);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error getbillID", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Bill_ListByDate> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes two params, fromDate then toDate, and calls listbydate2 in the bill area. Query names
     * are sent exactly as written here.
     */
    public static class getBillIDFromDateToDate2 extends AsyncTask<String, Void, ArrayList<Bill_ListByDate2>>{

        @Override
        protected ArrayList<Bill_ListByDate2> doInBackground(String... params) {
            ArrayList<Bill_ListByDate2> arr = new ArrayList<Bill_ListByDate2>();
            try {
                URL url = new URL(Utinity.setUrl("bill","listbydate2?" +
                        "fromdate=" + Utinity.relaySpace(params[0]) +
                        "&toDate=" + Utinity.relaySpace(params[1])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                Log.d("json json json", ""+json);
                if(!json.equals("")){
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Bill_ListByDate2 b = new Bill_ListByDate2();
                        // DifferenceAmount and FirstPrintedAmount replace the amount, discount and
                        // tax fields of the first bill list, and like them are kept as text.
                        b.setDifferenceAmount(object.getString("DifferenceAmount"));
                        b.setBillDate(object.getString("BillDate"));
                        b.setBillID(object.getString("BillID"));
                        b.setBillNumber(object.getString("BillNumber"));
                        // As in the first bill list, every row starts with its check flag cleared.
                        b.setCheckCB(false);
                        b.setFirstPrintedAmount(object.getString("FirstPrintedAmount"));
                        b.setObjectAddress(object.getString("ObjectAddress"));
                        b.setObjectID(object.getString("ObjectID"));
                        b.setObjectName(object.getString("ObjectName"));
                        b.setRemain(object.getString("Remain"));
                        b.setShiftID(object.getString("ShiftID"));
                        b.setTableID(object.getString("TableID"));
                        b.setTableName(object.getString("TableName"));
                        b.setUpdateTime(object.getString("UpdateTime"));
                        b.setUserID(object.getString("UserID"));
                        arr.add(b);
                    }
                    return arr;
                }
            } catch (Exception e) {
                Log.d("error getbillID", ""+e.toString());
                e.printStackTrace();
            }
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Bill_ListByDate2> result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Takes no params, sends a POST to OpenCash in the report area, and only logs whatever the
     * server answers.
     */
    public static class postOpenCastTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(Utinity.setUrl("report", "OpenCash"));
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // Declares a JSON content type, but no body is written, since output is never
                // enabled on this connection.
                connection
                        .setRequestProperty("Content-Type", "text/json");
                // The method must be set before the connection is made. After getInputStream has
                // run, a change of method is rejected.
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                // Reading the input stream is what actually sends the POST. Without this call, no
                // request would reach the server.
                InputStream is = new BufferedInputStream(
                        connection.getInputStream());
                String s = Utinity.convertStreamToUTF8String(is);
                Log.d("asdasdasdasdasdasd", "" + s);
            } catch (Exception e) {
                // Failures are only logged, not printed as stack traces, and the task returns null
                // either way. A caller cannot tell whether the server acted.
                Log.d("error post", "" + e.toString());
            }
            // Void tasks must return null. This value carries no success or failure signal.
            return null;

        }

    }
    /**
     * Takes three params in order: billID, strBillDetailID, printerName. They travel in the query
     * string of a POST that has no body.
     */
    public static class postPrintBepTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // For example, {"B","D","N"} gives
                // PrintInnerByBillID?billID=B'&strBillDetailID=D'&printerName=N', where each X' is
                // relaySpace(X).
                URL url = new URL(Utinity.setUrl("report", "PrintInnerByBillID?"
                        + "billID=" + Utinity.relaySpace(params[0])
                        + "&strBillDetailID=" + Utinity.relaySpace(params[1])
                        + "&printerName=" + Utinity.relaySpace(params[2])));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "text/json");
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                // Fetching the response is what sends the request. Its text is only logged, so the
                // caller learns nothing of the outcome.
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String s = Utinity.convertStreamToUTF8String(is);
                Log.d("asdasdasdasdasdasd", "" + s);
            } catch (Exception e) {
                // A network or server error ends here with only a debug log line. The task
                // finishes normally either way.
                Log.d("error post", "" + e.toString());
            }
            return null;

        }

    }
    /**
     * Takes three params in order: billID, tienkhachdua, ngonNgu, and sends them in the query of a
     * POST to PrintByBillID. The reply is only logged.
     */
    public static class postPrintBillTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // For example, {"B","M","L"} gives
                // PrintByBillID?billID=B'&tienkhachdua=M'&ngonNgu=L, where B' and M' are
                // relaySpace results and L is appended as given.
                URL url = new URL(Utinity.setUrl("report", "PrintByBillID?"
                        + "billID=" + Utinity.relaySpace(params[0])
                        + "&tienkhachdua=" + Utinity.relaySpace(params[1])
                        + "&ngonNgu=" + params[2]));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "text/json");
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setConnectTimeout(6000);
                // As in the other POST tasks, the request is sent when this stream is opened, and
                // an error status lands in the catch.
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String s = Utinity.convertStreamToUTF8String(is);
                Log.d("asdasdasdasdasdasd", "" + s);
            } catch (Exception e) {
                Log.d("error post", "" + e.toString());
            }
            // Returns null whether or not printing was requested successfully. The debug log is
            // the only trace of the outcome.
            return null;

        }

    }
}
