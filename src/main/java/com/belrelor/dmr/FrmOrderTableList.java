/*
 * Shows a screen of orders filtered by a status spinner, with a form for the selected order and a
 * second list of its table rows, and lets the user add, edit or delete orders. Choosing a status
 * reloads arrlvfull from OrderBus and copies it into arrlv, which the order list shows; typed
 * search text narrows arrlv again from arrlvfull. Tapping an order binds its fields into the form
 * and loads its OrderTable rows into arrlvOT. Add and edit switch the edit and exit buttons to
 * save and cancel through luu and huy and flip which controls are enabled. Every server call waits
 * on get() for its result before the code goes on.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewOrderTableCB;
import com.belrelor.dmr.adapter.AdapterListViewOrderTableList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerOrderTableList;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.OrderBus;
import com.belrelor.dmr.bus.OrderTableBus;
import com.belrelor.dmr.object.Order;
import com.belrelor.dmr.object.OrderTable;
import com.belrelor.dmr.object.OrderTableCB;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FrmOrderTableList extends Activity {

	/**
	 * lv_othertablelist shows the orders in arrlv; lv_othertablelist_phongban shows the table rows
	 * in arrlvOT for the bound order.
	 */
	ListView lv_othertablelist, lv_othertablelist_phongban;
	Spinner sp_othertablelist_danhsachyeucau, sp_othertablelist_maten, sp_othertablelist_trangthai;
	EditTextWithDeleteButton edc_othertablelist_search;
	EditText ed_othertablelist_madonvi, ed_othertablelist_tendonvi, ed_othertablelist_giovao, ed_othertablelist_giora,
			ed_othertablelist_ngay, ed_othertablelist_diachi, ed_othertablelist_dienthoai, ed_othertablelist_sokhach,
			ed_othertablelist_tiencoc, ed_othertablelist_sophieu, ed_othertablelist_noidung, ed_othertablelist_ngayvao,
			ed_othertablelist_ngayra;
	ImageButton imb_othertablelist_ngayvao, imb_othertablelist_ngayra, imb_othertablelist_donvi;
	Button btn_othertablelist_chonphongban, btn_othertablelist_them, btn_othertablelist_xoa, btn_othertablelist_sua,
			btn_othertablelist_thoat;
	LinearLayout ll_othertablelist;

	TextView tv_othertablelist_bochon, tv_othertablelist_chitiet, tv_othertablelist_danhsachyeucau,
			tv_othertablelist_diachi, tv_othertablelist_dienthoai, tv_othertablelist_donvi, tv_othertablelist_maso,
			tv_othertablelist_ma, tv_othertablelist_ngay, tv_othertablelist_noidung, tv_othertablelist_sokhach,
			tv_othertablelist_sophieu, tv_othertablelist_stt, tv_othertablelist_ten, tv_othertablelist_tenphongban,
			tv_othertablelist_tiencoc, tv_othertablelist_title, tv_othertablelist_trangthai, tv_othertablelist_giovao,
			tv_othertablelist_giora;

	/**
	 * arrlv is the list object held by adapterlv, so it is only ever cleared and refilled, never
	 * reassigned; notifyDataSetChanged then sees the new rows. arrlvfull holds the last server
	 * result, is replaced on each reload, and is the source every search filters from.
	 */
	AdapterListViewOrderTableList adapterlv;
	ArrayList<Order> arrlv = new ArrayList<Order>();
	ArrayList<Order> arrlvfull = new ArrayList<Order>();

	/**
	 * Backs adapterlvOT the same way; each entry wraps an OrderTable with a check flag, and
	 * checked entries are skipped when saving.
	 */
	AdapterListViewOrderTableCB adapterlvOT;
	ArrayList<OrderTableCB> arrlvOT = new ArrayList<OrderTableCB>();

	/**
	 * positionlv is the index in arrlv of the bound order, used as the root for an edit and as the
	 * target of a delete; positionsp is the last status spinner position, reused to reload the
	 * same list after save or delete.
	 */
	int positionlv = 0, positionsp = 0;
	/**
	 * Set by the add and edit buttons before the save listener reads them; exactly one of them is
	 * true at a time.
	 */
	boolean add = true, update = false;
	/**
	 * Replaced in init by Utinity.phanquyen; index 0 gates the add button, 1 the delete button and
	 * 2 the edit button.
	 */
	boolean[] bo = new boolean[4];

	/**
	 * The steps run in a fixed order: views are found before adapters are attached, and both list
	 * adapters must exist before event() and setEnableView touch them. The screen starts in browse
	 * mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_ordertablelist);

		init();
		initSpinner();
		initListViewOrder();
		initListViewOrderTable();
		event();
		them();
		sua();
		xoa();
		thoat();
		setEnableView(true);

	}

	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmOrderTableList.class), this, this);
		ll_othertablelist = (LinearLayout) findViewById(R.id.ll_othertablelist);
		Utinity.setupUIhideKeyboard(ll_othertablelist, this);
		// The permission flags are read at each click, not cached in the listeners.
		bo = Utinity.phanquyen(this);
		ed_othertablelist_diachi = (EditText) findViewById(R.id.ed_othertablelist_diachi);
		ed_othertablelist_dienthoai = (EditText) findViewById(R.id.ed_othertablelist_dienthoai);

		ed_othertablelist_madonvi = (EditText) findViewById(R.id.ed_othertablelist_madonvi);
		ed_othertablelist_noidung = (EditText) findViewById(R.id.ed_othertablelist_noidung);
		ed_othertablelist_sokhach = (EditText) findViewById(R.id.ed_othertablelist_sokhach);
		ed_othertablelist_sophieu = (EditText) findViewById(R.id.ed_othertablelist_sophieu);
		ed_othertablelist_tendonvi = (EditText) findViewById(R.id.ed_othertablelist_tendonvi);
		ed_othertablelist_tiencoc = (EditText) findViewById(R.id.ed_othertablelist_tiencoc);
		ed_othertablelist_ngay = (EditText) findViewById(R.id.ed_othertablelist_ngay);
		ed_othertablelist_ngayra = (EditText) findViewById(R.id.ed_othertablelist_ngayra);
		ed_othertablelist_giora = (EditText) findViewById(R.id.ed_othertablelist_giora);
		ed_othertablelist_giovao = (EditText) findViewById(R.id.ed_othertablelist_giovao);
		ed_othertablelist_ngayvao = (EditText) findViewById(R.id.ed_othertablelist_ngayvao);

		edc_othertablelist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_othertablelist_search);

		imb_othertablelist_ngayra = (ImageButton) findViewById(R.id.imb_othertablelist_ngayra);
		imb_othertablelist_ngayvao = (ImageButton) findViewById(R.id.imb_othertablelist_ngayvao);
		imb_othertablelist_donvi = (ImageButton) findViewById(R.id.imb_othertablelist_donvi);

		lv_othertablelist = (ListView) findViewById(R.id.lv_othertablelist);
		lv_othertablelist_phongban = (ListView) findViewById(R.id.lv_othertablelist_phongban);

		btn_othertablelist_chonphongban = (Button) findViewById(R.id.btn_othertablelist_chonphongban);
		btn_othertablelist_sua = (Button) findViewById(R.id.btn_othertablelist_sua);
		btn_othertablelist_them = (Button) findViewById(R.id.btn_othertablelist_them);
		btn_othertablelist_thoat = (Button) findViewById(R.id.btn_othertablelist_thoat);
		btn_othertablelist_xoa = (Button) findViewById(R.id.btn_othertablelist_xoa);

		sp_othertablelist_danhsachyeucau = (Spinner) findViewById(R.id.sp_othertablelist_danhsachyeucau);
		sp_othertablelist_maten = (Spinner) findViewById(R.id.sp_othertablelist_maten);
		sp_othertablelist_trangthai = (Spinner) findViewById(R.id.sp_othertablelist_trangthai);

		Utinity.setFocusableView(ed_othertablelist_diachi);
		Utinity.setFocusableView(ed_othertablelist_dienthoai);
		Utinity.setFocusableView(ed_othertablelist_madonvi);
		Utinity.setFocusableView(ed_othertablelist_ngay);
		Utinity.setFocusableView(ed_othertablelist_noidung);
		Utinity.showPopupWindow(ed_othertablelist_sokhach, this);
		Utinity.setFocusableView(ed_othertablelist_sophieu);
		Utinity.setFocusableView(ed_othertablelist_tendonvi);
		Utinity.showPopupWindow(ed_othertablelist_tiencoc, this);
		Utinity.setFocusableView(edc_othertablelist_search.editText);
		Utinity.setDateAndTimeWithImageButton(ed_othertablelist_giovao, ed_othertablelist_ngayvao,
				imb_othertablelist_ngayvao, this);
		Utinity.setDateAndTimeWithImageButton(ed_othertablelist_giora, ed_othertablelist_ngayra,
				imb_othertablelist_ngayra, this);

	}

	/**
	 * Both status spinners get their own adapter over the same two labels. Position 0 stands for
	 * order status 1 and position 1 for status 0 in updateListViewOrder, binding and the order
	 * builders. For sp_othertablelist_maten, positions 0 and 1 match the two cases in searchTheo.
	 */
	private void initSpinner() {
		ArrayList<String> arrSpinner = new ArrayList<String>();
		arrSpinner.add(Utinity.setMessageText("msgByCode"));
		arrSpinner.add(Utinity.setMessageText("msgByCustomerName"));
		AdapterSpinnerOrderTableList adap = new AdapterSpinnerOrderTableList(FrmOrderTableList.this, arrSpinner);
		sp_othertablelist_maten.setAdapter(adap);

		String[] arrSpinnerStatus = { Utinity.setMessageText("msgTakeTable"), Utinity.setMessageText("msgFinishTakeTable") };
		AdapterSpinner<String> adapStatus = new AdapterSpinner<String>(FrmOrderTableList.this,
				Utinity.arrayToArrayList(arrSpinnerStatus));
		sp_othertablelist_danhsachyeucau.setAdapter(adapStatus);

		AdapterSpinner<String> adapStatus2 = new AdapterSpinner<String>(FrmOrderTableList.this,
				Utinity.arrayToArrayList(arrSpinnerStatus));
		sp_othertablelist_trangthai.setAdapter(adapStatus2);

	}

	/**
	 * Loads the orders for status "1", matching status spinner position 0. If the task throws,
	 * arrlvfull keeps its empty initial list and the list shows nothing.
	 */
	private void initListViewOrder() {

		try {
			arrlvfull = new OrderBus.getListArrByOrderStatus().execute("1").get();// 1 hien thi con 0 la xoa
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		arrlv.addAll(arrlvfull);

		adapterlv = new AdapterListViewOrderTableList(FrmOrderTableList.this, arrlv);
		lv_othertablelist.setAdapter(adapterlv);
	}

	/**
	 * Position 0 requests status "1" and any other position "0". arrlvfull is cleared first, so a
	 * failed fetch leaves an empty list rather than stale rows.
	 */
	private void updateListViewOrder(int position) {
		arrlvfull.clear();
		arrlv.clear();

		try {
			arrlvfull = new OrderBus.getListArrByOrderStatus().execute(position == 0 ? "1" : "0").get();// 1 hien thi con 0 la xoa
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		arrlv.addAll(arrlvfull);

		adapterlv.notifyDataSetChanged();
	}

	/**
	 * Starts empty; rows come from updateListViewOrderTable or from the table-choice dialog.
	 */
	private void initListViewOrderTable() {
		adapterlvOT = new AdapterListViewOrderTableCB(FrmOrderTableList.this, arrlvOT);
		lv_othertablelist_phongban.setAdapter(adapterlvOT);
	}

	/**
	 * Does nothing when arrlv is empty, so the old rows stay. A failed fetch leaves arrtemp empty
	 * and the list ends up empty; every fetched row starts unchecked.
	 */
	private void updateListViewOrderTable(int position) {
		if (!arrlv.isEmpty()) {
			arrlvOT.clear();
			ArrayList<OrderTable> arrtemp = new ArrayList<OrderTable>();
			try {
				arrtemp = new OrderTableBus.getListArrByOrderID().execute(arrlv.get(position).getID()).get();
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < arrtemp.size(); i++) {
				OrderTableCB cb = new OrderTableCB();
				cb.setCheck(false);
				cb.setOrderTable(arrtemp.get(i));
				arrlvOT.add(cb);
			}

			adapterlvOT.notifyDataSetChanged();
		}
	}

	/**
	 * Writes the date as two-digit day and month with a four-digit year, and the time on a 24-hour
	 * clock.
	 */
	private void setTimeEdittext(EditText eddate, EditText edtime, Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String Sdate = dateFormat.format(date);
		eddate.setText(Sdate);
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String Stime = timeFormat.format(date);
		edtime.setText(Stime);
	}

	/**
	 * position must index arrlv. If it doesn't, or either time is missing, both date and time
	 * pairs show the current moment instead. In the second block, any exception stops the
	 * remaining fields from being filled and leaves their earlier text. Status mapping: an order
	 * with status 0 selects spinner item 1; any other status selects item 0.
	 */
	private void binding(int position) {
		try {
			setTimeEdittext(ed_othertablelist_ngayvao, ed_othertablelist_giovao, arrlv.get(position).getStartTime());
			setTimeEdittext(ed_othertablelist_ngayra, ed_othertablelist_giora, arrlv.get(position).getEndTime());
		} catch (Exception e) {
			setTimeEdittext(ed_othertablelist_ngayvao, ed_othertablelist_giovao, new Date());
			setTimeEdittext(ed_othertablelist_ngayra, ed_othertablelist_giora, new Date());
		}

		try {

			// Runs before the text fields, so the table rows refresh even if a later field throws.
			updateListViewOrderTable(position);

			ed_othertablelist_sophieu.setText(arrlv.get(position).getNumber());
			ed_othertablelist_ngay.setText(Utinity.convertDateToDay(arrlv.get(position).getDate()));
			ed_othertablelist_diachi.setText(arrlv.get(position).getObjectAddress());
			ed_othertablelist_dienthoai.setText(arrlv.get(position).getTel());
			ed_othertablelist_madonvi.setText(arrlv.get(position).getObjectID());
			ed_othertablelist_noidung.setText(arrlv.get(position).getDescription());
			ed_othertablelist_sokhach.setText(arrlv.get(position).getGuestQuantity() + "");
			ed_othertablelist_tendonvi.setText(arrlv.get(position).getObjectName());
			ed_othertablelist_tiencoc.setText(Utinity.formatDouble(arrlv.get(position).getDeposit(), Utinity.So_Thap_Phan_So_Tien));
			if (arrlv.get(position).getOrderStatus() == 0) {
				sp_othertablelist_trangthai.setSelection(1);
			} else {
				sp_othertablelist_trangthai.setSelection(0);
			}

		} catch (Exception e) {

		}

	}

	private void event() {
		imb_othertablelist_donvi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final DialogChooseObjectOne chooseObjectOne = new DialogChooseObjectOne(FrmOrderTableList.this, true, false, false,
						false);
				chooseObjectOne.show();
				chooseObjectOne.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a dialog closed with its OK flag set copies the chosen object's ID
						// and name into the form.
						if (!chooseObjectOne.flag_ok_cancel) {
							// ko lam
						} else {// phat sinh su kien
							ed_othertablelist_madonvi.setText(chooseObjectOne.object.getObjectID().toString());
							ed_othertablelist_tendonvi.setText(chooseObjectOne.object.getObjectName().toString());

						}
					}
				});

			}
		});

		btn_othertablelist_chonphongban.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final DialogChooseTable chooseTable = new DialogChooseTable(FrmOrderTableList.this);
				chooseTable.show();
				chooseTable.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!chooseTable.flag_ok_cancel) {
							// ko lam
						} else {// phat sinh su kien
							// Chosen tables are appended to the rows already listed, with only the
							// table ID set and no duplicate check. Their order ID is filled in at
							// save time.
							for (int i = 0; i < chooseTable.arrchon.size(); i++) {
								OrderTableCB cb = new OrderTableCB();
								OrderTable orderTable = new OrderTable();
								orderTable.setTableID(chooseTable.arrchon.get(i).getTableID());
								cb.setCheck(false);
								cb.setOrderTable(orderTable);
								arrlvOT.add(cb);
							}

							adapterlvOT.notifyDataSetChanged();

						}
					}

				});

			}
		});

		sp_othertablelist_danhsachyeucau.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reloads for the chosen status and binds the first row; positionsp is kept so
				// save and delete reload the same status list.
				updateListViewOrder(position);

				binding(0);
				positionlv = 0;

				positionsp = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_othertablelist_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Registers the search listener for this search type; putting the current text
				// back re-fires text-change listeners, so the filter runs at once under the new
				// type.
				searchTheo(position);
				String s = edc_othertablelist_search.editText.getText().toString();
				edc_othertablelist_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		lv_othertablelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped index for later edit, save and delete steps.
				binding(position);
				positionlv = position;
			}
		});

	}

	/**
	 * Leaves the number, day and time fields alone; callers set those separately. Guest count and
	 * deposit are reset to "0", not emptied.
	 */
	private void clearText() {
		ed_othertablelist_diachi.setText("");
		ed_othertablelist_dienthoai.setText("");
		ed_othertablelist_madonvi.setText("");
		ed_othertablelist_noidung.setText("");
		ed_othertablelist_sokhach.setText("0");
		ed_othertablelist_tendonvi.setText("");
		ed_othertablelist_tiencoc.setText("0");
	}

	private void them() {
		btn_othertablelist_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// luu and huy rewire the edit and exit buttons as save and cancel before the form
				// is switched to edit mode and filled.
				if (bo[0]) {
					add = true;
					update = false;
					luu();
					huy();

					setEnableView(false);

					clearText();
					String s = "";
					try {
						// If the new number can't be fetched, s stays empty and the number field
						// ends up with that.
						s = new OrderBus.getNewNumber().execute().get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					arrlvOT.clear();
					adapterlvOT.notifyDataSetChanged();
					ed_othertablelist_sophieu.setText(Utinity.clearBlin(s));
					// Every date and time field starts from Utinity.currendate.
					ed_othertablelist_ngay.setText(Utinity.convertDateToDay(Utinity.currendate));
					ed_othertablelist_ngayvao.setText(Utinity.convertDateToDay(Utinity.currendate));
					ed_othertablelist_ngayra.setText(Utinity.convertDateToDay(Utinity.currendate));
					ed_othertablelist_giovao.setText(Utinity.convertDateToTime(Utinity.currendate));
					ed_othertablelist_giora.setText(Utinity.convertDateToTime(Utinity.currendate));

				} else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Also called from the save and cancel listeners to put back the edit label and this listener,
	 * undoing the rewiring done by luu.
	 */
	private void sua() {
		btn_othertablelist_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_othertablelist_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing keeps the bound fields and table rows as loaded; getOrderupdate later
				// takes the root ID from the order at positionlv.
				if (bo[2]) {
					add = false;
					update = true;
					luu();
					huy();
					setEnableView(false);
				} else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void xoa() {
		btn_othertablelist_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bo[1]) {
					// With no orders listed the button does nothing.
					if (!arrlv.isEmpty()) {
						final ConfimDialog confimDialog = new ConfimDialog(FrmOrderTableList.this,
								Utinity.setMessageText("msgConfirmDelete"));
						confimDialog.show();
						confimDialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (confimDialog.comfim) {
									try {
										// Status "0" is the same value the status spinner's second
										// item loads, so the order moves out of the first list and
										// into the second.
										Http.answered(new OrderBus.postUpdateOrderStatusTask().execute(arrlv.get(positionlv).getID(), "0").get());
									} catch (Exception e) {
										e.printStackTrace();
										Utinity.showDialogError(FrmOrderTableList.this, e);
									}
									updateListViewOrder(positionsp);
									// On an empty list binding only resets the times, so the block
									// below clears the rest of the form and the table rows.
									binding(0);
									positionlv = 0;
									if (arrlv.isEmpty()) {
										clearText();
										adapterlvOT.clear();
										ed_othertablelist_sophieu.setText("");
										ed_othertablelist_ngay.setText("");
										setTimeEdittext(ed_othertablelist_ngayvao, ed_othertablelist_giovao, new Date());
										setTimeEdittext(ed_othertablelist_ngayra, ed_othertablelist_giora, new Date());
									}
								}
							}
						});

					}
				} else {
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Called again by save and cancel to put back the exit label and plain finish behaviour.
	 */
	private void thoat() {
		btn_othertablelist_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_othertablelist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The save listener restores both buttons and browse mode first, then posts according to add
	 * and update. An IOException shows a dialog and returns before any table row is posted; other
	 * exceptions are only logged and the rows are still posted.
	 */
	private void luu() {
		btn_othertablelist_sua.setText(Utinity.setMessageText("msgSave"));
		btn_othertablelist_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// luu
				sua();
				thoat();
				setEnableView(true);
				if (add) {
					Order o = getOrderAdd();
					try {
						Http.answered(new OrderBus.postAddNewOrderTask().execute(o).get());
					} catch (IOException e) {
						Utinity.showDialogError(FrmOrderTableList.this, e);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only unchecked rows are posted, each with its order ID set to the new
					// order's ID. The first failing row shows an error and stops the loop, so
					// later rows are not posted.
					for (int i = 0; i < arrlvOT.size(); i++) {
						if (!arrlvOT.get(i).isCheck()) {
							OrderTable ot = arrlvOT.get(i).getOrderTable();
							ot.setOrderID(o.getID());
							try {
								Http.answered(new OrderTableBus.postAddNewOrderTableTask().execute(ot).get());

							} catch (Exception e) {
								e.printStackTrace();
								Utinity.showDialogError(FrmOrderTableList.this, e);
								break;
							}
						}
					}

					updateListViewOrder(positionsp);

				}
				// An update never edits the old record in place. A new order with a new ID is
				// posted whose RootID points to the old one, and then the old order is set to
				// status "2"; if the new order is refused, the old one stays as it was.
				if (update) {

					Order o = getOrderupdate();
					try {
						Http.answered(new OrderBus.postAddNewOrderTask().execute(o).get());
					} catch (IOException e) {
						Utinity.showDialogError(FrmOrderTableList.this, e);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						Http.answered(new OrderBus.postUpdateOrderStatusTask().execute(arrlv.get(positionlv).getID(), "2").get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(FrmOrderTableList.this, e);
					}

					// Rows loaded from the old order are the same OrderTable objects, now given
					// the new order's ID and posted again under it.
					for (int i = 0; i < arrlvOT.size(); i++) {
						if (!arrlvOT.get(i).isCheck()) {
							OrderTable ot = arrlvOT.get(i).getOrderTable();
							ot.setOrderID(o.getID());
							try {
								Http.answered(new OrderTableBus.postAddNewOrderTableTask().execute(ot).get());

							} catch (Exception e) {
								e.printStackTrace();
								Utinity.showDialogError(FrmOrderTableList.this, e);
								break;
							}
						}
					}

					updateListViewOrder(positionsp);
					// positionlv now indexes the refreshed list, which is what the table rows are
					// reloaded for.
					updateListViewOrderTable(positionlv);
				}
			}
		});
	}

	/**
	 * Cancel restores both buttons and browse mode, then rebinds the order at positionlv,
	 * discarding typed edits and reloading its table rows from the server.
	 */
	private void huy() {
		btn_othertablelist_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_othertablelist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sua();
				thoat();
				setEnableView(true);

				binding(positionlv);

			}
		});
	}

	/**
	 * true is browse mode: status and search controls, add, delete and the order list are on, and
	 * every form field is off. false is edit mode, the exact inverse. Row checkboxes are only
	 * active in edit mode.
	 */
	private void setEnableView(boolean b) {

		sp_othertablelist_danhsachyeucau.setEnabled(b);
		sp_othertablelist_maten.setEnabled(b);
		edc_othertablelist_search.setEnabled(b);
		btn_othertablelist_them.setEnabled(b);
		btn_othertablelist_xoa.setEnabled(b);
		lv_othertablelist.setEnabled(b);

		ed_othertablelist_diachi.setEnabled(!b);
		ed_othertablelist_dienthoai.setEnabled(!b);
		ed_othertablelist_giora.setEnabled(!b);
		ed_othertablelist_giovao.setEnabled(!b);
		ed_othertablelist_madonvi.setEnabled(!b);
		ed_othertablelist_ngay.setEnabled(!b);
		ed_othertablelist_ngayra.setEnabled(!b);
		ed_othertablelist_noidung.setEnabled(!b);
		ed_othertablelist_ngayvao.setEnabled(!b);
		ed_othertablelist_sokhach.setEnabled(!b);
		ed_othertablelist_tendonvi.setEnabled(!b);
		ed_othertablelist_tiencoc.setEnabled(!b);
		btn_othertablelist_chonphongban.setEnabled(!b);
		sp_othertablelist_trangthai.setEnabled(!b);
		imb_othertablelist_ngayra.setEnabled(!b);
		imb_othertablelist_ngayvao.setEnabled(!b);
		imb_othertablelist_donvi.setEnabled(!b);

		adapterlvOT.setEnableCB(!b ? true : false);

	}

	/**
	 * A fresh ID from Utinity.createID(0) serves as both ID and RootID, so a new order is its own
	 * root. Spinner item 0 gives status 1, item 1 gives 0. Sign "DT" is what the code search
	 * matches, as "DT-" plus the number. The end date and time are trimmed before joining; the
	 * start pair is not.
	 */
	private Order getOrderAdd() {
		String id = Utinity.createID(0);
		Order o = new Order();
		o.setAmount(0);
		o.setDate(Utinity.convertStringToDate(ed_othertablelist_ngay.getText().toString()));
		o.setDeposit(Utinity.formatStringHaveCommaToDouble(ed_othertablelist_tiencoc.getText().toString()));
		o.setDescription(ed_othertablelist_noidung.getText().toString());
		o.setDoccument("");
		o.setEmployeeID("");
		o.setEmployeeName("");
		o.setEndTime(Utinity.FormattStringToDate(ed_othertablelist_ngayra.getText().toString().trim() + " "
				+ ed_othertablelist_giora.getText().toString().trim()));
		// An empty field counts as 0 guests. clearText puts "0" in this field.
		o.setGuestQuantity(Integer.parseInt(Utinity.checkNumberSpace(ed_othertablelist_sokhach)));
		o.setID(id);
		o.setNote("");
		o.setNumber(ed_othertablelist_sophieu.getText().toString());
		o.setObjectAddress(ed_othertablelist_diachi.getText().toString());
		o.setObjectID(ed_othertablelist_madonvi.getText().toString());
		o.setObjectName(ed_othertablelist_tendonvi.getText().toString());
		o.setOrderStatus(sp_othertablelist_trangthai.getSelectedItemPosition() == 0 ? 1 : 0);
		o.setRootID(id);
		o.setSign("DT");
		o.setStartTime(Utinity.FormattStringToDate(ed_othertablelist_ngayvao.getText().toString() + " "
				+ ed_othertablelist_giovao.getText().toString()));
		o.setStatus(1);
		o.setTableID("");
		o.setTel(ed_othertablelist_dienthoai.getText().toString());
		o.setUpdateTime(Utinity.currendate);
		o.setUserID(Utinity.user);
		return o;
	}

	/**
	 * Same fields as getOrderAdd except RootID, which is the ID of the order at positionlv; arrlv
	 * must hold that index.
	 */
	private Order getOrderupdate() {
		String id = Utinity.createID(0);
		Order o = new Order();
		o.setAmount(0);
		o.setDate(Utinity.convertStringToDate(ed_othertablelist_ngay.getText().toString()));
		o.setDeposit(Utinity.formatStringHaveCommaToDouble(ed_othertablelist_tiencoc.getText().toString()));
		o.setDescription(ed_othertablelist_noidung.getText().toString());
		o.setDoccument("");
		o.setEmployeeID("");
		o.setEmployeeName("");
		o.setEndTime(Utinity.FormattStringToDate(ed_othertablelist_ngayra.getText().toString().trim() + " "
				+ ed_othertablelist_giora.getText().toString().trim()));
		o.setGuestQuantity(Integer.parseInt(Utinity.checkNumberSpace(ed_othertablelist_sokhach)));
		o.setID(id);
		o.setNote("");
		o.setNumber(ed_othertablelist_sophieu.getText().toString());
		o.setObjectAddress(ed_othertablelist_diachi.getText().toString());
		o.setObjectID(ed_othertablelist_madonvi.getText().toString());
		o.setObjectName(ed_othertablelist_tendonvi.getText().toString());
		o.setOrderStatus(sp_othertablelist_trangthai.getSelectedItemPosition() == 0 ? 1 : 0);
		o.setRootID(arrlv.get(positionlv).getID());
		o.setSign("DT");
		o.setStartTime(Utinity.FormattStringToDate(ed_othertablelist_ngayvao.getText().toString() + " "
				+ ed_othertablelist_giovao.getText().toString()));
		o.setStatus(1);
		o.setTableID("");
		o.setTel(ed_othertablelist_dienthoai.getText().toString());
		o.setUpdateTime(Utinity.currendate);
		o.setUserID(Utinity.user);

		return o;
	}

	/**
	 * Filters arrlvfull into arrlv by a case-insensitive prefix match on each text change, so
	 * typing more narrows the list and deleting widens it again.
	 */
	private void searchTheo(final int searchType) {
		edc_othertablelist_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				arrlv.clear();
				for (int i = 0; i < arrlvfull.size(); i++) {
					switch (searchType) {
					case 0: {
						try {
							// Example: sign "DT" and number "0012" give "DT-0012"; typing "dt-00"
							// takes substring(0,5) = "DT-00", which matches. Text longer than the
							// code makes substring throw, and that order is skipped. Empty text
							// matches every order.
							String so = arrlvfull.get(i).getSign() + "-" + arrlvfull.get(i).getNumber();
							if (so.substring(0, edc_othertablelist_search.editText.length()).equalsIgnoreCase(
									edc_othertablelist_search.editText.getText().toString())) {
								arrlv.add(arrlvfull.get(i));
							}
						} catch (Exception e) {

						}
					}
						break;
					case 1: {
						try {
							// An order whose name is shorter than the text, or null, throws here
							// and is left out.
							if (arrlvfull.get(i).getObjectName().substring(0, edc_othertablelist_search.editText.length())
									.equalsIgnoreCase(edc_othertablelist_search.editText.getText().toString())) {
								arrlv.add(arrlvfull.get(i));
							}
						} catch (Exception e) {

						}
					}
						break;
					}

				}
				adapterlv.notifyDataSetChanged();

				// After each filter the first match is bound; with no match the form, table rows,
				// number and day are cleared and both time pairs show the current moment.
				positionlv = 0;
				if (!arrlv.isEmpty()) {
					binding(0);
				} else {
					clearText();
					adapterlvOT.clear();
					ed_othertablelist_sophieu.setText("");
					ed_othertablelist_ngay.setText("");
					setTimeEdittext(ed_othertablelist_ngayvao, ed_othertablelist_giovao, new Date());
					setTimeEdittext(ed_othertablelist_ngayra, ed_othertablelist_giora, new Date());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

}
