/*
 * Turns each InventorySummary into a ListView row of eleven text views: three text values copied
 * as they are and eight numbers formatted by Utinity.formatDouble. The numbers come in two groups
 * of four, one built from the so_luong getters and one from the so_tien getters, each group with
 * its own precision constant. New rows are inflated and their views cached in a ViewHolder on the
 * row tag. Recycled rows only have their text rewritten.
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

public class AdapterListviewInventorySummary extends ArrayAdapter<InventorySummary> {
	/**
	 * Same list object that ArrayAdapter reads from, so changes to it show after the adapter is
	 * told the data changed.
	 */
	ArrayList<InventorySummary> arr;
	Context context;
	public AdapterListviewInventorySummary(Context context, int resource,
			ArrayList<InventorySummary> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item at this position is read from the backing list on every call, so the row always
		// reflects current data.
		InventorySummary in = getItem(position);
		ViewHolder holder;
		if(convertView == null){
			
			holder = new ViewHolder();
			// Inflated only for a new row. Attaching is left to the ListView by passing false
			// while still using parent for layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_tonghopnhapxuatton_khomathang, parent,false);

			// Each of these eleven lookups must match an id in
			// item_listview_tonghopnhapxuatton_khomathang; a missing id leaves a null field and
			// the later setText throws.
			holder.tv_item_tonghopnhapxuatton_khomathang_dvt = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_dvt);
			holder.tv_item_tonghopnhapxuatton_khomathang_mahang = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_mahang);
			holder.tv_item_tonghopnhapxuatton_khomathang_slntk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_slntk);
			holder.tv_item_tonghopnhapxuatton_khomathang_sltck = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_sltck);
			holder.tv_item_tonghopnhapxuatton_khomathang_sltdk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_sltdk);
			holder.tv_item_tonghopnhapxuatton_khomathang_slxtk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_slxtk);
			holder.tv_item_tonghopnhapxuatton_khomathang_stntk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_stntk);
			holder.tv_item_tonghopnhapxuatton_khomathang_sttck = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_sttck);
			holder.tv_item_tonghopnhapxuatton_khomathang_sttdk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_sttdk);
			holder.tv_item_tonghopnhapxuatton_khomathang_stxtk = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_stxtk);
			holder.tv_item_tonghopnhapxuatton_khomathang_tenhang = (TextView)convertView.findViewById(R.id.tv_item_tonghopnhapxuatton_khomathang_tenhang);
			// Storing the holder lets the else branch recover all eleven views with one getTag
			// call.
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		// Every field is set on every call, since a recycled row still shows the previous item's
		// text; TextView shows null text as empty.
		holder.tv_item_tonghopnhapxuatton_khomathang_dvt.setText(in.getTen_dvt());
		holder.tv_item_tonghopnhapxuatton_khomathang_mahang.setText(in.getMa_hang());
		// The four so_luong getters all use So_Thap_Phan_So_Luong. Each goes to the field whose
		// suffix matches its getter, such as sltck for getSo_luong_ton_cuoi and sltdk for
		// getSo_luong_ton_dau.
		holder.tv_item_tonghopnhapxuatton_khomathang_slntk.setText(Utinity.formatDouble(in.getSo_luong_nhap(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_tonghopnhapxuatton_khomathang_sltck.setText(Utinity.formatDouble(in.getSo_luong_ton_cuoi(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_tonghopnhapxuatton_khomathang_sltdk.setText(Utinity.formatDouble(in.getSo_luong_ton_dau(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_tonghopnhapxuatton_khomathang_slxtk.setText(Utinity.formatDouble(in.getSo_luong_xuat(), Utinity.So_Thap_Phan_So_Luong));
		// The four so_tien getters follow the same pattern with So_Thap_Phan_So_Tien. Columns and
		// getters are matched only by these lines, so swapping two of them moves a value into the
		// wrong column with no error.
		holder.tv_item_tonghopnhapxuatton_khomathang_stntk.setText(Utinity.formatDouble(in.getSo_tien_nhap(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnhapxuatton_khomathang_sttck.setText(Utinity.formatDouble(in.getSo_tien_ton_cuoi(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnhapxuatton_khomathang_sttdk.setText(Utinity.formatDouble(in.getSo_tien_ton_dau(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnhapxuatton_khomathang_stxtk.setText(Utinity.formatDouble(in.getSo_tien_xuat(), Utinity.So_Thap_Phan_So_Tien));
		// The name field is filled last; the order of these writes does not matter because each
		// touches a different view.
		holder.tv_item_tonghopnhapxuatton_khomathang_tenhang.setText(in.getTen_hang());
		return convertView;
	}
	/**
	 * One field per text view in the row layout, filled once when the row is inflated and reused
	 * on every rebind.
	 */
	private class ViewHolder{
		TextView
		tv_item_tonghopnhapxuatton_khomathang_dvt,
		tv_item_tonghopnhapxuatton_khomathang_mahang,
		tv_item_tonghopnhapxuatton_khomathang_slntk,
		tv_item_tonghopnhapxuatton_khomathang_sltck,
		tv_item_tonghopnhapxuatton_khomathang_sltdk,
		tv_item_tonghopnhapxuatton_khomathang_slxtk,
		tv_item_tonghopnhapxuatton_khomathang_stntk,
		tv_item_tonghopnhapxuatton_khomathang_sttck,
		tv_item_tonghopnhapxuatton_khomathang_sttdk,
		tv_item_tonghopnhapxuatton_khomathang_stxtk,
		tv_item_tonghopnhapxuatton_khomathang_tenhang;
	}
}
