/*
 * Shows a sales-summary form with a date range and a radio choice of breakdown, then either opens
 * a report screen or prints the report to a Bluetooth printer. The chosen breakdown lives in the
 * Action field, which the radio group writes and the view button, print button and
 * onActivityResult read. Viewing passes Action and the two date strings in a Bundle. Printing
 * needs the shared Utinity.mmOutputStream. When that stream is null, or a write to it fails, the
 * Bluetooth screen is started with request code 888, and the shift-detail or product print runs
 * again once it returns RESULT_OK. Both print methods fetch report rows synchronously, group them,
 * and build one UTF-16LE byte buffer that is written in a single call.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.Toast;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.SaleSummaryBook;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

public class FrmSaleSummaryBook extends Activity {
	/**
	 * The date inputs: ed_salesummarybook_tungay supplies FromDate and ed_salesummarybook_denngay
	 * supplies ToDate, both read fresh each time the view or print button is used.
	 */
	EditText ed_salesummarybook_tungay,ed_salesummarybook_denngay;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these two calls
		// come first; together they drop the title bar and go fullscreen.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_salesummarybook);
		// init looks views up with findViewById, so it has to run after the layout is set or every
		// lookup would return null.
		init();

	}
	ImageButton imb_salesummarybook_denngay,imb_salesummarybook_tungay;
	Button btn_salesummarybook_xem,btn_salesummarybook_thoat,btn_salesummarybook_in;
	RadioGroup rdg_salesummarybook_chitiettheo;
	RadioButton rd_salesummarybook_nhanvien,rd_salesummarybook_mathang,rd_salesummarybook_calamviec,rd_salesummarybook_khachhang;
	LinearLayout ll_salesummarybook;
	TextView tv_salesummarybook_denngay,tv_salesummarybook_tungay,tv_salesummarybook_tonghoptheo,tv_title_salesummarybook;
	private void init(){
		ll_salesummarybook=(LinearLayout)findViewById(R.id.ll_salesummarybook);
		Utinity.setupUIhideKeyboard(ll_salesummarybook, FrmSaleSummaryBook.this);
		Utinity.changeLanguage(Utinity.language,Utinity.getAllID(FrmSaleSummaryBook.class),FrmSaleSummaryBook.this,this);
		
		btn_salesummarybook_in=(Button)findViewById(R.id.btn_salesummarybook_in);
		btn_salesummarybook_thoat=(Button) findViewById(R.id.btn_salesummarybook_thoat);
		btn_salesummarybook_xem =(Button) findViewById(R.id.btn_salesummarybook_xem);
		ed_salesummarybook_tungay=(EditText)findViewById(R.id.ed_salesummarybook_tungay);
		ed_salesummarybook_denngay=(EditText) findViewById(R.id.ed_salesummarybook_denngay);
		imb_salesummarybook_denngay=(ImageButton)findViewById(R.id.imb_salesummarybook_denngay);
		imb_salesummarybook_tungay=(ImageButton)findViewById(R.id.imb_salesummarybook_tungay);
		rdg_salesummarybook_chitiettheo=(RadioGroup)findViewById(R.id.rdg_salesummarybook_chitiettheo);

		Utinity.setTimeEdittextMinMax(ed_salesummarybook_tungay,ed_salesummarybook_denngay);
		Utinity.setTimeEdittextImageButton(ed_salesummarybook_tungay,imb_salesummarybook_tungay,FrmSaleSummaryBook.this);
		Utinity.setTimeEdittextImageButton(ed_salesummarybook_denngay,imb_salesummarybook_denngay,FrmSaleSummaryBook.this);
		// Only the values 0 and 1 are handled; any other inBluetooth value leaves the print button
		// as the layout defines it.
		if(Utinity.inBluetooth==0){
			btn_salesummarybook_in.setVisibility(View.GONE);
		}
		if(Utinity.inBluetooth==1){
			btn_salesummarybook_in.setVisibility(View.VISIBLE);
		}
		// Listeners are attached only after every view field is assigned, since event()
		// dereferences them all.
		event();
	}
	/**
	 * Starts as shift-detail, so a report requested before the radio group changes uses the shift
	 * breakdown; it resets whenever the activity is created again.
	 */
	String Action="shift-detail";
	private void event(){
		ed_salesummarybook_denngay.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				// Returning false lets the EditText still process the touch normally after it is
				// made focusable.
				return false;
			}
		});
		ed_salesummarybook_tungay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
			}
		});
		btn_salesummarybook_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_salesummarybook_xem.setOnClickListener(new OnClickListener() {
			
		@Override
		public void onClick(View v) {
				Log.d("sssssssssssssssss",""+Action);
				// FromDate and ToDate are sent as typed, untrimmed; only the print methods trim
				// and convert the dates.
				Bundle b = new Bundle();
				b.putString("Action",Action);
				b.putString("FromDate",ed_salesummarybook_tungay.getText().toString());
				b.putString("ToDate",ed_salesummarybook_denngay.getText().toString());
				Intent intent = null;
				// Action holds one value, so at most one of these branches assigns the intent.
				if(Action.equals("shift-detail")){
					intent = new Intent(FrmSaleSummaryBook.this,ActivityTongHopDoanhThuCaLamViec.class);
				}
				if(Action.equals("customer")){
					intent = new Intent(FrmSaleSummaryBook.this,ActivityTongHopDoanhThuKhachHang.class);
				}
				if(Action.equals("product")){
					intent = new Intent(FrmSaleSummaryBook.this,ActivityTongHopDoanhThuMatHang.class);
				}
				if(Action.equals("employee")){
					intent = new Intent(FrmSaleSummaryBook.this,ActivityTongHopDoanhThuNhanVien.class);
				}
				// The whole Bundle is nested under the single extra key package, so the target
				// screens read their values from that bundle.
				intent.putExtra("package", b);
				startActivity(intent);
			}
		});
		rdg_salesummarybook_chitiettheo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unrecognised id falls to default and keeps the previous Action.
				switch (checkedId) {
				case R.id.rd_salesummarybook_calamviec:
					Action="shift-detail";
					break;
				case R.id.rd_salesummarybook_nhanvien:
					Action="employee";
					break;
				case R.id.rd_salesummarybook_khachhang:
					Action="customer";
					break;
				case R.id.rd_salesummarybook_mathang:
					Action="product";
					break;
				default:
					break;
				}
			}
		});
		btn_salesummarybook_in.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null shared stream means no printer connection yet, so the user is sent to
				// pick one and the print resumes in onActivityResult.
				if(Utinity.mmOutputStream==null){
					Intent intent = new Intent(FrmSaleSummaryBook.this,MainActivityBlueTooth.class);
					startActivityForResult(intent,888);
				}
				else
				{
					if(Action.equals("shift-detail")){
						printByShift();
					}
					if(Action.equals("customer")){
						
					}
					if(Action.equals("product")){
						printByProduct();
						
					}
					if(Action.equals("employee")){
						
					}
				}
				
			}
		});
	}
	/**
	 * Leaving the body empty swallows the back key, so the thoat button's finish() is how this
	 * screen closes.
	 */
	@Override
	public void onBackPressed() {
	}
	public void printByProduct(){
		// Every print starts its buffer with this two-byte escInit sequence; ByteArrayBuffer grows
		// past the initial 1024 bytes as text is appended.
		byte[] escInit = { 0x1b, 0x40 };
		ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
		buffer.append(escInit, 0, escInit.length);
		// All text is encoded as UTF-16LE, two bytes per character, after passing through
		// Utinity.ConvertStringIn.
		Charset charset = Charset.forName("UTF-16LE");

		String tenquan="";
		String diachi="";
		String sdt="";
		String gach="--------------------------------\n";
		String titleproduct=" Số lượng  Đơn giá  Thành tiền\n";
		titleproduct=Utinity.ConvertStringIn(titleproduct);
		ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();
		// The dates are trimmed and converted with convertStringDDMMYYtoMMDDYY for the query,
		// while the printed range uses the raw field text.
		String fromdate=ed_salesummarybook_tungay.getText().toString().trim();
		String todate=ed_salesummarybook_denngay.getText().toString().trim();
		try {
			// The async task is waited on with get(), which blocks the UI thread until the report
			// arrives. If it is interrupted or fails, a message is shown and nothing is printed.
			arrSBTemp.addAll(new ReportBus.getArrSaleSummaryBook().execute(Action,Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate)).get());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Toast.makeText(FrmSaleSummaryBook.this, "Không tải được dữ liệu báo cáo", Toast.LENGTH_LONG).show();
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			Toast.makeText(FrmSaleSummaryBook.this, "Không tải được dữ liệu báo cáo", Toast.LENGTH_LONG).show();
			return;
		}
		// A config name that is missing leaves its line empty; if a name appears twice, the later
		// entry wins.
		for(int i=0;i<Utinity.arrConfig.size();i++){
			if(Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty")){
				tenquan=Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dia_Chi")){
				diachi=Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dien_Thoai")){
				sdt=Utinity.arrConfig.get(i).getValue()+"\n";
			}
		}
		String tieude = tenquan+diachi+sdt;
		tieude=Utinity.ConvertStringIn(tieude);
		String danhsachmondaban="\nDANH SÁCH MÓN ĐÃ BÁN\n";
		danhsachmondaban=Utinity.ConvertStringIn(danhsachmondaban);
		String thoigian= "Từ "+ed_salesummarybook_tungay.getText().toString()+" đến "+ed_salesummarybook_denngay.getText().toString()+"\n\n";
		thoigian=Utinity.ConvertStringIn(thoigian);
		// Header order is company lines, then the centred title, date range, column titles and
		// dash line, then the styling is switched back before the groups.
		buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
		buffer.append(tieude.getBytes(charset), 0, tieude.getBytes(charset).length);
		buffer.append(PrinterUtil.canhgiua(),0,PrinterUtil.canhgiua().length);
		buffer.append(danhsachmondaban.getBytes(charset), 0, danhsachmondaban.getBytes(charset).length);
		buffer.append(thoigian.getBytes(charset), 0, thoigian.getBytes(charset).length);
		buffer.append(titleproduct.getBytes(charset),0,titleproduct.getBytes(charset).length);
		buffer.append(gach.getBytes(charset),0,gach.getBytes(charset).length);
		buffer.append(PrinterUtil.canhtrai(),0,PrinterUtil.canhtrai().length);
		buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
		// Collects each distinct getGhi_chu value once, in first-seen order, and uses it as a
		// group key. For example, rows with groups A, B, A give [A, B].
		ArrayList<String> arrStrNhom = new ArrayList<String>();
		for (int i = 0; i < arrSBTemp.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStrNhom.size(); j++) {
				if (arrStrNhom.get(j).equals(arrSBTemp.get(i).getGhi_chu())) {
					flag = false;
				}
			}
			if (flag) {
				arrStrNhom.add(arrSBTemp.get(i).getGhi_chu());
			}
		}
		double total=0;
		for(int i=0;i<arrStrNhom.size();i++){
			// Item lines go to a separate buffer because the group header, which comes first on
			// paper, shows the group total that is known only after all rows are scanned.
			ByteArrayBuffer itemBuffer = new ByteArrayBuffer(1024);
			double tong=0;
			for(int k=0;k<arrSBTemp.size();k++){
				if (arrSBTemp.get(k).getGhi_chu().equals(arrStrNhom.get(i))) {
					// The unit price is derived as revenue over quantity, for example 45000 / 3 =
					// 15000. Quantity, unit price and amount are each formatted with their own
					// decimal setting from Utinity.
					String product = arrSBTemp.get(k).getTen_hang()+"\n";
					product = Utinity.ConvertStringIn(product + PrinterUtil.sProduct(
							Utinity.formatDouble(
									arrSBTemp.get(k).getSo_luong(),
									Utinity.So_Thap_Phan_So_Luong),
									Utinity.formatDouble(
											arrSBTemp.get(k).getDoanh_thu()
													/ arrSBTemp.get(k)
															.getSo_luong(),
											Utinity.So_Thap_Phan_Don_Gia),
											Utinity.formatDouble(arrSBTemp.get(k)
													.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien))+"\n");

					itemBuffer.append(product.getBytes(charset), 0, product
							.getBytes(charset).length);
					// For example, rows A 10000, B 5000 and A 20000 give A a tong of 30000 and B
					// 5000, and total ends at 35000.
					tong+=arrSBTemp.get(k).getDoanh_thu();
				}
			}
			total+=tong;
			// The group name padded to 16 plus the amount padded to 16 makes a 32-character line,
			// matching the 32-dash separator; the header is upper-cased.
			String nhom = Utinity.ConvertStringIn((PrinterUtil.sSpaceleft(arrStrNhom.get(i),16) + PrinterUtil.sSpace(Utinity.formatDouble(tong, Utinity.So_Thap_Phan_So_Tien),16)+"\n").toUpperCase());
			buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
			buffer.append(nhom.getBytes(charset), 0,
					nhom.getBytes(charset).length);
			buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
			// The item bytes are already encoded, so they are copied byte by byte after the
			// header.
			for (int a = 0; a < itemBuffer.length(); a++) {
				buffer.append(itemBuffer.byteAt(a));
			}
			// A blank line separates groups, but none follows the last group, which goes straight
			// into the closing dash line.
			if(i!=arrStrNhom.size()-1){
				buffer.append("\n".getBytes(charset), 0, "\n".getBytes(charset).length);
			}
		}
		buffer.append(gach.getBytes(charset),0,gach.getBytes(charset).length);
		// In tong cong
		buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
		// The label and the grand total are padded together to 32 characters so they fit the same
		// width as the separator.
		String tongcong = PrinterUtil.sSpace(Utinity.ConvertStringIn("Tổng cộng :    ")+ Utinity.formatDouble(total, Utinity.So_Thap_Phan_So_Tien),32);
		buffer.append(tongcong.getBytes(charset), 0, tongcong.getBytes(charset).length);
		buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
		buffer.append("\n".getBytes(charset), 0, "\n".getBytes(charset).length);
		buffer.append("\n".getBytes(charset), 0, "\n".getBytes(charset).length);
		buffer.append('\n');
		try {
			// The whole report goes out in one write, so a failure prints nothing partial from
			// this buffer.
			Utinity.mmOutputStream.write(buffer.toByteArray());
		} catch (IOException e) {
			// Clearing the shared stream makes the next print request reconnect. The 888 result
			// then reruns the print, which fetches the data again.
			Utinity.mmOutputStream=null;
			Intent intent = new Intent(FrmSaleSummaryBook.this,MainActivityBlueTooth.class);
			startActivityForResult(intent,888);
			e.printStackTrace();
		}
	}
	/**
	 * Prints one block per distinct getTen_nhan_vien value, labelled as a shift, with that shift's
	 * rows grouped by getGhi_chu. Each group header carries its group total, and each block ends
	 * with the shift total.
	 */
	public void printByShift() {
		byte[] escInit = { 0x1b, 0x40 };
		ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
		buffer.append(escInit, 0, escInit.length);
		Charset charset = Charset.forName("UTF-16LE");

		String tenquan="";
		String diachi="";
		String sdt="";
		String gach="--------------------------------\n";
		String titleproduct=" Số lượng  Đơn giá  Thành tiền\n";
		titleproduct=Utinity.ConvertStringIn(titleproduct);

		String fromdate=ed_salesummarybook_tungay.getText().toString().trim();
		String todate=ed_salesummarybook_denngay.getText().toString().trim();
		ArrayList<SaleSummaryBook> arrSBTemp = new ArrayList<SaleSummaryBook>();
		try {
			arrSBTemp.addAll(new ReportBus.getArrSaleSummaryBook().execute(Action,Utinity.convertStringDDMMYYtoMMDDYY(fromdate),Utinity.convertStringDDMMYYtoMMDDYY(todate)).get());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FrmSaleSummaryBook.this, "Không tải được dữ liệu báo cáo", Toast.LENGTH_LONG).show();
			return;
		}
		// Distinct shift values in first-seen order, found the same way as the groups in
		// printByProduct.
		ArrayList<String> arrStr = new ArrayList<String>();
		for (int i = 0; i < arrSBTemp.size(); i++) {
			boolean flag = true;
			for (int j = 0; j < arrStr.size(); j++) {
				if (arrStr.get(j).equals(arrSBTemp.get(i).getTen_nhan_vien())) {
					flag = false;
				}
			}
			if (flag) {
				arrStr.add(arrSBTemp.get(i).getTen_nhan_vien());
			}
		}
		
		for(int i=0;i<Utinity.arrConfig.size();i++){
			if(Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty")){
				tenquan=Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dia_Chi")){
				diachi=Utinity.arrConfig.get(i).getValue()+"\n";
			}
			if(Utinity.arrConfig.get(i).getName().equals("Dien_Thoai")){
				sdt=Utinity.arrConfig.get(i).getValue()+"\n";
			}
		}
		String tieude = tenquan+diachi+sdt;
		tieude=Utinity.ConvertStringIn(tieude);
		String danhsachmondaban="\nDANH SÁCH MÓN ĐÃ BÁN\n";
		danhsachmondaban=Utinity.ConvertStringIn(danhsachmondaban);
		String thoigian= "Từ "+ed_salesummarybook_tungay.getText().toString()+" đến "+ed_salesummarybook_denngay.getText().toString()+"\n\n";
		thoigian=Utinity.ConvertStringIn(thoigian);
		buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
		buffer.append(tieude.getBytes(charset), 0, tieude.getBytes(charset).length);
		buffer.append(PrinterUtil.canhgiua(),0,PrinterUtil.canhgiua().length);
		buffer.append(danhsachmondaban.getBytes(charset), 0, danhsachmondaban.getBytes(charset).length);
		buffer.append(thoigian.getBytes(charset), 0, thoigian.getBytes(charset).length);
		buffer.append(PrinterUtil.canhtrai(),0,PrinterUtil.canhtrai().length);
		buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
		for (int i = 0; i < arrStr.size(); i++) {
			// tong collects the whole shift, while the total inside the group loop resets for each
			// group. For example, a shift with Drinks 20000 and Food 50000 prints group totals
			// 20000 and 50000 and a shift total of 70000.
			double tong=0;
			buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
			buffer.append(PrinterUtil.canhgiua(),0,PrinterUtil.canhgiua().length);
			String ca = Utinity.ConvertStringIn("Ca làm việc "+ arrStr.get(i)+"\n");
			buffer.append(ca.getBytes(charset), 0, ca.getBytes(charset).length);
			buffer.append(titleproduct.getBytes(charset),0,titleproduct.getBytes(charset).length);
			buffer.append(PrinterUtil.canhtrai(),0,PrinterUtil.canhtrai().length);
			buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
			buffer.append(gach.getBytes(charset),0,gach.getBytes(charset).length);
			// Only groups that actually occur in this shift are listed, so no empty group headers
			// are printed.
			ArrayList<String> arrStrCa = getArrStrNhom(arrStr.get(i),arrSBTemp);
			for(int a=0;a<arrStrCa.size();a++){
				double total=0;
				ByteArrayBuffer itemBuffer = new ByteArrayBuffer(1024);
				for(int k=0;k<arrSBTemp.size();k++){
					// Matching on both group and shift keeps rows from other shifts that share the
					// group name out of this block.
					if (arrSBTemp.get(k).getGhi_chu().equals(arrStrCa.get(a)) && arrSBTemp.get(k).getTen_nhan_vien().equals(arrStr.get(i))) {
						String product = arrSBTemp.get(k).getTen_hang()+"\n";
						product = Utinity.ConvertStringIn(product + PrinterUtil.sProduct(
								Utinity.formatDouble(
										arrSBTemp.get(k).getSo_luong(),
										Utinity.So_Thap_Phan_So_Luong),
										Utinity.formatDouble(
												arrSBTemp.get(k).getDoanh_thu()
														/ arrSBTemp.get(k)
																.getSo_luong(),
																Utinity.So_Thap_Phan_Don_Gia),
																Utinity.formatDouble(arrSBTemp.get(k)
																		.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien))+"\n");
						
						itemBuffer.append(product.getBytes(charset), 0, product
								.getBytes(charset).length);
						tong+=arrSBTemp.get(k).getDoanh_thu();
						total+=arrSBTemp.get(k).getDoanh_thu();
					}
				}
				buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
				// The group name padded to 20 plus the amount padded to 12 gives 32 characters per
				// header line here.
				String nhom = Utinity.ConvertStringIn(PrinterUtil.sSpaceleft(arrStrCa.get(a),20) + PrinterUtil.sSpace(Utinity.formatDouble(total, Utinity.So_Thap_Phan_So_Tien),12)+"\n");
				buffer.append(nhom.getBytes(charset), 0,
						nhom.getBytes(charset).length);
				buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
				for (int z = 0; z < itemBuffer.length(); z++) {
					buffer.append(itemBuffer.byteAt(z));
				}
			}
			// Two trailing newlines after the shift total leave a gap before the next shift block.
			String tongcong = "Tổng cộng "+ PrinterUtil.sSpace(Utinity.formatDouble(tong, Utinity.So_Thap_Phan_So_Tien),14);
			tongcong = Utinity.ConvertStringIn(tongcong)+"\n\n";
			buffer.append(gach.getBytes(charset),0,gach.getBytes(charset).length);
			buffer.append(PrinterUtil.canhphai(),0,PrinterUtil.canhphai().length);
			buffer.append(PrinterUtil.indam(),0,PrinterUtil.indam().length);
			buffer.append(tongcong.getBytes(charset), 0, tongcong.getBytes(charset).length);
			buffer.append(PrinterUtil.huyindam(),0,PrinterUtil.huyindam().length);
			// The styling is switched back at the end of each shift so the next block starts from
			// the same state.
			buffer.append(PrinterUtil.canhtrai(),0,PrinterUtil.canhtrai().length);
		}
		buffer.append("\n".getBytes(charset), 0, "\n".getBytes(charset).length);
		buffer.append('\n');
		try {
			Utinity.mmOutputStream.write(buffer.toByteArray());
		} catch (IOException e) {
			Utinity.mmOutputStream=null;
			Intent intent = new Intent(FrmSaleSummaryBook.this,MainActivityBlueTooth.class);
			startActivityForResult(intent,888);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the distinct getGhi_chu values, in first-seen order, among rows whose
	 * getTen_nhan_vien equals calamviec. The result is empty when no row matches, and each check
	 * scans the list built so far.
	 */
	ArrayList<String> getArrStrNhom(String calamviec,ArrayList<SaleSummaryBook> arrSBTemp){
		ArrayList<String> arrStrCa = new ArrayList<String>();
		for(int i=0;i<arrSBTemp.size();i++){
			if(arrSBTemp.get(i).getTen_nhan_vien().equals(calamviec)){
				boolean flag=true;
				for(int j=0;j<arrStrCa.size();j++){
					if(arrStrCa.get(j).equals(arrSBTemp.get(i).getGhi_chu())){
						flag=false;
					}
				}
				if(flag){
					arrStrCa.add(arrSBTemp.get(i).getGhi_chu());
				}
			}
		}
		return arrStrCa;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a connected printer (RESULT_OK for 888) prints; a cancel leaves the stream null.
		if(requestCode==888 && resultCode==RESULT_OK){
			// Reprints with the Action that was current when the Bluetooth screen was opened,
			// since the field is not changed while that screen is shown.
			if(Action.equals("shift-detail")){
				printByShift();
			}
			if(Action.equals("customer")){
				
			}
			if(Action.equals("product")){
				printByProduct();
				
			}
			if(Action.equals("employee")){
				
			}
		}
	}
}
