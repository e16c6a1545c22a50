/*
 * Lists areas as rows of ID and name. It uses the item_listview_maten layout, which the category
 * list also uses. A ViewHolder kept in the row's tag lets recycled rows skip the view lookups.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Area;

import java.util.ArrayList;

public class AdapterListViewAreaList extends ArrayAdapter<Area> {
    Context context;
    ArrayList<Area> arr;

    public AdapterListViewAreaList(Context context, int resource, ArrayList<Area> arr) {
        super(context, resource, arr);
        this.context = context;
        this.arr = arr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Area a = getItem(position);
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is passed in; otherwise the cached
        // TextViews come from the tag.
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_maten,parent,false);

            holder.tv_item_ma = (TextView)convertView.findViewById(R.id.tv_item_ma);
            holder.tv_item_ten = (TextView)convertView.findViewById(R.id.tv_item_ten);

            convertView.setTag(holder);
        }else
        {
        	holder = (ViewHolder) convertView.getTag();
        }


        // Both texts are set on every call because a recycled row still holds the previous area's
        // text.
        holder.tv_item_ma.setText(a.getAreaID());
        holder.tv_item_ten.setText(a.getAreaName());

        return convertView;
    }

    private class ViewHolder{
        TextView tv_item_ma, tv_item_ten;
    }
}
