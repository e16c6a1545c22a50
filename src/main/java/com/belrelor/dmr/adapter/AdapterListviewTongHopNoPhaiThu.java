/*
 * Renders each ReceivableSummaryBook of a list as one ListView row: the party's code and name plus
 * six amounts. Three amounts come from the getNo_* getters and three from the getCo_* getters,
 * each for dau_ky, phat_sinh and cuoi_ky. All six amounts format with the So_Thap_Phan_So_Tien
 * setting. Rows are inflated once, their TextViews cached in a ViewHolder kept as the view's tag,
 * and refilled when the ListView hands a recycled row back as convertView.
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
import com.belrelor.dmr.object.ReceivableSummaryBook;

import java.util.ArrayList;

public class AdapterListviewTongHopNoPhaiThu extends
		ArrayAdapter<ReceivableSummaryBook> {
	/**
	 * The same list object given to ArrayAdapter; getView reads rows through getItem, so edits to
	 * this list appear after notifyDataSetChanged.
	 */
	ArrayList<ReceivableSummaryBook> arr;

	/**
	 * Used only to get a LayoutInflater in getView.
	 */
	Context context;

	public AdapterListviewTongHopNoPhaiThu(Context context,
			int textViewResourceId, ArrayList<ReceivableSummaryBook> arr) {
		// The resource id goes only to ArrayAdapter; getView inflates
		// item_listview_tonghopnophaithu itself and never calls super.getView.
		super(context, textViewResourceId, arr);
		this.arr = arr;
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView tv_item_tonghopnophaithu_makh;
		TextView tv_item_tonghopnophaithu_nocuoiky;
		TextView tv_item_tonghopnophaithu_nodauky;
		TextView tv_item_tonghopnophaithu_nophatsinh;
		TextView tv_item_tonghopnophaithu_tenkh;
		TextView tv_item_tonghopnophaithu_tracuoiky;
		TextView tv_item_tonghopnophaithu_tradauky;
		TextView tv_item_tonghopnophaithu_traphatsinh;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ReceivableSummaryBook r = getItem(position);

		// A null convertView means no recycled row is available, so this is the only branch that
		// inflates and runs findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot is false because the ListView adds the returned row itself; parent is
			// still passed so the row gets its layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_tonghopnophaithu, parent, false);
			holder.tv_item_tonghopnophaithu_makh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_makh);
			holder.tv_item_tonghopnophaithu_nocuoiky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_nocuoiky);
			holder.tv_item_tonghopnophaithu_nodauky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_nodauky);
			holder.tv_item_tonghopnophaithu_nophatsinh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_nophatsinh);
			holder.tv_item_tonghopnophaithu_tenkh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_tenkh);
			holder.tv_item_tonghopnophaithu_tracuoiky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_tracuoiky);
			holder.tv_item_tonghopnophaithu_tradauky = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_tradauky);
			holder.tv_item_tonghopnophaithu_traphatsinh = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopnophaithu_traphatsinh);
			// Keeping the holder in the tag is what the else branch relies on when this view comes
			// back recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each of the eight fields is written on every call, so a recycled row never keeps a value
		// from its earlier item; the code and name strings go in unformatted.
		holder.tv_item_tonghopnophaithu_makh.setText(r.getMa_doi_tuong());
		// The three "no" views take the getNo_* amounts.
		holder.tv_item_tonghopnophaithu_nocuoiky
				.setText(Utinity.formatDouble(r.getNo_cuoi_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaithu_nodauky
				.setText(Utinity.formatDouble(r.getNo_dau_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaithu_nophatsinh
				.setText(Utinity.formatDouble(r.getNo_phat_sinh(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaithu_tenkh
				.setText(r.getTen_doi_tuong());
		// The three "tra" views take the getCo_* amounts.
		holder.tv_item_tonghopnophaithu_tracuoiky
				.setText(Utinity.formatDouble(r.getCo_cuoi_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaithu_tradauky
				.setText(Utinity.formatDouble(r.getCo_dau_ky(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopnophaithu_traphatsinh
				.setText(Utinity.formatDouble(r.getCo_phat_sinh(),
						Utinity.So_Thap_Phan_So_Tien));

		return convertView;
	}

}
