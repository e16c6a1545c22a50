/*
 * Lists User records as two-column rows of user ID and user name. item_listview_maten is inflated
 * only when no view is recycled, and the ViewHolder stored in the row's tag is reused otherwise.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.User;

import java.util.ArrayList;

public class AdapterListViewManagerUser extends ArrayAdapter<User> {
	Context context;
	ArrayList<User> arr;

	public AdapterListViewManagerUser(Context context, int textViewResourceId,
			ArrayList<User> arr) {
		// getView ignores this resource id and always inflates item_listview_maten.
		super(context, textViewResourceId, arr);
		this.context = context;
		this.arr = arr;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		User o = getItem(position);
		ViewHolder holder = null;
		// Only a null convertView is inflated; a recycled row gets its holder back from the tag,
		// and both texts are overwritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_maten, parent, false);
			holder.tv_item_ma = (TextView) convertView
					.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView) convertView
					.findViewById(R.id.tv_item_ten);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_item_ma.setText(o.getUserID());
		holder.tv_item_ten.setText(o.getUserName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_ma, tv_item_ten;
	}
}
