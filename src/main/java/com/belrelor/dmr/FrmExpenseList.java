/*
 * Lists expense categories, lets the user filter them by code or name prefix, and adds, edits or
 * deletes a category through a form bound to the selected row. arrETemp holds the full fetched
 * list and arrE the filtered subset the adapter shows; positonlv indexes arrE. setEnableView
 * switches between browse and editing mode by swapping the edit button between the sua (edit) and
 * luu (save) handlers and the exit button between thoat and huy (cancel). The add and update
 * flags, set by whichever button started editing, tell luu which request to send. Each ExpenseBus
 * task is run with execute().get(), so the activity waits for its result.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewExpenseList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.Expense;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmExpenseList extends Activity {
	public FrmExpenseList() {
	}

	EditText ed_expenselist_machiphi, ed_expenselist_search,
			ed_expenselist_tenchiphi, ed_expenselist_ghichu;
	Button btn_expenselist_them, btn_expenselist_xoa, btn_expenselist_sua,
			btn_expenselist_thoat;
	TextView tv_expenselist_title, tv_expenselist_ma, tv_expenselist_ten,
			tv_expenselist_ghichu, tv_expenselist_chitiet,
			tv_expenselist_machiphi, tv_expenselist_tenchiphi;
	LinearLayout ll_expenselist;
	ListView lv_expenselist;
	Spinner sp_expenselist_maten;
	EditTextWithDeleteButton edc_expenselist_search;
	/**
	 * The list the adapter displays; search clears and refills it from arrETemp, so it is always a
	 * subset of the full list.
	 */
	ArrayList<Expense> arrE = new ArrayList<Expense>();
	AdapterListViewExpenseList adapterlv;
	/**
	 * Full list from the last fetch, kept intact so each filter pass can start from all
	 * categories.
	 */
	ArrayList<Expense> arrETemp = new ArrayList<Expense>();
	/**
	 * Index into arrE of the row bound to the form; delete, save-on-update and cancel all act on
	 * this row.
	 */
	int positonlv = 0;
	/**
	 * them sets add and clears update, sua does the opposite, so luu sends exactly one kind of
	 * request.
	 */
	boolean add = true, update = false;
	/**
	 * Permission flags; setEnableView uses indices 0, 1 and 2 to gate the add, delete and edit
	 * buttons.
	 */
	boolean[] bo = new boolean[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_expenselist);
		// init binds the views and fills bo before setEnableView reads the flags.
		init();
		initListView();
		initSpinner();
		event();
		// Starts in browse mode: form fields locked, list, search and spinner usable.
		setEnableView(false);
		them();
		xoa();
		sua();
		thoat();
		try {
			// Shows the first category, or blank fields when the list is empty.
			binding(positonlv);
		} catch (Exception e) {
		}

	}

	private void init() {
		bo = Utinity.phanquyen(this);
		btn_expenselist_sua = (Button) findViewById(R.id.btn_expenselist_sua);
		btn_expenselist_them = (Button) findViewById(R.id.btn_expenselist_them);
		btn_expenselist_thoat = (Button) findViewById(R.id.btn_expenselist_thoat);
		btn_expenselist_xoa = (Button) findViewById(R.id.btn_expenselist_xoa);
		ed_expenselist_ghichu = (EditText) findViewById(R.id.ed_expenselist_ghichu);
		ed_expenselist_machiphi = (EditText) findViewById(R.id.ed_expenselist_machiphi);
		ed_expenselist_search = (EditText) findViewById(R.id.ed_expenselist_search);
		ed_expenselist_tenchiphi = (EditText) findViewById(R.id.ed_expenselist_tenchiphi);
		ll_expenselist = (LinearLayout) findViewById(R.id.ll_expenselist);
		lv_expenselist = (ListView) findViewById(R.id.lv_expenselist);
		sp_expenselist_maten = (Spinner) findViewById(R.id.sp_expenselist_maten);
		Utinity.changeLanguage(
				Utinity.language,
				Utinity.getAllID(FrmExpenseList.class),
				this,
				this);
		Utinity.setupUIhideKeyboard(ll_expenselist, this);
		Utinity.setFocusableView(ed_expenselist_ghichu);
		Utinity.setFocusableView(ed_expenselist_machiphi);
		Utinity.setFocusableView(ed_expenselist_search);
		Utinity.setFocusableView(ed_expenselist_tenchiphi);
		edc_expenselist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_expenselist_search);
		Utinity.setFocusableView(edc_expenselist_search.editText);
	}

	private void event() {
		lv_expenselist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembering the clicked row makes later edit, delete and cancel act on it.
				positonlv = position;
				binding(position);
			}
		});

		sp_expenselist_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner position 0 is "by code" and 1 is "by name", following the entry order
				// built in initSpinner.
				searchTheo(position);
				// Re-set the current text so the filter runs with the new mode
				String s = edc_expenselist_search.editText.getText().toString();
				edc_expenselist_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	private void initListView() {
		try {
			// If the task is interrupted or fails, the assignment never happens and arrETemp keeps
			// its empty initial list.
			arrETemp = new ExpenseBus.getListArrTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Copying into arrE lets filtering clear arrE without losing the full list.
		for (int i = 0; i < arrETemp.size(); i++) {
			arrE.add(arrETemp.get(i));
		}
		adapterlv = new AdapterListViewExpenseList(this,
				R.layout.item_listview_maten, arrE);
		lv_expenselist.setAdapter(adapterlv);
	}

	// t == 0: filter by code prefix, otherwise by name prefix
	private void searchTheo(final int t) {
		// Each text change rebuilds arrE from arrETemp by case-insensitive prefix match: typing
		// "ab" keeps ID "ABC01", because substring(0, 2) gives "AB". An entry shorter than the
		// typed text makes substring throw, and the empty catch drops it. Empty text gives
		// substring(0, 0) = "", so every entry matches.
		edc_expenselist_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				arrE.clear();
				for (int i = 0; i < arrETemp.size(); i++) {
					if (t == 0) {
						try {
							if (arrETemp
									.get(i)
									.getID()
									.substring(
											0,
											edc_expenselist_search.editText
													.length())
									.equalsIgnoreCase(
											edc_expenselist_search.editText
													.getText().toString()))
								arrE.add(arrETemp.get(i));

						} catch (Exception e) {
						}
					} else {
						try {
							if (arrETemp
									.get(i)
									.getName()
									.substring(
											0,
											edc_expenselist_search.editText
													.length())
									.equalsIgnoreCase(
											edc_expenselist_search.editText
													.getText().toString()))
								arrE.add(arrETemp.get(i));
						} catch (Exception e) {
						}
					}
				}
				// After refiltering, the form jumps to the first match so positonlv cannot point
				// past the shrunk list; with no matches binding blanks the fields.
				adapterlv.notifyDataSetChanged();
				positonlv = 0;
				binding(positonlv);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initSpinner() {
		// The order of these entries fixes the position searchTheo receives: 0 for code, 1 for
		// name.
		String[] arrSpinner = new String[] {
				Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(this,
				Utinity.arrayToArrayList(arrSpinner));
		sp_expenselist_maten.setAdapter(adap);
	}

	// b == true: editing mode (edit button becomes save, exit becomes cancel)
	private void setEnableView(boolean b) {
		// Add and delete are enabled only when permitted and not editing.
		if(!bo[0])	btn_expenselist_them.setEnabled(false);
		else
			btn_expenselist_them.setEnabled(!b);
		
		if(!bo[1])	btn_expenselist_xoa.setEnabled(false);
		else
			btn_expenselist_xoa.setEnabled(!b);
		
		// Without edit permission the button is still enabled during editing, but as save, so a
		// category started with add can be saved; in browse mode it stays disabled.
		if(!bo[2]){
			btn_expenselist_sua.setEnabled(false);
			if (!b) {
				sua();
				btn_expenselist_sua.setEnabled(false);
			} else {
				luu();
				btn_expenselist_sua.setEnabled(true);
			}
		}
		else{
			if (b) {
				luu();
			} else {
				sua();
			}
		}
		
		// During editing the exit button becomes cancel, so leaving edit mode does not close the
		// activity.
		if (b) {
			huy();
		} else {
			thoat();
		}
		
		// The list, search and spinner are locked while editing so positonlv cannot change under
		// an unsaved edit.
		ed_expenselist_ghichu.setEnabled(b);
		ed_expenselist_machiphi.setEnabled(b);
		ed_expenselist_tenchiphi.setEnabled(b);
		ed_expenselist_search.setEnabled(!b);
		edc_expenselist_search.setEnabled(!b);
		lv_expenselist.setEnabled(!b);
		sp_expenselist_maten.setEnabled(!b);
	}

	/**
	 * An out-of-range index throws inside the try and is only printed, leaving the fields as they
	 * were.
	 */
	private void binding(int positon) {
		try {
			if (!arrE.isEmpty()) {
				ed_expenselist_ghichu.setText(arrE.get(positon).getNote());
				ed_expenselist_machiphi.setText(arrE.get(positon).getID());
				ed_expenselist_tenchiphi.setText(arrE.get(positon).getName());
			} else {
				setTextSpace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setTextSpace() {
		ed_expenselist_ghichu.setText("");
		ed_expenselist_machiphi.setText("");
		ed_expenselist_tenchiphi.setText("");
	}

	/**
	 * Refetches the full list into both lists; the current filter text is not reapplied, so arrE
	 * ends up unfiltered. If the fetch fails, arrETemp remains the old list just cleared, so both
	 * lists end empty.
	 */
	private void updateListView() {
		arrE.clear();
		arrETemp.clear();
		try {
			arrETemp = new ExpenseBus.getListArrTask().execute().get();

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrETemp.size(); i++) {
			arrE.add(arrETemp.get(i));
		}
		adapterlv.notifyDataSetChanged();
	}

	/**
	 * A new category takes its ID from the form, unlike an update.
	 */
	private Expense getExpenseAddNew() {
		Expense e = new Expense();
		e.setID(ed_expenselist_machiphi.getText().toString());
		e.setName(ed_expenselist_tenchiphi.getText().toString());
		e.setNote(ed_expenselist_ghichu.getText().toString());
		return e;
	}
	/**
	 * Changes the Expense object held in arrE in place and keeps its ID, which sua leaves
	 * uneditable.
	 */
	private Expense getExpenseUpdate(Expense e) {
		e.setName(ed_expenselist_tenchiphi.getText().toString());
		e.setNote(ed_expenselist_ghichu.getText().toString());
		return e;
	}

	/**
	 * Checks the ID first, then the name, and toasts only the first empty one; the note may be
	 * empty.
	 */
	private boolean checkSpace() {
		if (ed_expenselist_machiphi.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyID"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (ed_expenselist_tenchiphi.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyName"),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void them() {
		btn_expenselist_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the form so a new category starts blank, then enters editing with focus
				// on the ID field.
				add = true;
				update = false;
				setTextSpace();
				setEnableView(true);
				Utinity.showKeyboardHaveFocus(ed_expenselist_machiphi,
						FrmExpenseList.this);
			}
		});
	}

	private void sua() {

		// Restores the "edit" label; setEnableView(false) calls this to leave save mode.
		btn_expenselist_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_expenselist_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add = false;
				update = true;
				setEnableView(true);
				// setEnableView(true) has just enabled every field, so the ID is locked again
				// because an update keeps the existing ID.
				ed_expenselist_machiphi.setEnabled(false);
			}
		});
	}

	private void xoa() {

		btn_expenselist_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FrmExpenseList.this);
				builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
				builder.setTitle("Thông báo");
				builder.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes the row at positonlv; if the request fails, an error
								// dialog is shown, but the list is still refetched and the form
								// reset to the first row.
								if (!arrE.isEmpty()) {
									try {
										Http.answered(new ExpenseBus.postDeleteExpenseTask().execute(arrE.get(positonlv)).get());
									
									} catch (Exception e) {
										e.printStackTrace();
										Utinity.showDialogError(FrmExpenseList.this, e);
									}
									updateListView();
									binding(0);
									positonlv = 0;
								}
								dialog.dismiss();
							}

						});
				builder.setNeutralButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						});
				builder.show();
			}
		});
	}

	private void luu() {
		// Reuses the edit button as save while in editing mode.
		btn_expenselist_sua.setText(Utinity.setMessageText("msgSave"));
		btn_expenselist_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkSpace()) {
					// A failed request returns before leaving edit mode, so the user can retry or
					// cancel with the form intact.
					if (add) {
						try {
							Http.answered(new ExpenseBus.postAddNewExpenseTask().execute(getExpenseAddNew()).get());
							
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmExpenseList.this, e);
							return;
						}
					}
					if (update) {
						try {
							// getExpenseUpdate writes the form into the arrE entry before it is
							// sent.
							Http.answered(new ExpenseBus.postUpdateExpenseTask().execute(getExpenseUpdate(arrE.get(positonlv))).get());
							
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmExpenseList.this, e);
							return;
						}
					}
					updateListView();
					// the form shows the category that edit and delete act on
					binding(positonlv);
					setEnableView(false);
				}
			}
		});
	}

	private void thoat() {

		btn_expenselist_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_expenselist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void huy() {

		// Cancel leaves edit mode and rebinds the remembered row, discarding unsaved form changes;
		// after an add, that row is whatever was selected before.
		btn_expenselist_thoat.setText(Utinity.setMessageText("msgCancel"));

		btn_expenselist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setEnableView(false);
				binding(positonlv);
			}
		});
	}

}
