/*
 * Shows Import vouchers in a spinner, closed and in the drop-down, through one label method. It
 * reuses or inflates an item_spinner TextView and writes the import sign, a hyphen and the import
 * number.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Import;

import java.util.ArrayList;

/**
 * The goods-received vouchers of a month in a spinner, each shown as sign and number (e.g. PN-0001).
 */
public class AdapterSpinnerImport extends ArrayAdapter<Import> {

	public AdapterSpinnerImport(Context context, ArrayList<Import> arr) {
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
		Import item = getItem(position);
		// Unlike AdapterSpinnerInnerImExport, this always writes the hyphen, so an empty sign
		// shows as "-" before the number and a null one as "null-".
		tv.setText(item.getImportSign() + "-" + item.getImportNumber());
		return tv;
	}
}
