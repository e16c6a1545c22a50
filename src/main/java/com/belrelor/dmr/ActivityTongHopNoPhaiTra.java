/*
 * Shows a payable summary report for a date range given in the launching intent, listing the rows
 * and summing six balance columns in a footer. onCreate runs init to bind views, then initListView
 * to load arrRS and attach the adapter, then event to wire the close button, then setTextTong. The
 * totals step must come after loading so it sums the fetched rows. The layout mirrors a receivable
 * summary, but the totals read the debit and credit fields the other way round. The back key does
 * nothing, leaving the close button as the only exit.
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

import com.belrelor.dmr.adapter.AdapterListviewTongHopNoPhaiTra;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.PayableSummaryBook;

import java.util.ArrayList;

public class ActivityTongHopNoPhaiTra extends Activity {

	ListView lv_tonghopnophaitra;
	Button btn_tonghopnophaitra_dong;
	TextView tv_tonghopnophaitra_title, tv_tonghopnophaitra_time, tv_tonghopnophaitra_tongtracuoiky, tv_tonghopnophaitra_tongnocuoiky, tv_tonghopnophaitra_tongnodauky, tv_tonghopnophaitra_tongnophatsinh, tv_tonghopnophaitra_tongtradauky, tv_tonghopnophaitra_tongtraphatsinh;
	AdapterListviewTongHopNoPhaiTra adapter;
	TextView tv_tonghopnophaitra_makh, tv_tonghopnophaitra_tenkh, tv_tonghopnophaitra_dauky, tv_tonghopnophaitra_nhaptrongky_nodauky, tv_tonghopnophaitra_nhaptrongky_tradauky, tv_tonghopnophaitra_xuattrongky_nophatsinh, tv_tonghopnophaitra_xuattrongky_traphatsinh, tv_tonghopnophaitra_phatsinh, tv_tonghopnophaitra_cuoiky, tv_tonghopnophaitra_toncuoiky_nocuoiky, tv_tonghopnophaitra_toncuoiky_tracuoiky, tv_tonghopnophaitra_tongcong;
	/**
	 * Fetched rows; initialised empty so the adapter and totals have a list even when the query
	 * throws.
	 */
	ArrayList<PayableSummaryBook> arrRS = new ArrayList<PayableSummaryBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopnophaitra);

		init();
		initListView();
		event();
		setTextTong();
	}

	private void init() {
		// Binding is not inside a try block, so an exception here escapes onCreate.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityTongHopNoPhaiTra.class), this, this);
		tv_tonghopnophaitra_time = (TextView) findViewById(R.id.tv_tonghopnophaitra_time);

		btn_tonghopnophaitra_dong = (Button) findViewById(R.id.btn_tonghopnophaitra_dong);

		lv_tonghopnophaitra = (ListView) findViewById(R.id.lv_tonghopnophaitra);
		
		tv_tonghopnophaitra_tongnodauky = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongnodauky);
		
		tv_tonghopnophaitra_tongtradauky = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongtradauky);
		
		tv_tonghopnophaitra_tongnophatsinh = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongnophatsinh);
		
		tv_tonghopnophaitra_tongtraphatsinh = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongtraphatsinh);
		
		tv_tonghopnophaitra_tongnocuoiky = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongnocuoiky);
		
		tv_tonghopnophaitra_tongtracuoiky = (TextView) findViewById(R.id.tv_tonghopnophaitra_tongtracuoiky);

	}

	private void initListView() {
		// Requires a bundle under "package" with FromDate and ToDate; they are shown unchanged in
		// the header and passed to the query through convertStringDDMMYYtoMMDDYY, with an empty
		// string as the third argument.
		Bundle b = getIntent().getBundleExtra("package");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		tv_tonghopnophaitra_time.setText(Utinity.setMessageText("msgFromDate") + fromdate
				+ Utinity.setMessageText("msgToDate") + todate);

		try {
			// On any exception the error is shown, and arrRS stays the empty list set at
			// construction, so the screen shows no rows and zero totals.
			arrRS = new ReportBus.getArrPayableSummaryBook().execute(
					Utinity.convertStringDDMMYYtoMMDDYY(fromdate),
					Utinity.convertStringDDMMYYtoMMDDYY(todate), "").get();
		} catch (Exception e) {
			// A single catch covers every exception type; the toast appends e.getMessage(), which
			// reads "null" when the exception carries no message.
			Toast.makeText(this, "Could not load the report: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		adapter = new AdapterListviewTongHopNoPhaiTra(this, R.layout.item_listview_tonghopnophaitra, arrRS);
		lv_tonghopnophaitra.setAdapter(adapter);
	}

	private void event() {
		btn_tonghopnophaitra_dong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTextTong() {
		// Rows with closing credit 400 and 600 and closing debit 100 give a closing "no" total of
		// 1000 and a closing "tra" total of 100, each formatted through Utinity.formatDouble.
		double nodauky = 0, tradauky = 0, nophatsinh = 0, traphatsinh = 0, nocuoiky = 0, tracuoiky = 0;
		
		// For payables the credit side is the amount owed, the debit side the amount paid
		for (int i = 0; i < arrRS.size(); i++) {
			nocuoiky += arrRS.get(i).getCo_cuoi_ky();
			nodauky += arrRS.get(i).getCo_dau_ky();
			nophatsinh += arrRS.get(i).getCo_phat_sinh();
			tracuoiky += arrRS.get(i).getNo_cuoi_ky();
			tradauky += arrRS.get(i).getNo_dau_ky();
			traphatsinh += arrRS.get(i).getNo_phat_sinh();
		}
		
		tv_tonghopnophaitra_tongnocuoiky.setText(Utinity.formatDouble(nocuoiky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaitra_tongnodauky.setText(Utinity.formatDouble(nodauky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaitra_tongnophatsinh.setText(Utinity.formatDouble(nophatsinh, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaitra_tongtracuoiky.setText(Utinity.formatDouble(tracuoiky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaitra_tongtradauky.setText(Utinity.formatDouble(tradauky, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnophaitra_tongtraphatsinh.setText(Utinity.formatDouble(traphatsinh, Utinity.So_Thap_Phan_So_Tien));
	}

	@Override
	public void onBackPressed() {

	}
}
