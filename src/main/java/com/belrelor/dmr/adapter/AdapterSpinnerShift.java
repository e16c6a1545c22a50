/*
 * Shows Shift items in a spinner by shift name. getView and getDropDownView both go through row,
 * which reuses the given view or inflates item_spinner as a TextView.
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

/**
 * The work shifts of a spinner, each shown as its name; a position is the shift's index in the list.
 */
public class AdapterSpinnerShift extends ArrayAdapter<Shift> {

	public AdapterSpinnerShift(Context context, ArrayList<Shift> arr) {
		super(context, R.layout.item_spinner, arr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return row(position, convertView, parent);
	}

	private View row(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false));
		// The spinner position is the index into the list given to the constructor, so
		// getItem(position) is the shift at that index. A null name leaves the row blank.
		tv.setText(getItem(position).getShiftName());
		return tv;
	}
}
