/*
 * Collects a sender's contact details, a topic, a message and any attached files on one screen,
 * then mails them to a fixed recipient over SMTP. A click on the send button checks connectivity,
 * then the field rules, and only then builds the text and session and hands off to a background
 * task. That task composes a multipart message from the shared fields and the attachment list and
 * sends it. Picked files come back through the activity result and are added to the same list the
 * grid adapter shows. The progress dialog opened before the task starts is closed when the task
 * reports back.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterSendMail;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Serves as the click listener for its three buttons, so every click is routed through the single
 * switch in onClick.
 */
public class FrmSendMail extends Activity implements View.OnClickListener {
	EditText ed_sendmail_email, ed_sendmail_chude, ed_sendmail_diachi,
			ed_sendmail_dienthoai, ed_sendmail_tendonvi, ed_sendmail_hoten,
			ed_sendmail_noidung;
	Button btn_sendmail, btn_dinhkem;
	TextView tv_sendmail_path;
	Button btn_sendmail_thoat;
	GridView gv;
	URI uri = null;
	AdapterSendMail adapter;
	final int PICK_IMAGE = 1; // request code for the file picker
	static final String emailfrom = "support@mail.example";
	static final String passfrom = "YOUR_SMTP_PASSWORD";
	Session session = null;
	ProgressDialog pdialog = null;
	Context context = null;
	String topic;
	String content;
	/**
	 * Shared by reference with the grid adapter and read by the background task, so entries added
	 * here appear in both without copying.
	 */
	ArrayList<File> listFile =  new ArrayList<File>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the framework throws; that
		// is why these calls precede the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmail);
		init();
	}

	private void init() {
		// Runs before the views are looked up, so any text it changes is in place when the fields
		// get their hints below.
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmSendMail.class), this, this);
		ed_sendmail_email = (EditText) findViewById(R.id.ed_sendmail_email);
		ed_sendmail_chude = (EditText) findViewById(R.id.ed_sendmail_chude);
		ed_sendmail_diachi = (EditText) findViewById(R.id.ed_sendmail_diachi);
		ed_sendmail_dienthoai = (EditText) findViewById(R.id.ed_sendmail_dienthoai);
		ed_sendmail_tendonvi = (EditText) findViewById(R.id.ed_sendmail_tendonvi);
		ed_sendmail_hoten = (EditText) findViewById(R.id.ed_sendmail_hoten);
		ed_sendmail_noidung = (EditText) findViewById(R.id.ed_sendmail_noidung);

		btn_sendmail = (Button) findViewById(R.id.btn_sendmail);
		btn_dinhkem = (Button) findViewById(R.id.btn_dinhkem);
		tv_sendmail_path = (TextView) findViewById(R.id.tv_sendmail_path);
		btn_sendmail_thoat = (Button) findViewById(R.id.btn_sendmail_thoat);

		btn_dinhkem.setOnClickListener(this);
		btn_sendmail.setOnClickListener(this);
		btn_sendmail_thoat.setOnClickListener(this);
		gv = (GridView) findViewById(R.id.gv_sendmail);
		// The adapter is given the same list object that onActivityResult appends to, which is
		// what lets notifyDataSetChanged show new files.
		adapter = new AdapterSendMail(this, listFile);
		gv.setAdapter(adapter);
		
		ed_sendmail_chude.setHint(Utinity.setMessageText("msgtopic"));
		
		ed_sendmail_diachi.setHint(Utinity.setMessageText("msgAddress"));
		ed_sendmail_dienthoai.setHint(Utinity.setMessageText("msgPhone"));
		ed_sendmail_hoten.setHint(Utinity.setMessageText("msgFullName"));
		ed_sendmail_noidung.setHint(Utinity.setMessageText("msgContent"));
		ed_sendmail_tendonvi.setHint(Utinity.setMessageText("msgCompany"));

	}

	/**
	 * Must run on the UI thread: it reads the fields into topic and content before the task
	 * starts, so the background thread reads only these strings for subject and body.
	 */
	private void sendMail() {
		topic=ed_sendmail_chude.getText().toString();
		content =   "Họ tên: " + ed_sendmail_hoten.getText().toString() + " \nSĐT: " + ed_sendmail_dienthoai.getText().toString()
				+ " \nĐịa chỉ: " + ed_sendmail_diachi.getText().toString() + "\nTên đơn vị: " + ed_sendmail_tendonvi.getText().toString()
				+ "\nNội dung: " + ed_sendmail_noidung.getText().toString();
		
		Properties props = new Properties();
		props.put("mail.smtp.host", "mail.example");
		props.put("mail.smtp.socketFactory.port", "25");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", "25");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.starttls.required", "true");
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		// getDefaultInstance keeps the first session it creates, so later sends reuse those
		// properties and that authenticator rather than this new set.
		session = Session.getDefaultInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(emailfrom, passfrom);
			}
		});
		// Shown here and dismissed only in onPostExecute, so it stays up for the whole send.
		pdialog = ProgressDialog.show(this, "", "Sending Mail...", true);

		RetreiveFeedTask task = new RetreiveFeedTask();
		task.execute();
	}

	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing active network and one that is present but not connected count as
		// unavailable.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnected();
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Returns the caught exception instead of throwing, so onPostExecute can tell success (null)
	 * from failure on the UI thread.
	 */
	class RetreiveFeedTask extends AsyncTask<String, Void, Exception> {

		@Override
		protected Exception doInBackground(String... params) {
			Exception err = null;
			try {
				Message message = new MimeMessage(session);
				// The sender address is whatever the user typed, while the recipient below is
				// fixed, so replies go back to the user.
				message.setFrom(new InternetAddress(
						ed_sendmail_email.getText().toString()));
				message.setSentDate(Utinity.currendate);
				message.setRecipients(Message.RecipientType.TO,
						InternetAddress.parse("info@mail.example"));
				message.setSubject(topic);
				BodyPart messageBodyPart = new MimeBodyPart();
				messageBodyPart.setText(content);
				Multipart multipart = new MimeMultipart();
				// add text
				multipart.addBodyPart(messageBodyPart);
				// add attachment files
				if(!listFile.isEmpty())
				for (int i = 0; i < listFile.size(); i++) {
					String nameFile =  listFile.get(i).getPath();
					BodyPart bodyPart = new MimeBodyPart();
					DataSource source = new FileDataSource(nameFile);
					bodyPart.setDataHandler(new DataHandler(source));
					// The full path, not just the name, is given as the attachment's file name.
					bodyPart.setFileName(nameFile);
					multipart.addBodyPart(bodyPart);
				}
				message.setContent(multipart);
				Transport.send(message);

			} catch (Exception e) {
				err = e;
				e.printStackTrace();
			}
			return err;

		}

		@Override
		protected void onPostExecute(Exception result) {
			pdialog.dismiss();
			if (result == null) {

				Toast.makeText(getApplicationContext(), "Message sent",
						Toast.LENGTH_LONG).show();

			} else {

				Toast.makeText(getApplicationContext(), "Error sent mail",
						Toast.LENGTH_LONG).show();
				Utinity.showDialogError(FrmSendMail.this, result);
			}

		}
	}

	private boolean checkNull() {
		boolean b = false;
		if (ed_sendmail_dienthoai.getText().toString().trim().equals(""))
			Toast.makeText(this, "Số điện thoại không được trống",
					Toast.LENGTH_SHORT).show();
		else if (ed_sendmail_email.getText().toString().trim().equals(""))
			Toast.makeText(this, "Email không được trống", Toast.LENGTH_SHORT)
					.show();
		else if (!isEmailValid(ed_sendmail_email.getText().toString()))
			Toast.makeText(this, "Email không đúng", Toast.LENGTH_SHORT)
					.show();
		else if (ed_sendmail_chude.getText().toString().trim().equals(""))
			Toast.makeText(this, "Chủ đề không được trống", Toast.LENGTH_SHORT)
					.show();
		else if (ed_sendmail_noidung.getText().toString().trim().equals(""))
			Toast.makeText(this, "Nội dung không được trống",
					Toast.LENGTH_SHORT).show();
		else
			b = true;
		return b;
	}

	private void attachment() {
		Intent intent4 = new Intent(this, FilePicker.class);
		startActivityForResult(intent4, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A path is kept only when the request code matches, the result is OK and the extra is
		// present; picking the same file again adds it again.
		if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                // the picker returns the chosen file's path
                if (data.hasExtra("file_path")) {
                	File selectedFile = new File(data.getStringExtra("file_path"));
    				listFile.add(selectedFile);
    				adapter.notifyDataSetChanged();
                }
            }
        }

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_sendmail_thoat:
			finish();
			break;
		case R.id.btn_dinhkem:
			attachment();
			break;
		case R.id.btn_sendmail:

			// test network connection
			if (isNetworkAvailable(this)) {
				if (checkNull()) {
					sendMail();
				}
			} else {
				Toast.makeText(this, "Không có kết nối với internet",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

}
