/*
 * Lists com.belrelor.dmr.pro.Product items, not the object-package Product used by the BOM list,
 * as product ID and name rows in item_listview_maten, with view-holder reuse of recycled rows.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.pro.Product;

import java.util.ArrayList;

public class AdapterListViewProductList extends ArrayAdapter<Product> {
    Context context;
    ArrayList<Product> arr;
    public AdapterListViewProductList(Context context, int resource, ArrayList<Product> objects) {
        // The resource argument reaches only the superclass; getView always inflates
        // item_listview_maten, whatever resource is passed in.
        super(context, resource, objects);
        this.context = context;
        this.arr = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product p = getItem(position);
        ViewHolder holder;
        // Only a newly inflated row needs its two TextViews looked up; a recycled row brings its
        // holder in the tag, and both texts are overwritten below.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
            holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        holder.tv_item_ma.setText(p.getProductID());
        holder.tv_item_ten.setText(p.getProductName());
        return convertView;
    }

    private class ViewHolder{
        TextView tv_item_ma, tv_item_ten;
    }
}
