/*
 * Fills one list row per InnerImExport record with its address, description, date, update time and
 * user ID. It also shows a document number prefixed with the name of a type record fetched by key,
 * and a total summed from the record's detail lines fetched by ID. Recycled row views keep their
 * TextView lookups in a ViewHolder stored as the view's tag. Both lookups run as AsyncTasks, and
 * get() waits for each result, so the row is complete before getView returns.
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
import com.belrelor.dmr.bus.InnerImExportDetailBus;
import com.belrelor.dmr.bus.InnerImExportTypeBus;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.InnerImExportDetail;
import com.belrelor.dmr.object.InnerImExportType;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewDialogInnerImExport extends ArrayAdapter<InnerImExport> {

	Context context;
	/**
	 * Same list handed to the superclass; getView reads it by position to get the record ID for
	 * the detail lookup.
	 */
	ArrayList<InnerImExport> arr;

	public AdapterListViewDialogInnerImExport(Context context,
			ArrayList<InnerImExport> arr) {
		super(context, R.layout.item_listview_dialog_innerimexport, arr);
		this.context = context;
		this.arr = arr;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InnerImExport in = getItem(position);
		ViewHolder holder;
		// No recycled view: inflate once and cache every TextView in a new holder stored as the
		// tag. Otherwise the recycled holder is reused and every field is overwritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_dialog_innerimexport, null);
			holder.tv_item_dialog_innerimexport_diachi = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_diachi);
			holder.tv_item_dialog_innerimexport_diengiai = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_diengiai);
			holder.tv_item_dialog_innerimexport_ngay = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_ngay);
			holder.tv_item_dialog_innerimexport_ngaynhap = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_ngaynhap);
			holder.tv_item_dialog_innerimexport_nguoinhap = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_nguoinhap);
			holder.tv_item_dialog_innerimexport_sophieu = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_sophieu);
			holder.tv_item_dialog_innerimexport_stt = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_stt);
			holder.tv_item_dialog_innerimexport_tenkhachhang = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_tenkhachhang);
			holder.tv_item_dialog_innerimexport_thanhtien = (TextView) convertView
					.findViewById(R.id.tv_item_dialog_innerimexport_thanhtien);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_dialog_innerimexport_diachi.setText(in.getObjectAddress());
		holder.tv_item_dialog_innerimexport_diengiai.setText(in.getDescription());
		holder.tv_item_dialog_innerimexport_ngay.setText(Utinity.convertDateToDay(in.getDate()));
		holder.tv_item_dialog_innerimexport_ngaynhap.setText(Utinity.convertDateToDay(in.getUpdateTime()));
		holder.tv_item_dialog_innerimexport_nguoinhap.setText(in.getUserID());
		try {
			// Every row looks up the same key, independent of the record. If the task is
			// interrupted or fails, the number field is not set and keeps whatever a recycled view
			// last showed.
			InnerImExportType type = new InnerImExportTypeBus.getItemByKey().execute("1").get();
			String number = String.valueOf(type.getName());
			// The type name and record number are joined with a dash; for example, name "PN" and
			// number 15 display "PN-15".
			holder.tv_item_dialog_innerimexport_sophieu.setText(number + "-" + in.getNumber());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		// The list stays empty if the detail lookup fails, so the total shown is then 0.
		ArrayList<InnerImExportDetail> arrii = new ArrayList<InnerImExportDetail>();
		try {
			arrii.addAll(new InnerImExportDetailBus.getListArrByInnerImExportID().execute(arr.get(position).getID()).get());
		} catch (InterruptedException e) {			
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		// The total is the plain sum of the detail amounts; amounts 120.5 and 79.5 give 200,
		// formatted with the money decimal setting.
		double thanhtien = 0;
		for (int i = 0; i < arrii.size(); i++) {
			thanhtien += arrii.get(i).getAmount();
		}		
		// The sequence column is 1-based: position 0 shows "1".
		holder.tv_item_dialog_innerimexport_stt.setText(position+1+"");
		holder.tv_item_dialog_innerimexport_tenkhachhang.setText(in.getObjectName());
		holder.tv_item_dialog_innerimexport_thanhtien.setText(Utinity.formatDouble(thanhtien, Utinity.So_Thap_Phan_So_Tien));
		return convertView;
	}
	private class ViewHolder {
		TextView tv_item_dialog_innerimexport_thanhtien;
		TextView tv_item_dialog_innerimexport_tenkhachhang;
		TextView tv_item_dialog_innerimexport_stt;
		TextView tv_item_dialog_innerimexport_sophieu;
		TextView tv_item_dialog_innerimexport_nguoinhap;
		TextView tv_item_dialog_innerimexport_ngaynhap;
		TextView tv_item_dialog_innerimexport_ngay;
		TextView tv_item_dialog_innerimexport_diengiai;
		TextView tv_item_dialog_innerimexport_diachi;
	
	}

}
