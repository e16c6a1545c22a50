/*
 * Lists the components of a bill of materials: row number, component product ID, name, unit and
 * quantity. The Bom object carries no component name. Each bind therefore runs
 * ProductBus.getProductByID for the component ID and waits on get() for the product.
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
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewBom extends ArrayAdapter<Bom> {
	Context context;
	ArrayList<Bom> arr;
	
	public AdapterListViewBom(Context context, int resource, ArrayList<Bom> arr) {
		super(context, resource, arr);
		this.arr = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bom b = getItem(position);
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_bom, parent, false);
			
			holder.tv_item_bom_dvt = (TextView)convertView.findViewById(R.id.tv_item_bom_dvt);
			holder.tv_item_bom_ma = (TextView)convertView.findViewById(R.id.tv_item_bom_ma);
			holder.tv_item_bom_sl = (TextView)convertView.findViewById(R.id.tv_item_bom_sl);
			holder.tv_item_bom_stt = (TextView)convertView.findViewById(R.id.tv_item_bom_stt);
			holder.tv_item_bom_ten = (TextView)convertView.findViewById(R.id.tv_item_bom_ten);
			
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A blank Product is created first so that the name is read from this object when the
		// lookup throws.
		Product p = new Product();
		try {
			// execute starts the task and get() blocks the calling thread until it finishes, so
			// every bound row costs one full lookup.
			p = new ProductBus.getProductByID().execute(b.getProduct2ID()).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		holder.tv_item_bom_dvt.setText(b.getUnitID());
		holder.tv_item_bom_ma.setText(b.getProduct2ID());
		// Quantity uses Utinity's quantity precision, and the row number is position + 1.
		holder.tv_item_bom_sl.setText(Utinity.formatDouble(b.getQuantity(), Utinity.So_Thap_Phan_So_Luong)+"");
		holder.tv_item_bom_stt.setText((position+1)+"");
		holder.tv_item_bom_ten.setText(p.getProductName());
		
		return convertView;
	}
	private class ViewHolder{
		TextView tv_item_bom_stt,tv_item_bom_ma,tv_item_bom_ten,tv_item_bom_dvt,tv_item_bom_sl;
	}
}
