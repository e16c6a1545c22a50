/*
 * Renders each SaleSummaryBook of a list as one ListView row of seven text fields, four of them
 * numbers formatted through Utinity.formatDouble. The list given to the constructor is handed to
 * ArrayAdapter, and getView reads each row's object back through getItem. Each row view is
 * inflated once and its TextViews are cached in a ViewHolder stored as the view's tag. The
 * ListView passes that view back as convertView for later positions, and getView refills it.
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
import com.belrelor.dmr.object.SaleSummaryBook;

import java.util.ArrayList;

public class AdapterListviewTongHopDoanhThuMatHang extends ArrayAdapter<SaleSummaryBook> {
	/**
	 * The same list object handed to ArrayAdapter, so changes to it show once notifyDataSetChanged
	 * runs; getView reads rows through getItem, not through this field.
	 */
	ArrayList<SaleSummaryBook> arr;

	/**
	 * Needed by LayoutInflater.from when getView inflates a new row.
	 */
	Context context;

	public AdapterListviewTongHopDoanhThuMatHang(Context context,
			int textViewResourceId, ArrayList<SaleSummaryBook> arr) {
		// textViewResourceId reaches only ArrayAdapter; getView inflates its own row layout and
		// never calls super.getView, so this id does not shape the rows.
		super(context, textViewResourceId, arr);
		this.arr = arr;
		this.context = context;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView tv_item_tonghopdoanhthumathang_chenhlech;
		TextView tv_item_tonghopdoanhthumathang_doanhthu;
		TextView tv_item_tonghopdoanhthumathang_dvt;
		TextView tv_item_tonghopdoanhthumathang_mahang;
		TextView tv_item_tonghopdoanhthumathang_sl;
		TextView tv_item_tonghopdoanhthumathang_tenhang;
		TextView tv_item_tonghopdoanhthumathang_tienvon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SaleSummaryBook s = getItem(position);

		// convertView is null only when the ListView has no recycled row to offer; then the layout
		// is inflated and its TextViews are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// while leaving it to the ListView to add the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_tonghopdoanhthumathang, parent,
					false);
			holder.tv_item_tonghopdoanhthumathang_chenhlech = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_chenhlech);
			holder.tv_item_tonghopdoanhthumathang_doanhthu = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_doanhthu);
			holder.tv_item_tonghopdoanhthumathang_dvt = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_dvt);
			holder.tv_item_tonghopdoanhthumathang_mahang = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_mahang);
			holder.tv_item_tonghopdoanhthumathang_sl = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_sl);
			holder.tv_item_tonghopdoanhthumathang_tenhang = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_tenhang);
			holder.tv_item_tonghopdoanhthumathang_tienvon = (TextView) convertView
					.findViewById(R.id.tv_item_tonghopdoanhthumathang_tienvon);
			// With the holder stored in the tag, later calls that receive this recycled view skip
			// every findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every call, reused rows included, so no text from the row's
		// previous item stays visible; money columns format with the So_Thap_Phan_So_Tien setting.
		holder.tv_item_tonghopdoanhthumathang_chenhlech.setText(""
				+ Utinity.formatDouble(s.getChenh_lech(),
						Utinity.So_Thap_Phan_So_Tien));
		holder.tv_item_tonghopdoanhthumathang_doanhthu.setText(""
				+ Utinity.formatDouble(s.getDoanh_thu(),
						Utinity.So_Thap_Phan_So_Tien));
		// Concatenating with "" turns the getter's value into a String, so a null value shows as
		// the text "null".
		holder.tv_item_tonghopdoanhthumathang_dvt
				.setText("" + s.getDon_vi_tinh());
		holder.tv_item_tonghopdoanhthumathang_mahang.setText(""
				+ s.getMa_hang());
		// Quantity formats with So_Thap_Phan_So_Luong instead of the money setting.
		holder.tv_item_tonghopdoanhthumathang_sl.setText(""
				+ Utinity.formatDouble(s.getSo_luong(),
						Utinity.So_Thap_Phan_So_Luong));
		holder.tv_item_tonghopdoanhthumathang_tenhang
				.setText("" + s.getTen_hang());
		holder.tv_item_tonghopdoanhthumathang_tienvon.setText(""
				+ Utinity.formatDouble(s.getTien_von(),
						Utinity.So_Thap_Phan_So_Tien));

		return convertView;

	}
}
