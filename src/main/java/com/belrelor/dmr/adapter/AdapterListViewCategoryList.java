/*
 * Lists product categories as ID and name rows. It uses the shared item_listview_maten layout, the
 * same row layout as the area list, with a ViewHolder cached on each row.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Categories;

import java.util.ArrayList;

public class AdapterListViewCategoryList extends ArrayAdapter<Categories> {
	ArrayList<Categories> arr;
	Context context;
	public AdapterListViewCategoryList(Context context, int resource,
			ArrayList<Categories> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Categories c = getItem(position);
		ViewHolder holder = null;
		
		// The inflater comes from the stored context. The holder is kept in the tag so later binds
		// skip findViewById.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent, false);
			
			holder.tv_item_ma = (TextView)convertView.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView)convertView.findViewById(R.id.tv_item_ten);
			
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both fields are rewritten on every bind so recycled rows drop the previous category's
		// text.
		holder.tv_item_ma.setText(c.getCategoriesID());
		holder.tv_item_ten.setText(c.getCategoriesName());
		
		return convertView;
	}
	private class ViewHolder{
		TextView tv_item_ma, tv_item_ten;
	}
}
