/*
 * Shows and edits one year's opening payable rows, one per group-2 object. The rows load from
 * PayableBalanceBus into arrAll. The search box narrows them into arrShow, which is the list the
 * adapter draws. Rows picked in them() sit in both arrAll and arrNew until luu() posts them.
 * setEnableView switches between two modes: browse, where the year, search, add and delete work,
 * and edit, where amounts are typed and Edit and Exit become Save and Cancel. Both ways out of
 * edit mode and every delete end in updateListView, which reloads the year and empties arrNew, so
 * arrNew is empty whenever the screen is in browse mode.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewPayableBalance;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.PayableBalanceBus;
import com.belrelor.dmr.object.PayableBalance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Opening payables (nợ phải trả đầu kỳ): for a year, one row per supplier with the amount owed to the supplier
 * and the amount already paid in advance. Add suppliers, set the amounts, save; delete a row. Opened from
 * CongNoDauKy.
 */
public class FrmPayableBalance extends Activity {
	LinearLayout ll_payablebalance;
	TextView tv_payablebalance_title, tv_payablebalance_thang, tv_payablebalance_stt,
			tv_payablebalance_mancc, tv_payablebalance_tenncc, tv_payablebalance_nophaitra,
			tv_payablebalance_datratruoc;
	EditText ed_payablebalance_thang;
	ImageButton imb_payablebalance_thang;
	EditTextWithDeleteButton edc_payablebalance_search;
	ListView lv_payablebalance;
	Button btn_payablebalance_them, btn_payablebalance_sua, btn_payablebalance_xoa,
			btn_payablebalance_thoat;

	/** The year's rows, the rows shown (those the search keeps), and the rows added but not saved yet. */
	ArrayList<PayableBalance> arrAll = new ArrayList<PayableBalance>();
	ArrayList<PayableBalance> arrShow = new ArrayList<PayableBalance>();
	ArrayList<PayableBalance> arrNew = new ArrayList<PayableBalance>();
	/** Supplier code to name, for the search by name. */
	HashMap<String, String> names = new HashMap<String, String>();
	AdapterListViewPayableBalance adapterlv;
	/**
	 * Index into arrShow of the tapped row; -1 means no row is selected, and xoa() then does
	 * nothing.
	 */
	int positionlv = -1;
	/**
	 * Replaced by the array from Utinity.phanquyen in init(), which runs before event() registers
	 * the button handlers that read it.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, since Android fixes the window features when
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payablebalance);
		// init() writes the current year into the year field before event() adds its TextWatcher,
		// so that write does not trigger a reload; initListView() does the first load itself.
		init();
		initListView();
		event();
		// Comes last because it calls adapterlv, which initListView creates, and because it is
		// what wires the Edit and Exit buttons that event() leaves alone.
		setEnableView(false);
	}

	private void init() {
		// bo: [0] add, [1] delete, [2] edit, from the menu item the screen was opened for
		bo = Utinity.phanquyen(this);
		ll_payablebalance = (LinearLayout) findViewById(R.id.ll_payablebalance);
		ed_payablebalance_thang = (EditText) findViewById(R.id.ed_payablebalance_thang);
		imb_payablebalance_thang = (ImageButton) findViewById(R.id.imb_payablebalance_thang);
		edc_payablebalance_search = (EditTextWithDeleteButton) findViewById(R.id.edc_payablebalance_search);
		lv_payablebalance = (ListView) findViewById(R.id.lv_payablebalance);
		btn_payablebalance_them = (Button) findViewById(R.id.btn_payablebalance_them);
		btn_payablebalance_sua = (Button) findViewById(R.id.btn_payablebalance_sua);
		btn_payablebalance_xoa = (Button) findViewById(R.id.btn_payablebalance_xoa);
		btn_payablebalance_thoat = (Button) findViewById(R.id.btn_payablebalance_thoat);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmPayableBalance.class), this, this);
		Utinity.setupUIhideKeyboard(ll_payablebalance, this);
		Utinity.setFocusableView(ed_payablebalance_thang);
		Utinity.setFocusableView(edc_payablebalance_search.editText);
		ed_payablebalance_thang.setText("" + Calendar.getInstance().get(Calendar.YEAR));
	}

	private void initListView() {
		// The adapter keeps arrShow itself, so filter() only has to refill that same list and call
		// notifyDataSetChanged.
		adapterlv = new AdapterListViewPayableBalance(this, arrShow);
		lv_payablebalance.setAdapter(adapterlv);
		try {
			// get() waits for the task, so the code-to-name map is filled before the first load;
			// if the call fails the map stays empty and the search matches codes only.
			for (com.belrelor.dmr.object.Object o : new ObjectBus.getListByObjectGroupIDTask().execute(2).get()) {
				names.put(o.getObjectID(), o.getObjectName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateListView();
	}

	/** The year in the year field ("yyyy", or the part after the last "/"), or null when it is not a year. */
	private String year() {
		String s = ed_payablebalance_thang.getText().toString().trim();
		// For "12/2024", lastIndexOf gives 2 and the substring is "2024"; for "2024", lastIndexOf
		// gives -1 and the whole text is kept.
		s = s.substring(s.lastIndexOf('/') + 1);
		// Exactly four digits are required, so "202" or "2024a" gives null.
		return s.matches("\\d{4}") ? s : null;
	}

	/** Reloads the year's rows from the server; unsaved rows are dropped. */
	private void updateListView() {
		arrAll.clear();
		arrNew.clear();
		// The selection is reset because positions refer to the old arrShow, which is about to be
		// rebuilt.
		positionlv = -1;
		lv_payablebalance.clearChoices();
		// With no valid year the list is left empty.
		if (year() != null) {
			try {
				// A failed load leaves arrAll empty and is only printed to the log.
				arrAll.addAll(new PayableBalanceBus.getListByYear().execute(year()).get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		filter();
	}

	/** Shows the rows whose supplier code or name starts with the search text (case ignored). */
	private void filter() {
		// An empty search text keeps every row, since every string starts with "".
		String s = edc_payablebalance_search.editText.getText().toString().trim().toLowerCase();
		arrShow.clear();
		for (PayableBalance r : arrAll) {
			// A code with no name in the map gets "", so that row can only match by its code or by
			// an empty search.
			String name = names.containsKey(r.getVendorID()) ? names.get(r.getVendorID()) : "";
			if (r.getVendorID().toLowerCase().startsWith(s) || name.toLowerCase().startsWith(s)) {
				arrShow.add(r);
			}
		}
		adapterlv.notifyDataSetChanged();
	}

	private void event() {
		lv_payablebalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is into arrShow, the list the adapter draws.
				positionlv = position;
				lv_payablebalance.setItemChecked(position, true);
			}
		});
		ed_payablebalance_thang.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Partial input such as "202" on the way to "2025" gives null, so the current list
				// is kept until a full year is typed.
				if (year() != null) {
					updateListView();
				}
			}
		});
		edc_payablebalance_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering shifts the positions, so the old selection is dropped first.
				positionlv = -1;
				lv_payablebalance.clearChoices();
				filter();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imb_payablebalance_thang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				if (year() != null) {
					// The picker opens at the field's year, with today's month and day.
					c.set(Calendar.YEAR, Integer.parseInt(year()));
				}
				new DatePickerDialog(FrmPayableBalance.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
						// Only the year is kept; writing it fires the year watcher, which reloads
						// the list.
						ed_payablebalance_thang.setText("" + y);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		btn_payablebalance_them.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bo[0]) {
					them();
				} else {
					noPermission();
				}
			}
		});
		btn_payablebalance_xoa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bo[1]) {
					xoa();
				} else {
					noPermission();
				}
			}
		});
	}

	private void noPermission() {
		Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Offers the suppliers not listed for the year yet; the chosen ones get a row with zero amounts, and the
	 * screen goes to edit mode so the amounts can be typed and saved.
	 */
	private void them() {
		// Without a valid year no row can be built, because setYear parses year().
		if (year() == null) {
			return;
		}
		ArrayList<com.belrelor.dmr.object.Object> arrtemp = new ArrayList<com.belrelor.dmr.object.Object>();
		try {
			// The objects are fetched again on each add; comparing them with arrAll, which also
			// holds unsaved rows, keeps an object that was added but not yet saved from being
			// offered again.
			for (com.belrelor.dmr.object.Object o : new ObjectBus.getListByObjectGroupIDTask().execute(2).get()) {
				boolean listed = false;
				for (PayableBalance r : arrAll) {
					if (r.getVendorID().equals(o.getObjectID())) {
						listed = true;
					}
				}
				if (!listed) {
					arrtemp.add(o);
				}
				// The fetch also refreshes the name map, so names of newly added objects become
				// searchable.
				names.put(o.getObjectID(), o.getObjectName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final DialogChooseObject chooseObject = new DialogChooseObject(this, 2, arrtemp);
		chooseObject.show();
		chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A cancelled dialog or an empty pick changes nothing, and the screen stays in
				// browse mode.
				if (chooseObject.flag_ok_cancel && !chooseObject.arr.isEmpty()) {
					for (com.belrelor.dmr.object.Object o : chooseObject.arr) {
						PayableBalance r = new PayableBalance();
						r.setVendorID(o.getObjectID());
						r.setYear(Integer.parseInt(year()));
						arrAll.add(r);
						arrNew.add(r);
					}
					// Clearing the search makes filter() show every row, new ones included, before
					// edit mode disables the search box.
					edc_payablebalance_search.editText.setText("");
					filter();
					setEnableView(true);
				}
			}
		});
	}

	private void xoa() {
		// Returns when no row is selected or the index is beyond the current arrShow.
		if (positionlv < 0 || positionlv >= arrShow.size()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
		builder.setTitle("Thông báo");
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Deletes the arrShow row at positionlv; an exception from the post or from
					// Http.answered is shown with showDialogError.
					Http.answered(new PayableBalanceBus.postDeleteTask().execute(arrShow.get(positionlv)).get());
				} catch (Exception e) {
					e.printStackTrace();
					Utinity.showDialogError(FrmPayableBalance.this, e);
				}
				// The list reloads even after a failed delete; in browse mode arrNew is already
				// empty, so no unsaved row is lost.
				updateListView();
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

	/** Posts the rows: the new ones with AddNew, the others with Update; then reloads the year. */
	private void luu() {
		boolean ok = true;
		// Every row of arrAll is posted, not only the shown ones, and the loop keeps going after a
		// failure.
		for (PayableBalance r : arrAll) {
			try {
				if (arrNew.contains(r)) {
					Http.answered(new PayableBalanceBus.postAddNew().execute(r).get());
					// A row leaves arrNew only after its AddNew succeeds. For example, with three
					// rows where the new one is added but an update fails, the next Save posts all
					// three with Update.
					arrNew.remove(r);
				} else {
					Http.answered(new PayableBalanceBus.postUpdateTask().execute(r).get());
				}
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
		}
		// On failure the screen stays in edit mode with the rows and typed amounts kept, so Save
		// can be pressed again.
		if (!ok) {
			Toast.makeText(getApplicationContext(), "Lưu không thành công", Toast.LENGTH_SHORT).show();
			return;
		}
		setEnableView(false);
		updateListView();
	}

	/**
	 * edit = true: the amounts can be typed, Edit becomes Save and Exit becomes Cancel; false: browse mode,
	 * where add, delete, the year and the search are on.
	 */
	private void setEnableView(boolean edit) {
		adapterlv.setEnableEditText(edit);
		btn_payablebalance_them.setEnabled(!edit);
		btn_payablebalance_xoa.setEnabled(!edit);
		ed_payablebalance_thang.setEnabled(!edit);
		imb_payablebalance_thang.setEnabled(!edit);
		edc_payablebalance_search.setEnabled(!edit);
		if (edit) {
			btn_payablebalance_sua.setText(Utinity.setMessageText("msgSave"));
			// setOnClickListener replaces the previous listener, so each mode switch rebinds both
			// buttons.
			btn_payablebalance_sua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					luu();
				}
			});
			btn_payablebalance_thoat.setText(Utinity.setMessageText("msgCancel"));
			btn_payablebalance_thoat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel reloads the year, which drops typed amounts and rows not yet saved.
					setEnableView(false);
					updateListView();
				}
			});
		} else {
			btn_payablebalance_sua.setText(Utinity.setMessageText("msgEdit"));
			btn_payablebalance_sua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit needs bo[2] and at least one shown row; with an empty list it does
					// nothing.
					if (!bo[2]) {
						noPermission();
					} else if (!arrShow.isEmpty()) {
						setEnableView(true);
					}
				}
			});
			btn_payablebalance_thoat.setText(Utinity.setMessageText("msgExit"));
			btn_payablebalance_thoat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
