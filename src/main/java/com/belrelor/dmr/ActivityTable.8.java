package com.belrelor.dmr;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.NoteBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Product;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("deprecation")
public class ActivityTable extends ActivityGroup {
	EditText ed_note_notevalue;
	TextView tv_giamgiavalue;
	ArrayList<BillDetail> arrbilldetail=new ArrayList<BillDetail>();
	String BillID="";
	String billDetailID="";
	int positionlv=0;
	String[] OldNote=new String[20];
	int NoteOld=0;
	PopupWindow pwindo=new PopupWindow();
	Bill bill=new Bill();
	boolean[] bo=new boolean[4];

	/**
	 * Builds and shows the popup of actions for one bill line at screen position (x, y). Each
	 * action acts on billDetailID and reads its starting values from arrbilldetail at positionlv,
	 * so both must point at the same line before this is called. Any exception while building the
	 * popup is shown in an error dialog.
	 */
	private void initiatePopupWindow(int x,int y) {
		try {
			LayoutInflater inflater = (LayoutInflater) ActivityTable.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.popup_windown_billdetail,(ViewGroup) findViewById(R.id.ll_popup_billdetail));
			pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// Gravity 0 means x and y are used as plain window coordinates with no alignment.
			pwindo.showAtLocation(layout, 0, x, y);
			Button btn_editSL = (Button) layout.findViewById(R.id.btn_editSL);
			btn_editSL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{ 
					try {
						// The bill is fetched again on each click and the task's get() blocks
						// until it returns, so the paid check below sees the server's current
						// state rather than the copy held in the field.
						bill=new BillBus.getBIllByBillID().execute(BillID).get();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (ExecutionException e1) {
						e1.printStackTrace();
					}
					// A paid bill cannot have its quantities changed. The screen is closed instead
					// of just dismissing the popup.
					if(bill.getPayStatus()){
						Toast.makeText(ActivityTable.this, "Bàn này đã thanh toán, không thể sửa số lượng", Toast.LENGTH_LONG).show();
						ActivityTable.this.finish();
						
					}
					else{
						BillDetail b=new BillDetail();
						try {
							b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					// Only lines with a quantity of zero or more can be edited. A negative
					// quantity leads to the "returned item" message below.
					if(b.getQuantity()>=0)
					{
						// A bill that already has a bill number needs both the permission in bo[1]
						// and a confirmed password before the quantity can change. A bill with no
						// number goes straight to the keypad.
						if(!bill.getBillNumber().equals(""))
						{
							if(!bo[1])
							{
								Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
							}
							else
							{
								final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
								comfigPass.show();
								// Clearing these two flags lets the password dialog take focus and
								// show the soft keyboard.
								comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
								comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Both flags must be set. flag_ok_cancel is set when the
										// dialog is confirmed rather than cancelled, and
										// flag_comfig is set when the password is accepted. The
										// keypad opens only in that case.
										if(comfigPass.flag_ok_cancel)
										{
											if(comfigPass.flag_comfig)
											{
												final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong));
												boardNumber.show();
												boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialog) {
														if(boardNumber.flag_cancel_ok)
														{
															EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
															if(!ed.getText().toString().equals("")){
															try {
																// The line is fetched again here instead of using
																// the list copy, so the printed and reduced counts
																// are current when the new value is applied.
																BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
																double quantity=b.getQuantity();
																double qtyPrinted=b.getQtyPrinted();
																// Slgiam is the amount being taken off the line.
																// Slchuain is the part not yet printed, never below
																// 0. reduce is the part of the cut that falls on
																// items already printed. For example, with quantity
																// 5, printed 3 and a new value of 1: Slgiam is 4,
																// Slchuain is 2, and reduce is 2.
																double Slgiam=quantity-Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()));
																double Slchuain=quantity-qtyPrinted;
																if(Slchuain<0)
																	Slchuain=0;
																double reduce=Slgiam-Slchuain;
																Log.d("quantity", ""+quantity);
																Log.d("qtyprinted", ""+qtyPrinted);
																Log.d("slgiam", ""+Slgiam);
																Log.d("reduce", ""+reduce);
																
																// Only a cut that reaches printed items adds to the
																// stored reduced count. If the cut fits within the
																// unprinted part (for example, a new value of 4 in
																// the case above gives reduce of -1), the stored
																// count is written back unchanged.
																if(reduce>=0){
																	reduce=reduce+b.getQtyReduced();
																}
																else{
																	reduce=b.getQtyReduced();
																}
																// The reduced count is written before the new
																// quantity is checked against the printed count
																// below.
																new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID,""+reduce).get();
																// A line with nothing printed accepts any new
																// quantity. Otherwise, the new quantity may not go
																// below the number already printed.
																if(b.getQtyPrinted()==0)
																{
																	b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
																	b.setAmount(b.getQuantity()*b.getUnitPrice());
																	// The discount is a percentage of the amount. For
																	// example, an amount of 200000 with a discount of 10
																	// gives 20000.
																	b.setDiscountAmount(b.getAmount()/100*b.getDiscount());																	
																	new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
																	
																	Log.d("billID", ""+BillID);
																	// The list is reloaded before the totals are summed,
																	// so the label adds up the saved discount amounts.
																	resetListviewBilldetail();
																	double amount=0;
																	for(int i=0;i<arrbilldetail.size();i++)
																	{
																		amount=amount+arrbilldetail.get(i).getDiscountAmount();
																	}
																	// The label shows the bill-level discount plus the
																	// sum of the discounts on each line.
																	tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
																}
																	else if(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
																{
																	b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
																	b.setAmount(b.getQuantity()*b.getUnitPrice());
																	b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
																	new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
																	
																	Log.d("billID", ""+BillID);
																	resetListviewBilldetail();
																	double amount=0;
																	for(int i=0;i<arrbilldetail.size();i++)
																	{
																		amount=amount+arrbilldetail.get(i).getDiscountAmount();
																	}
																	tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
																}
																else
																{
																	Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgDecreaseQuantity")+b.getQtyPrinted(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
																Utinity.showDialogError(ActivityTable.this,e);
																e.printStackTrace();
															}
															}
															pwindo.dismiss();
															
														}
													}
												});														
											}
										}
									}
								});
							}
						}
						else
						{
							// This is the same quantity flow as above, but for a bill that has no
							// bill number, so no permission or password check is made.
							final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong));
							boardNumber.show();
							boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if(boardNumber.flag_cancel_ok)
									{
										EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
										if(!ed.getText().toString().equals("")){
										try {
											BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
											double quantity=b.getQuantity();
											double qtyPrinted=b.getQtyPrinted();
											// This uses the same cut and reduced-count calculation
											// as the password path. For example, quantity 5,
											// printed 3 and new value 1 gives reduce of 2.
											double Slgiam=quantity-Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()));
											double Slchuain=quantity-qtyPrinted;
											if(Slchuain<0)
												Slchuain=0;
											double reduce=Slgiam-Slchuain;
											Log.d("quantity", ""+quantity);
											Log.d("qtyprinted", ""+qtyPrinted);
											Log.d("slgiam", ""+Slgiam);
											Log.d("reduce", ""+reduce);
											
											
											if(reduce>=0){
												reduce=reduce+b.getQtyReduced();
												
											}
											else{
												reduce=b.getQtyReduced();
												
											}
											new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID,""+reduce).get();
											// If nothing has been printed, any value is accepted.
											// Otherwise, the new value must be at least the
											// printed count, or a message shows that count.
											if(b.getQtyPrinted()==0)
											{
												b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
												b.setAmount(b.getQuantity()*b.getUnitPrice());
												b.setDiscountAmount(b.getAmount()/100*b.getDiscount());															
												new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
												
												Log.d("billID", ""+BillID);
												resetListviewBilldetail();
												double amount=0;
												for(int i=0;i<arrbilldetail.size();i++)
												{
													amount=amount+arrbilldetail.get(i).getDiscountAmount();
												}
												tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
											}
												else if(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
											{
												b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
												b.setAmount(b.getQuantity()*b.getUnitPrice());
												b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
												new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
												
												Log.d("billID", ""+BillID);
												resetListviewBilldetail();
												double amount=0;
												for(int i=0;i<arrbilldetail.size();i++)
												{
													amount=amount+arrbilldetail.get(i).getDiscountAmount();
												}
												tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
											}
											else
											{
												Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgDecreaseQuantity")+b.getQtyPrinted(), Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Utinity.showDialogError(ActivityTable.this,e);
											e.printStackTrace();
										}
										}
										pwindo.dismiss();
										
									}
								}
							});								
						}
					}
					else{
						// Lines with a negative quantity are returned items and cannot be edited.
						Toast.makeText(getApplicationContext(),"Không được phép sửa món trả" , Toast.LENGTH_SHORT ).show();
					}
					}
				}
			});
			Button btn_tramon= (Button) layout.findViewById(R.id.btn_tramon);
			btn_tramon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tramontra();
					
				}
			});
			Button btn_edit_dongia= (Button) layout.findViewById(R.id.btn_edit_dongia);
			btn_edit_dongia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Product p=new Product();
					try {
						BillDetail detail;
						detail = new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
						// The product is looked up through the line, because the price-change
						// permission belongs to the product. If the lookup fails, p stays a new
						// Product.
						p=new ProductBus.getProductByID().execute(detail.getProductID()).get();
						
					} catch (Exception e1) {
						Utinity.showDialogError(ActivityTable.this,e1);
						e1.printStackTrace();
					} 
					
					// The price can be changed only for products that allow it.
					if (p.getIsChangedUnitPrice()) {
					
					// A bill without a bill number changes the price directly. A numbered bill
					// first needs password confirmation.
					if(bill.getBillNumber().equals(""))
					{
						final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getUnitPrice(),Utinity.So_Thap_Phan_Don_Gia));
						boardNumber.show();
						boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(boardNumber.flag_cancel_ok)
								{
									EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
									if(!ed.getText().toString().equals("")){
									try {
										BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
										
											b.setUnitPrice(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
											// The amount is the new unit price times the current
											// quantity, and the discount percentage is applied
											// again to that amount.
											b.setAmount(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))*b.getQuantity());
											b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
											new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
										
										pwindo.dismiss();
										resetListviewBilldetail();
										double amount=0;
										for(int i=0;i<arrbilldetail.size();i++)
										{
											amount=amount+arrbilldetail.get(i).getDiscountAmount();
										}
										// The discount label is rebuilt from the reloaded list, in
										// the same way as after a quantity edit.
										tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
									} catch (Exception e) {
										Utinity.showDialogError(ActivityTable.this,e);
										e.printStackTrace();
									}	
									}
								}
							}
						});
						
					}
					else
					{
						final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
						comfigPass.show();
						comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(comfigPass.flag_ok_cancel)
								{
									// The price keypad opens only when the dialog was confirmed
									// and the password was accepted.
									if(comfigPass.flag_comfig)
									{
										final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getUnitPrice(),Utinity.So_Thap_Phan_Don_Gia));
										boardNumber.show();
										boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												if(boardNumber.flag_cancel_ok)
												{
													EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
													if(!ed.getText().toString().equals("")){
													try {
														BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
														
															b.setUnitPrice(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
															b.setAmount(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))*b.getQuantity());
															b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
															new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
														
														pwindo.dismiss();
														resetListviewBilldetail();
														double amount=0;
														for(int i=0;i<arrbilldetail.size();i++)
														{
															amount=amount+arrbilldetail.get(i).getDiscountAmount();
														}
														tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
													} catch (Exception e) {
														Utinity.showDialogError(ActivityTable.this,e);
														e.printStackTrace();
													}	
													}
												}
											}
										});						
									}
								}
							}
						});
						
					}
				}
				}
			});
			Button btn_edit_mon= (Button) layout.findViewById(R.id.btn_editmon);
			btn_edit_mon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
							LayoutInflater li=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							final View view=li.inflate(R.layout.dialog_update_productname, null);
							AlertDialog.Builder builer=new AlertDialog.Builder(ActivityTable.this);
							builer.setView(view);
							view.setFocusableInTouchMode(true);
							final EditText ed=(EditText) view.findViewById(R.id.ed_update_productname);
							// The edit box starts with the list copy of the name. The save step
							// fetches the line again by billDetailID.
							ed.setText(""+arrbilldetail.get(positionlv).getProductName());
							ed.setSelection(ed.length());
							// OK is placed on the negative button and Cancel on the positive one.
							// The handlers follow their labels, not the button slots.
							builer.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										BillDetail b =  new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
										b.setProductName(ed.getText().toString());
										new BillDetailBus.postUpdateBillDetailTask().execute(b);
										resetListviewBilldetail();
									} catch (Exception e) {
										Utinity.showDialogError(ActivityTable.this,e);
										e.printStackTrace();
									}
								}
							});
							builer.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							AlertDialog ad=builer.create();
							ad.show();
							// Dialog buttons exist only after show(), so their text size is set
							// here.
							ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(20);
							ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
				}
			});
			Button btn_ghichu= (Button) layout.findViewById(R.id.btn_ghichu);
			btn_ghichu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The preset note list is shared through Utinity and loaded from the server
					// only while it is empty, so later opens reuse it.
					if(Utinity.arrNote.isEmpty()){
						try {
							 Utinity.arrNote.addAll(new NoteBus.getListArr().execute().get());
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					}
					
		
					LayoutInflater la=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					View view=la.inflate(R.layout.dialog_update_note, null);
					AlertDialog.Builder builer=new AlertDialog.Builder(ActivityTable.this);
					builer.setView(view);
					view.setFocusableInTouchMode(true);
					ed_note_notevalue=(EditText) view.findViewById(R.id.ed_note_notevalue);
					ed_note_notevalue.setText(""+arrbilldetail.get(positionlv).getNote());
					ed_note_notevalue.setSelection(ed_note_notevalue.length());
					TextView tv_note_productvalue=(TextView) view.findViewById(R.id.tv_note_productvalue);
					tv_note_productvalue.setText(""+arrbilldetail.get(positionlv).getProductName());
				
					Button btn_note_1=(Button) view.findViewById(R.id.btn_note_1);
					Button btn_note_2=(Button) view.findViewById(R.id.btn_note_2);
					Button btn_note_3=(Button) view.findViewById(R.id.btn_note_3);
					Button btn_note_phay=(Button) view.findViewById(R.id.btn_note_phay);
					Button btn_note_it=(Button) view.findViewById(R.id.btn_note_it);
					Button btn_note_nhieu=(Button) view.findViewById(R.id.btn_note_nhieu);
					Button btn_note_khong=(Button) view.findViewById(R.id.btn_note_khong);
					Button btn_note_co=(Button) view.findViewById(R.id.btn_note_co);
					Button btn_note_da=(Button) view.findViewById(R.id.btn_note_da);
					Button btn_note_duong=(Button) view.findViewById(R.id.btn_note_duong);
					Button btn_note_sua=(Button) view.findViewById(R.id.btn_note_sua);
					Button btn_note_gung=(Button) view.findViewById(R.id.btn_note_gung);
					Button btn_note_nong=(Button) view.findViewById(R.id.btn_note_nong);
					Button btn_note_lanh=(Button) view.findViewById(R.id.btn_note_lanh);
					Button btn_note_chua=(Button) view.findViewById(R.id.btn_note_chua);
					Button btn_note_ngot=(Button) view.findViewById(R.id.btn_note_ngot);
					Button btn_note_xoa=(Button) view.findViewById(R.id.btn_note_xoa);
					Button btn_note_clear=(Button) view.findViewById(R.id.btn_note_clear);
					Button btn_note_ok=(Button) view.findViewById(R.id.btn_note_ok);
					Button btn_note_cancel=(Button) view.findViewById(R.id.btn_note_cancel);
					TextView tv_note_product=(TextView)view.findViewById(R.id.tv_note_product);
					TextView tv_note_note=(TextView)view.findViewById(R.id.tv_note_note);
					tv_note_product.setText(Utinity.setMessageLanguage("Tên món", "name items", "菜名"));
					tv_note_note.setText(Utinity.setMessageLanguage("Ghi chú", "Notes", "备注"));
					btn_note_cancel.setText(Utinity.setMessageLanguage("Huỷ", "Cancel", "取消"));
					btn_note_ok.setText(Utinity.setMessageLanguage("Đồng ý", "Ok", "同意"));
					Button btn_note_a=(Button) view.findViewById(R.id.btn_note_a);
					Button btn_note_b=(Button) view.findViewById(R.id.btn_note_b);
					Button btn_note_c=(Button) view.findViewById(R.id.btn_note_c);
					Button btn_note_d=(Button) view.findViewById(R.id.btn_note_d);
					Button btn_note_e=(Button) view.findViewById(R.id.btn_note_e);
					Button btn_note_f=(Button) view.findViewById(R.id.btn_note_f);
					Button btn_note_g=(Button) view.findViewById(R.id.btn_note_g);
					Button btn_note_h=(Button) view.findViewById(R.id.btn_note_h);
					Button btn_note_i=(Button) view.findViewById(R.id.btn_note_i);
					Button btn_note_k=(Button) view.findViewById(R.id.btn_note_k);
					Button btn_note_l=(Button) view.findViewById(R.id.btn_note_l);
					Button btn_note_m=(Button) view.findViewById(R.id.btn_note_m);
					// Each labelled button takes its text from a preset note code. The a–m buttons
					// take codes 13 to 24.
					btn_note_it.setText(Utinity.setNoteText("01"));
					btn_note_chua.setText(Utinity.setNoteText("07"));
					btn_note_co.setText(Utinity.setNoteText("04"));
					btn_note_da.setText(Utinity.setNoteText("09"));
					btn_note_duong.setText(Utinity.setNoteText("11"));
					btn_note_gung.setText(Utinity.setNoteText("12"));
					btn_note_khong.setText(Utinity.setNoteText("03"));
					btn_note_lanh.setText(Utinity.setNoteText("10"));
					btn_note_ngot.setText(Utinity.setNoteText("08"));
					btn_note_nhieu.setText(Utinity.setNoteText("02"));
					btn_note_nong.setText(Utinity.setNoteText("05"));
					btn_note_sua.setText(Utinity.setNoteText("06"));
					btn_note_a.setText(Utinity.setNoteText("13"));
					btn_note_b.setText(Utinity.setNoteText("17"));
					btn_note_c.setText(Utinity.setNoteText("21"));
					btn_note_d.setText(Utinity.setNoteText("14"));
					btn_note_e.setText(Utinity.setNoteText("18"));
					btn_note_f.setText(Utinity.setNoteText("22"));
					btn_note_g.setText(Utinity.setNoteText("15"));
					btn_note_h.setText(Utinity.setNoteText("19"));
					btn_note_i.setText(Utinity.setNoteText("23"));
					btn_note_k.setText(Utinity.setNoteText("16"));
					btn_note_l.setText(Utinity.setNoteText("20"));
					btn_note_m.setText(Utinity.setNoteText("24"));
					final AlertDialog ad=builer.create();
					//set vị trí của Dialog
					DisplayMetrics dm=new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// The position is set on the window attributes before show(), so the dialog
					// opens anchored to the top centre.
					WindowManager.LayoutParams wmlp=ad.getWindow().getAttributes();
					wmlp.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
					
					
					ad.show();
					// The width is set after show(), because layout set before showing can be
					// replaced when the window is attached. It uses the full screen width.
					ad.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
					// All the preset and digit buttons share click_button_edit_note, which edits
					// ed_note_notevalue.
					btn_note_1.setOnClickListener(click_button_edit_note);
					btn_note_2.setOnClickListener(click_button_edit_note);
					btn_note_3.setOnClickListener(click_button_edit_note);
					btn_note_phay.setOnClickListener(click_button_edit_note);
					btn_note_it.setOnClickListener(click_button_edit_note);
					btn_note_nhieu.setOnClickListener(click_button_edit_note);
					btn_note_khong.setOnClickListener(click_button_edit_note);
					btn_note_co.setOnClickListener(click_button_edit_note);
					btn_note_da.setOnClickListener(click_button_edit_note);
					btn_note_duong.setOnClickListener(click_button_edit_note);
					btn_note_sua.setOnClickListener(click_button_edit_note);
					btn_note_nong.setOnClickListener(click_button_edit_note);
					btn_note_lanh.setOnClickListener(click_button_edit_note);
					btn_note_chua.setOnClickListener(click_button_edit_note);
					btn_note_ngot.setOnClickListener(click_button_edit_note);
					btn_note_gung.setOnClickListener(click_button_edit_note);
					
					btn_note_a.setOnClickListener(click_button_edit_note);
					btn_note_b.setOnClickListener(click_button_edit_note);
					btn_note_c.setOnClickListener(click_button_edit_note);
					btn_note_d.setOnClickListener(click_button_edit_note);
					btn_note_e.setOnClickListener(click_button_edit_note);
					btn_note_f.setOnClickListener(click_button_edit_note);
					btn_note_g.setOnClickListener(click_button_edit_note);
					btn_note_h.setOnClickListener(click_button_edit_note);
					btn_note_i.setOnClickListener(click_button_edit_note);
					btn_note_k.setOnClickListener(click_button_edit_note);
					btn_note_l.setOnClickListener(click_button_edit_note);
					btn_note_m.setOnClickListener(click_button_edit_note);
					
					btn_note_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The note box text replaces the whole note of the freshly fetched
							// line.
							BillDetail b;
							try {
								b = new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
								b.setNote(ed_note_notevalue.getText().toString());
								new BillDetailBus.postUpdateBillDetailTask().execute(b);	
								resetListviewBilldetail();
							ad.dismiss();
							// Both the note dialog and the action popup close only after the
							// update has been sent. If an error occurs, both stay open.
							pwindo.dismiss();
							} catch (Exception e) {
								Utinity.showDialogError(ActivityTable.this,e);
								e.printStackTrace();
							}
						}
					});	
					
					btn_note_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							ad.dismiss();
						}
					});
					btn_note_xoa.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// This steps back through the earlier note texts kept in OldNote.
							// NoteOld is the number of saved states. Nothing happens when the box
							// is empty or there is nothing saved.
							if(ed_note_notevalue.length()>0&&NoteOld>0){
					 	    	   ed_note_notevalue.setText(OldNote[NoteOld-1]);
					 	    	   NoteOld--;
					 	    	   ed_note_notevalue.setSelection(ed_note_notevalue.length());
					 	    	}
							
						}
					});
					btn_note_clear.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// This clears only the box. The saved note is not changed until OK is
							// pressed.
							ed_note_notevalue.setText("");
						}
					});
					
					
						
					
				}
			});
			
			Button btn_delete_billdetail= (Button) layout.findViewById(R.id.btn_delete_billdetail);
			btn_delete_billdetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Only a bill with a number can need confirmation before a delete. When
						// Xac_Nhan_Xoa_Mon is 1, the password dialog comes first. Any other value,
						// or a bill with no number, deletes at once.
						if(!bill.getBillNumber().equals("")){
							if(Utinity.Xac_Nhan_Xoa_Mon==1){
								final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
								// These flags are cleared before show() here, unlike in the other
								// password paths.
								comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
								comfigPass.show();
								comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										// Only the confirm flag is checked before deleting.
										// flag_comfig is not checked on this path.
										if(comfigPass.flag_ok_cancel){
											
											xoamon();
										}
									}
								});
								
								
							}
							else{
								xoamon();
							}
						}
						else{
							xoamon();
						}
					
						
					}
			});
			
			// The button labels come from the message table in the current language.
			btn_delete_billdetail.setText(Utinity.setMessageText("msgDelete"));
			btn_edit_dongia.setText(Utinity.setMessageText("msgEditPrice"));
			btn_edit_mon.setText(Utinity.setMessageText("msgEditItem"));
			btn_editSL.setText(Utinity.setMessageText("msgEditQuantity"));
			btn_ghichu.setText(Utinity.setMessageText("msgNote"));
			
			
			
		} catch (Exception e) {
			Utinity.showDialogError(ActivityTable.this,e);
			e.printStackTrace();
		}
			
	};
	
}
