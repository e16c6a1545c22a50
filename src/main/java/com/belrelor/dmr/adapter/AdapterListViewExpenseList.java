/*
 * Lists Expense items as code and name pairs, reusing recycled row views through a tagged
 * ViewHolder.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Expense;

import java.util.ArrayList;

public class AdapterListViewExpenseList extends ArrayAdapter<Expense> {

	Context context;
	ArrayList<Expense> arr;

	/**
	 * textViewResourceId only reaches the superclass; getView always inflates item_listview_maten.
	 */
	public AdapterListViewExpenseList(Context context, int textViewResourceId,
			ArrayList<Expense> arr) {
		super(context, textViewResourceId, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Expense expense = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching gives the row the parent's layout params;
			// the list attaches it itself.
			convertView = LayoutInflater
					.from(context)
					.inflate(R.layout.item_listview_maten, parent,
							false);
			holder.tv_item_ma = (TextView) convertView
					.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView) convertView
					.findViewById(R.id.tv_item_ten);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_ma.setText(expense.getID());
		holder.tv_item_ten.setText(expense.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_ma;
		TextView tv_item_ten;
	}
}
