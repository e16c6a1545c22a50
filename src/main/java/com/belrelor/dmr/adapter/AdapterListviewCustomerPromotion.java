/*
 * Shows CustomerPromotion records as list rows: customer ID, name, address, phone, promotion ID,
 * discount and bill count. getView inflates the row layout only when no recycled view is given and
 * caches its seven text views in a ViewHolder stored as the tag. Every field is then rewritten on
 * each call. String getters are passed straight to setText, while the two numeric-looking values
 * are first joined to "" so they reach setText as text.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.CustomerPromotion;

import java.util.ArrayList;

public class AdapterListviewCustomerPromotion extends ArrayAdapter<CustomerPromotion>{
	Context context;
	ArrayList<CustomerPromotion> arr;

	public AdapterListviewCustomerPromotion(Context context, 
			int resource, ArrayList<CustomerPromotion> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerPromotion cus = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the stored context; passing false lets the ListView attach the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_customerpromotion, parent,
					false);

			holder.tv_item_customerpromotion_diachi = (TextView) convertView.findViewById(R.id.tv_item_customerpromotion_diachi);
			holder.tv_item_customerpromotion_dienthoai = (TextView) convertView.findViewById(R.id.tv_item_customerpromotion_dienthoai);
			holder.tv_item_customerpromotion_makh = (TextView) convertView.findViewById(R.id.tv_item_customerpromotion_makh);
			holder.tv_item_customerpromotion_muckhuyenmai = (TextView) convertView.findViewById(R.id.tv_item_customerpromotion_muckhuyenmai);
			holder.tv_item_customerpromotion_percenkm = (TextView)convertView.findViewById(R.id.tv_item_customerpromotion_percenkm);
			holder.tv_item_customerpromotion_sodiem = (TextView)convertView.findViewById(R.id.tv_item_customerpromotion_sodiem);
			holder.tv_item_customerpromotion_tenkh = (TextView) convertView.findViewById(R.id.tv_item_customerpromotion_tenkh);
			// The holder is stored as the tag so the else branch can reuse the looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tv_item_customerpromotion_diachi.setText(cus.getAddress());
		holder.tv_item_customerpromotion_dienthoai.setText(cus.getTel());
		holder.tv_item_customerpromotion_makh.setText(cus.getCustomerID());
		holder.tv_item_customerpromotion_muckhuyenmai.setText(cus.getPromotionID());
		// Joining with "" makes the discount a String whatever its type, so setText shows the
		// value itself.
		holder.tv_item_customerpromotion_percenkm.setText(""+cus.getDiscount());
		// The "sodiem" column shows getCustomerNumberBill, also turned into text through "".
		holder.tv_item_customerpromotion_sodiem.setText(""+cus.getCustomerNumberBill());
		holder.tv_item_customerpromotion_tenkh.setText(cus.getCustomerName());
		return convertView;
	}

	/**
	 * Caches the row's seven text views; the discount view is declared separately but is used the
	 * same way.
	 */
	private class ViewHolder{
		TextView tv_item_customerpromotion_makh,tv_item_customerpromotion_tenkh,tv_item_customerpromotion_diachi,
		tv_item_customerpromotion_dienthoai, tv_item_customerpromotion_muckhuyenmai, tv_item_customerpromotion_sodiem;
		
		TextView tv_item_customerpromotion_percenkm;
		
	}
}
