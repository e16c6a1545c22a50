/*
 * Lists PrimeCostDetail lines as rows of row number, description, unit, quantity, unit price and
 * line amount. Quantity, price and amount are formatted with Utinity's quantity, unit price and
 * money precision settings. The bill detail list uses the same settings, so both screens round
 * alike.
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
import com.belrelor.dmr.object.PrimeCostDetail;

import java.util.ArrayList;

public class AdapterListViewChietTinhGiaThanh extends
		ArrayAdapter<PrimeCostDetail> {
	Context context;
	ArrayList<PrimeCostDetail> arr;

	public AdapterListViewChietTinhGiaThanh(Context context, int resource,
			ArrayList<PrimeCostDetail> arr) {
		super(context, resource, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrimeCostDetail p = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_chiettinhgiathanh, parent, false);

			holder.tv_item_chiettinhgiathanh_diengiai = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_diengiai);
			holder.tv_item_chiettinhgiathanh_dongia = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_dongia);
			holder.tv_item_chiettinhgiathanh_dvt = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_dvt);
			holder.tv_item_chiettinhgiathanh_sl = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_sl);
			holder.tv_item_chiettinhgiathanh_stt = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_stt);
			holder.tv_item_chiettinhgiathanh_thanhtien = (TextView) convertView
					.findViewById(R.id.tv_item_chiettinhgiathanh_thanhtien);

			// The holder is stored in the tag so a recycled row needs no findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_item_chiettinhgiathanh_diengiai.setText(p.getDien_giai());
		// The unit price uses Utinity.So_Thap_Phan_Don_Gia, the same precision the bill detail
		// list applies to unit prices.
		holder.tv_item_chiettinhgiathanh_dongia.setText(Utinity.formatDouble(
				p.getDon_gia(), Utinity.So_Thap_Phan_Don_Gia)
				+ "");
		holder.tv_item_chiettinhgiathanh_dvt.setText(p.getDon_vi_tinh());
		holder.tv_item_chiettinhgiathanh_sl.setText(Utinity.formatDouble(
				p.getSo_luong(), Utinity.So_Thap_Phan_So_Luong)
				+ "");
		// Evaluated left to right, the int addition happens before the string join, so position 0
		// shows "1", not "01".
		holder.tv_item_chiettinhgiathanh_stt.setText(position + 1 + "");
		holder.tv_item_chiettinhgiathanh_thanhtien.setText(Utinity
				.formatDouble(p.getThanh_tien(), Utinity.So_Thap_Phan_So_Tien)
				+ "");

		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_chiettinhgiathanh_stt,
				tv_item_chiettinhgiathanh_diengiai,
				tv_item_chiettinhgiathanh_dvt, tv_item_chiettinhgiathanh_sl,
				tv_item_chiettinhgiathanh_dongia,
				tv_item_chiettinhgiathanh_thanhtien;
	}
}
