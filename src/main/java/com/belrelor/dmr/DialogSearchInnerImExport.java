/*
 * Shows a searchable list of internal import/export records in a dialog and reports which one the
 * user picks. arr keeps the caller's list, and arruse, the list the adapter was built on, holds
 * what is shown. A spinner choice installs a text-change filter for that field. Tapping a row sets
 * fag_ok_cancel true and Number to the record's number and then dismisses, while the exit button
 * dismisses with fag_ok_cancel false.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDialogInnerImExport;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.InnerImExportTypeBus;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.InnerImExportType;

import java.util.ArrayList;

public class DialogSearchInnerImExport extends AlertDialog {
	Context context;
	TextView tv_dialog_innerimexport_stt,tv_dialog_innerimexport_thanhtien,tv_dialog_innerimexport_sophieu
			,tv_dialog_innerimexport_ngay,tv_dialog_innerimexport_tenkhachhang
			,tv_dialog_innerimexport_diengiai,tv_dialog_innerimexport_nguoinhap,tv_dialog_innerimexport_ngaynhap
			,tv_dialog_innerimexport_diachi;
	ListView lv_dialog_innerimexport;
	Spinner sp_dialog_innerimexport_tim;
	Button btn_dialog_innerimexport_thoat;
	EditTextWithDeleteButton edc_dialog_innerimexport_tim;
	ArrayList<InnerImExport> arr;
	ArrayList<InnerImExport> arruse= new ArrayList<InnerImExport>();
	AdapterListViewDialogInnerImExport adapterlv;
	/**
	 * Set true only by a row tap; on cancel, Number stays empty.
	 */
	boolean fag_ok_cancel=false;
	String Number="";
	
	protected DialogSearchInnerImExport(Context context,ArrayList<InnerImExport> arr) {
		super(context);
		this.arr=arr;
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search_innerimexport);
		init();
		initListView();
		initSpinner();
		event();
	}
	
	private void init(){
		Utinity.changeLanguagedialog(Utinity.language,Utinity.getAllID(DialogSearchInnerImExport.class),context,this);
		lv_dialog_innerimexport= (ListView) findViewById(R.id.lv_dialog_innerimexport);
		sp_dialog_innerimexport_tim = (Spinner) findViewById(R.id.sp_dialog_innerimexport_tim);
		btn_dialog_innerimexport_thoat = (Button) findViewById(R.id.btn_dialog_innerimexport_thoat);
		edc_dialog_innerimexport_tim= (EditTextWithDeleteButton) findViewById(R.id.edc_dialog_innerimexport_tim);
		Utinity.setFocusableView(edc_dialog_innerimexport_tim.editText);
	}
	private void initSpinner(){
		String []arrSpinner={Utinity.setMessageText("msgByNumber"),Utinity.setMessageText("msgByCustomerName")
				,Utinity.setMessageText("msgByEmployeeName")};
		AdapterSpinner<String> adap = new AdapterSpinner<String>(context,
				Utinity.arrayToArrayList(arrSpinner));
		sp_dialog_innerimexport_tim.setAdapter(adap);
	}
	
	private void initListView(){
		// The shown list starts with every record passed in, in the caller's order.
		arruse.addAll(arr);
		adapterlv= new AdapterListViewDialogInnerImExport(context,arruse);
		lv_dialog_innerimexport.setAdapter(adapterlv);
	}
	
	private void event(){
		lv_dialog_innerimexport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				fag_ok_cancel=true;
				// position indexes arruse, the filtered list on screen, not arr.
				Number=arruse.get(position).getNumber();
				dismiss();
			}
		});
		
		sp_dialog_innerimexport_tim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				searchTheo(position);
				String s=edc_dialog_innerimexport_tim.editText.getText().toString();
				
				edc_dialog_innerimexport_tim.editText.setText(s);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		btn_dialog_innerimexport_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fag_ok_cancel=false;
				dismiss();
			}
		});
		
	}
	
	/**
	 * Installs the filter for spinner entry t: 0 matches a type name and the record number joined
	 * by "-", 1 the object name, 2 getUserID. A record is kept when that field starts with the
	 * typed text, ignoring case.
	 */
	private void searchTheo(final int t){
		edc_dialog_innerimexport_tim.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					    ArrayList<InnerImExport>arrtemp= new ArrayList<InnerImExport>();
					    for(int i=0;i<arr.size();i++){
					    	arrtemp.add(arr.get(i));
					    }
						// Cleared and refilled in place because the adapter holds this same list;
						// notifyDataSetChanged at the end redraws it.
						arruse.clear();
						for(int i=0;i<arrtemp.size();i++){
							switch(t)
							{
							case 0:
								try{
									// The type with key "1" is fetched again, blocking, for each
									// record on each text change, so 50 records mean 50 lookups
									// per keystroke, and every record is matched using that one
									// type's name.
									InnerImExportType in = new InnerImExportTypeBus.getItemByKey().execute("1").get();	
									// With type name IN and number 7 the key is IN-7, which
									// matches in or in-7; a query longer than the key makes
									// substring throw, and the empty catch drops the record.
									if((in.getName()+"-"+arrtemp.get(i).getNumber()).substring(0,edc_dialog_innerimexport_tim.editText.length()).equalsIgnoreCase(edc_dialog_innerimexport_tim.editText.getText().toString())==true)
										    arruse.add(arrtemp.get(i));
								}catch(Exception e){
								}
								break;
							case 1:
								try{
									// An empty query matches every record, since substring(0,0) is
									// empty; a null name throws inside the try, and the record is
									// dropped.
									if(arrtemp.get(i).getObjectName().substring(0,edc_dialog_innerimexport_tim.editText.length()).equalsIgnoreCase(edc_dialog_innerimexport_tim.editText.getText().toString())==true)
									    	arruse.add(arrtemp.get(i));
								}catch(Exception e){
								}
								break;
							case 2:
								try{
									if(arrtemp.get(i).getUserID().substring(0,edc_dialog_innerimexport_tim.editText.length()).equalsIgnoreCase(edc_dialog_innerimexport_tim.editText.getText().toString())==true)
									    	arruse.add(arrtemp.get(i));
								    }catch(Exception e){
									}
								break;
							}				
						}						
						adapterlv.notifyDataSetChanged();		
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}

			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
	}
}
