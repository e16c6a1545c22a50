/*
 * Login screen that checks the server can be reached, loads the shared session data and then
 * checks an account in two network round trips. onCreate runs checkConnTask, and only a successful
 * probe calls init. init fetches the server time, control texts, configuration and shifts, and
 * wires up the spinners and the login button. A login click runs check, then getUserTask, which
 * stores the account in u, then getPassTast, whose result equaPass compares before opening the
 * restaurant screen or the menu. The Utinity static fields are shared with other screens:
 * currendate (advanced by the refesh clock), shift, language, arrclt, arrConfig, dateLogin and
 * user.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.bus.ConfigBus;
import com.belrelor.dmr.bus.GlobalBus;
import com.belrelor.dmr.bus.SQLiteBUS;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.bus.SysmenuBus;
import com.belrelor.dmr.object.ConfigLocal;
import com.belrelor.dmr.object.ControlText;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.Sysmenu;
import com.belrelor.dmr.object.Unit;
import com.belrelor.dmr.object.User;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrmReLogin extends Activity{

	EditText ed_user,ed_password,ed_time;
	Button btn_login,btn_exit;
	RelativeLayout rl_login;
	ImageButton imb_vn,imb_es,imb_date;
	TextView tv_calamviec,tv_taikhoan,tv_matkhau,tv_ngaylamviec;
	Spinner sp_language,sp_calamviec;
	DatePicker datePicker;
	Calendar calendar;
	
	/**
	 * Filled by getUserTask on its background thread and read later by equaPass for routing and
	 * the print-bill flag.
	 */
	User u =new User();
	ArrayList<ControlText>arrcontrol =new ArrayList<>();
	/**
	 * Local SQLite store; this screen reads and writes its "language" entry.
	 */
	SQLiteBUS mydb = new SQLiteBUS(this);
	ProgressDialog dialog;
	Locale myLocale;
	/**
	 * Keeps the refesh clock loop running while true; onCreate sets it to true and onDestroy sets
	 * it to false.
	 */
	boolean cancelThread;
	Thread myThread =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utinity.keyboardNoPushing(this);
		
		setContentView(R.layout.activity_login);
		// With isclear false, onDestroy ends the whole process.
		isclear =false;
		cancelThread =true;

		// An activity started with the "Exit me" extra finishes at once, before any view lookup or
		// network call.
		if(getIntent().getBooleanExtra("Exit me", false))
		{
			finish();
			return;
		}
		Utinity.screenSize =getSizeName(getApplicationContext());
		initID();

		try {
			// get() makes onCreate wait for the probe. init runs from the task's onPostExecute,
			// and only when the probe returned true. Interruption or execution errors from get()
			// are shown in the error dialog.
			new checkConnTask().execute().get();
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
		}
		
		
	}
	/**
	 * Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits. Normal-size
	 * screens give 1.5, and small, large, xlarge or undefined give 1.
	 */
	private static float getSizeName(Context context) {
	    float value=1;
	    int screenLayout = context.getResources().getConfiguration().screenLayout;
	    
	    switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	value =1.5f;
	        	break;
	        default:
	        	value =1;
	    }
	    return value ;
	}
	/**
	 * Starts a worker that posts one UI-thread step per second, each adding 1000 ms to
	 * Utinity.currendate. The shared date then ticks forward from the server time fetched in init,
	 * until cancelThread turns false. Interrupts and other exceptions are swallowed and the loop
	 * continues.
	 */
	public void refesh(){
		myThread =new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(cancelThread){
					try {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// Runs on the UI thread, so the update is ordered with UI
									// readers such as setDateNow. If currendate is null, the
									// exception goes to the error dialog on that tick.
									Utinity.currendate.setTime(Utinity.currendate.getTime()+1000);
								} catch (Exception e) {
									Utinity.showDialogError(FrmReLogin.this, e);
								}
								
								
							}
						});
						
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
					}catch (Exception e) {
					}
				}
			}
		});
		myThread.start();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
	}
	
	/**
	 * Binds views and sets input behaviour only; listeners that depend on server data are attached
	 * later in init.
	 */
	public void initID(){
		rl_login =(RelativeLayout)findViewById(R.id.rl_login);
		
		sp_language =(Spinner)findViewById(R.id.sp_language);
	
		sp_calamviec =(Spinner)findViewById(R.id.sp_calamviec);
		
		ed_user =(EditText)findViewById(R.id.ed_user);
		ed_user.setInputType(InputType.TYPE_CLASS_TEXT);
		ed_user.requestFocus();
		ed_time =(EditText)findViewById(R.id.ed_time);
		// The date field is disabled and takes no keyboard input. Its text comes from setDateNow
		// and from the helper call at the end that links it with imb_date.
		ed_time.setEnabled(false);
		ed_time.setInputType(InputType.TYPE_NULL);
		ed_password =(EditText)findViewById(R.id.ed_password);
		btn_login =(Button)findViewById(R.id.btn_login);
		btn_exit =(Button)findViewById(R.id.btn_exit);
		
		imb_date =(ImageButton)findViewById(R.id.imb_date);
		
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Brings up the home screen, then ends the process with System.exit(0).
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);	
				System.exit(0);
			}
		});
		Utinity.setTimeEdittextImageButton(ed_time, imb_date, this);
		
	}
	/**
	 * Runs only after a successful connection probe. It blocks on the server time and the shift
	 * list, but loads the control texts and config asynchronously when the static caches are
	 * empty.
	 */
	public void init(){
		
		try {
			// If the fetch fails, currendate keeps whatever value it held before, and the trace is
			// printed.
			Utinity.currendate =new GlobalBus.Getserverdatetime().execute().get();
			
		} catch (Exception e1) {
			 e1.printStackTrace();
		}
		if(!Utinity.isStartThreadTime)
			refesh();
		// Control texts are cached statically, so only the first screen in a process fetches them;
		// an empty cache after a failed fetch is retried next time.
		if(Utinity.arrclt.isEmpty()){
			getControlTextTask controlTextTask =new getControlTextTask();
	    	// From Honeycomb on, the serial executor is named explicitly, so this task and the
	    	// config task run one after the other.
	    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    		controlTextTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	    	}else{
	    		controlTextTask.execute();
	    	}  
		}
		if(Utinity.arrConfig.isEmpty()){
			ConfigBus.getListConfigTaskSetUti listConfigTask =new  ConfigBus.getListConfigTaskSetUti();
	    	
	    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    		listConfigTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	    	}else{
	    		listConfigTask.execute();
	    	}
		}
		
			
			// Touching the background hides the keyboard; returning false lets the touch carry on
			// to other handlers.
			rl_login.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Utinity.hideKeyboard(v, FrmReLogin.this);
					return false;
				}
			});
			
			
			initSpLanguage();
				
			
			
			try {
				// The adapter keeps the order of arrlist, so a spinner position indexes arrlist
				// directly.
				final ArrayList<Shift>arrlist =new ShiftBus.getArrShiftTask().execute().get();
				String[] arr =changeArrShiftToArrString(arrlist);
				ArrayAdapter<String> adapter =new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arr);
				sp_calamviec.setAdapter(adapter);
				try {
					// Sets the initial shift from the selected row. An empty shift list makes get
					// throw, and the shift falls back to "".
					Utinity.shift =arrlist.get(sp_calamviec.getSelectedItemPosition()).getShiftID();
				} catch (Exception e) {
					Utinity.shift ="";
					e.printStackTrace();
				}
				Log.d("sssssssssssssssss", ""+sp_calamviec.getSelectedItemPosition());
				sp_calamviec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The selected position read from the spinner equals the callback's
						// position, so the chosen shift's ID replaces Utinity.shift.
						Utinity.shift =arrlist.get(sp_calamviec.getSelectedItemPosition()).getShiftID();
						Log.d("sssssssssssssssss"+arrlist.get(sp_calamviec.getSelectedItemPosition()).getShiftID(), ""+sp_calamviec.getSelectedItemPosition());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				
				});
			} catch (Exception e) {
				Utinity.showDialogError(this, e);
				e.printStackTrace();
			}
		
			
		
			
			btn_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The account lookup starts only if check accepts the user name.
					if(check(ed_user)){
						getUserTask userTask =new getUserTask();
						userTask.execute(ed_user.getText().toString());
						
					}
				
				
				
				// Both values are recorded on every click, even a rejected one, before the
				// asynchronous lookup finishes.
				Utinity.dateLogin =ed_time.getText().toString();
				Utinity.user =ed_user.getText().toString();
				}
			});
			// Needs Utinity.currendate set, which the server-time fetch above provides.
			setDateNow();	
	
	}
	
	
	
	

	/**
	 * Maps the stored language code to a spinner row: vn to 0, en to 1, cn to 2 and kh to 3. Any
	 * other code leaves the adapter's first row selected.
	 */
	public void initSpLanguage(){
		
		final String[] arrLanguage ={"Vietnamses","English","Chinese","Campuchia"};
		
		final ConfigLocal cf1 =mydb.getItemByNameConfigLocal("language");
		String s =cf1.getValueConfig();
		
		ArrayAdapter<String> adapLanguage =new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arrLanguage);
		sp_language.setAdapter(adapLanguage);

		if(s.equals("vn")){
			sp_language.setSelection(0);
		}
		
		if(s.equals("en")){
			sp_language.setSelection(1);
		}
		if(s.equals("cn")){
			sp_language.setSelection(2);
		}
		if(s.equals("kh")){
			sp_language.setSelection(3);
		}
		sp_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each branch stores its code in the "language" entry, reads it back from the
				// database, and passes the read-back value to changeLanguage before recording it
				// in Utinity.language.
				if(arrLanguage[position].toString().equals("Vietnamses")==true){
					ConfigLocal cf =new ConfigLocal();
					cf.setName("ipconn");
					cf.setValueConfig("vn");
					mydb.updateConfigLocal(cf, "language");
					ConfigLocal cf1 =mydb.getItemByNameConfigLocal("language");
					String s =cf1.getValueConfig();
					Utinity.changeLanguage(s, Utinity.getAllID(FrmReLogin.class),FrmReLogin.this,FrmReLogin.this);
					Utinity.language ="vn";
				}
				if(arrLanguage[position].toString().equals("English")==true){
					ConfigLocal cf =new ConfigLocal();
					cf.setName("ipconn");
					cf.setValueConfig("en");
					mydb.updateConfigLocal(cf, "language");
					ConfigLocal cf1 =mydb.getItemByNameConfigLocal("language");
					String s =cf1.getValueConfig();
					Utinity.changeLanguage(s, Utinity.getAllID(FrmReLogin.class),FrmReLogin.this,FrmReLogin.this );
					Utinity.language ="en";
				}
				if(arrLanguage[position].toString().equals("Chinese")==true){
					ConfigLocal cf =new ConfigLocal();
					cf.setName("ipconn");
					cf.setValueConfig("cn");
					mydb.updateConfigLocal(cf, "language");
					ConfigLocal cf1 =mydb.getItemByNameConfigLocal("language");
					String s =cf1.getValueConfig();
					Utinity.changeLanguage(s, Utinity.getAllID(FrmReLogin.class),FrmReLogin.this,FrmReLogin.this );
					Utinity.language ="cn";
				}
				if(arrLanguage[position].toString().equals("Campuchia")==true){
					ConfigLocal cf =new ConfigLocal();
					cf.setName("ipconn");
					cf.setValueConfig("kh");
					mydb.updateConfigLocal(cf, "language");
					ConfigLocal cf1 =mydb.getItemByNameConfigLocal("language");
					String s =cf1.getValueConfig();
					Utinity.changeLanguage(s, Utinity.getAllID(FrmReLogin.class),FrmReLogin.this,FrmReLogin.this );
					Utinity.language ="kh";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		
		});
	}
	/**
	 * Example: a response of "\"abc\"" after trim becomes abc and must equal the typed password
	 * exactly.
	 */
	public void equaPass(String pass){
		// bo ky tu dau va cuoi cua chuoi tra ve truoc khi so sanh
		if(pass.substring(1, pass.length()-1).equals(ed_password.getText().toString())	){
			Utinity.isPrintBill =u.getIsPrintBill();
			// Default-restaurant users open FrmRestaurant directly with the item ID of the
			// "frmRestaurant" menu entry and Back set to false. If that lookup fails, the freshly
			// built Sysmenu's item ID is sent instead.
			if(u.getIsDefaultRestaurantFrom()){
				Intent i =new Intent(this, FrmRestaurant.class);
				Sysmenu sysmenu =new Sysmenu();
				try {
					sysmenu =new SysmenuBus.getSysmenuByCommand().execute("frmRestaurant").get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b =new Bundle();
				b.putString("itemID", sysmenu.getItemID());
				b.putBoolean("Back", false);
				i.putExtra("package", b);
				startActivity(i);
			}else{
				// Other users reach ActivityMenu through the progress-dialog task.
				new IntentMenuTask().execute();
			}
			
		}else{
			Toast.makeText(this, Utinity.setMessageText("msgInvalidLogin"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows a progress dialog, waits 500 ms off the UI thread, starts ActivityMenu, then dismisses
	 * the dialog in onPostExecute.
	 */
	class IntentMenuTask extends AsyncTask<Void, Void, Exception> {

		CustomProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(FrmReLogin.this);
			dialog.show();
		}

		@Override
		protected Exception doInBackground(Void... params) {
			SystemClock.sleep(500);

			Intent i = new Intent(FrmReLogin.this, ActivityMenu.class);

			startActivity(i);
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if(result!=null)
			{
				Utinity.showDialogError(FrmReLogin.this, result);
				
			}
			dialog.dismiss();
		}
	}
	/**
	 * Returns true only for a non-empty name with no spaces. For example, "" shows
	 * msgPleaseInputAccount and "ab c" shows msgInvalidLogin, and both return false.
	 */
	public boolean check(EditText ed){
		boolean a =false;
		String s =ed.getText().toString();
		if(s.equals("")){
			Toast.makeText(this, Utinity.setMessageText("msgPleaseInputAccount"), Toast.LENGTH_SHORT).show();
		}else if(s.contains(" ")){
			Toast.makeText(this, Utinity.setMessageText("msgInvalidLogin"), Toast.LENGTH_SHORT).show();
		}else{
			a =true;
		}
		return a;
	}
	/**
	 * Writes Utinity.currendate with the pattern dd/MM/yyyy: two-digit day and month and a
	 * four-digit year.
	 */
	public void setDateNow(){
		calendar =Calendar.getInstance();
		SimpleDateFormat dateFormat =new SimpleDateFormat("dd/MM/yyyy");
		ed_time.setText(""+dateFormat.format(Utinity.currendate));
		Log.d(""+Utinity.currendate, ""+Utinity.currendate);
	}
	/**
	 * Keeps list order, so index i of the result names arrlist.get(i); an empty list gives an
	 * empty array.
	 */
	public String[] changeArrShiftToArrString(ArrayList<Shift>arrlist){
		String[] arr =new String[arrlist.size()];
		for(int i=0;i<arrlist.size();i++){
			arr[i] =arrlist.get(i).getShiftName();
		}
		return arr;
	}
	/**
	 * Fields are read in order, and the first missing key or parse error stops the reading. Fields
	 * read before that point stay set, later ones keep the User defaults, and the error is only
	 * logged.
	 */
	public User convertJsonToUser(String json){
		User user =new User();
		org.json.JSONObject object = null;
		try {
			
			object = new org.json.JSONObject(json);
			user.setUserID(object.getString("userID"));
			user.setUserName(object.getString("userName"));
			user.setPassWord(object.getString("passWord"));
			user.setEmail(object.getString("Email"));
			user.setTelephone(object.getString("Telephone"));
			user.setObjectID(object.getString("ObjectID"));
			user.setNote(object.getString("Note"));
			// getString turns a JSON null into the text "null", which this check maps to false
			// before getBoolean could fail on it.
			if(object.getString("Status").equalsIgnoreCase("null")){
				user.setStatus(false);
			}else{
				user.setStatus(object.getBoolean("Status"));
			}
			
			if(object.getString("IsDefaultRestaurantForm").equalsIgnoreCase("null")){
				user.setIsDefaultRestaurantFrom(false);
			}else{
				user.setIsDefaultRestaurantFrom(object.getBoolean("IsDefaultRestaurantForm"));
			}
			if(object.getString("isPrintBill").equalsIgnoreCase("null")){
				user.setIsPrintBill(false);
			}else{
				user.setIsPrintBill(object.getBoolean("isPrintBill"));
			}
		} catch (Exception e) {
			Log.d("error json user", ""+e.toString());
		}
		return user;
	}
	
	// lay du lieu cho control
		class getControlTextTask extends AsyncTask<Void, Void, ArrayList<ControlText>>{

			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				
			}
			/**
			 * If the download fails, json stays "" and the JSONArray constructor throws, so an
			 * empty list is returned. A failure partway through the parse returns the rows read so
			 * far.
			 */
			@Override
			protected ArrayList<ControlText> doInBackground(Void... params) {
				
				String json ="";
				ArrayList<ControlText> arrct =new ArrayList<>();
				try {
					URL url =new URL(Utinity.setUrl("controltext", "getlistarr"));
					HttpURLConnection connection =(HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.setConnectTimeout(6000);
					InputStream is =new BufferedInputStream(connection.getInputStream());
					json =Utinity.convertStreamToUTF8String(is);
				} catch (Exception e) {
					Log.d("error controltext", ""+e.toString());
				}
				
				try {
					JSONArray array =new JSONArray(json);
					Log.d("json array", ""+array);
					for(int i=0;i<array.length();i++){
						JSONObject object =array.getJSONObject(i);
						ControlText c =new ControlText();
						c.setName(object.getString("Name"));
						c.setVnText(object.getString("VnText"));
					
						c.setEnText(object.getString("EnText"));
					
						c.setCnText(object.getString("CnText"));
					
						
						c.setKhText(object.getString("KhText"));
						arrct.add(c);
					}
					return arrct;
				} catch (Exception e) {
					Log.d("null sao dc ma null", ""+e.toString());
				}
				
				
				
				return arrct;
			}
			
			@Override
			protected void onPostExecute(ArrayList<ControlText> arr) {
				super.onPostExecute(arr);
				// Caches the texts process-wide and re-applies the current language to this
				// screen's views.
				Utinity.arrclt =arr;
				Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmReLogin.class),FrmReLogin.this,FrmReLogin.this);
				
			}
		}
	
	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
    public void onBackPressed()
    {
		
    }

	boolean isclear;
	/**
	 * Stops the clock loop, then exits the process unless isclear is true.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelThread =false;
		if(!isclear)
			System.exit(0);
		
	}
	/**
	 * Connectivity probe: it reports success only when the unit list downloads within the 5-second
	 * connect timeout and parses as a JSON array of objects with ID, Name and Note.
	 */
	class checkConnTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<Unit> arr = new ArrayList<>();
			try {
				URL url = new URL(Utinity.setUrl("unit", "getListArr"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(5000);
				connection.connect();
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				String json = Utinity.convertStreamToUTF8String(is);
				JSONArray array =new JSONArray(json);
				for (int i = 0;i<array.length();i++) {
					JSONObject object = array.getJSONObject(i);
					Unit u =new Unit();
					u.setID(object.getString("ID"));
					u.setName(object.getString("Name"));
					u.setNote(object.getString("Note"));
					arr.add(u);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On a false result init is never called, so the screen keeps only what initID set up.
			if(result){
				init();
			}
		}

		
	}
	/**
	 * On failure json stays null and the exception is kept in error, so onPostExecute can report
	 * it on the UI thread.
	 */
	class getPassTast extends AsyncTask<String, Void, String>{
		String  json;
		Exception error;
		@Override
		protected String doInBackground(String... params) {
			try {
				URL url =new URL(Utinity.setUrl("user", "getPassByKey",params[0]));
				HttpURLConnection connection =(HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(6000); 
				InputStream is =new BufferedInputStream(connection.getInputStream());
				json =Utinity.convertStreamToUTF8String(is);
			} catch (Exception e) {
				Log.d("error passs", ""+e.toString());
				error = e;
			}
			return json;
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result==null){
				if(error!=null)
					Utinity.showDialogError(FrmReLogin.this, error);
				return;
			}
			// The trim removes surrounding whitespace before equaPass strips the first and last
			// characters.
			equaPass(result.trim());
		}
		
	}
	/**
	 * The service returns the literal text "null" for an unknown account; any other response is
	 * parsed into u before the password step.
	 */
	class getUserTask  extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			String json ="";
			try {
			URL url =new URL(Utinity.setUrl("user", "getItemByKey",params[0]));
	    	HttpURLConnection connection =(HttpURLConnection) url.openConnection();
	    	connection.setDoInput(true);
			connection.setConnectTimeout(6000);
			InputStream is =new BufferedInputStream(connection.getInputStream());
			json =Utinity.convertStreamToUTF8String(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// A failed fetch leaves json empty, which is not "null", so convertJsonToUser runs,
			// logs the parse error and returns a blank User.
			if(!json.equals("null")){
				u =convertJsonToUser(json);
			}
		 
			return json;
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result from a failed fetch does not match "null", so the password step
			// still runs and reports its own error.
			if(result.equals("null")){
				Toast.makeText(FrmReLogin.this, Utinity.setMessageText("msgNotExistAccount"), Toast.LENGTH_SHORT).show();
			}else{
				// Reads the user field again here, so the password is looked up for the current
				// text rather than the key used above.
				new getPassTast().execute(ed_user.getText().toString());
			}
			
		}
		
	}
	
}
