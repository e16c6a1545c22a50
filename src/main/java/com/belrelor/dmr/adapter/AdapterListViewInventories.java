/*
 * Shows each Inventories record in arr as a row with index, product code, unit, name, unit price,
 * quantity and amount, looking up the product for the unit and name while the row is built. The
 * record holds only opening quantity and amount, so the unit price is derived as amount over
 * quantity on display. Edits flow back through the text watchers: quantity and amount are written
 * to the record, while an edited price reaches it only through the amount it produces. The
 * editable flag, set with enableEditText, enables the three numeric fields.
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
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Inventories;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;

public class AdapterListViewInventories extends ArrayAdapter<Inventories> {

	Context context;
	ArrayList<Inventories> arr;
	boolean editable;

	public AdapterListViewInventories(Context context, ArrayList<Inventories> arr) {
		super(context, R.layout.item_listview_inventories, arr);
		this.context = context;
		this.arr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		holder.in = arr.get(position);

		// context is cast to Activity for its inflater, so the adapter must be built with an
		// Activity; any other Context throws ClassCastException here.
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_listview_inventories, parent, false);

		holder.tv_item_inventories_dvt = (TextView) convertView.findViewById(R.id.tv_item_inventories_dvt);
		holder.tv_item_inventories_mahang = (TextView) convertView.findViewById(R.id.tv_item_inventories_mahang);
		holder.tv_item_inventories_stt = (TextView) convertView.findViewById(R.id.tv_item_inventories_stt);
		holder.tv_item_inventories_tenhang = (TextView) convertView.findViewById(R.id.tv_item_inventories_tenhang);
		holder.ed_item_inventories_dongia = (EditText) convertView.findViewById(R.id.ed_item_inventories_dongia);
		holder.ed_item_inventories_sl = (EditText) convertView.findViewById(R.id.ed_item_inventories_sl);
		holder.ed_item_inventories_thanhtien = (EditText) convertView.findViewById(R.id.ed_item_inventories_thanhtien);

		// editable defaults to false, so the numeric fields stay disabled until
		// enableEditText(true) is called.
		holder.ed_item_inventories_dongia.setEnabled(editable);
		holder.ed_item_inventories_sl.setEnabled(editable);
		holder.ed_item_inventories_thanhtien.setEnabled(editable);

		convertView.setTag(holder);

		Product p = new Product();

		try {
			// get() waits for the lookup's result; on any exception p stays the blank Product
			// created above, and the unit and name come from that object.
			p = new ProductBus.getProductByIDSmall().execute(holder.in.getProductID()).get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.tv_item_inventories_dvt.setText(p.getUnitID());
		holder.tv_item_inventories_mahang.setText(holder.in.getProductID().toString());
		holder.tv_item_inventories_stt.setText((position + 1) + "");
		holder.tv_item_inventories_tenhang.setText(p.getProductName());
		
		double dongia = 0;
		try {
			// The unit price is derived, not stored: OpenAmt 150 with OpenQty 4 gives 37.5, and a
			// zero quantity gives 0 instead of dividing.
			if (holder.in.getOpenQty() != 0) dongia = holder.in.getOpenAmt() / holder.in.getOpenQty(); else dongia = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.ed_item_inventories_dongia.setText(Utinity.formatDouble(dongia , Utinity.So_Thap_Phan_Don_Gia));
		holder.ed_item_inventories_sl.setText(Utinity.formatDouble(holder.in.getOpenQty(), Utinity.So_Thap_Phan_So_Luong));
		holder.ed_item_inventories_thanhtien.setText(Utinity.formatDouble(holder.in.getOpenAmt(), Utinity.So_Thap_Phan_So_Tien));
		// Watchers are attached after the fields are filled, so showing a row leaves its amount
		// as stored.
		event(holder);

		return convertView;
	}
	
	public void enableEditText(boolean b) {
		this.editable = b;
		notifyDataSetChanged();
	}
	
	private void event(final ViewHolder holder) {

		Utinity.showPopupWindow(holder.ed_item_inventories_dongia, context);
		Utinity.showPopupWindow(holder.ed_item_inventories_sl, context);
		Utinity.showPopupWindow(holder.ed_item_inventories_thanhtien, context);
		
		holder.ed_item_inventories_dongia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					// The typed price is not stored; it only sets the amount field to quantity
					// times price, and that field's watcher saves OpenAmt. With quantity 4, typing
					// 40 stores 160, and the next display derives 160/4 = 40 again. Unparsable
					// text is ignored and leaves the amount unchanged.
					holder.ed_item_inventories_thanhtien.setText(Utinity.formatDouble(
							(holder.in.getOpenQty() *  Utinity.formatStringHaveCommaToDouble(s.toString())) , Utinity.So_Thap_Phan_So_Tien));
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

		holder.ed_item_inventories_sl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					// Quantity is stored before the amount is recomputed from it and the price
					// still shown, so the amount watcher then saves the new OpenAmt.
					holder.in.setOpenQty(Utinity.formatStringHaveCommaToDouble(s.toString()));
					holder.ed_item_inventories_thanhtien.setText(Utinity.formatDouble((holder.in.getOpenQty() * Utinity.formatStringHaveCommaToDouble(holder.ed_item_inventories_dongia.getText().toString())), Utinity.So_Thap_Phan_So_Tien));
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

		holder.ed_item_inventories_thanhtien.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				try {
					// Only this watcher writes OpenAmt, so every amount change, typed or computed,
					// reaches the record here.
					holder.in.setOpenAmt(Utinity.formatStringHaveCommaToDouble(s.toString()));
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

		Inventories in;
		TextView	tv_item_inventories_stt;
		TextView	tv_item_inventories_mahang;
		TextView	tv_item_inventories_dvt;
		TextView	tv_item_inventories_tenhang;
		EditText	ed_item_inventories_sl;
		EditText	ed_item_inventories_dongia;
		EditText	ed_item_inventories_thanhtien;

	}

}
