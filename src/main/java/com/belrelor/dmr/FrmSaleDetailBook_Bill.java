/*
 * Builds a screen for setting up a sales-by-invoice report from two radio groups and a date range.
 * It can either open ActivityThongKeDoanhSoTheoHoaDon with the filters or print the report over
 * Bluetooth. The fields Action, ShiftID, UserID and ObjectID are the shared filter state: the
 * radio listeners and the chooser dialogs write them, and the view button and printcalamviec read
 * them. The chitiettheo field records the chosen detail mode and decides which chooser dialog
 * opens. Printing needs Utinity.mmOutputStream; when it is null or a write fails,
 * MainActivityBlueTooth is started with request code 888, and onActivityResult prints again on
 * RESULT_OK.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleDetailBook_Bill;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

public class FrmSaleDetailBook_Bill extends Activity {
	Button btn_thongkedoanhsohoadon_thoat, btn_thongkedoanhsohoadon_xem,btn_thongkedoanhsohoadon_in;
	RadioGroup rdg_thongkedoanhsohoadon_chitiettheo, rdg_thongkedoanhsohoadon_tuychon;
	RadioButton rd_thongkedoanhsohoadon_calamviec, rd_thongkedoanhsohoadon_khachhang,
			rd_thongkedoanhsohoadon_nhanvien, rd_thongkedoanhsohoadon_tatca_chitiettheo,
			rd_thongkedoanhsohoadon_tatca_tuychon, rd_thongkedoanhsohoadon_motso;
	EditText ed_thongkedoanhsohoadon_denngay, ed_thongkedoanhsohoadon_tungay;
	ImageButton imb_thongkedoanhsodaban_denngay, imb_thongkedoanhsodaban_tungay;
	Calendar calendar;
	LinearLayout ll_thongkedoanhsodaban;
	/**
	 * Detail mode code set by the first radio group: 0 all, 1 employee, 2 customer, 3 shift; the
	 * "motso" option uses it to pick a dialog.
	 */
	int chitiettheo = 0;
	/**
	 * Action is sent to the report task and to the report activity; an empty ID string means no
	 * filter for that dimension.
	 */
	String Action = "all", FromDate = "", ToDate = "", ShiftID = "", UserID = "", ObjectID = "";
	String ShiftName = "", ObjectName = "", UserName = "";
TextView tv_thongkedoanhsohoadon_tuychon,tv_thongkedoanhsohoadon_chitiettheo,tv_thongkedoanhsohoadon_tungay,tv_thongkedoanhsohoadon_denngay,tv_title_thongkedoanhsohoadon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_saledetailbook_bill);
		// init must run before event, because event attaches listeners to the views that init
		// looks up.
		init();
		event();
	}

	/**
	 * An empty override, so the back key does nothing; the exit button's finish() is the only way
	 * out of this screen.
	 */
	@Override
	public void onBackPressed() {
		// khong lam gi
	}

	public void init() {
		ll_thongkedoanhsodaban = (LinearLayout) findViewById(R.id.ll_thongkedoanhsodaban);
		Utinity.setupUIhideKeyboard(ll_thongkedoanhsodaban, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmSaleDetailBook_Bill.class), this, this);
		rdg_thongkedoanhsohoadon_chitiettheo = (RadioGroup) findViewById(R.id.rdg_thongkedoanhsohoadon_chitiettheo);
		rdg_thongkedoanhsohoadon_tuychon = (RadioGroup) findViewById(R.id.rdg_thongkedoanhsohoadon_tuychon);

		rd_thongkedoanhsohoadon_calamviec = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_calamviec);
		rd_thongkedoanhsohoadon_khachhang = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_khachhang);
		rd_thongkedoanhsohoadon_nhanvien = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_nhanvien);
		rd_thongkedoanhsohoadon_tatca_chitiettheo = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_tatca_chitiettheo);
		rd_thongkedoanhsohoadon_tatca_tuychon = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_tatca_tuychon);
		rd_thongkedoanhsohoadon_motso = (RadioButton) findViewById(R.id.rd_thongkedoanhsohoadon_motso);

		btn_thongkedoanhsohoadon_thoat = (Button) findViewById(R.id.btn_thongkedoanhsohoadon_thoat);
		btn_thongkedoanhsohoadon_xem = (Button) findViewById(R.id.btn_thongkedoanhsohoadon_xem);

		ed_thongkedoanhsohoadon_denngay = (EditText) findViewById(R.id.ed_thongkedoanhsohoadon_denngay);
		ed_thongkedoanhsohoadon_tungay = (EditText) findViewById(R.id.ed_thongkedoanhsohoadon_tungay);

		imb_thongkedoanhsodaban_denngay = (ImageButton) findViewById(R.id.imb_thongkedoanhsohoadon_denngay);
		imb_thongkedoanhsodaban_tungay = (ImageButton) findViewById(R.id.imb_thongkedoanhsohoadon_tungay);
		btn_thongkedoanhsohoadon_in=(Button)findViewById(R.id.btn_thongkedoanhsohoadon_in);
		// The print button is shown only when Utinity.inBluetooth equals 1; any other value hides
		// it.
		if(Utinity.inBluetooth==1){
			btn_thongkedoanhsohoadon_in.setVisibility(View.VISIBLE);
		}else{
			btn_thongkedoanhsohoadon_in.setVisibility(View.GONE);
		}
		// setTime
		setTimeEdittext();
	}

	/**
	 * Fills the from-date box with the first day of the current month and the to-date box with its
	 * last day, both as dd/MM/yyyy; for a 30-day month this gives day 01 and day 30 of that month.
	 */
	public void setTimeEdittext() {
		// set Time
		calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// The bounds come from a fresh Calendar of the same month, so the month length is read
		// from the current month.
		calendar.set(Calendar.DATE, Calendar.getInstance().getActualMinimum(Calendar.DATE));
		ed_thongkedoanhsohoadon_tungay.setText("" + dateFormat.format(calendar.getTime()));
		calendar.set(Calendar.DATE, Calendar.getInstance().getActualMaximum(Calendar.DATE));
		ed_thongkedoanhsohoadon_denngay.setText("" + dateFormat.format(calendar.getTime()));
		Utinity.setTimeEdittextImageButton(ed_thongkedoanhsohoadon_tungay, imb_thongkedoanhsodaban_tungay, this);
		Utinity.setTimeEdittextImageButton(ed_thongkedoanhsohoadon_denngay, imb_thongkedoanhsodaban_denngay, this);
	}

	// Bluetooth
	private String actionToStirng(String action){
		if(action.equals("all")){
			return Utinity.ConvertStringIn("Theo Tất cả\n\n");
		}else if(action.equals("employee")){
			return Utinity.ConvertStringIn("Theo Nhân viên\n\n");
		}else if(action.equals("shift")){
			return Utinity.ConvertStringIn("Theo ca làm việc\n\n");
		}else if(action.equals("customer")){
			return Utinity.ConvertStringIn("Theo khách hàng\n\n");
		}else{
			return Utinity.ConvertStringIn("Theo Tất cả\n");
		}
	}

	/**
	 * Fetches the report rows and builds the whole ESC/POS-style byte stream in memory, then
	 * writes it to the Bluetooth stream in one call. Rows are grouped by getTen_nhom, then by
	 * invoice day within each group.
	 */
	private void printcalamviec() {
		// Goes first in the buffer, before any formatting or text bytes.
		byte[] ESC_INIT_PRINTER = { 0x1b, 0x40 };
		ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
		buffer.append(ESC_INIT_PRINTER, 0, ESC_INIT_PRINTER.length);
		// Every text piece is encoded as UTF-16LE before it is appended.
		Charset charset = Charset.forName("UTF-16LE");
		String gach="";
		String tieude="";
		String thoigian="";
		String title="CHI TIẾT DOANH SỐ THEO HÓA ĐƠN\n";
		String fromdate = ed_thongkedoanhsohoadon_tungay.getText().toString()
				.trim();
		String todate = ed_thongkedoanhsohoadon_denngay.getText().toString()
				.trim();
		ArrayList<SaleDetailBook_Bill> ArrIS = new ArrayList<SaleDetailBook_Bill>();
		try {
			// get() waits for the task to finish. The dates are converted from the dd/MM text
			// before they are sent. If the task is interrupted or fails, the exception is only
			// printed and ArrIS stays an empty list, so the printout has only headers and a total
			// of zero.
			ArrIS = new ReportBus.getArrSaleBilldetailBook_Bill()
					.execute(
							new String[] {
									Action,Utinity.convertStringDDMMYYtoMMDDYY( fromdate),Utinity.convertStringDDMMYYtoMMDDYY( todate), ShiftID,
									UserID, ObjectID }).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Collects the distinct invoice days in the order they first appear; rows on days A, B, A
		// give [A, B]. The inner scan compares against every day already kept.
		ArrayList<String> arrStr = new ArrayList<String>();
		for (int i = 0; i < ArrIS.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStr.size(); j++) {
				if (arrStr.get(j).equals(Utinity.convertDateToDay(ArrIS.get(i).getNgay_hoa_don())))
					flag = false;
			}
			if (flag)
				arrStr.add(Utinity.convertDateToDay(ArrIS.get(i).getNgay_hoa_don()));
		}
		tieude="Số HĐ    Bàn   Giờ       Số tiền\n";
		tieude=Utinity.ConvertStringIn(tieude);
		thoigian="Từ "+fromdate+" đến "+todate+"\n";
		title=Utinity.ConvertStringIn(title);
		thoigian=Utinity.ConvertStringIn(thoigian);
		// The header block (title, date range, Action heading, column captions) is set with
		// canhgiua and indam; canhtrai and huyindam follow before the rows.
		buffer.append(PrinterUtil.canhgiua(), 0, PrinterUtil.canhgiua().length);
		buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		buffer.append(title.getBytes(charset), 0, title.getBytes(charset).length);
		buffer.append(thoigian.getBytes(charset), 0, thoigian.getBytes(charset).length);
		buffer.append(actionToStirng(Action).getBytes(charset), 0, actionToStirng(Action).getBytes(charset).length);
		buffer.append(tieude.getBytes(charset), 0, tieude.getBytes(charset).length);
		buffer.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);
		buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		gach="--------------------------------\n";
		buffer.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
		// Distinct group names in first-seen order, found with the same scan as the days above.
		ArrayList<String> arrStrNhom = new ArrayList<String>();
		for (int i = 0; i < ArrIS.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStrNhom.size(); j++) {
				if (arrStrNhom.get(j).equals(ArrIS.get(i).getTen_nhom()))
					flag = false;
			}
			if (flag)
				arrStrNhom.add(ArrIS.get(i).getTen_nhom());
		}
		// total adds up every printed row for the grand total; cong is reset for each group and
		// holds that group's subtotal.
		double total=0,cong;
		for(int nhom=0;nhom<arrStrNhom.size();nhom++)
		{
			cong=0;
			buffer.append(PrinterUtil.canhgiua(), 0, PrinterUtil.canhgiua().length);
			buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
			buffer.append(Utinity.ConvertStringIn(arrStrNhom.get(nhom)+"\n").getBytes(charset), 0, Utinity.ConvertStringIn(arrStrNhom.get(nhom)+"\n").getBytes(charset).length);
			buffer.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);
			buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
			// For each day, tong sums the rows matching both this day and the current group. Two
			// rows of 100 and 50 give tong 150, and both amounts also go into cong and total.
			for (int i = 0; i < arrStr.size(); i++) {
				double tong = 0;
				// Rows are written to a separate buffer first, because the day line that carries
				// the day's sum tong must be printed above them, and tong is known only after the
				// loop.
				ByteArrayBuffer billBuffer=new ByteArrayBuffer(1024);
				for (int j = 0; j < ArrIS.size(); j++) {
					if (Utinity.convertDateToDay(ArrIS.get(j).getNgay_hoa_don()).equals(arrStr.get(i))
								&& ArrIS.get(j).getTen_nhom().equals(arrStrNhom.get(nhom))) {
						tong += ArrIS.get(j).getDoanh_thu();
						total += ArrIS.get(j).getDoanh_thu();
						cong += ArrIS.get(j).getDoanh_thu();
						// One row line built from invoice number, table, time and the formatted
						// amount, passed to sSpace with widths 5, 7, 7 and 13. The amount printed
						// per row is getTong_cong, while the sums use getDoanh_thu.
						String product=(PrinterUtil.sSpace(ArrIS.get(j).getSo_hoa_don(),5)+
								PrinterUtil.sSpace(ArrIS.get(j).getTen_ban(),7)+
								PrinterUtil.sSpace(ArrIS.get(j).getGio(),7)+
								PrinterUtil.sSpace(Utinity.formatDouble(ArrIS.get(j).getTong_cong(), Utinity.So_Thap_Phan_So_Tien), 13)+"\n");
						product=Utinity.ConvertStringIn(product);
						
						billBuffer.append(product.getBytes(charset), 0, product.getBytes(charset).length);
					
						
					}
				}
				// The day label goes through sSpaceleft with width 16 and its sum through sSpace
				// with width 16; the line is upper-cased before conversion.
				String ngayhd = PrinterUtil
						.sSpaceleft(arrStr.get(i), 16)
						+ PrinterUtil
								.sSpace(Utinity.formatDouble(tong, Utinity.So_Thap_Phan_So_Tien), 16)
						+ "\n";
				ngayhd=Utinity.ConvertStringIn(ngayhd.toUpperCase());
				buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
				buffer.append(ngayhd.getBytes(charset), 0, ngayhd.getBytes(charset).length);
				buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
				// Copies the buffered row bytes after the day line, one byte at a time.
				for(int k=0;k<billBuffer.length();k++){
					buffer.append(billBuffer.byteAt(k));
				}
				}
			// A per-group "Cộng" subtotal and three blank lines are printed only when Action is
			// not "all".
			if(!Action.equals("all")){
				buffer.append(PrinterUtil.canhphai(), 0, PrinterUtil.canhphai().length);
				String gach1="------------------\n";
				buffer.append(gach1.getBytes(charset), 0, gach1.getBytes(charset).length);
				String co=Utinity.ConvertStringIn("Cộng")+PrinterUtil.sSpace(Utinity.formatDouble(cong, Utinity.So_Thap_Phan_So_Tien), 14);
				buffer.append(PrinterUtil.canhphai(), 0, PrinterUtil.canhphai().length);
				buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
				buffer.append(co.getBytes(charset), 0, co.getBytes(charset).length);
				buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
				buffer.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);
				buffer.append("\n\n\n".getBytes(charset), 0, "\n\n\n".getBytes(charset).length);
			}
		}
		// The grand total is set with canhphai and indam, then formatting is reset with huyindam
		// and canhtrai before the closing newlines.
		buffer.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
		String totalin=Utinity.ConvertStringIn("Tổng cộng")+PrinterUtil.sSpace(Utinity.formatDouble(total, Utinity.So_Thap_Phan_So_Tien), 14);
		buffer.append(PrinterUtil.canhphai(), 0, PrinterUtil.canhphai().length);
		buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		buffer.append(totalin.getBytes(charset), 0, totalin.getBytes(charset).length);
		buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		buffer.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);
		buffer.append("\n\n".getBytes(charset), 0, "\n\n".getBytes(charset).length);
		
		// append(int) adds a single byte to the end of the buffer.
		buffer.append(0x0A);
		try 
		{
			// The whole report goes out in one write.
			Utinity.mmOutputStream.write(buffer.toByteArray());
		}catch (IOException ex)
		{
			// The stream is cleared, so the next press of the print button opens the Bluetooth
			// screen instead of trying the broken stream again.
			Utinity.mmOutputStream=null;
			Intent intent=new Intent(this,MainActivityBlueTooth.class);
			// Request code 888 is matched in onActivityResult, which prints the report again after
			// a successful connection.
			startActivityForResult(intent, 888);
			ex.printStackTrace();
		}
	}

	public void event() {
		btn_thongkedoanhsohoadon_in.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With no open stream, the press opens MainActivityBlueTooth, and printing is
				// deferred until that screen returns RESULT_OK.
				if(Utinity.mmOutputStream==null){
					Intent intent2 = new Intent(FrmSaleDetailBook_Bill.this,MainActivityBlueTooth.class);
					startActivityForResult(intent2, 888);	
				}else{
				printcalamviec();
				}
			}
		});
		ed_thongkedoanhsohoadon_denngay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Makes the date box focusable on touch. Returning false lets the EditText still
				// handle the touch as usual.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});

		ed_thongkedoanhsohoadon_tungay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		btn_thongkedoanhsohoadon_thoat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rdg_thongkedoanhsohoadon_chitiettheo
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each mode clears all three IDs and re-checks the "tatca_tuychon" option,
						// so an ID picked under one mode is not sent under another.
						switch (checkedId) {
						case R.id.rd_thongkedoanhsohoadon_tatca_chitiettheo:
							chitiettheo = 0;
							Action = "all";
							ShiftID = "";
							UserID = "";
							ObjectID = "";
							rd_thongkedoanhsohoadon_tatca_tuychon.setChecked(true);
							break;
						case R.id.rd_thongkedoanhsohoadon_calamviec:
							chitiettheo = 3;
							Action = "shift";
							ShiftID = "";
							UserID = "";
							ObjectID = "";
							rd_thongkedoanhsohoadon_tatca_tuychon.setChecked(true);
							break;
						case R.id.rd_thongkedoanhsohoadon_nhanvien:
							chitiettheo = 1;
							Action = "employee";
							ShiftID = "";
							UserID = "";
							ObjectID = "";
							rd_thongkedoanhsohoadon_tatca_tuychon.setChecked(true);
							break;
						case R.id.rd_thongkedoanhsohoadon_khachhang:
							chitiettheo = 2;
							Action = "customer";
							ShiftID = "";
							UserID = "";
							ObjectID = "";
							rd_thongkedoanhsohoadon_tatca_tuychon.setChecked(true);
							break;
						default:
							break;
						}
					}
				});
		rd_thongkedoanhsohoadon_motso.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chooser that matches chitiettheo; in mode 0 ("all") a click does
				// nothing.
				switch (chitiettheo) {
				case 1:
					final DialogChooseUser chooseUser = new DialogChooseUser(
							FrmSaleDetailBook_Bill.this);
					chooseUser.show();
					chooseUser
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// The chosen ID is copied only when the dialog reports OK
									// through flag_ok_cancel; a cancelled dialog leaves the
									// previous ID unchanged.
									if (chooseUser.flag_ok_cancel) {
										UserID = chooseUser.StrUser;
										UserName = chooseUser.StrUserName;
									}
								}
							});
					break;
				case 2:
					final DialogChooseObject chooseObject = new DialogChooseObject(
							FrmSaleDetailBook_Bill.this, 1);
					chooseObject.show();
					// Clears these window flags after show() so the dialog's window can take focus
					// and the soft keyboard.
					chooseObject.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					chooseObject
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									if (chooseObject.flag_ok_cancel) {
										ObjectID = chooseObject.StrObj;
										ObjectName = chooseObject.StrObjName;
									}
								}
							});
					break;
				case 3:
					final DialogChooseShift chooseShift = new DialogChooseShift(
							FrmSaleDetailBook_Bill.this);
					chooseShift.show();
					chooseShift
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									if (chooseShift.flag_ok_cancel) {
										ShiftID = chooseShift.StrShift;
										ShiftName = chooseShift.StrShiftName;
									}
								}
							});
					break;
				default:
					break;
				}
			}
		});
		// Choosing "all" in the option group drops any ID picked earlier but keeps Action, so the
		// report still follows the chosen detail mode.
		rd_thongkedoanhsohoadon_tatca_tuychon
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShiftID = "";
						UserID = "";
						ObjectID = "";
					}
				});
		btn_thongkedoanhsohoadon_xem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw dd/MM/yyyy text is passed on unconverted, unlike the print path, which
				// converts both dates first.
				FromDate = ed_thongkedoanhsohoadon_tungay.getText().toString();
				ToDate = ed_thongkedoanhsohoadon_denngay.getText().toString();
				Intent intent = new Intent(FrmSaleDetailBook_Bill.this,
						ActivityThongKeDoanhSoTheoHoaDon.class);
				Bundle bundle = new Bundle();
				bundle.putString("ShiftID", ShiftID);
				bundle.putString("UserID", UserID);
				bundle.putString("ObjectID", ObjectID);
				bundle.putString("FromDate", FromDate);
				bundle.putString("ToDate", ToDate);
				bundle.putString("Action", Action);
				// All filters go inside a Bundle under the key "Package"; the receiving activity
				// has to read them from there.
				intent.putExtra("Package", bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// Only request 888 is handled; any result other than RESULT_OK leaves the report
			// unprinted.
			case (888):{
				if(resultCode==Activity.RESULT_OK){
					printcalamviec();
				}
				break;
			}
		}
	}
}
