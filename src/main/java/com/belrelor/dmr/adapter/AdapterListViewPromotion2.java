/*
 * Lists each Promotion2 as an ID-and-name row in item_listview_maten, reusing recycled rows
 * through a view holder stored in the row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Promotion2;

import java.util.ArrayList;

public class AdapterListViewPromotion2 extends ArrayAdapter<Promotion2> {
    Context context;
    ArrayList<Promotion2> arr;
    public AdapterListViewPromotion2(Context context,ArrayList<Promotion2> arr) {
        // Gives the superclass the same item_listview_maten layout that getView inflates below.
        super(context, R.layout.item_listview_maten, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Promotion2 d = getItem(position);
        ViewHolder holder;
        // Views are looked up only for a freshly inflated row; a recycled row supplies its holder
        // through getTag, and both texts are rewritten every call.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
            holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The "" concatenation turns the ID into a String, so setText takes the text overload
        // instead of treating a number as a resource ID.
        holder.tv_item_ma.setText(d.getID() + "");
        holder.tv_item_ten.setText(d.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_ma, tv_item_ten;
    }
}
