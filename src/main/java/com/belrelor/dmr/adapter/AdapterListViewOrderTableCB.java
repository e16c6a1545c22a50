/*
 * Lists OrderTableCB entries as numbered rows with table ID, table name and a check box whose
 * clicks toggle the entry's check flag. The table name is fetched by ID while each row is bound.
 * The editable flag, set with setEnableCB, decides whether the check boxes can be clicked, and it
 * starts false.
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
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.OrderTableCB;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewOrderTableCB extends ArrayAdapter<OrderTableCB> {
	ArrayList<OrderTableCB>		arr;
	Context						context;
	boolean						editable	= false;

	public AdapterListViewOrderTableCB(Context context, ArrayList<OrderTableCB> arr) {
		super(context, R.layout.item_listview_ordertablecb, arr);

		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderTableCB o = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_ordertablecb, null);
			holder.tv_item_ordertablecb_ma = (TextView) convertView.findViewById(R.id.tv_item_ordertablecb_ma);
			holder.tv_item_ordertablecb_stt = (TextView) convertView.findViewById(R.id.tv_item_ordertablecb_stt);
			holder.tv_item_ordertablecb_ten = (TextView) convertView.findViewById(R.id.tv_item_ordertablecb_ten);
			holder.cb_item_ordertablecb_check = (CheckBox) convertView.findViewById(R.id.cb_item_ordertablecb_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Table t = new Table();
		try {
			// get() waits for the table lookup. If the lookup is interrupted or fails, t stays the
			// blank Table above; other exceptions are not caught here.
			t = new TableBus.getTableByID().execute(o.getOrderTable().getTableID()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		holder.tv_item_ordertablecb_ma.setText(o.getOrderTable().getTableID());
		holder.tv_item_ordertablecb_ten.setText(t.getTableName());
		holder.tv_item_ordertablecb_stt.setText((position + 1) + "");
		// setChecked does not trigger the click listener, so binding shows the stored flag without
		// toggling it.
		holder.cb_item_ordertablecb_check.setChecked(o.isCheck());
		holder.cb_item_ordertablecb_check.setEnabled(editable);
		// The listener is set on every bind, replacing the recycled view's old listener, so a
		// click always toggles the item now shown. The box flips itself, and this keeps the model
		// in step.
		holder.cb_item_ordertablecb_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				o.setCheck(!o.isCheck());

			}
		});

		return convertView;
	}

	public void setEnableCB(boolean b) {
		this.editable = b;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_item_ordertablecb_stt;
		TextView tv_item_ordertablecb_ma;
		TextView tv_item_ordertablecb_ten;
		CheckBox cb_item_ordertablecb_check;
	}

}
