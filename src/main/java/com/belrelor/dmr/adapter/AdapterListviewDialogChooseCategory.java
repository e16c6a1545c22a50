/*
 * Shows CategoriesCheckBox items as rows with a checkbox, category ID and name, and keeps each
 * item's checked flag in the model object. getView inflates a row only when no recycled view is
 * given and caches its views in a ViewHolder stored as the tag. On every bind it sets the checkbox
 * from the item's flag and attaches a new click listener that flips that flag. Callers can then
 * read the selection from the list items rather than from the views.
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
import com.belrelor.dmr.object.CategoriesCheckBox;

import java.util.ArrayList;

public class AdapterListviewDialogChooseCategory extends ArrayAdapter<CategoriesCheckBox>{

	Context context;
	ArrayList<CategoriesCheckBox> arr;

	public AdapterListviewDialogChooseCategory(Context context, int resource,
			ArrayList<CategoriesCheckBox> arr) {

		super(context, resource, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is final so the click listener created below can capture it.
		final CategoriesCheckBox c = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_dialogchoose, parent,
					false);

			holder.cb_item_dialogchoose = (CheckBox) convertView.findViewById(R.id.cb_item_dialogchoose);
			holder.tv_item_ma_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ma_dialogchoose);
			holder.tv_item_ten_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ten_dialogchoose);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// The checked state is restored from the model on each bind, because a recycled checkbox
		// still shows the previous item's state.
		holder.cb_item_dialogchoose.setChecked(c.isCheckCB());
		// A new listener replaces the old one on every bind, so a recycled checkbox toggles the
		// item now shown, not the one it was first bound to.
		holder.cb_item_dialogchoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped rather than read from the checkbox. Because setChecked above
				// made the two match, one click leaves the view and the model in the same state.
				c.setCheckCB(!c.isCheckCB());

			}
		});
		

		holder.tv_item_ma_dialogchoose.setText(c.getCategories().getCategoriesID());
		holder.tv_item_ten_dialogchoose.setText(c.getCategories().getCategoriesName());
		
		
		return convertView;
	}

	private class ViewHolder{
		TextView tv_item_ten_dialogchoose, tv_item_ma_dialogchoose;
		CheckBox cb_item_dialogchoose;

	}


}
