/*
 * Shows Area items in a spinner. ArrayAdapter builds or recycles each item_spinner view, and label
 * then overwrites its text with the area name.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Area;

import java.util.ArrayList;

/**
 * A spinner's areas, each shown by its name.
 */
public class AdapterSpinnerArea extends ArrayAdapter<Area> {

	public AdapterSpinnerArea(Context context, ArrayList<Area> arr) {
		super(context, R.layout.item_spinner, arr);
		setDropDownViewResource(R.layout.item_spinner);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView fills the row with the item's toString; label replaces that text right
		// away, so only getAreaName is visible.
		return label(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return label(super.getDropDownView(position, convertView, parent), position);
	}

	private View label(View v, int position) {
		((TextView) v).setText(getItem(position).getAreaName());
		return v;
	}
}
