package com.belrelor.dmr.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belrelor.dmr.R;

import java.util.ArrayList;

/**
 * The search modes of the reservation list (by code, by customer name), each shown as its text.
 */
public class AdapterSpinnerOrderTableList extends ArrayAdapter<String> {

	public AdapterSpinnerOrderTableList(Context context, ArrayList<String> arr) {
		super(context, R.layout.item_spinner, arr);
		// Each string is shown as it is, and the closed spinner and its drop-down both use
		// item_spinner.
		setDropDownViewResource(R.layout.item_spinner);
	}
}
