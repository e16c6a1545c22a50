/*
 * Shows DiscountPolicy items in a spinner as start and end time joined by " - ". One row method is
 * used for both the closed view and the drop-down, and period formats each Date;
 * AdapterSpinnerDiscountpolicyCustomer also uses period.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.object.DiscountPolicy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The discount policies of a spinner, each shown as its period "dd/MM/yyyy HH:mm - dd/MM/yyyy HH:mm".
 */
public class AdapterSpinnerDiscountPolicy extends ArrayAdapter<DiscountPolicy> {
	/**
	 * The layout that row inflates for both the closed view and the drop-down; its root is cast to
	 * TextView.
	 */
	int resource;

	public AdapterSpinnerDiscountPolicy(Context context, int resource, ArrayList<DiscountPolicy> arr) {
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
		DiscountPolicy d = getItem(position);
		tv.setText(period(d.getStartTime()) + " - " + period(d.getEndTime()));
		return tv;
	}

	static String period(Date d) {
		// A null date gives an empty side, e.g. a policy with no end time shows its start followed
		// by " - " and nothing after. Locale.US fixes the digits and separators to the pattern as
		// written.
		return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(d);
	}
}
