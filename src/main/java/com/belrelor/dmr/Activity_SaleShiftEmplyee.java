/*
 * Shows a per-employee sales report for one shift and date range: it reads the shift and dates
 * from the launching intent, runs a report task, lists the rows and writes cash totals into a list
 * footer. onCreate calls init first to find the views and attach the footer, then initView, which
 * fills those views; reversing the order would leave the fields null. The close button only
 * finishes the activity.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewSaleShiftEmployee;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleShiftEmployee;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class Activity_SaleShiftEmplyee extends Activity {

	Button btn_saleshiftemployee_dong;
	ArrayList<SaleShiftEmployee> arrlv = new ArrayList<SaleShiftEmployee>();
	AdapterListViewSaleShiftEmployee adapter;
	ListView lv_saleshiftemployee;
	TextView tv_saleshiftemployee_ngay, tv_saleshiftemployee_ca,
			tv_footer_congthevalue, tv_footer_congtienmatvalue,
			tv_saleshiftemployee_title;
	TextView tv_saleshiftemployee_phieugiaoca;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saleshiftemployee);
		init();
		initView();
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(), this, this);

		btn_saleshiftemployee_dong = (Button) findViewById(R.id.btn_saleshiftemployee_dong);
		tv_saleshiftemployee_ca = (TextView) findViewById(R.id.tv_saleshiftemployee_ca);
		tv_saleshiftemployee_ngay = (TextView) findViewById(R.id.tv_saleshiftemployee_ngay);
		lv_saleshiftemployee = (ListView) findViewById(R.id.lv_saleshiftemployee);
		tv_saleshiftemployee_title = (TextView) findViewById(R.id.tv_saleshiftemployee_title);

		View footer = LayoutInflater.from(this).inflate(
				R.layout.footer_saleshiftemployee, null);
		// The footer is attached here, before setAdapter runs in initView; on older Android
		// versions adding a footer after the adapter is set throws.
		lv_saleshiftemployee.addFooterView(footer);
		tv_footer_congthevalue = (TextView) footer
				.findViewById(R.id.tv_footer_congthevalue);
		tv_footer_congtienmatvalue = (TextView) footer
				.findViewById(R.id.tv_footer_congtienmatvalue);

	}

	private void initView() {
		// The launching intent must carry a bundle under "package" with fromdate, todate and shift
		// strings; without it b is null and the next line throws.
		Bundle b = getIntent().getBundleExtra("package");
		String fromdate = b.getString("fromdate");
		String todate = b.getString("todate");
		String shift = b.getString("shift");

		String tenquan = "";
		// Scans every config entry, so if several are named Ten_Cong_Ty the last one wins; its
		// value gets a trailing newline, and with no match the title is set to an empty string.
		for (int i = 0; i < Utinity.arrConfig.size(); i++) {
			if (Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty"))
				tenquan = Utinity.arrConfig.get(i).getValue() + "\n";
		}

		// append keeps whatever text the view already holds and adds a space and the shift after
		// it.
		tv_saleshiftemployee_ca.append(" " + shift);
		tv_saleshiftemployee_ngay.setText(Utinity.setMessageText("msgFromDate")
				+ ": " + fromdate + " "
				+ Utinity.setMessageText("msgToDate") + " : " + todate);
		tv_saleshiftemployee_title.setText(tenquan);

		// Both dates pass through convertStringDDMMYYtoMMDDYY before reaching the task, with the
		// shift as the first argument and an empty string as the last.
		try {
			// get() blocks the UI thread until the task finishes. On interruption or failure an
			// error is shown, the list stays empty and the totals show zero.
			arrlv.addAll(new ReportBus.getArrSaleShiftEmployee()
					.execute(
							shift,
							Utinity.convertStringDDMMYYtoMMDDYY(fromdate),
							Utinity.convertStringDDMMYYtoMMDDYY(todate),
							"").get());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} catch (ExecutionException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

		adapter = new AdapterListViewSaleShiftEmployee(
				Activity_SaleShiftEmplyee.this, arrlv);
		lv_saleshiftemployee.setAdapter(adapter);
		double tong_thetg = 0, tong_tienmat = 0;
		// Sums getTien_mat over every fetched row; rows of 100.5 and 200 give 300.5, shown with
		// So_Thap_Phan_So_Tien decimals.
		for (int i = 0; i < arrlv.size(); i++) {
			tong_tienmat += arrlv.get(i).getTien_mat();
		}
		tv_footer_congthevalue.setText(Utinity.formatDouble(tong_thetg,
				Utinity.So_Thap_Phan_So_Tien));
		tv_footer_congtienmatvalue.setText(Utinity.formatDouble(tong_tienmat,
				Utinity.So_Thap_Phan_So_Tien));

		btn_saleshiftemployee_dong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
