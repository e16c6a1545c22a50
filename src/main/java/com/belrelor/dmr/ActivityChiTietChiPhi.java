/*
 * Shows expense detail rows for a date range. It reads FromDate, ToDate and StrExpense from the
 * "package" bundle, fetches ExpenseDetail records through ReportBus and lists them with a single
 * amount total. arrEDTemp keeps the full result, while arrED, the list the adapter holds, keeps
 * the rows shown. With an empty StrExpense the spinner offers all plus each distinct getMa_chi_phi
 * value, and a selection rebuilds arrED; otherwise the spinner only displays StrExpense.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewChiTietChiPhi;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.ExpenseDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChiTietChiPhi extends Activity {
	
	Button btn_chitietchiphi_dong;
	Spinner sp_chitietchiphi;
	ListView lv_chitietchiphi;
	TextView tv_chitietchiphi_fromtodate,tv_chitietchiphi_theonhom;
	TextView tv_chitietchiphi_tongcongsotien;
	TextView tv_chitietchiphi_title,tv_chitietchiphi_ngay,tv_chitietchiphi_so,tv_chitietchiphi_chungtu,tv_chitietchiphi_noidung,
	tv_chitietchiphi_ghichu,tv_chitietchiphi_sotien,tv_chitietchiphi_nhom,tv_chitietchiphi_tongcong;
	
	AdapterListviewChiTietChiPhi adapter;
	
	/**
	 * Rows on screen. The list is shared with the adapter, so filtering mutates it in place.
	 */
	ArrayList<ExpenseDetail> arrED= new ArrayList<ExpenseDetail>();
	ArrayList<ExpenseDetail> arrEDTemp= new ArrayList<ExpenseDetail>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_chitietchiphi);
		init();
		// Must follow init, which binds the views initListview writes to. setTextTong runs last so
		// the total covers the loaded rows.
		initListview();
		event();
		setTextTong();
	}
	
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityChiTietChiPhi.class), ActivityChiTietChiPhi.this, ActivityChiTietChiPhi.this);
		btn_chitietchiphi_dong=(Button) findViewById(R.id.btn_chitietchiphi_dong);
		sp_chitietchiphi=(Spinner) findViewById(R.id.sp_chitietchiphi);
		lv_chitietchiphi=(ListView) findViewById(R.id.lv_chitietchiphi);
		tv_chitietchiphi_tongcongsotien=(TextView) findViewById(R.id.tv_chitietchiphi_tongcongsotien);
		tv_chitietchiphi_fromtodate=(TextView) findViewById(R.id.tv_chitietchiphi_fromtodate);
	}
	
	private void event(){
		btn_chitietchiphi_dong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Adds getThu of every shown row, so the total tracks the selected filter and is zero for an
	 * empty list.
	 */
	private void setTextTong(){
		double sotien=0;
		for (int i = 0; i < arrED.size(); i++) {
			sotien+=arrED.get(i).getThu();
		}
		tv_chitietchiphi_tongcongsotien.setText(Utinity.formatDouble(sotien,Utinity.So_Thap_Phan_So_Tien));
	}
	
	private void initListview(){
		Bundle b=getIntent().getBundleExtra("package");
		String fromdate=b.getString("FromDate");
		String todate=b.getString("ToDate");
		String StrExpense=b.getString("StrExpense");
		tv_chitietchiphi_fromtodate.setText(Utinity.setMessageText("msgFromDate")+fromdate+Utinity.setMessageText("msgToDate")+todate);
		try {
			// get() returns the finished task's list. On an exception nothing is assigned, and
			// both lists stay empty. The first query argument is always an empty string here.
			arrEDTemp=new ReportBus.getArrExpensedetail().execute("",Utinity.convertStringDDMMYYtoMMDDYY(fromdate),
					Utinity.convertStringDDMMYYtoMMDDYY(todate),StrExpense).get();
			for (int i = 0; i < arrEDTemp.size(); i++) {
				arrED.add(arrEDTemp.get(i));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adapter=new AdapterListviewChiTietChiPhi(ActivityChiTietChiPhi.this, R.layout.item_listview_chitietchiphi, arrED);
		lv_chitietchiphi.setAdapter(adapter);
		
		// A filter spinner is built only for an empty StrExpense. Index 0 is the all text,
		// followed by the distinct getMa_chi_phi values in first-seen order, found by the same
		// linear scan.
		if (StrExpense.equals("")) {
			ArrayList<String> arrStr=new ArrayList<String>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrEDTemp.size(); i++) {
				boolean flag=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if (arrStr.get(j).equals(arrEDTemp.get(i).getMa_chi_phi())) {
						flag=false;
					}
				}
				if (flag) {
					arrStr.add(arrEDTemp.get(i).getMa_chi_phi());
				}
			}
			final String arr[]=arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adaptersp=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitietchiphi.setAdapter(adaptersp);
			sp_chitietchiphi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 copies every row back. With entries [all, C1, C2], position 1
					// keeps only the rows whose getMa_chi_phi equals C1.
					arrED.clear();
					if (position==0) {
						for (int i = 0; i < arrEDTemp.size(); i++) {
							arrED.add(arrEDTemp.get(i));
						}
					}else {
						for (int i = 0; i < arrEDTemp.size(); i++) {
							if (arrEDTemp.get(i).getMa_chi_phi().equals(arr[position])) {
								arrED.add(arrEDTemp.get(i));
							}
						}
					}
					setTextTong();
					adapter.notifyDataSetChanged();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}else {
			// One entry and no listener, so the shown rows are never filtered in this case.
			String arr[]={StrExpense};
			ArrayAdapter<String> adaptersp=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitietchiphi.setAdapter(adaptersp);
		}
	}
	/**
	 * The back key is ignored; only the close button finishes the activity.
	 */
	@Override
	public void onBackPressed() {
	}
}
