package com.belrelor.dmr;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterGridViewProduct;
import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ActivityTable extends ActivityGroup {
	LocalActivityManager mlam;
	Handler handler;
	private boolean hascallback;
	String productID = "";

	EditTextWithDeleteButton edc_table_search;
	TextView tv_sohdvalue,tv_dongia,tv_tenhang,tv_sl,tv_thanhtien;
	TextView tv_tongcongvalue,tv_phuthuvalue, tv_giamgiavalue,tv_thanhtoanvalue,tv_tablevalue,
			tv_table,tv_giovaovalue,tv_gioravalue,tv_thanhtoan,tv_giovao,tv_tongcong,tv_giora,tv_sohd;
	ListView lv_billdetail;
	LinearLayout ll_categories, ll_product;
	HorizontalScrollView horizontalScrollView_buttonCategory,horizontalScrollView_buttonTabledetail;
	ArrayList<BillDetail> arrbilldetail = new ArrayList<BillDetail>();
	ArrayList<com.belrelor.dmr.object.Object> arrnv = new ArrayList<com.belrelor.dmr.object.Object>();
	ArrayList<com.belrelor.dmr.object.Object> arrkh = new ArrayList<com.belrelor.dmr.object.Object>();
	String BillID = "";
	String billDetailID = "";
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
	int hinhthucthanhtoan = 1;

	int colorOld = 0;
	int colorOldKh = 0;
	int colorOldNv = 0;
	int positionlv = 0;
	int positionnv = -1;
	int positionkh = -1;
	int positioninbep = -1;

	int NoteOld = 0;
	PopupWindow pwindo = new PopupWindow();
	int xx = 0, yy = 0;
	String TableID = "";
	Bill bill = new Bill();
	boolean flag = false;
	boolean flag_number_tt = true;

	boolean[] bo = new boolean[4];

	public View.OnClickListener click_button_dialogThanhToan = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first keypad press after flag_number_tt is set replaces the prefilled amount,
			// and later presses append digits to it.
			if (flag_number_tt) {
				ed_tienkhachduavalue.setText(((Button) v).getText());
				flag_number_tt = false;
			} else {
				ed_tienkhachduavalue.append(((Button) v).getText());
			}
		}
	};

	public View.OnClickListener click_button_edit_note = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// keep the previous note text; when the history is full, drop the oldest entry
			OldNote[NoteOld] = ed_note_notevalue.getText().toString();
			NoteOld++;
			// Once NoteOld passes the last index (20 saves), shift every entry down one so the
			// oldest is dropped and the newest stays in slot 19; NoteOld then stays at 19 and
			// never indexes past the array.
			if (NoteOld > OldNote.length - 1) {
				for (int i = 0; i < OldNote.length - 1; i++) {
					OldNote[i] = OldNote[i + 1];
				}
				NoteOld--;
			}
			ed_note_notevalue.append(((Button) v).getText() + " ");
		}
	};
	String[] OldNote = new String[20];
	EditText ed_note_notevalue, ed_tongthanhtoanvalue,
	ed_loaitienvalue, ed_tienkhachduavalue, ed_tientralaivalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_table);
		// The second argument false means this group does not run its child activities in
		// single-activity mode; dispatchCreate must follow so the children can restore from
		// savedInstanceState.
		mlam = new LocalActivityManager(this, false);
		mlam.dispatchCreate(savedInstanceState);
		// The product list is loaded once and kept in Utinity.arrProduct; when it is empty the Ex
		// task runs first, otherwise the screen is built at once.
		if (Utinity.arrProduct.isEmpty()) {
			new Ex(this).execute();
		} else {
			init();
		}
	}

	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			// Loops until the thread is interrupted; re-setting the interrupt flag in the catch is
			// what ends the loop, since sleep clears the flag when it throws.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWorkTime();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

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
		Runnable myRunnableThread = new CountDownRunner();
		Thread myThread = new Thread(myRunnableThread);
		myThread.start();

		// setTableID runs before the bill loads because BillID is used just below to fetch the
		// bill and its details.
		setTableID();
		event();
		setBillnumber(BillID);
		try {
			// Each get() blocks the UI thread until its task ends; a failure in any of these lands
			// in the catch below and skips everything after it, including category buttons.
			arrbilldetail = (ArrayList<BillDetail>) new BillDetailBus.getListBillDetailByBillID()
			.execute(BillID).get();
			adapterBilldetail = new AdapterListViewBillDetail(
					ActivityTable.this, R.layout.item_listview_billdetail,
					arrbilldetail);
			lv_billdetail.setAdapter(adapterBilldetail);
			settextAmount(arrbilldetail);
			bill = new BillBus.getBIllByBillID().execute(BillID).get();
			Date date = bill.getStartTime();

			String second = (String) DateFormat.format("ss", date);
			// "hh" is the 12-hour clock, so the am/pm marker is added at the end.
			String hour = (String) DateFormat.format("hh", date);
			String minute = (String) DateFormat.format("mm", date);
			String amPm = (String) DateFormat.format("a", date);

			tv_giovaovalue.setText(hour + ":" + minute + ":" + second + " "
					+ amPm);
			int i;
			// The shown discount is the bill-level discount plus the sum of every line discount,
			// e.g. 10 on the bill and 5 + 3 on lines shows 18.
			double amount = 0;
			for (i = 0; i < arrbilldetail.size(); i++) {
				amount += arrbilldetail.get(i).getDiscountAmount();
			}
			tv_giamgiavalue.setText(""
					+ Utinity.formatDouble(
							bill.getDiscountAmount() + amount,
							Utinity.So_Thap_Phan_Don_Gia));
			tv_phuthuvalue.setText(Utinity.formatDouble(
					bill.getServiceChargeAmount(),
					Utinity.So_Thap_Phan_So_Tien));
			ArrayList<Categories> arrCategoriestemp = (ArrayList<Categories>) new CategoriesBus.getListCategoriesTask()
			.execute().get();
			ArrayList<Categories> arrCategories = new ArrayList<Categories>();

			// Hidden categories are dropped before sorting, so they never get a button.
			for (i = 0; i < arrCategoriestemp.size(); i++) {
				if (arrCategoriestemp.get(i).getIsHide() == false) {
					arrCategories.add(arrCategoriestemp.get(i));
				}
			}
			// Sorts by name with String.compareTo, which is case-sensitive, so uppercase names
			// come before lowercase ones.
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
		// Runs even when loading failed, so the permission check still applies.
		phanquyen();
		Utinity.setFocusableView(edc_table_search.editText);
	}

	private Runnable showMore = new Runnable() {
		@Override
		public void run() {
			// showMore reports true when nothing remains to add, which hides the progress bar;
			// clearing hascallback allows the next load request to be posted.
			boolean noShowMore = adapterpro.showMore();
			progressbar_table_product.setVisibility(noShowMore ? View.GONE
					: View.VISIBLE);
			hascallback = false;
		}
	};

	// Phan quyen
	public void phanquyen() {
		// bo[3] is the permission for printing the bill; without it the print button is disabled.
		if (bo[3] == false) {
			btn_inbill.setEnabled(false);
		}
	}
}
