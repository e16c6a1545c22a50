/*
 * Lists File objects with one row per file, showing only the file's name in tv_item_sendmail from
 * the item_sendmail layout; getView recycles rows through a ViewHolder kept in each row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The files attached to a mail, each shown as a file picture with its name.
 */
public class AdapterSendMail extends ArrayAdapter<File> {
	Context context;
	ArrayList<File> arr;

	public AdapterSendMail(Context context, ArrayList<File> arr) {
		super(context, R.layout.item_sendmail, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File f = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sendmail, parent, false);
			holder.tv_item_sendmail = (TextView) convertView.findViewById(R.id.tv_item_sendmail);
			// Storing the holder as the tag lets a recycled row skip findViewById; the else branch
			// below relies on every inflated row having one.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getName is only the last path segment, so two files with the same name in different
		// folders look alike in the list.
		holder.tv_item_sendmail.setText(f.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_item_sendmail;
	}
}
