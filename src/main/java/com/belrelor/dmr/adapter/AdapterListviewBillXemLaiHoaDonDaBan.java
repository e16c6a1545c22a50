/*
 * Lists Bill_ListByDate entries as numbered rows of item_listview_bill_xemlaihoadondaban, each
 * with a CheckBox that toggles the entry's checkCB flag. Rows reuse views through a holder kept in
 * the tag. Every bind rewrites all fields and the click listener, so a recycled row reflects its
 * current entry.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Bill_ListByDate;

import java.util.ArrayList;

public class AdapterListviewBillXemLaiHoaDonDaBan extends ArrayAdapter<Bill_ListByDate> {

	Context context;
	ArrayList<Bill_ListByDate> arr;

	/**
	 * resource goes to ArrayAdapter, which serves arr through getItem. getView inflates its own
	 * layout.
	 */
	public AdapterListviewBillXemLaiHoaDonDaBan(Context context, int resource, ArrayList<Bill_ListByDate> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener below can capture this entry.
		final Bill_ListByDate b = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_listview_bill_xemlaihoadondaban, parent,
					false);
			holder.tv_ban = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_ban);
			holder.tv_giamgia = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_giamgia);
			holder.tv_ngay = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_ngay);
			holder.tv_ngaylap = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_ngaylap);
			holder.tv_nguoilap = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_nguoilap);
			holder.tv_sohd = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_sohd);
			holder.tv_sotien = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_sotien);
			holder.tv_stt = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_stt);
			holder.tv_thucthu = (TextView) convertView.findViewById(R.id.tv_item_xemlaihoadondaban_thucthu);
			holder.checkCB = (CheckBox) convertView.findViewById(R.id.cb_item_xemlaihoadondaban);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_ban.setText(b.getTableName());
		holder.tv_giamgia.setText(b.getDiscountAmount());
		holder.tv_ngay.setText(b.getBillDate());
		holder.tv_ngaylap.setText(b.getUpdateTime());
		holder.tv_nguoilap.setText(b.getUserID());
		holder.tv_sohd.setText(b.getBillNumber());
		holder.tv_sotien.setText(b.getAmount());
		// Display number is position + 1, so the first row reads "1".
		holder.tv_stt.setText("" + (position + 1));
		holder.tv_thucthu.setText(b.getRemain());
		// The box is set from the model before the listener is replaced. setChecked does not fire
		// an OnClickListener, so binding never changes the flag.
		holder.checkCB.setChecked(b.isCheckCB());
		// A new listener on each bind points a recycled CheckBox at the current entry. One click
		// on an unchecked entry sets its flag to true, and a second click sets it back to false.
		holder.checkCB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.setCheckCB(!b.isCheckCB());
			}
		});
		return convertView;
	}

	/**
	 * Caches the nine TextViews and the CheckBox of one row.
	 */
	private class ViewHolder {
		TextView tv_stt, tv_sohd, tv_ngay, tv_ban, tv_sotien, tv_giamgia, tv_thucthu, tv_nguoilap, tv_ngaylap;
		CheckBox checkCB;
	}

}
