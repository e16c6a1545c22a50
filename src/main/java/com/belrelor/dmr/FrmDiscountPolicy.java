/*
 * A screen for browsing, adding, editing and deleting discount policies and the per-product
 * discount rates attached to each one. The spinner's selection sets positon, an index into arrSP.
 * initListView then loads that policy's details into arrDetail and builds one row per detail,
 * recording each row's rate field and checkbox in parallel lists. them and sua switch the form
 * into edit mode and hand the sua and thoat buttons to the save (luu) and cancel (huy) handlers;
 * sua and thoat restore the browse-mode handlers afterwards. Each bus call is started with
 * execute() and then waited on with get() before the next step runs.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterSpinnerDiscountPolicy;
import com.belrelor.dmr.bus.DiscountPolicyBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.DiscountPolicy;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FrmDiscountPolicy extends Activity {
	LinearLayout ll_discountpolicy;
	Spinner sp_discountpolicy_dotgiamgia;
	CheckBox cb_discountpolicy_apdung;
	LinearLayout ll_discountpolicy_list;
	ListView lv_discountpolicy;
	Button btn_discountpolicy_chonmathang,btn_discountpolicy_lui,
	btn_discountpolicy_sua,btn_discountpolicy_them,
	btn_discountpolicy_thoat,btn_discountpolicy_tiep,
	btn_discountpolicy_xoa;
	TextView tv_discountpolicy_xoa,tv_discountpolicy_stt,tv_discountpolicy_giamgia,
	tv_discountpolicy_mahang,tv_discountpolicy_tenhang,tv_discountpolicy_dvt,
	tv_discountpolicy_title,tv_discountpolicy_ngaygiobatdau,
	tv_discountpolicy_ngaygioketthuc,tv_discountpolicy_dotgiamgia;
	EditText ed_discountpolicy_date_batdau,ed_discountpolicy_date_ketthuc,
	ed_discountpolicy_time_batdau,ed_discountpolicy_time_ketthuc;
	ImageButton imb_discountpolicy_batdau,imb_discountpolicy_ketthuc;
	
	AdapterSpinnerDiscountPolicy adaptersp;
	/**
	 * Policies shown in the spinner. Every reload clears and refills this same list and then
	 * notifies the adapter built from it in initSpinner; the field is never reassigned.
	 */
	ArrayList<DiscountPolicy> arrSP=new ArrayList<DiscountPolicy>();
	/**
	 * Row i's rate field and delete checkbox sit at index i of list_ed_giamgia and list_cb_xoa,
	 * matching arrDetail.get(i). luu and setEnableEdCB rely on this match, so both lists are
	 * rebuilt whenever arrDetail's rows are redrawn.
	 */
	ArrayList<EditText> list_ed_giamgia=new ArrayList<EditText>();
	ArrayList<CheckBox> list_cb_xoa=new ArrayList<CheckBox>();
	ArrayList<LinearLayout> list_ll_item=new ArrayList<LinearLayout>();
	ArrayList<DiscountPolicyDetail> arrDetail=new ArrayList<DiscountPolicyDetail>();
	/**
	 * Index into arrSP of the policy on screen. The spinner listener, tiep, lui, the delete
	 * handler and the save handler all change it.
	 */
	int positon=0;
	/**
	 * Picks which branch luu runs. them and sua always set add and update together as an opposite
	 * pair, so only one save branch runs per click.
	 */
	boolean add=true;
	boolean update=false;
	/**
	 * ID made when them is clicked. It is given to the new policy and to every detail chosen while
	 * adding.
	 */
	String discountpolicyIDaddnew = "";
	
	ArrayList<ArrayList<ArrayList<ArrayList<String>>>> nestedStrings =new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();
	/**
	 * Replaced in init by Utinity.phanquyen. Index 0 gates them, 1 gates xoa and 2 gates sua.
	 */
	boolean permissions[]=new boolean[4];
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN        , 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before init, because init looks up every view by ID.
        setContentView(R.layout.activity_discountpolicy);
        init();
        // arrSP is filled here, before checkEnableButtonEdit reads its size.
        initSpinner();
        
        // Android's Spinner normally reports its first selection through onItemSelected after
        // layout, so this listener shows the first policy's rows and times.
        event();
        them();
        xoa();
        sua();
        thoat();
        tiep();
        lui();
        chonmathang();
        // Start in browse mode, with the inputs off and the navigation on. The next call then
        // narrows the navigation buttons to what the list size allows.
        setEnableView(false);
        checkEnableButtonEdit();
        // positon is still 0 here, so the back button starts disabled.
        if(positon<=0){
        	btn_discountpolicy_lui.setEnabled(false);
        }
	}
	private void init(){
		// The returned array is used in full; the four-element array made at the field is
		// discarded.
		permissions=Utinity.phanquyen(this);
		Utinity.changeLanguage(Utinity.language, 
	    		Utinity.getAllID(FrmDiscountPolicy.class), this, 
	    		this);
		ll_discountpolicy=(LinearLayout)findViewById(R.id.ll_discountpolicy);
    	 ll_discountpolicy_list=(LinearLayout)findViewById(R.id.ll_discountpolicy_list);
    	 
    	 btn_discountpolicy_chonmathang=(Button)findViewById(R.id.btn_discountpolicy_chonmathang);
    	 btn_discountpolicy_lui=(Button)findViewById(R.id.btn_discountpolicy_lui);
    	 btn_discountpolicy_sua=(Button)findViewById(R.id.btn_discountpolicy_sua);
    	 btn_discountpolicy_them=(Button)findViewById(R.id.btn_discountpolicy_them);
    	 btn_discountpolicy_thoat=(Button)findViewById(R.id.btn_discountpolicy_thoat);
    	 btn_discountpolicy_tiep=(Button)findViewById(R.id.btn_discountpolicy_tiep);
    	 btn_discountpolicy_xoa=(Button)findViewById(R.id.btn_discountpolicy_xoa);
    	 sp_discountpolicy_dotgiamgia=(Spinner)findViewById(R.id.sp_discountpolicy_dotgiamgia);
    	 cb_discountpolicy_apdung=(CheckBox)findViewById(R.id.cb_discountpolicy_apdung);
    	 
    	 imb_discountpolicy_batdau=(ImageButton)findViewById(R.id.imb_discountpolicy_batdau);
    	 imb_discountpolicy_ketthuc=(ImageButton)findViewById(R.id.imb_discountpolicy_ketthuc);
    	 ed_discountpolicy_date_batdau=(EditText)findViewById(R.id.ed_discountpolicy_date_batdau);
    	 ed_discountpolicy_date_ketthuc=(EditText)findViewById(R.id.ed_discountpolicy_date_ketthuc);
    	 ed_discountpolicy_time_batdau=(EditText)findViewById(R.id.ed_discountpolicy_time_batdau);
    	 ed_discountpolicy_time_ketthuc=(EditText)findViewById(R.id.ed_discountpolicy_time_ketthuc);
    	 cb_discountpolicy_apdung.setText(Utinity.setMessageText("msgDiscountForAllDay"));
    	 // Applied to the root layout, so touches anywhere on the screen go through the keyboard
    	 // handling.
    	 Utinity.setupUIhideKeyboard(ll_discountpolicy, this);
    	 Utinity.setFocusableView(ed_discountpolicy_date_batdau);
    	 Utinity.setFocusableView(ed_discountpolicy_date_ketthuc);
    	 Utinity.setFocusableView(ed_discountpolicy_time_batdau);
    	 Utinity.setFocusableView(ed_discountpolicy_time_ketthuc);
	}
	/**
	 * Splits one Date into two texts, day/month/year in one field and a 24-hour time in the other;
	 * for example, 7 minutes past 2 pm becomes "14:07". getAddnewPolicy and getEditPolicy join the
	 * two texts back together with a single space before parsing them.
	 */
	private void setTimeEdittext(EditText eddate,EditText edtime,Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	     String Sdate= dateFormat.format(date);
		 eddate.setText(Sdate);
		 SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	     String Stime = timeFormat.format(date);
		 edtime.setText(Stime);
	}
	/**
	 * Any exception in the try moves all four fields to the Utinity defaults, not just an
	 * out-of-range index. If the start time was written and the end time then fails, the start
	 * fields are overwritten too.
	 */
	private void setTimeEditText(int positon){
		try {
			// The parameter positon hides the field of the same name; only the argument is read.
			setTimeEdittext(ed_discountpolicy_date_batdau, ed_discountpolicy_time_batdau, arrSP.get(positon).getStartTime());
			setTimeEdittext(ed_discountpolicy_date_ketthuc,ed_discountpolicy_time_ketthuc,arrSP.get(positon).getEndTime());
			cb_discountpolicy_apdung.setChecked(arrSP.get(positon).isEveryday());
		} catch (Exception e) {
			// no policy at this position: fall back to the default date and time
			Utinity.setTImeEdittext(ed_discountpolicy_date_batdau, ed_discountpolicy_date_ketthuc);
		     Utinity.setThoiGianEdittext(ed_discountpolicy_time_batdau,
		     ed_discountpolicy_time_ketthuc);
		}
	}
	private void event(){
		Utinity.setDateAndTimeWithImageButton(ed_discountpolicy_time_batdau, ed_discountpolicy_date_batdau, imb_discountpolicy_batdau, this);
		Utinity.setDateAndTimeWithImageButton(ed_discountpolicy_time_ketthuc, ed_discountpolicy_date_ketthuc, imb_discountpolicy_ketthuc, this);
		// tiep, lui, xoa and luu all call setSelection, and that can also fire this listener. This
		// listener is the only place where navigation brings the time fields in line, because tiep
		// and lui never call setTimeEditText.
		sp_discountpolicy_dotgiamgia.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// initListView reads only its argument, so it can run before the field is updated.
				initListView(position);
				positon=position;
				setTimeEditText(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * This method only ever disables buttons. Callers enable them first (setEnableView(false) does
	 * so), and this then turns off what the size rules out. For example, with one policy both
	 * navigation buttons go off but sua stays on; with none, sua goes off as well.
	 */
	private void checkEnableButtonEdit(){
		if(arrSP.isEmpty()||arrSP.size()==1){
			btn_discountpolicy_tiep.setEnabled(false);
			btn_discountpolicy_lui.setEnabled(false);
		}
		if(arrSP.isEmpty()){
			btn_discountpolicy_sua.setEnabled(false);
		}
	}
	
	private void initListView(int positon){
		ll_discountpolicy_list.removeAllViews();
		list_cb_xoa.clear();
		list_ed_giamgia.clear();
		// The rows, both parallel lists and arrDetail are cleared before loading. If the load
		// throws, for example because arrSP is empty, the list stays empty and no rows are drawn.
		arrDetail.clear();
		try {
			arrDetail.addAll(new DiscountPolicyDetailBus.getListByDiscountPolicyID().execute(arrSP.get(positon).getDiscountPolicyID()).get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(int i=0;i<arrDetail.size();i++){
			Product product = new Product();
			try {
				// If the product lookup fails, product stays a new empty Product, and the row
				// still appears with whatever name and unit that object holds.
				product=new ProductBus.getProductByIDSmall().execute(arrDetail.get(i).getProductID()).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			TextView tvdvt=new TextView(this);
			TextView tvmahang=new TextView(this);
			TextView tvstt=new TextView(this);
			TextView tvtenhang=new TextView(this);
			EditText edgiamgia=new EditText(this);
			CheckBox cbxoa=new CheckBox(this);
			LinearLayout llitem=new LinearLayout(this);
			tvdvt.setTextSize(16/Utinity.screenSize);
			tvmahang.setTextSize(16/Utinity.screenSize);
			tvstt.setTextSize(16/Utinity.screenSize);
			tvtenhang.setTextSize(16/Utinity.screenSize);
			edgiamgia.setTextSize(16/Utinity.screenSize);
			cbxoa.setScaleX(1/Utinity.screenSize);
			cbxoa.setScaleY(1/Utinity.screenSize);
			// The column weights 0.06, 0.30, 0.40, 0.10 and 0.14 add up to 1.0 and share the row
			// width. Heights and text sizes are divided by Utinity.screenSize, so with screenSize
			// 2 the text size becomes 8 and the row 20dp high.
			tvstt.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.06f));
			tvmahang.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.30f));
			tvtenhang.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.40f));
			tvdvt.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.10f));
			edgiamgia.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.14f));
			// The checkbox has a fixed 40dp width and takes no weight, so it sits outside the
			// weighted columns.
			cbxoa.setLayoutParams(new LayoutParams( (int) Utinity.convertDpToPixels(40, getApplicationContext()), LayoutParams.WRAP_CONTENT));
			// Loaded rows start read-only; setEnableEdCB(true) unlocks them when sua is clicked.
			edgiamgia.setEnabled(false);
			cbxoa.setEnabled(false);
			edgiamgia.setFocusable(false);
			// Decimal numeric input limits the text parseDouble gets, but an empty field still
			// makes luu stop with a NumberFormatException.
			edgiamgia.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			View view1=new View(this);
			View view2=new View(this);
			View view3=new View(this);
			View view4=new View(this);
			View view5=new View(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()),
			 LinearLayout.LayoutParams.MATCH_PARENT);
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
			// Added in arrDetail order, so index j in luu refers to this row's widgets.
			list_cb_xoa.add(cbxoa);
			list_ed_giamgia.add(edgiamgia);
			llitem.addView(tvstt);
			llitem.addView(view1);
			llitem.addView(tvmahang);
			llitem.addView(view2);
			llitem.addView(tvtenhang);
			llitem.addView(view3);
			llitem.addView(tvdvt);
			llitem.addView(view4);
			llitem.addView(edgiamgia);
			llitem.addView(view5);
			llitem.addView(cbxoa);
			
			tvdvt.setText(product.getUnitID());
			tvmahang.setText(arrDetail.get(i).getProductID());
			tvstt.setText(""+(i+1));
			tvtenhang.setText(product.getProductName());
			edgiamgia.setText(""+arrDetail.get(i).getDiscountRate());
			ll_discountpolicy_list.addView(llitem);
			View viewlanscape=new View(this);
			viewlanscape.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)Utinity.convertDpToPixels(1, getApplicationContext())));
			viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
			// A one-pixel-wide strip between rows in the same colour as the column separators.
			ll_discountpolicy_list.addView(viewlanscape);
			Utinity.setupUIhideKeyboard(llitem, this);
			edgiamgia.setSelectAllOnFocus(true);
			Utinity.showPopupWindow(edgiamgia, this);
		}
	}
	/**
	 * The loop is bounded by arrDetail.size(), so both widget lists must hold at least that many
	 * entries.
	 */
	private void setEnableEdCB(boolean b){
		for(int i=0;i<arrDetail.size();i++){
			list_ed_giamgia.get(i).setEnabled(b);
			list_cb_xoa.get(i).setEnabled(b);
		}
	}
	/**
	 * If loading fails, arrSP stays empty and the spinner is given an adapter with nothing to
	 * show.
	 */
	private void initSpinner() {
		try {
			arrSP.addAll(new DiscountPolicyBus.getListDiscountPolicy().execute().get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adaptersp=new AdapterSpinnerDiscountPolicy(this,R.layout.item_spinner,arrSP);
		sp_discountpolicy_dotgiamgia.setAdapter(adaptersp);
	}
	/**
	 * true means edit mode: the date, time, checkbox and product-choice inputs turn on while add,
	 * delete, navigation and the spinner turn off; false is the reverse. The sua button is not
	 * touched here.
	 */
	private void setEnableView(boolean b){
		btn_discountpolicy_chonmathang.setEnabled(b);
		ed_discountpolicy_date_batdau.setEnabled(b);
		ed_discountpolicy_date_ketthuc.setEnabled(b);
		ed_discountpolicy_time_batdau.setEnabled(b);
		ed_discountpolicy_time_ketthuc.setEnabled(b);
		btn_discountpolicy_them.setEnabled(!b);
		btn_discountpolicy_xoa.setEnabled(!b);
		btn_discountpolicy_lui.setEnabled(!b);
		btn_discountpolicy_tiep.setEnabled(!b);
		sp_discountpolicy_dotgiamgia.setEnabled(!b);
		cb_discountpolicy_apdung.setEnabled(b);
		imb_discountpolicy_batdau.setEnabled(b);
		imb_discountpolicy_ketthuc.setEnabled(b);
	}
	private void them() {
		btn_discountpolicy_them.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without permission 0 only a toast is shown, and the form stays in browse mode.
				if(permissions[0]){
					add=true;
					update=false;
					setEnableView(true);
					// Turned on even with no policies, because in add mode this button is the save
					// button.
					btn_discountpolicy_sua.setEnabled(true);
					luu();
					huy();
					Utinity.setTImeEdittext(ed_discountpolicy_date_batdau, ed_discountpolicy_date_ketthuc);
				    Utinity.setThoiGianEdittext(ed_discountpolicy_time_batdau, ed_discountpolicy_time_ketthuc);
					// The rows and arrDetail are cleared so the new policy starts with no details;
					// products are added through chonmathang.
					ll_discountpolicy_list.removeAllViews();
					arrDetail.clear();	
					// A fresh ID is made on each click, so leaving with cancel and adding again
					// uses a different ID.
					discountpolicyIDaddnew=Utinity.createID(0);
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	/**
	 * Builds the policy from the form fields under the ID made in them. The update time is the
	 * moment of saving and the note is always empty.
	 */
	private DiscountPolicy getAddnewPolicy(){
		DiscountPolicy st=new DiscountPolicy();
		st.setDiscountPolicyID(discountpolicyIDaddnew);
		String date=ed_discountpolicy_date_batdau.getText().toString().trim()+" "+ed_discountpolicy_time_batdau.getText().toString().trim();
		st.setStartTime(Utinity.FormattStringToDate(date));
		date=ed_discountpolicy_date_ketthuc.getText().toString().trim()+" "+ed_discountpolicy_time_ketthuc.getText().toString().trim();
		st.setEndTime(Utinity.FormattStringToDate(date));
		st.setUpdateTime(new Date());
		st.setNote("");
		st.setEveryday(cb_discountpolicy_apdung.isChecked());
		st.setUserID(Utinity.user);
		return st;
	}
	/**
	 * Same as getAddnewPolicy, except that the ID comes from arrSP at the given index, so the
	 * saved policy replaces the one selected.
	 */
	private DiscountPolicy getEditPolicy(int positon){
		DiscountPolicy st=new DiscountPolicy();
		st.setDiscountPolicyID(arrSP.get(positon).getDiscountPolicyID());
		String date=ed_discountpolicy_date_batdau.getText().toString().trim()+" "+ed_discountpolicy_time_batdau.getText().toString().trim();
		st.setStartTime(Utinity.FormattStringToDate(date));
		date=ed_discountpolicy_date_ketthuc.getText().toString().trim()+" "+ed_discountpolicy_time_ketthuc.getText().toString().trim();
		st.setEndTime(Utinity.FormattStringToDate(date));
		st.setUpdateTime(new Date());
		st.setNote("");
		st.setEveryday(cb_discountpolicy_apdung.isChecked());
		st.setUserID(Utinity.user);
		return st;
	}
	/**
	 * Changes the arrDetail entry in place. Empty or non-numeric text makes parseDouble throw
	 * NumberFormatException. luu checks every rate this way before it sends anything.
	 */
	private DiscountPolicyDetail savePolicyDetail(int positon){
		DiscountPolicyDetail st=arrDetail.get(positon);
		st.setDiscountRate(Double.parseDouble(list_ed_giamgia.get(positon).getText().toString().trim()));
		return st;
	}
	private void xoa() {
		btn_discountpolicy_xoa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(permissions[1]){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FrmDiscountPolicy.this);
					builder.setMessage(Utinity.setMessageText("msgConfirmDelete"));
					builder.setTitle("Thông báo");
					// Confirmation is on the negative button, labelled "Ok"; the neutral button
					// cancels.
					builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The form goes back to browse mode first, so checkEnableButtonEdit at
							// the end can narrow the re-enabled buttons.
							setEnableView(false);
							try {
								// Deletes the policy at positon, then reloads arrSP from the bus
								// instead of removing the entry locally.
								Http.answered(new DiscountPolicyBus.postDeleteDiscountPolicyTask().execute(arrSP.get(positon)).get());
								arrSP.clear();
								arrSP.addAll(new DiscountPolicyBus.getListDiscountPolicy().execute().get());
								adaptersp.notifyDataSetChanged();
								if(positon<=0){
						        	btn_discountpolicy_lui.setEnabled(false);
						        }
								// After a delete the first remaining policy is shown. With none
								// left, the date and time fields and the rows are blanked.
								if(!arrSP.isEmpty()){
									sp_discountpolicy_dotgiamgia.setSelection(0);
									positon=0;
									initListView(positon);
								}else{
									ed_discountpolicy_date_batdau.setText("");
									ed_discountpolicy_date_ketthuc.setText("");
									ed_discountpolicy_time_batdau.setText("");
									ed_discountpolicy_time_ketthuc.setText("");
									ll_discountpolicy_list.removeAllViews();
									arrDetail.clear();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Utinity.showDialogError(FrmDiscountPolicy.this, e);
							}
							
							// Runs on both success and failure, so button states always follow the
							// current arrSP size.
							checkEnableButtonEdit();
							dialog.dismiss();
						}

					});
					builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Puts the sua button into save mode. After saving, sua() and thoat() restore both buttons to
	 * their browse-mode handlers; a failed save puts the form back in edit mode (reopenForm).
	 */
	private void luu() {
		btn_discountpolicy_sua.setText(Utinity.setMessageText("msgSave"));
		btn_discountpolicy_sua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Checking pass: every kept row's rate is parsed before anything is sent.
					// Checked rows are skipped, so a bad rate on a row marked for deletion does
					// not block saving.
					for(int j=0;j<arrDetail.size();j++){
						if(!list_cb_xoa.get(j).isChecked()){
							savePolicyDetail(j);
						}
					}
				} catch (NumberFormatException e) {
					// The return leaves edit mode and the save handler in place, so the user can
					// correct the rate and save again.
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Browse mode and browse handlers are restored before the network calls;
				// reopenForm undoes this if a send fails.
				setEnableEdCB(false);
				setEnableView(false);
				sua();
				thoat();
				// The policy is sent before its details. Unchecked rows are saved with their
				// parsed rate and checked rows are sent for deletion.
				if(add){
					try {
						
						Http.answered(new DiscountPolicyBus.postAddNewDiscountPolicyTask().execute(getAddnewPolicy()).get());
						// save details left unchecked, delete the checked ones
						for(int j=0;j<arrDetail.size();j++){
							if(!list_cb_xoa.get(j).isChecked()){
								new DiscountPolicyDetailBus.postSaveDiscountPolicyDetailTask(
										).execute(savePolicyDetail(j)).get();
							}else{
								new DiscountPolicyDetailBus.postDeleteDiscountPolicyDetailTask(
										).execute(arrDetail.get(j)).get();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
						reopenForm();
						return;
					}
					// A separate try: if the policy or its details were sent but reloading fails,
					// only a stack trace is printed and the form stays in browse mode.
					try {
						arrSP.clear();
						arrSP.addAll(new DiscountPolicyBus.getListDiscountPolicy().execute().get());
						adaptersp.notifyDataSetChanged();
						// After an add, the view jumps to the first policy in the reloaded list,
						// not to the new one.
						positon=0;
						initListView(0);
						sp_discountpolicy_dotgiamgia.setSelection(0);
						setTimeEditText(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// Updates the policy at positon and its details, redraws the rows from the stored
				// data, and then reloads arrSP while keeping the same index selected.
				if(update){
					try {
						Http.answered(new DiscountPolicyBus.postUpdateDiscountPolicyTask().execute(getEditPolicy(positon)).get());
						for(int j=0;j<arrDetail.size();j++){
							if(!list_cb_xoa.get(j).isChecked()){
								new DiscountPolicyDetailBus.postSaveDiscountPolicyDetailTask(
										).execute(savePolicyDetail(j)).get();
							}else{
								new DiscountPolicyDetailBus.postDeleteDiscountPolicyDetailTask(
										).execute(arrDetail.get(j)).get();
							}
						}
						initListView(positon);
						arrSP.clear();
						arrSP.addAll(new DiscountPolicyBus.getListDiscountPolicy().execute().get());
						adaptersp.notifyDataSetChanged();
						sp_discountpolicy_dotgiamgia.setSelection(positon);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
						reopenForm();
						return;
					}
					
				}
				// Navigation bounds after either branch. For example, with three policies and
				// positon 2, the next button is turned off.
				if(positon<=0){
		        	btn_discountpolicy_lui.setEnabled(false);
		        }
				if(positon>=arrSP.size()-1){
					btn_discountpolicy_tiep.setEnabled(false);
				}
			}
		});
	}

	/** A failed save keeps the form and its rows in edit mode, with what was entered, to be saved again. */
	private void reopenForm(){
		setEnableEdCB(true);
		setEnableView(true);
		luu();
		huy();
	}

	/**
	 * Cancel handler for edit mode. Edits, and rows added through chonmathang, are discarded
	 * because initListView reloads arrDetail from the bus.
	 */
	private void huy() {
		btn_discountpolicy_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_discountpolicy_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setEnableEdCB(false);
				setEnableView(false);
				sua();
				thoat();
				if(positon>=arrSP.size()-1){
					btn_discountpolicy_tiep.setEnabled(false);
				}
				if(positon<=0){
					btn_discountpolicy_lui.setEnabled(false);
				}
				// With no policies there is nothing to reload, so the rows and date and time
				// fields are blanked instead.
				if(!arrSP.isEmpty()){
					setTimeEditText(positon);
					initListView(positon);
				}else{
					ll_discountpolicy_list.removeAllViews();
					arrDetail.clear();
					ed_discountpolicy_date_batdau.setText("");
					ed_discountpolicy_date_ketthuc.setText("");
					ed_discountpolicy_time_batdau.setText("");
					ed_discountpolicy_time_ketthuc.setText("");
				}
			}
		});
	}

	/**
	 * Browse-mode handler for the sua button. It is set at start, after a save and after a cancel.
	 */
	private void sua() {
		btn_discountpolicy_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_discountpolicy_sua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Edit needs permission 2. The rows and inputs are unlocked and the buttons are
				// handed to the save and cancel handlers.
				if(permissions[2]){
					add=false;
					update=true;
					setEnableEdCB(true);
					setEnableView(true);
					luu();
					huy();
				}else{
					Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Browse-mode handler for the thoat button: it closes the screen. In edit mode huy takes this
	 * button over as cancel.
	 */
	private void thoat() {
		btn_discountpolicy_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_discountpolicy_thoat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void tiep() {
		btn_discountpolicy_tiep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked before the increment, so the button turns off on the step that reaches
				// the last policy. For example, with three policies and positon 1, it turns off
				// and positon becomes 2.
				if(positon>=arrSP.size()-2){
					btn_discountpolicy_tiep.setEnabled(false);
				}
				// Guarded, so positon never goes past the last index even if the button is still
				// enabled.
				if(positon<arrSP.size()-1){
					positon++;
				}
				if(arrSP.size()>1){
					btn_discountpolicy_lui.setEnabled(true);
				}
				sp_discountpolicy_dotgiamgia.setSelection(positon);
				initListView(positon);
			}
		});
	}
		
	private void lui() {
		btn_discountpolicy_lui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of tiep. At positon 1 the button turns off and positon becomes 0.
				if(positon<=1){
					btn_discountpolicy_lui.setEnabled(false);
				}
				if(positon>0){
					positon--;
				}
				Log.d("lui "+positon, "lui "+positon);
				if(arrSP.size()>1){
					btn_discountpolicy_tiep.setEnabled(true);
				}
				sp_discountpolicy_dotgiamgia.setSelection(positon);
				initListView(positon);
			}
		});
	}

	/**
	 * Only reachable in edit mode, because setEnableView(false) disables this button.
	 */
	private void chonmathang() {
		btn_discountpolicy_chonmathang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final DialogChooseProduct chooseProduct=new DialogChooseProduct(FrmDiscountPolicy.this);
				chooseProduct.show();
				chooseProduct.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a confirmed choice adds rows; cancelling the dialog leaves
						// arrDetail and the rows unchanged.
						if(chooseProduct.flag_ok_cancel){
							for(int i=0;i<chooseProduct.arr.size();i++){
								DiscountPolicyDetail p=new DiscountPolicyDetail();
								
								// The detail takes the ID of the selected policy when updating, or
								// the ID made in them when adding.
								if(update){
									p.setDiscountPolicyID(arrSP.get(positon).getDiscountPolicyID());
								}
								if(add){
									p.setDiscountPolicyID(discountpolicyIDaddnew);
								}
								p.setNote("");
								p.setDiscountRate(0);
								p.setProductID(chooseProduct.arr.get(i).getProductID());
								p.setUpdateTime(new Date());
								p.setUserID(Utinity.user);
								// Each chosen product is appended with rate 0. A product already
								// in the list is added again as a second row.
								arrDetail.add(p);
							}
							refest();
						}
					}
				});
			}
		});
	}
	// rebuilds the detail rows from arrDetail without reloading it
	private void refest(){
		ll_discountpolicy_list.removeAllViews();
		list_cb_xoa.clear();
		list_ed_giamgia.clear();
		// Unlike initListView, arrDetail is not cleared here and the new rows stay enabled,
		// because this runs only during edit mode.
		for(int i=0;i<arrDetail.size();i++){
			Product product = new Product();
			try {
				product=new ProductBus.getProductByIDSmall().execute(arrDetail.get(i).getProductID()).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			TextView tvdvt=new TextView(this);
			TextView tvmahang=new TextView(this);
			TextView tvstt=new TextView(this);
			TextView tvtenhang=new TextView(this);
			EditText edgiamgia=new EditText(this);
			CheckBox cbxoa=new CheckBox(this);
			LinearLayout llitem=new LinearLayout(this);
			tvstt.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.06f));
			tvmahang.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.30f));
			tvtenhang.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.40f));
			tvdvt.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.1f));
			edgiamgia.setLayoutParams(new LinearLayout.LayoutParams(0, (int) Utinity.convertDpToPixels(40/Utinity.screenSize, getApplicationContext()), 0.14f));
			// The checkbox uses its natural size here rather than the fixed 40dp width used in
			// initListView.
			cbxoa.setLayoutParams(new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
			tvdvt.setTextSize(16/Utinity.screenSize);
			tvmahang.setTextSize(16/Utinity.screenSize);
			tvstt.setTextSize(16/Utinity.screenSize);
			tvtenhang.setTextSize(16/Utinity.screenSize);
			edgiamgia.setTextSize(16/Utinity.screenSize);
			cbxoa.setScaleX(1/Utinity.screenSize);
			cbxoa.setScaleY(1/Utinity.screenSize);
			edgiamgia.setFocusable(false);
			View view1=new View(this);
			View view2=new View(this);
			View view3=new View(this);
			View view4=new View(this);
			View view5=new View(this);
			view1.setLayoutParams(new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT));
			view1.setBackgroundColor(Color.parseColor("#fbee77"));
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(1, getApplicationContext()), LayoutParams.MATCH_PARENT);
			view2.setLayoutParams(params);
			view3.setLayoutParams(params);
			view4.setLayoutParams(params);
			view5.setLayoutParams(params);
			view2.setBackgroundColor(Color.parseColor("#fbee77"));
			view3.setBackgroundColor(Color.parseColor("#fbee77"));
			view4.setBackgroundColor(Color.parseColor("#fbee77"));
			view5.setBackgroundColor(Color.parseColor("#fbee77"));
			list_cb_xoa.add(cbxoa);
			list_ed_giamgia.add(edgiamgia);
			edgiamgia.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			llitem.addView(tvstt);
			llitem.addView(view1);
			llitem.addView(tvmahang);
			llitem.addView(view2);
			llitem.addView(tvtenhang);
			llitem.addView(view3);
			llitem.addView(tvdvt);
			llitem.addView(view4);
			llitem.addView(edgiamgia);
			llitem.addView(view5);
			llitem.addView(cbxoa);
			tvdvt.setText(product.getUnitID());
			tvmahang.setText(arrDetail.get(i).getProductID());
			tvstt.setText(""+(i+1));
			tvtenhang.setText(product.getProductName());
			edgiamgia.setText(""+arrDetail.get(i).getDiscountRate());
			ll_discountpolicy_list.addView(llitem);
			View viewlanscape=new View(this);
			viewlanscape.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)Utinity.convertDpToPixels(1, getApplicationContext())));
			viewlanscape.setBackgroundColor(Color.parseColor("#fbee77"));
			ll_discountpolicy_list.addView(viewlanscape);
			Utinity.setupUIhideKeyboard(llitem, this);
			edgiamgia.setSelectAllOnFocus(true);
			Utinity.showPopupWindow(edgiamgia, this);
		}
	}
}
