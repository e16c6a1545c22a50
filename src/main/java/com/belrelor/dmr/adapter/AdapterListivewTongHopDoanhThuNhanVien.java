/*
 * Binds SaleSummaryBook records to rows of item_listview_tonghopdoanhthunvkh, with the same
 * holder-in-tag reuse as the other list adapters here. Each row shows getTen_nhan_vien and
 * getGhi_chu as text, plus three amounts formatted by Utinity.formatDouble with
 * So_Thap_Phan_So_Tien.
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
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;

public class AdapterListivewTongHopDoanhThuNhanVien extends ArrayAdapter<SaleSummaryBook>{

    ArrayList<SaleSummaryBook> arr;
    Context context;
    /**
     * textViewResourceId goes to ArrayAdapter, which keeps arr as the backing list for getItem.
     * getView never inflates that resource.
     */
    public AdapterListivewTongHopDoanhThuNhanVien(Context context, int textViewResourceId, ArrayList<SaleSummaryBook> arr) {
        super(context, textViewResourceId, arr);
        this.arr = arr;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SaleSummaryBook s = getItem(position);
        ViewHolder holder = null;
        // First use of a row: inflate without attaching to parent, cache the five TextViews in a
        // holder and set it as the tag so later binds skip the lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_tonghopdoanhthunvkh,parent,false);

            holder.tv_item_tonghopdoanhthunvkh_chenhlech=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_chenhlech);
            holder.tv_item_tonghopdoanhthunvkh_doanhthu=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_doanhthu);
            holder.tv_item_tonghopdoanhthunvkh_ghichu=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_ghichu);
            holder.tv_item_tonghopdoanhthunvkh_tenhang=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_tenhang);
            holder.tv_item_tonghopdoanhthunvkh_tienvon=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_tienvon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is reset on each bind, so a recycled row shows nothing of the item it
        // displayed before.
        holder.tv_item_tonghopdoanhthunvkh_chenhlech.setText(Utinity.formatDouble(s.getChenh_lech(),Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_tonghopdoanhthunvkh_doanhthu.setText(Utinity.formatDouble(s.getDoanh_thu(),Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_tonghopdoanhthunvkh_ghichu.setText(s.getGhi_chu());
        // The view with the tenhang id is filled from getTen_nhan_vien.
        holder.tv_item_tonghopdoanhthunvkh_tenhang.setText(s.getTen_nhan_vien());
        holder.tv_item_tonghopdoanhthunvkh_tienvon.setText(Utinity.formatDouble(s.getTien_von(),Utinity.So_Thap_Phan_So_Tien));
        return convertView;
    }

    /**
     * Holds the five looked-up TextViews of one inflated row.
     */
    private class ViewHolder{
        TextView tv_item_tonghopdoanhthunvkh_chenhlech,tv_item_tonghopdoanhthunvkh_doanhthu,tv_item_tonghopdoanhthunvkh_ghichu,tv_item_tonghopdoanhthunvkh_tenhang,tv_item_tonghopdoanhthunvkh_tienvon;
    }
}
