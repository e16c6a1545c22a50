package com.belrelor.dmr.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belrelor.dmr.R;

import java.util.ArrayList;

/**
 * A spinner's choices, each shown as its text.
 */
public class AdapterSpinner<T> extends ArrayAdapter<T> {

	public AdapterSpinner(Context context, ArrayList<T> arr) {
		// Each item is shown by its toString(); the drop-down list uses the same layout.
		super(context, R.layout.item_spinner, arr);
		setDropDownViewResource(R.layout.item_spinner);
	}
}
