/*
 * Shows a per-employee sales summary for a date range passed in the launching intent, with a
 * spinner that narrows the rows to one employee. onCreate sets a full-screen layout and calls
 * init, which binds the views, loads the report, fills the footer totals and wires the close
 * button, in that order. The loaded rows stay in arrSBTemp unchanged. arrSB is the subset the list
 * adapter shows, and each spinner choice rebuilds it from arrSBTemp and recomputes the totals. The
 * back key is overridden with an empty body, so only the close button leaves.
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

import com.belrelor.dmr.adapter.AdapterListivewTongHopDoanhThuNhanVien;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTongHopDoanhThuNhanVien extends Activity {

	ListView lv_tonghopdoanhthunhanvien;
	Button btn_tonghopdoanhthunhanvien_dong;
	Spinner sp_tonghopdoanhthunhanvien;
	TextView tv_tonghopdoanhthunhanvien_title,
			tv_tonghopdoanhthunhanvien_tennhanvien,
			tv_tonghopdoanhthunhanvien_nhom,
			tv_tonghopdoanhthunhanvien_doanhthu;
	TextView tv_tonghopdoanhthunhanvien_tienvon,
			tv_tonghopdoanhthunhanvien_chenhlech,
			tv_tonghopdoanhthunhanvien_time, tv_tonghopdoanhthunhanvien_ghichu,
			tv_tonghopdoanhthunhanvien_tongcong,
			tv_tonghopdoanhthunhanvien_tongcongdoanhthu,
			tv_tonghopdoanhthunhanvien_tongcongtienvon,
			tv_tonghopdoanhthunhanvien_tongcongchenhlech;
	AdapterListivewTongHopDoanhThuNhanVien adapterbill;

	/**
	 * Rows currently displayed; it is the list given to the adapter, so filtering clears and
	 * refills this same object rather than replacing it.
	 */
	ArrayList<SaleSummaryBook> arrSB = new ArrayList<SaleSummaryBook>();
	/**
	 * Every row returned by the query, kept whole so any spinner choice can rebuild arrSB from it.
	 */
	ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tonghopdoanhthu_nhanvien);
		init();
	}

	private void init() {
		Utinity.changeLanguage(
				Utinity.language,
				Utinity.getAllID(ActivityTongHopDoanhThuNhanVien.class), this,
				this);

		tv_tonghopdoanhthunhanvien_tongcongchenhlech = (TextView) findViewById(R.id.tv_tonghopdoanhthunhanvien_tongcongchenhlech);
		tv_tonghopdoanhthunhanvien_tongcongdoanhthu = (TextView) findViewById(R.id.tv_tonghopdoanhthunhanvien_tongcongdoanhthu);
		tv_tonghopdoanhthunhanvien_tongcongtienvon = (TextView) findViewById(R.id.tv_tonghopdoanhthunhanvien_tongcongtienvon);
		btn_tonghopdoanhthunhanvien_dong = (Button) findViewById(R.id.btn_tonghopdoanhthunhanvien_dong);
		sp_tonghopdoanhthunhanvien = (Spinner) findViewById(R.id.sp_tonghopdoanhthunhanvien);
		lv_tonghopdoanhthunhanvien = (ListView) findViewById(R.id.lv_tonghopdoanhthunhanvien);
		tv_tonghopdoanhthunhanvien_time = (TextView) findViewById(R.id.tv_tonghopdoanhthunhanvien_time);
		// initListview must run before setTextTong so the totals are computed from loaded rows,
		// and both rely on the views bound just above.
		initListview();
		setTextTong();
		event();
	}

	private void event() {
		btn_tonghopdoanhthunhanvien_dong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setTextTong() {
		// Sums only the rows in arrSB, so after filtering the footer shows the chosen employee's
		// figures; rows with revenue 100 and 250 give 350, and no rows give 0.
		double doanhthu = 0, tienvon = 0, chenhlech = 0;
		for (int i = 0; i < arrSB.size(); i++) {
			doanhthu += arrSB.get(i).getDoanh_thu();
			tienvon += arrSB.get(i).getTien_von();
			chenhlech += arrSB.get(i).getChenh_lech();

		}
		tv_tonghopdoanhthunhanvien_tongcongchenhlech.setText(Utinity
				.formatDouble(chenhlech, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthunhanvien_tongcongdoanhthu.setText(Utinity
				.formatDouble(doanhthu, Utinity.So_Thap_Phan_So_Tien));
		tv_tonghopdoanhthunhanvien_tongcongtienvon.setText(Utinity
				.formatDouble(tienvon, Utinity.So_Thap_Phan_So_Tien));
	}

	private void initListview() {
		// Requires a bundle under "package" holding Action, FromDate and ToDate; the dates are
		// shown as given and passed to the query through convertStringDDMMYYtoMMDDYY.
		Bundle b = getIntent().getBundleExtra("package");
		final String Action = b.getString("Action");
		String FromDate = b.getString("FromDate");
		String ToDate = b.getString("ToDate");
		tv_tonghopdoanhthunhanvien_time.setText(Utinity
				.setMessageText("msgFromDate") + FromDate
				+ Utinity.setMessageText("msgToDate") + ToDate);
		try {
			// get() waits for the result before init continues; if it is interrupted or fails,
			// arrSBTemp keeps its empty initial list, so the screen opens with no rows, zero
			// totals and only the "all" spinner entry.
			arrSBTemp = new ReportBus.getArrSaleSummaryBook().execute(Action,
					Utinity.convertStringDDMMYYtoMMDDYY(FromDate),
					Utinity.convertStringDDMMYYtoMMDDYY(ToDate)).get();
			// Copies rows instead of sharing arrSBTemp, so clearing the displayed list later
			// leaves the full result intact.
			for (int i = 0; i < arrSBTemp.size(); i++) {
				arrSB.add(arrSBTemp.get(i));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to load the report.",
					Toast.LENGTH_LONG).show();
		} catch (ExecutionException e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to load the report.",
					Toast.LENGTH_LONG).show();
		}

		adapterbill = new AdapterListivewTongHopDoanhThuNhanVien(this,
				R.layout.item_listview_tonghopdoanhthunvkh, arrSB);
		lv_tonghopdoanhthunhanvien.setAdapter(adapterbill);

		// Spinner entries: "all" first, then each employee name once
		ArrayList<String> arrStr = new ArrayList<String>();
		arrStr.add(Utinity.setMessageText("msgAll"));
		for (int i = 0; i < arrSBTemp.size(); i++) {

			// Linear scan of names already added; rows named An, Binh, An give the entries "all",
			// An, Binh in first-seen order.
			boolean flag = true;
			for (int j = 0; j < arrStr.size(); j++) {
				if (arrStr.get(j).equals(arrSBTemp.get(i).getTen_nhan_vien())) {
					flag = false;
				}
			}
			if (flag == true) {
				arrStr.add(arrSBTemp.get(i).getTen_nhan_vien());
			}

		}
		// Indexed by spinner position, so any position k above 0 maps to the name arr[k] matched
		// below.
		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				ActivityTongHopDoanhThuNhanVien.this,
				android.R.layout.simple_spinner_dropdown_item, arr);
		sp_tonghopdoanhthunhanvien.setAdapter(adapter);
		sp_tonghopdoanhthunhanvien
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 restores every row; any other position keeps only rows whose
						// employee name equals arr[position] exactly.
						arrSB.clear();
						if (position == 0) {
							for (int i = 0; i < arrSBTemp.size(); i++) {
								arrSB.add(arrSBTemp.get(i));
							}
						} else {
							for (int i = 0; i < arrSBTemp.size(); i++) {
								if (arrSBTemp.get(i).getTen_nhan_vien()
										.equals(arr[position])) {
									arrSB.add(arrSBTemp.get(i));
								}
							}
						}
						// Totals are recomputed before the adapter is notified, so the footer and
						// the list reflect the same subset.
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

	}
}
