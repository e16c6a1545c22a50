/*
 * Runs the table map and order screen under Robolectric against an HTTP server whose address comes
 * from server(). Each test seeds its own area, table, category and product, with ids made unique
 * by a nanoTime suffix, then opens FrmRestaurant, selects the area and taps through the order
 * screen's popups and dialogs. Results are checked on screen texts and on rows read back through
 * the app's Bus tasks or from the server's recorded requests. Helpers build on one another: data,
 * then map, then openTable or order, then lineAction with keypad or password. Every map opened
 * goes into a static list so @After can pause it.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.CurrenciesBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Currencies;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.Table;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** Table map and the order screen: from the menu's FrmRestaurant item against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TableTest.RealTabHost.class, TableTest.RealTabSpec.class, TableTest.NoSdkSandbox.class})
public class TableTest {

	/**
	 * Robolectric's own TabHost shadow is a stand-in that starts no tab activity and finds its tabs only in an
	 * Activity's window; the discount dialog's TabHost lives in a Dialog and hosts activities through the order
	 * screen's LocalActivityManager, so it runs Android's own TabHost here.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// An empty shadow defines no @Implementation methods, so TabSpec runs its real framework code,
	// matching RealTabHost.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Android's ActivityThread starts the tab activities; no SDK sandbox runs here (Robolectric's package manager cannot say). */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Without this override, the authority's real check would need an answer from
		 * Robolectric's package manager.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Reporting false makes each tab intent launch as an ordinary activity.
			return false;
		}
	}

	/** One test's data: an area "Khu sfx" with table T…, category C… (" sfx") with product P… at its price. */
	static class Data {
		/**
		 * The nanoTime suffix keeps ids from clashing with rows left by other tests or earlier
		 * runs on the same server.
		 */
		final String sfx = "" + System.nanoTime();
		/**
		 * Each id carries a one-letter prefix, so a test can add more rows with other letters and
		 * the same suffix, such as U, W, R or K.
		 */
		final String area = "A" + sfx, table = "T" + sfx, category = "C" + sfx, product = "P" + sfx;
	}

	// Seeds one test's rows in an order that keeps references valid: area before table, category
	// before product. Each Bus task is awaited with get(), so every row exists before a screen
	// loads them.
	private static Data data(double price) throws Exception {
		// Utinity.url is set first because the Bus tasks below send to it.
		Utinity.url = server();
		Data d = new Data();
		new AreaBus.postAddNewAreaTask().execute(new Area(d.area, "Khu " + d.sfx, "", ADMIN, 0, 0, new Date())).get();
		table(d.table, "Bàn " + d.table, d.area, 0);
		Categories c = new Categories();
		c.setCategoriesID(d.category);
		// The leading space is part of the label that order() and the category taps search for.
		c.setCategoriesName(" " + d.sfx);
		new CategoriesBus.postAddNewCategoryTask().execute(c).get();
		// The product is posted as raw JSON rather than through a Bus task, for the reason given
		// on product() below.
		product(d.product, d.category, price);
		return d;
	}

	/** ProductBus's Gson cannot write a Product (its Bitmap field) on this JVM: the product goes in as the app's JSON. */
	private static void product(String id, String category, double price) throws Exception {
		// Defaults to an editable unit price. The Tach_Mon test passes false to get a product
		// whose price dialog never opens.
		product(id, category, price, true);
	}

	private static void product(String id, String category, double price, boolean priceChangeable) throws Exception {
		// The JSON is built by concatenation, and ids are letters and digits only. The price goes
		// in through double's toString, so 20000 is written as 20000.0.
		post("product/AddNew", "{\"productID\":\"" + id + "\",\"productName\":\"Món " + id + "\",\"categoryID\":\"" + category
				+ "\",\"unitID\":\"DIA\",\"salePrice1\":" + price + ",\"status\":true,\"isChangedUnitPrice\":" + priceChangeable + "}");
	}

	private static String post(String action, String json) throws Exception {
		// Posts raw JSON to /api/<action> on the same server the app uses.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + "/api/" + action).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		// getResponseCode sends the request. Any status but 200 fails the calling test at once,
		// before any screen is opened.
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static String get(String path) throws Exception {
		// Reads the whole body as UTF-8. It is used for the record endpoint and for rows the Bus
		// classes do not expose.
		return new String(new URL("http://" + server() + path).openStream().readAllBytes(), "UTF-8");
	}

	/** The requests of the action the stand-in recorded. */
	private static JSONArray requests(String action) throws Exception {
		// Tests count these records before and after an action and compare the counts, because
		// earlier tests leave their own records on the same server.
		return new JSONArray(get("/stub/requests?action=" + action));
	}

	// Counts the recorded requests, for example to check that one press adds exactly one OpenCash
	// call.
	private static int recorded(String action) throws Exception {
		return requests(action).length();
	}

	/** A customer (group 1) or an employee (group 4) named "Tên id" at "Phố id". */
	private static void object(String id, int group) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName("Tên " + id);
		o.setObjectAddress("Phố " + id);
		o.setObjectGroupID(group);
		new ObjectBus.postAddNewObjectTask().execute(o).get();
	}

	/** The table maps a test opened: their 10-second refresh stops (onPause) when the test ends. */
	private static final ArrayList<FrmRestaurant> maps = new ArrayList<>();

	// Runs after every test, including failing ones, so no map keeps refreshing into the next
	// test.
	@After
	public void leaveTheMaps() {
		for (FrmRestaurant m : maps) {
			new Instrumentation().callActivityOnPause(m);
		}
		// The list is static, so clearing it stops finished activities from being paused a second
		// time.
		maps.clear();
	}

	private static FrmRestaurant map(Data d) throws Exception {
		// Opens the screen through the menu item, then selects this test's area so the grid shows
		// only its tables.
		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		// The map is registered before the area tap, so @After pauses it even if the tap fails.
		maps.add(map);
		tap(map.llroom, "Khu " + d.sfx);
		return map;
	}

	// Clicks the first child whose text equals the label exactly. Every child is cast to Button,
	// so the container must hold Buttons only.
	private static void tap(android.view.ViewGroup buttons, String label) {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button b = (Button) buttons.getChildAt(i);
			if (b.getText().toString().equals(label)) {
				b.performClick();
				return;
			}
		}
		// Reached only when no label matches, so a missing area, category or picker entry shows up
		// as a named failure.
		fail("no button " + label);
	}

	// Linear search of the adapter by TableID. It returns -1 when the table is not shown, which
	// lets callers assert that a table is absent or present.
	private static int position(GridView gv, String tableID) {
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (((Table) gv.getAdapter().getItem(i)).getTableID().equals(tableID)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapTable(FrmRestaurant map, String tableID) {
		int p = position(map.gv, tableID);
		assertTrue("table " + tableID + " on the map", p >= 0);
		// The click passes a newly built row view, with the position also used as the item id, the
		// same way a real tap on the grid arrives.
		map.gv.performItemClick(map.gv.getAdapter().getView(p, null, map.gv), p, p);
	}

	/** The drawable the map shows for the table: tab (free), taboder (in use), tabmoney (waiting for payment). */
	private static int icon(FrmRestaurant map, String tableID) {
		int p = position(map.gv, tableID);
		// Builds the row view for that position the way the grid would draw it.
		View v = map.gv.getAdapter().getView(p, null, map.gv);
		// The Robolectric drawable shadow gives the resource the image was loaded from, so the
		// check compares R.drawable ids rather than pixels.
		return shadowOf(((ImageView) v.findViewById(R.id.imv_table)).getDrawable()).getCreatedFromResId();
	}

	private static ActivityTable openTable(FrmRestaurant map, String tableID) throws Exception {
		tapTable(map, tableID);
		// The open button acts on the table selected by tapTable, so the selection has to come
		// first.
		map.btn_mo_ban.performClick();
		// next(map) returns the activity the map started, which is expected to be the order
		// screen.
		return (ActivityTable) next(map);
	}

	/** Opens the table, picks the category and taps each product once. */
	private static ActivityTable order(FrmRestaurant map, Data d, String... products) throws Exception {
		// Each product tap adds to the bill, so with Tach_Mon off, tapping the same product twice
		// raises one line's quantity.
		ActivityTable order = openTable(map, d.table);
		tap(order.ll_categories, " " + d.sfx);
		for (String p : products) {
			tapProduct(order, p);
		}
		return order;
	}

	/** Taps the bill line and then the popup's button. */
	private static void lineAction(ActivityTable order, int line, int button) {
		ListView lv = order.lv_billdetail;
		// Tapping a line opens the pwindo popup. The action button is looked up in that popup's
		// content view.
		lv.performItemClick(lv.getAdapter().getView(line, null, lv), line, line);
		// For a numbered bill, or when a confirm flag is set, this click opens the password dialog
		// instead of the keypad or the action.
		order.pwindo.getContentView().findViewById(button).performClick();
	}

	/** Types the value into the keypad dialog on top and presses OK. */
	private static void keypad(String value) {
		Dialog k = ShadowDialog.getLatestDialog();
		// Fails with a clear message when the action opened no keypad, for example when the price
		// is fixed or a password is required.
		assertTrue("the keypad is up", k instanceof DiaLogKeyBoardNumber && k.isShowing());
		((EditText) k.findViewById(R.id.ed_sl)).setText(value);
		k.findViewById(R.id.btn_numok).performClick();
		// Idling the main looper runs the work the OK click posted, so totals and stored lines are
		// up to date when the next assertion runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void password(String value) {
		Dialog p = ShadowDialog.getLatestDialog();
		// The dialog must be a showing DialogComfigPass, so a test notices when an action skipped
		// or demanded the password unexpectedly.
		assertTrue("the admin password dialog is up", p instanceof DialogComfigPass && p.isShowing());
		((EditText) p.findViewById(R.id.ed_comfigpass)).setText(value);
		p.findViewById(R.id.btn_ok_comfigpass).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bill openBill(String tableID) throws Exception {
		String json = new BillBus.getBillIDByTableID().execute(tableID).get();
		// The lookup answers with the text "null" when the table has no open bill, and this helper
		// returns null in that case. Otherwise the BillID field is read from the JSON and the full
		// bill is loaded.
		return json.equals("null") ? null : new BillBus.getBIllByBillID().execute(new JSONObject(json).getString("BillID")).get();
	}

	private static ArrayList<BillDetail> lines(String billID) throws Exception {
		// Reads the lines stored on the server for a bill, so tests can compare them with what the
		// screen shows.
		return new BillDetailBus.getListBillDetailByBillID().execute(billID).get();
	}

	private static int status(String tableID) throws Exception {
		// Reads the stored status. The tests expect 1 for a table in use and 0 for a free one.
		return new TableBus.getTableByID().execute(tableID).get().getStatus();
	}

	// ---- the jobs ----

	@Test
	public void tableMapShowsTheTablesOfTheAreaWithTheirStateAndRefreshes() throws Exception {
		// Builds one free table, one in use, one waiting for payment, and one table in a second
		// area that must stay off this area's grid.
		Data d = data(20000);
		String inUse = "U" + d.sfx, waiting = "W" + d.sfx, other = "O" + d.sfx;
		table(inUse, "Bàn " + inUse, d.area, 0);
		table(waiting, "Bàn " + waiting, d.area, 0);
		new AreaBus.postAddNewAreaTask().execute(new Area("B" + d.sfx, "Khu B" + d.sfx, "", ADMIN, 0, 0, new Date())).get();
		table(other, "Bàn " + other, "B" + d.sfx, 0);
		// Each of the two tables gets a bill and status 1. Only the waiting table's bill has a
		// bill number, and that is what separates its icon from the in-use one.
		for (String t : new String[] {inUse, waiting}) {
			Bill b = new Bill();
			b.setBillID("B" + t);
			b.setTableID(t);
			b.setStartTime(new Date());
			b.setBillNumber(t.equals(waiting) ? "printed" + d.sfx : "");
			new BillBus.postAddNewBillTask().execute(b).get();
			new TableBus.postTableStatusTask().execute(t, "1").get();
		}

		FrmRestaurant map = map(d);
		// Three tables, not four: the table in area B is filtered out.
		assertEquals(3, map.gv.getAdapter().getCount());
		assertEquals(R.drawable.tab, icon(map, d.table));
		assertEquals(R.drawable.taboder, icon(map, inUse));
		// the waiting-payment list comes with the map's first refresh, which loads it off the UI thread
		waitFor("the waiting table's icon", () -> icon(map, waiting) == R.drawable.tabmoney);
		tap(map.llroom, "Khu B" + d.sfx);
		assertEquals(1, map.gv.getAdapter().getCount());
		assertEquals(other, ((Table) map.gv.getAdapter().getItem(0)).getTableID());
		// The all-areas button shows tables from both areas.
		tap(map.llroom, "Tất cả");
		assertTrue(position(map.gv, d.table) >= 0 && position(map.gv, other) >= 0);

		// another till takes the free table; the map shows it on its next refresh (here: back to the screen)
		tap(map.llroom, "Khu " + d.sfx);
		// Changes the status on the server only, as another till would, so the map can learn of it
		// only by reloading.
		new TableBus.postTableStatusTask().execute(d.table, "1").get();
		// The pause and resume pair stops and restarts the refresh. waitFor then polls until the
		// reload has drawn the new icon.
		new Instrumentation().callActivityOnPause(map);
		new Instrumentation().callActivityOnResume(map);
		waitFor("the refreshed map", () -> icon(map, d.table) == R.drawable.taboder);
		// The reload keeps the same three tables of the selected area.
		assertEquals(3, map.gv.getAdapter().getCount());
	}

	@Test
	public void openingATableMakesItsBillAndOpensTheOrderScreenUnlessReserved() throws Exception {
		Data d = data(20000);
		String reserved = "R" + d.sfx;
		table(reserved, "Bàn " + reserved, d.area, 0);
		// An order with status 1 is linked to the reserved table. Opening that table then gives a
		// toast, starts no activity and creates no bill.
		post("order/AddNew", "{\"ID\":\"O" + d.sfx + "\",\"Number\":\"O" + d.sfx + "\",\"OrderStatus\":1,\"ObjectName\":\"Khách đặt\"}");
		post("ordertable/AddNew", "{\"OrderID\":\"O" + d.sfx + "\",\"TableID\":\"" + reserved + "\"}");
		FrmRestaurant map = map(d);

		tapTable(map, reserved);
		map.btn_mo_ban.performClick();
		waitForToast("Bàn chưa mở");
		assertNull(shadowOf(map).getNextStartedActivity());
		assertNull(openBill(reserved));

		ActivityTable order = openTable(map, d.table);
		Bundle b = order.getIntent().getBundleExtra("package");
		assertEquals(d.area, b.getString("AreaID"));
		// The order screen receives the area, the bill id and the item id BH01 in the "package"
		// bundle.
		assertEquals("BH01", b.getString("itemID"));
		Bill bill = openBill(d.table);
		assertEquals(bill.getBillID(), b.getString("BillID"));
		// A freshly opened bill has an empty bill number, which is what gives the in-use icon
		// rather than the waiting one.
		assertEquals("", bill.getBillNumber());
		assertEquals(1, status(d.table));
		assertEquals("Bàn " + d.table, text(order, R.id.tv_tablevalue));
		// No lines yet, so the total shows "0".
		assertEquals("0", text(order, R.id.tv_tongcongvalue));

		// opening it again goes back to the same bill
		order.btn_trove.performClick();
		assertTrue(order.isFinishing());
		ActivityTable again = openTable(map, d.table);
		assertEquals(bill.getBillID(), again.BillID);
	}

	@Test
	public void orderBrowsesSearchesAndAddsProductsToTheBill() throws Exception {
		Data d = data(20000);
		String second = "Q" + d.sfx, elsewhere = "X" + d.sfx;
		// A second product in the same category, and one in another category, so the category grid
		// must show exactly 2.
		product(second, d.category, 15000);
		product(elsewhere, "none" + d.sfx, 1000);
		FrmRestaurant map = map(d);
		ActivityTable order = openTable(map, d.table);
		tap(order.ll_categories, " " + d.sfx);
		assertEquals(2, order.gv_product.getAdapter().getCount());

		// The query is lowercase and has no accent, yet it matches "Món Q…", so the search ignores
		// case and accents.
		order.edc_table_search.editText.setText("mon " + second.toLowerCase());
		assertEquals(1, order.gv_product.getAdapter().getCount());
		tapProduct(order, second);
		// Clearing the search brings the full category list back before the next tap.
		order.edc_table_search.editText.setText("");
		// Two taps on the same product make one line with quantity 2, so 15,000 + 2 × 20,000 =
		// 55,000.
		tapProduct(order, d.product);
		tapProduct(order, d.product);
		assertEquals(2, order.lv_billdetail.getAdapter().getCount());
		assertEquals("55,000", text(order, R.id.tv_tongcongvalue));
		assertEquals("55,000", text(order, R.id.tv_thanhtoanvalue));

		order.btn_trove.performClick();
		// Reopening reloads the bill from the server, so the total shown must come from the stored
		// lines.
		ActivityTable again = openTable(map, d.table);
		assertEquals("55,000", text(again, R.id.tv_tongcongvalue));
		ArrayList<BillDetail> stored = lines(again.BillID);
		assertEquals(2, stored.size());
		for (BillDetail l : stored) {
			// Each stored amount must equal quantity × unit price, for example 2 × 20,000 =
			// 40,000.
			assertEquals(l.getProductID().equals(d.product) ? 2.0 : 1.0, l.getQuantity(), 0);
			assertEquals(l.getQuantity() * l.getUnitPrice(), l.getAmount(), 0);
		}
	}

	@Test
	public void lineActionsChangeQuantityPriceNameNoteAndDeleteTheLine() throws Exception {
		Data d = data(20000);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);

		// The line starts at 1 × 20,000. Quantity 3 gives 3 × 20,000 = 60,000.
		lineAction(order, 0, R.id.btn_editSL);
		keypad("3");
		assertEquals("60,000", text(order, R.id.tv_tongcongvalue));
		// The price is typed with a thousands separator. 3 × 25,000 = 75,000.
		lineAction(order, 0, R.id.btn_edit_dongia);
		keypad("25,000");
		assertEquals("75,000", text(order, R.id.tv_tongcongvalue));
		// Returning 1 of 3 leaves 2 × 25,000 = 50,000.
		lineAction(order, 0, R.id.btn_tramon);
		keypad("1");
		assertEquals("50,000", text(order, R.id.tv_tongcongvalue));

		// The rename dialog saves with its NEGATIVE button, and the looper is then idled so the
		// update runs.
		lineAction(order, 0, R.id.btn_editmon);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.ed_update_productname)).setText("Phở đặc biệt");
		rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The note dialog's preset button fills the note, and OK stores it as the preset text
		// followed by a space.
		lineAction(order, 0, R.id.btn_ghichu);
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		Button preset = note.findViewById(R.id.btn_note_it);
		preset.performClick();
		note.findViewById(R.id.btn_note_ok).performClick();

		BillDetail line = lines(order.BillID).get(0);
		assertEquals(2, line.getQuantity(), 0);
		assertEquals(25000, line.getUnitPrice(), 0);
		assertEquals(50000, line.getAmount(), 0);
		assertEquals("Phở đặc biệt", line.getProductName());
		assertEquals(preset.getText() + " ", line.getNote());

		// Delete works for an unprinted line on an unnumbered bill, with no password. waitFor
		// covers the asynchronous reload of the list.
		lineAction(order, 0, R.id.btn_delete_billdetail);
		waitFor("the line deleted", () -> order.lv_billdetail.getAdapter().getCount() == 0);
		assertEquals("0", text(order, R.id.tv_tongcongvalue));
		assertTrue(lines(order.BillID).isEmpty());
	}

	@Test
	public void customerWaiterAndGuestCountGoOnTheBill() throws Exception {
		Data d = data(20000);
		String customer = "K" + d.sfx, waiter = "N" + d.sfx;
		// Group 1 is used for customers and group 4 for employees. Each picker must list its own
		// object.
		object(customer, 1);
		object(waiter, 4);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);

		order.btn_khachhang.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The customer and waiter pickers are children of one dialog, which the final confirm
		// closes.
		pick(dialog, R.id.btn_treedot_khachhang, R.id.lv_khachhang, customer, R.id.btn_dongy_kh);
		pick(dialog, R.id.btn_treedot_nhanvien, R.id.lv_nhanvien, waiter, R.id.btn_dongy_nv);
		assertEquals("Tên " + customer, ((EditText) dialog.findViewById(R.id.ed_khachhang)).getText().toString());
		((EditText) dialog.findViewById(R.id.ed_sokhach)).setText("4");
		dialog.findViewById(R.id.btn_dongy_khnv).performClick();
		assertFalse(dialog.isShowing());

		Bill bill = openBill(d.table);
		assertEquals(customer, bill.getObjectID());
		assertEquals("Tên " + customer, bill.getObjectName());
		// The address is copied from the customer object onto the bill.
		assertEquals("Phố " + customer, bill.getObjectAddress());
		assertEquals(waiter, bill.getEmployeeID());
		assertEquals(4, bill.getGuestQuantity());

		order.btn_trove.performClick();
		// Reopening fills the dialog from the stored bill, so the waiter and guest count come back
		// from the server.
		ActivityTable again = openTable(map, d.table);
		again.btn_khachhang.performClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tên " + waiter, ((EditText) shown.findViewById(R.id.ed_nvphucvu)).getText().toString());
		assertEquals("4", ((EditText) shown.findViewById(R.id.ed_sokhach)).getText().toString());
	}

	/** Opens the picker with the button, taps the object's row and confirms. */
	private static void pick(AlertDialog dialog, int open, int list, String objectID, int ok) {
		// The picker is a new AlertDialog, so it is taken as the latest one after the button
		// click.
		dialog.findViewById(open).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = picker.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are matched by ObjectID, not by name.
			if (((com.belrelor.dmr.object.Object) lv.getAdapter().getItem(i)).getObjectID().equals(objectID)) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				picker.findViewById(ok).performClick();
				return;
			}
		}
		// Reached only when the object is not listed, for example when its group does not match
		// the picker.
		fail("no " + objectID + " in the picker");
	}

	@Test
	public void surchargeAndDiscountsChangeWhatIsToPay() throws Exception {
		// A 100,000 product keeps the percent arithmetic easy to follow.
		Data d = data(100000);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);

		order.btn_phuthu.performClick();
		AlertDialog surcharge = ShadowAlertDialog.getLatestAlertDialog();
		// The 10% button writes 10% of 100,000 into the amount field. Saving gives a total to pay
		// of 110,000.
		surcharge.findViewById(R.id.btn_percent10).performClick();
		assertEquals("10,000", ((EditText) surcharge.findViewById(R.id.ed_phuthu)).getText().toString());
		surcharge.findViewById(R.id.btn_saveAndexit).performClick();
		assertEquals("10,000", text(order, R.id.tv_phuthuvalue));
		assertEquals("110,000", text(order, R.id.tv_thanhtoanvalue));
		assertEquals(10, openBill(d.table).getPercentServiceCharge(), 0);

		// whole bill: the preset 10% of the discount list
		order.btn_giamgia.performClick();
		Dialog discount = ShadowDialog.getLatestDialog();
		// The whole-bill discount tab runs as activity "CK" inside the order screen's
		// LocalActivityManager, which is why RealTabHost is needed.
		DialogCKTongHoaDon total = (DialogCKTongHoaDon) order.mlam.getActivity("CK");
		// The preset is found by its rate rather than by position, so the order of the list does
		// not matter.
		for (int i = 0; i < total.arrDC.size(); i++) {
			if (total.arrDC.get(i).getRate() == 10) {
				total.gv_percentGiamGia.performItemClick(null, i, i);
			}
		}
		assertEquals("10,000", DialogCKTongHoaDon.ed_giamgia_ck.getText().toString());
		discount.findViewById(R.id.btn_chapnhan_discount).performClick();
		Bill bill = openBill(d.table);
		assertEquals(10, bill.getDiscount(), 0);
		assertEquals(10000, bill.getDiscountAmount(), 0);
		assertEquals("10,000", text(order, R.id.tv_giamgiavalue));
		// the surcharge follows its percent on the discounted total
		assertEquals("9,000", text(order, R.id.tv_phuthuvalue));
		assertEquals("99,000", text(order, R.id.tv_thanhtoanvalue));

		// per category: 5% on the lines of the category; per line: 20% on the one line
		order.btn_giamgia.performClick();
		Dialog perCategory = ShadowDialog.getLatestDialog();
		TabHost tabs = perCategory.findViewById(R.id.tabHost);
		tabs.setCurrentTab(1);
		// One category is on the bill, so the per-category tab has exactly one input.
		assertEquals(1, DialogGiamGiaTheoNhom.ex.length);
		DialogGiamGiaTheoNhom.ex[0].setText("5");
		perCategory.findViewById(R.id.btn_chapnhan_discount).performClick();
		assertEquals(5000, lines(bill.getBillID()).get(0).getDiscountAmount(), 0);
		// The whole-bill 10,000 plus the line's 5,000 gives 15,000.
		assertEquals("15,000", text(order, R.id.tv_giamgiavalue));
		order.btn_giamgia.performClick();
		Dialog perLine = ShadowDialog.getLatestDialog();
		((TabHost) perLine.findViewById(R.id.tabHost)).setCurrentTab(2);
		DialogGiamGiaTheoMon.ex[0].setText("20");
		perLine.findViewById(R.id.btn_chapnhan_discount).performClick();
		assertEquals(20000, lines(bill.getBillID()).get(0).getDiscountAmount(), 0);
		assertEquals("30,000", text(order, R.id.tv_giamgiavalue));
		assertEquals("77,000", text(order, R.id.tv_thanhtoanvalue));
		// per category again with the box left empty: the line keeps its 20%
		order.btn_giamgia.performClick();
		Dialog untouched = ShadowDialog.getLatestDialog();
		((TabHost) untouched.findViewById(R.id.tabHost)).setCurrentTab(1);
		// Accepting with the box empty must leave the line's discount unchanged.
		untouched.findViewById(R.id.btn_chapnhan_discount).performClick();
		assertEquals(20000, lines(bill.getBillID()).get(0).getDiscountAmount(), 0);

		order.btn_trove.performClick();
		// Reopening reloads everything from the server. The 7,000 surcharge confirms that the
		// percent is still applied to the discounted total.
		ActivityTable again = openTable(map, d.table);
		assertEquals("30,000", text(again, R.id.tv_giamgiavalue));
		assertEquals("7,000", text(again, R.id.tv_phuthuvalue));
		assertEquals("77,000", text(again, R.id.tv_thanhtoanvalue));
	}

	@Test
	public void payingInCardWithACurrencyNumbersThePaidBillAndFreesTheTable() throws Exception {
		// The bill is 40,000 and one USD is worth 25,000, so 2 USD cover it with change left over.
		Data d = data(40000);
		Currencies usd = new Currencies();
		usd.setCurrencyId("U" + d.sfx);
		usd.setName("USD" + d.sfx);
		usd.setExRate(25000);
		new CurrenciesBus.postAddNewCurrenciesTask().execute(usd).get();
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);
		String billID = order.BillID;

		order.btn_thanhtoan.performClick();
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("40,000", order.ed_tongthanhtoanvalue.getText().toString());
		Spinner currency = pay.findViewById(R.id.sp_loaitien);
		for (int i = 0; i < currency.getAdapter().getCount(); i++) {
			if (currency.getAdapter().getItem(i).equals("USD" + d.sfx)) {
				currency.setSelection(i);
			}
		}
		// The rate field fills asynchronously after the spinner selection, so it is polled.
		waitFor("the rate of the currency", () -> order.ed_loaitienvalue.getText().toString().equals("25,000"));
		pay.findViewById(R.id.btn_numl2).performClick();
		// The stored received amount of 2 shows this button enters 2. 2 × 25,000 = 50,000, and
		// 50,000 − 40,000 = 10,000 change.
		assertEquals("10,000", order.ed_tientralaivalue.getText().toString());
		// Card payment is stored on the bill row as PaymentMethod 2, which is checked through the
		// raw API below.
		pay.findViewById(R.id.radio_the).performClick();
		pay.findViewById(R.id.btn_luuvathoat).performClick();
		assertTrue(order.isFinishing());

		Bill bill = new BillBus.getBIllByBillID().execute(billID).get();
		assertTrue(bill.getPayStatus());
		// Paying assigns a bill number.
		assertFalse(bill.getBillNumber().isEmpty());
		assertEquals(2, bill.getReceivedAmount(), 0);
		// the bill as read by the app leaves out the payment method: the stored row has it
		assertEquals(2, new JSONObject(get("/api/bill/GetItemByKey/" + billID)).getInt("PaymentMethod"));
		// Paying frees the table and leaves it with no open bill.
		assertEquals(0, status(d.table));
		assertNull(openBill(d.table));
	}

	@Test
	public void aBillTheServerRefusesIsNotOpenedAndARefusedPaymentKeepsTheTableInUse() throws Exception {
		Data d = data(40000);
		FrmRestaurant map = map(d);
		tapTable(map, d.table);
		// While the proxy is open, bill creation is answered with an error. Closing it at the end
		// of the try restores normal answers for the rest of the test.
		try (AutoCloseable refused = proxy("/bill/AddNew", -1)) {
			map.btn_mo_ban.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		// A refused bill starts no order screen.
		assertNull(shadowOf(map).getNextStartedActivity());

		ActivityTable order = order(map, d, d.product);
		order.btn_thanhtoan.performClick();
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		// Only the payment update is refused. The bill stays unpaid and the table stays in use.
		try (AutoCloseable refused = proxy("/bill/Update", -1)) {
			pay.findViewById(R.id.btn_luuvathoat).performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertFalse(order.isFinishing());
		assertFalse(openBill(d.table).getPayStatus());
		assertEquals(1, status(d.table));
	}

	@Test
	public void aPaidBillWhoseMaterialsTheServerRefusesShowsTheErrorAndStaysPaid() throws Exception {
		Data d = data(40000);
		// A zero-price product used as the material the BOM links to the sold product, two kg per
		// unit.
		product("M" + d.sfx, d.category, 0);
		post("bom/Save", "{\"productID\":\"" + d.product + "\",\"product2ID\":\"M" + d.sfx + "\",\"unitID\":\"kg\",\"quantity\":2}");
		ActivityTable order = order(map(d), d, d.product);
		String billID = order.BillID;
		order.btn_thanhtoan.performClick();
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		// ShadowAlertDialog is reset, and the error is then read from the latest toast rather than
		// from a dialog.
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/BillConvert/AddNew", -1)) {
			pay.findViewById(R.id.btn_luuvathoat).performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		// The payment is stored even though the material conversion was refused.
		assertTrue(new BillBus.getBIllByBillID().execute(billID).get().getPayStatus());
	}

	@Test
	public void freeingAnEmptyTableCashDrawerChangeUserAndBack() throws Exception {
		Data d = data(20000);
		FrmRestaurant map = map(d);
		ActivityTable order = openTable(map, d.table);
		// The OpenCash count is taken first. One press on the order screen and one on the map must
		// add exactly 2.
		int drawer = recorded("report/OpenCash");
		order.btn_moket.performClick();
		order.btn_trove.performClick();

		tapTable(map, d.table);
		// The table's bill has no lines, so freeing it asks only for the admin password.
		map.btn_dong_ban.performClick();
		password(ADMIN_PASSWORD);
		assertNull(openBill(d.table));
		assertEquals(0, status(d.table));

		map.btn_mo_ket.performClick();
		assertEquals(drawer + 2, recorded("report/OpenCash"));

		map.btn_doi_user.performClick();
		// Changing the user starts FrmReLogin with FLAG_ACTIVITY_CLEAR_TOP.
		Intent login = nextIntent(map);
		assertEquals(FrmReLogin.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		map.btn_tro_ve.performClick();
		assertTrue(map.isFinishing());
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void printedItemsAreNotDeletedOrCutButReturnedWithTheAdminPassword() throws Exception {
		Data d = data(10000);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);
		lineAction(order, 0, R.id.btn_editSL);
		// Quantity 5 is set before 3 are marked printed, so 2 stay unprinted.
		keypad("5");
		// 3 of them sent to the kitchen (from another till): the table is opened again
		new BillDetailBus.postUpdateQtyPrintTask().execute(order.arrbilldetail.get(0).getBillDetailID(), "3").get();
		order.btn_trove.performClick();
		// Reopening makes the screen load the printed count saved through the Bus task.
		order = openTable(map, d.table);
		// With this flag set, a return first asks for the admin password.
		Utinity.Xac_Nhan_Tra_Mon = 1;

		lineAction(order, 0, R.id.btn_delete_billdetail);
		waitForToast("Không thể xóa món đã in bếp");
		// a wrong password then back does not let the return through
		lineAction(order, 0, R.id.btn_tramon);
		password("wrong");
		waitForToast("Mật khẩu không hợp lệ");
		// Cancelling the password dialog must not open the keypad: the latest dialog is still the
		// password dialog.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogComfigPass);

		// returning 3 of 5 with 3 printed: the 2 unprinted go, 1 printed comes back on a return line
		lineAction(order, 0, R.id.btn_tramon);
		password(ADMIN_PASSWORD);
		keypad("3");
		ArrayList<BillDetail> stored = lines(order.BillID);
		assertEquals(2, stored.size());
		// The stored order of the lines is not relied on. The kept line is the one with a positive
		// quantity.
		BillDetail kept = stored.get(0).getQuantity() > 0 ? stored.get(0) : stored.get(1);
		BillDetail back = stored.get(0).getQuantity() > 0 ? stored.get(1) : stored.get(0);
		assertEquals(3, kept.getQuantity(), 0);
		assertEquals(1, kept.getQtyReduced(), 0);
		assertEquals(-1, back.getQuantity(), 0);
		assertEquals("(Trả món) ", back.getNote());
		// The 2 unprinted units go and 1 printed unit comes back as a −1 line. 3 − 1 = 2, and 2 ×
		// 10,000 = 20,000.
		assertEquals("20,000", text(order, R.id.tv_tongcongvalue));

		lineAction(order, stored.indexOf(kept), R.id.btn_editSL);
		keypad("2");
		// The quantity cannot drop below the 3 already printed.
		waitForToast("Không được giảm dưới số lượng đã in: 3.0");
		assertEquals(1, new BillDetailBus.getBilldetailByID().execute(kept.getBillDetailID()).get().getQtyReduced(), 0);
		// returning more than is printed and not yet returned is refused: the reduced count stays
		lineAction(order, stored.indexOf(kept), R.id.btn_tramon);
		password(ADMIN_PASSWORD);
		// Only 3 printed − 1 already returned = 2 can be returned, so 5 is refused and the reduced
		// count stays 1.
		keypad("5");
		waitForToast("Số lượng trả không hợp lệ");
		assertEquals(1, new BillDetailBus.getBilldetailByID().execute(kept.getBillDetailID()).get().getQtyReduced(), 0);
		// A return line cannot be deleted, so both lines remain.
		lineAction(order, stored.indexOf(back), R.id.btn_delete_billdetail);
		waitForToast("Không thể xóa món trả lại");
		assertEquals(2, lines(order.BillID).size());
	}

	@Test
	public void aPercentDiscountFollowsTheTotalWhileTypedAmountsStay() throws Exception {
		Data d = data(100000);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);
		order.btn_giamgia.performClick();
		DialogCKTongHoaDon total = (DialogCKTongHoaDon) order.mlam.getActivity("CK");
		for (int i = 0; i < total.arrDC.size(); i++) {
			if (total.arrDC.get(i).getRate() == 10) {
				// The 10% preset is chosen on 100,000, and a second unit then makes the total
				// 200,000.
				total.gv_percentGiamGia.performItemClick(null, i, i);
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chapnhan_discount).performClick();
		tapProduct(order, d.product);
		// The percent follows the new total: 10% of 200,000 = 20,000.
		assertEquals("20,000", text(order, R.id.tv_giamgiavalue));
		assertEquals(20000, openBill(d.table).getDiscountAmount(), 0);

		order.btn_giamgia.performClick();
		// A typed amount and a typed surcharge replace the percents, which are stored as 0.
		DialogCKTongHoaDon.ed_giamgia_ck.setText("15000");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chapnhan_discount).performClick();
		order.btn_phuthu.performClick();
		AlertDialog surcharge = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) surcharge.findViewById(R.id.ed_phuthu)).setText("7000");
		surcharge.findViewById(R.id.btn_saveAndexit).performClick();
		tapProduct(order, d.product);
		Bill bill = openBill(d.table);
		assertEquals(0, bill.getDiscount(), 0);
		assertEquals(15000, bill.getDiscountAmount(), 0);
		assertEquals(0, bill.getPercentServiceCharge(), 0);
		assertEquals(7000, bill.getServiceChargeAmount(), 0);
		assertEquals("15,000", text(order, R.id.tv_giamgiavalue));
		// After a third unit: 300,000 − 15,000 + 7,000 = 292,000. The typed amounts stay fixed.
		assertEquals("292,000", text(order, R.id.tv_thanhtoanvalue));
	}

	@Test
	public void payingLessThanTheTotalIsConfirmedAndNeedsACustomer() throws Exception {
		Data d = data(50000);
		String customer = "K" + d.sfx;
		object(customer, 1);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);

		order.btn_thanhtoan.performClick();
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		order.ed_tienkhachduavalue.setText("30000");
		// Change is received minus total, 30,000 − 50,000 = −20,000.
		assertEquals("-20,000", order.ed_tientralaivalue.getText().toString());
		// This save-and-print path asks for confirmation before paying.
		pay.findViewById(R.id.btn_luuvain).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Xác nhận thanh toán?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Paying less than the total is refused without a customer, and the bill stays unpaid.
		waitForToast("Vui lòng chọn khách hàng");
		assertFalse(openBill(d.table).getPayStatus());
		pay.findViewById(R.id.btn_thoat_tt).performClick();

		order.btn_khachhang.performClick();
		AlertDialog who = ShadowAlertDialog.getLatestAlertDialog();
		pick(who, R.id.btn_treedot_khachhang, R.id.lv_khachhang, customer, R.id.btn_dongy_kh);
		who.findViewById(R.id.btn_dongy_khnv).performClick();
		// The receipt requests are counted before paying, so exactly one new request can be
		// checked.
		int printed = recorded("report/PrintByBillID");
		order.btn_thanhtoan.performClick();
		AlertDialog pay2 = ShadowAlertDialog.getLatestAlertDialog();
		order.ed_tienkhachduavalue.setText("30000");
		pay2.findViewById(R.id.btn_luuvain).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.isFinishing());
		Bill bill = new BillBus.getBIllByBillID().execute(order.BillID).get();
		assertTrue(bill.getPayStatus());
		assertEquals(30000, bill.getReceivedAmount(), 0);
		assertEquals(customer, bill.getObjectID());
		// the receipt is asked of the server with the amount received
		JSONArray prints = requests("report/PrintByBillID");
		assertEquals(printed + 1, prints.length());
		String query = prints.getJSONObject(prints.length() - 1).getString("query");
		// The query carries the received amount as a double, hence the 30000.0.
		assertTrue(query, query.contains("billID=" + order.BillID) && query.contains("tienkhachdua=30000.0"));
	}

	@Test
	public void aTableIsFreedOnlyWithAnEmptyBillAndTheAdminPassword() throws Exception {
		Data d = data(20000);
		String empty = "E" + d.sfx;
		table(empty, "Bàn " + empty, d.area, 0);
		FrmRestaurant map = map(d);
		// One table gets a bill with a line, the other an empty bill.
		order(map, d, d.product).btn_trove.performClick();
		openTable(map, empty).btn_trove.performClick();

		tapTable(map, d.table);
		map.btn_dong_ban.performClick();
		// A table whose bill has lines cannot be freed, even before any password is asked.
		waitForToast("Không thể trả bàn đang có hóa đơn");
		assertNotNull(openBill(d.table));
		tapTable(map, empty);
		map.btn_dong_ban.performClick();
		password("wrong");
		waitForToast("Mật khẩu không hợp lệ");
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// With the wrong password, the empty table keeps its bill and status 1.
		assertNotNull(openBill(empty));
		assertEquals(1, status(empty));
	}

	@Test
	public void withTachMonEachOrderHasItsOwnLineAndAFixedPriceIsNotChanged() throws Exception {
		Data d = data(20000);
		String fixed = "F" + d.sfx;
		product(fixed, d.category, 30000, false);
		FrmRestaurant map = map(d);
		// With Tach_Mon set, each tap makes its own line: 20,000 + 20,000 + 30,000 = 70,000.
		Utinity.Tach_Mon = 1;
		ActivityTable order = order(map, d, d.product, d.product, fixed);
		assertEquals(3, order.lv_billdetail.getAdapter().getCount());
		assertEquals(3, lines(order.BillID).size());
		assertEquals("70,000", text(order, R.id.tv_tongcongvalue));
		Dialog before = ShadowDialog.getLatestDialog();
		lineAction(order, 2, R.id.btn_edit_dongia);
		// The fixed-price line opens no dialog, so the latest dialog is the same one as before.
		assertSame(before, ShadowDialog.getLatestDialog());
		lineAction(order, 0, R.id.btn_edit_dongia);
		// The first line becomes 25,000, so 25,000 + 20,000 + 30,000 = 75,000.
		keypad("25000");
		assertEquals("75,000", text(order, R.id.tv_tongcongvalue));
	}

	@Test
	public void aNumberedBillsLinesChangeOrGoOnlyWithTheAdminPassword() throws Exception {
		Data d = data(20000);
		FrmRestaurant map = map(d);
		ActivityTable order = order(map, d, d.product);
		Bill bill = openBill(d.table);
		// Numbering the bill on the server makes its line actions need the admin password.
		bill.setBillNumber("N" + d.sfx);
		new BillBus.postUpdateBillTask().execute(bill).get();

		lineAction(order, 0, R.id.btn_editSL);
		password("wrong");
		waitForToast("Mật khẩu không hợp lệ");
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		lineAction(order, 0, R.id.btn_editSL);
		password(ADMIN_PASSWORD);
		keypad("4");
		assertEquals(4, lines(order.BillID).get(0).getQuantity(), 0);
		// 4 × 20,000 = 80,000.
		assertEquals("80,000", text(order, R.id.tv_tongcongvalue));

		// With this flag set, deletes also ask for the password. A wrong one followed by cancel
		// keeps the line.
		Utinity.Xac_Nhan_Xoa_Mon = 1;
		lineAction(order, 0, R.id.btn_delete_billdetail);
		password("wrong");
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lines(order.BillID).size());
		lineAction(order, 0, R.id.btn_delete_billdetail);
		password(ADMIN_PASSWORD);
		assertTrue(lines(order.BillID).isEmpty());
	}

	@Test
	public void aUserFlaggedForTheSaleScreenLogsInStraightToTheTableMapWithItsRights() throws Exception {
		Utinity.url = server();
		String id = "u" + System.nanoTime();
		// IsDefaultRestaurantForm makes the login go straight to the table map, and the BH01 right
		// with value 1 is passed along.
		post("User/AddNew", "{\"userID\":\"" + id + "\",\"userName\":\"Thu ngân\",\"passWord\":\"pw\",\"Status\":true,"
				+ "\"IsDefaultRestaurantForm\":true,\"isPrintBill\":true}");
		com.belrelor.dmr.object.Authorities add = new com.belrelor.dmr.object.Authorities();
		add.setItemID("BH01");
		add.setUserID(id);
		add.setRightValue(1);
		add.setStatus(true);
		new com.belrelor.dmr.bus.AuthoritiesBus.postAddNewAuthoritiesTask().execute(add).get();

		FrmReLogin login = toLogin();
		login(login, id, "pw");
		FrmRestaurant map = (FrmRestaurant) next(login);
		// Added to the list so @After pauses this map as well.
		maps.add(map);
		Bundle b = map.getIntent().getBundleExtra("package");
		assertEquals("BH01", b.getString("itemID"));
		assertFalse(b.getBoolean("Back"));
		// Under this user's rights, the table close button is disabled.
		assertFalse(map.btn_dong_ban.isEnabled());
		map.btn_tro_ve.performClick();
		// Going back starts FrmReLogin without finishing the map.
		assertEquals(FrmReLogin.class.getName(), nextIntent(map).getComponent().getClassName());
		assertFalse(map.isFinishing());
	}
}
