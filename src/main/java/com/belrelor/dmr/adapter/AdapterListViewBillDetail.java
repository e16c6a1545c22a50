/*
 * Shows the lines of a bill: product name, quantity, unit price and amount. Each number is
 * formatted with the decimal-place setting that Utinity holds for that kind of value. Rows are
 * recycled through a ViewHolder stored in the view tag.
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
import com.belrelor.dmr.object.BillDetail;

import java.util.ArrayList;

public class AdapterListViewBillDetail extends ArrayAdapter<BillDetail> {
	Context context;
	ArrayList<BillDetail> arr;
	
	public AdapterListViewBillDetail(Context context, int resource,
			ArrayList<BillDetail> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillDetail b = getItem(position);
		ViewHolder holder = null;
		
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in its tag supplies the cached TextViews.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_billdetail, parent, false);
			
			holder.tv_item_tenhang = (TextView) convertView.findViewById(R.id.tv_item_tenhang);
			holder.tv_item_sl = (TextView) convertView.findViewById(R.id.tv_item_sl);
			holder.tv_item_dongia = (TextView) convertView.findViewById(R.id.tv_item_dongia);
			holder.tv_item_thanhtien = (TextView) convertView.findViewById(R.id.tv_item_thanhtien);
			
			convertView.setTag(holder);
		}else
		{
			holder= (ViewHolder) convertView.getTag();
		}
		
		holder.tv_item_tenhang.setText(b.getProductName());
		// Unit price, amount and quantity each use their own precision setting from Utinity, so
		// changing one setting affects only that column.
		holder.tv_item_dongia.setText(Utinity.formatDouble(b.getUnitPrice(), Utinity.So_Thap_Phan_Don_Gia)+"");
		holder.tv_item_thanhtien.setText(Utinity.formatDouble(b.getAmount(), Utinity.So_Thap_Phan_So_Tien)+"");
		holder.tv_item_sl.setText(Utinity.formatDouble(b.getQuantity(), Utinity.So_Thap_Phan_So_Luong)+"");
		
		return convertView;
	}
	private class ViewHolder{
		TextView tv_item_tenhang,tv_item_sl,tv_item_dongia,tv_item_thanhtien;
	}
}
