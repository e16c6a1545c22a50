/*
 * Shows products in a grid, one page at a time. getCount exposes only the first count items of the
 * shared list. showMore grows count by stepNumber, and reset sets it back to startCount. After
 * each change, setWithGridView resizes the GridView and sets its column count from the screen
 * height, and notifyDataSetChanged then redraws the grid. The context passed in must be an
 * Activity, because setWithGridView casts it to one.
 */
package com.belrelor.dmr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;

public class AdapterGridViewProduct extends ArrayAdapter<Product> {

	GridView gv;
	ArrayList<Product> arr;
	Context context;
	Activity activity;
	private int startCount;
	/**
	 * Number of items currently exposed; it starts at startCount, and only showMore and reset
	 * change it.
	 */
	private int count;
	private int stepNumber;
	public AdapterGridViewProduct(Context context,ArrayList<Product> arr, int startCount, int stepNumber,GridView _gv) {
		super(context, R.layout.item_gridview_product, arr);
		this.arr = arr;
		this.context = context;
		this.startCount = startCount;
		count = this.startCount;
		this.stepNumber = stepNumber;
		gv = _gv;
	}

	@Override
	public int getCount() {
		// Caps the visible count at the list size: a startCount of 20 with 12 products shows 12
		// items, and an empty list gives 0.
		return (count > arr.size() ? arr.size() : count);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = getItem(position);
		ViewHodler holder = null;

		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_gridview_product, parent, false);

			holder.tv_nameProduct = (TextView) convertView
					.findViewById(R.id.tv_item_product);
			holder.img_item_product = (ImageView) convertView
					.findViewById(R.id.img_item_product);

			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// The image is shown only when Utinity.Nap_Anh is non-zero and the product has a bitmap;
		// otherwise the name is shown. Both visibilities are set on every pass because a recycled
		// view keeps the previous item's state.
		if (Utinity.Nap_Anh != 0) {
			if (product.getImage() != null) {
				holder.img_item_product.setVisibility(View.VISIBLE);
				holder.tv_nameProduct.setVisibility(View.GONE);

				holder.img_item_product.setImageBitmap(product.getImage());
			} else {
				holder.img_item_product.setVisibility(View.GONE);
				holder.tv_nameProduct.setVisibility(View.VISIBLE);
				holder.tv_nameProduct.setText(product.getProductName() + "");
			}
		}else {
			holder.img_item_product.setVisibility(View.GONE);
			holder.tv_nameProduct.setVisibility(View.VISIBLE);
			holder.tv_nameProduct.setText(product.getProductName() + "");
		}
		
		return convertView;
	}

	private class ViewHodler {
		TextView tv_nameProduct;
		ImageView img_item_product;
	}

	/**
	 * Returns true when no further items remain after the call. With 25 products, count 10 and
	 * step 10, the first call gives count 20 and false. The next gives 25 and true, and any later
	 * call changes nothing and returns true.
	 */
	public boolean showMore() {
		boolean noMoreData = false;
		if (count == arr.size()) {
			noMoreData = true;
		} else {
			// Math.min keeps count from passing the list size, so endReached can compare with ==.
			count = Math.min(count + stepNumber, arr.size());
			setWithGridView(count);
			notifyDataSetChanged();
			noMoreData = endReached();
		}

		return noMoreData;
	}

	public boolean endReached() {
		return (count == arr.size());
	}

	/**
	 * Shrinks the visible set back to startCount and resizes the grid to match.
	 */
	public void reset() {
		count = startCount;
		setWithGridView(count);
		notifyDataSetChanged();
	}
	
	/**
	 * Sizes the grid for count items. It takes the rows that fit in the screen height, then sets
	 * columns = ceil(count / rows) and the width to that many columns of 120 dp scaled by
	 * Utinity.screenSize. For example, 5 rows and 12 items give 3 columns.
	 */
	public void setWithGridView(int count)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// number of rows that fit in the available height
		int cols = (int) ((screenHeight - Utinity
				.convertDpToPixels(200.0F/Utinity.screenSize, context))
				/ Utinity.convertDpToPixels(105.0F/Utinity.screenSize,
						context));
		Log.d("", "Count" + count);
		cols = (int) Math.ceil((double) count / cols);
		int sizeBody = (int) (cols * Utinity.convertDpToPixels(120.0F/Utinity.screenSize,
				context));
		// When the computed width is below the unscaled 120 dp, for instance when count is 0 and
		// cols is 0, the width falls back to one scaled column.
		if (sizeBody < Utinity.convertDpToPixels(120.0F, context)) {
			sizeBody = (int) Utinity.convertDpToPixels(120.0F/Utinity.screenSize,
					context);
		}
		gv.setNumColumns(cols);
		// LinearLayout params are built here, so the GridView is expected to sit in a
		// LinearLayout; its height fills the parent.
		LinearLayout.LayoutParams lllPr = new LinearLayout.LayoutParams(
				(int) sizeBody, LinearLayout.LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(lllPr);
	}
}
