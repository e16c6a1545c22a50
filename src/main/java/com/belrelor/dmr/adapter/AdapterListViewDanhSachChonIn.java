/*
 * Fills each row of a list of Printer_product entries with the product's ID, its row number, and a
 * unit and name looked up by that ID. Each row's views are found once and kept in a ViewHolder
 * stored as the row's tag. Each bind then runs a ProductBus lookup and waits for its result before
 * filling the row.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Printer_product;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;

/**
 * Keeps the context for inflating rows and the same list that is passed to ArrayAdapter, so
 * getItem reads from arr.
 */
public class AdapterListViewDanhSachChonIn extends ArrayAdapter<Printer_product> {

    Context context;
    ArrayList<Printer_product> arr;

    public AdapterListViewDanhSachChonIn(Context context, int resource, ArrayList<Printer_product> objects) {
        super(context, resource, objects);
        this.context = context;
        this.arr = objects;
    }

    /**
     * Caches the four TextViews of one inflated row, so a recycled row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        TextView tv_item_danhsachchonin_dvt, tv_item_danhsachchonin_ma, tv_item_danhsachchonin_stt, tv_item_danhsachchonin_ten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Printer_product p = getItem(position);

        ViewHolder holder;

        // A null convertView means no row can be reused, so one is inflated against parent without
        // attaching it, and its holder is stored as the tag that the else branch reads back.
        if (convertView == null) {

            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_listview_danhsachchonin, parent, false);
            holder.tv_item_danhsachchonin_dvt = (TextView) convertView.findViewById(R.id.tv_item_danhsachchonin_dvt);
            holder.tv_item_danhsachchonin_ma = (TextView) convertView.findViewById(R.id.tv_item_danhsachchonin_ma);
            holder.tv_item_danhsachchonin_stt = (TextView) convertView.findViewById(R.id.tv_item_danhsachchonin_stt);
            holder.tv_item_danhsachchonin_ten = (TextView) convertView.findViewById(R.id.tv_item_danhsachchonin_ten);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Starts as an empty Product, so if the lookup throws, the unit and name come from this
        // default object and not from a stale value.
        Product pro = new Product();
        try {
            // execute(...).get() blocks until the background task returns the Product for this
            // row's ID. Any exception is printed and leaves pro as the default.
            pro = new ProductBus.getProductByID().execute(p.getProductID()).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tv_item_danhsachchonin_dvt.setText(pro.getUnitID());
        holder.tv_item_danhsachchonin_ma.setText(p.getProductID());
        // Row numbers start at one, so position 0 shows "1".
        holder.tv_item_danhsachchonin_stt.setText((position + 1) + "");
        holder.tv_item_danhsachchonin_ten.setText(pro.getProductName());
        return convertView;
    }
}
