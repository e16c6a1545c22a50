/*
 * Shows PayableDetailBook entries as list rows with the same nine columns and layout pattern as
 * the receivable adapter. getView inflates only when no recycled view is given, caches the text
 * views in a ViewHolder stored as the tag, and rewrites all fields on each call. Numbers go
 * through Utinity.formatDouble with money, unit-price or quantity decimal counts. The debit and
 * credit getters feed the "no" and "tra" columns the opposite way round from the receivable
 * adapter.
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
import com.belrelor.dmr.object.PayableDetailBook;

import java.util.ArrayList;

public class AdapterListviewChiTietNoPhaiTra extends ArrayAdapter<PayableDetailBook>{
	
	Context context;
	ArrayList<PayableDetailBook> arr;
	
	public AdapterListviewChiTietNoPhaiTra(Context context, int resource,
			ArrayList<PayableDetailBook> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayableDetailBook r = getItem(position);
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the stored context; parent with false leaves attaching the row to the
			// ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chitietnophaitra, parent,
					false);
			holder.tv_item_chitietnophaitra_conlai = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_conlai);
			holder.tv_item_chitietnophaitra_dongia = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_dongia);
			holder.tv_item_chitietnophaitra_dvt = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_dvt);
			holder.tv_item_chitietnophaitra_ngay = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_ngay);
			holder.tv_item_chitietnophaitra_no = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_no);
			holder.tv_item_chitietnophaitra_noidung = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_noidung);
			holder.tv_item_chitietnophaitra_sl = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_sl);
			holder.tv_item_chitietnophaitra_so = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_so);
			holder.tv_item_chitietnophaitra_tra = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaitra_tra);
			// The holder kept in the tag is read back in the else branch for recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		holder.tv_item_chitietnophaitra_conlai.setText(Utinity.formatDouble(r.getCon_lai(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietnophaitra_dongia.setText(Utinity.formatDouble(r.getDon_gia(), Utinity.So_Thap_Phan_Don_Gia));
		holder.tv_item_chitietnophaitra_dvt.setText(r.getDon_vi_tinh());
		// getSo_chung_tu must be non-null here because equals is called on it. An empty value
		// clears the date and number columns. Otherwise the date is converted through
		// convertDateToDay and the number shown comes from getChung_tu.
		if(r.getSo_chung_tu().equals("")){
			holder.tv_item_chitietnophaitra_ngay.setText("");
			holder.tv_item_chitietnophaitra_so.setText("");
		}else{
			holder.tv_item_chitietnophaitra_ngay.setText(Utinity.convertDateToDay(r.getNgay()));
			holder.tv_item_chitietnophaitra_so.setText(r.getChung_tu());
		}
		// For payables the "no" column shows getCo_phat_sinh and the "tra" column below shows
		// getNo_phat_sinh.
		holder.tv_item_chitietnophaitra_no.setText(Utinity.formatDouble(r.getCo_phat_sinh(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietnophaitra_noidung.setText(r.getNoi_dung());
		// Quantity uses the quantity decimal count; the three money columns use the money count.
		holder.tv_item_chitietnophaitra_sl.setText(Utinity.formatDouble(r.getSo_luong(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_chitietnophaitra_tra.setText(Utinity.formatDouble(r.getNo_phat_sinh(), Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	
	/**
	 * Holds the row's nine text views for reuse when a row is recycled.
	 */
	private class ViewHolder{
		TextView tv_item_chitietnophaitra_ngay,tv_item_chitietnophaitra_so,tv_item_chitietnophaitra_noidung,
		tv_item_chitietnophaitra_dvt,tv_item_chitietnophaitra_sl,tv_item_chitietnophaitra_no,
		tv_item_chitietnophaitra_tra,tv_item_chitietnophaitra_conlai,tv_item_chitietnophaitra_dongia;
	}

}
