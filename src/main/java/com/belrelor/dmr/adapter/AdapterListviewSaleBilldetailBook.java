/*
 * Shows SaleDetailBook lines in item_listview_chitietbanhang rows, with ten columns per line.
 * getView inflates a row only when no recycled view is passed in and caches all ten TextViews in a
 * ViewHolder set as the row's tag. On every call it rewrites each column from the item at
 * position, so no value from a previous item stays on screen. Six money values share
 * Utinity.formatDouble with So_Thap_Phan_So_Tien, the document date goes through
 * Utinity.convertDateToDay, and the rest are shown as plain text.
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
import com.belrelor.dmr.object.SaleDetailBook;

import java.util.ArrayList;

public class AdapterListviewSaleBilldetailBook extends ArrayAdapter<SaleDetailBook>{

	ArrayList<SaleDetailBook> arr;
	Context context;
	
	public AdapterListviewSaleBilldetailBook(Context context, int resource,
			ArrayList<SaleDetailBook> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}

	/**
	 * One field per column of the row layout; the holder is built once per inflated row and
	 * travels with it while it is recycled.
	 */
	private class ViewHolder{
		TextView tv_item_chitietbanhang_chenhlech,tv_item_chitietbanhang_dongia,tv_item_chitietbanhang_dvt,tv_item_chitietbanhang_giamgia,tv_item_chitietbanhang_ngay,tv_item_chitietbanhang_noidung,tv_item_chitietbanhang_sl,tv_item_chitietbanhang_so,tv_item_chitietbanhang_thanhtien,tv_item_chitietbanhang_tienvon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SaleDetailBook s = getItem(position);
		if(convertView==null){
			holder = new ViewHolder();
			// attachToRoot is false because the list view adds the row itself, yet parent still
			// supplies the layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chitietbanhang, parent,false);
			holder.tv_item_chitietbanhang_chenhlech = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_chenhlech);
			holder.tv_item_chitietbanhang_dongia = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_dongia);
			holder.tv_item_chitietbanhang_dvt = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_dvt);
			holder.tv_item_chitietbanhang_giamgia = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_giamgia);
			holder.tv_item_chitietbanhang_ngay = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_ngay);
			holder.tv_item_chitietbanhang_noidung = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_noidung);
			holder.tv_item_chitietbanhang_sl = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_sl);
			holder.tv_item_chitietbanhang_so = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_so);
			holder.tv_item_chitietbanhang_thanhtien = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_thanhtien);
			holder.tv_item_chitietbanhang_tienvon = (TextView) convertView.findViewById(R.id.tv_item_chitietbanhang_tienvon);

			convertView.setTag(holder);
		}else{
			// Reused rows come back carrying the holder that was set as their tag when first
			// inflated, so this cast holds.
			holder  = (ViewHolder) convertView.getTag();
		}
		// The leading "" turns each value into a String, so setText takes it as text: a null value
		// shows as "null" instead of failing, and a number is never read as a resource id.
		holder.tv_item_chitietbanhang_chenhlech.setText(""+Utinity.formatDouble(s.getChenh_lech(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietbanhang_dongia.setText(""+Utinity.formatDouble(s.getDon_gia(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietbanhang_dvt.setText(""+s.getDon_vi_tinh());
		holder.tv_item_chitietbanhang_giamgia.setText(""+Utinity.formatDouble(s.getGiam_gia(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietbanhang_ngay.setText(""+Utinity.convertDateToDay(s.getNgay_chung_tu()));
		holder.tv_item_chitietbanhang_noidung.setText(""+s.getNoi_dung());
		// Quantity is written without formatting, in Java's default String form of whatever
		// getSo_luong returns.
		holder.tv_item_chitietbanhang_sl.setText(""+s.getSo_luong());
		holder.tv_item_chitietbanhang_so.setText(""+s.getSo_chung_tu());
		holder.tv_item_chitietbanhang_thanhtien.setText(""+Utinity.formatDouble(s.getThanh_tien(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietbanhang_tienvon.setText(""+Utinity.formatDouble(s.getTien_von(), Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	
	
}
