/*
 * Runs a screen for payment vouchers. It loads the vouchers of the month typed in the month field
 * into a list and shows the tapped one in a form. It lets the user add, edit or delete vouchers
 * through blocking calls to PaymentBus tasks. setEnableView switches between two modes: browsing,
 * where the list and month field work and the form is read-only, and editing, where only the form
 * works. Entering edit mode rebinds the Edit button to save and the Exit button to cancel, and
 * saving or cancelling rebinds them back. The add and update flags and positionlv are shared by
 * these handlers and decide what a save sends and which row is shown after it.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewPayment;
import com.belrelor.dmr.adapter.AdapterSpinnerPayment;
import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.PaymentBus;
import com.belrelor.dmr.object.Expense;
import com.belrelor.dmr.object.Payment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class FrmPayment extends Activity {
	
	LinearLayout ll_payment;
	
	ListView lv_payment;
	AdapterListViewPayment adapterlv;
	/**
	 * Vouchers of the shown month. positionlv indexes into this list, and binding, delete and edit
	 * all read from it.
	 */
	ArrayList<Payment> arrlv = new ArrayList<Payment>();
	
	Spinner sp_payment_mucphi;
	AdapterSpinnerPayment adaptersp;
	/**
	 * Expense items for the spinner. Index 0 is a blank entry added by initSpinner, used as "no
	 * expense item".
	 */
	ArrayList<Expense> arrsp = new ArrayList<Expense>();
	
	Button btn_payment_sua,btn_payment_them,btn_payment_thoat,btn_payment_xoa,btn_payment_threedot;
	
	ImageButton imb_payment_ngay, imb_payment_thang;
	EditText ed_payment_sophieu, ed_payment_diachi, ed_payment_hoten, ed_payment_kemtheo, ed_payment_lydochi, ed_payment_mahoten, ed_payment_ngay, ed_payment_sotien, ed_payment_thang;
	TextView tv_payment_soluongphieu, tv_payment_diachi, tv_payment_diengiai, tv_payment_hoten, tv_payment_kemtheo, tv_payment_listphieuchi, tv_payment_lydochi, tv_payment_mucphi, tv_payment_ngay, tv_payment_sophieu, tv_payment_sotien, tv_payment_ten, tv_payment_thanhtien,tv_payment_title,tv_payment_sophieutitle,tv_payment_ngaytitle;
	
	RadioGroup rdg_payment;
	RadioButton rd_payment_chiquanly,rd_payment_chitrancc;
	
	/**
	 * add and update pick which branch the save handler runs. them sets add and sua sets update,
	 * each clearing the other.
	 */
	boolean add =true;
	boolean update =false;
	
	int positionsp=0;
	/**
	 * Index in arrlv of the row shown in the form. List taps set it, and a month change or a
	 * delete resets it to 0.
	 */
	int positionlv=0;
	
	/**
	 * Permission flags from Utinity.phanquyen. This class checks index 0 before add, 1 before
	 * delete and 2 before edit.
	 */
	boolean[] bo = new boolean[4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_payment);
		// init fills the month field before initListView reads it, and initSpinner must fill arrsp
		// before binding(0) looks up the expense. The click handlers are attached afterwards, and
		// the screen starts in browse mode.
		init();
		initListView();
		initSpinner();
		event();
		binding(0);
		them();
		xoa();
		sua();
		thoat();
		setEnableView(true);
	}

	private void init() {
		bo = Utinity.phanquyen(this);
		ll_payment = (LinearLayout) findViewById(R.id.ll_payment);
		Utinity.setupUIhideKeyboard(ll_payment, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmPayment.class),this, this);
		btn_payment_sua = (Button) findViewById(R.id.btn_payment_sua);
		btn_payment_them = (Button) findViewById(R.id.btn_payment_them);
		btn_payment_thoat = (Button) findViewById(R.id.btn_payment_thoat);
		btn_payment_xoa = (Button) findViewById(R.id.btn_payment_xoa);
		sp_payment_mucphi =(Spinner)findViewById(R.id.sp_payment_mucphi);
		lv_payment=(ListView)findViewById(R.id.lv_payment);
		imb_payment_ngay = (ImageButton) findViewById(R.id.imb_payment_ngay);
		imb_payment_thang = (ImageButton) findViewById(R.id.imb_payment_thang);
		ed_payment_sophieu = (EditText) findViewById(R.id.ed_payment_sophieu);
		ed_payment_diachi = (EditText)findViewById(R.id.ed_payment_diachi);
		ed_payment_hoten = (EditText)findViewById(R.id.ed_payment_hoten);
		ed_payment_kemtheo = (EditText) findViewById(R.id.ed_payment_kemtheo);
		ed_payment_lydochi = (EditText) findViewById(R.id.ed_payment_lydochi);
		ed_payment_mahoten = (EditText) findViewById(R.id.ed_payment_mahoten);
		ed_payment_ngay = (EditText) findViewById(R.id.ed_payment_ngay);
		ed_payment_sotien = (EditText) findViewById(R.id.ed_payment_sotien);
		ed_payment_thang = (EditText) findViewById(R.id.ed_payment_thang);
		rdg_payment = (RadioGroup)findViewById(R.id.rdg_payment);
		tv_payment_soluongphieu = (TextView) findViewById(R.id.tv_payment_soluongphieu);
		rd_payment_chiquanly = (RadioButton)findViewById(R.id.rd_payment_chiquanly);
		rd_payment_chitrancc = (RadioButton)findViewById(R.id.rd_payment_chitrancc);
		btn_payment_threedot= (Button)findViewById(R.id.btn_payment_threedot);
		Utinity.setFocusableView(ed_payment_diachi);
		Utinity.setFocusableView(ed_payment_hoten);
		Utinity.setFocusableView(ed_payment_lydochi);
		Utinity.setFocusableView(ed_payment_mahoten);
		Utinity.setFocusableView(ed_payment_ngay);
		Utinity.setFocusableView(ed_payment_sophieu);
		Utinity.showPopupWindow(ed_payment_sotien,this);
		Utinity.setFocusableView(ed_payment_thang);
		Utinity.setFocusableView(ed_payment_kemtheo);
		// The month field is filled before event() adds its text watcher, so this first value does
		// not trigger a reload; initListView loads that month instead.
		setTImeEdittext(ed_payment_thang);
		setTimeEdittextImageButton(ed_payment_thang, imb_payment_thang, this);
		setdatetimeEdittext(ed_payment_ngay);
		Utinity.setTimeEdittextImageButton(ed_payment_ngay, imb_payment_ngay, this);
	}
	
	private void initListView() {
		try {
			// The field holds month/year as written by setTImeEdittext or the picker. A text
			// without a slash throws on date[1], the catch swallows it and the list stays empty.
			// get() blocks the UI thread until the task returns.
			String[] date = ed_payment_thang.getText().toString().trim().split("/");
			String month = date[0];
			String year = date[1];
			arrlv.addAll(new PaymentBus.getListArrByMonthYearTask().execute(month,year).get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv = new AdapterListViewPayment(this, arrlv);
		lv_payment.setAdapter(adapterlv);
		tv_payment_soluongphieu.setText( arrlv.size()+"");
	}
	
private void updateListview() {
	// Clears through the adapter before refilling arrlv, then notifies so the list redraws. The
	// count label shows the new size.
	adapterlv.clear();
	try {
		String[] date = ed_payment_thang.getText().toString().trim().split("/");
		String month = date[0];
		String year = date[1];
		arrlv.addAll(new PaymentBus.getListArrByMonthYearTask().execute(month,year).get());
	} catch (Exception e) {
		e.printStackTrace();
	}
	adapterlv.notifyDataSetChanged();
	tv_payment_soluongphieu.setText( arrlv.size()+"");
}
	
	private void initSpinner() {
		// The blank first entry lets a voucher have no expense item and gives setSelection(0) a
		// neutral row.
		Expense e = new Expense();
		e.setID("");
		e.setName("");
		e.setNote("");
		arrsp.add(e);
		try {
			
			// Load errors are only printed, which leaves just the blank entry in the spinner.
			arrsp.addAll(new ExpenseBus.getListArrTask().execute().get());
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		adaptersp = new AdapterSpinnerPayment(this, arrsp);
		sp_payment_mucphi.setAdapter(adaptersp);
		
	}
	private void event() {
		// another month in the month field shows that month's vouchers
		ed_payment_thang.addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// positionlv resets because the old index belonged to the previous month's list. On an
			// empty month binding does nothing, so the form keeps its old values.
			public void afterTextChanged(android.text.Editable s) { updateListview(); positionlv = 0; binding(0); }
		});
		lv_payment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				binding(position);
				positionlv=position;
			}
		});
		rd_payment_chiquanly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This payment type takes an expense item, and the object code is not typed by
				// hand.
				ed_payment_mahoten.setEnabled(false);
				sp_payment_mucphi.setEnabled(true);
				
			}
		});
		rd_payment_chitrancc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The other type takes an object code and no expense item, so the spinner goes
				// back to its blank row.
				ed_payment_mahoten.setEnabled(true);
				sp_payment_mucphi.setEnabled(false);
				sp_payment_mucphi.setSelection(0);
				
			}
		});
		btn_payment_threedot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chooser opens with different flags for each payment type. On dismiss, only a
				// confirmed choice (flag_ok_cancel) copies the chosen object's ID, address and
				// name into the form.
				if(rd_payment_chiquanly.isChecked()){
					final DialogChooseObjectOne chooseObject = new DialogChooseObjectOne(FrmPayment.this, false, false, false, true); 
				    chooseObject.show();
			           chooseObject.setOnDismissListener(new OnDismissListener()
			           {
			               @Override
			               public void onDismiss(DialogInterface dialog)
			               {
					           			   if(chooseObject.flag_ok_cancel)
					           			   {
											ed_payment_mahoten.setText(chooseObject.object.getObjectID());
											ed_payment_diachi.setText(chooseObject.object.getObjectAddress());
											ed_payment_hoten.setText(chooseObject.object.getObjectName());
				           			  }   
			               }              
			           });
				}
				else{
			    final DialogChooseObjectOne chooseObject = new DialogChooseObjectOne(FrmPayment.this, false, true, false, false); 
			    chooseObject.show();
		           chooseObject.setOnDismissListener(new OnDismissListener()
		           {
		               @Override
		               public void onDismiss(DialogInterface dialog)
		               {
				           			   if(chooseObject.flag_ok_cancel)
				           			   {
										ed_payment_mahoten.setText(chooseObject.object.getObjectID());
										ed_payment_diachi.setText(chooseObject.object.getObjectAddress());
										ed_payment_hoten.setText(chooseObject.object.getObjectName());
			           			  }   
		               }              
		           });
				}
			}
		});
		sp_payment_mucphi.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
	}
	private void binding(int position) {
		// On an empty list the form is left untouched. Otherwise position must be a valid index
		// into arrlv.
		if(!arrlv.isEmpty()){
			Payment p = arrlv.get(position);
			ed_payment_sophieu.setText(p.getNumber());
			ed_payment_hoten.setText(p.getObjectName());
			ed_payment_kemtheo.setText(p.getDoccument());
			ed_payment_lydochi.setText(p.getDescription());
			ed_payment_mahoten.setText(p.getObjectID());
			ed_payment_ngay.setText(Utinity.convertDateToDay(p.getDate()));
			ed_payment_sotien.setText(Utinity.NumberZero(p.getAmount(), Utinity.So_Thap_Phan_So_Tien));
			ed_payment_diachi.setText(p.getObjectAddress());
			// Type 1 checks chitrancc and any other value checks chiquanly, matching
			// getPaymentAdd, which writes 2 for chiquanly and 1 otherwise. setChecked does not
			// fire the radio click listeners, so enabling the matching fields is left to the
			// caller.
			if(p.getPaymentType()==1)
				rd_payment_chitrancc.setChecked(true);
			else
				rd_payment_chiquanly.setChecked(true);
			
			// Selects the spinner row whose ID equals the payment's expense ID, with row 0 as the
			// fallback. A payment with an empty expense ID matches the blank row at index 0.
			for (int i = 0; i < arrsp.size(); i++) {
				if(arrsp.get(i).getID().equals(p.getExpenseID()))
				{
					sp_payment_mucphi.setSelection(i);
					break;
				}
				else sp_payment_mucphi.setSelection(0);
			}
		}
	
	}
	/**
	 * true is browse mode: the list, month field, month picker, Add and Delete work and the form
	 * is read-only; false inverts each of these. The Edit/Save and Exit/Cancel buttons and the
	 * voucher number field are not changed here.
	 */
	private void setEnableView(boolean b) {
		btn_payment_them.setEnabled(b);
		btn_payment_xoa.setEnabled(b);
		lv_payment.setEnabled(b);
		ed_payment_thang.setEnabled(b);
		
		ed_payment_diachi.setEnabled(!b);
		ed_payment_hoten.setEnabled(!b);
		ed_payment_kemtheo.setEnabled(!b);
		ed_payment_lydochi.setEnabled(!b);
		ed_payment_mahoten.setEnabled(!b);
		ed_payment_ngay.setEnabled(!b);
		ed_payment_sotien.setEnabled(!b);
		imb_payment_ngay.setEnabled(!b);
		imb_payment_thang.setEnabled(b);
		rdg_payment.setEnabled(!b);
		rd_payment_chiquanly.setEnabled(!b);
		rd_payment_chitrancc.setEnabled(!b);
		btn_payment_threedot.setEnabled(!b);
		sp_payment_mucphi.setEnabled(!b);
		
	}
	public static void setTImeEdittext(EditText ed) {
		
	    final Calendar c = Calendar.getInstance();
	    // Writes the current month as a two-digit month, a slash and a four-digit year, the form
	    // that initListView and the month picker parse.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");	      
	    ed.setText(""+dateFormat.format(c.getTime()));
	    
	}
	public static void setdatetimeEdittext(EditText ed) {
		

		final Calendar c = Calendar.getInstance();
    	// Writes today's date as day/month/year with a two-digit day and month.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");	      
        ed.setText(""+dateFormat.format(c.getTime()));
	    
	}
	
	private void them() {
		btn_payment_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without permission only a toast is shown. Otherwise the form switches to a blank
				// edit mode with Save and Cancel handlers.
				if(bo[0]){
				luu();
				huy();
				setEnableView(false);
				add = true;
				update = false;
				setTextSpace();
				try {
					// The new voucher number is requested for the month in the month field, not
					// for the date in the form. If the request fails, the number field keeps what
					// it showed before.
					final String[] date = ed_payment_thang.getText().toString().trim().split("/");
					String number = new PaymentBus.getNewNumber().execute(date[0], date[1]).get();
					ed_payment_sophieu.setText("PC-"+Utinity.clearBlin(number));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				}else Toast.makeText(getApplicationContext(),
						Utinity.setMessageText("msgNotHavePermission"),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void xoa() {
		btn_payment_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs delete permission and a non-empty list. The confirmed action marks the
				// shown voucher with status "0" through the status task.
				if(bo[1]){
				if(!arrlv.isEmpty())
				{
			    	 AlertDialog.Builder builder = new AlertDialog.Builder(FrmPayment.this);		    		
			    		builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
			    		builder.setTitle("Thông báo");					    		
						// The confirm action sits on the negative button and Cancel on the neutral
						// one.
						builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								try {
									// Errors go to an error dialog. The list is reloaded and the
									// first row shown whether or not the call succeeded.
									Http.answered(new PaymentBus.postUpdatePaymentStatusTask().execute(arrlv.get(positionlv).getID(),"0").get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmPayment.this, e);
								}
								updateListview();
								positionlv = 0;
								binding(0);
							
								dialog.dismiss();
							
							}
						});			   		
						builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							
							}
						}); 			   
						
					builder.show(); 
				}         
				
				}else Toast.makeText(getApplicationContext(),
						Utinity.setMessageText("msgNotHavePermission"),
						Toast.LENGTH_SHORT).show();

			}
		});
	}
	private void luu() {
		// Rebinds the Edit button as Save. The handler below runs whichever of add or update is
		// set.
		btn_payment_sua.setText(Utinity.setMessageText("msgSave"));
		btn_payment_sua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restore the Exit/Edit handlers and the browse state before saving. A failed save
				// reopens the form with the entered values.
				thoat();
				sua();
				setEnableView(true);
				if(add)
				{
					try {
						// getPaymentAdd runs inside the try, so a parse error in the form also
						// reaches reopenForm.
						Http.answered(new PaymentBus.postAddNewPaymentTask().execute(getPaymentAdd()).get());
						updateListview();
						// the form shows the payment that edit and delete act on
						binding(positionlv);
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm(e);
					}
				}
				if(update)
				{
					try {
						// An edit builds a fresh copy from the form, so a bad field leaves the old
						// record as it is; then it adds the copy and sets status "2" on the old
						// record, so a refused copy leaves it too. Both calls block the UI thread
						// with get().
						Payment p = getPaymentAdd();
						Http.answered(new PaymentBus.postAddNewPaymentTask().execute(p).get());
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm(e);
						return;
					}
					// The copy is added, so a refused mark is shown rather than the form reopened
					// to add it again.
					try {
						Http.answered(new PaymentBus.postUpdatePaymentStatusTask().execute(arrlv.get(positionlv).getID(),"2").get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmPayment.this, e);
					}
					updateListview();
					// The reload can change the list length. For example, if 2 rows come back
					// while positionlv is 2, it becomes 0 so binding stays in range.
					if(positionlv >= arrlv.size()) positionlv = 0;
					binding(positionlv);
				}
				
			}
		});
	}
	private void sua() {
		btn_payment_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_payment_sua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bo[2]){
				// With an empty list the click is ignored with no message.
				if(!arrlv.isEmpty()){
				luu();
				huy();
				setEnableView(false);
				// setEnableView(false) enabled both the object code and the spinner, so the
				// current payment type narrows them the same way the radio listeners do.
				if(rd_payment_chiquanly.isChecked())
				{
					ed_payment_mahoten.setEnabled(false);
					sp_payment_mucphi.setEnabled(true);
				}
				if(rd_payment_chitrancc.isChecked())
				{
					ed_payment_mahoten.setEnabled(true);
					sp_payment_mucphi.setEnabled(false);
				}
				update=true;
				add=false;
				}
				}else Toast.makeText(getApplicationContext(),
						Utinity.setMessageText("msgNotHavePermission"),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void huy() {
		btn_payment_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_payment_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel drops typed values by returning to browse mode and rebinding positionlv
				// from the reloaded list. add and update keep their values until the next Add or
				// Edit sets them.
				thoat();
				sua();
				setEnableView(true);
				updateListview();
				binding(positionlv);
			}
		});
	}
	private void thoat() {
		btn_payment_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_payment_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exit closes the screen.
				finish();
				
			}
		});
	}
	
	public static void setTimeEdittextImageButton(
			final EditText editText,ImageButton imageButton, final Context context) {
		
				imageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						OnDateSetListener callback = new OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								final Calendar c = Calendar.getInstance();
								// The month is written without zero padding; for example,
								// monthOfYear 3 gives "4/" plus the year. The change fires the
								// month field's watcher, which reloads the list.
								editText.setText((monthOfYear+1) + "/" + year);
								c.set(year, monthOfYear, dayOfMonth);
							}
						};
						
						String[] strArr = (editText.getText() + "").split("/");
						// The field's current text gives the picker's starting month and year,
						// with the day passed as 0.
						int[] monthYear = Utinity.monthYear(strArr);
						int thang = monthYear[0];
						int nam = monthYear[1];
						int ngay=0;
					    @SuppressWarnings("deprecation")
						DatePickerDialog pic = new DatePickerDialog(context, callback,nam,thang, ngay);
					    
					    // Hide the day field so only month and year can be picked
					    try {
						    @SuppressWarnings("rawtypes")
							Class classDatePicker = DatePickerDialog.class;
				            // Searches DatePickerDialog's declared fields for mDatePicker, then
				            // searches the fields declared directly on that field's type for
				            // mDayPicker or mDaySpinner and hides the match. If nothing matches or
				            // reflection throws, the empty catch ignores it and the full picker is
				            // shown.
				            Field[] datePickerDialogFields = classDatePicker.getDeclaredFields();
				            for (Field datePickerDialogField : datePickerDialogFields) 
				            {
				                if (datePickerDialogField.getName().equals("mDatePicker"))
				                {
				                    datePickerDialogField.setAccessible(true);
				                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(pic);
				                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
				                    for (Field datePickerField : datePickerFields) 
				                    {
				                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) 
				                        {
				                            datePickerField.setAccessible(true);
				                            Object dayPicker = new Object();
				                            dayPicker = datePickerField.get(datePicker);
				                            ((View) dayPicker).setVisibility(View.GONE);
				                        }
				                     }
				                     // Also hides the calendar view so that only the pickers
				                     // remain.
				                     datePicker.setCalendarViewShown(false);
				                 }
				             }
					    } catch (Exception ex) {
					    }
					    
					    pic.setTitle(Utinity.setMessageText("msgSelectMonth"));
					    pic.show();
					}
					});
	}

	private Payment getPaymentAdd() {
		// A fresh ID serves as both ID and RootID, so every save, an edit included, sends a new
		// record with status 1.
		final String ID = Utinity.createID(0);
		final Payment p = new Payment();
		p.setAmount(Utinity.formatStringHaveCommaToDouble(ed_payment_sotien.getText().toString()));
		p.setDate(Utinity.convertStringToDate(ed_payment_ngay.getText().toString()));
		p.setDescription(ed_payment_lydochi.getText().toString());
		p.setDoccument(ed_payment_kemtheo.getText().toString());
		p.setExpense(rd_payment_chiquanly.isChecked());
		// The spinner's selected position is read back from arrsp; the blank row 0 gives an empty
		// expense ID.
		p.setExpenseID(arrsp.get(sp_payment_mucphi.getSelectedItemPosition()).getID());
		p.setID(ID);
		p.setNumber(ed_payment_sophieu.getText().toString());
		p.setObjectAddress(ed_payment_diachi.getText().toString());
		p.setObjectID(ed_payment_mahoten.getText().toString());
		p.setObjectName(ed_payment_hoten.getText().toString());
		// Both the expense flag and the type come from the same radio button: chiquanly gives true
		// and 2, otherwise false and 1.
		p.setPaymentType(rd_payment_chiquanly.isChecked() ? 2 : 1);
		p.setRootID(ID);
		p.setStatus(1);
		p.setUpdateTime(Utinity.currendate);
		p.setUserID(Utinity.user);
		return p;
	}
	
	/**
	 * Returns to edit mode after a failed save and keeps what the user typed. add and update are
	 * not changed, so the next Save repeats the same branch. The field enabling matches the radio
	 * listeners, and the exception text is shown in a toast.
	 */
	private void reopenForm(Exception e) {
		luu();
		huy();
		setEnableView(false);
		ed_payment_mahoten.setEnabled(rd_payment_chitrancc.isChecked());
		sp_payment_mucphi.setEnabled(rd_payment_chiquanly.isChecked());
		Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
	}
	
	private void setTextSpace() {
		// Empties the form for a new voucher. The number field is left alone because them fills it
		// right after.
		ed_payment_diachi	.setText("");
		ed_payment_hoten	.setText("");
		ed_payment_kemtheo	.setText("");
		ed_payment_lydochi	.setText("");
		ed_payment_mahoten	.setText("");
		// The date defaults to Utinity.currendate shown in day form.
		ed_payment_ngay		.setText(Utinity.convertDateToDay(Utinity.currendate));
		ed_payment_sotien	.setText("");
		// New vouchers default to the chitrancc type: the object code is enabled, the spinner is
		// disabled on its blank row and the object chooser is available.
		rd_payment_chitrancc.setChecked(true);
		sp_payment_mucphi   .setSelection(0);
		ed_payment_mahoten.setEnabled(true);
		sp_payment_mucphi.setEnabled(false);
		btn_payment_threedot.setEnabled(true);
		
	}
	
	
	
}
