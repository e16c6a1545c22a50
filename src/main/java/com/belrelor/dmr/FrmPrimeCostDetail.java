/*
 * Lets the user pick a month and, optionally, a set of products, then opens
 * ActivityChietTinhGiaThanh with those choices. The month field starts as the current MM/yyyy
 * text. The calendar button opens a date picker whose day column is hidden by reflection, and
 * picking a date rewrites the field as M/yyyy. The two radio buttons fill or clear Str: one opens
 * DialogChooseProduct and copies its StrPro on a confirmed dismiss, the other empties it. The view
 * button splits the month text at the slash and passes Str, Month and Year in a Bundle stored
 * under the "package" extra.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FrmPrimeCostDetail extends Activity{
	LinearLayout ll_primecostdetail;
	TextView tv_primecostdetail_title,tv_primecostdetail_thang,tv_primecostdetail_tuychon;
	EditText ed_primecostdetail_thang;
	RadioGroup rdg_primecostdetail_tuychon;
	RadioButton rd_primecostdetail_motso,rd_primecostdetail_tatca;
	Button btn_primecostdetail_xem,btn_primecostdetail_thoat;
	ImageButton imb_primecostdetail_thang;
	
	/**
	 * Product selection handed to the next screen as "Str". It is empty at start and after the
	 * all-products radio is clicked. It only takes a product string when the product dialog is
	 * dismissed with flag_ok_cancel set.
	 */
	String Str="";
	
	 @Override  
	  protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);      
	    // The no-title feature has to be requested before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);     
	    setContentView(R.layout.activity_primecostdetail);  
	   
	    init();
	    
	 }	
	 
	 private void init() {
		   Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmPrimeCostDetail.class),
					this, FrmPrimeCostDetail.this);
	     ll_primecostdetail= (LinearLayout) findViewById(R.id.ll_primecostdetail);
	     Utinity.setupUIhideKeyboard(ll_primecostdetail, this);
	     
	     btn_primecostdetail_thoat= (Button) findViewById(R.id.btn_primecostdetail_thoat);
	     btn_primecostdetail_xem= (Button) findViewById(R.id.btn_primecostdetail_xem);
	     
	     ed_primecostdetail_thang= (EditText) findViewById(R.id.ed_primecostdetail_thang);
	     
	     imb_primecostdetail_thang= (ImageButton) findViewById(R.id.imb_primecostdetail_thang);
	     
	     rdg_primecostdetail_tuychon= (RadioGroup) findViewById(R.id.rdg_primecostdetail_tuychon);
	     
	     rd_primecostdetail_motso= (RadioButton) findViewById(R.id.rd_primecostdetail_motso);
	     rd_primecostdetail_tatca= (RadioButton) findViewById(R.id.rd_primecostdetail_tatca);
		
	     // Fills the field before the picker is wired, so the picker has month text to read the
	     // first time it opens. In March, for example, the field reads "03/" followed by the
	     // four-digit year.
	     setTImeEdittext(ed_primecostdetail_thang);
	     setTimeEdittextImageButton(ed_primecostdetail_thang,imb_primecostdetail_thang,this);
	     event();
	    }


	private void event() {
		
		ed_primecostdetail_thang.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Restores focus on touch. Returning false lets the EditText still handle the
				// touch itself, such as placing the cursor and showing the keyboard.
				v.setFocusable(true);
			    v.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		btn_primecostdetail_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		btn_primecostdetail_xem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(FrmPrimeCostDetail.this,ActivityChietTinhGiaThanh.class);

				Bundle b= new Bundle();
				// This expects "month/year" from the month field. If the user removed the slash
				// by typing, nothing is opened.
				String[] chuoi=ed_primecostdetail_thang.getText().toString().split("/");
				if (chuoi.length < 2) {
					return;
				}
				// Month is passed as typed. The initial text gives "03", but a picked date gives
				// "3", so the receiver can get either form.
				b.putString("Str", Str);
				b.putString("Month", chuoi[0]);
				b.putString("Year", chuoi[1]);
				intent.putExtra("package", b);
				startActivity(intent);
				
			}
		});
		
		rd_primecostdetail_motso.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final DialogChooseProduct chooseProduct = new DialogChooseProduct(FrmPrimeCostDetail.this); 
					
				chooseProduct.show();
				 // Clears the not-focusable and alt-IME flags after show(), so text fields inside
				 // the dialog can take focus and use the soft keyboard.
				 chooseProduct.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				 
				 // Attached after show(). Str is only overwritten on a confirmed dismiss, so
				 // cancelling the dialog keeps the earlier selection.
				 chooseProduct.setOnDismissListener(new OnDismissListener(){		
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(chooseProduct.flag_ok_cancel){
								Str=chooseProduct.StrPro;
							}
							
						}
			      });
			}
		});
		
		rd_primecostdetail_tatca.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Str="";
				
			}
		});
	}
	
	public static void setTImeEdittext(EditText month) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat date = new SimpleDateFormat("MM/yyyy");
		month.setText("" + date.format(calendar.getTime()));
	}
	public static void setTimeEdittextImageButton(final EditText editText,
			ImageButton imageButton, final Context context) {

		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Writes the chosen month back without zero padding: monthOfYear 2 and year Y give
				// "3/Y".
				OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						editText.setText(new StringBuilder()
								// Month is 0 based so add 1
								.append(monthOfYear + 1).append("/")
								.append(year));

						calendar.set(year, monthOfYear, dayOfMonth);

					}
				};
				String[] array = ("" + editText.getText()).split("/");
				int ngay =0;
				// The month field holds "M/yyyy" or "MM/yyyy", so index 0 is the month and index 1
				// the year. Any other text falls back to the current month and year.
				int[] monthYear = Utinity.monthYear(array);
				int thang = monthYear[0];
				int nam = monthYear[1];
				// DatePickerDialog takes a 0-based month, but the text holds a 1-based one. The day
				// argument is 0, which Calendar rolls back to the last day of the month before, so
				// the picker opens on the month shown.
				DatePickerDialog pic = new DatePickerDialog(context, callback,
						nam, thang, ngay);
				// Hide the day selector so only month and year can be picked
				try {
					// Looks up the picker's internal fields by name. If no field matches, nothing
					// is hidden and the full date picker is shown. Any reflection error is
					// swallowed by the empty catch, which leaves the dialog as built.
					Field[] datePickerDialogFields = pic.getClass().getDeclaredFields();
					for (Field datePickerDialogField : datePickerDialogFields) {
								if (datePickerDialogField.getName().equals("mDatePicker")) {
							datePickerDialogField.setAccessible(true);
							DatePicker datePicker = (DatePicker) datePickerDialogField.get(pic);
							Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
							for (Field datePickerField : datePickerFields) {
								if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
									datePickerField.setAccessible(true);
									Object dayPicker = new Object();
									 dayPicker = (View) datePickerField.get(datePicker);
									((View) dayPicker).setVisibility(View.GONE);
								}
							}
							// Also hides the calendar view beside the spinners, so only the month
							// and year columns remain.
							datePicker.setCalendarViewShown(false);
						}
					}
				} catch (Exception ex) {
				}
				
				// The dialog title comes from the localized message table under the key
				// "msgSelectDateWorking".
				pic.setTitle(Utinity.setMessageText("msgSelectDateWorking"));
				
				pic.show();
			}

		});
	}
	
	/**
	 * Overrides back handling without calling super, so the back key does nothing here. The exit
	 * button's finish() is the way out.
	 */
	public void onBackPressed() {

		
	}

}
