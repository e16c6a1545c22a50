/*
 * Lists com.belrelor.dmr.object.Object items as rows showing an ID and a name. The constructor
 * fixes the row layout, and getView inflates that layout only when no recycled view is given. The
 * two text views are cached in a ViewHolder stored as the tag and rewritten on every bind.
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

public class AdapterListviewChooseOneObject extends ArrayAdapter<com.belrelor.dmr.object.Object>{
	
	Context context;
	ArrayList<com.belrelor.dmr.object.Object> arr;
	
	public AdapterListviewChooseOneObject(Context context, ArrayList<com.belrelor.dmr.object.Object> arr) {
		// The constructor ignores any caller-chosen layout and passes the same layout that getView
		// inflates.
		super(context, R.layout.item_listview_chooseoneobject, arr);
		
		this.context = context;
		this.arr = arr;
	}
	

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is fully qualified because its simple name would otherwise resolve to
		// java.lang.Object.
		com.belrelor.dmr.object.Object o = getItem(position);
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_chooseoneobject, parent,
					false);
			
			holder.tv_item_ma_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ma_dialogchooseoneoneone);
			holder.tv_item_ten_dialogchoose = (TextView) convertView.findViewById(R.id.tv_item_ten_dialogchooseoneoneone);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		// Concatenating with "" turns each value into a String before setText, so a null value
		// shows as the text "null".
		holder.tv_item_ma_dialogchoose.setText(""+o.getObjectID());
		holder.tv_item_ten_dialogchoose.setText(""+o.getObjectName());
		
		
		return convertView;
	}
	
	
	private class ViewHolder{
		TextView tv_item_ma_dialogchoose,tv_item_ten_dialogchoose;
		
	}

}
