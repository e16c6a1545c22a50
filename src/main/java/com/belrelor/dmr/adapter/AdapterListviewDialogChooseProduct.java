/*
 * Shows each ProductCheckBox as a ListView row made of a checkbox plus the product's id and name.
 * It uses the same row layout and view ids as the other dialog-choose adapters. Rows are recycled
 * through a ViewHolder kept in the view tag. A click on the checkbox inverts the ProductCheckBox's
 * own flag, so selection lives in the list passed to the constructor and not in the views.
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
import com.belrelor.dmr.object.ProductCheckBox;

import java.util.ArrayList;

public class AdapterListviewDialogChooseProduct extends ArrayAdapter<ProductCheckBox> {
	Context context;
	ArrayList<ProductCheckBox> arr;
	public AdapterListviewDialogChooseProduct(Context context, int textViewResourceId, ArrayList<ProductCheckBox> objects) {
		super(context, textViewResourceId, objects);
		this.arr = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The final local is what the listener closes over, and each row's listener toggles only
		// this item.
		final ProductCheckBox s = getItem(position);
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflating with parent and false gives the row the ListView's layout params but
			// leaves attaching to the ListView, which adds the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_dialogchoose, parent, false);

			holder.cb_item_dialogchoose = (CheckBox) convertView
					.findViewById(R.id.cb_item_dialogchoose);
			holder.tv_item_ma_dialogchoose = (TextView) convertView
					.findViewById(R.id.tv_item_ma_dialogchoose);
			holder.tv_item_ten_dialogchoose = (TextView) convertView
					.findViewById(R.id.tv_item_ten_dialogchoose);
			// The stored holder lets later calls skip the three findViewById lookups.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_item_ma_dialogchoose.setText(""+ s.getProduct().getProductID());
		holder.tv_item_ten_dialogchoose.setText(""+ s.getProduct().getProductName());
		// The check state is restored from the model each time, because a reused row would
		// otherwise keep a previous product's tick.
		holder.cb_item_dialogchoose.setChecked(s.isCheckCB());
		// The listener is replaced on every bind; keeping the old one would flip the flag of
		// whichever product the row showed before.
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
