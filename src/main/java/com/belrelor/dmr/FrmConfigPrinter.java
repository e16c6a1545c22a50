/*
 * Manages printer entries: a list with a search box, detail fields bound to the selected row, and
 * add, edit and delete actions posted through PrintersBus tasks. The full list is kept in
 * arrPTemp, and the search filter copies matching entries into arrP, which backs the list view.
 * setEnableView switches between view mode and edit mode, enabling fields and rebinding the Edit
 * and Exit buttons to save or cancel, limited by the permission flags in bo. The add and update
 * flags tell the Save handler which post to send. The network calls block with get().
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewPrintersList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.object.Printers;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmConfigPrinter extends Activity {
	EditText ed_configprinter_ghichu, ed_configprinter_mabophan,
			ed_configprinter_search, ed_configprinter_tenbophan,
			ed_configprinter_mayin;
	EditTextWithDeleteButton edc_configprinter_search;
	ListView lv_configprinter;
	AdapterListViewPrintersList adapterlv;

	Button btn_configprinter_danhsachmathang, btn_configprinter_sua,
			btn_configprinter_them, btn_configprinter_thoat,
			btn_configprinter_xoa;
	LinearLayout ll_configprinter;
	TextView tv_configprinter_chitiet, tv_configprinter_ghichu,
			tv_configprinter_ma, tv_configprinter_mabophan,
			tv_configprinter_mayin, tv_configprinter_ten,
			tv_configprinter_tenbophan, tv_configprinter_title;
	/**
	 * arrP is cleared and refilled in place rather than replaced, because it is the list object
	 * passed to the adapter.
	 */
	ArrayList<Printers> arrP = new ArrayList<Printers>();
	ArrayList<Printers> arrPTemp = new ArrayList<Printers>();
	Spinner sp_configprinter_maten;

	/**
	 * Index into arrP of the selected row, used to bind the detail fields and to pick the entry to
	 * delete.
	 */
	int positonlv = 0;
	/**
	 * Exactly one of add and update is set by them or sua before edit mode starts, and luu posts
	 * an add or an update to match.
	 */
	boolean add = true;
	boolean update = false;
	/**
	 * Replaced in init by Utinity.phanquyen; indexes 0, 1 and 2 gate the add, delete and edit
	 * buttons in setEnableView.
	 */
	boolean[] bo = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_configprinter);

		// init must run before setEnableView because it loads bo; binding runs last to fill the
		// fields from the first entry.
		init();
		initListView();
		initSpinner();
		event();
		setEnableView(false);
		them();
		xoa();
		sua();
		thoat();
		binding(positonlv);
	}

	private void searchTheo(final int t) {

		edc_configprinter_search
				.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Rebuilds arrP from the full list on every text change, so deleting
						// characters widens the match again.
						arrP.clear();
						for (int i = 0; i < arrPTemp.size(); i++) {
							if (t == 0) {
								try {
									// Case-insensitive prefix match: the query "ab" keeps ID
									// "AB12", while ID "A" is shorter than the query, so substring
									// throws and the catch skips it; an empty query matches every
									// entry.
									if (arrPTemp.get(i).getID()
											.substring(
													0,
													edc_configprinter_search.editText
															.length())
											.equalsIgnoreCase(
													edc_configprinter_search.editText
															.getText()
															.toString())) {
										arrP.add(arrPTemp.get(i));
									}
								} catch (Exception e) {
								}
							} else {
								try {
									if (arrPTemp.get(i).getName()
											.substring(
													0,
													edc_configprinter_search.editText
															.length())
											.equalsIgnoreCase(
													edc_configprinter_search.editText
															.getText()
															.toString())) {
										arrP.add(arrPTemp.get(i));
									}
								} catch (Exception e) {
								}
							}
						}
						// After each filter pass the selection resets to the first match, and
						// binding clears the fields when nothing matches.
						adapterlv.notifyDataSetChanged();
						positonlv = 0;
						binding(positonlv);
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

	private void init() {
		bo = Utinity.phanquyen(FrmConfigPrinter.this);
		ed_configprinter_ghichu = (EditText) this
				.findViewById(R.id.ed_configprinter_ghichu);
		ed_configprinter_mabophan = (EditText) this
				.findViewById(R.id.ed_configprinter_mabophan);
		ed_configprinter_search = (EditText) this
				.findViewById(R.id.ed_configprinter_search);
		ed_configprinter_tenbophan = (EditText) this
				.findViewById(R.id.ed_configprinter_tenbophan);
		btn_configprinter_danhsachmathang = (Button) this
				.findViewById(R.id.btn_configprinter_danhsachmathang);
		btn_configprinter_sua = (Button) this
				.findViewById(R.id.btn_configprinter_sua);
		btn_configprinter_them = (Button) this
				.findViewById(R.id.btn_configprinter_them);
		btn_configprinter_thoat = (Button) this
				.findViewById(R.id.btn_configprinter_thoat);
		btn_configprinter_xoa = (Button) this
				.findViewById(R.id.btn_configprinter_xoa);
		lv_configprinter = (ListView) this
				.findViewById(R.id.lv_configprinter);
		ll_configprinter = (LinearLayout) this
				.findViewById(R.id.ll_configprinter);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmConfigPrinter.class), this, this);
		Utinity.setupUIhideKeyboard(ll_configprinter, FrmConfigPrinter.this);
		sp_configprinter_maten = (Spinner) this
				.findViewById(R.id.sp_configprinter_maten);
		ed_configprinter_mayin = (EditText) this
				.findViewById(R.id.ed_configprinter_mayin);

		Utinity.setFocusableView(ed_configprinter_ghichu);
		Utinity.setFocusableView(ed_configprinter_mabophan);
		Utinity.setFocusableView(ed_configprinter_search);
		Utinity.setFocusableView(ed_configprinter_tenbophan);
			
		edc_configprinter_search = (EditTextWithDeleteButton) findViewById(R.id.edc_configprinter_search);
		Utinity.setFocusableView(edc_configprinter_search.editText);
	}

	private void initListView() {
		try {
			// Blocks until the task returns; on failure arrPTemp stays the initial empty list.
			arrPTemp = new PrintersBus.getListPrintersTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrPTemp.size(); i++) {
			arrP.add(arrPTemp.get(i));
		}
		adapterlv = new AdapterListViewPrintersList(FrmConfigPrinter.this,
				R.layout.item_listview_maten, arrP);
		lv_configprinter.setAdapter(adapterlv);
	}

	private void initSpinner() {
		String[] arrSpinner = { Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(
				FrmConfigPrinter.this, Utinity.arrayToArrayList(arrSpinner));
		sp_configprinter_maten.setAdapter(adap);
	}

	private void updateListView() {
		arrP.clear();
		arrPTemp.clear();

		try {
			// arrP is refilled with every entry, even if a query is still in the search box.
			arrPTemp = new PrintersBus.getListPrintersTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrPTemp.size(); i++) {
			arrP.add(arrPTemp.get(i));
		}
		adapterlv.notifyDataSetChanged();
	}

	private void event() {
		lv_configprinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				positonlv = position;
				binding(position);
			}
		});
		sp_configprinter_maten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 searches by ID, any other position by name; setting the text to
				// itself fires a text change so the current query is filtered again in the new
				// mode.
				searchTheo(position);
				String s= edc_configprinter_search.editText.getText().toString();
				edc_configprinter_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btn_configprinter_danhsachmathang
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-empty ID is required; the dialog gets a Printers built from the
						// current field values.
						if (checkSpace()) {
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							DialogDanhSachChonIn chonIn = new DialogDanhSachChonIn(
									FrmConfigPrinter.this, getPrinter());
							chonIn.show();
							// The dialog is sized after show to the display minus 100 pixels each
							// way, so a 1280x800 display gives 1180x700.
							int width = dm.widthPixels;
							int height = dm.heightPixels;
							chonIn.getWindow().setLayout(width - 100,
									height - 100);
						}
					}
				});
	}

	private void setTextSpace() {
		ed_configprinter_ghichu.setText("");
		ed_configprinter_mabophan.setText("");
		ed_configprinter_tenbophan.setText("");
	}

	private boolean checkSpace() {
		boolean space = false;
		// Returns true only when the ID field is non-empty; otherwise it shows the msgNotEmptyID
		// message.
		if (ed_configprinter_mabophan.getText().toString().equals("")) {
			Toast.makeText(FrmConfigPrinter.this,
					Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT)
					.show();
		} else
			space = true;
		return space;
	}

	/**
	 * b true means edit mode: add and delete are enabled only when permitted and not editing.
	 */
	private void setEnableView(boolean b) {
		if (!bo[0])
			btn_configprinter_them.setEnabled(false);
		else
			btn_configprinter_them.setEnabled(!b);

		if (!bo[1])
			btn_configprinter_xoa.setEnabled(false);
		else
			btn_configprinter_xoa.setEnabled(!b);

		// Without edit permission the button stays off in view mode but becomes an enabled Save in
		// edit mode, so an entry started with Add can still be saved.
		if (!bo[2]) {
			btn_configprinter_sua.setEnabled(false);
			if (!b) {
				sua();
				btn_configprinter_sua.setEnabled(false);
			} else {
				luu();
				btn_configprinter_sua.setEnabled(true);
			}
		} else {
			if (b) {
				luu();
			} else {
				sua();
			}
		}
		// In edit mode the Exit button becomes Cancel.
		if (b) {
			huy();
		} else {
			thoat();
		}

		// Detail fields are editable only in edit mode, while the search box, mode spinner and
		// list are locked so the selection cannot change mid-edit.
		ed_configprinter_ghichu.setEnabled(b);
		ed_configprinter_mabophan.setEnabled(b);
		ed_configprinter_search.setEnabled(!b);
		edc_configprinter_search.setEnabled(!b);
		ed_configprinter_tenbophan.setEnabled(b);
		sp_configprinter_maten.setEnabled(!b);
		ed_configprinter_mayin.setEnabled(b);
		lv_configprinter.setEnabled(!b);
		btn_configprinter_danhsachmathang.setEnabled(b);
	}

	private void binding(int positon) {
		try {
			// Exceptions are caught and printed, so an out-of-range position only leaves the
			// fields unchanged.
			if (!arrP.isEmpty()) {
				ed_configprinter_ghichu.setText(arrP.get(positon).getNote());
				ed_configprinter_mabophan.setText(arrP.get(positon).getID());
				ed_configprinter_tenbophan.setText(arrP.get(positon).getName());
				ed_configprinter_mayin.setText(arrP.get(positon)
						.getPrinterName());
			} else {
				setTextSpace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Printers getPrinter() {
		Printers p = new Printers();
		p.setNote(ed_configprinter_ghichu.getText().toString());
		p.setName(ed_configprinter_tenbophan.getText().toString());
		p.setID(ed_configprinter_mabophan.getText().toString());
		p.setPrinterName(ed_configprinter_mayin.getText().toString());
		return p;
	}

	private void them() {
		btn_configprinter_them
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						add = true;
						update = false;
						setEnableView(true);
						setTextSpace();
						Utinity.showKeyboardHaveFocus(
								ed_configprinter_mabophan,
								FrmConfigPrinter.this);
					}
				});
	}

	private void sua() {
		btn_configprinter_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_configprinter_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add = false;
				update = true;
				setEnableView(true);
				// The ID is locked after setEnableView enables it, so an existing entry keeps its
				// ID while it is edited.
				ed_configprinter_mabophan.setEnabled(false);
			}
		});
	}

	private void xoa() {
		btn_configprinter_xoa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens when the list is empty.
				if (!arrP.isEmpty()) {
					final ConfimDialog confimDialog = new ConfimDialog(FrmConfigPrinter.this,Utinity.setMessageText("msgConfirmDelete"));
					confimDialog.show();
					confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// The delete runs only if the dialog closed with comfim set; it
							// targets the selected row of the filtered list, then reloads the list
							// and selects the first row.
							if (confimDialog.comfim) {
								try {
									Http.answered(new PrintersBus.postDeletePrintersTask().execute(arrP.get(positonlv)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmConfigPrinter.this, e);
								}
								updateListView();
								positonlv=0;
								binding(positonlv);
							}
						}
					});
				}
			}

		});
	}

	private void luu() {
		btn_configprinter_sua.setText(Utinity.setMessageText("msgSave"));
		btn_configprinter_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty ID shows the warning and skips both posts, but the setEnableView call
				// at the end still leaves edit mode.
				if (checkSpace()) {
					if (add) {
						try {
							Http.answered(new PrintersBus.postAddNewPrintersTask().execute(getPrinter())
									.get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmConfigPrinter.this,
									String.valueOf(e.getMessage()), Toast.LENGTH_SHORT)
									.show();
							// A failed post returns before setEnableView, so the form stays in
							// edit mode with its values for another try.
							return;
						}
					}
					if (update) {
						try {
							Http.answered(new PrintersBus.postUpdatePrintersTask().execute(getPrinter())
									.get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmConfigPrinter.this,
									String.valueOf(e.getMessage()), Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
					// Reloads the list after a successful post; positonlv is not reset here.
					updateListView();
				}
				// Returns to view mode, which rebinds the buttons to Edit and Exit.
				setEnableView(false);
			}
		});
	}

	private void huy() {
		btn_configprinter_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_configprinter_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves edit mode and rebinds the fields from the selected row, dropping
				// typed values.
				setEnableView(false);
				binding(positonlv);
			}
		});
	}

	private void thoat() {
		btn_configprinter_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_configprinter_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
