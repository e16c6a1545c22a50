/*
 * Lets the user browse, add, edit and soft-delete inventory adjustment vouchers for one month,
 * along with their product lines. The month field drives the screen: each change reloads that
 * month's vouchers into the voucher spinner, picking a voucher loads its lines into the list, and
 * a data set observer keeps the quantity and amount totals in step with the list. The edit and
 * exit buttons change role: sua() and thoat() install Edit and Exit, while luu() and huy() turn
 * them into Save and Cancel. setEnableView switches between browse mode (true) and editing mode
 * (false). The add and update flags, positionsp and OldID carry the pending action from an Add or
 * Edit click to the Save click, where vouchers and lines are posted through async tasks whose
 * results are awaited with get().
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListviewAdjustInventory;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerAdjustInventory;
import com.belrelor.dmr.bus.AdjustInventoryBus;
import com.belrelor.dmr.bus.AdjustInventoryDetailBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.AdjustInventory;
import com.belrelor.dmr.object.AdjustInventoryDetail;
import com.belrelor.dmr.object.Product;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class FrmAdjustInventory extends Activity{
	Button btn_adjustinventory_lui,btn_adjustinventory_tiep,btn_adjustinventory_them,btn_adjustinventory_sua,btn_adjustinventory_xoa,btn_adjustinventory_thoat,btn_adjustinventory_themsanpham;
	TextView tv_adjustinventory_stt,tv_adjustinventory_mahang,tv_adjustinventory_tenhang,tv_adjustinventory_dvt,tv_adjustinventory_sltontruocdieuchinh,tv_adjustinventory_slthucte,tv_adjustinventory_sldieuchinh,tv_adjustinventory_dongia,tv_adjustinventory_thanhtien,tv_adjustinventory_tongsl,tv_adjustinventory_tongst,tv_adjustinventory_title,tv_adjustinventory_sophieu,tv_adjustinventory_tenkho,tv_adjustinventory_ngay;
	TextView tv_adjustinventory_tongslvalue,tv_adjustinventory_tongstvalue;
	ImageButton imb_adjustinventory_ngay,imb_adjustinventory_thang;
	EditText ed_adjustinventory_ngay,ed_adjustinventory_sophieu,ed_adjustinventory_thang;
	Spinner sp_adjustinventory_sophieu,sp_adjustinventory_tenkho;
	ListView lv_adjustinventory;
	AdapterListviewAdjustInventory adapterlv;
	AdapterSpinnerAdjustInventory adaptersp;
	ArrayList<AdjustInventory> arrSp = new ArrayList<AdjustInventory>();
	ArrayList<AdjustInventoryDetail> arrDetail = new ArrayList<AdjustInventoryDetail>();
	/**
	 * Chooses what the next Save click posts. add posts a new voucher; update posts an edited copy
	 * and then marks OldID. The Add click sets add, and the Edit click sets update.
	 */
	boolean add = true,update=false;
	/**
	 * Index into arrSp of the selected voucher, set by the spinner listener. The Add-product,
	 * delete, edit and save paths all read arrSp at this index.
	 */
	int positionsp=0;
	/**
	 * ID the selected voucher had before the Edit click replaced it. Save uses it to give that old
	 * record status "2".
	 */
	String OldID ="";
	LinearLayout ll_adjustinventory;
	/**
	 * Permission flags from Utinity.phanquyen. This activity reads index 0 for add, 1 for delete
	 * and 2 for edit.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which is why the window is set
		// up first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustinventory);
		// init() finds the views before anything uses them, and initListview creates adapterlv
		// before setEnableView and the spinner listener need it. event() runs after initSpinner,
		// so the month watcher is added only after the first explicit load. The last four calls
		// install the browse-mode button listeners.
		init();
		initListview();
		initSpinner();
		event();
		them();
		xoa();
		sua();
		thoat();
	}
	private void init() {
		bo=Utinity.phanquyen(this);
		ll_adjustinventory=(LinearLayout)findViewById(R.id.ll_adjustinventory);
		Utinity.setupUIhideKeyboard(ll_adjustinventory,this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmAdjustInventory.class), this, this);
		btn_adjustinventory_themsanpham=(Button) findViewById(R.id.btn_adjustinventory_themsanpham);
		btn_adjustinventory_lui=(Button) findViewById(R.id.btn_adjustinventory_lui);
		btn_adjustinventory_sua=(Button) findViewById(R.id.btn_adjustinventory_sua);
		btn_adjustinventory_them=(Button) findViewById(R.id.btn_adjustinventory_them);
		btn_adjustinventory_thoat=(Button) findViewById(R.id.btn_adjustinventory_thoat);
		btn_adjustinventory_tiep=(Button) findViewById(R.id.btn_adjustinventory_tiep);
		btn_adjustinventory_xoa=(Button) findViewById(R.id.btn_adjustinventory_xoa);
		imb_adjustinventory_ngay=(ImageButton) findViewById(R.id.imb_adjustinventory_ngay);
		imb_adjustinventory_thang=(ImageButton) findViewById(R.id.imb_adjustinventory_thang);
		lv_adjustinventory=(ListView) findViewById(R.id.lv_adjustinventory);
		sp_adjustinventory_tenkho=(Spinner) findViewById(R.id.sp_adjustinventory_tenkho);
		ed_adjustinventory_ngay=(EditText) findViewById(R.id.ed_adjustinventory_ngay);
		ed_adjustinventory_sophieu=(EditText) findViewById(R.id.ed_adjustinventory_sophieu);
		ed_adjustinventory_thang=(EditText) findViewById(R.id.ed_adjustinventory_thang);
		tv_adjustinventory_tongslvalue=(TextView) findViewById(R.id.tv_adjustinventory_tongslvalue);
		tv_adjustinventory_tongstvalue=(TextView) findViewById(R.id.tv_adjustinventory_tongstvalue);
		sp_adjustinventory_sophieu=(Spinner) findViewById(R.id.sp_adjustinventory_sophieu);
		// The month field gets its text before event() adds the watcher, so filling it here does
		// not trigger a reload.
		setTImeEdittext(ed_adjustinventory_thang);
		setTimeEdittextImageButton(ed_adjustinventory_thang,imb_adjustinventory_thang, this);
		setdatetimeEdittext(ed_adjustinventory_ngay);
		// The day field uses Utinity's picker, while the month field uses the local one below that
		// hides the day column.
		Utinity.setTimeEdittextImageButton(ed_adjustinventory_ngay,imb_adjustinventory_ngay, this);
		Utinity.setFocusableView(ed_adjustinventory_ngay);
		Utinity.setFocusableView(ed_adjustinventory_thang);
	}
	/**
	 * Writes the current month as "MM/yyyy", for example "03/2024". initSpinner and the Add click
	 * split this on "/" and need both parts.
	 */
	public static void setTImeEdittext(EditText month){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/yyyy");
		month.setText(""+dateformat.format(c.getTime()));
	}
	/**
	 * Writes today's date as "dd/MM/yyyy". In this activity it only ever receives the day field.
	 */
	public static void setdatetimeEdittext(EditText month){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		month.setText(""+dateformat.format(c.getTime()));
	}
	/**
	 * Clicking the image button opens a month-and-year picker. Choosing a value writes it into the
	 * field, which fires the month watcher and reloads the vouchers.
	 */
	public static void setTimeEdittextImageButton(final EditText editText, ImageButton imageButton, final Context context) {
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						// monthOfYear is 0-based and is written without padding, so picking March
						// 2024 (index 2) writes "3/2024".
						editText.setText((monthOfYear + 1) + "/" + year);	  
						c.set(year, monthOfYear, dayOfMonth);
					}

				};
				// Expects "month/year" with two numeric parts. Any other text falls back to the
				// current month and year.
				String[] strArrtmp = (editText.getText() + "").split("/");
				int ngay = 0;
				int[] monthYear = Utinity.monthYear(strArrtmp);
				int thang = monthYear[0];
				int nam = monthYear[1];
				// The text holds a 1-based month, but DatePickerDialog takes a 0-based month. The
				// day argument is 0, which rolls back to the last day of the month before, so the
				// dialog opens on the month of the text (e.g. "03/2024" opens on 31 March).
				DatePickerDialog pic = new DatePickerDialog(context, callback, nam, thang, ngay) ;    

				// Hide the day field so only month and year can be picked
				try {   
					// Reaches into the dialog's private fields by name. If no field matches,
					// nothing is hidden. Any reflection error is caught below, and the dialog
					// still opens with the day column visible.
					Field[] datePickerDialogFields = pic.getClass().getDeclaredFields();
					for (Field datePickerDialogField : datePickerDialogFields) {
						if (datePickerDialogField.getName().equals("mDatePicker")) {
							datePickerDialogField.setAccessible(true);
							DatePicker datePicker = (DatePicker) datePickerDialogField.get(pic);
							Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
							for (Field datePickerField : datePickerFields) {
								// Checks both field names the day column may have inside
								// DatePicker.
								if ("mDayPicker".equals(datePickerField.getName())
										|| "mDaySpinner".equals(datePickerField.getName())) {
									datePickerField.setAccessible(true);
									Object dayPicker = new Object();
									dayPicker = datePickerField.get(datePicker);
									((View) dayPicker).setVisibility(View.GONE);
								}
							}
							// Leaves only the spinner columns, so no calendar grid shows the day
							// either.
							datePicker.setCalendarViewShown(false);
						}
					}
				} catch (Exception ex) {
				}
				pic.setTitle(Utinity.setMessageText("msgSelectDateWorking")); 
				pic.show();
			}
		});
	}
	/**
	 * Sums amount and quantity over every line and shows them as doubles. For example, lines
	 * (quantity 2, amount 10.5) and (quantity 3, amount 4) show "5.0" and "14.5", and an empty
	 * list shows "0.0" for both.
	 */
	public void setTextTotal(){
		double tien = 0, soluong = 0;
		for (int i = 0; i < arrDetail.size(); i++) {
			tien += arrDetail.get(i).getAmount();
			soluong +=arrDetail.get(i).getQuantity();
		}
		tv_adjustinventory_tongslvalue.setText(""+soluong);
		tv_adjustinventory_tongstvalue.setText(""+tien);
	}
	/**
	 * Needs month text containing a "/"; thang[1] is the year. The store spinner always gets a
	 * single fixed entry.
	 */
	private void initSpinner() {
		String[] thang = ed_adjustinventory_thang.getText().toString().trim().split("/");
		String month = thang[0];
		String year = thang[1];
		try {
			// get() blocks the UI thread until the month's vouchers are loaded. If the task is
			// interrupted or fails, arrSp keeps its previous value, which is an empty list on
			// first load.
			arrSp=new AdjustInventoryBus.getListArrByMonthYearTask().execute(new String[] {month,year}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// A new adapter replaces the old one on every reload. When the list is not empty, the
		// spinner's selection listener then loads the lines of the voucher it selects.
		adaptersp = new AdapterSpinnerAdjustInventory(this, arrSp);
		sp_adjustinventory_sophieu.setAdapter(adaptersp);
		String[] arrspkho = new String[] { Utinity.setMessageText("msgStore")};
		AdapterSpinner<String> adapterspkho = new AdapterSpinner<String>(this,Utinity.arrayToArrayList(arrspkho));
		sp_adjustinventory_tenkho.setAdapter(adapterspkho);
		// Edit stays off with no vouchers, because the edit path reads arrSp.get(positionsp).
		if(arrSp.isEmpty())btn_adjustinventory_sua.setEnabled(false);
		else btn_adjustinventory_sua.setEnabled(true);
	}
	private void event() {
		ed_adjustinventory_thang.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Each text change reloads the month's vouchers from the server, whether it comes
				// from typing or from the picker.
				initSpinner();
				// With no vouchers no selection fires, so the list and the day field are reset
				// here instead.
				if(arrSp.size()==0){
					adapterlv.clear();
					setdatetimeEdittext(ed_adjustinventory_ngay);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		sp_adjustinventory_sophieu.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Detail rows for the selected voucher are loaded by an async task that fills
				// arrDetail through the adapter; the totals are redone when the rows arrive.
				updateListview(position);
				// The day field shows the chosen voucher's date, and positionsp records which
				// voucher later actions use.
				ed_adjustinventory_ngay.setText(Utinity.convertDateToDay(arrSp.get(position).getDate()));
				positionsp=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		btn_adjustinventory_themsanpham.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes Utinity.arrProductall before filtering it.
				Utinity.createListProduct();
				// Offer only products not already in the detail list
				final ArrayList<Product> arrpro=new ArrayList<Product>();
				// Compares every product with every line by product ID. A product is offered only
				// if no line matches it.
				for(int i=0;i<Utinity.arrProductall.size();i++){
					boolean flag=false;
					for(int j=0;j<arrDetail.size();j++){
						if(Utinity.arrProductall.get(i).getProductID().equals(arrDetail.get(j).getProductID())){
							flag=true;
						}
					}
					if(!flag) arrpro.add(Utinity.arrProductall.get(i));
				}
				final DialogChooseProduct chooseProduct = new DialogChooseProduct(FrmAdjustInventory.this, arrpro);
				chooseProduct.show();
				chooseProduct.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Lines are added only when the dialog's flag_ok_cancel is set.
						if(chooseProduct.flag_ok_cancel){
							for(int i=0; i<chooseProduct.arr.size();i++){
								AdjustInventoryDetail detail=new AdjustInventoryDetail();
								// Each new line points at the voucher at positionsp and starts
								// with zero quantity, amount and price, which the user then fills
								// in within the list.
								detail.setAdjustInventoryID(arrSp.get(positionsp).getID());
								detail.setDescription(chooseProduct.arr.get(i).getProductName());
								detail.setProductID(chooseProduct.arr.get(i).getProductID());
								detail.setQuantity(0);
								detail.setAmount(0);
								detail.setQuantity2(0);
								detail.setUnitID(chooseProduct.arr.get(i).getUnitID());
								detail.setUnitID2(chooseProduct.arr.get(i).getUnit2ID());
								detail.setUnitPrice(0);
								arrDetail.add(detail);
							}
							// notifyDataSetChanged also fires the observer, which redoes the
							// totals.
							adapterlv.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}
	private void initListview() {
		// adapterlv is built on this same list object, and the detail task and the Add-product
		// dialog both write into it, so the list and the adapter stay in step.
		arrDetail = new ArrayList<AdjustInventoryDetail>();
		adapterlv = new AdapterListviewAdjustInventory(this, arrDetail, false);
		lv_adjustinventory.setAdapter(adapterlv);
		// the totals follow the rows, also when they arrive after the async load
		adapterlv.registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				setTextTotal();
			}
		});
		// Starts in browse mode. This call needs adapterlv, so it must follow the adapter's
		// creation.
		setEnableView(true);
		setTextTotal();
	}
	private void updateListview(int position) {
		adapterlv.clear();
		// execute() returns at once, so the notify and totals below cover the emptied list. The
		// loaded rows and their totals arrive later through the task and the observer.
		new AdjustInventoryDetailBus.getListArrByInventoryID(this, adapterlv,arrDetail).execute(new String[]{arrSp.get(position).getID()});
		adapterlv.notifyDataSetChanged();
		setTextTotal();	
	}
	/**
	 * The Add click needs bo[0]. It turns Edit into Save and Exit into Cancel and enters editing
	 * mode. It then builds a voucher that exists only in arrSp until Save posts it.
	 */
	private void them() {
		btn_adjustinventory_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bo[0]){
				luu();
				huy();
				setdatetimeEdittext(ed_adjustinventory_ngay);
				add=true;
				update=false;
				setEnableView(false);
				// Turned on because, in this state, the button acts as Save.
				btn_adjustinventory_sua.setEnabled(true);
				adapterlv.clear();
				AdjustInventory inventory = new AdjustInventory();
				String[] thang = ed_adjustinventory_thang.getText().toString().trim().split("/");
				String month = thang[0];
				String year = thang[1];
				try {
					// Waits for the server to give the next number for the month. If that fails,
					// the error is only printed and the voucher is still added.
					String number = new AdjustInventoryBus.getNewNumber().execute(new String[] {month,year}).get();
					inventory.setNumber(Utinity.clearBlin(number));
				} catch (Exception e) {
					e.printStackTrace();
				}
				inventory.setStoreID("NH");
				inventory.setStatus(1);
				inventory.setDate(Utinity.currendate);
				// A new voucher is its own root, so RootID equals ID.
				inventory.setID(Utinity.createID(0));
				inventory.setRootID(inventory.getID());
				inventory.setSign("TG");
				inventory.setDate(Utinity.convertStringToDate(ed_adjustinventory_ngay.getText().toString()));
				inventory.setUpdateTime(Utinity.currendate);
				inventory.setUserID(Utinity.user);
				inventory.setDescription("");
				arrSp.add(inventory);
				adaptersp.notifyDataSetChanged();
				// Selecting the new last entry fires the spinner listener. That listener sets
				// positionsp to this voucher and loads lines for its new ID.
				sp_adjustinventory_sophieu.setSelection(arrSp.size() - 1);
				}else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The delete click needs bo[1] and does nothing when the month has no vouchers.
	 */
	private void xoa() {
		btn_adjustinventory_xoa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[1]){
				if(!arrSp.isEmpty()){
					AlertDialog.Builder builder = new AlertDialog.Builder(FrmAdjustInventory.this);
					builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
					builder.setTitle("Thông báo");
					builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Delete is a soft delete: the status is set to "0". The spinner is
							// then reloaded, so a refused delete is shown and keeps the voucher.
							try {
								Http.answered(new AdjustInventoryBus.postUpdateAdjustInventoryStatusTask().execute(new String[]{arrSp.get(positionsp).getID(),"0"}).get());
							} catch (Exception e) {
								e.printStackTrace();
								Utinity.showDialogError(FrmAdjustInventory.this, e);
							}
							adapterlv.clear();
							// The vouchers are reloaded from the server whether or not the status
							// update succeeded.
							initSpinner();
							if(arrSp.isEmpty())btn_adjustinventory_sua.setEnabled(false);
							dialog.dismiss();
						}
					});
					builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				}else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Installs the Edit behaviour. Save and Cancel also call this to put the button back.
	 */
	private void sua() {
		btn_adjustinventory_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_adjustinventory_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Edit click posts nothing. It gives the selected voucher a fresh ID, also
				// used as RootID, in place in arrSp and keeps the old ID in OldID, so Save stores
				// it as a new record.
				if(bo[2]){
				luu();
				huy();
				setEnableView(false);
				update=true;
				add=false;
				AdjustInventory inventory=arrSp.get(positionsp);
				OldID=inventory.getID();
				String ID=Utinity.createID(0);
				inventory.setStatus(1);
				inventory.setID(ID);
				inventory.setRootID(ID);
				inventory.setUpdateTime(Utinity.currendate);
				inventory.setUserID(Utinity.user);
				}
				else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageLanguage("Tài khoản của bạn không được cấp quyền sử dụng chức năng này", "Your account does not have permission to use this featur","您的账户没有使用此功能的权限"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The Save click first restores Edit, Exit and browse mode, then posts according to the add or
	 * update flag.
	 */
	private void luu() {
		btn_adjustinventory_sua.setText(Utinity.setMessageText("msgSave"));
		btn_adjustinventory_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sua();
				thoat();
				setEnableView(true);
				if(add){
					// the date in the day field, as the edit path below takes it
					arrSp.get(positionsp).setDate(Utinity.convertStringToDate(ed_adjustinventory_ngay.getText().toString()));
					try {
						// If posting the voucher fails, reopenForm puts the form back in editing
						// mode and no lines are posted.
						Http.answered(new AdjustInventoryBus.postAddNewAdjustInventoryTask().execute(arrSp.get(positionsp)).get());
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm(e);
						return;
					}
					// Lines are posted one at a time. A failed line shows an error, and the
					// remaining lines are still posted.
					for(int i=0;i<arrDetail.size();i++){
						try {
							Http.answered(new AdjustInventoryDetailBus.postAddNewAdjustInventoryDetailTask().execute(arrDetail.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmAdjustInventory.this, e);
						}
					}
				}
				if(update){
					// Save the edited copy under its new ID, then mark the old record as replaced
					AdjustInventory inventory=arrSp.get(positionsp);
					inventory.setDate(Utinity.convertStringToDate(ed_adjustinventory_ngay.getText().toString()));
					try {
						Http.answered(new AdjustInventoryBus.postAddNewAdjustInventoryTask().execute(inventory).get());
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm(e);
						return;
					}
					// The copy is added, so a refused mark is shown and its lines are still added.
					try {
						Http.answered(new AdjustInventoryBus.postUpdateAdjustInventoryStatusTask().execute(new String[]{OldID,"2"}).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmAdjustInventory.this, e);
					}
					for(int i=0;i<arrDetail.size();i++){
						try {
							// Lines loaded from the server still carry OldID, so each one is
							// pointed at the copy's new ID before posting.
							arrDetail.get(i).setAdjustInventoryID(inventory.getID());
							Http.answered(new AdjustInventoryDetailBus.postAddNewAdjustInventoryDetailTask().execute(arrDetail.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmAdjustInventory.this, e);
						}
					}
				}
			}
		});
	}
	/** A refused voucher is shown and the form stays on Save and Cancel to save it again. */
	private void reopenForm(Exception e) {
		Utinity.showDialogError(FrmAdjustInventory.this, e);
		// Rebinds the buttons that the Save click had already switched back to Edit and Exit.
		luu();
		huy();
		setEnableView(false);
	}
	/**
	 * Cancel restores Edit, Exit and browse mode, then reloads the month's vouchers from the
	 * server. This drops any unsaved voucher, along with the in-memory ID change an Edit click
	 * made.
	 */
	private void huy(){
		btn_adjustinventory_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_adjustinventory_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sua();
				thoat();
				setEnableView(true);
				adapterlv.clear();
				initSpinner();
				if(arrSp.isEmpty())btn_adjustinventory_sua.setEnabled(false);
			}
		});
	}
	/**
	 * Exit closes the activity without saving.
	 */
	private void thoat() {
		btn_adjustinventory_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_adjustinventory_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
	/**
	 * true gives browse mode: add, delete, month field and picker, and both spinners are on. false
	 * gives editing mode: the day field and its picker, the line edit fields and Add-product are
	 * on. The Edit/Save button is set elsewhere.
	 */
	private void setEnableView(boolean b) {
		btn_adjustinventory_them.setEnabled(b);
		btn_adjustinventory_xoa.setEnabled(b);
		adapterlv.setEnableEdittext(!b);
		ed_adjustinventory_ngay.setEnabled(!b);
		ed_adjustinventory_thang.setEnabled(b);
		sp_adjustinventory_tenkho.setEnabled(b);
		sp_adjustinventory_sophieu.setEnabled(b);
		imb_adjustinventory_thang.setEnabled(b);
		imb_adjustinventory_ngay.setEnabled(!b);
		btn_adjustinventory_themsanpham.setEnabled(!b);
	}
}
