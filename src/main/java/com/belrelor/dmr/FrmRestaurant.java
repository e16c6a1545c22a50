/*
 * Shows the restaurant's tables as a grid of cells, with one row of area buttons that filter the
 * grid, and lets staff open, free or transfer the bill of the selected table. Tapping a cell
 * stores its TableID, TableName and AreaIDSend, and the open, close and transfer buttons all act
 * on that stored selection. Every server call is started with execute and then awaited with get,
 * so the calling thread waits for the reply. A background thread reloads the table list and the
 * waiting-payment list about every 10 seconds and redraws the grid for the current AreaID. onPause
 * and onResume stop and restart that thread through cancelRefesh and myThread.
 */
package com.belrelor.dmr;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterGridViewTable;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class FrmRestaurant extends Activity {
	Button btn_tro_ve;
	Button btn_mo_ket;
	Button btn_bepchebien;
	/**
	 * Both the refresh thread and the transfer and close dialogs replace this list with the latest
	 * server copy.
	 */
	ArrayList<Table> arrtb 		= new ArrayList<Table>();//luu tat ca table trong co so du lieu
	/**
	 * Set by an area button to the copies of that area's tables, and given the same list as arrtb
	 * after a transfer or a close.
	 */
	ArrayList<Table> arrtb_tam 	= new ArrayList<Table>();//luu tat ca table de thuc hien load adapter chuyen ban
	ArrayList<Table> arrtbin   	= new ArrayList<Table>();//luu tat ca table ma trong bill noi dung khac null
	ArrayList<Table> arrtbin_tam = new ArrayList<Table>();//luu tat ca table trong bill noi dung khac null
	/**
	 * An empty string means no table is selected; openTable, closeTable and chuyenBill check for
	 * this and only show a toast. Each area button and the all button clear it.
	 */
	String TableID		="";
	/**
	 * Filled from the bill JSON or from a newly created ID; if a lookup fails it keeps the value
	 * from an earlier call.
	 */
	String BillID 		="";
	String AreaIDSend 	="";//AreaID cua table duoc click
	String TableName  	="";
	String BillNumber 	="";
	ProgressDialog dialog = null;


	Button btn_mo_ban, btn_thoat, btn_doi_user, btn_dong_ban, btn_chuyen_bill;

	RelativeLayout rl_area_table;
	AdapterGridViewTable adapter;
	GridView gv;
	/**
	 * This literal is the value that makes getArrTableByAreaID return every table; an area button
	 * replaces it with that area's ID.
	 */
	String AreaID="Tất cả";
	/**
	 * The background that the last tapped cell had before it was turned blue, so that the next tap
	 * can put it back.
	 */
	Drawable colorOld;
	View viewOld;
	LinearLayout llroom;
	LinearLayout lltable;
	LinearLayout llmenu;
	/**
	 * Marks the current refresh thread; a loop quits once this points to a newer thread. It is
	 * volatile so the loop sees the new value written on the UI thread.
	 */
	volatile Thread myThread=null;
	/**
	 * Starts true, so the thread that onCreate starts returns at once, and the thread started by
	 * onResume is the one that keeps running.
	 */
	boolean cancelRefesh=true;


	/**
	 * Permission flags from Utinity.phanQuyen; all four are false until phanquyen fills them, and
	 * index 1 enables the close-table button.
	 */
	boolean [] bo=new boolean[4];

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.d("restart", "restart");

	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("stop", "stop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The refresh loop reads this at the top of its next pass and returns.
		cancelRefesh =true;
		Log.d("pause", "pause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before refesh() so that the new thread passes its first check.
		cancelRefesh =false;
		refesh();
		Log.d("resume", "resume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("start", "start");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("destroy", "destroy");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,         WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set activity_main as our content view
		setContentView(R.layout.activity_main);


		Log.d("onCreate", "onCreate");
		init();
		refesh();
	}


	/**
	 * onCreate and onResume both call this; each call replaces the running refresh thread, which
	 * reloads all tables and the waiting-payment list about every 10 seconds.
	 */
	public void refesh(){
		// myThread is assigned before start(), so the new thread's identity check succeeds, and
		// any older thread fails its next check and stops.
		myThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends when cancelRefesh is true or a newer refresh thread has replaced
				// this one, checked at the top of an iteration; onPause sets cancelRefesh and
				// onResume clears it and starts a new thread, so a refresh already under way may
				// still finish after a pause.
				while(true){
					if(cancelRefesh || myThread != Thread.currentThread())
						return;

					try {
						try {
							// The tables are fetched on this background thread; only the grid
							// update below runs on the UI thread.
							final ArrayList<Table> tb	= new TableBus.getTableTask().execute().get();
							final ArrayList<Table> tbin	= new TableBus.getListTableWaitPaymentTask().execute().get();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									arrtb		= tb;
									arrtbin     = tbin;
									// Both lists are filtered to the area chosen now, so the
									// refresh keeps showing the same area the user picked.
									newAdapter(getArrTableByAreaID(arrtb, AreaID), gv, getArrTableByAreaID(arrtbin, AreaID));
								}
							});
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// After an error the loop still sleeps and tries again on the
									// next pass.
									Utinity.showDialogError(FrmRestaurant.this, e);
								}
							});
						}
						// Sleep for 10 seconds
						Thread.sleep(10000);

					} catch (java.lang.InterruptedException e) {
					}catch(Exception ex){

					}
				}

			}
		});
		myThread.start();

	}

	/**
	 * Reads itemID from the "package" extra, fetches this user's rights for it and turns the
	 * rights string into flags. If the fetch fails, bo keeps its earlier values, which start all
	 * false, so the close-table button is disabled.
	 */
	private void phanquyen() {
		String itemID=getIntent().getBundleExtra("package").getString("itemID");
		Authorities a=null;
		try {
			a = new AuthoritiesBus.getArrByUserIDItemID().execute(Utinity.user,itemID).get();
			bo = Utinity.phanQuyen(a.getRightValue());//truyen nguyen chuoi quyen vao ham phanQuyen lay ve mang quyen
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
		}
		if (!bo[1]){
			btn_dong_ban.setEnabled(false);
		}
	}

	/**
	 * Wires every button, then loads the areas and all tables while the UI thread waits and builds
	 * the first grid. At this point arrtbin is still empty, so the waiting-payment state appears
	 * only after the first refresh. phanquyen runs last because it needs btn_dong_ban already
	 * assigned.
	 */
	public void init (){
		Utinity.changeLanguage(Utinity.language,Utinity.getAllID(FrmRestaurant.class),this,this);
		rl_area_table     	=(RelativeLayout) findViewById(R.id.rl_area_table);
		btn_bepchebien		=(Button) findViewById(R.id.btn_bepchebien);
		btn_bepchebien.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(FrmRestaurant.this, FrmListProductOrder.class);
				startActivity(intent);
			}
		});

		llroom		 		=(LinearLayout) findViewById(R.id.llroom);
		lltable		 		=(LinearLayout) findViewById(R.id.lltable);

		btn_doi_user		=(Button) findViewById(R.id.btn_doi_user);
		btn_doi_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doiUser();
			}
		});

		btn_thoat			=(Button) findViewById(R.id.btn_thoat);
		btn_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				thoat();
			}
		});

		btn_mo_ban			=(Button) findViewById(R.id.btn_mo_ban);
		btn_mo_ban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openTable();
			}
		});

		btn_dong_ban		=(Button) findViewById(R.id.btn_dong_ban);
		btn_dong_ban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				closeTable();
			}
		});

		btn_tro_ve			=(Button) findViewById(R.id.btn_tro_ve);
		btn_tro_ve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The caller's "Back" flag decides whether this screen just closes or opens the
				// login screen again.
				Bundle bu=getIntent().getBundleExtra("package");
				boolean a=bu.getBoolean("Back");
				if(a)
					finish();
				else
					doiUser();
			}
		});

		btn_chuyen_bill			=(Button) findViewById(R.id.btn_chuyen_bill);
		btn_chuyen_bill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				chuyenBill();
			}
		});

		btn_mo_ket	 	=(Button) findViewById(R.id.btn_mo_ket);
		btn_mo_ket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Waits on the UI thread for the ReportBus post; any failure is shown in the
					// error dialog.
					new ReportBus.postOpenCastTask().execute().get();
				} catch (Exception e) {
					Utinity.showDialogError(FrmRestaurant.this, e);
					e.printStackTrace();
				}
			}
		});
		try {
			/**
			 * Tao Button area
			 */
			final ArrayList<Area> arrArea 	= new AreaBus.getAreaTask().execute().get();
			initBtnArea(arrArea);

			/**
			 * Lay ve toan bo table trong co so du lieu
			 */
			arrtb= new TableBus.getTableTask().execute().get();

			/**
			 * Tao gridview hien thi danh sach table
			 */
			initGridView(arrtb, arrtbin);

		} catch (Exception e) {
			Utinity.showDialogError(FrmRestaurant.this, e);
			e.printStackTrace();
		}
		phanquyen();

	}

	/**
	 * Moves the selected table's bill to another table. This is refused when no table is selected,
	 * when the bill already has a BillNumber, or when the table has no bill. After DialogAreaTable
	 * is confirmed, DialogChuyenBill receives the source bill and table plus the target picked in
	 * the first dialog, and the grid is reloaded after that.
	 */
	public void chuyenBill(){

		if(TableID.equals("")){

			Toast.makeText(this, Utinity.setMessageText("msgSelectTableToTransfer"), Toast.LENGTH_SHORT).show();

		}else{

			// the number of this table's bill, not one read on an earlier call
			BillNumber = "";
			try {
				// The lookup returns the text "null" when the table has no open bill, and
				// otherwise the bill as JSON text.
				final String IDtable=new BillBus.getBillIDByTableID().execute(TableID).get();
				if(!IDtable.equals("null")){
					final JSONObject jsObAr 	= new JSONObject(IDtable);
					BillNumber	 				= jsObAr.getString("BillNumber");//hoa don da co so hoa don thi khong cho chuyen
				}
			} catch (Exception e) {
				Utinity.showDialogError(this, e);
				e.printStackTrace();
			}

			// Only a bill with an empty BillNumber can be moved; openTable creates bills with ""
			// for this field.
			if(!BillNumber.equals("")){

				Toast.makeText(this,Utinity.setMessageText("msgStopTransferTable"), Toast.LENGTH_SHORT).show();

			}else{
				// If this lookup throws, IDtable stays "null" and the empty-table toast is shown.
				String IDtable="null";

				try {
					IDtable = new BillBus.getBillIDByTableID().execute(TableID).get();
				} catch (Exception e) {
					Utinity.showDialogError(this, e);
					e.printStackTrace();
				}
				if(IDtable.equalsIgnoreCase("null")){

					Toast.makeText(this, "Bàn trống", Toast.LENGTH_SHORT).show();

				}else{
					final DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					final DialogAreaTable dialogAreaTable=new DialogAreaTable(this, TableID, dm.heightPixels);
					dialogAreaTable.show();
					// The picker fills the screen minus 100 px of width and 50 px of height.
					dialogAreaTable.getWindow().setLayout(dm.widthPixels-100, dm.heightPixels-50);
					dialogAreaTable.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if(dialogAreaTable.flag_ok_cancel){

								try {
									String IDtable=new BillBus.getBillIDByTableID().execute(TableID).get();
									if(!IDtable.equals("null")){
										JSONObject jsObAr 	= new JSONObject(IDtable);
										BillID 				= jsObAr.getString("BillID");
									}
								} catch (Exception e) {
									Utinity.showDialogError(FrmRestaurant.this, e);
									e.printStackTrace();
								}

								final DialogChuyenBill dialogChuyenBill=new DialogChuyenBill(FrmRestaurant.this,BillID,TableID,dialogAreaTable.BillID,dialogAreaTable.TableID);
								dialogChuyenBill.show();
								dialogChuyenBill.setCanceledOnTouchOutside(false);
								// Java divides 100 by screenSize before subtracting, so the height
								// is heightPixels minus 100/screenSize; with screenSize 1 that is
								// heightPixels - 100.
								dialogChuyenBill.getWindow().setLayout((int) Utinity.convertDpToPixels(900/Utinity.screenSize, getApplicationContext()), (int) (dm.heightPixels-100/Utinity.screenSize));
								dialogChuyenBill.setOnDismissListener(new OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										if(dialogChuyenBill.flag_thuchien_cancel){
											
											try {
												arrtbin     =new TableBus.getListTableWaitPaymentTask().execute().get();
												// The _tam fields point to the same lists as the
												// fresh copies, not to filtered copies.
												arrtbin_tam =arrtbin;
												//load trang thai cac ban moi nhat
												arrtb		= new TableBus.getTableTask().execute().get();
												arrtb_tam	=arrtb;
											} catch (Exception e) {
												Utinity.showDialogError(FrmRestaurant.this, e);
												e.printStackTrace();
											}
											newAdapter(getArrTableByAreaID(arrtb, AreaID), gv, getArrTableByAreaID(arrtbin, AreaID));
										}

									}
								});

							}

						}
					});

				}

			}

		}

	}

	/**
	 * Goes back to FrmReLogin with CLEAR_TOP and the "Exit me" extra, then finishes this screen.
	 */
	public void thoat(){
		Intent intent = new Intent(this, FrmReLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Exit me", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike thoat, this sets no exit extra and does not call finish here.
	 */
	public void doiUser(){

		Intent i = new Intent(this, FrmReLogin.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(i);
	}

	/**
	 * Frees the selected table only if it has a bill and that bill has no detail lines, which the
	 * detail lookup returns as "[]". The user must then confirm in DialogComfigPass, after which
	 * the bill is deleted, the table status is set to "0" and both lists and the grid are
	 * reloaded. A table with no bill gets no message.
	 */
	public void closeTable(){

		if(TableID.equals("")){

			Toast.makeText(this, Utinity.setMessageText("msgSelectTableToFree"), Toast.LENGTH_SHORT).show();

		}else{
		
			String IDtable="null";
			try {
				IDtable = new BillBus.getBillIDByTableID().execute(TableID).get();
			} catch (Exception e) {
				Utinity.showDialogError(this, e);
				e.printStackTrace();
			}
			
			if(!IDtable.equalsIgnoreCase("null")){
				try {			
					if(!IDtable.equals("null")){
						JSONObject jsObAr 	= new JSONObject(IDtable);
						BillID 	= jsObAr.getString("BillID");			
					}
					final String BillList=new BillDetailBus.getStringListBillDetailByBillID().execute(BillID).get();
					// Any other reply means the bill still has items, so freeing is refused with
					// msgStopFreeTable.
					if(BillList.equals("[]")){
						final DialogComfigPass dialogComfigPass=new DialogComfigPass(FrmRestaurant.this);
						dialogComfigPass.show();
						dialogComfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						dialogComfigPass.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if(dialogComfigPass.flag_ok_cancel){
									if(dialogComfigPass.flag_comfig){
										try {
											// Runs inside the dismiss callback, so BillID and
											// TableID are read at dismiss time, not when the
											// dialog opened.
											Bill b = new BillBus.getBIllByBillID().execute(BillID).get();
											new BillBus.postDeleteBillTask().execute(b).get();
											new TableBus.postTableStatusTask().execute(TableID,"0").get();
											arrtb 	=  new TableBus.getTableTask().execute().get();
											arrtb_tam = arrtb;
											arrtbin		= new TableBus.getListTableWaitPaymentTask().execute().get();
											arrtbin_tam	= arrtbin;
											newAdapter(getArrTableByAreaID(arrtb, AreaID), gv, getArrTableByAreaID(arrtbin, AreaID));
										} catch (Exception e) {
											Utinity.showDialogError(FrmRestaurant.this, e);
											e.printStackTrace();
										}
									}
								}
							}
						});
					}else
						Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgStopFreeTable"), Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					Utinity.showDialogError(this, e);
					e.printStackTrace();
				}
			}
			
		}
		
	}
	/**
	 * Opens the selected table and launches ActivityTable with its IDs. If CheckIsOrderCustomer
	 * throws, c stays 0 and opening goes ahead. With no open bill, the table status is set to "1"
	 * and a new bill is posted. Otherwise the existing BillID is read from the JSON.
	 */
	public void openTable(){
		if(TableID.equals("")){

			Toast.makeText(this, Utinity.setMessageText("msgSelectTableToOpen"), Toast.LENGTH_SHORT).show();

		}else{
			int c = 0;
			try {
				c=new TableBus.CheckIsOrderCustomer().execute(TableID).get();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			} catch (ExecutionException e2) {
				e2.printStackTrace();
			}
			Log.d("sssssssssssssssssssssssss", c + "");
			// Any non-zero count blocks opening with msgTableNotOpen.
			if(c==0){
				String IDtable="null";
				try {
					IDtable = new BillBus.getBillIDByTableID().execute(TableID).get();
				} catch (Exception e) {
					Utinity.showDialogError(this, e);
					e.printStackTrace();
					return;
				}

				if(IDtable.equalsIgnoreCase("null")){

					try {
						new TableBus.postTableStatusTask().execute(TableID,"1").get();
						String ID = Utinity.createID(0);
						BillID=ID;
						Bill b=new Bill();
						b.setBillID(ID);
						b.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
						b.setTableID(TableID);
						b.setUpdateTime(Utinity.currendate);
						b.setUserID(Utinity.user);
						b.setStartTime(Utinity.currendate);
						b.setShiftID(Utinity.shift);
						// A new bill uses its own ID as RootID.
						b.setRootID(ID);
						// An empty BillNumber is what lets chuyenBill move this bill later.
						b.setBillNumber("");
						b.setDiscount(0.0);
						b.setStatus(1);
						b.setPercentServiceCharge(0.0);
						b.setServiceChargeAmount(0.0);
						b.setObjectID("");
						Http.answered(new BillBus.postAddNewBillTask().execute(b).get());

					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
						return;
					}

				}else{
					JSONObject jsObAr; 

					try {

						if(!IDtable.equals("null")){
							jsObAr = new JSONObject(IDtable);
							BillID = jsObAr.getString("BillID");
						}
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				}
				
				Bundle bi=getIntent().getBundleExtra("package");

				//triển khai màn hình thức ăn
				Intent intent = new Intent(this, ActivityTable.class);	
				Bundle b = new Bundle();
				b.putString("TableID", TableID);
				b.putString("BillID", BillID);
				b.putString("TableName", TableName);
				// The itemID is passed on from this screen's own "package" extra.
				b.putString("itemID", bi.getString("itemID"));
				b.putString("AreaID", AreaIDSend);
				intent.putExtra("package", b);
				startActivity(intent);
			}else{
				Toast.makeText(this, Utinity.setMessageText("msgTableNotOpen"), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Trong ham truyen vao arrtb Table lay ve tu co so du lieu
	 *    
	 * Khoi tao LayoutParams cho GridView
	 * Add GridView vao layout
	 * Set LayoutParams cho gridview
	 * Set khoang cach giua cac hang va cot
	 * Khoi tao adapter truyen vao mang arrtb
	 * Set adapter cho gridview
	 * Set tac dung khi click vao gridview(backgound)
	 * Luu ID cua Area ma ban dang duoc click
	 * */
	public void initGridView(final ArrayList<Table> arr, final ArrayList<Table> arrin){
		// Builds a new grid each time it is called, so callers must clear lltable first to avoid
		// stacking grids.
		gv = new GridView(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		Log.d("height", height+"");
		//so hang table vua voi chieu cao man hinh
		int cel = (int) ((height-Utinity.convertDpToPixels(150/Utinity.screenSize, getApplicationContext()))/Utinity.convertDpToPixels(100/Utinity.screenSize, getApplicationContext()));
		Log.d("cel", cel+"");
		// Columns are the table count divided by rows, rounded up: 20 tables over 6 rows gives
		// ceil(3.33) = 4.
		int col = (int) Math.ceil((double) arr.size()/cel);

		Log.d("col",  col+"");
		// Each column gets 130 dp, so 4 columns are 520 px at 1 px per dp.
		int with = (int) (col*Utinity.convertDpToPixels(130/Utinity.screenSize, getApplicationContext()));
		Log.d("width",  with+"");
		// An empty list gives 0 columns and width 0, and this raises the width to at least 100 dp.
		if(with < Utinity.convertDpToPixels(100, getApplicationContext())) with = (int) Utinity.convertDpToPixels(100, getApplicationContext());
		
		//so do GridView
		gv.setNumColumns(col);

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(with, LayoutParams.MATCH_PARENT);
		gv.setLayoutParams(params);
		
		// them gridview vao view
		lltable.addView(gv);

		gv.setHorizontalSpacing(5);
		gv.setVerticalSpacing(5);
		adapter = new AdapterGridViewTable(this, R.layout.item_gridview_table, arr, arrin);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Puts back the previous cell's saved background so that only one cell stays blue.
				if(viewOld!=null){
					viewOld.setBackgroundDrawable(colorOld);
				}
				colorOld = view.getBackground();
				viewOld = view;
				view.setBackgroundResource(R.drawable.custom_blue);
				// The position indexes arr, the list given when this grid was built.
				TableID=arr.get(position).getTableID().toString();
				TableName=arr.get(position).getTableName().toString();
				AreaIDSend = arr.get(position).getAreaID().toString();
				
			}
		});
	}
	
	/**
	 * Turns every area button green; each click handler then sets its own button back to red.
	 */
	public void ResetColorButton(){
		for(int i=0;i<llroom.getChildCount();i++){

			llroom.getChildAt(i).setBackgroundResource(R.drawable.custom_green);

		}
	}

	/**
	 * phuong thuc nay se duoc goi trong ham init()
	 * khoi tao button voi msgAll cho mang cac area
	 * Tao mang button kich thuoc bang kich thuoc mang mang cac area lay ve tu co so du lieu 
	 * set chuc nang cho "all" button bao gom:
	 * khoi tao table gridview
	 * tao button cho tung area
	 * tao chuc nang cho tunng area button
	 * */
	public void initBtnArea(final ArrayList<Area> arrroom){

		// The all button is added first and starts red, since all areas are shown at launch.
		final Button b=new Button(this);
		b.setText(Utinity.setMessageText("msgAll"));
		b.setTextColor(Color.WHITE);
		b.setTypeface(b.getTypeface(), Typeface.BOLD);
		b.setBackgroundResource(R.drawable.custom_red);
		// Text size and button size are divided by screenSize, the same scaling the grid uses.
		b.setTextSize(18/ Utinity.screenSize);
		LinearLayout.LayoutParams para =new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(200/ Utinity.screenSize, getApplicationContext()), (int) Utinity.convertDpToPixels(50/ Utinity.screenSize, getApplicationContext()));
		para.setMargins(2, 0, 2, 2);
		b.setLayoutParams(para);
		llroom.addView(b);


		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Clears the selection because the rebuilt grid has no highlighted cell.
				TableID = "";
				AreaID = "Tất cả";
				lltable.removeAllViews();
				//tao gridViewTable
				initGridView(arrtb, arrtbin);
				ResetColorButton();
				b.setBackgroundResource(R.drawable.custom_red);

			} 


		});
		
		// Each area button captures its index j, so its handler filters by that area even though
		// the loop has moved on.
		for(int a=0;a<arrroom.size();a++){
			final int j=a;
			final Button bt=new Button(this);
			bt.setText(arrroom.get(a).getAreaName()+"");


			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams((int) Utinity.convertDpToPixels(200/ Utinity.screenSize, getApplicationContext()), (int) Utinity.convertDpToPixels(50/ Utinity.screenSize, getApplicationContext()));
			params.setMargins(2, 0, 2, 2);
			llroom.addView(bt);
			bt.setLayoutParams(params);
			bt.setTextColor(Color.WHITE);
			bt.setTextSize(18/ Utinity.screenSize);
			bt.setTypeface(bt.getTypeface(), Typeface.BOLD);
			bt.setBackgroundResource(R.drawable.custom_green);

			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					TableID = "";
					// Fills a local list of copies of this area's tables, which is then stored in
					// the field of the same name.
					ArrayList<Table> arrtb_tam = new ArrayList<Table>();
					for (int k = 0; k < arrtb.size(); k++) {
						AreaID = arrroom.get(j).getAreaID();
						if(!arrtb.get(k).getAreaID().equals(arrroom.get(j).getAreaID()))
							continue;

						Table tb=new Table();
						tb.setAreaID(arrtb.get(k).getAreaID());
						tb.setTableID(arrtb.get(k).getTableID());
						tb.setTableName(arrtb.get(k).getTableName());
						tb.setStatus(arrtb.get(k).getStatus());
						tb.setUpdateTime(arrtb.get(k).getUpdateTime());
						tb.setUserID(arrtb.get(k).getUserID());
						arrtb_tam.add(tb);
					}

					FrmRestaurant.this.arrtb_tam = arrtb_tam;
					//show gridViewTable voi do dai bang do dai cua arrtb_tam
					lltable.removeAllViews();
					// The waiting-payment list is filtered to the same area, so the adapter only
					// sees matching entries.
					initGridView(arrtb_tam, getArrTableByAreaID(arrtbin, arrroom.get(j).getAreaID()));
					ResetColorButton();
					bt.setBackgroundResource(R.drawable.custom_red);
				}
			});
		}
	}

	/**
	 * For a specific area ID, returns new Table objects copying six fields of each matching entry.
	 * For example, tables in areas A and B with ID A give copies of A's tables only. For the all
	 * value it returns the given list itself, not a copy.
	 */
	public ArrayList<Table> getArrTableByAreaID (ArrayList<Table> arr, String ID){
		ArrayList<Table> arr_tam = new ArrayList<Table>();
		if(ID!="Tất cả"){
			for (int k = 0; k < arr.size(); k++) {
				if(!arr.get(k).getAreaID().equals(ID))
					continue;
				Table tb=new Table();
				tb.setAreaID(arr.get(k).getAreaID());
				tb.setTableID(arr.get(k).getTableID());
				tb.setTableName(arr.get(k).getTableName());
				tb.setStatus(arr.get(k).getStatus());
				tb.setUpdateTime(arr.get(k).getUpdateTime());
				tb.setUserID(arr.get(k).getUserID());
				arr_tam.add(tb);
			}
		}else{
			arr_tam = arr;
		}
		return arr_tam;
	}
	
	/**
	 * Only the adapter is replaced; the column count, the width and the click listener's list stay
	 * as the last initGridView set them.
	 */
	public void newAdapter(ArrayList<Table> arr, GridView gv, ArrayList<Table> arrin){
		adapter=new AdapterGridViewTable(this, R.layout.item_gridview_table, arr, arrin);
		gv.setAdapter(adapter);
	}

	/**
	 * The empty body makes the back key do nothing, so this screen is left only through
	 * btn_tro_ve, btn_thoat or btn_doi_user.
	 */
	@Override
	public void onBackPressed() {
	}
}
