package com.belrelor.dmr;
import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ActivityTable extends ActivityGroup {

	TextView tv_giamgiavalue;
	String TableID = "";

	Bill bill = new Bill();
	public void chuyenBill() {
		try {
			// On failure bill keeps its previous value, and the check below reads that value.
			bill = new BillBus.getBIllByBillID().execute(BillID).get();
		} catch (Exception e1) {
			Utinity.showDialogError(ActivityTable.this, e1);
			e1.printStackTrace();
		}
		// A bill that already has a number cannot be moved; only a bill with an empty number opens
		// the table picker.
		if (!bill.getBillNumber().equals("")) {
			Toast.makeText(
					getApplicationContext(),
					Utinity.setMessageText("msgStopTransferTable"),
					Toast.LENGTH_SHORT).show();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final DialogAreaTable dialogAreaTable = new DialogAreaTable(ActivityTable.this, TableID, dm.heightPixels);
			dialogAreaTable.show();
			dialogAreaTable.getWindow().setLayout(dm.widthPixels - 100,
					dm.heightPixels - 50);
			dialogAreaTable
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// flag_ok_cancel is read only after the dialog closes, so the transfer
							// dialog opens only on confirm.
							if (dialogAreaTable.flag_ok_cancel) {
								final DialogChuyenBill dialogChuyenBill = new DialogChuyenBill(
										ActivityTable.this, BillID, TableID,
										dialogAreaTable.BillID,
										dialogAreaTable.TableID);
								dialogChuyenBill.show();
								dialogChuyenBill.setCanceledOnTouchOutside(false);
								dialogChuyenBill
										.getWindow()
										.setLayout(
												(int) Utinity
														.convertDpToPixels(
																950,
																ActivityTable.this
																		.getApplicationContext()),
												dm.heightPixels - 100);

								dialogChuyenBill
										.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(
													DialogInterface dialog) {
												if (dialogChuyenBill.flag_thuchien_cancel) {
													try {
														
														// A null bill after the transfer means this bill no
														// longer exists under BillID, so the screen closes
														// instead of reloading.
														Bill b = new BillBus.getBIllByBillID().execute(BillID).get();
														if(b == null )
														{
															ActivityTable.this.finish();
														}
														else
														{
															bill = new BillBus.getBIllByBillID().execute(BillID).get();
															arrbilldetail = new BillDetailBus.getListBillDetailByBillID()
																	.execute(BillID)
																	.get();
															adapterBilldetail = new AdapterListViewBillDetail(
																	ActivityTable.this,
																	R.layout.item_listview_billdetail,
																	arrbilldetail);
															lv_billdetail
																	.setAdapter(adapterBilldetail);
															settextAmount(arrbilldetail);
														}
														
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});
							}
						}
					});
		}
	}

	

	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	AdapterListViewBillDetail adapterBilldetail;
	ListView lv_billdetail;
	String BillID = "";
	String billDetailID = "";
	int positionlv = 0;

	/**
	 * Returns part of a line that has already been printed; qtyInput is the amount entered on the
	 * number pad. Every exception in the body is swallowed.
	 */
	public void tramon(final double qtyInput) {
		try {
		final BillDetail b = new BillDetailBus.getBilldetailByID().execute(billDetailID)
				.get();
		double quantity = b.getQuantity();
		double qtyprinted = b.getQtyPrinted();
		double slgiam = quantity - qtyInput;
		double slchuain = quantity - qtyprinted;
		
		// Printed can exceed quantity after earlier returns; clamping to zero keeps the unprinted
		// count from going negative.
		if (slchuain < 0) {
			slchuain = 0;
		}
		// Positive reduce means the requested remaining quantity is below what was already
		// printed; only that surplus over the unprinted part is added to qtyReduced. Example:
		// quantity 5, printed 3, input 1 gives slgiam 4, slchuain 2, reduce 2.
		final double reduce = slgiam - slchuain;

		Log.d("quantity", quantity + "");
		Log.d("qtyprinted", qtyprinted + "");
		Log.d("slgiam", slgiam + "");
		Log.d("reduce", reduce + "");

		double qtyreduced = 0;
		if (reduce >= 0) {
			qtyreduced = reduce + b.getQtyReduced();
		} else {
			qtyreduced = b.getQtyReduced();
		}

		// qtyReduced is written before the return check below, so it is stored even when the toast
		// rejects the input.
		new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID, "" + qtyreduced)
				.get();// update qtyReduce

		// Sums every line of the same product in the loaded list: positive lines feed sumqty and
		// sumqtyprinted, zero and negative (returned) lines feed sumqtytra as a negative total.
		double sumqty = 0, sumqtyprinted = 0, sumqtytra = 0;
		for (int i = 0; i < arrbilldetail.size(); i++) {
			if (b.getProductID().equals(arrbilldetail.get(i).getProductID())) {
				if (arrbilldetail.get(i).getQuantity() > 0) {
					sumqty += arrbilldetail.get(i).getQuantity();
					sumqtyprinted += arrbilldetail.get(i).getQtyPrinted();
				} else {
					sumqtytra += arrbilldetail.get(i).getQuantity();
				}
			}
		}

		// The input must not exceed printed minus already returned across the product, and the
		// product must still have more ordered than returned; otherwise the return-quantity
		// message is shown.
		if (qtyInput <= sumqtyprinted + sumqtytra && sumqty > -sumqtytra) {

			// bill tra
			double sltra = qtyInput, slqtyprint = b.getQtyPrinted(), slqty = b
					.getQuantity();
			// The original line is cut back to its printed quantity, and the rest goes onto a
			// separate negative return line.
			b.setQuantity(slqtyprint);
			b.setAmount(b.getQuantity() * b.getUnitPrice());
			// Discount is a percentage: amount 200 with discount 10 gives 20.
			b.setDiscountAmount(b.getAmount() / 100 * b.getDiscount());

			final BillDetail billtra = new BillDetail();
			billtra.setDiscount(b.getDiscount());
			billtra.setUnitPrice(b.getUnitPrice());
			billtra.setProductID(b.getProductID());
			billtra.setProductName(b.getProductName());
			billtra.setBillDetailID(Utinity.createID(0));
			billtra.setBillID(BillID);
			// Negative quantity of the return line. Example: input 1, printed 3, quantity 5 gives
			// -(1 + 3 - 5) = 1, so with smaller inputs the sign flips; the value depends on all
			// three operands.
			billtra.setQuantity(-(sltra + slqtyprint - slqty));
			billtra.setOrderTime(Utinity.currendate);
			billtra.setAmount(billtra.getQuantity() * billtra.getUnitPrice());
			billtra.setUnit(b.getUnit());
			billtra.setDiscountAmount(billtra.getAmount() / 100
					* b.getDiscount());
			billtra.setNote("(Trả món) " + b.getNote());
			try {
				new BillDetailBus.postAddNewBillDetailTask().execute(billtra).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			try {
				new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			try {
				// After the update, printed quantity is set equal to the new quantity, so the
				// trimmed line counts as fully printed.
				new BillDetailBus.postUpdateQtyPrintTask().execute(b.getBillDetailID(),
						"" + b.getQuantity()).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// tra mon xong

			resetListviewBilldetail();
			double amount = 0;
			for (int i = 0; i < arrbilldetail.size(); i++) {
				amount += arrbilldetail.get(i).getDiscountAmount();
			}

			// Shown discount is the bill-level discount plus the sum of line discounts.
			tv_giamgiavalue.setText(""
					+ Utinity.formatDouble(
							bill.getDiscountAmount() + amount,
							Utinity.So_Thap_Phan_Don_Gia));
		} else {
			Toast.makeText(
					getApplicationContext(),
					Utinity.setMessageText("msgNotValidReturnQuantity"),
					Toast.LENGTH_SHORT).show();
		}
		} catch (Exception e) {
		}
	}

	PopupWindow pwindo = new PopupWindow();

	/**
	 * Reduces or removes the selected line after checking payment, a negative line and optionally
	 * a password.
	 */
	public void tramontra() {
		
		try {
			try {
				bill = new BillBus.getBIllByBillID().execute(BillID).get();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}
			// A paid bill cannot be edited; the activity closes.
			if(bill.getPayStatus()==true)
			{
				Toast.makeText(this,"Bàn này đã thanh toán, không thể sửa số lượng" , Toast.LENGTH_LONG).show();
				finish();
			}else {
				final BillDetail b = new BillDetailBus.getBilldetailByID()
						.execute(billDetailID)
						.get();
				// Negative lines are return lines and cannot be reduced.
				if(b.getQuantity()<0)
				{
					Toast.makeText(getApplicationContext(), 
							Utinity.setMessageLanguage(
									"Không được phép xoá trả món",
									"Not allowed to delete repay",
									"Hoàn trả không thể bị xóa"),  Toast.LENGTH_SHORT).show();
				}
				else 
				{
					// Xac_Nhan_Tra_Mon zero skips the password dialog; both branches then run the
					// same number-pad flow.
					if(Utinity.Xac_Nhan_Tra_Mon==0){
						final DiaLogKeyBoardNumber boardNumber = new DiaLogKeyBoardNumber(this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(), Utinity.So_Thap_Phan_So_Luong));
						boardNumber.show();
						boardNumber
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (boardNumber.flag_cancel_ok) {
									EditText ed = (EditText) boardNumber
											.findViewById(R.id.ed_sl);
									if (!ed.getText().toString()
											.equals("")) {
										final double qtyInput = Double
												.parseDouble(Utinity
														.RelayCommaToSpace(ed
																.getText()
																.toString()));
										// Up to the unprinted quantity the line is changed
										// directly; larger inputs go to tramon as a printed
										// return.
										if (qtyInput <= b.getQuantity()
												- b.getQtyPrinted()) {
											// binh thuong

											if (qtyInput == b
													.getQuantity()) {
												try {
													new BillDetailBus.postDeleteBillDetailTask()
													.execute(b).get();
													pwindo.dismiss();
												} catch (InterruptedException e) {
													e.printStackTrace();
												} catch (ExecutionException e) {
													e.printStackTrace();
												}

											}else {
												b.setQuantity(b
														.getQuantity()
														- qtyInput);
												b.setAmount( b.getQuantity()
														* b.getUnitPrice());
												b.setDiscountAmount(	b.getAmount()
														/ 100
														* b.getDiscount());
												try {
													new BillDetailBus.postUpdateBillDetailTask()
													.execute(b)
													.get();
												} catch (InterruptedException e) {
													e.printStackTrace();
												} catch (ExecutionException e) {
													e.printStackTrace();
												}

												Log.d("billID", BillID	+ "");
											}

											resetListviewBilldetail();
											double amount = 0;
											for (int i = 0; i < arrbilldetail
													.size(); i++) {
												amount += arrbilldetail
														.get(i).getDiscountAmount();
											}
											tv_giamgiavalue
											.setText(""
													+ Utinity
													.formatDouble(
															bill.getDiscountAmount()
															+ amount,
															Utinity.So_Thap_Phan_Don_Gia));

										} else {
											tramon(qtyInput);
										}
									}
								}
							}
						});
					}
					else 
					{
						final DialogComfigPass comfigPass = new DialogComfigPass(this);
						comfigPass.show();
						// Clearing these flags lets the password field receive focus and the soft
						// keyboard.
						comfigPass.getWindow() .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(comfigPass.flag_ok_cancel)
								{
									final DiaLogKeyBoardNumber boardNumber = new DiaLogKeyBoardNumber(ActivityTable.this,Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong)
											);
									boardNumber.show();
									boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											if (boardNumber.flag_cancel_ok) {
												EditText ed = (EditText) boardNumber
														.findViewById(R.id.ed_sl);
												if (!ed.getText().toString()
														.equals("")) {
													final double qtyInput = Double
															.parseDouble(Utinity
																	.RelayCommaToSpace(ed
																			.getText()
																			.toString()));
													if (qtyInput <= b.getQuantity()
															- b.getQtyPrinted()) {
														// binh thuong

														if (qtyInput == b
																.getQuantity()) {
															try {
																new BillDetailBus.postDeleteBillDetailTask()
																.execute(b).get();
															} catch (InterruptedException e) {
																e.printStackTrace();
															} catch (ExecutionException e) {
																e.printStackTrace();
															}

														}else {
															b.setQuantity(b
																	.getQuantity()
																	- qtyInput);
															b.setAmount( b.getQuantity()
																	* b.getUnitPrice());
															b.setDiscountAmount(	b.getAmount()
																	/ 100
																	* b.getDiscount());
															try {
																new BillDetailBus.postUpdateBillDetailTask()
																.execute(b)
																.get();
															} catch (InterruptedException e) {
																e.printStackTrace();
															} catch (ExecutionException e) {
																e.printStackTrace();
															}

															Log.d("billID", BillID	+ "");
														}

														resetListviewBilldetail();
														double amount = 0;
														for (int i = 0; i < arrbilldetail
																.size(); i++) {
															amount += arrbilldetail
																	.get(i).getDiscountAmount();
														}
														tv_giamgiavalue
														.setText(""
																+ Utinity
																.formatDouble(
																		bill.getDiscountAmount()
																		+ amount,
																		Utinity.So_Thap_Phan_Don_Gia));

													} else {
														tramon(qtyInput);
													}
												}
											}
										}
									});
								}
								
								
							}
						});
					}
					
					// Runs right after a dialog is shown, not after it is dismissed, so the popup
					// closes before any input is entered.
					pwindo.dismiss();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

}
