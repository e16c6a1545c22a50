/*
 * Runs a screen for browsing and entering inner export vouchers (a header plus detail lines) for
 * one month. Vouchers for the month in the month field are loaded into a spinner. Picking one
 * loads its lines into the list view and its header into the fields. The add and edit buttons
 * switch the form into edit mode and rebind the edit and exit buttons to save and cancel. Save
 * then posts the header and each line. Shared fields (arrSP, arrlv, positionsp, add, update,
 * old_id) carry the selection and mode between handlers. Every server call is a task awaited with
 * get(), so it blocks the UI thread until it ends.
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

import com.belrelor.dmr.adapter.AdapterListViewInnerImExport;
import com.belrelor.dmr.adapter.AdapterSpinnerInnerImExport;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.InnerImExportBus;
import com.belrelor.dmr.bus.InnerImExportDetailBus;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.InnerImExportDetail;
import com.belrelor.dmr.object.Product;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Two buttons change role with the mode: sua() and luu() give the edit button its edit or save
 * listener, and thoat() and huy() give the exit button its exit or cancel listener, so each
 * handler must bind the pair it leaves behind.
 */
public class FrmInnerExport extends Activity {
	ListView lv_innerexport;
	LinearLayout ll_innerexport;
	Button btn_innerexport_them, btn_innerexport_xoa, btn_innerexport_sua,
			btn_innerexport_thoat, btn_innerexport_chonmathang,
			btn_innerexport_threedot, btn_innerexport_tim;
	Spinner sp_innerexport_sophieu;
	TextView tv_innerexport_sophieu, tv_innerexport_ngay,
			tv_innerexport_nguoinhan, tv_innerexport_donvi,
			tv_innerexport_diachi, tv_innerexport_ghichu,
			tv_innerexport_mahang, tv_innerexport_tenhang, tv_innerexport_dvt,
			tv_innerexport_sl, tv_innerexport_dongia, tv_innerexport_thanhtien,
			tv_innerexport_stt, tv_innerexport_tongcong, tv_innerexport_title,
			tv_innerexport_ghichu_title;
	EditText ed_innerexport_diachi, ed_innerexport_ghichu,
			ed_innerexport_madonvi,
			ed_innerexport_ngay, ed_innerexport_nguoinhan,
			ed_innerexport_tendonvi, ed_innerexport_thang,
			ed_innerexport_tongcong;
	ImageButton imb_innerexport_delete, imb_innerexport_ngay,
			imb_innerexport_thang;
	AdapterListViewInnerImExport adapterlv;
	AdapterSpinnerInnerImExport adapterSP;
	ArrayList<InnerImExport> arrSP;
	ArrayList<InnerImExportDetail> arrlv;
	/**
	 * Chooses the branch the save listener runs. The add handler sets add true and update false;
	 * the edit handler sets the reverse. They start as add.
	 */
	boolean add = true, update = false;
	/**
	 * ID of the voucher being edited. It is set when editing starts, marked with status "2" once
	 * its copy is saved, and reset to "" after save or cancel.
	 */
	String old_id = "";
	/**
	 * Index of the last selected voucher. It changes only when a selection happens while arrSP is
	 * non-empty, and delete, edit and save all read it.
	 */
	int positionsp = 0;
	/**
	 * Permission flags from Utinity.phanquyen; the handlers here read index 0 for add, 1 for
	 * delete and 2 for edit.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws, so this runs
		// before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innerexport);
		// init must run first because every later step uses the views it looks up.
		init();
		initListview();
		initSpinner();
		// The month watcher is added after init has written the current month, so that first write
		// does not trigger a second load.
		event();
		// Binds the starting listeners; the edit and exit buttons are bound again later each time
		// the mode changes.
		them();
		xoa();
		sua();
		thoat();
		chonmathang();
		treedot();
		tim();
	}

	private void init() {
		bo = Utinity.phanquyen(this);
		ll_innerexport = (LinearLayout) findViewById(R.id.ll_innerexport);
		Utinity.setupUIhideKeyboard(ll_innerexport, this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmInnerExport.class), this, this);
		ed_innerexport_diachi = (EditText) findViewById(R.id.ed_innerexport_diachi);
		ed_innerexport_ghichu = (EditText) findViewById(R.id.ed_innerexport_ghichu);
		ed_innerexport_madonvi = (EditText) findViewById(R.id.ed_innerexport_madonvi);
		ed_innerexport_ngay = (EditText) findViewById(R.id.ed_innerexport_ngay);
		ed_innerexport_nguoinhan = (EditText) findViewById(R.id.ed_innerexport_nguoinhan);
		ed_innerexport_tendonvi = (EditText) findViewById(R.id.ed_innerexport_tendonvi);
		ed_innerexport_thang = (EditText) findViewById(R.id.ed_innerexport_thang);
		ed_innerexport_tongcong = (EditText) findViewById(R.id.ed_innerexport_tongcong);

		btn_innerexport_chonmathang = (Button) findViewById(R.id.btn_innerexport_chonmathang);
		btn_innerexport_sua = (Button) findViewById(R.id.btn_innerexport_sua);
		btn_innerexport_them = (Button) findViewById(R.id.btn_innerexport_them);
		btn_innerexport_thoat = (Button) findViewById(R.id.btn_innerexport_thoat);
		btn_innerexport_threedot = (Button) findViewById(R.id.btn_innerexport_threedot);
		btn_innerexport_xoa = (Button) findViewById(R.id.btn_innerexport_xoa);
		btn_innerexport_tim = (Button) findViewById(R.id.btn_innerexport_tim);

		imb_innerexport_ngay = (ImageButton) findViewById(R.id.imb_innerexport_ngay);
		imb_innerexport_thang = (ImageButton) findViewById(R.id.imb_innerexport_thang);

		lv_innerexport = (ListView) findViewById(R.id.lv_innerexport);

		sp_innerexport_sophieu = (Spinner) findViewById(R.id.sp_innerexport_sophieu);

		imb_innerexport_delete = (ImageButton) findViewById(R.id.imb_innerexport_delete);
		// Fills the month field with the current month as "MM/yyyy", the form initSpinner splits
		// on "/".
		setTImeEdittext(ed_innerexport_thang);
		// The month field gets this class's month-only picker, while the day field gets the
		// Utinity picker below.
		setTimeEdittextImageButton(ed_innerexport_thang, imb_innerexport_thang,
				this);

		setdatetimeEdittext(ed_innerexport_ngay);
		Utinity.setTimeEdittextImageButton(ed_innerexport_ngay,
				imb_innerexport_ngay, this);
		Utinity.setFocusableView(ed_innerexport_diachi);
		Utinity.setFocusableView(ed_innerexport_ghichu);
		Utinity.setFocusableView(ed_innerexport_madonvi);
		Utinity.setFocusableView(ed_innerexport_ngay);
		Utinity.setFocusableView(ed_innerexport_nguoinhan);
		Utinity.setFocusableView(ed_innerexport_tendonvi);
		Utinity.setFocusableView(ed_innerexport_thang);
	}

	/**
	 * The month is zero-padded, so a third month writes "03/" followed by the four-digit year.
	 */
	public static void setTImeEdittext(EditText month) {
		java.util.Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
		month.setText("" + dateFormat.format(calendar.getTime()));
	}

	public static void setdatetimeEdittext(EditText month) {
		java.util.Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		month.setText("" + dateFormat.format(calendar.getTime()));
	}

	/**
	 * Picking a month writes it unpadded, such as "3/" and the year for month index 2, and that
	 * write fires the month watcher, which reloads the voucher list.
	 */
	public static void setTimeEdittextImageButton(final EditText editText,
			ImageButton imageButton, final Context context) {
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnDateSetListener callback = new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						java.util.Calendar calendar = Calendar.getInstance();
						editText.setText((monthOfYear + 1) + "/" + year);
						calendar.set(year, monthOfYear, dayOfMonth);
					}
				};
				String ss = editText.getText() + "";
				String[] s = ss.split("/");
				int ngay = 0;
				// The field holds "MM/yyyy", so s[0] is the 1-based month; it is passed as-is
				// where DatePickerDialog expects a 0-based month, so the picker opens one month
				// later than the field shows (December text "12" rolls into January of the next
				// year). Text without a "/" falls back to the current month and year.
				int[] monthYear = Utinity.monthYear(s);
				int thang = monthYear[0];
				int nam = monthYear[1];
				DatePickerDialog pic = new DatePickerDialog(context, callback,
						nam, thang, ngay);
				// hide the day column so only month and year can be picked
				try {
					// getDeclaredFields on pic.getClass() sees only fields declared by that exact
					// class. If no field named mDatePicker is found, nothing is hidden. Any
					// reflection exception is swallowed and the dialog still shows with its day
					// column.
					Field[] datePickerDialogFields = pic.getClass()
							.getDeclaredFields();
					for (Field datePickerDialogField : datePickerDialogFields) {
						if (datePickerDialogField.getName().equals(
								"mDatePicker")) {
							datePickerDialogField.setAccessible(true);
							DatePicker datePicker = (DatePicker) datePickerDialogField
									.get(pic);
							Field[] datePickerFields = datePickerDialogField
									.getType().getDeclaredFields();
							for (Field datePickerField : datePickerFields) {
								// Both names are checked because the day column's field name
								// differs between DatePicker versions; whichever is present is
								// hidden.
								if ("mDayPicker".equals(datePickerField
										.getName())
										|| "mDaySpinner"
												.equals(datePickerField
														.getName())) {
									datePickerField.setAccessible(true);
									Object dayPicker = new Object();
									dayPicker = datePickerField.get(datePicker);
									((View) dayPicker).setVisibility(View.GONE);
								}
							}
							// Also hides the calendar view so only the month and year columns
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

	/**
	 * Starts with no lines, so the total shows 0 formatted.
	 */
	private void initListview() {
		arrlv = new ArrayList<InnerImExportDetail>();
		adapterlv = new AdapterListViewInnerImExport(this, arrlv);
		lv_innerexport.setAdapter(adapterlv);
		// Must run after the adapter is set, because setEnableView calls
		// adapterlv.setEnableEdittext.
		setEnableView(true);
		setTextTotal();
	}

	/**
	 * Reloads the voucher list for the month in the month field, blocking on the task with get().
	 * If parsing or loading fails, arrSP keeps its previous list, and if it was never set, it
	 * starts as an empty list.
	 */
	private void initSpinner() {
		try {
			// Text without a "/" makes thang[1] throw; the catch below keeps the old list.
			String[] thang = ed_innerexport_thang.getText().toString().trim()
					.split("/");
			String month = thang[0];
			String year = thang[1];
			// get() blocks until the month query finishes.
			arrSP = new InnerImExportBus.getListArrByMonthYearTask().execute(
					month, year).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (arrSP == null)
			arrSP = new ArrayList<InnerImExport>();
		adapterSP = new AdapterSpinnerInnerImExport(FrmInnerExport.this, arrSP);
		sp_innerexport_sophieu.setAdapter(adapterSP);
		// With no voucher there is nothing to edit, so the edit button is disabled.
		if (arrSP.isEmpty())
			btn_innerexport_sua.setEnabled(false);
		else
			btn_innerexport_sua.setEnabled(true);
	}

	private void event() {
		sp_innerexport_sophieu
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Selection events on an empty list are ignored, so positionsp keeps its
						// last value.
						if (!arrSP.isEmpty()) {
							// Lines are loaded before the header fields, and positionsp is set
							// last.
							updateListview(position);
							binnding(position);
							positionsp = position;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		ed_innerexport_thang.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every change to the text, partial or not, so each change queries the
				// server again.
				initSpinner();
				// When the new month has no vouchers, the old lines and header are cleared and the
				// day field is reset to today.
				if (arrSP.isEmpty()) {
					adapterlv.clear();
					FrmInnerExport.setdatetimeEdittext(ed_innerexport_ngay);
					setTextSpace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void updateListview(int position) {
		// The lines are cleared before the fetch, so a failed fetch leaves the list empty.
		adapterlv.clear();
		try {
			arrlv.addAll(new InnerImExportDetailBus.getListArrByInnerImExportID()
					.execute(arrSP.get(position).getID()).get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv.notifyDataSetChanged();

		setTextTotal();
	}

	/**
	 * Sums getAmount over every line, so an empty list gives 0; lines of 1500 and 250.5 give
	 * 1750.5 before formatting with So_Thap_Phan_So_Tien.
	 */
	private void setTextTotal() {
		Log.d("asdasdasd", arrlv.size() + "");
		double tong = 0;
		for (int i = 0; i < arrlv.size(); i++) {
			tong += arrlv.get(i).getAmount();
		}
		ed_innerexport_tongcong.setText(Utinity.formatDouble(tong,
				Utinity.So_Thap_Phan_So_Tien));
	}

	/**
	 * Copies the header of voucher position into the fields. The month field is not written, so no
	 * reload is triggered.
	 */
	private void binnding(int position) {
		ed_innerexport_diachi.setText(arrSP.get(position).getObjectAddress());
		ed_innerexport_ghichu.setText(arrSP.get(position).getDescription());
		ed_innerexport_madonvi.setText(arrSP.get(position).getObjectID());
		ed_innerexport_tendonvi.setText(arrSP.get(position).getObjectName());
		ed_innerexport_nguoinhan.setText(arrSP.get(position).getDeliverer());
		ed_innerexport_ngay.setText(Utinity.convertDateToDay(arrSP.get(position)
				.getDate()));
	}

	private void them() {
		btn_innerexport_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without permission only a toast is shown and the mode stays unchanged.
				if (bo[0]) {
					// Enters edit mode, then turns the edit button into save and the exit button
					// into cancel.
					setEnableView(false);
					luu();
					huy();
					add = true;
					update = false;
					String number = null;
					// The button, now save, is enabled even when the month had no vouchers.
					btn_innerexport_sua.setEnabled(true);
					adapterlv.clear();
					try {
						String[] thang = ed_innerexport_thang.getText()
								.toString().trim().split("/");
						String month = thang[0];
						String year = thang[1];
						// Asks the server for the next voucher number in the form's month and
						// year.
						number = new InnerImExportBus.getNewNumber().execute(
								month, year).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the number request fails, the form returns to browse mode with no voucher
					// added.
					if (number == null) {
						Toast.makeText(FrmInnerExport.this,
								"error get number InnerImExport",
								Toast.LENGTH_LONG).show();
						// Puts the exit and edit listeners back and returns to browse mode.
						thoat();
						sua();
						setEnableView(true);
						if (arrSP.isEmpty())
							btn_innerexport_sua.setEnabled(false);
						else
							updateListview(positionsp);
					} else {
						// The new header is only kept locally; it is posted when save is pressed.
						InnerImExport in = new InnerImExport();
						String ID = Utinity.createID(0);
						in.setID(ID);
						in.setInnerImExTypeID(1);
						in.setNumber(Utinity.clearBlin(number));
						in.setDate(Utinity.convertStringToDate(ed_innerexport_ngay
								.getText().toString()));
						// A new voucher is its own root, so RootID equals ID.
						in.setRootID(ID);
						in.setStatus(1);
						in.setUserID(Utinity.user);
						in.setUpdateTime(Utinity.currendate);
						in.setSign("");
						// The unsaved voucher is appended, so cancel removes it by reloading the
						// list from the server.
						arrSP.add(in);
						adapterSP.notifyDataSetChanged();
						// the new voucher sits at size() - 1
						sp_innerexport_sophieu.setSelection(arrSP.size() - 1);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void xoa() {
		btn_innerexport_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[1]) {
					// Pressing delete with an empty list does nothing.
					if (!arrSP.isEmpty()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								FrmInnerExport.this);
						// set message
						builder.setMessage(Utinity
								.setMessageText("msgConfirmDelete"));
						// set title Dialog
						builder.setTitle("Th\u00f4ng b\u00e1o");
						// button OK
						builder.setNegativeButton("Ok",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										try {
											// Deletion posts status "0" for the selected voucher
											// instead of removing it.
											Http.answered(new InnerImExportBus.postUpdateInnerImExportStatusTask()
													.execute(
															arrSP
																	.get(positionsp)
																	.getID(),
															"0").get());
										} catch (Exception e) {
											e.printStackTrace();
											Utinity.showDialogError(FrmInnerExport.this, e);
										}
										// The list is reloaded even after an error, so the screen
										// matches the server.
										adapterlv.clear();
										initSpinner();
										// If the month is now empty, the edit button is disabled
										// and the header fields are cleared.
										if (arrSP.isEmpty()) {
											btn_innerexport_sua
													.setEnabled(false);
											setTextSpace();
										}
										dialog.dismiss();
									}

								});
						builder.setNeutralButton("Cancel",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								});
						// show Dialog
						builder.show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void sua() {
		// Puts back the edit label as well as the edit listener, which undoes luu().
		btn_innerexport_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_innerexport_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[2]) {
					// Binding save replaces this listener, so the next press of the same button
					// saves.
					luu();
					huy();
					setEnableView(false);
					add = false;
					update = true;
					// Records which voucher is being replaced, because saving gives its copy a new
					// ID.
					old_id = arrSP.get(positionsp).getID();
				} else {
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void luu() {
		btn_innerexport_sua.setText(Utinity.setMessageText("msgSave"));
		btn_innerexport_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Browse mode and the exit and edit listeners are restored before posting;
				// reopenForm undoes this when posting fails.
				thoat();
				sua();
				setEnableView(true);
				if (add) {
					// The header is taken by reference from arrSP, so the changes below also
					// change the list entry.
					InnerImExport in = arrSP.get(positionsp);
					in.setDate(Utinity.convertStringToDate(ed_innerexport_ngay
							.getText().toString()));
					in.setDeliverer(ed_innerexport_nguoinhan.getText()
							.toString());
					in.setObjectAddress(ed_innerexport_diachi.getText()
							.toString());
					in.setObjectID(ed_innerexport_madonvi.getText().toString());
					in.setObjectName(ed_innerexport_tendonvi.getText()
							.toString());
					in.setDescription(ed_innerexport_ghichu.getText()
							.toString());
					in.setDoccument("");
					try {
						Http.answered(new InnerImExportBus.postAddNewInnerImExportTask()
								.execute(in).get());
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm();
						// On failure no lines are posted, and add stays true, so pressing save
						// again retries this branch.
						return;
					}
					// Every detail row gets a fresh ID from createID(i) and the header ID.
					for (int i = 0; i < arrlv.size(); i++) {
						arrlv.get(i).setInnerImExportID(
								arrSP.get(positionsp).getID());
						arrlv.get(i).setID(Utinity.createID(i));
						try {
							Http.answered(new InnerImExportDetailBus.postAddNewInnerImExportDetailTask()
									.execute(arrlv.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmInnerExport.this, e);
						}
					}
					// Reloads the lines as the server now has them, which also recomputes the
					// total.
					updateListview(positionsp);
				}
				// An edit is saved as a new voucher. It gets a fresh ID, also used as RootID, and
				// the header is posted with the add task.
				if (update) {
					InnerImExport in = arrSP.get(positionsp);
					String ID = Utinity.createID(0);
					in.setID(ID);
					in.setRootID(ID);
					in.setDate(Utinity.convertStringToDate(ed_innerexport_ngay
							.getText().toString()));
					in.setDeliverer(ed_innerexport_nguoinhan.getText()
							.toString());
					in.setObjectAddress(ed_innerexport_diachi.getText()
							.toString());
					in.setObjectID(ed_innerexport_madonvi.getText().toString());
					in.setObjectName(ed_innerexport_tendonvi.getText()
							.toString());
					in.setDescription(ed_innerexport_ghichu.getText()
							.toString());
					in.setUpdateTime(Utinity.currendate);
					in.setUserID(Utinity.user);
					in.setDoccument("");
					in.setStatus(1);
					in.setInnerImExTypeID(1);
					// Currency and rate are reset to "" and 0 on every edited copy.
					in.setCurrencyID("");
					in.setExRate(0);
					try {
						Http.answered(new InnerImExportBus.postAddNewInnerImExportTask()
								.execute(in).get());
					} catch (Exception e) {
						e.printStackTrace();
						reopenForm();
						// update and old_id are left unchanged, so a retry creates another new ID
						// and still marks the same old voucher.
						return;
					}
					// The copy is added, so a refused mark of the old voucher is shown and its
					// lines are still added rather than the form reopened to add it again.
					try {
						// Status "2" marks the replaced voucher.
						Http.answered(new InnerImExportBus.postUpdateInnerImExportStatusTask()
								.execute(old_id, "2").get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmInnerExport.this, e);
					}
					// Lines are posted again under the new header ID, each with a fresh ID from
					// createID(i).
					for (int i = 0; i < arrlv.size(); i++) {
						arrlv.get(i).setInnerImExportID(in.getID());
						arrlv.get(i).setID(Utinity.createID(i));
						try {
							Http.answered(new InnerImExportDetailBus.postAddNewInnerImExportDetailTask()
									.execute(arrlv.get(i)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmInnerExport.this, e);
						}
					}
					// Because the list entry now carries the new ID, this loads the copy's lines.
					updateListview(positionsp);
					old_id = "";
				}
			}
		});
	}

	private void huy() {
		// Cancel returns to browse mode and drops unsaved lines and any unsaved new voucher by
		// reloading the month from the server.
		btn_innerexport_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_innerexport_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thoat();
				sua();
				setEnableView(true);
				adapterlv.clear();
				initSpinner();
				if (arrSP.isEmpty())
					btn_innerexport_sua.setEnabled(false);
				old_id = "";

			}
		});
	}

	/** A failed save goes back to the form with what was entered, and says so. */
	private void reopenForm() {
		// The save press had already restored the edit and exit listeners, so save and cancel are
		// bound again here.
		luu();
		huy();
		setEnableView(false);
		Toast.makeText(FrmInnerExport.this,
				"error save InnerImExport",
				Toast.LENGTH_LONG).show();
	}

	private void thoat() {
		// Exit closes the activity and also puts back the exit label after cancel.
		btn_innerexport_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_innerexport_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void chonmathang() {
		btn_innerexport_chonmathang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called before Utinity.arrProductall is read.
				Utinity.createListProduct();
				final ArrayList<Product> arrpro = new ArrayList<Product>();
				// Builds the choices from every product whose ProductID is not already on a line,
				// so a product cannot be added twice.
				for (int i = 0; i < Utinity.arrProductall.size(); i++) {
					boolean flag = false;
					for (int j = 0; j < arrlv.size(); j++) {
						if (Utinity.arrProductall.get(i).getProductID()
								.equals(arrlv.get(j).getProductID()))
							flag = true;
					}
					if (flag == false)
						arrpro.add(Utinity.arrProductall.get(i));
				}
				final DialogChooseProduct chooseProduct = new DialogChooseProduct(
						FrmInnerExport.this, arrpro);
				chooseProduct.show();
				chooseProduct.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// A cancelled dialog adds nothing.
						if (chooseProduct.flag_ok_cancel) {
							for (int i = 0; i < chooseProduct.arr.size(); i++) {
								InnerImExportDetail a = new InnerImExportDetail();
								a.setProductID(chooseProduct.arr.get(i)
										.getProductID());
								a.setDescription(chooseProduct.arr.get(i)
										.getProductName());
								// Each line takes the product's first sale price, store "NH" and
								// quantity 0.
								a.setUnitPrice(chooseProduct.arr.get(i)
										.getSalePrice1());
								a.setUnitID(chooseProduct.arr.get(i)
										.getUnitID());
								a.setStoreID("NH");
								a.setQuantity(0);
								// With quantity 0 the amount is 0, such as 20000 × 0, so the total
								// stays the same until quantities are edited.
								a.setAmount(a.getUnitPrice() * a.getQuantity());
								a.setUserID(Utinity.user);
								arrlv.add(a);
							}
							adapterlv.notifyDataSetChanged();
							setTextTotal();
						}
					}
				});
			}
		});
	}

	private void treedot() {
		btn_innerexport_threedot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final DialogChooseObjectOne chooseObjectOne = new DialogChooseObjectOne(
						FrmInnerExport.this, true, true, false, false);
				chooseObjectOne.show();
				chooseObjectOne.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Receiver and address are filled from the chosen object only when empty,
						// so typed values are kept; the code and name are overwritten. A cancel
						// changes nothing.
						if (!chooseObjectOne.flag_ok_cancel)
							return;
						if (ed_innerexport_nguoinhan.getText().toString()
								.equals(""))
							ed_innerexport_nguoinhan
									.setText(chooseObjectOne.object
											.getObjectName());
						if (ed_innerexport_diachi.getText().toString()
								.equals(""))
							ed_innerexport_diachi.setText(chooseObjectOne.object
									.getObjectAddress());
						// Unlike receiver and address, the code and name are always replaced,
						// since these fields are never enabled for typing by setEnableView.
						ed_innerexport_madonvi
								.setText(chooseObjectOne.object.getObjectID());
						ed_innerexport_tendonvi
								.setText(chooseObjectOne.object.getObjectName());
					}
				});

			}
		});
	}

	private void tim() {
		btn_innerexport_tim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DisplayMetrics dm = new DisplayMetrics();
				// Screen size is read so the search dialog can be sized from it.
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				final DialogSearchInnerImExport export = new DialogSearchInnerImExport(
						FrmInnerExport.this, arrSP);
				export.show();
				// Clearing these flags lets the soft keyboard appear for the dialog's text fields.
				export.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// The dialog is 100 px narrower and 50 px shorter than the screen, so a 1080 by
				// 1920 screen gives 980 by 1870.
				export.getWindow().setLayout(dm.widthPixels - 100,
						dm.heightPixels - 50);
				export.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (export.fag_ok_cancel) {
							// Selects the voucher whose number matches ignoring case. If several
							// match, the last one wins; if none match, the selection stays.
							for (int i = 0; i < arrSP.size(); i++) {
								if (arrSP.get(i).getNumber()
										.equalsIgnoreCase(export.Number)) {
									sp_innerexport_sophieu.setSelection(i);
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Clears the header fields but not the day or month fields. The total becomes empty text, not
	 * a formatted 0.
	 */
	private void setTextSpace() {
		ed_innerexport_diachi.setText("");
		ed_innerexport_ghichu.setText("");
		ed_innerexport_madonvi.setText("");
		ed_innerexport_nguoinhan.setText("");
		ed_innerexport_tendonvi.setText("");
		ed_innerexport_tongcong.setText("");
	}

	/**
	 * Passing true sets browse mode: spinner, month, search, add and delete are usable and entry
	 * fields are locked. Passing false reverses this. The edit button is not touched here.
	 */
	private void setEnableView(boolean b) {
		ed_innerexport_diachi.setEnabled(!b);
		ed_innerexport_ghichu.setEnabled(!b);
		ed_innerexport_ngay.setEnabled(!b);
		ed_innerexport_nguoinhan.setEnabled(!b);
		btn_innerexport_xoa.setEnabled(b);
		btn_innerexport_them.setEnabled(b);
		btn_innerexport_threedot.setEnabled(!b);
		btn_innerexport_chonmathang.setEnabled(!b);
		sp_innerexport_sophieu.setEnabled(b);
		ed_innerexport_thang.setEnabled(b);
		imb_innerexport_ngay.setEnabled(!b);
		imb_innerexport_thang.setEnabled(b);
		adapterlv.setEnableEdittext(!b ? true : false);
		btn_innerexport_tim.setEnabled(b);
		// The delete icon is GONE in browse mode and INVISIBLE in edit mode, so in edit mode it
		// keeps its space but is still not shown.
		if (b)
			imb_innerexport_delete.setVisibility(View.GONE);
		else
			imb_innerexport_delete.setVisibility(View.INVISIBLE);
	}
}
