/*
 * Builds the query for a sales detail report and opens ActivityChiTietBanHang with it. A "detail
 * by" radio group picks a grouping, stored both as the code chitiettheo and as the string Action.
 * Every change of grouping clears the filter IDs and re-checks the "all" option. The "some" radio
 * then opens the chooser dialog that matches chitiettheo and saves its result into ShiftID,
 * ObjectID, ProductID or UserID. The view button runs TaskIntentSaledetailbook, which reads the
 * two date fields and sends the dates, Action and all four IDs in a Bundle.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

public class FrmSaleDetailBook extends Activity {

    TextView tv_saledetailbook_tungay, tv_saledetailbook_denngay,tv_saledetailbook_tuychon, tv_saledetailbook_chitiettheo, tv_title_saledetailbook;
    EditText ed_saledetailbook_tungay, ed_saledetailbook_denngay;
    ImageButton imb_saledetailbook_tungay, imb_saledetailbook_denngay;
    RadioButton rd_saledetailbook_tatca_chitiettheo, rd_saledetailbook_calamviec, rd_saledetailbook_nhanvien, rd_saledetailbook_khachhang, rd_saledetailbook_mathang, rd_saledetailbook_tatca_tuychon, rd_saledetailbook_motso;
    RadioGroup rdg_saledetailbook_chitiettheo, rdg_saledetailbook_tuychon;
    Button btn_saledetailbook_xem, btn_saledetailbook_thoat;
    /**
     * Grouping code read by the "some" radio: 0 all, 1 shift, 2 customer, 3 product, 4 employee.
     * It always changes together with Action, and the defaults 0 and "all" match.
     */
    int chitiettheo = 0;
    String Action = "all";
    /**
     * Filled only when the report is launched, from the text of the two date fields.
     */
    String FromDate = "";
    String ToDate = "";
    /**
     * One filter ID per grouping; an empty string means none was chosen. At most the ID matching
     * the current grouping can be non-empty, since any grouping change clears all four.
     */
    String ShiftID ="";
    String UserID = "";
    String ObjectID = "";
    String ProductID="";
    LinearLayout ll_saledetailbook;
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_saledetailbook);
        init();
    }

    private void init() {
        ll_saledetailbook = (LinearLayout) findViewById(R.id.ll_saledetailbook);
        Utinity.setupUIhideKeyboard(ll_saledetailbook,this);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmSaleDetailBook.class), this, this);
        rdg_saledetailbook_chitiettheo = (RadioGroup) findViewById(R.id.rdg_saledetailbook_chitiettheo);
        rdg_saledetailbook_tuychon = (RadioGroup) findViewById(R.id.rdg_saledetailbook_tuychon);
        rd_saledetailbook_calamviec = (RadioButton) findViewById(R.id.rd_saledetailbook_calamviec);
        rd_saledetailbook_khachhang = (RadioButton) findViewById(R.id.rd_saledetailbook_khachhang);
        rd_saledetailbook_mathang = (RadioButton) findViewById(R.id.rd_saledetailbook_mathang);
        rd_saledetailbook_motso = (RadioButton) findViewById(R.id.rd_saledetailbook_motso);
        rd_saledetailbook_nhanvien = (RadioButton) findViewById(R.id.rd_saledetailbook_nhanvien);
        rd_saledetailbook_tatca_chitiettheo = (RadioButton) findViewById(R.id.rd_saledetailbook_tatca_chitiettheo);
        rd_saledetailbook_tatca_tuychon = (RadioButton) findViewById(R.id.rd_saledetailbook_tatca_tuychon);
        btn_saledetailbook_thoat = (Button) findViewById(R.id.btn_saledetailbook_thoat);
        btn_saledetailbook_xem = (Button) findViewById(R.id.btn_saledetailbook_xem);
        ed_saledetailbook_tungay = (EditText) findViewById(R.id.ed_saledetailbook_tungay);
        ed_saledetailbook_denngay = (EditText) findViewById(R.id.ed_saledetailbook_denngay);
        imb_saledetailbook_tungay = (ImageButton) findViewById(R.id.imb_saledetailbook_tungay);
        imb_saledetailbook_denngay = (ImageButton) findViewById(R.id.imb_saledetailbook_denngay);
        Utinity.setTimeEdittextMinMax(ed_saledetailbook_tungay,ed_saledetailbook_denngay);
        Utinity.setTimeEdittextImageButton(ed_saledetailbook_tungay,imb_saledetailbook_tungay,this);
        Utinity.setTimeEdittextImageButton(ed_saledetailbook_denngay,imb_saledetailbook_denngay,this);
        // event is called here, after every findViewById, because the listeners it attaches use
        // these fields.
        event();
    }

    private void event() {
        // Each touch restores focusability. Returning false lets the EditText still handle the
        // touch normally.
        ed_saledetailbook_denngay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        ed_saledetailbook_tungay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        btn_saledetailbook_xem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // An AsyncTask instance can execute only once, so each click builds a new task.
               new TaskIntentSaledetailbook().execute();
            }
        });
        btn_saledetailbook_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rdg_saledetailbook_chitiettheo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The codes do not follow the button order: customer is 2 but employee is 4. For
                // example, choosing the customer button sets chitiettheo 2 and Action "customer",
                // so a later "some" click opens DialogChooseObject and fills ObjectID.
                switch (checkedId) {
                    case R.id.rd_saledetailbook_tatca_chitiettheo:
                        chitiettheo = 0;
                        Action = "all";
                        break;
                    case R.id.rd_saledetailbook_calamviec:
                        chitiettheo = 1;
                        Action = "shift";
                        break;
                    case R.id.rd_saledetailbook_nhanvien:
                        chitiettheo = 4;
                        Action = "employee";
                        break;
                    case R.id.rd_saledetailbook_khachhang:
                        Action = "customer";
                        chitiettheo = 2;
                        break;
                    case R.id.rd_saledetailbook_mathang:
                        chitiettheo = 3;
                        Action = "product";
                        break;
                }
                // A new grouping starts again from "all": IDs picked for another grouping are dropped.
                ShiftID = UserID = ObjectID = ProductID = "";
                // setChecked does not fire this button's click listener, so the IDs are cleared
                // explicitly just above instead of by the "all" handler.
                rd_saledetailbook_tatca_tuychon.setChecked(true);
            }
        });
        // Choosing "all" clears every filter ID (a click on the group itself never comes, the
        // radio buttons take it).
        rd_saledetailbook_tatca_tuychon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShiftID ="";
                UserID = "";
                ObjectID="";
                ProductID="";
            }
        });
        rd_saledetailbook_motso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With chitiettheo 0 the default branch runs, so "some" under the "all" grouping
                // opens no dialog and leaves every ID empty. Each branch builds its dialog per
                // click and copies the result only when flag_ok_cancel is true, so cancelling
                // keeps the earlier ID.
                switch (chitiettheo) {
                    case 1:
                        final DialogChooseShift chooseShift = new DialogChooseShift(FrmSaleDetailBook.this);
                        chooseShift.show();
                        chooseShift.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(chooseShift.flag_ok_cancel){
                                    ShiftID = chooseShift.StrShift;
                                }
                            }
                        });
                        break;
                    case 2:
                        final DialogChooseObject chooseObject = new DialogChooseObject(FrmSaleDetailBook.this,1);
                        chooseObject.show();
                        // Clearing these two window flags after show() lets the dialog's window
                        // take focus and bring up the soft keyboard for its inputs.
                        chooseObject.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(chooseObject.flag_ok_cancel){
                                    ObjectID = chooseObject.StrObj;
                                }
                            }
                        });
                        break;
                    case 3:
                        final DialogChooseProduct chooseProduct = new DialogChooseProduct(FrmSaleDetailBook.this);
                        chooseProduct.show();
                        // Same flag clearing as the customer chooser, so the product chooser can
                        // take keyboard input.
                        chooseProduct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        chooseProduct.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(chooseProduct.flag_ok_cancel){
                                    ProductID = chooseProduct.StrPro;
                                }
                            }
                        });
                        break;
                    case 4:
                        final DialogChooseUser chooseUser = new DialogChooseUser(FrmSaleDetailBook.this);
                        chooseUser.show();
                        chooseUser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(chooseUser.flag_ok_cancel){
                                    UserID = chooseUser.StrUser;
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With back ignored, this screen closes only through the exit button's finish().
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground waits and launches the report, and
     * onPostExecute dismisses the dialog.
     */
    class TaskIntentSaledetailbook extends AsyncTask<Void,Void,Void>{
        CustomProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomProgressDialog(FrmSaleDetailBook.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The half-second pause keeps the progress dialog visible before onPostExecute
            // dismisses it.
            SystemClock.sleep(500);
            // The dates are captured at this click, as raw field text, so an empty field sends an
            // empty string.
            FromDate = ed_saledetailbook_tungay.getText().toString();
            ToDate = ed_saledetailbook_denngay.getText().toString();
            Intent i = new Intent(FrmSaleDetailBook.this, ActivityChiTietBanHang.class);
            // All seven strings go in one Bundle under the extra key "Package" with a capital P,
            // unlike the receivable screens' "package", and a reader must use this exact key. IDs
            // that do not match the grouping are sent empty. For example, the product grouping
            // with one product picked sends Action "product", a ProductID, and empty ShiftID,
            // UserID and ObjectID.
            Bundle b = new Bundle();
            b.putString("ShiftID", ShiftID);
            b.putString("UserID", UserID);
            b.putString("ObjectID", ObjectID);
            b.putString("FromDate", FromDate);
            b.putString("ToDate", ToDate);
            b.putString("Action", Action);
            b.putString("ProductID",ProductID);
            i.putExtra("Package", b);
            startActivity(i);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the report screen has been started, closing the dialog
            // opened in onPreExecute.
            dialog.dismiss();
        }
    }
}
