/*
 * Lists Shift items in item_listview_maten rows, showing each shift's ID and name. The row view
 * and its two TextViews are created once and kept through a ViewHolder tag. Later calls with a
 * recycled view only reset the two texts for the new position.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Shift;

import java.util.ArrayList;

public class AdapterListviewShiftList extends ArrayAdapter<Shift>{

	Context context;
	ArrayList<Shift> arr;
	
	public AdapterListviewShiftList(Context context, int resource,
			ArrayList<Shift> objects) {
		super(context, resource, objects);
		this.context = context;
		this.arr = objects;
	}

	private class ViewHolder{
		TextView tv_item_ma,tv_item_ten;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Shift s = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated without attaching, since the list view adds each returned row itself while
			// parent supplies its layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten,parent,false);
			holder.tv_item_ma = (TextView) convertView.findViewById(R.id.tv_item_ma);
			holder.tv_item_ten = (TextView) convertView.findViewById(R.id.tv_item_ten);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_ma.setText(s.getShiftID());
		holder.tv_item_ten.setText(s.getShiftName());
		return convertView;
	}
}
