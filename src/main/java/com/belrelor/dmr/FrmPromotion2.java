/*
 * Shows and edits a list of promotion records that Promotion2Bus tasks load, with a form for the
 * selected record. Two lists are kept: arrlvall holds every loaded record, and arrlv holds the
 * ones the search filter lets through, which the adapter draws and the form binds from. The
 * buttons switch the screen between a browse mode and an edit mode. While editing, the sua and
 * thoat buttons are rewired as save and cancel and restored afterwards. Every load, add, update
 * and delete waits on its task's result, and the list is reloaded after each change.
 */
package com.belrelor.dmr;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.EditTextWithDeleteButton.TextChangedListener;
import com.belrelor.dmr.adapter.AdapterListViewPromotion2;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.Promotion2Bus;
import com.belrelor.dmr.object.Promotion2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmPromotion2 extends Activity {
	EditTextWithDeleteButton edc_promotion2_search;
	EditText ed_promotion2_ghichu, ed_promotion2_khuyenmai,
			ed_promotion2_machuongtrinh, ed_promotion2_mucdoanhso,
			ed_promotion2_tenchuongtrinh;
	Button btn_promotion2_sua, btn_promotion2_them, btn_promotion2_thoat,
			btn_promotion2_xoa;
	Spinner sp_promotion2_maten;
	ListView lv_promotion2;
	CheckBox cb_promotion2_apdung;
	TextView tv_promotion2_ghichu, tv_promotion2_khuyenmai,
			tv_promotion2_machuongtrinh, tv_promotion2_mucdoanhso,
			tv_promotion2_tenchuongtrinh, tv_promotion2_title,
			tv_promotion2_chitiet, tv_promotion2_ma, tv_promotion2_ten;
	LinearLayout ll_promotion2;
	AdapterListViewPromotion2 adapterlv;
	/**
	 * The adapter draws this list, so it is only changed in place with clear and add, followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	ArrayList<Promotion2> arrlv = new ArrayList<Promotion2>();
	ArrayList<Promotion2> arrlvall = new ArrayList<Promotion2>();
	/**
	 * them sets add and sua sets update, each clearing the other, and the save handler in luu
	 * picks the post to send from them.
	 */
	boolean add = true, update = false;
	/**
	 * Index into arrlv of the record shown in the form; it is reset to 0 whenever the filtered
	 * list is rebuilt.
	 */
	int positionlv = 0;
	/**
	 * Permission flags from Utinity.phanquyen: index 0 gates them, 1 gates xoa and 2 gates sua.
	 */
	boolean bo[] = new boolean[4];

	/**
	 * init must run first because every later step uses the views it looks up. The button handlers
	 * are attached before setEnableView(true) enters browse mode and binding(0) fills the form
	 * with the first record, if there is one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_promotion2);
		init();
		initSpinner();
		initListview();
		event();
		them();
		xoa();
		sua();
		thoat();
		setEnableView(true);
		binding(0);

	}

	private void init() {
		bo = Utinity.phanquyen(this);
		edc_promotion2_search = (EditTextWithDeleteButton) findViewById(R.id.edc_promotion2_search);
		ed_promotion2_ghichu = (EditText) findViewById(R.id.ed_promotion2_ghichu);
		ed_promotion2_khuyenmai = (EditText) findViewById(R.id.ed_promotion2_khuyenmai);
		ed_promotion2_machuongtrinh = (EditText) findViewById(R.id.ed_promotion2_machuongtrinh);
		ed_promotion2_mucdoanhso = (EditText) findViewById(R.id.ed_promotion2_mucdoanhso);
		ed_promotion2_tenchuongtrinh = (EditText) findViewById(R.id.ed_promotion2_tenchuongtrinh);

		btn_promotion2_sua = (Button) findViewById(R.id.btn_promotion2_sua);
		btn_promotion2_them = (Button) findViewById(R.id.btn_promotion2_them);
		btn_promotion2_thoat = (Button) findViewById(R.id.btn_promotion2_thoat);
		btn_promotion2_xoa = (Button) findViewById(R.id.btn_promotion2_xoa);
		sp_promotion2_maten = (Spinner) findViewById(R.id.sp_promotion2_maten);
		lv_promotion2 = (ListView) findViewById(R.id.lv_promotion2);
		cb_promotion2_apdung = (CheckBox) findViewById(R.id.cb_promotion2_apdung);

		ll_promotion2 = (LinearLayout) findViewById(R.id.ll_promotion2);
		Utinity.setupUIhideKeyboard(ll_promotion2, this);
		
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmPromotion2.class), this, this);
		
		Utinity.setFocusableView(ed_promotion2_ghichu);
		Utinity.showPopupWindow(ed_promotion2_khuyenmai, this);
		Utinity.setFocusableView(ed_promotion2_machuongtrinh);
		Utinity.showPopupWindow(ed_promotion2_mucdoanhso, this);
		Utinity.setFocusableView(ed_promotion2_tenchuongtrinh);

		Utinity.setFocusableView(edc_promotion2_search.editText);
		cb_promotion2_apdung.setText(Utinity.setMessageText("msgIsApplying"));
	}

	private void initSpinner() {
		String arrSpinner[] = { Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<String>(this,
				Utinity.arrayToArrayList(arrSpinner));
		sp_promotion2_maten.setAdapter(adap);
	}

	private void initListview() {
		try {
			// get() blocks until the task ends. On any failure the exception is only printed and
			// the adapter is still attached, possibly over an empty list.
			arrlvall.addAll(new Promotion2Bus.getListaArr().execute().get());
			arrlv.addAll(arrlvall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv = new AdapterListViewPromotion2(FrmPromotion2.this, arrlv);
		lv_promotion2.setAdapter(adapterlv);
	}

	/**
	 * Refetches the full list and shows all of it again, so search text typed earlier stops
	 * filtering until the text changes.
	 */
	private void updateListview() {
		arrlv.clear();
		arrlvall.clear();
		try {
			arrlvall.addAll(new Promotion2Bus.getListaArr().execute().get());
			arrlv.addAll(arrlvall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv.notifyDataSetChanged();
	}

	private void binding(int position) {
		// Does nothing when the list is empty; otherwise position must be a valid index into
		// arrlv.
		if (!arrlv.isEmpty()) {
			ed_promotion2_ghichu.setText(arrlv.get(position).getNote());
			ed_promotion2_khuyenmai.setText(""
					+ arrlv.get(position).getDiscount());
			ed_promotion2_machuongtrinh
					.setText(arrlv.get(position).getID());
			ed_promotion2_mucdoanhso.setText(""
					+ arrlv.get(position).getAmountBill());
			ed_promotion2_tenchuongtrinh.setText(arrlv.get(position).getName());
			cb_promotion2_apdung.setChecked(arrlv.get(position).isApp());
		}
	}

	private void event() {
		lv_promotion2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				binding(position);
				positionlv = position;
			}
		});

		sp_promotion2_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				searchTheo(position);
				// Writing the same text back fires the text-change callback, so the filter reruns
				// at once under the newly chosen mode.
				String s = edc_promotion2_search.editText.getText().toString();
				edc_promotion2_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void searchTheo(final int type) {
		// Case-insensitive prefix match on the ID when type is 0, otherwise on the name. For
		// example, ID "KM01" with search "km" gives substring(0,2) "KM", which matches, so the
		// record is kept. Search "KM012" is longer than the ID, so substring throws, the empty
		// catch swallows it and the record is left out. An empty search matches every record.
		edc_promotion2_search.addTextChangedListener(new TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				arrlv.clear();
				for (int i = 0; i < arrlvall.size(); i++) {
					if (type == 0) {
						try {
							if (arrlvall
									.get(i)
									.getID()
									.substring(
											0,
											edc_promotion2_search.editText
													.length())
									.equalsIgnoreCase(
											edc_promotion2_search.editText
													.getText().toString())) {
								arrlv.add(arrlvall.get(i));
							}
						} catch (Exception e) {
						}
					} else {
						try {
							if (arrlvall
									.get(i)
									.getName()
									.substring(
											0,
											edc_promotion2_search.editText
													.length())
									.equalsIgnoreCase(
											edc_promotion2_search.editText
													.getText().toString())) {
								arrlv.add(arrlvall.get(i));
							}
						} catch (Exception e) {
						}
					}

				}
				adapterlv.notifyDataSetChanged();
				// After each filter pass the form shows the first match.
				positionlv = 0;
				binding(positionlv);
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

	/**
	 * true means browse mode: list, search, spinner, them and xoa on, form fields off. false means
	 * edit mode, which is the reverse. sua and thoat are not touched, since they act as save and
	 * cancel while editing.
	 */
	private void setEnableView(boolean enabled) {
		btn_promotion2_them.setEnabled(enabled);
		btn_promotion2_xoa.setEnabled(enabled);
		sp_promotion2_maten.setEnabled(enabled);
		edc_promotion2_search.setEnabled(enabled);
		lv_promotion2.setEnabled(enabled);

		cb_promotion2_apdung.setEnabled(!enabled);
		ed_promotion2_ghichu.setEnabled(!enabled);
		ed_promotion2_khuyenmai.setEnabled(!enabled);
		ed_promotion2_machuongtrinh.setEnabled(!enabled);
		ed_promotion2_mucdoanhso.setEnabled(!enabled);
		ed_promotion2_tenchuongtrinh.setEnabled(!enabled);
	}

	private void setTextSpace() {
		ed_promotion2_ghichu.setText("");
		ed_promotion2_khuyenmai.setText("");
		ed_promotion2_machuongtrinh.setText("");
		ed_promotion2_mucdoanhso.setText("");
		ed_promotion2_tenchuongtrinh.setText("");

		cb_promotion2_apdung.setChecked(false);
	}

	private void them() {
		// ########## button them ###############################
		btn_promotion2_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts an add: clears the form, rewires sua to save and thoat to cancel, and
				// opens the fields.
				if (bo[0]) {
					setTextSpace();
					luu();
					huy();
					setEnableView(false);
					add = true;
					update = false;
				} else
					Toast.makeText(getApplicationContext(),
							Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void sua() {
		btn_promotion2_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_promotion2_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts an edit of the record in the form, using the same save and cancel
				// rewiring as them.
				if (bo[2]) {
					luu();
					huy();
					setEnableView(false);
					// The ID field stays locked during an edit, so the update is sent with the key
					// of the record that was loaded.
					ed_promotion2_machuongtrinh.setEnabled(false);
					add = false;
					update = true;
				} else
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Turns sua into a save button. On click it first restores thoat, sua and browse mode, so the
	 * screen leaves edit mode even when the post fails. It then posts the form values as a new
	 * record or an update.
	 */
	private void luu() {
		btn_promotion2_sua.setText(Utinity.setMessageText("msgSave"));
		btn_promotion2_sua
				.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						thoat();
						sua();
						setEnableView(true);

						// xu ly them
						if (add) {
							try {
								// Blocks the UI thread until the post finishes. A refused post is
								// shown, and the list is reloaded afterwards either way.
								Http.answered(new Promotion2Bus.postAddNew().execute(
										getValueAddNew()).get());
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							} catch (IOException e) {
								Utinity.showDialogError(FrmPromotion2.this, e);
							}
						}

						// xu ly sua
						if (update) {
							try {
								// Sends the same form object as an add, but through the update
								// task.
								Http.answered(new Promotion2Bus.postUpdate().execute(
										getValueAddNew()).get());
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							} catch (IOException e) {
								Utinity.showDialogError(FrmPromotion2.this, e);
							}
						}
						// cap nhat lai listview
						updateListview();

					}
				});
	}

	/**
	 * Cancel discards the edits by restoring the buttons and reloading the list. It then rebinds
	 * the record at positionlv, which writes over whatever was typed.
	 */
	private void huy() {
		btn_promotion2_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_promotion2_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thoat();
				sua();
				setEnableView(true);
				// cap nhat lai listview
				updateListview();
				binding(positionlv);
			}
		});
	}

	private void xoa() {
		btn_promotion2_xoa.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete needs permission and at least one shown record. It acts on arrlv at
				// positionlv, which is read only after the confirm dialog is dismissed.
				if (bo[1]) {
					if (!arrlv.isEmpty()) {
						final ConfimDialog confimDialog = new ConfimDialog(
								FrmPromotion2.this, Utinity.setMessageText("msgConfirmDelete"));
						confimDialog.show();
						confimDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										// Proceeds only when the dialog's comfim flag is set;
										// dismissing it any other way leaves the list unchanged.
										if (confimDialog.comfim) {
											try {
												Http.answered(new Promotion2Bus.postDelete()
														.execute(
																arrlv.get(positionlv))
														.get());
											} catch (Exception e) {
												// The error is also shown to the user, and the list
												// is still reloaded below.
												e.printStackTrace();
												Utinity.showDialogError(FrmPromotion2.this, e);
											}

											// cap nhat lai listview
											updateListview();
											// cap nhat lai vi tri listview
											if (!arrlv.isEmpty()) {
												// The reload has cleared the filter, so index 0 is
												// the first record of the full list.
												positionlv = 0;
											}
											binding(0);
										}

									}
								});
					}
				} else
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"),
							Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Exit handler that closes the activity. luu and huy call it to put back the exit action that
	 * cancel had replaced.
	 */
	private void thoat() {
		btn_promotion2_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_promotion2_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Builds a Promotion2 from the form fields. Blank numeric fields become 0, and other values go
	 * through Double.parseDouble, so "12.5" gives 12.5. The checkbox supplies the applied flag.
	 */
	private Promotion2 getValueAddNew() {
		Promotion2 promotion = new Promotion2();
		promotion.setApp(cb_promotion2_apdung.isChecked());
		if (ed_promotion2_khuyenmai.getText().toString().equals(""))
			promotion.setDiscount(0);
		else
			promotion.setDiscount(Double.parseDouble(ed_promotion2_khuyenmai.getText().toString()));
		promotion.setID(ed_promotion2_machuongtrinh.getText().toString());
		promotion.setName(ed_promotion2_tenchuongtrinh.getText().toString());
		promotion.setNote(ed_promotion2_ghichu.getText().toString());
		if (ed_promotion2_mucdoanhso.getText().toString().equals(""))
			promotion.setAmountBill(0);
		else
			promotion.setAmountBill(Double.parseDouble(ed_promotion2_mucdoanhso.getText().toString()));
		return promotion;
	}

}
