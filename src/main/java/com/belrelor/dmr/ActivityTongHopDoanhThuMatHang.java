/*
 * Shows SaleSummaryBook rows for a date range given by the launching intent, with a spinner that
 * narrows them to one getGhi_chu value and footer totals for quantity and money columns that
 * follow the filter. onCreate sets an untitled fullscreen window and calls init, which binds
 * views, runs initListview to load rows and build the list and spinner, then settextTong for the
 * first totals. arrSBTemp keeps every loaded row while arrSB holds the rows on screen; each
 * spinner choice refills arrSB from arrSBTemp, recomputes totals and refreshes the list.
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

import com.belrelor.dmr.adapter.AdapterListviewTongHopDoanhThuMatHang;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTongHopDoanhThuMatHang extends Activity {

	TextView tv_tonghopdoanhthumathang_title, tv_tonghopdoanhthumathang_time, tv_tonghopdoanhthumathang_mahang, tv_tonghopdoanhthumathang_tenhang, tv_tonghopdoanhthumathang_sl, tv_tonghopdoanhthumathang_dvt, tv_tonghopdoanhthumathang_doanhthu,tv_tonghopdoanhthumathang_tienvon,tv_tonghopdoanhthumathang_chenhlech, tv_tonghopdoanhthumathang_ghichu, tv_tonghopdoanhthumathang_nhom, tv_tonghopdoanhthumathang_tongcong, tv_tonghopdoanhthumathang_tongcongsl, tv_tonghopdoanhthumathang_tongcongdoanhthu, tv_tonghopdoanhthumathang_tongcongtienvon, tv_tonghopdoanhthumathang_tongcongchenhlech;
	Button btn_tonghopdoanhthumathang_dong;
	Spinner sp_tonghopdoanhthumathang;
	ListView lv_tonghopdoanhthumathang;
	/**
	 * Rows on screen and summed by settextTong; the spinner listener clears and refills it in
	 * place.
	 */
	ArrayList<SaleSummaryBook> arrSB = new ArrayList<SaleSummaryBook>();
	/**
	 * Every row from the report load, kept unfiltered so each spinner choice starts from the full
	 * set; stays empty if the load throws.
	 */
	ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();
	AdapterListviewTongHopDoanhThuMatHang adapterbill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopdoanhthu_mathang);
		init();
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ActivityTongHopDoanhThuMatHang.class),
				ActivityTongHopDoanhThuMatHang.this, this);
		sp_tonghopdoanhthumathang = (Spinner) findViewById(R.id.sp_tonghopdoanhthumathang);
		lv_tonghopdoanhthumathang = (ListView) findViewById(R.id.lv_tonghopdoanhthumathang);
		tv_tonghopdoanhthumathang_nhom = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_nhom);
		tv_tonghopdoanhthumathang_time = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_time);
		tv_tonghopdoanhthumathang_tongcongchenhlech = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_tongcongchenhlech);
		tv_tonghopdoanhthumathang_tongcongdoanhthu = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_tongcongdoanhthu);
		tv_tonghopdoanhthumathang_tongcongsl = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_tongcongsl);
		tv_tonghopdoanhthumathang_tongcongtienvon = (TextView) findViewById(R.id.tv_tonghopdoanhthumathang_tongcongtienvon);
		btn_tonghopdoanhthumathang_dong = (Button) findViewById(R.id.btn_tonghopdoanhthumathang_dong);

		// initListview runs first so settextTong sums the loaded rows rather than an empty list.
		initListview();
		settextTong();
		event();

	}

	private void event() {
		btn_tonghopdoanhthumathang_dong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTongHopDoanhThuMatHang.this.finish();
			}
		});
	}

	/**
	 * Adds getSo_luong, getTien_von, getDoanh_thu and getChenh_lech over arrSB only; quantity uses
	 * Utinity.So_Thap_Phan_So_Luong while the money totals use Utinity.So_Thap_Phan_So_Tien. For
	 * rows with getSo_luong 2 and 3.5 the quantity total is 5.5; an empty arrSB shows zeros.
	 */
	private void settextTong() {
		double soluong = 0;
		double tienvon = 0;
		double doanhthu = 0;
		double chenhlech = 0;
		for (int i = 0; i < arrSB.size(); i++) {
			soluong += arrSB.get(i).getSo_luong();
			tienvon += arrSB.get(i).getTien_von();
			doanhthu += arrSB.get(i).getDoanh_thu();
			chenhlech += arrSB.get(i).getChenh_lech();
		}
		tv_tonghopdoanhthumathang_tongcongchenhlech.setText(Utinity.formatDouble(chenhlech,
				Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthumathang_tongcongdoanhthu.setText(Utinity.formatDouble(doanhthu,
				Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthumathang_tongcongsl.setText(Utinity.formatDouble(soluong, Utinity.So_Thap_Phan_So_Luong));
		tv_tonghopdoanhthumathang_tongcongtienvon.setText(Utinity.formatDouble(tienvon, Utinity.So_Thap_Phan_So_Tien));
	}

	private void initListview() {
		// The intent must carry a Bundle under "package" with Action, FromDate and ToDate; the
		// dates are displayed as given and converted with Utinity.convertStringDDMMYYtoMMDDYY only
		// for the load.
		Bundle b = getIntent().getBundleExtra("package");
		String Action = b.getString("Action");
		String FromDate = b.getString("FromDate");
		String ToDate = b.getString("ToDate");
		tv_tonghopdoanhthumathang_time.setText(Utinity.setMessageText("msgFromDate") + FromDate
				+ Utinity.setMessageText("msgToDate") + ToDate);
		try {
			// execute starts the report task and get waits for its list, so the rest of
			// initListview runs once the load has ended.
			arrSBTemp = new ReportBus.getArrSaleSummaryBook().execute(Action, Utinity.convertStringDDMMYYtoMMDDYY(FromDate), Utinity.convertStringDDMMYYtoMMDDYY(ToDate)).get();
			for (int i = 0; i < arrSBTemp.size(); i++) {
				arrSB.add(arrSBTemp.get(i));
			}
			// Here the adapter is only created when loading succeeds. After a failure adapterbill
			// stays null and the spinner listener skips it.
			adapterbill = new AdapterListviewTongHopDoanhThuMatHang(ActivityTongHopDoanhThuMatHang.this,
					R.layout.item_listview_tonghopdoanhthumathang, arrSB);
			lv_tonghopdoanhthumathang.setAdapter(adapterbill);
		} catch (InterruptedException e1) {
			// Failures are only logged here, with no toast; arrSBTemp stays empty, so the spinner
			// offers just msgAll and the list has no adapter.
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}

		// Spinner choices are msgAll followed by each distinct getGhi_chu in first-seen order;
		// values X, Y, X give msgAll, X, Y.
		ArrayList<String> arrStr = new ArrayList<String>();
		arrStr.add(Utinity.setMessageText("msgAll"));
		for (int i = 0; i < arrSBTemp.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStr.size(); j++) {
				if (arrStr.get(j).equals(arrSBTemp.get(i).getGhi_chu())) {
					flag = false;
				}
			}
			if (flag) {
				arrStr.add(arrSBTemp.get(i).getGhi_chu());
			}
		}

		// Kept final because the listener below reads it to map a selected position back to its
		// getGhi_chu value.
		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityTongHopDoanhThuMatHang.this,
				android.R.layout.simple_spinner_dropdown_item, arr);
		sp_tonghopdoanhthumathang.setAdapter(adapter);
		sp_tonghopdoanhthumathang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				arrSB.clear();
				// Position 0 is msgAll and restores every row; any other position keeps only rows
				// whose getGhi_chu equals arr[position].
				if (position == 0) {
					for (int i = 0; i < arrSBTemp.size(); i++) {
						arrSB.add(arrSBTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrSBTemp.size(); i++) {
						if (arrSBTemp.get(i).getGhi_chu().equals(arr[position])) {
							arrSB.add(arrSBTemp.get(i));
						}
					}
				}
				// Totals are recomputed from the refilled arrSB before the list is refreshed, so
				// footer and rows show the same selection.
				settextTong();
				if (adapterbill != null) {
					adapterbill.notifyDataSetChanged();
				}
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
