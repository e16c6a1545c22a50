/*
 * Renders SaleDetailBook_Bill records into item_listview_thongkedoanhsotheohoadon rows with twelve
 * columns. A ViewHolder kept as the row's tag lets recycled rows skip the twelve findViewById
 * lookups, and every call then rewrites each column for the current position. Most columns come
 * straight from the item, but two are computed here: a row number taken from the position, and the
 * no column derived from three of the item's amounts. Money values go through Utinity.formatDouble
 * with the So_Thap_Phan_So_Tien setting.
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
import com.belrelor.dmr.object.SaleDetailBook_Bill;

import java.util.ArrayList;

public class AdapterListviewSaleBilldetailBook_Bill extends ArrayAdapter<SaleDetailBook_Bill> {
	Context context;
	ArrayList<SaleDetailBook_Bill> arr;

	public AdapterListviewSaleBilldetailBook_Bill(Context context, int resource,
			ArrayList<SaleDetailBook_Bill> objects) {
		super(context, resource, objects);
		this.context = context;
		this.arr = objects;
	}

	private class ViewHolder{
		/**
		 * Holds one TextView per column; it is created once per inflated row and reused for as
		 * long as that row is recycled.
		 */
		TextView tv_item_thongkedoanhsotheohoadon_ban,tv_item_thongkedoanhsotheohoadon_ca,tv_item_thongkedoanhsotheohoadon_giamgia,tv_item_thongkedoanhsotheohoadon_ngay,tv_item_thongkedoanhsotheohoadon_no,tv_item_thongkedoanhsotheohoadon_sohd,tv_item_thongkedoanhsotheohoadon_sokhach,tv_item_thongkedoanhsotheohoadon_sotien,tv_item_thongkedoanhsotheohoadon_stt,tv_item_thongkedoanhsotheohoadon_the,tv_item_thongkedoanhsotheohoadon_tienmat,tv_item_thongkedoanhsotheohoadon_tongcong;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SaleDetailBook_Bill s = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated against parent without attaching, because the list view adds the rows it
			// receives on its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_thongkedoanhsotheohoadon, parent,false);
			holder.tv_item_thongkedoanhsotheohoadon_ban = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_ban);
			holder.tv_item_thongkedoanhsotheohoadon_ca = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_ca);
			holder.tv_item_thongkedoanhsotheohoadon_giamgia = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_giamgia);
			holder.tv_item_thongkedoanhsotheohoadon_ngay = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_ngay);
			holder.tv_item_thongkedoanhsotheohoadon_no = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_no);
			holder.tv_item_thongkedoanhsotheohoadon_sohd = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_sohd);
			holder.tv_item_thongkedoanhsotheohoadon_sokhach = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_sokhach);
			holder.tv_item_thongkedoanhsotheohoadon_sotien = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_sotien);
			holder.tv_item_thongkedoanhsotheohoadon_stt = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_stt);
			holder.tv_item_thongkedoanhsotheohoadon_the = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_the);
			holder.tv_item_thongkedoanhsotheohoadon_tienmat = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_tienmat);
			holder.tv_item_thongkedoanhsotheohoadon_tongcong = (TextView) convertView.findViewById(R.id.tv_item_thongkedoanhsotheohoadon_tongcong);
			
			convertView.setTag(holder);
			
		}else{
			// Recycled rows carry the holder set below as their tag.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_thongkedoanhsotheohoadon_ban.setText(s.getTen_ban());
		holder.tv_item_thongkedoanhsotheohoadon_ca.setText(s.getTen_ca());
		holder.tv_item_thongkedoanhsotheohoadon_giamgia.setText(""+Utinity.formatDouble(s.getGiam_gia(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_thongkedoanhsotheohoadon_ngay.setText(""+Utinity.convertDateToDay(s.getNgay_hoa_don()));
		// Computed as getDoanh_thu minus getTien_mat minus getTien_gui_NH before formatting; for
		// example, 500000 - 300000 - 150000 gives 50000, and the result turns negative when the
		// two payments together exceed getDoanh_thu.
		holder.tv_item_thongkedoanhsotheohoadon_no.setText(""+Utinity.formatDouble(s.getDoanh_thu()-s.getTien_mat()-s.getTien_gui_NH(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_thongkedoanhsotheohoadon_sohd.setText(s.getSo_hoa_don());
		holder.tv_item_thongkedoanhsotheohoadon_sokhach.setText("20");
		holder.tv_item_thongkedoanhsotheohoadon_sotien.setText(""+Utinity.formatDouble(s.getTong_cong(), Utinity.So_Thap_Phan_So_Tien));
		// The row number is 1-based and follows list position, not any field of the item: position
		// 0 shows "1" and position 9 shows "10", so the numbers shift if the list's order or
		// contents change.
		holder.tv_item_thongkedoanhsotheohoadon_stt.setText(""+(position+1));
		// The the column shows getTien_gui_NH, the same amount subtracted in the no column.
		holder.tv_item_thongkedoanhsotheohoadon_the.setText(""+Utinity.formatDouble(s.getTien_gui_NH(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_thongkedoanhsotheohoadon_tienmat.setText(""+Utinity.formatDouble(s.getTien_mat(), Utinity.So_Thap_Phan_So_Tien));
		// tongcong shows getDoanh_thu, while sotien shows getTong_cong; the two columns come from
		// different getters.
		holder.tv_item_thongkedoanhsotheohoadon_tongcong.setText(""+Utinity.formatDouble(s.getDoanh_thu(), Utinity.So_Thap_Phan_So_Tien));
		
		return convertView;
	}

}
