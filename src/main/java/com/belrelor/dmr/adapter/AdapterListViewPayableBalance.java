/*
 * Binds each PayableBalance in the list to an editable row with a row number, vendor ID, vendor
 * name and two amount fields, one for open credit and one for open debit. getView builds a fresh
 * row on every call and wires it through event, so typing in either amount field writes back into
 * that row's PayableBalance. It then fills the fields from the model and looks up the vendor name
 * synchronously. setEnableEditText stores a flag that each later getView applies to both amount
 * fields.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.object.PayableBalance;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewPayableBalance extends ArrayAdapter<PayableBalance> {
    Context context;
    ArrayList<PayableBalance> arr;
    /**
     * Read by getView for every row; it is false until setEnableEditText(true) is called, so the
     * amount fields start disabled.
     */
    boolean editEnabled;
    public AdapterListViewPayableBalance(Context context, ArrayList<PayableBalance> arr) {
        super(context, R.layout.item_listview_payablebalance, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new row and holder, so the watchers
        // added in event belong only to this row's EditTexts and its model object.
        final ViewHolder holder = new ViewHolder();
        holder.payableBalance = arr.get(position);
        View row = LayoutInflater.from(context).inflate(R.layout.item_listview_payablebalance, parent, false);
        holder.ed_item_payablebalance_datratruoc = (EditText) row.findViewById(R.id.ed_item_payablebalance_datratruoc);
        holder.ed_item_payablebalance_nophaitra = (EditText) row.findViewById(R.id.ed_item_payablebalance_nophaitra);
        holder.tv_item_payablebalance_mancc = row.findViewById(R.id.tv_item_payablebalance_mancc);
        holder.tv_item_payablebalance_stt = row.findViewById(R.id.tv_item_payablebalance_stt);
        holder.tv_item_payablebalance_tenncc = row.findViewById(R.id.tv_item_payablebalance_tenncc);
        holder.ed_item_payablebalance_datratruoc.setEnabled(editEnabled);
        holder.ed_item_payablebalance_nophaitra.setEnabled(editEnabled);
        row.setTag(holder);
        // Watchers are attached before the setText calls below, so those calls also fire
        // onTextChanged and store the parsed form of the displayed text back into the model.
        event(holder);
        holder.ed_item_payablebalance_datratruoc.setText(Utinity.formatDouble(holder.payableBalance.getOpenCredit(), Utinity.So_Thap_Phan_So_Tien));
        holder.ed_item_payablebalance_nophaitra.setText(Utinity.formatDouble(holder.payableBalance.getOpenDebit(), Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_payablebalance_mancc.setText(holder.payableBalance.getVendorID());
        // position is 0-based, so the first row shows 1; concatenating with "" makes setText take
        // the text overload rather than the int overload that looks up a string resource.
        holder.tv_item_payablebalance_stt.setText((position + 1) + "");
        try {
            // Looks up the object for this vendor ID and waits on get(), so getView returns only
            // after the lookup finishes; if get() throws, the trace is printed and the name field
            // keeps its text from the layout.
            com.belrelor.dmr.object.Object o = new ObjectBus.getObjectByID().execute(holder.payableBalance.getVendorID()).get();
            holder.tv_item_payablebalance_tenncc.setText(o.getObjectName());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for its rows, and that is where the
     * new flag reaches setEnabled on both amount fields.
     */
    public void setEnableEditText(boolean editEnabled) {
        this.editEnabled = editEnabled;
        notifyDataSetChanged();
    }
    /**
     * Stored as the row's tag; each holder is filled once, because rows here are rebuilt rather
     * than recycled.
     */
    private class ViewHolder {
        EditText ed_item_payablebalance_datratruoc, ed_item_payablebalance_nophaitra;
        TextView tv_item_payablebalance_stt, tv_item_payablebalance_mancc, tv_item_payablebalance_tenncc;
        PayableBalance payableBalance;
    }
    /**
     * Hands both amount fields to Utinity.showPopupWindow with the adapter's context, then adds
     * one watcher per field: credit text goes to setOpenCredit, debit text to setOpenDebit.
     */
    private void event(final ViewHolder holder) {
        Utinity.showPopupWindow(holder.ed_item_payablebalance_datratruoc, context);
        Utinity.showPopupWindow(holder.ed_item_payablebalance_nophaitra, context);
        holder.ed_item_payablebalance_datratruoc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and on setText, so the model holds the parsed value of
                // the current text; text that is not yet a number, such as a lone "-", keeps it.
                try {
                    holder.payableBalance.setOpenCredit(Utinity.formatStringHaveCommaToDouble(s.toString()));
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.ed_item_payablebalance_nophaitra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Applies the same parse-and-store rule as the credit watcher to open debit; text that
            // fails to parse leaves the last stored debit in place.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    holder.payableBalance.setOpenDebit(Utinity.formatStringHaveCommaToDouble(s.toString()));
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
