/*
 * Lists shifts with a checkbox each. Every row shows the shift's ID and name and mirrors the
 * ShiftCheckBox's checked flag. Taps flip that flag on the item itself, so the caller can read the
 * selection back from the list it passed in.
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
import com.belrelor.dmr.object.ShiftCheckBox;

import java.util.ArrayList;

/**
 * The selection lives in the ShiftCheckBox objects, not in the views, so it survives row
 * recycling.
 */
public class AdapterListViewDialogChooseShift extends ArrayAdapter<ShiftCheckBox> {

    ArrayList<ShiftCheckBox> arr;

    Context context;

    public AdapterListViewDialogChooseShift(Context context, int resource, ArrayList<ShiftCheckBox> objects) {
        super(context, resource, objects);

        this.context = context;
        this.arr = objects;
    }

    private class ViewHolder {
        CheckBox cb_item_dialogchoose;
        TextView tv_item_ma_dialogchoose, tv_item_ten_dialogchoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can change this exact item.
        final ShiftCheckBox s = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_listview_dialogchoose, parent, false);
            holder.cb_item_dialogchoose = (CheckBox) convertView.findViewById(R.id.cb_item_dialogchoose);
            holder.tv_item_ma_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ma_dialogchoose);
            holder.tv_item_ten_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ten_dialogchoose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_ma_dialogchoose.setText(s.getShift().getShiftID() + "");
        holder.tv_item_ten_dialogchoose.setText(s.getShift().getShiftName() + "");
        // Set on every bind because a recycled row's checkbox may still show the previous item's
        // state.
        holder.cb_item_dialogchoose.setChecked(s.isCheckCB());

        // The listener is replaced on every bind, so a reused checkbox toggles the item now shown,
        // not the one it first belonged to. The flag is inverted, not read from the CheckBox, so
        // it stays in step only while each tap is also toggling the box.
        holder.cb_item_dialogchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s.setCheckCB(!s.isCheckCB());
            }
        });
        return convertView;
    }
}
