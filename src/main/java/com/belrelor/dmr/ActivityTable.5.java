package com.belrelor.dmr;
import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.belrelor.dmr.adapter.AdapterListViewSelectBillDetail;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.BillDetailCheckBox;
import com.belrelor.dmr.object.Printers;
import java.util.ArrayList;

// Kitchen printing: builds the dialog that lets the user choose which bill
// items go to each printer, prints them, and updates their printed quantities.
@SuppressLint("NewApi")
public class ActivityTable extends ActivityGroup {

	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	String BillID = "";
	int positioninbep = -1;
	/**
	 * Builds and shows the kitchen-print dialog: one row per printer, each with a print button and
	 * a "..." button that opens an item picker. Any exception during setup is shown in an error
	 * dialog and the method returns without a dialog, or with a partly built one.
	 */
	public void inBep() {
		try {
			// Blocks the calling thread until the printer list task finishes; every per-printer
			// array below is sized from this list, so index j always means the same printer in all
			// of them.
			final ArrayList<Printers> arrPinter = (ArrayList<Printers>) new PrintersBus.getListPrintersTask().execute().get();
			final boolean[] flagClickTreedot = new boolean[arrPinter.size()];
			// Two parallel selections per printer: arrArrbdbox is the working copy the picker
			// edits, arrArrbdboxtemp is the last confirmed state that Cancel restores.
			ArrayList<ArrayList<BillDetailCheckBox>> arrArrbdbox = new ArrayList<ArrayList<BillDetailCheckBox>>();
			final ArrayList<ArrayList<BillDetailCheckBox>> arrArrbdboxtemp = new ArrayList<ArrayList<BillDetailCheckBox>>();
			for (int j = 0; j < arrPinter.size(); j++) {
				flagClickTreedot[j] = false;
				ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
				for (int i = 0; i < arrbilldetail.size(); i++) {
					BillDetailCheckBox b = new BillDetailCheckBox();
					// Each printer gets its own copies of the bill lines, so ticking or printing
					// an item for one printer leaves the other printers' rows untouched.
					b.setBillDetail(BillDetailBus.copy(arrbilldetail.get(i)));
					b.setCheckedCB(false);
					b.setPrint(0);
					arrbox.add(b);
				}
				// Both lists are filled from separate copies of arrbox, so editing the working
				// list does not change the saved one.
				arrArrbdboxtemp.add(BillDetailCheckBox.copyArr(arrbox));
				arrArrbdbox.add(BillDetailCheckBox.copyArr(arrbox));
			}

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_inbill_inphache, null);
			TextView tv_title_inphache = (TextView) view
					.findViewById(R.id.tv_title_inphache);
			final Button btn_thoat_inbep = (Button) view
					.findViewById(R.id.btn_thoat_inbep);
			Button btn_tatca_inphache = (Button) view
					.findViewById(R.id.btn_tatca_inphache);
			btn_thoat_inbep.setText(Utinity.setMessageText("msgExit"));
			btn_tatca_inphache.setText(Utinity.setMessageText("msgPrintAll"));
			tv_title_inphache.setText(Utinity.setMessageText("msgPrintKitchen"));

			final Button[] bt_bophan = new Button[arrPinter.size()];
			final Button[] bt_treedot = new Button[arrPinter.size()];
			LinearLayout[] llx = new LinearLayout[arrPinter.size()];
			LinearLayout ll_inbep = (LinearLayout) view
					.findViewById(R.id.ll_inbep);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			final AlertDialog ad = builder.create();
			ad.show();

			for (int i = 0; i < arrPinter.size(); i++) {
				llx[i] = new LinearLayout(this);
				bt_bophan[i] = new Button(this);
				bt_treedot[i] = new Button(this);
				bt_bophan[i]
						.setBackgroundResource(R.drawable.custom_button_green);
				bt_bophan[i].setTextColor(Color.WHITE);
				bt_treedot[i]
						.setBackgroundResource(R.drawable.custom_button_grow);
				// Sizes are divided by Utinity.screenSize before the dp conversion; if the
				// operands are integers, the division truncates, so 215 / 2 gives 107 dp.
				LinearLayout.LayoutParams paramsBt = new LinearLayout.LayoutParams(
						(int) Utinity.convertDpToPixels(215 / Utinity.screenSize,
								getApplicationContext()),
						(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
								getApplicationContext()));
				paramsBt.setMargins(
						0,
						0,
						(int) Utinity.convertDpToPixels(5,
								getApplicationContext()), 0);
				bt_bophan[i].setLayoutParams(paramsBt);
				bt_bophan[i].setTypeface(bt_bophan[i].getTypeface(), 1);
				bt_bophan[i].setTextSize(20 / Utinity.screenSize);

				bt_treedot[i]
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
										getApplicationContext()),
								(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
										getApplicationContext())));
				bt_bophan[i].setText(arrPinter.get(i).getName() + "");
				bt_treedot[i].setText("...");
				bt_treedot[i].setTextSize(16 / Utinity.screenSize);

				LinearLayout.LayoutParams paramsllx = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsllx.gravity = Gravity.CENTER;
				paramsllx.setMargins(
						0,
						0,
						0,
						(int) Utinity.convertDpToPixels(5, getApplicationContext()));
				llx[i].setLayoutParams(paramsllx);
				llx[i].addView(bt_bophan[i]);
				llx[i].addView(bt_treedot[i]);
				llx[i].setGravity(Gravity.CENTER);
				// Repeated on every pass; setting the same gravity again has no further effect.
				ll_inbep.setGravity(Gravity.CENTER);
				ll_inbep.addView(llx[i]);
				// Final copy of the index so the click listeners below capture this printer's slot
				// rather than the loop variable.
				final int j = i;

				// Preselection applies only when this printer has a product mapping. An item is
				// ticked when its product maps to this printer (the lookup returns something other
				// than "null") and it still has unprinted quantity, e.g. quantity 5 with 3 printed
				// leaves 2, so it is ticked.
				if (((ArrayList<?>)  new Printer_productBus.getListPrinterProductByPrinterID().execute(
						arrPinter.get(j).getID()).get()).size() != 0 ) {
					for (int e = 0; e < arrArrbdbox.get(j).size(); e++) {
						String s = (String) new Printer_productBus.postGetItemByKeyPrintIDAndProductIDTask().execute(
							arrPinter.get(j).getID(), arrArrbdbox.get(j).get(e).getBillDetail().getProductID()).get();
						if (! s.equals("null") && arrArrbdbox.get(j).get(e)
							.getBillDetail().getQuantity() -
							arrArrbdbox.get(j).get(e)
									.getBillDetail().getQtyPrinted() != 0) {
							arrArrbdbox.get(j).get(e).setCheckedCB(true);
							arrArrbdboxtemp.get(j).get(e).setCheckedCB(true);
						}
						// The amount to print is always set to quantity minus qtyPrinted, whether
						// or not the item is ticked, so a later manual tick sends only the
						// outstanding amount.
						arrArrbdbox.get(j).get(e).setPrint( arrArrbdbox.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdbox.get(j).get(e)
										.getBillDetail().getQtyPrinted());
						arrArrbdboxtemp.get(j).get(e).setPrint( arrArrbdboxtemp.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdboxtemp.get(j).get(e)
										.getBillDetail().getQtyPrinted());
					}
				}else{
					for (int e = 0; e < arrArrbdbox.get(j).size(); e++) {
						arrArrbdbox.get(j).get(e).setPrint( arrArrbdbox.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdbox.get(j).get(e)
										.getBillDetail().getQtyPrinted());
						arrArrbdboxtemp.get(j).get(e).setPrint( arrArrbdboxtemp.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdboxtemp.get(j).get(e)
										.getBillDetail().getQtyPrinted());
					}
				}
				bt_treedot[j].setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						try {
							// The flag only ever goes from false to true; nothing in this dialog
							// reads it.
							if (!flagClickTreedot[j]) {
								flagClickTreedot[j] = true;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ActivityTable.this);
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = inflater.inflate(
									R.layout.dialog_select_billdetail, null);
							TextView tv_stt_select_billdetail = (TextView) view
									.findViewById(R.id.tv_stt_select_billdetail);
							TextView tv_donvitinh_select_billdetail = (TextView) view
									.findViewById(R.id.tv_donvitinh_select_billdetail);
							TextView tv_sl_select_billdetail = (TextView) view
									.findViewById(R.id.tv_sl_select_billdetail);
							TextView tv_product_select_billdetail = (TextView) view
									.findViewById(R.id.tv_product_select_billdetail);
							TextView tv_printer = (TextView) view
									.findViewById(R.id.tv_printer);
							Button btn_thuchien_select = (Button) view
									.findViewById(R.id.btn_thuchien_select);
							Button btn_thoat_select = (Button) view
									.findViewById(R.id.btn_thoat_select);
							ListView lv_select_billdetail = (ListView) view
									.findViewById(R.id.lv_select_billdetail);
							// The adapter is bound to the working list, so ticks made in the list
							// change arrArrbdbox.get(j) directly, before Ok or Cancel is pressed.
							AdapterListViewSelectBillDetail adapter = new AdapterListViewSelectBillDetail(
									ActivityTable.this,
									R.layout.item_listview_select_billdetail,
									arrArrbdbox.get(j));
							lv_select_billdetail.setAdapter(adapter);

							btn_thoat_select.setText("Cancel");
							btn_thuchien_select.setText("Ok");
							tv_stt_select_billdetail.setText(Utinity.setMessageText("msgNo."));
							tv_printer.setText(Utinity.setMessageText("msgPart") + arrPinter.get(j).getName());
							tv_donvitinh_select_billdetail.setText(Utinity.setMessageText("MsgUnit"));
							tv_product_select_billdetail.setText(Utinity.setMessageText("msgItem"));
							tv_sl_select_billdetail.setText(Utinity.setMessageText("msgQuantity"));

							builder.setView(view);
							final AlertDialog ad = builder.create();
							ad.show();

							lv_select_billdetail.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									// Only remembers the last tapped row; this listener changes no
									// selection itself.
									positioninbep = position;
								}
							});
							btn_thoat_select.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Cancel rebuilds the working list from fresh copies of the
									// saved state, discarding edits made in this picker session.
									ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
									for (int i = 0; i < arrArrbdboxtemp.get(j).size(); i++) {
										BillDetailCheckBox b = new BillDetailCheckBox();
										b.setBillDetail(BillDetailBus.copy(arrArrbdboxtemp.get(j).get(i).getBillDetail()));
										b.setCheckedCB(arrArrbdboxtemp.get(j).get(i).isCheckedCB());
										b.setPrint(arrArrbdboxtemp.get(j).get(i).getPrint());
										arrbox.add(b);
									}
									arrArrbdbox.get(j).clear();
									// set() replaces the entry with a new list; the cleared list
									// is the one the adapter held, so the next picker opens on the
									// new list.
									arrArrbdbox.set(j,BillDetailCheckBox.copyArr(arrbox));
									ad.dismiss();
								}
							});
							btn_thuchien_select.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Ok saves fresh copies of the working list as the new saved
									// state, which later Cancels return to.
									ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
									for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
										BillDetailCheckBox b = new BillDetailCheckBox();
										b.setBillDetail(BillDetailBus.copy(arrArrbdbox.get(j).get(i).getBillDetail()));
										b.setCheckedCB(arrArrbdbox.get(j).get(i).isCheckedCB());
										b.setPrint(arrArrbdbox.get(j).get(i).getPrint());
										arrbox.add(b);
									}
									arrArrbdboxtemp.get(j).clear();
									arrArrbdboxtemp.set(j, BillDetailCheckBox.copyArr(arrbox));
									ad.dismiss();
								}
							});

						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}
					}
				});

				bt_bophan[j].setOnClickListener(new OnClickListener() { @SuppressLint("NewApi")
				public void onClick(View v) {
					String strbilldetail = "";
					for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
						if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
							strbilldetail += arrArrbdbox.get(j).get(i)
									.getBillDetail().getBillDetailID()
									.toString()+",";
						}
					}
					try {
						// Drops the trailing comma, e.g. "12,15," becomes "12,15". With nothing
						// ticked the string stays empty, and the print request is still sent with
						// an empty list.
						if (!strbilldetail.equals("")) {
							strbilldetail = strbilldetail.substring(0,strbilldetail.length() - 1);
							Log.d("ffffffffffffffffffffffff", arrPinter.get(j).getPrinterName() + strbilldetail);
						}
						new ReportBus.postPrintBepTask().execute(BillID,
								strbilldetail,
								arrPinter.get(j).getPrinterName()).get();
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
					// cập nhật Qtyprinted
					for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
						if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
							// Only the working string grows here; it is not sent again after this
							// point.
							strbilldetail += arrArrbdbox.get(j).get(i)
									.getBillDetail().getBillDetailID()
									.toString()
									+ ",";

							// Adds the amount just printed, e.g. qtyPrinted 3 plus print 2 gives
							// 5; the new total is then written to the server for each line, one
							// blocking call per line.
							arrArrbdbox
									.get(j)
									.get(i)
									.getBillDetail()
									.setQtyPrinted(
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getQtyPrinted()
													+ arrArrbdbox.get(j).get(i)
															.getPrint());
							try {
								new BillDetailBus.postUpdateQtyPrintTask().execute(
										arrArrbdbox.get(j).get(i)
												.getBillDetail()
												.getBillDetailID(),
										arrArrbdbox.get(j).get(i)
												.getBillDetail()
												.getQtyPrinted() + "").get();
							} catch (Exception e) {
								Utinity.showDialogError(
										ActivityTable.this, e);
								e.printStackTrace();
							}
						}
					}
					// Refreshes the bill list and closes the whole dialog after a single printer's
					// print.
					resetListviewBilldetail();
					ad.dismiss();
				}
				});
			}// for ed

			btn_thoat_inbep.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			btn_tatca_inphache.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					// Sends one print request per printer, including printers with nothing ticked,
					// which get an empty item list.
					for (int j = 0; j < arrPinter.size(); j++) {
						String strbilldetail = "";
						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								strbilldetail += arrArrbdbox.get(j).get(i)
										.getBillDetail().getBillDetailID()
										.toString()+",";
							}
						}

						try {
							if (!strbilldetail.equals("")) {
								strbilldetail = strbilldetail.substring(0,strbilldetail.length() - 1);
								Log.d("ffffffffffffffffffffffff", arrPinter.get(j).getPrinterName() + strbilldetail);
							}
							new ReportBus.postPrintBepTask().execute(BillID,
									strbilldetail,
									arrPinter.get(j).getPrinterName()).get();
						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}

						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								strbilldetail += arrArrbdbox.get(j).get(i)
										.getBillDetail().getBillDetailID()
										.toString()
										+ ",";
							}
						}
					}

					// Quantities are updated only after every printer has been sent its request. A
					// line ticked for two printers is printed on both, and its qtyPrinted rises on
					// each printer's own copy; the copies are separate, so each server update
					// sends that copy's total.
					for (int j = 0; j < arrPinter.size(); j++) {
						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								arrArrbdbox
										.get(j)
										.get(i)
										.getBillDetail()
										.setQtyPrinted(
												arrArrbdbox
														.get(j)
														.get(i)
														.getBillDetail()
														.getQtyPrinted()
														+ arrArrbdbox.get(j)
																.get(i)
																.getPrint());
								try {
									new BillDetailBus.postUpdateQtyPrintTask().execute(
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getBillDetailID(),
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getQtyPrinted() + "").get();
								} catch (Exception e) {
									Utinity.showDialogError(
											ActivityTable.this, e);
									e.printStackTrace();
								}
							}
						}
					}
					resetListviewBilldetail();
					ad.dismiss();
				}
			});
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}

}
