/*
 * Lets the user pick tables from a filterable, checkable list. The status spinner loads available
 * or unavailable tables through TableBus into arrful, wraps each one in an unchecked
 * TableCheckBox, and copies them into arr, which backs the list adapter. The search spinner
 * decides whether typed text is matched against the table ID or the table name, and each text
 * change rebuilds arr from arrful by case-insensitive prefix. Accept gathers the checked entries
 * of arrful into arrchon and sets flag_ok_cancel before dismissing, while cancel clears the flag.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDialogChooseTable;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Table;
import com.belrelor.dmr.object.TableCheckBox;

import java.util.ArrayList;

public class DialogChooseTable extends AlertDialog {

	EditTextWithDeleteButton edc_dialogchoosetable_tim;
	Spinner sp_dialogchoosetable_tim, sp_dialogchoosetable_trangthai;
	ListView lv_dialogchoosetable;
	Button btn_dialogchoosetable_chapnhan, btn_dialogchoosetable_thoat;
	AdapterListViewDialogChooseTable adapterlv;
	TextView tv_dialogchoosetable_ma, tv_dialogchoosetable_ten;
	/**
	 * Filtered entries shown by the list; it holds the same TableCheckBox objects as arrful, so a
	 * check set on a shown row is the one read on accept.
	 */
	ArrayList<TableCheckBox> arr = new ArrayList<TableCheckBox>();
	/**
	 * Every entry for the selected status, used both as the source for filtering and for
	 * collecting checked tables.
	 */
	ArrayList<TableCheckBox> arrful = new ArrayList<TableCheckBox>();
	boolean flag_ok_cancel = false;
	/**
	 * Tables whose boxes were checked when accept was pressed.
	 */
	ArrayList<Table> arrchon = new ArrayList<Table>();
	Context context;

	protected DialogChooseTable(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_table);

		// Order matters: the spinner, list and listener setup use views found in init, and
		// initListView must create adapterlv before a spinner selection calls updateListView.
		init();
		initSpiner();
		initListView();
		event();

	}

	private void init() {
		Utinity.changeLanguagedialog(Utinity.language,
				Utinity.getAllID(DialogChooseTable.class), context, this);
		sp_dialogchoosetable_tim = (Spinner) findViewById(R.id.sp_dialogchoosetable_tim);
		sp_dialogchoosetable_trangthai = (Spinner) findViewById(R.id.sp_dialogchoosetable_trangthai);
		lv_dialogchoosetable = (ListView) findViewById(R.id.lv_dialogchoosetable);
		btn_dialogchoosetable_chapnhan = (Button) findViewById(R.id.btn_dialogchoosetable_chapnhan);
		btn_dialogchoosetable_thoat = (Button) findViewById(R.id.btn_dialogchoosetable_thoat);
		edc_dialogchoosetable_tim = (EditTextWithDeleteButton) findViewById(R.id.edc_dialogchoosetable_tim);
		Utinity.setFocusableView(edc_dialogchoosetable_tim.editText);
	}

	private void initSpiner() {
		// Position 0 matches by code and position 1 by name, which is the value searchTheo
		// branches on.
		String arrSpinner[] = new String[] {
				Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(context,
				Utinity.arrayToArrayList(arrSpinner));
		sp_dialogchoosetable_tim.setAdapter(adap);

		// Position 0 (available) and position 1 (not available) are the values updateListView
		// branches on.
		String arrSpTrangthai[] = new String[] {
				Utinity.setMessageText("msgTableAvaible"),
				Utinity.setMessageText("msgTableNotAvaible") };
		AdapterSpinner<String> adapter = new AdapterSpinner<String>(context,
				Utinity.arrayToArrayList(arrSpTrangthai));
		sp_dialogchoosetable_trangthai.setAdapter(adapter);
	}

	private void initListView() {
		adapterlv = new AdapterListViewDialogChooseTable(context, arr);
		lv_dialogchoosetable.setAdapter(adapterlv);
	}

	/**
	 * Both lists are emptied first, so a failed load leaves arrt empty and the list blank. Each
	 * task is awaited with get(), so the method returns only after the result is in.
	 */
	private void updateListView(int position) {
		arr.clear();
		arrful.clear();
		ArrayList<Table> arrt = new ArrayList<Table>();
		if (position == 0) {
			try {
				arrt = new TableBus.GetListTableAvailable()
						.execute().get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				arrt = new TableBus.GetListTableNotAvailable()
						.execute().get();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		for (int i = 0; i < arrt.size(); i++) {
			TableCheckBox box = new TableCheckBox();
			box.setTable(arrt.get(i));
			box.setCheck(false);
			arrful.add(box);
		}
		// arr starts unfiltered, and every new box starts unchecked, so switching status discards
		// earlier checks.
		arr.addAll(arrful);
		adapterlv.notifyDataSetChanged();
	}

	private void event() {
		sp_dialogchoosetable_trangthai
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						updateListView(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		btn_dialogchoosetable_chapnhan
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checked state is read from arrful, so an entry hidden by the current
						// filter still counts if it was checked.
						for (int i = 0; i < arrful.size(); i++) {
							if (arrful.get(i).isCheck()) {
								arrchon.add(arrful.get(i).getTable());
							}
						}
						flag_ok_cancel = true;
						dismiss();
					}
				});
		btn_dialogchoosetable_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_ok_cancel = false;
				dismiss();

			}
		});
		sp_dialogchoosetable_tim
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Attaches a text listener bound to the selected search mode.
						searchTheo(position);
						// re-set the current text so the filter runs with the new search mode
						String s = edc_dialogchoosetable_tim.editText.getText()
								.toString();
						edc_dialogchoosetable_tim.editText.setText(s);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	// filters the list by prefix of table ID (t == 0) or table name
	private void searchTheo(final int t) {
		edc_dialogchoosetable_tim.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Copies arrful first and rebuilds arr from the copy, so each keystroke filters
				// the full list rather than the previous result.
				ArrayList<TableCheckBox> arrtemp = new ArrayList<TableCheckBox>();
				for (int i = 0; i < arrful.size(); i++) {
					arrtemp.add(arrful.get(i));
				}
				arr.clear();
				for (int i = 0; i < arrtemp.size(); i++) {
					if (t == 0) {
						// Takes as many leading ID characters as were typed and compares them
						// ignoring case. For example, typed "b1" keeps ID "B12" because its prefix
						// is "B1". An ID shorter than the text makes substring throw, and the
						// empty catch drops that entry. Empty text keeps every entry.
						try {
							if (arrtemp
									.get(i)
									.getTable()
									.getTableID()
									.substring(
											0,
											edc_dialogchoosetable_tim.editText
													.length())
									.equalsIgnoreCase(
											edc_dialogchoosetable_tim.editText
													.getText().toString()))
								arr.add(arrtemp.get(i));
						} catch (Exception e) {
						}
					}

					else {
						// The same prefix rule, applied to the table name.
						try {
							if (arrtemp
									.get(i)
									.getTable()
									.getTableName()
									.substring(
											0,
											edc_dialogchoosetable_tim.editText
													.length())
									.equalsIgnoreCase(
											edc_dialogchoosetable_tim.editText
													.getText().toString()))
								arr.add(arrtemp.get(i));
						} catch (Exception e) {
						}

					}
				}
				// Redraws the list from the rebuilt arr.
				adapterlv.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}
}
