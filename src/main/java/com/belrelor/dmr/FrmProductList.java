/*
 * A product catalogue screen that loads every product from a server, shows them in a list, filters
 * them by category and by a code or name prefix, and lets the user add, edit and delete products
 * with an optional photo. getListProductTask fills arrProTemp with the full set and arrPro with
 * the shown subset, which backs the list adapter; only when it finishes are the listeners,
 * permissions, unit suggestions and category spinners set up. Picking a row copies it into the
 * form through setTextText, and EnableView switches between browse mode and edit mode, rebinding
 * the Edit/Save and Exit/Cancel buttons each time. Save hands the form to postAddNewProductTask or
 * postUpdateProductTask, whose onPostExecute updates both lists from the server's answer. A photo
 * comes from the gallery or the camera; its file path in realPath is turned into a Base64 JPEG
 * when the product is built.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.EditTextWithDeleteButton.TextChangedListener;
import com.belrelor.dmr.adapter.AdapterListViewProductList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerCategory;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.UnitBus;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Unit;
import com.belrelor.dmr.pro.Product;
import com.belrelor.dmr.pro.ProductBus;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrmProductList extends Activity {
	/**
	 * Request code for the gallery pick; onActivityResult matches it to tell that result apart
	 * from a camera capture.
	 */
	public final int SELECT_PHOTO = 100;
	EditTextWithDeleteButton edc_productlist_search;
	EditText ed_productlist_search, ed_productlist_tenhang, ed_productlist_tylequydoi, ed_productlist_mahang,
			ed_productlist_giamua, ed_productlist_sltonmin, ed_productlist_sltonmax, ed_productlist_ghichu,
			ed_productlist_giaban;
	AutoCompleteTextView ed_productlist_donviquydoi, ed_productlist_dvt;
	Button btn_productlist_xoa, btn_productlist_them, btn_productlist_sua, btn_productlist_thoat;
	Spinner sp_productlist_nhomhang, sp_productlist_maten, sp_productlist_nhomhang1;
	ListView lv_productlist;
	LinearLayout ll_productlist;
	AdapterSpinnerCategory adaptersp;
	AdapterListViewProductList adapterlv;
	TextView tv_productlist_title, tv_productlist_nhomhang1, tv_productlist_tylequydoi, tv_productlist_dvt,
			tv_productlist_ten, tv_productlist_ghichu, tv_productlist_giamua, tv_productlist_chitiet, tv_productlist_ma,
			tv_productlist_giaban, tv_productlist_sltonmin, tv_productlist_sltonmax, tv_productlist_manhom,
			tv_productlist_donviquydoi, tv_productlist_nhomhang, tv_productlist_tenhang, tv_productlist_chonanh;
	CheckBox cb_productlist_suagiakhiban;
	/**
	 * arrC feeds the filter spinner and has the extra "all" entry at index 0; arrC1 feeds the edit
	 * spinner and has no such entry. So a category at arrC1 index i sits at arrC index i + 1.
	 */
	ArrayList<Categories> arrC = new ArrayList<Categories>();
	ArrayList<Categories> arrC1 = new ArrayList<Categories>();
	/**
	 * arrPro is the list the adapter shows, and every filter rebuilds it from arrProTemp, which
	 * holds all loaded products; a change to either must reach both when the product itself
	 * changes.
	 */
	ArrayList<Product> arrPro = new ArrayList<>();
	ArrayList<Product> arrProTemp = new ArrayList<>();
	/**
	 * positonspcategory indexes arrC (0 means all), positonspcategory1 indexes arrC1, and
	 * positonlv indexes arrPro for the row shown in the form, which delete, update and cancel act
	 * on.
	 */
	int positonspcategory = 0, positonspcategory1 = 0, positonlv = 0;
	/**
	 * Tells the Save handler in luu whether to post a new product or an update; the Add button
	 * sets the first and the Edit button sets the second.
	 */
	boolean add = true, update = false;
	/**
	 * Permission flags from Utinity.phanquyen; EnableView reads index 0 for the add button, 1 for
	 * delete and 2 for edit.
	 */
	boolean[] bo = new boolean[4];
	ImageView img_productlist_capture;
	Bitmap bitmap;
	/**
	 * Path of a newly picked or captured picture; an empty string means no new picture, so the
	 * saved product gets no new image data.
	 */
	String realPath = "";
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;

	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	/**
	 * The camera writes its output to this URI, and the gallery result's URI is stored here too;
	 * it is saved with the instance state so a capture survives the activity being recreated.
	 */
	private Uri fileUri;

	/**
	 * onStop cancels this task while it runs and sets it to null, and onStart only starts a new
	 * load when it is null.
	 */
	getListProductTask listProductTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_productlist);
		init();
		// The adapter is attached to the still empty arrPro before the load starts, so the task
		// only has to fill the list and notify.
		initListView();

		// Listeners, spinners and permissions are wired in the task's onPostExecute, so the screen
		// does not respond until the load has finished.
		listProductTask = (getListProductTask) new getListProductTask().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (listProductTask.getStatus() == Status.RUNNING) {
			if (listProductTask != null) {
				listProductTask.cancel(true);
				listProductTask = null;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if(listProductTask == null){
			listProductTask = (getListProductTask) new getListProductTask().execute();
		}
	}

	private void init() {
		// Binds every view; numeric fields go through Utinity.showPopupWindow and text fields
		// through Utinity.setFocusableView.
		ll_productlist = (LinearLayout) findViewById(R.id.ll_productlist);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmProductList.class), this, this);
		Utinity.setupUIhideKeyboard(ll_productlist, this);
		ed_productlist_donviquydoi = (AutoCompleteTextView) findViewById(R.id.ed_productlist_donviquydoi);
		ed_productlist_dvt = (AutoCompleteTextView) findViewById(R.id.ed_productlist_dvt);
		ed_productlist_ghichu = (EditText) findViewById(R.id.ed_productlist_ghichu);
		ed_productlist_giaban = (EditText) findViewById(R.id.ed_productlist_giaban);
		ed_productlist_giamua = (EditText) findViewById(R.id.ed_productlist_giamua);
		ed_productlist_mahang = (EditText) findViewById(R.id.ed_productlist_mahang);
		ed_productlist_sltonmax = (EditText) findViewById(R.id.ed_productlist_sltonmax);
		ed_productlist_search = (EditText) findViewById(R.id.ed_productlist_search);
		ed_productlist_sltonmin = (EditText) findViewById(R.id.ed_productlist_sltonmin);
		ed_productlist_tenhang = (EditText) findViewById(R.id.ed_productlist_tenhang);
		ed_productlist_tylequydoi = (EditText) findViewById(R.id.ed_productlist_tylequydoi);
		btn_productlist_sua = (Button) findViewById(R.id.btn_productlist_sua);
		btn_productlist_them = (Button) findViewById(R.id.btn_productlist_them);
		btn_productlist_thoat = (Button) findViewById(R.id.btn_productlist_thoat);
		btn_productlist_xoa = (Button) findViewById(R.id.btn_productlist_xoa);
		cb_productlist_suagiakhiban = (CheckBox) findViewById(R.id.cb_productlist_suagiakhiban);
		sp_productlist_nhomhang = (Spinner) findViewById(R.id.sp_productlist_nhomhang);
		sp_productlist_nhomhang1 = (Spinner) findViewById(R.id.sp_productlist_nhomhang1);
		sp_productlist_maten = (Spinner) findViewById(R.id.sp_productlist_maten);
		lv_productlist = (ListView) findViewById(R.id.lv_productlist);
		img_productlist_capture = (ImageView) findViewById(R.id.img_productlist_picture);
		cb_productlist_suagiakhiban.setText(Utinity.setMessageText("msgAllowEditPrice"));

		tv_productlist_chonanh = (TextView) findViewById(R.id.tv_productlist_chonanh);
		Utinity.showPopupWindow(ed_productlist_tylequydoi, this);
		Utinity.setFocusableView(ed_productlist_dvt);
		Utinity.setFocusableView(ed_productlist_ghichu);
		Utinity.showPopupWindow(ed_productlist_giaban, this);
		Utinity.showPopupWindow(ed_productlist_giamua, this);
		Utinity.setFocusableView(ed_productlist_mahang);
		Utinity.setFocusableView(ed_productlist_search);
		Utinity.showPopupWindow(ed_productlist_sltonmax, this);
		Utinity.showPopupWindow(ed_productlist_sltonmin, this);
		Utinity.setFocusableView(ed_productlist_tenhang);
		Utinity.setFocusableView(ed_productlist_donviquydoi);
		// The search box is a custom widget, and sreachTheo listens on its inner editText.
		edc_productlist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_productlist_search);
		Utinity.setFocusableView(edc_productlist_search.editText);
	}

	private void initMultiCompleteTextview() {
		// Units are loaded by waiting on the UnitBus task with get(); if it is interrupted or
		// fails, arrUnit stays empty and both boxes get no suggestions.
		ArrayList<Unit> arrUnit = new ArrayList<>();
		try {
			arrUnit = new UnitBus.getArrUnitTask().execute().get();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		String[] arrString = new String[arrUnit.size()];
		for (int i = 0; i < arrUnit.size(); i++) {
			arrString[i] = arrUnit.get(i).getID();
		}
		ArrayAdapter<String> apdaptermt1 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				arrString);
		// A threshold of 1 shows unit suggestions after the first typed character; each box gets
		// its own adapter over the same ID array.
		ed_productlist_dvt.setThreshold(1);
		ed_productlist_dvt.setAdapter(apdaptermt1);
		ArrayAdapter<String> apdaptermt = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				arrString);
		ed_productlist_donviquydoi.setThreshold(1);
		ed_productlist_donviquydoi.setAdapter(apdaptermt);
	}

	private boolean checkInput() {

		if (ed_productlist_mahang.getText().toString().equals("")) {
			Toast.makeText(FrmProductList.this, Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT).show();
		} else if (ed_productlist_tenhang.getText().toString().equals("")) {
			Toast.makeText(FrmProductList.this, Utinity.setMessageText("msgNotEmptyName"), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}

		return false;
	}

	private void initSpinner() {
		// Position 0 (by code) and position 1 (by name) become the t argument of sreachTheo
		// through the listener in event().
		String[] arrSpinner = { Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName") };
		AdapterSpinner<String> adap = new AdapterSpinner<>(this, Utinity.arrayToArrayList(arrSpinner));
		sp_productlist_maten.setAdapter(adap);

		try {
			// Categories are loaded by waiting on the task; on failure arrC1 keeps its empty list,
			// and arrC then holds only the "all" entry.
			arrC1 = new CategoriesBus.getListCategoriesTask().execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adaptersp = new AdapterSpinnerCategory(this, R.layout.item_spinner, arrC1);
		sp_productlist_nhomhang1.setAdapter(adaptersp);

		// the filter spinner gets an extra "all" entry at position 0
		Categories c = new Categories();
		c.setCategoriesName(Utinity.setMessageText("msgAll"));
		arrC.add(c);
		for (int i = 0; i < arrC1.size(); i++) {
			arrC.add(arrC1.get(i));
		}
		adaptersp = new AdapterSpinnerCategory(this, R.layout.item_spinner, arrC);
		sp_productlist_nhomhang.setAdapter(adaptersp);
	}

	private void initListView() {
		// The adapter works on arrPro itself, so every change to arrPro must be followed by
		// notifyDataSetChanged.
		adapterlv = new AdapterListViewProductList(this, R.layout.item_listview_maten, arrPro);
		lv_productlist.setAdapter(adapterlv);
	}

	// filters the list by prefix of the product code (t == 0) or the product name
	private void sreachTheo(final int t) {
		// Each call adds a listener to the search box; the listener reads t, and the category and
		// search text at the moment the text changes.
		edc_productlist_search.addTextChangedListener(new TextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// First narrows arrProTemp to the chosen filter category, in the same way the
				// category spinner does, so the search keeps to that category.
				ArrayList<Product> arrtemp = new ArrayList<>();
				if (positonspcategory == 0) {
					for (int i = 0; i < arrProTemp.size(); i++) {
						arrtemp.add(arrProTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrProTemp.size(); i++) {
						// positonspcategory indexes arrC, which includes the "all" entry, so it is
						// matched against arrC and not arrC1.
						if (arrProTemp.get(i).getCategoryID().equals(arrC.get(positonspcategory).getCategoriesID())) {
							arrtemp.add(arrProTemp.get(i));
						}
					}
				}

				// A product is kept when its first n characters equal the n typed characters,
				// ignoring case. With "ab" typed, "ABC12" gives "AB" and stays. An empty query
				// gives substring(0, 0) = "", so every product stays.
				arrPro.clear();
				for (int i = 0; i < arrtemp.size(); i++) {
					if (t == 0) {
						// A code shorter than the query makes substring throw, and the catch just
						// leaves that product out; for example "A" never matches "ab".
						try {
							if (arrtemp.get(i).getProductID().substring(0, edc_productlist_search.editText.length())
									.equalsIgnoreCase(edc_productlist_search.editText.getText().toString())) {
								arrPro.add(arrtemp.get(i));
							}
						} catch (Exception e2) {
						}
					} else {
						try {
							if (arrtemp.get(i).getProductName()
									.substring(0, edc_productlist_search.editText.length())
									.equalsIgnoreCase(edc_productlist_search.editText.getText().toString())) {
								arrPro.add(arrtemp.get(i));
							}
						} catch (Exception e2) {
						}
					}

				}
				// After filtering, the form shows the first match, or is cleared when nothing
				// matches.
				adapterlv.notifyDataSetChanged();
				if (arrPro.size() > 0) {
					setTextText(0);
					positonlv = 0;
				} else {
					setTextSpace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void xoapic() {
		// Clearing the image shows the hint again, and an empty realPath means the next save sends
		// no new picture; getProductUpdate then sees an empty image and stores a null image.
		img_productlist_capture.setImageBitmap(null);
		checkShowChonAnh();
		realPath = "";
		fileUri = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		InputStream imageStream = null;
		switch (requestCode) {
		case SELECT_PHOTO:
			if (resultCode == RESULT_OK) {
				// A gallery pick: realPath is resolved from the content URI for getProductAdd and
				// getProductUpdate, and the preview is decoded from a stream opened on the same
				// URI.
				realPath = RealPathUtil.getRealPathFromURI_API11to18(this, imageReturnedIntent.getData());
				fileUri = imageReturnedIntent.getData();
				try {
					imageStream = getContentResolver().openInputStream(fileUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Log.d("sssssssssss", realPath);
				Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
				bitmap = yourSelectedImage;
				img_productlist_capture.setImageBitmap(yourSelectedImage);
				checkShowChonAnh();
			}
			break;
		case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The camera wrote its file to the fileUri set in captureImage, or restored by
				// onRestoreInstanceState, so the preview and realPath both come from that path.
				previewCapturedImage();
				realPath = fileUri.getPath();

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void previewCapturedImage() {
		try {

			Log.d("aaaaaaa", fileUri.getPath());
			// inSampleSize 8 decodes at one eighth of the width and height; a 4000x3000 photo
			// becomes a 500x375 preview. The upload still re-reads the full file through realPath.
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inSampleSize = 8;

			final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
			this.bitmap = bitmap;
			img_productlist_capture.setImageBitmap(bitmap);
			checkShowChonAnh();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	void showPupop(View v) {
		// Menu titles are replaced by localized texts; MenuCatureClick handles the choice.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_capture, popup.getMenu());
		popup.getMenu().findItem(R.id.xoapic).setTitle(Utinity.setMessageText("msgDeletePic"));
		popup.getMenu().findItem(R.id.capture).setTitle(Utinity.setMessageText("msgCapturePic"));
		popup.getMenu().findItem(R.id.getpic).setTitle(Utinity.setMessageText("msgGetPic"));
		popup.setOnMenuItemClickListener(new MenuCatureClick());
		popup.show();
	}

	/**
	 * Returns true for the three items it handles, so the click counts as consumed, and false for
	 * anything else.
	 */
	class MenuCatureClick implements PopupMenu.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.capture:
				captureImage();
				return true;
			case R.id.getpic:
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, SELECT_PHOTO);
				return true;
			case R.id.xoapic:
				xoapic();
				return true;
			default:
				return false;
			}
		}
	}

	// hides the "choose picture" hint once an image is shown
	public void checkShowChonAnh() {
		// setImageBitmap(null) still installs a BitmapDrawable whose bitmap is null, so a null
		// bitmap here means no picture is shown.
		BitmapDrawable b = (BitmapDrawable) img_productlist_capture.getDrawable();
		if (b.getBitmap() != null) {
			tv_productlist_chonanh.setVisibility(View.GONE);
		} else {
			tv_productlist_chonanh.setVisibility(View.VISIBLE);
		}
		Log.d("ssssssssssssssssss", b.getBitmap() + "");
	}

	/**
	 * Builds a new product from the form. Numbers go through checkNumberSpace and then
	 * formatStringHaveCommaToDouble, and every field without a box gets a fixed empty or zero
	 * value.
	 */
	private Product getProductAdd() {
		Product p = new Product();
		p.setUnit2ID(ed_productlist_donviquydoi.getText().toString());
		p.setUnitID(ed_productlist_dvt.getText().toString());
		p.setNote(ed_productlist_ghichu.getText().toString());
		p.setSalePrice1(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_giaban)));
		p.setBuyPrice(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_giamua)));
		p.setMaxQuantity(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_sltonmax)));
		p.setMinQuantity(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_sltonmin)));
		p.setProductID(ed_productlist_mahang.getText().toString());
		p.setProductName(ed_productlist_tenhang.getText().toString());
		// The category comes from the edit spinner, whose index counts in arrC1 without the "all"
		// entry.
		p.setCategoryID(arrC1.get(positonspcategory1).getCategoriesID());

		p.setBarCode("");
		p.setCostAccount("");
		p.setCostingMethodID(0);
		p.setIsChangedUnitPrice(cb_productlist_suagiakhiban.isChecked());
		p.setItemNo("");
		p.setOrigin("");
		p.setProductName2("");
		p.setQuantityRate(0);
		p.setRawMaterialAccount("");
		p.setSaleAccount("");
		p.setSalePrice2(0);
		p.setSalePrice3(0);
		p.setSaleReturnAccount("");
		p.setScaleType(0);
		p.setSctRate(0);
		p.setSpec("");
		p.setStatus(false);
		p.setStockAccount("");
		p.setUpdateTime(Utinity.currendate);
		p.setUserID(Utinity.user);
		p.setVatInAccount("");
		p.setVatOutAccount("");
		p.setVatRate(0);
		// An empty realPath gives an empty string, which is stored as a null image; otherwise the
		// file is encoded into Base64.
		p.setImage(convertImageToString(realPath).equals("") ? null : convertImageToString(realPath));

		return p;
	}

	private Product getProductUpdate(Product p) {
		// Changes the given product in place and returns it, so when an element of arrPro is
		// passed, the list entry itself changes; this is why luu copies the product first. The
		// product code is not touched.
		p.setUnit2ID(ed_productlist_donviquydoi.getText().toString());
		p.setUnitID(ed_productlist_dvt.getText().toString());
		p.setNote(ed_productlist_ghichu.getText().toString());
		p.setSalePrice1(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_giaban)));
		p.setBuyPrice(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_giamua)));
		p.setMaxQuantity(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_sltonmax)));
		p.setMinQuantity(Utinity.formatStringHaveCommaToDouble(Utinity.checkNumberSpace(ed_productlist_sltonmin)));
		p.setProductName(ed_productlist_tenhang.getText().toString());
		p.setCategoryID(arrC1.get(positonspcategory1).getCategoriesID());
		p.setIsChangedUnitPrice(cb_productlist_suagiakhiban.isChecked());
		p.setUpdateTime(Utinity.currendate);
		p.setUserID(Utinity.user);
		// A new picture replaces the image. With no new picture and an empty image view, the
		// picture was removed, so the image becomes null; otherwise the stored Base64 stays as it
		// was.
		if (!realPath.equals("")) {
			p.setImage(convertImageToString(realPath));
		} else if (((BitmapDrawable) img_productlist_capture.getDrawable()).getBitmap() == null) {
			p.setImage(null);
		}
		return p;
	}

	public String convertImageToString(String path) {
		// An empty path returns an empty string; any other path is decoded at full size, encoded
		// again as JPEG at quality 100, and returned as Base64 with DEFAULT flags, which adds line
		// breaks.
		if (path.equals("")) {
			return "";
		} else {
			Bitmap bm = BitmapFactory.decodeFile(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		}
	}

	private void setTextSpace() {
		// Clears the form and the image but not the spinners or the hint label; callers call
		// checkShowChonAnh when the hint must follow.
		ed_productlist_donviquydoi.setText("");
		ed_productlist_dvt.setText("");
		ed_productlist_ghichu.setText("");
		ed_productlist_giaban.setText("");
		ed_productlist_giamua.setText("");
		ed_productlist_mahang.setText("");
		ed_productlist_sltonmax.setText("");
		ed_productlist_sltonmin.setText("");
		ed_productlist_tenhang.setText("");
		ed_productlist_tylequydoi.setText("");
		cb_productlist_suagiakhiban.setChecked(false);
		img_productlist_capture.setImageBitmap(null);
	}

	// b == true switches to edit mode; bo holds the add/delete/edit permissions
	private void EnableView(boolean b) {
		// Add and delete are enabled only in browse mode, and only when their permission flag is
		// set.
		if (!bo[0]) {
			btn_productlist_them.setEnabled(false);
		} else {
			btn_productlist_them.setEnabled(!b);
		}
		if (!bo[1]) {
			btn_productlist_xoa.setEnabled(false);
		} else {
			btn_productlist_xoa.setEnabled(!b);
		}
		// Without edit permission, the button stays off in browse mode, but in edit mode it is
		// turned back on as Save so an allowed add can still be saved. With permission, it is
		// simply rebound to Save or Edit.
		if (!bo[2]) {
			btn_productlist_sua.setEnabled(false);
			if (!b) {
				sua();
				btn_productlist_sua.setEnabled(false);
			} else {
				luu();
				btn_productlist_sua.setEnabled(true);
			}
		} else {
			if (b) {
				luu();
			} else {
				sua();
			}
		}

		// The third button is rebound as Cancel in edit mode and as Exit in browse mode.
		if (b) {
			huy();
		} else {
			thoat();
		}

		ed_productlist_donviquydoi.setEnabled(b);
		ed_productlist_dvt.setEnabled(b);
		ed_productlist_ghichu.setEnabled(b);
		ed_productlist_giaban.setEnabled(b);
		ed_productlist_giamua.setEnabled(b);
		ed_productlist_mahang.setEnabled(b);
		ed_productlist_sltonmax.setEnabled(b);
		ed_productlist_sltonmin.setEnabled(b);
		ed_productlist_tenhang.setEnabled(b);
		ed_productlist_tylequydoi.setEnabled(b);
		// While editing, the list and the search boxes are disabled, so positonlv cannot move
		// under the form being edited.
		lv_productlist.setEnabled(!b);
		ed_productlist_search.setEnabled(!b ? true : false);
		edc_productlist_search.setEnabled(!b);
		sp_productlist_nhomhang1.setEnabled(b);
		cb_productlist_suagiakhiban.setEnabled(b);
		img_productlist_capture.setEnabled(b);
		tv_productlist_chonanh.setEnabled(b);
	}

	private void event() {
		// The picture and its hint label both open the same capture menu.
		img_productlist_capture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPupop(v);
			}
		});
		tv_productlist_chonanh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPupop(v);
			}
		});

		sp_productlist_nhomhang.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Rebuilds arrPro from arrProTemp for the chosen category (0 shows all) without
				// applying the search text; the form is only refreshed when at least one product
				// matches.
				positonspcategory = position;
				arrPro.clear();
				if (position == 0) {
					for (int i = 0; i < arrProTemp.size(); i++) {
						arrPro.add(arrProTemp.get(i));
					}
				} else {
					for (int i = 0; i < arrProTemp.size(); i++) {
						if (arrProTemp.get(i).getCategoryID().equals(arrC.get(position).getCategoriesID())) {
							arrPro.add(arrProTemp.get(i));
						}
					}

				}
				adapterlv.notifyDataSetChanged();
				if (arrPro.size() > 0) {
					positonlv = 0;
					setTextText(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_productlist_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Setting the same text again fires onTextChanged, so the new code or name mode
				// applies at once.
				sreachTheo(position);
				String s = edc_productlist_search.editText.getText().toString();
				edc_productlist_search.editText.setText(s);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_productlist_nhomhang1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only records the index; getProductAdd and getProductUpdate read it when saving.
				positonspcategory1 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		lv_productlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembers the row that delete, update and cancel will act on.
				setTextText(position);
				positonlv = position;
			}
		});
	}

	private void setTextText(int positon) {
		// Copies arrPro[positon] into the form; prices use So_Thap_Phan_So_Tien decimals and
		// quantities use So_Thap_Phan_So_Luong.
		try {
			if (!arrPro.isEmpty()) {
				ed_productlist_donviquydoi.setText(arrPro.get(positon).getUnit2ID());
				ed_productlist_dvt.setText(arrPro.get(positon).getUnitID());
				ed_productlist_ghichu.setText(arrPro.get(positon).getNote());
				ed_productlist_giaban.setText(
						Utinity.formatDouble(arrPro.get(positon).getSalePrice1(), Utinity.So_Thap_Phan_So_Tien));
				ed_productlist_giamua.setText(
						Utinity.formatDouble(arrPro.get(positon).getBuyPrice(), Utinity.So_Thap_Phan_So_Tien));
				ed_productlist_mahang.setText(arrPro.get(positon).getProductID());
				ed_productlist_tenhang.setText(arrPro.get(positon).getProductName());
				ed_productlist_sltonmax.setText(
						Utinity.formatDouble(arrPro.get(positon).getMaxQuantity(), Utinity.So_Thap_Phan_So_Luong));
				ed_productlist_sltonmin.setText(
						Utinity.formatDouble(arrPro.get(positon).getMinQuantity(), Utinity.So_Thap_Phan_So_Luong));
				// Finds the product's category in arrC1 and moves the edit spinner and
				// positonspcategory1 to it; if no category matches, both keep their old values.
				for (int i = 0; i < arrC1.size(); i++) {
					if (arrC1.get(i).getCategoriesID().equals(arrPro.get(positon).getCategoryID())) {
						sp_productlist_nhomhang1.setSelection(i);
						positonspcategory1 = i;
					}
				}
				ed_productlist_tylequydoi.setText("");
				cb_productlist_suagiakhiban.setChecked(arrPro.get(positon).getIsChangedUnitPrice());
				img_productlist_capture.setImageBitmap(Utinity.StringToBitMap(arrPro.get(positon).getImage()));
				checkShowChonAnh();
			} else {
				setTextSpace();
			}

		} catch (Exception e) {
			
		}

	}

	private void them() {
		btn_productlist_them.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to add mode with an empty form, relabels the buttons and puts the
				// keyboard on the code field.
				FrmProductList.this.add = true;
				FrmProductList.this.update = false;
				setTextSpace();
				EnableView(true);
				checkShowChonAnh();
				btn_productlist_sua.setText(Utinity.setMessageText("msgSave"));
				btn_productlist_thoat.setText(Utinity.setMessageText("msgCancel"));
				Utinity.showKeyboardHaveFocus(ed_productlist_mahang, FrmProductList.this);
			}
		});
	}

	private void xoa() {
		btn_productlist_xoa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!arrPro.isEmpty()) {
					int del = 0;
					try {
						// The server is asked whether the product is in use; 0 allows the delete,
						// and any other answer shows msgStopDeleteCategory. If the check itself
						// fails, del stays 0 and the confirm dialog is still shown.
						del = new ProductBus.CheckIsExistsData().execute(arrPro.get(positonlv).getProductID()).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (del == 0) {
						final ConfimDialog comfimDialog = new ConfimDialog(FrmProductList.this,
								Utinity.setMessageText("msgConfirmDelete"));
						comfimDialog.show();
						comfimDialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// The delete runs only after the dialog closes with a
								// confirmation.
								if (comfimDialog.comfim) {
									// getProductUpdate returns the list element itself, so the
									// removes below match that same object.
									Product p = getProductUpdate(arrPro.get(positonlv));
									try {
										Http.answered(new ProductBus.postDeleteProductTask().execute(p).get());
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (ExecutionException e) {
										e.printStackTrace();
									} catch (IOException e) {
										// the server kept the product, so the list keeps it too
										Utinity.showDialogError(FrmProductList.this, e);
										return;
									}
									arrProTemp.remove(p);
									arrPro.remove(p);
									adapterlv.notifyDataSetChanged();
									setTextSpace();
									// After the delete, the form moves to the first row, or is
									// cleared when the list is now empty.
									positonlv = 0;
									setTextText(0);
								}
							}
						});
					} else {
						Toast.makeText(FrmProductList.this, Utinity.setMessageText("msgStopDeleteCategory"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void luu() {
		btn_productlist_sua.setText(Utinity.setMessageText("msgSave"));
		btn_productlist_sua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// add and update are set so that only one is true; an add is finished
				// asynchronously in the task's onPostExecute.
				if (add) {
					if (checkInput()) {
						Product p = getProductAdd();
						try {
							new postAddNewProductTask().execute(p);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The picked picture was sent; when validation failed it is kept for the
						// next try.
						fileUri = null;
						realPath = "";
					}
				}
				if (update) {
					if (checkInput()) {
						// A JSON round trip through Gson makes a separate copy of the product
						// before getProductUpdate changes the list entry, so postUpdateProductTask
						// can put the copy back if the server refuses.
						Product old = new Gson().fromJson(new Gson().toJson(arrPro.get(positonlv)), Product.class);
						Product p = getProductUpdate(arrPro.get(positonlv));
						try {
							new postUpdateProductTask().execute(p, old);
						} catch (Exception e) {
							e.printStackTrace();
						}
						fileUri = null;
						realPath = "";
					}
				}
			}
		});
	}

	private void huy() {
		btn_productlist_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_productlist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back to browse mode; the picked picture is dropped and the form is reloaded from
				// positonlv, which undoes unsaved typing.
				EnableView(false);
				fileUri = null;
				realPath = "";
				setTextText(positonlv);
			}
		});

	}

	private void thoat() {
		btn_productlist_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_productlist_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen.
				finish();
			}
		});

	}

	private void sua() {
		btn_productlist_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_productlist_sua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The product code identifies the product and getProductUpdate never changes it,
				// so its field is disabled again after EnableView(true) enables every field.
				add = false;
				update = true;
				EnableView(true);
				ed_productlist_mahang.setEnabled(false);
				luu();
				huy();
			}
		});
	}

	public Uri getOutputMediaFileUri(int type) {
		// Wraps the file chosen by getOutputMediaFile in a file URI for the camera intent.
		return Uri.fromFile(getOutputMediaFile(type));
	}

	private static File getOutputMediaFile(int type) {
		// The picture goes into a subfolder of the public Pictures directory, which is created if
		// needed; null is returned when that fails or when type is not MEDIA_TYPE_IMAGE.
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// The name has one-second precision, so two captures within the same second get the same
		// file name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(
					mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

		} else {
			return null;
		}
		return mediaFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The camera app can cause this activity to be destroyed while it is in front; without the
		// saved URI, onActivityResult could not find the captured file.
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	private void captureImage() {
		// With EXTRA_OUTPUT, the camera writes the full image to fileUri, and onActivityResult
		// reads it from there instead of from the result intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
	}

	// loads all products, then wires up the screen once the list is filled
	public class getListProductTask extends AsyncTask<Void, Void, ArrayList<Product>> {
		CustomProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmProductList.this);
			dialog.show();
		}

		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			// Read into a list of its own: the list view shows arrPro, which only the UI thread may change.
			ArrayList<Product> arr = new ArrayList<>();
			try {
				// A plain GET with a 6-second connect timeout; the body is read as UTF-8 and
				// parsed as a JSON array of products.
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
					// A JSON null read with getString gives the text "null", so each numeric field
					// with that value becomes 0 instead of failing in getDouble or getInt.
					if (object.getString("SalePrice1").equalsIgnoreCase("null")) {
						p.setSalePrice1(0);
					} else {
						p.setSalePrice1(object.getDouble("SalePrice1"));
					}
					p.setBarCode(object.getString("BarCode"));
					if (object.getString("BuyPrice").equalsIgnoreCase("null")) {
						p.setBuyPrice(0);
					} else {
						p.setBuyPrice(object.getDouble("BuyPrice"));
					}
					p.setCostAccount(object.getString("CostAccount"));
					if (object.getString("CostingMethodID").equalsIgnoreCase("null")) {
						p.setCostingMethodID(0);
					} else {
						p.setCostingMethodID(object.getInt("CostingMethodID"));
					}
					p.setIsChangedUnitPrice(object.getBoolean("IsChangedUnitPrice"));
					p.setItemNo(object.getString("ItemNo"));
					if (object.getString("MaxQuantity").equalsIgnoreCase("null")) {
						p.setMaxQuantity(0);
					} else {
						p.setMaxQuantity(object.getDouble("MaxQuantity"));
					}
					if (object.getString("MinQuantity").equalsIgnoreCase("null")) {
						p.setMinQuantity(0);
					} else {
						p.setMinQuantity(object.getDouble("MinQuantity"));
					}
					p.setNote(object.getString("Note"));
					p.setOrigin(object.getString("Origin"));
					p.setProductName2(object.getString("ProductName2"));
					if (object.getString("QuantityRate").equalsIgnoreCase("null")) {
						p.setQuantityRate(0);
					} else {
						p.setQuantityRate(object.getDouble("QuantityRate"));
					}
					p.setRawMaterialAccount(object.getString("RawmaterialAccount"));
					p.setSaleAccount(object.getString("SaleAccount"));
					p.setSaleInnerAccount(object.getString("SaleInnerAccount"));
					if (object.getString("SalePrice2").equalsIgnoreCase("null")) {
						p.setSalePrice2(0);
					} else {
						p.setSalePrice2(object.getDouble("SalePrice2"));
					}
					if (object.getString("SalePrice3").equalsIgnoreCase("null")) {
						p.setSalePrice3(0);
					} else {
						p.setSalePrice3(object.getDouble("SalePrice3"));
					}
					p.setSaleReturnAccount(object.getString("SaleReturnAccount"));
					if (object.getString("Scaletype").equalsIgnoreCase("null")) {
						p.setScaleType(0);
					} else {
						p.setScaleType(object.getInt("Scaletype"));
					}
					if (object.getString("SctRate").equalsIgnoreCase("null")) {
						p.setSctRate(0);
					} else {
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
					if (object.getString("VatRate").equalsIgnoreCase("null")) {
						p.setVatRate(0);
					} else {
						p.setVatRate(object.getInt("VatRate"));
					}
					if (object.getString("Image").equalsIgnoreCase("null")) {
						p.setImage(null);
					} else {
						p.setImage(object.getString("Image"));
					}
					arr.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<Product> result) {
			// Both lists are replaced on the UI thread, then the adapter is told.
			arrProTemp.clear();
			arrPro.clear();
			arrProTemp.addAll(result);
			arrPro.addAll(result);
			adapterlv.notifyDataSetChanged();
			// The listeners are registered before initSpinner sets the spinner adapters, so the
			// first selections reach them; bo must be set before EnableView reads it.
			event();
			bo = Utinity.phanquyen(FrmProductList.this);
			EnableView(false);
			initMultiCompleteTextview();
			initSpinner();
			them();
			xoa();
			thoat();
			sua();
			dialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			// A cancelled load only closes its dialog; no listener or button is wired until a
			// later load finishes.
			super.onCancelled();
			dialog.dismiss();
		}
	}

	/**
	 * Posts the new product as JSON. The product is added to the lists only when the server
	 * answers OK.
	 */
	public class postAddNewProductTask extends AsyncTask<Product, Void, Void> {
		/**
		 * Kept from doInBackground so onPostExecute can add it to the lists.
		 */
		Product p;
		CustomProgressDialog dialog;
		boolean ok = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmProductList.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Product... params) {
			p = params[0];
			try {
				URL url = new URL(Utinity.setUrl("product", "AddNew"));

				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-Type", "application/json");
				con.setRequestProperty("Accept", "application/json");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				Gson gson = new Gson();
				String json = gson.toJson(params[0]);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// Only HTTP 200 sets ok; the response body is read only for the log, and any
				// exception leaves ok false.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString() + "");
					ok = true;
				} else {
					Log.d("con new Product", con.getResponseMessage() + "");
				}
			} catch (Exception e) {
				Log.d("error", e.toString() + "");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A saved product is added at the end of both lists even when the current filter would
			// hide it; either way the form shows row 0 and returns to browse mode.
			if (ok) {
				arrPro.add(p);
				arrProTemp.add(p);
			} else {
				Toast.makeText(FrmProductList.this, "Could not save product", Toast.LENGTH_SHORT).show();
			}
			adapterlv.notifyDataSetChanged();
			positonlv = 0;
			setTextText(0);
			EnableView(false);
			btn_productlist_sua.setText(Utinity.setMessageText("msgEdit"));
			btn_productlist_thoat.setText(Utinity.setMessageText("msgExit"));
			ed_productlist_donviquydoi.setFocusable(false);
			ed_productlist_dvt.setFocusable(false);
			dialog.dismiss();
		}
	}

	/**
	 * Posts the changed product as JSON. The list already holds the edited object; if the server
	 * does not answer OK, the earlier copy is put back in the lists.
	 */
	public class postUpdateProductTask extends AsyncTask<Product, Void, Void> {
		CustomProgressDialog dialog;
		/**
		 * p is the edited list entry, and old is the copy made before the edit.
		 */
		Product p, old;
		boolean ok = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmProductList.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Product... params) {
			p = params[0];
			old = params[1];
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
				Log.d("json update Product", json + "");
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(json);
				wr.flush();

				StringBuilder sb = new StringBuilder();
				// Only HTTP 200 counts as success; a failure or exception leaves ok false, which
				// makes onPostExecute restore the copy.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					Log.d("sb", sb.toString() + "");
					ok = true;
				} else {
					Log.d("con update Product", con.getResponseMessage() + "");
				}
			} catch (Exception e) {
				Log.d("error", e.toString() + "");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!ok) {
				// replaceAll swaps the edited entry for the earlier copy in both lists, and the
				// form is reloaded from the restored values.
				Collections.replaceAll(arrPro, p, old);
				Collections.replaceAll(arrProTemp, p, old);
				setTextText(positonlv);
				Toast.makeText(FrmProductList.this, "Could not save product", Toast.LENGTH_SHORT).show();
			}
			adapterlv.notifyDataSetChanged();
			EnableView(false);
			// Puts row 0 at the offset that the first visible row has, then returns the buttons to
			// Edit and Exit.
			lv_productlist.setSelectionFromTop(0, (int) lv_productlist.getChildAt(0).getY());
			btn_productlist_sua.setText(Utinity.setMessageText("msgEdit"));
			btn_productlist_thoat.setText(Utinity.setMessageText("msgExit"));
			ed_productlist_donviquydoi.setFocusable(false);
			ed_productlist_dvt.setFocusable(false);
			dialog.dismiss();
		}
	}

}
