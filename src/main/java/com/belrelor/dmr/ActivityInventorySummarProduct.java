/*
 * Shows a stock summary for products over a date range, with action, FromDate, ToDate, StrCat and
 * StrPro read from the intent's "package" bundle. initListView sets the period label and runs a
 * blocking ReportBus query whose result replaces arrID. It then hands arrID to a local adapter and
 * writes a single total, the sum of So_tien_ton_dau. The list is not filtered after loading. Back
 * presses are ignored, and the close button finishes the activity.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewInventorySummaryProduct;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.InventorySummary;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityInventorySummarProduct extends Activity {
	ListView lv_tonghopnhapxuatton_mathanggiatri;
	Button btn_tonghopnhapxuatton_mathanggiatri_dong;
	TextView tv_tonghopnhapxuatton_mathanggiatri_time,tv_tonghopnhapxuatton_mathanggiatri_tongcong, tv_tonghopnhapxuatton_mathanggiatri_tongcongsotien, tv_tonghopnhapxuatton_mathanggiatri_tongcongBGDQ,tv_tonghopnhapxuatton_mathanggiatri_title,tv_tonghopnhapxuatton_mathanggiatri_stt,tv_tonghopnhapxuatton_mathanggiatri_mahang,tv_tonghopnhapxuatton_mathanggiatri_tenhang,tv_tonghopnhapxuatton_mathanggiatri_dvt,tv_tonghopnhapxuatton_mathanggiatri_soluongton,tv_tophopnhapxuatton_mathanggiatri_sotien,tv_tophopnhapxuatton_mathanggiatri_dongia,tv_tonghopnhapxuatton_mathanggiatri_thanhtien;
	/**
	 * The query result replaces this list entirely, so the initial empty list is what remains if
	 * the query fails.
	 */
	ArrayList<InventorySummary> arrID = new ArrayList<InventorySummary>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopnhapxuatton_mathanggiatri);
		// init binds the views that initListView writes to, so it must run first.
		init();
		initListView();
		event();
	}
	/**
	 * Left empty so the back key does nothing, and the screen closes only through the close
	 * button.
	 */
	@Override
	public void onBackPressed() {
	}
	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(this.getClass()), this, this);
		lv_tonghopnhapxuatton_mathanggiatri = (ListView) findViewById(R.id.lv_tonghopnhapxuatton_mathanggiatri);
		btn_tonghopnhapxuatton_mathanggiatri_dong = (Button) findViewById(R.id.btn_tonghopnhapxuatton_mathanggiatri_dong);
		tv_tonghopnhapxuatton_mathanggiatri_time = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_mathanggiatri_time);
		tv_tonghopnhapxuatton_mathanggiatri_tongcongsotien = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_mathanggiatri_tongcongsotien);
		tv_tonghopnhapxuatton_mathanggiatri_tongcongBGDQ=(TextView) findViewById(R.id.tv_tonghopnhapxuatton_mathanggiatri_tongcongBGDQ);
	}
	/**
	 * Only So_tien_ton_dau is summed into the amount label. For example, opening amounts of 300
	 * and 700 show 1000.
	 */
	private void setTextTong() {
		double sotien = 0;
		for (int i = 0; i < arrID.size(); i++) {
			sotien +=arrID.get(i).getSo_tien_ton_dau();;
		}
	tv_tonghopnhapxuatton_mathanggiatri_tongcongsotien.setText(Utinity.formatDouble(sotien,Utinity.So_Thap_Phan_So_Tien));
	}
	private void initListView() {
		Bundle b = getIntent().getBundleExtra("package");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		String action = b.getString("action");
		String StrPro = b.getString("StrPro");
		String StrCat = b.getString("StrCat");
		// The label shows the dates as received, while the query below gets them converted by
		// Utinity.convertStringDDMMYYtoMMDDYY.
		tv_tonghopnhapxuatton_mathanggiatri_time.setText(Utinity.setMessageText("msgFromDate")+fromdate+Utinity.setMessageText("msgToDate")+todate);
		try {
			// Arguments go in the order action, converted from-date, converted to-date, an empty
			// string, StrCat, StrPro. get() blocks until the task finishes. On either exception
			// arrID keeps its empty initial list, so the list is empty and the total is 0.
			arrID= new ReportBus.getArrInventorySummary().execute(new String[]{action, Utinity.convertStringDDMMYYtoMMDDYY(fromdate), Utinity.convertStringDDMMYYtoMMDDYY(todate), "",StrCat,StrPro}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// The adapter can be a local variable because this screen never refreshes the list after
		// this point.
		AdapterListviewInventorySummaryProduct adapter = new AdapterListviewInventorySummaryProduct(this, R.layout.item_listview_tonghopnhapxuatton_mathanggiatri, arrID);
		lv_tonghopnhapxuatton_mathanggiatri.setAdapter(adapter);
		setTextTong();
	}
	private void event() {
		btn_tonghopnhapxuatton_mathanggiatri_dong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
