/*
 * Collects a date range and an optional object filter, then opens ActivityChiTietNoPhaiThu with
 * them. onCreate sets up an untitled, fullscreen window and layout. init then binds the views and
 * hands the date fields to Utinity, and event wires the listeners, so event must run after init.
 * StrObj is the shared state: the "some" radio fills it from DialogChooseObject and the "all"
 * radio empties it. The view button runs TaskIntentReceivableDetailBook, which shows a progress
 * dialog, packs both dates and StrObj into a Bundle and starts the detail screen.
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
import android.widget.TextView;

public class FrmReceivableDetailBook extends Activity {

    TextView tv_receivabledetailbook_tungay, tv_receivabledetailbook_denngay, tv_receivabledetailbook_tuychon, tv_title_receivabledetailbook;
    EditText ed_receivabledetailbook_tungay, ed_receivabledetailbook_denngay;
    ImageButton imb_receivabledetailbook_tungay, imb_receivabledetailbook_denngay;
    RadioButton rd_receivabledetailbook_tatca_tuychon, rd_receivabledetailbook_motso;
    Button btn_receivabledetailbook_xem, btn_receivabledetailbook_thoat;
    LinearLayout ll_receivabledetailbook;
    /**
     * Object filter sent under the key "StrObj". It stays empty until a choice is confirmed in
     * DialogChooseObject.
     */
    String StrObj = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_receivabledetailbook);
        init();
        event();
    }

    private void init() {
        ll_receivabledetailbook = (LinearLayout) findViewById(R.id.ll_receivabledetailbook);
        Utinity.setupUIhideKeyboard(ll_receivabledetailbook, this);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmReceivableDetailBook.class), this, this);
        ed_receivabledetailbook_denngay = (EditText) findViewById(R.id.ed_receivabledetailbook_denngay);
        ed_receivabledetailbook_tungay = (EditText) findViewById(R.id.ed_receivabledetailbook_tungay);
        imb_receivabledetailbook_denngay = (ImageButton) findViewById(R.id.imb_receivabledetailbook_denngay);
        imb_receivabledetailbook_tungay = (ImageButton) findViewById(R.id.imb_receivabledetailbook_tungay);
        btn_receivabledetailbook_thoat = (Button) findViewById(R.id.btn_receivabledetailbook_thoat);
        btn_receivabledetailbook_xem = (Button) findViewById(R.id.btn_receivabledetailbook_xem);
        rd_receivabledetailbook_motso = (RadioButton) findViewById(R.id.rd_receivabledetailbook_motso);
        rd_receivabledetailbook_tatca_tuychon = (RadioButton) findViewById(R.id.rd_receivabledetailbook_tatca_tuychon);
        Utinity.setTimeEdittextMinMax(ed_receivabledetailbook_tungay, ed_receivabledetailbook_denngay);
        Utinity.setTimeEdittextImageButton(ed_receivabledetailbook_tungay, imb_receivabledetailbook_tungay, this);
        Utinity.setTimeEdittextImageButton(ed_receivabledetailbook_denngay, imb_receivabledetailbook_denngay, this);
    }

    private void event() {
        // Each touch makes the field focusable again. Returning false leaves the touch to the
        // EditText's own handling, so cursor placement and typing still work.
        ed_receivabledetailbook_denngay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Same handling as the end-date field.
        ed_receivabledetailbook_tungay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        btn_receivabledetailbook_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_receivabledetailbook_xem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so each click builds a new task.
                new TaskIntentReceivableDetailBook().execute();
            }
        });
        rd_receivabledetailbook_motso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, and its result is read only on dismiss.
                // StrObj changes only when flag_ok_cancel is true, so cancelling keeps the
                // previous filter.
                final DialogChooseObject chooseObject = new DialogChooseObject(FrmReceivableDetailBook.this,1);
                chooseObject.show();
                chooseObject.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(chooseObject.flag_ok_cancel){
                            StrObj = chooseObject.StrObj;
                        }
                    }
                });
            }
        });
        rd_receivabledetailbook_tatca_tuychon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Selecting "all" drops any object chosen earlier, so the report receives an empty
               // StrObj.
               StrObj = "";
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
     * onPreExecute shows the progress dialog, doInBackground waits and starts the report screen,
     * and onPostExecute dismisses the dialog.
     */
    class TaskIntentReceivableDetailBook extends AsyncTask<Void,Void,Void>{
        CustomProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomProgressDialog(FrmReceivableDetailBook.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The half-second pause keeps the progress dialog on screen before onPostExecute
            // dismisses it.
            SystemClock.sleep(500);
            Intent i = new Intent(FrmReceivableDetailBook.this,ActivityChiTietNoPhaiThu.class);
            // Dates are sent as the raw text of the two fields, so an empty field gives an empty
            // string. All three values travel in one nested Bundle under the extra key "package",
            // and any reader of them must use these same keys.
            Bundle b = new Bundle();
            b.putString("FromDate",ed_receivabledetailbook_tungay.getText().toString());
            b.putString("ToDate",ed_receivabledetailbook_denngay.getText().toString());
            b.putString("StrObj",StrObj);
            i.putExtra("package",b);
            startActivity(i);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }
    }
}
