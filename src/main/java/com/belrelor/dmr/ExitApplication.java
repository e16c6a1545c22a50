/*
 * Shows a full-screen confirmation screen without a title bar, asking whether to quit the program.
 * Its texts come from Utinity's language and message lookups. Yes starts FrmReLogin with
 * FLAG_ACTIVITY_CLEAR_TOP and an "Exit me" extra set to true, then closes this screen. No simply
 * closes it, returning to the screen that opened it.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Lớp dialog hỏi khi thoát ứng dụng
 */
public class ExitApplication extends Activity {
	TextView tv_exitapplication_title;
	Button btn_exitapplication_co,btn_exitapplication_khong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_exitapplication);
		
		init();
		event();
	}
	
	private void init(){
		// Applies the current language to this screen's views before the title is given the
		// confirm-quit message.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(ExitApplication.class), this, this);
		
		tv_exitapplication_title = (TextView) findViewById(R.id.tv_exitapplication_title);
		tv_exitapplication_title.setText(Utinity.setMessageText("msgConfirmQuitProgram"));
		
		btn_exitapplication_co = (Button) findViewById(R.id.btn_exitapplication_co);
		btn_exitapplication_khong = (Button) findViewById(R.id.btn_exitapplication_khong);
	}
	
	private void event() {
		btn_exitapplication_co.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				Intent intent = new Intent(ExitApplication.this, FrmReLogin.class);
				// If a FrmReLogin instance is already in the task, every activity above it is
				// finished and that instance receives this intent, so the back stack unwinds to
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
			}
		});
		
		btn_exitapplication_khong.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				finish();
			}
		});
	}

}
