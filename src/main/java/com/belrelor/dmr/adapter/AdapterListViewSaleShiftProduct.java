/*
 * Shows one read-only row per product sold in a shift: name, quantity and revenue. Rows are
 * recycled through a ViewHolder kept in the view's tag.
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
import com.belrelor.dmr.object.SaleShiftProduct;

import java.util.ArrayList;

public class AdapterListViewSaleShiftProduct extends ArrayAdapter<SaleShiftProduct> {

    ArrayList<SaleShiftProduct> arr;
    Context context;

    public AdapterListViewSaleShiftProduct(Context context, ArrayList<SaleShiftProduct> arr) {
        super(context, R.layout.item_saleshiftproduct, arr);

        this.arr = arr;
        this.context = context;

    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final SaleShiftProduct s = getItem(i);


        // The three TextViews are found once per inflated row and cached. Recycled rows reuse them
        // from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_saleshiftproduct, parent, false);

            holder.item_saleshiftproduct_sl = (TextView) convertView.findViewById(R.id.item_saleshiftproduct_sl);
            holder.item_saleshiftproduct_st = (TextView) convertView.findViewById(R.id.item_saleshiftproduct_st);
            holder.item_saleshiftproduct_ten = (TextView) convertView.findViewById(R.id.item_saleshiftproduct_ten);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The quantity uses the So_Thap_Phan_So_Luong decimal setting, and revenue uses the money
        // setting So_Thap_Phan_So_Tien.
        holder.item_saleshiftproduct_sl.setText(Utinity.formatDouble(s.getSo_luong(), Utinity.So_Thap_Phan_So_Luong));
        holder.item_saleshiftproduct_st.setText(Utinity.formatDouble(s.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien));
        holder.item_saleshiftproduct_ten.setText(s.getTen_hang());

        return convertView;
    }

    private class ViewHolder {
        private TextView item_saleshiftproduct_sl, item_saleshiftproduct_st, item_saleshiftproduct_ten;
    }


}
