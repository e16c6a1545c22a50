/*
 * Builds and saves a three-level permission tree for one user. perareData loads the top menu
 * entries, the child entries under each one, and the rights each child offers. Each checkbox is
 * ticked from the user's stored Authorities record. The three collections are handed to the
 * expandable-list adapter, which changes the check flags in place. luu later walks the same
 * collections: it adds or deletes top-level records, and saves or deletes child records with a
 * summed right value. Every backend call is an AsyncTask waited on with get(), so each step blocks
 * until its result returns.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.belrelor.dmr.adapter.AdapterExpandableListViewPhanQuyen;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.SysmenuBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.RightCheck;
import com.belrelor.dmr.object.Sysmenu;
import com.belrelor.dmr.object.SysmenuCheckbox;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogCapQuyen extends AlertDialog {
	Button btn_dialog_capquyen_luu, btn_dialog_capquyen_thoat;
	ExpandableListView elv_capquyen;
	/**
	 * Top menu entries in load order; the index into this list is also how level2 and level3 are
	 * reached later.
	 */
	ArrayList<SysmenuCheckbox> level1 = new ArrayList<SysmenuCheckbox>();
	/**
	 * Maps each top entry to its filtered child entries; lookups use the same instances that were
	 * stored in level1.
	 */
	HashMap<SysmenuCheckbox, ArrayList<SysmenuCheckbox>> level2 = new HashMap<SysmenuCheckbox, ArrayList<SysmenuCheckbox>>();
	/**
	 * Maps each child entry to the rights rows built by addLevel3 for it.
	 */
	HashMap<SysmenuCheckbox, ArrayList<RightCheck>> level3 = new HashMap<SysmenuCheckbox, ArrayList<RightCheck>>();
	Context context;
	String UserID;

	protected DialogCapQuyen(Context context, String UserID) {
		super(context);
		this.context = context;
		this.UserID = UserID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_capquyen);
		btn_dialog_capquyen_luu = (Button) findViewById(R.id.btn_dialog_capquyen_luu);
		btn_dialog_capquyen_thoat = (Button) findViewById(R.id.btn_dialog_capquyen_thoat);
		btn_dialog_capquyen_luu.setText(Utinity.setMessageText("msgSave"));
		btn_dialog_capquyen_thoat.setText(Utinity.setMessageText("msgExit"));
		elv_capquyen = (ExpandableListView) findViewById(R.id.elv_capquyen);
		// Must run before the adapter is created, because the adapter receives these collections
		// already filled.
		perareData();
		AdapterExpandableListViewPhanQuyen adapter = new AdapterExpandableListViewPhanQuyen(
				context, level1, level2, level3, UserID);
		elv_capquyen.setAdapter(adapter);
		event();
	}

	private void event() {
		btn_dialog_capquyen_luu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				luu();
			}
		});
		btn_dialog_capquyen_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thoat();
			}
		});

	}

	@SuppressWarnings("unchecked")
	private void perareData() {
		try {
			ArrayList<Sysmenu> arrTemp1 = new ArrayList<Sysmenu>();
			arrTemp1.addAll(new SysmenuBus.getArrSysmenuEmpty(
					context).execute().get());
			for (int i = 0; i < arrTemp1.size(); i++) {
				// Picks the prompt column for the current language ("en", "cn", "kh", otherwise
				// the default) and strips "&" from the label.
				if (Utinity.language.equals("en")) {
					arrTemp1.get(i).setPrompt(
							arrTemp1.get(i).getPrompt2().replace("&", ""));
				} else if (Utinity.language.equals("cn")) {
					arrTemp1.get(i).setPrompt(
							arrTemp1.get(i).getPrompt3().replace("&", ""));
				} else if (Utinity.language.equals("kh")) {
					arrTemp1.get(i).setPrompt(
							arrTemp1.get(i).getPrompt4().replace("&", ""));
				} else {
					arrTemp1.get(i).setPrompt(
							arrTemp1.get(i).getPrompt().replace("&", ""));
				}
				SysmenuCheckbox sysmenuCheckbox = new SysmenuCheckbox();
				sysmenuCheckbox.setSysmenu(arrTemp1.get(i));
				// A stored record for this user and item is what makes the top entry start ticked;
				// no record means unticked.
				Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(UserID,
						sysmenuCheckbox.getSysmenu().getItemID()).get();
				if (a != null) {
					sysmenuCheckbox.setCheck(true);
				} else {
					sysmenuCheckbox.setCheck(false);
				}
				level1.add(sysmenuCheckbox);
			}
			for (int i = 0; i < level1.size(); i++) {
				ArrayList<Sysmenu> arrTemp2 = new ArrayList<Sysmenu>();
				// Children are passed through clearArr, so separator rows never become checkboxes.
				arrTemp2.addAll(clearArr(new SysmenuBus.getArrByParentID()
						.execute(level1.get(i).getSysmenu().getItemID()).get()));
				ArrayList<SysmenuCheckbox> arrCheck = new ArrayList<SysmenuCheckbox>();
				for (int j = 0; j < arrTemp2.size(); j++) {
					SysmenuCheckbox sysmenuCheckbox = new SysmenuCheckbox();
					sysmenuCheckbox.setSysmenu(arrTemp2.get(j));
					Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(UserID,
							sysmenuCheckbox.getSysmenu().getItemID()).get();
					if (a != null) {
						sysmenuCheckbox.setCheck(true);
					} else {
						sysmenuCheckbox.setCheck(false);
					}
					arrCheck.add(sysmenuCheckbox);
				}
				level2.put(level1.get(i), arrCheck);
			}
			// level2 has one key per level1 entry, so the loop walks it by indexing level1.
			for (int i = 0; i < level2.size(); i++) {
				for (int j = 0; j < level2.get(level1.get(i)).size(); j++) {
					level3.put(level2.get(level1.get(i)).get(j),
							addLevel3(level2.get(level1.get(i)).get(j)
									.getSysmenu().getActionValue(), level2
									.get(level1.get(i)).get(j).getSysmenu()
									.getItemID()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only entries whose prompt is not "-". Prompt2 is checked when the language is "en",
	 * and the default prompt for every other language.
	 */
	public ArrayList<Sysmenu> clearArr(ArrayList<Sysmenu> arr) {
		ArrayList<Sysmenu> arrtemp = new ArrayList<Sysmenu>();
		for (int i = 0; i < arr.size(); i++) {
			if (Utinity.language.equals("en")) {
				if (!arr.get(i).getPrompt2().equals("-")) {
					arrtemp.add(arr.get(i));
				}
			} else {
				if (!arr.get(i).getPrompt().equals("-")) {
					arrtemp.add(arr.get(i));
				}
			}
		}

		return arrtemp;
	}

	/**
	 * Builds up to four rights rows for one child item. The flags from the item's action value
	 * decide which rights are offered. The flags from the user's stored right value decide which
	 * of them start ticked. Each row carries value 1, 2, 4 or 8, and luu sums these values to
	 * store them.
	 */
	private ArrayList<RightCheck> addLevel3(int rightValue, String itemID) {

		// Stays all false when the user has no record or the lookup fails, so every offered right
		// starts unticked.
		boolean[] boAuthor = new boolean[4];
		try {
			Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(UserID, itemID)
					.get();
			if (a != null) {
				boAuthor = Utinity.phanQuyen(a.getRightValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean[] bo = Utinity.phanQuyen(rightValue);
		ArrayList<RightCheck> arr = new ArrayList<RightCheck>();
		RightCheck rightCheck;
		if (bo[0]) {
			rightCheck = new RightCheck();
			if (boAuthor[0]) {
				rightCheck.setCheck(true);
			} else {
				rightCheck.setCheck(false);
			}
			rightCheck.setRightEN("Add");
			rightCheck.setRightVN("Thêm");
			rightCheck.setRightCN("增加");
			rightCheck.setRightKH("បន្ថែម");
			rightCheck.setValue(1);
			arr.add(rightCheck);
		}
		if (bo[1]) {
			rightCheck = new RightCheck();
			if (boAuthor[1]) {
				rightCheck.setCheck(true);
			} else {
				rightCheck.setCheck(false);
			}
			rightCheck.setRightEN("Del");
			rightCheck.setRightVN("Xoá");
			rightCheck.setRightCN("删除");
			rightCheck.setRightKH("លុប");
			rightCheck.setValue(2);
			arr.add(rightCheck);
		}
		if (bo[2]) {
			rightCheck = new RightCheck();
			if (boAuthor[2]) {
				rightCheck.setCheck(true);
			} else {
				rightCheck.setCheck(false);
			}
			rightCheck.setRightEN("Edit");
			rightCheck.setRightVN("Sửa");
			rightCheck.setRightCN("修改");
			rightCheck.setRightKH("កែតំរូវ");
			rightCheck.setValue(4);
			arr.add(rightCheck);
		}
		if (bo[3]) {
			rightCheck = new RightCheck();
			if (boAuthor[3]) {
				rightCheck.setCheck(true);
			} else {
				rightCheck.setCheck(false);
			}
			rightCheck.setRightEN("Print");
			rightCheck.setRightVN("In");
			rightCheck.setRightCN("打印");
			rightCheck.setRightKH("បោះពុម្ព");
			rightCheck.setValue(8);
			arr.add(rightCheck);
		}
		return arr;
	}

	/**
	 * Saves in two passes over the shared collections. In the first pass, a top entry that is
	 * newly ticked gets a record with right value 0. A top entry that is unticked and has a record
	 * gets that record deleted. Unchanged top entries cause no call. In the second pass, every
	 * child is either saved or deleted. On the first failure an error dialog is shown and the
	 * method returns, so requests already sent stay applied. The dialog stays open afterwards.
	 */
	private void luu() {
		for (int i = 0; i < level1.size(); i++) {
			try {
				Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(UserID,
						level1.get(i).getSysmenu().getItemID()).get();
				if (a == null && level1.get(i).isCheck()) {
					Authorities au = new Authorities();
					au.setItemID(level1.get(i).getSysmenu().getItemID());
					// Top-level records carry no rights; only whether they exist matters.
					au.setRightValue(0);
					au.setStatus(false);
					au.setUserID(UserID);
					Http.answered(new AuthoritiesBus.postAddNewAuthoritiesTask().execute(au).get());
				}
				if (a != null && !level1.get(i).isCheck()) {
					Http.answered(new AuthoritiesBus.postDeleteAuthoritiesTask().execute(a).get());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utinity.showDialogError(context, e);
				return;
			}

		}
		for (int i = 0; i < level1.size(); i++) {
			for (int j = 0; j < level2.get(level1.get(i)).size(); j++) {
				if (level2.get(level1.get(i)).get(j).isCheck()) {
					// Sums the values of the ticked rights. For example, Add (1) and Edit (4) give
					// 5, and no ticked rights give 0.
					int rightValue = 0;
					for (int e = 0; e < level3.get(level2.get(level1.get(i)).get(j)).size(); e++) {
						if (level3.get(level2.get(level1.get(i)).get(j)).get(e)
								.isCheck()) {
							rightValue += level3.get(level2.get(level1.get(i))
									.get(j)).get(e).getValue();
						}
					}
					Authorities au = new Authorities();
					au.setItemID(level2.get(level1.get(i)).get(j).getSysmenu()
							.getItemID());
					au.setRightValue(rightValue);
					au.setStatus(false);
					au.setUserID(UserID);
					try {
						Http.answered(new AuthoritiesBus.postSaveAuthoritiesTask().execute(au).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(context, e);
						return;
					}
				} else {
					// An unticked child gets a lookup and then a delete request, whether or not it
					// was ticked before.
					try {
						Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(
								UserID,
								level2.get(level1.get(i)).get(j).getSysmenu()
										.getItemID()).get();
						Http.answered(new AuthoritiesBus.postDeleteAuthoritiesTask().execute(a).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(context, e);
						return;
					}

				}
			}
		}
	}

	/**
	 * Edits that were not saved are discarded with the dialog.
	 */
	private void thoat() {
		dismiss();
	}
}
