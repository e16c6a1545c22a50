/*
 * Builds a detail report screen from InventoryDetail rows: initListView reads dates, an action and
 * two filter strings from the launching Intent, fetches rows through ReportBus, and shows them in
 * a list with totals. The full result stays in arrIDTemp while arrID holds the rows currently
 * shown. The spinner, whose entries depend on the action, rebuilds arrID from arrIDTemp, and
 * setTextTong then recomputes the totals from arrID. onCreate must run init before initListView,
 * because initListView writes into views that init looks up.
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

import com.belrelor.dmr.adapter.AdapterListviewInventoryDetail;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.InventoryDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChiTietNhapXuatTon extends Activity {
	ListView lv_chitietnhapxuatton;
	Spinner sp_chitietnhapxuatton;
	Button btn_chitietnhapxuatton_dong;
	TextView tv_chitietnhapxuatton_nhom;
	
	AdapterListviewInventoryDetail adapter;
	/**
	 * Rows currently displayed and summed; it is the list passed to the adapter, so filters change
	 * its contents in place rather than replacing it.
	 */
	ArrayList<InventoryDetail> arrID = new ArrayList<InventoryDetail>();
	/**
	 * Complete fetched result, never filtered, so every spinner choice can rebuild arrID from it.
	 */
	ArrayList<InventoryDetail> arrIDTemp = new ArrayList<InventoryDetail>();
	
	TextView tv_chitietnhapxuatton_title;
	TextView tv_chitietnhapxuatton_time;
	TextView tv_chitietnhapxuatton_nhaptrongky_ngayct;
	TextView tv_chitietnhapxuatton_chungtu;
	TextView tv_chitietnhapxuatton_nhaptrongky_soct;
	TextView tv_chitietnhapxuatton_tondauky;
	TextView tv_chitietnhapxuatton_xuattrongky_psn_sl;
	TextView tv_chitietnhapxuatton_xuattrongky_psn_st;
	TextView tv_chitietnhapxuatton_toncuoiky_psx_sl;
	TextView tv_chitietnhapxuatton_toncuoiky_psx_st;
	TextView tv_chitietnhapxuatton_dvt;
	TextView tv_chitietnhapxuatton_noidung;
	TextView tv_chitietnhapxuatton_psn;
	TextView tv_chitietnhapxuatton_psx;
	TextView tv_chitietnhapxuatton_toncuoiky;
	TextView tv_chitietnhapxuatton_tdk_psnsl;
	TextView tv_chitietnhapxuatton_tdk_psnst;
	TextView tv_chitietnhapxuatton_tdk_psxsl;
	TextView tv_chitietnhapxuatton_tdk_psxst;
	TextView tv_chitietnhapxuatton_cps_psnsl;
	TextView tv_chitietnhapxuatton_cps_psnst;
	TextView tv_chitietnhapxuatton_cps_psxsl;
	TextView tv_chitietnhapxuatton_cps_psxst;
	TextView tv_chitietnhapxuatton_tck_psnsl;
	TextView tv_chitietnhapxuatton_tck_psnst;
	TextView tv_chitietnhapxuatton_tck_psxsl;
	TextView tv_chitietnhapxuatton_tck_psxst;
	TextView tv_chitietnhapxuatton_congphatsinh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chitietnhapxuatton);
		
		// Order matters: init binds the views that initListView fills, and event wires the close
		// button last.
		init();
		initListView();
		event();
	}
	
	//init
	private void init(){
		// Runs before the findViewById calls, passing the IDs collected for this class to
		// Utinity.changeLanguage.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityChiTietNhapXuatTon.class), this, this);
				
		lv_chitietnhapxuatton = (ListView) findViewById(R.id.lv_chitietnhapxuatton);
		sp_chitietnhapxuatton = (Spinner)findViewById(R.id.sp_chitietnhapxuatton);
		btn_chitietnhapxuatton_dong = (Button)findViewById(R.id.btn_chitietnhapxuatton_dong);

		// Only the TextViews written later are looked up; the other TextView fields stay null, so
		// any new use needs its findViewById added here first.
		tv_chitietnhapxuatton_nhom = (TextView)findViewById(R.id.tv_chitietnhapxuatton_nhom);
		tv_chitietnhapxuatton_time = (TextView)findViewById(R.id.tv_chitietnhapxuatton_time);
		tv_chitietnhapxuatton_tdk_psnsl = (TextView)findViewById(R.id.tv_chitietnhapxuatton_tdk_psnsl);
		tv_chitietnhapxuatton_tdk_psnst = (TextView)findViewById(R.id.tv_chitietnhapxuatton_tdk_psnst);
	
		tv_chitietnhapxuatton_cps_psnsl = (TextView)findViewById(R.id.tv_chitietnhapxuatton_cps_psnsl);
		tv_chitietnhapxuatton_cps_psnst = (TextView)findViewById(R.id.tv_chitietnhapxuatton_cps_psnst);
		
		tv_chitietnhapxuatton_cps_psxsl = (TextView)findViewById(R.id.tv_chitietnhapxuatton_cps_psxsl);
		tv_chitietnhapxuatton_cps_psxst = (TextView)findViewById(R.id.tv_chitietnhapxuatton_cps_psxst);
	
		tv_chitietnhapxuatton_tck_psnsl = (TextView)findViewById(R.id.tv_chitietnhapxuatton_tck_psnsl);
		tv_chitietnhapxuatton_tck_psnst = (TextView)findViewById(R.id.tv_chitietnhapxuatton_tck_psnst);
		
	}
	
	/**
	 * Sums six values over arrID, so the totals reflect the current spinner filter; an empty list
	 * gives zero everywhere.
	 */
	private void setTextTong(){
		double sltondauky = 0;
		double sttondauky = 0;
		double slcongphatsinhnhap = 0;
		double stcongphatsinhnhap = 0;
		double slcongphatsinhxuat = 0;
		double stcongphatsinhxuat = 0;
		for(int i=0;i<arrID.size();i++){		
			sltondauky += arrID.get(i).getSo_luong_ton_dau();
			sttondauky += arrID.get(i).getSo_tien_ton_dau();
			slcongphatsinhnhap += arrID.get(i).getSo_luong_nhap();
			slcongphatsinhxuat += arrID.get(i).getSo_luong_xuat();
			stcongphatsinhnhap += arrID.get(i).getSo_tien_nhap();
			stcongphatsinhxuat += arrID.get(i).getSo_tien_xuat();
		}
		// Closing figure = opening + in - out. For example, getSo_luong_ton_dau values of 10 and
		// 5, a getSo_luong_nhap total of 3 and a getSo_luong_xuat total of 4 give 15 + 3 - 4 = 14;
		// the money figure follows the same rule.
		double sltoncuoiky = sltondauky + slcongphatsinhnhap - slcongphatsinhxuat;
		double sttoncuoiky = sttondauky + stcongphatsinhnhap - stcongphatsinhxuat;
		// Quantity sums use Utinity.So_Thap_Phan_So_Luong decimals and money sums use
		// So_Thap_Phan_So_Tien.
		tv_chitietnhapxuatton_tdk_psnsl.setText(Utinity.formatDouble(sltondauky,Utinity.So_Thap_Phan_So_Luong));
		tv_chitietnhapxuatton_tdk_psnst.setText(Utinity.formatDouble(sttondauky,Utinity.So_Thap_Phan_So_Tien));
		tv_chitietnhapxuatton_cps_psnsl.setText(Utinity.formatDouble(slcongphatsinhnhap,Utinity.So_Thap_Phan_So_Luong));
		tv_chitietnhapxuatton_cps_psnst.setText(Utinity.formatDouble(stcongphatsinhnhap,Utinity.So_Thap_Phan_So_Tien));
		tv_chitietnhapxuatton_cps_psxsl.setText(Utinity.formatDouble(slcongphatsinhxuat,Utinity.So_Thap_Phan_So_Luong));
		tv_chitietnhapxuatton_cps_psxst.setText(Utinity.formatDouble(stcongphatsinhxuat,Utinity.So_Thap_Phan_So_Tien));
		tv_chitietnhapxuatton_tck_psnsl.setText(Utinity.formatDouble(sltoncuoiky,Utinity.So_Thap_Phan_So_Luong));
		tv_chitietnhapxuatton_tck_psnst.setText(Utinity.formatDouble(sttoncuoiky,Utinity.So_Thap_Phan_So_Tien));
	}
	
	//init listview
	private void initListView(){
			Intent intent = getIntent();
			// Precondition: the launching Intent carries a Bundle under "package" with FromDate,
			// ToDate, action, StrPro and StrCat.
			Bundle b = intent.getBundleExtra("package");
			String fromdate = b.getString("FromDate");
			String todate = b.getString("ToDate");
			String action = b.getString("action");
			String StrPro = b.getString("StrPro");
			String StrCat = b.getString("StrCat");
			//setText
			tv_chitietnhapxuatton_time.setText(Utinity.setMessageText("msgFromDate")+fromdate+ Utinity.setMessageText("msgToDate")+todate);
			//getdata
			try {
				// Arguments are positional for the task: action, converted from date, converted to
				// date, an empty string, StrCat, StrPro. get() waits for the result, so the rest
				// of this method runs only after the fetch ends or throws.
				arrIDTemp = new ReportBus.getArrInventoryDetail().execute(new String[]{action,Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate),"",StrCat,StrPro}).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// Starts with every fetched row displayed, matching spinner position 0.
			for (int i = 0; i < arrIDTemp.size(); i++) {
				arrID.add(arrIDTemp.get(i));
			}
			adapter = new AdapterListviewInventoryDetail(this, R.layout.item_listview_chitietnhapxuatton, arrID);
			lv_chitietnhapxuatton.setAdapter(adapter);
			setTextTong();
			// Category actions key the spinner by getTen_loai, with the msgAll text as entry 0,
			// and set the label above the spinner to msgCategory.
			if(action.equals("Category_All") || action.equals("Category_Some")){
				tv_chitietnhapxuatton_nhom.setText(Utinity.setMessageText("msgCategory"));
				ArrayList<String> arrStr = new ArrayList<String>();
				arrStr.add(Utinity.setMessageText("msgAll"));
				// Keeps first-seen order without duplicates by scanning arrStr for each row; for
				// example, names A, B, A give [msgAll text, A, B]. A name equal to the msgAll text
				// is not added again.
				for(int i =0;i<arrIDTemp.size();i++){
					boolean flag = true;
					for(int j = 0;j<arrStr.size();j++){
						if(arrStr.get(j).equals(arrIDTemp.get(i).getTen_loai())) flag = false;
					}
					if(flag)arrStr.add(arrIDTemp.get(i).getTen_loai());
				}
				// arr is captured by the listener, so each spinner position maps directly to the
				// arr entry at the same index.
				String arr[] = arrStr.toArray(new String[arrStr.size()]);
				ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,arr);
				sp_chitietnhapxuatton.setAdapter(adaptersp);
				sp_chitietnhapxuatton.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						// Clears and refills arrID, the list object handed to the adapter, then
						// recomputes the totals before notifyDataSetChanged redraws the rows.
						arrID.clear();
						// Position 0 restores all rows; any other position keeps rows whose
						// getTen_loai equals arr[position]. For example, position 2 in [msgAll
						// text, A, B] keeps the B rows.
						if(position == 0){
							for(int i = 0;i<arrIDTemp.size();i++){
								arrID.add(arrIDTemp.get(i));
							}
						}else{
							for(int i = 0;i<arrIDTemp.size();i++){
								if(arrIDTemp.get(i).getTen_loai().equals(arr[position])) arrID.add(arrIDTemp.get(i));							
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
			// Product actions use the same scheme keyed by getMa_hang, with msgProductName as the
			// label.
			if(action.equals("Product_All") || action.equals("product_some")){
				tv_chitietnhapxuatton_nhom.setText(Utinity.setMessageText("msgProductName"));
				ArrayList<String> arrStr = new ArrayList<String>();
				arrStr.add(Utinity.setMessageText("msgAll"));
				for(int i =0;i<arrIDTemp.size();i++){
					boolean flag = true;
					for(int j = 0;j<arrStr.size();j++){
						if(arrStr.get(j).equals(arrIDTemp.get(i).getMa_hang())) flag = false;
					}
					if(flag)arrStr.add(arrIDTemp.get(i).getMa_hang());
				}
				String arr[] = arrStr.toArray(new String[arrStr.size()]);
				ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,arr);
				sp_chitietnhapxuatton.setAdapter(adaptersp);
				sp_chitietnhapxuatton.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						arrID.clear();
						if(position == 0){
							for(int i = 0;i<arrIDTemp.size();i++){
								arrID.add(arrIDTemp.get(i));
							}
						}else{
							for(int i = 0;i<arrIDTemp.size();i++){
								if(arrIDTemp.get(i).getMa_hang().equals(arr[position])) arrID.add(arrIDTemp.get(i));							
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
			// Store_All keys the spinner by getNhom and leaves the label text unchanged. For an
			// action matching none of the branches, the spinner gets no adapter and all rows stay
			// shown.
			if(action.equals("Store_All")){
				ArrayList<String> arrStr = new ArrayList<String>();
				arrStr.add(Utinity.setMessageText("msgAll"));
				for(int i =0;i<arrIDTemp.size();i++){
					boolean flag = true;
					for(int j = 0;j<arrStr.size();j++){
						if(arrStr.get(j).equals(arrIDTemp.get(i).getNhom())) flag = false;
					}
					if(flag)arrStr.add(arrIDTemp.get(i).getNhom());
				}
				String arr[] = arrStr.toArray(new String[arrStr.size()]);
				ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,arr);
				sp_chitietnhapxuatton.setAdapter(adaptersp);
				sp_chitietnhapxuatton.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						arrID.clear();
						if(position == 0){
							for(int i = 0;i<arrIDTemp.size();i++){
								arrID.add(arrIDTemp.get(i));
							}
						}else{
							for(int i = 0;i<arrIDTemp.size();i++){
								if(arrIDTemp.get(i).getNhom().equals(arr[position])) arrID.add(arrIDTemp.get(i));							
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
	
	//event
	private void event(){
		
		btn_chitietnhapxuatton_dong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	/**
	 * Left empty without calling super, so the back key does nothing and the close button is the
	 * way to leave.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	
	
}
