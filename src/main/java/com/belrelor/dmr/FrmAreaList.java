/*
 * Lets a user browse, search, add, edit and delete areas, loading them through AreaBus tasks whose
 * results are awaited on the UI thread. The full fetched list is kept in arrAtmep, while arrA
 * backs the list adapter and holds only the rows that match the current prefix search. positonlv
 * indexes the selected row of arrA. EnableView switches between a browse mode and an edit mode: it
 * turns the edit and exit buttons into Save and Cancel and enables controls according to the
 * permission flags in bo. The Add and Edit buttons set the add and update flags that the Save
 * handler reads to choose between posting a new area and posting an update.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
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

import com.belrelor.dmr.EditTextWithDeleteButton.TextChangedListener;
import com.belrelor.dmr.adapter.AdapterListViewAreaList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.Area;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("unchecked")
public class FrmAreaList extends Activity {
	AdapterListViewAreaList adapterlv;

	Button btn_arealist_sua, btn_arealist_them, btn_arealist_thoat,
			btn_arealist_xoa;
	Spinner sp_arealist_maten;
	ListView lv_arealist;
	EditText ed_arealist_ghichu, ed_arealist_manhom, ed_arealist_search,
			ed_arealist_tennhom;
	TextView tv_arealist_chitiet, tv_arealist_ghichu, tv_arealist_ma,
			tv_arealist_manhom, tv_arealist_ten, tv_arealist_tennhom,tv_arealist_title;
	EditTextWithDeleteButton edc_arealist_search;
	LinearLayout ll_arealist;

	/**
	 * Backs the adapter, so it is only cleared and refilled in place; reassigning it would leave
	 * the ListView showing a list that later code no longer changes.
	 */
	ArrayList<Area> arrA = new ArrayList<Area>();
	/**
	 * Unfiltered list as last fetched; searches rebuild arrA from it.
	 */
	ArrayList<Area> arrAtmep = new ArrayList<Area>();

	/**
	 * Index into arrA, not arrAtmep, of the row shown in the fields and used by delete, update and
	 * cancel.
	 */
	int positonlv = 0;
	/**
	 * Set by the Add and Edit buttons so that exactly one is true when Save is pressed.
	 */
	boolean add = true, update = false;
	/**
	 * Replaced in init by Utinity.phanquyen; EnableView reads index 0 for Add, 1 for Delete and 2
	 * for Edit.
	 */
	boolean bo[] = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utinity.keyboardNoPushing(this);
		setContentView(R.layout.activity_arealist);

		init();
		initSpinner();
		initListView();
		event();
		EnableView(false);

		// them and xoa attach their listeners only here; thoat and sua repeat what
		// EnableView(false) has just set.
		them();
		xoa();
		thoat();
		sua();

		try {
			// With an empty list this blanks the fields instead.
			binding(positonlv);
		} catch (Exception e) {

		}
	}

	private void init() {
		bo = Utinity.phanquyen(this);
		
		ll_arealist = (LinearLayout) findViewById(R.id.ll_arealist);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmAreaList.class), this, this);
		Utinity.setupUIhideKeyboard(ll_arealist, FrmAreaList.this);

		btn_arealist_sua = (Button) findViewById(R.id.btn_arealist_sua);
		btn_arealist_them = (Button) findViewById(R.id.btn_arealist_them);
		btn_arealist_thoat = (Button) findViewById(R.id.btn_arealist_thoat);
		btn_arealist_xoa = (Button) findViewById(R.id.btn_arealist_xoa);

		sp_arealist_maten = (Spinner) findViewById(R.id.sp_arealist_maten);
		lv_arealist = (ListView) findViewById(R.id.lv_arealist);

		ed_arealist_ghichu = (EditText) findViewById(R.id.ed_arealist_ghichu);
		ed_arealist_manhom = (EditText) findViewById(R.id.ed_arealist_manhom);
		ed_arealist_search = (EditText) findViewById(R.id.ed_arealist_search);
		ed_arealist_tennhom = (EditText) findViewById(R.id.ed_arealist_tennhom);
		Utinity.setFocusableView(ed_arealist_ghichu);
		Utinity.setFocusableView(ed_arealist_manhom);
		Utinity.setFocusableView(ed_arealist_tennhom);

		edc_arealist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_arealist_search);
		Utinity.setFocusableView(edc_arealist_search.editText);
	}

	private void initListView() {
		try {
			// AsyncTask.get blocks the UI thread until the fetch finishes; on failure arrAtmep
			// keeps its empty initial list and the screen starts empty.
			arrAtmep = new AreaBus.getAreaTask().execute()
					.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Copies the references into arrA, so filtering can clear arrA without losing the full
		// list.
		for (int i = 0; i < arrAtmep.size(); i++) {
			arrA.add(arrAtmep.get(i));
		}
		adapterlv = new AdapterListViewAreaList(this,
				R.layout.item_listview_maten, arrA);
		lv_arealist.setAdapter(adapterlv);
	}

	private void binding(int positon) {
		try {
			// An index beyond the filtered list throws and is swallowed, leaving the fields
			// unchanged.
			if (!arrA.isEmpty()) {
				ed_arealist_ghichu.setText(arrA.get(positon).getNote());
				ed_arealist_manhom.setText(arrA.get(positon).getAreaID());
				ed_arealist_tennhom.setText(arrA.get(positon).getAreaName());
			} else {
				setTextSpace();
			}
		} catch (Exception e) {

		}
	}

	private void initSpinner() {
		// The order fixes the filter mode: position 0 searches by code and any other position by
		// name, as searchTheo reads it.
		String[] arrSpinner = { Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(this,
				Utinity.arrayToArrayList(arrSpinner));
		sp_arealist_maten.setAdapter(adap);
	}

	private void setTextSpace() {
		ed_arealist_ghichu.setText("");
		ed_arealist_manhom.setText("");
		ed_arealist_tennhom.setText("");
	}

	private void event() {
		sp_arealist_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				searchTheo(position);
				// Writing the current text back lets the newly added listener refilter under the
				// new mode without the user retyping.
				String s = edc_arealist_search.editText.getText()
						.toString();
				edc_arealist_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		lv_arealist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				binding(position);
				// Position is into the filtered arrA; a new filter shows row 0 again.
				positonlv = position;
			}

		});
	}
	
	
	/**
	 * A new area starts with zero rows and columns, the current time and Utinity.user.
	 */
	private Area getAreaAddNew(){
		Area a = new Area();
		a.setAreaID(ed_arealist_manhom.getText().toString());
		a.setAreaName(ed_arealist_tennhom.getText().toString());
		a.setColumnQuantity(0);
		a.setNote(ed_arealist_ghichu.getText().toString());
		a.setRowQuantity(0);
		a.setUpdateTime(new Date());
		a.setUserID(Utinity.user);
		return a;
	}
	
	private Area getAreaUpdate(int positon){
		// Changes the Area held in arrA itself, so its quantities, update time and user stay as
		// loaded.
		Area a = arrA.get(positon);
		a.setAreaID(ed_arealist_manhom.getText().toString());
		a.setAreaName(ed_arealist_tennhom.getText().toString());
		a.setNote(ed_arealist_ghichu.getText().toString());
		return a;
	}
	
	private boolean checkSpace(){
		boolean b= false;
		// ID is checked first, so when both fields are empty only the ID message is shown.
		if (ed_arealist_manhom.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyID"),
					Toast.LENGTH_SHORT).show();
		} else if (ed_arealist_tennhom.getText().toString().equals("")) {
			Toast.makeText(this, Utinity.setMessageText("msgNotEmptyName"),
					Toast.LENGTH_SHORT).show();
		} else {
			b=true;
		}
		return b;
	}

	private void searchTheo(final int t) {
		edc_arealist_search.addTextChangedListener(new TextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Case-insensitive prefix match: with the query "a1", ID "A12" passes because
				// substring(0,2) is "A1", while ID "A" makes substring throw and is skipped by the
				// catch. An empty query keeps every row.
				arrA.clear();

				for (int i = 0; i < arrAtmep.size(); i++) {
					if (t == 0) {
						try {
							if (arrAtmep
									.get(i)
									.getAreaID()
									.substring(
											0,
											edc_arealist_search.editText
													.getText().length())
									.equalsIgnoreCase(
											edc_arealist_search.editText
													.getText().toString()))
								arrA.add(arrAtmep.get(i));
						} catch (Exception e) {

						}
					} else {
						try {
							if (arrAtmep
									.get(i)
									.getAreaName()
									.substring(
											0,
											edc_arealist_search.editText
													.getText().length())
									.equalsIgnoreCase(
											edc_arealist_search.editText
													.getText().toString()))
								arrA.add(arrAtmep.get(i));
						} catch (Exception e) {

						}
					}

				}
				adapterlv.notifyDataSetChanged();
				// After each filter the selection resets to the first match, so positonlv stays
				// inside arrA.
				if (arrA.size() > 0) {
					binding(0);
					positonlv = 0;
				} else {
					setTextSpace();
				}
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

	private void EnableView(boolean b) {
		// Without permission the button stays disabled in both modes; with it, Add and Delete work
		// only while browsing.
		if(!bo[0]){
			btn_arealist_them.setEnabled(false);
		}else btn_arealist_them.setEnabled(!b);
		
		if(!bo[1]){
			btn_arealist_xoa.setEnabled(false);
		}else btn_arealist_xoa.setEnabled(!b);
		
		// Without edit permission the button is still enabled as Save in edit mode, so a user
		// allowed to add can save a new area; while browsing it stays disabled.
		if(!bo[2]){
			btn_arealist_sua.setEnabled(false);
			if (!b) {
				sua();
				btn_arealist_sua.setEnabled(false);
			} else {
				luu();
				btn_arealist_sua.setEnabled(true);
			}
		}else if(b)luu();else sua();
		if(bo[3]){
			
		}
		
		// In edit mode the exit button becomes Cancel, and the list, search and spinner are locked
		// so positonlv cannot change during an edit.
		if(b)huy();else thoat();
		ed_arealist_ghichu.setEnabled(b);
		ed_arealist_manhom.setEnabled(b);
		ed_arealist_tennhom.setEnabled(b);
		ed_arealist_search.setEnabled(!b);
		edc_arealist_search.setEnabled(!b);
		lv_arealist.setEnabled(!b);
		sp_arealist_maten.setEnabled(!b);

		
	}
	private void updateListView(){
		arrA.clear();
		// arrAtmep is cleared before the fetch, so if the fetch throws both lists stay empty.
		arrAtmep.clear();
		
		try {
			arrAtmep = new AreaBus.getAreaTask().execute()
					.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < arrAtmep.size(); i++) {
			arrA.add(arrAtmep.get(i));
		}
		adapterlv.notifyDataSetChanged();
	}
	private void them() {
		btn_arealist_them.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add = true;
				update = false;
				setTextSpace();
				EnableView(true);
				Utinity.showKeyboardHaveFocus(ed_arealist_manhom, FrmAreaList.this);
			}
		});
	}

	private void sua() {
		btn_arealist_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_arealist_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add = false;
				update = true;
				EnableView(true);
				// EnableView(true) has just enabled the ID field, so it is locked again
				// afterwards; an update can change only the name and note.
				ed_arealist_manhom.setEnabled(false);
			}
		});
	}

	private void xoa() {
		
		btn_arealist_xoa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!arrA.isEmpty()){
					final ConfimDialog confimDialog = new ConfimDialog(FrmAreaList.this, Utinity.setMessageText("msgConfirmDelete"));
					confimDialog.show();
					// The delete runs when the dialog is dismissed, and only if its comfim flag is
					// set.
					confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(confimDialog.comfim){
								try {
									// Deletes the selected row of the filtered list; the list is
									// reloaded and row 0 is shown even when the post fails.
									Http.answered(new AreaBus.postDeleteAreaTask().execute(arrA.get(positonlv)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmAreaList.this, e);
								}
								updateListView();
								binding(0);
								positonlv=0;
							}
						}
					});
				}
			}
		});
	}

	private void huy() {
		btn_arealist_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_arealist_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves edit mode and reloads the fields from positonlv, discarding anything
				// typed.
				EnableView(false);
				binding(positonlv);
			}
		});
	}

	private void thoat() {
		btn_arealist_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_arealist_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void luu() {
		btn_arealist_sua.setText(Utinity.setMessageText("msgSave"));
		btn_arealist_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (add == true) {// neu add = true thi them area - luc update =
									// true thi sua area
					if (checkSpace()) {
						try {
							Http.answered(new AreaBus.postAddNewAreaTask()
									.execute(getAreaAddNew()).get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmAreaList.this, String.valueOf(e.getMessage()),
									Toast.LENGTH_SHORT).show();
							// Returning keeps the screen in edit mode, so the values can be
							// corrected and saved again.
							return;
						}
						EnableView(false);
						// After an add the fields keep the typed values, and positonlv still
						// points at the previously chosen index.
						updateListView();
					}
				}
				if (update == true) {
					if (checkSpace()) {
						try {
							Http.answered(new AreaBus.postUpdateAreaTask().execute(getAreaUpdate(positonlv))
									.get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmAreaList.this, String.valueOf(e.getMessage()),
									Toast.LENGTH_SHORT).show();
							return;
						}
						EnableView(false);
						updateListView();
						// Reset to row 0 because the reload refills arrA unfiltered, in the order
						// the task returns.
						positonlv=0;
						binding(0);
					}
				}
			}
		});
	}
}
