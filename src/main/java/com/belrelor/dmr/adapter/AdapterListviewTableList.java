/*
 * Displays Table items in item_listview_tablelist rows with three columns: area ID, table ID and
 * table name. getView inflates a row only when none is recycled and stores its three TextViews in
 * a ViewHolder set as the row's tag. It refills all three on every call, so a reused row shows
 * only the current table.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;

public class AdapterListviewTableList extends ArrayAdapter<Table>{

	Context context;
	/**
	 * The constructor replaces this empty list with its own argument, so after construction arr
	 * refers to the caller's list.
	 */
	ArrayList<Table> arr = new ArrayList<Table>();
	
	public AdapterListviewTableList(Context context, int resource,
			ArrayList<Table> objects) {
		super(context, resource, objects);
		this.context = context;
		this.arr = objects;
	}
	
	private class ViewHolder{
		TextView tv_item_tablelist_ma,tv_item_tablelist_ten,tv_item_tablelist_khuvuc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Table t = getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_tablelist,parent,false);
			holder.tv_item_tablelist_khuvuc = (TextView) convertView.findViewById(R.id.tv_item_tablelist_khuvuc);
			holder.tv_item_tablelist_ma = (TextView) convertView.findViewById(R.id.tv_item_tablelist_ma);
			holder.tv_item_tablelist_ten = (TextView) convertView.findViewById(R.id.tv_item_tablelist_ten);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_item_tablelist_khuvuc.setText(t.getAreaID());
		holder.tv_item_tablelist_ma.setText(t.getTableID());
		holder.tv_item_tablelist_ten.setText(t.getTableName());
		
		return convertView;
	}
	
}
