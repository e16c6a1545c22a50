/*
 * Shows a date-range journal of JournalBook rows, with the total of getThu, the total of getChi
 * and their difference. onCreate calls only init, which binds the views and then runs
 * initListview, event and setTextTong in that order. initListview waits for
 * ReportBus.getArrJournalBook to finish and replaces arrJB with its result before building the
 * adapter on it. setTextTong has to come after that step, because it sums whatever arrJB holds at
 * that moment.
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

import com.belrelor.dmr.adapter.AdapterListviewNhatKyThuChi;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.JournalBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityNhatKyThuChi extends Activity {

    TextView tv_nhatkythuchi_title, tv_nhatkythuchi_time, tv_nhatkythuchi_ngay, tv_nhatkythuchi_sochungtu, tv_nhatkythuchi_diengiai, tv_nhatkythuchi_thu, tv_nhatkythuchi_chi,
            tv_nhatkythuchi_conlai, tv_nhatkythuchi_tongcong, tv_nhatkythuchi_chitongcong, tv_nhatkythuchi_thuconlai, tv_nhatkythuchi_thutongcong;
    Button btn_nhatkythuchi_dong;
    ListView lv_nhatkythuchi;

    /**
     * Replaced by the task result in initListview, so the adapter has to be created after that
     * assignment, or it would hold the old empty list.
     */
    ArrayList<JournalBook> arrJB = new ArrayList<>();
    AdapterListviewNhatKyThuChi adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_nhatkythuchi);
        init();
    }

    private void init() {
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityNhatKyThuChi.class), this, this);
        tv_nhatkythuchi_thutongcong = (TextView) findViewById(R.id.tv_nhatkythuchi_thutongcong);
        tv_nhatkythuchi_chitongcong = (TextView) findViewById(R.id.tv_nhatkythuchi_chitongcong);
        tv_nhatkythuchi_thuconlai = (TextView) findViewById(R.id.tv_nhatkythuchi_thuconlai);

        tv_nhatkythuchi_time = (TextView) findViewById(R.id.tv_nhatkythuchi_time);
        btn_nhatkythuchi_dong = (Button) findViewById(R.id.btn_nhatkythuchi_dong);
        lv_nhatkythuchi = (ListView) findViewById(R.id.lv_nhatkythuchi);
        // This order matters: the views must be bound before initListview writes the time range,
        // and the totals need the loaded rows.
        initListview();
        event();
        setTextTong();

    }

    private void event() {
        btn_nhatkythuchi_dong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNhatKyThuChi.this.finish();
            }
        });
    }

    /**
     * tientong sums getThu and tientong1 sums getChi over every row. For example, getThu values of
     * 100 and 50 with getChi values of 30 and 0 give 150, 30 and a remainder of 120. An empty list
     * gives 0 for all three.
     */
    private void setTextTong() {
        double tientong = 0;
        double tientong1 = 0;
        for (int i = 0; i < arrJB.size(); i++) {
            tientong += arrJB.get(i).getThu();
            tientong1 += arrJB.get(i).getChi();

        }
        tv_nhatkythuchi_chitongcong.setText(Utinity.formatDouble(tientong1, Utinity.So_Thap_Phan_So_Tien));
        tv_nhatkythuchi_thutongcong.setText(Utinity.formatDouble(tientong, Utinity.So_Thap_Phan_So_Tien));
        // The remainder is the getThu total minus the getChi total, and it goes negative when
        // getChi is larger.
        tv_nhatkythuchi_thuconlai.setText(Utinity.formatDouble((tientong - tientong1), Utinity.So_Thap_Phan_So_Tien));
    }

    private void initListview() {
        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("package");
        String fromdate = b.getString("FromDate");
        String todate = b.getString("ToDate");

        tv_nhatkythuchi_time.setText(Utinity.setMessageText("msgFromDate") + fromdate +
                Utinity.setMessageText("msgToDate") + todate);
        try {
            // get() keeps the UI thread waiting until the task returns. On an interrupt or a task
            // failure, the exception is only printed and arrJB stays the initial empty list, so
            // the list is empty and the totals are 0.
            arrJB = new ReportBus.getArrJournalBook().execute(Utinity.convertStringDDMMYYtoMMDDYY(fromdate),
                    Utinity.convertStringDDMMYYtoMMDDYY(todate)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        adapter = new AdapterListviewNhatKyThuChi(this, R.layout.item_listview_nhatkythuchi, arrJB);
        lv_nhatkythuchi.setAdapter(adapter);
    }

    /**
     * The back key is ignored, so the close button is the only way out.
     */
    @Override
    public void onBackPressed() { }
}
