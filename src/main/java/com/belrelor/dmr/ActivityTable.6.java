package com.belrelor.dmr;
import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Product;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

public class ActivityTable extends ActivityGroup {
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	TextView tv_sohdvalue;
	TextView tv_tablevalue;
	TextView tv_tongcongvalue;
	TextView tv_giamgiavalue;
	TextView tv_phuthuvalue;
	TextView tv_gioravalue;
	EditTextWithDeleteButton edc_table_search;
	ListView lv_billdetail;
	TextView tv_thanhtoanvalue;
	Button btn_chuyenbill, btn_inphache, btn_thanhtoan, btn_khachhang, btn_phuthu, btn_giamgia, btn_tinhgio, btn_moket, btn_inbill, btn_trove;
	LinearLayout ll_product;
	String BillID = "";
	String billDetailID = "";
	int positionlv = 0;
	TextView tv_giovaovalue;
	ArrayList<Product> arrPro;
	PopupWindow pwindo = new PopupWindow();
	Bill bill = new Bill();

	private void event() {
		btn_moket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportBus.postOpenCastTask openCast = new ReportBus.postOpenCastTask();
				try {
					openCast.execute().get();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});
		btn_tinhgio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btn_inphache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inBep();
			}

		});

		btn_thanhtoan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thanhToan();

			}
		});

		btn_khachhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				khachHangNhanvien();
			}
		});

		// event change
		tv_tongcongvalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A bill with no percent discount but a stored discount amount keeps that fixed
				// amount; only the per-line discounts are added to it and nothing is written back.
				if (bill.getDiscount() == 0 && bill.getDiscountAmount() != 0) {
					try {
						// Blocks the UI thread until the bill's lines are loaded, because get()
						// waits on the task.
						ArrayList<BillDetail> arr = (ArrayList<BillDetail>) new BillDetailBus.getListBillDetailByBillID().execute(BillID).get();
						double amount = 0;
						for (int i = 0; i < arr.size(); i++) {
							amount = amount + arr.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText((Utinity.formatDouble(bill.getDiscountAmount() + amount, Utinity.So_Thap_Phan_Don_Gia)) + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						ArrayList<BillDetail> arr = (ArrayList<BillDetail>) new BillDetailBus.getListBillDetailByBillID().execute(BillID).get();
						double amount = 0;
						for (int i = 0; i < arr.size(); i++) {
							amount = amount + arr.get(i).getDiscountAmount();
						}
						// When a percent discount is set, the discount shown is that percent of
						// the total plus the sum of per-line discounts; e.g. 10% of 200,000 plus
						// 5,000 in line discounts gives 25,000. Writing this text fires the
						// discount watcher in turn.
						tv_giamgiavalue.setText((Utinity.formatDouble(bill.getDiscount() * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) / 100) + amount,
								Utinity.So_Thap_Phan_So_Tien))
								+ "");
						// Only a percent discount is written back, so the stored amount follows
						// the current total; a fixed amount is left as entered.
						if (bill.getDiscount() != 0) {
							bill.setDiscountAmount(bill.getDiscount() * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) / 100));
							Log.d("update bill discountamount", "update bill discountamount");
							new BillBus.postUpdateBillTask().execute(bill).get();
						}
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// event change
		tv_giamgiavalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The amount to pay is total minus discount plus service charge, read back from
				// the displayed, comma-formatted texts.
				tv_thanhtoanvalue.setText((Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
						- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())
						+ Utinity.formatStringHaveCommaToDouble(tv_phuthuvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien))
						+ "");

				// The service charge is recomputed from its percent on the discounted total; e.g.
				// 5% of (200,000 - 25,000) gives 8,750. With a zero percent and a zero stored
				// amount this writes 0.
				if (bill.getPercentServiceCharge() != 0 || bill.getServiceChargeAmount() == 0) {
					// Setting this text fires the service-charge watcher, which recomputes the
					// amount to pay again with the new charge.
					tv_phuthuvalue.setText((Utinity.formatDouble(
							bill.getPercentServiceCharge() / 100 * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
									- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien))
							+ "");
					// Only a percent-based charge is saved back, so a fixed charge entered by
					// amount stays unchanged in the bill.
					if (bill.getPercentServiceCharge() != 0) {
						bill.setServiceChargeAmount(bill.getPercentServiceCharge()
								/ 100
								* (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText()
										.toString())));
						try {
							Log.d("update bill servicechangeamount", "update bill servicechangeamount");
							new BillBus.postUpdateBillTask().execute(bill).get();
						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// event change
		tv_phuthuvalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Compares a CharSequence to a String, so this test is true for any text and the
				// amount to pay is always recomputed.
				if (!tv_phuthuvalue.getText().equals("0")) {
					tv_thanhtoanvalue
							.setText((Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
									- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())
									+ Utinity.formatStringHaveCommaToDouble(tv_phuthuvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien))
									+ "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_giamgia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giamGia();
			}
		});
		btn_chuyenbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chuyenBill();

			}
		});
		btn_phuthu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phuThu();
			}
		});

		btn_inbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inBill();
			}
		});
		lv_billdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionlv = position;
				billDetailID = arrbilldetail.get(position).getBillDetailID();

				// Closes any popup left open from an earlier row before opening one next to the
				// tapped row.
				pwindo.dismiss();
				// Offsets are given in dp divided by the screen-size factor, then converted to
				// pixels for this device.
				initiatePopupWindow((int) view.getX() + (int) Utinity.convertDpToPixels(400.0F / Utinity.screenSize, getApplicationContext()), (int) view.getY()
						+ (int) Utinity.convertDpToPixels(90.0F / Utinity.screenSize, getApplicationContext()));

			}
		});
		btn_trove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edc_table_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ArrayList<Product> arrtemp = new ArrayList<Product>();
				for (int i = 0; i < Utinity.arrProduct.size(); i++) {
					try {
						// Both the product name and the query pass through the same conversion
						// before matching, so the search compares them in the same form.
						if (Utinity.ConvertString(Utinity.arrProduct.get(i).getProductName()).contains(Utinity.ConvertString(edc_table_search.editText.getText().toString()))) {
							arrtemp.add(Utinity.arrProduct.get(i));
						}
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				// An empty query restores the full product list held by this screen instead of the
				// filtered copy.
				if (edc_table_search.editText.getText().toString().equals("")) {
					ll_product.removeAllViews();
					initGridViewProduct(arrPro);
				} else {
					ll_product.removeAllViews();
					initGridViewProduct(arrtemp);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Only "vn", "en" and "cn" print anything; any other language setting sends no print request.
	 */
	public void setInbill(Double amount) {
		if (Utinity.language.equals("vn")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "vn").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		if (Utinity.language.equals("en")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "en").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		if (Utinity.language.equals("cn")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "cn").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	public void inBill() {
		if (!Utinity.isPrintBill) {
			Toast.makeText(this, "Bạn không được cấp quyền sử dụng chức năng này", Toast.LENGTH_SHORT).show();
		} else {
			// Bluetooth printing with no open stream first opens the printer-selection screen,
			// under request code 888, instead of printing.
			if (Utinity.inBluetooth == 1 && Utinity.mmOutputStream == null) {
				Intent intent = new Intent(this, MainActivityBlueTooth.class);
				startActivityForResult(intent, 888);
			} else {
				// A bill with no number gets a new one for the current day and today's date, is
				// saved, then reloaded so the screen and the print use the stored values.
				if (bill.getBillNumber().equals("")) {
					try {
						Calendar calendar = Calendar.getInstance();
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

						String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
						// The new number is requested per day, using the key built from the
						// current date.
						String s = (String) new BillBus.getNewBillNumber().execute(day).get();
						s = Utinity.clearBlin(s);
						bill.setBillNumber(s);

						bill.setBillDate(Utinity.convertStringToDate(dateFormat.format(calendar.getTime())));
						// change bill date to current date
						new BillBus.postUpdateBillTask().execute(bill).get();
						bill = (Bill) new BillBus.getBIllByBillID().execute(BillID).get();
						tv_sohdvalue.setText(bill.getBillNumber() + "");
						chooseInbill(0.0);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				} else {
					try {
						chooseInbill(0.0);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void chooseInbill(Double amount) {
		// The amount passed in is not used; the network print always receives 0.0.
		if (Utinity.inBluetooth == 1) {
			printBluetooth();
		} else {
			setInbill(0.0);
		}
	}

	public void printBluetooth() {
		sendData();
	}

	/**
	 * ESC a 2: right alignment.
	 */
	byte[] canhphai() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x02};
		return cc;
	}

	/**
	 * ESC a 1: center alignment.
	 */
	byte[] canhgiua() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x01};
		return cc;
	}

	/**
	 * ESC a 0: left alignment.
	 */
	byte[] canhtrai() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x00};
		return cc;
	}

	/**
	 * ESC ! with bit 3 set: emphasized (bold) print mode.
	 */
	byte[] indam() {
		byte[] cc = new byte[]{0x1B, 0x21, 0x08};
		return cc;
	}

	/**
	 * ESC ! 0 resets the print mode, which also ends bold.
	 */
	byte[] huyindam() {
		byte[] cc = new byte[]{0x1B, 0x21, 0x00};
		return cc;
	}

	// gui du lieu
	void sendData() {
		try {
			// Width the right-hand amounts are padded to on the totals lines.
			int limitResult = 14;
			// ESC @ resets the printer so no mode left from an earlier job carries into this
			// receipt.
			byte[] cc = new byte[]{0x1B, 0x40}; // khoi tao
			byte[] feedPaper = new byte[]{0x1B, 0x4a, (byte) 100};// xuong
			ByteArrayBuffer bbuf = new ByteArrayBuffer(1024);
			bbuf.append(cc, 0, cc.length);
			// Define a charset
			Charset charset = Charset.forName("UTF-16LE");
			try {
				String gach = "--------------------------------" + "\n";

				int i = 0;
				String tenquan = "";
				String diachi = "";
				String sdt = "";

				// Missing config entries leave the matching header line empty; a repeated name
				// keeps the last value.
				for (i = 0; i < Utinity.arrConfig.size(); i++) {
					if (Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty")) {
						tenquan = Utinity.arrConfig.get(i).getValue() + "\n";
					}
					if (Utinity.arrConfig.get(i).getName().equals("Dia_Chi")) {
						diachi = Utinity.arrConfig.get(i).getValue() + "\n";
					}
					if (Utinity.arrConfig.get(i).getName().equals("Dien_Thoai")) {
						sdt = Utinity.arrConfig.get(i).getValue() + "\n";
					}
				}

				String table = "Bàn: " + tv_tablevalue.getText().toString() + "\n";
				String user = "Nhân viên: " + Utinity.user + "\n";
				String date = "Ngày: " + Utinity.convertDateToDay(bill.getBillDate()) + "\n";
				String timeIn = "Giờ: " + tv_giovaovalue.getText().toString() + " -> ";
				String timeOut = tv_gioravalue.getText().toString() + "\n";
				String titleproduct = " Số lượng  Đơn giá  Thành tiền" + "\n";
				String product = "";

				for (i = 0; i < arrbilldetail.size(); i++) {
					product += arrbilldetail.get(i).getProductName() + "\n";
					product += PrinterUtil.sProduct(Utinity.formatDouble(arrbilldetail.get(i).getQuantity(), Utinity.So_Thap_Phan_So_Luong),
							Utinity.formatDouble(arrbilldetail.get(i).getUnitPrice(), Utinity.So_Thap_Phan_Don_Gia),
							Utinity.formatDouble(arrbilldetail.get(i).getAmount(), Utinity.So_Thap_Phan_So_Tien))
							+ "\n";
				}
				String tongcong = "Tổng cộng " + PrinterUtil.sSpace(tv_tongcongvalue.getText().toString(), limitResult) + "\n";
				String giamgia = "Giảm giá " + PrinterUtil.sSpace(tv_giamgiavalue.getText().toString(), limitResult) + "\n";
				String phuthu = "Phụ thu " + PrinterUtil.sSpace(tv_phuthuvalue.getText().toString(), limitResult) + "\n";
				String thanhtoan = "Thanh toán " + PrinterUtil.sSpace(tv_thanhtoanvalue.getText().toString(), limitResult) + "\n\n\n";

				String thank = "THANK YOU AND SEE YOU AGAIN" + "\n\n";

				// noi dung
				String center = tenquan + diachi + sdt + "\n";
				String left = table + user + date + timeIn + timeOut + "\n";
				String right = tongcong + giamgia + phuthu;

				center = Utinity.ConvertStringIn(center);
				left = Utinity.ConvertStringIn(left);
				right = Utinity.ConvertStringIn(right);
				thanhtoan = Utinity.ConvertStringIn(thanhtoan);
				product = Utinity.ConvertStringIn(product);
				titleproduct = Utinity.ConvertStringIn(titleproduct);

				// Every bold or alignment command is paired with a reset before the next block so
				// styles do not leak into later sections.
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(canhgiua(), 0, canhgiua().length);
				bbuf.append(center.getBytes(charset), 0, center.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(canhtrai(), 0, canhtrai().length);
				bbuf.append(left.getBytes(charset), 0, left.getBytes(charset).length);
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(titleproduct.getBytes(charset), 0, titleproduct.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
				bbuf.append(product.getBytes(charset), 0, product.getBytes(charset).length);
				bbuf.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
				bbuf.append(canhphai(), 0, canhphai().length);
				bbuf.append(right.getBytes(charset), 0, right.getBytes(charset).length);
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(thanhtoan.getBytes(charset), 0, thanhtoan.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(canhgiua(), 0, canhgiua().length);
				bbuf.append(thank.getBytes(charset), 0, thank.getBytes(charset).length);
			} catch (Exception e) {

				e.printStackTrace();
			} // end content
			// A final line feed pushes out the last buffered line.
			bbuf.append(10);

			Utinity.mmOutputStream.write(bbuf.toByteArray());
		} catch (Exception e) {
			Toast.makeText(this, "Kiểm tra lại kết nối với máy in", Toast.LENGTH_SHORT).show();
			Utinity.mmOutputStream = null;
			Intent intent = new Intent(this, MainActivityBlueTooth.class);
			startActivityForResult(intent, 888);
			e.printStackTrace();
		}
	}
}
