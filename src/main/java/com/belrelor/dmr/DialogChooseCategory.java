/*
 * Shows every category as a checkable row and, on accept, turns the checked ones into a
 * comma-separated ID string. onCreate inflates the layout, then init binds the views, then
 * initListview loads the categories, wraps each in an unchecked CategoriesCheckBox kept in arrcb
 * and attaches the adapter, and then event wires the controls. That order matters because the
 * listeners use the views and the adapter built before them. The select-all box and the row
 * adapter share arrcb, so changing one flag per row and notifying the adapter redraws the list.
 * The results stay in fields (the ok flag and StrCat) after the dialog is dismissed.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewDialogChooseCategory;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.CategoriesCheckBox;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogChooseCategory extends AlertDialog {

	Context	context; 
	CheckBox cb_dialogchoosecategory_chonbochon;
	ListView lv_dialogchoosecategory;
	Button btn_dialogchoosecategory_chapnhan,btn_dialogchoosecategory_thoat;
	
	TextView tv_dialogchoosecategory_ten,tv_dialogchoosecategory_ma;	
	ArrayList<CategoriesCheckBox> arrcb;
	AdapterListviewDialogChooseCategory adapter;
	
	/**
	 * Set to true only by accept; cancel and any other dismissal leave it false.
	 */
	boolean fag_ok_cancel=false;
	String StrCat ="";
	
	protected DialogChooseCategory(Context context) {
		super(context);	
		this.context = context;	
		this.arrcb = new ArrayList<CategoriesCheckBox>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.dialog_choose_category);		
		init();		
		initListview();
		event();	
	}

	private void init() {	
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseCategory.class), context, this);
		cb_dialogchoosecategory_chonbochon = (CheckBox)findViewById(R.id.cb_dialogchoosecategory_chonbochon);
		lv_dialogchoosecategory = (ListView)findViewById(R.id.lv_dialogchoosecategory);
		btn_dialogchoosecategory_chapnhan =(Button)findViewById(R.id.btn_dialogchoosecategory_chapnhan);
		btn_dialogchoosecategory_thoat = (Button)findViewById(R.id.btn_dialogchoosecategory_thoat);
		
		cb_dialogchoosecategory_chonbochon.setText(Utinity.setMessageText("msgSelectAllOrUnselectAll"));
	}
	private void event(){
		// Select-all writes the same flag into every row of arrcb, then notifies the adapter so
		// the row checkboxes redraw to match.
		cb_dialogchoosecategory_chonbochon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					for(int i=0;i<arrcb.size();i++){
						arrcb.get(i).setCheckCB(true);
					}
					adapter.notifyDataSetChanged();
				}else{
					for(int i=0;i<arrcb.size();i++){
						arrcb.get(i).setCheckCB(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		btn_dialogchoosecategory_chapnhan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// comma-separated IDs of the checked categories
				for (int i = 0; i < arrcb.size(); i++) {
					if(arrcb.get(i).isCheckCB()){
						// For example, checked IDs A and B build "A,B," and the trim below leaves
						// "A,B". With nothing checked, StrCat stays empty and the trim is skipped,
						// so substring is never called with -1.
						StrCat += arrcb.get(i).getCategories().getCategoriesID()+",";
					}
				}
				if(!StrCat.equals(""))
					StrCat = StrCat.substring(0, StrCat.length()-1);
				fag_ok_cancel =true;
				dismiss();
			}
		});
		btn_dialogchoosecategory_thoat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	private void initListview(){
		ArrayList<Categories> arr = new ArrayList<Categories>();
		try {
			// execute().get() blocks this thread until the task returns; if it is interrupted or
			// fails, arr keeps its empty initial list and the dialog shows no rows.
			arr = new CategoriesBus.getListCategoriesTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for(int i=0;i<arr.size();i++){
			CategoriesCheckBox c = new CategoriesCheckBox();
			c.setCategories(arr.get(i));
			c.setCheckCB(false);
			this.arrcb.add(c);
		}
		adapter = new AdapterListviewDialogChooseCategory(context,R.layout.item_listview_dialogchoose, arrcb);
		lv_dialogchoosecategory.setAdapter(adapter);
	}
}
