/*
 * Collects a from/to date range and opens ActivityTongHopNoPhaiThu with it. onCreate sets an
 * untitled, fullscreen window and the layout. init then binds the views and passes the date fields
 * to Utinity, and event attaches listeners that depend on those bindings. There is no filter state
 * here: the view button runs TaskIntentReceivableSummaryBook, which shows a progress dialog, sends
 * only the two date strings and dismisses the dialog afterwards.
 */
package com.belrelor.dmr;

import android.app.Activity;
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
import android.widget.TextView;

public class FrmReceivableSummaryBook extends Activity {

    TextView tv_receivablesummarybook_tungay, tv_receivablesummarybook_denngay, tv_receivablesummarybook_title;
    EditText ed_receivablesummarybook_tungay, ed_receivablesummarybook_denngay;
    ImageButton imb_receivablesummarybook_tungay, imb_receivablesummarybook_denngay;
    Button btn_receivablesummarybook_xem, btn_receivablesummarybook_thoat;
    LinearLayout ll_receivablesummarybook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_receivablesummarybook);
        init();
        event();
    }
    private void init() {
        ll_receivablesummarybook = (LinearLayout) findViewById(R.id.ll_receivablesummarybook);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmReceivableSummaryBook.class), this, this);
        Utinity.setupUIhideKeyboard(ll_receivablesummarybook,this);

        btn_receivablesummarybook_thoat = (Button) findViewById(R.id.btn_receivablesummarybook_thoat);
        btn_receivablesummarybook_xem = (Button) findViewById(R.id.btn_receivablesummarybook_xem);
        ed_receivablesummarybook_denngay = (EditText) findViewById(R.id.ed_receivablesummarybook_denngay);
        ed_receivablesummarybook_tungay = (EditText) findViewById(R.id.ed_receivablesummarybook_tungay);
        imb_receivablesummarybook_denngay = (ImageButton) findViewById(R.id.imb_receivablesummarybook_denngay);
        imb_receivablesummarybook_tungay = (ImageButton) findViewById(R.id.imb_receivablesummarybook_tungay);

        Utinity.setTimeEdittextMinMax(ed_receivablesummarybook_tungay,ed_receivablesummarybook_denngay);
        Utinity.setTimeEdittextImageButton(ed_receivablesummarybook_tungay,imb_receivablesummarybook_tungay,this);
        Utinity.setTimeEdittextImageButton(ed_receivablesummarybook_denngay,imb_receivablesummarybook_denngay,this);
    }
    /**
     * Must run after init, because every listener below is attached to a field that init assigns.
     */
    private void event() {
        // Each touch restores focusability. Returning false lets the EditText still process the
        // touch itself.
        ed_receivablesummarybook_denngay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        ed_receivablesummarybook_tungay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        btn_receivablesummarybook_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_receivablesummarybook_xem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so every click creates a fresh
                // task.
                new TaskIntentReceivableSummaryBook().execute();
            }
        });
    }

    /**
     * With back ignored, the exit button's finish() is the only way off this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
    /**
     * The three callbacks run in this order: onPreExecute on the UI thread, then doInBackground,
     * then onPostExecute on the UI thread.
     */
    class TaskIntentReceivableSummaryBook extends AsyncTask<Void,Void,Void>{
        CustomProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomProgressDialog(FrmReceivableSummaryBook.this);
            dialog.show();
        }

        /**
         * Runs only after doInBackground returns, so the dialog stays up until the report screen
         * has been started.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The half-second pause holds the progress dialog on screen before it is dismissed.
            SystemClock.sleep(500);
            Intent i = new Intent(FrmReceivableSummaryBook.this,ActivityTongHopNoPhaiThu.class);
            // Both dates go unparsed as field text, for example an empty field sends an empty
            // string. They travel in a nested Bundle under the extra key "package", and any reader
            // must use these same keys.
            Bundle b = new Bundle();
            b.putString("FromDate",ed_receivablesummarybook_tungay.getText().toString());
            b.putString("ToDate",ed_receivablesummarybook_denngay.getText().toString());
            i.putExtra("package",b);
            startActivity(i);

            return null;
        }
    }
}
