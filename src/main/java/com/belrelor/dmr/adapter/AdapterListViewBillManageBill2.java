/*
 * Lists bills with a checkbox on each row. A row shows the table, bill number, dates, user,
 * amounts and difference, plus a one-based row number. The checkbox state is kept in each
 * Bill_ListByDate2 object rather than in the view, so the selection survives row recycling and can
 * be read back from the list.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Bill_ListByDate2;

import java.util.ArrayList;

public class AdapterListViewBillManageBill2 extends ArrayAdapter<Bill_ListByDate2> {
	Context context;
	ArrayList<Bill_ListByDate2> arr;

	public AdapterListViewBillManageBill2(Context context, int resource,
			ArrayList<Bill_ListByDate2> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Bill_ListByDate2 b = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_listview_bill_managebill2, parent, false);

			holder.tv_ban = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_ban);
			holder.tv_chenhlech = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_chenhlech);
			holder.tv_ngay = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_ngay);
			holder.tv_ngaylap = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_ngaylap);
			holder.tv_nguoilap = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_nguoilap);
			holder.tv_sohd = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_sohd);
			holder.tv_sotien = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_tientruoc);
			holder.tv_stt = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_stt);
			holder.tv_tiensau = (TextView) convertView
					.findViewById(R.id.tv_item_managebill2_tiensau);

			holder.checkCB = (CheckBox) convertView
					.findViewById(R.id.cb_item_managebill2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text is rewritten on each bind so a recycled row shows nothing of the bill it held
		// before.
		holder.tv_ban.setText(b.getTableName());
		holder.tv_tiensau.setText(b.getRemain());
		holder.tv_ngay.setText(b.getBillDate());
		holder.tv_ngaylap.setText(b.getUpdateTime());
		holder.tv_nguoilap.setText(b.getUserID());
		holder.tv_sohd.setText(b.getBillNumber());
		holder.tv_sotien.setText(b.getFirstPrintedAmount());
		// The row number is position + 1, so the first row reads 1; it follows list order, not any
		// field of the bill.
		holder.tv_stt.setText((position + 1) + "");
		holder.tv_chenhlech.setText(b.getDifferenceAmount());
		// The checked state is restored from the bill on each bind, because a recycled CheckBox
		// would otherwise show the previous bill's tick.
		holder.checkCB.setChecked(b.isCheckCB());
		// A new listener is attached on every bind and replaces the one from the row's previous
		// bill. Each click therefore toggles only the flag of the bill now shown.
		holder.checkCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				b.setCheckCB(!b.isCheckCB());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_stt, tv_sohd, tv_ban, tv_ngay, tv_sotien, tv_tiensau,
				tv_nguoilap, tv_ngaylap,tv_chenhlech;
		CheckBox checkCB;
	}
}
