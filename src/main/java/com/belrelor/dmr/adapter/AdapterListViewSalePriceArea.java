/*
 * Shows one editable row per area sale price: the item's code, update time, user, row number, new
 * price and increase/decrease percent. Each row also starts a background lookup that later fills
 * in the product's name, unit and list price. Editing the percent recomputes the new price, and
 * editing the new price stores it on the item as its unit price, so the adapter's list carries the
 * user's changes. setEnableView switches the two edit fields on or off for every row at once.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelor.dmr.CustomProgressDialog;
import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.SalePriceByArea;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterListViewSalePriceArea extends ArrayAdapter<SalePriceByArea> {
	ArrayList<SalePriceByArea> arr;
	Context context;
	CustomProgressDialog dialog;
	/**
	 * Applies to every row at once: whether the two price fields accept input. It changes only
	 * through setEnableView.
	 */
	boolean enable = false;

	public AdapterListViewSalePriceArea(Context context, ArrayList<SalePriceByArea> arr) {
		super(context, R.layout.item_listview_salepricearea, arr);

		this.arr = arr;
		this.context = context;

	}

	@Override
	public View getView(int i, View convertView, final ViewGroup parent) {
		// A new holder and a freshly inflated row are built on every call, and convertView is not
		// reused. Each row's watchers and lookup task are therefore bound to views that belong to
		// this call alone.
		final ViewHolder holder = new ViewHolder();
		View v = LayoutInflater.from(context).inflate(R.layout.item_listview_salepricearea, null);

		holder.area = getItem(i);

		holder.tv_item_dvt_salepricearea = (TextView) v.findViewById(R.id.tv_item_dvt_salepricearea);
		holder.tv_item_giadm_salepricearea = (TextView) v.findViewById(R.id.tv_item_giadm_salepricearea);
		holder.tv_item_mahang_salepricearea = (TextView) v.findViewById(R.id.tv_item_mahang_salepricearea);
		holder.tv_item_ngaycapnhap_salepricearea = (TextView) v.findViewById(R.id.tv_item_ngaycapnhap_salepricearea);
		holder.tv_item_nguoicapnhap_salepricearea = (TextView) v.findViewById(R.id.tv_item_nguoicapnhap_salepricearea);
		holder.tv_item_stt_salepricearea = (TextView) v.findViewById(R.id.tv_item_stt_salepricearea);
		holder.tv_item_tenhang_salepricearea = (TextView) v.findViewById(R.id.tv_item_tenhang_salepricearea);
		holder.ed_item_giamoi_salepricearea = (EditText) v.findViewById(R.id.ed_item_giamoi_salepricearea);
		holder.ed_item_tanggiam_salepricearea = (EditText) v.findViewById(R.id.ed_item_tanggiam_salepricearea);

		v.setTag(holder);
		try {
			// Product name, unit and list price arrive later, when this task's onPostExecute fills
			// the three TextViews. If the task cannot be started, the error is only logged and the
			// row still shows the fields set below.
			new getProductByIDSmall(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.area.getProductID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.tv_item_mahang_salepricearea.setText(holder.area.getProductID());
		holder.tv_item_ngaycapnhap_salepricearea.setText("" + Utinity.convertDateToDay(holder.area.getUpdateTime()));
		holder.tv_item_nguoicapnhap_salepricearea.setText(holder.area.getUserID());
		holder.tv_item_stt_salepricearea.setText("" + (i + 1));
		// Read at bind time, so a change to enable reaches existing rows only when they are
		// rebuilt.
		holder.ed_item_giamoi_salepricearea.setEnabled(enable);
		holder.ed_item_tanggiam_salepricearea.setEnabled(enable);
		holder.ed_item_giamoi_salepricearea.setText(Utinity.formatDouble(holder.area.getUnitPrice(), Utinity.So_Thap_Phan_So_Tien));
		holder.ed_item_tanggiam_salepricearea.setText(Utinity.formatDouble(holder.area.getDiscount(), Utinity.So_Thap_Phan_So_Tien));
		Utinity.showPopupWindow(holder.ed_item_giamoi_salepricearea, context);
		Utinity.showPopupWindow(holder.ed_item_tanggiam_salepricearea, context);
		// Both watchers are attached after the setText calls above, so filling the row with the
		// item's own values does not write back into the item.
		holder.ed_item_tanggiam_salepricearea.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An empty field keeps the previous discount rather than resetting it to zero;
				// text that is not yet a number, such as a lone "-" or ".", also keeps it.
				if (!holder.ed_item_tanggiam_salepricearea.getText().toString().equals(""))
					try {
						holder.area.setDiscount(Double.parseDouble(holder.ed_item_tanggiam_salepricearea.getText().toString()));
					} catch (NumberFormatException e) {
					}
				// The new price is the item's sale price raised by discount percent of itself. For
				// example, a sale price of 200 with a discount of 10 gives 200/100*10+200 = 220,
				// and -5 gives 190. Writing the result into the new-price field fires that field's
				// watcher, which stores it as the unit price.
				double tmp = (holder.area.getSalePriceProduct() / 100.0) * holder.area.getDiscount() + holder.area.getSalePriceProduct();
				holder.ed_item_giamoi_salepricearea.setText(Utinity.formatDouble(tmp, Utinity.So_Thap_Phan_So_Tien));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		holder.ed_item_giamoi_salepricearea.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change to the new-price field, whether typed or set by the percent
				// watcher above, so the item's unit price always follows the displayed text.
				holder.area.setUnitPrice(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(holder.ed_item_giamoi_salepricearea)));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return v;
	}

	private class ViewHolder {
		private TextView tv_item_mahang_salepricearea, tv_item_tenhang_salepricearea, tv_item_ngaycapnhap_salepricearea, tv_item_nguoicapnhap_salepricearea, tv_item_stt_salepricearea, tv_item_giadm_salepricearea, tv_item_dvt_salepricearea;
		EditText ed_item_tanggiam_salepricearea, ed_item_giamoi_salepricearea;
		SalePriceByArea area;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for each visible row, which rebuilds
	 * it with the new enabled state.
	 */
	public void setEnableView(boolean enable) {
		this.enable = enable;
		notifyDataSetChanged();
	}

	/**
	 * Looks up one product by its ID off the UI thread and writes the result into the holder of
	 * the row that started it.
	 */
	public class getProductByIDSmall extends AsyncTask<String, Void, Product> {

		private ViewHolder holder;

		public getProductByIDSmall(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		protected Product doInBackground(String... params) {

			Product p = new Product();
			try {

				final String method = "GetItemByKey";
				final String nameSpace = Utinity.relaySpace(params[0]);
				final String url = "product";
				// The address is built by Utinity.setUrl from the "product" path, the
				// "GetItemByKey" method and the product ID passed through Utinity.relaySpace.
				final URL url2 = new URL(Utinity.setUrl(url, method, nameSpace));
				String json = "";
				HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
				connection.setDoInput(true);
				// Bounds only the time to connect (6000 ms), not the time spent reading the body.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				json = Utinity.convertStreamToUTF8String(is);

				// A body that is the literal text null leaves p with no fields set.
				if (!json.equals("null")) {
					JSONObject jsonObject = new JSONObject(json);
					p.setProductID(jsonObject.getString("ProductID"));
					p.setProductName(jsonObject.getString("ProductName"));
					p.setCategoryID(jsonObject.getString("CategoryID"));
					p.setUnitID(jsonObject.getString("UnitID"));
					p.setSalePrice1(jsonObject.getDouble("SalePrice1"));

				}
			} catch (Exception e) {
				// Any failure, such as a network error or a missing JSON key, is only logged. The
				// partly or wholly empty Product is still returned, so onPostExecute never
				// receives null.
				e.printStackTrace();
			}
			return p;
		}

		@Override
		protected void onPostExecute(Product result) {
			super.onPostExecute(result);


			holder.tv_item_dvt_salepricearea.setText(result.getUnitID());
			holder.tv_item_giadm_salepricearea.setText(Utinity.formatDouble(result.getSalePrice1(), Utinity.So_Thap_Phan_So_Tien));
			holder.tv_item_tenhang_salepricearea.setText(result.getProductName());

		}
	}
}
