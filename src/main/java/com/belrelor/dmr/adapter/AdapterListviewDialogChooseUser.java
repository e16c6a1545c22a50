/*
 * Lists UserCheckBox items as checkbox rows showing the user's id and name, sharing one row layout
 * with the object and product choosers. A ViewHolder in the row tag caches the child views, so a
 * recycled row is only rebound, never looked up again. The checkbox listener toggles the flag on
 * the UserCheckBox, and that flag is written back into the checkbox whenever the row is drawn
 * again.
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
import com.belrelor.dmr.object.UserCheckBox;

import java.util.ArrayList;

public class AdapterListviewDialogChooseUser extends ArrayAdapter<UserCheckBox> {
	Context context;
	ArrayList<UserCheckBox> arr;
	public AdapterListviewDialogChooseUser(Context context, int textViewResourceId, ArrayList<UserCheckBox> objects) {
		super(context, textViewResourceId, objects);
		this.arr = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final by the anonymous listener below.
		final UserCheckBox s = getItem(position);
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
			// The holder rides on the row view, so it is reused whenever the ListView passes the
			// same row back as convertView.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_item_ma_dialogchoose.setText(""+ s.getUser().getUserID());
		holder.tv_item_ten_dialogchoose.setText(""+ s.getUser().getUserName());
		// Needed on each call: without it a scrolled-in row would keep the tick of the user it
		// showed earlier.
		holder.cb_item_dialogchoose.setChecked(s.isCheckCB());
		// Rebinding the listener per call ties each click to the item now at this position.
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
