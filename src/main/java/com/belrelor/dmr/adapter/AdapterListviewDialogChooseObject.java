/*
 * Builds the rows of a ListView where each ObjectCheckBox appears as a checkbox and two text lines
 * taken from its wrapped object. getView inflates the row layout only when the ListView offers no
 * recycled row, and caches the three child views in a ViewHolder stored as the row's tag. On every
 * call it writes the item's values and check flag into those views. Clicking the checkbox flips
 * the flag on the ObjectCheckBox itself, so the list given to the constructor always carries the
 * current selection.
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
import com.belrelor.dmr.object.ObjectCheckBox;

import java.util.ArrayList;

public class AdapterListviewDialogChooseObject extends ArrayAdapter<ObjectCheckBox> {
	Context context;
	ArrayList<ObjectCheckBox> arr;
	/**
	 * The resource id goes to ArrayAdapter and matters only where ArrayAdapter builds views
	 * itself, since getView here inflates its own layout.
	 */
	public AdapterListviewDialogChooseObject(Context context, int textViewResourceId, ArrayList<ObjectCheckBox> objects) {
		super(context, textViewResourceId, objects);
		this.arr = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture this exact item.
		final ObjectCheckBox s = getItem(position);
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_dialogchoose, parent, false);

			holder.cb_item_dialogchoose = (CheckBox) convertView
					.findViewById(R.id.cb_item_dialogchoose);
			holder.tv_item_ma_dialogchoose = (TextView) convertView
					.findViewById(R.id.tv_item_ma_dialogchoose);
			holder.tv_item_ten_dialogchoose = (TextView) convertView
					.findViewById(R.id.tv_item_ten_dialogchoose);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Concatenating with "" hands setText a String whatever the getter returns, and a null
		// value shows as the text "null".
		holder.tv_item_ma_dialogchoose.setText(""+ s.getObject().getObjectID());
		holder.tv_item_ten_dialogchoose.setText(""+ s.getObject().getObjectName());
		// Set on every call because a recycled row still shows the check state of the item it last
		// displayed.
		holder.cb_item_dialogchoose.setChecked(s.isCheckCB());
		// A new listener is attached each time, so it toggles the item now at this position and
		// not the one the recycled row was first built for.
		holder.cb_item_dialogchoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				s.setCheckCB(!s.isCheckCB());
			}
		});
		return convertView;
	}
	private class ViewHolder {
		CheckBox cb_item_dialogchoose;
		TextView tv_item_ma_dialogchoose;
		TextView tv_item_ten_dialogchoose;
	}
}
