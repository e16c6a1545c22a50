/*
 * Shows a read-only customer promotion report for the current calendar month. On creation the
 * screen computes the month's first and last day as MM/dd/yyyy strings, waits for the ReportBus
 * task to return the rows, and hands them to the list adapter. The close button finishes the
 * screen, and the back key is ignored.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewCustomerPromotion;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.CustomerPromotion;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class FrmCustomerPromotion extends Activity {

    // bind
    ListView lv_customerpromotion;
    TextView tv_customerpromotion_title, tv_customerpromotion_diachi, tv_customerpromotion_makh,
            tv_customerpromotion_tenkh, tv_customerpromotion_sodiem, tv_customerpromotion_dienthoai,
            tv_customerpromotion_datmuckhuyenmai, tv_customerpromotion_percenkhuyenmai;

    Button btn_customerpromotion_dong; // button
    // arrayList
    ArrayList<CustomerPromotion> arrCP = new ArrayList<>();
    // adapter
    AdapterListviewCustomerPromotion adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customerpromotion);
        init();
        initListview();
        event();
    }


    private void init() {
        Utinity.changeLanguage(Utinity.language,Utinity.getAllID(FrmCustomerPromotion.class), this,this);
        lv_customerpromotion = (ListView) findViewById(R.id.lv_customerpromotion);
        btn_customerpromotion_dong = (Button) findViewById(R.id.btn_customerpromotion_dong);
    }

    private void initListview() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

        // Day 1 and then the month's last day (30 in a 30-day month) of the current month; only
        // the date part is formatted, so the time of day does not matter.
        calendar.set(Calendar.DAY_OF_MONTH,Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
        String fromdate = dateFormat.format(calendar.getTime());

        calendar.set(Calendar.DAY_OF_MONTH,Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        String todate = dateFormat.format(calendar.getTime());

        try {
            // Blocks until loaded; on failure arrCP stays the empty list so the adapter still gets
            // a non-null list, and a failed report is shown as an error.
            arrCP = Http.answered(new ReportBus.getArrCustomerPromotion().execute(fromdate,todate).get());
        } catch (InterruptedException e) {
            // An interrupted or failed task is only logged, so the screen opens with an empty list
            // and no message.
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Utinity.showDialogError(this, e);
        }
        adapter = new AdapterListviewCustomerPromotion(this,R.layout.item_listview_customerpromotion,arrCP);
        lv_customerpromotion.setAdapter(adapter);
    }

    private void event() {
        btn_customerpromotion_dong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrmCustomerPromotion.this.finish();
            }
        });
    }

    /**
     * Left empty so the back key does nothing; only the close button leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
