/*
 * Binds each com.belrelor.dmr.object.Object in a list to an item_listview_matennvkh row that shows
 * its ID and name. getView inflates a row only when the list view passes no recycled one. It
 * caches the two TextView lookups in a holder kept as the view's tag, then refills both fields for
 * the current position.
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

public class AdapterListviewKhNv extends ArrayAdapter<com.belrelor.dmr.object.Object> {

	ArrayList<com.belrelor.dmr.object.Object> arr;
	Context context;

	public AdapterListviewKhNv(Context context, int resource,
			ArrayList<com.belrelor.dmr.object.Object> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}

	/**
	 * Keeps the row's two TextViews so a recycled row skips repeated findViewById calls.
	 */
	private class ViewHodler {
		TextView tv_item_makhnv, tv_item_tenkhnv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		com.belrelor.dmr.object.Object item = getItem(position);
		if (convertView == null) {
			hodler = new ViewHodler();
			
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_listview_matennvkh, parent, false);
			hodler.tv_item_makhnv = (TextView) convertView
					.findViewById(R.id.tv_item_manvkh);
			hodler.tv_item_tenkhnv = (TextView) convertView
					.findViewById(R.id.tv_item_tennvkh);
			convertView.setTag(hodler);

		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// The leading "" builds a String, so setText(CharSequence) is chosen even if the ID is
		// numeric rather than setText(int), which would read it as a resource id; a null value
		// shows as "null".
		hodler.tv_item_makhnv.setText(""+item.getObjectID());
		hodler.tv_item_tenkhnv.setText(""+item.getObjectName());

		return convertView;

	}

}
