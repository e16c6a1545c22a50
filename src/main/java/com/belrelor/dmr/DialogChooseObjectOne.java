/*
 * Lists objects from the groups enabled by four constructor flags, filters them by code or name
 * prefix, and returns a single pick through the object field plus flag_ok_cancel. onCreate binds
 * the views, loads the list, fills the search-mode spinner and only then wires events, so the
 * adapter and views exist before any listener runs. arrlvfull keeps all loaded objects, while
 * arrlv, the list the adapter shows, is cleared and refilled by the text filter that a spinner
 * selection installs. Tapping a row stores that object and dismisses the dialog at once.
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

import com.belrelor.dmr.adapter.AdapterListviewChooseOneObject;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.object.Object;

import java.util.ArrayList;

public class DialogChooseObjectOne extends AlertDialog {
	Context context;
	TextView tv_dialogchooseobjectone_ten,tv_dialogchooseopjectone_ma;	
	Button btn_dialogchooseobjectone_chapnhan,btn_dialogchooseobjectone_thoat;
	Spinner sp_dialogchooseobjectone_tim;
	ListView lv_dialogchooseobjectone;
	EditTextWithDeleteButton edc_dialogchooseobjectone_tim;
	
	AdapterListviewChooseOneObject adapterlv;
	ArrayList<Object> arrlv = new ArrayList<Object>();
	/**
	 * Starts as a fresh Object, which is what the caller gets unless a row is tapped.
	 */
	Object object = new Object();
	boolean KH = false;
	boolean NCC = false;
	boolean KHvsNCC = false;
	boolean NV = false;
	boolean flag_ok_cancel = false;	
	ArrayList<Object> arrlvfull;
	
	protected DialogChooseObjectOne(Context context,boolean KH,boolean NCC,boolean KHvsNCC,boolean NV) {
		super(context);
		this.context = context;
		this.arrlvfull = new ArrayList<Object>();
		this.KH = KH;
		this.NCC = NCC;
		this.KHvsNCC = KHvsNCC;
		this.NV = NV;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_objectone);	
		init();
		intiListvew();
		initSpinner();
		event();
	}	
	private void init(){
		 Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseObjectOne.class), context,this);
		 tv_dialogchooseobjectone_ten = (TextView)findViewById(R.id.tv_dialogchooseobjectone_ten);
		tv_dialogchooseopjectone_ma = (TextView)findViewById(R.id.tv_dialogchooseopjectone_ma);
		sp_dialogchooseobjectone_tim = (Spinner)findViewById(R.id.sp_dialogchooseobjectone_tim);
		lv_dialogchooseobjectone = (ListView)findViewById(R.id.lv_dialogchooseobjectone);
		edc_dialogchooseobjectone_tim = (EditTextWithDeleteButton)findViewById(R.id.edc_dialogchooseobjectone_tim);
		btn_dialogchooseobjectone_chapnhan = (Button)findViewById(R.id.btn_dialogchooseobjectone_chapnhan);
		btn_dialogchooseobjectone_thoat = (Button)findViewById(R.id.btn_dialogchooseobjectone_thoat);
		Utinity.setFocusableView(edc_dialogchooseobjectone_tim.editText);
		tv_dialogchooseopjectone_ma.setText(Utinity.setMessageText("msgCode"));
		tv_dialogchooseobjectone_ten.setText(Utinity.setMessageText("msgName"));
	}
	// loads the object groups selected by the constructor flags
	private void intiListvew(){
		try {	
			arrlv.clear();
			// Each enabled flag appends one blocking load, in the order of groups 1, 2, 3 and 4.
			// With KH and NV set, the list holds the group 1 rows followed by the group 4 rows.
			if(KH==true){
				arrlv.addAll(new ObjectBus.getListByObjectGroupIDTask().execute(1).get());
			}
			if(NCC==true){
				arrlv.addAll(new ObjectBus.getListByObjectGroupIDTask().execute(2).get());
			}
			if(KHvsNCC==true){
				arrlv.addAll(new ObjectBus.getListByObjectGroupIDTask().execute(3).get());
			}
			if(NV==true){
				arrlv.addAll(new ObjectBus.getListByObjectGroupIDTask().execute(4).get());
			}
			// This copy runs only if every load above succeeds; the adapter below is attached even
			// when a load throws.
			arrlvfull.addAll(arrlv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv = new AdapterListviewChooseOneObject(context,arrlv);
		lv_dialogchooseobjectone.setAdapter(adapterlv);
	}
	private void initSpinner(){
		String[] arrSpinner =new String[2];
		arrSpinner[0]=Utinity.setMessageText("msgByCode");
		arrSpinner[1]=Utinity.setMessageText("msgByName");
		  AdapterSpinner<String> adap=(new AdapterSpinner<String>(context, Utinity.arrayToArrayList(arrSpinner)));			 
		   sp_dialogchooseobjectone_tim.setAdapter(adap);
	}
	private void event(){
		lv_dialogchooseobjectone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes arrlv, the filtered list the adapter shows, so the stored
				// object matches the row tapped under the current filter.
				object = arrlv.get(position);
				flag_ok_cancel = true;
				dismiss();
			}
		});
		
		btn_dialogchooseobjectone_chapnhan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
							
				// Accept only marks success; object keeps whatever it already holds, since only
				// the row click handler assigns it.
				flag_ok_cancel = true;
				dismiss();
			}
		});
		btn_dialogchooseobjectone_thoat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel clears the flag explicitly so the caller sees no pick.
				flag_ok_cancel=false;
				dismiss();
			}
		});
		
		sp_dialogchooseobjectone_tim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Installs the listener for the chosen mode, then sets the same text again so that
				// onTextChanged runs and refilters under that mode straight away.
				searchTheo(position);
				String s = edc_dialogchooseobjectone_tim.editText.getText().toString();
				edc_dialogchooseobjectone_tim.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	// filters by code prefix when t is 0, otherwise by name prefix
	private void searchTheo(final int t){
		edc_dialogchooseobjectone_tim.addTextChangedListener( new EditTextWithDeleteButton.TextChangedListener() {
			     @Override
			     public void afterTextChanged(Editable s) {			    	        	 			    	 
			     }
			     @Override
			     public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			     }
			     @Override
			     public void onTextChanged(CharSequence s, int start, int before,int count) {	
			    	 
			    	 // Takes a snapshot of arrlvfull, then empties arrlv in place, because the
			    	 // adapter keeps its reference to that list.
			    	 ArrayList<Object> arrtemp = new ArrayList<Object>();	
			    	 for(int i=0;i<arrlvfull.size();i++){
			    		 arrtemp.add(arrlvfull.get(i));
			    	 }
			    	 arrlv.clear(); 
			    	 for(int i=0;i<arrtemp.size();i++){
			    		 if(t==0){
			    			 try {
			    				// Case-insensitive prefix match on the code: query "k0" keeps
			    				// "K01" and drops "J01", and an empty query keeps every row. A
			    				// code shorter than the query makes substring throw, and the empty
			    				// catch drops that row.
			    				if( arrtemp.get(i).getObjectID().substring(0,edc_dialogchooseobjectone_tim.editText.length()).equalsIgnoreCase(edc_dialogchooseobjectone_tim.editText.getText().toString())){
			    					 arrlv.add(arrtemp.get(i));
			    				 }	
							} catch (Exception e) {
							}
						
	
			    		 }else{
			    			 try {
								// Applies the same prefix test to the name, with the same
								// drop-on-exception behaviour for short names.
								if( arrtemp.get(i).getObjectName().substring(0,edc_dialogchooseobjectone_tim.editText.length()).equalsIgnoreCase(edc_dialogchooseobjectone_tim.editText.getText().toString())){
									 arrlv.add(arrtemp.get(i));
			    				 }
							} catch (Exception e) {
							}
			    		 }		    		
			    	 }
			    	 // Redraws from the refilled arrlv, so positions used by the row click now
			    	 // refer to this filtered order.
			    	 adapterlv.notifyDataSetChanged();
			     }
			   });	
	}
}
