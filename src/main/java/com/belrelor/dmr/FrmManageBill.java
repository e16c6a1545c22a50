/*
 * Shows the bills sold between two dates, optionally narrowed to one work shift, with the line
 * items of one selected bill and running totals for the listed bills. `init` loads today's bills,
 * the shift spinner and the user's rights, and `event` wires the buttons and list callbacks.
 * `arrayListBydate` is the shared state: the list adapter, the totals, delete, edit and print all
 * read it, and `xem` replaces it on each reload. The edit, print and delete actions check
 * `permissions` first, and edit and print also need a row chosen by a click, recorded in
 * `positon`. Every back-end call is started with `execute` and then waited on with `get`, so each
 * step sees the finished result of the one before.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListiviewBilldetailXemLaiHoaDonDaBan;
import com.belrelor.dmr.adapter.AdapterListviewBillXemLaiHoaDonDaBan;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.bus.SysmenuBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Bill_ListByDate;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.Sysmenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrmManageBill extends Activity {
	LinearLayout ll_frmManagebill;
	TextView tv_chitiethoadonvalue_xemlaihoadondaban;
	Button btn_xoa_xemlaihoadondaban, btn_sua_xemlaihoadondaban, btn_in_xemlaihoadondaban;
	TextView tv_xemlaihoadondaban_sotien_title, tv_xemlaihoadondaban_giamgia_title, tv_xemlaihoadondaban_thucthu_title;
	Button btn_chontatca_xemlaihoadondaban;
	TextView tv_sotienvalue_xemlaihoadondaban, tv_tongcong_xemlaihoadondaban, tv_title_xemlaihoadondaban, tv_xemlaihoadondaban_chonxoa_title, tv_xemlaihoadondaban_stt_title, tv_xemlaihoadondaban_sohd_title, tv_xemlaihoadondaban_ngay_title, tv_xemlaihoadondaban_ngaylap_title, tv_xemlaihoadondaban_ban_title, tv_xemlaihoadondaban_nguoilap_title;
	TextView tv_tungay_xemlaihoadondaban, tv_dengay_xemlaihoadondaban, tv_calamviec_xemlaihoadondaban, tv_chitiethoadon_xemlaihoadondaban;
	TextView tv_stt_billdetail_xemlaihoadondaban_title, tv_mahang_billdetail_xemlaihoadondaban_title, tv_tenhang_billdetail_xemlaihoadondaban_title, tv_dvt_billdetail_xemlaihoadondaban_title, tv_dongia_billdetail_xemlaihoadondaban_title, tv_thanhtien_billdetail_xemlaihoadondaban_title;
	TextView tv_giamgiavalue_xemlaihoadondaban, tv_thucthuvalue_xemlaihoadondaban, tv_sl_billdetail_xemlaihoadondaban_title, tv_slgiam_billdetail_xemlaihoadondaban_title ;
	EditText ed_tungay, ed_denngay;
	Button btn_xem_xemlaihoadondaban, btn_thoat_xemlaihoadondaban;
	ListView lv_bill, lv_billdetail;
	Spinner sp_calamviec;
	/**
	 * Bills of the current query, in the order the report task returned them. It is replaced
	 * rather than cleared on each load, so a new list adapter is built every time it changes.
	 */
	ArrayList<Bill_ListByDate> arrayListBydate =new ArrayList<Bill_ListByDate>(); 
	ArrayList<BillDetail> arrbilldetail=new ArrayList<BillDetail>();
	AdapterListviewBillXemLaiHoaDonDaBan adapter;
	AdapterListiviewBilldetailXemLaiHoaDonDaBan adapterdetail; 
	/**
	 * Shifts from the back end; spinner position k maps to `arrlist.get(k-1)`, because position 0
	 * is the extra "all" entry.
	 */
	ArrayList<Shift> arrlist = new ArrayList<Shift>();
	/**
	 * Index into `arrayListBydate` of the last clicked row, or -1 when no row has been clicked
	 * since the list was loaded.
	 */
	int positon=-1;
	int colorOld=0;
	View viewOld;
	ImageButton imb_tungay, imb_denngay;
	String []arr;
	/**
	 * Rights decoded from the user's authority record; in this class index 1 gates date editing
	 * and deletion, 2 gates edit and 3 gates print. The array starts all false, so every action is
	 * refused until `phanquyen` replaces it.
	 */
	boolean[] permissions = new boolean[4];
	/**
	 * Toggle state for select-all; `xem` does not reset it, so after a reload the next press flips
	 * from the previous state.
	 */
	boolean checkall=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
	    setContentView(R.layout.activity_xemlaihoadondaban);
	    init();
	    event();
	}
	/**
	 * Binds views, then loads today's bills and the first bill's details, then the shift list, and
	 * applies permissions last, after the views it disables exist.
	 */
	public void init()
	{
		ll_frmManagebill=(LinearLayout) findViewById(R.id.ll_frmManagebill);
		Utinity.setupUIhideKeyboard(ll_frmManagebill, this);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmManageBill.class), FrmManageBill.this, this);
		tv_chitiethoadonvalue_xemlaihoadondaban=(TextView) findViewById(R.id.tv_chitiethoadonvalue_xemlaihoadondaban);
		btn_xoa_xemlaihoadondaban=(Button) findViewById(R.id.btn_xoa_xemlaihoadondaban);
		btn_sua_xemlaihoadondaban=(Button) findViewById(R.id.btn_sua_xemlaihoadondaban);
		btn_in_xemlaihoadondaban=(Button) findViewById(R.id.btn_in_xemlaihoadondaban);
		tv_xemlaihoadondaban_sotien_title=(TextView) findViewById(R.id.tv_xemlaihoadondaban_sotien_title);
		tv_xemlaihoadondaban_giamgia_title=(TextView) findViewById(R.id.tv_xemlaihoadondaban_giamgia_title);
		tv_xemlaihoadondaban_thucthu_title=(TextView) findViewById(R.id.tv_xemlaihoadondaban_thucthu_title);
		btn_chontatca_xemlaihoadondaban=(Button) findViewById(R.id.btn_chontatca_xemlaihoadondaban);
		tv_sotienvalue_xemlaihoadondaban=(TextView) findViewById(R.id.tv_sotienvalue_xemlaihoadondaban);
		tv_giamgiavalue_xemlaihoadondaban=(TextView) findViewById(R.id.tv_giamgiavalue_xemlaihoadondaban);
		tv_thucthuvalue_xemlaihoadondaban=(TextView) findViewById(R.id.tv_thucthuvalue_xemlaihoadondaban);
		btn_xem_xemlaihoadondaban=(Button) findViewById(R.id.btn_xem_xemlaihoadondaban);
		btn_thoat_xemlaihoadondaban=(Button) findViewById(R.id.btn_thoat_xemlaihoadondaban);
		lv_bill=(ListView) findViewById(R.id.lv_bill_xemlaihoadondaban);
		lv_billdetail=(ListView) findViewById(R.id.lv_billdetail_xemlaihoadondaban);
		sp_calamviec=(Spinner) findViewById(R.id.sp_calamviec_xemlaihoadondaban);
		imb_tungay=(ImageButton) findViewById(R.id.imb_tungay_xemlaihoadondaban);
		imb_denngay=(ImageButton) findViewById(R.id.imb_denngay_xemlaihoadondaban);
		ed_denngay=(EditText) findViewById(R.id.ed_denngayvalue_xemlaihoadondaban);
		ed_tungay=(EditText) findViewById(R.id.ed_tungayvalue_xemlaihoadondaban);
		setDateNow();
		Calendar cal = Calendar.getInstance();
        // The same `MM/dd/yyyy` string is passed as both range ends, so the first load covers only
        // today.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
			arrayListBydate=new ReportBus.getBillIDFromDateToDate().execute(sdf.format(cal.getTime()), sdf.format(cal.getTime())).get();
			adapter = new AdapterListviewBillXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_bill_xemlaihoadondaban, arrayListBydate);
            lv_bill.setAdapter(adapter);
            if(arrayListBydate.size()>0)
            {
	            // The header and detail list show the first bill, but `positon` stays -1, so edit
	            // and print still wait for a click.
	            tv_chitiethoadonvalue_xemlaihoadondaban.setText(""+arrayListBydate.get(0).getBillNumber());
	            arrbilldetail=new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(0).getBillID()).get();
	            adapterdetail=new AdapterListiviewBilldetailXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_billdetail_xemlaihoadondaban, arrbilldetail);
	            lv_billdetail.setAdapter(adapterdetail);
            }
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
        // If the report lookup threw, `adapter` is still null and `arrayListBydate` is still the
        // empty list from the field, so this binds an empty list.
        if(adapter==null)
        {
			adapter = new AdapterListviewBillXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_bill_xemlaihoadondaban, arrayListBydate);
            lv_bill.setAdapter(adapter);
        }
        try{
			arrlist=new ShiftBus.getArrShiftTask().execute().get();
			arr = changeArrShiftToArrString(arrlist);
			// This local spinner adapter shadows the `adapter` field, so the field stays bound to
			// the bill list.
			AdapterSpinner<String> adapter = new AdapterSpinner<String>(this, Utinity.arrayToArrayList(arr));  
	 		sp_calamviec.setAdapter(adapter);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
        
        phanquyen();
	}
	/**
	 * Reads `itemID` from the "package" bundle this screen was started with and fetches the rights
	 * for the current user on that item. Any failure is only printed, which leaves `permissions`
	 * as it was.
	 */
	private void phanquyen() {
		Intent i = getIntent();
		Bundle b = i.getBundleExtra("package");
		String itemID = b.getString("itemID");
		try {
			Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(Utinity.user, itemID).get();
			permissions = Utinity.phanQuyen(a.getRightValue());
			if (!permissions[1] ){
				ed_denngay.setEnabled(false);
				ed_tungay.setEnabled(false);
				imb_tungay.setEnabled(false);
				imb_denngay.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the table screen for the clicked bill, passing its table and bill ids and the item id
	 * of the menu entry found by the command "frmRestaurant". The bundle key "package" matches the
	 * one `phanquyen` reads from its own intent.
	 */
	private void sua() {
		if(!permissions[2]){
			Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
		} else 
		{
			if(positon!=-1)
			{
				Intent i = new Intent(FrmManageBill.this, ActivityTable.class);
				Sysmenu sysmenu = new Sysmenu();
				try {
					// If this lookup throws, the error dialog is shown and the blank `Sysmenu`
					// built above is still used for the item id.
					sysmenu=new SysmenuBus.getSysmenuByCommand().execute("frmRestaurant").get();
				} catch (Exception e) 
				{
					Utinity.showDialogError(FrmManageBill.this, e);
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("TableID", arrayListBydate.get(positon).getTableID());
				b.putString("BillID", arrayListBydate.get(positon).getBillID());
				b.putString("TableName", arrayListBydate.get(positon).getTableName());
				b.putString("itemID", sysmenu.getItemID());
				i.putExtra("package", b);
				startActivity(i);
			}
		}
	}
	/**
	 * Reloads bills for the dates typed in the two fields, converted from day-first to month-first
	 * order. Spinner position 0 keeps every bill; otherwise the rows are filtered by the chosen
	 * shift.
	 */
	private void xem() {
		try{
			if(sp_calamviec.getSelectedItemPosition()==0){
				arrayListBydate=new ReportBus.getBillIDFromDateToDate().execute(Utinity.convertStringDDMMYYtoMMDDYY(ed_tungay.getText().toString().trim()), Utinity.convertStringDDMMYYtoMMDDYY(ed_denngay.getText().toString().trim())).get();
				adapter = new AdapterListviewBillXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_bill_xemlaihoadondaban, arrayListBydate);
	            lv_bill.setAdapter(adapter);
			}
			else{
				// The report is always fetched for the whole range and filtered here on the
				// client, e.g. with shifts [A, B] and spinner position 2, only rows whose shift id
				// equals B's are kept.
				ArrayList<Bill_ListByDate> arrtemp = new ReportBus.getBillIDFromDateToDate().execute(Utinity.convertStringDDMMYYtoMMDDYY(ed_tungay.getText().toString().trim()), Utinity.convertStringDDMMYYtoMMDDYY(ed_denngay.getText().toString().trim())).get();
				arrayListBydate=getArrBillListByShiftID(arrlist.get(sp_calamviec.getSelectedItemPosition()-1).getShiftID(),arrtemp );
				adapter = new AdapterListviewBillXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_bill_xemlaihoadondaban, arrayListBydate);
	            lv_bill.setAdapter(adapter);
			}
			// After every reload, the first bill's details are shown, and the clicked row is
			// forgotten, so edit and print wait for a new click on the new list.
			positon=-1;
			// When the new list is empty, the detail list and header keep showing the previous
			// bill.
			if(arrayListBydate.size()>0)
            {
	            arrbilldetail=new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(0).getBillID()).get();
	            adapterdetail=new AdapterListiviewBilldetailXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_billdetail_xemlaihoadondaban, arrbilldetail);
	            lv_billdetail.setAdapter(adapterdetail);
	            tv_chitiethoadonvalue_xemlaihoadondaban.setText(""+arrayListBydate.get(0).getBillNumber());
            }
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the check flag on every row to the new toggle value; `xoa` later deletes exactly the
	 * rows with this flag. `notifyDataSetChanged` is needed because the rows change in place while
	 * the list object stays the same.
	 */
	private void chontatca() {
		checkall=!checkall;
		if(checkall==true)
		{
			for (int i = 0; i < arrayListBydate.size(); i++) {
				arrayListBydate.get(i).setCheckCB(true);
			}
			adapter.notifyDataSetChanged();
		}else{
			for (int i = 0; i < arrayListBydate.size(); i++) {
				arrayListBydate.get(i).setCheckCB(false);
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Deletes all checked bills after confirmation. With an empty list nothing happens and no
	 * message is shown.
	 */
	private void xoa() {
		if(!permissions[1]){
			Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
		} else if(!arrayListBydate.isEmpty())
		{
			final ConfimDialog confimDialog = new ConfimDialog(FrmManageBill.this,Utinity.setMessageText("msgConfirmDelete"));
			confimDialog.show();
			// The choice is read when the dialog closes, from its `comfim` flag, since `show`
			// returns before the user answers.
			confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(confimDialog.comfim==true){
						for (int i = 0; i < arrayListBydate.size(); i++) {
							if(arrayListBydate.get(i).isCheckCB()==true)
							{
								try {
									// Each checked bill is fetched in full and then posted for
									// deletion. A failure on one bill is printed and the loop
									// moves on to the next.
									Bill b = new BillBus.getBIllByBillID().execute(arrayListBydate.get(i).getBillID()).get();
									new BillBus.postDeleteBillTask().execute(b).get();
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (ExecutionException e) {
									e.printStackTrace();
								}
							}
						}
						// Reload runs even if no row was checked, and it refreshes the list and
						// totals after the deletions.
						xem();
					}
				}
			});
		}
	} 
	
	/**
	 * Keeps, in their original order, the rows whose shift id equals `shiftID`; an empty input
	 * gives an empty list.
	 */
	private ArrayList<Bill_ListByDate> getArrBillListByShiftID(String shiftID ,ArrayList<Bill_ListByDate> arr)
	{
		ArrayList<Bill_ListByDate> arrResult = new ArrayList<Bill_ListByDate>();
		for (int i = 0; i < arr.size(); i++) {
			if(arr.get(i).getShiftID().equals(shiftID)){
				arrResult.add(arr.get(i));
			}
		}
		return arrResult;
	}
	/**
	 * Sends the clicked bill to the print task with its id, the fixed argument "0" and the current
	 * language.
	 */
	private void in() {
		if(!permissions[3]){
			Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
		} else if(positon!=-1)
		{
			try {
				new ReportBus.postPrintBillTask().execute(arrayListBydate.get(positon).getBillID(), "0", Utinity.language).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
	public void event(){
		// On touch the field is made focusable and `false` is returned, so the event is not
		// consumed and the normal touch handling of the field still runs.
		ed_denngay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		ed_tungay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		btn_in_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				in();
			}
		});
		btn_sua_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sua();
			}
		});
		btn_xoa_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				xoa();
			}
		});
		btn_chontatca_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chontatca();
			}
		});
		btn_xem_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				xem();
			}
		});
		btn_thoat_xemlaihoadondaban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Shows the clicked bill's lines and records its index for edit and print. `positon` and
		// the header are updated even if the detail load threw, so the header can name a bill
		// whose lines were not refreshed.
		lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					arrbilldetail=new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(position).getBillID()).get();
					adapterdetail=new AdapterListiviewBilldetailXemLaiHoaDonDaBan(FrmManageBill.this, R.layout.item_listview_billdetail_xemlaihoadondaban, arrbilldetail);
		            lv_billdetail.setAdapter(adapterdetail);
		            
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
					positon=position;
					tv_chitiethoadonvalue_xemlaihoadondaban.setText(""+arrayListBydate.get(position).getBillNumber());
			}
		});
		// Totals are recomputed whenever the list's layout changes, which happens after a new
		// adapter is set, so they follow each reload without being called from `xem` or `xoa`.
		lv_bill.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// recompute the totals of the listed bills
				double sotien=0, giamgia=0, thucthu=0;
				// Each row's amount, discount and remain strings are parsed with
				// `Utinity.formatStringHaveCommaToDouble` and summed; an empty list gives three
				// zeros.
				for (int i = 0; i < arrayListBydate.size(); i++) {
					sotien+=Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getAmount());
					giamgia+=Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getDiscountAmount());
					thucthu+=Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getRemain());
				}
				// All three totals are formatted with the same `So_Thap_Phan_So_Tien` setting, so
				// they show the same number of decimals.
				tv_giamgiavalue_xemlaihoadondaban.setText(""+Utinity.formatDouble(giamgia, Utinity.So_Thap_Phan_So_Tien));
				tv_sotienvalue_xemlaihoadondaban.setText(""+Utinity.formatDouble(sotien, Utinity.So_Thap_Phan_So_Tien));
				tv_thucthuvalue_xemlaihoadondaban.setText(""+Utinity.formatDouble(thucthu, Utinity.So_Thap_Phan_So_Tien));
			}
		});
	}
	/**
	 * Back is swallowed, so the exit button, which calls `finish`, is the only way off this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		  return;
	}
	/**
	 * Fills both date fields together, then links each field to its own picker button.
	 */
	public void setDateNow()
    {
		Utinity.setTImeEdittext(ed_tungay,ed_denngay);
    	Utinity.setTimeEdittextImageButton(ed_tungay,imb_tungay, FrmManageBill.this);
    	Utinity.setTimeEdittextImageButton(ed_denngay,imb_denngay, FrmManageBill.this);
    }
    /**
     * Builds spinner labels: slot 0 holds the localized "msgAll" text and slot i holds the name of
     * shift i-1. For example, 3 shifts give 4 labels, and an empty shift list gives only the "all"
     * entry.
     */
    public  String[] changeArrShiftToArrString(ArrayList<Shift> arrlist)
	{
		String[] arr = new String[arrlist.size()+1];
		arr[0]=""+Utinity.setMessageText("msgAll");
		for (int i = 1; i < arrlist.size()+1; i++) {
			arr[i]= arrlist.get(i-1).getShiftName();
		}
		return arr;
	}
	/**
	 * Parses a JSON array of shift objects, reading the keys ShiftID, ShiftName, Note, StartHour
	 * and EndHour. A missing key or malformed text stops parsing, which is logged, and the shifts
	 * read so far are returned; "[]" gives an empty list.
	 */
	public ArrayList<Shift> ConvertJsonToArrayShift(String json)
		{
			ArrayList<Shift> arr = new ArrayList<Shift>();
			try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0 ; i < jsonArray.length(); i++) {
				Shift s = new Shift();
			JSONObject object = jsonArray.getJSONObject(i);
			s.setShiftID(object.getString("ShiftID"));
			s.setShiftName(object.getString("ShiftName"));
			s.setNote(object.getString("Note"));
			s.setStartHour(object.getString("StartHour"));
			s.setEndHour(object.getString("EndHour"));
			arr.add(s);
			}
			} catch (Exception e) {
			Log.d(" Error json array shift", ""+e.toString());
			}
			return arr;
		}
}
