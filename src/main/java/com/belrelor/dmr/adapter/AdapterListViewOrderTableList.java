/*
 * Lists Order records as two-column rows of code and name, reusing row views through a ViewHolder
 * kept in the tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Order;

import java.util.ArrayList;

public class AdapterListViewOrderTableList extends ArrayAdapter<Order> {

	ArrayList<Order>	arr;
	Context				context;

	public AdapterListViewOrderTableList(Context context, ArrayList<Order> arr) {
		super(context, R.layout.item_listview_maten, arr);

		this.arr = arr;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = getItem(position);
		ViewHolder holder = null;
		// Only a new row is inflated; a recycled one already keeps its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, null);
			holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The code column joins sign and number with a dash, so sign A and number 5 show as A-5;
		// the second column shows the order's object name.
		holder.tv_item_ma.setText(order.getSign() + "-" + order.getNumber());
		holder.tv_item_ten.setText(order.getObjectName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_ma, tv_item_ten;
	}
}
