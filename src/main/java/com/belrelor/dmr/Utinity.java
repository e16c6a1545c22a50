package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.MessageTextBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Config;
import com.belrelor.dmr.object.ControlText;
import com.belrelor.dmr.object.MessageText;
import com.belrelor.dmr.object.Note;
import com.belrelor.dmr.object.Product;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared state of the running app (server address, language, logged-in user, shift, working date,
 * the server's settings and lists) and the helpers every screen uses: URLs, number and date texts,
 * language texts, rights, keyboards and pickers.
 */
public class Utinity {

	public static String url;
	/**
	 * Any value other than en, cn or kh selects the Vietnamese texts in byLanguage and relabel.
	 */
	public static String language = "vn";
	public static String user = "";
	public static String shift = "";
	public static String dateLogin = "";
	/**
	 * Working date: date pickers open on it when their field holds no parsable date, and
	 * setTImeEdittext fills fields with it.
	 */
	public static Date currendate = new Date();
	public static float screenSize = 1;
	public static ArrayList<ControlText> arrclt = new ArrayList<ControlText>();
	public static ArrayList<Config> arrConfig = new ArrayList<Config>();
	public static ArrayList<Note> arrNote = new ArrayList<Note>();
	public static ArrayList<MessageText> arrMessage = new ArrayList<MessageText>();
	public static ArrayList<Product> arrProduct = new ArrayList<Product>();
	public static ArrayList<Product> arrProductall = new ArrayList<Product>();
	/**
	 * Decimal counts kept as text and read by formatDouble; text that is not an integer counts as
	 * 0.
	 */
	public static String So_Thap_Phan_So_Tien = "0";
	public static String So_Thap_Phan_So_Luong = "0";
	public static String So_Thap_Phan_Don_Gia = "0";
	public static int Tach_Mon = 0;
	public static int Nap_Anh = 0;
	public static int Xac_Nhan_Tra_Mon = 0;
	public static int Xac_Nhan_Xoa_Mon = 0;
	public static int inBluetooth = 0;
	public static boolean isPrintBill = false;
	public static boolean isStartThreadTime = false;
	public static OutputStream mmOutputStream;
	/**
	 * Last timestamp handed out by createID, kept so IDs rise even within one millisecond.
	 */
	private static long lastID;

	// ---- server ----

	public static String setUrl(String controller, String action) {
		return "http://" + url + "/api/" + controller + "/" + action;
	}

	public static String setUrl(String controller, String action, String param) {
		// param is appended as is; spaces in it have to be escaped first, for instance with
		// relaySpace.
		return setUrl(controller, action) + "/" + param;
	}

	public static String relaySpace(String s) {
		// Escapes only spaces; other reserved URL characters pass unchanged.
		return s.replace(" ", "%20");
	}

	public static String convertStreamToUTF8String(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		is.close();
		// The whole body is buffered before decoding, so a multi-byte UTF-8 character split across
		// two 4096-byte reads is still decoded whole.
		return out.toString("UTF-8");
	}

	/** Strips the quotes and blanks around a single value the server sends as a JSON string. */
	public static String clearBlin(String s) {
		// Removes every double quote, not only the outer ones; for example ' "12" ' gives 12.
		return s.trim().replace("\"", "");
	}

	// ---- dates ----

	private static String format(Date d, String pattern) {
		// A new formatter per call, as SimpleDateFormat instances are not thread-safe; Locale.US
		// keeps digits ASCII. A null date gives "".
		return d == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(d);
	}

	private static Date parse(String s, String pattern) {
		try {
			// Any failure, null input included, gives null; text left after the pattern's end is
			// ignored by parse.
			return new SimpleDateFormat(pattern, Locale.US).parse(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** Parses the server's date text (yyyy-MM-ddTHH:mm:ss); null for "null" or bad text. */
	public static Date formatDate(String s) {
		// Fractional seconds or a zone after the seconds are ignored, since parsing stops at the
		// pattern's end; the text "null" fails to parse and gives null.
		return s == null ? null : parse(s, "yyyy-MM-dd'T'HH:mm:ss");
	}

	public static String convertDateToDay(Date d) {
		return format(d, "dd/MM/yyyy");
	}

	public static String convertDateToTime(Date d) {
		return format(d, "HH:mm");
	}

	public static String convertDateToDateTime(Date d) {
		return format(d, "MM/dd/yyyy HH:mm:ss");
	}

	public static String convertDateToDayForBillNumber(Date d) {
		return format(d, "MM/dd/yyyy");
	}

	public static Date convertStringToDate(String s) {
		return parse(s, "dd/MM/yyyy");
	}

	public static Date FormattStringToDate(String s) {
		return parse(s, "dd/MM/yyyy HH:mm");
	}

	public static String convertStringDDMMYYtoMMDDYY(String s) {
		// Unparsable input gives "" because format maps a null Date to "".
		return format(convertStringToDate(s), "MM/dd/yyyy");
	}

	// ---- numbers ----

	public static String formatDouble(double d, String decimals) {
		int n = 0;
		try {
			n = Integer.parseInt(decimals.trim());
		} catch (Exception e) {
			n = 0;
		}
		char[] zeros = new char[n];
		Arrays.fill(zeros, '0');
		// decimals "2" gives pattern #,##0.00, so 1234.5 prints as 1,234.50; "0", blank or
		// non-numeric text gives #,##0, so 1234.6 prints as 1,235.
		String pattern = n > 0 ? "#,##0." + new String(zeros) : "#,##0";
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}

	/** Like formatDouble, but a zero is shown as a bare 0 without decimals. */
	public static String NumberZero(double d, String decimals) {
		return d == 0 ? "0" : formatDouble(d, decimals);
	}

	/** The number without a trailing ".0" and without the decimals setting. */
	public static String formatDoubleNotZero(double d) {
		// Up to ten decimals with trailing zeros dropped: 12.50 gives 12.5 and 1000.0 gives 1,000.
		return new DecimalFormat("#,##0.##########", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}

	public static double formatStringHaveCommaToDouble(String s) {
		// Grouping commas are removed before parsing, so "1,234.5" gives 1234.5; text that is
		// still not a number throws NumberFormatException.
		return Double.parseDouble(RelayCommaToSpace(s).trim());
	}

	public static String RelayCommaToSpace(String s) {
		return s.replace(",", "");
	}

	/** Month and year of "month/year" text split on "/"; other text gives the current month and year. */
	public static int[] monthYear(String[] parts) {
		try {
			// A missing element or a non-number throws and takes the fallback; Calendar months
			// start at 0, hence MONTH + 1.
			return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
		} catch (RuntimeException e) {
			Calendar now = Calendar.getInstance();
			return new int[] { now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) };
		}
	}

	public static String checkNumberSpace(EditText ed) {
		String s = ed.getText().toString().trim();
		// A blank or all-space field reads as "0", so callers that parse it get a number.
		return s.equals("") ? "0" : s;
	}

	/** Groups the thousands of the number in the field while it is typed. */
	public static void formatInput(final EditText ed) {
		ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher removes itself while rewriting; otherwise its own setText would call
				// afterTextChanged again and again.
				ed.removeTextChangedListener(this);
				formatInputInAddtextChange(ed);
				ed.addTextChangedListener(this);
			}
		});
	}

	/** Regroups the number in the field in place; for callers already inside a TextWatcher. */
	public static void formatInputInAddtextChange(EditText ed) {
		String s = RelayCommaToSpace(ed.getText().toString());
		// An empty field or a lone minus is left alone so the user can go on typing.
		if (s.equals("") || s.equals("-")) {
			return;
		}
		try {
			int dot = s.indexOf('.');
			String whole = dot < 0 ? s : s.substring(0, dot);
			String text = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US))
					.format(Double.parseDouble(whole.equals("") || whole.equals("-") ? "0" : whole))
					+ (dot < 0 ? "" : s.substring(dot));
			// The text is set only when it differs, so an already grouped value fires no further
			// change.
			if (!text.equals(ed.getText().toString())) {
				ed.setText(text);
				// The cursor goes to the end, because setText resets it and inserted commas shift
				// positions.
				ed.setSelection(text.length());
			}
		} catch (Exception e) {
			// not a number: left as typed
		}
	}

	// ---- texts ----

	/** Accents removed and lower-cased, for searching names. */
	public static String ConvertString(String s) {
		return ConvertStringIn(s).toLowerCase(Locale.US);
	}

	/** The text without Vietnamese accents, for the receipt printer. */
	public static String ConvertStringIn(String s) {
		// NFD splits accented letters into a base letter plus combining marks, which \p{M}
		// removes; đ and Đ do not decompose, so they are mapped by hand.
		String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return n.replace('đ', 'd').replace('Đ', 'D');
	}

	public static Bitmap StringToBitMap(String s) {
		try {
			// Invalid Base64 throws IllegalArgumentException and is caught to null;
			// decodeByteArray itself returns null for bytes that are not an image.
			byte[] b = Base64.decode(s, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized String createID(int i) {
		// Takes the clock or one more than the last ID, whichever is larger, so two calls in the
		// same millisecond get consecutive times; i is appended after the 17-digit timestamp.
		lastID = Math.max(System.currentTimeMillis(), lastID + 1);
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(lastID)) + i;
	}

	public static void createListProduct() {
		try {
			// Runs the task and blocks until it finishes; if it fails, arrProductall keeps its
			// previous list.
			arrProductall = new ProductBus.getListProductTask().execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static <T> ArrayList<T> arrayToArrayList(T[] arr) {
		// Copies into a new list, so the result can grow, unlike the fixed-size Arrays.asList
		// view.
		return new ArrayList<T>(Arrays.asList(arr));
	}

	// ---- languages ----

	/** The server's message text for the key, in the current language; the key when unknown. */
	public static String setMessageText(String messageID) {
		// The message texts are loaded on the first lookup, on the thread pool, and this call
		// waits for them; if loading fails the list stays empty and the next call tries again.
		if (arrMessage.isEmpty()) {
			try {
				arrMessage = new MessageTextBus.getListArrTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (MessageText m : arrMessage) {
			if (m.getMessageID().equals(messageID)) {
				return byLanguage(m.getVnText(), m.getEnText(), m.getCnText(), m.getKhText());
			}
		}
		// An unknown key comes back unchanged, so a missing text shows its key.
		return messageID;
	}

	public static String setMessageLanguage(String vn, String en, String cn) {
		// There is no Khmer text here, so kh gets the English one.
		return byLanguage(vn, en, cn, en);
	}

	public static String setNoteText(String noteID) {
		for (Note n : arrNote) {
			if (n.getId().equals(noteID)) {
				// Notes have no Khmer text either, so kh gets English; an unknown ID gives "".
				return byLanguage(n.getVnNote(), n.getEnNote(), n.getCnNote(), n.getEnNote());
			}
		}
		return "";
	}

	/**
	 * Vietnamese is the default for any unrecognised language code.
	 */
	private static String byLanguage(String vn, String en, String cn, String kh) {
		if (language.equals("en")) {
			return en;
		}
		if (language.equals("cn")) {
			return cn;
		}
		if (language.equals("kh")) {
			return kh;
		}
		return vn;
	}

	/** The ids of the views a screen class holds in fields named as the views' ids. */
	public static ArrayList<Integer> getAllID(Class<?> c) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Field f : c.getDeclaredFields()) {
			try {
				// A declared field whose name matches an R.id constant adds that id, so a field
				// named btn_save adds R.id.btn_save; any other name makes getField throw and is
				// skipped.
				ids.add(R.id.class.getField(f.getName()).getInt(null));
			} catch (Exception e) {
				// a field that is not a view id
			}
		}
		return ids;
	}

	/** Every view id of the app. */
	public static ArrayList<Integer> getAllID() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// R.id constants are static, so getInt(null) reads them without an instance.
		for (Field f : R.id.class.getFields()) {
			try {
				ids.add(f.getInt(null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ids;
	}

	/** Relabels the activity's views among ids from the control texts, in the language lang. */
	public static void changeLanguage(String lang, ArrayList<Integer> ids, Context context, Activity activity) {
		// Searches the activity's whole window, decor view included.
		relabel(lang, ids, activity.getWindow().getDecorView());
	}

	public static void changeLanguagedialog(String lang, ArrayList<Integer> ids, Context context, Dialog dialog) {
		relabel(lang, ids, dialog.getWindow().getDecorView());
	}

	private static void relabel(String lang, ArrayList<Integer> ids, View root) {
		for (ControlText c : arrclt) {
			try {
				// Each control text names its view by the R.id field name; a name with no such id
				// throws and is skipped by the catch.
				int id = R.id.class.getField(c.getName()).getInt(null);
				View v = root.findViewById(id);
				// A view changes only when it is in this window and listed in ids; instanceof also
				// rules out a null view, and Button and EditText, being TextViews, are relabelled
				// too.
				if (ids.contains(id) && v instanceof TextView) {
					// Same choice as byLanguage: any unknown code gets the Vietnamese text.
					String text = lang.equals("en") ? c.getEnText() : lang.equals("cn") ? c.getCnText()
							: lang.equals("kh") ? c.getKhText() : c.getVnText();
					((TextView) v).setText(text);
				}
			} catch (Exception e) {
				// a control text for a view this app does not have
			}
		}
	}

	// ---- rights ----

	/** The user's rights on the screen's menu item, which the screen got in its "package" extras. */
	public static boolean[] phanquyen(Activity activity) {
		int rightValue = 0;
		try {
			// Needs a "package" bundle extra holding "itemID"; without it the null error is caught
			// and every right is false.
			String itemID = activity.getIntent().getBundleExtra("package").getString("itemID");
			// Blocks until the server lookup for this user and item finishes; no record leaves
			// rightValue at 0.
			Authorities a = new AuthoritiesBus.getArrByUserIDItemID().execute(user, itemID).get();
			if (a != null) {
				rightValue = a.getRightValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phanQuyen(rightValue);
	}

	/** Add, delete, edit and print, from the bits 1, 2, 4 and 8 of rightValue. */
	public static boolean[] phanQuyen(int rightValue) {
		// For example rightValue 5 (binary 101) gives {true, false, true, false}: add and edit,
		// but neither delete nor print.
		return new boolean[] { (rightValue & 1) != 0, (rightValue & 2) != 0, (rightValue & 4) != 0,
				(rightValue & 8) != 0 };
	}

	// ---- screens ----

	public static void showDialogError(Context context, Exception e) {
		new AlertDialog.Builder(context).setTitle("Error").setMessage("" + e.toString())
				.setPositiveButton("OK", null).show();
	}

	public static float convertDpToPixels(float dp, Context context) {
		// Multiplies by the display density, so 10 dp at density 2.0 gives 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** A touch anywhere outside the text fields under view hides the keyboard. */
	public static void setupUIhideKeyboard(View view, final Context context) {
		// EditTexts are skipped so a touch on a field can still open the keyboard; a listener set
		// here replaces any touch listener the view had.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(v, context);
					// Returning false lets the touch reach the view's own handling after the
					// keyboard is hidden.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Walks the whole subtree at call time, so views added later get no listener.
				setupUIhideKeyboard(((ViewGroup) view).getChildAt(i), context);
			}
		}
	}

	/** The field takes the focus only once it is touched, so a screen opens without a keyboard. */
	public static void setFocusableView(final EditText ed) {
		// setFocusable(false) also clears focus in touch mode; the listener turns it back on at
		// the first touch, before the view handles that touch.
		ed.setFocusable(false);
		ed.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ed.setFocusableInTouchMode(true);
				return false;
			}
		});
	}

	public static void showKeyboardHaveFocus(EditText ed, Activity activity) {
		// Focus in touch mode has to be allowed before requestFocus, or the request is refused and
		// showSoftInput has no focused field.
		ed.setFocusableInTouchMode(true);
		ed.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ed,
				InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View view, Context context) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void keyboardNoPushing(Activity activity) {
		// The window is neither resized nor panned for the keyboard, and the keyboard starts
		// hidden.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** A touch on the field opens a number pad under it that types into the field. */
	public static void showPopupWindow(final EditText ed, final Context context) {
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh pad and popup are inflated on each click, so nothing carries over
				// between openings.
				View pad = LayoutInflater.from(context).inflate(R.layout.popup_keyboard, null);
				final PopupWindow popup = new PopupWindow(pad, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				View.OnClickListener key = new View.OnClickListener() {
					@Override
					public void onClick(View b) {
						String s = ed.getText().toString();
						int id = b.getId();
						if (id == R.id.btn_numok) {
							popup.dismiss();
						} else if (id == R.id.btn_numAC) {
							ed.setText("");
						} else if (id == R.id.btn_numBS) {
							ed.setText(s.isEmpty() ? s : s.substring(0, s.length() - 1));
						} else {
							// Digit, 00, 000 and dot keys append their own label, so the button
							// text is what gets typed; BS on an empty field leaves it empty.
							ed.setText(s + ((Button) b).getText());
						}
						// The cursor is moved to the end after each key, because setText resets
						// it.
						ed.setSelection(ed.getText().length());
					}
				};
				int[] keys = { R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
						R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9,
						R.id.btn_num00, R.id.btn_num000, R.id.btn_numDot, R.id.btn_numAC, R.id.btn_numBS,
						R.id.btn_numok };
				for (int k : keys) {
					// Every id in keys has to exist in popup_keyboard, or findViewById gives null
					// here.
					pad.findViewById(k).setOnClickListener(key);
				}
				popup.showAsDropDown(ed);
			}
		});
	}

	private static void pickDate(final EditText ed, Context context, Date min, Date max) {
		Calendar c = Calendar.getInstance();
		Date current = convertStringToDate(ed.getText().toString());
		// Opens on the field's dd/MM/yyyy date, or on currendate when the field is empty or
		// unparsable.
		c.setTime(current != null ? current : currendate);
		DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, hence month + 1: day 5 with month index 0 writes
				// "05/01/" and then the four-digit year.
				ed.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// min and max are passed as epoch milliseconds; a null bound leaves that end open.
		if (min != null) {
			d.getDatePicker().setMinDate(min.getTime());
		}
		if (max != null) {
			d.getDatePicker().setMaxDate(max.getTime());
		}
		d.show();
	}

	private static void pickTime(final EditText ed, Context context) {
		// Only HH:mm is read, and only the hour and minute of the result are used.
		Date current = parse(ed.getText().toString(), "HH:mm");
		Calendar c = Calendar.getInstance();
		c.setTime(current != null ? current : currendate);
		// true selects the 24-hour clock.
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				ed.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}

	/** The button opens a date picker that writes dd/MM/yyyy into the field. */
	public static void setTimeEdittextImageButton(final EditText ed, ImageButton imb, final Activity activity) {
		imb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(ed, activity, null, null);
			}
		});
	}

	/** Both fields start at the working day; a touch on either opens a date picker. */
	public static void setTImeEdittext(final EditText from, final EditText to) {
		// Replaces whatever the fields held with currendate as dd/MM/yyyy.
		from.setText(convertDateToDay(currendate));
		to.setText(convertDateToDay(currendate));
		// Not focusable, so a touch runs the click listener instead of opening the keyboard.
		from.setFocusable(false);
		to.setFocusable(false);
		from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(from, v.getContext(), null, null);
			}
		});
		to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(to, v.getContext(), null, null);
			}
		});
	}

	/** Like setTImeEdittext, but "from" can't be picked after "to", nor "to" before "from". */
	public static void setTimeEdittextMinMax(final EditText from, final EditText to) {
		setTImeEdittext(from, to);
		// Replaces the listeners set just above; bounds are read at click time, so they follow the
		// other field's current value.
		from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the other field is not a parsable date, the bound is null and that end stays
				// open.
				pickDate(from, v.getContext(), null, convertStringToDate(to.getText().toString()));
			}
		});
		to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(to, v.getContext(), convertStringToDate(from.getText().toString()), null);
			}
		});
	}

	/** A whole day: from 00:00 to 23:59. */
	public static void setThoiGianEdittext(EditText fromTime, EditText toTime) {
		// Any times already in the fields are replaced.
		fromTime.setText("00:00");
		toTime.setText("23:59");
	}

	/** The button picks a date, then a time, into the two fields. */
	public static void setDateAndTimeWithImageButton(final EditText time, final EditText date, ImageButton imb,
			final Activity activity) {
		imb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dialogs open at once; the date dialog, shown last, sits on top, so the date
				// is picked first and then the time.
				pickTime(time, activity);
				pickDate(date, activity, null, null);
			}
		});
	}

	public static void setHourMinute24hEditext(final EditText ed, ImageButton imb, final Activity activity) {
		imb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes HH:mm in 24-hour form, so 9:05 pm becomes "21:05".
				pickTime(ed, activity);
			}
		});
	}
}
