/*
 * Shows ExpenseDetail entries as list rows: date, voucher number, content, note and amount.
 * getView inflates a row only when no recycled view is given and caches its text views in a
 * ViewHolder stored as the view's tag. Every field is then rewritten on each call. The date goes
 * through Utinity.convertDateToDay and the amount through Utinity.formatDouble with the money
 * decimal count.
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
import com.belrelor.dmr.object.ExpenseDetail;

import java.util.ArrayList;

public class AdapterListviewChiTietChiPhi extends ArrayAdapter<ExpenseDetail>{
	
	Context context;
	ArrayList<ExpenseDetail> arr;
	
	public AdapterListviewChiTietChiPhi(Context context, int resource,
			ArrayList<ExpenseDetail> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpenseDetail e = getItem(position);
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the context stored by the constructor; parent with false lets the
			// ListView attach the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chitietchiphi, parent,
					false);
			
			holder.tv_item_chitietchiphi_ghichu = (TextView) convertView.findViewById(R.id.tv_item_chitietchiphi_ghichu);
			holder.tv_item_chitietchiphi_ngay = (TextView) convertView.findViewById(R.id.tv_item_chitietchiphi_ngay);
			holder.tv_item_chitietchiphi_noidung = (TextView) convertView.findViewById(R.id.tv_item_chitietchiphi_noidung);
			holder.tv_item_chitietchiphi_so = (TextView) convertView.findViewById(R.id.tv_item_chitietchiphi_so);
			holder.tv_item_chitietchiphi_sotien = (TextView)convertView.findViewById(R.id.tv_item_chitietchiphi_sotien);
			// The tag keeps the holder so a recycled row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// All five fields are set on every bind, because a recycled row would otherwise show the
		// previous entry's text.
		holder.tv_item_chitietchiphi_ghichu.setText(e.getGhi_chu());
		holder.tv_item_chitietchiphi_ngay.setText(Utinity.convertDateToDay(e.getNgay_chung_tu()));
		holder.tv_item_chitietchiphi_noidung.setText(e.getNoi_dung());
		holder.tv_item_chitietchiphi_so.setText(e.getSo_chung_tu());
		// The amount column shows the getThu value, formatted with the money decimal count.
		holder.tv_item_chitietchiphi_sotien.setText(Utinity.formatDouble(e.getThu(), Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_item_chitietchiphi_ngay,tv_item_chitietchiphi_so,tv_item_chitietchiphi_noidung,
		tv_item_chitietchiphi_ghichu,tv_item_chitietchiphi_sotien;
	}

}
