/*
 * Shows IncomneStatement lines as read-only rows of index, description, current-period amount and
 * year-to-date total, with both amounts formatted using the So_Thap_Phan_So_Tien setting. Row
 * views are inflated once and reused through a ViewHolder kept in the view's tag.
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
import com.belrelor.dmr.object.IncomneStatement;

import java.util.ArrayList;

public class AdapterListViewKetQuaKinhDoanh extends ArrayAdapter<IncomneStatement> {
	Context context;
	ArrayList<IncomneStatement> arr;

	public AdapterListViewKetQuaKinhDoanh(Context context, int textViewResourceId, ArrayList<IncomneStatement> arr) {
		// getView always inflates item_listview_ketquakinhdoanh, whatever resource id is passed
		// here.
		super(context, textViewResourceId, arr);
		this.context = context;
		this.arr = arr;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IncomneStatement in = getItem(position);
		ViewHolder holder = null;
		// A recycled convertView already carries its ViewHolder in the tag, so only new rows are
		// inflated and looked up. Both branches then refill all four fields, so no value from the
		// old item remains.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_ketquakinhdoanh, parent, false);

			holder.tv_item_ketquakinhdoanh_diengiai = (TextView) convertView.findViewById(R.id.tv_item_ketquakinhdoanh_diengiai);
			holder.tv_item_ketquakinhdoanh_luykedaunam = (TextView) convertView.findViewById(R.id.tv_item_ketquakinhdoanh_luykedaunam);
			holder.tv_item_ketquakinhdoanh_sokynay = (TextView) convertView.findViewById(R.id.tv_item_ketquakinhdoanh_sokynay);
			holder.tv_item_ketquakinhdoanh_stt = (TextView) convertView.findViewById(R.id.tv_item_ketquakinhdoanh_stt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_item_ketquakinhdoanh_diengiai.setText(in.getItem());
		holder.tv_item_ketquakinhdoanh_luykedaunam.setText(Utinity.formatDouble(in.getAccumulate(), Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_ketquakinhdoanh_sokynay.setText(Utinity.formatDouble(in.getAmount(),Utinity.So_Thap_Phan_So_Tien));
		// The index comes from the item's own STT value, not from the list position.
		holder.tv_item_ketquakinhdoanh_stt.setText(in.getSTT());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_ketquakinhdoanh_stt;
		TextView tv_item_ketquakinhdoanh_diengiai;
		TextView tv_item_ketquakinhdoanh_sokynay;
		TextView tv_item_ketquakinhdoanh_luykedaunam;
	}

}
