/*
 * Lets the user browse, add, edit and delete import records and their product lines, one month at
 * a time. The month field drives initSpinner, which loads that month's imports into the spinner.
 * Choosing an import runs updateListview and binding to load its lines and copy its header into
 * the form, and stores its index in positionsp. The add and edit buttons put the form into edit
 * mode through setEnableView and rebind the edit button to save (luu) and the exit button to
 * cancel (huy); save and cancel rebind them back. Every server call is an async task blocked on
 * with get(), so each step finishes before the next one runs.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.belrelor.dmr.adapter.AdapterListViewImport;
import com.belrelor.dmr.adapter.AdapterSpinnerImport;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ImportBus;
import com.belrelor.dmr.bus.ImportDetailBus;
import com.belrelor.dmr.object.Import;
import com.belrelor.dmr.object.ImportDetail;
import com.belrelor.dmr.object.Product;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FrmImport extends Activity {

	TextView tv_import_title, tv_import_nguoigiao, tv_import_sophieu,
			tv_import_ngay, tv_import_donvi, tv_import_stt,
			tv_import_tenhang, tv_import_dvt, tv_import_sl, tv_import_dongia,
			tv_import_giamgia, tv_import_stdcgiam, tv_import_thanhtien,
			tv_import_mahang, tv_import_tongcong;
	ImageButton imb_import_ngay, imb_import_thang, imb_import_delete;
	Button btn_import_chonmathang, btn_import_threedot,
			btn_import_them, btn_import_xoa, btn_import_sua, btn_import_lui, btn_import_tiep,
			btn_import_thoat, btn_import_tim;
	EditText ed_import_ngay, ed_import_madonvi, ed_import_tendonvi,
			ed_import_nguoigiao, ed_import_thang, ed_import_tongcong;
	ListView lv_import;
	Spinner sp_import_sophieu;
	LinearLayout ll_import;

	AdapterSpinnerImport adapterSP;
	/**
	 * Imports of the month in ed_import_thang, shown by the spinner. initSpinner replaces the
	 * whole list, and starting a new import appends one unsaved entry.
	 */
	ArrayList<Import> arrSP;
	AdapterListViewImport adapterlv;
	/**
	 * Product lines of the selected import. The list view's adapter is built on this list, so
	 * lines are added here and then notifyDataSetChanged is called.
	 */
	ArrayList<ImportDetail> arrDetail;

	/**
	 * Index into arrSP of the import last chosen in the spinner. The delete, edit, save and
	 * product-choice handlers all act on this entry.
	 */
	int positionsp = 0;
	/**
	 * Chooses the branch the save handler runs. them sets add and sua sets update, and each clears
	 * the other, so only one branch runs per save.
	 */
	boolean add = true, update = false;
	/**
	 * ID the edited import had before sua gave it a new one. Save marks that record with status 2,
	 * and a full save or a cancel resets it to empty.
	 */
	String old_id = "";

	/**
	 * Permission flags from Utinity.phanquyen. Index 0 gates adding, 1 deleting and 2 editing; a
	 * false flag shows the msgNotHavePermission toast instead.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, so the title bar is dropped
		// and full screen is set before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import);

		// Order matters. init finds the views and writes the month text; initListView creates the
		// line adapter that setEnableView and updateListview use; initSpinner reads the month
		// text. event attaches the month watcher only after the first month is written, so that
		// write does not reload the spinner a second time.
		init();
		
		
		initListView();
		initSpinner();
		event();
		
		// them, xoa and sua attach the add, delete and edit handlers. thoat gives the exit button
		// its exit label and handler, which huy later replaces and save or cancel restores.
		them();
		
		xoa();
		
		sua();
		
		thoat();
		chonmathang();
		
		tim();
		
		threedot();

	}

	/**
	 * Each lifecycle override only logs the callback's name, using that name as the tag.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("onStart", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("onPause", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("onRestart", "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop", "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy", "onDestroy");
	}

	private void init() {
		bo = Utinity.phanquyen(this);
		ll_import = (LinearLayout) findViewById(R.id.ll_import);
		Utinity.setupUIhideKeyboard(ll_import, this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmImport.class), this, this);
		// button
		btn_import_chonmathang = (Button) findViewById(R.id.btn_import_chonmathang);

		btn_import_lui = (Button) findViewById(R.id.btn_import_lui);
		
		btn_import_sua = (Button) findViewById(R.id.btn_import_sua);
		btn_import_them = (Button) findViewById(R.id.btn_import_them);
		btn_import_thoat = (Button) findViewById(R.id.btn_import_thoat);
		btn_import_threedot = (Button) findViewById(R.id.btn_import_threedot);
		btn_import_tiep = (Button) findViewById(R.id.btn_import_tiep);
		btn_import_tim = (Button) findViewById(R.id.btn_import_tim);
		btn_import_xoa = (Button) findViewById(R.id.btn_import_xoa);
		
		sp_import_sophieu = (Spinner) findViewById(R.id.sp_import_sophieu);

		// imagebutton
		imb_import_ngay = (ImageButton) findViewById(R.id.imb_import_ngay);
		imb_import_thang = (ImageButton) findViewById(R.id.imb_import_thang);

		// edittext
		ed_import_madonvi = (EditText) findViewById(R.id.ed_import_madonvi);
		ed_import_ngay = (EditText) findViewById(R.id.ed_import_ngay);
		ed_import_nguoigiao = (EditText) findViewById(R.id.ed_import_nguoigiao);
		ed_import_tendonvi = (EditText) findViewById(R.id.ed_import_tendonvi);
		ed_import_thang = (EditText) findViewById(R.id.ed_import_thang);
		
		lv_import = (ListView) findViewById(R.id.lv_import);
		sp_import_sophieu = (Spinner) findViewById(R.id.sp_import_sophieu);
		ed_import_tongcong = (EditText) findViewById(R.id.ed_import_tongcong);
		imb_import_delete = (ImageButton) findViewById(R.id.imb_import_delete);
		
		
		 // set time
		 setTImeEdittext(ed_import_thang);
		 // The month field gets the picker defined in this class, which writes month/year. The
		 // date field uses Utinity's helper of the same name.
		 setTimeEdittextImageButton(ed_import_thang, imb_import_thang, FrmImport.this);
		 setdatetimeEdittext(ed_import_ngay);
		 Utinity.setTimeEdittextImageButton(ed_import_ngay,
		 imb_import_ngay, FrmImport.this);
		
		 Utinity.setFocusableView(ed_import_madonvi);
		 Utinity.setFocusableView(ed_import_ngay);
		 Utinity.setFocusableView(ed_import_nguoigiao);
		 Utinity.setFocusableView(ed_import_tendonvi);
		 Utinity.setFocusableView(ed_import_thang);
		 
		 // resize the layout when the keyboard is shown
		 this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Writes the current month as a two-digit month and a four-digit year separated by a slash,
	 * the form that initSpinner and them split on the slash.
	 */
	public static void setTImeEdittext(EditText month) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
		month.setText(""
				+ dateFormat.format(calendar.getTime()));

	}
	/**
	 * Writes today's date as day/month/year. Used on start and when the chosen month has no
	 * imports.
	 */
	public static void setdatetimeEdittext(EditText month) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		month.setText(""
				+ dateFormat.format(calendar.getTime()));

	}

	/**
	 * Makes the image button open a month-only date picker seeded from the edit text, and writes
	 * the picked month back as month/year.
	 */
	public static void setTimeEdittextImageButton(final EditText editText,
			final ImageButton imageButton, final Context context) {

		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						// monthOfYear is zero-based, so picking the fourth month (3) writes "4/"
						// followed by the year. Unlike setTImeEdittext, the month is not
						// zero-padded, but both forms split the same way. On the month field this
						// setText fires the watcher in event, which reloads the spinner.
						editText.setText((monthOfYear + 1) + "/" + year);
						calendar.set(year, monthOfYear, dayOfMonth);
					}
				};
				String[] mangThang = ("" + editText.getText()).split("/");
				int year = 0, month = 0, day = 0;

				// The text must be "month/year"; anything else falls back to the current month
				// and year. The month is passed one-based to a picker that expects a zero-based
				// month, and day is 0, so the picker opens on the month after the one shown.
				int[] monthYear = Utinity.monthYear(mangThang);
				month = monthYear[0];
				year = monthYear[1];

				DatePickerDialog pic = new DatePickerDialog(context, callback,
						year, month, day);

				// hide the day field so only month and year can be picked
				try {
					// Reflection finds the dialog's mDatePicker field and, inside that picker, the
					// mDayPicker or mDaySpinner field. It hides that view and turns off the
					// calendar view. Any exception is caught and ignored, and the dialog still
					// opens.
					Field[] datePickerDialogFields = pic.getClass()
							.getDeclaredFields();
					for (Field datePickerDialogField : datePickerDialogFields) {
						if (datePickerDialogField.getName().equals(
								"mDatePicker")) {
							datePickerDialogField.setAccessible(true);
							DatePicker datePicker = (DatePicker) datePickerDialogField
									.get(pic);
							Field datePickerFields[] = datePickerDialogField
									.getType().getDeclaredFields();
							for (Field datePickerField : datePickerFields) {
								if ("mDayPicker".equals(datePickerField
										.getName())
										|| "mDaySpinner".equals(datePickerField
												.getName())) {
									datePickerField.setAccessible(true);
									Object dayPicker = new Object();
									dayPicker = (View) datePickerField.get(datePicker);
									((View) dayPicker).setVisibility(View.GONE);
								}
							}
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

	/**
	 * Starts with no lines, an adapter bound to arrDetail, the form in browse mode and a formatted
	 * total of zero.
	 */
	private void initListView() {
		arrDetail = new ArrayList<ImportDetail>();
		adapterlv = new AdapterListViewImport(FrmImport.this, arrDetail);
		lv_import.setAdapter(adapterlv);
		setEnableView(true);
		setTextTotal();
	}
	
	/**
	 * Loads the imports for the month in ed_import_thang and binds the spinner to a new adapter.
	 * Text without a slash splits into a single element, so thang[1] throws; that is caught like a
	 * failed lookup and gives an empty list.
	 */
	private void initSpinner() {
		try {
			String[] thang = ed_import_thang.getText().toString().trim()
					.split("/");
			String month = thang[0];
			String year = thang[1];
			// The task is run and then blocked on with get(), so the lookup finishes before the
			// adapter is built. If it throws, arrSP is set to an empty list.
			arrSP = new ImportBus.getListArrByMonthYearTask().execute(
					new String[] { month, year }).get();

		} catch (Exception e) {
			e.printStackTrace();
			arrSP = new ArrayList<Import>();
		}

		adapterSP = new AdapterSpinnerImport(FrmImport.this, arrSP);

		sp_import_sophieu.setAdapter(adapterSP);
		// The edit button needs a selected import, so it is disabled whenever the month has none.
		if(arrSP.isEmpty()) btn_import_sua.setEnabled(false);
		else btn_import_sua.setEnabled(true);
	}

	/**
	 * Copies the header of the import at position into the form. The stored import date passes
	 * through Utinity.convertDateToDay before it fills the date field.
	 */
	private void binding(int position) {
		ed_import_ngay.setText(Utinity.convertDateToDay(arrSP.get(position).getImportDate()));
		ed_import_madonvi.setText(arrSP.get(position).getObjectID());
		ed_import_tendonvi.setText(arrSP.get(position).getObjectName());
		ed_import_nguoigiao.setText(arrSP.get(position).getDeliverer());
	}

	/**
	 * Sums getAmount over every line (for example, lines of 30.0 and 10.0 give 40.0), then formats
	 * the sum with the Utinity.So_Thap_Phan_So_Tien setting.
	 */
	private void setTextTotal() {
		double total = 0;
		for (int i = 0; i < arrDetail.size(); i++) {
			total += arrDetail.get(i).getAmount();
		}
		ed_import_tongcong.setText(""
				+ Utinity.formatDouble(total, Utinity.So_Thap_Phan_So_Tien));
	}

	private void event() {
		sp_import_sophieu.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The check keeps an empty month from reaching arrSP.get. The handler loads the
				// lines, fills the header, then records positionsp for the other handlers.
				if(!arrSP.isEmpty()){
					updateListview(position);
					binding(position);
					positionsp = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// onTextChanged runs on every change to the month text, including each keystroke and each
		// write by the picker, and every run reloads the spinner from the server.
		ed_import_thang.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				initSpinner();
				// With no imports for the new month, no selection will arrive to overwrite the
				// form. So the old lines, header fields and total are cleared here and the date
				// goes back to today.
				if(arrSP.isEmpty()) {
					adapterlv.clear();
					setdatetimeEdittext(ed_import_ngay);
					setTextSpace();
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * The adapter is cleared, the fetched lines are appended to arrDetail, and the view and total
	 * are refreshed. If the fetch throws, nothing is appended and the total is still recomputed.
	 */
	private void updateListview(int position) {
		adapterlv.clear();
		try {
			arrDetail.addAll(new ImportDetailBus.getListArrByImportID()
					.execute(new String[] { arrSP.get(position).getImportID() })
					.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv.notifyDataSetChanged();
		setTextTotal();
	}
	
	/**
	 * true is browse mode: add, delete, search, the month field and the spinner are usable. false
	 * is edit mode: the date, the deliverer, the product and object choosers and line editing are
	 * usable. The two sets are always set opposite to each other.
	 */
	private void setEnableView(boolean b){
		btn_import_them.setEnabled(b);
		btn_import_xoa.setEnabled(b);
		btn_import_tim.setEnabled(b);

		btn_import_chonmathang.setEnabled(!b);
		ed_import_ngay.setEnabled(!b);
		ed_import_nguoigiao.setEnabled(!b);
		imb_import_thang.setEnabled(b);
		ed_import_thang.setEnabled(b);
		sp_import_sophieu.setEnabled(b);
		imb_import_ngay.setEnabled(!b);
		btn_import_threedot.setEnabled(!b);
		adapterlv.setEnableEdittext(!b);
		
		// In browse mode the delete image takes no space; in edit mode it keeps its space but
		// stays hidden.
		if(b) imb_import_delete.setVisibility(View.GONE);
		else imb_import_delete.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts a new, unsaved import for the shown month and selects it so products can be added.
	 * The server receives it only when save is pressed.
	 */
	private void them() {
		btn_import_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[0]) {
					// luu and huy rebind the edit and exit buttons to save and cancel before the
					// form enters edit mode.
					luu();
					
					huy();
					
					setEnableView(false);

					// Enabled here because this is now the save button, even if the month had no
					// imports before.
					btn_import_sua.setEnabled(true);

					add = true;
					update = false;
					adapterlv.clear();

					// The new import number comes from the server for the shown month. If
					// splitting the month text or the call fails, number stays null and the error
					// is only printed.
					String number = null;
					try {
						String[] thang = ed_import_thang.getText().toString()
								.trim().split("/");
						String month = thang[0];
						String year = thang[1];

						number = new ImportBus.getNewNumber().execute(
								new String[] { month, year }).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// One fresh ID serves as both the import ID and its root ID. The other fields
					// start blank or zero, with sign PN, type 1 and status 1.
					String ID = Utinity.createID(0);
					Import im = new Import();
					im.setCurrencyID("");
					im.setDeliverer("");
					im.setDescription("");
					im.setDiscount(0.0);
					im.setDiscountAmount(0.0);
					im.setDueDate(0);
					im.setExrate(0.0);
					im.setImportDate(Utinity
							.convertStringToDate(ed_import_ngay.getText()
									.toString()));
					im.setImportID(ID);
					im.setImportNumber(Utinity.clearBlin(number));
					im.setImportSign("PN");
					im.setImportTypeID(1);
					im.setInvoiceDate(Utinity.currendate);
					im.setInvoiceNumber("");
					im.setNote("");
					im.setObjectAddress("");
					im.setObjectID("");
					im.setObjectName("");
					im.setObjectTaxCode("");
					im.setOrderID("");
					im.setPaymentMethod("");
					im.setRootID(ID);
					im.setSeriNumber("");
					im.setStatus(1);
					im.setStatusPayment(false);
					im.setUpdateTime(Utinity.currendate);
					im.setUserID(Utinity.user);

					// Selecting the new last entry lets the spinner's selection listener load its
					// lines, fill the header and move positionsp onto it.
					arrSP.add(im);
					adapterSP.notifyDataSetChanged();
					// the new import sits at size() - 1
					sp_import_sophieu.setSelection(arrSP.size() - 1);
				} else {
					Toast.makeText(FrmImport.this.getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	/**
	 * Asks for confirmation, then marks the selected import with status 0 and reloads the month.
	 */
	private void xoa(){
		btn_import_xoa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[1]){
				if(!arrSP.isEmpty()){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FrmImport.this);
					builder.setMessage(Utinity
							.setMessageText("msgConfirmDelete"));
					builder.setTitle("Thông báo");
					// Ok is the dialog's negative button and Cancel its neutral one, so their
					// places on screen follow those roles.
					builder.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Delete sets the import's status to "0" rather than removing
									// it; a refused change is shown and the reload below keeps it.
									try {
										Http.answered(new ImportBus.postUpdateImportStatusTask().execute(new String[] {arrSP.get(positionsp).getImportID(),"0"}).get());
									} catch (Exception e) {
										e.printStackTrace();
										Utinity.showDialogError(FrmImport.this, e);
									}
									// initSpinner replaces arrSP, so the import drops out of the
									// list if the server accepted the status change. An empty
									// month also blanks the header fields.
									adapterlv.clear();
									initSpinner();
									if(arrSP.isEmpty()){
										btn_import_sua.setEnabled(false);
										setTextSpace();
									}
									dialog.dismiss();
								}
							});
					builder.setNeutralButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
				}
				else{
					Toast.makeText(FrmImport.this.getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Gives the edit button its edit label and handler. luu and huy call this again to restore the
	 * button after a save or cancel.
	 */
	private void sua(){
		btn_import_sua.setText(Utinity.setMessageText("msgEdit"));

		btn_import_sua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[2]){
				luu();
				
				huy();
				
				setEnableView(false);

				// The old ID is kept in old_id. The same object in arrSP then gets a fresh ID,
				// root ID, dates, status and user, so save posts it as a new record and retires
				// the old one.
				old_id = arrSP.get(positionsp).getImportID();
				Log.d("oldID", "" + old_id);

				add = false;
				update = true;
				Import im = arrSP.get(positionsp);
				String ID = Utinity.createID(0);
				im.setImportDate(Utinity.currendate);
				im.setImportID(ID);
				im.setInvoiceDate(Utinity.currendate);
				im.setRootID(ID);
				im.setStatus(1);
				im.setUpdateTime(Utinity.currendate);
				im.setUserID(Utinity.user);
				arrSP.set(positionsp, im);
				adapterSP.notifyDataSetChanged();
				Log.d("ID new", "" + arrSP.get(positionsp).getImportID());
				}
				else{
					Toast.makeText(FrmImport.this.getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Save puts the buttons back to Edit and Exit, then posts the import and its lines. For a new
	 * import each post is waited on; for an edit the old record is marked with status 2 once the
	 * copy is added.
	 */
	private void luu(){
		btn_import_sua.setText(Utinity.setMessageText("msgSave"));
		btn_import_sua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The buttons and browse mode are restored first, so they are back even when the
				// import post below fails and returns early.
				thoat();
				sua();
				setEnableView(true);

				// For a new import, the lines already carry its ID, which was set when each
				// product was chosen.
				if (add) {
					// create object import
					Import im = arrSP.get(positionsp);
					im.setDeliverer(ed_import_nguoigiao.getText().toString());
					im.setObjectID(ed_import_madonvi.getText().toString());
					im.setObjectName(ed_import_tendonvi.getText().toString());
					im.setImportDate(Utinity.convertStringToDate(ed_import_ngay
							.getText().toString()));
					// add import
					try {
						Http.answered(new ImportBus.postAddNewImportTask().execute(im).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmImport.this, e);
						// A failed import post stops here, so no lines are posted and the list is
						// not reloaded.
						return;
					}
					// add import detail
					for (int i = 0; i < arrDetail.size(); i++) {
						// Each line is posted on its own. A failed line is reported and the loop
						// goes on to the next one.
						try {
							Http.answered(new ImportDetailBus.postAddNewImportDetailTask()
									.execute(arrDetail.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmImport.this, e);
						}
					}
					// Reloads the lines from the server so the list shows what was stored.
					updateListview(positionsp);
				}

				// For an edit, the import already carries the new ID from sua. It is posted as a
				// new record first, and only after that is old_id marked.
				if (update) {
					// create new import by new id
					Import im = arrSP.get(positionsp);
					im.setDeliverer(ed_import_nguoigiao.getText().toString());
					im.setObjectID(ed_import_madonvi.getText().toString());
					im.setObjectName(ed_import_tendonvi.getText().toString());
					im.setImportDate(Utinity.convertStringToDate(ed_import_ngay
							.getText().toString()));
					try {
						Http.answered(new ImportBus.postAddNewImportTask().execute(im).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmImport.this, e);
						return;
					}
					// remove old import by id update status=2; the copy is added, so a refusal is
					// shown and its lines are still added
					try {
						Http.answered(new ImportBus.postUpdateImportStatusTask().execute(new String[] {old_id,"2"}).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmImport.this, e);
					}

					// add import detail
					for (int i = 0; i < arrDetail.size(); i++) {
						try {
							// The lines were loaded under the old ID, so each one is given the new
							// import ID and a new line ID from Utinity.createID(i) before it is
							// posted.
							arrDetail.get(i).setImportID(im.getImportID());
							arrDetail.get(i).setImportDetailID(
									Utinity.createID(i));
							Http.answered(new ImportDetailBus.postAddNewImportDetailTask()
									.execute(arrDetail.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmImport.this, e);
						}
					}

					updateListview(positionsp);
					// Reset only after the edit branch completes; a failed import post returns
					// before reaching this.
					old_id = "";
				}

			}
		});
	}
	
	
	/**
	 * Cancel restores both buttons and browse mode, then reloads the month from the server. The
	 * reload drops an unsaved new import and undoes the in-memory ID change made by sua.
	 */
	private void huy(){
		btn_import_thoat.setText(Utinity.setMessageText("msgCancel"));

		btn_import_thoat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thoat();
				sua();
				setEnableView(true);
				adapterlv.clear();
				initSpinner();
				if(arrSP.isEmpty()) btn_import_sua.setEnabled(false);
				old_id = "";
			}
		});
	}
	
	/**
	 * Gives the exit button its exit label and a handler that closes the activity. huy replaces it
	 * while editing, and save or cancel restores it.
	 */
	private void thoat(){
		// set title bottom
		btn_import_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_import_thoat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setTextSpace(){
		ed_import_madonvi.setText("");
		ed_import_nguoigiao.setText("");
		ed_import_tendonvi.setText("");
		ed_import_tongcong.setText("");
	}
	
	/**
	 * Offers only products not already in arrDetail, matched by product ID, and turns each chosen
	 * product into a new line of the selected import.
	 */
	private void chonmathang(){
		btn_import_chonmathang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utinity.createListProduct();
				final ArrayList<Product> arrpro = new ArrayList<Product>();
				
				// For each product in Utinity.arrProductall, every line is checked; any match sets
				// flag and keeps that product out of the offer.
				for (int i = 0; i < Utinity.arrProductall.size(); i++) {
					boolean flag = false;
					for (int j = 0; j < arrDetail.size(); j++) {
						if (Utinity.arrProductall.get(i).getProductID()
								.equals(arrDetail.get(j).getProductID())) {
							flag = true;
						}
					}
					if (!flag) {
						arrpro.add(Utinity.arrProductall.get(i));
					}
				}
				
				final DialogChooseProduct chooseProduct = new DialogChooseProduct(
						FrmImport.this, arrpro);
				chooseProduct.show();
				chooseProduct.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Lines are added only when the dialog closes with flag_ok_cancel set.
						if (chooseProduct.flag_ok_cancel) {
							for (int i = 0; i < chooseProduct.arr.size(); i++) {
								ImportDetail dt = new ImportDetail();
								dt.setAddCostAmount(0);
								dt.setAddCostAmount2(0);
								dt.setDescription(chooseProduct.arr.get(i)
										.getProductName());
								dt.setDiscount(0);
								dt.setDiscountAmount(0);
								// Each line ID comes from Utinity.createID with the index among
								// the chosen products, and each line is tied to the import at
								// positionsp.
								dt.setImportDetailID(Utinity.createID(i));
								dt.setImportID(arrSP.get(positionsp)
										.getImportID());
								dt.setImportTaxAmount(0);
								dt.setImportTaxAmount2(0);
								dt.setNote("");
								dt.setProductID(chooseProduct.arr.get(i)
										.getProductID());
								dt.setQuantity(1);
								dt.setQuantity2(0);
								dt.setSpec("");
								dt.setUnitID(chooseProduct.arr.get(i)
										.getUnitID());
								dt.setUnitID2(chooseProduct.arr.get(i)
										.getUnit2ID());
								dt.setUserID(Utinity.user);
								dt.setUpdateTime(Utinity.currendate);
								dt.setUnitPrice(chooseProduct.arr.get(i)
										.getSalePrice1());
								dt.setUnitPrice2(chooseProduct.arr.get(i)
										.getSalePrice2());
								// Quantity starts at 1, so the amount equals the unit price; for
								// example, a sale price of 12.5 gives an amount of 12.5.
								dt.setAmount(dt.getQuantity()
										* dt.getUnitPrice());
								dt.setAmount2(0);
								dt.setStoreID("NH");
								arrDetail.add(dt);
							}
							adapterlv.notifyDataSetChanged();
							setTextTotal();
						}
					}
				});
			}
		});
	}
	
	/**
	 * On a confirmed dismiss, the object ID and name are filled in. The deliverer takes the object
	 * name only when it is still empty, so a typed deliverer is kept.
	 */
	private void threedot(){
		btn_import_threedot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogChooseObjectOne chooseObject = new DialogChooseObjectOne(
						FrmImport.this, false, true, false, false);
				chooseObject.show();
				chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (chooseObject.flag_ok_cancel) {
							if (ed_import_nguoigiao.getText().toString().equals("")) {
								ed_import_nguoigiao
										.setText(chooseObject.object
												.getObjectName());
							}
							ed_import_madonvi
									.setText(chooseObject.object.getObjectID());
							ed_import_tendonvi.setText(chooseObject.object
									.getObjectName());
						}
					}
				});
			}
		});
	}
	
	private void tim(){
		btn_import_tim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				final DialogSearchImport searchImport = new DialogSearchImport(FrmImport.this, arrSP);
				searchImport.show();
				// Clearing these flags lets the dialog's text fields take focus and raise the soft
				// keyboard.
				searchImport.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// The dialog is 100 pixels narrower and 50 pixels shorter than the display.
				searchImport.getWindow().setLayout(dm.widthPixels-100,  dm.heightPixels-50);
				searchImport.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(searchImport.fag_ok_cancel){
							// Number matching ignores case. The loop does not stop at a match, so
							// with duplicate numbers the last match is selected, and that
							// selection loads its lines and header.
							for (int i = 0; i < arrSP.size(); i++) {
								if(arrSP.get(i).getImportNumber().equalsIgnoreCase(searchImport.Number)){
									sp_import_sophieu.setSelection(i);
								}
							}
						}
					}
				});
			}
		});
	}

}
