/*
 * An Android screen that lists bills between two dates, optionally narrowed to one shift, and
 * shows the line items of one bill with totals for the listed bills. init loads today's bills and
 * the first bill's items, fills the shift spinner and then reads the user's rights. event wires
 * the buttons to select-all, delete, edit, print and reload. Each server call starts a background
 * task and then waits on it with get(), so the screen stalls until the result arrives.
 * arrayListBydate backs the bill list and is read by every action; positon and bo decide whether
 * edit, print and delete are allowed.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewBillManageBill2;
import com.belrelor.dmr.adapter.AdapterListviewBilldetailManagebill2;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.bus.SysmenuBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Bill_ListByDate2;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.Sysmenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrmManageBill2 extends Activity {
    LinearLayout ll_managebill2;
    Button btn_chontatca_managebill2, btn_xoa_managebill2, btn_sua_managebill2, btn_in_managebill2,
            btn_xem_managebill2, btn_thoat_managebill2;
    ImageButton imb_tungay, imb_denngay;

    EditText ed_denngay, ed_tungay;
    TextView tv_stt_billdetail_managebill2_title, tv_mahang_billdetail_managebill2_title, tv_tenhang_billdetail_managebill2_title,
            tv_dvt_billdetail_managebill2_title, tv_sl_billdetail_managebill2_title,
            tv_dongia_billdetail_managebill2_title, tv_thanhtien_billdetail_managebill2_title, tv_slsau_billdetail_managebill2_title,
            tv_managebill2_stt_title, tv_managebill2_ngaylap_title ,tv_managebill2_nguoilap_title,
            tv_managebill2_ngay_title, tv_managebill2_ban_title ,tv_managebill2_sohd_title, tv_managebill2_sotien_title, tv_managebill2_sotiensau_title,
            tv_managebill2_chenhlech_title, tv_managebill2_chonxoa_title, tv_sotienvalue_managebill2,
            tv_giamgiavalue_managebill2, tv_thucthuvalue_managebill2, tv_chitiethoadonvalue_managebill2, tv_title_managebill2, tv_tongcong_managebill2,
            tv_chitiethoadon_managebill2, tv_tungay_managebill2, tv_dengay_managebill2, tv_calamviec_managebill2;

    Spinner sp_calamviec;
    ListView lv_bill, lv_billdetail;
    AdapterListViewBillManageBill2 adapter;
    AdapterListviewBilldetailManagebill2 adapterdetail;
    /**
     * The rows behind lv_bill's adapter. Each reload replaces the list object instead of clearing
     * it, which is why a new adapter is built after every fetch.
     */
    ArrayList<Bill_ListByDate2> arrayListBydate = new ArrayList<>();
    ArrayList<BillDetail> arrbilldetail=new ArrayList<>();
    ArrayList<Shift> arrlist=new ArrayList<>();
    /**
     * Spinner labels: index 0 is the "all" entry and index i shows arrlist.get(i - 1).
     */
    String []arr;
    /**
     * Index in arrayListBydate of the last tapped row, or -1 when no row is chosen; sua and in do
     * nothing while it is -1.
     */
    int positon=-1;
    /**
     * Background colour the highlighted row had before it turned cyan, restored when another row
     * is tapped.
     */
    int colorOld=0;
    /**
     * Rights flags, replaced in phanquyen. They start false, so every gated action is refused if
     * the rights lookup fails. Index 1 gates the date fields and delete, index 2 gates edit, and
     * index 3 gates print.
     */
    boolean bo[]=new boolean[4];
    /**
     * Row view currently painted cyan, or null before the first tap.
     */
    View viewOld;
    /**
     * State of the select-all toggle. xem does not reset it, so it follows button presses, not the
     * rows now shown.
     */
    boolean checkall=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_managebill2);
        // init must come first because event attaches listeners to the views that init looks up.
        init();
        event();
    }

    public void init() {
        ll_managebill2= (LinearLayout)findViewById(R.id.ll_managebill2);
        Utinity.setupUIhideKeyboard(ll_managebill2,this);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmManageBill2.class), this,this);
        tv_chitiethoadonvalue_managebill2 = (TextView) findViewById(R.id.tv_chitiethoadonvalue_managebill2);
        btn_xoa_managebill2 = (Button) findViewById(R.id.btn_xoa_managebill2);
        btn_sua_managebill2 = (Button) findViewById(R.id.btn_sua_managebill2);
        btn_in_managebill2 = (Button) findViewById(R.id.btn_in_managebill2);
        tv_managebill2_sotien_title = (TextView) findViewById(R.id.tv_managebill2_sotien_title);
        tv_managebill2_sotiensau_title = (TextView) findViewById(R.id.tv_managebill2_sotiensau_title);
        tv_managebill2_chenhlech_title = (TextView) findViewById(R.id.tv_managebill2_chenhlech_title);
        btn_chontatca_managebill2 = (Button) findViewById(R.id.btn_chontatca_managebill2);
        tv_sotienvalue_managebill2 = (TextView) findViewById(R.id.tv_sotienvalue_managebill2);
        tv_giamgiavalue_managebill2 = (TextView) findViewById(R.id.tv_giamgiavalue_managebill2);
        tv_thucthuvalue_managebill2 = (TextView) findViewById(R.id.tv_thucthuvalue_managebill2);
        btn_xem_managebill2 = (Button) findViewById(R.id.btn_xem_managebill2);
        btn_thoat_managebill2 = (Button) findViewById(R.id.btn_thoat_managebill2);
        lv_bill = (ListView) findViewById(R.id.lv_bill_managebill2);
        lv_billdetail = (ListView) findViewById(R.id.lv_billdetail_managebill2);
        sp_calamviec = (Spinner) findViewById(R.id.sp_calamviec_managebill2);
        imb_tungay = (ImageButton) findViewById(R.id.imb_tungay_managebill2);
        imb_denngay = (ImageButton) findViewById(R.id.imb_denngay_managebill2);
        ed_denngay = (EditText) findViewById(R.id.ed_denngayvalue_managebill2);
        ed_tungay = (EditText) findViewById(R.id.ed_tungayvalue_managebill2);
        setDateNow();
        Calendar calendar = Calendar.getInstance();
        // Both bounds are today's date in month/day/year form, so the first list covers only
        // today.
        SimpleDateFormat formatdate = new SimpleDateFormat("MM/dd/yyyy");

        try {
            // Blocks until the report task returns. On failure arrayListBydate keeps its earlier
            // empty list.
            arrayListBydate = new ReportBus.getBillIDFromDateToDate2().execute(formatdate.format(calendar.getTime()), formatdate.format(calendar.getTime())).get();
            adapter = new AdapterListViewBillManageBill2(this, R.layout.item_listview_bill_managebill2, arrayListBydate);
            lv_bill.setAdapter(adapter);
            // The first bill's items are shown by default, but positon stays -1, so edit and print
            // still need a tap.
            if (arrayListBydate.size() > 0) {
                tv_chitiethoadonvalue_managebill2.setText("" + arrayListBydate.get(0).getBillNumber());
                arrbilldetail= new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(0).getBillID()).get();
                adapterdetail = new AdapterListviewBilldetailManagebill2(this, R.layout.item_listview_billdetail_managebill2, arrbilldetail);
                lv_billdetail.setAdapter(adapterdetail);
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
        try {

            // Shifts are fetched once here. The spinner positions and xem's index arithmetic both
            // depend on this list staying unchanged.
            arrlist=new ShiftBus.getArrShiftTask().execute().get();
            arr= changeArrShiftToArrString(arrlist);
            ArrayAdapter<String> adapteradj=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arr);
            sp_calamviec.setAdapter(adapteradj);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Runs last because it disables views that must already be looked up.
        phanquyen();
    }

    private void phanquyen(){
        Intent intent=getIntent();
        // The caller passes the menu item id in a bundle under "package", the same layout sua
        // builds for ActivityTable.
        Bundle bundle=intent.getBundleExtra("package");
        String itemID=bundle.getString("itemID");
        try{
            Authorities authorities=new AuthoritiesBus.getArrByUserIDItemID().execute(Utinity.user,itemID).get();
            // Any exception here, including a missing bundle or a failed lookup, is only printed
            // and leaves bo all false.
            bo=  Utinity.phanQuyen(authorities.getRightValue());
            // Without right 1 the dates stay as set at start, so only that range can be viewed.
            // The same flag also blocks delete.
            if(bo[1]==false){
                ed_denngay.setEnabled(false);
                ed_tungay.setEnabled(false);
                imb_tungay.setEnabled(false);
                imb_denngay.setEnabled(false);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void sua(){
        // Edit needs right 2.
        if (bo[2]==false)
        {
            Toast.makeText(getApplicationContext(),  Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
        }else
        {
            if (positon != -1) {
                Intent intent = new Intent(this, ActivityTable.class);
                Sysmenu sys=new Sysmenu();
                try {
                    // Looks up the menu entry with the command "frmRestaurant" so that the table
                    // screen can run its own rights check with that item id. A failure shows the
                    // error dialog, and the intent is still started with the fresh Sysmenu.
                    sys = new SysmenuBus.getSysmenuByCommand().execute("frmRestaurant").get();
                } catch (Exception e) {
                    Utinity.showDialogError(FrmManageBill2.this, e);
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The table screen receives the table id, bill id and table name of the tapped
                // row.
                bundle.putString("TableID", arrayListBydate.get(positon).getTableID());
                bundle.putString("BillID", arrayListBydate.get(positon).getBillID());
                bundle.putString("TableName",arrayListBydate.get(positon).getTableName() );
                bundle.putString("itemID",sys.getItemID());
                intent.putExtra("package", bundle);
                startActivity(intent);
            }
        }

    }
    private void xem()
    {
        try {
            // Position 0 is the "all" entry, so the full date-range result is shown.
            if (sp_calamviec.getSelectedItemPosition() == 0) {
                arrayListBydate = new ReportBus.getBillIDFromDateToDate2().execute(Utinity.convertStringDDMMYYtoMMDDYY(ed_tungay.getText().toString().trim()), Utinity.convertStringDDMMYYtoMMDDYY(ed_denngay.getText().toString().trim())).get();
                adapter = new AdapterListViewBillManageBill2(FrmManageBill2.this, R.layout.item_listview_bill_managebill2, arrayListBydate);
                lv_bill.setAdapter(adapter);
            } else
            {
                ArrayList<Bill_ListByDate2> arrtemp= new ReportBus.getBillIDFromDateToDate2().execute(Utinity.convertStringDDMMYYtoMMDDYY(ed_tungay.getText().toString().trim()), Utinity.convertStringDDMMYYtoMMDDYY(ed_denngay.getText().toString().trim())).get();
                // The spinner has one extra leading entry, so spinner position p maps to arrlist
                // index p - 1. With shifts [A, B] the spinner shows [All, A, B], and choosing B
                // (2) filters by arrlist.get(1). Filtering happens here, on the full date-range
                // result.
                arrayListBydate=getArrBillListByShiftID(arrlist.get(sp_calamviec.getSelectedItemPosition() - 1).getShiftID(),arrtemp);
                adapter = new AdapterListViewBillManageBill2(FrmManageBill2.this, R.layout.item_listview_bill_managebill2, arrayListBydate);
                lv_bill.setAdapter(adapter);
            }
            // After a reload the first bill's details are shown again. An empty result leaves the
            // old detail list and label in place. The clicked row is forgotten with the old list.
            positon = -1;
            if (arrayListBydate.size() > 0) {
                arrbilldetail= new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(0).getBillID()).get();
                adapterdetail = new AdapterListviewBilldetailManagebill2(this, R.layout.item_listview_billdetail_managebill2, arrbilldetail);
                lv_billdetail.setAdapter(adapterdetail);
                tv_chitiethoadonvalue_managebill2.setText("" + arrayListBydate.get(0).getBillNumber());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void chontatca()
    {
        // The first press checks every row and the next press unchecks them all. The list only
        // redraws through notifyDataSetChanged.
        checkall=!checkall;
        if(checkall)
        {
            for(int i=0;i<arrayListBydate.size();i++)
                arrayListBydate.get(i).setCheckCB(true);
            adapter.notifyDataSetChanged();
        }else {
            for(int i=0;i<arrayListBydate.size();i++)
                arrayListBydate.get(i).setCheckCB(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void xoa()
    {
        // Delete is gated by right 1, the same flag that locks the date fields.
        if (bo[1]==false)
        {
            Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
        }else
        {
            // The confirmation appears whenever the list has rows, even if none is checked.
            if (!arrayListBydate.isEmpty()) {
                final ConfimDialog confimDialog = new ConfimDialog(this, Utinity.setMessageText("msgConfirmDelete"));
                confimDialog.show();
                // The dialog result is read only when it closes, so the listener can be attached
                // right after show().
                confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (confimDialog.comfim) {
                            // Each checked row is deleted in two waits: fetch the full Bill by id,
                            // then post it to the delete task. A failure on one row is printed and
                            // the loop goes on to the next.
                            for(int i=0;i<arrayListBydate.size();i++)
                            {
                                if(arrayListBydate.get(i).isCheckCB())
                                {
                                    try {
                                        Bill b=new BillBus.getBIllByBillID().execute(arrayListBydate.get(i).getBillID()).get();
                                        new BillBus.postDeleteBillTask().execute(b).get();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reloads with the current dates and shift, so deleted bills drop out
                            // of the list and positon resets.
                            xem();
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps, in their original order, the rows whose shift ID equals ShiftID. An empty input gives
     * an empty list.
     */
    private ArrayList<Bill_ListByDate2> getArrBillListByShiftID(String ShiftID, ArrayList<Bill_ListByDate2> arr)
    {
        ArrayList <Bill_ListByDate2> arrResult= new ArrayList<>();
        for(int i=0;i<arr.size();i++)
        {
            if(arr.get(i).getShiftID().equals(ShiftID))
                arrResult.add(arr.get(i));
        }
        return arrResult;
    }

    /**
     * Needs right 3 and a tapped row. It sends the selected bill id with the flag "0" and the
     * current language to the print task.
     */
    private void in() {
        if (bo[3]==false)
        {
            Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
        }else
        {
            if (positon != -1) {
                try {
                    // Waits for the print task to finish; a failure is only printed, with no
                    // message to the user.
                    new ReportBus.postPrintBillTask().execute(arrayListBydate.get(positon).getBillID(), "0", Utinity.language).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void event() {
        // Makes the field focusable on first touch and returns false so the normal touch handling
        // (cursor, keyboard) still runs.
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

        btn_in_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in();
            }
        });

        btn_sua_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sua();
            }
        });

        btn_xoa_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xoa();
            }
        });

        btn_chontatca_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chontatca();
            }
        });

        btn_xem_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xem();
            }
        });

        btn_thoat_managebill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap loads that bill's items, remembers the row for edit and print, and moves the cyan
        // highlight.
        lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    arrbilldetail= new BillDetailBus.getListBillDetailByBillID().execute(arrayListBydate.get(position).getBillID()).get();
                    adapterdetail = new AdapterListviewBilldetailManagebill2(FrmManageBill2.this, R.layout.item_listview_billdetail_managebill2, arrbilldetail);
                    lv_billdetail.setAdapter(adapterdetail);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Set even when the item fetch failed, so edit and print still act on the tapped
                // bill.
                positon = position;
                tv_chitiethoadonvalue_managebill2.setText("" + arrayListBydate.get(position).getBillNumber());
                // Puts the earlier highlighted row back to its saved colour before this row is
                // painted.
                if(viewOld!=null)
                {
                    viewOld.setBackgroundColor(colorOld);
                }
                Drawable drawable = view.getBackground();
                // Only a plain colour background is saved. Otherwise colorOld keeps the previous
                // value, so this row later gets back the previous row's saved colour.
                if(drawable instanceof ColorDrawable)
                {
                    colorOld = ((ColorDrawable) drawable).getColor();
                }
                view.setBackgroundColor(Color.CYAN);
                viewOld = view;
            }
        });
        // Totals are recomputed on every layout of lv_bill, which happens after a new adapter is
        // set, so the totals follow each reload without an explicit call.
        lv_bill.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                double sotien = 0, giamgia = 0, thucthu = 0;
                for (int i = 0; i < arrayListBydate.size(); i++) {
                    // Amounts arrive as text with thousands separators and are parsed to double
                    // before summing. The total labels show the sum of FirstPrintedAmount, Remain
                    // and DifferenceAmount, each rounded to the app's money decimals.
                    sotien += Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getFirstPrintedAmount());
                    giamgia += Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getRemain());
                    thucthu += Utinity.formatStringHaveCommaToDouble(arrayListBydate.get(i).getDifferenceAmount());
                }
                tv_giamgiavalue_managebill2.setText(Utinity.formatDouble(giamgia, Utinity.So_Thap_Phan_So_Tien) + "");
                tv_sotienvalue_managebill2.setText(Utinity.formatDouble(sotien, Utinity.So_Thap_Phan_So_Tien) + "");
                tv_thucthuvalue_managebill2.setText(Utinity.formatDouble(thucthu, Utinity.So_Thap_Phan_So_Tien) + "");
            }
        });
    }

    public void setDateNow() {
        // Fills both date fields and binds each image button to its field, so the buttons and
        // fields stay paired.
        Utinity.setTImeEdittext(ed_tungay,ed_denngay);
        Utinity.setTimeEdittextImageButton(ed_tungay, imb_tungay, this);
        Utinity.setTimeEdittextImageButton(ed_denngay, imb_denngay, this);
    }
    /**
     * Returns shift count plus one labels with "all" first. Two shifts give three entries, and no
     * shifts gives only "all".
     */
    public String[] changeArrShiftToArrString(ArrayList<Shift>arrlist){
        String []arr=new String[arrlist.size()+1];
        arr[0]=Utinity.setMessageText("msgAll")+"";
        for(int i=1;i<arrlist.size()+1;i++){
            arr[i]=arrlist.get(i-1).getShiftName();
        }
        return arr;
    }
    public ArrayList<Shift> ConvertJsonToArrayShift(String json){
        ArrayList<Shift>arr=new ArrayList<>();
        try{
            JSONArray jsonArray=new JSONArray(json);
            // Every element must carry ShiftID, ShiftName, Note, StartHour and EndHour. A missing
            // key or bad JSON stops the loop, is logged, and the shifts parsed so far are
            // returned.
            for(int i=0;i<jsonArray.length();i++){
                Shift s=new Shift();
                JSONObject object=jsonArray.getJSONObject(i);
                s.setShiftID(object.getString("ShiftID"));
                s.setShiftName(object.getString("ShiftName"));
                s.setNote(object.getString("Note"));
                s.setStartHour(object.getString("StartHour"));
                s.setEndHour(object.getString("EndHour"));
                arr.add(s);
            }
        }catch (Exception e){
            Log.d(" Error json array shift", e.toString()+"");
        }
        return arr;
    }

    /**
     * Left empty so that the back key does nothing and only the exit button, which calls finish,
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

}
