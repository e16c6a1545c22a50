/*
 * Fills item_listview_nhatkythuchi rows from JournalBook entries: two amounts from getChi and
 * getThu, a description, a date and a document number. Rows are recycled through a holder kept in
 * each view's tag, so the five lookups happen once per inflated row, while every call rewrites all
 * five fields.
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
import com.belrelor.dmr.object.JournalBook;

import java.util.ArrayList;

public class AdapterListviewNhatKyThuChi extends ArrayAdapter<JournalBook>{

	ArrayList<JournalBook> arr;
	Context context;
	
	
	public AdapterListviewNhatKyThuChi(Context context, int resource,
			ArrayList<JournalBook> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}


	private class ViewHolder{
		TextView tv_item_nhatkythuchi_chi,tv_item_nhatkythuchi_diengiai,tv_item_nhatkythuchi_ngay,tv_item_nhatkythuchi_sochungtu,
		tv_item_nhatkythuchi_thu;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		JournalBook j = getItem(position);
		if(convertView==null){
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the row take its layout parameters from
			// the list without being added to it, since the list view attaches each returned row
			// itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_nhatkythuchi, parent,false);
			
			holder.tv_item_nhatkythuchi_chi = (TextView) convertView.findViewById(R.id.tv_item_nhatkythuchi_chi);
			holder.tv_item_nhatkythuchi_diengiai = (TextView) convertView.findViewById(R.id.tv_item_nhatkythuchi_diengiai);
			holder.tv_item_nhatkythuchi_ngay = (TextView) convertView.findViewById(R.id.tv_item_nhatkythuchi_ngay);
			holder.tv_item_nhatkythuchi_sochungtu = (TextView) convertView.findViewById(R.id.tv_item_nhatkythuchi_sochungtu);
			holder.tv_item_nhatkythuchi_thu = (TextView) convertView.findViewById(R.id.tv_item_nhatkythuchi_thu);
			convertView.setTag(holder);
		}else{
			// A recycled view was inflated and tagged by this method, so its tag is always a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both money columns go through Utinity.formatDouble with the same So_Thap_Phan_So_Tien
		// setting, and getNgay is turned into display text by Utinity.convertDateToDay.
		holder.tv_item_nhatkythuchi_chi.setText(Utinity.formatDouble(j.getChi(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_nhatkythuchi_diengiai.setText(j.getNoi_dung());
		holder.tv_item_nhatkythuchi_ngay.setText(Utinity.convertDateToDay(j.getNgay()));
		holder.tv_item_nhatkythuchi_sochungtu.setText(j.getSo_chung_tu());
		holder.tv_item_nhatkythuchi_thu.setText(Utinity.formatDouble(j.getThu(), Utinity.So_Thap_Phan_So_Tien));
	
	
		return convertView;
	}
}
