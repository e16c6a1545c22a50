/*
 * Lists tables with a checkbox each. Every row shows the table's ID and name from
 * TableCheckBox.getTable() and mirrors the item's check flag. Taps flip that flag on the item, so
 * the selection can be read from the list passed in.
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
import com.belrelor.dmr.object.TableCheckBox;

import java.util.ArrayList;

/**
 * The selection is kept in the TableCheckBox items, so scrolling and row reuse do not lose it.
 */
public class AdapterListViewDialogChooseTable extends ArrayAdapter<TableCheckBox> {

    ArrayList<TableCheckBox> arr;

    Context context;

    /**
     * The row layout is fixed here, and it is the same layout getView inflates.
     */
    public AdapterListViewDialogChooseTable(Context context, ArrayList<TableCheckBox> objects) {
        super(context, R.layout.item_listview_dialogchoose, objects);
        this.arr = objects;
        this.context = context;
    }

    private class ViewHolder {
        CheckBox cb_item_dialogchoose;
        TextView tv_item_ma_dialogchoose, tv_item_ten_dialogchoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can flip this item's flag.
        final TableCheckBox s = getItem(position);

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

        holder.tv_item_ma_dialogchoose.setText(s.getTable().getTableID() + "");
        holder.tv_item_ten_dialogchoose.setText(s.getTable().getTableName() + "");
        // Reapplied on each bind, so a reused row shows this item's flag, not the last one's.
        holder.cb_item_dialogchoose.setChecked(s.isCheck());

        // A new listener is attached on every bind, tying the checkbox to the item at this
        // position. The tap inverts the stored flag rather than reading isChecked().
        holder.cb_item_dialogchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s.setCheck(!s.isCheck());
            }
        });
        return convertView;
    }
}
