/*
 * Fills a ListView with one two-text row per DisCount, the first line showing its rate and the
 * second its note. A ViewHolder stored in the row tag lets recycled rows skip view lookups.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.DisCount;

import java.util.ArrayList;

public class AdapterListviewDiscountList extends ArrayAdapter<DisCount> {
	ArrayList<DisCount> arr;
	Context context;
	public AdapterListviewDiscountList(Context context, int resource,
			ArrayList<DisCount> objects) {
		super(context, resource, objects);
		this.arr = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisCount d = getItem(position);
		ViewHolder holder;
		if(convertView == null){
			
			holder = new ViewHolder();
			// Passing parent with false supplies layout params without attaching, since the
			// ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten, parent,false);

			holder.tv_item_ma = (TextView)convertView.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView)convertView.findViewById(R.id.tv_item_ten);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		// The "" prefix turns the rate into a String for setText; both lines are rewritten on each
		// call so a reused row drops its old values.
		holder.tv_item_ma.setText(""+d.getRate());
		holder.tv_item_ten.setText(d.getNote());
		return convertView;
	}
	private class ViewHolder{
		TextView tv_item_ma,tv_item_ten;
	}
}
