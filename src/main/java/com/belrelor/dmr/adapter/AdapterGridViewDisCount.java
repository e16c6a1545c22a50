package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DisCount;

import java.util.ArrayList;

/**
 * Grid of the preset whole-bill discount rates: each cell shows one rate as a percentage.
 */
public class AdapterGridViewDisCount extends ArrayAdapter<DisCount> {
	int resource;

	/** resource is the cell layout (item_gridview_discount). */
	public AdapterGridViewDisCount(Context context, int resource, ArrayList<DisCount> arr) {
		super(context, resource, arr);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A recycled cell is reused; the cell layout must hold tv_item_discount.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		tv = (TextView) convertView.findViewById(R.id.tv_item_discount);
		// A rate of 10.5 shows as "10.5%", 15.0 as "15%".
		tv.setText(Utinity.formatDoubleNotZero(getItem(position).getRate()) + "%");
		return convertView;
	}
}
