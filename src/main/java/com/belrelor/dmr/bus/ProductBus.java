/*
 * Each call to the server's product endpoints is wrapped in its own AsyncTask, so the network work
 * runs on a background thread. Three tasks POST a Product serialized by Gson as JSON and return
 * the raw response text. The other tasks issue GETs, read the body through
 * Utinity.convertStreamToUTF8String and copy JSON fields onto Product setters one by one; the full
 * mappings turn JSON nulls in numeric fields into 0. Errors are logged or printed and then
 * swallowed, so callers get null, a fallback value, an empty list or a partly filled result
 * instead of an exception. The tasks share no state, and copy makes a field-by-field duplicate of
 * a Product.
 */
package com.belrelor.dmr.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.Product;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. Every member is a static nested task or a static helper, so a caller
 * creates a task with new ProductBus.taskName() and calls execute on it.
 */
public class ProductBus {
	/**
	 * Posts a new Product to the AddNew action.
	 */
	public static class postAddNewProductTask extends AsyncTask<Product, Void, String>{

		@Override
		protected String doInBackground(Product... params) {
			// The task returns the server's answer, or null when the server refused the product or
			// could not be reached.
			HttpURLConnection con;
			try {
			// Utinity.setUrl builds the address from the segment and action names. If it returns
			// malformed text, new URL throws, the catch below handles it, and the task returns
			// null.
			URL url = new URL(Utinity.setUrl("product","AddNew"));
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");
			// The method, the headers and setDoOutput must all be set before getOutputStream opens
			// the connection. HttpURLConnection throws if any of them is changed after that point.
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			Gson gson = new Gson();
			// Only params[0] is sent, and any further Products passed to execute are ignored.
			// Calling execute with no argument throws inside the try, so the task returns null.
			String json = gson.toJson(params[0]);
			// This writer uses the platform default charset, which is UTF-8 on Android. That
			// matches the utf-8 decoding used for the reply.
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			wr.write(json);
			wr.flush();
			StringBuilder sb = new StringBuilder();
			
				// getResponseCode completes the request and reads the status. Only exactly 200
				// counts as success. Any other status, including 201 or 204, logs the status
				// message and falls through to return null.
				if (con.getResponseCode() == 200) {
					//Success
					BufferedReader br = new BufferedReader(new InputStreamReader(
							(con.getInputStream()), "utf-8"));
					
					
					String line = null;
					while ((line = br.readLine()) != null) {
						// Every line read gets a trailing newline. A reply body of OK is returned
						// as three characters: O, K and a newline. Callers should trim the result
						// before comparing it.
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
					
				} else {
					Log.d("con new Product",""+con.getResponseMessage());
				} 
			
			
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}
	/**
	 * Follows the same request pipeline as postAddNewProductTask, aimed at the Update action. It
	 * also logs the outgoing JSON before sending it.
	 */
	public static class postUpdateProductTask extends AsyncTask<Product, Void, String>{

		@Override
		protected String doInBackground(Product... params) {
			HttpURLConnection con;
			try {
			URL url = new URL(Utinity.setUrl("product","Update"));
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			Gson gson = new Gson();
			String json = gson.toJson(params[0]);
			 Log.d("json update Product",""+json);
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			wr.write(json);
			wr.flush();
			StringBuilder sb = new StringBuilder();
			 
				if (con.getResponseCode() == 200) {
					//Success
					BufferedReader br = new BufferedReader(new InputStreamReader(
							(con.getInputStream()), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					} 
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
					
				} else {
					Log.d("con update Product",""+con.getResponseMessage());
				} 
			
			
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}
	/**
	 * Sends the whole serialized Product to the Delete action, not just its ID. It uses the same
	 * 200-only success rule as the add and update tasks and returns null in every other case.
	 */
	public static class postDeleteProductTask extends AsyncTask<Product, Void, String>{

		@Override
		protected String doInBackground(Product... params) {
			HttpURLConnection con;
			try {
			URL url = new URL(Utinity.setUrl("product","Delete"));
			con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			Gson gson = new Gson();
			String json = gson.toJson(params[0]);
			 Log.d("json",""+json);
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			wr.write(json);
			wr.flush();
			StringBuilder sb = new StringBuilder();
			
				if (con.getResponseCode() == 200) {
					//Success
					BufferedReader br = new BufferedReader(new InputStreamReader(
							(con.getInputStream()), "utf-8"));
					
					
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb",""+sb.toString());
					return sb.toString();
					
				} else {
					Log.d("con delete Product",""+con.getResponseMessage());
				} 
			
			
			} catch (Exception e) {
				Log.d("error",""+e.toString());
			}
			return null;
		}
	}
	
	/**
	 * Sends one product ID to the CheckIsExistsData action and returns the integer the server
	 * replies with.
	 */
	public static class CheckIsExistsData extends
		AsyncTask<String, Void, Integer> {

	@Override
	protected Integer doInBackground(String... params) {
		// 1 is the fallback. It is returned when the body is exactly null, when the request fails,
		// and when the reply does not parse. A result of 1 therefore cannot be told apart from a
		// real server reply of 1.
		int del = 1;
		try {
			Log.d("" + params[0], "" + params[0]);
			// The ID passes through Utinity.relaySpace and is written into the action string as
			// the productID query parameter.
			URL url = new URL(Utinity.setUrl("product","CheckIsExistsData?productID=" + Utinity.relaySpace(params[0])));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			// The 6000 ms limit applies to setting up the connection. No read timeout is set here.
			connection.setConnectTimeout(6000);
			InputStream is = new BufferedInputStream(
					connection.getInputStream());
			String json = Utinity.convertStreamToUTF8String(is);
			// equals is case-sensitive, so only the exact text null skips parsing. Any other text
			// goes through Utinity.clearBlin and then Integer.parseInt. parseInt throws on a
			// non-integer such as 2.0, which leaves del at 1.
			if (!json.equals("null")) {
				del = Integer.parseInt(Utinity.clearBlin(json));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return del;

	}

	/**
	 * Adds nothing to the default behavior, so the Integer reaches callers only through the task
	 * object itself, for example through AsyncTask.get().
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

	}
}
	/**
	 * Loads every product from the GetListArr action and maps all of the scalar fields of each
	 * JSON object onto a Product.
	 */
	public static class getListProductTask extends AsyncTask<Void, Void, ArrayList<Product>>{
		
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			// The list is created before the request, so this method never returns null. After an
			// error it is either empty or holds the products parsed before the error.
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product","GetListArr"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				// The body must be a JSON array. A JSON object or the text null throws
				// JSONException here, which is caught below, and the list stays empty.
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					Product p = new Product();
					// getString throws when a key is missing, and that ends the loop for every
					// remaining object. Keys are case-sensitive, so each one must match the
					// server's spelling exactly as written here.
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					// getString turns a JSON null into the text null, which this check catches
					// without regard to case and maps to 0. A value such as 12.5 fails the check,
					// and getDouble reads it; getDouble also accepts a numeric string.
					if(object.getString("SalePrice1").equalsIgnoreCase("null")){
						p.setSalePrice1(0);
					}else{
						p.setSalePrice1(object.getDouble("SalePrice1"));
					}
					p.setBarCode(object.getString("BarCode"));
					if(object.getString("BuyPrice").equalsIgnoreCase("null")){
						p.setBuyPrice(0);
					}else{
						p.setBuyPrice(object.getDouble("BuyPrice"));
					}
					p.setCostAccount(object.getString("CostAccount"));
					if(object.getString("CostingMethodID").equalsIgnoreCase("null")){
						p.setCostingMethodID(0);
					}else{
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					}
					// Booleans have no null fallback. getBoolean throws on a JSON null, so a
					// single such value stops parsing at that product.
					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(object.getString("ItemNo"));
					if(object.getString("MaxQuantity").equalsIgnoreCase("null")){
						p.setMaxQuantity(0);
					}else{
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					}
					if(object.getString("MinQuantity").equalsIgnoreCase("null")){
						p.setMinQuantity(0);
					}else{
						p.setMinQuantity(object.getDouble("MinQuantity"));
					}
					
					// Text fields keep a JSON null as the literal string null, not as a Java null.
					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));
					if(object.getString("QuantityRate").equalsIgnoreCase("null")){
						p.setQuantityRate(0);
					}else{
						p.setQuantityRate(object.getDouble("QuantityRate"));
					}
					
					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
					if(object.getString("SalePrice2").equalsIgnoreCase("null")){
						p.setSalePrice2(0);
					}else{
						p.setSalePrice2(object.getDouble("SalePrice2"));
					}
					if(object.getString("SalePrice3").equalsIgnoreCase("null")){
						p.setSalePrice3(0);
					}else{
						p.setSalePrice3(object.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					if(object.getString("Scaletype").equalsIgnoreCase("null")){
						p.setScaleType(0);
					}else{
						p.setScaleType(object.getInt("Scaletype"));
					}
					if(object.getString("SctRate").equalsIgnoreCase("null")){
						p.setSctRate(0);
					}else{
						p.setSctRate(object.getInt("SctRate"));
					}

					p.setSpec(object.getString("Spec"));
					p.setStatus(object.getBoolean("Status"));
					p.setStockAccount(object.getString("StockAccount"));
					p.setUnit2ID(object.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					p.setUserID(object.getString("UserID"));
					p.setVatInAccount(object.getString("VatInAccount"));
					p.setVatOutAccount(object.getString("VatOutAccount"));
					if(object.getString("VatRate").equalsIgnoreCase("null")){
						p.setVatRate(0);
					}else{
						// getInt truncates a fractional value, so a VatRate of 10.5 is stored as
						// 10. The same applies to CostingMethodID, Scaletype and SctRate.
						p.setVatRate(object.getInt("VatRate"));
					}
					
					arrtb.add(p);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return arrtb;
		}
		
		/**
		 * Left empty, so the list reaches callers only through the task itself, for example
		 * through AsyncTask.get().
		 */
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
		}
	}
	/**
	 * Fetches one product by key from the GetItemByKey action and fills the same fields that the
	 * full list mapping fills.
	 */
	public static class getProductByID extends AsyncTask<String, Void, Product>{
		
		@Override
		protected Product doInBackground(String... params) {
			// The result is never null. If the body is exactly null, the request fails, or parsing
			// stops, this Product comes back holding only the fields set before that point.
			Product p = new Product();
			try {
				// The key passes through Utinity.relaySpace and goes to the three-argument form of
				// Utinity.setUrl. In CheckIsExistsData it is written into the action string
				// instead.
				URL url = new URL(Utinity.setUrl("product","GetItemByKey", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				if (!json.equals("null")) {
					
					// The body must be a single JSON object. An array here throws JSONException
					// and leaves p as it was created.
					JSONObject object = new JSONObject(json);
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					
					if(object.getString("SalePrice1").equalsIgnoreCase("null")){
						p.setSalePrice1(0);
					}else{
						p.setSalePrice1(object.getDouble("SalePrice1"));;
					}
					p.setBarCode(object.getString("BarCode"));

					if(object.getString("BuyPrice").equalsIgnoreCase("null")){
						p.setBuyPrice(0);
					}else{
						p.setBuyPrice(object.getDouble("BuyPrice"));
					}

					p.setCostAccount(object.getString("CostAccount"));

					if(object.getString("CostingMethodID").equalsIgnoreCase("null")){
						p.setCostingMethodID(0);
					}else{
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					}

					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));

					p.setItemNo(object.getString("ItemNo"));

					if(object.getString("MaxQuantity").equalsIgnoreCase("null")){
						p.setMaxQuantity(0);
					}else{
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					}

					if(object.getString("MinQuantity").equalsIgnoreCase("null")){
						p.setMinQuantity(0);
					}else{
						p.setMinQuantity(object.getDouble("MinQuantity"));
					}

					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));

					if(object.getString("QuantityRate").equalsIgnoreCase("null")){
						p.setQuantityRate(0);
					}else{
						p.setQuantityRate(object.getDouble("QuantityRate"));
					}

					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
					
					if(object.getString("SalePrice2").equalsIgnoreCase("null")){
						p.setSalePrice2(0);
					}else{
						p.setSalePrice2(object.getDouble("SalePrice2"));
					}
					if(object.getString("SalePrice3").equalsIgnoreCase("null")){
						p.setSalePrice3(0);
					}else{
						p.setSalePrice3(object.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					
					if(object.getString("Scaletype").equalsIgnoreCase("null")){
						p.setScaleType(0);
					}else{
						p.setScaleType(object.getInt("Scaletype"));
					}
					
					if(object.getString("SctRate").equalsIgnoreCase("null")){
						p.setSctRate(0);
					}else{
						p.setSctRate(object.getInt("SctRate"));
					}

					p.setSpec(object.getString("Spec"));
					p.setStatus(object.getBoolean("Status"));
					p.setStockAccount(object.getString("StockAccount"));
					p.setUnit2ID(object.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					p.setUserID(object.getString("UserID"));
					p.setVatInAccount(object.getString("VatInAccount"));
					p.setVatOutAccount(object.getString("VatOutAccount"));
					
					if(object.getString("VatRate").equalsIgnoreCase("null")){
						p.setVatRate(0);
					}else{
						p.setVatRate(object.getInt("VatRate"));
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
			return p;
		}
		@Override
		protected void onPostExecute(Product result) {
		
			super.onPostExecute(result);
		
		}
	}
	/**
	 * Performs the same GetItemByKey lookup as getProductByID but fills only five fields: ID,
	 * name, category, unit and first sale price.
	 */
	public static class getProductByIDSmall extends AsyncTask<String, Void, Product>{
		
		@Override
		protected Product doInBackground(String... params) {
			Product p = new Product();
			try {
				URL url = new URL(Utinity.setUrl("product","GetItemByKey", Utinity.relaySpace(params[0])));
				
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				
				if (!json.equals("null")) {
					
					JSONObject object = new JSONObject(json);
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					// There is no null check on this line. A JSON null SalePrice1 makes getDouble
					// throw, so the product keeps the four fields set above and gets no price.
					p.setSalePrice1(object.getDouble("SalePrice1"));;
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
			return p;
		}
		@Override
		protected void onPostExecute(Product result) {
			
			super.onPostExecute(result);
			
		}
	}
	/**
	 * Uses the same full mapping as getListProductTask, fed by the GetListDataInBom action. Errors
	 * are sent to Log.d instead of printed as a stack trace.
	 */
	public static class getListProductBomTask extends AsyncTask<Void, Void, ArrayList<Product>>{
		
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
			URL url = new URL(Utinity.setUrl("product","GetListDataInBom"));
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(6000);
			InputStream is = new BufferedInputStream(connection.getInputStream());
			String json = Utinity.convertStreamToUTF8String(is);
			// A body that is not an array throws here, and the empty list is returned.
			JSONArray array = new JSONArray(json);	
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Product p = new Product();
				p.setProductID(object.getString("ProductID"));
				p.setProductName(object.getString("ProductName"));
				p.setCategoryID(object.getString("CategoryID"));
				p.setUnitID(object.getString("UnitID"));
				if(object.getString("SalePrice1").equalsIgnoreCase("null")){
					p.setSalePrice1(0);
				}else{
					p.setSalePrice1(object.getDouble("SalePrice1"));
				}
				p.setBarCode(object.getString("BarCode"));
				if(object.getString("BuyPrice").equalsIgnoreCase("null")){
					p.setBuyPrice(0);
				}else{
					p.setBuyPrice(object.getDouble("BuyPrice"));
				}
				p.setCostAccount(object.getString("CostAccount"));
				if(object.getString("CostingMethodID").equalsIgnoreCase("null")){
					p.setCostingMethodID(0);
				}else{
					p.setCostingMethodID(object.getInt("CostingMethodID"));
				}
				p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
				p.setItemNo(object.getString("ItemNo"));
				if(object.getString("MaxQuantity").equalsIgnoreCase("null")){
					p.setMaxQuantity(0);
				}else{
					p.setMaxQuantity(object.getDouble("MaxQuantity"));
				}
				if(object.getString("MinQuantity").equalsIgnoreCase("null")){
					p.setMinQuantity(0);
				}else{
					p.setMinQuantity(object.getDouble("MinQuantity"));
				}
				p.setNote(object.getString("Note"));
				p.setOrigin(object.getString("Origin"));
				p.setProductName2(object.getString("ProductName2"));
				if(object.getString("QuantityRate").equalsIgnoreCase("null")){
					p.setQuantityRate(0);
				}else{
					p.setQuantityRate(object.getDouble("QuantityRate"));
				}
				
				p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
				p.setSaleAccount(object.getString("SaleAccount"));
				p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
				if(object.getString("SalePrice2").equalsIgnoreCase("null")){
					p.setSalePrice2(0);
				}else{
					p.setSalePrice2(object.getDouble("SalePrice2"));
				}
				if(object.getString("SalePrice3").equalsIgnoreCase("null")){
					p.setSalePrice3(0);
				}else{
					p.setSalePrice3(object.getDouble("SalePrice3"));
				}
				p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
				if(object.getString("Scaletype").equalsIgnoreCase("null")){
					p.setScaleType(0);
				}else{
					p.setScaleType(object.getInt("Scaletype"));
				}
				if(object.getString("SctRate").equalsIgnoreCase("null")){
					p.setSctRate(0);
				}else{
					p.setSctRate(object.getInt("SctRate"));
				}

				p.setSpec(object.getString("Spec"));
				p.setStatus(object.getBoolean("Status"));
				p.setStockAccount(object.getString("StockAccount"));
				p.setUnit2ID(object.getString("Unit2ID"));
				p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
				p.setUserID(object.getString("UserID"));
				p.setVatInAccount(object.getString("VatInAccount"));
				p.setVatOutAccount(object.getString("VatOutAccount"));
				if(object.getString("VatRate").equalsIgnoreCase("null")){
					p.setVatRate(0);
				}else{
					p.setVatRate(object.getInt("VatRate"));
				}
				arrtb.add(p);
			}
				
			} catch (Exception e) {
					Log.d("Errortasttable", ""+e.toString());
				}
			
			return arrtb;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
		}
	}
    /**
     * Uses the full mapping with data from the getlistarrnohide action, and also decodes each
     * product's image.
     */
    public static class getListProductNoHideTask extends AsyncTask<Void, Void, ArrayList<Product>>{
		
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {

			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product","getlistarrnohide"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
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
					if(object.getString("SalePrice1").equalsIgnoreCase("null")){
						p.setSalePrice1(0);
					}else{
						p.setSalePrice1(object.getDouble("SalePrice1"));
					}
					p.setBarCode(object.getString("BarCode"));
					if(object.getString("BuyPrice").equalsIgnoreCase("null")){
						p.setBuyPrice(0);
					}else{
						p.setBuyPrice(object.getDouble("BuyPrice"));
					}
					p.setCostAccount(object.getString("CostAccount"));
					if(object.getString("CostingMethodID").equalsIgnoreCase("null")){
						p.setCostingMethodID(0);
					}else{
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					}
					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(object.getString("ItemNo"));
					if(object.getString("MaxQuantity").equalsIgnoreCase("null")){
						p.setMaxQuantity(0);
					}else{
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					}
					if(object.getString("MinQuantity").equalsIgnoreCase("null")){
						p.setMinQuantity(0);
					}else{
						p.setMinQuantity(object.getDouble("MinQuantity"));
					}
					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));
					if(object.getString("QuantityRate").equalsIgnoreCase("null")){
						p.setQuantityRate(0);
					}else{
						p.setQuantityRate(object.getDouble("QuantityRate"));
					}
					
					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
					if(object.getString("SalePrice1").equalsIgnoreCase("null")){
						p.setSalePrice1(0);
					}else{
						p.setSalePrice1(object.getDouble("SalePrice1"));
					}
					
					if(object.getString("SalePrice2").equalsIgnoreCase("null")){
						p.setSalePrice2(0);
					}else{
						p.setSalePrice2(object.getDouble("SalePrice2"));
					}
					if(object.getString("SalePrice3").equalsIgnoreCase("null")){
						p.setSalePrice3(0);
					}else{
						p.setSalePrice3(object.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					if(object.getString("Scaletype").equalsIgnoreCase("null")){
						p.setScaleType(0);
					}else{
						p.setScaleType(object.getInt("Scaletype"));
					}
					if(object.getString("SctRate").equalsIgnoreCase("null")){
						p.setSctRate(0);
					}else{
						p.setSctRate(object.getInt("SctRate"));
					}

					p.setSpec(object.getString("Spec"));
					p.setStatus(object.getBoolean("Status"));
					p.setStockAccount(object.getString("StockAccount"));
					p.setUnit2ID(object.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(object.getString("Updatetime")));
					p.setUserID(object.getString("UserID"));
					p.setVatInAccount(object.getString("VatInAccount"));
					p.setVatOutAccount(object.getString("VatOutAccount"));
					if(object.getString("VatRate").equalsIgnoreCase("null")){
						p.setVatRate(0);
					}else{
						p.setVatRate(object.getInt("VatRate"));
					}
					// A JSON null Image gives a null bitmap. Any other text is passed to
					// Utinity.StringToBitMap.
					if(object.getString("Image").equalsIgnoreCase("null")){
						p.setImage(null);
					}else{
						p.setImage(Utinity.StringToBitMap(object.getString("Image")));
					}
					
					arrtb.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return arrtb;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
		}
	}
    /**
     * Reads the same GetListArr action as getListProductTask but keeps only ID, name, category,
     * unit and first sale price.
     */
    public static class getListProductSmallTask extends AsyncTask<Void, Void, ArrayList<Product>>{
    	@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product","GetListArr"));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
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
					// There is no null fallback for SalePrice1 here. A JSON null makes getDouble
					// throw and the loop stops, so only the products before it are returned.
					p.setSalePrice1(object.getDouble("SalePrice1"));
					arrtb.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			return arrtb;
		}
		@Override
		protected void onPostExecute(ArrayList<Product> result) {
		}
    	
    }
    /**
		 * Task Load List Products by CategoryID
		 * @params1: CategoryID.
		 */
	public static class getListProductByCategoryIDTask extends AsyncTask<String, Void, ArrayList<Product>> {
		/**
		 * Maps only ID, name, category, unit and first sale price for each product in the
		 * requested category.
		 */
		@Override
		protected ArrayList<Product> doInBackground(String... params) {
			ArrayList<Product> arr = new ArrayList<Product>();
			String json = "";
			try {
				// The escaped category ID is appended after Utinity.setUrl returns, so it lands
				// after whatever setUrl places behind the action name.
				URL url = new URL(Utinity.setUrl("product","getListByCategoryID?categoryID=")+ Utinity.relaySpace(params[0]));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				// The 2000 ms limit on connection setup here is shorter than the 6000 ms that most
				// of the other tasks use.
				connection.setConnectTimeout(2000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				json = Utinity.convertStreamToUTF8String(is);
				Log.d(json, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After a failed fetch, json is still empty. That passes this check, new JSONArray
			// then throws JSONException, and the list comes back empty. Only a body of exactly
			// null skips parsing altogether.
			if (!json.equals("null")) {
				try {
					JSONArray array = new JSONArray(json);

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Product p = new Product();
						p.setProductID(object.getString("ProductID"));
						p.setProductName(object.getString("ProductName"));
						p.setCategoryID(object.getString("CategoryID"));
						p.setUnitID(object.getString("UnitID"));
						p.setSalePrice1(object.getDouble("SalePrice1"));
						arr.add(p);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<Product> result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches a product list from a URL written out in full instead of built by Utinity.setUrl,
	 * and keeps only the ID and name of each product.
	 */
	public static class getListText extends AsyncTask<Void, Void, ArrayList<Product>>{

		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			
			ArrayList<Product> arr = new ArrayList<Product>();
			String json = "";
			HttpURLConnection connection ;

			try {
				URL url = new URL("http://192.168.1.13:8086/api/product/getdatatest");
				connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(2000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				json = Utinity.convertStreamToUTF8String(is);
				Log.d("sssssssssss", ""+json);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
			// A network failure leaves json empty, so this parse throws and the empty list is
			// returned. A body of exactly null skips parsing.
			if (!json.equals("null")) {
				try {
					JSONArray array = new JSONArray(json);
					
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Product p = new Product();
						p.setProductID(object.getString("ProductID"));
						p.setProductName(object.getString("ProductName"));
						arr.add(p);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			return arr;
			
		}
		
	}
	
	/**
	 * Looks up one product through the GetItemByKey2 action and fills five fields.
	 */
	public static class getProductByIDtest extends AsyncTask<String, Void, Product>{
		
		@Override
		protected Product doInBackground(String... params) {
			// Unlike getProductByID, this task can return null, but only when the body is exactly
			// null. A failed request or a parse error still returns a Product, either empty or
			// partly filled.
			Product p = new Product();
			try {
				URL url = new URL(Utinity.setUrl("product","GetItemByKey2", Utinity.relaySpace(params[0])));
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				
				if (!json.equals("null")) {
					
					JSONObject object = new JSONObject(json);
					p.setProductID(object.getString("ProductID"));
					p.setProductName(object.getString("ProductName"));
					p.setCategoryID(object.getString("CategoryID"));
					p.setUnitID(object.getString("UnitID"));
					p.setSalePrice1(object.getDouble("SalePrice1"));;
					
				}else{
					// the server found no product with this key
					p = null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
			return p;
		}
		@Override
		protected void onPostExecute(Product result) {
			
			super.onPostExecute(result);
			
		}
	}
	
	
    /**
     * Builds a new Product by copying 34 fields through their getters and setters. The image is
     * not one of them. Passing a null p throws NullPointerException.
     */
    public static Product copy(Product p){
    	Product o = new Product();
    	o.setBarCode(p.getBarCode());
    	o.setBuyPrice(p.getBuyPrice());
    	o.setCategoryID(p.getCategoryID());
    	o.setCostAccount(p.getCostAccount());
    	o.setCostingMethodID(p.getCostingMethodID());
    	o.setIsChangedUnitPrice(p.getIsChangedUnitPrice());
    	o.setItemNo(p.getItemNo());
    	o.setMaxQuantity(p.getMaxQuantity());
    	o.setMinQuantity(p.getMinQuantity());
    	o.setNote(p.getNote());
    	o.setOrigin(p.getOrigin());
    	o.setProductID(p.getProductID());
    	o.setProductName(p.getProductName());
    	o.setProductName2(p.getProductName2());
    	o.setQuantityRate(p.getQuantityRate());
    	o.setRawMaterialAccount(p.getRawMaterialAccount());
    	o.setSaleAccount(p.getSaleAccount());
    	o.setSaleInnerAccount(p.getSaleInnerAccount());
    	o.setSalePrice1(p.getSalePrice1());
    	o.setSalePrice2(p.getSalePrice2());
    	o.setSalePrice3(p.getSalePrice3());
    	o.setSaleReturnAccount(p.getSaleReturnAccount());
    	o.setScaleType(p.getScaleType());
    	o.setSctRate(p.getSctRate());
    	o.setSpec(p.getSpec());
    	o.setStatus(p.getStatus());
    	o.setStockAccount(p.getStockAccount());
    	o.setUnit2ID(p.getUnit2ID());
    	o.setUnitID(p.getUnitID());
    	o.setUpdateTime(p.getUpdateTime());
    	o.setUserID(p.getUserID());
    	o.setVatInAccount(p.getVatInAccount());
    	o.setVatOutAccount(p.getVatOutAccount());
    	o.setVatRate(p.getVatRate());
    	return o;
    	
    }
}
