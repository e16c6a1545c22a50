/*
 * Lets the user pick a discount rate for a bill, shows the matching amount in an editable field,
 * and writes the result back through exit(). init reads Amount and BillID from the launching
 * intent and loads the rates by blocking on a background task. A grid click stores the rate and
 * fills the field. State lives in static fields so that the static exit() can read it after the
 * user edits the amount.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterGridViewDisCount;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.DisCountBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.DisCount;

import java.util.ArrayList;

public class DialogCKTongHoaDon extends Activity {
    TextView tv_giamgia_ck ;
    static EditText ed_giamgia_ck    ;
    GridView gv_percentGiamGia ;
    /**
     * Bill total, chosen rate in percent and entered discount amount; static so exit() can reach
     * them.
     */
    static double amount=0;
    static double discount=0;
    static double amountDiscount=0;
    static String billID="";
    AdapterGridViewDisCount adapterGridViewDisCount;
    ArrayList<DisCount> arrDC = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cktonghoadon);
        init();
        event();
    }

    private void event() {
        gv_percentGiamGia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // E.g. an amount of 200000 and a rate of 10 put 20000 in the field.
                discount=arrDC.get(position).getRate();
                ed_giamgia_ck.setText(Utinity.formatDoubleNotZero(arrDC.get(position).getRate() * (amount/100))+"");
            }
        });
    }

    private void init() {
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(DialogCKTongHoaDon.class), this, DialogCKTongHoaDon.this);
        Intent i = getIntent();
        // An empty Amount extra is read as 0; otherwise the text goes through RelayCommaToSpace
        // before parsing.
        amount = Double.parseDouble(i.getStringExtra("Amount").equals("")?"0":Utinity.RelayCommaToSpace(i.getStringExtra("Amount"))) ;
        billID =i.getStringExtra("BillID");
        ed_giamgia_ck = (EditText) findViewById(R.id.ed_giamgia_ck);
        Utinity.showPopupWindow(ed_giamgia_ck, this);
        gv_percentGiamGia = (GridView) findViewById(R.id.gv_percentGiamgia);
        try {
            arrDC = new DisCountBus.getArrDisCountTask().execute().get();
            adapterGridViewDisCount = new AdapterGridViewDisCount
                    (DialogCKTongHoaDon.this, R.layout.item_gridview_discount, arrDC);
            gv_percentGiamGia.setAdapter(adapterGridViewDisCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utinity.formatInput(ed_giamgia_ck);
    }
    public static void exit() {
        try {
            amountDiscount=Utinity.formatStringHaveCommaToDouble(ed_giamgia_ck.getText().toString());
            Log.d("discount", discount + "");
            // If the typed amount no longer equals amount times rate over 100, the rate is reset
            // to 0 and only the amount is saved.
            if (amountDiscount!=(amount*discount)/100) {discount=0;}
            // Blocks for both the bill fetch and the update; any exception is only printed, so the
            // bill may stay unchanged.
            Bill b=new BillBus.getBIllByBillID().execute(billID).get();
            b.setDiscount(discount);
            b.setDiscountAmount(amountDiscount);
            new BillBus.postUpdateBillTask().execute(b).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
