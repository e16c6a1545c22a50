/*
 * Lists currencies in the table-list row layout; its three cells show the exchange rate, the
 * currency ID and the name. A ViewHolder kept in each row's tag lets recycled rows skip the view
 * lookups.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Currencies;

import java.util.ArrayList;

public class AdapterListViewCurrenciesList extends ArrayAdapter<Currencies> {
	ArrayList<Currencies> arr;
	Context context;

	public AdapterListViewCurrenciesList(Context context, int resource,
			ArrayList<Currencies> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Currencies c = getItem(position);
		ViewHolder holder = null;

		// Inflates a row only when none is recycled; otherwise the holder saved in the tag is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_tablelist, parent, false);

			holder.tv_item_tablelist_khuvuc = (TextView) convertView
					.findViewById(R.id.tv_item_tablelist_khuvuc);
			holder.tv_item_tablelist_ma = (TextView) convertView
					.findViewById(R.id.tv_item_tablelist_ma);
			holder.tv_item_tablelist_ten = (TextView) convertView
					.findViewById(R.id.tv_item_tablelist_ten);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The khuvuc cell of the borrowed layout carries the exchange rate here. Adding "" turns
		// the number into a String, so the text overload of setText is used rather than the
		// resource-ID one.
		holder.tv_item_tablelist_khuvuc.setText(c.getExRate() + "");
		// The ID and name go into the ma and ten cells of the same layout.
		holder.tv_item_tablelist_ma.setText(c.getCurrencyId());
		holder.tv_item_tablelist_ten.setText(c.getName());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_tablelist_khuvuc, tv_item_tablelist_ma,
				tv_item_tablelist_ten;
	}
}
