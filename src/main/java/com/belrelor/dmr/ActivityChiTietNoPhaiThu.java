/*
 * Shows ReceivableDetailBook rows fetched through ReportBus for a date range and the StrObj value
 * from the launching Intent, with a spinner that filters by getNhom and three money totals.
 * arrRDTemp keeps the full result and arrRD holds the rows on display. Each spinner choice
 * rebuilds arrRD from arrRDTemp, then setTextTong sums it. init must precede initListView, which
 * writes to the total views.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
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

import com.belrelor.dmr.adapter.AdapterListviewChiTietNoPhaiThu;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.ReceivableDetailBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChiTietNoPhaiThu extends Activity {
	ListView lv_chitietnophaithu;	
	Spinner sp_chitietnophaithu;
	Button btn_chitietnophaithu_dong;	
	AdapterListviewChiTietNoPhaiThu adapter;
	/**
	 * Rows on display and summed; changed in place because it is the list passed to the adapter.
	 */
	ArrayList<ReceivableDetailBook> arrRD = new ArrayList<ReceivableDetailBook>();
	/**
	 * Full fetched result, used as the source for every filter choice.
	 */
	ArrayList<ReceivableDetailBook> arrRDTemp = new ArrayList<ReceivableDetailBook>();
	
	TextView tv_chitietnophaithu_title;
	TextView tv_chitietnophaithu_fromtodate;
	TextView tv_chitietnophaithu_nhom;
	TextView tv_chitietnophaithu_ngay;
	TextView tv_chitietnophaithu_chungtu;
	TextView tv_chitietnophaithu_so;
	TextView tv_chitietnophaithu_noidung;
	TextView tv_chitietnophaithu_dongia;
	TextView tv_chitietnophaithu_dvt;
	TextView tv_chitietnophaithu_sl;
	TextView tv_chitietnophaithu_no;
	TextView tv_chitietnophaithu_tra;
	TextView tv_chitietnophaithu_conlai;
	TextView tv_chitietnophaithu_tongcong;
	TextView tv_chitietnophaithu_tongcongno;
	TextView tv_chitietnophaithu_tongcongtra;
	TextView tv_chitietnophaithu_tongcongconlai;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chitietnophaithu);
		init();
		initListView();
		event();
	}
	
	//init
	private void init(){
		// The language change runs before the views are looked up, with the IDs gathered for this
		// class.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityChiTietNoPhaiThu.class), this, this);
		
		lv_chitietnophaithu = (ListView) findViewById(R.id.lv_chitietnophaithu);
		btn_chitietnophaithu_dong = (Button)findViewById(R.id.btn_chitietnophaithu_dong);
		sp_chitietnophaithu = (Spinner)findViewById(R.id.sp_chitietnophaithu);
		tv_chitietnophaithu_fromtodate = (TextView)findViewById(R.id.tv_chitiethoadon_fromtodate);
		tv_chitietnophaithu_tongcongno = (TextView)findViewById(R.id.tv_chitietnophaithu_tongcongno);
		tv_chitietnophaithu_tongcongtra = (TextView)findViewById(R.id.tv_chitietnophaithu_tongcongtra);
		tv_chitietnophaithu_tongcongconlai = (TextView)findViewById(R.id.tv_chitietnophaithu_tongcongconlai);
	}
	
	
	//init listview
	private void initListView(){
		Intent intent = getIntent();
		// Precondition: the Intent holds a Bundle under "package" with StrObj, FromDate and
		// ToDate.
		Bundle b = intent.getBundleExtra("package");
		String StrObj =b.getString("StrObj");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		
		//getdata
		try {
			// Arguments go in this order: converted from date, converted to date, StrObj. get()
			// waits for the task, so the list is filled only after the fetch.
			arrRDTemp = new ReportBus.getArrReceiableDetailBook().execute(new String[]{Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate),StrObj}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrRDTemp.size(); i++) {
			arrRD.add(arrRDTemp.get(i));
		}
		
		//setList
		adapter = new AdapterListviewChiTietNoPhaiThu(this, R.layout.item_listview_chitietnophaithu, arrRD);
		lv_chitietnophaithu.setAdapter(adapter);
		//setText
		setTextTong();
		// Builds the distinct getNhom values in first-seen order after the msgAll text at index 0;
		// for example, groups X, Y, X give [msgAll text, X, Y].
		ArrayList<String> arrNHOM = new ArrayList<String>();
		arrNHOM.add(Utinity.setMessageText("msgAll"));
		for(int i = 0;i<arrRDTemp.size();i++){
			boolean flag = true;
			for(int j = 0;j<arrNHOM.size();j++){
				if(arrNHOM.get(j).equals(arrRDTemp.get(i).getNhom())) flag =false;
			}
			if(flag) arrNHOM.add(arrRDTemp.get(i).getNhom());
		}
		String arr[] = arrNHOM.toArray(new String[arrNHOM.size()]);
		ArrayAdapter<String>  adaptersp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,arr);
		sp_chitietnophaithu.setAdapter(adaptersp);
		sp_chitietnophaithu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 copies back every row, and any other position keeps rows whose
				// getNhom equals arr[position]. The totals are recomputed before the adapter is
				// notified.
				arrRD.clear();
				if(position == 0){
					for (int i = 0; i < arrRDTemp.size(); i++) {
						arrRD.add(arrRDTemp.get(i));
					}	
				}else{
					for(int i = 0;i<arrRDTemp.size();i++){
						if(arrRDTemp.get(i).getNhom().equals(arr[position])){
							arrRD.add(arrRDTemp.get(i));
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
	
	
	
	//set text
	private void setTextTong(){
		// Only rows with isLoc() true count. For example, a flagged row with 100, 40 and 60 plus
		// an unflagged row with getNo_phat_sinh 50 give totals of 100, 40 and 60. All three totals
		// use So_Thap_Phan_So_Tien decimals.
		double no = 0;
		double tra = 0;
		double conlai = 0;
		for (int i = 0; i < arrRD.size(); i++) {
			if(arrRD.get(i).isLoc()){
				no +=arrRD.get(i).getNo_phat_sinh();
				tra +=arrRD.get(i).getCo_phat_sinh();
				conlai+=arrRD.get(i).getCon_lai();
			}
		}
		tv_chitietnophaithu_tongcongno.setText(Utinity.formatDouble(no, Utinity.So_Thap_Phan_So_Tien));
		tv_chitietnophaithu_tongcongtra.setText(Utinity.formatDouble(tra, Utinity.So_Thap_Phan_So_Tien));
		tv_chitietnophaithu_tongcongconlai.setText(Utinity.formatDouble(conlai, Utinity.So_Thap_Phan_So_Tien));
	}
	
	//event
	private void event(){
	
		btn_chitietnophaithu_dong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	

	/**
	 * Empty and without a call to super, so the back key is ignored; the close button calls
	 * finish() instead.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
}
