/*
 * Shows a sale detail report for a date range. It reads the filter values from the launching
 * intent's "Package" bundle, fetches matching SaleDetailBook records through ReportBus and lists
 * them with column totals. The full result is kept in arrSBTemp, while arrSB, the list the adapter
 * was built on, holds the rows currently shown. For the customer, shift, employee and product
 * actions, a spinner offers an all entry plus each distinct key; choosing one rebuilds arrSB from
 * arrSBTemp, recomputes the totals and notifies the adapter. Views must be bound before
 * initListview runs, because it writes to them.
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

import com.belrelor.dmr.adapter.AdapterListviewSaleBilldetailBook;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleDetailBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChiTietBanHang extends Activity{

	TextView tv_chitietbanhang_noidung;
	Button btn_chitiethoadon_dong;
	ListView lv_chitiethoadon;
	Spinner sp_chitiethoadon;
	TextView tv_chitiethoadon_fromtodate,tv_chitiethoadon_theonhom;
	TextView tv_chitiethoadon_tongcongsl,tv_chitiethoadon_tongcongthanhtien,tv_chitiethoadon_tongcongiamgia,
	tv_chitiethoadon_tongcongchenhlech,tv_chitiethoadon_tongcongtienvon;
	TextView tv_chitiethoadon_title, tv_chitiethoadon_ngay, tv_chitiethoadon_so, tv_chitiethoadon_chungtu, tv_chitiethoadon_dongia,
	tv_chitiethoadon_giamgia, tv_chitiethoadon_chenhlech, tv_chitiethoadon_nhom,tv_chitiethoadon_tienvon;
	TextView tv_chitiethoadon_dvt,tv_chitiethoadon_sl,tv_chitiethoadon_thanhtien,tv_chitiethoadon_tongcong;
	
	AdapterListviewSaleBilldetailBook adapterbill;
	
	/**
	 * Rows currently displayed. The adapter keeps this same list, so every filter clears and
	 * refills it in place rather than assigning a new list.
	 */
	ArrayList<SaleDetailBook> arrSB= new ArrayList<SaleDetailBook>();
	/**
	 * Complete result of the query, never filtered. Each spinner choice copies from it, which is
	 * how position 0 can restore every row. If the query throws, it stays the initial empty list.
	 */
	ArrayList<SaleDetailBook> arrSBTemp= new ArrayList<SaleDetailBook>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_chitietbanhang);
		init();
	}
	
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityChiTietBanHang.class), ActivityChiTietBanHang.this, ActivityChiTietBanHang.this);
		tv_chitiethoadon_tongcongsl=(TextView) findViewById(R.id.tv_chitiethoadon_tongcongsl);
		tv_chitiethoadon_tongcongchenhlech=(TextView) findViewById(R.id.tv_chitiethoadon_tongcongchenhlech);
		tv_chitiethoadon_tongcongiamgia=(TextView) findViewById(R.id.tv_chitiethoadon_tongcongiamgia);
		tv_chitiethoadon_tongcongthanhtien=(TextView) findViewById(R.id.tv_chitiethoadon_tongcongthanhtien);
		tv_chitiethoadon_tongcongtienvon=(TextView) findViewById(R.id.tv_chitiethoadon_tongcongtienvon);
		tv_chitiethoadon_fromtodate=(TextView) findViewById(R.id.tv_chitiethoadon_fromtodate);
		lv_chitiethoadon=(ListView) findViewById(R.id.lv_chitiethoadon);
		btn_chitiethoadon_dong=(Button) findViewById(R.id.btn_chitiethoadon_dong);
		sp_chitiethoadon=(Spinner) findViewById(R.id.sp_chitiethoadon);
		tv_chitiethoadon_theonhom=(TextView) findViewById(R.id.tv_chitiethoadon_theonhom);
		// initListview writes to the TextViews and ListView bound above, and setTextTong totals
		// the rows it loaded, so these three calls must stay in this order.
		initListview();
		event();
		setTextTong();
		
	}
	
	// Loads the sale details and builds the group filter spinner for the chosen action
	private void initListview(){
		// The bundle must be present under the key "Package", and each value is read as a string.
		// Action decides which record key the spinner groups by.
		Intent intent=getIntent();
		Bundle b=intent.getBundleExtra("Package");
		String ShiftID=b.getString("ShiftID");
		String UserID=b.getString("UserID");
		String ObjectID=b.getString("ObjectID");
		String Action=b.getString("Action");
		String FromDate=b.getString("FromDate");
		String ToDate=b.getString("ToDate");
		String ProductID=b.getString("ProductID");
		
		// The dates are shown as received; only the query below gets them converted from day-month
		// to month-day order.
		tv_chitiethoadon_fromtodate.setText(Utinity.setMessageText("msgFromDate")+FromDate+Utinity.setMessageText("msgToDate")+ToDate);
		try {
			// get() waits for the task to finish and returns its list, so the rows exist before
			// the adapter is built. They are then copied into arrSB, which leaves arrSBTemp as the
			// unfiltered source.
			arrSBTemp=new ReportBus.getArrSaleBilldetailBook().execute(Action,Utinity.convertStringDDMMYYtoMMDDYY(FromDate),Utinity.convertStringDDMMYYtoMMDDYY(ToDate),
					ProductID,ObjectID,UserID,ShiftID).get();
			for (int i = 0; i < arrSBTemp.size(); i++) {
				arrSB.add(arrSBTemp.get(i));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Built even when the load fails, so the filter spinner always has an adapter to notify.
		adapterbill=new AdapterListviewSaleBilldetailBook(ActivityChiTietBanHang.this, R.layout.item_listview_chitietbanhang, arrSB);
		lv_chitiethoadon.setAdapter(adapterbill);
		// For "all", no spinner adapter or listener is set, so the list keeps every row. An Action
		// matching none of the five values checked here leaves the group label unchanged.
		if (Action.equals("all")) {
			tv_chitiethoadon_theonhom.setText(Utinity.setMessageText("msgAll"));
		}
		if (Action.equals("customer")) {
			tv_chitiethoadon_theonhom.setText(Utinity.setMessageText("msgCustomer"));
			// Spinner entries are built here. Index 0 is the localized all text, followed by each
			// distinct getMa_khach_hang value in first-seen order; for keys K1, K2, K1 the spinner
			// holds [all, K1, K2].
			ArrayList<String> arrStr=new ArrayList<String>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrSBTemp.size(); i++) {
				// Linear scan over the entries gathered so far; flag stays true only when no
				// existing entry equals this record's key.
				boolean flag=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if (arrStr.get(j).equals(arrSBTemp.get(i).getMa_khach_hang())) {
						flag=false;
					}
				}
				if (flag) {
					arrStr.add(arrSBTemp.get(i).getMa_khach_hang());
				}
			}
			// arr is final so the listener can map a selected position back to its key string.
			final String arr[]=arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitiethoadon.setAdapter(adapter);
			sp_chitiethoadon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Clearing first makes each selection replace the shown rows instead of adding
					// to them.
					arrSB.clear();
					if (position==0) {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							// With entries [all, K1, K2], choosing position 2 keeps only the rows
							// whose key equals K2.
							if (arrSBTemp.get(i).getMa_khach_hang().equals(arr[position])) {
								arrSB.add(arrSBTemp.get(i));
							}
						}
					}
					// Totals are recomputed from the filtered arrSB, then the adapter redraws from
					// that same list.
					setTextTong();
					adapterbill.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
		
		// Same spinner and filter scheme as the customer branch, keyed on getMa_ca.
		if (Action.equals("shift")) {
			tv_chitiethoadon_theonhom.setText(Utinity.setMessageText("msgShift"));
			ArrayList<String> arrStr=new ArrayList<String>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrSBTemp.size(); i++) {
				boolean flag=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if (arrStr.get(j).equals(arrSBTemp.get(i).getMa_ca())) {
						flag=false;
					}
				}
				if (flag) {
					arrStr.add(arrSBTemp.get(i).getMa_ca());
				}
			}
			final String arr[]=arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitiethoadon.setAdapter(adapter);
			sp_chitiethoadon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					arrSB.clear();
					if (position==0) {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							if (arrSBTemp.get(i).getMa_ca().equals(arr[position])) {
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
		
		// Same scheme, keyed on getMa_nhan_vien.
		if (Action.equals("employee")) {
			tv_chitiethoadon_theonhom.setText(Utinity.setMessageText("msgEmployee"));
			ArrayList<String> arrStr=new ArrayList<String>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrSBTemp.size(); i++) {
				boolean flag=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if (arrStr.get(j).equals(arrSBTemp.get(i).getMa_nhan_vien())) {
						flag=false;
					}
				}
				if (flag) {
					arrStr.add(arrSBTemp.get(i).getMa_nhan_vien());
				}
			}
			final String arr[]=arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitiethoadon.setAdapter(adapter);
			sp_chitiethoadon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					arrSB.clear();
					if (position==0) {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							if (arrSBTemp.get(i).getMa_nhan_vien().equals(arr[position])) {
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
		
		// Same scheme, keyed on getTen_hang, with the label taken from msgProductID.
		if (Action.equals("product")) {
			tv_chitiethoadon_theonhom.setText(Utinity.setMessageText("msgProductID"));
			ArrayList<String> arrStr=new ArrayList<String>();
			arrStr.add(Utinity.setMessageText("msgAll"));
			for (int i = 0; i < arrSBTemp.size(); i++) {
				boolean flag=true;
				for (int j = 0; j < arrStr.size(); j++) {
					if (arrStr.get(j).equals(arrSBTemp.get(i).getTen_hang())) {
						flag=false;
					}
				}
				if (flag) {
					arrStr.add(arrSBTemp.get(i).getTen_hang());
				}
			}
			final String arr[]=arrStr.toArray(new String[arrStr.size()]);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
			sp_chitiethoadon.setAdapter(adapter);
			sp_chitiethoadon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					arrSB.clear();
					if (position==0) {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							arrSB.add(arrSBTemp.get(i));
						}
					}else {
						for (int i = 0; i < arrSBTemp.size(); i++) {
							if (arrSBTemp.get(i).getTen_hang().equals(arr[position])) {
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
	 * Sums the five amounts over the rows in arrSB, so the totals follow the active filter, and an
	 * empty list shows zeros. Quantity is formatted with So_Thap_Phan_So_Luong decimals and the
	 * four money sums with So_Thap_Phan_So_Tien. For example, two rows with quantities 2 and 3.5
	 * give a quantity total of 5.5.
	 */
	private void setTextTong(){
		double soluong=0;
		double thanhtien=0;
		double giamgia=0;
		double chenhlech=0;
		double tienvon=0;
		for (int i = 0; i <arrSB.size(); i++) {
			soluong+=arrSB.get(i).getSo_luong();
			thanhtien+=arrSB.get(i).getThanh_tien();
			giamgia+=arrSB.get(i).getGiam_gia();
			chenhlech+=arrSB.get(i).getChenh_lech();
			tienvon+=arrSB.get(i).getTien_von();
		}
		tv_chitiethoadon_tongcongsl.setText(Utinity.formatDouble(soluong,Utinity.So_Thap_Phan_So_Luong));
		tv_chitiethoadon_tongcongthanhtien.setText(Utinity.formatDouble(thanhtien,Utinity.So_Thap_Phan_So_Tien));
		tv_chitiethoadon_tongcongiamgia.setText(Utinity.formatDouble(giamgia,Utinity.So_Thap_Phan_So_Tien));
		tv_chitiethoadon_tongcongchenhlech.setText(Utinity.formatDouble(chenhlech,Utinity.So_Thap_Phan_So_Tien));
		tv_chitiethoadon_tongcongtienvon.setText(Utinity.formatDouble(tienvon,Utinity.So_Thap_Phan_So_Tien));
	}
	
	private void event(){
		btn_chitiethoadon_dong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button is the only way out, because onBackPressed below ignores the
				// back key.
				finish();
			}
		});
	}
	/**
	 * The body is empty and has no super call, so pressing back does not finish the activity.
	 */
	@Override
	public void onBackPressed() {
	}
}
