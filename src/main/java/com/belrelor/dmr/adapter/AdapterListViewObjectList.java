/*
 * Lists com.belrelor.dmr.object.Object records as rows of object ID and name, recycling row views
 * with a ViewHolder kept in the tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;

import java.util.ArrayList;

/**
 * The item type is written fully qualified because, without an import, its simple name Object
 * would resolve to java.lang.Object.
 */
public class AdapterListViewObjectList extends ArrayAdapter<com.belrelor.dmr.object.Object> {
	
	Context	context;
	
	ArrayList<com.belrelor.dmr.object.Object>	arr;
	
	public AdapterListViewObjectList(Context context, int textViewResourceId, ArrayList<com.belrelor.dmr.object.Object> arr) {
		super(context, textViewResourceId, arr);
		this.arr = arr;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		com.belrelor.dmr.object.Object o = getItem(position);
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// from its tag, and both fields are refilled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
			holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_item_ma.setText(o.getObjectID());
		holder.tv_item_ten.setText(o.getObjectName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_ma, tv_item_ten;
	}
}
