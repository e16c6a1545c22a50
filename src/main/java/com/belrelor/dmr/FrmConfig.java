/*
 * Shows the stored configuration entries as a scrollable list and lets the user edit and save
 * their values. initList fetches the entries and builds one row per entry: a running number, the
 * note in the current language and a value editor. The Edit and Exit buttons change role when
 * their click listeners are swapped: sua and thoat give view mode, while luu and huy give Save and
 * Cancel in edit mode. arrC and the view arrays are filled together, so the same index refers to
 * the same entry.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.bus.ConfigBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.Config;

import java.util.ArrayList;

public class FrmConfig extends Activity {
	/**
	 * Parallel arrays with one element per entry of arrC at the same index, rebuilt from scratch
	 * on every initList call.
	 */
	TextView[] tv_stt, tv_ghichu;
	EditText[] ed_giatri;
	LinearLayout[] ll_item;

	ArrayList<Config> arrC = new ArrayList<Config>();
	/**
	 * Set true when edit mode is entered and checked by the Save handler before any values are
	 * posted; the handler clears it again afterwards.
	 */
	boolean update = true;

	Button btn_config_sua, btn_config_thoat;

	LinearLayout ll_config, ll_config_list;
	TextView tv_config_title, tv_config_mayinchothungan;
	Spinner sp_config_mayinchothungan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_config);

		init();
		initList();
		// enableView runs last because the value editors exist only once initList has built them.
		sua();
		thoat();
		enableView(false);
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(FrmConfig.class), this, this);
		btn_config_sua = (Button) this.findViewById(R.id.btn_config_sua);
		btn_config_thoat = (Button) this.findViewById(R.id.btn_config_thoat);
		ll_config = (LinearLayout) this.findViewById(R.id.ll_config);
		ll_config_list = (LinearLayout) this.findViewById(R.id.ll_config_list);
		sp_config_mayinchothungan = (Spinner) this
				.findViewById(R.id.sp_config_mayinchothungan);
		Utinity.setupUIhideKeyboard(ll_config, FrmConfig.this);
	}

	private void initList() {
		ll_config_list.removeAllViews();
		try {
			// execute().get() blocks until the task returns; if it throws, arrC keeps its earlier
			// value, which is the empty list on the first call, so no rows are built.
			arrC = new ConfigBus.getListConfigTask().execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_stt = new TextView[arrC.size()];
		tv_ghichu = new TextView[arrC.size()];
		ed_giatri = new EditText[arrC.size()];
		ll_item = new LinearLayout[arrC.size()];
		for (int i = 0; i < arrC.size(); i++) {
			ll_item[i] = new LinearLayout(this);
			tv_stt[i] = new TextView(this);
			tv_ghichu[i] = new TextView(this);
			ed_giatri[i] = new EditText(this);
			// The row height is 50dp divided by Utinity.screenSize, so a screenSize of 2 gives
			// 25dp; the children use width 0 with weights 0.05, 0.45 and 0.5 to split the row.
			ll_item[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,(int) Utinity
					.convertDpToPixels(50f / Utinity.screenSize, FrmConfig.this)));
			tv_stt[i].setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.05f));
			tv_ghichu[i].setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.45f));
			ed_giatri[i].setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
			// Editors start unfocusable, so none of them takes focus until it is touched; the
			// touch listener below makes it focusable, and returning false still lets the EditText
			// handle that same touch.
			ed_giatri[i].setFocusable(false);
			tv_stt[i].setText("" + (i + 1));
			tv_stt[i].setGravity(Gravity.CENTER);
			tv_ghichu[i].setGravity(Gravity.CENTER_VERTICAL);
			// Only "en", "cn" and "vn" pick a note; any other language leaves the note text empty.
			if (Utinity.language.equals("en"))
				tv_ghichu[i].setText(arrC.get(i).getNote2());
			if (Utinity.language.equals("cn"))
				tv_ghichu[i].setText(arrC.get(i).getNote3());
			if (Utinity.language.equals("vn"))
				tv_ghichu[i].setText(arrC.get(i).getNote());
			ed_giatri[i].setText(arrC.get(i).getValue());
			tv_stt[i].setTextSize(16f / Utinity.screenSize);
			tv_ghichu[i].setTextSize(16f / Utinity.screenSize);
			ed_giatri[i].setTextSize(16f / Utinity.screenSize);
			
			ll_item[i].addView(tv_stt[i]);
			ll_item[i].addView(tv_ghichu[i]);
			ll_item[i].addView(ed_giatri[i]);
			// Even indexes get white and odd indexes the second colour, so rows alternate starting
			// with white.
			if(i%2==0){
				ll_item[i].setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				ll_item[i].setBackgroundColor(Color.parseColor("#FCE4EC"));
			}

			Utinity.setupUIhideKeyboard(ll_item[i], FrmConfig.this);
			ed_giatri[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
					return false;
				}
			});
			ll_config_list.addView(ll_item[i]);
		}
	}

	private void sua() {
		btn_config_sua.setText(Utinity.setMessageText("msgEdit"));
		btn_config_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update = true;
				enableView(true);
				luu();
				huy();
			}
		});
	}

	/**
	 * Indexes ed_giatri up to arrC.size(), which works because initList sizes both from the same
	 * list.
	 */
	private void enableView(boolean b) {
		for (int i = 0; i < arrC.size(); i++) {
			ed_giatri[i].setEnabled(b);
		}
	}

	private void luu() {
		btn_config_sua.setText(Utinity.setMessageText("msgSave"));
		btn_config_sua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Edit and Exit listeners are restored first, so the buttons are back in view
				// mode whatever happens below.
				thoat();
				sua();
				if (update) {
					// Each entry takes the text of the editor at the same index and is posted on
					// its own; the first failure shows a toast and stops the loop, leaving later
					// entries unsent, but initList still rebuilds the rows.
					for (int i = 0; i < arrC.size(); i++) {
						Config config = arrC.get(i);
						config.setValue(ed_giatri[i].getText().toString());
						try {
							Http.answered(new ConfigBus.postUpdateConfigTask().execute(config).get());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(FrmConfig.this, e.toString(),
									Toast.LENGTH_LONG).show();
							break;
						}
					}
					initList();
				}
				update = false;
				enableView(false);
				// This task is started without waiting for its result.
				new ConfigBus.getListConfigTaskSetUti().execute();
			}
		});
	}

	private void huy() {
		btn_config_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_config_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel drops typed values by rebuilding every row through initList before
				// returning to view mode.
				initList();
				enableView(false);
				thoat();
				sua();
			}
		});
	}

	private void thoat() {
		btn_config_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_config_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
