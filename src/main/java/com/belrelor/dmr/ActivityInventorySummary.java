/*
 * Shows an inventory summary report for a date range, with a spinner that filters the rows by one
 * grouping value and recomputed totals. onCreate sets up a full-screen window without a title,
 * binds the views in init, loads the data in initListview and then wires the close button in
 * event. initListview blocks until ReportBus.getArrInventorySummary returns and keeps the full
 * result in arrISTemp. It copies that result into arrIS, which backs the list adapter. When the
 * action is a category or store mode, each spinner choice refills arrIS from arrISTemp and calls
 * setTextTong again, so the footer totals always match the rows on screen.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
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

import com.belrelor.dmr.adapter.AdapterListviewInventorySummary;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.InventorySummary;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityInventorySummary extends Activity{
	TextView tv_tonghopnhapxuatton_khomathang_title,tv_tonghopnhapxuatton_khomathang_time,tv_tonghopnhapxuatton_khomathang_mahang,tv_tonghopnhapxuatton_khomathang_tenhang,
	tv_tonghopnhapxuatton_khomathang_dvt,tv_tonghopnhapxuatton_khomathang_tondauky,tv_tonghopnhapxuatton_khomathang_tondauky_sl,tv_tonghopnhapxuatton_khomathang_tondauky_st,
	tv_tonghopnhapxuatton_khomathang_nhaptrongky,tv_tonghopnhapxuatton_khomathang_nhaptrongky_sl,tv_tonghopnhapxuatton_khomathang_nhaptrongky_st,
	tv_tonghopnhapxuatton_khomathang_xuattrongky,tv_tonghopnhapxuatton_khomathang_xuattrongky_sl,tv_tonghopnhapxuatton_khomathang_xuattrongky_st
	,tv_tonghopnhapxuatton_khomathang_toncuoiky,tv_tonghopnhapxuatton_khomathang_toncuoiky_sl,tv_tonghopnhapxuatton_khomathang_toncuoiky_st,
	tv_tonghopnhapxuatton_khomathang_nhom,tv_tonghopnhapxuatton_khomathang_tongcong,tv_tonghopnhapxuatton_khomathang_tongcong_sltdk,tv_tonghopnhapxuatton_khomathang_tongcong_slntk,
	tv_tonghopnhapxuatton_khomathang_tongcong_slxtk,tv_tonghopnhapxuatton_khomathang_tongcong_sltck,tv_tonghopnhapxuatton_khomathang_tongcong_sttdk,
	tv_tonghopnhapxuatton_khomathang_tongcong_stntk,tv_tonghopnhapxuatton_khomathang_tongcong_stxtk,tv_tonghopnhapxuatton_khomathang_tongcong_sttck;
	Button btn_tonghopnhapxuatton_khomathang_dong;
	Spinner sp_tonghopnhapxuatton_khomathang;
	ListView lv_tonghopnhapxuatton_khomathang;
	
	/**
	 * Backing list for the list adapter; it is cleared and refilled in place, followed by
	 * notifyDataSetChanged, and never reassigned once the adapter exists.
	 */
	ArrayList<InventorySummary> arrIS = new ArrayList<>();
	AdapterListviewInventorySummary adapter;
	
	/**
	 * Holds every row the report returned, so a spinner choice can be filtered again from it
	 * without another fetch.
	 */
	ArrayList<InventorySummary> arrISTemp= new ArrayList<>();
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an exception
		// when the content has already been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_tonghopnhapxuatton_khomathang);
		// init must run first because initListview writes into the views that init binds.
		init();
		initListview();
		event();
	}
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityInventorySummary.class),this, this);
		btn_tonghopnhapxuatton_khomathang_dong = (Button) findViewById(R.id.btn_tonghopnhapxuatton_khomathang_dong);
		sp_tonghopnhapxuatton_khomathang = (Spinner) findViewById(R.id.sp_tonghopnhapxuatton_khomathang);
		lv_tonghopnhapxuatton_khomathang = (ListView) findViewById(R.id.lv_tonghopnhapxuatton_khomathang);
		tv_tonghopnhapxuatton_khomathang_time = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_time);
		tv_tonghopnhapxuatton_khomathang_nhom = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_nhom);
		
		tv_tonghopnhapxuatton_khomathang_tongcong_slntk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_slntk);
		tv_tonghopnhapxuatton_khomathang_tongcong_sltck = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sltck);
		tv_tonghopnhapxuatton_khomathang_tongcong_sltdk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sltdk);
		tv_tonghopnhapxuatton_khomathang_tongcong_slxtk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_slxtk);
		tv_tonghopnhapxuatton_khomathang_tongcong_stntk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_stntk);
		tv_tonghopnhapxuatton_khomathang_tongcong_sttck = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sttck);
		tv_tonghopnhapxuatton_khomathang_tongcong_sttdk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sttdk);
		tv_tonghopnhapxuatton_khomathang_tongcong_stxtk = (TextView) findViewById(R.id.tv_tonghopnhapxuatton_khomathang_tongcong_stxtk);
		
	}
	/**
	 * Sums eight fields over the rows currently in arrIS, so the totals follow the spinner filter.
	 * On an empty list every total is 0. Quantities use the So_Thap_Phan_So_Luong precision and
	 * amounts use So_Thap_Phan_So_Tien. For example, two rows with import quantities 3 and 4.5
	 * give a total of 7.5.
	 */
	private void setTextTong(){
		double tien =0 ;
		double tien1 =0 ;
		double tien2 =0 ;
		double tien3 =0 ;
		double tien4 =0 ;
		double tien5 =0 ;
		double tien6 =0 ;
		double tien7 =0 ;
		// The accumulators pair with the views below as follows: tien goes to slntk, tien1 to
		// sltck, tien2 to sltdk and tien3 to slxtk. tien4 to tien7 go to the matching st views in
		// the same order.
		for (int i = 0; i < arrIS.size(); i++) {
			tien+=arrIS.get(i).getSo_luong_nhap();
			tien1+=arrIS.get(i).getSo_luong_ton_cuoi();
			tien2+=arrIS.get(i).getSo_luong_ton_dau();
			tien3+=arrIS.get(i).getSo_luong_xuat();
			tien4+=arrIS.get(i).getSo_tien_nhap();
			tien5+=arrIS.get(i).getSo_tien_ton_cuoi();
			tien6+=arrIS.get(i).getSo_tien_ton_dau();
			tien7+=arrIS.get(i).getSo_tien_xuat();
		}	
		tv_tonghopnhapxuatton_khomathang_tongcong_slntk.setText(Utinity.formatDouble(tien,Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopnhapxuatton_khomathang_tongcong_sltck.setText(Utinity.formatDouble(tien1,Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopnhapxuatton_khomathang_tongcong_sltdk.setText(Utinity.formatDouble(tien2,Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopnhapxuatton_khomathang_tongcong_slxtk.setText(Utinity.formatDouble(tien3,Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopnhapxuatton_khomathang_tongcong_stntk.setText(Utinity.formatDouble(tien4,Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnhapxuatton_khomathang_tongcong_sttck.setText(Utinity.formatDouble(tien5,Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnhapxuatton_khomathang_tongcong_sttdk.setText(Utinity.formatDouble(tien6,Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopnhapxuatton_khomathang_tongcong_stxtk.setText(Utinity.formatDouble(tien7,Utinity.So_Thap_Phan_So_Tien));
	}
	/**
	 * Expects the launching intent to carry a bundle extra named "package" holding FromDate,
	 * ToDate, action, StrPro and StrCat.
	 */
	private void initListview(){
		Intent intent = getIntent();
		Bundle b = intent.getBundleExtra("package");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		String action = b.getString("action");
		
		String StrPro=b.getString("StrPro");
		String StrCat = b.getString("StrCat");
		
		tv_tonghopnhapxuatton_khomathang_time.setText(Utinity.setMessageText("msgFromDate")+fromdate+
				Utinity.setMessageText("msgToDate")+todate);
		
		try {
			// get() makes the UI thread wait for the report task. Both dates are reordered by
			// convertStringDDMMYYtoMMDDYY before they are sent, and an empty string goes between
			// the dates and the filters. If the task is interrupted or fails, the exception is
			// only printed and arrISTemp keeps its initial empty list.
			arrISTemp = new ReportBus.getArrInventorySummary().execute(action,Utinity.convertStringDDMMYYtoMMDDYY(fromdate)
					,Utinity.convertStringDDMMYYtoMMDDYY(todate),"",StrCat,StrPro).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Copies the rows instead of sharing the list, so clearing arrIS during filtering leaves
		// arrISTemp intact.
		for (int i = 0; i < arrISTemp.size(); i++) {
			arrIS.add(arrISTemp.get(i));
		}

		adapter = new AdapterListviewInventorySummary(this, R.layout.item_listview_tonghopnhapxuatton_khomathang, arrIS);
		lv_tonghopnhapxuatton_khomathang.setAdapter(adapter);
		setTextTong();
		// "Category_All" and "Category_Some" group by getTen_loai, and "Store_All" groups by
		// getTen_kho. Any other action leaves the spinner without an adapter and the group label
		// unset.
		if(action.equals("Category_All")||action.equals("Category_Some")){
			tv_tonghopnhapxuatton_khomathang_nhom.setText(Utinity.setMessageText("msgCategory"));
			// Index 0 is the "all" message; the distinct names follow in first-seen order. For
			// example, rows named A, B, A give [all, A, B].
			ArrayList<String> arrStr = new ArrayList<>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrISTemp.size(); i++) {
				boolean isAdd=true;
				for (int j = 0; j < arrStr.size(); j++) {
					// A name equal to one already in the list, including the "all" text itself, is
					// skipped.
					if(arrStr.get(j).equals(arrISTemp.get(i).getTen_loai()))isAdd=false;
				}
				if(isAdd)arrStr.add(arrISTemp.get(i).getTen_loai());
			}
			// The array is final so the listener can read it, and spinner positions index it
			// directly because the spinner adapter is built from the same array.
			final String arr [] = arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(ActivityInventorySummary.this,android.R.layout.simple_spinner_dropdown_item,arr);
			sp_tonghopnhapxuatton_khomathang.setAdapter(adaptersp);

			
			sp_tonghopnhapxuatton_khomathang.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Clears and refills the same list the adapter holds, then updates the totals
					// and redraws the list.
					arrIS.clear();
					// Position 0 is the "all" entry and restores every row.
					if(position==0){
						for (int i = 0; i < arrISTemp.size(); i++) {
							arrIS.add(arrISTemp.get(i));
						}	
					}
					else{
						for (int i = 0; i < arrISTemp.size(); i++) {
							if(arrISTemp.get(i).getTen_loai().equals(arr[position])){
								arrIS.add(arrISTemp.get(i));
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
		
		}	
		// Only one of these two blocks runs, because the action values they test differ.
		if(action.equals("Store_All")){
			tv_tonghopnhapxuatton_khomathang_nhom.setText(Utinity.setMessageText("msgStore"));
			ArrayList<String> arrStr = new ArrayList<>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrISTemp.size(); i++) {
				boolean isAdd=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if(arrStr.get(j).equals(arrISTemp.get(i).getTen_kho()))isAdd=false;
				}
				if(isAdd)arrStr.add(arrISTemp.get(i).getTen_kho());
			}
			final String arr [] = arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(ActivityInventorySummary.this,android.R.layout.simple_spinner_dropdown_item,arr);
			sp_tonghopnhapxuatton_khomathang.setAdapter(adaptersp);
			sp_tonghopnhapxuatton_khomathang.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					arrIS.clear();
					if(position==0){
						for (int i = 0; i < arrISTemp.size(); i++) {
							arrIS.add(arrISTemp.get(i));
						}	
					}
					else{
						for (int i = 0; i < arrISTemp.size(); i++) {
							// Keeps only the rows whose getTen_kho exactly matches the chosen
							// spinner text.
							if(arrISTemp.get(i).getTen_kho().equals(arr[position])){
								arrIS.add(arrISTemp.get(i));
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
			
		}
	}
	private void event(){
		btn_tonghopnhapxuatton_khomathang_dong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityInventorySummary.this.finish();
			}
		});
	}
	/**
	 * The back key is ignored, so the close button's finish() is the way to leave this screen.
	 */
	@Override
	public void onBackPressed() {}
}
