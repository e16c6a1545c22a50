/*
 * Shows DiscountPolicyByCustomer items in a spinner the same way as AdapterSpinnerDiscountPolicy.
 * One row method fills both the closed view and the drop-down with start and end times, formatted
 * by that class's period.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.object.DiscountPolicyByCustomer;

import java.util.ArrayList;

/**
 * The customer discount policies of a spinner, each shown as its period
 * "dd/MM/yyyy HH:mm - dd/MM/yyyy HH:mm".
 */
public class AdapterSpinnerDiscountpolicyCustomer extends ArrayAdapter<DiscountPolicyByCustomer> {
	/**
	 * The layout inflated whenever no view is recycled, for both the closed view and the
	 * drop-down; its root is cast to TextView.
	 */
	int resource;

	public AdapterSpinnerDiscountpolicyCustomer(Context context, int resource,
			ArrayList<DiscountPolicyByCustomer> arr) {
		super(context, resource, arr);
		this.resource = resource;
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
				: LayoutInflater.from(getContext()).inflate(resource, parent, false));
		DiscountPolicyByCustomer d = getItem(position);
		// period turns a null time into an empty string, so a missing start shows just " - "
		// followed by the end time.
		tv.setText(AdapterSpinnerDiscountPolicy.period(d.getStartTime()) + " - "
				+ AdapterSpinnerDiscountPolicy.period(d.getEndTime()));
		return tv;
	}
}
