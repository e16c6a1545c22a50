/*
 * Shows a detail book of payables for one object over a date range, with StrObj, FromDate and
 * ToDate read from the intent's "package" bundle. initListView loads every row once into arrRDTemp
 * through a blocking ReportBus task and copies the rows into arrRD, which backs the list adapter.
 * It also fills a spinner with an "All" entry followed by each distinct group. Picking a spinner
 * entry refills arrRD from arrRDTemp, and setTextTong then recomputes the three totals. Back
 * presses are ignored, and the close button finishes the activity.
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

import com.belrelor.dmr.adapter.AdapterListviewChiTietNoPhaiTra;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.PayableDetailBook;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityChiTietNoPhaiTra extends Activity {
	ListView lv_chitietnophaitra;
	Button btn_chitietnophaitra_dong;
	Spinner sp_chitietnophaitra;
	TextView tv_chitietnophaitra_fromtodate,tv_chitietnophaitra_no,tv_chitietnophaitra_so,tv_chitietnophaitra_title,tv_chitietnophaitra_ngay,tv_chitietnophaitra_chungtu,tv_chitietnophaitra_noidung,tv_chitietnophaitra_nhom,tv_chitietnophaitra_dvt,tv_chitietnophaitra_sl, tv_chitietnophaitra_dongia,tv_chitietnophaitra_tra,tv_chitietnophaitra_conlai;
	/**
	 * arrRD is the filtered list the adapter shows, while arrRDTemp keeps the full result so every
	 * filter starts again from all rows.
	 */
	ArrayList<PayableDetailBook> arrRD = new ArrayList<PayableDetailBook>();
	ArrayList<PayableDetailBook> arrRDTemp = new ArrayList<PayableDetailBook>();
	TextView tv_chitietnophaitra_tongcong, tv_chitietnophaitra_tongcongno, tv_chitietnophaitra_tongcongtra, tv_chitietnophaitra_tongcongconlai;
	AdapterListviewChiTietNoPhaiTra adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, because requestWindowFeature must be
		// called before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_chitietnophaitra);
		// init must run first, because initListView and setTextTong write to the views it looks
		// up.
		init();
		initListView();
		event();
	}
	/**
	 * Left empty so the back key does nothing, and the screen closes only through the close
	 * button's finish().
	 */
	@Override
	public void onBackPressed() {
	}
	private void init(){
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(this.getClass()), this, this);
		lv_chitietnophaitra = (ListView)	findViewById(R.id.lv_chitietnophaitra);
		btn_chitietnophaitra_dong = (Button) findViewById(R.id.btn_chitietnophaitra_dong);
		sp_chitietnophaitra = (Spinner) findViewById(R.id.sp_chitietnophaitra);
		tv_chitietnophaitra_fromtodate = (TextView) findViewById(R.id.tv_chitiethoadon_fromtodate);
		tv_chitietnophaitra_tongcongno = (TextView) findViewById(R.id.tv_chitietnophaitra_tongcongno);
		tv_chitietnophaitra_tongcongtra = (TextView) findViewById(R.id.tv_chitietnophaitra_tongcongtra);
		tv_chitietnophaitra_tongcongconlai= (TextView) findViewById(R.id.tv_chitietnophaitra_tongcongconlai);
	}
	private void initListView() {
		// The dates arrive in the form shown to the user and are converted only for the query
		// below.
		Bundle b = getIntent().getBundleExtra("package");
		String StrObj = b.getString("StrObj");
		String fromdate = b.getString("FromDate");
		String todate = b.getString("ToDate");
		// fill arrRDTemp
		try {
			// get() blocks until the ReportBus task finishes, so arrRDTemp is filled before the
			// adapter is built. On InterruptedException or ExecutionException the trace is printed
			// and arrRDTemp stays the empty list from its initializer, which gives an empty list,
			// zero totals and a spinner with only the "All" entry.
			arrRDTemp = new ReportBus.getArrPayableDetailBook().execute(new String[]{Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate),StrObj}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// show all items initially
		for (int i = 0; i < arrRDTemp.size(); i++) {
			arrRD.add(arrRDTemp.get(i));
		}
		// The adapter is given arrRD itself, which is why the spinner listener clears and refills
		// that same list instead of assigning a new one.
		adapter = new AdapterListviewChiTietNoPhaiTra(this, R.layout.item_listview_chitietnophaitra, arrRD);
		lv_chitietnophaitra.setAdapter(adapter);
		setTextTong();
		ArrayList<String> arrStr = new ArrayList<String>();
		// Index 0 is the "All" message, so spinner positions from 1 onward map to groups in
		// first-seen order.
		arrStr.add(Utinity.setMessageText("msgAll"));
		for (int i = 0; i < arrRDTemp.size(); i++) {
			// The linear scan keeps each group once, so groups X, Y, X give a spinner of All, X,
			// Y. The scan also compares against entry 0, so a group whose text equals the "All"
			// message is not added a second time.
			boolean eq = true;
			for (int j = 0; j < arrStr.size(); j++)
				if (arrStr.get(j).equals(arrRDTemp.get(i).getNhom()))
					eq = false;
			if (eq)arrStr.add(arrRDTemp.get(i).getNhom());
		}
		// arr is final so the listener can read it, and it has the same order as the spinner, so
		// arr[position] is the chosen label.
		final String[] arr = arrStr.toArray(new String[arrStr.size()]);
		ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arr);
		sp_chitietnophaitra.setAdapter(adaptersp);
		sp_chitietnophaitra.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arrRD.clear();
				// Position 0 restores every row. Any other position keeps only rows whose getNhom
				// equals arr[position], so position 2 in All, X, Y keeps only the Y rows.
				if (position == 0) {
					for (int i = 0; i < arrRDTemp.size(); i++) {
						arrRD.add(arrRDTemp.get(i));
					}   
					}else{
						for (int i = 0; i < arrRDTemp.size(); i++) {
							if (arrRDTemp.get(i).getNhom().equals(arr[position])) {
							arrRD.add(arrRDTemp.get(i));
							}
						}
					}
				// Totals are recomputed from the filtered arrRD before the adapter is told to
				// redraw.
				setTextTong();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

				});
	}
	/**
	 * Only rows whose isLoc() is true count. Debt, paid and remaining are summed: each row's
	 * Con_lai is what is left of that voucher, as in the receivable book.
	 */
	private void setTextTong() {
		// The debt total adds Co_phat_sinh and the paid total adds No_phat_sinh. For example, two
		// counted rows with 100/40/60 and 50/50/0 give totals of 150, 90 and 60.
		double no = 0, tra = 0, conlai = 0;
		for (int i = 0; i < arrRD.size(); i++) {
			if (arrRD.get(i).isLoc()) {
				no += arrRD.get(i).getCo_phat_sinh();
				tra += arrRD.get(i).getNo_phat_sinh();
				conlai += arrRD.get(i).getCon_lai();
			}
		}
	tv_chitietnophaitra_tongcongno.setText(Utinity.formatDouble(no,Utinity.So_Thap_Phan_So_Tien));
	tv_chitietnophaitra_tongcongtra.setText(Utinity.formatDouble(tra,Utinity.So_Thap_Phan_So_Tien));
	tv_chitietnophaitra_tongcongconlai.setText(Utinity.formatDouble(conlai,Utinity.So_Thap_Phan_So_Tien));
	}

	private void event() {
		btn_chitietnophaitra_dong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
