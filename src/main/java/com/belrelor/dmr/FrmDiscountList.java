/*
 * Shows the stored discount records in a list and lets the user add, edit or delete one, with its
 * note and rate in two text fields. The list is loaded by waiting on the result of a DisCountBus
 * task, and every add, update or delete also waits on its task before the list is reloaded.
 * enableView switches between browse mode and edit mode. In edit mode the edit button is rebound
 * as Save (luu) and the exit button as Cancel (huy). The add/update flags tell luu which task to
 * send, and positonlv keeps the selected row that binding, delete, update and cancel act on.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListviewDiscountList;
import com.belrelor.dmr.bus.DisCountBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.DisCount;

import java.util.ArrayList;
import java.util.Date;

public class FrmDiscountList extends Activity {
	ArrayList<DisCount> arrDC = new ArrayList<DisCount>();
	AdapterListviewDiscountList adapter;

	/**
	 * add and update are set as a pair by the Add and Edit clicks, so at most one is true when
	 * Save runs.
	 */
	boolean add = true;
	boolean update = false;
	boolean[] bo = new boolean[4];
	/**
	 * Index of the selected row; it is reset to 0 after a delete but not after a save.
	 */
	int positonlv = 0;
	LinearLayout ll_discountlist;
	TextView tv_discountlist_ma, tv_discountlist_ten, tv_discountlist_tyle, tv_discountlist_ghichu,
			tv_discountlist_chitiet, tv_discountlist_title;
	EditText ed_discountlist_ghichu, ed_discountlist_tyle;
	Button btn_discountlist_sua, btn_discountlist_them, btn_discountlist_thoat, btn_discountlist_xoa;
	ListView lv_discountlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(com.belrelor.dmr.R.layout.activity_discountlist);
		init();
		initListView();
		// Starting in browse mode also calls sua() and thoat(), which set the button labels and
		// listeners before the calls below register them again.
		enableView(false);
		event();
		them();
		xoa();
		sua();
		thoat();
		// Fills the fields from the first record, or clears them when the list is empty.
		binding(0);
	}

	private void init() {
		bo = Utinity.phanquyen(this);
		ll_discountlist = (LinearLayout) findViewById(R.id.ll_discountlist);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmDiscountList.class), this, this);
		Utinity.setupUIhideKeyboard(ll_discountlist, this);

		ed_discountlist_ghichu = (EditText) findViewById(R.id.ed_discountlist_ghichu);
		ed_discountlist_tyle = (EditText) findViewById(R.id.ed_discountlist_tyle);

		btn_discountlist_sua = (Button) findViewById(R.id.btn_discountlist_sua);
		btn_discountlist_them = (Button) findViewById(R.id.btn_discountlist_them);
		btn_discountlist_thoat = (Button) findViewById(R.id.btn_discountlist_thoat);
		btn_discountlist_xoa = (Button) findViewById(R.id.btn_discountlist_xoa);

		lv_discountlist = (ListView) findViewById(R.id.lv_discountlist);

		Utinity.showPopupWindow(ed_discountlist_tyle, this);
		Utinity.setFocusableView(ed_discountlist_ghichu);
	}

	private void initListView() {
		try {
			// If the task throws, arrDC keeps the empty list it was created with, and the screen
			// opens with no rows.
			arrDC = new DisCountBus.getArrDisCountTask().execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new AdapterListviewDiscountList(this, R.layout.item_listview_maten, arrDC);
		lv_discountlist.setAdapter(adapter);
	}

	private void event() {
		lv_discountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positonlv = position;
				binding(position);
			}
		});
	}

	// bo holds the user's permissions: add, delete, edit, exit
	private void enableView(boolean b) {
		if (bo[0] == false) {
			btn_discountlist_them.setEnabled(false);
		} else {
			// Add and delete are enabled only while browsing (b false) and only when permitted.
			btn_discountlist_them.setEnabled(b != true);
		}

		if (bo[1] == false) {
			btn_discountlist_xoa.setEnabled(false);
		} else {
			btn_discountlist_xoa.setEnabled(b != true);
		}
		// Without edit permission the button is disabled while browsing, but it becomes Save in
		// edit mode so that a record started with Add can still be saved.
		if (bo[2] == false) {
			btn_discountlist_sua.setEnabled(false);
			if (b == false) {
				sua();
				btn_discountlist_sua.setEnabled(false);
			} else {
				luu();
				btn_discountlist_sua.setEnabled(true);
			}

		} else {
			// setOnClickListener replaces the previous listener, so calling luu or sua swaps what
			// the one edit button does.
			if (b == true) {
				luu();
			} else {
				sua();
			}

		}
		if (bo[3] == false) {

		}
		if (b == true) {
			huy();
		} else {
			thoat();
		}
		// Only the text fields accept input in edit mode, and the list is locked so the selected
		// row cannot change during an edit.
		ed_discountlist_ghichu.setEnabled(b);
		ed_discountlist_tyle.setEnabled(b);
		lv_discountlist.setEnabled(b != true);
	}

	private void setTextSpace() {
		ed_discountlist_ghichu.setText("");
		ed_discountlist_tyle.setText("");
	}

	private void binding(int positon) {
		try {
			// An index past the end throws inside the try, and the fields keep their previous
			// text.
			if (arrDC.isEmpty() != true) {
				ed_discountlist_ghichu.setText(arrDC.get(positon).getNote());
				ed_discountlist_tyle.setText(arrDC.get(positon).getRate() + "");

			} else {
				setTextSpace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkSpace() {
		boolean b = false;
		// Rate is checked before note, so when both are empty only the rate message is shown.
		if (ed_discountlist_tyle.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyRate"), Toast.LENGTH_LONG).show();
			;

		} else if (ed_discountlist_ghichu.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyNote"), Toast.LENGTH_SHORT).show();
			;
		} else {
			b = true;
		}
		return b;
	}

	private DisCount getDiscoutAddNew() {
		DisCount dc = new DisCount();
		// ID 0 marks a record that has not been stored yet.
		dc.setDiscountID(0);
		dc.setNote(ed_discountlist_ghichu.getText().toString());
		// Non-numeric text makes parseDouble throw; luu calls this inside its try, so the error is
		// shown as a toast and edit mode stays on.
		dc.setRate(Double.parseDouble(Utinity.checkNumberSpace(ed_discountlist_tyle)));
		dc.setUpdateTime(new Date());
		dc.setUserID(Utinity.user);
		return dc;
	}

	private DisCount getDiscountUpdate(DisCount dc) {

		// Writes into the list's own DisCount object instead of a copy, so the row already holds
		// the edited values before the update task runs.
		dc.setNote(ed_discountlist_ghichu.getText().toString());
		dc.setRate(Double.parseDouble(Utinity.checkNumberSpace(ed_discountlist_tyle)));
		dc.setUpdateTime(new Date());
		dc.setUserID(Utinity.user);
		return dc;
	}

	private void updateListView() {
		arrDC.clear();
		adapter.clear();
		try {
			// arrDC is reassigned to the fetched list, and addAll then fills the adapter from that
			// same list, so the two hold the same rows.
			arrDC = new DisCountBus.getArrDisCountTask().execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.addAll(arrDC);
	}

	private void them() {
		btn_discountlist_them.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add = true;
				update = false;
				setTextSpace();
				enableView(true);
			}
		});
	}

	private void sua() {
		btn_discountlist_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_discountlist_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add = false;
				update = true;
				enableView(true);

			}
		});
	}

	private void xoa() {

		btn_discountlist_xoa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty list there is no row at positonlv to delete, so the click does
				// nothing.
				if (arrDC.isEmpty() != true) {
					final ConfimDialog confimDialog = new ConfimDialog(FrmDiscountList.this,
							Utinity.setMessageText("msgConfirmDelete"));
					confimDialog.show();
					confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// The dialog's comfim flag is read when the dialog is dismissed, so
							// the delete happens only after the user has answered.
							if (confimDialog.comfim == true) {
								try {
									Http.answered(new DisCountBus.postDeleteDisCountTask().execute(arrDC.get(positonlv)).get());

								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountList.this, e);
								}
								// The list is reloaded even when the delete failed, and selection
								// returns to the first row.
								updateListView();
								positonlv = 0;
								binding(0);
							}

						}
					});
				}
			}
		});

	}

	private void luu() {
		btn_discountlist_sua.setText(Utinity.setMessageText("msgSave"));
		btn_discountlist_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (checkSpace()) {
					if (add == true) {

						try {
							// Any failure, including a bad rate, shows the error and returns
							// before the reload, leaving the form in edit mode with its input.
							Http.answered(new DisCountBus.postAddNewDisCountTask().execute(getDiscoutAddNew())
									.get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmDiscountList.this, e.toString(), Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (update == true) {
						try {
							Http.answered(new DisCountBus.postUpdateDisCountTask().execute(getDiscountUpdate(arrDC.get(positonlv)))
									.get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmDiscountList.this, e.toString(), Toast.LENGTH_LONG).show();
							return;
						}
					}
					// Runs only when checkSpace() passes, so an invalid entry stays in edit mode
					// for correction.
					updateListView();
					enableView(false);
				}
			}
		});
	}

	private void huy() {
		btn_discountlist_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_discountlist_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel discards the typed values by binding the selected record again.
				binding(positonlv);
				enableView(false);
			}
		});
	}

	private void thoat() {
		btn_discountlist_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_discountlist_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

}
