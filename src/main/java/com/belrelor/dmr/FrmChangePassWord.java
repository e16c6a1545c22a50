/*
 * Lets the current user change their password on a full-screen, untitled screen. onCreate binds
 * the views in init, then wires the accept and exit buttons. Accept runs sucess, which calls check
 * first. check compares the typed old password with the one fetched for Utinity.user, and requires
 * both new-password fields to match. Only then is the user record loaded, given the new password,
 * posted back, and the screen closed. Each background task is awaited with get(), so the steps run
 * strictly in order.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.bus.GlobalBus;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.User;

public class FrmChangePassWord extends Activity {
	LinearLayout ll_changepassword;
	TextView tv_changepassword_passcu, tv_changepassword_passmoi,
			tv_changepassword_title, tv_changepassword_retypepassmoi;
	EditText ed_changepassword_passcu, ed_changepassword_passmoi,
			ed_changepassword_retypepassmoi;
	Button btn_changepassword_chapnhan, btn_changepassword_thoat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_changepassword);
		// init must run before chapnhan and thoat, because they attach listeners to the buttons
		// that init looks up.
		init();
		chapnhan();
		thoat();
	}

	private void init() {
		Utinity.changeLanguage(Utinity.language,Utinity.getAllID(FrmChangePassWord.class) , FrmChangePassWord.this,
				this);
		ll_changepassword = (LinearLayout) findViewById(R.id.ll_changepassword);
		Utinity.setupUIhideKeyboard(ll_changepassword, FrmChangePassWord.this);
		ed_changepassword_passcu = (EditText) findViewById(R.id.ed_changepassword_passcu);
		ed_changepassword_passmoi = (EditText) findViewById(R.id.ed_changepassword_passmoi);
		ed_changepassword_retypepassmoi = (EditText) findViewById(R.id.ed_changepassword_retypepassmoi);
		btn_changepassword_chapnhan = (Button) findViewById(R.id.btn_changepassword_chapnhan);
		btn_changepassword_thoat = (Button) findViewById(R.id.btn_changepassword_thoat);
		Utinity.setFocusableView(ed_changepassword_passcu);
		Utinity.setFocusableView(ed_changepassword_passmoi);
		Utinity.setFocusableView(ed_changepassword_retypepassmoi);

	}

	private boolean check() {
		String oldPass;
		try {
			// get() waits for the task's result; a task failure or a null result throws, the catch
			// handles it, and check returns false.
			oldPass = new UserBus.getPassTast().execute(Utinity.user).get();
			// the returned value carries one extra character at each end
			oldPass = oldPass.substring(1, oldPass.length() - 1);

			// The comparison is exact and case-sensitive; a mismatch returns at once, so only one
			// message is shown per attempt.
			if (!oldPass.equals(ed_changepassword_passcu.getText().toString())) {
				Toast.makeText(FrmChangePassWord.this,
						Utinity.setMessageText("msgInvalidOldPassword"),
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (!ed_changepassword_passmoi.getText().toString()
					.equals(ed_changepassword_retypepassmoi.getText()
							.toString())) {
				Toast.makeText(FrmChangePassWord.this,
						Utinity.setMessageText("msgInvalidConfirmPassword"),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
		return false;
	}
	private void sucess(){
		boolean check = check();
		try{
		if (check) {
			User user=new UserBus.getItemByKeyTask().execute(Utinity.user).get();
			// Empty new-password fields pass check when both are empty; they then get this fixed
			// stored value instead of an encrypted one.
			if (ed_changepassword_passmoi.getText().toString().equals(""))
				user.setPassWord("HhhOPVnZr10=");
			else
				user.setPassWord(Utinity.clearBlin(new GlobalBus.getEncryptMDtask().execute(ed_changepassword_passmoi.getText().toString()).get()));
			new UserBus.postUpdateUserTask().execute(user).get();
			Toast.makeText(FrmChangePassWord.this, Utinity.setMessageText("msgSuccessChangPass"), Toast.LENGTH_SHORT).show();
			FrmChangePassWord.this.finish();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void chapnhan() {
		btn_changepassword_chapnhan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sucess();
			}
		});
	}

	private void thoat() {
		btn_changepassword_thoat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit closes the screen without saving anything.
				FrmChangePassWord.this.finish();
			}
		});
	}
}
