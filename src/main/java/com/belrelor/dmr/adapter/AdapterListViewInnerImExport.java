/*
 * Binds each InnerImExportDetail in arr to an editable row showing index, product, unit, price,
 * quantity, amount and note. getView builds a fresh row, wires it through event, then fills the
 * fields. The text watchers write each edit straight back into that row's detail and recompute the
 * amount field as price times quantity. The editable flag, set through setEnableEdittext, enables
 * the fields and shows the delete button, which removes the item from arr, the list the adapter
 * was built on.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.InnerImExportDetail;

import java.util.ArrayList;

public class AdapterListViewInnerImExport extends ArrayAdapter<InnerImExportDetail> {
	Context			context;
	ArrayList<InnerImExportDetail> arr;
	/**
	 * Defaults to false, so rows start read-only with the delete button hidden until
	 * setEnableEdittext(true) is called.
	 */
	boolean editable;

	public AdapterListViewInnerImExport(Context context, ArrayList<InnerImExportDetail> arr) {
		super(context, R.layout.item_listview_innerexport, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		holder.detail = arr.get(position);
		// A new row is inflated on every call, so the watchers added by event always go onto fresh
		// EditTexts and never pile up on a recycled one.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_innerexport, null);
		

		holder.ed_item_innerexport_dongia = (EditText) convertView.findViewById(R.id.ed_item_innerexport_dongia);
		holder.ed_item_innerexport_ghichu = (EditText) convertView.findViewById(R.id.ed_item_innerexport_ghichu);
		holder.ed_item_innerexport_sl = (EditText) convertView.findViewById(R.id.ed_item_innerexport_sl);
		holder.ed_item_innerexport_thanhtien = (EditText) convertView.findViewById(R.id.ed_item_innerexport_thanhtien);
		holder.tv_item_innerexport_dvt = (TextView) convertView.findViewById(R.id.tv_item_innerexport_dvt);
		holder.tv_item_innerexport_mahang = (TextView) convertView.findViewById(R.id.tv_item_innerexport_mahang);
		holder.tv_item_innerexport_stt = (TextView) convertView.findViewById(R.id.tv_item_innerexport_stt);
		holder.tv_item_innerexport_tenhang = (TextView) convertView.findViewById(R.id.tv_item_innerexport_tenhang);
		holder.imb_item_innerexport_delete = (ImageButton) convertView.findViewById(R.id.imb_item_innerexport_delete);
		
		convertView.setTag(holder);
		
		// event runs before the fields are filled, so each setText below fires its watcher.
		// Filling price and quantity writes their parsed text back into detail and recomputes the
		// amount field. Because the amount field is filled last, the stored amount is what finally
		// shows and is written back.
		event(holder, position);

		holder.tv_item_innerexport_dvt.setText(holder.detail.getUnitID());
		holder.tv_item_innerexport_mahang.setText(holder.detail.getProductID());
		// The row number is 1-based from the current position, so rows are renumbered on redraw:
		// deleting row 2 of 4 makes the old row 3 show 2.
		holder.tv_item_innerexport_stt.setText((position + 1) + "");
		holder.tv_item_innerexport_tenhang.setText(holder.detail.getDescription());

		holder.ed_item_innerexport_dongia.setText("" + Utinity.NumberZero(holder.detail.getUnitPrice(), Utinity.So_Thap_Phan_Don_Gia));
		holder.ed_item_innerexport_ghichu.setText(holder.detail.getNote());
		holder.ed_item_innerexport_sl.setText("" + Utinity.NumberZero(holder.detail.getQuantity(), Utinity.So_Thap_Phan_So_Luong));
		holder.ed_item_innerexport_thanhtien.setText("" + Utinity.NumberZero(holder.detail.getAmount(), Utinity.So_Thap_Phan_So_Tien));
		

		return convertView;
	}
	
	/**
	 * Cho phep/khong edittext
	 * @param b true/false
	 */
	
	public void setEnableEdittext(boolean b) {
		// notifyDataSetChanged rebuilds every row, which is how the new flag reaches the enabled
		// state and the delete button in event.
		this.editable = b;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Khoi tao cac su kien cho edittext
	 * @param holder ViewHolder
	 * @param position position
	 */
	
	public void event(final ViewHolder holder, final int position) {
		Utinity.setFocusableView(holder.ed_item_innerexport_ghichu);
		
		Utinity.showPopupWindow(holder.ed_item_innerexport_dongia, context);
		Utinity.showPopupWindow(holder.ed_item_innerexport_sl, context);
		Utinity.showPopupWindow(holder.ed_item_innerexport_thanhtien, context);
		
		holder.ed_item_innerexport_dongia.setEnabled(editable);
		holder.ed_item_innerexport_ghichu.setEnabled(editable);
		holder.ed_item_innerexport_sl.setEnabled(editable);
		holder.ed_item_innerexport_thanhtien.setEnabled(editable);
		
		if (editable)
			holder.imb_item_innerexport_delete.setVisibility(View.VISIBLE);
		else
			holder.imb_item_innerexport_delete.setVisibility(View.GONE);
		
		holder.imb_item_innerexport_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position was captured when this row was built; after the removal, the redraw
				// rebuilds every row with fresh positions.
				arr.remove(position);
				notifyDataSetChanged();
			}
		});
		
		holder.ed_item_innerexport_dongia.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Utinity.formatInputInAddtextChange(holder.ed_item_innerexport_dongia);
				try {
					// If the text can't be parsed, the exception is dropped and detail keeps its
					// previous unit price. Otherwise price 2 with quantity 3 sets the amount field
					// to 6, and that field's own watcher then stores 6 as the amount.
					holder.detail.setUnitPrice(Utinity.formatStringHaveCommaToDouble(s.toString()));
					holder.ed_item_innerexport_thanhtien.setText("" + Utinity.formatDouble(holder.detail.getUnitPrice() * holder.detail.getQuantity(), Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		holder.ed_item_innerexport_ghichu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// The note is copied on every keystroke, so detail holds the field's current
					// text.
					holder.detail.setNote(s.toString());
				} catch (Exception e) {

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		holder.ed_item_innerexport_sl.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Utinity.formatInputInAddtextChange(holder.ed_item_innerexport_sl);
				try {
					// Mirrors the price watcher: quantity is stored first, then the amount is
					// recomputed from it and the stored price.
					holder.detail.setQuantity(Utinity.formatStringHaveCommaToDouble(s.toString()));
					holder.ed_item_innerexport_thanhtien.setText("" + Utinity.formatDouble(holder.detail.getUnitPrice() * holder.detail.getQuantity(), Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		holder.ed_item_innerexport_thanhtien.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Utinity.formatInputInAddtextChange(holder.ed_item_innerexport_thanhtien);
				try {
					// Stores whatever the amount field holds, whether it was typed or written by
					// the price and quantity watchers.
					holder.detail.setAmount(Utinity.formatStringHaveCommaToDouble(s.toString()));
				} catch (Exception e) {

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
	
	private class ViewHolder {
		TextView		tv_item_innerexport_stt;
		TextView		tv_item_innerexport_mahang;
		TextView		tv_item_innerexport_tenhang;
		EditText		ed_item_innerexport_sl;
		TextView		tv_item_innerexport_dvt;
		EditText		ed_item_innerexport_dongia;
		EditText		ed_item_innerexport_thanhtien;
		EditText		ed_item_innerexport_ghichu;
		ImageButton		imb_item_innerexport_delete;
		InnerImExportDetail		detail;
	}

}
