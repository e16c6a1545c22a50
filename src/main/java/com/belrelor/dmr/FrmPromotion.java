/*
 * Maintains promotion programs. It loads the list from PromotionBus, shows it in a ListView,
 * filters it by code or name prefix, and adds, edits or deletes entries through blocking
 * PromotionBus calls. arrlvall holds the last loaded list, arrlv holds the filtered rows the
 * adapter shows, and positionlv indexes arrlv. setEnableView switches the screen between a browse
 * mode and an edit mode. Along the way the Edit and Exit buttons are relabelled and given new
 * click handlers, so Edit becomes Save and Exit becomes Cancel while editing. Add, edit and delete
 * each check a permission flag from Utinity.phanquyen first.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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

import com.belrelor.dmr.adapter.AdapterListViewPromotion;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.PromotionBus;
import com.belrelor.dmr.object.Promotion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmPromotion extends Activity {
	LinearLayout ll_promotion;
	TextView tv_promotion_ten, tv_promotion_title, tv_promotion_ma, tv_promotion_machuongtrinh,
			tv_promotion_tenchuongtrinh, tv_promotion_khuyenmai,
			tv_promotion_solanhdct, tv_promotion_ghichu, tv_promotion_chitiet;
	EditText ed_promotion_machuongtrinh, ed_promotion_tenchuongtrinh,
			ed_promotion_khuyenmai, ed_promotion_solanhdct, ed_promotion_ghichu;
	EditTextWithDeleteButton edc_promotion_search;
	CheckBox cb_promotion_apdung;
	ListView lv_promotion;
	Button btn_promotion_them, btn_promotion_xoa, btn_promotion_sua,
			btn_promotion_thoat;
	Spinner sp_promotion_maten;

	/**
	 * Rows the adapter displays. The search filter rebuilds this from arrlvall, and every reload
	 * resets it to the full list.
	 */
	ArrayList<Promotion> arrlv = new ArrayList<Promotion>();
	/**
	 * Full list from the last load, and the source for every filter pass.
	 */
	ArrayList<Promotion> arrlvall = new ArrayList<Promotion>();

	AdapterListViewPromotion adapterlv;

	/**
	 * Mode flags read by the Save handler. The add button sets add and clears update, and the edit
	 * button does the reverse, so each save posts one request of the matching kind.
	 */
	boolean add = true;
	boolean update = false;
	/**
	 * Index of the selected row in arrlv, not arrlvall. Delete and cancel both use it.
	 */
	int positionlv = 0;
	/**
	 * Permission flags from Utinity.phanquyen: index 0 gates add, 1 gates delete and 2 gates edit.
	 */
	boolean bo[] = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_promotion);
		// Order matters here. Views must be found before the spinner and list adapters are set.
		// thoat() gives the Exit button its first label and handler. setEnableView(true) then
		// starts in browse mode, and binding(0) shows the first row if there is one.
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
		edc_promotion_search = (EditTextWithDeleteButton) findViewById(R.id.edc_promotion_search);
		ed_promotion_ghichu = (EditText) findViewById(R.id.ed_promotion_ghichu);
		ed_promotion_khuyenmai = (EditText) findViewById(R.id.ed_promotion_khuyenmai);
		ed_promotion_machuongtrinh = (EditText) findViewById(R.id.ed_promotion_machuongtrinh);
		ed_promotion_solanhdct = (EditText) findViewById(R.id.ed_promotion_solanhdct);
		ed_promotion_tenchuongtrinh = (EditText) findViewById(R.id.ed_promotion_tenchuongtrinh);

		btn_promotion_sua = (Button) findViewById(R.id.btn_promotion_sua);
		btn_promotion_them = (Button) findViewById(R.id.btn_promotion_them);
		btn_promotion_thoat = (Button) findViewById(R.id.btn_promotion_thoat);
		btn_promotion_xoa = (Button) findViewById(R.id.btn_promotion_xoa);

		sp_promotion_maten = (Spinner) findViewById(R.id.sp_promotion_maten);
		lv_promotion = (ListView) findViewById(R.id.lv_promotion);

		cb_promotion_apdung = (CheckBox) findViewById(R.id.cb_promotion_apdung);
		ll_promotion = (LinearLayout) findViewById(R.id.ll_promotion);
		Utinity.setupUIhideKeyboard(ll_promotion, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmPromotion.class),
				this, FrmPromotion.this);
		
		Utinity.setFocusableView(ed_promotion_ghichu);
		Utinity.showPopupWindow(ed_promotion_khuyenmai, this);
		Utinity.setFocusableView(ed_promotion_machuongtrinh);
		Utinity.showPopupWindow(ed_promotion_solanhdct, this);
		Utinity.setFocusableView(ed_promotion_tenchuongtrinh);
		Utinity.setFocusableView( edc_promotion_search.editText);
		
		cb_promotion_apdung.setText(Utinity.setMessageText("msgIsApplying"));
	}

	private void initSpinner() {
		String arrSpinner[] = { Utinity.setMessageText("msgByCode"),
				Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap=new AdapterSpinner<String>(this, Utinity
					.arrayToArrayList(arrSpinner));
		sp_promotion_maten.setAdapter(adap);
	}

	private void initListview() {
		try {
			// execute().get() waits on this thread for the result. On failure the exception is
			// printed and the list stays empty, but the adapter is still set.
			arrlvall.addAll(new PromotionBus.getListaArr().execute().get());
			arrlv.addAll(arrlvall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv = new AdapterListViewPromotion(this, arrlv);
		lv_promotion.setAdapter(adapterlv);
	}

	/**
	 * Clears both lists before reloading, so a failed load leaves the list empty. The current
	 * search text is not applied again.
	 */
	private void updateListview() {
		arrlv.clear();
		arrlvall.clear();
		try {
			arrlvall.addAll(new PromotionBus.getListaArr().execute().get());
			arrlv.addAll(arrlvall);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterlv.notifyDataSetChanged();

	}

	/**
	 * Copies one row into the form. An empty list leaves the fields as they are, and position must
	 * be below arrlv's size.
	 */
	private void binding(int position) {
		if ( !arrlv.isEmpty() ) {
			ed_promotion_ghichu.setText(arrlv.get(position).getNote());
			ed_promotion_khuyenmai.setText(""
					+ arrlv.get(position).getDiscount());
			ed_promotion_machuongtrinh.setText(arrlv.get(position).getID());
			ed_promotion_solanhdct.setText(""
					+ arrlv.get(position).getNumberBill());
			ed_promotion_tenchuongtrinh.setText(arrlv.get(position).getName());
			cb_promotion_apdung.setChecked(arrlv.get(position).isApp());
		}

	}

	private void event() {
		lv_promotion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				binding(position);
				positionlv = position;
			}
		});

		sp_promotion_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// Registers a filter listener for the chosen mode (0 by code, 1 by
								// name). Setting the search text to itself then makes text-change
								// listeners run again under that mode.
								searchTheo(position);
								String s = edc_promotion_search.editText
										.getText().toString();
								edc_promotion_search.editText.setText(s);								
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

	}

	/**
	 * Case-insensitive prefix match: the query "km" matches the ID "KM01". An ID shorter than the
	 * query makes substring throw, and the empty catch drops that row. An empty query matches
	 * every row, because substring(0,0) is "".
	 */
	private void searchTheo(final int t) {
		edc_promotion_search
				.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						arrlv.clear();
						for (int i = 0; i < arrlvall.size(); i++) {
							if (t == 0) {
								try {
									if (arrlvall
											.get(i)
											.getID()
											.substring(0,
													edc_promotion_search.editText
															.length())
											.equalsIgnoreCase(
													edc_promotion_search.editText
															.getText()
															.toString())) {
										arrlv.add(arrlvall.get(i));
									}
								} catch (Exception e) {
								}
							} else {
								try {
									if (arrlvall
											.get(i)
											.getName()
											.substring(0,
													edc_promotion_search.editText
															.length())
											.equalsIgnoreCase(
													edc_promotion_search.editText
															.getText()
															.toString()))
										arrlv.add(arrlvall.get(i));
								} catch (Exception e) {
								}
							}

						}
						// After each pass the first filtered row is selected and shown. With no
						// matches, binding leaves the old values in the form.
						adapterlv.notifyDataSetChanged();
						positionlv = 0;
						binding(positionlv);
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

	/**
	 * true is browse mode, where the list, search, spinner, add and delete are usable and the
	 * fields are locked. false is edit mode, the opposite. The Edit/Save and Exit/Cancel buttons
	 * are left alone here because their handlers change their role.
	 */
	private void setEnableView(boolean b) {
		btn_promotion_them.setEnabled(b);
		btn_promotion_xoa.setEnabled(b);

		sp_promotion_maten.setEnabled(b);

		edc_promotion_search.setEnabled(b);
		lv_promotion.setEnabled(b);

		cb_promotion_apdung.setEnabled(!b);
		ed_promotion_ghichu.setEnabled(!b);
		ed_promotion_khuyenmai.setEnabled(!b);
		ed_promotion_machuongtrinh.setEnabled(!b);
		ed_promotion_solanhdct.setEnabled(!b);
		ed_promotion_tenchuongtrinh.setEnabled(!b);
	}

	private void setTextSpace() {
		ed_promotion_ghichu.setText("");
		ed_promotion_khuyenmai.setText("");
		ed_promotion_machuongtrinh.setText("");
		ed_promotion_solanhdct.setText("");
		ed_promotion_tenchuongtrinh.setText("");
		cb_promotion_apdung.setChecked(false);
	}

	/**
	 * Add clears the form, turns Edit into Save and Exit into Cancel, unlocks the fields and
	 * switches to add mode.
	 */
	private void them() {
		btn_promotion_them.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[0]){
					setTextSpace();
					luu();
					huy();
					setEnableView(false);
					add = true;
					update = false;
				}else Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	private void sua() {
		btn_promotion_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_promotion_sua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[2]){
					luu();

					huy();
					setEnableView(false);
					// Edit keeps the loaded values but locks the code field that setEnableView
					// just unlocked. The update is therefore sent with the row's existing ID.
					ed_promotion_machuongtrinh.setEnabled(false);
					add = false;
					update = true;
				}else Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	/**
	 * Save handler. It first restores the Exit and Edit labels and handlers and browse mode, then
	 * posts the form as an add or an update and reloads. Only an IOException shows an error
	 * dialog; interrupted or failed calls are just printed.
	 */
	private void luu() {
		btn_promotion_sua.setText(Utinity.setMessageText("msgSave"));
		btn_promotion_sua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				thoat();
				sua();
				setEnableView(true);
				if (add) {
					try {
						Http.answered(new PromotionBus.postAddNew().execute(getValueAddNew()).get());
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (IOException e) {
						Utinity.showDialogError(FrmPromotion.this, e);
					}
				}
				if (update) {
					try {
						Http.answered(new PromotionBus.postUpdate().execute(getValueAddNew()).get());
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (IOException e) {
						Utinity.showDialogError(FrmPromotion.this, e);
					}
				}
				updateListview();
			}
		});
	}

	/**
	 * Cancel discards the form by restoring the buttons, reloading and rebinding positionlv. After
	 * the reload arrlv holds the full list, so positionlv now indexes that list.
	 */
	private void huy() {
		btn_promotion_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_promotion_thoat.setOnClickListener(new OnClickListener() {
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

	private void xoa() {
		btn_promotion_xoa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bo[1]){
					// With an empty list nothing happens, so arrlv.get(positionlv) below only runs
					// when rows exist.
					if (!arrlv.isEmpty()) {
						
						final ConfimDialog confimDialog=new ConfimDialog(FrmPromotion.this, Utinity.setMessageText("msgConfirmDelete"));
						
						confimDialog.show();
						confimDialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Deletes only on confirmation, sending the row at positionlv in
								// the shown list. The reload and the reset to row 0 then show the
								// first remaining entry, and binding does nothing if none remain.
								if(confimDialog.comfim) {
									try {
										Http.answered(new PromotionBus.postDelete()
												.execute(arrlv.get(positionlv))
												.get());
									} catch (Exception e) {
										e.printStackTrace();
										Utinity.showDialogError(FrmPromotion.this, e);
									}
									updateListview();
									if (!arrlv.isEmpty())
										positionlv = 0;
									binding(positionlv);
								}
							}
						});
					}
				}else Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	/**
	 * Resets the Exit button. Save and Cancel call this to undo the relabelling done by huy().
	 */
	private void thoat() {
		btn_promotion_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_promotion_thoat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Promotion getValueAddNew() {
		Promotion p = new Promotion();
		p.setApp(cb_promotion_apdung.isChecked());
		// Empty numeric fields are sent as 0, giving discount 0.0 and bill count 0. Any other text
		// must parse as a double or an int, such as "12.5" or "3".
		if (ed_promotion_khuyenmai.getText().toString().equals(""))
			p.setDiscount(0.0);
		else
			p.setDiscount(Double.parseDouble(ed_promotion_khuyenmai.getText()
					.toString()));
		p.setID(ed_promotion_machuongtrinh.getText().toString());
		p.setName(ed_promotion_tenchuongtrinh.getText().toString());
		p.setNote(ed_promotion_ghichu.getText().toString());
		if (ed_promotion_solanhdct.getText().toString().equals(""))
			p.setNumberBill(0);
		else
			p.setNumberBill(Integer.parseInt(ed_promotion_solanhdct.getText()
					.toString()));
		return p;
		
		
	}


}
