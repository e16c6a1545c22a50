/*
 * Shows an income statement report for a date range without blocking the screen while it loads.
 * onCreate sets a full-screen window without a title, binds views in init, then builds the list in
 * initListview and wires the close button. initListview shows the range and attaches the adapter
 * to the empty arrIS. It then starts ReportBus.getArrIncomeStatement, whose onPostExecute appends
 * the result and refreshes the list. The back key is ignored, and only the close button finishes
 * the activity.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewKetQuaKinhDoanh;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.IncomneStatement;

import java.util.ArrayList;

public class ActivityKetQuaKinhDoanh extends Activity {

    TextView tv_ketquakinhdoanh_title, tv_ketquakinhdoanh_time, tv_ketquakinhdoanh_sokynay, tv_ketquakinhdoanh_diengiai, tv_ketquakinhdoanh_stt,
            tv_ketquakinhdoanh_luykedaunam;
    Button btn_ketquakinhdoanh_dong;
    ListView lv_ketquakinhdoanh;

    /**
     * Backing list shared with the adapter; rows are only ever appended to it, so the adapter
     * never needs rebuilding.
     */
    ArrayList<IncomneStatement> arrIS = new ArrayList<IncomneStatement>();
    AdapterListViewKetQuaKinhDoanh adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ketquakinhdoanh);
        init();
        initListview();
        event();
    }

    private void init() {
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityKetQuaKinhDoanh.class), this, this);
        lv_ketquakinhdoanh = (ListView) findViewById(R.id.lv_ketquakinhdoanh);
        btn_ketquakinhdoanh_dong = (Button) findViewById(R.id.btn_ketquakinhdoanh_dong);
        tv_ketquakinhdoanh_time = (TextView) findViewById(R.id.tv_ketquakinhdoanh_time);
    }

    /**
     * Expects the intent to carry a bundle extra named "package" holding FromDate and ToDate.
     */
    private void initListview() {
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("package");
        String fromdate = b.getString("FromDate");
        String todate = b.getString("ToDate");
        tv_ketquakinhdoanh_time.setText(Utinity.setMessageText("msgFromDate") + fromdate +
                Utinity.setMessageText("msgToDate") + todate);
        // The list starts empty and the report's rows are added when its task finishes, so the
        // screen is not held while it loads. Dates are converted from day-first to month-first
        // order before being sent.
        adapter = new AdapterListViewKetQuaKinhDoanh(this, R.layout.item_listview_ketquakinhdoanh, arrIS);
        lv_ketquakinhdoanh.setAdapter(adapter);
        new ReportBus.getArrIncomeStatement() {
            @Override
            protected void onPostExecute(ArrayList<IncomneStatement> result) {
                // Adds the rows to the list the adapter already holds instead of replacing it, and
                // notifyDataSetChanged then redraws them.
                arrIS.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.execute(Utinity.convertStringDDMMYYtoMMDDYY(fromdate), Utinity.convertStringDDMMYYtoMMDDYY(todate));
    }

    private void event() {
        btn_ketquakinhdoanh_dong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityKetQuaKinhDoanh.this.finish();
            }
        });
    }

    /**
     * Pressing back does nothing; the close button's finish() exits.
     */
    @Override
    public void onBackPressed() { }
}
