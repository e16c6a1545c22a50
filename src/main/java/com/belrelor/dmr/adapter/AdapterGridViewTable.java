/*
 * Renders tables as grid cells, each with an icon and the table name. Status 0 and 1 pick two
 * different icons. Any table whose ID also appears in arrin gets a third icon, which overrides the
 * status icon.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;

public class AdapterGridViewTable extends ArrayAdapter<Table> {

	ArrayList<Table> arrin;
	ArrayList<Table> arr;
	Context context;
	public AdapterGridViewTable(Context context,int resource,
			ArrayList<Table> arr,ArrayList<Table> arrin) {
		super(context, resource, arr);
		
		this.context = context;
		this.arr = arr;
		this.arrin = arrin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Table t = getItem(position);
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gridview_table, parent, false);
			
			holder.imvtable = (ImageView) convertView.findViewById(R.id.imv_table);
			holder.tv_tableName = (TextView) convertView.findViewById(R.id.tv_tableName);
			
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Status 0 and 1 choose the base icon; the arrin check below can still replace it.
		if(t.getStatus()==0)
		{
			holder.imvtable.setImageResource(R.drawable.tab);
		}
		if(t.getStatus()==1)
		{
			holder.imvtable.setImageResource(R.drawable.taboder);
		}
		
		boolean visible = true;
		// Linear scan of arrin comparing IDs with equals, so the work per cell grows with arrin's
		// size. One match or several give the same result.
		for(int i=0;i<arrin.size();i++)
		{
			if(arrin.get(i).getTableID().equals(t.getTableID()))
			{
				visible = false;
			}
		}
		if(!visible)
			holder.imvtable.setImageResource(R.drawable.tabmoney);
		// Concatenating with "" makes a null name display as the text "null".
		holder.tv_tableName.setText(t.getTableName()+"");
		
		return convertView;
	}
	private class ViewHolder{
		ImageView imvtable;
		TextView tv_tableName;
	}
}
