/*
 * Sale-shift report screen: the user enters a from/to date, picks a shift from a spinner and
 * chooses either the employee or the product grouping. onCreate wires the views, then initSP fills
 * arrSP synchronously from ShiftBus; arrSP is indexed by the spinner position in sendBundle and in
 * both print methods, so it must be loaded before any button does work. The view button hands the
 * trimmed dates and shift id to one of two report activities in a Bundle under "package". The
 * print button builds a printer byte stream from a blocking ReportBus query and writes it to the
 * shared Utinity.mmOutputStream. When no stream is open, or a write fails, the Bluetooth screen is
 * started with request code 888, and onActivityResult repeats the print once it returns RESULT_OK.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterSpinnerShift;
import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.object.SaleShiftEmployee;
import com.belrelor.dmr.object.SaleShiftProduct;
import com.belrelor.dmr.object.Shift;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

public class FrmSaleShift extends Activity{

	public FrmSaleShift() {
	}
	EditText ed_saleshift_denngay,ed_saleshift_tungay;
	ImageButton imb_saleshift_denngay,imb_saleshift_tungay;
	Button btn_saleshift_thoat,btn_saleshift_xem,btn_saleshift_in;	
	Spinner sp_saleshift_calamviec;
	RadioGroup rdg_saleshift_tuychon;
	RadioButton rd_saleshift_mathang,rd_saleshift_nhanvien,rd_saleshift_manhinh,rd_saleshift_mayin;
	LinearLayout ll_saleshift;	
	TextView tv_title_saleshift,tv_saleshift_denngay,tv_saleshift_tungay,tv_saleshift_tonghoptheo,tv_saleshift_calamviec,tv_saleshift_ketxuat;
	/**
	 * Starts as an empty list so it is never null before initSP replaces it with the task result;
	 * positions match the spinner rows built from it in initSP.
	 */
	ArrayList<Shift>arrSP = new ArrayList<Shift>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_saleshift);
		init();
		event();
        // initSP runs after event(), so the listeners are already attached while the shift list is
        // still loading on the calling thread.
        initSP();
	}
	private void init()
	{
		ll_saleshift = (LinearLayout)findViewById(R.id.ll_saleshift);
		// Runs before the remaining findViewById lookups, using the activity both as context and
		// as the view owner.
		Utinity.changeLanguage(Utinity.language,Utinity.getAllID(FrmSaleShift.class), this, this);
		Utinity.hideKeyboard(ll_saleshift, this);
		imb_saleshift_denngay = (ImageButton)findViewById(R.id.imb_saleshift_denngay);
		imb_saleshift_tungay = (ImageButton)findViewById(R.id.imb_saleshift_tungay);
		ed_saleshift_denngay = (EditText)findViewById(R.id.ed_saleshift_denngay);
		ed_saleshift_tungay = (EditText)findViewById(R.id.ed_saleshift_tungay);
		btn_saleshift_thoat = (Button)findViewById(R.id.btn_saleshift_thoat);
		btn_saleshift_xem = (Button)findViewById(R.id.btn_saleshift_xem);
		sp_saleshift_calamviec = (Spinner)findViewById(R.id.sp_saleshift_calamviec);
		rd_saleshift_mathang = (RadioButton)findViewById(R.id.rd_saleshift_mathang);
		rd_saleshift_nhanvien = (RadioButton)findViewById(R.id.rd_saleshift_nhanvien);
		
		Utinity.setFocusableView(ed_saleshift_denngay);
		Utinity.setFocusableView(ed_saleshift_tungay);
		// Both date fields are passed to Utinity together, from-date first, then each is paired
		// with its own calendar button below.
		Utinity.setTImeEdittext(ed_saleshift_tungay, ed_saleshift_denngay);
		
		Utinity.setTimeEdittextImageButton(ed_saleshift_tungay, imb_saleshift_tungay, this);
		Utinity.setTimeEdittextImageButton(ed_saleshift_denngay, imb_saleshift_denngay, this);
		btn_saleshift_in = (Button)findViewById(R.id.btn_saleshift_in);
		// The print button is shown only when Utinity.isPrintBill is set; otherwise it is removed
		// from the layout with GONE, so it takes no space.
		if(Utinity.isPrintBill)
		{
			btn_saleshift_in.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_saleshift_in.setVisibility(View.GONE);
		}
		
	}
	private void event()
	{
		btn_saleshift_thoat.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_saleshift_xem.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				sendBundle();
			}
		});
		btn_saleshift_in.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// A null shared stream means no printer connection yet; the Bluetooth screen is
				// opened and printing resumes in onActivityResult with code 888.
				if(Utinity.mmOutputStream==null)
				{
					Intent intent = new Intent(FrmSaleShift.this, MainActivityBlueTooth.class);
					startActivityForResult(intent, 888);
				}
				else
				{
					// The two radio checks are independent; if neither is checked, nothing is
					// printed.
					if(rd_saleshift_nhanvien.isChecked())
					{
						PrintByNhanvien();
					}
					if(rd_saleshift_mathang.isChecked())
					{
						printByProduct();
					}
				}
			}
		});
	}
	/**
	 * The dates go into the Bundle trimmed but in the form typed, unlike the print paths, which
	 * convert them with convertStringDDMMYYtoMMDDYY before querying. The shift id is read from
	 * arrSP at the spinner's selected position, so arrSP must already hold that entry.
	 */
	public void sendBundle()
	{
		Bundle b = new Bundle();
		b.putString("fromdate", ed_saleshift_tungay.getText().toString().trim());
		b.putString("todate", ed_saleshift_denngay.getText().toString().trim());
		b.putString("shift", arrSP.get(sp_saleshift_calamviec.getSelectedItemPosition()).getShiftID());
		
		// Only the checked grouping opens a screen; with neither radio checked the Bundle is built
		// and dropped.
		if(rd_saleshift_nhanvien.isChecked())
		{
			Intent intent = new Intent(this, Activity_SaleShiftEmplyee.class);
			intent.putExtra("package", b);
			startActivity(intent);
		}
		if(rd_saleshift_mathang.isChecked())
		{
			Intent intent = new Intent(this, Activity_SaleShiftProduct.class);
			intent.putExtra("package", b);
			startActivity(intent);
		}
	}
	private void initSP()
	{
		try {
			// Blocking load of the shift list; if it fails, the screen is closed, since the spinner
			// would have no entries and indexing by the selected position later would throw.
			arrSP = new ShiftBus.getArrShiftTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			finish();
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			finish();
			return;
		}
		AdapterSpinnerShift adapter = new AdapterSpinnerShift(this, arrSP);
		sp_saleshift_calamviec.setAdapter(adapter);
	}
	/**
	 * Prints the per-employee shift summary: a centred header, then one block per row from
	 * ReportBus, then totals. Text is turned into bytes as UTF-16LE, so every character takes two
	 * bytes, for example "\n" becomes 0x0A 0x00.
	 */
	private void PrintByNhanvien()
	{
		// ESC @ : reset the printer
		byte[] FONT_TYPE = new byte[] {0x1B, 0x40};  

		// The buffer starts at 1024 bytes; Apache's ByteArrayBuffer grows as appends exceed that.
		ByteArrayBuffer baf = new ByteArrayBuffer(1024);
		baf.append(FONT_TYPE,0, FONT_TYPE.length);
		Charset encoding = Charset.forName("UTF-16LE");
		String tenquan="";
		String gach="--------------------------------\n";
		ArrayList<SaleShiftEmployee> arrSBTemp = new ArrayList<SaleShiftEmployee>();
		String fromdate = ed_saleshift_tungay.getText().toString().trim();
		String todate = ed_saleshift_denngay.getText().toString().trim();
		try {
			// Blocks the UI thread until the task finishes; on interruption or failure nothing
			// is printed.
			arrSBTemp.addAll(new ReportBus.getArrSaleShiftEmployee().execute(arrSP.get(sp_saleshift_calamviec.getSelectedItemPosition()).getShiftID(),
			Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate),"").get());
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return;
		}
		
		// Scans every config entry; if several are named "Ten_Cong_Ty" the last one wins, and if
		// none is, tenquan stays empty.
		for(int i=0;i<Utinity.arrConfig.size();i++)
		{
			if(Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty"))
			{
				tenquan = Utinity.arrConfig.get(i).getValue()+"\n";
			}			
		}
		tenquan = Utinity.ConvertStringIn(tenquan);
		String phieugiaoca = "\nPHIẾU GIAO CA\n";
		phieugiaoca = Utinity.ConvertStringIn(phieugiaoca);
		String thoigian = "Từ "+ ed_saleshift_tungay.getText().toString() + " đến "+ ed_saleshift_denngay.getText().toString()
		+"\n\n";
		thoigian = Utinity.ConvertStringIn(thoigian);
		String Ca = Utinity.ConvertStringIn("Ca: "+arrSP.get(sp_saleshift_calamviec.getSelectedItemPosition()).getShiftName()+"\n");
		// Header order matters: alignment and the indam sequence are set before the company name
		// and title, huyindam closes them before the shift and period lines, and canhtrai is
		// restored before the rows.
		baf.append(PrinterUtil.canhgiua(), 0, PrinterUtil.canhgiua().length);
		baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		baf.append(tenquan.getBytes(encoding), 0, tenquan.getBytes(encoding).length);
		baf.append(phieugiaoca.getBytes(encoding), 0, phieugiaoca.getBytes(encoding).length);
		baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		baf.append(Ca.getBytes(encoding), 0, Ca.getBytes(encoding).length);
		baf.append(thoigian.getBytes(encoding), 0, thoigian.getBytes(encoding).length);
		baf.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);	
		
		double tongtienmat=0;
		double tongthe=0;
		for(int i=0;i<arrSBTemp.size();i++)
		{
			// Each row line is a label and a value, each passed to PrinterUtil with a width of 16.
			String nhanvien = "Nhân viên: "+ arrSBTemp.get(i).getTen_nhan_vien()+"\n";
			String sohd = PrinterUtil.sSpaceleft("Số hóa đơn", 16)+ PrinterUtil.sSpace("0", 16) +"\n";
			String tongmontra = PrinterUtil.sSpaceleft("Tổng món trả", 16)+ PrinterUtil.sSpace("0", 16) +"\n";
			String tongtien = PrinterUtil.sSpaceleft("Tổng tiền", 16)+PrinterUtil.sSpace(Utinity.formatDouble(arrSBTemp.get(i).getDoanh_thu(),
					Utinity.So_Thap_Phan_So_Tien), 16) +"\n";
			String giamgia = PrinterUtil.sSpaceleft("Giảm giá", 16)+ PrinterUtil.sSpace(Utinity.formatDouble(arrSBTemp.get(i).getGiam_gia(),
					Utinity.So_Thap_Phan_Don_Gia), 16)+"\n";
			String tienmat = PrinterUtil.sSpaceleft("Tiền mặt", 16)+PrinterUtil.sSpace(Utinity.formatDouble(arrSBTemp.get(i).getTien_mat(),
					Utinity.So_Thap_Phan_So_Tien), 16) +"\n";
			String the = PrinterUtil.sSpaceleft("Thẻ", 16)+ PrinterUtil.sSpace("0", 16) +"\n";
			// The cash total sums getTien_mat over all rows; for example rows of 100000 and 50000
			// give 150000 in the closing total line.
			tongtienmat+=arrSBTemp.get(i).getTien_mat();
			tongthe+=0;
			nhanvien=Utinity.ConvertStringIn(nhanvien);
			sohd = Utinity.ConvertStringIn(sohd);
			tongmontra = Utinity.ConvertStringIn(tongmontra);
			tongtien = Utinity.ConvertStringIn(tongtien);
			giamgia = Utinity.ConvertStringIn(giamgia);
			tienmat = Utinity.ConvertStringIn(tienmat);
			the = Utinity.ConvertStringIn(the);
			baf.append(nhanvien.getBytes(encoding), 0, nhanvien.getBytes(encoding).length);
			baf.append(sohd.getBytes(encoding), 0, sohd.getBytes(encoding).length);
			baf.append(tongmontra.getBytes(encoding), 0, tongmontra.getBytes(encoding).length);
			baf.append(tongtien.getBytes(encoding), 0, tongtien.getBytes(encoding).length);
			baf.append(giamgia.getBytes(encoding), 0, giamgia.getBytes(encoding).length);
			
			// Only the cash and card lines sit between indam and huyindam; the other row lines are
			// written before it.
			baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);			
			baf.append(tienmat.getBytes(encoding), 0, tienmat.getBytes(encoding).length);
			baf.append(the.getBytes(encoding), 0, the.getBytes(encoding).length);
			baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
			
			baf.append(gach.getBytes(encoding), 0, gach.getBytes(encoding).length);
		}
		
		String totaltienmat = PrinterUtil.sSpaceleft("Cộng tiền mặt", 16) + PrinterUtil.sSpace(Utinity.formatDouble(
				tongtienmat, Utinity.So_Thap_Phan_So_Tien), 16)+"\n";
		
		String totalthe = PrinterUtil.sSpaceleft("Cộng thẻ", 16) + PrinterUtil.sSpace(Utinity.formatDouble(
				tongthe, Utinity.So_Thap_Phan_So_Tien), 16)+ "\n";
		
		totaltienmat = Utinity.ConvertStringIn(totaltienmat);
		totalthe = Utinity.ConvertStringIn(totalthe);
		baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		baf.append(totaltienmat.getBytes(encoding), 0, totaltienmat.getBytes(encoding).length);
		baf.append(totalthe.getBytes(encoding), 0, totalthe.getBytes(encoding).length);
		baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		baf.append("\n".getBytes(encoding), 0, "\n".getBytes(encoding).length);
		baf.append("\n".getBytes(encoding), 0, "\n".getBytes(encoding).length);
		// This final line feed is a single raw byte, not UTF-16LE like the text before it.
		baf.append((byte)0x0A);
		try {
			Utinity.mmOutputStream.write(baf.toByteArray());
		} catch (IOException e) {
			
			// Clearing the shared stream makes the next print click go to the Bluetooth screen
			// instead of writing to a failed connection.
			Utinity.mmOutputStream=null;
			Intent intent = new Intent(this, MainActivityBlueTooth.class);
			startActivityForResult(intent, 888);
			e.printStackTrace();
		}
	}	
	/**
	 * Prints the products sold, grouped by getGhi_chu: a header with name, address and phone from
	 * config, a column title, then each group with its total, then a grand total.
	 */
	private void printByProduct()
	{
		// ESC @ : reset the printer
		byte[] FONT_TYPE = new byte[] {0x1B, 0x40};  

		ByteArrayBuffer baf = new ByteArrayBuffer(1024);
		baf.append(FONT_TYPE,0, FONT_TYPE.length);
		Charset encoding = Charset.forName("UTF-16LE");
		String tenquan="";
		String diachi="";
		String sdt="";
		String gach="--------------------------------\n";
		String titleproduct = " Số lượng  Đơn giá  Thành tiền\n";
		ArrayList<SaleShiftProduct> arrSBTemp = new ArrayList<SaleShiftProduct>();
		String fromdate = ed_saleshift_tungay.getText().toString().trim();
		String todate = ed_saleshift_denngay.getText().toString().trim();
		try {
			arrSBTemp.addAll(new ReportBus.getArrSaleShiftProduct().execute(arrSP.get(sp_saleshift_calamviec.getSelectedItemPosition()).getShiftID(),
			Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate),"").get());
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return;
		}
		
		// Each of the three config names is matched independently; a missing entry leaves its line
		// empty, and the three are joined into one header string.
		for(int i=0;i<Utinity.arrConfig.size();i++)
		{
			if(Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty"))
			{
				tenquan = Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dia_Chi"))
			{
				diachi = Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dien_Thoai"))
			{
				sdt = Utinity.arrConfig.get(i).getValue()+"\n";
			}
		}
		String tieude = Utinity.ConvertStringIn(tenquan+diachi+sdt);
		String danhsachmondaban = "\nDANH SÁCH MÓN ĐÃ BÁN\n";
		danhsachmondaban = Utinity.ConvertStringIn(danhsachmondaban);
		String thoigian = "Từ "+ ed_saleshift_tungay.getText().toString() + " đến "+ ed_saleshift_denngay.getText().toString()
		+"\n\n";
		thoigian = Utinity.ConvertStringIn(thoigian);
		baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		baf.append(tieude.getBytes(encoding), 0, tieude.getBytes(encoding).length);		
		baf.append(PrinterUtil.canhgiua(), 0, PrinterUtil.canhgiua().length);
		
		baf.append(danhsachmondaban.getBytes(encoding), 0, danhsachmondaban.getBytes(encoding).length);
		baf.append(thoigian.getBytes(encoding), 0, thoigian.getBytes(encoding).length);
		
		baf.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length);
		
		baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		
		baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		baf.append(Utinity.ConvertStringIn(titleproduct).getBytes(encoding), 0, Utinity.ConvertStringIn(titleproduct).getBytes(encoding).length);
		baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		baf.append(gach.getBytes(encoding), 0, gach.getBytes(encoding).length);
		// Collects distinct getGhi_chu values in first-seen order; for rows with notes A, B, A the
		// groups are [A, B].
		ArrayList<String> arrStrNhom = new ArrayList<String>();
		for(int i=0;i<arrSBTemp.size();i++)
		{
			boolean check=true;
			for(int j=0;j<arrStrNhom.size();j++)
			{
				if(arrStrNhom.get(j).equals(arrSBTemp.get(i).getGhi_chu()))
				{
					check=false;
				}
			}
			if(check)
			{
				arrStrNhom.add(arrSBTemp.get(i).getGhi_chu());
			}
		}
		double total=0;
		for(int i=0;i<arrStrNhom.size();i++)
		{
			// Item lines for a group go into a separate buffer first, because the group header
			// carrying its sum must be written before them and the sum is only known after the
			// scan.
			ByteArrayBuffer bafTemp = new ByteArrayBuffer(1024);
			double tong=0;
			// Each group scans all rows again, so a row appears under every group whose name
			// equals its note, that is, exactly one.
			for(int k=0;k<arrSBTemp.size();k++)
			{
				if(arrSBTemp.get(k).getGhi_chu().equals(arrStrNhom.get(i)))
				{
					String product = arrSBTemp.get(k).getTen_hang()+"\n";
					// Unit price is revenue divided by quantity; 3 units with revenue 45000 give
					// 15000. Quantity, price and amount each use their own decimal setting from
					// Utinity.
					product = Utinity.ConvertStringIn(product+PrinterUtil.sProduct(Utinity.formatDouble(arrSBTemp.get(k).getSo_luong(), Utinity.So_Thap_Phan_So_Luong),
                	Utinity.formatDouble(arrSBTemp.get(k).getDoanh_thu()/arrSBTemp.get(k).getSo_luong(), Utinity.So_Thap_Phan_Don_Gia)
                	, Utinity.formatDouble(arrSBTemp.get(k).getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien))+"\n");                	
                	bafTemp.append(product.getBytes(encoding), 0, product.getBytes(encoding).length);
                	
                	tong+=arrSBTemp.get(k).getDoanh_thu();
				}
			}
			// The grand total is the sum of the group sums, so it equals the revenue of all rows
			// placed in a group.
			total+=tong;
			// The group header is uppercased after padding, with the name given a width of 16 and
			// the group sum a width of 16.
			String nhom = Utinity.ConvertStringIn((PrinterUtil.sSpaceleft(arrStrNhom.get(i), 16)+
					PrinterUtil.sSpace(Utinity.formatDouble(tong, Utinity.So_Thap_Phan_So_Tien), 16)+"\n").toUpperCase());
			
			baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
			baf.append(nhom.getBytes(encoding), 0, nhom.getBytes(encoding).length);
			baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
			// Copies the group's item bytes one at a time into the main buffer after the header.
			for(int k=0;k<bafTemp.length();k++)
			{
				baf.append(bafTemp.byteAt(k));
			}
			// A blank line separates groups but is not added after the last one, so the closing
			// dash line follows directly.
			if(i!=arrStrNhom.size()-1)
				baf.append("\n".getBytes(encoding), 0, "\n".getBytes(encoding).length);
		}
		baf.append(gach.getBytes(encoding), 0, gach.getBytes(encoding).length);
		baf.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length);
		// Only the label goes through ConvertStringIn; the formatted number is appended afterwards
		// and the whole line is then passed to sSpace with width 32.
		String tongcong = Utinity.ConvertStringIn("Tổng cộng :    ")+Utinity.formatDouble(total, Utinity.So_Thap_Phan_So_Tien);
		tongcong = PrinterUtil.sSpace(tongcong, 32);
		baf.append(tongcong.getBytes(encoding), 0, tongcong.getBytes(encoding).length);
		baf.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length);
		baf.append("\n".getBytes(encoding), 0, "\n".getBytes(encoding).length);
		baf.append("\n".getBytes(encoding), 0, "\n".getBytes(encoding).length);
		// Ends with one raw line feed byte, as in PrintByNhanvien.
		baf.append((byte)0x0A);
		try {
			// On a write failure the stream is cleared and the Bluetooth screen is opened, as in
			// PrintByNhanvien.
			Utinity.mmOutputStream.write(baf.toByteArray());
		} catch (IOException e) {
			Utinity.mmOutputStream=null;
			Intent intent = new Intent(this, MainActivityBlueTooth.class);
			startActivityForResult(intent, 888);
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for request code 888 reprints; other codes and cancelled
		// results are ignored, and the reprint uses whichever grouping radio is checked at that
		// moment.
		if(resultCode==RESULT_OK)
		{
			if(requestCode==888)
			{				
				if(rd_saleshift_nhanvien.isChecked())
				{
					PrintByNhanvien();
				}
				if(rd_saleshift_mathang.isChecked())
				{
					printByProduct();
				}
			}
		}
		
	}

}
