/*
 * Shows InnerImExport vouchers in a spinner through one label method used for both the closed view
 * and the drop-down. It reuses the given view or inflates item_spinner as a TextView.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.InnerImExport;

import java.util.ArrayList;

/**
 * The internal stock vouchers of a month in a spinner, each shown as its number (after its sign, when it has one).
 */
public class AdapterSpinnerInnerImExport extends ArrayAdapter<InnerImExport> {

	public AdapterSpinnerInnerImExport(Context context, ArrayList<InnerImExport> arr) {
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
		InnerImExport item = getItem(position);
		// The sign and its hyphen are dropped when the sign is null or empty. For example, sign ""
		// with number "0005" gives "0005", while sign "XK" gives "XK-0005". The null check comes
		// first, so isEmpty is never called on null.
		tv.setText((item.getSign() == null || item.getSign().isEmpty() ? "" : item.getSign() + "-") + item.getNumber());
		return tv;
	}
}
