package com.belrelor.dmr;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.adapter.AdapterListviewKhNv;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Customer;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Product;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import java.util.ArrayList;

// Shows the customer and waiter selection dialogs for a table, saves the
// chosen customer, waiter and guest count onto the bill and recalculates its
// discounts.
public class ActivityTable extends ActivityGroup {

	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	AdapterListViewBillDetail adapterBilldetail;
	ArrayList<com.belrelor.dmr.object.Object> arrnv = new ArrayList<com.belrelor.dmr.object.Object>();
	ArrayList<com.belrelor.dmr.object.Object> arrkh = new ArrayList<com.belrelor.dmr.object.Object>();
	String BillID = "";
	int colorOldKh = 0;
	int colorOldNv = 0;
	int positionnv = -1;
	int positionkh = -1;
	View viewOldKh;
	View viewOldNv;

	TextView tv_giamgiavalue;
	Bill bill = new Bill();

	public void khachHangNhanvien() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.dialog_khachhang_nhanvien, null);

		Button btn_xoa_khachhang = (Button) layout
				.findViewById(R.id.btn_xoa_khachhang);
		Button btn_xoa_nhanvien = (Button) layout
				.findViewById(R.id.btn_xoa_nhanvien);

		Button btn_treedot_khachhang = (Button) layout
				.findViewById(R.id.btn_treedot_khachhang);
		Button btn_treedot_nhanvien = (Button) layout
				.findViewById(R.id.btn_treedot_nhanvien);
		Button btn_dongy_khnv = (Button) layout
				.findViewById(R.id.btn_dongy_khnv);
		Button btn_thoat_khnv = (Button) layout
				.findViewById(R.id.btn_thoat_khnv);

		final EditText ed_khachhang = (EditText) layout
				.findViewById(R.id.ed_khachhang);
		final EditText ed_sokhach = (EditText) layout
				.findViewById(R.id.ed_sokhach);
		final EditText ed_nhanvienpv = (EditText) layout
				.findViewById(R.id.ed_nvphucvu);

		Utinity.showPopupWindow(ed_sokhach, ActivityTable.this);
		Utinity.setFocusableView(ed_nhanvienpv);
		Utinity.setFocusableView(ed_khachhang);

		TextView tv_title_khnv = (TextView) layout
				.findViewById(R.id.tv_title_khnv);
		TextView tv_khachhang = (TextView) layout
				.findViewById(R.id.tv_khachhang);
		TextView tv_sokhach = (TextView) layout.findViewById(R.id.tv_sokhach);
		TextView tv_nhanvien = (TextView) layout.findViewById(R.id.tv_nhanvien);

		tv_title_khnv.setText(Utinity.setMessageText("msgCustomerAndEmployee"));
		tv_khachhang.setText(Utinity.setMessageText("msgCustomer"));
		tv_sokhach.setText(Utinity.setMessageText("msgGuestCount"));
		tv_nhanvien.setText(Utinity.setMessageText("msgWaiter"));
		btn_dongy_khnv.setText(Utinity.setMessageText("msgAgree"));
		btn_thoat_khnv.setText(Utinity.setMessageText("msgExit"));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityTable.this);
		builder.setView(layout);
		final AlertDialog ad = builder.create();
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wmlp = ad.getWindow().getAttributes();

		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmlp.x = 0; // x position
		wmlp.y = 50; // y position

		ad.show();

		// The bill stores an absent customer or waiter as the string "null", so it is shown as
		// empty text.
		if (bill.getObjectName().equalsIgnoreCase("null"))
			ed_khachhang.setText("");
		else
			ed_khachhang.setText("" + bill.getObjectName());
		if (bill.getEmployeeName().equalsIgnoreCase("null"))
			ed_nhanvienpv.setText("");
		else
			ed_nhanvienpv.setText("" + bill.getEmployeeName());

		ed_sokhach.setText("" + bill.getGuestQuantity());
		ed_sokhach.selectAll();
		Utinity.formatInput(ed_sokhach);

		btn_xoa_khachhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_khachhang.setText("");
				// -2 marks the field as cleared, so that confirming writes "null" to the bill.
				positionkh = -2;
			}
		});
		btn_xoa_nhanvien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_nhanvienpv.setText("");
				positionnv = -2;
			}
		});

		btn_thoat_khnv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		btn_dongy_khnv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// positionkh and positionnv hold three kinds of value: -1 leaves the field
				// untouched, -2 clears it, and 0 or more indexes the last list loaded from the
				// picker.
				if (positionkh != -1) {
					if (positionkh == -2) {
						// A cleared customer is stored as the literal string "null", the same
						// marker the dialog checks with equalsIgnoreCase when filling its fields.
						bill.setObjectID("null");
						bill.setObjectName("null");
						bill.setObjectAddress("null");
					} else {
						// The index refers to the arrkh loaded by the most recent picker. A newer
						// load that returns a shorter list can make this get() throw.
						bill.setObjectID(arrkh.get(positionkh).getObjectID());
						bill.setObjectName(arrkh.get(positionkh)
								.getObjectName());
						bill.setObjectAddress(arrkh.get(positionkh)
								.getObjectAddress());
					}
				}
				if (positionnv != -1) {
					if (positionnv == -2) {
						bill.setEmployeeID("null");
						bill.setEmployeeName("null");
					} else {
						bill.setEmployeeID(arrnv.get(positionnv)
								.getObjectID());
						bill.setEmployeeName(arrnv.get(positionnv)
								.getObjectName());
					}
				}

				// parseInt throws on empty or non-numeric text. That exception is thrown outside
				// both try blocks, so the bill is not saved and the dialog stays open.
				bill.setGuestQuantity(Integer.parseInt(ed_sokhach.getText()
						.toString()));
				try {
					// The update must finish before the reload, so that the discount loop below
					// reads the saved ObjectID and StartTime.
					new BillBus.postUpdateBillTask().execute(bill).get();
					// Replaces the bill field with the server's copy. Later dialogs and the
					// discount step use this copy, not the edited one.
					bill = new BillBus.getBIllByBillID().execute(BillID).get();

					ed_khachhang.setText("" + bill.getObjectName());
					ed_sokhach.setText("" + bill.getGuestQuantity());
					ed_nhanvienpv.setText("" + bill.getEmployeeName());

				} catch (Exception e) {
					e.printStackTrace();
					Utinity.showDialogError(ActivityTable.this, e);
				}
				try {
					// Every detail line is rewritten on each confirm, even when the customer did
					// not change, so manual discounts on lines are overwritten.
					for (int i = 0; i < arrbilldetail.size(); i++) {
						BillDetail b = arrbilldetail.get(i);
						// This lookup depends only on the bill, not on the line, so it returns the
						// same result on every iteration.
						DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate()
								.execute(
										bill.getObjectID(),
										Utinity.convertDateToDateTime(bill
												.getStartTime())).get();
						// If the customer has a discount policy, only that policy's product rate
						// applies. A product not covered by it keeps its previous discount rather
						// than being reset to 0.
						if (disCus != null) {
							DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID()
									.execute(disCus.getDiscountPolicyID(),
											b.getProductID()).get();
							if (disPro != null) {
								b.setDiscount(disPro.getDiscountRate());
							}
						} else {
							// With no customer policy, the time-based policy for the product at
							// the bill's start time applies, or else 0.
							DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime()
									.execute(
											b.getProductID(),
											Utinity.convertDateToDateTime(bill
													.getStartTime())).get();
							if (dispolicy != null) {
								b.setDiscount(dispolicy.getDiscountRate());
							} else {
								b.setDiscount(0);
							}
						}
						// Discount is a percentage of the line amount. For example, 10 × 250000 /
						// 100 gives 25000.
						b.setDiscountAmount((b.getDiscount() * b.getAmount())
								/ 100);
						new BillDetailBus.postUpdateBillDetailTask().execute(b)
								.get();

					}
					// Reloads from the server so the list shows the values that were actually
					// saved, not the local copies.
					arrbilldetail.clear();
					arrbilldetail.addAll(new BillDetailBus.getListBillDetailByBillID()
									.execute(BillID).get());
					adapterBilldetail.notifyDataSetChanged();
					double amount = 0;
					for (int i = 0; i < arrbilldetail.size(); i++) {
						amount += arrbilldetail.get(i).getDiscountAmount();
					}
					// The displayed total is the bill-level discount plus the sum of the line
					// discounts.
					tv_giamgiavalue
							.setText(""
									+ Utinity.formatDouble(
											bill.getDiscountAmount() + amount,
											Utinity.So_Thap_Phan_Don_Gia));
				} catch (Exception e) {
					// An exception partway through the loop leaves earlier lines updated and later
					// ones unchanged. The dialog is still dismissed afterwards.
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}

				ad.dismiss();
			}

		});

		btn_treedot_khachhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_khachhang, null);

				Button btn_dongy_kh = (Button) layout
						.findViewById(R.id.btn_dongy_kh);
				Button btn_thoat_kh = (Button) layout
						.findViewById(R.id.btn_thoat_kh);

				TextView tv_title_khachhang = (TextView) layout
						.findViewById(R.id.tv_title_khachhang);
				TextView tv_title_lvkh_ma = (TextView) layout
						.findViewById(R.id.tv_title_lvkh_ma);
				TextView tv_title_lvkh_ten = (TextView) layout
						.findViewById(R.id.tv_title_lvkh_ten);

				tv_title_khachhang.setText(Utinity.setMessageText("msgCustomer"));
				tv_title_lvkh_ma.setText(Utinity.setMessageText("msgCode"));
				tv_title_lvkh_ten.setText(Utinity.setMessageText("msgName"));
				btn_dongy_kh.setText(Utinity.setMessageText("msgAgree"));
				btn_thoat_kh.setText(Utinity.setMessageText("msgExit"));

				ListView lv_khachhang = (ListView) layout
						.findViewById(R.id.lv_khachhang);

				try {
					// object group 1: customers
					arrkh = new ObjectBus.getListByObjectGroupIDTask()
							.execute(1)
							.get();
					final AdapterListviewKhNv adapterkh = new AdapterListviewKhNv(
							ActivityTable.this, R.layout.item_listview_matennvkh,
							arrkh);
					lv_khachhang.setAdapter(adapterkh);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityTable.this);
					builder.setView(layout);
					final AlertDialog ad = builder.create();
					ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ad.setCanceledOnTouchOutside(true);
					WindowManager.LayoutParams wmlp = ad.getWindow()
							.getAttributes();
					wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					wmlp.x = 0; // x position
					wmlp.y = 50; // y position
					ad.show();
					// Applied after show(), because the window's layout parameters are reset when
					// it is first shown.
					ad.getWindow().setLayout(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					btn_dongy_kh.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Only the text field changes here. The bill itself is written only by
							// the outer confirm button.
							if (positionkh != -1) {
								ed_khachhang.setText(""
										+ arrkh.get(positionkh)
												.getObjectName());
							}
							ad.dismiss();
						}

					});

					btn_thoat_kh.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling resets to -1, so the outer confirm leaves the customer
							// unchanged, even if a clear had been requested before.
							positionkh = -1;
							ad.dismiss();

						}
					});

					lv_khachhang
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Restores the previously highlighted row to its saved color
									// before highlighting the new one. A row without a
									// ColorDrawable background keeps the last saved color.
									if (viewOldKh != null)
										viewOldKh.setBackgroundColor(colorOldKh);
									Drawable background = view.getBackground();
									if (background instanceof ColorDrawable)
										colorOldKh = ((ColorDrawable) background)
												.getColor();
									viewOldKh = view;
									view.setBackgroundColor(Color.CYAN);

									positionkh = position;
								}
							});

				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});

		btn_treedot_nhanvien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_nhanvien, null);
				Button btn_dongy_nv = (Button) layout
						.findViewById(R.id.btn_dongy_nv);
				Button btn_thoat_nv = (Button) layout
						.findViewById(R.id.btn_thoat_nv);
				ListView lv_nhanvien = (ListView) layout
						.findViewById(R.id.lv_nhanvien);

				TextView tv_title_nhanvien = (TextView) layout
						.findViewById(R.id.tv_title_nhanvien);
				TextView tv_title_lvnv_ma = (TextView) layout
						.findViewById(R.id.tv_title_lvnv_ma);
				TextView tv_title_lvnv_ten = (TextView) layout
						.findViewById(R.id.tv_title_lvnv_ten);

				tv_title_nhanvien.setText(Utinity.setMessageText("msgWaiter"));
				tv_title_lvnv_ma.setText(Utinity.setMessageText("msgCode"));
				tv_title_lvnv_ten.setText(Utinity.setMessageText("msgName"));
				btn_dongy_nv.setText(Utinity.setMessageText("msgAgree"));
				btn_thoat_nv.setText(Utinity.setMessageText("msgExit"));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityTable.this);
				builder.setView(layout);
				try {
					// object group 4: employees
					arrnv = new ObjectBus.getListByObjectGroupIDTask().execute(
							4).get();
					AdapterListviewKhNv adapternv = new AdapterListviewKhNv(
							ActivityTable.this, R.layout.item_listview_matennvkh,
							arrnv);
					lv_nhanvien.setAdapter(adapternv);

					// Unlike the customer picker, this one does not resize the window after
					// show().
					final AlertDialog ad = builder.create();
					ad.setCanceledOnTouchOutside(true);
					ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams wmlp = ad.getWindow()
							.getAttributes();

					wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					wmlp.x = 0; // x position
					wmlp.y = 50; // y position
					ad.show();

					btn_dongy_nv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (positionnv != -1) {
								ed_nhanvienpv.setText(""
										+ arrnv.get(positionnv).getObjectName());
							}

							ad.dismiss();
						}

					});

					btn_thoat_nv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Resets to -1 so the waiter on the bill is left unchanged on confirm.
							positionnv = -1;
							ad.dismiss();
						}
					});

					lv_nhanvien.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The highlighted row view is kept in a field across dialog
									// openings. After reopening, viewOldNv can refer to a row from
									// a dismissed list.
									if (viewOldNv != null)
										viewOldNv.setBackgroundColor(colorOldNv);
									Drawable background = view.getBackground();
									if (background instanceof ColorDrawable) {
										colorOldNv = ((ColorDrawable) background)
												.getColor();
									}
									viewOldNv = view;
									view.setBackgroundColor(Color.CYAN);
									positionnv = position;
								}
							});
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});
	}


}
