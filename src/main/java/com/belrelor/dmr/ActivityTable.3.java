package com.belrelor.dmr;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import java.util.ArrayList;

public class ActivityTable extends ActivityGroup {

	LocalActivityManager mlam;
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();

	TextView tv_phuthuvalue;
	TextView tv_giamgiavalue;
	TextView tv_tongcongvalue;

	String BillID = "";
	Bill bill = new Bill();

	public void phuThu() {
		// Thanh toan
		double tong = Utinity
				.formatStringHaveCommaToDouble(tv_tongcongvalue.getText()
						.toString())
				- Utinity
						.formatStringHaveCommaToDouble(tv_giamgiavalue
								.getText().toString());
		// Khoi tao doi tuong LayoutInflater
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_phuthu, null);

		final EditText ed_percent_phuthu = (EditText) view
				.findViewById(R.id.ed_percent_phuthu);
		final TextView tv_thanhtoanvalue_pt = (TextView) view
				.findViewById(R.id.tv_thanhtoanvalue_pt);
		final TextView tv_tongtien_value = (TextView) view
				.findViewById(R.id.tv_tongtien_value);
		final EditText ed_phuthu = (EditText) view.findViewById(R.id.ed_phuthu);
		Button btn_percent5 = (Button) view.findViewById(R.id.btn_percent5);
		Button btn_percent10 = (Button) view.findViewById(R.id.btn_percent10);
		Button btn_percent15 = (Button) view.findViewById(R.id.btn_percent15);
		Button btn_percent20 = (Button) view.findViewById(R.id.btn_percent20);
		Button btn_percent25 = (Button) view.findViewById(R.id.btn_percent25);
		Button btn_saveAndexit = (Button) view
				.findViewById(R.id.btn_saveAndexit);
		Button btn_thoat_pt = (Button) view.findViewById(R.id.btn_thoat_pt);
		TextView tv_title_phuthu = (TextView) view
				.findViewById(R.id.tv_title_phuthu);
		TextView tv_tongtien = (TextView) view.findViewById(R.id.tv_tongtien);
		TextView tv_phuthu_pt = (TextView) view.findViewById(R.id.tv_phuthu_pt);
		TextView tv_thanhtoan_pt = (TextView) view
				.findViewById(R.id.tv_thanhtoan_pt);

		btn_saveAndexit.setText(Utinity.setMessageText("msgSaveAndExit"));
		btn_thoat_pt.setText(Utinity.setMessageText("msgExit"));
		tv_title_phuthu.setText(Utinity.setMessageText("msgSurcharge"));
		tv_tongtien.setText(Utinity.setMessageText("msgTotalAmount"));
		tv_phuthu_pt.setText(Utinity.setMessageText("msgSurcharge"));
		tv_thanhtoan_pt.setText(Utinity.setMessageText("msgPayment"));

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityTable.this);
		Utinity.formatInput(ed_phuthu);
		builder.setView(view);
		tv_tongtien_value.setText(Utinity.formatDouble(tong,
				Utinity.So_Thap_Phan_So_Tien));
		tv_thanhtoanvalue_pt.setText(Utinity.formatDouble(tong,
				Utinity.So_Thap_Phan_So_Tien));
		// The window attributes are changed after show(), and the object is not set back through
		// setAttributes. Gravity and offset therefore depend on the window reading this same
		// attribute object.
		final AlertDialog alertDialog = builder.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
		WindowManager.LayoutParams wmlp = alertDialog.getWindow()
				.getAttributes();

		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmlp.x = 0; // x position
		wmlp.y = 50; // y position

		Utinity.showPopupWindow(ed_phuthu, this);
		Utinity.showPopupWindow(ed_percent_phuthu, this);
		ed_percent_phuthu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ed_percent_phuthu.setSelection(ed_percent_phuthu.length());
				// An emptied percent field is reset to "0". That setText re-enters this watcher,
				// so the surcharge amount is then recomputed as 0.
				if (ed_percent_phuthu.getText().toString().equals("")) {
					ed_percent_phuthu.setText("0");
					ed_percent_phuthu.clearFocus();
				} else {
					// Percentages above 100 are clamped. Replacing the text fires this watcher
					// again with "100", which then computes the amount. A non-numeric entry makes
					// parseInt throw.
					if (Integer.parseInt(s.toString()) > 100) {
						s.replace(0, s.length(), "100");
					}
					// Typing a percent rewrites the amount field, which triggers the amount
					// watcher and updates the payable total. For example, 10 percent of 900000
					// sets the amount to 90000 and the payable total to 990000.
					ed_phuthu.setText(""
							+ Utinity.formatDoubleNotZero(Double
									.parseDouble(ed_percent_phuthu
											.getText().toString())
									* tong / 100));
				}
			}
		});
		ed_phuthu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty amount leaves the payable total as it was. Commas are passed through
				// RelayCommaToSpace before parsing so that the formatted input can be read as a
				// double.
				if (!ed_phuthu.getText().toString().equals("")) {
					double phuthu = Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()));
					tv_thanhtoanvalue_pt.setText(Utinity.formatDouble(phuthu
							+ tong, Utinity.So_Thap_Phan_Don_Gia));
				}
			}
		});
		btn_percent5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("5");
			}
		});
		btn_percent10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("10");
			}
		});
		btn_percent15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("15");
			}
		});
		btn_percent20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("20");
			}
		});
		btn_percent25.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("25");
			}
		});

		btn_saveAndexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares the amount the percentage would give with the amount typed. If the user
				// edited the amount by hand, only that amount is stored and the percent is set to
				// 0, so the bill never keeps a percent that disagrees with its amount.
				if (((tong / 100) * Double.parseDouble(Utinity
						.RelayCommaToSpace(ed_percent_phuthu.getText()
								.toString().trim())) != Double
							.parseDouble(Utinity
									.RelayCommaToSpace(ed_phuthu.getText()
											.toString().trim())))) {
					bill.setServiceChargeAmount(Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()
									.trim())));
					bill.setPercentServiceCharge(0);
				} else {
					bill.setServiceChargeAmount(Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()
									.trim())));
					bill.setPercentServiceCharge(Double
							.parseDouble(Utinity
									.RelayCommaToSpace(ed_percent_phuthu
											.getText().toString().trim())));
				}

				new BillBus.postUpdateBillTask().execute(bill);
				try {
					// get() blocks the UI thread until the bill is read back, so the label shows
					// the stored service charge rather than the value typed. The update task above
					// is started first and is not awaited here.
					bill = new BillBus.getBIllByBillID().execute(BillID).get();
					tv_phuthuvalue.setText(Utinity.formatDouble(
							bill.getServiceChargeAmount(),
							Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}

				alertDialog.dismiss();
			}
		});
		btn_thoat_pt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	public void giamGia() {
		final Dialog dialog = new Dialog(ActivityTable.this);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_giamgia);
		dialog.setCanceledOnTouchOutside(false);
		final TabHost tabHost = (TabHost) dialog.findViewById(R.id.tabHost);
		Button btn_thoat_discount = (Button) dialog
				.findViewById(R.id.bt_thoat_discount);
		Button btn_chapnhan_discount = (Button) dialog
				.findViewById(R.id.btn_chapnhan_discount);

		btn_chapnhan_discount.setText(Utinity.setMessageText("msgOK"));
		btn_thoat_discount.setText(Utinity.setMessageText("msgCancel"));
		// A TabHost whose tabs hold activities needs the group's LocalActivityManager. Without it,
		// setContent with an Intent cannot start the tab activities.
		tabHost.setup(mlam);

		TabHost.TabSpec tab1 = tabHost.newTabSpec("CK");
		tab1.setIndicator(Utinity.setMessageText("msgDiscountOnTotal"));
		Intent intentCK = new Intent(ActivityTable.this,
				DialogCKTongHoaDon.class);
		intentCK.putExtra("BillID", BillID);
		// Only the total-discount tab is given the displayed total, as its comma-formatted text.
		// The other two tabs receive just the bill id.
		intentCK.putExtra("Amount", tv_tongcongvalue.getText().toString());
		intentCK.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab1.setContent(intentCK);
		TabHost.TabSpec tab2 = tabHost.newTabSpec("theonhom");
		tab2.setIndicator(Utinity.setMessageText("msgDiscountOnCategory"));
		Intent intentGroup = new Intent(ActivityTable.this,
				DialogGiamGiaTheoNhom.class);
		intentGroup.putExtra("BillID", BillID);
		intentGroup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab2.setContent(intentGroup);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("theomon");
		tab3.setIndicator(Utinity.setMessageText("msgDiscountOnProduct"));
		Intent intentProduct = new Intent(ActivityTable.this,
				DialogGiamGiaTheoMon.class);
		intentProduct.putExtra("BillID", BillID);
		intentProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab3.setContent(intentProduct);
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);

		// The tab titles are scaled by the shared screen size factor. For example, with screenSize
		// 2 the text size becomes 8.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// setTextSize cho title
			TextView tabTitle = (TextView) tabHost.getTabWidget()
					.getChildAt(i).findViewById(android.R.id.title);
			tabTitle.setTextColor(Color.parseColor("#ffffff"));
			tabTitle.setTextSize(16.0f / Utinity.screenSize);
			tabTitle.setGravity(Gravity.CENTER);
		}
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();
		dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The first tab starts selected, so it gets the highlighted background and the rest get
		// the title background. The tab-change listener below keeps this pairing.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.custom_blue);
		for (int i = 1; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.custom_blue_title);
		}
		btn_thoat_discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.clearAllTabs();
				dialog.dismiss();
			}
		});
		btn_chapnhan_discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch first calls the open tab's own exit() and then recomputes the
				// discount label. The label shows the bill-level discount plus the sum of every
				// line discount in arrbilldetail.
				if (tabHost.getCurrentTab() == 0) {
					DialogCKTongHoaDon.exit();
					try {
						// Only the total-discount tab reloads the bill. Its line sum uses
						// arrbilldetail as it already stands, without refreshing it.
						bill = new BillBus.getBIllByBillID().execute(BillID)
								.get();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				if (tabHost.getCurrentTab() == 1) {
					DialogGiamGiaTheoNhom.exit();
					try {
						// The group and product tabs refresh arrbilldetail but do not reload the
						// bill. Their bill-level part therefore comes from the last bill held in
						// this activity.
						resetListviewBilldetail();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				if (tabHost.getCurrentTab() == 2) {
					DialogGiamGiaTheoMon.exit();
					try {
						resetListviewBilldetail();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				// The tabs are cleared before dismissing so that the next call to giamGia builds a
				// fresh set of tab activities on the same manager.
				tabHost.clearAllTabs();
				dialog.dismiss();
			}
		});
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Hidden soft input is applied again on every tab change, as well as before and
				// after showing the dialog, so that switching tabs does not bring up the keyboard.
				dialog.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
							.setBackgroundResource(R.drawable.custom_blue_title);
				}
				// All tabs are reset to the title background first, and then only the current tab
				// is highlighted.
				tabHost.getTabWidget()
						.getChildAt(tabHost.getCurrentTab())
						.setBackgroundResource(R.drawable.custom_blue);
			}
		});
	}
}
