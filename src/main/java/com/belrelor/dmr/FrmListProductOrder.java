/*
 * Shows order lines in a list that can be narrowed first by area and then by printer, and
 * refreshes it every ten seconds. onCreate loads statuses, priorities, areas and printers once by
 * waiting on their tasks, and puts an "All" entry at position 0 of both spinners. While the
 * activity is started, MyThread posts a getListForDepartment task to the UI thread every ten
 * seconds. That task downloads every line, keeps the full set in listForArea, the area-filtered
 * set in listForKitchen and the printer-filtered set in list. The spinner listeners repeat the
 * same two-stage filter over the stored sets without downloading the lines again.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDetaprtment;
import com.belrelor.dmr.adapter.AdapterSPPrinters;
import com.belrelor.dmr.adapter.AdapterSpinnerArea;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.bus.PriorityBus;
import com.belrelor.dmr.bus.ServiceStatusBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Department;
import com.belrelor.dmr.object.Printer_product;
import com.belrelor.dmr.object.Printers;
import com.belrelor.dmr.object.Priority;
import com.belrelor.dmr.object.ServiceStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrmListProductOrder extends Activity {
    TextView tv_listproductorder_uutien;
    TextView tv_listproductorder_khuvuc;
    TextView tv_listproductorder_khuvucin;
    TextView tv_listproductorder_nhomtheo;
    TextView tv_listproductorder_soluongorder;
    TextView tv_listproductorder_thoigian;
    TextView tv_listproductorder_trangthaiphucvu;
    TextView tv_listproductorder_banphong;
    TextView tv_listproductorder_thoigiancho;
    TextView tv_listproductorder_tenhang;
    TextView tv_listproductorder_ghichu;
    Button btn_listproductorder_dong;
    Spinner sp_listproductorder_khuvuc;
    Spinner sp_listproductorder_khuvucin;
    ListView lv_listproductorder;
    /**
     * Rows handed to the adapter; every refresh and spinner change refills it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<Department> list = new ArrayList<>();
    /**
     * Full, unfiltered result of the last download, kept so the area spinner can refilter without
     * another request.
     */
    ArrayList<Department> listForArea = new ArrayList<>();
    /**
     * Rows of the last download that pass the area filter; the printer filter is applied to this
     * set to produce list.
     */
    ArrayList<Department> listForKitchen = new ArrayList<>();
    AdapterListViewDetaprtment adapter;
    ArrayList<ServiceStatus> listStatus = new ArrayList<>();
    ArrayList<Priority> listPriority = new ArrayList<>();
    /**
     * Product links of the printer selected in sp_listproductorder_khuvucin, reloaded before each
     * printer filter.
     */
    ArrayList<Printer_product> printerProduct = new ArrayList<>();
    /**
     * Printer spinner entries; position 0 is the "All" entry added in initSpinner, so spinner
     * index i is index i here.
     */
    ArrayList<Printers> listsp = new ArrayList<>();
    /**
     * Shared by all refresh tasks: created on demand in onPreExecute and set back to null after
     * dismissal in onPostExecute.
     */
    CustomProgressDialog dialog;
    MyThread myThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView, so these two calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listproductorder);
        Log.d("onCreate", "onCreate");
        init();
        // init must run before initSpinner because the spinner callbacks use adapter and the
        // lookup lists it builds.
        initSpinner();
    }

    @Override
    protected void onStart() {
        // A new thread is created on every start because a Thread object cannot be started twice;
        // onStop ends the previous one.
        myThread = new MyThread();
        myThread.start();
        super.onStart();
        Log.d("onStart", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag already starts as true, so this only matters if close had been called on this
        // thread before onResume.
        myThread.isCancel = true;
        Log.d("onResume", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("onRestart", "onRestart");
    }

    @Override
    protected void onStop() {
        // close only clears the loop flag, so the thread ends after its current ten-second sleep
        // rather than at once.
        myThread.close();
        super.onStop();
        Log.d("onStop", "onStop");
    }

    @Override
    protected void onDestroy() {
        // A refresh may still have the dialog showing, and onPostExecute skips the dismissal once
        // the activity is finishing, so it is dismissed here.
        myThread.close();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
        Log.d("onDestroy", "onDestroy");
    }

    private void init() {
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmListProductOrder.class), this, this);
        sp_listproductorder_khuvuc = (Spinner) findViewById(R.id.sp_listproductorder_khuvuc);
        lv_listproductorder = (ListView) findViewById(R.id.lv_listproductorder);
        btn_listproductorder_dong = (Button) findViewById(R.id.btn_listproductorder_dong);
        btn_listproductorder_dong.setOnClickListener(new clickBtnDong());
        try {
            // get() waits for each lookup task, so both lists are filled before the adapter is
            // built below; on failure the list stays empty and the stack trace is printed.
            listStatus.addAll(new ServiceStatusBus.getServiceTask().execute().get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        try {
            listPriority.addAll(new PriorityBus.getListTask().execute().get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // The adapter receives list plus the status and priority lookups; rows appear only after
        // the first refresh fills list.
        adapter = new AdapterListViewDetaprtment(this, list, listStatus, listPriority);
        lv_listproductorder.setAdapter(adapter);
    }

    private void initSpinner() {
        ArrayList<Area> areas = new ArrayList<>();
        // A synthetic area whose ID is "All" sits at position 0; the listeners treat that ID as no
        // area filter.
        Area area = new Area("All", "All", "", "", 0, 0, new java.util.Date());
        areas.add(area);
        try {
            areas.addAll(new AreaBus.getAreaTask().execute().get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        AdapterSpinnerArea adapterSpinnerArea = new AdapterSpinnerArea(this, areas);
        sp_listproductorder_khuvuc.setAdapter(adapterSpinnerArea);
        sp_listproductorder_khuvuc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stage one rebuilds list from the stored listForArea, keeping all rows for "All"
                // or only rows whose area equals the selected area ID. Example: with 5 stored rows
                // of which 2 have area A1, choosing A1 leaves 2 rows.
                adapter.clear();
                Area selectedArea = (Area) sp_listproductorder_khuvuc.getItemAtPosition(i);
                if (selectedArea.getAreaID().equals("All"))
                    list.addAll(listForArea);
                else {
                    for (int k = 0; k < listForArea.size(); k++) {
                        if (listForArea.get(k).getArea().equals(selectedArea.getAreaID())) {
                            list.add(listForArea.get(k));
                        }
                    }
                }
                // The area-filtered rows are copied to listForKitchen because list is emptied
                // again before the printer stage.
                listForKitchen.clear();
                listForKitchen.addAll(list);

                printerProduct.clear();
                try {
                    // Reads the printer spinner's current position, so a printer choice stays in
                    // force when the area changes; the product links are fetched even for the
                    // "All" entry.
                    printerProduct.addAll(new Printer_productBus.getListPrinterProductByPrinterID().execute(listsp.get(sp_listproductorder_khuvucin.getSelectedItemPosition()).getID()).get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                adapter.clear();
                // Stage two: position 0 keeps every area-filtered row; otherwise a row is added
                // once for each printer-product link with the same product ID, so a product linked
                // twice is listed twice. Example: of the 2 A1 rows, if only one product is linked
                // to the chosen printer, 1 row remains.
                if (sp_listproductorder_khuvucin.getSelectedItemPosition() == 0) {
                    list.addAll(listForKitchen);
                }
                else {
                    for (int i1 = 0; i1 < listForKitchen.size(); i1++) {
                        for (int j1 = 0; j1 < printerProduct.size(); j1++) {
                            if (listForKitchen.get(i1).getProductID().equals(printerProduct.get(j1).getProductID())) {
                                list.add(listForKitchen.get(i1));
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                // Scrolls back to the top of the list after each refilter.
                lv_listproductorder.setSelectionAfterHeaderView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The printer spinner is looked up here, after the area listener is registered; that
        // listener reads this field only when it runs.
        sp_listproductorder_khuvucin = (Spinner) findViewById(R.id.sp_listproductorder_khuvucin);
        // A synthetic printer with ID "All" goes first so position 0 means no printer filter.
        Printers printers = new Printers();
        printers.setID("All");
        printers.setName("All");
        printers.setNote("");
        printers.setPrinterName("");
        listsp.add(printers);
        try {
            listsp.addAll(new PrintersBus.getListPrintersTask().execute().get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        AdapterSPPrinters ad = new AdapterSPPrinters(this, listsp);
        sp_listproductorder_khuvucin.setAdapter(ad);
        sp_listproductorder_khuvucin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same printer stage as the area listener, but with the newly selected index i and
                // the stored listForKitchen, so the area filter is not repeated.
                printerProduct.clear();
                try {
                    printerProduct.addAll(new Printer_productBus.getListPrinterProductByPrinterID().execute(listsp.get(i).getID()).get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                adapter.clear();
                if (i == 0) {
                    list.addAll(listForKitchen);
                }
                else {
                    for (int i1 = 0; i1 < listForKitchen.size(); i1++) {
                        for (int j1 = 0; j1 < printerProduct.size(); j1++) {
                            if (listForKitchen.get(i1).getProductID().equals(printerProduct.get(j1).getProductID())) {
                                list.add(listForKitchen.get(i1));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                lv_listproductorder.setSelectionAfterHeaderView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Polling loop that triggers a refresh every ten seconds until close clears isCancel or the
     * thread is interrupted.
     */
    public class MyThread extends Thread {
        /**
         * Loop flag: true keeps the loop running; onResume sets it and close clears it.
         */
        boolean isCancel = true;

        @Override
        public synchronized void run() {
            while (isCancel) {
                // The task is created and started on the UI thread because it reads the area
                // spinner and its callbacks change views; runOnUiThread only posts the work, so
                // the loop goes on to the sleep at once.
                FrmListProductOrder.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // SERIAL_EXECUTOR runs refresh tasks one after another, so a slow
                            // download delays later ones instead of overlapping them. The area
                            // passed is the one selected when the task is created.
                            new getListForDepartment(list, adapter, (Area) sp_listproductorder_khuvuc.getSelectedItem(), listForArea, FrmListProductOrder.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("Refresh", "Refresh");
                    }
                });

                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once instead of waiting for the flag.
                    break;
                }
            }
        }

        public void close() {
            isCancel = false;
        }
    }

    class clickBtnDong implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FrmListProductOrder.this.finish();
        }
    }

    /**
     * One refresh: shows the progress dialog, downloads all order lines, and applies the area and
     * printer filters to the activity's lists.
     */
    public class getListForDepartment extends AsyncTask<View, Void, ArrayList<Department>> {

        /**
         * The list to fill with filtered rows; the activity passes its list field here.
         */
        ArrayList<Department> arr;
        AdapterListViewDetaprtment adapter;
        Area area;
        /**
         * Receives the full download so later area changes can refilter it.
         */
        ArrayList<Department> listforarea;
        Context context;

        public getListForDepartment(ArrayList<Department> arr, AdapterListViewDetaprtment adapter, Area area, ArrayList<Department> listforarea, Context context) {
            this.arr = arr;
            this.adapter = adapter;
            this.area = area;
            this.listforarea = listforarea;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog is reused if a previous task left it in place, otherwise created;
                // onPostExecute nulls it after dismissing.
                if (dialog == null) {
                    dialog = new CustomProgressDialog(context);
                }
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<Department> doInBackground(View... voids) {
            // This local list shadows the field arr, so parsed rows are returned rather than
            // written into the activity's list here.
            ArrayList<Department> arr = new ArrayList<>();
            try {
                URL url = new URL(Utinity.setUrl("billdetail", "listfordepartment"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Reading waits at most 10000 ms for data; a timeout is an IOException and ends in
                // the empty or partial result below.
                connection.setReadTimeout(10000);
                InputStream is = new BufferedInputStream(connection.getInputStream());
                String json = Utinity.convertStreamToUTF8String(is);
                // The response must be a JSON array of objects; each object is mapped key by key
                // into a Department, and a missing key throws JSONException.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Department d = new Department();
                    d.setArea(o.getString("AreaID"));
                    d.setAreaName(o.getString("AreaName"));
                    d.setBillDetailID(o.getString("BillDetailID"));
                    d.setBillID(o.getString("BillID"));
                    // Date fields arrive as strings and are parsed through Utinity.formatDate.
                    d.setOrderTime(Utinity.formatDate(o.getString("OrderTime")));
                    d.setOrderTime_str(o.getString("OrderTime_str"));
                    d.setPriority(o.getBoolean("Priority"));
                    d.setProcessingEndTime(Utinity.formatDate(o.getString("ProcessingEndTime")));
                    d.setProductID(o.getString("ProductID"));
                    d.setProductName(o.getString("ProductName"));
                    d.setQuantity(o.getDouble("Quantity"));
                    d.setQuantity_str(o.getString("Quantity_str"));
                    d.setServiceEndTime(Utinity.formatDate(o.getString("ServiceEndTime")));
                    d.setServiceStatus(o.getInt("ServiceStatus"));
                    d.setSo_phut_order(o.getInt("So_phut_order"));
                    d.setSo_phut_phuc_vu(o.getInt("So_phut_phuc_vu"));
                    d.setTableID(o.getString("TableID"));
                    d.setTableName(o.getString("TableName"));
                    d.setThoi_gian_cho(Utinity.formatDate(o.getString("Thoi_gian_cho")));
                    d.setThoi_gian_phuc_vu_xong(Utinity.formatDate(o.getString("Thoi_gian_phuc_vu_xong")));
                    d.setUnit(o.getString("Unit"));
                    d.setNote(o.getString("Note"));
                    arr.add(d);
                }
                return arr;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On any caught failure the rows parsed before it are returned; for example, if the
            // third object lacks a key, the first two rows come back, and a failed connection
            // returns an empty list, which clears the view.
            return arr;
        }

        @Override
        protected void onPostExecute(ArrayList<Department> result) {
            super.onPostExecute(result);
            // Nothing is updated once the activity is finishing, which leaves the dialog to
            // onDestroy.
            if (!isFinishing()) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Setting dialog to null makes the next onPreExecute build a fresh one.
                    dialog = null;
                }
                adapter.clear();
                // Stage one runs on the new result with the area captured when the task was
                // created: arr gets the matching rows, listforarea keeps all of them.
                listforarea.clear();
                if (area.getAreaID().equals("All"))
                    arr.addAll(result);
                else {
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).getArea().equals(area.getAreaID())) {
                            arr.add(result.get(i));
                        }
                    }
                }
                listforarea.addAll(result);
                listForKitchen.clear();
                listForKitchen.addAll(arr);

                printerProduct.clear();
                try {
                    // Reloads the selected printer's product links on every refresh, waiting for
                    // them on the UI thread.
                    printerProduct.addAll(new Printer_productBus.getListPrinterProductByPrinterID().execute(listsp.get(sp_listproductorder_khuvucin.getSelectedItemPosition()).getID()).get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                adapter.clear();
                // Stage two matches the spinner listeners: position 0 keeps all area-filtered
                // rows, any other printer keeps rows whose product ID is linked to it.
                if (sp_listproductorder_khuvucin.getSelectedItemPosition() == 0) {
                    list.addAll(listForKitchen);
                }
                else {
                    for (int i1 = 0; i1 < listForKitchen.size(); i1++) {
                        for (int j1 = 0; j1 < printerProduct.size(); j1++) {
                            if (listForKitchen.get(i1).getProductID().equals(printerProduct.get(j1).getProductID())) {
                                list.add(listForKitchen.get(i1));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
