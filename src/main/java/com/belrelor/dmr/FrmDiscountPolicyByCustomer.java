/*
 * Loads discount policies from a server into a spinner and lets the user browse, add, edit and
 * delete them. Each policy holds a start and end time, product rows with discount rates, and
 * customer rows. Every server call is an AsyncTask whose get() blocks the UI thread until it
 * answers, and each row rebuild makes one extra lookup per row. The index positonsp ties the
 * spinner, the back and next buttons and the two row lists together, and arrPro and arrCus each
 * have parallel lists of views that must stay in the same order. Entering add or edit mode rebinds
 * the edit and exit buttons as save and cancel, and save or cancel binds them back; the add and
 * update flags decide what a save writes.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterSpinnerDiscountpolicyCustomer;
import com.belrelor.dmr.bus.DiscountPolicyByCustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.DiscountPolicyByCustomer;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Customer;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Product;
import com.belrelor.dmr.object.Product;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FrmDiscountPolicyByCustomer extends Activity {
	/**
	 * Lists every policy in arrSp. Selecting an entry rebuilds its rows and times, and
	 * setEnableView disables the spinner while editing so no other policy can be picked mid-edit.
	 */
	Spinner sp_discountpolicybycustomer_dotgiamgia;
	/**
	 * Buttons wired in onCreate. At runtime the edit button's label and listener switch between
	 * edit and save, and the exit button's between exit and cancel.
	 */
	Button btn_discountpolicybycustomer_lui,btn_discountpolicybycustomer_tiep,btn_discountpolicybycustomer_them,btn_discountpolicybycustomer_sua,btn_discountpolicybycustomer_xoa,btn_discountpolicybycustomer_thoat,
	btn_discountpolicybycustomer_chonkhachhang,btn_discountpolicybycustomer_chonmathang;
	/**
	 * The whole form (used with the keyboard helper in init), the product row area and the
	 * customer row area; the two row areas are emptied and refilled on every rebuild.
	 */
	LinearLayout ll_discountpolicybycustomer_pro,ll_discountpolicybycustomer,ll_discountpolicycustomer_cus;
	TextView tv_discountpolicybycustomer_xoa_pro,tv_discountpolicybycustomer_stt_pro,tv_discountpolicybycustomer_mahang,
	tv_discountpolicybycustomer_tenhang,tv_discountpolicybycustomer_dvt,tv_discountpolicybycustomer_percengiamgia,
	tv_discountpolicybycustomer_xoa_cus,tv_discountpolicybycustomer_stt_cus,tv_discountpolicybycustomer_makhachhang,
	tv_discountpolicybycustomer_tenkhachhang,tv_discountpolicybycustomer_dotgiamgia,tv_discountpolicybycustomer_title
	,tv_discountpolicybycustomer_ngaygiobatdau,tv_discountpolicybycustomer_ngaygioketthuc;
	/**
	 * Wraps arrSp itself, so after arrSp is cleared and refilled, notifyDataSetChanged is enough
	 * to show the new list.
	 */
	AdapterSpinnerDiscountpolicyCustomer adapterSp;
	/**
	 * Date and time fields for the policy's start and end; getAddnew and getUpdate join each date
	 * with its time to build the stored times.
	 */
	EditText ed_discountpolicybycustomer_date_batdau,ed_discountpolicybycustomer_date_ketthuc,
	ed_discountpolicybycustomer_time_batdau,ed_discountpolicybycustomer_time_ketthuc;
	/**
	 * Picker buttons linked to the date and time fields in event(); setEnableView enables them
	 * only in edit mode.
	 */
	ImageButton imb_discountpolicybycustomer_batdau,imb_discountpolicybycustomer_ketthuc;
	/**
	 * Policies in the order the server returns them; positonsp indexes into this list.
	 */
	ArrayList<DiscountPolicyByCustomer> arrSp=new ArrayList<DiscountPolicyByCustomer>();
	/**
	 * Rate fields of the product rows, in arrPro's order, so getDetailProduct reads row i's rate
	 * from entry i.
	 */
	ArrayList<EditText> list_ed=new ArrayList<EditText>();
	/**
	 * Delete boxes of the product rows, in arrPro's order; a checked box makes a save delete that
	 * row instead of saving it.
	 */
	ArrayList<CheckBox> listcbPro=new ArrayList<CheckBox>();
	/**
	 * Delete boxes of the customer rows, in arrCus's order, with the same meaning on save.
	 */
	ArrayList<CheckBox> listcbCus=new ArrayList<CheckBox>();
	/**
	 * Index in arrSp of the policy on screen. It is kept in step with the spinner by
	 * onItemSelected and by the back and next handlers.
	 */
	int positonsp=0;
	/**
	 * Customer rows of the policy on screen, plus any picked in the chooser and not yet saved.
	 */
	ArrayList<DiscountPolicyByCustomer_Customer> arrCus=new ArrayList<DiscountPolicyByCustomer_Customer>();
	/**
	 * Product rows of the policy on screen, plus any picked in the chooser and not yet saved.
	 */
	ArrayList<DiscountPolicyByCustomer_Product> arrPro=new ArrayList<DiscountPolicyByCustomer_Product>();
	/**
	 * Save mode: them() sets add and sua() sets update. The save handler runs the branch whose
	 * flag is set, and the choosers use the flags to pick the policy ID that new rows get.
	 */
	boolean add=true,update=false;;
	/**
	 * ID made in them() for a new policy; the header saved in add mode and every row picked in add
	 * mode carry it.
	 */
	String DiscountPolicyByCustomerID="";
	/**
	 * Permission flags from Utinity.phanquyen. Only entry 0 is read here, and it gates the delete
	 * button.
	 */
	boolean[] bo=new boolean[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_discountpolicybycustomer);
		// Must run first, because every later step uses the views it looks up.
		init();
		// Fills arrSp and sets the adapter. The spinner reports its first selection after layout,
		// when event() has already set the listener, so policy 0's rows and times are built then.
		initSpinner();
		
		event();
		them();
		xoa();
		sua();
		thoat();
		chonkhachhang();
		chonmathang();
		lui();
		tiep();
		// Starts in browse mode. arrPro is still empty here, so only buttons and fields change;
		// rows built later are created disabled by initListProduct and initListCus.
		setEnableView(false);
		checkEnableButtonEdit();
		// setEnableView(false) has just enabled back, and positonsp is still 0 at this point, so
		// back starts disabled.
		if(positonsp<=0){btn_discountpolicybycustomer_lui.setEnabled(false);}
		
	}
	private void init(){
		// Read once on creation; the delete handler checks bo[0] on every press.
		bo=Utinity.phanquyen(this);
		// Sets the texts of this activity's views for Utinity.language, using the view IDs that
		// Utinity.getAllID collects for this class.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmDiscountPolicyByCustomer.class), this, this);
		sp_discountpolicybycustomer_dotgiamgia=(Spinner)findViewById(R.id.sp_discountpolicybycustomer_dotgiamgia);
		
		btn_discountpolicybycustomer_chonmathang=(Button)findViewById(R.id.btn_discountpolicybycustomer_chonmathang);
		btn_discountpolicybycustomer_lui=(Button)findViewById(R.id.btn_discountpolicybycustomer_lui);
		btn_discountpolicybycustomer_sua=(Button)findViewById(R.id.btn_discountpolicybycustomer_sua);
		btn_discountpolicybycustomer_them=(Button)findViewById(R.id.btn_discountpolicybycustomer_them);
		btn_discountpolicybycustomer_thoat=(Button)findViewById(R.id.btn_discountpolicybycustomer_thoat);
		btn_discountpolicybycustomer_tiep=(Button)findViewById(R.id.btn_discountpolicybycustomer_tiep);
		btn_discountpolicybycustomer_xoa=(Button)findViewById(R.id.btn_discountpolicybycustomer_xoa);
		ll_discountpolicybycustomer=(LinearLayout)findViewById(R.id.ll_discountpolicybycustomer);
		ll_discountpolicybycustomer_pro=(LinearLayout)findViewById(R.id.ll_discountpolicybycustomer_pro);
		ll_discountpolicycustomer_cus=(LinearLayout)findViewById(R.id.ll_discountpolicycustomer_cus);
		
		ed_discountpolicybycustomer_date_batdau=(EditText)findViewById(R.id.ed_discountpolicybycustomer_date_batdau);
		ed_discountpolicybycustomer_date_ketthuc=(EditText)findViewById(R.id.ed_discountpolicybycustomer_date_ketthuc);
		ed_discountpolicybycustomer_time_batdau=(EditText)findViewById(R.id.ed_discountpolicybycustomer_time_batdau);
		ed_discountpolicybycustomer_time_ketthuc=(EditText)findViewById(R.id.ed_discountpolicybycustomer_time_ketthuc);
		
		btn_discountpolicybycustomer_chonkhachhang=(Button)findViewById(R.id.btn_discountpolicybycustomer_chonkhachhang);
		
		
		imb_discountpolicybycustomer_batdau=(ImageButton)findViewById(R.id.imb_discountpolicybycustomer_batdau);
		imb_discountpolicybycustomer_ketthuc=(ImageButton)findViewById(R.id.imb_discountpolicybycustomer_ketthuc);
		Utinity.setupUIhideKeyboard(ll_discountpolicybycustomer, this);
		Utinity.setFocusableView(ed_discountpolicybycustomer_date_batdau);
		Utinity.setFocusableView(ed_discountpolicybycustomer_date_ketthuc);
		Utinity.setFocusableView(ed_discountpolicybycustomer_time_batdau);
		Utinity.setFocusableView(ed_discountpolicybycustomer_time_ketthuc);
		 
	}
		
	private void initSpinner(){
		try {
			// Blocks until the list arrives. On any failure the error is printed and arrSp stays
			// empty, so the spinner shows nothing and no rows are built.
			arrSp.addAll(new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapterSp=new AdapterSpinnerDiscountpolicyCustomer(this,R.layout.item_spinner,arrSp);
		sp_discountpolicybycustomer_dotgiamgia.setAdapter(adapterSp);
		
	}
	private void event(){
		sp_discountpolicybycustomer_dotgiamgia.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps positonsp on the entry shown, so back, next, delete and update all act on
				// it.
				positonsp=position;
				// Every selection rebuilds both row lists from the server, dropping rows that were
				// picked but not saved.
				initListProduct(position);
				initListCus(position);
				setTimeEditText(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Links each picker button to its time and date fields, one pair for the start and one for
		// the end.
		Utinity.setDateAndTimeWithImageButton(ed_discountpolicybycustomer_time_batdau, ed_discountpolicybycustomer_date_batdau, imb_discountpolicybycustomer_batdau, this);
		Utinity.setDateAndTimeWithImageButton(ed_discountpolicybycustomer_time_ketthuc, ed_discountpolicybycustomer_date_ketthuc, imb_discountpolicybycustomer_ketthuc, this);
		
	}
	
	/**
	 * Rebuilds the product rows of policy positon from the server. The views and the three
	 * parallel lists are cleared first, so entry i of arrPro, list_ed and listcbPro always
	 * describes the same row. With no policies nothing is fetched and the area stays empty.
	 */
	private void initListProduct(final int positon){
		ll_discountpolicybycustomer_pro.removeAllViews();
		arrPro.clear();
		list_ed.clear();
		listcbPro.clear();
		if(!arrSp.isEmpty()){
			try {
				// Blocks until the rows arrive; a failure is printed and leaves arrPro empty,
				// since it was cleared above, so no rows are drawn.
				arrPro.addAll(new DiscountPolicyByCustomer_ProductBus.getListByDiscountPolicyID().execute(arrSp.get(positon).getDiscountPolicyID()).get());
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < arrPro.size(); i++) {
				TextView tvstt=new TextView(this);
				TextView mahang=new TextView(this);
				TextView tenhang=new TextView(this);
				TextView dvt=new TextView(this);
				EditText edgiamgia=new EditText(this);
				CheckBox checkxoa=new CheckBox(this);
				LinearLayout llitem=new LinearLayout(this);
				
				
				// Sizes are divided by Utinity.screenSize: with a value of 2, text is 8 and each
				// row 40/2 = 20dp tall.
				tvstt.setTextSize(16/Utinity.screenSize);
				mahang.setTextSize(16/Utinity.screenSize);
				tenhang.setTextSize(16/Utinity.screenSize);
				dvt.setTextSize(16/Utinity.screenSize);
				edgiamgia.setTextSize(16/Utinity.screenSize);
				edgiamgia.setGravity(Gravity.BOTTOM);
				
				checkxoa.setScaleX(1/Utinity.screenSize);
				checkxoa.setScaleY(1/Utinity.screenSize);
				// Width 0 with weights makes the columns share the row by weight: 0.08, 0.3, 0.36,
				// 0.12 and 0.16 for number, product ID, name, unit and rate.
				tvstt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.08f));
				mahang.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.3f));
				tenhang.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.36f));
				dvt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.12f));
				edgiamgia.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.16f));
				// The delete box takes a fixed 40dp width.
				checkxoa.setLayoutParams(new ViewGroup.LayoutParams((int) Utinity.convertDpToPixels(40, getApplicationContext()), LayoutParams.WRAP_CONTENT));
				// Rows are built disabled and not focusable to match browse mode;
				// setEnableView(true) enables the field and box for editing.
				edgiamgia.setFocusable(false);
				edgiamgia.setEnabled(false);
				checkxoa.setEnabled(false);
				edgiamgia.setSelectAllOnFocus(true);
				// Asks for a number keyboard with a decimal point, matching the Double.parseDouble
				// in getDetailProduct.
				edgiamgia.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				View view1=new View(this);
				View view2=new View(this);
				View view3=new View(this);
				View view4=new View(this);
				View view5=new View(this);
				// One params object serves all five 1dp vertical dividers between the columns.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT);
				
				view1.setLayoutParams(params);
				view2.setLayoutParams(params);
				view3.setLayoutParams(params);
				view4.setLayoutParams(params);
				view5.setLayoutParams(params);
				view1.setBackgroundColor(Color.parseColor("#fbee77"));
				view2.setBackgroundColor(Color.parseColor("#fbee77"));
				view3.setBackgroundColor(Color.parseColor("#fbee77"));
				view4.setBackgroundColor(Color.parseColor("#fbee77"));
				view5.setBackgroundColor(Color.parseColor("#fbee77"));
				
				// Column order: number, divider, product ID, divider, name, divider, unit,
				// divider, rate, divider, delete box.
				llitem.addView(tvstt);
				llitem.addView(view1);
				llitem.addView(mahang);
				llitem.addView(view2);
				llitem.addView(tenhang);
				llitem.addView(view3);
				llitem.addView(dvt);
				llitem.addView(view4);
				llitem.addView(edgiamgia);
				llitem.addView(view5);
				llitem.addView(checkxoa);
				Product p=new Product();
				try {
					// One blocking lookup per row for the product's name and unit; if it fails,
					// the empty Product made above supplies them.
					p=new ProductBus.getProductByIDSmall().execute(arrPro.get(i).getProductID()).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Rows are numbered from 1.
				tvstt.setText((i+1)+"");
				mahang.setText(arrPro.get(i).getProductID());
				tenhang.setText(p.getProductName());
				dvt.setText(p.getUnitID());
				edgiamgia.setText(arrPro.get(i).getDiscountRate()+"");
				// A 1dp horizontal line is drawn under each row.
				View viewlanscape=new View(this);
				viewlanscape.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) Utinity.convertDpToPixels(1, getApplicationContext())));
				viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
				
				// Added in row order, keeping list_ed and listcbPro aligned with arrPro.
				list_ed.add(edgiamgia);
				listcbPro.add(checkxoa);
				ll_discountpolicybycustomer_pro.addView(llitem);
				ll_discountpolicybycustomer_pro.addView(viewlanscape);
				Utinity.setupUIhideKeyboard(llitem, this);
				Utinity.showPopupWindow(edgiamgia, this);
			}
		}
	}
	/**
	 * Rebuilds the customer rows of policy positon the same way as the product rows: clear, fetch,
	 * then one row per entry, with listcbCus kept in arrCus's order.
	 */
	private void initListCus(int positon){
		ll_discountpolicycustomer_cus.removeAllViews();
		arrCus.clear();
		listcbCus.clear();
		if(!arrSp.isEmpty()){
			try {
				// A failed fetch is printed and leaves arrCus empty, so no rows are drawn.
				arrCus.addAll(new DiscountPolicyByCustomer_CustomerBus.getListDiscountPolicyByCustomer_CustomerByPolocyID().execute(arrSp.get(positon).getDiscountPolicyID()).get());
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < arrCus.size(); i++) {
				TextView stt=new TextView(this);
				TextView makhach=new TextView(this);
				TextView tenkhach=new TextView(this);
				
				CheckBox checkxoa=new CheckBox(this);
				LinearLayout llitem=new LinearLayout(this);
				
				
				stt.setTextSize(16/Utinity.screenSize);
				makhach.setTextSize(16/Utinity.screenSize);
				tenkhach.setTextSize(16/Utinity.screenSize);
				
				
				checkxoa.setScaleX(1/Utinity.screenSize);
				checkxoa.setScaleY(1/Utinity.screenSize);
				// Weights 0.12, 0.4 and 0.5 split the row among number, customer ID and name.
				stt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.12f));
				makhach.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.4f));
				tenkhach.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.5f));
				
				checkxoa.setLayoutParams(new ViewGroup.LayoutParams((int) Utinity.convertDpToPixels(40, getApplicationContext()), LayoutParams.WRAP_CONTENT));
				// Built disabled to match browse mode; setEnableView(true) enables it.
				checkxoa.setEnabled(false);
				View view1=new View(this);
				View view2=new View(this);
				View view3=new View(this);
			
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT);
				
				view1.setLayoutParams(params);
				view2.setLayoutParams(params);
				view3.setLayoutParams(params);
		
				view1.setBackgroundColor(Color.parseColor("#fbee77"));
				view2.setBackgroundColor(Color.parseColor("#fbee77"));
				view3.setBackgroundColor(Color.parseColor("#fbee77"));
				
				llitem.addView(stt);
				llitem.addView(view1);
				llitem.addView(makhach);
				llitem.addView(view2);
				llitem.addView(tenkhach);
				llitem.addView(view3);
				llitem.addView(checkxoa);
				com.belrelor.dmr.object.Object object=new com.belrelor.dmr.object.Object();
				try {
					// One blocking lookup per row. The ID and name shown come from the looked-up
					// object, and from the empty Object made above if the lookup fails.
					object=new ObjectBus.getObjectByID().execute(arrCus.get(i).getObjectID()).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				stt.setText((i+1)+"");
				makhach.setText(object.getObjectID());
				tenkhach.setText(object.getObjectName());
				View viewlanscape=new View(this);
				viewlanscape.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) Utinity.convertDpToPixels(1, getApplicationContext())));
				viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
				listcbCus.add(checkxoa);
				ll_discountpolicycustomer_cus.addView(llitem);
				ll_discountpolicycustomer_cus.addView(viewlanscape);
			}
		}
	}
	/**
	 * Writes one Date into a date field as dd/MM/yyyy and a time field as 24-hour HH:mm. getAddnew
	 * and getUpdate later read the two back, joined by a space.
	 */
	private void setTimeEdittext(EditText eddate,EditText edtime,Date date){
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String Sdate= dateFormat.format(date);
		eddate.setText(Sdate);
		
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String Stime= timeFormat.format(date);
		edtime.setText(Stime);
	}
	/**
	 * Shows the start and end of policy positon. If either call throws, for example on a position
	 * outside arrSp or a null time, all four fields get Utinity's defaults instead.
	 */
	private void setTimeEditText(int positon){
		try {
			setTimeEdittext(ed_discountpolicybycustomer_date_batdau, ed_discountpolicybycustomer_time_batdau, arrSp.get(positon).getStartTime());
			setTimeEdittext(ed_discountpolicybycustomer_date_ketthuc, ed_discountpolicybycustomer_time_ketthuc, arrSp.get(positon).getEndTime());
		} catch (Exception e) {
			Utinity.setTImeEdittext(ed_discountpolicybycustomer_date_batdau, ed_discountpolicybycustomer_date_ketthuc);
			Utinity.setThoiGianEdittext(ed_discountpolicybycustomer_time_batdau, ed_discountpolicybycustomer_time_ketthuc);
		}
		
	}
	 
	/**
	 * True switches to edit mode and false to browse mode. Row fields, boxes, time fields, pickers
	 * and chooser buttons follow b, while back, next, add, delete and the spinner take the
	 * opposite. The edit button is left alone because in edit mode it serves as save.
	 */
	private void setEnableView(boolean b){
		// Indexes list_ed and listcbPro by arrPro's size and listcbCus by arrCus's size, so each
		// view list must be at least that long.
		for (int i = 0; i < arrPro.size(); i++) {
			list_ed.get(i).setEnabled(b);
			listcbPro.get(i).setEnabled(b);
		}
		for (int i = 0; i < arrCus.size(); i++) {
			listcbCus.get(i).setEnabled(b);
		}
		
		btn_discountpolicybycustomer_chonkhachhang.setEnabled(b);
		btn_discountpolicybycustomer_chonmathang.setEnabled(b);
		btn_discountpolicybycustomer_lui.setEnabled(!b);
		btn_discountpolicybycustomer_them.setEnabled(!b);
		btn_discountpolicybycustomer_tiep.setEnabled(!b);
		btn_discountpolicybycustomer_xoa.setEnabled(!b);
		ed_discountpolicybycustomer_date_batdau.setEnabled(b);
		ed_discountpolicybycustomer_date_ketthuc.setEnabled(b);
		ed_discountpolicybycustomer_time_batdau.setEnabled(b);
		ed_discountpolicybycustomer_time_ketthuc.setEnabled(b);
		imb_discountpolicybycustomer_batdau.setEnabled(b);
		imb_discountpolicybycustomer_ketthuc.setEnabled(b);
		sp_discountpolicybycustomer_dotgiamgia.setEnabled(!b);
	}
	 	private void them(){
	 		btn_discountpolicybycustomer_them.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Add mode: a save creates a new policy, and the choosers stamp rows with
					// DiscountPolicyByCustomerID.
					add=true;
					update=false;
					setEnableView(true);
					// Enabled here because with no policies checkEnableButtonEdit leaves it
					// disabled, and add mode needs it as save.
					btn_discountpolicybycustomer_sua.setEnabled(true);
					
					// luu turns edit into save and huy turns exit into cancel; they stay that way
					// until save or cancel binds them back.
					luu();
					huy();
					// The new policy's times start from Utinity's defaults.
					Utinity.setTImeEdittext(ed_discountpolicybycustomer_date_batdau, ed_discountpolicybycustomer_date_ketthuc);
					Utinity.setThoiGianEdittext(ed_discountpolicybycustomer_time_batdau, ed_discountpolicybycustomer_time_ketthuc);
					// The new policy starts with no rows, so both lists and their views are
					// emptied.
					arrPro.clear();
					arrCus.clear();
					ll_discountpolicybycustomer_pro.removeAllViews();
					ll_discountpolicycustomer_cus.removeAllViews();
					
					// The ID is made now so rows picked before saving can carry it.
					DiscountPolicyByCustomerID=Utinity.createID(0);
					
				}
			});
	 	}
	 	private void xoa(){
	 		btn_discountpolicybycustomer_xoa.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deleting needs permission flag 0; without it only a toast is shown.
					if(bo[0]){
						AlertDialog.Builder builder=new AlertDialog.Builder(FrmDiscountPolicyByCustomer.this);
						builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
						builder.setTitle("Thông báo");
						// Ok sits in the negative slot and Cancel in the neutral slot; only Ok
						// deletes.
						builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Deletes the policy at positonsp. If any step from here on
									// throws, the catch shows the error and the remaining steps
									// are skipped, but the dialog is still dismissed.
									Http.answered(new DiscountPolicyByCustomerBus.postDeleteDiscountPolicyByCustomerTask().execute(arrSp.get(positonsp)).get());
									// Reloads the whole list so the spinner drops the deleted
									// entry.
									arrSp.clear();
									arrSp.addAll(new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get());
									adapterSp.notifyDataSetChanged();
									// Returns to the first entry. setSelection(0) may report no
									// change when 0 was already selected, so the rows and times
									// are rebuilt directly.
									positonsp=0;
									if(!arrSp.isEmpty()){
										ll_discountpolicybycustomer_pro.removeAllViews();
										ll_discountpolicycustomer_cus.removeAllViews();
										sp_discountpolicybycustomer_dotgiamgia.setSelection(0);
										initListCus(0);
										initListProduct(0);
										setTimeEditText(0);
									}else{
										// The last policy was deleted, so both row areas are
										// simply emptied.
										ll_discountpolicybycustomer_pro.removeAllViews();
										ll_discountpolicycustomer_cus.removeAllViews();
									}
									
									// With one policy or none left, back and next are disabled;
									// with none, edit is disabled too.
									checkEnableButtonEdit();
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
								}
								dialog.dismiss();
							}
						});
						builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}else{
						Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
					}
					
				}
			});
	 	}
	 	private void sua(){
	 		// Restores the edit label; save and cancel call sua() again to undo the rebinding done
	 		// by luu.
	 		btn_discountpolicybycustomer_sua.setText(Utinity.setMessageText("msgEdit"));
	 		btn_discountpolicybycustomer_sua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Update mode: a save updates the policy at positonsp, and chooser rows get
					// that policy's ID.
					add=false;
					update=true;
					
					luu();
					huy();
					
					// Enabled after the rebinding, so the form opens already showing save and
					// cancel.
					setEnableView(true);
				}
			});
	 	}
	 	/**
	 	 * Turns the edit button into save. Pressing it restores browse mode and rebinds edit and
	 	 * exit first, then writes the data. A refused write of an edited policy puts the form back in
	 	 * edit mode (reopenForm); a refused new policy is shown, and so is a refused row of one, which
	 	 * ends its list.
	 	 */
	 	private void luu(){
	 		btn_discountpolicybycustomer_sua.setText(Utinity.setMessageText("msgSave"));
	 		btn_discountpolicybycustomer_sua.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Browse mode and the edit and exit bindings are restored before any write, so
					// they hold on every path out; reopenForm undoes them when an update is
					// refused.
					setEnableView(false);
					sua();
					thoat();
					if(add){
						try {
							// getAddnew builds the header from the time fields and the ID made in
							// them().
							Http.answered(new DiscountPolicyByCustomerBus.postAddNewDiscountPolicyByCustomerTask().execute(getAddnew()).get());
						} catch (IOException e) {
							// no policy was stored, so no rows are saved under its ID
							Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// In each detail list, a checked box means delete that row, and an
						// unchecked box means save it with its current rate. Each call blocks
						// until the server answers. A refused row is shown and ends its list (the
						// policy is stored, so the reload below shows what was); a rate that is
						// not a number is printed and the loop moves on.
						for (int i = 0; i < arrPro.size(); i++) {
							if(!listcbPro.get(i).isChecked()){
								try {
									Http.answered(new DiscountPolicyByCustomer_ProductBus.postSaveDiscountPolicyByCustomer_ProductTask().execute(getDetailProduct(i)).get());
								} catch (IOException e) {
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									break;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								try {
									Http.answered(new DiscountPolicyByCustomer_ProductBus.postDeleteDiscountPolicyByCustomer_ProductTask().execute(arrPro.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									break;
								}
							}
						}
						for (int i = 0; i < arrCus.size(); i++) {
							if(!listcbCus.get(i).isChecked()){
							
								try {
									Http.answered(new DiscountPolicyByCustomer_CustomerBus.postSaveDiscountPolicyByCustomer_CustomerTask().execute(arrCus.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									break;
								}
							}else{
								try {
									Http.answered(new DiscountPolicyByCustomer_CustomerBus.postDeleteDiscountPolicyByCustomer_CustomerTask().execute(arrCus.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									break;
								}
								
							}
							
						}
						// Reloads the list so the spinner includes the new policy.
						arrSp.clear();
						try {
							arrSp.addAll(new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get());
						} catch (Exception e) {
							e.printStackTrace();
						}
						adapterSp.notifyDataSetChanged();
						// Selects the last entry of the reloaded list and rebuilds its rows
						// directly instead of waiting on the selection listener.
						positonsp=arrSp.size()-1;
						sp_discountpolicybycustomer_dotgiamgia.setSelection(positonsp);
						initListCus(arrSp.size()-1);
						initListProduct(arrSp.size()-1);
						
						// Back and next are disabled at the list ends; with a single policy both
						// are.
						if(positonsp<=0){btn_discountpolicybycustomer_lui.setEnabled(false);}
						if(positonsp>=arrSp.size()-1){btn_discountpolicybycustomer_tiep.setEnabled(false);}
						
					}
					if(update){
						try {
							// getUpdate keeps the ID of the policy at positonsp and takes the
							// times from the fields.
							Http.answered(new DiscountPolicyByCustomerBus.postUpdateDiscountPolicyByCustomerTask().execute(getUpdate(positonsp)).get());
						} catch (Exception e) {
							e.printStackTrace();
							Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
							reopenForm();
							return;
						}
						// Same per-row rule as the add branch, but a refused row reopens edit mode
						// so it can be saved again. A product rate that is not a number is only
						// printed, and the loop moves on.
						for (int i = 0; i < arrPro.size(); i++) {
							if(!listcbPro.get(i).isChecked()){
								try {
									Http.answered(new DiscountPolicyByCustomer_ProductBus.postSaveDiscountPolicyByCustomer_ProductTask().execute(getDetailProduct(i)).get());
								} catch (IOException e) {
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									reopenForm();
									return;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								try {
									Http.answered(new DiscountPolicyByCustomer_ProductBus.postDeleteDiscountPolicyByCustomer_ProductTask().execute(arrPro.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									reopenForm();
									return;
								}
							}
						}
						for (int i = 0; i < arrCus.size(); i++) {
							if(!listcbCus.get(i).isChecked()){
							
								try {
									Http.answered(new DiscountPolicyByCustomer_CustomerBus.postSaveDiscountPolicyByCustomer_CustomerTask().execute(arrCus.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									reopenForm();
									return;
								}
							}else{
								try {
									Http.answered(new DiscountPolicyByCustomer_CustomerBus.postDeleteDiscountPolicyByCustomer_CustomerTask().execute(arrCus.get(i)).get());
								} catch (Exception e) {
									e.printStackTrace();
									Utinity.showDialogError(FrmDiscountPolicyByCustomer.this, e);
									reopenForm();
									return;
								}
								
							}
						
						}
						// Reloads the list and keeps the same position. setSelection may report no
						// change for an unchanged position, so the rows are rebuilt directly.
						arrSp.clear();
						try {
							arrSp.addAll(new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get());
						} catch (Exception e) {
							e.printStackTrace();
						}
						sp_discountpolicybycustomer_dotgiamgia.setSelection(positonsp);
						adapterSp.notifyDataSetChanged();
						initListCus(positonsp);
						initListProduct(positonsp);
						checkEnableButtonEdit();
					}
				}
			});
	 	}
	 	/** A refused save keeps the form in edit mode, with what was entered, to be saved again. */
	 	private void reopenForm(){
	 		// Enables the form, then rebinds edit as save and exit as cancel, undoing what the
	 		// save handler did before writing.
	 		setEnableView(true);
	 		luu();
	 		huy();
	 	}
	 	/**
	 	 * Copies row positon's rate field into its arrPro entry and returns that same object, so
	 	 * arrPro keeps the new rate. The text is trimmed first, so " 2.5 " gives 2.5; empty or
	 	 * non-numeric text throws NumberFormatException.
	 	 */
	 	private DiscountPolicyByCustomer_Product getDetailProduct(int positon){
	 		
	 		DiscountPolicyByCustomer_Product d=arrPro.get(positon);
	 		d.setDiscountRate(Double.parseDouble(list_ed.get(positon).getText().toString().trim()));
	 		return d;
	 	}
	 	/**
	 	 * Builds the header for a new policy from the form, using the ID made in them().
	 	 */
	 	private DiscountPolicyByCustomer getAddnew(){
	 		DiscountPolicyByCustomer d=new DiscountPolicyByCustomer();
	 		d.setDiscountPolicyID(DiscountPolicyByCustomerID);
	 		// The date and time fields are joined with one space, the same shape setTimeEdittext
	 		// writes, and Utinity.FormattStringToDate turns the result into a Date.
	 		String end=(ed_discountpolicybycustomer_date_ketthuc.getText().toString().trim()+" "+ed_discountpolicybycustomer_time_ketthuc.getText().toString().trim());
	 		d.setEndTime(Utinity.FormattStringToDate(end));
	 		d.setNote("");
	 		String start=(ed_discountpolicybycustomer_date_batdau.getText().toString().trim()+" "+ed_discountpolicybycustomer_time_batdau.getText().toString().trim());
	 		d.setStartTime(Utinity.FormattStringToDate(start));
	 		// Stamped with the current time and Utinity.user.
	 		d.setUpdateTime(new Date());
	 		d.setUserID(Utinity.user);
	 		return d;
	 	}
	 	/**
	 	 * Same as getAddnew, but the ID comes from arrSp entry positon, so the update names the
	 	 * policy already stored.
	 	 */
	 	private DiscountPolicyByCustomer getUpdate(int positon){
	 		DiscountPolicyByCustomer d=new DiscountPolicyByCustomer();
	 		d.setDiscountPolicyID(arrSp.get(positon).getDiscountPolicyID());
	 		String end=(ed_discountpolicybycustomer_date_ketthuc.getText().toString().trim()+" "+ed_discountpolicybycustomer_time_ketthuc.getText().toString().trim());
	 		d.setEndTime(Utinity.FormattStringToDate(end));
	 		d.setNote("");
	 		String start=(ed_discountpolicybycustomer_date_batdau.getText().toString().trim()+" "+ed_discountpolicybycustomer_time_batdau.getText().toString().trim());
	 		d.setStartTime(Utinity.FormattStringToDate(start));
	 		d.setUpdateTime(new Date());
	 		d.setUserID(Utinity.user);
	 		return d;
	 	}

	 	private void thoat(){
	 		// The exit binding, set on creation and again by save and cancel; huy replaces it
	 		// during editing.
	 		btn_discountpolicybycustomer_thoat.setText(Utinity.setMessageText("msgExit"));
	 		btn_discountpolicybycustomer_thoat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Outside edit mode, the exit button closes the activity.
					finish();
				}
			});
	 	}
	 	
	 	private void huy(){
	 		// Cancel binding, set by them(), sua() and reopenForm while in edit mode.
	 		btn_discountpolicybycustomer_thoat.setText(Utinity.setMessageText("msgCancel"));
	 		btn_discountpolicybycustomer_thoat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Browse mode first; sua and thoat then restore the edit and exit bindings.
					setEnableView(false);
					sua();
					thoat();
					// Reloads the current policy's rows and times from the server, dropping
					// unsaved edits and picked rows.
					if(!arrSp.isEmpty()){
						initListCus(positonsp);
						initListProduct(positonsp);
						setTimeEditText(positonsp);
					}else{
						// No policies exist, for example after cancelling an add on an empty list,
						// so the fields and rows are emptied.
						ClearEdittext();
						ll_discountpolicybycustomer_pro.removeAllViews();
						ll_discountpolicycustomer_cus.removeAllViews();
						arrCus.clear();
						arrPro.clear();
					}
					// setEnableView(false) just enabled back and next, so they are disabled again
					// at the list ends: at position 0 of 3, back goes off and next stays on.
					if(positonsp>=arrSp.size()-1){btn_discountpolicybycustomer_tiep.setEnabled(false);}
					if(positonsp<=0){btn_discountpolicybycustomer_lui.setEnabled(false);}
				}
			});
	 	}
	 	
	 	/**
	 	 * Empties the four time fields; used by cancel when no policy exists.
	 	 */
	 	private void ClearEdittext(){
	 		ed_discountpolicybycustomer_date_batdau.setText("");
			ed_discountpolicybycustomer_date_ketthuc.setText("");
			ed_discountpolicybycustomer_time_batdau.setText("");
			ed_discountpolicybycustomer_time_ketthuc.setText("");
	 	}
	 	
	 	private void tiep(){
	 		btn_discountpolicybycustomer_tiep.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checked before the step: with 5 policies and positonsp 3, 3 >= 3 disables
					// next, then positonsp becomes 4, the last entry.
					if(positonsp>=arrSp.size()-2){btn_discountpolicybycustomer_tiep.setEnabled(false);}
					if(positonsp<arrSp.size()-1){positonsp++;}
					// After a step forward with two or more policies, back becomes usable.
					if(arrSp.size()>1){btn_discountpolicybycustomer_lui.setEnabled(true);}
					// When the position changes, setSelection also reaches onItemSelected, which
					// rebuilds the same rows.
					sp_discountpolicybycustomer_dotgiamgia.setSelection(positonsp);
					initListCus(positonsp);
					initListProduct(positonsp);
				}
			});
	 	}

	 	private void lui(){
	 		btn_discountpolicybycustomer_lui.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checked before the step: positonsp 1 disables back, then positonsp becomes
					// 0.
					if(positonsp<=1){btn_discountpolicybycustomer_lui.setEnabled(false);}
					if(positonsp>0){positonsp--;}
					// After a step back with two or more policies, next becomes usable.
					if(arrSp.size()>1){btn_discountpolicybycustomer_tiep.setEnabled(true);}
					sp_discountpolicybycustomer_dotgiamgia.setSelection(positonsp);
					initListCus(positonsp);
					initListProduct(positonsp);
				}
			});
	 	}
	 	/**
	 	 * This only disables buttons: with zero or one policy back and next go off, and with none
	 	 * edit does too. Nothing is enabled here.
	 	 */
	 	private void checkEnableButtonEdit(){
			if(arrSp.isEmpty()||arrSp.size()==1){
				btn_discountpolicybycustomer_tiep.setEnabled(false);
				btn_discountpolicybycustomer_lui.setEnabled(false);
			}
			if(arrSp.isEmpty()){
				btn_discountpolicybycustomer_sua.setEnabled(false);
				
			}
			
		}
	 	private void chonmathang(){
	 		btn_discountpolicybycustomer_chonmathang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Called before Utinity.arrProductall is read below.
					Utinity.createListProduct();
					// only offer products not already in the list
					ArrayList<Product> arrpro=new ArrayList<Product>();
					// Each candidate is compared with every row by product ID, so n products and m
					// rows make n times m comparisons.
					for (int i = 0; i < Utinity.arrProductall.size(); i++) {
						boolean flag=false;
						for (int j = 0; j < arrPro.size(); j++) {
							if(Utinity.arrProductall.get(i).getProductID().equals(arrPro.get(j).getProductID())){
								flag=true;
							}
						}
						if(!flag){arrpro.add(Utinity.arrProductall.get(i));}
					}
				final	DialogChooseProduct chooseProduct=new DialogChooseProduct(FrmDiscountPolicyByCustomer.this, arrpro);
					chooseProduct.show();
					// The listener is set after show(); the dismissal it waits for comes later, so
					// it still runs.
					chooseProduct.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Only when flag_ok_cancel is true are the products in
							// chooseProduct.arr turned into rows.
							if(chooseProduct.flag_ok_cancel){
								for (int i = 0; i < chooseProduct.arr.size(); i++) {
									DiscountPolicyByCustomer_Product detail=new DiscountPolicyByCustomer_Product();
									// In update mode a new row takes the edited policy's ID, in
									// add mode the new policy's ID; every new row starts at rate
									// 0.
									if(update){
										detail.setDiscountPolicyID(arrSp.get(positonsp).getDiscountPolicyID());
									}
									if(add){
										detail.setDiscountPolicyID(DiscountPolicyByCustomerID);
									}
									detail.setNote("");
									detail.setDiscountRate(0);
									detail.setProductID(chooseProduct.arr.get(i).getProductID());
									detail.setUpdateTime(new Date());
									detail.setUserID(Utinity.user);
									arrPro.add(detail);
								}
								// Redraws from arrPro without refetching rows, so the picked, not
								// yet saved rows stay on screen.
								refestPro();
							}
						}
					});
				}
			});
	 	}
	 private void chonkhachhang(){
	 		btn_discountpolicybycustomer_chonkhachhang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Customers are fetched from object group 1, and the chooser dialog is given
					// the same group.
					int soObject=1;
					// only offer customers not already in the list
					ArrayList<com.belrelor.dmr.object.Object> arrtemp=new ArrayList<com.belrelor.dmr.object.Object>();
					try {
						ArrayList<com.belrelor.dmr.object.Object> arr=new ObjectBus.getListByObjectGroupIDTask().execute(soObject).get();
						for (int i = 0; i < arr.size(); i++) {
							boolean flag=false;
							// Skips customers already in arrCus, compared by object ID.
							for (int j = 0; j < arrCus.size(); j++) {
								if(arr.get(i).getObjectID().equals(arrCus.get(j).getObjectID())){
									flag=true;
								}
							}
							if(!flag){arrtemp.add(arr.get(i));}
							
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
					
				final	DialogChooseObject chooseObject=new DialogChooseObject(FrmDiscountPolicyByCustomer.this, 1, arrtemp);
					chooseObject.show();
					chooseObject.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Only when flag_ok_cancel is true are the customers in
							// chooseObject.arr turned into rows.
							if(chooseObject.flag_ok_cancel){
								for (int i = 0; i < chooseObject.arr.size(); i++) {
									DiscountPolicyByCustomer_Customer byCustomer_Customer=new DiscountPolicyByCustomer_Customer();
									// In update mode a new row takes the edited policy's ID, in
									// add mode the new policy's ID.
									if(update){
										byCustomer_Customer.setDiscountPolicyID(arrSp.get(positonsp).getDiscountPolicyID());
									}
									if(add){
										byCustomer_Customer.setDiscountPolicyID(DiscountPolicyByCustomerID);
									}
									byCustomer_Customer.setNote("");
									byCustomer_Customer.setObjectID(chooseObject.arr.get(i).getObjectID());
									byCustomer_Customer.setUpdateTime(new Date());
									byCustomer_Customer.setUserID(Utinity.user);
									arrCus.add(byCustomer_Customer);
								}
								// Redraws from arrCus without refetching rows, so the picked, not
								// yet saved rows stay on screen.
								refestCus();
							}
						}
					});
					
				}
			});
	 	}
	 /**
	  * Redraws the product rows from arrPro as it stands, fetching no rows but looking up each
	  * product once. Unlike initListProduct, it leaves rate fields and boxes enabled, because it
	  * runs from the product chooser, whose button setEnableView enables only in edit mode. Each
	  * rate field shows the rate stored in arrPro.
	  */
	 private void refestPro(){
		 ll_discountpolicybycustomer_pro.removeAllViews();
		 // The view lists are cleared along with the views so they realign with arrPro.
		 listcbPro.clear();
		 list_ed.clear();
		 for (int i = 0; i < arrPro.size(); i++) {
				TextView tvstt=new TextView(this);
				TextView mahang=new TextView(this);
				TextView tenhang=new TextView(this);
				TextView dvt=new TextView(this);
				EditText edgiamgia=new EditText(this);
				CheckBox checkxoa=new CheckBox(this);
				LinearLayout llitem=new LinearLayout(this);
				
				tvstt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.08f));
				mahang.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.3f));
				tenhang.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.36f));
				dvt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.12f));
				edgiamgia.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.16f));
				checkxoa.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				edgiamgia.setFocusable(false);
				edgiamgia.setSelectAllOnFocus(true);
				tvstt.setTextSize(16/Utinity.screenSize);
				mahang.setTextSize(16/Utinity.screenSize);
				tenhang.setTextSize(16/Utinity.screenSize);
				dvt.setTextSize(16/Utinity.screenSize);
				edgiamgia.setTextSize(16/Utinity.screenSize);
				edgiamgia.setGravity(Gravity.BOTTOM);
				
				checkxoa.setScaleX(1/Utinity.screenSize);
				checkxoa.setScaleY(1/Utinity.screenSize);
				View view1=new View(this);
				View view2=new View(this);
				View view3=new View(this);
				View view4=new View(this);
				View view5=new View(this);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT);
				view1.setLayoutParams(params);
				view2.setLayoutParams(params);
				view3.setLayoutParams(params);
				view4.setLayoutParams(params);
				view5.setLayoutParams(params);
				view1.setBackgroundColor(Color.parseColor("#fbee77"));
				view2.setBackgroundColor(Color.parseColor("#fbee77"));
				view3.setBackgroundColor(Color.parseColor("#fbee77"));
				view4.setBackgroundColor(Color.parseColor("#fbee77"));
				view5.setBackgroundColor(Color.parseColor("#fbee77"));
				
				llitem.addView(tvstt);
				llitem.addView(view1);
				llitem.addView(mahang);
				llitem.addView(view2);
				llitem.addView(tenhang);
				llitem.addView(view3);
				llitem.addView(dvt);
				llitem.addView(view4);
				llitem.addView(edgiamgia);
				llitem.addView(view5);
				llitem.addView(checkxoa);
				Product p=new Product();
				try {
					// One blocking lookup per row for name and unit; on failure the empty Product
					// above supplies them.
					p=new ProductBus.getProductByIDSmall().execute(arrPro.get(i).getProductID()).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				tvstt.setText((i+1)+"");
				mahang.setText(arrPro.get(i).getProductID());
				tenhang.setText(p.getProductName());
				dvt.setText(p.getUnitID());
				edgiamgia.setText(arrPro.get(i).getDiscountRate()+"");
				View viewlanscape=new View(this);
				viewlanscape.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) Utinity.convertDpToPixels(1, getApplicationContext())));
				viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
				// Added in row order, keeping list_ed and listcbPro aligned with arrPro.
				list_ed.add(edgiamgia);
				listcbPro.add(checkxoa);
				ll_discountpolicybycustomer_pro.addView(llitem);
				ll_discountpolicybycustomer_pro.addView(viewlanscape);
				Utinity.setupUIhideKeyboard(llitem, this);
				Utinity.showPopupWindow(edgiamgia, this);
			}
	 }
	 /**
	  * Redraws the customer rows from arrCus as it stands, looking up each customer once. Its
	  * boxes stay enabled because it runs only from the customer chooser in edit mode.
	  */
	 private void refestCus(){
		 ll_discountpolicycustomer_cus.removeAllViews();
		 listcbCus.clear();
		 for (int i = 0; i < arrCus.size(); i++) {
				TextView stt=new TextView(this);
				TextView makhach=new TextView(this);
				TextView tenkhach=new TextView(this);
				
				CheckBox checkxoa=new CheckBox(this);
				LinearLayout llitem=new LinearLayout(this);
				
				
				stt.setTextSize(16/Utinity.screenSize);
				makhach.setTextSize(16/Utinity.screenSize);
				tenkhach.setTextSize(16/Utinity.screenSize);
				
				
				checkxoa.setScaleX(1/Utinity.screenSize);
				checkxoa.setScaleY(1/Utinity.screenSize);
				
				stt.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.12f));
				makhach.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.4f));
				tenkhach.setLayoutParams(new LayoutParams(0,(int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()),0.5f));
				
				checkxoa.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				View view1=new View(this);
				View view2=new View(this);
				View view3=new View(this);
			
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT);
				
				view1.setLayoutParams(params);
				view2.setLayoutParams(params);
				view3.setLayoutParams(params);
			
				view1.setBackgroundColor(Color.parseColor("#fbee77"));
				view2.setBackgroundColor(Color.parseColor("#fbee77"));
				view3.setBackgroundColor(Color.parseColor("#fbee77"));
				
				llitem.addView(stt);
				llitem.addView(view1);
				llitem.addView(makhach);
				llitem.addView(view2);
				llitem.addView(tenkhach);
				llitem.addView(view3);
				llitem.addView(checkxoa);
				com.belrelor.dmr.object.Object object=new com.belrelor.dmr.object.Object();
				try {
					// The ID and name shown come from this lookup, or from the empty Object above
					// if it fails.
					object=new ObjectBus.getObjectByID().execute(arrCus.get(i).getObjectID()).get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				stt.setText((i+1)+"");
				makhach.setText(object.getObjectID());
				tenkhach.setText(object.getObjectName());
				View viewlanscape=new View(this);
				viewlanscape.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) Utinity.convertDpToPixels(1, getApplicationContext())));
				viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
				// Added in row order, keeping listcbCus aligned with arrCus.
				listcbCus.add(checkxoa);
				ll_discountpolicycustomer_cus.addView(llitem);
				ll_discountpolicycustomer_cus.addView(viewlanscape);
			}
	 }
}
