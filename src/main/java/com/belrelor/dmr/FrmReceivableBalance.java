/*
 * Shows and edits one year's opening receivable rows, one per group-1 object. The rows load from
 * ReceivableBalanceBus into arrAll. The search box narrows them into arrShow, which the adapter
 * draws. Rows picked in them() sit in both arrAll and arrNew until luu() posts them. setEnableView
 * switches between browse mode, where the year, search, add and delete work, and edit mode, where
 * amounts are typed and Edit and Exit become Save and Cancel. Both ways out of edit mode, and
 * every delete, call updateListView, which reloads the year and empties arrNew, so arrNew is empty
 * whenever the screen is in browse mode.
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

import com.belrelor.dmr.adapter.AdapterListViewReceivableBalance;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ReceivableBalanceBus;
import com.belrelor.dmr.object.ReceivableBalance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Opening receivables (nợ phải thu đầu kỳ): for a year, one row per customer with the amount the customer owes
 * and the amount already received in advance. Add customers, set the amounts, save; delete a row. Opened from
 * CongNoDauKy.
 */
public class FrmReceivableBalance extends Activity {
	LinearLayout ll_receivablebalance;
	TextView tv_receivablebalance_title, tv_receivablebalance_thang, tv_receivablebalance_stt,
			tv_receivablebalance_makhach, tv_receivablebalance_tenkhach, tv_receivablebalance_nophaithu,
			tv_receivablebalance_dathutruoc;
	EditText ed_receivablebalance_thang;
	ImageButton imb_receivablebalance_thang;
	EditTextWithDeleteButton edc_receivablebalance_search;
	ListView lv_receivablebalance;
	Button btn_receivablebalance_them, btn_receivablebalance_sua, btn_receivablebalance_xoa,
			btn_receivablebalance_thoat;

	/** The year's rows, the rows shown (those the search keeps), and the rows added but not saved yet. */
	ArrayList<ReceivableBalance> arrAll = new ArrayList<ReceivableBalance>();
	ArrayList<ReceivableBalance> arrShow = new ArrayList<ReceivableBalance>();
	ArrayList<ReceivableBalance> arrNew = new ArrayList<ReceivableBalance>();
	/** Customer code to name, for the search by name. */
	HashMap<String, String> names = new HashMap<String, String>();
	AdapterListViewReceivableBalance adapterlv;
	/**
	 * Index into arrShow of the tapped row; -1 means none, and xoa() then returns at once.
	 */
	int positionlv = -1;
	/**
	 * Replaced in init() by Utinity.phanquyen's array before event() registers the button handlers
	 * that read it.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivablebalance);
		// The year is written in init() before event() attaches the year watcher, so that write
		// does not reload; initListView() performs the first load.
		init();
		initListView();
		event();
		// Must follow initListView because it calls adapterlv; it also wires the Edit and Exit
		// buttons, which event() does not.
		setEnableView(false);
	}

	private void init() {
		// bo: [0] add, [1] delete, [2] edit, from the menu item the screen was opened for
		bo = Utinity.phanquyen(this);
		ll_receivablebalance = (LinearLayout) findViewById(R.id.ll_receivablebalance);
		ed_receivablebalance_thang = (EditText) findViewById(R.id.ed_receivablebalance_thang);
		imb_receivablebalance_thang = (ImageButton) findViewById(R.id.imb_receivablebalance_thang);
		edc_receivablebalance_search = (EditTextWithDeleteButton) findViewById(R.id.edc_receivablebalance_search);
		lv_receivablebalance = (ListView) findViewById(R.id.lv_receivablebalance);
		btn_receivablebalance_them = (Button) findViewById(R.id.btn_receivablebalance_them);
		btn_receivablebalance_sua = (Button) findViewById(R.id.btn_receivablebalance_sua);
		btn_receivablebalance_xoa = (Button) findViewById(R.id.btn_receivablebalance_xoa);
		btn_receivablebalance_thoat = (Button) findViewById(R.id.btn_receivablebalance_thoat);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmReceivableBalance.class), this, this);
		Utinity.setupUIhideKeyboard(ll_receivablebalance, this);
		Utinity.setFocusableView(ed_receivablebalance_thang);
		Utinity.setFocusableView(edc_receivablebalance_search.editText);
		ed_receivablebalance_thang.setText("" + Calendar.getInstance().get(Calendar.YEAR));
	}

	private void initListView() {
		// The adapter holds arrShow itself, so refilling that list and notifying is enough to
		// redraw.
		adapterlv = new AdapterListViewReceivableBalance(this, arrShow);
		lv_receivablebalance.setAdapter(adapterlv);
		try {
			// get() blocks until the group-1 objects arrive; on failure the name map stays empty
			// and search matches by code only.
			for (com.belrelor.dmr.object.Object o : new ObjectBus.getListByObjectGroupIDTask().execute(1).get()) {
				names.put(o.getObjectID(), o.getObjectName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateListView();
	}

	/** The year in the year field ("yyyy", or the part after the last "/"), or null when it is not a year. */
	private String year() {
		String s = ed_receivablebalance_thang.getText().toString().trim();
		// "03/2025" gives "2025" (lastIndexOf 2); a text without "/" gives lastIndexOf -1 and is
		// kept whole.
		s = s.substring(s.lastIndexOf('/') + 1);
		// Exactly four digits, so "20" or "2025x" gives null.
		return s.matches("\\d{4}") ? s : null;
	}

	/** Reloads the year's rows from the server; unsaved rows are dropped. */
	private void updateListView() {
		arrAll.clear();
		arrNew.clear();
		// Positions belong to the old arrShow, so the selection is cleared before the lists are
		// rebuilt.
		positionlv = -1;
		lv_receivablebalance.clearChoices();
		// An invalid year leaves the list empty.
		if (year() != null) {
			try {
				// The fetched list passes through Http.answered; any exception here is logged and
				// shown with showDialogError, and arrAll stays empty.
				arrAll.addAll(Http.answered(new ReceivableBalanceBus.getListByYear().execute(year()).get()));
			} catch (Exception e) {
				e.printStackTrace();
				Utinity.showDialogError(this, e);
			}
		}
		filter();
	}

	/** Shows the rows whose customer code or name starts with the search text (case ignored). */
	private void filter() {
		// An empty text keeps every row, because every string starts with "".
		String s = edc_receivablebalance_search.editText.getText().toString().trim().toLowerCase();
		arrShow.clear();
		for (ReceivableBalance r : arrAll) {
			// A code missing from the map gets the name "", so that row matches only by its code
			// or by an empty search.
			String name = names.containsKey(r.getCustomerID()) ? names.get(r.getCustomerID()) : "";
			if (r.getCustomerID().toLowerCase().startsWith(s) || name.toLowerCase().startsWith(s)) {
				arrShow.add(r);
			}
		}
		adapterlv.notifyDataSetChanged();
	}

	private void event() {
		lv_receivablebalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes arrShow.
				positionlv = position;
				lv_receivablebalance.setItemChecked(position, true);
			}
		});
		ed_receivablebalance_thang.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Partial input such as "202" gives null and keeps the current list until four
				// digits are typed.
				if (year() != null) {
					updateListView();
				}
			}
		});
		edc_receivablebalance_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The old selection is dropped because filtering shifts the positions.
				positionlv = -1;
				lv_receivablebalance.clearChoices();
				filter();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imb_receivablebalance_thang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				if (year() != null) {
					// The picker opens at the field's year, with today's month and day.
					c.set(Calendar.YEAR, Integer.parseInt(year()));
				}
				new DatePickerDialog(FrmReceivableBalance.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
						// Only the year is used; setting the text fires the year watcher, which
						// reloads.
						ed_receivablebalance_thang.setText("" + y);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		btn_receivablebalance_them.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bo[0]) {
					them();
				} else {
					noPermission();
				}
			}
		});
		btn_receivablebalance_xoa.setOnClickListener(new OnClickListener() {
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
	 * Offers the customers not listed for the year yet; the chosen ones get a row with zero amounts, and the
	 * screen goes to edit mode so the amounts can be typed and saved.
	 */
	private void them() {
		// Without a valid year no row can be built, since setYear parses year().
		if (year() == null) {
			return;
		}
		ArrayList<com.belrelor.dmr.object.Object> arrtemp = new ArrayList<com.belrelor.dmr.object.Object>();
		try {
			// The objects are fetched anew each time; checking against arrAll, which includes
			// unsaved rows, stops a customer already added but not saved from being offered twice.
			for (com.belrelor.dmr.object.Object o : new ObjectBus.getListByObjectGroupIDTask().execute(1).get()) {
				boolean listed = false;
				for (ReceivableBalance r : arrAll) {
					if (r.getCustomerID().equals(o.getObjectID())) {
						listed = true;
					}
				}
				if (!listed) {
					arrtemp.add(o);
				}
				// Also refreshes the name map, so names of newly fetched objects are searchable.
				names.put(o.getObjectID(), o.getObjectName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final DialogChooseObject chooseObject = new DialogChooseObject(this, 1, arrtemp);
		chooseObject.show();
		chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A cancelled dialog or an empty pick leaves everything as it was, in browse mode.
				if (chooseObject.flag_ok_cancel && !chooseObject.arr.isEmpty()) {
					for (com.belrelor.dmr.object.Object o : chooseObject.arr) {
						ReceivableBalance r = new ReceivableBalance();
						r.setCustomerID(o.getObjectID());
						r.setYear(Integer.parseInt(year()));
						arrAll.add(r);
						arrNew.add(r);
					}
					// The search is cleared so filter() shows all rows, new ones included, before
					// edit mode disables the search box.
					edc_receivablebalance_search.editText.setText("");
					filter();
					setEnableView(true);
				}
			}
		});
	}

	private void xoa() {
		// Returns when nothing is selected or the index lies beyond the current arrShow.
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
					// Deletes the arrShow row at positionlv; an exception from the post or
					// Http.answered is shown in an error dialog.
					Http.answered(new ReceivableBalanceBus.postDeleteTask().execute(arrShow.get(positionlv)).get());
				} catch (Exception e) {
					e.printStackTrace();
					Utinity.showDialogError(FrmReceivableBalance.this, e);
				}
				// Reloads whether or not the delete worked; arrNew is already empty in browse
				// mode, so nothing unsaved is lost.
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
		// Holds the last exception of the loop; a later failure overwrites an earlier one.
		Exception failed = null;
		// All rows of arrAll are posted, hidden ones too, and the loop continues past a failure.
		for (ReceivableBalance r : arrAll) {
			try {
				if (arrNew.contains(r)) {
					Http.answered(new ReceivableBalanceBus.postAddNew().execute(r).get());
					// A row leaves arrNew only after its AddNew succeeds. For example, if the new
					// row is added but another row's update fails, the next Save posts every row
					// with Update.
					arrNew.remove(r);
				} else {
					Http.answered(new ReceivableBalanceBus.postUpdateTask().execute(r).get());
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = e;
			}
		}
		// On failure the screen stays in edit mode with the rows and typed amounts kept, and the
		// toast shows the last exception's text.
		if (failed != null) {
			Toast.makeText(getApplicationContext(), failed.toString(), Toast.LENGTH_LONG).show();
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
		btn_receivablebalance_them.setEnabled(!edit);
		btn_receivablebalance_xoa.setEnabled(!edit);
		ed_receivablebalance_thang.setEnabled(!edit);
		imb_receivablebalance_thang.setEnabled(!edit);
		edc_receivablebalance_search.setEnabled(!edit);
		if (edit) {
			btn_receivablebalance_sua.setText(Utinity.setMessageText("msgSave"));
			// setOnClickListener replaces the earlier listener, so each mode switch rebinds both
			// buttons.
			btn_receivablebalance_sua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					luu();
				}
			});
			btn_receivablebalance_thoat.setText(Utinity.setMessageText("msgCancel"));
			btn_receivablebalance_thoat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel reloads, dropping typed amounts and rows not yet saved.
					setEnableView(false);
					updateListView();
				}
			});
		} else {
			btn_receivablebalance_sua.setText(Utinity.setMessageText("msgEdit"));
			btn_receivablebalance_sua.setOnClickListener(new OnClickListener() {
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
			btn_receivablebalance_thoat.setText(Utinity.setMessageText("msgExit"));
			btn_receivablebalance_thoat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
