/*
 * Lists Printers entries as ID-and-name rows in the shared item_listview_maten layout, reusing
 * recycled rows through a view holder stored in each row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Printers;

import java.util.ArrayList;

public class AdapterListViewPrintersList extends ArrayAdapter<Printers> {
    Context context;
    ArrayList<Printers> arr;
    public AdapterListViewPrintersList(Context context, int resource, ArrayList<Printers> objects) {
        // The resource argument goes only to the superclass; getView below always inflates
        // item_listview_maten, whatever resource is passed in.
        super(context, resource, objects);
        this.arr = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Printers p = getItem(position);
        ViewHolder holder;
        // Views are looked up only when a new row is inflated; recycled rows reuse their tagged
        // holder, and both texts are reset on every call so no earlier printer's values remain.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
            holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        holder.tv_item_ma.setText(p.getID());
        holder.tv_item_ten.setText(p.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_ma, tv_item_ten;
    }
}
