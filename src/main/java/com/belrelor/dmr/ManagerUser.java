/*
 * Activity screen that lists users and lets one be added, renamed, re-passworded, deleted, or
 * opened in DialogCapQuyen. onCreate looks up the views, loads the list from UserBus into arrU,
 * fills the form from the first entry, locks the form and registers one listener per button. The
 * add, update and changpass flags choose which branch the save handler runs, and each mode button
 * sets exactly one of them before unlocking the form. positionlv is the shared selected index used
 * by binding, saving, deleting and the dialog. Every backend task is awaited with get() before the
 * list is reloaded.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewManagerUser;
import com.belrelor.dmr.bus.GlobalBus;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.User;

import java.util.ArrayList;

public class ManagerUser extends Activity {
	ListView lv_manageruser;
	TextView tv_manageruser_title,tv_manageruser_hoten,tv_manageruser_tendangnhap,tv_manageruser_matkhau,tv_manageruser_nhaplaimatkhau,tv_manageruser_ten,tv_manageruser_chitiet,tv_manageruser_dangnhap
	;
	EditText ed_manageruser_dangnhap,ed_manageruser_matkhau,ed_manageruser_nhaplaimatkhau,ed_manageruser_ten
	;
	Button btn_manageruser_them,btn_manageruser_sua,btn_manageruser_xoa,btn_manageruser_capquyen,btn_manageruser_luu,btn_manageruser_thoat,
	btn_manageruser_caplaimk,btn_manageruser_boqua
	;
	LinearLayout ll_manageruser;
	CheckBox cb_manageruser_mogiaodienbanhang, cb_manageruser_isprinter;
	/**
	 * Backing list for the adapter. updateListView clears and refills this same instance and then
	 * notifies the adapter, instead of building a new adapter.
	 */
	ArrayList<User> arrU = new ArrayList<User>();
	AdapterListViewManagerUser adapter;
	/**
	 * Selected row. It starts at 0, changes on item clicks, and is reset to 0 after a successful
	 * delete.
	 */
	int positionlv = 0;
	/**
	 * Save-mode flags read by the save handler. add starts true, and each mode button sets exactly
	 * one of them true.
	 */
	boolean add = true;boolean update = false;boolean changpass = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_manageruser);
		// init must run first because every later step uses the views it looks up.
		init();
		initListview();
		event();
		// Shows the first user and then locks the form, so only the list and the action buttons
		// work until a mode is chosen.
		binding(0);
		setEnableView(false);
		them();
		sua();
		xoa();
		luu();
		thoat();
		boqua();
		caplaimatkhau();
		capquyen();
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ManagerUser.class), ManagerUser.this, this);
		ll_manageruser = (LinearLayout) findViewById(R.id.ll_manageruser);
		Utinity.setupUIhideKeyboard(ll_manageruser, ManagerUser.this);
		btn_manageruser_boqua = (Button) findViewById(R.id.btn_manageruser_boqua);
		btn_manageruser_caplaimk = (Button) findViewById(R.id.btn_manageruser_caplaimk);
		btn_manageruser_capquyen = (Button) findViewById(R.id.btn_manageruser_capquyen);
		btn_manageruser_luu = (Button) findViewById(R.id.btn_manageruser_luu);
		btn_manageruser_sua = (Button) findViewById(R.id.btn_manageruser_sua);
		btn_manageruser_them = (Button) findViewById(R.id.btn_manageruser_them);
		btn_manageruser_thoat = (Button) findViewById(R.id.btn_manageruser_thoat);
		btn_manageruser_xoa = (Button) findViewById(R.id.btn_manageruser_xoa);
		lv_manageruser = (ListView) findViewById(R.id.lv_manageruser);
		ed_manageruser_dangnhap = (EditText) findViewById(R.id.ed_manageruser_dangnhap);
		ed_manageruser_matkhau = (EditText) findViewById(R.id.ed_manageruser_matkhau);
		ed_manageruser_nhaplaimatkhau = (EditText) findViewById(R.id.ed_manageruser_nhaplaimatkhau);
		ed_manageruser_ten = (EditText) findViewById(R.id.ed_manageruser_ten);
		cb_manageruser_mogiaodienbanhang = (CheckBox) findViewById(R.id.cb_manageruser_mogiaodienbanhang);
		cb_manageruser_isprinter = (CheckBox) findViewById(R.id.cb_manageruser_isprinter);
		Utinity.setFocusableView(ed_manageruser_dangnhap);
		Utinity.setFocusableView(ed_manageruser_matkhau);
		Utinity.setFocusableView(ed_manageruser_nhaplaimatkhau);
		Utinity.setFocusableView(ed_manageruser_ten);
		cb_manageruser_mogiaodienbanhang.setText(Utinity.setMessageText("msgAutoRedirectToSaleInterfaceWhenLogin"));
		cb_manageruser_isprinter.setText(Utinity.setMessageText("msgIsPinterBill"));
		
	}
	
	private void initListview() {
		try {
			// Blocks on get() for the fetched list. On any failure the stack trace is printed and
			// arrU stays empty, so the list shows no rows.
			arrU.addAll(new UserBus.getArrUser().execute().get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new AdapterListViewManagerUser(ManagerUser.this, R.layout.item_listview_maten, arrU);
		lv_manageruser.setAdapter(adapter);
	}
	
	/**
	 * Copies the user at positon into the form. Both password boxes get the same fixed text
	 * instead of a stored password, so check() passes while they are untouched. An out-of-range
	 * index, as with an empty list, throws at the first get and leaves the form unchanged.
	 */
	private void binding(int positon) {
		try {
			ed_manageruser_dangnhap.setText(arrU.get(positon).getUserID());
			ed_manageruser_matkhau.setText("111111");
			ed_manageruser_nhaplaimatkhau.setText("111111");
			ed_manageruser_ten.setText(arrU.get(positon).getUserName());
			cb_manageruser_mogiaodienbanhang.setChecked(arrU.get(positon).getIsDefaultRestaurantFrom());
			cb_manageruser_isprinter.setChecked(arrU.get(positon).getIsPrintBill());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void event() {
		lv_manageruser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the row so that later save, cancel, delete and dialog actions act on it.
				positionlv = position;
				binding(position);
			}
		});
	}

	/**
	 * Switches between edit mode (b true: inputs, save and cancel enabled) and browse mode (b
	 * false: list and action buttons enabled). Every control gets b or its inverse, so the two
	 * sets are never usable at the same time.
	 */
	private void setEnableView(boolean b) {
		ed_manageruser_dangnhap.setEnabled(b);
		ed_manageruser_matkhau.setEnabled(b);
		ed_manageruser_nhaplaimatkhau.setEnabled(b);
		btn_manageruser_thoat.setEnabled(!b);
		ed_manageruser_ten.setEnabled(b);
		btn_manageruser_them.setEnabled(!b);
		btn_manageruser_sua.setEnabled(!b);
		btn_manageruser_caplaimk.setEnabled(!b);
		btn_manageruser_capquyen.setEnabled(!b);
		btn_manageruser_xoa.setEnabled(!b);
		lv_manageruser.setEnabled(!b);
		btn_manageruser_luu.setEnabled(b);
		btn_manageruser_boqua.setEnabled(b);
		cb_manageruser_mogiaodienbanhang.setEnabled(b);
		cb_manageruser_isprinter.setEnabled(b);
	}
	
	private void updateListView() {
		// Clearing first keeps a reload from duplicating rows. If the fetch fails, the list ends
		// up empty and the adapter is still notified.
		arrU.clear();
		try {
			arrU.addAll(new UserBus.getArrUser().execute().get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
	
	//return true nếu tên đăng nhập không trống và 2 mật khẩu giống nhau
	private boolean check() {
		// Only the first failing rule is reported. For example, an empty login with mismatched
		// passwords shows just the login toast. In update mode both password boxes still hold the
		// bound filler, so they match.
		boolean b = false;
		if(ed_manageruser_dangnhap.getText().toString().equals("")) {
			Toast.makeText(ManagerUser.this, "Tên đăng nhập không được trống", Toast.LENGTH_SHORT).show();
		}else if(!ed_manageruser_matkhau.getText().toString().equals(ed_manageruser_nhaplaimatkhau.getText().toString())){
			Toast.makeText(ManagerUser.this, "Mật khẩu không trùng nhau", Toast.LENGTH_SHORT).show();
		}else {
			b = true;
		}
		return b;
	}
	
	/**
	 * Builds a new user from the form: login, name, the password exactly as typed, and both
	 * checkbox flags. The other text fields are empty and status is false.
	 */
	private User getUserAddNew(){
		User user = new User();
			user.setEmail("");
			user.setIsDefaultRestaurantFrom(cb_manageruser_mogiaodienbanhang.isChecked());
			user.setIsPrintBill(cb_manageruser_isprinter.isChecked());
			user.setNote("");
			user.setObjectID("");
			user.setPassWord(ed_manageruser_matkhau.getText().toString());
			user.setStatus(false);
			user.setTelephone("");
			user.setUserID(ed_manageruser_dangnhap.getText().toString());
			user.setUserName(ed_manageruser_ten.getText().toString());
		return user;
	}
	
	/**
	 * Copies every stored field of the user at positon except the name and the two checkbox flags,
	 * which come from the form. The login and password boxes are ignored, matching sua locking
	 * them.
	 */
	private User getUserUpdate(int positon, ArrayList<User> u){
		User user = new User();
			user.setEmail(u.get(positon).getEmail());
			user.setIsDefaultRestaurantFrom(cb_manageruser_mogiaodienbanhang.isChecked());
			user.setIsPrintBill(cb_manageruser_isprinter.isChecked());
			user.setNote(u.get(positon).getNote());
			user.setObjectID(u.get(positon).getObjectID());
			user.setPassWord(u.get(positon).getPassWord());
			user.setStatus(u.get(positon).getStatus());
			user.setTelephone(u.get(positon).getTelephone());
			user.setUserID(u.get(positon).getUserID());
			user.setUserName(ed_manageruser_ten.getText().toString());
		return user;
	}
	
	/**
	 * Same as getUserUpdate, except the password is the typed text run through
	 * GlobalBus.getEncryptMDtask, awaited, and passed to Utinity.clearBlin. If that task throws,
	 * setPassWord is skipped and every other field is still filled.
	 */
	private User getUserChangPass(int positon, ArrayList<User> u){
		User user = new User();
			user.setEmail(u.get(positon).getEmail());
			user.setIsDefaultRestaurantFrom(cb_manageruser_mogiaodienbanhang.isChecked());
			user.setNote(u.get(positon).getNote());
			user.setObjectID(u.get(positon).getObjectID());
			try {
				user.setPassWord(Utinity.clearBlin(new GlobalBus.getEncryptMDtask().execute(ed_manageruser_matkhau.getText().toString()).get()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			user.setStatus(u.get(positon).getStatus());
			user.setTelephone(u.get(positon).getTelephone());
			user.setUserID(u.get(positon).getUserID());
			user.setUserName(ed_manageruser_ten.getText().toString());
			user.setIsPrintBill(cb_manageruser_isprinter.isChecked());
		return user;
	}
	
	private void them(){
		btn_manageruser_them.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Add mode clears the form so the login, password and name are typed from scratch.
				add = true;update = false;changpass = false;
				setEnableView(true);
				clearText();
			}
		});
	}
	
	private void sua(){
		btn_manageruser_sua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Update mode unlocks the form and then relocks the login and both password boxes,
				// leaving only the name and checkboxes editable.
				add = false;update = true;changpass = false;
				setEnableView(true);
				ed_manageruser_dangnhap.setEnabled(false);
				ed_manageruser_matkhau.setEnabled(false);
				ed_manageruser_nhaplaimatkhau.setEnabled(false);
			}
		});
	}
	
	private void caplaimatkhau() {
		btn_manageruser_caplaimk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Password mode empties both password boxes so check() compares only the newly
				// typed pair. It relocks everything else.
				add = false;update = false;changpass = true;
				setEnableView(true);
				ed_manageruser_dangnhap.setEnabled(false);
				ed_manageruser_ten.setEnabled(false);
				ed_manageruser_matkhau.setText("");
				ed_manageruser_nhaplaimatkhau.setText("");
				cb_manageruser_mogiaodienbanhang.setEnabled(false);
				cb_manageruser_isprinter.setEnabled(false);
			}
		});
	}
	
	private void thoat() {
		btn_manageruser_thoat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void capquyen() {
		btn_manageruser_capquyen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses positionlv, so the dialog targets the last clicked row, or the first row if
				// none was clicked.
				DialogCapQuyen capquyen = new DialogCapQuyen(ManagerUser.this, arrU.get(positionlv).getUserID());
				capquyen.requestWindowFeature(Window.FEATURE_NO_TITLE);
				capquyen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			             WindowManager.LayoutParams.FLAG_FULLSCREEN);
				capquyen.show();
				capquyen.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
			}
		});
	}
	
	private void luu() {
		btn_manageruser_luu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When check() fails, nothing is sent and the form stays in edit mode.
				if(check()){
					
					//th tạo mới 1 user
					if(add){
						try {
							// Awaited so the reload below sees the new user. A failing task is
							// only logged, and the list is still reloaded.
							new UserBus.postAddNewUserTask().execute(getUserAddNew()).get();
						} catch (Exception e) {
							e.printStackTrace();
						}
						updateListView();
						// positionlv is unchanged, so this shows the previously selected row, not
						// the added user.
						binding(positionlv);
						setEnableView(false);
					}
					
					//th update 1 uer (cập nhật name)
					if(update){
						try {
							// getUserUpdate reads arrU before the reload, so positionlv must still
							// point at the edited row.
							new UserBus.postUpdateUserTask().execute(getUserUpdate(positionlv, arrU)).get();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// No rebind here, so the form keeps the typed name and flags after saving.
						updateListView();
						setEnableView(false);
					}
					
					//th up mật khẩu 
					if(changpass){
						try {
							// Uses the same update task as the rename, with the user now carrying
							// the encrypted password.
							new UserBus.postUpdateUserTask().execute(getUserChangPass(positionlv, arrU)).get();
						} catch (Exception e) {
							e.printStackTrace();
						}
						updateListView();
						// Rebinding puts the fixed filler text back into the password boxes.
						binding(positionlv);
						setEnableView(false);
					}
				}
			}
		});
	}
	
	private void boqua() {
		btn_manageruser_boqua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel discards typed values by reloading the selected row from arrU. No task
				// runs.
				setEnableView(false);
				binding(positionlv);
			}
		});
	}
	
	private void xoa() {
		btn_manageruser_xoa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Deletes the selected user, waits, reloads, and selects the first row. If
					// anything throws, the later steps are skipped and positionlv keeps its value.
					new UserBus.postDeleteUserTask().execute(arrU.get(positionlv)).get();
					updateListView();
					positionlv = 0;
					binding(positionlv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void clearText() {
		// The checkboxes are left as they were, so a new user starts with the last shown flags.
		ed_manageruser_dangnhap.setText("");
		ed_manageruser_matkhau.setText("");
		ed_manageruser_nhaplaimatkhau.setText("");
		ed_manageruser_ten.setText("");
	}
	
}
