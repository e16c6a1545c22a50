package com.belrelor.dmr;

import android.app.ActionBar;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterGridViewProduct;
import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.SalePriceByAreaBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Customer;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Product;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.SalePriceByArea;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class ActivityTable extends ActivityGroup {
	RelativeLayout rl_tabledetail;
	ListView lv_billdetail;
	GridView gv_product;
	EditTextWithDeleteButton edc_table_search;
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	AdapterListViewBillDetail adapterBilldetail;
	TextView tv_sohdvalue, tv_gioravalue, tv_tablevalue,tv_tongcongvalue;
	LinearLayout ll_product;
	AdapterGridViewProduct adapterpro;
	ArrayList<Product> arrPro;
	HorizontalScrollView horizontalScrollView_product;
	LinearLayout ll_categories;
	Drawable colorOldgv;
	View viewOldgv;
	String BillID = "";
	String billDetailID = "";
	String AreaID = "";
	String productID = "";
	Handler handler;
	PopupWindow pwindo = new PopupWindow();
	String TableID = "";
	Bill bill = new Bill();
	ProgressBar progressbar_table_product;
	boolean[] bo = new boolean[4];
	
	/**
	 * Deletes the selected line only if its quantity is not negative and none of it has been sent
	 * to print. After a delete, the whole list is reloaded.
	 */
	public void xoamon() {
		BillDetail detail = new BillDetail();
		try {
			detail = new BillDetailBus.getBilldetailByID()
					.execute(billDetailID).get();
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
		if (detail.getQuantity() >= 0) {
			if (detail.getQtyPrinted() == 0) {
				new BillDetailBus.postDeleteBillDetailTask()
						.execute(detail);
				resetListviewBilldetail();
				pwindo.dismiss();
			} else
				Toast.makeText(getApplicationContext(),
						Utinity.setMessageText("msgStopDeleteItemForPrintKitchen"), Toast.LENGTH_SHORT)
						.show();
		} else
			Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgStopDeleteReturnItem"),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the table, bill and area from the "package" bundle of the starting intent. The user's
	 * rights for itemID are turned into the flags in bo.
	 */
	public void setTableID() {
		Intent intent = getIntent();
		Bundle b = new Bundle();
		b = intent.getBundleExtra("package");
		TableID = b.getString("TableID").toString();
		String tableName = b.getString("TableName");
		tv_tablevalue.setText(tableName);
		BillID = b.getString("BillID").toString();
		AreaID = b.getString("AreaID");
		
		String itemID = b.getString("itemID");
		try {
			Authorities a = new AuthoritiesBus.getArrByUserIDItemID()
					.execute(Utinity.user, itemID).get();
			bo = Utinity.phanQuyen(a.getRightValue());

		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}

	public void setBillnumber(String billID) {
		try {
			Bill b = new BillBus.getBIllByBillID().execute(billID).get();
			tv_sohdvalue.setText(b.getBillNumber());
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	
	private boolean hascallback;
	/**
	 * Loads the next page of products. The spinner is hidden once the adapter reports nothing more
	 * to show. The flag is cleared so that another page can be queued.
	 */
	private Runnable showMore = new Runnable() {
        @Override
        public void run() {
            boolean noShowMore = adapterpro.showMore();
            progressbar_table_product.setVisibility(noShowMore?View.GONE:View.VISIBLE);
            hascallback = false;
        }
    };
	
	/**
	 * Builds a fresh grid and progress bar for the given products and adds both to ll_product.
	 * Callers clear ll_product first. The grid fills columns so that each column holds as many
	 * rows as fit on screen, and it scrolls sideways inside horizontalScrollView_product.
	 */
	public void initGridViewProduct(final ArrayList<Product> arr) {
		progressbar_table_product = new ProgressBar(this);
		gv_product = new GridView(this);
		DisplayMetrics dm = new DisplayMetrics();
		ActivityTable.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int height = dm.heightPixels;
		
		Log.d("height", height+"");
		float height_view = 200F/Utinity.screenSize;
		float height_item = 105F/Utinity.screenSize;
		// Number of product rows that fit in the visible height
		int cel = (int)((height-Utinity.convertDpToPixels(height_view, getApplicationContext()))
				/Utinity.convertDpToPixels(height_item, getApplicationContext()));
		// Only the first page of 50 items sets the column count. For example, 120 products with 6
		// rows per column gives ceil(50 / 6) = 9 columns.
		int col = (int)Math.ceil((arr.size()<50?arr.size():50)/(double)cel);
		Log.d("col", ""+col);
		int width = (int) (col*Utinity.convertDpToPixels(120/Utinity.screenSize,getApplicationContext()));
		Log.d("width", ""+width);
		// The grid is never narrower than one column. If the computed width is below 120 dp, it
		// falls back to a single scaled column.
		if(width<Utinity.convertDpToPixels(120, getApplicationContext()))
			width = (int)Utinity.convertDpToPixels(120/Utinity.screenSize,getApplicationContext());
		gv_product.setNumColumns(col);
		
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(width,LayoutParams.FILL_PARENT);
		gv_product.setLayoutParams(params);
		
		ActionBar.LayoutParams paramspro = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT,Gravity.CENTER);
		progressbar_table_product.setLayoutParams(paramspro);
		
		
		ll_product.addView(gv_product);
		ll_product.addView(progressbar_table_product);
		
		
		gv_product.setHorizontalSpacing(5);
		gv_product.setVerticalSpacing(5);

		// The two 50 values are handed to the adapter together with the grid. The same figure of
		// 50 is used as the page size for the column count and for the progress bar.
		adapterpro = new AdapterGridViewProduct(ActivityTable.this, arr,
				50, 50, gv_product);
		gv_product.setAdapter(adapterpro);

		horizontalScrollView_product.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // A page is requested when the horizontal scroll offset, plus a fixed amount,
                // reaches the grid width.
                int y = horizontalScrollView_product.getScrollX()+734;
                // hascallback keeps a burst of scroll events from queuing more than one showMore
                // at a time. It is set here and cleared only when the runnable runs.
                if (y >= (gv_product.getWidth()) && !adapterpro.endReached()
                        && !hascallback) {
                    handler.postDelayed(showMore, 100);
                    hascallback = true;
                }

            }
        });
		// The spinner is shown only when there are more than 50 products, meaning a further page
		// exists.
		progressbar_table_product.setVisibility(50<arr.size()?View.VISIBLE:View.GONE);
		
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The bill is reloaded on every tap, so a payment made elsewhere is seen before
				// anything is changed.
				try {
					bill = new BillBus.getBIllByBillID().execute(BillID)
							.get();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}
				// A paid bill cannot be edited. The activity closes instead.
				if (bill.getPayStatus() == true) {
					Toast.makeText(ActivityTable.this,
							"Bàn này đã thanh toán, không thể sửa số lượng",
							1).show();
					finish();
				} else {
					// Only one product tile is highlighted at a time. The previous tile gets its
					// saved background back.
					if (viewOldgv != null) {
						viewOldgv.setBackgroundDrawable(colorOldgv);
					}
					colorOldgv = view.getBackground();
					viewOldgv = view;
					view.setBackgroundResource(R.drawable.custom_product_choose);
					productID = arr.get(position).getProductID();

					// When Tach_Mon is 0, a tap on a product that already has a line adds one to
					// that line. Any other value always creates a new line.
					if (Utinity.Tach_Mon == 0) {
						boolean flag_updateORadd = false;
						if (!arrbilldetail.isEmpty()) {
							for (int i = 0; i < arrbilldetail.size(); i++) {
								if (arrbilldetail
										.get(i)
										.getProductID()
										.equals(productID)
										&& arrbilldetail.get(i).getQuantity() >= 0) {
									flag_updateORadd = true;
									try {
										BillDetail b = arrbilldetail.get(i);
										SalePriceByArea saleArea = new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(AreaID,arr.get(position).getProductID()).get();
										if(saleArea!=null)
											b.setUnitPrice(saleArea.getUnitPrice());
										
										// A customer discount policy takes precedence over the
										// general product policy, both looked up at the bill start
										// time. If neither gives a rate, the line keeps the
										// discount it already had.
										DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate().execute(bill.getObjectID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
										if(disCus!=null){
											DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(disCus.getDiscountPolicyID(),productID).get();
											if(disPro!=null){
												b.setDiscount(disPro.getDiscountRate());
											}
										}
										else{
											DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime().execute(productID, Utinity.convertDateToDateTime(bill.getStartTime())).get();
											if(dispolicy!=null){
												b.setDiscount(dispolicy.getDiscountRate());
											}
										}
										
										// The amounts are recomputed from the new quantity. For
										// example, 3 × 20000 gives 60000, and a 10 rate then gives
										// a discount amount of 6000.
										b.setQuantity(b.getQuantity() + 1);
										b.setAmount(b.getQuantity() * b.getUnitPrice());
										b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
										b.setOrderTime(Utinity.currendate);
										new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
										
										// The line is re-read after saving, and the list shows the
										// stored copy. If that read returns null, the list and
										// total stay unchanged.
										BillDetail bb = new BillDetailBus.getBilldetailByID().execute(arrbilldetail.get(i).getBillDetailID()).get();
										if(bb!=null){
											arrbilldetail.set(i,bb);
											adapterBilldetail.notifyDataSetChanged();
											settextAmount(arrbilldetail);
										}																	
									} catch (Exception e) {		
										Utinity.showDialogError(ActivityTable.this, e);
										Log.d("error getTast1", ""
												+ e.toString());
									}
									// Only the first matching line is updated.
									break;
								}
							}
							if (!flag_updateORadd) {
								AddNewBilldetail(arr, position);											
							}
						}else{
							AddNewBilldetail(arr, position);					
						}
					} else {
						AddNewBilldetail(arr, position);
					}
				}
			}
		});
	}
	
	/**
	 * Sums the amount of every line in arrbilldetail, rounded to the configured number of money
	 * decimals.
	 */
	public void settextAmount(ArrayList<BillDetail> arr){
		double amount = 0;
		for(int i=0;i<arrbilldetail.size();i++){
			amount=amount+arrbilldetail.get(i).getAmount();
		}
		tv_tongcongvalue.setText(""+Utinity.formatDouble(amount,Utinity.So_Thap_Phan_So_Tien));
	}

	// Thêm mới BillDetail
	public void AddNewBilldetail(final ArrayList<Product> arr, int position) {
		try {
			BillDetail b = new BillDetail();
			SalePriceByArea saleArea = new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(AreaID,productID).get();
			// The area price is used when one exists; otherwise the product's first sale price.
			if(saleArea!=null)
				b.setUnitPrice(saleArea.getUnitPrice());
			else
				b.setUnitPrice(arr.get(position).getSalePrice1());
			
			b.setBillDetailID(Utinity.createID(0));
			b.setBillID(BillID);
			// With quantity 1, the amount equals the unit price.
			b.setAmount(b.getUnitPrice());
			b.setCostAmount(0);
			b.setCurrencyID("VND");
			b.setExRate(1);
			b.setNote("");
			b.setProcessQuantity(0);
			b.setProductID(arr.get(position).getProductID());
			b.setProductName(arr.get(position).getProductName());
			b.setQtyPrinted(0);
			b.setQuantity(1);
			b.setSaleAccount("");
			b.setSctAmount(0);
			b.setSctRate(0);
			b.setServiceStatus(1);
			b.setStoreID("NH");
			b.setTaxAccount("");
			b.setUnit(arr.get(position).getUnitID());
			b.setUnitCostPrice(0);
			b.setVatAmount(0);
			b.setStockAccount("");
			b.setVatRate(0);
			b.setServiceQuantity(0);
			b.setOrderTime(Utinity.currendate);
			b.setQtyReduced(0);
			b.setPriority(false);
			
			DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate().execute(bill.getObjectID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
			// Same precedence as for updates. Here a missing rate sets the discount and discount
			// amount to 0.
			if(disCus!=null){
				DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(disCus.getDiscountPolicyID(),productID).get();
				if(disPro!=null){
					b.setDiscount(disPro.getDiscountRate());
					b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
				}
				else{
					b.setDiscount(0);
					b.setDiscountAmount(0);
				}
			}
			else{
				DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime().execute(arr.get(position).getProductID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
				if(dispolicy!=null){
					b.setDiscount(dispolicy.getDiscountRate());
					b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
				}
				else{
					b.setDiscount(0);
					b.setDiscountAmount(0);
				}
			}
			
			new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
			
			// If the stored line cannot be read back, it is saved but not shown until the list is
			// reloaded.
			BillDetail bb = new BillDetailBus.getBilldetailByID().execute(b.getBillDetailID()).get();
			if(bb!=null){
				arrbilldetail.add(bb);
				adapterBilldetail.notifyDataSetChanged();
				settextAmount(arrbilldetail);
			}

		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	public void initButtonCategories(final ArrayList<Categories> arr) {
		for (int i = 0; i < arr.size(); i++) {
			final int k = i;
			Button bt = new Button(this);
			bt.setText(arr.get(i).getCategoriesName().toString());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) Utinity.convertDpToPixels(118 / Utinity.screenSize,getApplicationContext()),
					(int) Utinity.convertDpToPixels(70 / Utinity.screenSize,getApplicationContext()));
			params.setMargins(2, 0, 2, 2);
			bt.setLayoutParams(params);
			ll_categories.addView(bt);
			bt.setBackgroundResource(R.drawable.custom_green);
			bt.setTextColor(Color.WHITE);
			bt.setTextSize((float)18/Utinity.screenSize);
			bt.setTypeface(bt.getTypeface(), Typeface.BOLD);
			// The first category starts selected: its products are loaded and its button is shown
			// red.
			if (i == 0) {
				try {
					arrPro = new ArrayList<Product>();
					for (int m = 0; m < Utinity.arrProduct.size(); m++) {
						if (Utinity.arrProduct.get(m)
								.getCategoryID()
								.equals(arr.get(0).getCategoriesID()
										.toString())) {
							arrPro.add(Utinity.arrProduct.get(m));
						}
					}
					ll_product.removeAllViews();
					
					initGridViewProduct(arrPro);

					// Touch handling is reapplied because a new grid was just added to the view
					// tree.
					setupUI(rl_tabledetail);

				} catch (Exception e) {
					Log.d("error", "" + e.toString());
					e.printStackTrace();
				}
				bt.setBackgroundResource(R.drawable.custom_red);
			}
			
			bt.setGravity(Gravity.CENTER);
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						arrPro = new ArrayList<Product>();
						for (int m = 0; m < Utinity.arrProduct.size(); m++) {
							if (Utinity.arrProduct.get(m)
									.getCategoryID()
									.equals(arr.get(k).getCategoriesID()
											.toString())) {
								arrPro.add(Utinity.arrProduct.get(m));
							}
						}
						ll_product.removeAllViews();
						initGridViewProduct(arrPro);
						edc_table_search.editText.setSelection(edc_table_search.editText.length());
						setupUI(rl_tabledetail);
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						Log.d("error", "" + e.toString());
					}

					// All category buttons go back to green, then only the tapped one is marked
					// red.
					ResetColorButton();
					bt.setBackgroundResource(R.drawable.custom_red);
				}
			});
		}
	}

	/**
	 * Walks the whole view tree so that any touch dismisses the popup and hides the keyboard. It
	 * returns false, so each view still handles the touch itself. EditTextWithDeleteButton and
	 * Spinner children are not walked, so their inner views keep their own touch handling.
	 */
	public void setupUI(final View view) {

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				pwindo.dismiss();
				Utinity.hideKeyboard(v, ActivityTable.this);
				return false;
			}
		});

		if (view instanceof ViewGroup
				&& !(view instanceof EditTextWithDeleteButton)
				&& !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Shows Utinity.currendate in 12-hour form with an AM/PM marker, on the UI thread. Any
	 * formatting error leaves the label unchanged.
	 */
	public void doWorkTime() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Date dt = (Date) Utinity.currendate;
					String second = (String) DateFormat.format("ss", dt);
					String hour = (String) DateFormat.format("hh", dt);
					String minute = (String) DateFormat.format("mm", dt);
					String a = (String) DateFormat.format("a", dt);
					String curTime = hour + ":" + minute + ":" + second + " "
							+ a;
					tv_gioravalue.setText(curTime.trim());
				} catch (Exception e) {
				}
			}
		});
	}

	public void ResetColorButton() {
		for (int i = 0; i < ll_categories.getChildCount(); i++) {
			ll_categories.getChildAt(i).setBackgroundResource(
					R.drawable.custom_green);
		}
	}

	/**
	 * Replaces the list and its adapter with the bill's lines as stored, then updates the total.
	 */
	public void resetListviewBilldetail() {
		try {
			arrbilldetail = new BillDetailBus.getListBillDetailByBillID()
					.execute(BillID).get();
			adapterBilldetail = new AdapterListViewBillDetail(
					ActivityTable.this, R.layout.item_listview_billdetail,
					arrbilldetail);
			lv_billdetail.setAdapter(adapterBilldetail);
			settextAmount(arrbilldetail);
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	/**
	 * The back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}
}
