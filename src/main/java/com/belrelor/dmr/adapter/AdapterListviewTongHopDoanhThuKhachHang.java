/*
 * Builds item_listview_tonghopdoanhthunvkh rows from SaleSummaryBook records, with three money
 * columns (getChenh_lech, getDoanh_thu, getTien_von) and two text columns (the customer name and
 * getGhi_chu). The holder caches five TextViews per inflated row. Each call then resets all five,
 * which keeps values from a recycled row from showing under a new item. All amounts share
 * Utinity.formatDouble with the So_Thap_Phan_So_Tien setting.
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

public class AdapterListviewTongHopDoanhThuKhachHang extends ArrayAdapter<SaleSummaryBook>{

	ArrayList<SaleSummaryBook> arr;
	Context context;
	
	public AdapterListviewTongHopDoanhThuKhachHang(Context context, int resource,
			ArrayList<SaleSummaryBook> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}
	
	private class ViewHolder{
		/**
		 * One field per column; the holder is built once per inflated row.
		 */
		TextView tv_item_tonghopdoanhthunvkh_chenhlech,tv_item_tonghopdoanhthunvkh_doanhthu,tv_item_tonghopdoanhthunvkh_ghichu,tv_item_tonghopdoanhthunvkh_tenhang,tv_item_tonghopdoanhthunvkh_tienvon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SaleSummaryBook s = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			// attachToRoot false keeps the row unattached, because the list view adds it, while
			// parent still provides the layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_tonghopdoanhthunvkh, parent,false);
			holder.tv_item_tonghopdoanhthunvkh_chenhlech = (TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_chenhlech);
			holder.tv_item_tonghopdoanhthunvkh_doanhthu = (TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_doanhthu);
			holder.tv_item_tonghopdoanhthunvkh_ghichu = (TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_ghichu);
			holder.tv_item_tonghopdoanhthunvkh_tenhang = (TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_tenhang);
			holder.tv_item_tonghopdoanhthunvkh_tienvon = (TextView) convertView.findViewById(R.id.tv_item_tonghopdoanhthunvkh_tienvon);
			convertView.setTag(holder);
		}else{
			// Reused rows carry the holder that was set as their tag when first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_tonghopdoanhthunvkh_chenhlech.setText(Utinity.formatDouble(s.getChenh_lech(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopdoanhthunvkh_doanhthu.setText(Utinity.formatDouble(s.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopdoanhthunvkh_ghichu.setText(s.getGhi_chu());
		// The tenhang field is filled from getTen_khach_hang, so the view id and the getter name
		// differ.
		holder.tv_item_tonghopdoanhthunvkh_tenhang.setText(s.getTen_khach_hang());
		holder.tv_item_tonghopdoanhthunvkh_tienvon.setText(Utinity.formatDouble(s.getTien_von(), Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	
}
