/*
 * Shows ReceivableDetailBook entries as list rows: date, voucher, content, unit, quantity, unit
 * price, arising debit, arising credit and remaining balance. getView inflates a row only when no
 * recycled view is given and caches its nine text views in a ViewHolder stored as the tag. Each
 * call then rewrites every field. Numbers go through Utinity.formatDouble, with separate decimal
 * counts for money, unit price and quantity. Rows with an empty voucher number show blank date and
 * number columns.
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
import com.belrelor.dmr.object.ReceivableDetailBook;

import java.util.ArrayList;

public class AdapterListviewChiTietNoPhaiThu extends ArrayAdapter<ReceivableDetailBook>{
	
	Context context;
	ArrayList<ReceivableDetailBook> arr;
	
	public AdapterListviewChiTietNoPhaiThu(Context context, int resource,
			ArrayList<ReceivableDetailBook> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceivableDetailBook r = getItem(position);
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chitietnophaithu, parent,
					false);
			// Each text view is looked up once per inflated row; later binds reach them through
			// the holder.
			holder.tv_item_chitietnophaithu_conlai = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_conlai);
			holder.tv_item_chitietnophaithu_dongia = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_dongia);
			holder.tv_item_chitietnophaithu_dvt = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_dvt);
			holder.tv_item_chitietnophaithu_ngay = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_ngay);
			holder.tv_item_chitietnophaithu_no = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_no);
			holder.tv_item_chitietnophaithu_noidung = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_noidung);
			holder.tv_item_chitietnophaithu_sl = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_sl);
			holder.tv_item_chitietnophaithu_so = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_so);
			holder.tv_item_chitietnophaithu_tra = (TextView) convertView.findViewById(R.id.tv_item_chitietnophaithu_tra);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// The remaining balance uses the money decimal count, while the unit price below uses the
		// unit-price count.
		holder.tv_item_chitietnophaithu_conlai.setText(Utinity.formatDouble(r.getCon_lai(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietnophaithu_dongia.setText(Utinity.formatDouble(r.getDon_gia(), Utinity.So_Thap_Phan_Don_Gia));
		holder.tv_item_chitietnophaithu_dvt.setText(r.getDon_vi_tinh());
		// getSo_chung_tu must not return null, since equals is called on it. When it is empty, the
		// date and number columns are cleared so a recycled row shows none of the old voucher.
		// Otherwise the date is converted with convertDateToDay and the shown number comes from
		// getChung_tu.
		if(r.getSo_chung_tu().equals("")){
			holder.tv_item_chitietnophaithu_ngay.setText("");
			holder.tv_item_chitietnophaithu_so.setText("");
		}else{
			holder.tv_item_chitietnophaithu_ngay.setText(Utinity.convertDateToDay(r.getNgay()));
			holder.tv_item_chitietnophaithu_so.setText(r.getChung_tu());
		}
		// In this receivable view the "no" column takes getNo_phat_sinh and the "tra" column takes
		// getCo_phat_sinh.
		holder.tv_item_chitietnophaithu_no.setText(Utinity.formatDouble(r.getNo_phat_sinh(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_chitietnophaithu_noidung.setText(r.getNoi_dung());
		// Quantity is formatted with the quantity decimal count rather than the money one.
		holder.tv_item_chitietnophaithu_sl.setText(Utinity.formatDouble(r.getSo_luong(), Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_chitietnophaithu_tra.setText(Utinity.formatDouble(r.getCo_phat_sinh(), Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	
	/**
	 * Holds the row's nine text views for reuse across binds.
	 */
	private class ViewHolder{
		TextView tv_item_chitietnophaithu_ngay,tv_item_chitietnophaithu_so,tv_item_chitietnophaithu_noidung,
		tv_item_chitietnophaithu_dvt,tv_item_chitietnophaithu_sl,tv_item_chitietnophaithu_no,
		tv_item_chitietnophaithu_tra,tv_item_chitietnophaithu_conlai,tv_item_chitietnophaithu_dongia;
	}

}
