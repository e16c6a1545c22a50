/*
 * Shows each object-package Product as a row with product ID, product name and unit ID from
 * item_listview_productbom, reusing recycled rows through a view holder kept in the row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;

public class AdapterListViewProductBom extends ArrayAdapter<Product> {
    Context context;
    ArrayList<Product> arr;
    public AdapterListViewProductBom(Context context, int resource, ArrayList<Product> objects) {
        // The resource argument reaches only the superclass; getView ignores it and always
        // inflates item_listview_productbom.
        super(context, resource, objects);
        this.arr = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product p = getItem(position);
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent without attaching gives the row layout parameters from the
            // list, while leaving the list to add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_productbom, parent, false);
            holder.tv_item_productbom_dvt = (TextView) convertView.findViewById(R.id.tv_item_productbom_dvt);
            holder.tv_item_productbom_ma = (TextView) convertView.findViewById(R.id.tv_item_productbom_ma);
            holder.tv_item_productbom_ten = (TextView) convertView.findViewById(R.id.tv_item_productbom_ten);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        // All three texts are set on every call, so a recycled row never keeps the previous
        // product's unit, ID or name.
        holder.tv_item_productbom_dvt.setText(p.getUnitID());
        holder.tv_item_productbom_ma.setText(p.getProductID());
        holder.tv_item_productbom_ten.setText(p.getProductName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_productbom_dvt, tv_item_productbom_ten, tv_item_productbom_ma;
    }
}
