/*
 * Shows each Receipt as a read-only row with its description, date, number, object name and
 * amount, using a view holder so recycled rows skip the view lookups.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Receipt;

import java.util.ArrayList;

public class AdapterListViewReceipt extends ArrayAdapter<Receipt>{
    ArrayList<Receipt> arr;
    Context context;

    public AdapterListViewReceipt(Context context, ArrayList<Receipt> arr) {
        super(context, R.layout.item_listview_receipt, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Receipt p = getItem(position);
        ViewHolder holder;
        // With no recycled row, a new one is inflated, its five TextViews are found once and the
        // holder is stored as the tag; a recycled row hands back that holder instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_receipt, null);
            holder.tv_item_receipt_diengiai = convertView.findViewById(R.id.tv_item_receipt_diengiai);
            holder.tv_item_receipt_ngay = convertView.findViewById(R.id.tv_item_receipt_ngay);
            holder.tv_item_receipt_sophieu = convertView.findViewById(R.id.tv_item_receipt_sophieu);
            holder.tv_item_receipt_ten = convertView.findViewById(R.id.tv_item_receipt_ten);
            holder.tv_item_receipt_thanhtien = convertView.findViewById(R.id.tv_item_receipt_thanhtien);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are written on every call, because a recycled row still holds the
        // previous receipt's text.
        holder.tv_item_receipt_diengiai.setText(p.getDescription());
        holder.tv_item_receipt_ngay.setText(Utinity.convertDateToDay(p.getDate()));
        holder.tv_item_receipt_sophieu.setText(p.getNumber());
        holder.tv_item_receipt_ten.setText(p.getObjectName());
        // The amount is formatted with Utinity.formatDouble and So_Thap_Phan_So_Tien, the same
        // call the balance lists use for their amount fields.
        holder.tv_item_receipt_thanhtien.setText(Utinity.formatDouble(p.getAmount(),Utinity.So_Thap_Phan_So_Tien));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_receipt_ten, tv_item_receipt_ngay, tv_item_receipt_sophieu, tv_item_receipt_diengiai, tv_item_receipt_thanhtien;
    }
}
