/*
 * Shows a searchable list of import records in a dialog and reports which one the user picks. The
 * caller's list stays in arr, while arruse, the list the adapter was built on, holds the records
 * shown now. Choosing a spinner entry installs a text-change filter for that field. Tapping a row
 * sets fag_ok_cancel to true and Number to the record's import number before dismissing, and the
 * exit button dismisses with fag_ok_cancel false, so after dismissal these fields tell a pick from
 * a cancel.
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

import com.belrelor.dmr.adapter.AdapterListViewDialogImport;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.object.Import;

import java.util.ArrayList;

public class DialogSearchImport extends AlertDialog {
	Context context;
	ListView lv_dialog_import;
	AdapterListViewDialogImport adapterlv;
	ArrayList<Import> arr;
	ArrayList<Import> arruse= new ArrayList<Import>();
	Spinner sp_dialog_import_tim;
	EditTextWithDeleteButton edc_dialog_import_tim;
	Button btn_dialog_import_thoat;
	/**
	 * Stays false unless a row is tapped; in that case Number also keeps its empty start value.
	 */
	boolean fag_ok_cancel=false;
	String Number="";
	TextView tv_dialog_import_stt,tv_dialog_import_sophieu,tv_dialog_import_ngay
	,tv_dialog_import_nhanvien,tv_dialog_import_tenkhachhang,tv_dialog_import_thanhtien;
	
	protected DialogSearchImport(Context context,ArrayList<Import> arr) {
		super(context);
		this.arr=arr;
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search_import);
		init();
		
		initListview(); 
		initSpinner();
		event();
	}
	
	private void init(){
		Utinity.changeLanguagedialog(Utinity.language,Utinity.getAllID(DialogSearchImport.class),context,this);
		lv_dialog_import = (ListView) findViewById(R.id.lv_dialog_import);
		sp_dialog_import_tim = (Spinner) findViewById(R.id.sp_dialog_import_tim);
		edc_dialog_import_tim = (EditTextWithDeleteButton) findViewById(R.id.edc_dialog_import_tim);
		btn_dialog_import_thoat = (Button) findViewById(R.id.btn_dialog_import_thoat);
		
		
		Utinity.setFocusableView(edc_dialog_import_tim.editText);
	}
	
	private void initSpinner(){
		String []arrSpinner={Utinity.setMessageText("msgByNumber"),Utinity.setMessageText("msgByCustomerName")
				,Utinity.setMessageText("msgByEmployeeName")};
		AdapterSpinner<String> adap = new AdapterSpinner<String>(context,
				Utinity.arrayToArrayList(arrSpinner));
		sp_dialog_import_tim.setAdapter(adap);
	}
	
	private void initListview(){
		
			// Copies the references into arruse so filtering can clear arruse without touching the
			// caller's arr.
			arruse.addAll(arr);
		
		adapterlv=new AdapterListViewDialogImport(context,arruse);
		lv_dialog_import.setAdapter(adapterlv);
	}
	
	private void event(){
		lv_dialog_import.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				fag_ok_cancel=true;
				// position indexes arruse, the filtered list on screen, not arr.
				Number=arruse.get(position).getImportNumber();
				dismiss();
			}
		});
		btn_dialog_import_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fag_ok_cancel=false;
				dismiss();
			}
		});
		sp_dialog_import_tim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				searchTheo(position);
				String s=edc_dialog_import_tim.editText.getText().toString();
				
				edc_dialog_import_tim.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	
	/**
	 * Installs the filter for spinner entry t: 0 matches the sign and number joined by "-", 1 the
	 * object name, 2 getUserID. A record stays when its field starts with the typed text, ignoring
	 * case, so sign PN with number 0012 gives PN-0012, which matches pn-0.
	 */
	private void searchTheo(final int t){
		edc_dialog_import_tim.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					    ArrayList<Import>arrtemp= new ArrayList<Import>();
					    for(int i=0;i<arr.size();i++){
					    	arrtemp.add(arr.get(i));
					    }
						// arruse is cleared and refilled in place because the adapter holds this
						// same list; notifyDataSetChanged below redraws it.
						arruse.clear();
						for(int i=0;i<arrtemp.size();i++){
							switch(t)
							{
							case 0:
								try{
									// An empty query takes substring(0,0), which equals it, so
									// every record shows; a query longer than the field makes
									// substring throw, and the empty catch drops the record, as it
									// does for a null field.
									if((arrtemp.get(i).getImportSign()+"-"+arrtemp.get(i).getImportNumber()).substring(0,edc_dialog_import_tim.editText.length()).equalsIgnoreCase(edc_dialog_import_tim.editText.getText().toString())==true)
									    	arruse.add(arrtemp.get(i));
								    }catch(Exception e){
									}
								break;
							
							case 1:
								try{
									if(arrtemp.get(i).getObjectName().substring(0,edc_dialog_import_tim.editText.length()).equalsIgnoreCase(edc_dialog_import_tim.editText.getText().toString())==true)
									    	arruse.add(arrtemp.get(i));
								    }catch(Exception e){
									}
								break;
							case 2:
								try{
									if(arrtemp.get(i).getUserID().substring(0,edc_dialog_import_tim.editText.length()).equalsIgnoreCase(edc_dialog_import_tim.editText.getText().toString())==true)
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
