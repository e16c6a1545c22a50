/*
 * Lets the user set one discount percent per product category of a bill and applies it to every
 * line in that category. onCreate loads both the categories and the lines for the BillID extra
 * into static lists and builds one row per category, each with an empty box kept in the static ex.
 * The static exit() walks ex and arrCategory by the same index. For each line it looks up the
 * product to find its category and posts updated copies of the lines that match, so onCreate must
 * run first.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogGiamGiaTheoNhom extends Activity {
	   LinearLayout ll_dialog_discount_nhom;
	   TextView tv_title_discount_nhom_stt,tv_title_discount_nhom_categoryname,tv_title_discount_nhom_percent;
	   static ArrayList<Categories> arrCategory = new ArrayList<Categories>();
	   static ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	   LinearLayout [] llx;
	   static TextView[] tx;
	   TextView[] tx1;
	   static EditText[] ex;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dialog_giamgiatheonhom);
	    	getWindow().setSoftInputMode(
	    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			String billID = getIntent().getStringExtra("BillID");
	    	 arrCategory = new ArrayList<Categories>();
	    	 arrbilldetail = new ArrayList<BillDetail>();
	    	 // If the category load fails, its get() throws and the line load is skipped, so both
	    	 // lists stay empty and no rows appear; if only the line load fails, rows appear but
	    	 // exit() finds no lines to change.
	    	 try {
	    		 	Utinity.changeLanguage(Utinity.language,Utinity.getAllID(DialogGiamGiaTheoNhom.class),this,this);
	    		 
	    		 	CategoriesBus.getListByBillIDTask getListByBillID =new CategoriesBus.getListByBillIDTask();
		        	arrCategory=getListByBillID.execute(billID).get();
	    			BillDetailBus.getListBillDetailByBillID BillDetailByBillID=new BillDetailBus.getListBillDetailByBillID();
	  				arrbilldetail=BillDetailByBillID.execute(billID).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}	
		 	ll_dialog_discount_nhom = (LinearLayout) findViewById(R.id.ll_dialog_discount_nhom);
		 	LinearLayout ll = (LinearLayout) findViewById(R.id.ll_discountnhom);
		 	llx = new LinearLayout[arrCategory.size()];
		 	tx = new TextView[arrCategory.size()];
		 	tx1 = new TextView[arrCategory.size()];		 		 
		 	ex= new EditText[arrCategory.size()];
	 		for (int i = 0; i < arrCategory.size(); i++) {
			 		llx[i]=new LinearLayout(this);
				 	tx[i]=new TextView(this);
				 	tx1[i]=new TextView(this);			
				 	ex[i]=new EditText(this);
				 	// Same weighted split as the rows elsewhere: 0.20, 0.60 and 0.20 of the width,
				 	// and 40dp divided by Utinity.screenSize high.
				 	tx[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.20f));
					tx1[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.60f));
					ex[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.20f));

					tx[i].setText(""+(i+1));
					tx[i].setGravity(Gravity.CENTER);
					tx[i].setTextSize(16/Utinity.screenSize);
					tx1[i].setText(""+arrCategory.get(i).getCategoriesName());
					tx1[i].setTextSize(16/Utinity.screenSize);
					ex[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					ex[i].setTextSize(16/Utinity.screenSize);
					ex[i].selectAll();
					ex[i].setSelectAllOnFocus(true);
					ex[i].setGravity(Gravity.RIGHT);
					// Every box starts empty, and exit() leaves the lines of a category whose box
					// stays empty with the discounts they have.
					ex[i].setText("");
					// Unfocusable, so the box is not typed into directly; the popup from
					// Utinity.showPopupWindow is attached to it.
					ex[i].setFocusable(false);
					Utinity.showPopupWindow(ex[i], this);
					if (i % 2 == 0) {
						llx[i].setBackgroundColor(Color.parseColor("#E0FFFF"));
					} else {
						llx[i].setBackgroundColor(Color.WHITE);
					}
					llx[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
	
					});
					llx[i].addView(tx[i]);
					llx[i].addView(tx1[i]);
					llx[i].addView(ex[i]);
					ll.addView(llx[i]);
	 		}
	}
	    public static void exit()
	    {
	    	for (int i = 0; i < ex.length; i++) {
	    		if(!ex[i].getText().toString().equals("")){
	    			// Every line is checked against every filled category, each check with a
	    			// blocking product lookup: 3 filled categories and 10 lines mean 30 lookups.
	    			for(int j=0;j<arrbilldetail.size();j++){
						Product p = null;
						try {
							p = new ProductBus.getProductByID().execute(arrbilldetail.get(j).getProductID()).get();
					    	// Lines whose product belongs to another category are left alone.
					    	if(arrCategory.get(i).getCategoriesID().equals(p.getCategoryID())){
	    						BillDetail b= BillDetailBus.copy(arrbilldetail.get(j));
	    						b.setDiscount(Double.parseDouble(ex[i].getText().toString()));
	    						// For an amount of 80 at 15 percent: 80*15/100 = 12.
	    						b.setDiscountAmount(b.getAmount()*b.getDiscount()/100);
	    						// Started without get(), so exit() returns without waiting for
	    						// these updates to finish.
	    						new BillDetailBus.postUpdateBillDetailTask().execute(b);	    						
					    		} 	
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}	
	    			}  				
	    		}
	    	}
	    }
	 
}
