/*
 * Renders each SaleSummaryBook of a list as one row of item_listview_tonghopdoanhthucalamviec.
 * getMa_hang, getTen_hang and getDon_vi_tinh are shown as plain text, and the four numeric values
 * go through Utinity.formatDouble. Rows use the view-holder pattern: the first bind of a row
 * inflates it and caches its TextViews in the row's tag, and later binds reuse them.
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

public class AdapterListivewTongHopDoanhThuCaLamViec extends ArrayAdapter<SaleSummaryBook>{

    Context context;
    /**
     * Same list handed to super, so getItem(position) in getView reads from it and changes to it
     * appear after notifyDataSetChanged.
     */
    ArrayList<SaleSummaryBook> arr;
    /**
     * textViewResourceId is passed to ArrayAdapter, but getView below ignores it and inflates its
     * own row layout.
     */
    public AdapterListivewTongHopDoanhThuCaLamViec(Context context, int textViewResourceId, ArrayList<SaleSummaryBook> arr) {
        super(context, textViewResourceId, arr);
        this.context = context;
        this.arr = arr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SaleSummaryBook s =getItem(position);
        ViewHolder holder=null;
        // No recycled view yet: inflate against parent without attaching it (false), since the
        // ListView adds the row itself. Then look up each TextView once and store the holder as
        // the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_tonghopdoanhthucalamviec,parent,false);
            holder.tv_item_tonghopdoanhthucalamviec_chenhlech=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_chenhlech);
            holder.tv_item_tonghopdoanhthucalamviec_doanhthu=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_doanhthu);
            holder.tv_item_tonghopdoanhthucalamviec_dvt=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_dvt);
            holder.tv_item_tonghopdoanhthucalamviec_mahang=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_mahang);
            holder.tv_item_tonghopdoanhthucalamviec_SL=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_SL);
            holder.tv_item_tonghopdoanhthucalamviec_tenhang=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_tenhang);
            holder.tv_item_tonghopdoanhthucalamviec_tienvon=(TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthucalamviec_tienvon);
            convertView.setTag(holder);
        }else {
            // A recycled row already carries its holder, so the findViewById lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // All seven fields are rewritten on every bind so a recycled row never keeps the previous
        // item's values. Money values use So_Thap_Phan_So_Tien and the quantity uses
        // So_Thap_Phan_So_Luong.
        holder.tv_item_tonghopdoanhthucalamviec_chenhlech.setText(Utinity.formatDouble(s.getChenh_lech(), Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_tonghopdoanhthucalamviec_doanhthu.setText(Utinity.formatDouble(s.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien));
        holder.tv_item_tonghopdoanhthucalamviec_dvt.setText(s.getDon_vi_tinh());
        holder.tv_item_tonghopdoanhthucalamviec_mahang.setText(s.getMa_hang());
        holder.tv_item_tonghopdoanhthucalamviec_SL.setText(Utinity.formatDouble(s.getSo_luong(), Utinity.So_Thap_Phan_So_Luong));
        holder.tv_item_tonghopdoanhthucalamviec_tenhang.setText(s.getTen_hang());
        holder.tv_item_tonghopdoanhthucalamviec_tienvon.setText(Utinity.formatDouble(s.getTien_von(), Utinity.So_Thap_Phan_So_Tien));
        return convertView;
    }

    /**
     * Caches the seven TextViews of one inflated row and lives in that row's tag.
     */
    private class ViewHolder{
        TextView tv_item_tonghopdoanhthucalamviec_chenhlech,tv_item_tonghopdoanhthucalamviec_doanhthu,tv_item_tonghopdoanhthucalamviec_dvt,tv_item_tonghopdoanhthucalamviec_mahang,tv_item_tonghopdoanhthucalamviec_SL,tv_item_tonghopdoanhthucalamviec_tenhang,tv_item_tonghopdoanhthucalamviec_tienvon;
    }


}
