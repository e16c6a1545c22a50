/*
 * Shows one read-only row per employee in a sales shift: name, discount, cash and total revenue.
 * Rows are recycled through convertView, and a ViewHolder is kept in the view's tag. Each call to
 * getView rewrites every field, so a reused row never keeps another employee's values.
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
import com.belrelor.dmr.object.SaleShiftEmployee;

import java.util.ArrayList;

public class AdapterListViewSaleShiftEmployee extends ArrayAdapter<SaleShiftEmployee> {

    ArrayList<SaleShiftEmployee> arr;
    Context context;

    public AdapterListViewSaleShiftEmployee(Context context, ArrayList<SaleShiftEmployee> arr) {
        super(context, R.layout.item_saleshiftemployee, arr);

        this.arr = arr;
        this.context = context;

    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final SaleShiftEmployee s = getItem(i);


        // Views are looked up only when a row is first inflated. Later calls take them back from
        // the tag set here.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_saleshiftemployee, parent, false);

            holder.item_saleshiftemployee_giamgiavalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_giamgiavalue);
            holder.item_saleshiftemployee_nhanvienvalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_nhanvienvalue);
            holder.item_saleshiftemployee_sohdvalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_sohdvalue);
            holder.item_saleshiftemployee_thevalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_thevalue);
            holder.item_saleshiftemployee_tienmatvalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_tienmatvalue);
            holder.item_saleshiftemployee_tongmontravalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_tongmontravalue);
            holder.item_saleshiftemployee_tongtienvalue = (TextView) convertView.findViewById(R.id.item_saleshiftemployee_tongtienvalue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The discount uses the So_Thap_Phan_Don_Gia decimal setting, while cash and revenue below
        // use So_Thap_Phan_So_Tien.
        holder.item_saleshiftemployee_giamgiavalue.setText(Utinity.formatDouble(s.getGiam_gia(), Utinity.So_Thap_Phan_Don_Gia));
        holder.item_saleshiftemployee_nhanvienvalue.setText(s.getTen_nhan_vien());
        // These three fields are not taken from the item. Each row shows an empty invoice count
        // and "0" for the two other amounts.
        holder.item_saleshiftemployee_sohdvalue.setText("");
        holder.item_saleshiftemployee_thevalue.setText("0");
        holder.item_saleshiftemployee_tienmatvalue.setText(Utinity.formatDouble(s.getTien_mat(), Utinity.So_Thap_Phan_So_Tien));
        holder.item_saleshiftemployee_tongmontravalue.setText("0");
        // Total revenue shown here is the item's getDoanh_thu value.
        holder.item_saleshiftemployee_tongtienvalue.setText(Utinity.formatDouble(s.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien));


        return convertView;
    }

    private class ViewHolder {
        private TextView item_saleshiftemployee_nhanvienvalue, item_saleshiftemployee_tongtienvalue, item_saleshiftemployee_thevalue, item_saleshiftemployee_sohdvalue, item_saleshiftemployee_tienmatvalue, item_saleshiftemployee_giamgiavalue, item_saleshiftemployee_tongmontravalue;
    }


}
