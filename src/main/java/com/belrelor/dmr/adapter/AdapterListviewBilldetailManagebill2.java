/*
 * Binds BillDetail records to list rows, reusing row views through a ViewHolder kept in each
 * view's tag. getView takes the item at the position and inflates the row layout only when no
 * recycled view is passed in. It then finds the eight text views once, caches them in the holder,
 * and on every call rewrites all of them so a recycled row keeps none of the previous item's
 * values. Unit price, quantities and amount go through Utinity.formatDouble, each with its own
 * decimal-count constant.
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

public class AdapterListviewBilldetailManagebill2 extends ArrayAdapter<BillDetail>{
	 
	Context context;
	ArrayList<BillDetail> arr;
	 
	
	public AdapterListviewBilldetailManagebill2(Context context, int resource,
			ArrayList<BillDetail> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillDetail b = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false gives the row the parent's layout parameters while leaving
			// the ListView to attach it itself.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_billdetail_managebill2, parent,
					false);
			
			holder.tv_stt = (TextView) convertView.findViewById(R.id.tv_item_stt_billdetail_managebill2);
			holder.tv_dvt = (TextView) convertView.findViewById(R.id.tv_item_dvt_billdetail_managebill2);
			holder.tv_mahang = (TextView) convertView.findViewById(R.id.tv_item_mahang_billdetail_managebill2);
			holder.tv_sl = (TextView) convertView.findViewById(R.id.tv_item_sltruoc_billdetail_managebill2);
			holder.tv_slsau = (TextView) convertView.findViewById(R.id.tv_item_slsau_billdetail_managebill2);
			holder.tv_dg = (TextView) convertView.findViewById(R.id.tv_item_dongia_billdetail_managebill2);
			holder.tv_tenhang = (TextView) convertView.findViewById(R.id.tv_item_tenhang_billdetail_managebill2);
			holder.tv_thanhtien = (TextView) convertView.findViewById(R.id.tv_item_thanhtien_billdetail_managebill2);

			// The holder stored as the tag is what the else branch reads back for a recycled view,
			// so the findViewById lookups run once per inflated row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		
		holder.tv_dg.setText(""+Utinity.formatDouble(b.getUnitPrice(), Utinity.So_Thap_Phan_Don_Gia));
		holder.tv_dvt.setText(""+b.getUnit());
		holder.tv_mahang.setText(""+b.getProductID());
		// A first-printed quantity of exactly 0 leaves that column blank instead of showing a
		// formatted zero.
		if(b.getFirstPrintedQuantity()==0){
			holder.tv_sl.setText("");
		}else{
			holder.tv_sl.setText(""+Utinity.formatDouble(b.getFirstPrintedQuantity(),Utinity.So_Thap_Phan_So_Luong));	
		}
		
		holder.tv_slsau.setText(Utinity.formatDouble(b.getQuantity(),Utinity.So_Thap_Phan_So_Luong));
		// Row numbers are 1-based: position 0 shows "1", position 4 shows "5".
		holder.tv_stt.setText(""+(position+1));
		holder.tv_tenhang.setText(""+b.getProductName());
		holder.tv_thanhtien.setText(""+Utinity.formatDouble(b.getAmount(), Utinity.So_Thap_Phan_So_Tien));
		
		return convertView;
	}
	
	/**
	 * Caches the row's text views so binding a recycled row needs no view lookups.
	 */
	private class ViewHolder{
		TextView tv_stt,tv_dvt,tv_mahang,tv_sl,tv_slsau,tv_dg,tv_tenhang,tv_thanhtien;
	}

}
