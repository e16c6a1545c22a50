/*
 * Shows a receivable summary report for a date range given in the launching intent, one list row
 * per record plus footer totals. onCreate binds the views in init, loads the rows into arrRS in
 * initListView, wires the close button in event, then sums the columns in setTextTong. setTextTong
 * must follow initListView, or every total would be computed over the empty initial list. The back
 * key is overridden with an empty body, so only the close button finishes the activity.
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
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListviewTongHopNoPhaiThu;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.ReceivableSummaryBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTongHopNoPhaiThu extends Activity {

	ListView lv_tonghopnophaithu;
	Button btn_tonghopnophaithu_dong;
	TextView tv_tonghopnophaithu_title, tv_tonghopnophaithu_time, tv_tonghopnophaithu_tongtracuoiky, tv_tonghopnophaithu_tongnocuoiky, tv_tonghopnophaithu_tongnodauky, tv_tonghopnophaithu_tongnophatsinh, tv_tonghopnophaithu_tongtradauky, tv_tonghopnophaithu_tongtraphatsinh;
	AdapterListviewTongHopNoPhaiThu adapter;
	TextView tv_tonghopnophaithu_makh, tv_tonghopnophaithu_tenkh,
			tv_tonghopnophaithu_dauky,
			tv_tonghopnophaithu_nhaptrongky_nodauky,
			tv_tonghopnophaithu_nhaptrongky_tradauky,
			tv_tonghopnophaithu_xuattrongky_nophatsinh,
			tv_tonghopnophaithu_xuattrongky_traphatsinh,
			tv_tonghopnophaithu_phatsinh, tv_tonghopnophaithu_cuoiky,
			tv_tonghopnophaithu_toncuoiky_nocuoiky,
			tv_tonghopnophaithu_toncuoiky_tracuoiky, tv_tonghopnophaithu_tongcong;
	/**
	 * Rows from the report query; starts empty so the adapter and totals still have a list when
	 * loading fails.
	 */
	ArrayList<ReceivableSummaryBook> arrRS = new ArrayList<ReceivableSummaryBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopnophaithu);

		init();
		initListView();
		event();
		setTextTong();
	}

	private void init() {
		// Any exception while binding is only printed, so a view that was not bound leaves its
		// field null.
		try {
			Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityTongHopNoPhaiThu.class), this, this);

			tv_tonghopnophaithu_time = (TextView) findViewById(R.id.tv_tonghopnophaithu_time);

			btn_tonghopnophaithu_dong = (Button) findViewById(R.id.btn_tonghopnophaithu_dong);

			lv_tonghopnophaithu = (ListView) findViewById(R.id.lv_tonghopnophaithu);

			tv_tonghopnophaithu_tongnodauky = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongnodauky);

			tv_tonghopnophaithu_tongtradauky = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongtradauky);

			tv_tonghopnophaithu_tongnophatsinh = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongnophatsinh);

			tv_tonghopnophaithu_tongtraphatsinh = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongtraphatsinh);

			tv_tonghopnophaithu_tongnocuoiky = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongnocuoiky);

			tv_tonghopnophaithu_tongtracuoiky = (TextView) findViewById(R.id.tv_tonghopnophaithu_tongtracuoiky);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initListView() {
		// Requires a bundle under "package" with FromDate and ToDate; the header shows them as
		// given, while the query receives them converted by convertStringDDMMYYtoMMDDYY, with an
		// empty string as the third argument.
		Bundle b = getIntent().getBundleExtra("package");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		tv_tonghopnophaithu_time.setText(Utinity.setMessageText("msgFromDate") + fromdate + Utinity.setMessageText("msgToDate") + todate);

		try {
			// get() waits for the query result; if it is interrupted or fails, arrRS keeps its
			// empty list and the exception text is shown in a toast.
			arrRS = new ReportBus.getArrReceivableSummaryBook().execute(Utinity.convertStringDDMMYYtoMMDDYY(fromdate), Utinity.convertStringDDMMYYtoMMDDYY(todate), "").get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} catch (ExecutionException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

		adapter = new AdapterListviewTongHopNoPhaiThu(this, R.layout.item_listview_tonghopnophaithu, arrRS);
		lv_tonghopnophaithu.setAdapter(adapter);
	}

	private void event() {
		btn_tonghopnophaithu_dong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTextTong() {
		// Debit-side fields add into the "no" totals and credit-side fields into the "tra" totals,
		// for opening, period and closing balances; two rows with closing debit 500 and 300 show
		// 800 as the closing debt total.
		double nodauky = 0, tradauky = 0, nophatsinh = 0, traphatsinh = 0, nocuoiky = 0, tracuoiky = 0;

		for (int i = 0; i < arrRS.size(); i++) {
			nocuoiky += arrRS.get(i).getNo_cuoi_ky();
			nodauky += arrRS.get(i).getNo_dau_ky();
			nophatsinh += arrRS.get(i).getNo_phat_sinh();
			tracuoiky += arrRS.get(i).getCo_cuoi_ky();
			tradauky += arrRS.get(i).getCo_dau_ky();
			traphatsinh += arrRS.get(i).getCo_phat_sinh();
		}

		tv_tonghopnophaithu_tongnocuoiky.setText(Utinity.formatDouble(nocuoiky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaithu_tongnodauky.setText(Utinity.formatDouble(nodauky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaithu_tongnophatsinh.setText(Utinity.formatDouble(nophatsinh, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaithu_tongtracuoiky.setText(Utinity.formatDouble(tracuoiky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaithu_tongtradauky.setText(Utinity.formatDouble(tradauky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaithu_tongtraphatsinh.setText(Utinity.formatDouble(traphatsinh, Utinity.So_Thap_Phan_So_Tien));
	}

	@Override
	public void onBackPressed() {

	}
}
