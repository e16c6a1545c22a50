/*
 * Binds each ReceivableBalance in the list to an editable row with a row number, customer ID,
 * customer name and two amount fields for open credit and open debit. getView rebuilds the row on
 * every call and wires it through event, so edits in either amount field flow back into that row's
 * ReceivableBalance. It then fills the fields from the model and fetches the customer name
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
import com.belrelor.dmr.object.ReceivableBalance;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewReceivableBalance extends ArrayAdapter<ReceivableBalance> {
    Context context;
    ArrayList<ReceivableBalance> arr;
    /**
     * Read by getView for every row and false by default, so the amount fields stay disabled until
     * setEnableEditText(true) is called.
     */
    boolean editEnabled;
    public AdapterListViewReceivableBalance(Context context, ArrayList<ReceivableBalance> arr) {
        super(context, R.layout.item_listview_receivablebalance, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and holder; each row's watchers
        // therefore write only into that row's ReceivableBalance.
        final ViewHolder holder = new ViewHolder();
        holder.receivableBalance = arr.get(position);
        View row = LayoutInflater.from(context).inflate(R.layout.item_listview_receivablebalance, parent, false);
        holder.ed_item_receivablebalance_dathutruoc = (EditText) row.findViewById(R.id.ed_item_receivablebalance_dathutruoc);
        holder.ed_item_receivablebalance_nophaithu = (EditText) row.findViewById(R.id.ed_item_receivablebalance_nophaithu);
        holder.tv_item_receivablebalance_makhach = row.findViewById(R.id.tv_item_receivablebalance_makhach);
        holder.tv_item_receivablebalance_stt = row.findViewById(R.id.tv_item_receivablebalance_stt);
        holder.tv_item_receivablebalance_tenkhach = row.findViewById(R.id.tv_item_receivablebalance_tenkhach);
        holder.ed_item_receivablebalance_dathutruoc.setEnabled(editEnabled);
        holder.ed_item_receivablebalance_nophaithu.setEnabled(editEnabled);
        row.setTag(holder);
        // Watchers go on before the setText calls below, so filling the fields also runs
        // onTextChanged and stores the parsed display text back into the model.
        event(holder);
        holder.ed_item_receivablebalance_dathutruoc.setText(Utinity.formatDouble(holder.receivableBalance.getOpenCredit(), Utinity.So_Thap_Phan_So_Tien));
        holder.ed_item_receivablebalance_nophaithu.setText(Utinity.formatDouble(holder.receivableBalance.getOpenDebit(), Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_receivablebalance_makhach.setText(holder.receivableBalance.getCustomerID());
        // position starts at 0, so the first row shows 1; the "" concatenation makes setText take
        // text instead of a string resource ID.
        holder.tv_item_receivablebalance_stt.setText((position + 1) + "");
        try {
            // Fetches the object for this customer ID and blocks on get() until it arrives; if
            // get() throws, the trace is printed and the name field keeps its layout text.
            com.belrelor.dmr.object.Object o = new ObjectBus.getObjectByID().execute(holder.receivableBalance.getCustomerID()).get();
            holder.tv_item_receivablebalance_tenkhach.setText(o.getObjectName());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, which is where the stored flag is
     * applied to both amount fields of each rebuilt row.
     */
    public void setEnableEditText(boolean editEnabled) {
        this.editEnabled = editEnabled;
        notifyDataSetChanged();
    }
    /**
     * Kept as the row's tag and filled once per getView, because rows are rebuilt each time rather
     * than recycled.
     */
    private class ViewHolder {
        EditText ed_item_receivablebalance_dathutruoc, ed_item_receivablebalance_nophaithu;
        TextView tv_item_receivablebalance_makhach, tv_item_receivablebalance_stt, tv_item_receivablebalance_tenkhach;
        ReceivableBalance receivableBalance;
    }
    /**
     * Passes both amount fields to Utinity.showPopupWindow with the adapter's context, then
     * attaches one watcher per field: credit text goes to setOpenCredit, debit text to
     * setOpenDebit.
     */
    private void event(final ViewHolder holder) {
        Utinity.showPopupWindow(holder.ed_item_receivablebalance_dathutruoc, context);
        Utinity.showPopupWindow(holder.ed_item_receivablebalance_nophaithu, context);
        holder.ed_item_receivablebalance_dathutruoc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and on setText, so the model holds the parsed value of
                // the current text; text that is not yet a number, such as a lone "-", keeps it.
                try {
                    holder.receivableBalance.setOpenCredit(Utinity.formatStringHaveCommaToDouble(s.toString()));
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.ed_item_receivablebalance_nophaithu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Follows the credit watcher's parse-and-store rule for open debit; text that cannot
            // be parsed leaves the last stored debit unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    holder.receivableBalance.setOpenDebit(Utinity.formatStringHaveCommaToDouble(s.toString()));
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
