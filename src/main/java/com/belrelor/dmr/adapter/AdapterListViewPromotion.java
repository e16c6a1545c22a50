/*
 * Lists each Promotion as an ID-and-name row in item_listview_maten, reusing recycled rows through
 * a view holder stored in the row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Promotion;

import java.util.ArrayList;

public class AdapterListViewPromotion extends ArrayAdapter<Promotion> {
    Context context;
    ArrayList<Promotion> arr;
    public AdapterListViewPromotion(Context context, ArrayList<Promotion> arr) {
        // The layout handed to the superclass is the same one getView inflates, so both views
        // match.
        super(context, R.layout.item_listview_maten, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Promotion d = getItem(position);
        ViewHolder holder;
        // New rows get their TextViews looked up once and tagged; recycled rows reuse the tag, and
        // both texts are set each time.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
            holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" always passes text to setText, whatever type getID returns; an int
        // passed directly would be read as a string resource ID.
        holder.tv_item_ma.setText(d.getID() + "");
        holder.tv_item_ten.setText(d.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_ma, tv_item_ten;
    }
}
