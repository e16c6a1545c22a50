/*
 * Shows every user as an unchecked row and, when the confirm button is pressed, gathers the
 * checked rows into a comma-joined ID string, a comma-and-space-joined name string and a list of
 * User objects before closing. The results stay in package-visible fields, so code that shows the
 * dialog can read them once it is dismissed. flag_ok_cancel becomes true only through the confirm
 * button. The cancel button and any other dismissal leave it false. onCreate inflates the layout,
 * binds the views, starts loading the list and then wires the two buttons.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListviewDialogChooseUser;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.User;
import com.belrelor.dmr.object.UserCheckBox;

import java.util.ArrayList;

public class DialogChooseUser extends AlertDialog {

	ListView lv_dialogchoooseuser;
	Button btn_dialogchooseuser_chapnhan, btn_dialogchooseuser_thoat;
	TextView tv_dialogchooseuser_ma, tv_dialogchooseuser_ten;
	/**
	 * Both strings start empty, so the emptiness checks after the loop show whether anything was
	 * checked before trailing separators are cut.
	 */
	String StrUser = "", StrUserName = "";
	ArrayList<UserCheckBox> arrusercb = new ArrayList<UserCheckBox>();
	ArrayList<User> arruser = new ArrayList<User>();
	boolean flag_ok_cancel = false;
	Context context;

	protected DialogChooseUser(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_user);
		init();
	}

	private void init() {
		Utinity.changeLanguagedialog(Utinity.language,
				Utinity.getAllID(DialogChooseUser.class), context, this);
		tv_dialogchooseuser_ma = (TextView) findViewById(R.id.tv_dialogchooseuser_ma);
		tv_dialogchooseuser_ten = (TextView) findViewById(R.id.tv_dialogchooseuser_ten);
		btn_dialogchooseuser_chapnhan = (Button) findViewById(R.id.btn_dialogchooseuser_chapnhan);
		btn_dialogchooseuser_thoat = (Button) findViewById(R.id.btn_dialogchooseuser_thoat);
		lv_dialogchoooseuser = (ListView) findViewById(R.id.lv_dialogchooseuser);
		initListView();
		event();
	}

	// The list starts empty and the users are added when their task finishes, so the dialog
	// does not hold the screen while they load.
	private void initListView() {
		// The adapter is given this exact list instance, and the task callback appends to it, so
		// notifyDataSetChanged is enough to show the loaded users.
		arrusercb = new ArrayList<UserCheckBox>();
		final AdapterListviewDialogChooseUser adapter = new AdapterListviewDialogChooseUser(
				context, R.layout.item_listview_dialogchoose, arrusercb);
		lv_dialogchoooseuser.setAdapter(adapter);
		new UserBus.getArrUser() {
			@Override
			protected void onPostExecute(ArrayList<User> arrUser) {
				for (int i = 0; i < arrUser.size(); i++) {

					// Each loaded user is wrapped with its checkbox cleared, so nothing is
					// preselected.
					UserCheckBox s = new UserCheckBox();
					s.setUser(arrUser.get(i));
					s.setCheckCB(false);
					arrusercb.add(s);
				}
				adapter.notifyDataSetChanged();
			}
		}.execute();

	}

	private void event() {
		btn_dialogchooseuser_chapnhan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows are walked in list order, so the IDs, the names and arruser all come out in
				// the order shown on screen.
				for (int i = 0; i < arrusercb.size(); i++) {
					if (arrusercb.get(i).isCheckCB()) {
						StrUser = StrUser + arrusercb.get(i).getUser().getUserID()
								+ ",";
						StrUserName=StrUserName + arrusercb.get(i).getUser().getUserName()+", ";
						arruser.add(arrusercb.get(i).getUser());
					}
				}
				// strip the trailing separators
				if (!StrUser.equals(""))
					StrUser = StrUser.substring(0, StrUser.length() - 1);
				// The name separator is two characters long, so two are removed: with users A and
				// B checked the names become "A, B, " and then "A, B", while the IDs 3 and 7 go
				// from "3,7," to "3,7".
				if (!StrUserName.equals(""))
					StrUserName=StrUserName.substring(0,StrUserName.length()-2);
				flag_ok_cancel = true;
				dismiss();
			}
		});
		btn_dialogchooseuser_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag_ok_cancel = false;
				dismiss();
			}
		});
	}
}
