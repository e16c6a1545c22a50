/*
 * Shows each InventorySummary as a numbered ListView row of seven text views, built from the row's
 * position and the item's so_luong_ton_dau and so_tien_ton_dau values. Rows are inflated once, and
 * their children are cached in a ViewHolder set as the tag, then rebound on reuse. Both numbers
 * pass through Utinity.formatDouble, each with its own precision constant.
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
import com.belrelor.dmr.object.InventorySummary;

import java.util.ArrayList;

public class AdapterListviewInventorySummaryProduct extends ArrayAdapter<InventorySummary>{
	Context context;
	ArrayList<InventorySummary> arr;
	public AdapterListviewInventorySummaryProduct(Context context, int resource,
			ArrayList<InventorySummary> objects) {
		super(context, resource, objects);
		this.context = context;
		this.arr = objects;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The item is taken from the list passed to the constructor, which ArrayAdapter holds and
		// indexes by position.
		InventorySummary d = getItem(position);
		ViewHolder  holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Using parent with false takes the ListView's layout params without attaching; the
			// ListView adds the row itself.
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_listview_tonghopnhapxuatton_mathanggiatri, parent,false);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_dgbq = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_dgbq);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_dvt = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_dvt);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_mahang = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_mahang);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_soluongton = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_soluongton);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_sotien = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_sotien);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_stt = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_stt);
			holder.tv_item_tonghopnhapxuatton_mathanggiatri_tenhang = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_mathanggiatri_tenhang);
			// The cached holder spares the seven findViewById calls whenever the ListView hands
			// this row back.
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		// The dgbq field always gets an empty string, which also clears any text a recycled row
		// carried; no item value feeds it.
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_dgbq.setText("");
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_dvt.setText(d.getMa_dvt());
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_mahang.setText(d.getMa_hang());
		// Both numeric fields read the ton_dau getters. The first is formatted with
		// So_Thap_Phan_So_Luong and the second with So_Thap_Phan_So_Tien.
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_soluongton.setText(Utinity.formatDouble(d.getSo_luong_ton_dau(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_sotien.setText(Utinity.formatDouble(d.getSo_tien_ton_dau(), Utinity.So_Thap_Phan_So_Tien));
		// The row number is 1-based: position 0 shows "1" and position 4 shows "5". The "" prefix
		// makes the int a String, since setText with a bare int looks up a string resource id.
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_stt.setText(""+(position+1));
		holder.tv_item_tonghopnhapxuatton_mathanggiatri_tenhang.setText(d.getTen_hang());
		return convertView;
	}
	/**
	 * Holds the seven text views of one row so rebinding never repeats the lookups.
	 */
	private class ViewHolder{
		TextView 
		tv_item_tonghopnhapxuatton_mathanggiatri_dgbq,
		tv_item_tonghopnhapxuatton_mathanggiatri_dvt,
		tv_item_tonghopnhapxuatton_mathanggiatri_mahang,
		tv_item_tonghopnhapxuatton_mathanggiatri_soluongton,
		tv_item_tonghopnhapxuatton_mathanggiatri_sotien,
		tv_item_tonghopnhapxuatton_mathanggiatri_stt,
		tv_item_tonghopnhapxuatton_mathanggiatri_tenhang;
	}
}
