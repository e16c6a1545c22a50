/*
 * Shows each BillDetail as a numbered row of item_listview_billdetail_xemlaihoadondaban. Unit
 * price, quantity, reduced quantity and amount are formatted by Utinity.formatDouble, each with
 * its own precision constant. Each row is inflated once and its TextViews are cached in a tag
 * holder that later binds reuse.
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
import com.belrelor.dmr.object.BillDetail;

import java.util.ArrayList;

public class AdapterListiviewBilldetailXemLaiHoaDonDaBan extends ArrayAdapter<BillDetail>{

    Context context;
    ArrayList<BillDetail> arr;
    /**
     * resource is passed on to ArrayAdapter, and getItem reads from arr. Rows come from the fixed
     * layout that getView inflates.
     */
    public AdapterListiviewBilldetailXemLaiHoaDonDaBan(Context context, int resource, ArrayList<BillDetail> arr) {
        super(context, resource, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BillDetail b = getItem(position);
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // getContext() returns the context given to super, the same one stored in the field.
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_listview_billdetail_xemlaihoadondaban,parent,false);
            holder.tv_stt = (TextView) convertView.findViewById(R.id.tv_item_stt_billdetail_xemlaihoadondaban);
            holder.tv_dvt = (TextView) convertView.findViewById(R.id.tv_item_dvt_billdetail_xemlaihoadondaban);
            holder.tv_mahang = (TextView) convertView.findViewById(R.id.tv_item_mahang_billdetail_xemlaihoadondaban);
            holder.tv_sl = (TextView) convertView.findViewById(R.id.tv_item_sl_billdetail_xemlaihoadondaban);
            holder.tv_dg = (TextView) convertView.findViewById(R.id.tv_item_dongia_billdetail_xemlaihoadondaban);
            holder.tv_tenhang = (TextView) convertView.findViewById(R.id.tv_item_tenhang_billdetail_xemlaihoadondaban);
            holder.tv_thanhtien = (TextView) convertView.findViewById(R.id.tv_item_thanhtien_billdetail_xemlaihoadondaban);
            holder.tv_slgiam = (TextView) convertView.findViewById(R.id.tv_item_slgiam_billdetail_xemlaihoadondaban);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ""+ prefix turns each value into a String before setText, so non-String getters such
        // as getProductID are accepted. A null value is shown as "null".
        holder.tv_dg.setText(""+ Utinity.formatDouble(b.getUnitPrice(),Utinity.So_Thap_Phan_Don_Gia));
        holder.tv_dvt.setText(""+b.getUnit());
        holder.tv_mahang.setText(""+b.getProductID());
        holder.tv_sl.setText(""+Utinity.formatDouble(b.getQuantity(),Utinity.So_Thap_Phan_So_Luong));
        // Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
        holder.tv_stt.setText(""+(position+1));
        holder.tv_tenhang.setText(""+b.getProductName());
        holder.tv_thanhtien.setText(""+Utinity.formatDouble(b.getAmount(),Utinity.So_Thap_Phan_So_Tien));
        // Reduced quantity uses the same precision constant as quantity, So_Thap_Phan_So_Luong.
        holder.tv_slgiam.setText(Utinity.formatDouble(b.getQtyReduced(),Utinity.So_Thap_Phan_So_Luong));
        return convertView;
    }

    /**
     * Caches the eight TextViews of one row and is stored as that row's tag.
     */
    private class ViewHolder{
        TextView tv_stt,tv_mahang,tv_tenhang,tv_dvt,tv_sl,tv_dg,tv_thanhtien,tv_slgiam;
    }

}
