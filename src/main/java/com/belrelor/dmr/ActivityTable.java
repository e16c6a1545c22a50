/*
 * Runs the order screen for one table's open bill: it lists the bill's lines, lets staff add
 * products from a category grid or a search, and opens dialogs for customer and waiter, surcharge,
 * discount, payment, kitchen and bill printing, table transfer and line edits. The table, bill and
 * area IDs come from the launching intent, and every handler reads or writes the bill through the
 * bus tasks, waiting on each result. After most changes the line list is reloaded and the total
 * view rewritten. That write fires chained text watchers which recompute the discount, the
 * surcharge and the amount due. init must run only after the shared product cache is filled.
 */
package com.belrelor.dmr;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterGridViewProduct;
import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.adapter.AdapterListViewSelectBillDetail;
import com.belrelor.dmr.adapter.AdapterListviewKhNv;
import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillConvertBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.BomBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.CurrenciesBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.NoteBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.bus.SalePriceByAreaBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillConvert;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.BillDetailCheckBox;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Currencies;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Customer;
import com.belrelor.dmr.object.DiscountPolicyByCustomer_Product;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Printers;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.SalePriceByArea;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * An ActivityGroup, so the discount dialog's TabHost can host activities through mlam. The fields
 * below hold the screen's shared state, which the many anonymous listeners created in init, event
 * and the dialog methods read and write. Server tasks are started with execute(...) and then
 * waited on with get() from the UI thread, so each handler finishes its server work before it
 * returns.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ActivityTable extends ActivityGroup {
	/**
	 * Owns the activities embedded as tabs in giamGia. onCreate, onPause and onResume forward the
	 * lifecycle to it, and TabHost.setup needs it before tabs with intent content can be added.
	 */
	LocalActivityManager mlam;
	/**
	 * Created in init on the UI thread. initGridViewProduct's scroll listener posts showMore
	 * through it, so grid paging runs back on the UI thread.
	 */
	Handler handler;
	/**
	 * True while a showMore run is queued. The scroll listener checks it so a burst of scroll
	 * events queues at most one paging step, and showMore clears it when it finishes.
	 */
	private boolean hascallback;
	/**
	 * ID of the last product tapped in the grid. AddNewBilldetail reads it for the area price and
	 * discount lookups, so the tap handler sets it before that call.
	 */
	String productID = "";

	EditTextWithDeleteButton edc_table_search;
	TextView tv_sohdvalue,tv_dongia,tv_tenhang,tv_sl,tv_thanhtien;
	TextView tv_tongcongvalue,tv_phuthuvalue, tv_giamgiavalue,tv_thanhtoanvalue,tv_tablevalue,
			tv_table,tv_giovaovalue,tv_gioravalue,tv_thanhtoan,tv_giovao,tv_tongcong,tv_giora,tv_sohd;
	ListView lv_billdetail;
	LinearLayout ll_categories, ll_product;
	HorizontalScrollView horizontalScrollView_buttonCategory,horizontalScrollView_buttonTabledetail;
	/**
	 * The current bill's lines. resetListviewBilldetail replaces this with a new list and a new
	 * adapter, while khachHangNhanvien refills it in place and only notifies. Totals, kitchen
	 * printing, the receipt and BOM conversion are all built from it.
	 */
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	/**
	 * Waiter list, loaded when the waiter picker opens; positionnv indexes into it.
	 */
	ArrayList<com.belrelor.dmr.object.Object> arrnv = new ArrayList<com.belrelor.dmr.object.Object>();
	/**
	 * Customer list, loaded when the customer picker opens; positionkh indexes into it.
	 */
	ArrayList<com.belrelor.dmr.object.Object> arrkh = new ArrayList<com.belrelor.dmr.object.Object>();
	/**
	 * Set from the intent in setTableID. Every bill and line lookup keys on it, so anything that
	 * reads it must run after setTableID.
	 */
	String BillID = "";
	/**
	 * ID of the line last tapped in lv_billdetail. The popup's quantity, return, price, name, note
	 * and delete actions all refetch this line and act on it.
	 */
	String billDetailID = "";
	/**
	 * Area of the table, from the intent. It is used to look up an area-specific sale price when a
	 * product is added or merged into a line.
	 */
	String AreaID = "";
	Button btn_moket, btn_inphache, btn_thanhtoan, btn_khachhang, btn_giamgia, btn_chuyenbill, btn_phuthu, btn_inbill,
	btn_tinhgio, btn_trove;
	AdapterGridViewProduct adapterpro;
	GridView gv_product;
	RelativeLayout rl_tabledetail;
	ArrayList<Product> arrPro;
	ProgressBar progressbar_table_product;
	HorizontalScrollView horizontalScrollView_product;

	AdapterListViewBillDetail adapterBilldetail;

	Drawable colorOldgv;
	View viewOld, viewOldKh, viewOldNv, viewOldgv;
	/**
	 * Payment method written to the bill on payment: 1 for the cash radio and 2 for the card
	 * radio. It keeps its value across openings of the payment dialog until a radio is checked
	 * again.
	 */
	int hinhthucthanhtoan = 1;

	int colorOld = 0;
	int colorOldKh = 0;
	int colorOldNv = 0;
	/**
	 * Row index of the last tapped bill line. Popup dialogs use it to prefill their keypad with
	 * that row's quantity, price, name or note from arrbilldetail.
	 */
	int positionlv = 0;
	/**
	 * Waiter picker state: -1 means no change, -2 means cleared with the delete button, and 0 or
	 * more is an index into arrnv. It is a field, so the value survives between openings of
	 * khachHangNhanvien.
	 */
	int positionnv = -1;
	/**
	 * Customer picker state with the same meanings as positionnv, indexing into arrkh.
	 */
	int positionkh = -1;
	/**
	 * Position last tapped in a kitchen line selection list.
	 */
	int positioninbep = -1;
	Thread myThread;

	int NoteOld = 0;
	/**
	 * Starts as an empty popup so the dismiss() calls made before any row is tapped have an object
	 * to act on. initiatePopupWindow replaces it with the real popup each time a row is tapped.
	 */
	PopupWindow pwindo = new PopupWindow();
	int xx = 0, yy = 0;
	String TableID = "";
	/**
	 * Local copy of the bill. Most handlers refetch it by BillID before they check paid status,
	 * bill number or discounts, and they write it back with postUpdateBillTask.
	 */
	Bill bill = new Bill();
	boolean flag = false;
	/**
	 * When true, the next payment keypad press replaces the paid amount instead of appending to
	 * it. Full payment and a paid field that reads 0 set it, and the first digit pressed clears
	 * it.
	 */
	boolean flag_number_tt = true;

	/**
	 * Permission flags filled by Utinity.phanQuyen in setTableID; all four stay false until then.
	 * Index 3 enables the bill print button, and index 1 allows quantity edits on a numbered bill.
	 */
	boolean[] bo = new boolean[4];

	/**
	 * Shared by the payment keypad's digit, double zero, triple zero and dot buttons, and each
	 * press uses the button's own label. Example: after full payment has set the flag, pressing 5
	 * and then 0 gives 50, not the old total followed by 50.
	 */
	public View.OnClickListener click_button_dialogThanhToan = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (flag_number_tt) {
				ed_tienkhachduavalue.setText(((Button) v).getText());
				flag_number_tt = false;
			} else {
				ed_tienkhachduavalue.append(((Button) v).getText());
			}
		}
	};

	/**
	 * Shared by every note chip button. Before it appends the chip's label and a space, it saves
	 * the current text into OldNote so the undo button can step back. Example with 20 slots: the
	 * 20th save lands in slot 19 and NoteOld becomes 20. Every entry then shifts down one and
	 * NoteOld returns to 19, so the next save overwrites slot 19.
	 */
	public View.OnClickListener click_button_edit_note = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// keep the previous note text; when the history is full, drop the oldest entry
			OldNote[NoteOld] = ed_note_notevalue.getText().toString();
			NoteOld++;
			if (NoteOld > OldNote.length - 1) {
				for (int i = 0; i < OldNote.length - 1; i++) {
					OldNote[i] = OldNote[i + 1];
				}
				NoteOld--;
			}
			ed_note_notevalue.append(((Button) v).getText() + " ");
		}
	};
	/**
	 * Undo history for the note dialog, indexed by NoteOld. It is shared by note dialogs for
	 * different lines and is not reset when a new one opens.
	 */
	String[] OldNote = new String[20];
	/**
	 * These are fields rather than locals so the shared keypad and note listeners above can reach
	 * the current dialog's inputs. thanhToan and the note dialog reassign them each time they
	 * open.
	 */
	EditText ed_note_notevalue, ed_tongthanhtoanvalue,
	ed_loaitienvalue, ed_tienkhachduavalue, ed_tientralaivalue;

	/**
	 * Window flags must be set before setContentView. The LocalActivityManager is created here
	 * with the saved state, so later tab activities follow this activity's lifecycle. init needs
	 * the product cache: when the cache is empty, Ex loads it first and then calls init; otherwise
	 * init runs at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_table);
		mlam = new LocalActivityManager(this, false);
		mlam.dispatchCreate(savedInstanceState);
		if (Utinity.arrProduct.isEmpty()) {
			new Ex(this).execute();
		} else {
			init();
		}
	}

	/**
	 * Updates the leave-time clock once a second until the thread is interrupted. onDestroy
	 * interrupts it, and a sleep in progress then throws. Throwing clears the interrupt flag, so
	 * the catch sets it again and the while test ends the loop. Any other exception is printed and
	 * the loop goes on.
	 */
	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWorkTime();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// Setting the flag again is what stops the loop, since catching
					// InterruptedException leaves it cleared.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Binds views, starts the clock thread, reads the intent and wires listeners, then loads the
	 * bill, its lines and the categories. setTableID must run before any step that uses BillID.
	 * event() runs before the first totals are written, so its text watchers already react to
	 * those writes. A load failure shows an error dialog and skips the rest of the try block, but
	 * permissions and focus are still applied.
	 */
	public void init() {
		handler = new Handler();
		Utinity.keyboardNoPushing(this);
		Utinity.changeLanguage(Utinity.language,
				Utinity.getAllID(ActivityTable.class), this, this);
		btn_moket = (Button) findViewById(R.id.btn_moket);
		btn_inphache = (Button) findViewById(R.id.btn_inphache);
		btn_thanhtoan = (Button) findViewById(R.id.btn_thanhtoan);
		btn_khachhang = (Button) findViewById(R.id.btn_khachhang);
		tv_giamgiavalue = (TextView) findViewById(R.id.tv_giamgiavalue);
		btn_giamgia = (Button) findViewById(R.id.btn_giamgia);
		btn_chuyenbill = (Button) findViewById(R.id.btn_chuyenbill);
		tv_phuthuvalue = (TextView) findViewById(R.id.tv_phuthuvalue);
		tv_thanhtoanvalue = (TextView) findViewById(R.id.tv_thanhtoanvalue);
		btn_giamgia = (Button) findViewById(R.id.btn_giamgia);
		btn_phuthu = (Button) findViewById(R.id.btn_phuthu);
		tv_sohdvalue = (TextView) findViewById(R.id.tv_sohdvalue);
		btn_inbill = (Button) findViewById(R.id.btn_inbill);
		tv_tongcongvalue = (TextView) findViewById(R.id.tv_tongcongvalue);
		lv_billdetail = (ListView) findViewById(R.id.lv_billdetail);
		ll_product = (LinearLayout) findViewById(R.id.ll_product);
		ll_categories = (LinearLayout) findViewById(R.id.ll_categories);
		tv_tablevalue = (TextView) findViewById(R.id.tv_tablevalue);
		tv_gioravalue = (TextView) findViewById(R.id.tv_gioravalue);
		tv_giovaovalue = (TextView) findViewById(R.id.tv_giovaovalue);
		btn_trove = (Button) findViewById(R.id.btn_trove);
		rl_tabledetail = (RelativeLayout) findViewById(R.id.rl_tabledetail);
		btn_tinhgio = (Button) findViewById(R.id.btn_tinhgio);
		edc_table_search = (EditTextWithDeleteButton) findViewById(R.id.search_table);
		horizontalScrollView_product = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_product);
		// The clock thread starts before the data loads; its updates reach the view through
		// runOnUiThread.
		Runnable myRunnableThread = new CountDownRunner();
		myThread = new Thread(myRunnableThread);
		myThread.start();

		setTableID();
		event();
		setBillnumber(BillID);
		// Each get() waits for the server result on the UI thread. The adapter wraps this same
		// list object, so later in-place changes need only notifyDataSetChanged.
		try {
			arrbilldetail = new BillDetailBus.getListBillDetailByBillID()
			.execute(BillID).get();
			adapterBilldetail = new AdapterListViewBillDetail(
					ActivityTable.this, R.layout.item_listview_billdetail,
					arrbilldetail);
			lv_billdetail.setAdapter(adapterBilldetail);
			// Writing the total here fires the total watcher from event(), which recomputes the
			// discount shown.
			settextAmount(arrbilldetail);
			bill = new BillBus.getBIllByBillID().execute(BillID).get();
			// The entry time is shown in 12-hour hh:mm:ss form with an AM/PM marker, e.g. 02:05:09
			// PM.
			Date date = bill.getStartTime();

			String second = (String) DateFormat.format("ss", date);
			String hour = (String) DateFormat.format("hh", date);
			String minute = (String) DateFormat.format("mm", date);
			String amPm = (String) DateFormat.format("a", date);

			tv_giovaovalue.setText(hour + ":" + minute + ":" + second + " "
					+ amPm);
			int i;
			double amount = 0;
			// The discount shown is the bill-level DiscountAmount plus every line's
			// DiscountAmount. Example: a bill amount of 10,000 with line amounts of 2,000 and
			// 3,000 shows 15,000. The same sum is rebuilt after every change that alters
			// discounts.
			for (i = 0; i < arrbilldetail.size(); i++) {
				amount += arrbilldetail.get(i).getDiscountAmount();
			}
			tv_giamgiavalue.setText(""
					+ Utinity.formatDouble(
							bill.getDiscountAmount() + amount,
							Utinity.So_Thap_Phan_Don_Gia));
			// The surcharge view shows the stored amount. Setting it fires the surcharge watcher,
			// which recomputes the amount due.
			tv_phuthuvalue.setText(Utinity.formatDouble(
					bill.getServiceChargeAmount(),
					Utinity.So_Thap_Phan_So_Tien));
			// Only categories whose IsHide is false get buttons. They are sorted by name with
			// String.compareTo, so upper and lower case sort apart, and the first one after
			// sorting is selected and its products shown.
			ArrayList<Categories> arrCategoriestemp = new CategoriesBus.getListCategoriesTask()
			.execute().get();
			ArrayList<Categories> arrCategories = new ArrayList<Categories>();

			for (i = 0; i < arrCategoriestemp.size(); i++) {
				if (arrCategoriestemp.get(i).getIsHide() == false) {
					arrCategories.add(arrCategoriestemp.get(i));
				}
			}
			Collections.sort(arrCategories, new Comparator<Categories>() {
				@Override
				public int compare(Categories ca1, Categories ca2) {
					return ca1.getCategoriesName().compareTo(
							ca2.getCategoriesName());
				}
			});
			initButtonCategories(arrCategories);
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
			Log.d("error", "getTask" + e.toString());
		}
		// Runs after setTableID has filled bo. It sits outside the try block, so it applies even
		// when the loads failed.
		phanquyen();
		Utinity.setFocusableView(edc_table_search.editText);
	}

	/**
	 * Paging step for the product grid. showMore returns true when no items are left, which hides
	 * the progress bar. Clearing hascallback lets the next scroll past the end queue another step.
	 */
	private Runnable showMore = new Runnable() {
		@Override
		public void run() {
			boolean noShowMore = adapterpro.showMore();
			progressbar_table_product.setVisibility(noShowMore ? View.GONE
					: View.VISIBLE);
			hascallback = false;
		}
	};

	// Phan quyen
	public void phanquyen() {
		// This only disables the button; nothing here enables it again, so the state lasts for the
		// life of the screen.
		if (bo[3] == false) {
			btn_inbill.setEnabled(false);
		}
	}

	// Shows the customer and waiter selection dialogs for a table, saves the
	// chosen customer, waiter and guest count onto the bill and recalculates its
	// discounts.
	public void khachHangNhanvien() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater
				.inflate(R.layout.dialog_khachhang_nhanvien, null);

		Button btn_xoa_khachhang = (Button) layout
				.findViewById(R.id.btn_xoa_khachhang);
		Button btn_xoa_nhanvien = (Button) layout
				.findViewById(R.id.btn_xoa_nhanvien);

		Button btn_treedot_khachhang = (Button) layout
				.findViewById(R.id.btn_treedot_khachhang);
		Button btn_treedot_nhanvien = (Button) layout
				.findViewById(R.id.btn_treedot_nhanvien);
		Button btn_dongy_khnv = (Button) layout
				.findViewById(R.id.btn_dongy_khnv);
		Button btn_thoat_khnv = (Button) layout
				.findViewById(R.id.btn_thoat_khnv);

		final EditText ed_khachhang = (EditText) layout
				.findViewById(R.id.ed_khachhang);
		final EditText ed_sokhach = (EditText) layout
				.findViewById(R.id.ed_sokhach);
		final EditText ed_nhanvienpv = (EditText) layout
				.findViewById(R.id.ed_nvphucvu);

		// The guest count field gets Utinity's popup keypad.
		Utinity.showPopupWindow(ed_sokhach, ActivityTable.this);
		Utinity.setFocusableView(ed_nhanvienpv);
		Utinity.setFocusableView(ed_khachhang);

		TextView tv_title_khnv = (TextView) layout
				.findViewById(R.id.tv_title_khnv);
		TextView tv_khachhang = (TextView) layout
				.findViewById(R.id.tv_khachhang);
		TextView tv_sokhach = (TextView) layout.findViewById(R.id.tv_sokhach);
		TextView tv_nhanvien = (TextView) layout.findViewById(R.id.tv_nhanvien);

		tv_title_khnv.setText(Utinity.setMessageText("msgCustomerAndEmployee"));
		tv_khachhang.setText(Utinity.setMessageText("msgCustomer"));
		tv_sokhach.setText(Utinity.setMessageText("msgGuestCount"));
		tv_nhanvien.setText(Utinity.setMessageText("msgWaiter"));
		btn_dongy_khnv.setText(Utinity.setMessageText("msgAgree"));
		btn_thoat_khnv.setText(Utinity.setMessageText("msgExit"));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityTable.this);
		builder.setView(layout);
		final AlertDialog ad = builder.create();
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wmlp = ad.getWindow().getAttributes();

		// The dialog window is anchored at the top center, 50 pixels down.
		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmlp.x = 0; // x position
		wmlp.y = 50; // y position

		ad.show();

		// The bill stores the string "null" for a missing customer or waiter, the same value the
		// OK handler writes when a choice is cleared, so that value is shown as an empty field.
		if (bill.getObjectName().equalsIgnoreCase("null"))
			ed_khachhang.setText("");
		else
			ed_khachhang.setText("" + bill.getObjectName());
		if (bill.getEmployeeName().equalsIgnoreCase("null"))
			ed_nhanvienpv.setText("");
		else
			ed_nhanvienpv.setText("" + bill.getEmployeeName());

		ed_sokhach.setText("" + bill.getGuestQuantity());
		ed_sokhach.selectAll();
		Utinity.formatInput(ed_sokhach);

		btn_xoa_khachhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_khachhang.setText("");
				// -2 differs from -1: on OK, -2 writes "null" into the bill's customer fields,
				// while -1 leaves them as they are.
				positionkh = -2;
			}
		});
		btn_xoa_nhanvien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_nhanvienpv.setText("");
				positionnv = -2;
			}
		});

		btn_thoat_khnv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		btn_dongy_khnv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies the pickers' result to the local bill. An index of 0 or more reads from
				// arrkh or arrnv, which the pickers loaded, so those lists must still match the
				// index chosen.
				if (positionkh != -1) {
					if (positionkh == -2) {
						bill.setObjectID("null");
						bill.setObjectName("null");
						bill.setObjectAddress("null");
					} else {
						bill.setObjectID(arrkh.get(positionkh).getObjectID());
						bill.setObjectName(arrkh.get(positionkh)
								.getObjectName());
						bill.setObjectAddress(arrkh.get(positionkh)
								.getObjectAddress());
					}
				}
				if (positionnv != -1) {
					if (positionnv == -2) {
						bill.setEmployeeID("null");
						bill.setEmployeeName("null");
					} else {
						bill.setEmployeeID(arrnv.get(positionnv)
								.getObjectID());
						bill.setEmployeeName(arrnv.get(positionnv)
								.getObjectName());
					}
				}

				// An empty guest count is taken as 0.
				bill.setGuestQuantity(Integer.parseInt(Utinity.checkNumberSpace(ed_sokhach)));
				// The bill is posted and then read back, so the fields show what the server
				// stored.
				try {
					Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
					bill = new BillBus.getBIllByBillID().execute(BillID).get();

					ed_khachhang.setText("" + bill.getObjectName());
					ed_sokhach.setText("" + bill.getGuestQuantity());
					ed_nhanvienpv.setText("" + bill.getEmployeeName());

				} catch (Exception e) {
					e.printStackTrace();
					Utinity.showDialogError(ActivityTable.this, e);
				}
				// Every line's discount is recomputed from the bill's customer and start time. If
				// the customer has a policy, the line takes that policy's rate for its product, or
				// keeps its old rate when the product is not listed. With no customer policy, a
				// time-based product policy applies, or 0 if there is none. Each line is then
				// posted. Example: rate 10 on an amount of 200,000 gives a DiscountAmount of
				// 20,000.
				try {
					for (int i = 0; i < arrbilldetail.size(); i++) {
						BillDetail b = arrbilldetail.get(i);
						DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate()
								.execute(
										bill.getObjectID(),
										Utinity.convertDateToDateTime(bill
												.getStartTime())).get();
						if (disCus != null) {
							DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID()
									.execute(disCus.getDiscountPolicyID(),
											b.getProductID()).get();
							if (disPro != null) {
								b.setDiscount(disPro.getDiscountRate());
							}
						} else {
							DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime()
									.execute(
											b.getProductID(),
											Utinity.convertDateToDateTime(bill
													.getStartTime())).get();
							if (dispolicy != null) {
								b.setDiscount(dispolicy.getDiscountRate());
							} else {
								b.setDiscount(0);
							}
						}
						b.setDiscountAmount((b.getDiscount() * b.getAmount())
								/ 100);
						new BillDetailBus.postUpdateBillDetailTask().execute(b)
								.get();

					}
					// The list is refilled in place because adapterBilldetail wraps this same
					// list, so notifyDataSetChanged is enough to redraw it.
					arrbilldetail.clear();
					arrbilldetail.addAll(new BillDetailBus.getListBillDetailByBillID()
									.execute(BillID).get());
					adapterBilldetail.notifyDataSetChanged();
					double amount = 0;
					for (int i = 0; i < arrbilldetail.size(); i++) {
						amount += arrbilldetail.get(i).getDiscountAmount();
					}
					tv_giamgiavalue
							.setText(""
									+ Utinity.formatDouble(
											bill.getDiscountAmount() + amount,
											Utinity.So_Thap_Phan_Don_Gia));
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}

				// The dialog closes even when a save step failed, after that step's error dialog
				// was shown.
				ad.dismiss();
			}

		});

		// Customer picker: it loads group 1 and highlights the tapped row. Its OK copies only the
		// name into the outer field; the bill changes only when the outer OK is pressed.
		btn_treedot_khachhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_khachhang, null);

				Button btn_dongy_kh = (Button) layout
						.findViewById(R.id.btn_dongy_kh);
				Button btn_thoat_kh = (Button) layout
						.findViewById(R.id.btn_thoat_kh);

				TextView tv_title_khachhang = (TextView) layout
						.findViewById(R.id.tv_title_khachhang);
				TextView tv_title_lvkh_ma = (TextView) layout
						.findViewById(R.id.tv_title_lvkh_ma);
				TextView tv_title_lvkh_ten = (TextView) layout
						.findViewById(R.id.tv_title_lvkh_ten);

				tv_title_khachhang.setText(Utinity.setMessageText("msgCustomer"));
				tv_title_lvkh_ma.setText(Utinity.setMessageText("msgCode"));
				tv_title_lvkh_ten.setText(Utinity.setMessageText("msgName"));
				btn_dongy_kh.setText(Utinity.setMessageText("msgAgree"));
				btn_thoat_kh.setText(Utinity.setMessageText("msgExit"));

				ListView lv_khachhang = (ListView) layout
						.findViewById(R.id.lv_khachhang);

				try {
					// object group 1: customers
					arrkh = new ObjectBus.getListByObjectGroupIDTask()
							.execute(1)
							.get();
					final AdapterListviewKhNv adapterkh = new AdapterListviewKhNv(
							ActivityTable.this, R.layout.item_listview_matennvkh,
							arrkh);
					lv_khachhang.setAdapter(adapterkh);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityTable.this);
					builder.setView(layout);
					final AlertDialog ad = builder.create();
					ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ad.setCanceledOnTouchOutside(true);
					WindowManager.LayoutParams wmlp = ad.getWindow()
							.getAttributes();
					wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					wmlp.x = 0; // x position
					wmlp.y = 50; // y position
					ad.show();
					ad.getWindow().setLayout(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					btn_dongy_kh.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (positionkh != -1) {
								ed_khachhang.setText(""
										+ arrkh.get(positionkh)
												.getObjectName());
							}
							ad.dismiss();
						}

					});

					btn_thoat_kh.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel resets the choice to -1. That also discards an earlier clear
							// (-2) made in the same outer dialog, so the outer OK then leaves the
							// customer as it was.
							positionkh = -1;
							ad.dismiss();

						}
					});

					lv_khachhang
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Restores the row highlighted before to its saved color, then
									// highlights the new row in cyan. The saved color is updated
									// only when the row's background is a plain color; otherwise
									// the previous saved color is reused.
									if (viewOldKh != null)
										viewOldKh.setBackgroundColor(colorOldKh);
									Drawable background = view.getBackground();
									if (background instanceof ColorDrawable)
										colorOldKh = ((ColorDrawable) background)
												.getColor();
									viewOldKh = view;
									view.setBackgroundColor(Color.CYAN);

									positionkh = position;
								}
							});

				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});

		// Waiter picker: the same flow as the customer picker, over group 4 and writing
		// positionnv.
		btn_treedot_nhanvien.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog_nhanvien, null);
				Button btn_dongy_nv = (Button) layout
						.findViewById(R.id.btn_dongy_nv);
				Button btn_thoat_nv = (Button) layout
						.findViewById(R.id.btn_thoat_nv);
				ListView lv_nhanvien = (ListView) layout
						.findViewById(R.id.lv_nhanvien);

				TextView tv_title_nhanvien = (TextView) layout
						.findViewById(R.id.tv_title_nhanvien);
				TextView tv_title_lvnv_ma = (TextView) layout
						.findViewById(R.id.tv_title_lvnv_ma);
				TextView tv_title_lvnv_ten = (TextView) layout
						.findViewById(R.id.tv_title_lvnv_ten);

				tv_title_nhanvien.setText(Utinity.setMessageText("msgWaiter"));
				tv_title_lvnv_ma.setText(Utinity.setMessageText("msgCode"));
				tv_title_lvnv_ten.setText(Utinity.setMessageText("msgName"));
				btn_dongy_nv.setText(Utinity.setMessageText("msgAgree"));
				btn_thoat_nv.setText(Utinity.setMessageText("msgExit"));
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityTable.this);
				builder.setView(layout);
				try {
					// object group 4: employees
					arrnv = new ObjectBus.getListByObjectGroupIDTask().execute(
							4).get();
					AdapterListviewKhNv adapternv = new AdapterListviewKhNv(
							ActivityTable.this, R.layout.item_listview_matennvkh,
							arrnv);
					lv_nhanvien.setAdapter(adapternv);

					final AlertDialog ad = builder.create();
					ad.setCanceledOnTouchOutside(true);
					ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
					WindowManager.LayoutParams wmlp = ad.getWindow()
							.getAttributes();

					wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					wmlp.x = 0; // x position
					wmlp.y = 50; // y position
					ad.show();

					btn_dongy_nv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (positionnv != -1) {
								ed_nhanvienpv.setText(""
										+ arrnv.get(positionnv).getObjectName());
							}

							ad.dismiss();
						}

					});

					btn_thoat_nv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							positionnv = -1;
							ad.dismiss();
						}
					});

					lv_nhanvien.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (viewOldNv != null)
										viewOldNv.setBackgroundColor(colorOldNv);
									Drawable background = view.getBackground();
									if (background instanceof ColorDrawable) {
										colorOldNv = ((ColorDrawable) background)
												.getColor();
									}
									viewOldNv = view;
									view.setBackgroundColor(Color.CYAN);
									positionnv = position;
								}
							});
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Surcharge dialog. The base is the shown total minus the shown discount, both parsed from the
	 * views' text. Editing the percent fills in the amount, editing the amount updates the payment
	 * preview, and saving stores either a percent or a fixed amount on the bill.
	 */
	public void phuThu() {
		// Thanh toan
		double tong = Utinity
				.formatStringHaveCommaToDouble(tv_tongcongvalue.getText()
						.toString())
				- Utinity
						.formatStringHaveCommaToDouble(tv_giamgiavalue
								.getText().toString());
		// Khoi tao doi tuong LayoutInflater
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_phuthu, null);

		final EditText ed_percent_phuthu = (EditText) view
				.findViewById(R.id.ed_percent_phuthu);
		final TextView tv_thanhtoanvalue_pt = (TextView) view
				.findViewById(R.id.tv_thanhtoanvalue_pt);
		final TextView tv_tongtien_value = (TextView) view
				.findViewById(R.id.tv_tongtien_value);
		final EditText ed_phuthu = (EditText) view.findViewById(R.id.ed_phuthu);
		Button btn_percent5 = (Button) view.findViewById(R.id.btn_percent5);
		Button btn_percent10 = (Button) view.findViewById(R.id.btn_percent10);
		Button btn_percent15 = (Button) view.findViewById(R.id.btn_percent15);
		Button btn_percent20 = (Button) view.findViewById(R.id.btn_percent20);
		Button btn_percent25 = (Button) view.findViewById(R.id.btn_percent25);
		Button btn_saveAndexit = (Button) view
				.findViewById(R.id.btn_saveAndexit);
		Button btn_thoat_pt = (Button) view.findViewById(R.id.btn_thoat_pt);
		TextView tv_title_phuthu = (TextView) view
				.findViewById(R.id.tv_title_phuthu);
		TextView tv_tongtien = (TextView) view.findViewById(R.id.tv_tongtien);
		TextView tv_phuthu_pt = (TextView) view.findViewById(R.id.tv_phuthu_pt);
		TextView tv_thanhtoan_pt = (TextView) view
				.findViewById(R.id.tv_thanhtoan_pt);

		btn_saveAndexit.setText(Utinity.setMessageText("msgSaveAndExit"));
		btn_thoat_pt.setText(Utinity.setMessageText("msgExit"));
		tv_title_phuthu.setText(Utinity.setMessageText("msgSurcharge"));
		tv_tongtien.setText(Utinity.setMessageText("msgTotalAmount"));
		tv_phuthu_pt.setText(Utinity.setMessageText("msgSurcharge"));
		tv_thanhtoan_pt.setText(Utinity.setMessageText("msgPayment"));

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityTable.this);
		Utinity.formatInput(ed_phuthu);
		builder.setView(view);
		// Before any surcharge is entered, the base and the payment preview show the same figure.
		tv_tongtien_value.setText(Utinity.formatDouble(tong,
				Utinity.So_Thap_Phan_So_Tien));
		tv_thanhtoanvalue_pt.setText(Utinity.formatDouble(tong,
				Utinity.So_Thap_Phan_So_Tien));
		final AlertDialog alertDialog = builder.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
		WindowManager.LayoutParams wmlp = alertDialog.getWindow()
				.getAttributes();

		wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		wmlp.x = 0; // x position
		wmlp.y = 50; // y position

		Utinity.showPopupWindow(ed_phuthu, this);
		Utinity.showPopupWindow(ed_percent_phuthu, this);
		ed_percent_phuthu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end. An emptied field is reset to 0, which re-enters
				// this watcher with "0" and so sets the amount to 0. A value above 100 is replaced
				// by 100, which also re-enters the watcher before the amount is computed. Example:
				// a base of 200,000 at 10 percent gives 20,000.
				ed_percent_phuthu.setSelection(ed_percent_phuthu.length());
				if (ed_percent_phuthu.getText().toString().equals("")) {
					ed_percent_phuthu.setText("0");
					ed_percent_phuthu.clearFocus();
				} else {
					if (Integer.parseInt(s.toString()) > 100) {
						s.replace(0, s.length(), "100");
					}
					ed_phuthu.setText(""
							+ Utinity.formatDoubleNotZero(Double
									.parseDouble(ed_percent_phuthu
											.getText().toString())
									* tong / 100));
				}
			}
		});
		ed_phuthu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The preview is the base plus the typed surcharge, parsed after
				// RelayCommaToSpace. An empty field leaves the preview unchanged.
				if (!ed_phuthu.getText().toString().equals("")) {
					double phuthu = Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()));
					tv_thanhtoanvalue_pt.setText(Utinity.formatDouble(phuthu
							+ tong, Utinity.So_Thap_Phan_Don_Gia));
				}
			}
		});
		// The preset buttons only set the percent text; the percent watcher does the rest.
		btn_percent5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("5");
			}
		});
		btn_percent10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("10");
			}
		});
		btn_percent15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("15");
			}
		});
		btn_percent20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("20");
			}
		});
		btn_percent25.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_percent_phuthu.setText("25");
			}
		});

		btn_saveAndexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the amount equals base/100 times the percent, the percent is kept, and the
				// discount watcher in event() will rescale the surcharge when totals change.
				// Otherwise the amount was typed by hand, and a percent of 0 keeps it fixed.
				// Example: base 200,000 with 10 percent and 20,000 stores percent 10; 10 percent
				// with 25,000 stores percent 0 and amount 25,000.
				if (((tong / 100) * Double.parseDouble(Utinity
						.RelayCommaToSpace(ed_percent_phuthu.getText()
								.toString().trim())) != Double
							.parseDouble(Utinity
									.RelayCommaToSpace(ed_phuthu.getText()
											.toString().trim())))) {
					bill.setServiceChargeAmount(Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()
									.trim())));
					bill.setPercentServiceCharge(0);
				} else {
					bill.setServiceChargeAmount(Double.parseDouble(Utinity
							.RelayCommaToSpace(ed_phuthu.getText().toString()
									.trim())));
					bill.setPercentServiceCharge(Double
							.parseDouble(Utinity
									.RelayCommaToSpace(ed_percent_phuthu
											.getText().toString().trim())));
				}

				new BillBus.postUpdateBillTask().execute(bill);
				try {
					bill = new BillBus.getBIllByBillID().execute(BillID).get();
					tv_phuthuvalue.setText(Utinity.formatDouble(
							bill.getServiceChargeAmount(),
							Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}

				alertDialog.dismiss();
			}
		});
		btn_thoat_pt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	/**
	 * Discount dialog with three tabs, each an activity hosted through mlam: whole-bill discount,
	 * discount by category and discount by product. The whole-bill tab also receives the shown
	 * total as text. On OK the current tab's class-level exit() is called, and then the screen
	 * refreshes whatever that tab can change.
	 */
	public void giamGia() {
		final Dialog dialog = new Dialog(ActivityTable.this);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_giamgia);
		dialog.setCanceledOnTouchOutside(false);
		final TabHost tabHost = (TabHost) dialog.findViewById(R.id.tabHost);
		Button btn_thoat_discount = (Button) dialog
				.findViewById(R.id.bt_thoat_discount);
		Button btn_chapnhan_discount = (Button) dialog
				.findViewById(R.id.btn_chapnhan_discount);

		btn_chapnhan_discount.setText(Utinity.setMessageText("msgOK"));
		btn_thoat_discount.setText(Utinity.setMessageText("msgCancel"));
		// Calling setup with the LocalActivityManager is what lets TabHost use intents as tab
		// content.
		tabHost.setup(mlam);

		TabHost.TabSpec tab1 = tabHost.newTabSpec("CK");
		tab1.setIndicator(Utinity.setMessageText("msgDiscountOnTotal"));
		Intent intentCK = new Intent(ActivityTable.this,
				DialogCKTongHoaDon.class);
		intentCK.putExtra("BillID", BillID);
		intentCK.putExtra("Amount", tv_tongcongvalue.getText().toString());
		intentCK.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab1.setContent(intentCK);
		TabHost.TabSpec tab2 = tabHost.newTabSpec("theonhom");
		tab2.setIndicator(Utinity.setMessageText("msgDiscountOnCategory"));
		Intent intentGroup = new Intent(ActivityTable.this,
				DialogGiamGiaTheoNhom.class);
		intentGroup.putExtra("BillID", BillID);
		intentGroup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab2.setContent(intentGroup);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("theomon");
		tab3.setIndicator(Utinity.setMessageText("msgDiscountOnProduct"));
		Intent intentProduct = new Intent(ActivityTable.this,
				DialogGiamGiaTheoMon.class);
		intentProduct.putExtra("BillID", BillID);
		intentProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab3.setContent(intentProduct);
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);

		// Tab titles are white, centered, and sized by Utinity.screenSize.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			// setTextSize cho title
			TextView tabTitle = (TextView) tabHost.getTabWidget()
					.getChildAt(i).findViewById(android.R.id.title);
			tabTitle.setTextColor(Color.parseColor("#ffffff"));
			tabTitle.setTextSize(16.0f / Utinity.screenSize);
			tabTitle.setGravity(Gravity.CENTER);
		}
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();
		dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The first tab starts highlighted. onTabChanged below repaints every tab and highlights
		// the current one.
		tabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.custom_blue);
		for (int i = 1; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.custom_blue_title);
		}
		btn_thoat_discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.clearAllTabs();
				dialog.dismiss();
			}
		});
		btn_chapnhan_discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole-bill tab changes the bill itself, so the bill is refetched. The
				// category and product tabs change lines, so the line list is reloaded. Each
				// branch then rebuilds the shown discount as the bill amount plus the line
				// amounts.
				if (tabHost.getCurrentTab() == 0) {
					DialogCKTongHoaDon.exit();
					try {
						bill = new BillBus.getBIllByBillID().execute(BillID)
								.get();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				if (tabHost.getCurrentTab() == 1) {
					DialogGiamGiaTheoNhom.exit();
					try {
						resetListviewBilldetail();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				if (tabHost.getCurrentTab() == 2) {
					DialogGiamGiaTheoMon.exit();
					try {
						resetListviewBilldetail();
						double amount = 0;
						for (int i = 0; i < arrbilldetail.size(); i++) {
							amount += arrbilldetail.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText(""
								+ Utinity.formatDouble(
										bill.getDiscountAmount() + amount,
										Utinity.So_Thap_Phan_Don_Gia));
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				// Tabs are cleared before dismiss on both exit paths, so the next opening adds
				// them again from scratch.
				tabHost.clearAllTabs();
				dialog.dismiss();
			}
		});
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				dialog.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
							.setBackgroundResource(R.drawable.custom_blue_title);
				}
				tabHost.getTabWidget()
						.getChildAt(tabHost.getCurrentTab())
						.setBackgroundResource(R.drawable.custom_blue);
			}
		});
	}

    // Payment dialog: builds the dialog's views, wires the numeric keypad, currency spinner,
    // payment-method radios and save/exit buttons, and recalculates the change owed as the amounts change.
    public void thanhToan(){
        // Gated by Utinity.isPrintBill, the same flag inBill checks.
        if(!Utinity.isPrintBill) {
            Toast.makeText(ActivityTable.this, "Bạn không được cấp quyền sử dụng chức năng này", Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View myTableLayout = layoutInflater.inflate(R.layout.dialog_thanhtoan, null);
            TextView tv_tongthanhtoan = (TextView) myTableLayout.findViewById(R.id.tv_tongthanhtoan);
            TextView tv_tienkhachdua = (TextView) myTableLayout.findViewById(R.id.tv_tienkhachdua);
            TextView tv_loaitien = (TextView) myTableLayout.findViewById(R.id.tv_loaitien);
            TextView tv_tientralai = (TextView) myTableLayout.findViewById(R.id.tv_tientralai);
            TextView tv_hinhthucthanhtoan = (TextView) myTableLayout.findViewById(R.id.tv_hinhthucthanhtoan);
            RadioButton radio_tienmat = (RadioButton) myTableLayout.findViewById(R.id.radio_tienmat);
            RadioButton radio_the = (RadioButton) myTableLayout.findViewById(R.id.radio_the);
            RadioGroup radio_group_thanhtoan = (RadioGroup)myTableLayout.findViewById(R.id.radio_group_thanhtoan);
            Spinner sp_loaitien = (Spinner) myTableLayout.findViewById(R.id.sp_loaitien);
            Button btn_khachtradu = (Button) myTableLayout.findViewById(R.id.btn_khachtradu);
            Button btn_luuvathoat = (Button) myTableLayout.findViewById(R.id.btn_luuvathoat);
            Button btn_luuvain = (Button) myTableLayout.findViewById(R.id.btn_luuvain);
            Button btn_thoat_tt = (Button) myTableLayout.findViewById(R.id.btn_thoat_tt);
            ed_loaitienvalue = (EditText) myTableLayout.findViewById(R.id.ed_loaitienvalue);
            ed_tienkhachduavalue = (EditText) myTableLayout.findViewById(R.id.ed_tienkhachduavalue);
            ed_tientralaivalue = (EditText) myTableLayout.findViewById(R.id.ed_tientralaivalue);
            ed_tongthanhtoanvalue = (EditText) myTableLayout.findViewById(R.id.ed_tongthanhtoanvalue);
            Button btn_numl0 = (Button) myTableLayout.findViewById(R.id.btn_numl0);
            Button btn_numl1 = (Button) myTableLayout.findViewById(R.id.btn_numl1);
            Button btn_numl2 = (Button) myTableLayout.findViewById(R.id.btn_numl2);
            Button btn_numl3 = (Button) myTableLayout.findViewById(R.id.btn_numl3);
            Button btn_numl4 = (Button) myTableLayout.findViewById(R.id.btn_numl4);
            Button btn_numl5 = (Button) myTableLayout.findViewById(R.id.btn_numl5);
            Button btn_numl6 = (Button) myTableLayout.findViewById(R.id.btn_numl6);
            Button btn_numl7 = (Button) myTableLayout.findViewById(R.id.btn_numl7);
            Button btn_numl8 = (Button) myTableLayout.findViewById(R.id.btn_numl8);
            Button btn_numl9 = (Button) myTableLayout.findViewById(R.id.btn_numl9);
            Button btn_numl00 = (Button) myTableLayout.findViewById(R.id.btn_numl00);
            Button btn_numl000 = (Button) myTableLayout.findViewById(R.id.btn_numl000);
            Button btn_numlDot = (Button) myTableLayout.findViewById(R.id.btn_numlDot);

            Button btn_numlAc = (Button) myTableLayout.findViewById(R.id.btn_numlAC);
            Button btn_numlBS = (Button) myTableLayout.findViewById(R.id.btn_numlBS);
            tv_tongthanhtoan.setText(Utinity.setMessageText("msgTotalPayment"));
            tv_tienkhachdua.setText(Utinity.setMessageText("msgAmountPaid"));
            tv_loaitien.setText(Utinity.setMessageText("msgCurrency"));
            tv_tientralai.setText(Utinity.setMessageText("msgRefund"));
            tv_hinhthucthanhtoan.setText(Utinity.setMessageText("msgPaymentMethod"));
            radio_tienmat.setText(Utinity.setMessageText("msgCash"));
            radio_the.setText(Utinity.setMessageText("msgCard"));
            btn_khachtradu.setText(Utinity.setMessageText("msgFullPayment"));
            btn_luuvathoat.setText(Utinity.setMessageText("msgSaveAndExit"));
            btn_luuvain.setText(Utinity.setMessageText("msgSaveAndPrint"));
            btn_thoat_tt.setText(Utinity.setMessageText("msgExit"));
            b.setView(myTableLayout);
            final AlertDialog ad = b.create();
            //disable popup keyboard
            ad.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ad.show();

            // The digit keys share one listener; AC, backspace and full payment get their own
            // listeners below.
            btn_numl1.setOnClickListener(click_button_dialogThanhToan);
            btn_numl2.setOnClickListener(click_button_dialogThanhToan);
            btn_numl3.setOnClickListener(click_button_dialogThanhToan);
            btn_numl4.setOnClickListener(click_button_dialogThanhToan);
            btn_numl5.setOnClickListener(click_button_dialogThanhToan);
            btn_numl6.setOnClickListener(click_button_dialogThanhToan);
            btn_numl7.setOnClickListener(click_button_dialogThanhToan);
            btn_numl8.setOnClickListener(click_button_dialogThanhToan);
            btn_numl9.setOnClickListener(click_button_dialogThanhToan);
            btn_numl0.setOnClickListener(click_button_dialogThanhToan);
            btn_numl00.setOnClickListener(click_button_dialogThanhToan);
            btn_numl000.setOnClickListener(click_button_dialogThanhToan);
            btn_numlDot.setOnClickListener(click_button_dialogThanhToan);

            // The amount due is copied as text from the main screen, commas included, and is
            // parsed with formatStringHaveCommaToDouble wherever it is used.
            ed_tongthanhtoanvalue.setText("" + tv_thanhtoanvalue.getText().toString());
            ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.getText().length());
            ed_tienkhachduavalue.selectAll();
            ed_tienkhachduavalue.setHighlightColor(Color.GREEN);
            Utinity.formatInput(ed_tienkhachduavalue);
            try {
                final ArrayList<Currencies> arrCurrencies = new CurrenciesBus.getListArrCurrenciesTask().execute().get();
                // Khởi tạo một List để chứa toàn bộ dữ liệu
                ArrayList<String> arrstr = new ArrayList<String>();
                // The spinner starts on the currency named VND if the list has one, otherwise on
                // the first entry. If several entries match, the last one wins.
                int positonvn = 0;
                for (int i = 0; i < arrCurrencies.size(); i++) {
                    if (arrCurrencies.get(i).getName().equals("VND")) {
                        positonvn = i;
                    }
                    arrstr.add(arrCurrencies.get(i).getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrstr);
                sp_loaitien.setAdapter(adapter);
                sp_loaitien.setSelection(positonvn);
                // Selecting a currency writes its rate into the rate field, whose watcher
                // recomputes the change. The spinner reports its selection once it is laid out,
                // after the watchers below exist, and that fills the change field the first time.
                sp_loaitien.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ed_loaitienvalue.setText("" + Utinity.formatDouble(arrCurrencies.get(position).getExRate(), Utinity.So_Thap_Phan_So_Tien));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            } catch (Exception e) {
                Utinity.showDialogError(this, e);
                e.printStackTrace();
            }


            // 1 for cash and 2 for card; any other checked ID leaves hinhthucthanhtoan as it was.
            radio_group_thanhtoan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio_tienmat:
                            hinhthucthanhtoan = 1;
                            break;
                        case R.id.radio_the:
                            hinhthucthanhtoan = 2;
                            break;
                        default:
                            break;
                    }
                }
            });
            // Removes the last character. Removing the only character leaves an empty field, which
            // the paid watcher turns into 0.
            btn_numlBS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ed_tienkhachduavalue.getText().length() > 0) {
                        ed_tienkhachduavalue.setText(ed_tienkhachduavalue.getText().subSequence(0, ed_tienkhachduavalue.getText().length() - 1));
                        ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.getText().length());
                    }
                }
            });
            btn_numlAc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_tienkhachduavalue.setText("0");
                }
            });
            // Pays the exact amount due, and sets the flag so the next keypad digit starts a new
            // amount.
            btn_khachtradu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_tienkhachduavalue.setText("" + tv_thanhtoanvalue.getText());

                    flag_number_tt = true;
                }
            });
            // Save and print. A change of 0 or more means enough was paid. The bill then gets a
            // new number if it has none, or a fresh number and date if its date is not today. Its
            // payment fields are set, the receipt printed, the bill posted, the table status
            // posted as "0", and the BOM rows written before the screen closes. A negative change
            // asks for confirmation and then requires a customer on the bill.
            btn_luuvain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The change comes from the watchers: paid times rate minus amount due.
                        // Example: paid 50 at rate 23,000 against 1,000,000 due gives 150,000, so
                        // the bill is saved directly.
                        if (Utinity.formatStringHaveCommaToDouble(ed_tientralaivalue.getText().toString()) >= 0) {
                            if (bill.getBillNumber().equals("")) {

                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                String s = new BillBus.getNewBillNumber().execute(day).get();
                                s = Utinity.clearBlin(s);
                                bill.setBillNumber(s);
                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setEndTime(Utinity.currendate);
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setUpdateTime(Utinity.currendate);
                                chooseInbill(bill.getReceivedAmount());
                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                // A bill numbered on an earlier day is renumbered for today. The
                                // check compares the dd/MM/yyyy text of both dates.
                                if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                    String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                    String s = new BillBus.getNewBillNumber().execute(day).get();
                                    s = Utinity.clearBlin(s);
                                    bill.setBillNumber(s);
                                    bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                }
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setEndTime(Utinity.currendate);
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setUpdateTime(Utinity.currendate);
                                chooseInbill(bill.getReceivedAmount());
                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            }
                            // The screen closes after payment. An exception in the steps above
                            // skips these lines and shows the outer error dialog instead.
                            ad.dismiss();
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTable.this);
                            builder.setMessage(Utinity.setMessageText("msgConfirmPayment"));
                            builder.setPositiveButton(Utinity.setMessageText("msgYes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Underpayment is accepted only for a bill with a customer. An
                                    // empty or "null" ObjectID shows a prompt and leaves the
                                    // payment dialog open.
                                    if (bill.getObjectID().toString().equals("") || bill.getObjectID().toString().equalsIgnoreCase("null")) {
                                        Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgRequestInputCustomer"), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (bill.getBillNumber().equals("")) {
                                            String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                            // Here each server call has its own catch. A failed
                                            // number request shows an error and stops, leaving the
                                            // dialog open; other failures show an error but the
                                            // remaining steps still run and the dialog still closes.
                                            String s = null;
                                            try {
                                                s = new BillBus.getNewBillNumber().execute(day).get();
                                                s = Utinity.clearBlin(s);
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                                return;
                                            }
                                            bill.setBillNumber(s);
                                            bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                chooseInbill(bill.getReceivedAmount());
                                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            // SaveBillConvert runs even when the bill or table
                                            // update above failed.
                                            SaveBillConvert();
                                        } else {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                                String s = null;
                                                try {
                                                    s = new BillBus.getNewBillNumber().execute(day).get();
                                                    s = Utinity.clearBlin(s);
                                                } catch (Exception e) {
                                                    Utinity.showDialogError(ActivityTable.this, e);
                                                    e.printStackTrace();
                                                    return;
                                                }
                                                bill.setBillNumber(s);
                                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            }
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                chooseInbill(bill.getReceivedAmount());
                                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        }
                                        dialog.dismiss();
                                        ad.dismiss();
                                        finish();
                                    }
                                }
                            });
                            builder.setNegativeButton(Utinity.setMessageText("msgNo"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utinity.showDialogError(ActivityTable.this, e);
                    }
                }
            });
            // Save and exit: the same steps as save and print, without printing.
            btn_luuvathoat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utinity.formatStringHaveCommaToDouble(ed_tientralaivalue.getText().toString()) >= 0) {
                            if (bill.getBillNumber().equals("")) {

                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                String s = new BillBus.getNewBillNumber().execute(day).get();
                                s = Utinity.clearBlin(s);
                                bill.setBillNumber(s);
                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setEndTime(Utinity.currendate);
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setUpdateTime(Utinity.currendate);
                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                    String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                    String s = new BillBus.getNewBillNumber().execute(day).get();
                                    s = Utinity.clearBlin(s);
                                    bill.setBillNumber(s);
                                    bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                }
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setEndTime(Utinity.currendate);
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setUpdateTime(Utinity.currendate);
                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            }
                            ad.dismiss();
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTable.this);
                            builder.setMessage(Utinity.setMessageText("msgConfirmPayment"));
                            builder.setPositiveButton(Utinity.setMessageText("msgYes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bill.getObjectID().toString().equals("") || bill.getObjectID().toString().equalsIgnoreCase("null")) {
                                        Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgRequestInputCustomer"), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (bill.getBillNumber().equals("")) {
                                            String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                            // A failed number request or bill update shows an
                                            // error and keeps the payment dialog open; a failed
                                            // table update only prints the stack trace.
                                            String s = null;
                                            try {
                                                s = new BillBus.getNewBillNumber().execute(day).get();
                                                s = Utinity.clearBlin(s);
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                                return;
                                            }
                                            bill.setBillNumber(s);
                                            bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                                return;
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        } else {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                                String s = null;
                                                try {
                                                    s = new BillBus.getNewBillNumber().execute(day).get();
                                                    s = Utinity.clearBlin(s);
                                                } catch (Exception e) {
                                                    Utinity.showDialogError(ActivityTable.this, e);
                                                    e.printStackTrace();
                                                    return;
                                                }
                                                bill.setBillNumber(s);
                                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            }
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                                return;
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        }
                                        ad.dismiss();
                                        finish();
                                    }
                                }
                            });
                            builder.setNegativeButton(Utinity.setMessageText("msgNo"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        Utinity.showDialogError(ActivityTable.this, e);
                        e.printStackTrace();
                    }
                }
            });
            btn_thoat_tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
            // The three watchers recompute the change from the current text of the paid, rate and
            // due fields, so changing any one of them keeps the change field current.
            ed_tongthanhtoanvalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ed_tientralaivalue.setText("" + Utinity.formatDouble((Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ed_tienkhachduavalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty paid field becomes 0 with its text selected, a lone dot becomes
                    // "0.", and a 0 sets the flag so the next digit replaces it. Each setText here
                    // re-enters this watcher with the new text.
                    if (ed_tienkhachduavalue.getText().toString().equals("")) {
                        ed_tienkhachduavalue.setText("0");
                        ed_tienkhachduavalue.selectAll();
                    }
                    if (ed_tienkhachduavalue.getText().toString().equals(".")) {
                        ed_tienkhachduavalue.setText("0.");
                        ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.length());
                    }
                    if(ed_tienkhachduavalue.getText().toString().equals("0")){
                        flag_number_tt = true;
                    }
                    ed_tientralaivalue.setText("" + Utinity.formatDouble((Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) -  Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ed_loaitienvalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ed_tientralaivalue.setText("" + Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

	// Kitchen printing: builds the dialog that lets the user choose which bill
	// items go to each printer, prints them, and updates their printed quantities.
	public void inBep() {
		try {
			// The dialog gets one row per printer, each with a print button and a "..." button for
			// choosing lines.
			final ArrayList<Printers> arrPinter = new PrintersBus.getListPrintersTask().execute().get();
			// One flag per printer, set the first time that printer's "..." button is pressed.
			final boolean[] flagClickTreedot = new boolean[arrPinter.size()];
			ArrayList<ArrayList<BillDetailCheckBox>> arrArrbdbox = new ArrayList<ArrayList<BillDetailCheckBox>>();
			final ArrayList<ArrayList<BillDetailCheckBox>> arrArrbdboxtemp = new ArrayList<ArrayList<BillDetailCheckBox>>();
			// Two lists of line copies are built for each printer. arrArrbdbox is the working
			// selection, used by the print buttons and given to the selection dialog.
			// arrArrbdboxtemp is the last confirmed selection. Every entry starts unchecked with a
			// print count of 0.
			for (int j = 0; j < arrPinter.size(); j++) {
				flagClickTreedot[j] = false;
				ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
				for (int i = 0; i < arrbilldetail.size(); i++) {
					BillDetailCheckBox b = new BillDetailCheckBox();
					b.setBillDetail(BillDetailBus.copy(arrbilldetail.get(i)));
					b.setCheckedCB(false);
					b.setPrint(0);
					arrbox.add(b);
				}
				arrArrbdboxtemp.add(BillDetailCheckBox.copyArr(arrbox));
				arrArrbdbox.add(BillDetailCheckBox.copyArr(arrbox));
			}

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_inbill_inphache, null);
			TextView tv_title_inphache = (TextView) view
					.findViewById(R.id.tv_title_inphache);
			final Button btn_thoat_inbep = (Button) view
					.findViewById(R.id.btn_thoat_inbep);
			Button btn_tatca_inphache = (Button) view
					.findViewById(R.id.btn_tatca_inphache);
			btn_thoat_inbep.setText(Utinity.setMessageText("msgExit"));
			btn_tatca_inphache.setText(Utinity.setMessageText("msgPrintAll"));
			tv_title_inphache.setText(Utinity.setMessageText("msgPrintKitchen"));

			final Button[] bt_bophan = new Button[arrPinter.size()];
			final Button[] bt_treedot = new Button[arrPinter.size()];
			LinearLayout[] llx = new LinearLayout[arrPinter.size()];
			LinearLayout ll_inbep = (LinearLayout) view
					.findViewById(R.id.ll_inbep);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			final AlertDialog ad = builder.create();
			// The dialog is shown before the printer rows are added, so rows appear in the open
			// dialog as the loop builds them.
			ad.show();

			for (int i = 0; i < arrPinter.size(); i++) {
				llx[i] = new LinearLayout(this);
				bt_bophan[i] = new Button(this);
				bt_treedot[i] = new Button(this);
				bt_bophan[i]
						.setBackgroundResource(R.drawable.custom_button_green);
				bt_bophan[i].setTextColor(Color.WHITE);
				bt_treedot[i]
						.setBackgroundResource(R.drawable.custom_button_grow);
				// Sizes are dp values divided by Utinity.screenSize and then converted to pixels.
				LinearLayout.LayoutParams paramsBt = new LinearLayout.LayoutParams(
						(int) Utinity.convertDpToPixels(215 / Utinity.screenSize,
								getApplicationContext()),
						(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
								getApplicationContext()));
				paramsBt.setMargins(
						0,
						0,
						(int) Utinity.convertDpToPixels(5,
								getApplicationContext()), 0);
				bt_bophan[i].setLayoutParams(paramsBt);
				bt_bophan[i].setTypeface(bt_bophan[i].getTypeface(), Typeface.BOLD);
				bt_bophan[i].setTextSize(20 / Utinity.screenSize);

				bt_treedot[i]
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
										getApplicationContext()),
								(int) Utinity.convertDpToPixels(50 / Utinity.screenSize,
										getApplicationContext())));
				bt_bophan[i].setText(arrPinter.get(i).getName() + "");
				bt_treedot[i].setText("...");
				bt_treedot[i].setTextSize(16 / Utinity.screenSize);

				LinearLayout.LayoutParams paramsllx = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsllx.gravity = Gravity.CENTER;
				paramsllx.setMargins(
						0,
						0,
						0,
						(int) Utinity.convertDpToPixels(5, getApplicationContext()));
				llx[i].setLayoutParams(paramsllx);
				llx[i].addView(bt_bophan[i]);
				llx[i].addView(bt_treedot[i]);
				llx[i].setGravity(Gravity.CENTER);
				ll_inbep.setGravity(Gravity.CENTER);
				ll_inbep.addView(llx[i]);
				// A copy of i for the listeners below, which run after the loop has moved on.
				final int j = i;

				// For a printer with product mappings, a line is preselected when its product is
				// mapped (the lookup returns something other than "null") and it still has
				// unprinted quantity. Every line's print count, in both lists, is quantity minus
				// printed. Example: quantity 5 with 3 printed gives a count of 2. A printer with
				// no mappings gets the counts but no preselected lines.
				if (new Printer_productBus.getListPrinterProductByPrinterID().execute(
						arrPinter.get(j).getID()).get().size() != 0 ) {
					for (int e = 0; e < arrArrbdbox.get(j).size(); e++) {
						String s = new Printer_productBus.postGetItemByKeyPrintIDAndProductIDTask().execute(
							arrPinter.get(j).getID(), arrArrbdbox.get(j).get(e).getBillDetail().getProductID()).get();
						if (! s.equals("null") && arrArrbdbox.get(j).get(e)
							.getBillDetail().getQuantity() -
							arrArrbdbox.get(j).get(e)
									.getBillDetail().getQtyPrinted() != 0) {
							arrArrbdbox.get(j).get(e).setCheckedCB(true);
							arrArrbdboxtemp.get(j).get(e).setCheckedCB(true);
						}
						arrArrbdbox.get(j).get(e).setPrint( arrArrbdbox.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdbox.get(j).get(e)
										.getBillDetail().getQtyPrinted());
						arrArrbdboxtemp.get(j).get(e).setPrint( arrArrbdboxtemp.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdboxtemp.get(j).get(e)
										.getBillDetail().getQtyPrinted());
					}
				}else{
					for (int e = 0; e < arrArrbdbox.get(j).size(); e++) {
						arrArrbdbox.get(j).get(e).setPrint( arrArrbdbox.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdbox.get(j).get(e)
										.getBillDetail().getQtyPrinted());
						arrArrbdboxtemp.get(j).get(e).setPrint( arrArrbdboxtemp.get(j).get(e)
								.getBillDetail().getQuantity() -
								arrArrbdboxtemp.get(j).get(e)
										.getBillDetail().getQtyPrinted());
					}
				}
				// Opens a selection list over this printer's working list. Cancel rebuilds the
				// working list from the confirmed copy, dropping the changes; Ok copies the
				// working list into the confirmed one.
				bt_treedot[j].setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						try {
							if (!flagClickTreedot[j]) {
								flagClickTreedot[j] = true;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ActivityTable.this);
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = inflater.inflate(
									R.layout.dialog_select_billdetail, null);
							TextView tv_stt_select_billdetail = (TextView) view
									.findViewById(R.id.tv_stt_select_billdetail);
							TextView tv_donvitinh_select_billdetail = (TextView) view
									.findViewById(R.id.tv_donvitinh_select_billdetail);
							TextView tv_sl_select_billdetail = (TextView) view
									.findViewById(R.id.tv_sl_select_billdetail);
							TextView tv_product_select_billdetail = (TextView) view
									.findViewById(R.id.tv_product_select_billdetail);
							TextView tv_printer = (TextView) view
									.findViewById(R.id.tv_printer);
							Button btn_thuchien_select = (Button) view
									.findViewById(R.id.btn_thuchien_select);
							Button btn_thoat_select = (Button) view
									.findViewById(R.id.btn_thoat_select);
							ListView lv_select_billdetail = (ListView) view
									.findViewById(R.id.lv_select_billdetail);
							AdapterListViewSelectBillDetail adapter = new AdapterListViewSelectBillDetail(
									ActivityTable.this,
									R.layout.item_listview_select_billdetail,
									arrArrbdbox.get(j));
							lv_select_billdetail.setAdapter(adapter);

							btn_thoat_select.setText("Cancel");
							btn_thuchien_select.setText("Ok");
							tv_stt_select_billdetail.setText(Utinity.setMessageText("msgNo."));
							tv_printer.setText(Utinity.setMessageText("msgPart") + arrPinter.get(j).getName());
							tv_donvitinh_select_billdetail.setText(Utinity.setMessageText("MsgUnit"));
							tv_product_select_billdetail.setText(Utinity.setMessageText("msgItem"));
							tv_sl_select_billdetail.setText(Utinity.setMessageText("msgQuantity"));

							builder.setView(view);
							final AlertDialog ad = builder.create();
							ad.show();

							lv_select_billdetail.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									positioninbep = position;
								}
							});
							btn_thoat_select.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
									for (int i = 0; i < arrArrbdboxtemp.get(j).size(); i++) {
										BillDetailCheckBox b = new BillDetailCheckBox();
										b.setBillDetail(BillDetailBus.copy(arrArrbdboxtemp.get(j).get(i).getBillDetail()));
										b.setCheckedCB(arrArrbdboxtemp.get(j).get(i).isCheckedCB());
										b.setPrint(arrArrbdboxtemp.get(j).get(i).getPrint());
										arrbox.add(b);
									}
									arrArrbdbox.get(j).clear();
									arrArrbdbox.set(j,BillDetailCheckBox.copyArr(arrbox));
									ad.dismiss();
								}
							});
							btn_thuchien_select.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									ArrayList<BillDetailCheckBox> arrbox = new ArrayList<BillDetailCheckBox>();
									for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
										BillDetailCheckBox b = new BillDetailCheckBox();
										b.setBillDetail(BillDetailBus.copy(arrArrbdbox.get(j).get(i).getBillDetail()));
										b.setCheckedCB(arrArrbdbox.get(j).get(i).isCheckedCB());
										b.setPrint(arrArrbdbox.get(j).get(i).getPrint());
										arrbox.add(b);
									}
									arrArrbdboxtemp.get(j).clear();
									arrArrbdboxtemp.set(j, BillDetailCheckBox.copyArr(arrbox));
									ad.dismiss();
								}
							});

						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}
					}
				});

				// Prints this printer's checked lines. Their IDs are joined with commas and the
				// trailing comma removed, so lines A and B give "A,B". The print is posted even
				// when nothing is checked. Then each checked line's QtyPrinted grows by its print
				// count and is posted, the main list is reloaded, and the dialog closes.
				bt_bophan[j].setOnClickListener(new OnClickListener() { @SuppressLint("NewApi")
				public void onClick(View v) {
					String strbilldetail = "";
					for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
						if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
							strbilldetail += arrArrbdbox.get(j).get(i)
									.getBillDetail().getBillDetailID()
									.toString()+",";
						}
					}
					try {
						if (!strbilldetail.equals("")) {
							strbilldetail = strbilldetail.substring(0,strbilldetail.length() - 1);
							Log.d("ffffffffffffffffffffffff", arrPinter.get(j).getPrinterName() + strbilldetail);
						}
						new ReportBus.postPrintBepTask().execute(BillID,
								strbilldetail,
								arrPinter.get(j).getPrinterName()).get();
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
					// cập nhật Qtyprinted
					for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
						if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
							strbilldetail += arrArrbdbox.get(j).get(i)
									.getBillDetail().getBillDetailID()
									.toString()
									+ ",";

							arrArrbdbox
									.get(j)
									.get(i)
									.getBillDetail()
									.setQtyPrinted(
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getQtyPrinted()
													+ arrArrbdbox.get(j).get(i)
															.getPrint());
							try {
								new BillDetailBus.postUpdateQtyPrintTask().execute(
										arrArrbdbox.get(j).get(i)
												.getBillDetail()
												.getBillDetailID(),
										arrArrbdbox.get(j).get(i)
												.getBillDetail()
												.getQtyPrinted() + "").get();
							} catch (Exception e) {
								Utinity.showDialogError(
										ActivityTable.this, e);
								e.printStackTrace();
							}
						}
					}
					resetListviewBilldetail();
					ad.dismiss();
				}
				});
			}// for ed

			btn_thoat_inbep.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			// Prints every printer's checked lines in turn, then updates QtyPrinted for all
			// checked lines in a second pass. After that it reloads the main list and closes the
			// dialog.
			btn_tatca_inphache.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					for (int j = 0; j < arrPinter.size(); j++) {
						String strbilldetail = "";
						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								strbilldetail += arrArrbdbox.get(j).get(i)
										.getBillDetail().getBillDetailID()
										.toString()+",";
							}
						}

						try {
							if (!strbilldetail.equals("")) {
								strbilldetail = strbilldetail.substring(0,strbilldetail.length() - 1);
								Log.d("ffffffffffffffffffffffff", arrPinter.get(j).getPrinterName() + strbilldetail);
							}
							new ReportBus.postPrintBepTask().execute(BillID,
									strbilldetail,
									arrPinter.get(j).getPrinterName()).get();
						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}

						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								strbilldetail += arrArrbdbox.get(j).get(i)
										.getBillDetail().getBillDetailID()
										.toString()
										+ ",";
							}
						}
					}

					for (int j = 0; j < arrPinter.size(); j++) {
						for (int i = 0; i < arrArrbdbox.get(j).size(); i++) {
							if (arrArrbdbox.get(j).get(i).isCheckedCB()) {
								arrArrbdbox
										.get(j)
										.get(i)
										.getBillDetail()
										.setQtyPrinted(
												arrArrbdbox
														.get(j)
														.get(i)
														.getBillDetail()
														.getQtyPrinted()
														+ arrArrbdbox.get(j)
																.get(i)
																.getPrint());
								try {
									new BillDetailBus.postUpdateQtyPrintTask().execute(
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getBillDetailID(),
											arrArrbdbox.get(j).get(i)
													.getBillDetail()
													.getQtyPrinted() + "").get();
								} catch (Exception e) {
									Utinity.showDialogError(
											ActivityTable.this, e);
									e.printStackTrace();
								}
							}
						}
					}
					resetListviewBilldetail();
					ad.dismiss();
				}
			});
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}

	/**
	 * Wires the main screen's buttons, line list and search, and installs the text watchers that
	 * chain the totals. Writing the total updates the discount, the discount updates the amount
	 * due and the surcharge, and the surcharge updates the amount due again.
	 */
	private void event() {
		btn_moket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportBus.postOpenCastTask openCast = new ReportBus.postOpenCastTask();
				try {
					openCast.execute().get();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		});
		btn_tinhgio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btn_inphache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inBep();
			}

		});

		btn_thanhtoan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thanhToan();

			}
		});

		btn_khachhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				khachHangNhanvien();
			}
		});

		// event change
		tv_tongcongvalue.addTextChangedListener(new TextWatcher() {

			// If the bill's discount percent is 0 but it has an amount, that fixed amount is kept
			// and only the line discounts are added again. Otherwise the bill discount is that
			// percent of the new total, and when the percent is not 0 the bill's amount is updated
			// and posted. Example: 5 percent on 400,000 with 10,000 in line discounts shows
			// 30,000. Every change of the total reloads the lines from the server.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (bill.getDiscount() == 0 && bill.getDiscountAmount() != 0) {
					try {
						ArrayList<BillDetail> arr = new BillDetailBus.getListBillDetailByBillID().execute(BillID).get();
						double amount = 0;
						for (int i = 0; i < arr.size(); i++) {
							amount = amount + arr.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText((Utinity.formatDouble(bill.getDiscountAmount() + amount, Utinity.So_Thap_Phan_Don_Gia)) + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						ArrayList<BillDetail> arr = new BillDetailBus.getListBillDetailByBillID().execute(BillID).get();
						double amount = 0;
						for (int i = 0; i < arr.size(); i++) {
							amount = amount + arr.get(i).getDiscountAmount();
						}
						tv_giamgiavalue.setText((Utinity.formatDouble(bill.getDiscount() * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) / 100) + amount,
								Utinity.So_Thap_Phan_So_Tien))
								+ "");
						if (bill.getDiscount() != 0) {
							bill.setDiscountAmount(bill.getDiscount() * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) / 100));
							Log.d("update bill discountamount", "update bill discountamount");
							Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
						}
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// event change
		tv_giamgiavalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The amount due is total minus discount plus surcharge, all read from the views'
				// text.
				tv_thanhtoanvalue.setText((Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
						- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())
						+ Utinity.formatStringHaveCommaToDouble(tv_phuthuvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien))
						+ "");

				// A percent surcharge, or no surcharge at all, is recomputed on the discounted
				// total; a fixed amount with percent 0 is left as it is. Example: 10 percent on a
				// total of 400,000 with a discount of 30,000 gives 37,000, which is then posted.
				// Setting the view fires the surcharge watcher below.
				if (bill.getPercentServiceCharge() != 0 || bill.getServiceChargeAmount() == 0) {
					tv_phuthuvalue.setText((Utinity.formatDouble(
							bill.getPercentServiceCharge() / 100 * (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
									- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien))
							+ "");
					if (bill.getPercentServiceCharge() != 0) {
						bill.setServiceChargeAmount(bill.getPercentServiceCharge()
								/ 100
								* (Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText()
										.toString())));
						try {
							Log.d("update bill servicechangeamount", "update bill servicechangeamount");
							Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
						} catch (Exception e) {
							Utinity.showDialogError(ActivityTable.this, e);
							e.printStackTrace();
						}

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// event change
		tv_phuthuvalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Recomputes the amount due from the three views whenever the surcharge text
				// changes.
				if (!tv_phuthuvalue.getText().equals("0")) {
					tv_thanhtoanvalue
							.setText((Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(tv_tongcongvalue.getText().toString())
									- Utinity.formatStringHaveCommaToDouble(tv_giamgiavalue.getText().toString())
									+ Utinity.formatStringHaveCommaToDouble(tv_phuthuvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien))
									+ "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_giamgia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giamGia();
			}
		});
		btn_chuyenbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chuyenBill();

			}
		});
		btn_phuthu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phuThu();
			}
		});

		btn_inbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inBill();
			}
		});
		// Remembers the tapped row and its line ID for the popup actions, closes any open popup,
		// and opens a new one. The new popup is offset right and down from the row by scaled dp
		// amounts.
		lv_billdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionlv = position;
				billDetailID = arrbilldetail.get(position).getBillDetailID();

				pwindo.dismiss();
				initiatePopupWindow((int) view.getX() + (int) Utinity.convertDpToPixels(400.0F / Utinity.screenSize, getApplicationContext()), (int) view.getY()
						+ (int) Utinity.convertDpToPixels(90.0F / Utinity.screenSize, getApplicationContext()));

			}
		});
		btn_trove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Filters the whole product cache, not only the current category: a product matches when
		// ConvertString of its name contains ConvertString of the query. An empty query rebuilds
		// the grid from the current category list arrPro. The grid is rebuilt on every keystroke.
		edc_table_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ArrayList<Product> arrtemp = new ArrayList<Product>();
				for (int i = 0; i < Utinity.arrProduct.size(); i++) {
					try {
						if (Utinity.ConvertString(Utinity.arrProduct.get(i).getProductName()).contains(Utinity.ConvertString(edc_table_search.editText.getText().toString()))) {
							arrtemp.add(Utinity.arrProduct.get(i));
						}
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						e.printStackTrace();
					}
				}
				if (edc_table_search.editText.getText().toString().equals("")) {
					ll_product.removeAllViews();
					initGridViewProduct(arrPro);
				} else {
					ll_product.removeAllViews();
					initGridViewProduct(arrtemp);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Posts the bill print with the amount and a language code. Only "vn", "en" and "cn" post
	 * anything, and errors are only printed.
	 */
	public void setInbill(Double amount) {
		if (Utinity.language.equals("vn")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "vn").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		if (Utinity.language.equals("en")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "en").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		if (Utinity.language.equals("cn")) {
			try {
				new ReportBus.postPrintBillTask().execute(BillID, amount + "", "cn").get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Prints the bill. In Bluetooth mode with no open stream, the device activity is started with
	 * request 888, and onActivityResult prints once it returns. A bill without a number first gets
	 * one and today's date, is posted and read back, and has its number displayed. Then
	 * chooseInbill runs with amount 0.
	 */
	public void inBill() {
		if (!Utinity.isPrintBill) {
			Toast.makeText(this, "Bạn không được cấp quyền sử dụng chức năng này", Toast.LENGTH_SHORT).show();
		} else {
			if (Utinity.inBluetooth == 1 && Utinity.mmOutputStream == null) {
				Intent intent = new Intent(this, MainActivityBlueTooth.class);
				startActivityForResult(intent, 888);
			} else {
				// The bill date here is today's calendar date, while the payment path uses
				// Utinity.dateLogin.
				if (bill.getBillNumber().equals("")) {
					try {
						Calendar calendar = Calendar.getInstance();
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

						String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
						String s = new BillBus.getNewBillNumber().execute(day).get();
						s = Utinity.clearBlin(s);
						bill.setBillNumber(s);

						bill.setBillDate(Utinity.convertStringToDate(dateFormat.format(calendar.getTime())));
						// change bill date to current date
						Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
						bill = new BillBus.getBIllByBillID().execute(BillID).get();
						tv_sohdvalue.setText(bill.getBillNumber() + "");
						chooseInbill(0.0);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				} else {
					try {
						chooseInbill(0.0);
					} catch (Exception e) {
						Utinity.showDialogError(this, e);
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Routes printing: Bluetooth mode writes the receipt from this device, otherwise the server
	 * print task is posted with the amount.
	 */
	public void chooseInbill(Double amount) {
		if (Utinity.inBluetooth == 1) {
			printBluetooth();
		} else {
			setInbill(amount);
		}
	}
	public void printBluetooth() {
		sendData();
	}
	/**
	 * Each of these returns a new fixed printer command array; sendData inserts them between the
	 * receipt's text blocks.
	 */
	byte[] canhphai() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x02};
		return cc;
	}
	byte[] canhgiua() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x01};
		return cc;
	}
	byte[] canhtrai() {
		byte[] cc = new byte[]{0x1B, 0x61, 0x00};
		return cc;
	}
	byte[] indam() {
		byte[] cc = new byte[]{0x1B, 0x21, 0x08};
		return cc;
	}
	byte[] huyindam() {
		byte[] cc = new byte[]{0x1B, 0x21, 0x00};
		return cc;
	}
	// gui du lieu
	void sendData() {
		// Builds the whole receipt in one buffer and writes it to Utinity.mmOutputStream in a
		// single call. Text is encoded as UTF-16LE and passed through ConvertStringIn, except the
		// dash lines and the closing line. A failure outside the content block drops the stream
		// and restarts the Bluetooth activity with request 888, so onActivityResult prints again
		// after reconnecting.
		try {
			// Field width passed to PrinterUtil.sSpace for each total line.
			int limitResult = 14;
			byte[] cc = new byte[]{0x1B, 0x40}; // khoi tao
			byte[] feedPaper = new byte[]{0x1B, 0x4a, (byte) 100};// xuong
			ByteArrayBuffer bbuf = new ByteArrayBuffer(1024);
			bbuf.append(cc, 0, cc.length);
			// Define a charset
			Charset charset = Charset.forName("UTF-16LE");
			try {
				String gach = "--------------------------------" + "\n";

				int i = 0;
				String tenquan = "";
				String diachi = "";
				String sdt = "";

				// Three header values come from config entries matched by exact name. A missing
				// entry leaves an empty string, and a repeated name keeps the last value.
				for (i = 0; i < Utinity.arrConfig.size(); i++) {
					if (Utinity.arrConfig.get(i).getName().equals("Ten_Cong_Ty")) {
						tenquan = Utinity.arrConfig.get(i).getValue() + "\n";
					}
					if (Utinity.arrConfig.get(i).getName().equals("Dia_Chi")) {
						diachi = Utinity.arrConfig.get(i).getValue() + "\n";
					}
					if (Utinity.arrConfig.get(i).getName().equals("Dien_Thoai")) {
						sdt = Utinity.arrConfig.get(i).getValue() + "\n";
					}
				}

				String table = "Bàn: " + tv_tablevalue.getText().toString() + "\n";
				String user = "Nhân viên: " + Utinity.user + "\n";
				String date = "Ngày: " + Utinity.convertDateToDay(bill.getBillDate()) + "\n";
				String timeIn = "Giờ: " + tv_giovaovalue.getText().toString() + " -> ";
				String timeOut = tv_gioravalue.getText().toString() + "\n";
				String titleproduct = " Số lượng  Đơn giá  Thành tiền" + "\n";
				String product = "";

				// Each bill line prints its name on one row, then quantity, unit price and amount
				// on the next, each formatted with its own decimal setting.
				for (i = 0; i < arrbilldetail.size(); i++) {
					product += arrbilldetail.get(i).getProductName() + "\n";
					product += PrinterUtil.sProduct(Utinity.formatDouble(arrbilldetail.get(i).getQuantity(), Utinity.So_Thap_Phan_So_Luong),
							Utinity.formatDouble(arrbilldetail.get(i).getUnitPrice(), Utinity.So_Thap_Phan_Don_Gia),
							Utinity.formatDouble(arrbilldetail.get(i).getAmount(), Utinity.So_Thap_Phan_So_Tien))
							+ "\n";
				}
				// The totals are taken from the views' text as shown on screen, not recomputed.
				String tongcong = "Tổng cộng " + PrinterUtil.sSpace(tv_tongcongvalue.getText().toString(), limitResult) + "\n";
				String giamgia = "Giảm giá " + PrinterUtil.sSpace(tv_giamgiavalue.getText().toString(), limitResult) + "\n";
				String phuthu = "Phụ thu " + PrinterUtil.sSpace(tv_phuthuvalue.getText().toString(), limitResult) + "\n";
				String thanhtoan = "Thanh toán " + PrinterUtil.sSpace(tv_thanhtoanvalue.getText().toString(), limitResult) + "\n\n\n";

				String thank = "THANK YOU AND SEE YOU AGAIN" + "\n\n";

				// noi dung
				String center = tenquan + diachi + sdt + "\n";
				String left = table + user + date + timeIn + timeOut + "\n";
				String right = tongcong + giamgia + phuthu;

				center = Utinity.ConvertStringIn(center);
				left = Utinity.ConvertStringIn(left);
				right = Utinity.ConvertStringIn(right);
				thanhtoan = Utinity.ConvertStringIn(thanhtoan);
				product = Utinity.ConvertStringIn(product);
				titleproduct = Utinity.ConvertStringIn(titleproduct);

				// Blocks are appended in print order, with command arrays placed before and after
				// the header, the column titles, the totals and the amount due.
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(canhgiua(), 0, canhgiua().length);
				bbuf.append(center.getBytes(charset), 0, center.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(canhtrai(), 0, canhtrai().length);
				bbuf.append(left.getBytes(charset), 0, left.getBytes(charset).length);
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(titleproduct.getBytes(charset), 0, titleproduct.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
				bbuf.append(product.getBytes(charset), 0, product.getBytes(charset).length);
				bbuf.append(gach.getBytes(charset), 0, gach.getBytes(charset).length);
				bbuf.append(canhphai(), 0, canhphai().length);
				bbuf.append(right.getBytes(charset), 0, right.getBytes(charset).length);
				bbuf.append(indam(), 0, indam().length);
				bbuf.append(thanhtoan.getBytes(charset), 0, thanhtoan.getBytes(charset).length);
				bbuf.append(huyindam(), 0, huyindam().length);
				bbuf.append(canhgiua(), 0, canhgiua().length);
				bbuf.append(thank.getBytes(charset), 0, thank.getBytes(charset).length);
			} catch (Exception e) {

				// A failure while building the content is only printed; the partial buffer is
				// still finished and written below.
				e.printStackTrace();
			} // end content
			bbuf.append(10);

			Utinity.mmOutputStream.write(bbuf.toByteArray());
		} catch (Exception e) {
			Toast.makeText(this, "Kiểm tra lại kết nối với máy in", Toast.LENGTH_SHORT).show();
			Utinity.mmOutputStream = null;
			Intent intent = new Intent(this, MainActivityBlueTooth.class);
			startActivityForResult(intent, 888);
			e.printStackTrace();
		}
	}

	/**
	 * Moves the bill to another table. The bill is refetched first, and a bill that already has a
	 * number cannot be moved. Otherwise an area and table picker opens, and its OK opens a
	 * transfer dialog with the source and target bill and table IDs. When that dialog is
	 * confirmed, the bill is read again: if it no longer exists the screen closes, otherwise the
	 * bill and its lines are reloaded.
	 */
	public void chuyenBill() {
		try {
			bill = new BillBus.getBIllByBillID().execute(BillID).get();
		} catch (Exception e1) {
			Utinity.showDialogError(ActivityTable.this, e1);
			e1.printStackTrace();
		}
		if (!bill.getBillNumber().equals("")) {
			Toast.makeText(
					getApplicationContext(),
					Utinity.setMessageText("msgStopTransferTable"),
					Toast.LENGTH_SHORT).show();
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final DialogAreaTable dialogAreaTable = new DialogAreaTable(ActivityTable.this, TableID, dm.heightPixels);
			dialogAreaTable.show();
			// The picker is sized to the screen less 100 pixels wide and 50 pixels high.
			dialogAreaTable.getWindow().setLayout(dm.widthPixels - 100,
					dm.heightPixels - 50);
			dialogAreaTable
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (dialogAreaTable.flag_ok_cancel) {
								final DialogChuyenBill dialogChuyenBill = new DialogChuyenBill(
										ActivityTable.this, BillID, TableID,
										dialogAreaTable.BillID,
										dialogAreaTable.TableID);
								dialogChuyenBill.show();
								dialogChuyenBill.setCanceledOnTouchOutside(false);
								dialogChuyenBill
										.getWindow()
										.setLayout(
												(int) Utinity
														.convertDpToPixels(
																950,
																ActivityTable.this
																		.getApplicationContext()),
												dm.heightPixels - 100);

								dialogChuyenBill
										.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(
													DialogInterface dialog) {
												if (dialogChuyenBill.flag_thuchien_cancel) {
													try {
														
														Bill b = new BillBus.getBIllByBillID().execute(BillID).get();
														// If the bill can no longer be read under this
														// BillID, the screen closes.
														if(b == null )
														{
															ActivityTable.this.finish();
														}
														else
														{
															bill = new BillBus.getBIllByBillID().execute(BillID).get();
															arrbilldetail = new BillDetailBus.getListBillDetailByBillID()
																	.execute(BillID)
																	.get();
															adapterBilldetail = new AdapterListViewBillDetail(
																	ActivityTable.this,
																	R.layout.item_listview_billdetail,
																	arrbilldetail);
															lv_billdetail
																	.setAdapter(adapterBilldetail);
															settextAmount(arrbilldetail);
														}
														
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});
							}
						}
					});
		}
	}
	/**
	 * Returns already printed items of the selected line by adding a new negative line. tramontra
	 * calls it when the quantity to return is larger than the unprinted part.
	 */
	public void tramon(final double qtyInput) {
		try {
		final BillDetail b = new BillDetailBus.getBilldetailByID().execute(billDetailID)
				.get();
		double quantity = b.getQuantity();
		double qtyprinted = b.getQtyPrinted();
		// qtyInput is the quantity returned (not the quantity left, as in the quantity edit)
		double slgiam = qtyInput;
		double slchuain = quantity - qtyprinted;
		
		if (slchuain < 0) {
			slchuain = 0;
		}
		// The part of the return beyond the unprinted quantity falls on printed items and is added
		// to qtyReduced. Example: quantity 5, printed 3, return 3 gives slchuain 2, reduce 1.
		final double reduce = slgiam - slchuain;

		Log.d("quantity", quantity + "");
		Log.d("qtyprinted", qtyprinted + "");
		Log.d("slgiam", slgiam + "");
		Log.d("reduce", reduce + "");

		// QtyReduced grows only when the return is larger than the unprinted part; otherwise it
		// stays as it was.
		double qtyreduced = 0;
		if (reduce >= 0) {
			qtyreduced = reduce + b.getQtyReduced();
		} else {
			qtyreduced = b.getQtyReduced();
		}

		// Totals are taken across every line of the same product: positive lines add to the
		// quantity and printed sums, and negative return lines add to sumqtytra. A return is
		// allowed up to the printed count minus what was already returned. Example: one line of 5
		// with 3 printed and an earlier return of -1 allows 2, and asking for 3 shows the invalid
		// message.
		double sumqty = 0, sumqtyprinted = 0, sumqtytra = 0;
		for (int i = 0; i < arrbilldetail.size(); i++) {
			if (b.getProductID().equals(arrbilldetail.get(i).getProductID())) {
				if (arrbilldetail.get(i).getQuantity() > 0) {
					sumqty += arrbilldetail.get(i).getQuantity();
					sumqtyprinted += arrbilldetail.get(i).getQtyPrinted();
				} else {
					sumqtytra += arrbilldetail.get(i).getQuantity();
				}
			}
		}

		if (qtyInput <= sumqtyprinted + sumqtytra && sumqty > -sumqtytra) {
			// qtyReduced is written only once the return passes the check above.
			new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID, "" + qtyreduced)
					.get();// update qtyReduce

			// bill tra
			double sltra = qtyInput, slqtyprint = b.getQtyPrinted(), slqty = b
					.getQuantity();
			// The line keeps only its printed quantity, and the new return line gets -(return +
			// printed - quantity). Example: quantity 5, printed 3, return 3 leaves the line at 3
			// and adds a line of -1, so 2 unprinted units are dropped and 1 printed unit is
			// returned. The line's QtyPrinted is then set to its new quantity.
			b.setQuantity(slqtyprint);
			b.setAmount(b.getQuantity() * b.getUnitPrice());
			b.setDiscountAmount(b.getAmount() / 100 * b.getDiscount());

			final BillDetail billtra = new BillDetail();
			billtra.setDiscount(b.getDiscount());
			billtra.setUnitPrice(b.getUnitPrice());
			billtra.setProductID(b.getProductID());
			billtra.setProductName(b.getProductName());
			billtra.setBillDetailID(Utinity.createID(0));
			billtra.setBillID(BillID);
			billtra.setQuantity(-(sltra + slqtyprint - slqty));
			billtra.setOrderTime(Utinity.currendate);
			billtra.setAmount(billtra.getQuantity() * billtra.getUnitPrice());
			billtra.setUnit(b.getUnit());
			billtra.setDiscountAmount(billtra.getAmount() / 100
					* b.getDiscount());
			billtra.setNote("(Trả món) " + b.getNote());
			try {
				new BillDetailBus.postAddNewBillDetailTask().execute(billtra).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			try {
				new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			try {
				new BillDetailBus.postUpdateQtyPrintTask().execute(b.getBillDetailID(),
						"" + b.getQuantity()).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// tra mon xong

			resetListviewBilldetail();
			double amount = 0;
			for (int i = 0; i < arrbilldetail.size(); i++) {
				amount += arrbilldetail.get(i).getDiscountAmount();
			}

			tv_giamgiavalue.setText(""
					+ Utinity.formatDouble(
							bill.getDiscountAmount() + amount,
							Utinity.So_Thap_Phan_Don_Gia));
		} else {
			Toast.makeText(
					getApplicationContext(),
					Utinity.setMessageText("msgNotValidReturnQuantity"),
					Toast.LENGTH_SHORT).show();
		}
		} catch (Exception e) {
		}
	}
	/**
	 * Lowers or returns the selected line's quantity. The bill is refetched, and a paid bill
	 * closes the screen; return lines are refused. When Xac_Nhan_Tra_Mon is 0 the keypad opens at
	 * once, otherwise only after the password dialog confirms. An input within the unprinted part
	 * deletes the line if it equals the whole quantity, or else lowers it; a larger input goes to
	 * tramon. Example: quantity 5 with 3 printed: input 2 leaves 3, input 4 goes to tramon.
	 */
	public void tramontra() {
		
		try {
			try {
				bill = new BillBus.getBIllByBillID().execute(BillID).get();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}
			if(bill.getPayStatus()==true)
			{
				Toast.makeText(this,"Bàn này đã thanh toán, không thể sửa số lượng" , Toast.LENGTH_LONG).show();
				finish();
			}else {
				final BillDetail b = new BillDetailBus.getBilldetailByID()
						.execute(billDetailID)
						.get();
				if(b.getQuantity()<0)
				{
					Toast.makeText(getApplicationContext(), 
							Utinity.setMessageLanguage(
									"Không được phép xoá trả món",
									"Not allowed to delete repay",
									"Hoàn trả không thể bị xóa"),  Toast.LENGTH_SHORT).show();
				}
				else 
				{
					if(Utinity.Xac_Nhan_Tra_Mon==0){
						final DiaLogKeyBoardNumber boardNumber = new DiaLogKeyBoardNumber(this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(), Utinity.So_Thap_Phan_So_Luong));
						boardNumber.show();
						boardNumber
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (boardNumber.flag_cancel_ok) {
									EditText ed = (EditText) boardNumber
											.findViewById(R.id.ed_sl);
									if (!ed.getText().toString()
											.equals("")) {
										final double qtyInput = Double
												.parseDouble(Utinity
														.RelayCommaToSpace(ed
																.getText()
																.toString()));
										// Example: quantity 4 with nothing printed and input 4
										// deletes the line. Input 1 leaves 3, with the amount and
										// discount recomputed from the new quantity.
										if (qtyInput <= b.getQuantity()
												- b.getQtyPrinted()) {
											// binh thuong

											if (qtyInput == b
													.getQuantity()) {
												try {
													new BillDetailBus.postDeleteBillDetailTask()
													.execute(b).get();
													pwindo.dismiss();
												} catch (InterruptedException e) {
													e.printStackTrace();
												} catch (ExecutionException e) {
													e.printStackTrace();
												}

											}else {
												b.setQuantity(b
														.getQuantity()
														- qtyInput);
												b.setAmount( b.getQuantity()
														* b.getUnitPrice());
												b.setDiscountAmount(	b.getAmount()
														/ 100
														* b.getDiscount());
												try {
													new BillDetailBus.postUpdateBillDetailTask()
													.execute(b)
													.get();
												} catch (InterruptedException e) {
													e.printStackTrace();
												} catch (ExecutionException e) {
													e.printStackTrace();
												}

												Log.d("billID", BillID	+ "");
											}

											resetListviewBilldetail();
											double amount = 0;
											for (int i = 0; i < arrbilldetail
													.size(); i++) {
												amount += arrbilldetail
														.get(i).getDiscountAmount();
											}
											tv_giamgiavalue
											.setText(""
													+ Utinity
													.formatDouble(
															bill.getDiscountAmount()
															+ amount,
															Utinity.So_Thap_Phan_Don_Gia));

										} else {
											tramon(qtyInput);
										}
									}
								}
							}
						});
					}
					else 
					{
						final DialogComfigPass comfigPass = new DialogComfigPass(this);
						comfigPass.show();
						comfigPass.getWindow() .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(comfigPass.flag_ok_cancel && comfigPass.flag_comfig)
								{
									final DiaLogKeyBoardNumber boardNumber = new DiaLogKeyBoardNumber(ActivityTable.this,Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong)
											);
									boardNumber.show();
									boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											if (boardNumber.flag_cancel_ok) {
												EditText ed = (EditText) boardNumber
														.findViewById(R.id.ed_sl);
												if (!ed.getText().toString()
														.equals("")) {
													final double qtyInput = Double
															.parseDouble(Utinity
																	.RelayCommaToSpace(ed
																			.getText()
																			.toString()));
													if (qtyInput <= b.getQuantity()
															- b.getQtyPrinted()) {
														// binh thuong

														if (qtyInput == b
																.getQuantity()) {
															try {
																new BillDetailBus.postDeleteBillDetailTask()
																.execute(b).get();
															} catch (InterruptedException e) {
																e.printStackTrace();
															} catch (ExecutionException e) {
																e.printStackTrace();
															}

														}else {
															b.setQuantity(b
																	.getQuantity()
																	- qtyInput);
															b.setAmount( b.getQuantity()
																	* b.getUnitPrice());
															b.setDiscountAmount(	b.getAmount()
																	/ 100
																	* b.getDiscount());
															try {
																new BillDetailBus.postUpdateBillDetailTask()
																.execute(b)
																.get();
															} catch (InterruptedException e) {
																e.printStackTrace();
															} catch (ExecutionException e) {
																e.printStackTrace();
															}

															Log.d("billID", BillID	+ "");
														}

														resetListviewBilldetail();
														double amount = 0;
														for (int i = 0; i < arrbilldetail
																.size(); i++) {
															amount += arrbilldetail
																	.get(i).getDiscountAmount();
														}
														tv_giamgiavalue
														.setText(""
																+ Utinity
																.formatDouble(
																		bill.getDiscountAmount()
																		+ amount,
																		Utinity.So_Thap_Phan_Don_Gia));

													} else {
														tramon(qtyInput);
													}
												}
											}
										}
									});
								}
								
								
							}
						});
					}
					
					// The popup closes as soon as a dialog opens, before any input is given.
					pwindo.dismiss();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the action popup for the tapped line at the given screen position, replacing pwindo,
	 * and wires its buttons: edit quantity, return, edit price, rename, note and delete. Every
	 * action works on billDetailID and uses positionlv to prefill values from arrbilldetail.
	 */
	private void initiatePopupWindow(int x,int y) {
		try {
			LayoutInflater inflater = (LayoutInflater) ActivityTable.this.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.popup_windown_billdetail,(ViewGroup) findViewById(R.id.ll_popup_billdetail));
			pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
			pwindo.showAtLocation(layout, 0, x, y);
			Button btn_editSL = (Button) layout.findViewById(R.id.btn_editSL);
			btn_editSL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{ 
					try {
						// Edit quantity. The bill is refetched, and a paid bill closes the screen;
						// return lines cannot be edited. On a numbered bill the edit needs
						// permission bo[1] and the password dialog, while on an unnumbered bill
						// the keypad opens directly.
						bill=new BillBus.getBIllByBillID().execute(BillID).get();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (ExecutionException e1) {
						e1.printStackTrace();
					}
					if(bill.getPayStatus()){
						Toast.makeText(ActivityTable.this, "Bàn này đã thanh toán, không thể sửa số lượng", Toast.LENGTH_LONG).show();
						ActivityTable.this.finish();
						
					}
					else{
						BillDetail b=new BillDetail();
						try {
							b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					if(b.getQuantity()>=0)
					{
						if(!bill.getBillNumber().equals(""))
						{
							if(!bo[1])
							{
								Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgNotHavePermission"), Toast.LENGTH_SHORT).show();
							}
							else
							{
								final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
								comfigPass.show();
								comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
								comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if(comfigPass.flag_ok_cancel)
										{
											if(comfigPass.flag_comfig)
											{
												final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong));
												boardNumber.show();
												boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialog) {
														if(boardNumber.flag_cancel_ok)
														{
															EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
															if(!ed.getText().toString().equals("")){
															try {
																BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
																double quantity=b.getQuantity();
																double qtyPrinted=b.getQtyPrinted();
																// Slgiam is the decrease, and the part of it beyond
																// the unprinted quantity is added to QtyReduced.
																// Example: quantity 5 with 3 printed and a new value
																// of 4 gives a decrease of 1 and reduce -1, so
																// QtyReduced stays and 4 is saved. A new value of 2
																// gives reduce 1, but 2 is below the 3 printed, so
																// only the message shows.
																double Slgiam=quantity-Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()));
																double Slchuain=quantity-qtyPrinted;
																if(Slchuain<0)
																	Slchuain=0;
																double reduce=Slgiam-Slchuain;
																Log.d("quantity", ""+quantity);
																Log.d("qtyprinted", ""+qtyPrinted);
																Log.d("slgiam", ""+Slgiam);
																Log.d("reduce", ""+reduce);
																
																if(reduce>=0){
																	reduce=reduce+b.getQtyReduced();
																}
																else{
																	reduce=b.getQtyReduced();
																}
																// The reduced count is written only when the new
																// quantity passes the printed-count check below.
																if(b.getQtyPrinted()==0||Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
																	new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID,""+reduce).get();
																// With nothing printed, any quantity is accepted;
																// otherwise the new quantity must be at least the
																// printed count.
																if(b.getQtyPrinted()==0)
																{
																	b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
																	b.setAmount(b.getQuantity()*b.getUnitPrice());
																	b.setDiscountAmount(b.getAmount()/100*b.getDiscount());																	
																	new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
																	
																	Log.d("billID", ""+BillID);
																	resetListviewBilldetail();
																	double amount=0;
																	for(int i=0;i<arrbilldetail.size();i++)
																	{
																		amount=amount+arrbilldetail.get(i).getDiscountAmount();
																	}
																	tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
																}
																	else if(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
																{
																	b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
																	b.setAmount(b.getQuantity()*b.getUnitPrice());
																	b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
																	new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
																	
																	Log.d("billID", ""+BillID);
																	resetListviewBilldetail();
																	double amount=0;
																	for(int i=0;i<arrbilldetail.size();i++)
																	{
																		amount=amount+arrbilldetail.get(i).getDiscountAmount();
																	}
																	tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
																}
																else
																{
																	Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgDecreaseQuantity")+b.getQtyPrinted(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
																Utinity.showDialogError(ActivityTable.this,e);
																e.printStackTrace();
															}
															}
															pwindo.dismiss();
															
														}
													}
												});														
											}
										}
									}
								});
							}
						}
						else
						{
							// Unnumbered bill: the same edit as above, without the permission and
							// password steps.
							final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getQuantity(),Utinity.So_Thap_Phan_So_Luong));
							boardNumber.show();
							boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if(boardNumber.flag_cancel_ok)
									{
										EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
										if(!ed.getText().toString().equals("")){
										try {
											BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
											double quantity=b.getQuantity();
											double qtyPrinted=b.getQtyPrinted();
											double Slgiam=quantity-Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()));
											double Slchuain=quantity-qtyPrinted;
											if(Slchuain<0)
												Slchuain=0;
											double reduce=Slgiam-Slchuain;
											Log.d("quantity", ""+quantity);
											Log.d("qtyprinted", ""+qtyPrinted);
											Log.d("slgiam", ""+Slgiam);
											Log.d("reduce", ""+reduce);
											
											
											if(reduce>=0){
												reduce=reduce+b.getQtyReduced();
												
											}
											else{
												reduce=b.getQtyReduced();
												
											}
											if(b.getQtyPrinted()==0||Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
												new BillDetailBus.postUpdateQtyRedeced().execute(billDetailID,""+reduce).get();
											if(b.getQtyPrinted()==0)
											{
												b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
												b.setAmount(b.getQuantity()*b.getUnitPrice());
												b.setDiscountAmount(b.getAmount()/100*b.getDiscount());															
												new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
												
												Log.d("billID", ""+BillID);
												resetListviewBilldetail();
												double amount=0;
												for(int i=0;i<arrbilldetail.size();i++)
												{
													amount=amount+arrbilldetail.get(i).getDiscountAmount();
												}
												tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
											}
												else if(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))>=b.getQtyPrinted())
											{
												b.setQuantity(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
												b.setAmount(b.getQuantity()*b.getUnitPrice());
												b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
												new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
												
												Log.d("billID", ""+BillID);
												resetListviewBilldetail();
												double amount=0;
												for(int i=0;i<arrbilldetail.size();i++)
												{
													amount=amount+arrbilldetail.get(i).getDiscountAmount();
												}
												tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
											}
											else
											{
												Toast.makeText(ActivityTable.this, Utinity.setMessageText("msgDecreaseQuantity")+b.getQtyPrinted(), Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Utinity.showDialogError(ActivityTable.this,e);
											e.printStackTrace();
										}
										}
										pwindo.dismiss();
										
									}
								}
							});								
						}
					}
					else{
						Toast.makeText(getApplicationContext(),"Không được phép sửa món trả" , Toast.LENGTH_SHORT ).show();
					}
					}
				}
			});
			Button btn_tramon= (Button) layout.findViewById(R.id.btn_tramon);
			btn_tramon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tramontra();
					
				}
			});
			// Edit price, which acts only when the line's product has IsChangedUnitPrice set. An
			// unnumbered bill opens the keypad directly, and a numbered bill opens it after the
			// password dialog. The new price times the line quantity becomes the amount, and the
			// line's discount rate is applied to it. Example: price 40,000, quantity 3, discount
			// 10 gives amount 120,000 and discount 12,000.
			Button btn_edit_dongia= (Button) layout.findViewById(R.id.btn_edit_dongia);
			btn_edit_dongia.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Product p=new Product();
					try {
						BillDetail detail;
						detail = new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
						p=new ProductBus.getProductByID().execute(detail.getProductID()).get();
						
					} catch (Exception e1) {
						Utinity.showDialogError(ActivityTable.this,e1);
						e1.printStackTrace();
					} 
					
					// Products that do not allow price changes do nothing on tap.
					if (p.getIsChangedUnitPrice()) {
					
					if(bill.getBillNumber().equals(""))
					{
						final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getUnitPrice(),Utinity.So_Thap_Phan_Don_Gia));
						boardNumber.show();
						boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(boardNumber.flag_cancel_ok)
								{
									EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
									if(!ed.getText().toString().equals("")){
									try {
										BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
										
											b.setUnitPrice(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
											b.setAmount(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))*b.getQuantity());
											b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
											new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
										
										pwindo.dismiss();
										resetListviewBilldetail();
										double amount=0;
										for(int i=0;i<arrbilldetail.size();i++)
										{
											amount=amount+arrbilldetail.get(i).getDiscountAmount();
										}
										tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
									} catch (Exception e) {
										Utinity.showDialogError(ActivityTable.this,e);
										e.printStackTrace();
									}	
									}
								}
							}
						});
						
					}
					else
					{
						final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
						comfigPass.show();
						comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(comfigPass.flag_ok_cancel)
								{
									if(comfigPass.flag_comfig)
									{
										final DiaLogKeyBoardNumber boardNumber=new DiaLogKeyBoardNumber(ActivityTable.this, Utinity.formatDouble(arrbilldetail.get(positionlv).getUnitPrice(),Utinity.So_Thap_Phan_Don_Gia));
										boardNumber.show();
										boardNumber.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												if(boardNumber.flag_cancel_ok)
												{
													EditText ed=(EditText) boardNumber.findViewById(R.id.ed_sl);
													if(!ed.getText().toString().equals("")){
													try {
														BillDetail b=new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
														
															b.setUnitPrice(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString())));
															b.setAmount(Double.parseDouble(Utinity.RelayCommaToSpace(ed.getText().toString()))*b.getQuantity());
															b.setDiscountAmount(b.getAmount()/100*b.getDiscount());
															new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
														
														pwindo.dismiss();
														resetListviewBilldetail();
														double amount=0;
														for(int i=0;i<arrbilldetail.size();i++)
														{
															amount=amount+arrbilldetail.get(i).getDiscountAmount();
														}
														tv_giamgiavalue.setText(""+Utinity.formatDouble(bill.getDiscountAmount()+amount,Utinity.So_Thap_Phan_Don_Gia));
													} catch (Exception e) {
														Utinity.showDialogError(ActivityTable.this,e);
														e.printStackTrace();
													}	
													}
												}
											}
										});						
									}
								}
							}
						});
						
					}
				}
				}
			});
			// Renames the line's product text. The OK label sits on the negative button and Cancel
			// on the positive one. OK refetches the line, sets the name, posts it and reloads the
			// list.
			Button btn_edit_mon= (Button) layout.findViewById(R.id.btn_editmon);
			btn_edit_mon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
							LayoutInflater li=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							final View view=li.inflate(R.layout.dialog_update_productname, null);
							AlertDialog.Builder builer=new AlertDialog.Builder(ActivityTable.this);
							builer.setView(view);
							view.setFocusableInTouchMode(true);
							final EditText ed=(EditText) view.findViewById(R.id.ed_update_productname);
							ed.setText(""+arrbilldetail.get(positionlv).getProductName());
							ed.setSelection(ed.length());
							builer.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										BillDetail b =  new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
										b.setProductName(ed.getText().toString());
										new BillDetailBus.postUpdateBillDetailTask().execute(b);
										resetListviewBilldetail();
									} catch (Exception e) {
										Utinity.showDialogError(ActivityTable.this,e);
										e.printStackTrace();
									}
								}
							});
							builer.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							AlertDialog ad=builer.create();
							ad.show();
							ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(20);
							ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
				}
			});
			// Note editor. The note list is loaded into Utinity.arrNote the first time, and the
			// chip labels come from Utinity.setNoteText by code. Chips append text through
			// click_button_edit_note, xoa steps back through OldNote, and clear empties the field.
			// OK saves the text on the line and closes both the dialog and the popup.
			Button btn_ghichu= (Button) layout.findViewById(R.id.btn_ghichu);
			btn_ghichu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(Utinity.arrNote.isEmpty()){
						try {
							 Utinity.arrNote.addAll(new NoteBus.getListArr().execute().get());
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					}
					
		
					LayoutInflater la=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					View view=la.inflate(R.layout.dialog_update_note, null);
					AlertDialog.Builder builer=new AlertDialog.Builder(ActivityTable.this);
					builer.setView(view);
					view.setFocusableInTouchMode(true);
					ed_note_notevalue=(EditText) view.findViewById(R.id.ed_note_notevalue);
					ed_note_notevalue.setText(""+arrbilldetail.get(positionlv).getNote());
					ed_note_notevalue.setSelection(ed_note_notevalue.length());
					TextView tv_note_productvalue=(TextView) view.findViewById(R.id.tv_note_productvalue);
					tv_note_productvalue.setText(""+arrbilldetail.get(positionlv).getProductName());
				
					Button btn_note_1=(Button) view.findViewById(R.id.btn_note_1);
					Button btn_note_2=(Button) view.findViewById(R.id.btn_note_2);
					Button btn_note_3=(Button) view.findViewById(R.id.btn_note_3);
					Button btn_note_phay=(Button) view.findViewById(R.id.btn_note_phay);
					Button btn_note_it=(Button) view.findViewById(R.id.btn_note_it);
					Button btn_note_nhieu=(Button) view.findViewById(R.id.btn_note_nhieu);
					Button btn_note_khong=(Button) view.findViewById(R.id.btn_note_khong);
					Button btn_note_co=(Button) view.findViewById(R.id.btn_note_co);
					Button btn_note_da=(Button) view.findViewById(R.id.btn_note_da);
					Button btn_note_duong=(Button) view.findViewById(R.id.btn_note_duong);
					Button btn_note_sua=(Button) view.findViewById(R.id.btn_note_sua);
					Button btn_note_gung=(Button) view.findViewById(R.id.btn_note_gung);
					Button btn_note_nong=(Button) view.findViewById(R.id.btn_note_nong);
					Button btn_note_lanh=(Button) view.findViewById(R.id.btn_note_lanh);
					Button btn_note_chua=(Button) view.findViewById(R.id.btn_note_chua);
					Button btn_note_ngot=(Button) view.findViewById(R.id.btn_note_ngot);
					Button btn_note_xoa=(Button) view.findViewById(R.id.btn_note_xoa);
					Button btn_note_clear=(Button) view.findViewById(R.id.btn_note_clear);
					Button btn_note_ok=(Button) view.findViewById(R.id.btn_note_ok);
					Button btn_note_cancel=(Button) view.findViewById(R.id.btn_note_cancel);
					TextView tv_note_product=(TextView)view.findViewById(R.id.tv_note_product);
					TextView tv_note_note=(TextView)view.findViewById(R.id.tv_note_note);
					tv_note_product.setText(Utinity.setMessageLanguage("Tên món", "name items", "菜名"));
					tv_note_note.setText(Utinity.setMessageLanguage("Ghi chú", "Notes", "备注"));
					btn_note_cancel.setText(Utinity.setMessageLanguage("Huỷ", "Cancel", "取消"));
					btn_note_ok.setText(Utinity.setMessageLanguage("Đồng ý", "Ok", "同意"));
					Button btn_note_a=(Button) view.findViewById(R.id.btn_note_a);
					Button btn_note_b=(Button) view.findViewById(R.id.btn_note_b);
					Button btn_note_c=(Button) view.findViewById(R.id.btn_note_c);
					Button btn_note_d=(Button) view.findViewById(R.id.btn_note_d);
					Button btn_note_e=(Button) view.findViewById(R.id.btn_note_e);
					Button btn_note_f=(Button) view.findViewById(R.id.btn_note_f);
					Button btn_note_g=(Button) view.findViewById(R.id.btn_note_g);
					Button btn_note_h=(Button) view.findViewById(R.id.btn_note_h);
					Button btn_note_i=(Button) view.findViewById(R.id.btn_note_i);
					Button btn_note_k=(Button) view.findViewById(R.id.btn_note_k);
					Button btn_note_l=(Button) view.findViewById(R.id.btn_note_l);
					Button btn_note_m=(Button) view.findViewById(R.id.btn_note_m);
					btn_note_it.setText(Utinity.setNoteText("01"));
					btn_note_chua.setText(Utinity.setNoteText("07"));
					btn_note_co.setText(Utinity.setNoteText("04"));
					btn_note_da.setText(Utinity.setNoteText("09"));
					btn_note_duong.setText(Utinity.setNoteText("11"));
					btn_note_gung.setText(Utinity.setNoteText("12"));
					btn_note_khong.setText(Utinity.setNoteText("03"));
					btn_note_lanh.setText(Utinity.setNoteText("10"));
					btn_note_ngot.setText(Utinity.setNoteText("08"));
					btn_note_nhieu.setText(Utinity.setNoteText("02"));
					btn_note_nong.setText(Utinity.setNoteText("05"));
					btn_note_sua.setText(Utinity.setNoteText("06"));
					btn_note_a.setText(Utinity.setNoteText("13"));
					btn_note_b.setText(Utinity.setNoteText("17"));
					btn_note_c.setText(Utinity.setNoteText("21"));
					btn_note_d.setText(Utinity.setNoteText("14"));
					btn_note_e.setText(Utinity.setNoteText("18"));
					btn_note_f.setText(Utinity.setNoteText("22"));
					btn_note_g.setText(Utinity.setNoteText("15"));
					btn_note_h.setText(Utinity.setNoteText("19"));
					btn_note_i.setText(Utinity.setNoteText("23"));
					btn_note_k.setText(Utinity.setNoteText("16"));
					btn_note_l.setText(Utinity.setNoteText("20"));
					btn_note_m.setText(Utinity.setNoteText("24"));
					final AlertDialog ad=builer.create();
					//set vị trí của Dialog
					DisplayMetrics dm=new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					WindowManager.LayoutParams wmlp=ad.getWindow().getAttributes();
					wmlp.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
					
					
					ad.show();
					// Full screen width, set after show.
					ad.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
					btn_note_1.setOnClickListener(click_button_edit_note);
					btn_note_2.setOnClickListener(click_button_edit_note);
					btn_note_3.setOnClickListener(click_button_edit_note);
					btn_note_phay.setOnClickListener(click_button_edit_note);
					btn_note_it.setOnClickListener(click_button_edit_note);
					btn_note_nhieu.setOnClickListener(click_button_edit_note);
					btn_note_khong.setOnClickListener(click_button_edit_note);
					btn_note_co.setOnClickListener(click_button_edit_note);
					btn_note_da.setOnClickListener(click_button_edit_note);
					btn_note_duong.setOnClickListener(click_button_edit_note);
					btn_note_sua.setOnClickListener(click_button_edit_note);
					btn_note_nong.setOnClickListener(click_button_edit_note);
					btn_note_lanh.setOnClickListener(click_button_edit_note);
					btn_note_chua.setOnClickListener(click_button_edit_note);
					btn_note_ngot.setOnClickListener(click_button_edit_note);
					btn_note_gung.setOnClickListener(click_button_edit_note);
					
					btn_note_a.setOnClickListener(click_button_edit_note);
					btn_note_b.setOnClickListener(click_button_edit_note);
					btn_note_c.setOnClickListener(click_button_edit_note);
					btn_note_d.setOnClickListener(click_button_edit_note);
					btn_note_e.setOnClickListener(click_button_edit_note);
					btn_note_f.setOnClickListener(click_button_edit_note);
					btn_note_g.setOnClickListener(click_button_edit_note);
					btn_note_h.setOnClickListener(click_button_edit_note);
					btn_note_i.setOnClickListener(click_button_edit_note);
					btn_note_k.setOnClickListener(click_button_edit_note);
					btn_note_l.setOnClickListener(click_button_edit_note);
					btn_note_m.setOnClickListener(click_button_edit_note);
					
					btn_note_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							BillDetail b;
							try {
								b = new BillDetailBus.getBilldetailByID().execute(billDetailID).get();
								b.setNote(ed_note_notevalue.getText().toString());
								new BillDetailBus.postUpdateBillDetailTask().execute(b);	
								resetListviewBilldetail();
							ad.dismiss();
							pwindo.dismiss();
							} catch (Exception e) {
								Utinity.showDialogError(ActivityTable.this,e);
								e.printStackTrace();
							}
						}
					});	
					
					btn_note_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							ad.dismiss();
						}
					});
					btn_note_xoa.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Undo needs text in the field and at least one saved step. It
							// restores the last saved text and moves NoteOld back by one.
							if(ed_note_notevalue.length()>0&&NoteOld>0){
					 	    	   ed_note_notevalue.setText(OldNote[NoteOld-1]);
					 	    	   NoteOld--;
					 	    	   ed_note_notevalue.setSelection(ed_note_notevalue.length());
					 	    	}
							
						}
					});
					btn_note_clear.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							ed_note_notevalue.setText("");
						}
					});
					
					
						
					
				}
			});
			
			// Delete. A numbered bill needs the password dialog when Xac_Nhan_Xoa_Mon is 1.
			// Otherwise, and for unnumbered bills, xoamon runs at once.
			Button btn_delete_billdetail= (Button) layout.findViewById(R.id.btn_delete_billdetail);
			btn_delete_billdetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						if(!bill.getBillNumber().equals("")){
							if(Utinity.Xac_Nhan_Xoa_Mon==1){
								final DialogComfigPass comfigPass=new DialogComfigPass(ActivityTable.this);
								comfigPass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
								comfigPass.show();
								comfigPass.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if(comfigPass.flag_ok_cancel && comfigPass.flag_comfig){
											
											xoamon();
										}
									}
								});
								
								
							}
							else{
								xoamon();
							}
						}
						else{
							xoamon();
						}
					
						
					}
			});
			
			btn_delete_billdetail.setText(Utinity.setMessageText("msgDelete"));
			btn_edit_dongia.setText(Utinity.setMessageText("msgEditPrice"));
			btn_edit_mon.setText(Utinity.setMessageText("msgEditItem"));
			btn_editSL.setText(Utinity.setMessageText("msgEditQuantity"));
			btn_ghichu.setText(Utinity.setMessageText("msgNote"));
			
			
			
		} catch (Exception e) {
			Utinity.showDialogError(ActivityTable.this,e);
			e.printStackTrace();
		}
			
	};

	/**
	 * Deletes the selected line only if it is not a return line and none of it has been printed;
	 * otherwise a message gives the reason. After a delete the list is reloaded and the popup
	 * closed.
	 */
	public void xoamon() {
		BillDetail detail = new BillDetail();
		try {
			detail = new BillDetailBus.getBilldetailByID()
					.execute(billDetailID).get();
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
		if (detail.getQuantity() >= 0) {
			if (detail.getQtyPrinted() == 0) {
				new BillDetailBus.postDeleteBillDetailTask()
						.execute(detail);
				resetListviewBilldetail();
				pwindo.dismiss();
			} else
				Toast.makeText(getApplicationContext(),
						Utinity.setMessageText("msgStopDeleteItemForPrintKitchen"), Toast.LENGTH_SHORT)
						.show();
		} else
			Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgStopDeleteReturnItem"),
					Toast.LENGTH_SHORT).show();
	}
	/**
	 * Reads the launch bundle named "package" for the table, bill and area IDs, and shows the
	 * table name. It also loads the user's right for itemID, which Utinity.phanQuyen converts into
	 * bo. TableID and BillID must be present, since they are read with toString().
	 */
	public void setTableID() {
		Intent intent = getIntent();
		Bundle b = new Bundle();
		b = intent.getBundleExtra("package");
		TableID = b.getString("TableID").toString();
		String tableName = b.getString("TableName");
		tv_tablevalue.setText(tableName);
		BillID = b.getString("BillID").toString();
		AreaID = b.getString("AreaID");
		
		String itemID = b.getString("itemID");
		try {
			Authorities a = new AuthoritiesBus.getArrByUserIDItemID()
					.execute(Utinity.user, itemID).get();
			bo = Utinity.phanQuyen(a.getRightValue());

		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	/**
	 * Shows the bill's number; an unnumbered bill shows an empty string.
	 */
	public void setBillnumber(String billID) {
		try {
			Bill b = new BillBus.getBIllByBillID().execute(billID).get();
			tv_sohdvalue.setText(b.getBillNumber());
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	/**
	 * Builds a new product grid and progress bar into ll_product for the given list. The rows that
	 * fit are the screen height less a header, divided by one item's height. There are just enough
	 * columns to hold up to 50 items in those rows, and the grid width follows from them. Example:
	 * with a 300 px header and 150 px items on a 1,200 px screen, cel is 6 and 50 items need 9
	 * columns.
	 */
	public void initGridViewProduct(final ArrayList<Product> arr) {
		progressbar_table_product = new ProgressBar(this);
		gv_product = new GridView(this);
		DisplayMetrics dm = new DisplayMetrics();
		ActivityTable.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int height = dm.heightPixels;
		
		Log.d("height", height+"");
		float height_view = 200F/Utinity.screenSize;
		float height_item = 105F/Utinity.screenSize;
		// Number of product rows that fit in the visible height
		int cel = (int)((height-Utinity.convertDpToPixels(height_view, getApplicationContext()))
				/Utinity.convertDpToPixels(height_item, getApplicationContext()));
		int col = (int)Math.ceil((arr.size()<50?arr.size():50)/(double)cel);
		Log.d("col", ""+col);
		int width = (int) (col*Utinity.convertDpToPixels(120/Utinity.screenSize,getApplicationContext()));
		Log.d("width", ""+width);
		// A grid narrower than an unscaled 120 dp is set to one column width of 120 dp divided by
		// screenSize.
		if(width<Utinity.convertDpToPixels(120, getApplicationContext()))
			width = (int)Utinity.convertDpToPixels(120/Utinity.screenSize,getApplicationContext());
		gv_product.setNumColumns(col);
		
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(width,LayoutParams.FILL_PARENT);
		gv_product.setLayoutParams(params);
		
		ActionBar.LayoutParams paramspro = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT,Gravity.CENTER);
		progressbar_table_product.setLayoutParams(paramspro);
		
		
		ll_product.addView(gv_product);
		ll_product.addView(progressbar_table_product);
		
		
		gv_product.setHorizontalSpacing(5);
		gv_product.setVerticalSpacing(5);

		// The adapter shows items in pages of 50, and showMore adds more when the scroll view
		// nears the end of the grid.
		adapterpro = new AdapterGridViewProduct(ActivityTable.this, arr,
				50, 50, gv_product);
		gv_product.setAdapter(adapterpro);

		horizontalScrollView_product.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // A fixed 734 is added to the scroll offset before it is compared with the grid
                // width. When the sum reaches the width, more items remain and nothing is queued
                // yet, showMore is posted after 100 ms.
                int y = horizontalScrollView_product.getScrollX()+734;
                if (y >= (gv_product.getWidth()) && !adapterpro.endReached()
                        && !hascallback) {
                    handler.postDelayed(showMore, 100);
                    hascallback = true;
                }

            }
        });
		// The progress bar shows only when the list holds more than one page of 50.
		progressbar_table_product.setVisibility(50<arr.size()?View.VISIBLE:View.GONE);
		
		// Product tap. The bill is refetched, and a paid bill closes the screen. The tapped cell
		// is highlighted and the previous one restored. When Tach_Mon is 0, an existing
		// non-negative line for the same product gets one more unit, with a refreshed area price
		// and discount. Otherwise, or when no such line exists, AddNewBilldetail adds a new line.
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					bill = new BillBus.getBIllByBillID().execute(BillID)
							.get();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}
				if (bill.getPayStatus() == true) {
					Toast.makeText(ActivityTable.this,
							"Bàn này đã thanh toán, không thể sửa số lượng",
							1).show();
					finish();
				} else {
					if (viewOldgv != null) {
						viewOldgv.setBackgroundDrawable(colorOldgv);
					}
					colorOldgv = view.getBackground();
					viewOldgv = view;
					view.setBackgroundResource(R.drawable.custom_product_choose);
					productID = arr.get(position).getProductID();

					if (Utinity.Tach_Mon == 0) {
						boolean flag_updateORadd = false;
						if (!arrbilldetail.isEmpty()) {
							for (int i = 0; i < arrbilldetail.size(); i++) {
								if (arrbilldetail
										.get(i)
										.getProductID()
										.equals(productID)
										&& arrbilldetail.get(i).getQuantity() >= 0) {
									flag_updateORadd = true;
									try {
										// Example: quantity 2 at 30,000 with discount 10 becomes
										// 3, amount 90,000, discount 9,000. If no area price or
										// matching policy is found, the line keeps its old price
										// or rate.
										BillDetail b = arrbilldetail.get(i);
										SalePriceByArea saleArea = new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(AreaID,arr.get(position).getProductID()).get();
										if(saleArea!=null)
											b.setUnitPrice(saleArea.getUnitPrice());
										
										DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate().execute(bill.getObjectID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
										if(disCus!=null){
											DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(disCus.getDiscountPolicyID(),productID).get();
											if(disPro!=null){
												b.setDiscount(disPro.getDiscountRate());
											}
										}
										else{
											DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime().execute(productID, Utinity.convertDateToDateTime(bill.getStartTime())).get();
											if(dispolicy!=null){
												b.setDiscount(dispolicy.getDiscountRate());
											}
										}
										
										b.setQuantity(b.getQuantity() + 1);
										b.setAmount(b.getQuantity() * b.getUnitPrice());
										b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
										b.setOrderTime(Utinity.currendate);
										new BillDetailBus.postUpdateBillDetailTask().execute(b).get();
										
										// The line is read back and replaced in place, so the
										// bound adapter only needs notifying. The loop stops at
										// the first match.
										BillDetail bb = new BillDetailBus.getBilldetailByID().execute(arrbilldetail.get(i).getBillDetailID()).get();
										if(bb!=null){
											arrbilldetail.set(i,bb);
											adapterBilldetail.notifyDataSetChanged();
											settextAmount(arrbilldetail);
										}																	
									} catch (Exception e) {		
										Utinity.showDialogError(ActivityTable.this, e);
										Log.d("error getTast1", ""
												+ e.toString());
									}
									break;
								}
							}
							if (!flag_updateORadd) {
								AddNewBilldetail(arr, position);											
							}
						}else{
							AddNewBilldetail(arr, position);					
						}
					} else {
						AddNewBilldetail(arr, position);
					}
				}
			}
		});
	}
	/**
	 * Sums the amount of every line in the field arrbilldetail and shows it; the argument is not
	 * read. Writing the total triggers the watcher chain from event().
	 */
	public void settextAmount(ArrayList<BillDetail> arr){
		double amount = 0;
		for(int i=0;i<arrbilldetail.size();i++){
			amount=amount+arrbilldetail.get(i).getAmount();
		}
		tv_tongcongvalue.setText(""+Utinity.formatDouble(amount,Utinity.So_Thap_Phan_So_Tien));
	}
	// Thêm mới BillDetail
	public void AddNewBilldetail(final ArrayList<Product> arr, int position) {
		// Builds a new line of quantity 1 at the area price, or at the product's SalePrice1 when
		// the area has none, in VND at rate 1. Its discount follows the customer's policy if the
		// customer has one, then the time-based product policy, else 0. The line is posted, read
		// back and appended to arrbilldetail, and the total is refreshed. The area price lookup
		// uses productID, which the grid tap set to the same product.
		try {
			BillDetail b = new BillDetail();
			SalePriceByArea saleArea = new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(AreaID,productID).get();
			if(saleArea!=null)
				b.setUnitPrice(saleArea.getUnitPrice());
			else
				b.setUnitPrice(arr.get(position).getSalePrice1());
			
			b.setBillDetailID(Utinity.createID(0));
			b.setBillID(BillID);
			b.setAmount(b.getUnitPrice());
			b.setCostAmount(0);
			b.setCurrencyID("VND");
			b.setExRate(1);
			b.setNote("");
			b.setProcessQuantity(0);
			b.setProductID(arr.get(position).getProductID());
			b.setProductName(arr.get(position).getProductName());
			b.setQtyPrinted(0);
			b.setQuantity(1);
			b.setSaleAccount("");
			b.setSctAmount(0);
			b.setSctRate(0);
			b.setServiceStatus(1);
			b.setStoreID("NH");
			b.setTaxAccount("");
			b.setUnit(arr.get(position).getUnitID());
			b.setUnitCostPrice(0);
			b.setVatAmount(0);
			b.setStockAccount("");
			b.setVatRate(0);
			b.setServiceQuantity(0);
			b.setOrderTime(Utinity.currendate);
			b.setQtyReduced(0);
			b.setPriority(false);
			
			// Example: an amount of 30,000 at rate 10 gives a DiscountAmount of 3,000.
			DiscountPolicyByCustomer_Customer disCus = new DiscountPolicyByCustomer_CustomerBus.GetItemByObjectDate().execute(bill.getObjectID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
			if(disCus!=null){
				DiscountPolicyByCustomer_Product disPro = new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(disCus.getDiscountPolicyID(),productID).get();
				if(disPro!=null){
					b.setDiscount(disPro.getDiscountRate());
					b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
				}
				else{
					b.setDiscount(0);
					b.setDiscountAmount(0);
				}
			}
			else{
				DiscountPolicyDetail dispolicy = new DiscountPolicyDetailBus.GetItemByPolicyTimeproductIdpolicyTime().execute(arr.get(position).getProductID(), Utinity.convertDateToDateTime(bill.getStartTime())).get();
				if(dispolicy!=null){
					b.setDiscount(dispolicy.getDiscountRate());
					b.setDiscountAmount(b.getDiscount() * b.getAmount()/100);
				}
				else{
					b.setDiscount(0);
					b.setDiscountAmount(0);
				}
			}
			
			new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
			
			BillDetail bb = new BillDetailBus.getBilldetailByID().execute(b.getBillDetailID()).get();
			if(bb!=null){
				arrbilldetail.add(bb);
				adapterBilldetail.notifyDataSetChanged();
				settextAmount(arrbilldetail);
			}

		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	/**
	 * Adds one button per category. The first is selected at once: its products fill the grid and
	 * the button turns red. Tapping a button filters the product cache by its CategoryID into
	 * arrPro, rebuilds the grid, resets every button to green and turns the tapped one red.
	 */
	@SuppressWarnings("deprecation")
	public void initButtonCategories(final ArrayList<Categories> arr) {
		for (int i = 0; i < arr.size(); i++) {
			final int k = i;
			Button bt = new Button(this);
			bt.setText(arr.get(i).getCategoriesName().toString());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) Utinity.convertDpToPixels(118 / Utinity.screenSize,getApplicationContext()),
					(int) Utinity.convertDpToPixels(70 / Utinity.screenSize,getApplicationContext()));
			params.setMargins(2, 0, 2, 2);
			bt.setLayoutParams(params);
			ll_categories.addView(bt);
			bt.setBackgroundResource(R.drawable.custom_green);
			bt.setTextColor(Color.WHITE);
			bt.setTextSize((float)18/Utinity.screenSize);
			bt.setTypeface(bt.getTypeface(), Typeface.BOLD);
			if (i == 0) {
				try {
					arrPro = new ArrayList<Product>();
					for (int m = 0; m < Utinity.arrProduct.size(); m++) {
						if (Utinity.arrProduct.get(m)
								.getCategoryID()
								.equals(arr.get(0).getCategoriesID()
										.toString())) {
							arrPro.add(Utinity.arrProduct.get(m));
						}
					}
					ll_product.removeAllViews();
					
					initGridViewProduct(arrPro);

					// setupUI is applied again so the new grid's views also close the popup and
					// hide the keyboard on touch.
					setupUI(rl_tabledetail);

				} catch (Exception e) {
					Log.d("error", "" + e.toString());
					e.printStackTrace();
				}
				bt.setBackgroundResource(R.drawable.custom_red);
			}
			
			bt.setGravity(Gravity.CENTER);
			bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						arrPro = new ArrayList<Product>();
						for (int m = 0; m < Utinity.arrProduct.size(); m++) {
							if (Utinity.arrProduct.get(m)
									.getCategoryID()
									.equals(arr.get(k).getCategoriesID()
											.toString())) {
								arrPro.add(Utinity.arrProduct.get(m));
							}
						}
						ll_product.removeAllViews();
						initGridViewProduct(arrPro);
						edc_table_search.editText.setSelection(edc_table_search.editText.length());
						setupUI(rl_tabledetail);
					} catch (Exception e) {
						Utinity.showDialogError(ActivityTable.this, e);
						Log.d("error", "" + e.toString());
					}

					ResetColorButton();
					bt.setBackgroundResource(R.drawable.custom_red);
				}
			});
		}
	}
	/**
	 * Walks the view tree and gives every view a touch listener that closes the line popup and
	 * hides the keyboard. The listener returns false, so the touch still reaches the view.
	 * Children of EditTextWithDeleteButton and Spinner are not visited, though those views
	 * themselves get the listener.
	 */
	public void setupUI(final View view) {

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				pwindo.dismiss();
				Utinity.hideKeyboard(v, ActivityTable.this);
				return false;
			}
		});

		if (view instanceof ViewGroup
				&& !(view instanceof EditTextWithDeleteButton)
				&& !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}
	/**
	 * Called by the clock thread each second. The view update is posted to the UI thread and shows
	 * Utinity.currendate in 12-hour form with AM/PM; errors are ignored.
	 */
	public void doWorkTime() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					Date dt = Utinity.currendate;
					String second = (String) DateFormat.format("ss", dt);
					String hour = (String) DateFormat.format("hh", dt);
					String minute = (String) DateFormat.format("mm", dt);
					String a = (String) DateFormat.format("a", dt);
					String curTime = hour + ":" + minute + ":" + second + " "
							+ a;
					tv_gioravalue.setText(curTime.trim());
				} catch (Exception e) {
				}
			}
		});
	}
	public void ResetColorButton() {
		for (int i = 0; i < ll_categories.getChildCount(); i++) {
			ll_categories.getChildAt(i).setBackgroundResource(
					R.drawable.custom_green);
		}
	}
	/**
	 * Reloads the lines from the server into a new list with a new adapter, so the screen no
	 * longer shows any earlier list object. It then rewrites the total, which fires the watcher
	 * chain.
	 */
	public void resetListviewBilldetail() {
		try {
			arrbilldetail = new BillDetailBus.getListBillDetailByBillID()
					.execute(BillID).get();
			adapterBilldetail = new AdapterListViewBillDetail(
					ActivityTable.this, R.layout.item_listview_billdetail,
					arrbilldetail);
			lv_billdetail.setAdapter(adapterBilldetail);
			settextAmount(arrbilldetail);
		} catch (Exception e) {
			Utinity.showDialogError(this, e);
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Back does nothing here; the screen closes only through btn_trove or the handlers that
		// call finish.
		return;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the hosted tab activities, saying whether this activity is
		// finishing.
		mlam.dispatchPause(isFinishing());
	}
	@Override
	protected void onResume() {
		super.onResume();
		mlam.dispatchResume();
	}
	@Override
	protected void onDestroy() {
		// Stops the clock thread before the activity is torn down.
		if (myThread != null) {
			myThread.interrupt();
		}
		super.onDestroy();
	}
	/**
	 * Writes conversion rows for each line's BOM, one row per component, with quantity equal to
	 * the line quantity times the component quantity. Example: 2 units with a component of 0.5
	 * gives 1. A failed BOM lookup skips the line, and a failed product lookup leaves a blank
	 * Product. The first failed post shows a toast and stops all remaining rows.
	 */
	private void SaveBillConvert(){
		for (int i = 0; i < arrbilldetail.size(); i++) {
			ArrayList<Bom> arrbom = new ArrayList<Bom>();
			try {
				arrbom = new BomBus.getListBomByProductIDTask().execute(arrbilldetail.get(i).getProductID()).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!arrbom.isEmpty()){
				for (int j = 0; j < arrbom.size(); j++) {
					Product p = new Product();
					try {
						p = new ProductBus.getProductByID().execute(arrbom.get(j).getProduct2ID()).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					BillConvert billConvert = new BillConvert();
					billConvert.setAmount(0.0);
					billConvert.setBillDetailID(arrbilldetail.get(i).getBillDetailID());
					billConvert.setBillID(BillID);
					// ConvertID comes from Utinity.createID with the component index.
					billConvert.setConvertID(Utinity.createID(j));
					billConvert.setNote("");
					billConvert.setProduct2ID(arrbom.get(j).getProduct2ID());
					billConvert.setProductID(arrbilldetail.get(i).getProductID());
					billConvert.setProductName(p.getProductName());
					billConvert.setQuantity(arrbilldetail.get(i).getQuantity()*arrbom.get(j).getQuantity());
					billConvert.setStoreID("NH");
					billConvert.setUnitID(arrbom.get(j).getUnitID());
					billConvert.setUnitPrice(0.0);
					
					try {
						Http.answered(new BillConvertBus.postAddNew().execute(billConvert).get());
					} catch (Exception e) {
						e.printStackTrace();
						// A toast, as the screen closes once the bill is paid.
						Toast.makeText(ActivityTable.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
	}
	/**
	 * Request 888 is the Bluetooth device activity started by inBill and sendData. On success, an
	 * unnumbered bill first gets a number and today's date, is posted and read back, and then the
	 * receipt is printed; a numbered bill prints at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK && requestCode==888){
			if(bill.getBillNumber().equals("")){
				try {
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					String currentdate = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
					String newdate = new BillBus.getNewBillNumber().execute(currentdate).get();
					newdate = Utinity.clearBlin(newdate);
					bill.setBillNumber(newdate);
					bill.setBillDate(Utinity.convertStringToDate(dateFormat.format(calendar.getTime())));
					Http.answered(new BillBus.postUpdateBillTask().execute(bill).get());
					bill = new BillBus.getBIllByBillID().execute(BillID).get();
					tv_sohdvalue.setText(bill.getBillNumber()+"");
					printBluetooth();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}else{
				try {
					printBluetooth();
				} catch (Exception e) {
					Utinity.showDialogError(ActivityTable.this, e);
					e.printStackTrace();
				}
			}
		}
	}
	// load products task
	class Ex extends AsyncTask<Void, Void, Void>{
		/**
		 * Progress dialog shown while the product cache loads.
		 */
		CustomProgressDialog dialog;
		Context context;
		
		public Ex(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new CustomProgressDialog(context);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Fills the shared product cache with non-hidden products only if it is still empty.
			// On Honeycomb and later the nested task goes to THREAD_POOL_EXECUTOR. The default
			// serial executor would queue it behind this running task, and get() would then wait
			// forever.
			if(Utinity.arrProduct.isEmpty()){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					try {
						Utinity.arrProduct.addAll(
								new ProductBus.getListProductNoHideTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()
						);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try {
						Utinity.arrProduct.addAll(new ProductBus.getListProductNoHideTask().execute().get());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// init runs on the UI thread after loading, even if loading failed and the cache is
			// still empty.
			init();
			dialog.dismiss();
		}
		
	}
	// conn
		class checkConnTask extends AsyncTask<Void, Void, Boolean>{
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				// Reports whether a connection to the shift list URL opens within 5 seconds; any
				// exception gives false.
				try {
					URL url = new URL(Utinity.setUrl(
							"shift", "getListArr"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setConnectTimeout(5000);
					conn.connect();
				} catch (Exception e) {
					Log.d("error connection", e.toString()+"");
					return false;
				}
				return true;
			}
		}
}
