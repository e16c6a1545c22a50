/*
 * Shows PrimeCostDetail rows for one month and year, with Str, Month and Year read from the
 * intent's "package" bundle. initListview runs a blocking ReportBus query into arrPCTemp and
 * copies it into arrPC for the list adapter. It then sums Thanh_tien into the total label and
 * fills a spinner with each distinct product name. Choosing a product replaces arrPC with that
 * product's rows and recomputes the total. Back presses are ignored, and the close button finishes
 * the activity.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewChietTinhGiaThanh;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.PrimeCostDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChietTinhGiaThanh extends Activity {
	Spinner sp_chiettinhgiathanh;
	ListView lv_chiettinhgiathanh;
	Button btn_chiettinhgiathanh_dong;
	TextView tv_chiettinhgiathanh_giathanhsanphamvalue,tv_chiettinhgiathanh_title,tv_chiettinhgiathanh_time,tv_chiettinhgiathanh_stt,tv_chiettinhgiathanh_diengiai,tv_chiettinhgiathanh_dvt,tv_chiettinhgiathanh_sl,tv_chiettinhgiathanh_dongia,tv_chiettinhgiathanh_thanhtien,tv_chiettinhgiathanh_nhom,tv_chiettinhgiathanh_giathanhsanpham;
	/**
	 * arrPC is what the adapter shows, while arrPCTemp keeps all rows so each spinner choice
	 * filters from the full set.
	 */
	ArrayList<PrimeCostDetail> arrPC = new ArrayList<PrimeCostDetail>();
	ArrayList<PrimeCostDetail> arrPCTemp = new ArrayList<PrimeCostDetail>();
	AdapterListViewChietTinhGiaThanh adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chiettinhgiathanh);
		init();
		initListview();
		event();
	}
	/**
	 * Left empty so the back key does nothing, and only the close button ends the screen.
	 */
	@Override
	public void onBackPressed() {
	}
	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(this.getClass()), this, this);
		btn_chiettinhgiathanh_dong = (Button) findViewById(R.id.btn_chiettinhgiathanh_dong);
		lv_chiettinhgiathanh = (ListView) findViewById(R.id.lv_chiettinhgiathanh);
		sp_chiettinhgiathanh = (Spinner) findViewById(R.id.sp_chiettinhgiathanh);
		tv_chiettinhgiathanh_giathanhsanphamvalue = (TextView) findViewById(R.id.tv_chiettinhgiathanh_giathanhsanphamvalue);
		tv_chiettinhgiathanh_time = (TextView) findViewById(R.id.tv_chiettinhgiathanh_time);
	}
	private void event() {
		btn_chiettinhgiathanh_dong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Sums Thanh_tien over arrPC, so the total follows the current spinner choice rather than the
	 * whole result. For example, rows of 1200 and 800 for the chosen product show 2000.
	 */
	private void setTextTong() {
		double thanhtien = 0;
		for (int i = 0; i < arrPC.size(); i++) {
			thanhtien += arrPC.get(i).getThanh_tien();
		}
	tv_chiettinhgiathanh_giathanhsanphamvalue.setText(Utinity.formatDouble(thanhtien,Utinity.So_Thap_Phan_So_Tien));
	}
	private void initListview() {
		Bundle b = getIntent().getBundleExtra("package");
		String month = b.getString("Month");
		String year = b.getString("Year");
		String Str = b.getString("Str");
		try {
			// Arguments go in the order Str, month, year. get() blocks until the task ends. On
			// either exception arrPCTemp stays the empty initial list, so the list and spinner are
			// empty and the total is 0.
			arrPCTemp = new ReportBus.getArrPrimeCostDetail().execute(new String[]{Str,month,year}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrPCTemp.size(); i++) {
			arrPC.add(arrPCTemp.get(i));
		}
		adapter = new AdapterListViewChietTinhGiaThanh(this, R.layout.item_listview_chiettinhgiathanh,arrPC);
		lv_chiettinhgiathanh.setAdapter(adapter);
		setTextTong();
		ArrayList<String>  arrStr = new ArrayList<String>();
		// The period label uses month and year exactly as received from the bundle, joined by a
		// slash after the msgMonth text.
		tv_chiettinhgiathanh_time.setText(Utinity.setMessageText("msgMonth")+month+"/"+year);
		// Unlike the payables screen there is no "All" entry. The spinner holds only distinct
		// product names in first-seen order, so A, B, A gives A, B.
		for(int i = 0 ; i < arrPCTemp.size(); i ++){
			boolean eq = true;
			for (int j = 0; j < arrStr.size(); j++) 
				if (arrStr.get(j).equals(arrPCTemp.get(i).getTen_san_pham())) eq = false;
			if(eq)arrStr.add(arrPCTemp.get(i).getTen_san_pham());
		}
		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
		sp_chiettinhgiathanh.setAdapter(adaptersp);
		sp_chiettinhgiathanh.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// With no "All" entry every selection filters, so position 0 shows only the first
				// product's rows, not all rows. arrPC is refilled in place because it is the list
				// handed to the adapter.
				arrPC.clear();
			for(int i = 0 ; i < arrPCTemp.size(); i ++){
				if(arrPCTemp.get(i).getTen_san_pham().equals(arr[position])){
					arrPC.add(arrPCTemp.get(i));
					}
			}
				// The total is recomputed before the redraw so the label matches the rows shown.
				setTextTong();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}

}
