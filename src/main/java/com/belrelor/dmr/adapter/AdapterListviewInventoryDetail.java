/*
 * Renders each InventoryDetail as a ListView row of eight text views. Three values are copied as
 * they are, one date goes through Utinity.convertDateToDay, and four numbers go through
 * Utinity.formatDouble. Row views are inflated once and then recycled, with their children cached
 * in a ViewHolder set as the row's tag.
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
import com.belrelor.dmr.object.InventoryDetail;

import java.util.ArrayList;

public class AdapterListviewInventoryDetail extends ArrayAdapter<InventoryDetail> {
	Context context;
	ArrayList<InventoryDetail> arr;
	public AdapterListviewInventoryDetail(Context context, int resource,
			ArrayList<InventoryDetail> objects) {
		super(context, resource, objects);
		this.context = context;
		this.arr =  objects;		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item comes from the list passed to the constructor, which ArrayAdapter keeps and
		// reads by position.
		InventoryDetail d = getItem(position);
		ViewHolder holder;
		if(convertView == null){
			// Inflated only when the ListView has no row to recycle; the layout must contain every
			// id looked up below, or findViewById returns null and the matching setText call
			// throws.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chitietnhapxuatton, parent,false);
			holder = new ViewHolder();
			holder.tv_item_chitietnhapxuatton_dvt = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_dvt);
			holder.tv_item_chitietnhapxuatton_ngayct = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_ngayct);
			holder.tv_item_chitietnhapxuatton_noidung = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_noidung);
			holder.tv_item_chitietnhapxuatton_psnsl = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_psnsl);
			holder.tv_item_chitietnhapxuatton_psnst = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_psnst);
			holder.tv_item_chitietnhapxuatton_psxsl = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_psxsl);
			holder.tv_item_chitietnhapxuatton_psxst = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_psxst);
			holder.tv_item_chitietnhapxuatton_soct = (TextView)convertView.findViewById(R.id.tv_item_chitietnhapxuatton_soct);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		// All eight fields are written on every call, because a recycled row still holds the
		// previous item's text.
		holder.tv_item_chitietnhapxuatton_dvt.setText(d.getMa_dvt());
		// The date formatting lives in Utinity, so changing it changes every screen that calls
		// convertDateToDay.
		holder.tv_item_chitietnhapxuatton_ngayct.setText(Utinity.convertDateToDay(d.getNgay_chung_tu()));
		holder.tv_item_chitietnhapxuatton_noidung.setText(d.getNoi_dung());
		// The four numeric columns fall into two groups, each formatted with its own Utinity
		// precision constant: So_Thap_Phan_So_Luong for the so_luong getters and
		// So_Thap_Phan_So_Tien for the so_tien getters. Changing one constant reformats only its
		// group.
		holder.tv_item_chitietnhapxuatton_psnsl.setText(Utinity.formatDouble(d.getSo_luong_nhap(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_chitietnhapxuatton_psnst.setText(Utinity.formatDouble(d.getSo_tien_nhap(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietnhapxuatton_psxsl.setText(Utinity.formatDouble(d.getSo_luong_xuat(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_chitietnhapxuatton_psxst.setText(Utinity.formatDouble(d.getSo_tien_xuat(), Utinity.So_Thap_Phan_So_Tien));
		// Fields are paired with getters only by these lines, so swapping two calls swaps columns
		// with no error.
		holder.tv_item_chitietnhapxuatton_soct.setText(d.getSo_chung_tu());
		return convertView;
	}
	/**
	 * Holds one reference per text view in the layout, so the lookups happen once per inflated
	 * row.
	 */
	private class ViewHolder{
		TextView 
		tv_item_chitietnhapxuatton_dvt,
		tv_item_chitietnhapxuatton_ngayct,
		tv_item_chitietnhapxuatton_noidung,
		tv_item_chitietnhapxuatton_psnsl,
		tv_item_chitietnhapxuatton_psnst,
		tv_item_chitietnhapxuatton_psxsl,
		tv_item_chitietnhapxuatton_psxst,
		tv_item_chitietnhapxuatton_soct;
	}
}
