/*
 * Menu screen with two buttons that open the receivable or payable balance screens, and one that
 * closes it. Both forward the "package" bundle this activity was started with, unchanged, so the
 * opened screen gets the same parameters.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class CongNoDauKy extends Activity implements OnClickListener{
	Button btn_congnodauky_nophaithu,btn_congnodauky_nophaitra,  btn_congnodauky_thoat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but still before setContentView, which is the point by
		// which Android requires window features to be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_congnodauky);
		
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(CongNoDauKy.class), this, this);
		
		btn_congnodauky_nophaithu =(Button) findViewById(R.id.btn_congnodauky_nophaithu);
		btn_congnodauky_nophaitra =(Button) findViewById(R.id.btn_congnodauky_nophaitra);
		btn_congnodauky_thoat =(Button) findViewById(R.id.btn_congnodauky_thoat);
		btn_congnodauky_nophaithu.setOnClickListener(this);
		btn_congnodauky_nophaitra.setOnClickListener(this);
		btn_congnodauky_thoat.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_congnodauky_nophaithu:{
			Intent i=new Intent(this, FrmReceivableBalance.class);
			// If this activity was started without that extra, null is forwarded and the target
			// receives no bundle.
			i.putExtra("package", getIntent().getBundleExtra("package"));
			startActivity(i);
		}
			break;
		case R.id.btn_congnodauky_nophaitra:{
			Intent i=new Intent(this,FrmPayableBalance.class);
			i.putExtra("package", getIntent().getBundleExtra("package"));
			startActivity(i);
		}
			break;
		case R.id.btn_congnodauky_thoat:{
			finish();
		}
			
			break;

		default:
			break;
		}
	}
}
