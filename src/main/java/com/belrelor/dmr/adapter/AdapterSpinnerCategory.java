/*
 * Shows Categories in a spinner. ArrayAdapter builds or recycles each view from the given layout
 * when closed and from item_spinner in the drop-down, and label then sets the category name.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Categories;

import java.util.ArrayList;

/**
 * A spinner's categories, each shown by its name.
 */
public class AdapterSpinnerCategory extends ArrayAdapter<Categories> {

	/**
	 * resource is used for the closed spinner. Its root must be a TextView, or ArrayAdapter's own
	 * view building and the cast in label fail.
	 */
	public AdapterSpinnerCategory(Context context, int resource, ArrayList<Categories> arr) {
		super(context, resource, arr);
		setDropDownViewResource(R.layout.item_spinner);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return label(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return label(super.getDropDownView(position, convertView, parent), position);
	}

	private View label(View v, int position) {
		((TextView) v).setText(getItem(position).getCategoriesName());
		return v;
	}
}
