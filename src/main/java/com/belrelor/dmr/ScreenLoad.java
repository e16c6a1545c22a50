/*
 * Splash screen that loads the saved server address and language from local SQLite config, checks
 * that the server answers, then fetches shared data and opens FrmReLogin. onCreate writes default
 * config rows on first run, copies the stored values into static Utinity fields and starts
 * checkConnTask. On success, initData starts three background loads whose results land in static
 * Utinity lists: products from the getlistarrnohide action, control texts with a column per
 * language, and the full product list. The full list's completion opens the next screen. On
 * failure, a dialog lets the user edit the stored address and run the probe again, as many times
 * as needed.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrelor.dmr.bus.SQLiteBUS;
import com.belrelor.dmr.object.ConfigLocal;
import com.belrelor.dmr.object.ControlText;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.Unit;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenLoad extends Activity {

	/**
	 * Shown while a probe is running; hidden when the probe fails and the address dialog opens.
	 */
	ProgressBar bar;
	/**
	 * Status line that each task overwrites with its own progress text, ending with "Completed
	 * load".
	 */
	TextView tv;
	TextView tv_screenload_dmr, tv_screenload_subtitle;
	boolean isOnline = false;
	/**
	 * Config store shared by onCreate and the retry button listener, which both read and write the
	 * "ipconn" row.
	 */
	SQLiteBUS mydb = new SQLiteBUS(this);
	boolean isclear = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_screenload);
		
		tv_screenload_subtitle = (TextView) findViewById(R.id.tv_screenload_subtitle);
		tv_screenload_subtitle.setTypeface(Typeface.createFromAsset(getAssets(), "verdana.ttf"));
		
		tv_screenload_dmr = (TextView) findViewById(R.id.tv_screenload_dmr);
		tv_screenload_dmr.setTypeface(Typeface.createFromAsset(getAssets(), "villa.ttf"));
		
		
		// An empty config table means first launch. Both rows are seeded together so the two
		// lookups below find their names.
		ArrayList<ConfigLocal> arrcflc = mydb.getAllConfigLocal();
		if(arrcflc.size() == 0){
			ConfigLocal cf = new ConfigLocal();
			cf.setName("ipconn");
			cf.setValueConfig("0.0.0.0:80");
			mydb.insertConfiglocal(cf);
			
			ConfigLocal cf2 = new ConfigLocal();
			cf2.setName("language");
			cf2.setValueConfig("vn");
			mydb.insertConfiglocal(cf2);
		}
		
		// Utinity.url is read later by Utinity.setUrl when each task builds its request, so it has
		// to be set before any task starts.
		ConfigLocal cf = mydb.getItemByNameConfigLocal("ipconn");
		Utinity.url = cf.getValueConfig();
		
		ConfigLocal cf1 = mydb.getItemByNameConfigLocal("language");
		Utinity.language = cf1.getValueConfig();
		
		// Only records whether the device reports a connection. Whether the server can be reached
		// is decided by checkConnTask.
		ConnectionDetector detector = new ConnectionDetector(getApplicationContext());
		isOnline = detector.isConnectingToInternet();
		
		tv = (TextView) findViewById(R.id.tv_screen_status);
		bar = (ProgressBar) findViewById(R.id.pb_screenload);

		// Loading does not continue from here. The rest of the flow is driven by this task's
		// onPostExecute.
		new checkConnTask().execute();
	}
	
	// Probes the server by fetching the unit list; on failure asks for a new server address
	class checkConnTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
			tv.setText("Loading....");
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<Unit> arr = new ArrayList<Unit>();
			try {
				URL url = new URL(Utinity.setUrl("unit", "getListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// Only bounds how long connecting may take. Reading the response uses the
				// connection's default read timeout.
				connection.setConnectTimeout(5000);
				connection.connect();
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Unit u = new Unit();
					u.setID(object.getString("ID"));
					u.setName(object.getString("Name"));
					u.setNote(object.getString("Note"));
					arr.add(u);
				}
			} catch(Exception e){
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				initData();
			}else{
				tv.setText("Not connection");
				bar.setVisibility(View.INVISIBLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.dialog_ipconnection, null);
				// Makes the inflated dialog body half transparent.
				view.setAlpha(0.5f);
				
				final EditText ed_ipconnection = (EditText) view.findViewById(R.id.ed_ipconnection);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ScreenLoad.this);
				// Prefills the field with the address that just failed and puts the cursor at its
				// end, so the user can edit it in place.
				ed_ipconnection.setText(Utinity.url);
				ed_ipconnection.setSelection(ed_ipconnection.length());
				builder.setView(view);	
				// The three texts are passed to Utinity.setMessageLanguage, which picks one to
				// show.
				builder.setMessage(Utinity.setMessageLanguage(
						"Không kết nối được với máy chủ. Xin vui lòng kiểm tra lại kết nối và địa chỉ IP",
						"Can't connect to sever. Please check in connection and IP address",
						"不要连接到服务器。请检查连接和IP地址"));
				builder.setPositiveButton("Thử lại", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isclear = true;
						ConfigLocal cf = new ConfigLocal();
						cf.setName("ipconn");
						cf.setValueConfig(ed_ipconnection.getText().toString().trim());
						mydb.updateConfigLocal(cf, "ipconn");
						
						// The value is read back from the database rather than taken from the
						// field, so Utinity.url holds what the config table actually stores.
						ConfigLocal cf1 = mydb.getItemByNameConfigLocal("ipconn");
						Utinity.url = cf1.getValueConfig();
						new checkConnTask().execute();
					}
				});
				AlertDialog ad = builder.create();
				// Touching outside the dialog does not dismiss it, so the retry button is the way
				// forward from this screen.
				ad.setCanceledOnTouchOutside(false);
				ad.show();
			}
		}
	}
	
	/**
	 * Starts the three loads in this order. AsyncTask.execute on API 11 and later runs tasks one
	 * at a time on a shared serial executor, so with that executor getListProductTask finishes
	 * last and its onPostExecute is the one that opens the next screen.
	 */
	public void initData(){
		new getListProductNoHideTask().execute();
		new getControlTextTask().execute();
		new getListProductTask().execute();
	}
	

	/**
	 * Opens FrmReLogin with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
	 * FrmReLogin in the task. It is called only after the full product list has been stored.
	 */
	public void intnet() {
		Intent intent = new Intent(this, FrmReLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * Loads the control text table into Utinity.arrclt. Any failure leaves that list empty rather
	 * than stopping the startup.
	 */
	class getControlTextTask extends AsyncTask<Void, Void, ArrayList<ControlText>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			tv.setText("Loading language....");
		}
		
		@Override
		protected ArrayList<ControlText> doInBackground(Void... params) {
			// Triggers onProgressUpdate on the UI thread, which is the only way this background
			// method updates the status text.
			publishProgress();
			// Starts empty so that a failed request still reaches the parse step. There new
			// JSONArray("") throws, the error is logged and an empty list is returned.
			String json = "";
			ArrayList<ControlText> arrct = new ArrayList<ControlText>();
			try {
				URL url = new URL(Utinity.setUrl("controltext", "getlistarr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				json = Utinity.convertStreamToUTF8String(is);
			} catch (Exception e) {
				Log.d("error controltext","" + e.toString());
			}
			// Kept separate from the request try-block so that a parse failure partway through
			// still returns the entries added before the bad element.
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ControlText c = new ControlText();
					c.setName(object.getString("Name"));
					c.setVnText(object.getString("VnText"));
					c.setEnText(object.getString("EnText"));
					c.setCnText(object.getString("CnText"));
					c.setKhText(object.getString("KhText"));
					arrct.add(c);
				}
			} catch (Exception e) {
				Log.d("null sao dc ma null","" + e.toString());
			}
			return arrct;
		}
		
		@Override
		protected void onPostExecute(ArrayList<ControlText> result) {
			super.onPostExecute(result);
			// Replaces the shared list outright, so an empty result from a failed load clears any
			// earlier contents.
			Utinity.arrclt = result;
		}
		
	}
	
	/**
	 * Fetches products from the getlistarrnohide action, including a decoded image per product,
	 * and appends them to Utinity.arrProduct.
	 */
	public class getListProductNoHideTask extends AsyncTask<Void, Void, ArrayList<Product>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			tv.setText("loading list product....");
		}
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			publishProgress();
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product", "getlistarrnohide"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Product p = new Product();
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					
					if(object.getString("SalePrice1").equalsIgnoreCase("null"))
						p.setSalePrice1(0);
					else
						p.setSalePrice1( object.getDouble("SalePrice1"));
					
					p.setBarCode(object.getString("BarCode"));
					
					if(object.getString("BuyPrice").equalsIgnoreCase("null"))
						p.setBuyPrice(0);
					else
						p.setBuyPrice(object.getDouble("BuyPrice"));
					p.setCostAccount(object.getString("CostAccount"));
					
					if(object.getString("CostingMethodID").equalsIgnoreCase("null"))
						p.setCostingMethodID(0);
					else
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					
					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(object.getString("ItemNo"));
					
					if(object.getString("MaxQuantity").equalsIgnoreCase("null"))
						p.setMaxQuantity(0);
					else
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					
					if(object.getString("MinQuantity").equalsIgnoreCase("null"))
						p.setMinQuantity(0);
					else
						p.setMinQuantity(object.getDouble("MinQuantity"));
					
					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));
					
					if(object.getString("QuantityRate").equalsIgnoreCase("null"))
						p.setQuantityRate(0);
					else
						p.setQuantityRate(object.getDouble("QuantityRate"));
					
					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
					
					
					if(object.getString("SalePrice1").equalsIgnoreCase("null"))
						p.setSalePrice1(0);
					else
						p.setSalePrice1(object.getDouble("SalePrice1"));
					
					if(object.getString("SalePrice2").equalsIgnoreCase("null"))
						p.setSalePrice2(0);
					else
						p.setSalePrice2(object.getDouble("SalePrice2"));
					
					if(object.getString("SalePrice3").equalsIgnoreCase("null"))
						p.setSalePrice3(0);
					else
						p.setSalePrice3(object.getDouble("SalePrice3"));
					
					
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					
					if(object.getString("Scaletype").equalsIgnoreCase("null"))
						p.setScaleType(0);
					else
						p.setScaleType(object.getInt("Scaletype"));
					
					if(object.getString("SctRate").equalsIgnoreCase("null"))
						p.setSctRate(0);
					else
						p.setSctRate(object.getInt("SctRate"));
					
					p.setSpec(object.getString("Spec"));
					p.setStatus(object.getBoolean("Status"));
					p.setStockAccount(object.getString("StockAccount"));
					p.setUnit2ID(object.getString("Unit2ID"));
					// The date string is converted by Utinity.formatDate. If that call throws, the
					// catch below ends parsing for the whole list.
					p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					p.setUserID(object.getString("UserID"));
					p.setVatInAccount(object.getString("VatInAccount"));
					p.setVatOutAccount(object.getString("VatOutAccount"));
					if(object.getString("VatRate").equalsIgnoreCase("null"))
						p.setVatRate(0);
					else
						p.setVatRate(object.getInt("VatRate"));
					// A JSON null image is stored as a null bitmap. Any other string is converted
					// by Utinity.StringToBitMap.
					if(object.getString("Image").equalsIgnoreCase("null"))
						p.setImage(null);
					else
						p.setImage(Utinity.StringToBitMap(object.getString("Image")));
					arrtb.add(p);
				}
			} catch (Exception e) {
				// The catch sits outside the loop, so one bad product stops parsing and keeps only
				// the products before it. A failed connection yields an empty list.
				e.printStackTrace();
			}
			return arrtb;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
			// Appends to the existing contents instead of replacing them, so products from an
			// earlier run stay in the list.
			Utinity.arrProduct.addAll(result);
		}
	}
	
	/**
	 * Fetches every product from the GetListArr action with the same field mapping as the
	 * getlistarrnohide load, minus the image. It then stores the list and opens the next screen.
	 */
	class getListProductTask extends AsyncTask<Void, Void, ArrayList<Product>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			tv.setText("Loading....");
		}
		
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			publishProgress();
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				// The action name is passed to Utinity.setUrl, which builds the request from
				// Utinity.url.
				URL url = new URL(Utinity.setUrl("product", "GetListArr")); 
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Product p = new Product();
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					
					if(object.getString("SalePrice1").equalsIgnoreCase("null"))
						p.setSalePrice1(0);
					else
						p.setSalePrice1( object.getDouble("SalePrice1"));
					
					p.setBarCode(object.getString("BarCode"));
					
					if(object.getString("BuyPrice").equalsIgnoreCase("null"))
						p.setBuyPrice(0);
					else
						p.setBuyPrice(object.getDouble("BuyPrice"));
					p.setCostAccount(object.getString("CostAccount"));
					
					if(object.getString("CostingMethodID").equalsIgnoreCase("null"))
						p.setCostingMethodID(0);
					else
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					
					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(object.getString("ItemNo"));
					
					if(object.getString("MaxQuantity").equalsIgnoreCase("null"))
						p.setMaxQuantity(0);
					else
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					
					if(object.getString("MinQuantity").equalsIgnoreCase("null"))
						p.setMinQuantity(0);
					else
						p.setMinQuantity(object.getDouble("MinQuantity"));
					
					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));
					
					if(object.getString("QuantityRate").equalsIgnoreCase("null"))
						p.setQuantityRate(0);
					else
						p.setQuantityRate(object.getDouble("QuantityRate"));
					
					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
										
					if(object.getString("SalePrice2").equalsIgnoreCase("null"))
						p.setSalePrice2(0);
					else
						p.setSalePrice2(object.getDouble("SalePrice2"));
					
					if(object.getString("SalePrice3").equalsIgnoreCase("null"))
						p.setSalePrice3(0);
					else
						p.setSalePrice3(object.getDouble("SalePrice3"));
					
					
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					
					if(object.getString("Scaletype").equalsIgnoreCase("null"))
						p.setScaleType(0);
					else
						p.setScaleType(object.getInt("Scaletype"));
					
					if(object.getString("SctRate").equalsIgnoreCase("null"))
						p.setSctRate(0);
					else
						p.setSctRate(object.getInt("SctRate"));
					
					p.setSpec(object.getString("Spec"));
					p.setStatus(object.getBoolean("Status"));
					p.setStockAccount(object.getString("StockAccount"));
					p.setUnit2ID(object.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					p.setUserID(object.getString("UserID"));
					p.setVatInAccount(object.getString("VatInAccount"));
					p.setVatOutAccount(object.getString("VatOutAccount"));
					if(object.getString("VatRate").equalsIgnoreCase("null"))
						p.setVatRate(0);
					else
						p.setVatRate(object.getInt("VatRate"));
					
					arrtb.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returned even after an exception, so onPostExecute always runs with a list. It may
			// be partial or empty.
			return arrtb;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
			// Replaces the shared full list. The next screen opens whether or not any products
			// loaded.
			Utinity.arrProductall = result; 
			tv.setText("Completed load");
			intnet();
		}
	}
	
}
