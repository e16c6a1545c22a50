/*
 * Shows per-product sales for one shift and date range, with a spinner that filters the list by
 * each row's group note and a total that follows the filter. arrSSPtemp keeps the full fetched
 * result, while arrSSP is the list the adapter displays. Filtering rewrites arrSSP in place and
 * notifies the adapter, so the adapter must keep holding that same list object. onCreate runs
 * initView to find the views before init fills them.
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

import com.belrelor.dmr.adapter.AdapterListViewSaleShiftProduct;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleShiftProduct;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class Activity_SaleShiftProduct extends Activity {
	Button btn_saleshiftproduct_dong;
	ListView lv_saleshiftproduct;
	AdapterListViewSaleShiftProduct adapter;
	ArrayList<SaleShiftProduct> arrSSP = new ArrayList<SaleShiftProduct>();
	ArrayList<SaleShiftProduct> arrSSPtemp = new ArrayList<SaleShiftProduct>();
	ArrayList<String> arrSP=new ArrayList<String>();
	TextView tv_saleshiftproduct_ten, tv_saleshiftproduct_ca,
			tv_saleshiftproduct_thoigian, tv_saleshiftproduct_nhom,
			tv_saleshiftproduct_title, tv_saleshiftproduct_sl,
			tv_saleshiftproduct_st, tv_saleshiftproduct_tongcongvalue,
			tv_saleshiftproduct_tongcong;
	Spinner sp_saleshiftproduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saleshiftproduct);
		initView();
		init();
		

	}

	private void initView() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(), this, this);

		sp_saleshiftproduct = (Spinner) findViewById(R.id.sp_saleshiftproduct);
		lv_saleshiftproduct = (ListView) findViewById(R.id.lv_saleshiftproduct);
		tv_saleshiftproduct_ca = (TextView) findViewById(R.id.tv_saleshiftproduct_ca);
		tv_saleshiftproduct_thoigian = (TextView) findViewById(R.id.tv_saleshiftproduct_thoigian);
		tv_saleshiftproduct_tongcongvalue = (TextView) findViewById(R.id.tv_saleshiftproduct_tongcongvalue);
		btn_saleshiftproduct_dong = (Button) findViewById(R.id.btn_saleshiftproduct_dong);
		btn_saleshiftproduct_dong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	public void  init() {
		// Requires a "package" bundle with fromdate, todate and shift strings; without it bSSP is
		// null and the next line throws.
		Bundle bSSP = getIntent().getBundleExtra("package");
		String fromdate = bSSP.getString("fromdate");
		String todate = bSSP.getString("todate");
		String shift = bSSP.getString("shift");

		// Appended with no separator, so the shift follows directly after whatever text the view
		// already holds.
		tv_saleshiftproduct_ca.append(shift);

		tv_saleshiftproduct_thoigian.setText(Utinity
				.setMessageText("msgFromDate")
				+ ": "
				+ fromdate
				+ " "
				+ Utinity.setMessageText("msgToDate") + " : " + todate);

		try {
			// get() blocks the UI thread. On failure an error is shown, arrSSPtemp stays empty and
			// the total shows zero.
			arrSSPtemp.addAll(new ReportBus.getArrSaleShiftProduct().execute(shift,
					Utinity.convertStringDDMMYYtoMMDDYY(fromdate),
					Utinity.convertStringDDMMYYtoMMDDYY(todate),
					"").get());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		} catch (ExecutionException e) {
			e.printStackTrace();
			// Unlike the interrupt case, this shows the underlying cause of the task failure
			// rather than the wrapping exception.
			Toast.makeText(this, String.valueOf(e.getCause()), Toast.LENGTH_LONG).show();
		}
		
		// arrSSP starts with every fetched row, while arrSSPtemp stays untouched as the unfiltered
		// source for later filtering.
		arrSSP.addAll(arrSSPtemp);
		adapter = new AdapterListViewSaleShiftProduct(
				Activity_SaleShiftProduct.this, arrSSP);
		lv_saleshiftproduct.setAdapter(adapter);
		TongCong();
		
		// Built while arrSSP still holds every row, so each distinct note gets a spinner entry.
		setArrSP();
		 ArrayAdapter<String> adapterSP = new ArrayAdapter<String>(this,
				 android.R.layout.simple_spinner_dropdown_item, arrSP);
		 sp_saleshiftproduct.setAdapter(adapterSP);
		
		// position 0 shows every product, other positions filter by group note
		sp_saleshiftproduct.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "all" entry that setArrSP adds first. Other positions index
				// arrSP directly, so spinner items and arrSP must stay in the same order. Each
				// row's note must be non-null, or equals throws.
				if(position == 0){
					arrSSP.clear();
					arrSSP.addAll(arrSSPtemp);
				}
				else{
				arrSSP.clear();
					for(int i=0; i<arrSSPtemp.size(); i++){
						if(arrSSPtemp.get(i).getGhi_chu().equals(arrSP.get(position)))
							{
								arrSSP.add(arrSSPtemp.get(i));
							
							}
						
						
						}
					}
				// The adapter already holds arrSSP, so notifying it redraws the filtered rows;
				// TongCong then recomputes the total from the same list.
				adapter.notifyDataSetChanged();
				TongCong();
				}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
				}
			
		});
				
		
	}
	
	/**
	 * Builds the spinner entries: the translated "all" label first, then each distinct group note
	 * in first-seen order. The inner loop starts at 1, so the label is never compared. For
	 * example, notes A, B, A give [all, A, B].
	 */
	private void setArrSP() {
		arrSP.add(Utinity.setMessageText("msgAll"));
		for(int i=0; i<arrSSP.size(); i++){
			boolean flag=true;
			for(int j=1; j<arrSP.size(); j++)
				if(arrSSP.get(i).getGhi_chu().equals(arrSP.get(j))){
					flag=false;
					
				}
			if(flag)
				arrSP.add(arrSSP.get(i).getGhi_chu());
			
			
		}
		
	}

	/**
	 * Sums getDoanh_thu over arrSSP, the rows currently shown. Filtering to a group with revenues
	 * 10 and 5 shows 15, formatted to So_Thap_Phan_So_Tien decimals; an empty list shows zero.
	 */
	private void TongCong(){
		double tong=0;
		for(int i=0; i<arrSSP.size(); i++){
			tong+=arrSSP.get(i).getDoanh_thu();
		}
		tv_saleshiftproduct_tongcongvalue.setText(Utinity.formatDouble(tong, Utinity.So_Thap_Phan_So_Tien));
	}

}
