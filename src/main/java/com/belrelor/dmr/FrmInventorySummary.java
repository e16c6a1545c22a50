/*
 * Builds an inventory-summary filter screen: the user picks a date range, a grouping mode and
 * either all or some categories or products, and these choices are kept in action, chitiettheo,
 * Strcategory and Strproduct. The view button passes those fields and the two dates to one of two
 * report activities, chosen by chitiettheo. When Utinity.inBluetooth is set, the print button
 * loads report rows through ReportBus, groups them by category name and writes a UTF-16LE byte
 * stream to Utinity.mmOutputStream. If no stream is open it first sends the user to
 * MainActivityBlueTooth, and it prints again when that screen returns RESULT_OK.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
import com.belrelor.dmr.object.InventorySummary;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

public class FrmInventorySummary extends Activity {
	TextView tv_title_inventorysummary,tv_inventorysummary_tungay,tv_inventorysummary_denngay,
	tv_inventorysummary_chitiettheo,tv_inventorysummary_tuychon;
	EditText ed_inventorysummary_tungay,ed_inventorysummary_denngay;
	ImageButton imb_inventorysummary_tungay,imb_inventorysummary_denngay;
	Button btn_inventorysummary_thoat,btn_inventorysummary_xem, btn_inventorysummary_in ;
	LinearLayout ll_inventorysummary;
	RadioGroup rdg_inventorysummary_chitiettheo,rdg_inventorysummary_tuychon;
	RadioButton rd_inventorysummary_kho,rd_inventorysummary_mathang,rd_inventorysummary_mathanggiatri,
	rd_inventorysummary_motso,rd_inventorysummary_tatca_tuychon ;
	/**
	 * Report action sent as the "action" extra. It starts at "Store_All" to match chitiettheo 1,
	 * and the radio listeners switch it between the All and Some variants of the current mode.
	 */
	String action="Store_All";
	/**
	 * Grouping mode: 1 and 2 open ActivityInventorySummary, and 3 opens
	 * ActivityInventorySummarProduct. The "some" and "all" option listeners also read it to decide
	 * which action and chooser dialog apply.
	 */
	int chitiettheo=1;
	/**
	 * Selections filled from the chooser dialogs and passed as the "StrCat" and "StrPro" extras.
	 * Changing the grouping mode resets both to empty.
	 */
	String Strcategory="";
	String Strproduct="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_inventorysummary);
		init();
		event();
	}

	private void init() {
		ll_inventorysummary = (LinearLayout) findViewById(R.id.ll_inventorysummary);
		Utinity.setupUIhideKeyboard(ll_inventorysummary, this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmInventorySummary.class), this, this);
		rdg_inventorysummary_chitiettheo = (RadioGroup) findViewById(R.id.rdg_inventorysummary_chitiettheo);
		rdg_inventorysummary_tuychon = (RadioGroup) findViewById(R.id.rdg_inventorysummary_tuychon);
		imb_inventorysummary_denngay = (ImageButton) findViewById(R.id.imb_inventorysummary_denngay);
		imb_inventorysummary_tungay = (ImageButton) findViewById(R.id.imb_inventorysummary_tungay);
		btn_inventorysummary_thoat = (Button) findViewById(R.id.btn_inventorysummary_thoat);
		btn_inventorysummary_xem = (Button) findViewById(R.id.btn_inventorysummary_xem);
		rd_inventorysummary_kho = (RadioButton) findViewById(R.id.rd_inventorysummary_kho);
		rd_inventorysummary_mathang = (RadioButton) findViewById(R.id.rd_inventorysummary_mathang);
		rd_inventorysummary_mathanggiatri =(RadioButton) findViewById(R.id.rd_inventorysummary_mathanggiatri);
		rd_inventorysummary_motso = (RadioButton) findViewById(R.id.rd_inventorysummary_motso);
		rd_inventorysummary_tatca_tuychon = (RadioButton) findViewById(R.id.rd_inventorysummary_tatca_tuychon);
		ed_inventorysummary_denngay = (EditText) findViewById(R.id.ed_inventorysummary_denngay);
		ed_inventorysummary_tungay = (EditText) findViewById(R.id.ed_inventorysummary_tungay);
		btn_inventorysummary_in = (Button) findViewById(R.id.btn_inventorysummary_in) ;
		// The print button is shown only when Utinity.inBluetooth is nonzero. With 0 it is GONE
		// and takes no space in the layout.
		if(Utinity.inBluetooth == 0 ){ 
		btn_inventorysummary_in.setVisibility(View.GONE);}
		else{btn_inventorysummary_in.setVisibility(View.VISIBLE);}
		Utinity.setTimeEdittextMinMax(ed_inventorysummary_tungay,
				ed_inventorysummary_denngay);
		Utinity.setTimeEdittextImageButton(ed_inventorysummary_tungay,
				imb_inventorysummary_tungay, this);
		Utinity.setTimeEdittextImageButton(ed_inventorysummary_denngay,
				imb_inventorysummary_denngay, this);

	}
	/**
	 * Bundles the trimmed date texts as typed, the action and both selection strings under the
	 * "package" extra. intentInvenDetail builds the same keys for the product-level activity, so
	 * the two must stay in step.
	 */
	private void intentInven(){
		Intent intent = new Intent(this, ActivityInventorySummary.class);
		Bundle b = new Bundle();
		b.putString("FromDate", ed_inventorysummary_tungay.getText().toString()
				.trim());
		b.putString("ToDate", ed_inventorysummary_denngay.getText().toString()
				.trim());
		b.putString("action", action);
		b.putString("StrPro", Strproduct);
		b.putString("StrCat", Strcategory);
		intent.putExtra("package", b);
		startActivity(intent);
	}
	private void intentInvenDetail(){
		Intent intent = new Intent(this, ActivityInventorySummarProduct.class);
		Bundle b = new Bundle();
		b.putString("FromDate", ed_inventorysummary_tungay.getText().toString()
				.trim());
		b.putString("ToDate", ed_inventorysummary_denngay.getText().toString()
				.trim());
		b.putString("action", action);
		b.putString("StrPro", Strproduct);
		b.putString("StrCat", Strcategory);
		intent.putExtra("package", b);
		startActivity(intent);
	}
	/**
	 * Prints a category-grouped summary whatever the radio choices are. It always requests
	 * "Category_All" for the entered dates, converted by convertStringDDMMYYtoMMDDYY, with empty
	 * filter arguments.
	 */
	private void print(){
		String title = "TỔNG HỢP NHẬP XUẤT TỒN\n" ;  
		// ESC @: reset the printer
		byte[] cc = new byte[]{0x1B,0x40};
		// Initial capacity only; the buffer grows as lines are appended.
		ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
		buffer.append(cc, 0, cc.length);
		// Each text segment below is passed through Utinity.ConvertStringIn and then encoded with
		// this charset. The PrinterUtil control sequences are appended as raw bytes without
		// encoding.
		Charset cs = Charset.forName("UTF-16LE"); 
		 String fromdate = ed_inventorysummary_tungay.getText().toString().trim();
		 String todate = ed_inventorysummary_denngay.getText().toString().trim();
			ArrayList<InventorySummary> ArrIS = new ArrayList<InventorySummary>();
			// Blocks the UI thread on get() until the report loads; if it is interrupted or fails,
			// nothing is printed.
			try {
				ArrIS = new ReportBus.getArrInventorySummary().execute("Category_All", // action
						Utinity.convertStringDDMMYYtoMMDDYY(fromdate), // from
						Utinity.convertStringDDMMYYtoMMDDYY(todate),// to
						"", 
						"", 
						""
						).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			} catch (ExecutionException e) {
				e.printStackTrace();
				return;
			}
			// Collects distinct category names in first-seen order by linear search. Rows typed A,
			// B, A give [A, B], so each heading prints once even when its rows are not adjacent.
			ArrayList<String> arrStr = new ArrayList<String>();
			for(int i = 0 ; i< ArrIS.size() ; i++){
				boolean flag  = true ;
				for(int j = 0 ; j < arrStr.size() ; j++){
					if(arrStr.get(j).equals(ArrIS.get(i).getTen_loai())){
						flag = false ;
					}
				}
				if(flag){
					arrStr.add(ArrIS.get(i).getTen_loai());
				}
			}
			String tieude ="Tồn đầu   Nhập   Xuất   Tồn cuối\n";
			 tieude = Utinity.ConvertStringIn(tieude);
			 String thoigian ="Từ " + fromdate + " đến " + todate +"\n\n";
			title = Utinity.ConvertStringIn(title);
			thoigian = Utinity.ConvertStringIn(thoigian);
			// The header block is centered and bold. Alignment and bold are reset before the
			// divider so that item rows start left-aligned in normal weight.
			buffer.append(PrinterUtil.canhgiua(), 0, PrinterUtil.canhgiua().length); 
			buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length); 
			buffer.append(title.getBytes(cs), 0, title.getBytes(cs).length) ;
			buffer.append(thoigian.getBytes(cs), 0, thoigian.getBytes(cs).length) ;
			buffer.append(tieude.getBytes(cs), 0, tieude.getBytes(cs).length) ;
			buffer.append(PrinterUtil.canhtrai(), 0, PrinterUtil.canhtrai().length); 
			buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length) ;
			String gach = "--------------------------------\n";
			buffer.append(gach.getBytes(cs), 0, gach.getBytes(cs).length) ;
			// For each category this prints a bold, upper-cased heading, then every row whose
			// category name equals it, scanning the whole row list once per heading.
			for(int i = 0 ; i < arrStr.size() ; i++){ // in Loai nhom
				String nhom = Utinity.ConvertStringIn((arrStr.get(i)+"\n").toUpperCase());
				buffer.append(PrinterUtil.indam(), 0, PrinterUtil.indam().length); 
				buffer.append(nhom.getBytes(cs), 0, nhom.getBytes(cs).length) ;
				buffer.append(PrinterUtil.huyindam(), 0, PrinterUtil.huyindam().length); 
				for(int j = 0 ; j < ArrIS.size(); j ++){
					if(ArrIS.get(j).getTen_loai().equals(arrStr.get(i))){
						// The name field width is 32-6=26 when the name has at most 26 characters,
						// else 32*2-6=58. A 30-character name therefore gets 58, which is two
						// 32-wide lines, matching the divider, less the 6-wide unit field that
						// follows.
						String product = PrinterUtil.sSpaceleft(ArrIS.get(j).getTen_hang(),(ArrIS.get(j).getTen_hang().length() > 32-6 ? 32*2-6 : 32-6 ) ) ; // ten hang left
						product +=PrinterUtil.sSpace(Utinity.ConvertStringIn(ArrIS.get(j).getTen_dvt()), 6);
						product += "\n" ;
						// The second line holds the opening, in, out and closing quantities, each
						// in a 32/4=8 wide field and formatted to Utinity.So_Thap_Phan_So_Luong
						// decimals.
						product +=PrinterUtil.sSpace(Utinity.formatDouble(ArrIS.get(j).getSo_luong_ton_dau(),Utinity.So_Thap_Phan_So_Luong),32/4);
						product +=PrinterUtil.sSpace(Utinity.formatDouble(ArrIS.get(j).getSo_luong_nhap(),Utinity.So_Thap_Phan_So_Luong),32/4);
						product +=PrinterUtil.sSpace(Utinity.formatDouble(ArrIS.get(j).getSo_luong_xuat(),Utinity.So_Thap_Phan_So_Luong),32/4);
						product +=PrinterUtil.sSpace(Utinity.formatDouble(ArrIS.get(j).getSo_luong_ton_cuoi(),Utinity.So_Thap_Phan_So_Luong),32/4) + "\n";
						product = Utinity.ConvertStringIn(product);
						buffer.append(product.getBytes(cs), 0, product.getBytes(cs).length) ;
					}
				}
			}
			String des ="\n";
			buffer.append(des.getBytes(cs), 0, des.getBytes(cs).length);
			// Appends one raw byte after the encoded blank line.
			buffer.append(10);
			// A failed write drops the stream and reopens MainActivityBlueTooth with request 888.
			// onActivityResult then reruns print() on RESULT_OK, which reloads the data and
			// rebuilds the whole buffer.
			try { 
				Utinity.mmOutputStream.write(buffer.toByteArray());
			} catch (IOException e) {
				Utinity.mmOutputStream = null;
				Intent intent = new Intent(FrmInventorySummary.this, MainActivityBlueTooth.class);
				startActivityForResult(intent,888);
				e.printStackTrace();
			}
	}
	private void event() {
		btn_inventorysummary_in.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no open stream a device must be chosen first, and printing happens later
				// from onActivityResult.
				if(Utinity.mmOutputStream == null){
					Intent intent = new Intent(FrmInventorySummary.this, MainActivityBlueTooth.class);
					startActivityForResult(intent,888);
				}else
				{print();}
			}
		});
		// Makes the date field focusable on touch. Returning false lets the EditText still handle
		// the touch itself.
		ed_inventorysummary_denngay
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						return false;
					}
				});
		ed_inventorysummary_tungay
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						return false;
					}
				});
		btn_inventorysummary_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		btn_inventorysummary_xem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new TaskIntentInventorySummary().execute();
			}
		});
		// Changing the grouping mode sets that mode's All action and clears both selections, so a
		// selection made under one mode is never sent with another.
		rdg_inventorysummary_chitiettheo
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.rd_inventorysummary_kho:
							action = "Store_All" ;
							Strcategory="";Strproduct="";chitiettheo= 1;
							break;
						case R.id.rd_inventorysummary_mathang:
							action = "Category_All" ;
							Strcategory="";Strproduct="";
							chitiettheo = 2;
							break;
						case R.id.rd_inventorysummary_mathanggiatri:
							action = "Product_All" ;
							Strcategory="";Strproduct="";
							chitiettheo = 3;
							break;
						}
					}
				});
		// Switches to the Some action for the current mode and opens the matching chooser. The
		// selection is stored only if the dialog's OK flag is set on dismiss; otherwise the
		// previous Strcategory or Strproduct stays. Mode 1 has no chooser and keeps "Store_All".
		rd_inventorysummary_motso.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (chitiettheo) {
				case 1:
					action = "Store_All" ;
					break;
				case 2:
					action = "Category_Some" ;
					final DialogChooseCategory category = new DialogChooseCategory(
							FrmInventorySummary.this);
					category.show();
					category.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (category.fag_ok_cancel) {
								Strcategory =category.StrCat;
							}
						}
					});
					break;
				case 3:
					action = "product_some" ;
					final DialogChooseProduct product = new DialogChooseProduct(
							FrmInventorySummary.this);
					product.show();
					product.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (product.flag_ok_cancel) {
								Strproduct = product.StrPro;
							}
						}
					});
					break;
				}
			}
			});
		// Restores the All action for the current mode. Strcategory and Strproduct are left as
		// they are and are still sent in the extras.
		rd_inventorysummary_tatca_tuychon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (chitiettheo) {
				case 1:
					action = "Store_All" ;
					break;
				case 2:
					action = "Category_All" ;
					break;
				case 3:
					action = "Product_All" ;
					break;
				}
			}
		});

	}
	/**
	 * Empty override: the back key does nothing, so only the exit button closes this screen.
	 */
	@Override
	public void onBackPressed(){}
	/**
	 * Only request 888 returning RESULT_OK triggers print(); a cancelled device choice prints
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){ 
			case 888 :
				print();
				break;
			}
		}
	}
	/**
	 * Shows a progress dialog, waits 500 ms off the UI thread, then starts the report activity
	 * picked by chitiettheo, and any other value starts nothing. onPostExecute dismisses the
	 * dialog afterwards.
	 */
	class TaskIntentInventorySummary extends AsyncTask<Void, Void, Void> {
		CustomProgressDialog dialog ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmInventorySummary.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SystemClock.sleep(500);
			switch (chitiettheo) {
			case 1:
				intentInven();
				break;
			case 2:
				intentInven();
				break;
			case 3:
				intentInvenDetail();
				break;
			default:
				break;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			}
		}
}
