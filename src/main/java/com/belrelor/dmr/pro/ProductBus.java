/*
 * Runs Android background tasks against a product web service: GET tasks build an address with
 * Utinity.setUrl, read the body with Utinity.convertStreamToUTF8String and turn the JSON into
 * Product objects, and POST tasks serialize a Product with Gson and send it to the AddNew, Update
 * or Delete actions. The task classes share no state; each doInBackground opens its own
 * HttpURLConnection and works only on the arguments passed to execute. Each task catches its
 * failures and logs them, so callers get an empty or partly filled result instead of an exception.
 * A static copy helper duplicates a Product field by field.
 */
package com.belrelor.dmr.pro;

import android.os.AsyncTask;
import android.util.Log;

import com.belrelor.dmr.Utinity;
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

public class ProductBus {



	/**
	 * Fetches one product by key and fills every Product field that the list tasks also map,
	 * except Image; params[0] is the key, and if no argument is passed the index error is caught
	 * like any other failure.
	 */
	public static class getProductByID extends AsyncTask<String, Void, Product> {

		protected Product doInBackground(String... params) {
			Product p = new Product();
			try {
				// The key goes through Utinity.relaySpace before Utinity.setUrl combines it with
				// the controller and action names into the request address.
				URL url = new URL( Utinity.setUrl("product", "GetItemByKey", Utinity.relaySpace(params[0])));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// 1000 * 6 is a 6000 ms limit on connecting only; no read timeout is set, so a
				// server that accepts the connection but answers slowly is not bounded by this
				// value.
				con.setConnectTimeout(1000 * 6);

				// getInputStream sends the GET request and throws for an error status, which jumps
				// to the catch and leaves p as an empty Product.
				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				// The service answers with the bare text null for an unknown key; in that case no
				// field is set and the caller receives the default-constructed Product.
				if (!text.equals("null")) {
					JSONObject obj = new JSONObject(text);
					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));
					// org.json's getString turns a JSON null into the text "null", so this test
					// maps null to 0 before getDouble is called, since getDouble would throw on a
					// null. Example: "SalePrice1": null gives 0, while "SalePrice1": 12.5 gives
					// 12.5. The same pattern guards each numeric field below.
					if (obj.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(obj.getDouble("SalePrice1"));
					}
					p.setBarCode(obj.getString("BarCode"));
					if (obj.getString("BuyPrice").equalsIgnoreCase("null")) {
						p.setBuyPrice(0);
					} else {
						p.setBuyPrice(obj.getDouble("BuyPrice"));
					}
					p.setCostAccount(obj.getString("CostAccount"));
					if (obj.getString("CostingMethodID").equalsIgnoreCase("null")) {
						p.setCostingMethodID(0);
					} else {
						p.setCostingMethodID(obj.getInt("CostingMethodID"));
					}
					// getBoolean has no null guard, so a null or non-boolean IsChangedUnitPrice
					// throws, the remaining fields are skipped and the partly filled Product is
					// still returned.
					p.setIsChangedUnitPrice(obj.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(obj.getString("ItemNo"));
					if (obj.getString("MaxQuantity").equalsIgnoreCase("null")) {
						p.setMaxQuantity(0);
					} else {
						p.setMaxQuantity(obj.getDouble("MaxQuantity"));
					}
					if (obj.getString("MinQuantity").equalsIgnoreCase("null")) {
						p.setMinQuantity(0);
					} else {
						p.setMinQuantity(obj.getDouble("MinQuantity"));
					}
					p.setNote(obj.getString("Note"));
					p.setOrigin(obj.getString("Origin"));
					p.setProductName2(obj.getString("ProductName2"));
					if (obj.getString("QuantityRate").equalsIgnoreCase("null")) {
						p.setQuantityRate(0);
					} else {
						p.setQuantityRate(obj.getDouble("QuantityRate"));
					}
					p.setRawMaterialAccount(obj.getString("RawmaterialAccount"));
					p.setSaleAccount(obj.getString("SaleAccount"));
					p.setSaleInnerAccount(obj.getString("SaleInnerAccount"));
					if (obj.getString("SalePrice2").equalsIgnoreCase("null")) {
						p.setSalePrice2(0);
					} else {
						p.setSalePrice2(obj.getDouble("SalePrice2"));
					}
					if (obj.getString("SalePrice3").equalsIgnoreCase("null")) {
						p.setSalePrice3(0);
					} else {
						p.setSalePrice3(obj.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(obj.getString("SaleReturnAccount"));
					if (obj.getString("Scaletype").equalsIgnoreCase("null")) {
						p.setScaleType(0);
					} else {
						p.setScaleType(obj.getInt("Scaletype"));
					}
					if (obj.getString("SctRate").equalsIgnoreCase("null")) {
						p.setSctRate(0);
					} else {
						p.setSctRate(obj.getInt("SctRate"));
					}
					p.setSpec(obj.getString("Spec"));
					p.setStatus(obj.getBoolean("Status"));
					p.setStockAccount(obj.getString("StockAccount"));
					p.setUnit2ID(obj.getString("Unit2ID"));
					// The raw Updatetime text is handed to Utinity.formatDate, and whatever that
					// returns is stored as the update time.
					p.setUpdateTime(Utinity.formatDate(obj.getString("Updatetime")));
					p.setUserID(obj.getString("UserID"));
					p.setVatInAccount(obj.getString("VatInAccount"));
					p.setVatOutAccount(obj.getString("VatOutAccount"));
					if (obj.getString("VatRate").equalsIgnoreCase("null")) {
						p.setVatRate(0);
					} else {
						p.setVatRate(obj.getInt("VatRate"));
					}
				}
			} catch (Exception e) {
				// After any failure p is returned as it stands, so a caller cannot tell a network
				// error from a missing product by the return value alone.
				e.printStackTrace();
			}
			return p;
		}

		protected void onPostExecute(Product result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Same request as getProductByID but maps only the ID, name, category, unit and first sale
	 * price.
	 */
	public static class getProductByIDSmall extends AsyncTask<String, Void, Product> {

		protected Product doInBackground(String... params) {
			Product p = new Product();
			try {
				URL url = new URL( Utinity.setUrl("product", "GetItemByKey", Utinity.relaySpace(params[0])));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				if (!text.equals("null")) {
					JSONObject obj = new JSONObject(text);
					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));

					// SalePrice1 is read without the "null" guard, so a JSON null throws here and
					// the Product comes back with only the four string fields set.
					p.setSalePrice1(obj.getDouble("SalePrice1"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return p;
		}

		protected void onPostExecute(Product result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Calls GetItemByKey2 and, unlike the two tasks above, returns null for a "null" response;
	 * after a network or parse failure it still returns a non-null, possibly empty Product.
	 */
	public static class getProductByIDtest extends AsyncTask<String, Void, Product> {

		protected Product doInBackground(String... params) {
			Product p = new Product();
			try {
				URL url = new URL( Utinity.setUrl("product", "GetItemByKey2", Utinity.relaySpace(params[0])));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				// a "null" response means no such product
				if (text.equals("null")) {
					p = null;
				} else {
					JSONObject obj = new JSONObject(text);
					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));

					p.setSalePrice1(obj.getDouble("SalePrice1"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return p;
		}

		protected void onPostExecute(Product result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the product list from GetListArr, mapping the full field set plus Image for each array
	 * element.
	 */
	public static class getListProductTask extends AsyncTask<Void, Void, ArrayList<Product>> {

		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product", "GetListArr"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				// A body that is not a JSON array, including the text null, throws here and the
				// task returns the empty list.
				JSONArray arr = new JSONArray(text);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Product p = new Product();

					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));
					if (obj.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(obj.getDouble("SalePrice1"));
					}
					p.setBarCode(obj.getString("BarCode"));
					if (obj.getString("BuyPrice").equalsIgnoreCase("null")) {
						p.setBuyPrice(0);
					} else {
						p.setBuyPrice(obj.getDouble("BuyPrice"));
					}
					p.setCostAccount(obj.getString("CostAccount"));
					if (obj.getString("CostingMethodID").equalsIgnoreCase("null")) {
						p.setCostingMethodID(0);
					} else {
						p.setCostingMethodID(obj.getInt("CostingMethodID"));
					}
					p.setIsChangedUnitPrice(obj.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(obj.getString("ItemNo"));
					if (obj.getString("MaxQuantity").equalsIgnoreCase("null")) {
						p.setMaxQuantity(0);
					} else {
						p.setMaxQuantity(obj.getDouble("MaxQuantity"));
					}
					if (obj.getString("MinQuantity").equalsIgnoreCase("null")) {
						p.setMinQuantity(0);
					} else {
						p.setMinQuantity(obj.getDouble("MinQuantity"));
					}
					p.setNote(obj.getString("Note"));
					p.setOrigin(obj.getString("Origin"));
					p.setProductName2(obj.getString("ProductName2"));
					if (obj.getString("QuantityRate").equalsIgnoreCase("null")) {
						p.setQuantityRate(0);
					} else {
						p.setQuantityRate(obj.getDouble("QuantityRate"));
					}
					p.setRawMaterialAccount(obj.getString("RawmaterialAccount"));
					p.setSaleAccount(obj.getString("SaleAccount"));
					p.setSaleInnerAccount(obj.getString("SaleInnerAccount"));
					if (obj.getString("SalePrice2").equalsIgnoreCase("null")) {
						p.setSalePrice2(0);
					} else {
						p.setSalePrice2(obj.getDouble("SalePrice2"));
					}
					if (obj.getString("SalePrice3").equalsIgnoreCase("null")) {
						p.setSalePrice3(0);
					} else {
						p.setSalePrice3(obj.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(obj.getString("SaleReturnAccount"));
					if (obj.getString("Scaletype").equalsIgnoreCase("null")) {
						p.setScaleType(0);
					} else {
						p.setScaleType(obj.getInt("Scaletype"));
					}
					if (obj.getString("SctRate").equalsIgnoreCase("null")) {
						p.setSctRate(0);
					} else {
						p.setSctRate(obj.getInt("SctRate"));
					}
					p.setSpec(obj.getString("Spec"));
					p.setStatus(obj.getBoolean("Status"));
					p.setStockAccount(obj.getString("StockAccount"));
					p.setUnit2ID(obj.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(obj.getString("Updatetime")));
					p.setUserID(obj.getString("UserID"));
					p.setVatInAccount(obj.getString("VatInAccount"));
					p.setVatOutAccount(obj.getString("VatOutAccount"));
					if (obj.getString("VatRate").equalsIgnoreCase("null")) {
						p.setVatRate(0);
					} else {
						p.setVatRate(obj.getInt("VatRate"));
					}
					// A null Image is stored as a Java null rather than as the text "null", so
					// callers can test the field with a null check.
					if (obj.getString("Image").equalsIgnoreCase("null")) {
						p.setImage(null);
					} else {
						p.setImage(obj.getString("Image"));
					}

					// Each product is added only after all its fields parse, so a failure in
					// element i keeps elements 0 to i-1 and drops i and everything after it.
					arrtb.add(p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrtb;
		}

		/**
		 * Left empty, so nothing is done with the list on the UI thread.
		 */
		protected void onPostExecute(ArrayList<Product> result) {
		}

	}

	/**
	 * Same mapping as getListProductTask, but against the getlistarrnohide action.
	 */
	public static class getListProductNoHideTask extends AsyncTask<Void, Void, ArrayList<Product>> {

		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL(Utinity.setUrl("product", "getlistarrnohide"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				JSONArray arr = new JSONArray(text);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Product p = new Product();

					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));
					if (obj.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(obj.getDouble("SalePrice1"));
					}
					p.setBarCode(obj.getString("BarCode"));
					if (obj.getString("BuyPrice").equalsIgnoreCase("null")) {
						p.setBuyPrice(0);
					} else {
						p.setBuyPrice(obj.getDouble("BuyPrice"));
					}
					p.setCostAccount(obj.getString("CostAccount"));
					if (obj.getString("CostingMethodID").equalsIgnoreCase("null")) {
						p.setCostingMethodID(0);
					} else {
						p.setCostingMethodID(obj.getInt("CostingMethodID"));
					}
					p.setIsChangedUnitPrice(obj.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(obj.getString("ItemNo"));
					if (obj.getString("MaxQuantity").equalsIgnoreCase("null")) {
						p.setMaxQuantity(0);
					} else {
						p.setMaxQuantity(obj.getDouble("MaxQuantity"));
					}
					if (obj.getString("MinQuantity").equalsIgnoreCase("null")) {
						p.setMinQuantity(0);
					} else {
						p.setMinQuantity(obj.getDouble("MinQuantity"));
					}
					p.setNote(obj.getString("Note"));
					p.setOrigin(obj.getString("Origin"));
					p.setProductName2(obj.getString("ProductName2"));
					if (obj.getString("QuantityRate").equalsIgnoreCase("null")) {
						p.setQuantityRate(0);
					} else {
						p.setQuantityRate(obj.getDouble("QuantityRate"));
					}
					p.setRawMaterialAccount(obj.getString("RawmaterialAccount"));
					p.setSaleAccount(obj.getString("SaleAccount"));
					p.setSaleInnerAccount(obj.getString("SaleInnerAccount"));
					if (obj.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(obj.getDouble("SalePrice1"));
					}
					if (obj.getString("SalePrice2").equalsIgnoreCase("null")) {
						p.setSalePrice2(0);
					} else {
						p.setSalePrice2(obj.getDouble("SalePrice2"));
					}
					if (obj.getString("SalePrice3").equalsIgnoreCase("null")) {
						p.setSalePrice3(0);
					} else {
						p.setSalePrice3(obj.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(obj.getString("SaleReturnAccount"));
					if (obj.getString("Scaletype").equalsIgnoreCase("null")) {
						p.setScaleType(0);
					} else {
						p.setScaleType(obj.getInt("Scaletype"));
					}
					if (obj.getString("SctRate").equalsIgnoreCase("null")) {
						p.setSctRate(0);
					} else {
						p.setSctRate(obj.getInt("SctRate"));
					}
					p.setSpec(obj.getString("Spec"));
					p.setStatus(obj.getBoolean("Status"));
					p.setStockAccount(obj.getString("StockAccount"));
					p.setUnit2ID(obj.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(obj.getString("Updatetime")));
					p.setUserID(obj.getString("UserID"));
					p.setVatInAccount(obj.getString("VatInAccount"));
					p.setVatOutAccount(obj.getString("VatOutAccount"));
					if (obj.getString("VatRate").equalsIgnoreCase("null")) {
						p.setVatRate(0);
					} else {
						p.setVatRate(obj.getInt("VatRate"));
					}
					if (obj.getString("Image").equalsIgnoreCase("null")) {
						p.setImage(null);
					} else {
						p.setImage(obj.getString("Image"));
					}

					arrtb.add(p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrtb;
		}

		protected void onPostExecute(ArrayList<Product> result) {
		}

	}

	/**
	 * Builds a new Product field by field from p. p must be non-null. The String and date values
	 * are shared references, not cloned. Image is not among the fields set here, so the copy keeps
	 * the Product default for it.
	 */
	public static Product copy(Product p) {
		// Image is not copied, as the comment above notes, so code that needs the image on a copy
		// must set it separately.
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
		o.setProductName2((p.getProductName2()));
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

	/**
	 * Uses the same GetListArr action as getListProductTask but keeps only five fields per
	 * product, which leaves the other Product fields at their defaults.
	 */
	public static class getListProductSmallTask extends AsyncTask<Void, Void, ArrayList<Product>> {

		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL( Utinity.setUrl("product", "GetListArr"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				JSONArray arr = new JSONArray(text);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Product p = new Product();

					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));

					// No "null" guard on SalePrice1 here, so one product with a null price ends
					// the loop and the list keeps only the products parsed before it.
					p.setSalePrice1(obj.getDouble("SalePrice1"));

					arrtb.add(p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrtb;
		}

		protected void onPostExecute(ArrayList<Product> result) {
		}

	}

	/**
	 * Posts the Product given as params[0] to the AddNew action; the result is always null, so
	 * success shows only in the log.
	 */
	public static class postAddNewProductTask extends AsyncTask<Product, Void, Void> {
		@Override
		protected Void doInBackground(Product... params) {
			try {
				URL url = new URL( Utinity.setUrl("product", "AddNew"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// The JSON content type and the POST method are set before getOutputStream,
				// because the request line and headers can no longer change once the body stream
				// is open.
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				// Gson serializes the Product's own fields, so the JSON property names come from
				// the Product class, not from the keys the GET tasks read.
				String json = gson.toJson(params[0]);

				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// getResponseCode completes the request after the body is flushed; only status 200
				// is treated as success, and any other status, including other 2xx codes, takes
				// the else branch.
				int HttpResult = con.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						// A newline is appended after every line, so a one-line body such as ok
						// comes back as "ok\n".
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				} else {
					Log.d("con new Product", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				// No connect timeout is set in the POST tasks, so an unreachable host fails only
				// with the platform's default, and the exception lands in this log.
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}

	/**
	 * Sends the whole Product as JSON to Delete, using the same request pattern as
	 * postAddNewProductTask. The full object, not just the ID, is serialized and logged. The task
	 * returns the server's answer, or null when the delete failed.
	 */
	public static class postDeleteProductTask extends AsyncTask<Product, Void, String> {
		@Override
		protected String doInBackground(Product... params) {
			try {
				URL url = new URL( Utinity.setUrl("product", "Delete"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json", "" + json);

				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
					// The returned text keeps the trailing newline added in the loop, so callers
					// comparing it to a fixed value must trim it first.
					return sb.toString();
				} else {
					Log.d("con delete Product", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}

	/**
	 * Posts the Product to the Update action with the same request and response handling as
	 * postAddNewProductTask; it returns null whatever the outcome.
	 */
	public static class postUpdateProductTask extends AsyncTask<Product, Void, Void> {
		@Override
		protected Void doInBackground(Product... params) {
			try {
				URL url = new URL(Utinity.setUrl("product", "Update"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);

				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				Log.d("json update Product", "" + json);

				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				int HttpResult = con.getResponseCode();
				if (HttpResult == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", "" + sb.toString());
				} else {
					Log.d("con update Product", "" + con.getResponseMessage());
				}

			} catch (Exception e) {
				Log.d("error", "" + e.toString());
			}
			return null;
		}
	}

	/**
	 * Lists products in one category, with params[0] as the category ID and five fields mapped per
	 * product.
	 */
	public static class getListProductByCategoryIDTask extends AsyncTask<String, Void, ArrayList<Product>> {

		@Override
		protected ArrayList<Product> doInBackground(String... params) {
			String text = "";
			ArrayList<Product> arr = new ArrayList<Product>();
			try {

				// The category ID is appended to the string that setUrl returns, not passed into
				// setUrl, so it is not part of whatever setUrl builds.
				URL url = new URL( Utinity.setUrl("product", "getListByCategoryID?categoryID=") + Utinity.relaySpace(params[0]));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// The connect limit here is 2000 ms rather than the 6000 ms used by the other GET
				// tasks.
				con.setConnectTimeout(1000 * 2);

				InputStream in = new BufferedInputStream(con.getInputStream());
				text = Utinity.convertStreamToUTF8String(in);
				Log.d(text, "" + text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsing sits in a second try so a network failure still reaches here with text left
			// as the empty string; new JSONArray on that throws JSONException, and the task
			// returns the empty list.
			if (!text.equals("null")) {
				try {
					JSONArray array = new JSONArray(text);
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						Product ct = new Product();
						ct.setProductID(p.getString("ProductID"));
						ct.setProductName(p.getString("ProductName"));
						ct.setCategoryID(p.getString("CategoryID"));
						ct.setUnitID(p.getString("UnitID"));
						ct.setSalePrice1(p.getDouble("SalePrice1"));
						arr.add(ct);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return arr;
		}

		protected void onPostExecute(ArrayList<Product> result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads products from GetListDataInBom with the full field mapping except Image, and logs
	 * failures under its own tag rather than printing a stack trace.
	 */
	public static class getListProductBomTask extends AsyncTask<Void, Void, ArrayList<Product>> {

		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			ArrayList<Product> arrtb = new ArrayList<Product>();
			try {
				URL url = new URL( Utinity.setUrl("product", "GetListDataInBom"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);

				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				JSONArray arr = new JSONArray(text);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Product p = new Product();

					p.setProductID(obj.getString("ProductID"));
					p.setProductName(obj.getString("ProductName"));
					p.setCategoryID(obj.getString("CategoryID"));
					p.setUnitID(obj.getString("UnitID"));
					if (obj.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(obj.getDouble("SalePrice1"));
					}
					p.setBarCode(obj.getString("BarCode"));
					if (obj.getString("BuyPrice").equalsIgnoreCase("null")) {
						p.setBuyPrice(0);
					} else {
						p.setBuyPrice(obj.getDouble("BuyPrice"));
					}
					p.setCostAccount(obj.getString("CostAccount"));
					if (obj.getString("CostingMethodID").equalsIgnoreCase("null")) {
						p.setCostingMethodID(0);
					} else {
						p.setCostingMethodID(obj.getInt("CostingMethodID"));
					}
					p.setIsChangedUnitPrice(obj.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(obj.getString("ItemNo"));
					if (obj.getString("MaxQuantity").equalsIgnoreCase("null")) {
						p.setMaxQuantity(0);
					} else {
						p.setMaxQuantity(obj.getDouble("MaxQuantity"));
					}
					if (obj.getString("MinQuantity").equalsIgnoreCase("null")) {
						p.setMinQuantity(0);
					} else {
						p.setMinQuantity(obj.getDouble("MinQuantity"));
					}
					p.setNote(obj.getString("Note"));
					p.setOrigin(obj.getString("Origin"));
					p.setProductName2(obj.getString("ProductName2"));
					if (obj.getString("QuantityRate").equalsIgnoreCase("null")) {
						p.setQuantityRate(0);
					} else {
						p.setQuantityRate(obj.getDouble("QuantityRate"));
					}
					p.setRawMaterialAccount(obj.getString("RawmaterialAccount"));
					p.setSaleAccount(obj.getString("SaleAccount"));
					p.setSaleInnerAccount(obj.getString("SaleInnerAccount"));
					if (obj.getString("SalePrice2").equalsIgnoreCase("null")) {
						p.setSalePrice2(0);
					} else {
						p.setSalePrice2(obj.getDouble("SalePrice2"));
					}
					if (obj.getString("SalePrice3").equalsIgnoreCase("null")) {
						p.setSalePrice3(0);
					} else {
						p.setSalePrice3(obj.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(obj.getString("SaleReturnAccount"));
					if (obj.getString("Scaletype").equalsIgnoreCase("null")) {
						p.setScaleType(0);
					} else {
						p.setScaleType(obj.getInt("Scaletype"));
					}
					if (obj.getString("SctRate").equalsIgnoreCase("null")) {
						p.setSctRate(0);
					} else {
						p.setSctRate(obj.getInt("SctRate"));
					}
					p.setSpec(obj.getString("Spec"));
					p.setStatus(obj.getBoolean("Status"));
					p.setStockAccount(obj.getString("StockAccount"));
					p.setUnit2ID(obj.getString("Unit2ID"));
					p.setUpdateTime(Utinity.formatDate(obj.getString("Updatetime")));
					p.setUserID(obj.getString("UserID"));
					p.setVatInAccount(obj.getString("VatInAccount"));
					p.setVatOutAccount(obj.getString("VatOutAccount"));
					if (obj.getString("VatRate").equalsIgnoreCase("null")) {
						p.setVatRate(0);
					} else {
						p.setVatRate(obj.getInt("VatRate"));
					}

					arrtb.add(p);
				}

			} catch (Exception e) {
				Log.d("Errortasttable", "" + e.toString());
			}
			return arrtb;
		}

		@Override
		protected void onPostExecute(ArrayList<Product> result) {

		}

	}

	/**
	 * Asks the service about one product ID and returns the number it answers with, for example 0
	 * for the text 0.
	 */
	public static class CheckIsExistsData extends AsyncTask<String, Void, Integer> {

		protected Integer doInBackground(String... params) {
			// stays 1 when the request fails or the server answers "null"
			int del = 1;
			try {
				Log.d(params[0] + "", params[0] + "");
				// The productID query parameter is put together before calling setUrl, unlike the
				// category task, which appends its parameter afterwards.
				URL url = new URL( Utinity.setUrl("product", "CheckIsExistsData?productID=" + Utinity.relaySpace(params[0])));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(1000 * 6);
				InputStream in = new BufferedInputStream(con.getInputStream());
				String text = Utinity.convertStreamToUTF8String(in);
				if (!text.equals("null")) {
					// Utinity.clearBlin processes the text before parseInt; if the result is not a
					// whole number, parseInt throws, the catch runs and del keeps its default of
					// 1.
					del = Integer.parseInt(Utinity.clearBlin(text));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return del;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads a list from a fixed address instead of one built by Utinity.setUrl and keeps only
	 * ProductID and ProductName for each entry.
	 */
	public static class getListText extends AsyncTask<Void, Void, ArrayList<Product>> {

		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			String text = "";
			ArrayList<Product> arr = new ArrayList<Product>();
			try {

				URL url = new URL( "http://192.168.1.13:8086/api/product/getdatatest");
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				// The connect limit here is 2000 ms, as in the category task.
				con.setConnectTimeout(1000 * 2);

				InputStream in = new BufferedInputStream(con.getInputStream());
				text = Utinity.convertStreamToUTF8String(in);
				Log.d("sssssssssss", "" + text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On a network failure text stays empty, the JSONArray constructor throws and the
			// empty list is returned; a "null" body skips parsing and also gives the empty list.
			if (!text.equals("null")) {
				try {
					JSONArray array = new JSONArray(text);
					for (int i = 0; i < array.length(); i++) {
						JSONObject p = array.getJSONObject(i);
						Product ct = new Product();
						ct.setProductID(p.getString("ProductID"));
						ct.setProductName(p.getString("ProductName"));
						arr.add(ct);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return arr;
		}
	}
}
