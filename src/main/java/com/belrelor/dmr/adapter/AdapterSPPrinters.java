/*
 * Renders Printers in a spinner: getView and getDropDownView both call bind, so the closed spinner
 * and its drop-down show the same row, the printer's name in an item_spinner view.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Printers;

import java.util.ArrayList;

/**
 * A spinner of print stations, each shown by its name; the items are the Printers themselves.
 */
public class AdapterSPPrinters extends ArrayAdapter<Printers> {
	Context context;

	public AdapterSPPrinters(Context context, ArrayList<Printers> arr) {
		super(context, R.layout.item_spinner, arr);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent);
	}

	/**
	 * Reuses the recycled view when one is given and otherwise inflates item_spinner; the whole
	 * view is then cast to TextView, so that layout's root must be a TextView.
	 */
	private View bind(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
