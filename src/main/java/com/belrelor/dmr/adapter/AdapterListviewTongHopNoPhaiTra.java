/*
 * Renders each PayableSummaryBook of a list as one ListView row: the party's code and name plus
 * six amounts. The amounts are formatted with the So_Thap_Phan_So_Tien setting. Rows are inflated
 * once, their TextViews cached in a ViewHolder held as the view's tag, and refilled each time the
 * ListView hands a recycled row back as convertView. Compared with the receivable adapter, the
 * getCo_* and getNo_* amounts go to the opposite sets of views.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.PayableSummaryBook;

import java.util.ArrayList;

public class AdapterListviewTongHopNoPhaiTra extends
		ArrayAdapter<PayableSummaryBook> {
	/**
	 * The list object also given to ArrayAdapter; getView reads items through getItem, so changes
	 * here show after notifyDataSetChanged.
	 */
	ArrayList<PayableSummaryBook> arr;

	/**
	 * Used only by LayoutInflater.from in getView.
	 */
	Context context;

	public AdapterListviewTongHopNoPhaiTra(Context context,
			int textViewResourceId, ArrayList<PayableSummaryBook> arr) {
		// textViewResourceId is consumed only by ArrayAdapter; getView supplies its own row layout
		// and never calls super.getView.
		super(context, textViewResourceId, arr);
		this.arr = arr;
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView tv_item_tonghopnophaitra_makh;
		TextView tv_item_tonghopnophaitra_nocuoiky;
		TextView tv_item_tonghopnophaitra_nodauky;
		TextView tv_item_tonghopnophaitra_nophatsinh;
		TextView tv_item_tonghopnophaitra_tenkh;
		TextView tv_item_tonghopnophaitra_tracuoiky;
		TextView tv_item_tonghopnophaitra_tradauky;
		TextView tv_item_tonghopnophaitra_traphatsinh;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		PayableSummaryBook r = getItem(position);

		// Only a null convertView leads to inflation and the findViewById lookups; recycled rows
		// take the else branch.
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is not attached here because the ListView adds it itself; parent is passed
			// so its layout params apply to the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_tonghopnophaitra, parent, false);
			holder.tv_item_tonghopnophaitra_makh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_makh);
			holder.tv_item_tonghopnophaitra_nocuoiky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_nocuoiky);
			holder.tv_item_tonghopnophaitra_nodauky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_nodauky);
			holder.tv_item_tonghopnophaitra_nophatsinh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_nophatsinh);
			holder.tv_item_tonghopnophaitra_tenkh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_tenkh);
			holder.tv_item_tonghopnophaitra_tracuoiky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_tracuoiky);
			holder.tv_item_tonghopnophaitra_tradauky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_tradauky);
			holder.tv_item_tonghopnophaitra_traphatsinh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaitra_traphatsinh);
			// Storing the holder as the tag lets the else branch recover the cached TextViews for
			// a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All eight fields are written on every call so a reused row shows nothing left over from
		// its previous item.
		holder.tv_item_tonghopnophaitra_makh.setText(r.getMa_doi_tuong());
		// The three "no" views take the getCo_* amounts for cuoi_ky, dau_ky and phat_sinh.
		holder.tv_item_tonghopnophaitra_nocuoiky
				.setText(Utinity.formatDouble(r.getCo_cuoi_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaitra_nodauky
				.setText(Utinity.formatDouble(r.getCo_dau_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaitra_nophatsinh
				.setText(Utinity.formatDouble(r.getCo_phat_sinh(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaitra_tenkh
				.setText(r.getTen_doi_tuong());
		// The three "tra" views take the getNo_* amounts.
		holder.tv_item_tonghopnophaitra_tracuoiky
				.setText(Utinity.formatDouble(r.getNo_cuoi_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaitra_tradauky
				.setText(Utinity.formatDouble(r.getNo_dau_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaitra_traphatsinh
				.setText(Utinity.formatDouble(r.getNo_phat_sinh(),
						Utinity.So_Thap_Phan_So_Tien));

		return convertView;
	}

}
