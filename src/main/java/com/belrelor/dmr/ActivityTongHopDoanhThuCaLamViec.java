/*
 * Shows a revenue summary report for a date range: it reads the action and dates from the
 * launching intent, loads summary rows through ReportBus and lists them. arrSBTemp keeps the full
 * result, and arrSB is the subset shown by the adapter. A spinner always lists the distinct
 * employee names, and choosing one refills arrSB and recomputes the quantity, revenue, cost and
 * difference totals. Back is ignored, so only the close button ends the screen.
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
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListivewTongHopDoanhThuCaLamViec;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTongHopDoanhThuCaLamViec extends Activity {
	Spinner sp_tonghopdoanhthucalamviec;
	TextView tv_tonghopdoanhthucalamviec_time, tv_tonghopdoanhthucalamviec_ghichu,
	tv_tonghopdoanhthucalamviec_nhom, tv_tonghopdoanhthucalamviec_mahang, tv_tonghopdoanhthucalamviec_tenhang,
	tv_tonghopdoanhthucalamviec_dvt,tv_tonghopdoanhthucalamviec_sl, tv_tonghopdoanhthucalamviec_doanhthu,
	tv_tonghopdoanhthucalamviec_tienvon, tv_tonghopdoanhthucalamviec_chenhlech, tv_tonghopdoanhthucalamviec_title,
	tv_tonghopdoanhthucalamviec_tongcong, tv_tonghopdoanhthucalamviec_tongcongSL, tv_tonghopdoanhthucalamviec_tongcongdoanhthu,
	tv_tonghopdoanhthucalamviec_tongcongtienvon, tv_tonghopdoanhthucalamviec_tongcongchenhlech;
	ListView lv_tonghopdoanhthucalamviec;
	Button btn_tonghopdoanhthucalamviec_dong;
	AdapterListivewTongHopDoanhThuCaLamViec adapterbill;
	ArrayList<SaleSummaryBook> arrSB = new ArrayList<SaleSummaryBook>();
	/**
	 * Full query result; filters rebuild the adapter-bound arrSB from it in place, and it stays
	 * empty if the load fails.
	 */
	ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopdoanhthu_calamviec);
		init();
	}
	/*
	 * KHỞI TẠO CÁC THÀNH PHẦN GIAO DIỆN
	 */
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityTongHopDoanhThuCaLamViec.class), this, this);
		tv_tonghopdoanhthucalamviec_time = (TextView)findViewById(R.id.tv_tonghopdoanhthucalamviec_time);
		tv_tonghopdoanhthucalamviec_tongcongchenhlech = (TextView)findViewById(R.id.tv_tonghopdoanhthucalamviec_tongcongchenhlech);
		tv_tonghopdoanhthucalamviec_tongcongdoanhthu = (TextView)findViewById(R.id.tv_tonghopdoanhthucalamviec_tongcongdoanhthu);
		tv_tonghopdoanhthucalamviec_tongcongSL = (TextView)findViewById(R.id.tv_tonghopdoanhthucalamviec_tongcongSL);
		tv_tonghopdoanhthucalamviec_tongcongtienvon = (TextView)findViewById(R.id.tv_tonghopdoanhthucalamviec_tongcongtienvon);
		lv_tonghopdoanhthucalamviec = (ListView)findViewById(R.id.lv_tonghopdoanhthucalamviec);
		sp_tonghopdoanhthucalamviec	= (Spinner)findViewById(R.id.sp_tonghopdoanhthucalamviec);
		btn_tonghopdoanhthucalamviec_dong = (Button)findViewById(R.id.btn_tonghopdoanhthucalamviec_dong);
		// Loading must finish before setTextTong sums arrSB, or the footer would show zeros.
		initListView();
		setTextTong();
		event();
	}
	/*
	 * CẬP NHẬP TỔNG TIỀN CÁC TRƯỜNG
	 */
	private void setTextTong(){
		// Sums over the displayed rows, so totals follow the employee filter. Quantity is
		// formatted with the quantity decimal setting, and the three money sums use the money
		// setting. For example, rows with quantities 2 and 3 give a quantity total of 5.
		double soluong= 0;
		double doanhthu= 0;
		double tienvon= 0;
		double chenhlech= 0;
		for (int i = 0 ; i < arrSB.size() ; i++) {
			soluong += arrSB.get(i).getSo_luong();
			doanhthu += arrSB.get(i).getDoanh_thu();
			tienvon += arrSB.get(i).getTien_von();
			chenhlech += arrSB.get(i).getChenh_lech();
		}
		tv_tonghopdoanhthucalamviec_tongcongchenhlech.setText(Utinity.formatDouble(chenhlech, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthucalamviec_tongcongdoanhthu.setText(Utinity.formatDouble(doanhthu, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthucalamviec_tongcongSL.setText(Utinity.formatDouble(soluong, Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopdoanhthucalamviec_tongcongtienvon.setText(Utinity.formatDouble(tienvon, Utinity.So_Thap_Phan_So_Tien));
	}
	/*
	 * KHỞI TẠO LISTVIEW THEO BÁO CÁO: TỔNG HỢP DOANH THU THEO NHÂN VIÊN CA LÀM VIỆC
	 */
	private void initListView() {
		// Reads the bundle under the lowercase key "package", unlike the invoice report screen,
		// which uses "Package". The launching code must match this exact key.
		Bundle b = this.getIntent().getBundleExtra("package");
		String Action = b.getString("Action");
		String FromDate = b.getString("FromDate");
		String ToDate = b.getString("ToDate");
		tv_tonghopdoanhthucalamviec_time.setText(Utinity.setMessageText("msgFromDate")+FromDate
				+Utinity.setMessageText("msgToDate")+ToDate);
		try {
			// Only the action and the two dates, converted from day-month-year to month-day-year,
			// are passed. get() waits for the rows before the adapter is built.
			arrSBTemp = new ReportBus.getArrSaleSummaryBook().
					execute(Action,Utinity.convertStringDDMMYYtoMMDDYY(FromDate),
							Utinity.convertStringDDMMYYtoMMDDYY(ToDate)).get();
			for (int i = 0 ; i < arrSBTemp.size() ; i++) {
				arrSB.add(arrSBTemp.get(i));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			// On failure the exception text is shown in a long Toast. arrSBTemp keeps its empty
			// initial list, so the screen still opens with an empty list.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} catch (ExecutionException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

		adapterbill = new AdapterListivewTongHopDoanhThuCaLamViec(this, R.layout.item_listview_tonghopdoanhthunvkh, arrSB);
		lv_tonghopdoanhthucalamviec.setAdapter(adapterbill);

		// The spinner groups by employee name whatever Action is. "All" comes first at index 0,
		// then each name once in first-seen order; for example, names A, B, A give [All, A, B].
		ArrayList<String> arrStr = new ArrayList<String>();				
		arrStr.add(Utinity.setMessageText("msgAll"));
		for (int i = 0 ; i < arrSBTemp.size() ; i++) {
			boolean check = true;
			for(int j=0; j<arrStr.size();j++){
				if(arrStr.get(j).equals(arrSBTemp.get(i).getTen_nhan_vien())) check = false;
			}
			if(check == true){
				arrStr.add(arrSBTemp.get(i).getTen_nhan_vien());
			}
		}
		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,arr);
		sp_tonghopdoanhthucalamviec.setAdapter(adapter);
		sp_tonghopdoanhthucalamviec.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int possition, long id) {
				// Position 0 restores all rows. Any other position keeps rows whose employee name
				// equals arr[position], since the spinner and arr share indices. Totals are then
				// recomputed and the list is refreshed.
				arrSB.clear();
				if(possition == 0){
					for (int i = 0 ; i < arrSBTemp.size() ; i++) {
						arrSB.add(arrSBTemp.get(i));
					}
				}else{
					for (int i = 0 ; i < arrSBTemp.size() ; i++) {
						if(arrSBTemp.get(i).getTen_nhan_vien().equals(arr[possition])){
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
	/*
	 * XỬ LÝ SỰ KIỆN.
	 */
	private void event() {
		btn_tonghopdoanhthucalamviec_dong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Empty body disables the back key; finish() in the close button's listener is the only exit.
	 */
	@Override
    public void onBackPressed() {
    }
}
