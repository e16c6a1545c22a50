package com.belrelor.dmr;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillConvertBus;
import com.belrelor.dmr.bus.BomBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillConvert;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Product;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

public class ActivityTable extends ActivityGroup {
	
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	TextView tv_sohdvalue;
	String BillID = "";
	Bill bill = new Bill();
	LocalActivityManager mlam;

	
	@Override
	protected void onPause() {
		super.onPause();
		mlam.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mlam.dispatchResume();
	}

	private void SaveBillConvert(){
		for (int i = 0; i < arrbilldetail.size(); i++) {
			ArrayList<Bom> arrbom = new ArrayList<Bom>();
			try {
				// Each nested task is started and then waited on with get(), so the loop runs one
				// request at a time and blocks the calling thread until each one finishes.
				arrbom = (ArrayList<Bom>) new BomBus.getListBomByProductIDTask().execute(arrbilldetail.get(i).getProductID()).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!arrbom.isEmpty()){
				for (int j = 0; j < arrbom.size(); j++) {
					Product p = new Product();
					try {
						p = (Product) new ProductBus.getProductByID().execute(arrbom.get(j).getProduct2ID()).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					BillConvert billConvert = new BillConvert();
					billConvert.setAmount(0.0);
					billConvert.setBillDetailID(arrbilldetail.get(i).getBillDetailID());
					billConvert.setBillID(BillID);
					// The ID is built from the BOM index j, which starts again at 0 for every bill
					// detail.
					billConvert.setConvertID(Utinity.createID(j));
					billConvert.setNote("");
					billConvert.setProduct2ID(arrbom.get(j).getProduct2ID());
					billConvert.setProductID(arrbilldetail.get(i).getProductID());
					billConvert.setProductName(p.getProductName());
					// The converted quantity is the bill line quantity times the BOM quantity, so
					// 2 of a product whose BOM line needs 3 gives 6.
					billConvert.setQuantity(arrbilldetail.get(i).getQuantity()*arrbom.get(j).getQuantity());
					billConvert.setStoreID("NH");
					billConvert.setUnitID(arrbom.get(j).getUnitID());
					billConvert.setUnitPrice(0.0);
					
					try {
						new BillConvertBus.postAddNew().execute(billConvert).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the activity started with request code 888 that returned RESULT_OK leads to
		// printing.
		if(resultCode==RESULT_OK && requestCode==888){
			// An empty bill number means none has been given yet, so a new one is fetched, saved
			// and read back before printing. Otherwise the bill is printed as it is.
			if(bill.getBillNumber().equals("")){
				try {
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					String currentdate = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
					String newdate = (String) new BillBus.getNewBillNumber().execute(currentdate).get();
					newdate = Utinity.clearBlin(newdate);
					bill.setBillNumber(newdate);
					bill.setBillDate(Utinity.convertStringToDate(dateFormat.format(calendar.getTime())));
					// The bill is saved first and then fetched again by BillID, so the number
					// shown comes from the stored bill.
					new BillBus.postUpdateBillTask().execute(bill).get();
					bill = (Bill) new BillBus.getBIllByBillID().execute(BillID).get();
					tv_sohdvalue.setText(bill.getBillNumber()+"");
					printBluetooth();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}else{
				try {
					printBluetooth();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		}
	}

	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			while(!Thread.currentThread().isInterrupted()){
				try {
					doWorkTime();
					Thread.sleep(1000); // Pause of 1 Second
				}catch (InterruptedException e) {
					// Setting the interrupt flag again ends the while loop. Without it, the caught
					// exception would have cleared the flag and the loop would run forever.
					Thread.currentThread().interrupt();
				}catch(Exception e) {
					e.printStackTrace();
				}
		    }
		}
	}
	
	// load products task
	class Ex extends AsyncTask<Void, Void, Void>{
		CustomProgressDialog dialog;
		Context context;
		
		public Ex(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(context);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Products load only once. Later runs reuse the shared list that is already filled.
			if(Utinity.arrProduct.isEmpty()){
				// From Honeycomb on, tasks run one after another by default. Using the thread pool
				// lets this inner task run while this task waits on its get().
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					try {
						Utinity.arrProduct.addAll(
								(Collection<? extends Product>) new ProductBus.getListProductNoHideTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()
						);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try {
						Utinity.arrProduct.addAll((Collection<? extends Product>) new ProductBus.getListProductNoHideTask().execute().get());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// init() is called even when loading failed, so it may run with an empty product list.
			init();
			dialog.dismiss();
		}
		
	}
	
	// conn
		class checkConnTask extends AsyncTask<Void, Void, Boolean>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					URL url = new URL(Utinity.setUrl(
							"shift", "getListArr"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setConnectTimeout(5000);
					// Any failure to connect within 5 seconds, including a bad URL, is reported as
					// false.
					conn.connect();
				} catch (Exception e) {
					Log.d("error connection", e.toString()+"");
					return false;
				}
				return true;
			}
		}

}
