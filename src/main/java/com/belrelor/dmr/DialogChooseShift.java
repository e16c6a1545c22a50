/*
 * Shows a dialog listing every shift with a tick box and, on OK, turns the ticked shifts into a
 * comma-joined ID string, a comma-and-space-joined name string and a list of Shift objects. The
 * shifts are loaded while the dialog is being created, before the list adapter is set. OK sets
 * flag_ok_cancel to true and Cancel sets it to false, then both dismiss.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDialogChooseShift;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.ShiftCheckBox;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogChooseShift extends AlertDialog {
	Context context;
	ListView lv_dialogchoooseshift;
	Button btn_dialogchooseshift_chapnhan, btn_dialogchooseshift_thoat;
	TextView tv_dialogchooseshift_ten, tv_dialogchooseshift_ma;

	/**
	 * One wrapper per loaded shift; the adapter shows this list and its ticks are read on OK.
	 */
	ArrayList<ShiftCheckBox> arrshiftcb = new ArrayList<ShiftCheckBox>();
	/**
	 * Receives the ticked shifts when OK is pressed.
	 */
	ArrayList<Shift> arrshift = new ArrayList<Shift>();
	/**
	 * Ticked shift IDs joined by ",", for example "S1,S3".
	 */
	String StrShift = "";
	String StrShiftName = "";
	boolean flag_ok_cancel = false;
	
	protected DialogChooseShift(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_shift);
		this.init();
	}

	private void init() {
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChooseShift.class), this.context, this);
		tv_dialogchooseshift_ma = (TextView) findViewById(R.id.tv_dialogchooseshift_ma);
		tv_dialogchooseshift_ten = (TextView) findViewById(R.id.tv_dialogchooseshift_ten);
		btn_dialogchooseshift_chapnhan = (Button) findViewById(R.id.btn_dialogchooseshift_chapnhan);
		btn_dialogchooseshift_thoat = (Button) findViewById(R.id.btn_dialogchooseshift_thoat);
		lv_dialogchoooseshift = (ListView) findViewById(R.id.lv_dialogchoooseshift);
		this.initListView();
		this.event();
	}

	private void initListView() {
		// This local hides the field of the same name, which stays reserved for the shifts chosen
		// on OK.
		ArrayList<Shift> arrshift;
		try {
			// get() waits for the task's result, so the list is built only once every shift has
			// arrived.
			arrshift = new ShiftBus.getArrShiftTask().execute().get();
			arrshiftcb = new ArrayList<ShiftCheckBox>();
			for (int i = 0; i < arrshift.size(); i++) {
				ShiftCheckBox s = new ShiftCheckBox();
				s.setShift(arrshift.get(i));
				s.setCheckCB(false);
				arrshiftcb.add(s);
			}
			AdapterListViewDialogChooseShift adapter = new AdapterListViewDialogChooseShift(
					this.context, R.layout.item_listview_dialogchoose,
					arrshiftcb);
			lv_dialogchoooseshift.setAdapter(adapter);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	private void event() {
		btn_dialogchooseshift_chapnhan
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < arrshiftcb.size(); i++) {
							if (arrshiftcb.get(i).isCheckCB()) {
								StrShift = StrShift
										+ arrshiftcb.get(i).getShift()
												.getShiftID() + ",";
								StrShiftName = StrShiftName
										+ arrshiftcb.get(i).getShift()
												.getShiftName() + ", ";
								arrshift.add(arrshiftcb.get(i).getShift());
							}
						}
						// Drops the final ",": "S1,S3," becomes "S1,S3".
						if (!StrShift.equals("")) {
							StrShift = StrShift.substring(0, StrShift.length() - 1);
						}
						// Names are joined by ", ", so two characters are removed: "Morning,
						// Night, " becomes "Morning, Night".
						if(!StrShiftName.equals("")){
							StrShiftName = StrShiftName.substring(0, StrShiftName.length()-2);
						}
						flag_ok_cancel = true;
						dismiss();
					}
				});
		btn_dialogchooseshift_thoat
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						flag_ok_cancel=false;
						dismiss();
					}
				});
	}
}
