/*
 * Shows each line of a bill as a row with its position, product name and current discount percent,
 * and later writes changed percents back. onCreate loads the lines for the BillID extra into the
 * static arr and builds one row per line, keeping the input boxes in the static ex, both of the
 * same length. The static exit() reads ex and arr by the same index, so it needs onCreate to have
 * run first. Rows alternate background colours, and tapping a row toasts its number.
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
import android.widget.Toast;

import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.object.BillDetail;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogGiamGiaTheoMon extends Activity {
	 /**
	  * Static so that exit(), which has no instance, can reach the lines; arr.get(i) belongs to
	  * the row holding ex[i] and tx[i].
	  */
	 static ArrayList<BillDetail> arr= new ArrayList<BillDetail>();
	 static EditText []  ex;
	 static TextView [] tx;
	 LinearLayout [] llx;
	 TextView [] tx1;
	TextView tv_title_discount_mon_stt,tv_title_discount_mon_productname,tv_title_discount_mon_percent;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dialog_giamgiatheomon);
	    	getWindow().setSoftInputMode(
	    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        String billID = getIntent().getStringExtra("BillID");
	        
	    	Utinity.changeLanguage(Utinity.language,Utinity.getAllID(DialogGiamGiaTheoMon.class),this,this);
	    	
	        arr = new ArrayList<BillDetail>();
	        try {
				BillDetailBus.getListBillDetailByBillID BillDetailByBillID=new BillDetailBus.getListBillDetailByBillID();
				// Blocks the UI thread until the lines are loaded; if the task is interrupted or
				// fails, arr stays empty and no rows are built.
				arr=BillDetailByBillID.execute(billID).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		 	LinearLayout ll = (LinearLayout) findViewById(R.id.ll_discountmon);
		 	llx = new LinearLayout[arr.size()];
		 	tx = new TextView[arr.size()];
		 	tx1 = new TextView[arr.size()];
		 	ex = new EditText[arr.size()];
	 		for (int i = 0; i < arr.size(); i++) {
			 	llx[i]=new LinearLayout(this);
			 	tx[i]=new TextView(this);
			 	tx1[i]=new TextView(this);
			 	ex[i]=new EditText(this);
				// Width 0 with weights 0.20, 0.60 and 0.20 splits the row width between number,
				// name and discount; height is 40dp divided by Utinity.screenSize, so a screenSize
				// of 2 gives 20dp.
				tx[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.20f));
				tx1[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.60f));
				ex[i].setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40.0f / Utinity.screenSize, getApplicationContext()), 0.20f));
				tx[i].setText(""+(i+1));
				tx[i].setGravity(Gravity.CENTER);
				tx[i].setTextSize(16/Utinity.screenSize);
				tx1[i].setText(""+arr.get(i).getProductName());
				tx1[i].setTextSize(16/Utinity.screenSize);
				ex[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				ex[i].setTextSize(16/Utinity.screenSize);
				ex[i].selectAll();
				ex[i].setSelectAllOnFocus(true);
				ex[i].setGravity(Gravity.RIGHT);
				ex[i].setText(""+arr.get(i).getDiscount());
				// The box cannot take focus, so it is not typed into directly;
				// Utinity.showPopupWindow is attached to it on the next line.
				ex[i].setFocusable(false);

				Utinity.showPopupWindow(ex[i], this);
				// Copy of i for the click listener, which needs an effectively final value.
				final int j =i;
				llx[i].setId(i);
				if (i % 2 == 0) {
					llx[i].setBackgroundColor(Color.parseColor("#E0FFFF"));
				} else {
					llx[i].setBackgroundColor(Color.WHITE);
				}
				llx[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						msg(tx[j].getText().toString());
					}

				});
				llx[i].addView(tx[i]);
				llx[i].addView(tx1[i]);
				llx[i].addView(ex[i]);
				ll.addView(llx[i]);	
	 		}	 	
	    }
	    @Override
	    public void onBackPressed() 
	    {
		    // Returns without calling super, so the back key does not close this screen.
		    return;
	    }
	       
		private void msg(String x)
		{
			Toast.makeText(this, x , Toast.LENGTH_LONG).show();
		}
		
		public static void exit()
		{
			// Empty boxes are skipped and their lines stay as they are; text that
			// Double.parseDouble cannot read throws NumberFormatException, which nothing here
			// catches.
			for(int i=0;i<ex.length;i++){
				
				if(!ex[i].getText().toString().equals("")){
					
					BillDetail b= BillDetailBus.copy(arr.get(i));
					b.setDiscount(Double.parseDouble(ex[i].getText().toString()));
					// The discount amount is amount/100 times the percent: an amount of 250 at 10
					// percent gives 250/100*10 = 25.
					b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
				
					try {
						// get() waits for each update, so lines are posted one at a time in row
						// order.
						new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}

				}
			}
			
		}
	
		

}
