/*
 * Lets a user browse, add, edit and delete receipt vouchers for one month. The month field selects
 * which receipts ReceiptBus returns into arrlv, the list shows them, and binding copies the chosen
 * one into the form. The screen has two modes set by setEnableView: browse, with the list and
 * month active and the form locked, and edit, which is the reverse. The edit and exit buttons are
 * rewired between edit/save and exit/cancel by sua, luu, thoat and huy. Every server call waits on
 * its AsyncTask with get(), so its result is in place before the next step runs.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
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

import com.belrelor.dmr.adapter.AdapterListViewReceipt;
import com.belrelor.dmr.adapter.AdapterSpinnerPayment;
import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ReceiptBus;
import com.belrelor.dmr.object.Expense;
import com.belrelor.dmr.object.Receipt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class FrmReceipt extends Activity {
	LinearLayout ll_receipt;
	TextView tv_receipt_title, tv_receipt_sophieutitle, tv_receipt_soluongphieu, tv_receipt_thanhtien,
			tv_receipt_diengiai, tv_receipt_ngaytitle, tv_receipt_kemtheo, tv_receipt_lydochi, tv_receipt_hoten,
			tv_receipt_diachi, tv_receipt_lydothu, tv_receipt_sotien, tv_receipt_mucphi,
			tv_receipt_ten, tv_receipt_sophieu, tv_receipt_ngay, tv_receipt_listphieuchi, tv_receipt_listphieuthu;

	Button btn_receipt_them, btn_receipt_xoa, btn_receipt_sua, btn_receipt_thoat, btn_receipt_threedot;
	EditText ed_receipt_sophieu, ed_receipt_ngay, ed_receipt_thang, ed_receipt_mahoten, ed_receipt_hoten,
			ed_receipt_diachi, ed_receipt_kemtheo, ed_receipt_lydothu, ed_receipt_sotien;
	ImageButton imb_receipt_ngay, imb_receipt_thang;
	/**
	 * Receipts of the month in the month field. The list adapter is built over this same list, so
	 * reloads refill it in place and positionlv indexes into it.
	 */
	ArrayList<Receipt> arrlv = new ArrayList<Receipt>();
	/**
	 * Expense choices for the spinner. Index 0 is a blank entry added by initSpinner, so spinner
	 * position 0 means no expense.
	 */
	ArrayList<Expense> arrsp = new ArrayList<Expense>();
	ListView lv_receipt;
	RadioButton rd_receipt_thukhac, rd_receipt_thukhachhang;
	RadioGroup rdg_receipt;
	Spinner sp_receipt_mucphi;
	AdapterListViewReceipt adapterlv;
	AdapterSpinnerPayment adaptersp;
	/**
	 * Tells the save handler which action to perform. them sets add and clears update, sua does
	 * the reverse, so exactly one is true once either has run.
	 */
	boolean add = true;
	boolean update = false;
	int positionsp = 0;
	/**
	 * Index in arrlv of the receipt shown in the form, which delete and update act on. It is reset
	 * to 0 when the list is reloaded for another month or after a delete.
	 */
	int positionlv = 0;
	/**
	 * Replaced in init by Utinity.phanquyen. Index 0 gates add, 1 delete and 2 edit; each refuses
	 * with a permission toast when false.
	 */
	boolean bo[]=new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_receipt);
		// The order matters. init writes the current month that initListView parses, and
		// initSpinner fills arrsp before binding searches it. event registers the month watcher
		// only after that first text is set, so the initial month does not trigger a second
		// reload.
		init();
		initListView();
		initSpinner();
		event();
		binding(0);

		them();
		xoa();
		sua();
		thoat();
		// Starts in browse mode: list, month, add and delete are active, and the form fields are
		// locked.
		setEnableView(true);
	}

	private void init() {
		bo=Utinity.phanquyen(this);
		ll_receipt = (LinearLayout) findViewById(R.id.ll_receipt);
		Utinity.setupUIhideKeyboard(ll_receipt, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmReceipt.class), this, this);
		btn_receipt_sua = (Button) findViewById(R.id.btn_receipt_sua);
		btn_receipt_them = (Button) findViewById(R.id.btn_receipt_them);
		btn_receipt_thoat = (Button) findViewById(R.id.btn_receipt_thoat);
		btn_receipt_xoa = (Button) findViewById(R.id.btn_receipt_xoa);
		sp_receipt_mucphi = (Spinner) findViewById(R.id.sp_receipt_mucphi);
		lv_receipt = (ListView) findViewById(R.id.lv_receipt);
		imb_receipt_ngay = (ImageButton) findViewById(R.id.imb_receipt_ngay);
		imb_receipt_thang = (ImageButton) findViewById(R.id.imb_receipt_thang);
		ed_receipt_sophieu = (EditText) findViewById(R.id.ed_receipt_sophieu);
		ed_receipt_diachi = (EditText) findViewById(R.id.ed_receipt_diachi);
		ed_receipt_hoten = (EditText) findViewById(R.id.ed_receipt_hoten);
		ed_receipt_kemtheo = (EditText) findViewById(R.id.ed_receipt_kemtheo);
		ed_receipt_lydothu = (EditText) findViewById(R.id.ed_receipt_lydothu);
		ed_receipt_mahoten = (EditText) findViewById(R.id.ed_receipt_mahoten);
		ed_receipt_ngay = (EditText) findViewById(R.id.ed_receipt_ngay);
		ed_receipt_sotien = (EditText) findViewById(R.id.ed_receipt_sotien);
		ed_receipt_thang = (EditText) findViewById(R.id.ed_receipt_thang);
		rdg_receipt = (RadioGroup) findViewById(R.id.rdg_receipt);
		tv_receipt_soluongphieu = (TextView) findViewById(R.id.tv_receipt_soluongphieu);
		rd_receipt_thukhac = (RadioButton) findViewById(R.id.rd_receipt_thukhac);
		rd_receipt_thukhachhang = (RadioButton) findViewById(R.id.rd_receipt_thukhachhang);
		btn_receipt_threedot = (Button) findViewById(R.id.btn_receipt_threedot);

		// focus handling for the edit fields
		Utinity.setFocusableView(ed_receipt_diachi);
		Utinity.setFocusableView(ed_receipt_hoten);
		Utinity.setFocusableView(ed_receipt_lydothu);
		Utinity.setFocusableView(ed_receipt_mahoten);
		Utinity.setFocusableView(ed_receipt_ngay);
		Utinity.setFocusableView(ed_receipt_sophieu);
		Utinity.showPopupWindow(ed_receipt_sotien, this);
		Utinity.setFocusableView(ed_receipt_thang);		
		Utinity.setFocusableView(ed_receipt_kemtheo);

		// set date and month
		setTImeEdittext(ed_receipt_thang);
		// The month button uses the picker defined in this class, which offers month and year
		// only.
		setTimeEdittextImageButton(ed_receipt_thang, imb_receipt_thang, this);
		setdatetimeEdittext(ed_receipt_ngay);
		Utinity.setTimeEdittextImageButton(ed_receipt_ngay, imb_receipt_ngay, this);
	}

	private void initListView() {

		try {

			// Text without a "/" leaves date[1] out of range. The catch below swallows that error
			// and the list stays empty.
			String[] date = ed_receipt_thang.getText().toString().trim().split("/");
			String month = date[0];
			String year = date[1];
			// get() waits for the task, so arrlv is filled before the adapter is built and the
			// count is shown.
			arrlv.addAll(new ReceiptBus.getListArrByMonthYearTask().execute(new String[] { month, year }).get());

		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv = new AdapterListViewReceipt(this, arrlv);
		lv_receipt.setAdapter(adapterlv);
		tv_receipt_soluongphieu.setText("" + arrlv.size());
	}

	private void updateListview() {
		// Clears through the adapter, which was built over arrlv. The reload below then refills
		// that same list and notifyDataSetChanged redraws it. A failed reload is only printed.
		adapterlv.clear();
		try {

			String[] date = ed_receipt_thang.getText().toString().trim().split("/");
			String month = date[0];
			String year = date[1];
			arrlv.addAll(new ReceiptBus.getListArrByMonthYearTask().execute(new String[] { month, year }).get());

		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv.notifyDataSetChanged();
		tv_receipt_soluongphieu.setText("" + arrlv.size());
	}

	private void initSpinner() {
		// The blank first entry lets a receipt with no or unknown expense select position 0. For
		// that position getReceiptAdd stores the entry's empty ID.
		Expense p = new Expense();
		p.setID("");
		p.setName("");
		p.setNote("");
		arrsp.add(p);
		try {
			arrsp.addAll(new ExpenseBus.getListArrTask().execute(new Void[0]).get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adaptersp = new AdapterSpinnerPayment(this, arrsp);
		sp_receipt_mucphi.setAdapter(adaptersp);

	}

	private void event() {
		// another month in the month field shows that month's vouchers
		ed_receipt_thang.addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// Any edit of the month text, including one from the month picker, reloads the list
			// and shows its first receipt. Typing fires this once per keystroke, and a partial
			// value without a year empties the list until the text is complete. The month field
			// and its button are disabled in edit mode, so this cannot run mid-edit.
			public void afterTextChanged(android.text.Editable s) { updateListview(); positionlv = 0; binding(0); }
		});
		lv_receipt.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				binding(position);
				positionlv = position;
			}
		});
		rd_receipt_thukhac.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The other-receipt type unlocks the expense spinner.
				sp_receipt_mucphi.setEnabled(true);

			}
		});
		rd_receipt_thukhachhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The customer type locks the spinner on the blank entry, so a saved customer
				// receipt stores an empty expense ID.
				sp_receipt_mucphi.setEnabled(false);
				sp_receipt_mucphi.setSelection(0);
			}

		});
		btn_receipt_threedot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches open the same object chooser and fill the form the same way. Only
				// the four flags passed to DialogChooseObjectOne differ by receipt type.
				if (rd_receipt_thukhac.isChecked()) {
					final DialogChooseObjectOne chooseObject = new DialogChooseObjectOne(FrmReceipt.this, false, false,
							false, true);

					chooseObject.show();
					chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Only a confirmed choice fills the form. The ID is overwritten, while
							// address and name are filled only when empty, so typed values
							// survive.
							if (chooseObject.flag_ok_cancel) {
								ed_receipt_mahoten.setText(chooseObject.object.getObjectID());
								if (ed_receipt_diachi.getText().toString().equals("")) {
									ed_receipt_diachi.setText(chooseObject.object.getObjectAddress());
								}
								if (ed_receipt_hoten.getText().toString().equals("")) {
									ed_receipt_hoten.setText(chooseObject.object.getObjectName());
								}
							}

						}
					});
				} else {
					final DialogChooseObjectOne chooseObject = new DialogChooseObjectOne(FrmReceipt.this, true, true,
							true, true);

					chooseObject.show();
					chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (chooseObject.flag_ok_cancel) {
								ed_receipt_mahoten.setText(chooseObject.object.getObjectID());
								if (ed_receipt_diachi.getText().toString().equals("")) {
									ed_receipt_diachi.setText(chooseObject.object.getObjectAddress());
								}
								if (ed_receipt_hoten.getText().toString().equals("")) {
									ed_receipt_hoten.setText(chooseObject.object.getObjectName());
								}
							}

						}
					});
				}

			}
		});
		sp_receipt_mucphi.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void binding(int position) {
		// On an empty list the form keeps its current contents. Otherwise position must be a valid
		// index into arrlv.
		if (!arrlv.isEmpty()) {
			Receipt p = arrlv.get(position);
			ed_receipt_sophieu.setText(p.getNumber());
			ed_receipt_hoten.setText(p.getObjectName());
			ed_receipt_kemtheo.setText(p.getDoccument());
			ed_receipt_lydothu.setText(p.getDescription());
			ed_receipt_mahoten.setText(p.getCustomerID());
			ed_receipt_ngay.setText(Utinity.convertDateToDay(p.getDate()));
			ed_receipt_sotien.setText(Utinity.formatDouble(p.getAmount(), Utinity.So_Thap_Phan_So_Tien));
			ed_receipt_diachi.setText(p.getObjectAddress());

			// Type 1 is the customer receipt and anything else is the other kind, matching
			// getReceiptAdd, which writes 1 or 2.
			if (p.getReceiptType() == 1) {
				rd_receipt_thukhachhang.setChecked(true);
			} else {
				rd_receipt_thukhac.setChecked(true);

			}

			// Ends on the matching expense index, or on 0 when none matches, because each miss
			// selects 0 and a hit breaks. With IDs "", "A", "B" and expense "B", the selections go
			// 0, 0, then 2.
			for (int i = 0; i < arrsp.size(); i++) {
				if (arrsp.get(i).getID().equals(p.getExpenseID())) {
					sp_receipt_mucphi.setSelection(i);
					break;
				} else {
					sp_receipt_mucphi.setSelection(0);
				}
			}

		}
	}

	/**
	 * true is browse mode and false is edit mode, the exact inverse. The edit/save and exit/cancel
	 * buttons are left enabled in both modes because they change role.
	 */
	private void setEnableView(boolean enable) {
		btn_receipt_them.setEnabled(enable);
		btn_receipt_xoa.setEnabled(enable);
		lv_receipt.setEnabled(enable);
		ed_receipt_thang.setEnabled(enable);
		ed_receipt_diachi.setEnabled(!enable);
		ed_receipt_hoten.setEnabled(!enable);
		ed_receipt_kemtheo.setEnabled(!enable);
		ed_receipt_lydothu.setEnabled(!enable);
		ed_receipt_mahoten.setEnabled(!enable);
		ed_receipt_ngay.setEnabled(!enable);
		ed_receipt_sotien.setEnabled(!enable);
		imb_receipt_ngay.setEnabled(!enable);
		imb_receipt_thang.setEnabled(enable);
		rdg_receipt.setEnabled(!enable);
		rd_receipt_thukhac.setEnabled(!enable);
		rd_receipt_thukhachhang.setEnabled(!enable);
		btn_receipt_threedot.setEnabled(!enable);
		sp_receipt_mucphi.setEnabled(!enable);
	}

	/**
	 * Writes the current month as a two-digit month, a slash and a four-digit year.
	 */
	public static void setTImeEdittext(EditText month) {
		Calendar cal = Calendar.getInstance();
		String format = "MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		month.setText("" + sdf.format(cal.getTime()));

	}

	/**
	 * Writes today's date as day/month/year with a two-digit day and month.
	 */
	public static void setdatetimeEdittext(EditText month) {
		Calendar cal = Calendar.getInstance();
		String format = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		month.setText("" + sdf.format(cal.getTime()));

	}

	private void them() {
		btn_receipt_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enters add mode. luu makes the edit button save, huy makes the exit button
				// cancel, and setTextSpace empties the form with the customer type selected.
				if(bo[0]){
					luu();
					huy();
					setEnableView(false);
					add = true;
					update = false;
					setTextSpace();
					try {
						// The next number is requested for the month in the month field, not the
						// month of the receipt date. It gets a "PT-" prefix after
						// Utinity.clearBlin, and a failure is only printed.
						String[] date = ed_receipt_thang.getText().toString().trim().split("/");
						String string = new ReceiptBus.getNewNumber().execute(new String[] { date[0], date[1] }).get();

						ed_receipt_sophieu.setText("PT-" + Utinity.clearBlin(string));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"),Toast.LENGTH_SHORT).show();
				}
				

			}
		});
	}

	private void xoa() {
		btn_receipt_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bo[1]){
					if (!arrlv.isEmpty()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(FrmReceipt.this);
						builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
						builder.setTitle("Thông báo");
						builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Deletion is a status update to "0" for the receipt at
									// positionlv. A failed post shows an error dialog, and the
									// list is reloaded either way.
									Http.answered(new ReceiptBus.postUpdateReceiptStatusTask().execute(new String[] { arrlv.get(positionlv).getID(), "0" }).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmReceipt.this, e);
								}
								updateListview();
								// After a reload the deleted row is gone, so the selection and
								// binding restart at index 0.
								positionlv = 0;
								binding(0);
								dialog.dismiss();

							}
						});
						builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
						builder.show();

					}
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"),Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}

	private void luu() {
		btn_receipt_sua.setText(Utinity.setMessageText("msgSave"));
		btn_receipt_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the exit and edit roles and browse mode before posting, so the screen
				// leaves edit mode even when the save fails.
				thoat();
				sua();
				setEnableView(true);
				
				// A new receipt is posted as built by getReceiptAdd. A failure while building or
				// posting shows an error dialog and skips the reload.
				if (add) {
					try {
						Http.answered(new ReceiptBus.postAddNewReceiptTask().execute(new Receipt[] { getReceiptAdd() }).get());
						updateListview();
						// the form shows the receipt that edit and delete act on
						binding(positionlv);
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmReceipt.this, e);
					}
					
				}
				
				if (update) {
					Receipt r;
					try {
						// An update does not change the row in place. The new record is built from
						// the form first; then the new one, with a fresh ID, is added, and only then
						// does the old record get status "2", so a refused copy leaves it listed.
						r = getReceiptAdd();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Interrupted and execution errors are only printed, while an IOException also
					// shows an error dialog. The list is reloaded in every case.
					try {
						Http.answered(new ReceiptBus.postAddNewReceiptTask().execute(new Receipt[] { r }).get());
						Http.answered(new ReceiptBus.postUpdateReceiptStatusTask().execute(new String[] { arrlv.get(positionlv).getID(), "2" }).get());
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmReceipt.this, e);
					}
					updateListview();
					// After the reload the row count can drop to the old index or below it. With
					// positionlv 2 and two rows left, 2 >= 2 resets it to 0, so binding stays in
					// range.
					if(positionlv >= arrlv.size()) positionlv = 0;
					binding(positionlv);
				}

			}
		});
	}

	private void sua() {
		btn_receipt_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_receipt_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit needs a selected receipt, so an empty list does nothing.
				// setEnableView(false) unlocks every field, and then the customer-ID field is
				// locked again for the other receipt type.
				if(bo[2]){
					if (!arrlv.isEmpty()) {
						luu();
						huy();
						setEnableView(false);
						if(rd_receipt_thukhac.isChecked()){
							ed_receipt_mahoten.setEnabled(false);
						}
						if(rd_receipt_thukhachhang.isChecked()){
							ed_receipt_mahoten.setEnabled(true);
						}
						update = true;
						add = false;
					}
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"),Toast.LENGTH_SHORT).show();
				}
				

			}
		});
	}

	/**
	 * Cancel leaves edit mode without posting. It reloads the month so the form shows the stored
	 * values of the row at positionlv, discarding typed changes.
	 */
	private void huy() {
		btn_receipt_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_receipt_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thoat();
				sua();
				setEnableView(true);
				updateListview();
				binding(positionlv);
			}
		});
	}

	/**
	 * The default role of the exit button, which closes the activity. luu and huy put it back
	 * after a save or cancel.
	 */
	private void thoat() {
		btn_receipt_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_receipt_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * Opens a picker seeded from the field's month/year text and writes the chosen month and year
	 * back. On the month field, that write fires the month watcher and reloads the list.
	 */
	public static void setTimeEdittextImageButton(final EditText editText, ImageButton imageButton,
			final Context context) {
		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				OnDateSetListener callback = new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						// monthOfYear is zero-based, so one is added. The month is written without
						// a leading zero, unlike setTImeEdittext.
						editText.setText(new StringBuilder().append(monthOfYear + 1).append("/").append(year).toString());
						c.set(year, monthOfYear, dayOfMonth);

					}
				};
				// Utinity.monthYear parses the current field text so the picker starts on that
				// month and year.
				String[] parts = (editText.getText() + "").split("/");
				int ngay = 0;
				int[] monthYear = Utinity.monthYear(parts);
				int thang = monthYear[0];
				int nam = monthYear[1];

				// DatePickerDialog takes a zero-based month while the text holds it one-based; day
				// 0 rolls back to the last day of the month before, so the dialog opens on the
				// month written.
				DatePickerDialog pic = new DatePickerDialog(context, callback, nam, thang, ngay);

				// hide the day field via reflection so only month and year can be picked
				try {
					// Looks up private framework fields by name. If a platform lacks them, nothing
					// is hidden, and any reflection error is swallowed so the dialog still opens
					// with its day field.
					Field[] datePickerDialogFields = pic.getClass().getDeclaredFields();
					for (Field datePickerDialogField : datePickerDialogFields) {
						if (datePickerDialogField.getName().equals("mDatePicker")) {
							datePickerDialogField.setAccessible(true);
							DatePicker datePicker = (DatePicker) datePickerDialogField.get(pic);
							Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
							for (Field datePickerField : datePickerFields) {
								if ("mDayPicker".equals(datePickerField.getName())
										|| "mDaySpinner".equals(datePickerField.getName())) {
									datePickerField.setAccessible(true);
									Object dayPicker = new Object();
									dayPicker = (View) datePickerField.get(datePicker);
									((View) dayPicker).setVisibility(View.GONE);
								}
							}
							// Also hides the calendar view that some DatePicker styles show beside
							// the spinners.
							datePicker.setCalendarViewShown(false);
						}
					}
				} catch (Exception e) {

				}
				pic.setTitle(Utinity.setMessageText("msgSelectDateWorking"));
				pic.show();

			}
		});
	}

	/**
	 * Builds a new Receipt from the form. A new ID from Utinity.createID(0) serves as both ID and
	 * RootID, the status is 1, and the current user and Utinity.currendate fill the update info.
	 * The update path also posts this object as a new record.
	 */
	private Receipt getReceiptAdd() {
		String ID = Utinity.createID(0);
		Receipt p = new Receipt();
		p.setAmount(Utinity.formatStringHaveCommaToDouble(ed_receipt_sotien.getText().toString()));
		p.setDate(Utinity.convertStringToDate(ed_receipt_ngay.getText().toString()));
		p.setDescription(ed_receipt_lydothu.getText().toString());
		p.setDoccument(ed_receipt_kemtheo.getText().toString());
		// The spinner position indexes arrsp directly, because the adapter was built over arrsp.
		// Position 0 yields the blank entry's empty ID.
		p.setExpenseID(arrsp.get(sp_receipt_mucphi.getSelectedItemPosition()).getID());
		p.setID(ID);
		p.setNumber(ed_receipt_sophieu.getText().toString());
		p.setObjectAddress(ed_receipt_diachi.getText().toString());
		p.setCustomerID(ed_receipt_mahoten.getText().toString());
		p.setObjectName(ed_receipt_hoten.getText().toString());
		int receiptType;
		// The other-receipt radio maps to type 2 and anything else to 1, which binding reads back.
		if (rd_receipt_thukhac.isChecked()) {
			receiptType = 2;
		} else {
			receiptType = 1;
		}
		p.setReceiptType(receiptType);
		p.setRootID(ID);
		p.setStatus(1);
		p.setUpdateTime(Utinity.currendate);
		p.setUserID(Utinity.user);
		return p;
	}

	/**
	 * Resets the form for a new receipt: fields empty, date set from Utinity.currendate, and the
	 * customer type chosen with the spinner locked on the blank entry. The voucher number is not
	 * cleared here; them sets it right after.
	 */
	private void setTextSpace() {
		ed_receipt_diachi.setText("");
		ed_receipt_hoten.setText("");
		ed_receipt_kemtheo.setText("");
		ed_receipt_lydothu.setText("");
		ed_receipt_mahoten.setText("");
		ed_receipt_ngay.setText(Utinity.convertDateToDay(Utinity.currendate));
		ed_receipt_sotien.setText("");
		rd_receipt_thukhachhang.setChecked(true);
		sp_receipt_mucphi.setSelection(0);
		ed_receipt_mahoten.setEnabled(true);
		sp_receipt_mucphi.setEnabled(false);
		btn_receipt_threedot.setEnabled(true);
	}
}
