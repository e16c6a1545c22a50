/*
 * Lists bill lines with a checkbox each, so the user can pick lines. The picked state lives on
 * each BillDetailCheckBox item, not on the views. Rows are recycled, and each bind sets the box
 * from the item and re-points the click listener at the current item, so the state follows the
 * data when a row is reused.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.BillDetailCheckBox;

import java.util.ArrayList;

public class AdapterListViewSelectBillDetail extends ArrayAdapter<BillDetailCheckBox> {

    ArrayList<BillDetailCheckBox> arr;
    Context context;
    LayoutInflater inflater;

    public AdapterListViewSelectBillDetail(Context context, int textViewResourceId,
                                           ArrayList<BillDetailCheckBox> arr) {
        // The superclass receives textViewResourceId, but getView always inflates
        // item_listview_select_billdetail.
        super(context, textViewResourceId, arr);

        this.arr = arr;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        Holder holder = null;
        final BillDetailCheckBox b = getItem(i);


        if (convertView == null) {

            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_listview_select_billdetail, parent, false);

            holder.tv_item_dvt_select = (TextView) convertView.findViewById(R.id.tv_item_dvt_select);
            holder.tv_item_sl_select = (TextView) convertView.findViewById(R.id.tv_item_sl_select);
            holder.tv_item_stt_select = (TextView) convertView.findViewById(R.id.tv_item_stt_select);
            holder.tv_item_tenhang_select = (TextView) convertView.findViewById(R.id.tv_item_tenhang_select);
            holder.cb_item_select = (CheckBox) convertView.findViewById(R.id.cb_item_select);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The row number starts at 1 for position 0.
        holder.tv_item_stt_select.setText(i + 1 + "");
        // The quantity column shows the item's getPrint value.
        holder.tv_item_sl_select.setText(b.getPrint() + "");
        holder.tv_item_dvt_select.setText("" + b.getBillDetail().getUnit().toString());
        holder.tv_item_tenhang_select.setText(b.getBillDetail().getProductName() + "");
        // Restoring the box from the item matters on recycled rows, which would otherwise show the
        // previous item's state.
        holder.cb_item_select.setChecked(b.isCheckedCB());
        // The listener is replaced on every bind, so a click toggles the item currently shown in
        // this row. The flag is flipped from the item's own value rather than read from the box.
        holder.cb_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.setCheckedCB(!b.isCheckedCB());
            }
        });
        return convertView;
    }

    public class Holder {
        private CheckBox cb_item_select;
        private TextView tv_item_sl_select, tv_item_tenhang_select, tv_item_dvt_select, tv_item_stt_select;


    }

}
