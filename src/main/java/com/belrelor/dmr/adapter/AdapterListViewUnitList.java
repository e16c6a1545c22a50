/*
 * Shows a code and a name for each unit in the list. The row layout is found once per inflated
 * view and reused through a tag-held ViewHolder.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Unit;

import java.util.ArrayList;

public class AdapterListViewUnitList extends ArrayAdapter<Unit> {

    ArrayList<Unit> arr;
    Context context;

    /**
     * textViewResourceId goes only to the superclass; rows are always inflated from
     * item_listview_maten.
     */
    public AdapterListViewUnitList(Context context, int textViewResourceId, ArrayList<Unit> arr) {
        super(context, textViewResourceId, arr);

        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        final Unit u = getItem(i);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
            holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Both fields are set on every bind, so a recycled row shows the current unit.
        holder.tv_item_ma.setText(u.getID());
        holder.tv_item_ten.setText(u.getName());


        return convertView;
    }

    private class ViewHolder {
        private TextView tv_item_ma, tv_item_ten;
    }
}
