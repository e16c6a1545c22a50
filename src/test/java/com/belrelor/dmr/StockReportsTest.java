/*
 * Builds stock records through the app's own bus tasks, and through a direct HTTP post for
 * products. It then opens the report screens from the menu and compares their lists and totals
 * with figures worked out by hand. stock() lays down one fixed history for a new product:
 * receipts, a sale through a recipe, an internal issue and a count. Four tests read that history
 * back from the summary, detail, printout and value screens. The other four build smaller
 * histories to test prime cost and to test which vouchers and bills count. Each bus task is waited
 * on before the next step, so every report sees all records made before it.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.*;
import com.belrelor.dmr.object.AdjustInventory;
import com.belrelor.dmr.object.AdjustInventoryDetail;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Import;
import com.belrelor.dmr.object.ImportDetail;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.InnerImExportDetail;
import com.belrelor.dmr.object.InventorySummary;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stock reports (summary, printout, detail, prime cost) from the menu against the stand-in: the vouchers and
 * bills are made through the app's buses, then the report is asked for on its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StockReportsTest {

	@Test
	public void stockSummaryByStoreAndByCategoryShowsOpeningInOutAndClosing() throws Exception {
		ActivityMenu menu = toMenu();
		Stock s = stock();
		Activity frm = screen(menu, "frmInventorySummary");
		// The one row expected for product a: its code, then quantity and amount for opening, in,
		// out and closing, using the numbers built by stock().
		String expected = s.a + "|" + figures(10, 100000, 10, 160000, 6, 78000, 14, 182000);

		Activity byStore = view(frm, R.id.btn_inventorysummary_xem);
		// With the store option chosen, the spinner's label reads the store message.
		assertEquals(Utinity.setMessageText("msgStore"), text(byStore, R.id.tv_tonghopnhapxuatton_khomathang_nhom));
		choose(byStore, R.id.sp_tonghopnhapxuatton_khomathang, "NH");
		// Store NH can also hold other products, so the row is only looked for among the rows.
		assertTrue(summaryRows(byStore).contains(expected));

		frm.findViewById(R.id.rd_inventorysummary_mathang).performClick();
		Activity byCategory = view(frm, R.id.btn_inventorysummary_xem);
		choose(byCategory, R.id.sp_tonghopnhapxuatton_khomathang, s.categoryName);
		// The category is new, so a's row is its only row, and the footer totals equal that row.
		assertEquals(List.of(expected), summaryRows(byCategory));
		assertEquals(figures(10, 100000, 10, 160000, 6, 78000, 14, 182000), texts(byCategory,
				R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sltdk, R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sttdk,
				R.id.tv_tonghopnhapxuatton_khomathang_tongcong_slntk, R.id.tv_tonghopnhapxuatton_khomathang_tongcong_stntk,
				R.id.tv_tonghopnhapxuatton_khomathang_tongcong_slxtk, R.id.tv_tonghopnhapxuatton_khomathang_tongcong_stxtk,
				R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sltck, R.id.tv_tonghopnhapxuatton_khomathang_tongcong_sttck));
	}

	@Test
	public void stockSummaryOfSomeCategoriesAndTheValueOfSomeProducts() throws Exception {
		ActivityMenu menu = toMenu();
		Stock s = stock();
		// A second product in another category, received only today, so it has nothing on hand at
		// the start of the range.
		String other = product(category("Other"), "Other", 0);
		receive("", new Date(), other, 1, 5000);
		Activity frm = screen(menu, "frmInventorySummary");

		frm.findViewById(R.id.rd_inventorysummary_mathang).performClick();
		pick(frm, R.id.rd_inventorysummary_motso, R.id.lv_dialogchoosecategory, R.id.btn_dialogchoosecategory_chapnhan, s.category);
		Activity some = view(frm, R.id.btn_inventorysummary_xem);
		// Picking some categories fills the spinner with an entry for all, followed only by the
		// picked category.
		assertEquals(List.of(Utinity.setMessageText("msgAll"), s.categoryName), entries(some, R.id.sp_tonghopnhapxuatton_khomathang));
		assertEquals(List.of(s.a + "|" + figures(10, 100000, 10, 160000, 6, 78000, 14, 182000)), summaryRows(some));

		frm.findViewById(R.id.rd_inventorysummary_mathanggiatri).performClick();
		pick(frm, R.id.rd_inventorysummary_motso, R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, s.a, other);
		Activity value = view(frm, R.id.btn_inventorysummary_xem);
		// The value option opens its own screen class rather than the summary list.
		assertTrue(value instanceof ActivityInventorySummarProduct);
		// the stock on hand at the start of the range and its value
		assertEquals(List.of(s.a + "|" + q(10) + "|" + m(100000), other + "|" + q(0) + "|" + m(0)), rows(value,
				R.id.lv_tonghopnhapxuatton_mathanggiatri, R.id.tv_item_tonghopnhapxuatton_mathanggiatri_mahang,
				R.id.tv_item_tonghopnhapxuatton_mathanggiatri_soluongton, R.id.tv_item_tonghopnhapxuatton_mathanggiatri_sotien));
		// The total is a's 100,000 plus 0 for the other product.
		assertEquals(m(100000), text(value, R.id.tv_tonghopnhapxuatton_mathanggiatri_tongcongsotien));
	}

	@Test
	public void stockSummaryIsPrintedOverBluetooth() throws Exception {
		toMenu();
		// Printing goes through Bluetooth and the print button is shown only while this setting is
		// 1; the finally block sets it back to 0 even if the test fails.
		setConfig("In_Bluetooth", "1");
		try {
			ActivityMenu menu = toMenu();
			Stock s = stock();
			Activity frm = screen(menu, "frmInventorySummary");
			View print = frm.findViewById(R.id.btn_inventorysummary_in);
			assertEquals(View.VISIBLE, print.getVisibility());

			// The device list needs the connect permission, an enabled adapter and one bonded
			// device before it has anything to show.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
			BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
			shadowOf(bt).setEnabled(true);
			BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
			shadowOf(bt).setBondedDevices(Set.of(printer));
			print.performClick();
			android.content.Intent chooser = nextIntent(frm);
			MainActivityBlueTooth devices = (MainActivityBlueTooth) open(chooser);
			ListView list = devices.findViewById(R.id.lv_mainbluetooth_device);
			// Chooses the only bonded device; the list screen connects to it and then finishes.
			list.performItemClick(null, 0, 0);
			waitFor("the printer connected", devices::isFinishing);
			// mmSocket is read as a static field (get with null) to reach the socket the app
			// prints to; its shadow returns what was written as an input stream.
			Field socket = MainActivityBlueTooth.class.getDeclaredField("mmSocket");
			socket.setAccessible(true);
			InputStream printed = shadowOf((BluetoothSocket) socket.get(null)).getOutputStreamSink();
			ByteArrayOutputStream paper = new ByteArrayOutputStream();
			// The bytes are read on their own thread because read blocks until data arrives or the
			// pipe closes, while the test waits on the main thread. Both sides lock paper because
			// the wait reads it while it grows.
			Thread reader = new Thread(() -> {
				byte[] b = new byte[4096];
				try {
					for (int n; (n = printed.read(b)) > 0; ) {
						synchronized (paper) {
							paper.write(b, 0, n);
						}
					}
				} catch (Exception e) {
					// the pipe closes with the test
				}
			});
			// Daemon, so a read still blocked at the end does not keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
			// Handing the chooser's OK result back to the summary screen is what starts the
			// printout.
			shadowOf(frm).receiveResult(chooser, Activity.RESULT_OK, null);
			// The product line holds the category name in upper case, then a's name, and ends with
			// the unit kg. The next line holds the quantities 10, 10, 6 and 14, with dots escaped
			// because the formatted numbers may contain them.
			String line = s.categoryName.toUpperCase(Locale.ROOT) + ".*" + s.aName;
			String quantities = "\\s+" + String.join("\\s+", q(10), q(10), q(6), q(14)).replace(".", "\\.") + "\n";
			waitFor("the summary on paper", () -> {
				synchronized (paper) {
					// UTF-16LE text without accents: its zero bytes dropped, it reads as ASCII
					String t = paper.toString(StandardCharsets.ISO_8859_1).replace("\0", "");
					return t.contains("TONG HOP NHAP XUAT TON") && t.matches("(?s).*" + line + "\\s+kg\\s*\n" + quantities + ".*");
				}
			});
		} finally {
			setConfig("In_Bluetooth", "0");
		}
	}

	@Test
	public void stockDetailListsTheOpeningAndEachMovementOfAProduct() throws Exception {
		ActivityMenu menu = toMenu();
		Stock s = stock();
		Activity frm = screen(menu, "frmInventoryDetail");
		frm.findViewById(R.id.rd_inventorydetail_mathang).performClick();
		pick(frm, R.id.rd_inventorydetail_motso, R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, s.a);
		Activity detail = view(frm, R.id.btn_inventorydetail_xem);
		// One row per movement, in time order. First comes an opening row with no voucher. Then
		// the receipt at 01:00 (10 at 16,000), the sale at 02:00 (4 dishes × 0.5 = 2 out at the
		// average 13,000 = 26,000), the issue at 03:00 (3 × 13,000 = 39,000) and the count at
		// 04:00 (1 × 13,000).
		assertEquals(List.of("|" + figures(0, 0, 0, 0), s.received + "|" + figures(10, 160000, 0, 0),
				s.sold + "|" + figures(0, 0, 2, 26000), s.issued + "|" + figures(0, 0, 3, 39000),
				s.counted + "|" + figures(0, 0, 1, 13000)),
				rows(detail, R.id.lv_chitietnhapxuatton, R.id.tv_item_chitietnhapxuatton_soct,
						R.id.tv_item_chitietnhapxuatton_psnsl, R.id.tv_item_chitietnhapxuatton_psnst,
						R.id.tv_item_chitietnhapxuatton_psxsl, R.id.tv_item_chitietnhapxuatton_psxst));
		// The header and footer give opening, total in, total out and closing, the same totals the
		// summary shows.
		assertEquals(figures(10, 100000, 10, 160000, 6, 78000, 14, 182000), texts(detail,
				R.id.tv_chitietnhapxuatton_tdk_psnsl, R.id.tv_chitietnhapxuatton_tdk_psnst,
				R.id.tv_chitietnhapxuatton_cps_psnsl, R.id.tv_chitietnhapxuatton_cps_psnst,
				R.id.tv_chitietnhapxuatton_cps_psxsl, R.id.tv_chitietnhapxuatton_cps_psxst,
				R.id.tv_chitietnhapxuatton_tck_psnsl, R.id.tv_chitietnhapxuatton_tck_psnst));
	}

	@Test
	public void primeCostOfAProductFromItsRecipe() throws Exception {
		ActivityMenu menu = toMenu();
		String cat = category("Cost");
		String flour = product(cat, "Flour", 900), sugar = product(cat, "Sugar", 700), cake = product(cat, "Cake", 0);
		// Each cake takes 2 of flour and 0.5 of sugar.
		recipe(cake, flour, 2);
		recipe(cake, sugar, 0.5);
		// Flour gets 10 at 1,000 and 10 at 1,600, an average of (10,000 + 16,000) / 20 = 1,300;
		// sugar gets no receipt at all.
		receive("", new Date(), flour, 10, 1000, flour, 10, 1600);
		Activity frm = screen(menu, "frmPrimeCostDetail");
		pick(frm, R.id.rd_primecostdetail_motso, R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, cake);
		Activity cost = view(frm, R.id.btn_primecostdetail_xem);
		assertEquals(List.of("Cake " + cake), entries(cost, R.id.sp_chiettinhgiathanh));
		// flour at its average cost this month, sugar (never received) at its buy price
		assertEquals(List.of("Flour " + flour + "|" + q(2) + "|" + p(1300) + "|" + m(2600),
				"Sugar " + sugar + "|" + q(0.5) + "|" + p(700) + "|" + m(350)),
				rows(cost, R.id.lv_chiettinhgiathanh, R.id.tv_item_chiettinhgiathanh_diengiai,
						R.id.tv_item_chiettinhgiathanh_sl, R.id.tv_item_chiettinhgiathanh_dongia,
						R.id.tv_item_chiettinhgiathanh_thanhtien));
		// 2 × 1,300 + 0.5 × 700 = 2,600 + 350 = 2,950.
		assertEquals(m(2950), text(cost, R.id.tv_chiettinhgiathanh_giathanhsanphamvalue));
	}

	@Test
	public void primeCostTakesTheBuyPriceBeforeAnyReceiptAndTheAverageFromItsMonthOn() throws Exception {
		toMenu();
		String cat = category("Month");
		String flour = product(cat, "Flour", 900), cake = product(cat, "Cake", 0);
		recipe(cake, flour, 2);
		// One flour 40 days ago at 1,000 and one today at 2,000, so this month's average is (1,000
		// + 2,000) / 2 = 1,500.
		receive("", daysAgo(40), flour, 1, 1000);
		receive("", new Date(), flour, 1, 2000);
		java.util.Calendar c = java.util.Calendar.getInstance();
		String month = String.format(Locale.US, "%02d", c.get(java.util.Calendar.MONTH) + 1), year = "" + c.get(java.util.Calendar.YEAR);
		assertEquals(1500, primeCost(cake, month, year), 1e-9);
		// The month is accepted with or without a leading zero, for example "05" and "5".
		assertEquals(1500, primeCost(cake, "" + Integer.parseInt(month), year), 1e-9);
		// Forty days back and then one more month lands in a month before the first receipt, so
		// the cost falls back to flour's buy price of 900.
		c.add(java.util.Calendar.DAY_OF_MONTH, -40);
		c.add(java.util.Calendar.MONTH, -1);
		assertEquals(900, primeCost(cake, "" + (c.get(java.util.Calendar.MONTH) + 1), "" + c.get(java.util.Calendar.YEAR)), 1e-9);
	}

	@Test
	public void stockSummaryAllIgnoresEarlierPicksAndSomeWithNothingPickedMeansAll() throws Exception {
		ActivityMenu menu = toMenu();
		String c1 = category("One"), c2 = category("Two");
		String p1 = product(c1, "One", 0), p2 = product(c2, "Two", 0);
		receive("", new Date(), p1, 1, 100, p2, 2, 100);
		Activity frm = screen(menu, "frmInventorySummary");
		frm.findViewById(R.id.rd_inventorysummary_mathang).performClick();
		pick(frm, R.id.rd_inventorysummary_motso, R.id.lv_dialogchoosecategory, R.id.btn_dialogchoosecategory_chapnhan, c1);
		// Switching to all after picking c1 must drop that pick, so both new categories appear.
		frm.findViewById(R.id.rd_inventorysummary_tatca_tuychon).performClick();
		List<String> all = entries(view(frm, R.id.btn_inventorysummary_xem), R.id.sp_tonghopnhapxuatton_khomathang);
		assertTrue(all.contains("One " + c1) && all.contains("Two " + c2));

		frm.findViewById(R.id.rd_inventorysummary_mathanggiatri).performClick();
		// The chooser is left through its exit button with nothing ticked; every product is then
		// listed, both new ones included.
		pick(frm, R.id.rd_inventorysummary_motso, R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_thoat);
		List<String> products = rows(view(frm, R.id.btn_inventorysummary_xem), R.id.lv_tonghopnhapxuatton_mathanggiatri,
				R.id.tv_item_tonghopnhapxuatton_mathanggiatri_mahang);
		assertTrue(products.contains(p1) && products.contains(p2));
	}

	@Test
	public void stockGoesOutAtTheAverageCostOfItsTimeAndOnlyThroughLiveVouchersAndPaidStockSales() throws Exception {
		toMenu();
		String cat = category("Rule"), service = category("Service");
		String item = product(cat, "Item", 0), massage = product(service, "Massage", 0);
		setService(service);
		// Ten at 100, plus a second voucher of 50 at 1 whose status is then set to 0. The expected
		// figures count only the first; with both, the opening quantity would be 56.
		receive("", daysAgo(3), item, 10, 100);
		String deleted = receive("", daysAgo(3), item, 50, 1);
		send(new ImportBus.postUpdateImportStatusTask(), deleted, "0");
		// A paid sale of 4 goes out at the average of 100 at that time. The massage is in the
		// category just marked as a service, so no stock row is expected for it.
		sell("", daysAgo(2), 1e9, 0, 0, item, 4, 500, 0);
		sell("", daysAgo(2), 1e9, 0, 0, massage, 1, 500, 0);
		// A bill for 3 that is made and then marked unpaid; the expected figures leave it out.
		Bill open = bill("", daysAgo(1), 0, 0, 0, item, 3, 500, 0);
		open.setPayStatus(false);
		send(new BillBus.postUpdateBillTask(), open);
		// Today's receipt of 10 at 220 = 2,200 is the only movement inside the range from today to
		// today.
		receive("", new Date(), item, 10, 220);
		String today = Utinity.convertDateToDayForBillNumber(new Date());
		// Queried straight through ReportBus for some products, given as a comma-separated list of
		// codes.
		ArrayList<InventorySummary> rows = new ReportBus.getArrInventorySummary()
				.execute("product_some", today, today, "", "", item + "," + massage).get();
		// Only one row, because the service product yields none.
		assertEquals(1, rows.size());
		InventorySummary r = rows.get(0);
		// Opening 10 − 4 = 6 at 100 = 600; in 10 for 2,200; out 0; closing 16 for 2,800.
		assertArrayEquals(new double[] {6, 600, 10, 2200, 0, 0, 16, 2800}, new double[] {r.getSo_luong_ton_dau(),
				r.getSo_tien_ton_dau(), r.getSo_luong_nhap(), r.getSo_tien_nhap(), r.getSo_luong_xuat(), r.getSo_tien_xuat(),
				r.getSo_luong_ton_cuoi(), r.getSo_tien_ton_cuoi()}, 1e-9);
	}

	// ---- the stock of the jobs above ----

	/** Codes and voucher numbers of a material a and a dish sold through its recipe. */
	static final class Stock {
		/**
		 * Codes and names as the screens show them. received, sold, issued and counted hold the
		 * voucher numbers as the detail report lists them, with the sign prefix where a voucher
		 * has one.
		 */
		String category, categoryName, a, aName, received, sold, issued, counted;
	}

	/**
	 * Material a: 10 received at 10,000 ten days ago, then today 10 at 16,000 (average 13,000); 4 dishes sold
	 * through a recipe of 0.5 a (2 out), 3 issued and 1 found missing at a count: opening 10 / 100,000, in 10 /
	 * 160,000, out 6 / 78,000, closing 14 / 182,000.
	 */
	private static Stock stock() throws Exception {
		Stock s = new Stock();
		// Built the same way category() builds the name, so it matches the spinner entry exactly.
		s.categoryName = "Stock " + (s.category = category("Stock"));
		s.aName = "Rice " + (s.a = product(s.category, "Rice", 0));
		String dish = product(s.category, "Dish", 0);
		recipe(dish, s.a, 0.5);
		// Hours 1 to 4 of today place the four movements in a fixed order, which the detail report
		// lists in turn; the receipt from ten days back only feeds the opening.
		receive("", daysAgo(10), s.a, 10, 10000);
		s.received = "PN-" + receive("", today(1), s.a, 10, 16000);
		s.sold = bill("", today(2), 1e9, 0, 0, dish, 4, 50000, 0).getBillNumber();
		InnerImExport x = new InnerImExport();
		x.setID(uid());
		x.setNumber(s.issued = uid());
		x.setInnerImExTypeID(1);
		x.setDate(today(3));
		x.setStatus(1);
		send(new InnerImExportBus.postAddNewInnerImExportTask(), x);
		InnerImExportDetail xd = new InnerImExportDetail();
		xd.setID(uid());
		xd.setInnerImExportID(x.getID());
		xd.setProductID(s.a);
		xd.setStoreID("NH");
		xd.setQuantity(3);
		send(new InnerImExportDetailBus.postAddNewInnerImExportDetailTask(), xd);
		AdjustInventory c = new AdjustInventory();
		c.setID(uid());
		c.setNumber(uid());
		c.setSign("TG");
		c.setDate(today(4));
		c.setStoreID("NH");
		c.setStatus(1);
		// The count is listed as its sign and number, just as the receipt gets its PN- prefix.
		s.counted = "TG-" + c.getNumber();
		send(new AdjustInventoryBus.postAddNewAdjustInventoryTask(), c);
		AdjustInventoryDetail cd = new AdjustInventoryDetail();
		cd.setAdjustInventoryID(c.getID());
		cd.setProductID(s.a);
		cd.setQuantity(-1);
		send(new AdjustInventoryDetailBus.postAddNewAdjustInventoryDetailTask(), cd);
		return s;
	}

	private static double primeCost(String product, String month, String year) throws Exception {
		// The unit price from the first row of the result; the result must not be empty.
		return new ReportBus.getArrPrimeCostDetail().execute(product, month, year).get().get(0).getDon_gia();
	}

	private static List<String> summaryRows(Activity a) {
		String i = "tv_item_tonghopnhapxuatton_khomathang_";
		// Nine columns: the product code, then quantity and amount for opening, in, out and
		// closing, in the order figures() builds them; each id is looked up by name from the
		// shared prefix.
		return rows(a, R.id.lv_tonghopnhapxuatton_khomathang, id(i + "mahang"), id(i + "sltdk"), id(i + "sttdk"),
				id(i + "slntk"), id(i + "stntk"), id(i + "slxtk"), id(i + "stxtk"), id(i + "sltck"), id(i + "sttck"));
	}

	/** Quantity and amount pairs as the screens show them. */
	static String figures(double... qtyAmount) {
		StringJoiner j = new StringJoiner("|");
		// Formats each pair with the quantity and money decimals, so figures(10, 100000) gives
		// q(10)|m(100000); an odd count of arguments reads past the end of the array.
		for (int i = 0; i < qtyAmount.length; i += 2) j.add(q(qtyAmount[i])).add(m(qtyAmount[i + 1]));
		return j.toString();
	}

	// ---- making records through the app's buses ----

	static Date daysAgo(int days) {
		// The long constant keeps the product a long: 40 days is 3,456,000,000 ms, beyond the int
		// range.
		return new Date(System.currentTimeMillis() - days * 86400000L);
	}

	/** Today at the hour. */
	static Date today(int hour) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Keeps today's date and sets the hour, minute and second; stock() calls it with hours 1
		// to 4 to order its vouchers within today.
		c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH), hour, 0, 0);
		return c.getTime();
	}

	@SafeVarargs
	static <T> void send(AsyncTask<T, ?, ?> task, T... values) throws Exception {
		// get() blocks until the task has finished, so the record exists before the caller's next
		// step; a failure inside the task is rethrown as an ExecutionException.
		task.execute(values).get();
	}

	/** A new category named name + " " + its code; the code. */
	static String category(String name) throws Exception {
		Categories c = new Categories();
		// The code is "C" followed by a uid, and the name ends with that code, so tests can match
		// names to codes.
		c.setCategoriesID("C" + uid());
		c.setCategoriesName(name + " " + c.getCategoriesID());
		send(new CategoriesBus.postAddNewCategoryTask(), c);
		return c.getCategoriesID();
	}

	/**
	 * Updates an existing category to mark it as a service, keeping the name pattern "Service " +
	 * code.
	 */
	private static void setService(String category) throws Exception {
		Categories c = new Categories();
		c.setCategoriesID(category);
		c.setCategoriesName("Service " + category);
		c.setIsService(true);
		send(new CategoriesBus.postUpdateCategoryTask(), c);
	}

	/**
	 * A new product (unit kg) named name + " " + its code; the code. Posted as product/AddNew does from the
	 * product screen, but with the JSON written here: ProductBus's Gson can't read Product's Bitmap field on
	 * the host's JVM (java.lang.ref is closed to reflection there).
	 */
	static String product(String category, String name, double buyPrice) throws Exception {
		String id = "P" + uid();
		// The URL comes from Utinity, so the post goes to the same server the app uses.
		HttpURLConnection c = (HttpURLConnection) new URL(Utinity.setUrl("product", "AddNew")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// buyPrice is the price prime cost falls back to when a material has had no receipt.
		c.getOutputStream().write(new Gson().toJson(Map.of("productID", id, "productName", name + " " + id,
				"categoryID", category, "unitID", "kg", "buyPrice", buyPrice)).getBytes(StandardCharsets.UTF_8));
		// Reading the response code sends the request; any code other than 200 fails the test here
		// rather than later in a report.
		assertEquals(200, c.getResponseCode());
		return id;
	}

	/**
	 * Saves one recipe line: qty kg of the material for each unit of the product.
	 */
	private static void recipe(String product, String material, double qty) throws Exception {
		Bom b = new Bom();
		b.setProductID(product);
		b.setProduct2ID(material);
		b.setUnitID("kg");
		b.setQuantity(qty);
		send(new BomBus.postSaveBomTask(), b);
	}

	/** Goods received from the supplier, lines of product, quantity, unit price; the voucher's number and code. */
	static String receive(String supplier, Date date, Object... lines) throws Exception {
		Import v = new Import();
		v.setImportID(uid());
		// The number equals the ID; the returned number is what reports show after the PN- sign.
		v.setImportNumber(v.getImportID());
		v.setImportSign("PN");
		v.setImportTypeID(1);
		v.setImportDate(date);
		v.setObjectID(supplier);
		// Status 1; the deletion test later sets a voucher to 0 to take it out of the stock.
		v.setStatus(1);
		send(new ImportBus.postAddNewImportTask(), v);
		// Lines come in threes of product code, quantity and unit price, with any Number type
		// accepted. For example, (a, 10, 16000) gives one line worth 160,000. Every line goes to
		// store NH.
		for (int i = 0; i < lines.length; i += 3) {
			ImportDetail d = new ImportDetail();
			d.setImportDetailID(uid());
			d.setImportID(v.getImportID());
			d.setProductID((String) lines[i]);
			d.setStoreID("NH");
			d.setQuantity(((Number) lines[i + 1]).doubleValue());
			d.setUnitPrice(((Number) lines[i + 2]).doubleValue());
			d.setAmount(d.getQuantity() * d.getUnitPrice());
			send(new ImportDetailBus.postAddNewImportDetailTask(), d);
		}
		return v.getImportNumber();
	}

	/** A paid bill of the customer ("" walk-in), lines of product, quantity, unit price, line discount. */
	static Bill bill(String customer, Date date, double received, double discount, double service, Object... lines)
			throws Exception {
		Bill b = new Bill();
		b.setBillID(uid());
		b.setBillNumber(uid());
		b.setBillDate(date);
		b.setObjectID(customer);
		b.setPayStatus(true);
		b.setReceivedAmount(received);
		b.setDiscountAmount(discount);
		b.setServiceChargeAmount(service);
		send(new BillBus.postAddNewBillTask(), b);
		// Lines come in fours of product, quantity, unit price and line discount; the amount is
		// quantity × price, with the discount kept apart.
		for (int i = 0; i < lines.length; i += 4) {
			BillDetail d = new BillDetail();
			d.setBillDetailID(uid());
			d.setBillID(b.getBillID());
			d.setProductID((String) lines[i]);
			d.setQuantity(((Number) lines[i + 1]).doubleValue());
			d.setUnitPrice(((Number) lines[i + 2]).doubleValue());
			d.setAmount(d.getQuantity() * d.getUnitPrice());
			d.setDiscountAmount(((Number) lines[i + 3]).doubleValue());
			send(new BillDetailBus.postAddNewBillDetailTask(), d);
		}
		// Returned so callers can read the bill number, or change the bill and send it again.
		return b;
	}

	static void sell(String customer, Date date, double received, double discount, double service, Object... lines)
			throws Exception {
		// The same as bill(), dropping the result, for calls that only need the sale recorded.
		bill(customer, date, received, discount, service, lines);
	}

	// ---- the screens ----

	/** Presses the button that shows the report; the report's screen. */
	static Activity view(Activity filter, int button) throws Exception {
		filter.findViewById(button).performClick();
		// The screen the click started is the report.
		return next(filter);
	}

	/** Chooses "some" and, in the chooser it opens, ticks the codes and presses the button. */
	static void pick(Activity filter, int radio, int list, int button, String... codes) {
		filter.findViewById(radio).performClick();
		// The radio button opens the chooser, which is taken as the most recent dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(list);
		for (String code : codes) {
			// Rows are read again for each code, and a code that is not shown fails with its name.
			List<String> shown = rows(lv, R.id.tv_item_ma_dialogchoose);
			assertTrue("no " + code + " to pick", shown.contains(code));
			// A fresh row view is made for the code's position and its checkbox is clicked; this
			// relies on the adapter's listener to mark the row in its data.
			lv.getAdapter().getView(shown.indexOf(code), null, lv).findViewById(R.id.cb_item_dialogchoose).performClick();
		}
		d.findViewById(button).performClick();
		// Runs the work the button posted to the main thread before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> entries(Activity a, int spinner) {
		Spinner sp = a.findViewById(spinner);
		List<String> l = new ArrayList<>();
		// Each item is taken in its string form, for example "Cake " + code on the prime cost
		// screen.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) l.add(String.valueOf(sp.getAdapter().getItem(i)));
		return l;
	}

	/** Selects the spinner's entry, as a user does; the screen filters its list. */
	static void choose(Activity a, int spinner, String entry) {
		int i = entries(a, spinner).indexOf(entry);
		assertTrue("no entry " + entry, i >= 0);
		Spinner sp = a.findViewById(spinner);
		sp.setSelection(i);
		// Waits until the selection has taken effect, then idles the main looper so the list is
		// filtered before it is read.
		waitFor("the entry " + entry, () -> sp.getSelectedItemPosition() == i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's rows, each the texts of the columns joined with "|". */
	static List<String> rows(Activity a, int list, int... columns) {
		return rows((ListView) a.findViewById(list), columns);
	}

	static List<String> rows(ListView lv, int... columns) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built with no view to reuse, so rows off the screen are read as well.
			View v = lv.getAdapter().getView(i, null, lv);
			StringJoiner j = new StringJoiner("|");
			for (int c : columns) j.add(((TextView) v.findViewById(c)).getText());
			rows.add(j.toString());
		}
		return rows;
	}

	static String texts(Activity a, int... ids) {
		StringJoiner j = new StringJoiner("|");
		for (int id : ids) j.add(text(a, id));
		return j.toString();
	}

	static int id(String name) {
		// Resolves an id from its name in the app's package; an unknown name gives 0.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.belrelor.dmr");
	}

	static String q(double v) {
		// Quantities, amounts and unit prices are each formatted with Utinity's own number of
		// decimals, as the screens format them.
		return Utinity.formatDouble(v, Utinity.So_Thap_Phan_So_Luong);
	}

	static String m(double v) {
		return Utinity.formatDouble(v, Utinity.So_Thap_Phan_So_Tien);
	}

	static String p(double v) {
		return Utinity.formatDouble(v, Utinity.So_Thap_Phan_Don_Gia);
	}
}
