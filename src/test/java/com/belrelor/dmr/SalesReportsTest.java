/*
 * Drives the sale detail book, sales per bill and sales summary report screens over bills each
 * test posts itself through the app's buses, then checks rows, totals and spinner filters. The
 * data helpers point the shared static Utinity.url at server() before posting and block on every
 * task. Each test then fills a filter screen's two date fields, clicks a grouping and the view
 * button, and reads the report activity that starts next. Cells are read through the list's
 * adapter, footers left out. One test also connects a shadow Bluetooth printer and decodes the
 * ESC/POS bytes it receives.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sales reports: the sale detail book, sales per bill and the sales summary, from bills paid on a day of their own. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {

	/** Bills of the day: a customer's (one line with its discount, a bill discount) and a walk-in's by a waiter. */
	private static Calendar sales(String c1) throws Exception {
		// A fresh day per call keeps these bills apart from other bills drawn in this run, since
		// every report below is filtered to that one day.
		Calendar day = day();
		// Sale price 40,000 and buy price 15,000; the drink below sells at 20,000 and costs 6,000.
		// Every expected figure in the tests that use sales is built from these four numbers.
		Product com = product("Cơm tấm", "Món khô", 40000, 15000);
		Product cam = product("Nước cam", "Đồ uống", 20000, 6000);
		// The customer's bill on CA1 has 2 rice at 80,000 with a line discount of 8,000 and 1
		// drink at 20,000. Its bill discount of 10,000 is expected to be shared out by amount:
		// 80,000 : 20,000 gives 8,000 to the rice and 2,000 to the drink.
		paid(day, "CA1", ADMIN, c1, "Chị Lan", 10000, 1, 100000, line(com, 2, 8000, 2), line(cam, 1, 0, 1));
		// A walk-in bill with empty customer code and name, served by a newly added waiter on CA2:
		// one rice at 40,000, no discounts, payment method 1.
		paid(day, "CA2", user("Phục vụ"), "", "", 0, 1, 40000, line(com, 1, 0, 1));
		return day;
	}

	/**
	 * Both dates are set to the same day, so only that day's bills are reported. The grouping is
	 * clicked before the view button so the report opens with it, and next returns the activity
	 * that click started.
	 */
	private static Activity view(Activity filter, int from, int to, Calendar day, int grouping, int button) throws Exception {
		type(filter, from, dmy(day));
		type(filter, to, dmy(day));
		click(filter, grouping);
		click(filter, button);
		return next(filter);
	}

	/**
	 * Three lines are expected: rice 2 and drink 1 from the first bill, and rice 1 from the
	 * second. The first rice line is 80,000 less 16,000 discount less 2 × 15,000 cost, which
	 * leaves 34,000. The totals are quantity 2+1+1 = 4, amount 140,000, discount 16,000+2,000 =
	 * 18,000, cost 30,000+6,000+15,000 = 51,000, and difference 140,000−18,000−51,000 = 71,000.
	 */
	@Test
	public void saleDetailBookListsEachSoldLineWithItsFiguresAndTheSpinnerNarrowsThem() throws Exception {
		Calendar day = sales(customer("Chị Lan"));
		Activity filter = openScreen("frmSaleDetailBook");
		Activity book = view(filter, R.id.ed_saledetailbook_tungay, R.id.ed_saledetailbook_denngay, day,
				R.id.rd_saledetailbook_mathang, R.id.btn_saledetailbook_xem);
		ListView lv = book.findViewById(R.id.lv_chitiethoadon);
		assertEquals(3, rows(lv));
		assertEquals("Cơm tấm", cell(lv, 0, R.id.tv_item_chitietbanhang_noidung));
		assertEquals("2.0", cell(lv, 0, R.id.tv_item_chitietbanhang_sl));
		assertEquals("40,000", cell(lv, 0, R.id.tv_item_chitietbanhang_dongia));
		assertEquals("80,000", cell(lv, 0, R.id.tv_item_chitietbanhang_thanhtien));
		assertEquals("16,000", cell(lv, 0, R.id.tv_item_chitietbanhang_giamgia)); // 8,000 + 8,000 of the bill's 10,000
		assertEquals("30,000", cell(lv, 0, R.id.tv_item_chitietbanhang_tienvon));
		assertEquals("34,000", cell(lv, 0, R.id.tv_item_chitietbanhang_chenhlech));
		assertEquals("4.00", text(book, R.id.tv_chitiethoadon_tongcongsl));
		assertEquals("140,000", text(book, R.id.tv_chitiethoadon_tongcongthanhtien));
		assertEquals("18,000", text(book, R.id.tv_chitiethoadon_tongcongiamgia));
		assertEquals("51,000", text(book, R.id.tv_chitiethoadon_tongcongtienvon));
		assertEquals("71,000", text(book, R.id.tv_chitiethoadon_tongcongchenhlech));

		// The list may refresh after the selection, so the test waits for it. The two rice lines
		// give quantity 2+1 = 3 and amount 80,000+40,000 = 120,000.
		choose((Spinner) book.findViewById(R.id.sp_chitiethoadon), "Cơm tấm");
		waitFor("the rice lines only", () -> rows(lv) == 2);
		assertEquals("3.00", text(book, R.id.tv_chitiethoadon_tongcongsl));
		assertEquals("120,000", text(book, R.id.tv_chitiethoadon_tongcongthanhtien));
	}

	/**
	 * Choosing the customer grouping and rd_saledetailbook_motso opens the picker dialog. Ticking
	 * the customer's code and accepting limits the book to that customer's bill: two lines worth
	 * 80,000+20,000 = 100,000.
	 */
	@Test
	public void pickedCustomersNarrowTheBookUntilAnotherGroupingIsChosen() throws Exception {
		String lan = customer("Chị Lan");
		Calendar day = sales(lan);
		Activity filter = openScreen("frmSaleDetailBook");
		click(filter, R.id.rd_saledetailbook_khachhang);
		click(filter, R.id.rd_saledetailbook_motso);
		// The picker is the latest dialog shown, so it must be looked up right after the click
		// that opened it.
		ListView objects = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialogchooseobject);
		tick(objects, lan);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchooseobject_chapnhan).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the screen hears of the dismissal
		Activity book = view(filter, R.id.ed_saledetailbook_tungay, R.id.ed_saledetailbook_denngay, day,
				R.id.rd_saledetailbook_khachhang, R.id.btn_saledetailbook_xem);
		ListView lv = book.findViewById(R.id.lv_chitiethoadon);
		assertEquals(2, rows(lv));
		assertEquals("100,000", text(book, R.id.tv_chitiethoadon_tongcongthanhtien));

		// The same filter screen is reused. Switching to rd_saledetailbook_tatca_chitiettheo drops
		// the picked customers, so the walk-in line comes back as the third row.
		Activity all = view(filter, R.id.ed_saledetailbook_tungay, R.id.ed_saledetailbook_denngay, day,
				R.id.rd_saledetailbook_tatca_chitiettheo, R.id.btn_saledetailbook_xem);
		assertEquals(3, rows((ListView) all.findViewById(R.id.lv_chitiethoadon)));
	}

	/**
	 * Bill a has an amount of 80,000 and a discount of 8,000 on the line plus 2,000 on the bill,
	 * so 10,000, for a total of 70,000. Its cash shows 70,000 although 100,000 was received. The
	 * card bill (method 2) shows 40,000 under card and 0 cash. The owed bill is 40,000 with 30,000
	 * received, so it has 10,000 debt. Totals are amount 160,000, cash 70,000+30,000 = 100,000,
	 * and total 160,000−10,000 = 150,000.
	 */
	@Test
	public void salesPerBillShowTotalDiscountCashCardAndDebtPerBillAndTheSpinnerNarrowsByShift() throws Exception {
		Calendar day = day();
		// With a null category no category is created and the product is posted with an empty
		// CategoryID.
		Product com = product("Cơm sườn", null, 40000, 15000);
		String lan = customer("Chị Lan");
		Bill a = paid(day, "CA1", ADMIN, lan, "Chị Lan", 2000, 1, 100000, line(com, 2, 8000, 2));
		Bill card = paid(day, "CA2", ADMIN, "", "", 0, 2, 40000, line(com, 1, 0, 1));
		Bill owed = paid(day, "CA1", ADMIN, lan, "Chị Lan", 0, 1, 30000, line(com, 1, 0, 1));
		Activity filter = openScreen("frmSaleDetailBook_Bill");
		Activity report = view(filter, R.id.ed_thongkedoanhsohoadon_tungay, R.id.ed_thongkedoanhsohoadon_denngay, day,
				R.id.rd_thongkedoanhsohoadon_calamviec, R.id.btn_thongkedoanhsohoadon_xem);
		ListView lv = report.findViewById(R.id.lv_thongkedoanhsotheohoadon);
		assertEquals(3, rows(lv));
		assertEquals(a.getBillNumber(), cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_sohd));
		// The row shows the shift's name for the CA1 bill, not the code the bill was saved with.
		assertEquals("Ca sáng", cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_ca));
		assertEquals("80,000", cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_sotien));
		assertEquals("10,000", cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_giamgia));
		assertEquals("70,000", cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_tongcong));
		assertEquals("70,000", cell(lv, 0, R.id.tv_item_thongkedoanhsotheohoadon_tienmat));
		assertEquals(card.getBillNumber(), cell(lv, 1, R.id.tv_item_thongkedoanhsotheohoadon_sohd));
		assertEquals("40,000", cell(lv, 1, R.id.tv_item_thongkedoanhsotheohoadon_the));
		assertEquals("0", cell(lv, 1, R.id.tv_item_thongkedoanhsotheohoadon_tienmat));
		assertEquals(owed.getBillNumber(), cell(lv, 2, R.id.tv_item_thongkedoanhsotheohoadon_sohd));
		assertEquals("10,000", cell(lv, 2, R.id.tv_item_thongkedoanhsotheohoadon_no));
		assertEquals("160,000", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongsotien));
		assertEquals("10,000", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongiamgia));
		assertEquals("100,000", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongtienmat));
		assertEquals("150,000", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongtongcong));

		// This spinner's entries match the shift code. Only the card bill is left, so the amount
		// is 40,000 and the cash is 0.
		choose((Spinner) report.findViewById(R.id.sp_thongkedoanhsohoadon), "CA2");
		waitFor("the afternoon's bill only", () -> rows(lv) == 1);
		assertEquals("40,000", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongsotien));
		assertEquals("0", text(report, R.id.tv_thongkedoanhsotheohoadon_tongcongtienmat));
	}

	/**
	 * Each report screen is opened while the test thread's interrupt flag is set, and each must
	 * come up with no rows even though the day has bills.
	 */
	@Test
	public void aReportWhoseLoadIsInterruptedOpensEmptyAndItsSpinnerStillWorks() throws Exception {
		Calendar day = sales(customer("Chị Lan"));
		assertEquals(0, interrupted(openScreen("frmSaleDetailBook"), R.id.ed_saledetailbook_tungay,
				R.id.ed_saledetailbook_denngay, day, R.id.rd_saledetailbook_mathang, R.id.btn_saledetailbook_xem,
				R.id.lv_chitiethoadon));
		assertEquals(0, interrupted(openScreen("frmSaleDetailBook_Bill"), R.id.ed_thongkedoanhsohoadon_tungay,
				R.id.ed_thongkedoanhsohoadon_denngay, day, R.id.rd_thongkedoanhsohoadon_calamviec,
				R.id.btn_thongkedoanhsohoadon_xem, R.id.lv_thongkedoanhsotheohoadon));
	}

	/** Opens the report the filter asks for while this thread is interrupted, lets its spinner choose, and counts its rows. */
	private static int interrupted(Activity filter, int from, int to, Calendar day, int grouping, int button, int list)
			throws Exception {
		type(filter, from, dmy(day));
		type(filter, to, dmy(day));
		click(filter, grouping);
		click(filter, button);
		// nextIntent only takes the started intent, so the report is created later by open, after
		// the flag is set.
		Intent report = nextIntent(filter);
		// The flag is set just before the report is created and this helper never clears it, so
		// the load inside open runs on an interrupted thread.
		Thread.currentThread().interrupt();
		Activity a = open(report);
		// Runs work posted to the main looper, so the list holds whatever the interrupted load
		// produced before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		return rows(a.findViewById(list));
	}

	/**
	 * By product, rice is 3 units with revenue 120,000 − 16,000 = 104,000, cost 3 × 15,000 =
	 * 45,000 and difference 59,000. The drink is 20,000 − 2,000 = 18,000. Totals are 122,000
	 * revenue, 51,000 cost and 71,000 difference. By customer, the named customer has 64,000 +
	 * 18,000 = 82,000 and the walk-in bill is listed as Khách lẻ. By employee, the admin's bill
	 * shows the same 82,000.
	 */
	@Test
	public void salesSummaryByProductCustomerAndEmployeeWithTotals() throws Exception {
		Calendar day = sales(customer("Chị Lan"));
		Activity filter = openScreen("frmSaleSummaryBook");
		// The print button starts hidden here; the printing test shows it visible once
		// In_Bluetooth is 1.
		assertEquals(View.GONE, filter.findViewById(R.id.btn_salesummarybook_in).getVisibility());
		Activity products = view(filter, R.id.ed_salesummarybook_tungay, R.id.ed_salesummarybook_denngay, day,
				R.id.rd_salesummarybook_mathang, R.id.btn_salesummarybook_xem);
		ListView lv = products.findViewById(R.id.lv_tonghopdoanhthumathang);
		assertEquals(2, rows(lv));
		// The order of the two product rows is not pinned, so the rice row is found by name and
		// the drink is taken as the other row.
		int com = cell(lv, 0, R.id.tv_item_tonghopdoanhthumathang_tenhang).equals("Cơm tấm") ? 0 : 1;
		assertEquals("3.00", cell(lv, com, R.id.tv_item_tonghopdoanhthumathang_sl));
		assertEquals("104,000", cell(lv, com, R.id.tv_item_tonghopdoanhthumathang_doanhthu));
		assertEquals("45,000", cell(lv, com, R.id.tv_item_tonghopdoanhthumathang_tienvon));
		assertEquals("59,000", cell(lv, com, R.id.tv_item_tonghopdoanhthumathang_chenhlech));
		assertEquals("18,000", cell(lv, 1 - com, R.id.tv_item_tonghopdoanhthumathang_doanhthu));
		assertEquals("4.00", text(products, R.id.tv_tonghopdoanhthumathang_tongcongsl));
		assertEquals("122,000", text(products, R.id.tv_tonghopdoanhthumathang_tongcongdoanhthu));
		assertEquals("51,000", text(products, R.id.tv_tonghopdoanhthumathang_tongcongtienvon));
		assertEquals("71,000", text(products, R.id.tv_tonghopdoanhthumathang_tongcongchenhlech));
		choose((Spinner) products.findViewById(R.id.sp_tonghopdoanhthumathang), "Đồ uống");
		waitFor("the drinks only", () -> rows(lv) == 1);
		assertEquals("18,000", text(products, R.id.tv_tonghopdoanhthumathang_tongcongdoanhthu));

		Activity customers = view(filter, R.id.ed_salesummarybook_tungay, R.id.ed_salesummarybook_denngay, day,
				R.id.rd_salesummarybook_khachhang, R.id.btn_salesummarybook_xem);
		ListView lc = customers.findViewById(R.id.lv_tonghopdoanhthukhachhang);
		assertEquals("Chị Lan", cell(lc, 0, R.id.tv_item_tonghopdoanhthunvkh_tenhang));
		assertEquals("82,000", cell(lc, 0, R.id.tv_item_tonghopdoanhthunvkh_doanhthu));
		assertEquals("Khách lẻ", cell(lc, 1, R.id.tv_item_tonghopdoanhthunvkh_tenhang));
		assertEquals("122,000", text(customers, R.id.tv_tonghopdoanhthukhachhang_tongcongdoanhthu));

		Activity employees = view(filter, R.id.ed_salesummarybook_tungay, R.id.ed_salesummarybook_denngay, day,
				R.id.rd_salesummarybook_nhanvien, R.id.btn_salesummarybook_xem);
		ListView le = employees.findViewById(R.id.lv_tonghopdoanhthunhanvien);
		assertEquals(2, rows(le));
		assertEquals("Administrator", cell(le, 0, R.id.tv_item_tonghopdoanhthunvkh_tenhang));
		assertEquals("82,000", cell(le, 0, R.id.tv_item_tonghopdoanhthunvkh_doanhthu));
		assertEquals("71,000", text(employees, R.id.tv_tonghopdoanhthunhanvien_tongcongchenhlech));
	}

	@Test
	public void salesSummaryByShiftIsShownAndPrintedOverBluetoothWhenTheConfigSaysSo() throws Exception {
		Calendar day = sales(customer("Chị Lan"));
		// The setting is stored on the server and set before the filter screen opens. It is put
		// back to 0 in finally even when an assertion fails.
		setConfig("In_Bluetooth", "1");
		try {
			Activity filter = openScreen("frmSaleSummaryBook");
			assertEquals(View.VISIBLE, filter.findViewById(R.id.btn_salesummarybook_in).getVisibility());
			Activity shifts = view(filter, R.id.ed_salesummarybook_tungay, R.id.ed_salesummarybook_denngay, day,
					R.id.rd_salesummarybook_calamviec, R.id.btn_salesummarybook_xem);
			ListView lv = shifts.findViewById(R.id.lv_tonghopdoanhthucalamviec);
			assertEquals(3, rows(lv));
			// The shift total is 82,000 from the morning bill plus 40,000 from the afternoon bill,
			// which gives 122,000.
			assertEquals("122,000", text(shifts, R.id.tv_tonghopdoanhthucalamviec_tongcongdoanhthu));
			choose((Spinner) shifts.findViewById(R.id.sp_tonghopdoanhthucalamviec), "Ca chiều");
			waitFor("the afternoon only", () -> rows(lv) == 1);
			assertEquals("40,000", text(shifts, R.id.tv_tonghopdoanhthucalamviec_tongcongdoanhthu));

			// Waits until the afternoon's total of 40,000 is on the paper. The morning block is
			// expected in the same text by then.
			String slip = read(connectPrinter(filter, R.id.btn_salesummarybook_in), "Tong cong 40,000");
			assertTrue(slip, slip.contains("DANH SACH MON DA BAN\n"));
			assertTrue(slip, slip.contains("Ca lam viec Ca sang\n"));
			// The slip is unaccented. A category line carries its revenue, then each product line
			// gives quantity, unit figure and amount; rice's 64,000 over 2 units gives 32,000.
			assertTrue(slip, slip.contains("Mon kho 64,000\nCom tam\n 2.00 32,000 64,000\n"));
			assertTrue(slip, slip.contains("Do uong 18,000\nNuoc cam\n 1.00 18,000 18,000\n"));
			assertTrue(slip, slip.contains("Tong cong 82,000\n"));
			assertTrue(slip, slip.contains("Ca lam viec Ca chieu\n"));
		} finally {
			setConfig("In_Bluetooth", "0");
		}
	}

	/** Ticks the row of the code in a picker's list (rows of item_listview_dialogchoose). */
	static void tick(ListView lv, String code) {
		// Each row is built fresh with getView(i, null, lv), so the row need not be on screen. The
		// check box click goes through the adapter's own listener, and the loop stops at the first
		// match.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tv_item_ma_dialogchoose)).getText().toString().equals(code)) {
				row.findViewById(R.id.cb_item_dialogchoose).performClick();
				return;
			}
		}
		// Reached only when no row shows the code.
		fail("no row " + code);
	}

	// ---- a test's own data, through the app's buses (also used by BillReviewShiftTest) ----

	private static final AtomicInteger DAYS = new AtomicInteger((int) (System.nanoTime() / 1000 % 2000));

	/** A day of the test's own between 2001 and 2020, on which no other test sells. */
	static Calendar day() {
		// The counter starts at nanoTime / 1000 % 2000, so between 0 and 1999, and each call adds
		// one. Multiplying by 3 modulo 7000 gives 0 to 6,999 days after 1 January 2001. Because 3
		// and 7000 share no factor, 7000 calls pass before an offset repeats in one JVM. For
		// example, a counter of 500 gives 1,500 days, which is 9 February 2005.
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so the day starts at midnight and the bill times
		// built from it are fixed.
		c.clear();
		c.set(2001, Calendar.JANUARY, 1);
		c.add(Calendar.DATE, DAYS.incrementAndGet() * 3 % 7000);
		return c;
	}

	static String dmy(Calendar c) {
		// Locale.US keeps the digits ASCII in the day/month/year text typed into the filter's date
		// fields.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
	}

	static String id(String prefix) {
		// Codes are the prefix followed by nanoTime digits, so they differ only as far as the
		// clock reading differs between calls.
		return prefix + System.nanoTime();
	}

	/**
	 * A product with its sale price and buy price, in a new category of that name (none for null). The product is
	 * posted as product/AddNew's JSON: ProductBus can't serialize a Product on this JVM (Gson meets its Bitmap).
	 */
	static Product product(String name, String category, double price, double buyPrice) throws Exception {
		// Every data helper first points the static Utinity.url at server(), which the buses and
		// Utinity.setUrl below rely on.
		Utinity.url = server();
		Product p = new Product();
		p.setProductID(id("P"));
		p.setProductName(name);
		p.setSalePrice1(price);
		p.setBuyPrice(buyPrice);
		// Empty rather than null when there is no category, which matches the CategoryID written
		// into the JSON.
		p.setCategoryID("");
		if (category != null) {
			Categories c = new Categories();
			c.setCategoriesID(id("C"));
			c.setCategoriesName(category);
			// get() blocks until the task ends, so the category exists before the product refers
			// to it.
			new CategoriesBus.postAddNewCategoryTask().execute(c).get();
			p.setCategoryID(c.getCategoriesID());
		}
		HttpURLConnection post = (HttpURLConnection) new URL(Utinity.setUrl("product", "AddNew")).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		// %f writes each price with six decimals, for example 40000 as 40000.000000. The name and
		// codes are inserted as they are.
		post.getOutputStream().write(String.format(Locale.US, "{\"ProductID\":\"%s\",\"ProductName\":\"%s\",\"CategoryID\":\"%s\","
				+ "\"SalePrice1\":%f,\"BuyPrice\":%f}", p.getProductID(), name, p.getCategoryID(), price, buyPrice)
				.getBytes(StandardCharsets.UTF_8));
		// Any status other than 200 fails the test here rather than later inside a report.
		assertEquals(200, post.getResponseCode());
		return p;
	}

	/** A customer (object group 1) of that name; its code. */
	static String customer(String name) throws Exception {
		Utinity.url = server();
		// Fully qualified because the app's Object class would otherwise clash with
		// java.lang.Object.
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id("KH"));
		o.setObjectName(name);
		o.setObjectGroupID(1);
		new ObjectBus.postAddNewObjectTask().execute(o).get();
		return o.getObjectID();
	}

	/** A user (a waiter) of that name; the code. */
	static String user(String name) throws Exception {
		Utinity.url = server();
		User u = new User();
		u.setUserID(id("NV"));
		u.setUserName(name);
		new UserBus.postAddNewUserTask().execute(u).get();
		return u.getUserID();
	}

	/** A bill line: quantity at the product's price, its own discount, the quantity first sent to the kitchen. */
	static BillDetail line(Product p, double quantity, double discount, double firstPrinted) {
		BillDetail d = new BillDetail();
		d.setBillDetailID(id("D"));
		d.setProductID(p.getProductID());
		d.setProductName(p.getProductName());
		d.setQuantity(quantity);
		d.setUnitPrice(p.getSalePrice1());
		// Amount is quantity times the first sale price, for example 2 × 40,000 = 80,000. The line
		// discount is stored separately and is not subtracted here.
		d.setAmount(quantity * p.getSalePrice1());
		d.setDiscountAmount(discount);
		d.setFirstPrintedQuantity(firstPrinted);
		// Both printed counts get the same value.
		d.setQtyPrinted(firstPrinted);
		return d;
	}

	/** A bill paid on the day as the order screen saves it: numbered, paid, what the customer gave, cash (1) or card (2). */
	static Bill paid(Calendar day, String shift, String user, String customer, String customerName, double discount,
			int paymentMethod, double received, BillDetail... lines) throws Exception {
		Utinity.url = server();
		Bill b = new Bill();
		b.setBillID(id("B"));
		// The bill is its own root, and its number is the bare nanoTime digits from id with an
		// empty prefix.
		b.setRootID(b.getBillID());
		b.setBillNumber(id(""));
		b.setBillDate(day.getTime());
		// Cloned so the caller's day, which is also typed into the filter through dmy, keeps its
		// midnight time.
		Calendar t = (Calendar) day.clone();
		// Start is 12:00; end and last update are both 12:45 on the same day.
		t.set(Calendar.HOUR_OF_DAY, 12);
		b.setStartTime(t.getTime());
		t.add(Calendar.MINUTE, 45);
		b.setEndTime(t.getTime());
		b.setUpdateTime(t.getTime());
		// Table code is T plus a value from 0 to 99 taken from the clock, so tables can repeat
		// between bills.
		b.setTableID("T" + System.nanoTime() / 1000 % 100);
		b.setShiftID(shift);
		b.setUserID(user);
		b.setObjectID(customer);
		b.setObjectName(customerName);
		b.setDiscountAmount(discount);
		b.setPaymentMethod(paymentMethod);
		b.setReceivedAmount(received);
		// Status 1 with PayStatus true marks the bill as paid, which is what these reports count.
		b.setStatus(1);
		b.setPayStatus(true);
		// The bill is saved before its lines so each line can carry its BillID. Blocking on each
		// get() keeps the posts in order.
		new BillBus.postAddNewBillTask().execute(b).get();
		for (BillDetail d : lines) {
			d.setBillID(b.getBillID());
			new BillDetailBus.postAddNewBillDetailTask().execute(d).get();
		}
		return b;
	}

	// ---- the screens ----

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The number of data rows of a list (footers left out). */
	static int rows(ListView lv) {
		// The adapter's count includes footer views, so they are subtracted.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** The text of the view id in the list's row, as its adapter draws it. */
	static String cell(ListView lv, int row, int id) {
		// The row is inflated with a null convert view, so the text is what the adapter binds,
		// even for rows that are off screen.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Chooses the entry of a spinner (or other adapter view) whose text is given. */
	static void choose(AdapterView<?> spinner, String text) {
		Adapter a = spinner.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Entries are compared through their toString, so each must render exactly as the
			// given text.
			if (String.valueOf(a.getItem(i)).equals(text)) {
				spinner.setSelection(i);
				return;
			}
		}
		// On a miss the failure message lists every entry in brackets, such as [A][B].
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) all.append("[").append(a.getItem(i)).append("]");
		fail("no entry " + text + " in " + all);
	}

	/** What the stand-in recorded of an action (controller/action), as its JSON text. */
	static String recorded(String action) throws Exception {
		// Fetches what server() recorded for the action over HTTP and decodes the whole body as
		// UTF-8. The stream is closed by try-with-resources.
		try (InputStream in = new URL("http://" + server() + "/stub/requests?action=" + action).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Connects the printer as a user does from the report: the Bluetooth screen it opens lists the paired
	 * printer, a tap connects it, the report gets RESULT_OK and prints. Returns the paper (what the printer got).
	 */
	static ByteArrayOutputStream connectPrinter(Activity report, int printButton) throws Exception {
		// The permission, an enabled shadow adapter and exactly one bonded device let the
		// Bluetooth screen list a single printer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		click(report, printButton);
		// The print button starts the Bluetooth screen for a result. Its intent is kept so the
		// result can be fed back to the report at the end.
		Intent pick = nextIntent(report);
		Activity bluetooth = open(pick);
		ListView devices = bluetooth.findViewById(R.id.lv_mainbluetooth_device);
		waitFor("the paired printer", () -> devices.getAdapter().getCount() == 1);
		devices.performItemClick(null, 0, 0);
		// The Bluetooth screen finishes once it has connected, so its socket is set by then.
		waitFor("the connection", bluetooth::isFinishing);
		// mmSocket is a static field, so reflection reads it with get(null). The shadow socket's
		// output sink receives what the report writes when printing.
		Field socket = MainActivityBlueTooth.class.getDeclaredField("mmSocket");
		socket.setAccessible(true);
		PipedInputStream sink = shadowOf((BluetoothSocket) socket.get(null)).getOutputStreamSink();
		ByteArrayOutputStream paper = new ByteArrayOutputStream();
		// A daemon thread drains the pipe into paper, because a piped stream blocks its writer
		// once the pipe's buffer fills. Writing to and reading from paper both hold its lock,
		// since read polls it from the test thread.
		Thread reader = new Thread(() -> {
			byte[] buf = new byte[4096];
			try {
				// The loop ends at end of stream, when read returns -1.
				for (int n; (n = sink.read(buf)) > 0;) {
					synchronized (paper) {
						paper.write(buf, 0, n);
					}
				}
			} catch (IOException e) {
				// the printer's side closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Delivering RESULT_OK for the Bluetooth intent is what makes the report print. The reader
		// is already running, so the pipe is drained as the report writes.
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, null);
		return paper;
	}

	/** The text printed on the paper (runs of spaces as one), once it holds last. */
	static String read(ByteArrayOutputStream paper, String last) {
		// The one-element array lets the lambda keep the latest text for the return. For example,
		// "Tong  cong   40,000" becomes "Tong cong 40,000" before the check.
		String[] text = {""};
		waitFor("the printout up to " + last, () -> {
			synchronized (paper) {
				// The whole buffer is decoded again on each poll, under paper's lock so that a
				// chunk in the middle of being written is not read.
				text[0] = printed(paper.toByteArray()).replaceAll(" +", " ");
			}
			return text[0].contains(last);
		});
		return text[0];
	}

	/** The text of ESC/POS bytes: ESC commands left out, text in UTF-16LE (ASCII once accents are off), lone line feeds. */
	static String printed(byte[] b) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == 0x1B) {
				// ESC @ is two bytes, so one more byte is skipped. Any other ESC command is taken
				// as ESC, a command byte and one parameter byte, so two more are skipped.
				i += b[i + 1] == '@' ? 1 : 2;
			} else {
				// Each other byte becomes one char. A following zero byte is the high half of a
				// UTF-16LE ASCII char and is skipped, so 41 00 gives A, while a lone 0A line feed
				// is kept as it is.
				text.append((char) b[i]);
				if (i + 1 < b.length && b[i + 1] == 0) {
					i++;
				}
			}
		}
		return text.toString();
	}
}
