/*
 * Shows a sales-by-invoice report: it reads the shift, user, object, grouping action and date
 * range from the launching intent, loads the matching invoice rows through ReportBus and lists
 * them in a ListView. Loaded rows go into two lists: arrSBTemp keeps the full result, and arrSB is
 * the subset the adapter shows. When the action is "customer", "shift" or "employee", a spinner
 * lists the distinct values of that field. Choosing one refills arrSB from arrSBTemp and
 * recomputes the footer totals. The screen closes only through its close button, because the back
 * key is ignored.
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

import com.belrelor.dmr.adapter.AdapterListviewSaleBilldetailBook_Bill;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleDetailBook_Bill;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityThongKeDoanhSoTheoHoaDon extends Activity {
	Spinner sp_thongkedoanhsotheohoadon;
	ListView lv_thongkedoanhsotheohoadon;
	TextView tv_thongkedoanhsotheohoadon_sohd, tv_thongkedoanhsotheohoadon_ngay,
	tv_thongkedoanhsotheohoadon_ca, tv_thongkedoanhsotheohoadon_ban,
	tv_thongkedoanhsotheohoadon_sokhach, tv_thongkedoanhsotheohoadon_giamgia,
	tv_thongkedoanhsotheohoadon_sotien, tv_thongkedoanhsotheohoadon_thanhtoan,
	tv_thongkedoanhsotheohoadon_tienmat, tv_thongkedoanhsotheohoadon_the,
	tv_thongkedoanhsotheohoadon_no, tv_thongkedoanhsotheohoadon_title,
	tv_thongkedoanhsotheohoadon_tongcong, tv_thongkedoanhsotheohoadon_tongcongsotien,
	tv_thongkedoanhsotheohoadon_tongcongiamgia, tv_thongkedoanhsotheohoadon_tongcongtienmat,
	tv_thongkedoanhsotheohoadon_tongcongthanhtoan, tv_thongkedoanhsotheohoadon_tongcongtongcong,
	tv_thongkedoanhsohoadon_nhom,tv_thongkedoanhsohoadon_theonhom, tv_thongkedoanhsohoadon_fromtodate;
	Button btn_thongkedoanhsotheohoadon_dong;
	AdapterListviewSaleBilldetailBook_Bill adapterbill;
	/**
	 * Rows currently displayed; the adapter is built over this same list object, so filters clear
	 * and refill it in place rather than reassigning it, otherwise notifyDataSetChanged would
	 * refresh a list the ListView no longer uses.
	 */
	ArrayList<SaleDetailBook_Bill> arrSB = new ArrayList<SaleDetailBook_Bill>();
	/**
	 * Full unfiltered query result that every filter rebuilds arrSB from; if the load throws, it
	 * stays this empty list, so the spinner offers only the "All" entry and all totals show zero.
	 */
	ArrayList<SaleDetailBook_Bill> arrSBTemp = new ArrayList<SaleDetailBook_Bill>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why both calls precede
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_thongkedoanhsotheohoadon);
		init();
	}

	/*
	 * KHỞI TẠO CÁC THÀNH PHẦN
	 */
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityThongKeDoanhSoTheoHoaDon.class), this, this);
		sp_thongkedoanhsotheohoadon = (Spinner)findViewById(R.id.sp_thongkedoanhsohoadon);
		lv_thongkedoanhsotheohoadon = (ListView)findViewById(R.id.lv_thongkedoanhsotheohoadon);
		tv_thongkedoanhsotheohoadon_tongcongiamgia = (TextView)findViewById(R.id.tv_thongkedoanhsotheohoadon_tongcongiamgia);
		tv_thongkedoanhsotheohoadon_tongcongsotien = (TextView)findViewById(R.id.tv_thongkedoanhsotheohoadon_tongcongsotien);
		tv_thongkedoanhsotheohoadon_tongcongtienmat = (TextView)findViewById(R.id.tv_thongkedoanhsotheohoadon_tongcongtienmat);
		tv_thongkedoanhsotheohoadon_tongcongtongcong = (TextView)findViewById(R.id.tv_thongkedoanhsotheohoadon_tongcongtongcong);
		btn_thongkedoanhsotheohoadon_dong = (Button)findViewById(R.id.btn_thongkedoanhsotheohoadon_dong);
		tv_thongkedoanhsohoadon_theonhom = (TextView)findViewById(R.id.tv_thongkedoanhsohoadon_theonhom);
		tv_thongkedoanhsohoadon_fromtodate = (TextView)findViewById(R.id.tv_thongkedoanhsohoadon_fromtodate);
		// initListView must run before setTextTong so arrSB already holds the loaded rows; the
		// total TextViews found above must also exist before either call.
		initListView();
		setTextTong();
		event();
	}
	/*
	 * XỬ LÝ SỰ KIỆN.
	 */
	private void event() {
		btn_thongkedoanhsotheohoadon_dong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/*
	 * CẬP NHẬP TỔNG TIỀN CÁC TRƯỜNG
	 */
	private void setTextTong(){
		// Sums over arrSB, not arrSBTemp, so the totals follow the current spinner filter. The
		// mapping is not by name: sotien takes getTong_cong and tongcong takes getDoanh_thu. For
		// example, rows with discounts 5 and 10 give a discount total of 15. An empty list shows
		// zeros.
		double giamgia = 0;
		double sotien = 0;
		double tienmat = 0;
		double tongcong = 0;
		for (int i = 0 ; i < arrSB.size() ; i++) {
			giamgia += arrSB.get(i).getGiam_gia();
			sotien += arrSB.get(i).getTong_cong();
			tienmat += arrSB.get(i).getTien_mat();
			tongcong += arrSB.get(i).getDoanh_thu();
		}
		tv_thongkedoanhsotheohoadon_tongcongiamgia.setText(""+
				Utinity.formatDouble(giamgia, Utinity.So_Thap_Phan_So_Tien));
		tv_thongkedoanhsotheohoadon_tongcongsotien.setText(""+
				Utinity.formatDouble(sotien, Utinity.So_Thap_Phan_So_Tien));
		tv_thongkedoanhsotheohoadon_tongcongtienmat.setText(""+
				Utinity.formatDouble(tienmat, Utinity.So_Thap_Phan_So_Tien));
		tv_thongkedoanhsotheohoadon_tongcongtongcong.setText(""+
				Utinity.formatDouble(tongcong, Utinity.So_Thap_Phan_So_Tien));
	}
	/*
	 * KHỞI TẠO LISTVIEW THEO BẢO CÁO DOANH SỐ THEO HÓA ĐƠN
	 */
	private void initListView() {
		// The launching screen must store its extras in a bundle under the key "Package", with
		// string entries ShiftID, UserID, ObjectID, Action, FromDate and ToDate.
		Intent intent = this.getIntent();
		Bundle b = intent.getBundleExtra("Package");
		String ShiftID = b.getString("ShiftID");
		String UserID = b.getString("UserID");
		String ObjectID = b.getString("ObjectID");
		String Action = b.getString("Action");
		String FromDate = b.getString("FromDate");
		String ToDate = b.getString("ToDate");
		tv_thongkedoanhsohoadon_fromtodate.setText(Utinity.setMessageText("msgFromDate")+FromDate
				+Utinity.setMessageText("msgToDate")+ToDate);
		try {
			// The dates arrive as day-month-year and are converted to month-day-year for the
			// query. get() waits for the task's result, so the rows exist before the adapter and
			// spinner are built below.
			arrSBTemp = new ReportBus.getArrSaleBilldetailBook_Bill().
					execute(Action,Utinity.convertStringDDMMYYtoMMDDYY(FromDate),
							Utinity.convertStringDDMMYYtoMMDDYY(ToDate),
							ShiftID, UserID, ObjectID).get();
			// Copies elements into arrSB so the two lists are separate objects; later clearing
			// arrSB for a filter leaves the full result in arrSBTemp intact.
			for (int i = 0 ; i < arrSBTemp.size() ; i++) {
				arrSB.add(arrSBTemp.get(i));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Built even when the load fails, so the filter spinner always has an adapter to notify.
		adapterbill = new AdapterListviewSaleBilldetailBook_Bill(this, R.layout.item_listview_thongkedoanhsotheohoadon, arrSB);
		lv_thongkedoanhsotheohoadon.setAdapter(adapterbill);

		// Action picks the grouping. "all" only sets the label and leaves the spinner without an
		// adapter or listener, so no filtering is possible. Any value other than the four checked
		// here leaves the label unset.
		if(Action.equals("all")){
			tv_thongkedoanhsohoadon_theonhom.setText(Utinity.setMessageText("msgAll"));
		}
		if(Action.equals("customer")){
			tv_thongkedoanhsohoadon_theonhom.setText(Utinity.setMessageText("msgCustomer"));
			// Builds the spinner entries: the localized "All" text at index 0, then each customer
			// code once, in first-seen order. For example, codes K1, K2, K1 give [All, K1, K2]. A
			// code equal to the "All" text would be skipped as a duplicate.
			ArrayList<String> arrStr = new ArrayList<String>();				
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0 ; i < arrSBTemp.size() ; i++) {
				boolean check = true;
				for(int j=0; j<arrStr.size();j++){
					if(arrStr.get(j).equals(arrSBTemp.get(i).getMa_khach_hang())) check = false;
				}
				if(check == true){
					arrStr.add(arrSBTemp.get(i).getMa_khach_hang());
				}
			}
			// The array is final so the listener can read it, and the spinner uses the same array,
			// so a selected position indexes arr directly.
			final String[] arr = arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,arr);
			sp_thongkedoanhsotheohoadon.setAdapter(adapter);
			sp_thongkedoanhsotheohoadon.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int possition, long id) {
					// Position 0 restores every row. Any other position keeps only rows whose
					// customer code equals arr[position]; for example, position 2 in [All, K1, K2]
					// keeps the K2 rows. Totals are recomputed before the list is refreshed.
					arrSB.clear();
					if(possition == 0){
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else{
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							if(arrSBTemp.get(i).getMa_khach_hang().equals(arr[possition])){
								arrSB.add(arrSBTemp.get(i));
							}
						}
					}
					setTextTong();
					adapterbill.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		// Same filter pattern as the customer branch, keyed on the shift code from getMa_ca.
		if(Action.equals("shift")){
			tv_thongkedoanhsohoadon_theonhom.setText(Utinity.setMessageText("msgShift"));
			ArrayList<String> arrStr = new ArrayList<String>();				
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0 ; i < arrSBTemp.size() ; i++) {
				boolean check = true;
				for(int j=0; j<arrStr.size();j++){
					if(arrStr.get(j).equals(arrSBTemp.get(i).getMa_ca())) check = false;
				}
				if(check == true){
					arrStr.add(arrSBTemp.get(i).getMa_ca());
				}
			}
			final String[] arr = arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,arr);
			sp_thongkedoanhsotheohoadon.setAdapter(adapter);
			sp_thongkedoanhsotheohoadon.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int possition, long id) {
					arrSB.clear();
					if(possition == 0){
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else{
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							if(arrSBTemp.get(i).getMa_ca().equals(arr[possition])){
								arrSB.add(arrSBTemp.get(i));
							}
						}
					}
					setTextTong();
					adapterbill.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		// Same filter pattern again, keyed on the employee code from getMa_nhan_vien.
		if(Action.equals("employee")){
			tv_thongkedoanhsohoadon_theonhom.setText(Utinity.setMessageText("msgEmployee"));
			ArrayList<String> arrStr = new ArrayList<String>();				
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0 ; i < arrSBTemp.size() ; i++) {
				boolean check = true;
				for(int j=0; j<arrStr.size();j++){
					if(arrStr.get(j).equals(arrSBTemp.get(i).getMa_nhan_vien())) check = false;
				}
				if(check == true){
					arrStr.add(arrSBTemp.get(i).getMa_nhan_vien());
				}
			}
			final String[] arr = arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item,arr);
			sp_thongkedoanhsotheohoadon.setAdapter(adapter);
			sp_thongkedoanhsotheohoadon.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int possition, long id) {
					arrSB.clear();
					if(possition == 0){
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else{
						for (int i = 0 ; i < arrSBTemp.size() ; i++) {
							if(arrSBTemp.get(i).getMa_nhan_vien().equals(arr[possition])){
								arrSB.add(arrSBTemp.get(i));
							}
						}
					}
					setTextTong();
					adapterbill.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	/**
	 * Overridden with an empty body so the back key does nothing; the close button's finish() is
	 * the only way to leave this screen.
	 */
	@Override
    public void onBackPressed() {
    }
}
