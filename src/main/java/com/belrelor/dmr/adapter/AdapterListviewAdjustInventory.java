/*
 * Builds an editable row of item_listview_adjustinventory for each AdjustInventoryDetail and
 * writes user edits straight back into that item. getView inflates a fresh row on every call,
 * fills its labels and three edit fields, and applies enableEdit to all five EditTexts. setEvent
 * attaches Utinity.showPopupWindow to those five fields and TextWatchers to unit price, quantity
 * and amount. setEnableEdittext changes the flag and triggers a rebind.
 */
package com.belrelor.dmr.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.AdjustInventoryDetail;

import java.util.ArrayList;

public class AdapterListviewAdjustInventory extends ArrayAdapter<AdjustInventoryDetail> {

	Context context;
	ArrayList<AdjustInventoryDetail> arr;
	/**
	 * Applied to every EditText on each getView call.
	 */
	boolean enableEdit;

	public AdapterListviewAdjustInventory(Context context, ArrayList<AdjustInventoryDetail> arr, boolean enableEdit) {
		super(context, R.layout.item_listview_adjustinventory, arr);
		this.arr = arr;
		this.context = context;
		this.enableEdit = enableEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a new row are built on every call and convertView is not used. Each
		// returned row therefore carries its own newly attached watchers, bound to holder.item.
		ViewHolder holder = new ViewHolder();
		holder.item = arr.get(position);
		// context must be an Activity; any other Context makes this cast throw ClassCastException.
		View row = ((Activity) context).getLayoutInflater().inflate(R.layout.item_listview_adjustinventory, parent, false);
		holder.ed_item_adjustinventory_dongia = (EditText) row.findViewById(R.id.ed_item_adjustinventory_dongia);
		holder.ed_item_adjustinventory_sldieuchinh = (EditText) row.findViewById(R.id.ed_item_adjustinventory_sldieuchinh);
		holder.ed_item_adjustinventory_slthucte = (EditText) row.findViewById(R.id.ed_item_adjustinventory_slthucte);
		holder.ed_item_adjustinventory_sltontrcdieuchinh = (EditText) row.findViewById(R.id.ed_item_adjustinventory_sltontrcdieuchinh);
		holder.ed_item_adjustinventory_thanhtien = (EditText) row.findViewById(R.id.ed_item_adjustinventory_thanhtien);

		holder.tv_item_adjustinventory_dvt = (TextView) row.findViewById(R.id.tv_item_adjustinventory_dvt);
		holder.tv_item_adjustinventory_mahang = (TextView) row.findViewById(R.id.tv_item_adjustinventory_mahang);
		holder.tv_item_adjustinventory_stt = (TextView) row.findViewById(R.id.tv_item_adjustinventory_stt);
		holder.tv_item_adjustinventory_tenhang = (TextView) row.findViewById(R.id.tv_item_adjustinventory_tenhang);

		holder.ed_item_adjustinventory_dongia.setEnabled(enableEdit);
		holder.ed_item_adjustinventory_sldieuchinh.setEnabled(enableEdit);
		holder.ed_item_adjustinventory_slthucte.setEnabled(enableEdit);
		holder.ed_item_adjustinventory_sltontrcdieuchinh.setEnabled(enableEdit);
		holder.ed_item_adjustinventory_thanhtien.setEnabled(enableEdit);

		// Watchers are attached before the setText calls below. Filling the fields therefore fires
		// onTextChanged and writes the parsed values back: a unit price of 5.0 is shown as "5.0"
		// and stored again as 5.0.
		setEvent(holder);

		row.setTag(holder);

		holder.tv_item_adjustinventory_dvt.setText(holder.item.getUnitID());
		holder.tv_item_adjustinventory_mahang.setText(holder.item.getProductID());
		holder.tv_item_adjustinventory_stt.setText((position + 1) + "");
		holder.tv_item_adjustinventory_tenhang.setText(holder.item.getDescription());
		// Values are shown by string concatenation, not formatDouble, so 5.0 appears as "5.0".
		holder.ed_item_adjustinventory_dongia.setText(holder.item.getUnitPrice() + "");
		holder.ed_item_adjustinventory_thanhtien.setText(holder.item.getAmount() + "");
		holder.ed_item_adjustinventory_sldieuchinh.setText(holder.item.getQuantity() + "");

		return row;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows, which is where the
	 * new flag reaches the EditTexts.
	 */
	public void setEnableEdittext(boolean enableEdit){
		this.enableEdit = enableEdit;
		notifyDataSetChanged();
	}

	/**
	 * holder is final so the anonymous watchers can capture it. Each watcher writes into
	 * holder.item, the element of arr this row shows.
	 */
	private void setEvent(final ViewHolder holder) {
		Utinity.showPopupWindow(holder.ed_item_adjustinventory_dongia, context);
		Utinity.showPopupWindow(holder.ed_item_adjustinventory_sldieuchinh, context);
		Utinity.showPopupWindow(holder.ed_item_adjustinventory_slthucte, context);
		Utinity.showPopupWindow(holder.ed_item_adjustinventory_sltontrcdieuchinh, context);
		Utinity.showPopupWindow(holder.ed_item_adjustinventory_thanhtien, context);
		holder.ed_item_adjustinventory_dongia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or non-numeric text, such as "" after clearing the field or "-", makes
				// parseDouble throw. The exception is caught and printed, and the item keeps its
				// previous unit price.
				try {
					holder.item.setUnitPrice(Double.parseDouble(s.toString()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		holder.ed_item_adjustinventory_sldieuchinh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					holder.item.setQuantity(Double.parseDouble(s.toString()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		holder.ed_item_adjustinventory_thanhtien.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Typing "12.5" stores 12.5; unparseable text leaves the amount unchanged.
					holder.item.setAmount(Double.parseDouble(s.toString()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * item ties the row's views to the model object their watchers update.
	 */
	public static class ViewHolder {
		EditText ed_item_adjustinventory_dongia, ed_item_adjustinventory_sldieuchinh, ed_item_adjustinventory_slthucte,
				ed_item_adjustinventory_sltontrcdieuchinh, ed_item_adjustinventory_thanhtien;
		TextView tv_item_adjustinventory_dvt, tv_item_adjustinventory_mahang, tv_item_adjustinventory_stt,
				tv_item_adjustinventory_tenhang;
		AdjustInventoryDetail item;
	}

}
