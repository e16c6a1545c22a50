/*
 * An ArrayAdapter that fills a grid of menu cells. Each cell shows the item's label in the
 * language given by Utinity.language and an icon found by the drawable name stored on the item.
 * Cell views are reused through a tag holding their TextView and ImageView.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Sysmenu;

import java.util.ArrayList;

public class AdapterGridViewMenu extends ArrayAdapter<Sysmenu> {

	ArrayList<Sysmenu> arr;
	Context context;

	public AdapterGridViewMenu(Context context, int resource,
			ArrayList<Sysmenu> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reads from the list handed to the ArrayAdapter constructor, the same list kept in arr.
		Sysmenu s = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_gridview_sysmenu, parent, false);
			viewHolder.tv_item_menu = (TextView) convertView
					.findViewById(R.id.tv_item_menu);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.img_menuu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Four language codes are handled, each with its own prompt getter. An unknown code leaves
		// the label as the layout or a recycled cell had it.
		if (Utinity.language.equals("vn"))
			viewHolder.tv_item_menu.setText("" + s.getPrompt());
		if (Utinity.language.equals("cn"))
			viewHolder.tv_item_menu.setText("" + s.getPrompt3());
		if (Utinity.language.equals("kh"))
			viewHolder.tv_item_menu.setText("" + s.getPrompt4());
		if (Utinity.language.equals("en"))
			viewHolder.tv_item_menu.setText("" + s.getPrompt2());
		// The menu's picture field holds the name of a drawable resource
		int resID = context.getResources().getIdentifier(
				s.getPiture().trim(), "drawable", context.getPackageName());

		viewHolder.img.setImageResource(resID);
		return convertView;

	}

	private class ViewHolder {
		TextView tv_item_menu;
		ImageView img;

	}

}
