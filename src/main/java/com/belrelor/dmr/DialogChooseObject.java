/*
 * Lets the user check several objects from one group, filter them by code or name prefix and, on
 * accept, collect the checked ones as an ID string, a name string and a list. Rows come either
 * from a blocking load by group number in the public constructor or from a list passed to the
 * other constructor. initListview wraps each row in an ObjectCheckBox and puts it in two lists:
 * arrobjectcbfull holds every row and arrobjectcb holds the rows the adapter shows. Picking a
 * spinner mode installs the text filter, which rebuilds arrobjectcb from arrobjectcbfull. The
 * results and flag_ok_cancel remain in fields after dismissal.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewDialogChooseObject;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.object.Object;
import com.belrelor.dmr.object.ObjectCheckBox;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogChooseObject extends AlertDialog {
	
	Context context;
	AdapterListviewDialogChooseObject adapter;
	CheckBox cb_chonbochon_dialogchooseobject;
	EditText ed_dialogchooseobject_tim;
	TextView tv_dialogchooseobject_ten,tv_dialogchooseopject_ma;	
	Button btn_dialogchooseobject_chapnhan,btn_dialogchooseobject_thoat;
	Spinner sp_dialogchooseobject_tim;
	ListView lv_dialogchooseobject;
	EditTextWithDeleteButton edc_dialogchooseobject_tim;
	
	ArrayList<Object> arr = new ArrayList<Object>();
	String StrObj ="",StrObjName="";
	/**
	 * True only after accept; cancel leaves it false and the three results empty.
	 */
	boolean flag_ok_cancel = false;
	ArrayList<Object> arrtemp = new ArrayList<Object>();
	/**
	 * Both lists hold the same ObjectCheckBox instances, so a check made through the filtered view
	 * also shows in the full list that accept reads.
	 */
	ArrayList<ObjectCheckBox> arrobjectcb = new ArrayList<ObjectCheckBox>() ;
	ArrayList<ObjectCheckBox> arrobjectcbfull = new ArrayList<ObjectCheckBox>() ;
	int soObject;
	
	public DialogChooseObject(Context context,int soObject) {
		super(context);
		this.context = context;
		this.soObject=soObject;
		try {
			// Blocks until the task returns; on interruption or failure, arrtemp keeps its empty
			// initial list.
			arrtemp = new ObjectBus.getListByObjectGroupIDTask().execute(soObject).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}
	protected DialogChooseObject(Context context,int soObject, ArrayList<Object> arr) {
		super(context);
		this.context = context;
		this.soObject=soObject;
		this.arrtemp = arr;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_object);
		init();
	}	
	private void init(){
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseObject.class), context, this);
		cb_chonbochon_dialogchooseobject = (CheckBox)findViewById(R.id.cb_dialogchooseobject_chonbochon);
		tv_dialogchooseobject_ten = (TextView)findViewById(R.id.tv_dialogchooseobject_ten);
		tv_dialogchooseopject_ma = (TextView)findViewById(R.id.tv_dialogchooseopject_ma);
		btn_dialogchooseobject_chapnhan = (Button)findViewById(R.id.btn_dialogchooseobject_chapnhan);
		btn_dialogchooseobject_thoat = (Button)findViewById(R.id.btn_dialogchooseobject_thoat);
		ed_dialogchooseobject_tim = (EditText)findViewById(R.id.ed_dialogchooseobject_tim);
		sp_dialogchooseobject_tim = (Spinner)findViewById(R.id.sp_dialogchooseobject_tim);
		lv_dialogchooseobject = (ListView)findViewById(R.id.lv_dialogchooseobject);
		edc_dialogchooseobject_tim = (EditTextWithDeleteButton)findViewById(R.id.edc_dialogchooseobject_tim);
		Utinity.setFocusableView(edc_dialogchooseobject_tim.editText);
		
		cb_chonbochon_dialogchooseobject.setText(Utinity.setMessageText("msgSelectAllOrUnselectAll"));
		// These calls run after every findViewById above, because initListview, event and
		// initSpinner all use the bound views.
		initListview();
		event();
		initSpinner();
	}
	
	private void initListview() {
		try {				
			for(int i=0;i<arrtemp.size();i++){
				ObjectCheckBox o = new ObjectCheckBox();
				o.setObject(arrtemp.get(i));
				o.setCheckCB(false);
				arrobjectcb.add(o);
				arrobjectcbfull.add(o);
			}
			adapter = new AdapterListviewDialogChooseObject(context,R.layout.dialog_choose_object,arrobjectcb);
			lv_dialogchooseobject.setAdapter(adapter);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initSpinner(){
		String[] arrSpinner =new String[2];
		arrSpinner[0]=Utinity.setMessageText("msgByCode");
		arrSpinner[1]=Utinity.setMessageText("msgByName");
		  AdapterSpinner<String> adap=(new AdapterSpinner<String>(context, Utinity.arrayToArrayList(arrSpinner)));			 
		   sp_dialogchooseobject_tim.setAdapter(adap);
	}
	// filters by code prefix when t is 0, otherwise by name prefix
	private void searchTheo(final int t){
		edc_dialogchooseobject_tim.addTextChangedListener( new EditTextWithDeleteButton.TextChangedListener() {
			     @Override
			     public void afterTextChanged(Editable s) {			    	        	 			    	 
			     }
			     @Override
			     public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			     }
			     @Override
			     public void onTextChanged(CharSequence s, int start, int before,int count) {	
			    	 
			    	 // The full list is copied first. arrobjectcb is the list the adapter holds,
			    	 // so it is cleared and refilled in place rather than replaced.
			    	 ArrayList<ObjectCheckBox> arrtemp = new ArrayList<ObjectCheckBox>();	
			    	 for(int i=0;i<arrobjectcbfull.size();i++){
			    		 arrtemp.add(arrobjectcbfull.get(i));
			    	 }
			    	 arrobjectcb.clear(); 
			    	 for(int i=0;i<arrtemp.size();i++){
			    		 if(t==0){
			    			 try {
			    				// Case-insensitive prefix test: typing "ab" keeps code "ABC12"
			    				// because its first two characters are "AB", and an empty query
			    				// keeps every row. A code shorter than the query makes substring
			    				// throw, and the empty catch simply leaves that row out.
			    				if( arrtemp.get(i).getObject().getObjectID().substring(0,edc_dialogchooseobject_tim.editText.length()).equalsIgnoreCase(edc_dialogchooseobject_tim.editText.getText().toString())){
			    					 arrobjectcb.add(arrtemp.get(i));
			    				 }	
							} catch (Exception e) {
							}
						
	
			    		 }else{
			    			 try {
								// Applies the same prefix test to the name; a row whose name is
								// shorter than the query is dropped through the same empty catch.
								if( arrtemp.get(i).getObject().getObjectName().substring(0,edc_dialogchooseobject_tim.editText.length()).equalsIgnoreCase(edc_dialogchooseobject_tim.editText.getText().toString())){
			    					 arrobjectcb.add(arrtemp.get(i));
			    				 }
							} catch (Exception e) {
							}
			    		 }		    		
			    	 }
			    	 adapter.notifyDataSetChanged();
			     }
			   });	
	}
	private void event(){
		btn_dialogchooseobject_chapnhan.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// All rows are collected, including checked rows hidden by the current filter.
				for (int i = 0; i < arrobjectcbfull.size(); i++) {
					if(arrobjectcbfull.get(i).isCheckCB()){
						// For example, checked codes X1 and X2 named Alpha and Beta give "X1,X2,"
						// and "Alpha, Beta, ". The trims below cut one and two characters,
						// matching the two separator lengths, to leave "X1,X2" and "Alpha, Beta".
						StrObj += arrobjectcbfull.get(i).getObject().getObjectID()+",";
						StrObjName += arrobjectcbfull.get(i).getObject().getObjectName()+", ";
						arr.add(arrobjectcbfull.get(i).getObject());
					}
				}
				if(!StrObj.equals(""))
					StrObj = StrObj.substring(0, StrObj.length()-1);
				if(!StrObjName.equals(""))
					StrObjName = StrObjName.substring(0, StrObjName.length()-2);
				flag_ok_cancel = true;
				dismiss();
			}
		});
		btn_dialogchooseobject_thoat.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		cb_chonbochon_dialogchooseobject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the rows currently shown are changed; rows hidden by the filter keep their
				// check state in the shared instances.
				if(isChecked==true){
					for(int i=0;i<arrobjectcb.size();i++){
						arrobjectcb.get(i).setCheckCB(true);
					}
					adapter.notifyDataSetChanged();
				}else{
					for(int i=0;i<arrobjectcb.size();i++){
						arrobjectcb.get(i).setCheckCB(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		sp_dialogchooseobject_tim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {	
				// Installs the filter for the chosen mode, then writes the current text back so
				// that onTextChanged fires and the list is refiltered at once under that mode.
				searchTheo(position);
				String s = edc_dialogchooseobject_tim.editText.getText().toString();
				edc_dialogchooseobject_tim.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
}
