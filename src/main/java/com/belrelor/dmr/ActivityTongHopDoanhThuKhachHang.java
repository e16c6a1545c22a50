/*
 * Shows SaleSummaryBook rows for a date range given by the launching intent, with a spinner that
 * narrows them to one getTen_khach_hang value and footer totals that follow the filter. onCreate
 * sets an untitled fullscreen window and calls init. init binds the views, then initListview loads
 * the rows and fills the list and spinner, and setTextTong writes the first totals. arrSBTemp
 * keeps every loaded row and arrSB holds the rows on screen; each spinner choice rebuilds arrSB
 * from arrSBTemp, recomputes the totals and notifies the adapter.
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
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListviewTongHopDoanhThuKhachHang;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTongHopDoanhThuKhachHang extends Activity {

	TextView tv_tonghopdoanhthukhachhang_title, tv_tonghopdoanhthukhachhang_tenkhachhang, tv_tonghopdoanhthukhachhang_doanhthu, tv_tonghopdoanhthukhachhang_tienvon, tv_tonghopdoanhthukhachhang_chenhlech, tv_tonghopdoanhthukhachhang_nhom, tv_tonghopdoanhthukhachhang_time, tv_tonghopdoanhthukhachhang_ghichu, tv_tonghopdoanhthukhachhang_tongcong, tv_tonghopdoanhthukhachhang_tongcongdoanhthu, tv_tonghopdoanhthukhachhang_tongcongtienvon, tv_tonghopdoanhthukhachhang_tongcongchenhlech;
	Button btn_tonghopdoanhthukhachhang_dong;
	Spinner sp_tonghopdoanhthukhachhang;
	ListView lv_tonghopdoanhthukhachhang;
	/**
	 * Rows on screen and summed by setTextTong; the spinner listener clears and refills this list
	 * in place rather than replacing it.
	 */
	ArrayList<SaleSummaryBook> arrSB = new ArrayList<SaleSummaryBook>();
	/**
	 * Every row from the report load, never filtered, so each spinner choice starts again from the
	 * full set; stays empty if the load throws.
	 */
	ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();
	AdapterListviewTongHopDoanhThuKhachHang adapterbill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopdoanhthu_khachhang);
		init();
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityTongHopDoanhThuKhachHang.class),
				ActivityTongHopDoanhThuKhachHang.this, this);
		tv_tonghopdoanhthukhachhang_tongcongchenhlech = (TextView) findViewById(R.id.tv_tonghopdoanhthukhachhang_tongcongchenhlech);
		tv_tonghopdoanhthukhachhang_tongcongdoanhthu = (TextView) findViewById(R.id.tv_tonghopdoanhthukhachhang_tongcongdoanhthu);
		tv_tonghopdoanhthukhachhang_tongcongtienvon = (TextView) findViewById(R.id.tv_tonghopdoanhthukhachhang_tongcongtienvon);
		btn_tonghopdoanhthukhachhang_dong = (Button) findViewById(R.id.btn_tonghopdoanhthukhachhang_dong);
		sp_tonghopdoanhthukhachhang = (Spinner) findViewById(R.id.sp_tonghopdoanhthukhachhang);
		lv_tonghopdoanhthukhachhang = (ListView) findViewById(R.id.lv_tonghopdoanhthukhachhang);
		tv_tonghopdoanhthukhachhang_time = (TextView) findViewById(R.id.tv_tonghopdoanhthukhachhang_time);
		// initListview must come before setTextTong, because the totals are summed from arrSB,
		// which initListview fills.
		initListview();
		setTextTong();
		event();
	}

	private void event() {
		btn_tonghopdoanhthukhachhang_dong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTongHopDoanhThuKhachHang.this.finish();

			}
		});

	}

	/**
	 * Sums getDoanh_thu, getTien_von and getChenh_lech over arrSB only, so the footer matches the
	 * current filter; rows with getDoanh_thu 100.0 and 250.5 give 350.5, and an empty arrSB shows
	 * zeros, each formatted with Utinity.So_Thap_Phan_So_Tien.
	 */
	private void setTextTong() {
		double doanhthu = 0;
		double tienvon = 0;
		double chenhlech = 0;
		for (int i = 0; i < arrSB.size(); i++) {
			doanhthu += arrSB.get(i).getDoanh_thu();
			tienvon += arrSB.get(i).getTien_von();
			chenhlech += arrSB.get(i).getChenh_lech();
		}
		tv_tonghopdoanhthukhachhang_tongcongchenhlech.setText(Utinity.formatDouble(chenhlech,
				Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthukhachhang_tongcongdoanhthu.setText(Utinity.formatDouble(doanhthu,
				Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthukhachhang_tongcongtienvon.setText(Utinity.formatDouble(tienvon, Utinity.So_Thap_Phan_So_Tien));
	}

	private void initListview() {
		// The intent must carry a Bundle under "package" with Action, FromDate and ToDate; the
		// dates are shown as given and converted with Utinity.convertStringDDMMYYtoMMDDYY only for
		// the load.
		Bundle b = getIntent().getBundleExtra("package");
		String Action = b.getString("Action");
		String FromDate = b.getString("FromDate");
		String ToDate = b.getString("ToDate");
		tv_tonghopdoanhthukhachhang_time.setText(Utinity.setMessageText("msgFromDate") + FromDate
				+ Utinity.setMessageText("msgToDate") + ToDate);
		try {
			// execute starts the report task and get waits for its list, so the code below runs
			// after the load ends; if get throws, arrSBTemp keeps its empty list and the error is
			// logged and shown in a long toast.
			arrSBTemp = new ReportBus.getArrSaleSummaryBook().execute(Action, Utinity.convertStringDDMMYYtoMMDDYY(FromDate), Utinity.convertStringDDMMYYtoMMDDYY(ToDate)).get();
			for (int i = 0; i < arrSBTemp.size(); i++) {
				arrSB.add(arrSBTemp.get(i));
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
			Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
		}
		// Built even after a failed load, so adapterbill is set when the spinner listener uses it.
		adapterbill = new AdapterListviewTongHopDoanhThuKhachHang(ActivityTongHopDoanhThuKhachHang.this,
				R.layout.item_listview_tonghopdoanhthunvkh, arrSB);
		lv_tonghopdoanhthukhachhang.setAdapter(adapterbill);
		// Spinner choices are msgAll first, then each distinct getTen_khach_hang in first-seen
		// order; names A, B, A give msgAll, A, B.
		ArrayList<String> arrStr = new ArrayList<String>();
		arrStr.add(Utinity.setMessageText("msgAll"));
		for (int i = 0; i < arrSBTemp.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStr.size(); j++) {
				if (arrStr.get(j).equals(arrSBTemp.get(i).getTen_khach_hang())) {
					flag = false;
				}
			}
			if (flag) {
				arrStr.add(arrSBTemp.get(i).getTen_khach_hang());
			}
		}

		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityTongHopDoanhThuKhachHang.this,
				android.R.layout.simple_spinner_dropdown_item, arr);
		sp_tonghopdoanhthukhachhang.setAdapter(adapter);

		sp_tonghopdoanhthukhachhang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				arrSB.clear();
				// Position 0 is the msgAll entry and restores every row; any other position keeps
				// rows whose name equals arr[position].
				if (position == 0) {
					for (int i = 0; i < arrSBTemp.size(); i++) {
						arrSB.add(arrSBTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrSBTemp.size(); i++) {
						if (arrSBTemp.get(i).getTen_khach_hang().equals(arr[position])) {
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
	@Override
	public void onBackPressed() {
		// Back key is ignored; the close button finishes the activity
	}
}
