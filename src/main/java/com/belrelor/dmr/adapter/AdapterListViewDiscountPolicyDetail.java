/*
 * Shows discount policy detail rows with a sequence number, product ID and editable discount rate.
 * Each row's product name and unit are loaded in the background from the product service by ID.
 * The shared isEnable flag, set through setEnableView, turns editing and the delete button on or
 * off for all rows at once. Typed rates are parsed straight back into the row's
 * DiscountPolicyDetail, and delete removes that detail from the adapter. Each getView call
 * inflates a new row and holder instead of reusing convertView, so listeners and the async task
 * are tied only to that fresh holder.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Product;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterListViewDiscountPolicyDetail extends
		ArrayAdapter<DiscountPolicyDetail> {

	ArrayList<DiscountPolicyDetail> arr;
	Context context;
	/**
	 * Starts false, so rows are read-only with the delete button hidden until setEnableView(true).
	 */
	boolean isEnable = false;

	public AdapterListViewDiscountPolicyDetail(Context context,
			ArrayList<DiscountPolicyDetail> arr) {
		super(context, R.layout.item_listview_discountpolicy, arr);
		this.arr = arr;
		this.context = context;
	}

	public class ViewHolder {
		TextView tv_item_discountpolicy_stt;
		TextView tv_item_discountpolicy_mahang;
		TextView tv_item_discountpolicy_tenhang;
		TextView tv_item_discountpolicy_dvt;
		EditText ed_item_discountpolicy_giamgia;
		ImageButton imb_item_discountpolicy_delete;
		DiscountPolicyDetail detail;
		/**
		 * Set to true only by the delete button before its detail is removed.
		 */
		boolean isChecked = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_discountpolicy, null);
		holder.detail = getItem(position);
		holder.tv_item_discountpolicy_dvt = (TextView) convertView
				.findViewById(R.id.tv_item_discountpolicy_dvt);
		holder.tv_item_discountpolicy_mahang = (TextView) convertView
				.findViewById(R.id.tv_item_discountpolicy_mahang);
		holder.tv_item_discountpolicy_stt = (TextView) convertView
				.findViewById(R.id.tv_item_discountpolicy_stt);
		holder.tv_item_discountpolicy_tenhang = (TextView) convertView
				.findViewById(R.id.tv_item_discountpolicy_tenhang);
		holder.ed_item_discountpolicy_giamgia = (EditText) convertView
				.findViewById(R.id.ed_item_discountpolicy_giamgia);
		holder.imb_item_discountpolicy_delete = (ImageButton) convertView
				.findViewById(R.id.imb_item_discountpolicy_delete);
		convertView.setTag(holder);
		holder.ed_item_discountpolicy_giamgia.setEnabled(isEnable);
		if (isEnable) {
			holder.imb_item_discountpolicy_delete.setVisibility(View.VISIBLE);
		}
		else {
			holder.imb_item_discountpolicy_delete.setVisibility(View.GONE);
		}
		// Runs on the thread pool so lookups for several rows proceed in parallel; the name and
		// unit fields fill in when each request returns.
		new getProductByIDSmall(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder.detail.getProductID());
		holder.tv_item_discountpolicy_mahang.setText(holder.detail
				.getProductID());
		holder.tv_item_discountpolicy_stt.setText(position + 1 + "");
		Utinity.setFocusableView(holder.ed_item_discountpolicy_giamgia);
		// The text is set before the watcher below is attached, so filling the field does not
		// write a reformatted value back into the detail.
		holder.ed_item_discountpolicy_giamgia.setText(Utinity.formatDouble(
				holder.detail.getDiscountRate(), Utinity.So_Thap_Phan_So_Tien));

		holder.imb_item_discountpolicy_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete button flags the holder and removes its detail from the list.
						holder.isChecked = true;
						AdapterListViewDiscountPolicyDetail.this.remove(holder.detail);
					}
				});
		holder.ed_item_discountpolicy_giamgia
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Empty text is ignored, so clearing the field leaves the previous rate in
						// the detail. Unparseable text is swallowed the same way.
						if (!holder.ed_item_discountpolicy_giamgia.getText()
								.toString().equals("")) {
							try {
								holder.detail
										.setDiscountRate(Utinity
												.formatStringHaveCommaToDouble(holder.ed_item_discountpolicy_giamgia
														.getText().toString()));
							} catch (NumberFormatException e) {
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
		return convertView;
	}

	/**
	 * notifyDataSetChanged rebuilds the visible rows so each one picks up the new isEnable state.
	 */
	public void setEnableView(boolean isEnable) {
		this.isEnable = isEnable;
		notifyDataSetChanged();
	}

	/**
	 * Fetches one product by ID and writes its unit and name into the holder it was created with.
	 */
	class getProductByIDSmall extends AsyncTask<String, Void, Product> {

		ViewHolder holder;

		public getProductByIDSmall(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		protected Product doInBackground(String... params) {
			// An empty Product is returned when the service answers "null" or any step throws, so
			// onPostExecute always receives an object.
			Product p = new Product();
			try {
				URL url = new URL(Utinity.setUrl("product",
						"GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				// Waits up to 6 seconds to connect.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				if (!json.equals("null")) {
					JSONObject object = new JSONObject(json);
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					p.setSalePrice1(object.getDouble("SalePrice1"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return p;
		}

		@Override
		protected void onPostExecute(Product result) {
			super.onPostExecute(result);
			holder.tv_item_discountpolicy_dvt.setText(result.getUnitID());
			holder.tv_item_discountpolicy_tenhang.setText(result
					.getProductName());
		}

	}

}
