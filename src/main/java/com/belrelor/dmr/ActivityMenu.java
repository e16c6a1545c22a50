/*
 * Shows the app's top-level menu as a row of buttons loaded from the server, and under the
 * selected button a grid of its child entries, which open screens or a language picker. onCreate
 * starts a getArrSysmenuEmpty task that fills arrSys and calls initMenu. That highlights one
 * button and starts a getArrByParentIDUserID task, whose result goes through clearArr into
 * initGridViewChild. Each loading task shows the shared progress dialog field before its work and
 * dismisses it afterwards. Clicking a grid item either starts a progressdintent task that maps the
 * item's command to an activity class, or, for the vn2en command, rebuilds the menu in the chosen
 * language.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterGridViewMenu;
import com.belrelor.dmr.bus.SQLiteBUS;
import com.belrelor.dmr.object.ConfigLocal;
import com.belrelor.dmr.object.Sysmenu;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMenu extends Activity {

	TextView tv_menu_ngay, tv_menu_ipconn, tv_menu_user, tv_menu_tenquan;
	LinearLayout ll_menu, ll_menu_child, ll_layoutmenu;
	GridView gvMenu;
	int width = 0;
	/**
	 * Top-level entries from the last load. getArrSysmenuEmpty clears it before loading and fills
	 * it after, and the language handlers rebuild the button row from it without a new request.
	 */
	ArrayList<Sysmenu> arrSys = new ArrayList<Sysmenu>();
	/**
	 * One progress dialog is shared by all three tasks, so a task that finishes dismisses
	 * whichever dialog is showing. The loading tasks create it only when it is null,
	 * progressdintent always replaces it, and onDestroy dismisses it.
	 */
	CustomProgressDialog dialog; // progress
	/**
	 * Holds the running or finished top-level loader; onStart and onStop use it to decide whether
	 * a load must be started or cancelled.
	 */
	getArrSysmenuEmpty sysmenuEmpty;

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("onStart menu", "onStart menu");
		// initLayout has already set this by the time the first onStart runs, so no second load
		// starts then. It is null again only after onStop cancelled a running load, and that load
		// is restarted here; a load that had finished before onStop stays assigned and is not
		// repeated.
		if (sysmenuEmpty == null) {
			sysmenuEmpty = new getArrSysmenuEmpty(this);
			sysmenuEmpty.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume menu", "onResume menu");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("onPause menu", "onPause menu");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("onRestart menu", "onRestart menu");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// getStatus runs before the null check, so a null task here would throw. A task still
		// loading is cancelled, and onStart starts it again.
		if (sysmenuEmpty.getStatus() == AsyncTask.Status.RUNNING
				&& sysmenuEmpty != null) {
			// Nulling the field after cancelling is what lets onStart know it must start a fresh
			// load.
			sysmenuEmpty.cancel(true);
			sysmenuEmpty = null;
		}
		Log.d("onStop menu", "onStop menu");
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to a window
		// that is going away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		super.onDestroy();
		Log.d("onDestroy menu", "onDestroy menu");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);

		// init must come first because setTextTV and the later menu code use the views it looks
		// up.
		init();
		setTextTV();
		initLayout();
		Log.d("ssssssssssssssssssss", "onCreate menu" + Utinity.shift);
	}

	/**
	 * The body is empty, so the back key does nothing and this screen cannot be left with it.
	 */
	@Override
	public void onBackPressed() {
	}

	private void setTextTV() {
		tv_menu_ipconn.setText("IP: " + Utinity.url);
		tv_menu_user.setText(Utinity.setMessageText("msgUser") + ": "
				+ Utinity.user);
		tv_menu_user.setText(Utinity.setMessageText("msgAccount") + ": "
				+ Utinity.user);
		String tenquan = "";
		// Every config entry is checked, so if several are named "Ten_Cong_Ty" the last one wins;
		// with none, the header shows an empty string.
		for (int i = 0; i < Utinity.arrConfig.size(); i++) {
			if (Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty")) {
				tenquan = Utinity.arrConfig.get(i).getValue();
			}
		}
		tv_menu_tenquan.setText(tenquan);
		tv_menu_ngay.setText(Utinity.setMessageText("msgDate") + ": "
				+ Utinity.dateLogin);
	}

	private void init() {
		tv_menu_ipconn = (TextView) findViewById(R.id.tv_menu_ipconn);
		tv_menu_ngay = (TextView) findViewById(R.id.tv_menu_ngay);
		tv_menu_tenquan = (TextView) findViewById(R.id.tv_menu_tenquan);
		tv_menu_user = (TextView) findViewById(R.id.tv_menu_user);
		ll_menu_child = (LinearLayout) findViewById(R.id.ll_menu_child);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		ll_layoutmenu = (LinearLayout) findViewById(R.id.ll_layoutmenu);

	}

	private void initLayout() {
		try {
			sysmenuEmpty = new getArrSysmenuEmpty(this);
			sysmenuEmpty.execute();
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}

	/**
	 * Adds one button per entry to ll_menu and highlights one of them: the first when focus is
	 * true, the last when it is false. For example, with four entries and focus false, only index
	 * 3 is highlighted and its children are requested. An empty list adds nothing and starts no
	 * child load.
	 */
	private void initMenu(final ArrayList<Sysmenu> arr, int width,
			boolean focus) {
		for (int i = 0; i < arr.size(); i++) {
			final Button bt = new Button(this);
			// A language code other than vn, en, cn or kh matches none of these checks, so the
			// button keeps no text.
			if (Utinity.language.equals("vn")) {
				bt.setText(arr.get(i).getPrompt());
			}
			if (Utinity.language.equals("en")) {
				bt.setText(arr.get(i).getPrompt2());
			}
			if (Utinity.language.equals("cn")) {
				bt.setText(arr.get(i).getPrompt3());
			}
			if (Utinity.language.equals("kh")) {
				bt.setText(arr.get(i).getPrompt4());
			}

			bt.setTextColor(Color.WHITE);
			bt.setTypeface(bt.getTypeface(), Typeface.BOLD);
			bt.setBackgroundResource(R.drawable.custom_green);
			bt.setTextSize(18 / Utinity.screenSize);
			bt.setGravity(Gravity.CENTER);

			// khởi tạo layoutParams convertDpToPixels
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					(int) ((width - Utinity.convertDpToPixels(
							120f / Utinity.screenSize, getApplicationContext())) / 6),
					(int) Utinity.convertDpToPixels(70f / Utinity.screenSize,
							getApplicationContext()));

			// cách đều giữa các button

			para.setMargins(2, 0, 2, 0);
			// The row width, minus a fixed margin converted from dp, is split into six equal
			// parts, so buttons after the sixth overflow the row. For example, if the margin
			// converts to 240 pixels on a 1280-pixel-wide screen, each button is (1280 - 240) / 6
			// = 173 pixels wide, and all sizes are divided by Utinity.screenSize.
			bt.setLayoutParams(para);

			// them button vao ll_menu
			ll_menu.addView(bt);
			// get arr menu sub and check
			if (focus) {
				// The highlighted button loads its children right away, so the grid is filled
				// without waiting for a click.
				if (i == 0) {
					bt.setBackgroundResource(R.drawable.custom_button_white);
					bt.setTextColor(Color.BLACK);

					try {
						new getArrByParentIDUserID().execute(arr.get(0)
								.getItemID(), Utinity.user);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				}
			} else {
				if (i == arr.size() - 1) {
					bt.setBackgroundResource(R.drawable.custom_button_white);
					bt.setTextColor(Color.BLACK);

					try {
						new getArrByParentIDUserID().execute(arr.get(
								arr.size() - 1).getItemID(), Utinity.user);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				}
			}
			// A final copy of the index is needed because the click listener is an inner class and
			// captures it.
			final int j = i;
			// onClick
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every button is first reset to the unselected style, so only the clicked one
					// ends up highlighted.
					ResetColorButton();
					bt.setBackgroundResource(R.drawable.custom_button_white);
					bt.setTextColor(Color.parseColor("#222222"));
					// The old grid is removed before the request, because initGridViewChild adds a
					// new GridView rather than reusing one.
					ll_menu_child.removeAllViews();
					try {
						new getArrByParentIDUserID().execute(
								arr.get(j).getItemID(), Utinity.user);
					} catch (Exception e) {
						Utinity.showDialogError(ActivityMenu.this, e);
						e.printStackTrace();
					}

				}
			});
		}
	}

	public void ResetColorButton() {
		// The cast assumes ll_menu holds only Buttons, which is what initMenu adds.
		for (int i = 0; i < ll_menu.getChildCount(); i++) {
			ll_menu.getChildAt(i).setBackgroundResource(R.drawable.custom_green);
			((Button) ll_menu.getChildAt(i)).setTextColor(Color.WHITE);

		}
	}

	/**
	 * Builds a new list that keeps input order and drops every entry whose first prompt is exactly
	 * "-"; an empty input gives an empty list, and the argument itself is not changed.
	 */
	public ArrayList<Sysmenu> clearArr(ArrayList<Sysmenu> arr) {
		ArrayList<Sysmenu> arrtemp = new ArrayList<Sysmenu>();
		for (int i = 0; i < arr.size(); i++) {
			if (!arr.get(i).getPrompt().equals("-")) {
				arrtemp.add(arr.get(i));
			}
		}
		return arrtemp;
	}

	/**
	 * Loads the child entries of one menu item for one user; execute takes the parent item ID and
	 * then the user ID.
	 */
	public class getArrByParentIDUserID extends
			AsyncTask<String, Void, ArrayList<Sysmenu>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog == null)
				dialog = new CustomProgressDialog(ActivityMenu.this);
			dialog.show();
		}

		@Override
		protected ArrayList<Sysmenu> doInBackground(String... params) {
			ArrayList<Sysmenu> arr = new ArrayList<Sysmenu>();
			try {
				// Both values go through Utinity.relaySpace before they are placed in the query
				// string.
				URL url = new URL(Utinity.setUrl("sysmenu",
						"GetListByIDParent_UserID?parentID="
								+ Utinity.relaySpace(params[0]) + "&userID="
								+ Utinity.relaySpace(params[1]) + "&limit2="
								+ false));

				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				// The 6-second limit applies only to opening the connection.
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);

				Log.d("jsonarr categories", "" + array);
				for (int i = 0; i < array.length(); i++) {
					Sysmenu s = new Sysmenu();
					JSONObject object = array.getJSONObject(i);
					// A JSON null read with getString comes back as the text "null", so such
					// values become 0 instead of making getInt throw; the same mapping is used for
					// orderDisplay and type.
					if (object.getString("actionValue").equalsIgnoreCase("null")) {
						s.setActionValue(0);
					} else {
						s.setActionValue(object.getInt("actionValue"));
					}
					s.setCommand(object.getString("command"));
					s.setFormID(object.getString("formID"));
					s.setItemID(object.getString("itemID"));
					s.setLimit(object.getBoolean("Limit"));
					if (object.getString("orderDisplay").equalsIgnoreCase(
							"null")) {
						s.setOrderDisplay(0);
					} else {
						s.setOrderDisplay(object.getInt("orderDisplay"));
					}
					s.setParrentID(object.getString("parentID"));
					s.setPiture(object.getString("picture"));
					s.setPrompt(object.getString("prompt"));
					s.setPrompt2(object.getString("prompt2"));
					s.setPrompt3(object.getString("prompt3"));
					s.setPrompt4(object.getString("prompt4"));
					if (object.getString("type").equalsIgnoreCase("null")) {
						s.setType(0);
					} else {
						s.setType(object.getInt("type"));
					}
					arr.add(s);
				}
				return arr;

			} catch (Exception e) {
				Log.d("error Sysmenu", "" + e.toString());
				e.printStackTrace();
			}
			// On any failure the entries parsed so far, possibly none, are returned, and no error
			// is shown, so the grid is simply built with fewer items or none.
			return arr;
		}

		@Override
		protected void onPostExecute(ArrayList<Sysmenu> result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// clearArr runs before the grid is built, so "-" entries never become grid cells.
			initGridViewChild(clearArr(result));
		}
	}

	/**
	 * Loads the top-level menu entries. When the load fails, the error dialog is shown through
	 * context, while the result still goes on to build the menu.
	 */
	public class getArrSysmenuEmpty extends
			AsyncTask<Void, Exception, ArrayList<Sysmenu>> {

		Context context;

		public getArrSysmenuEmpty(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (dialog == null)
				dialog = new CustomProgressDialog(ActivityMenu.this);
			dialog.show();
			// Clearing here, on the UI thread, means a repeated load replaces the old entries
			// instead of adding to them.
			arrSys.clear();

			super.onPreExecute();
		}

		@Override
		protected ArrayList<Sysmenu> doInBackground(Void... params) {

			ArrayList<Sysmenu> arr = new ArrayList<Sysmenu>();
			try {
				URL url = new URL(Utinity.setUrl("sysmenu",
						"GetListByIDParentEmpty?limit2=" + false));

				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000);
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array = new JSONArray(json);

				for (int i = 0; i < array.length(); i++) {
					Sysmenu s = new Sysmenu();
					JSONObject object = array.getJSONObject(i);
					// Top-level rows are parsed the same way as in getArrByParentIDUserID, with
					// "null" numeric fields mapped to 0.
					if (object.getString("actionValue").equalsIgnoreCase("null")) {
						s.setActionValue(0);
					} else {
						s.setActionValue(object.getInt("actionValue"));
					}
					s.setCommand(object.getString("command"));
					s.setFormID(object.getString("formID"));
					s.setItemID(object.getString("itemID"));
					s.setLimit(object.getBoolean("Limit"));
					if (object.getString("orderDisplay").equalsIgnoreCase(
							"null")) {
						s.setOrderDisplay(0);
					} else {
						s.setOrderDisplay(object.getInt("orderDisplay"));
					}
					s.setParrentID(object.getString("parentID"));
					s.setPiture(object.getString("picture"));
					s.setPrompt(object.getString("prompt"));
					s.setPrompt2(object.getString("prompt2"));
					s.setPrompt3(object.getString("prompt3"));
					s.setPrompt4(object.getString("prompt4"));
					if (object.getString("type").equalsIgnoreCase("null")) {
						s.setType(0);
					} else {
						s.setType(object.getInt("type"));
					}
					arr.add(s);
				}

				return arr;

			} catch (Exception e) {
				Log.d("error Sysmenu", "" + e.toString());
				publishProgress(e);
				e.printStackTrace();
			}
			// After a failure the partial or empty list still reaches onPostExecute, so the button
			// row may be empty while the error dialog is open.
			return arr;
		}

		@Override
		protected void onProgressUpdate(Exception... values) {
			super.onProgressUpdate(values);
			// doInBackground publishes the exception when the load fails, so the error is shown
			// here.
			Utinity.showDialogError(context, values[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Sysmenu> result) {
			super.onPostExecute(result);
			// dialog
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// The screen width is read here and kept in the field so that the language handlers
			// can rebuild the row later with the same width.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;

			arrSys.addAll(result);
			for (int i = 0; i < arrSys.size(); i++) {
				// Every "&" is removed from all four prompts before they become button text; for
				// example, "&File" becomes "File".
				arrSys.get(i)
						.setPrompt(arrSys.get(i).getPrompt().replace("&", ""));
				arrSys.get(i).setPrompt2(
						arrSys.get(i).getPrompt2().replace("&", ""));
				arrSys.get(i).setPrompt3(
						arrSys.get(i).getPrompt3().replace("&", ""));
				arrSys.get(i).setPrompt4(
						arrSys.get(i).getPrompt4().replace("&", ""));
			}
			// The first top-level entry is highlighted and its children are loaded.
			initMenu(arrSys, dm.widthPixels, true);
		}
	}

	/**
	 * Adds a new six-column GridView to ll_menu_child for the given entries, backed by
	 * AdapterGridViewMenu. Callers clear ll_menu_child first when a grid must be replaced.
	 */
	public void initGridViewChild(final ArrayList<Sysmenu> arr) {

		gvMenu = new GridView(this);
		gvMenu.setNumColumns(6);
		ll_menu_child.addView(gvMenu);

		gvMenu.setHorizontalSpacing((int) (5 / Utinity.screenSize));
		gvMenu.setVerticalSpacing((int) (5 / Utinity.screenSize));

		AdapterGridViewMenu adapterGridViewMenu = new AdapterGridViewMenu(this,
				R.layout.item_gridview_sysmenu, arr);
		gvMenu.setAdapter(adapterGridViewMenu);

		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This check is independent of the command check below, so an entry with this
				// English prompt and a non-empty command starts both activities.
				if (arr.get(position).getPrompt2().equals("Opening debt balance")) {
					Intent intent = new Intent(ActivityMenu.this, CongNoDauKy.class);
					Bundle b = new Bundle();
					b.putString("itemID", arr.get(position).getItemID());
					b.putBoolean("Back", true);
					intent.putExtra("package", b);
					startActivity(intent);
				}
				// Entries with an empty command do nothing when clicked, which also keeps
				// progressdintent from being given an empty command.
				if (!arr.get(position).getCommand().equals("")) {
					if (!arr.get(position).getCommand().equals("vn2en")) {
						new progressdintent().execute(arr.get(position));
					} 
					// mẫu dialog chọn ngôn ngữ
					else {
						// The stored language is read so that the dialog opens with the current
						// choice already checked.
						final SQLiteBUS mydb = new SQLiteBUS(ActivityMenu.this);
						String s = mydb.getItemByNameConfigLocal("language")
								.getValueConfig();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityMenu.this);

						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.dialog_language, null);
						builder.setView(layout);

						final RadioGroup rdg_vn2en = (RadioGroup) layout
								.findViewById(R.id.rdg_vn2en);

						final RadioButton rd_vn2en_china = (RadioButton) layout
								.findViewById(R.id.rd_vn2en_china);
						final RadioButton rd_vn2en_englist = (RadioButton) layout
								.findViewById(R.id.rd_vn2en_englist);
						final RadioButton rd_vn2en_vietnam = (RadioButton) layout
								.findViewById(R.id.rd_vn2en_vietnam);

						final RadioButton rd_vn2en_campuchia = (RadioButton) layout
								.findViewById(R.id.rd_vn2en_campuchia);

						// The current choice is checked before the listener is attached, so this
						// initial check does not save or rebuild anything.
						if (s.equals("vn")) {
							rd_vn2en_vietnam.setChecked(true);
						}
						if (s.equals("en")) {
							rd_vn2en_englist.setChecked(true);
						}
						if (s.equals("cn")) {
							rd_vn2en_china.setChecked(true);
						}

						if (s.equals("kh")) {
							rd_vn2en_campuchia.setChecked(true);
						}

						rdg_vn2en
								.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(RadioGroup group, int checkedId) {
										// Each case saves the chosen code under "language", reads
										// it back, sets Utinity.language, retranslates the screen
										// through Utinity.changeLanguage, closes the database,
										// refreshes the date and user labels and rebuilds the
										// buttons with focus false, so the last top-level entry
										// becomes selected.
										switch (checkedId) {
										case R.id.rd_vn2en_vietnam:
											// cập nhật lại ngôn ngữ
											ConfigLocal cf = new ConfigLocal();
											cf.setName("ipconn");
											cf.setValueConfig("vn");
											mydb.updateConfigLocal(cf, "language");
											// get lưu lại ngôn ngữ mới
											ConfigLocal cf1 = mydb.getItemByNameConfigLocal("language");
											String s = cf1.getValueConfig();
											Utinity.language = "vn";
											// gọi hàm translate
											Utinity.changeLanguage(s, Utinity.getAllID(ActivityMenu.class),
													ActivityMenu.this, ActivityMenu.this);
											mydb.close();
											tv_menu_ngay.setText(Utinity.setMessageText("msgDate") + ": "
															+ Utinity.dateLogin);
											tv_menu_user.setText(Utinity.setMessageText("msgUser") + ": "
															+ Utinity.user);
											ll_menu.removeAllViews();
											ll_menu_child.removeAllViews();
											initMenu(arrSys, width, false);
											break;
										case R.id.rd_vn2en_englist:
											// cập nhật lại ngôn ngữ
											ConfigLocal cf2 = new ConfigLocal();
											cf2.setName("ipconn");
											cf2.setValueConfig("en");
											mydb.updateConfigLocal(cf2, "language");
											// get lưu lại ngôn ngữ mới
											ConfigLocal cf3 = mydb.getItemByNameConfigLocal("language");
											String s1 = cf3.getValueConfig();
											Utinity.language = "en";
											// gọi hàm translate
											Utinity.changeLanguage(s1, Utinity.getAllID(ActivityMenu.class),
													ActivityMenu.this, ActivityMenu.this);
											mydb.close();
											tv_menu_ngay.setText(Utinity.setMessageText("msgDate") + ": "
															+ Utinity.dateLogin);
											tv_menu_user.setText(Utinity.setMessageText("msgUser") + ": "
															+ Utinity.user);
											ll_menu.removeAllViews();
											ll_menu_child.removeAllViews();
											initMenu(arrSys, width, false);
											break;
										case R.id.rd_vn2en_china:
											// cập nhật lại ngôn ngữ
											ConfigLocal cf4 = new ConfigLocal();
											cf4.setName("ipconn");
											cf4.setValueConfig("cn");
											mydb.updateConfigLocal(cf4, "language");
											// get lưu lại ngôn ngữ mới
											ConfigLocal cf5 = mydb.getItemByNameConfigLocal("language");
											String s2 = cf5.getValueConfig();
											Utinity.language = "cn";
											// gọi hàm translate
											Utinity.changeLanguage(s2, Utinity.getAllID(ActivityMenu.class),
													ActivityMenu.this, ActivityMenu.this);
											mydb.close();
											tv_menu_ngay.setText(Utinity.setMessageText("msgDate") + ": "
															+ Utinity.dateLogin);
											tv_menu_user.setText(Utinity.setMessageText("msgUser") + ": "
															+ Utinity.user);
											ll_menu.removeAllViews();
											ll_menu_child.removeAllViews();
											initMenu(arrSys, width, false);
											break;
										case R.id.rd_vn2en_campuchia:
											// cập nhật lại ngôn ngữ
											ConfigLocal cf6 = new ConfigLocal();
											cf6.setName("ipconn");
											cf6.setValueConfig("kh");
											mydb.updateConfigLocal(cf6, "language");
											// get lưu lại ngôn ngữ mới
											ConfigLocal cf7 = mydb.getItemByNameConfigLocal("language");
											String s3 = cf7.getValueConfig();
											Utinity.language = "kh";
											// gọi hàm translate
											Utinity.changeLanguage(s3,
													Utinity.getAllID(ActivityMenu.class),
													ActivityMenu.this, ActivityMenu.this);
											mydb.close();
											tv_menu_ngay.setText(Utinity.setMessageText("msgDate") + ": "
															+ Utinity.dateLogin);
											tv_menu_user.setText(Utinity.setMessageText("msgUser") + ": "
															+ Utinity.user);
											ll_menu.removeAllViews();
											ll_menu_child.removeAllViews();
											initMenu(arrSys, width, false);
											break;
										default:
											break;
										}

									}
								});

						// This local dialog hides the progress-dialog field, so the language
						// dialog is not the one that the tasks or onDestroy dismiss.
						Dialog dialog = builder.create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
						dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
					}
					// end mẫu dialog

				}

			}
		});

	}

	// check which class

	class progressdintent extends AsyncTask<Sysmenu, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new progress dialog replaces the field here even if one already exists.
			dialog = new CustomProgressDialog(ActivityMenu.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Sysmenu... params) {
			// convert frm chuyen thanh frmProductList
			String p = getPackageName() + ".";
			// The command is turned into a class name by upper-casing its first character and
			// adding the package prefix. For example, "frmProductList" becomes the package name
			// plus ".FrmProductList". The command is never empty here because the grid click
			// checks that first.
			String temp = params[0].getCommand();
			String temp1 = temp.substring(0, 1).toUpperCase();// chuyen Fs thanh
																// F
			String temp2 = temp.substring(1, temp.length()); // phần còn lại giữ
																// nguyên
			String frm = p + temp1 + temp2;
			try {
				// The class is looked up by reflection. When no such class exists the exception is
				// swallowed, nothing opens, and onPostExecute still dismisses the dialog.
				Class<?> mclass = Class.forName(frm);

				Intent intent = new Intent(ActivityMenu.this, mclass);
				Bundle b = new Bundle();
				b.putString("itemID", params[0].getItemID());
				b.putBoolean("Back", true);
				intent.putExtra("package", b);
				startActivity(intent);
			} catch (ClassNotFoundException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This dismisses whatever progress dialog the field holds at that moment, which is the
			// one created in onPreExecute unless another task has replaced it since.
			dialog.dismiss();
		}

	}
}
