/*
 * Shows Expense items in a spinner by name, sharing one label method between the closed view and
 * the drop-down. label reuses the given view or inflates item_spinner, whose root must be a
 * TextView.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Expense;

import java.util.ArrayList;

/**
 * The income and expense categories in a spinner (FrmReceipt, FrmPayment), each shown by its name.
 */
public class AdapterSpinnerPayment extends ArrayAdapter<Expense> {

	public AdapterSpinnerPayment(Context context, ArrayList<Expense> arr) {
		// No drop-down resource is set here; getDropDownView is overridden and builds its rows
		// from item_spinner itself.
		super(context, R.layout.item_spinner, arr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return label(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return label(position, convertView, parent);
	}

	private View label(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false));
		tv.setText(getItem(position).getName());
		return tv;
	}
}
