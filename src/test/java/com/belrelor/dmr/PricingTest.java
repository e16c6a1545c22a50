/*
 * Drives the app's pricing screens end to end under Robolectric. The screens covered are area
 * prices, discount presets, time-window and per-customer discount policies, and the two kinds of
 * promotion. Each test builds its own uniquely suffixed area, table, category, products or
 * customers on the server at server(), works a screen through its views and buttons, then reads
 * back what the buses return. Several tests also check which unit price and discount the order
 * screen puts on a tapped product. Refusal tests wrap a single click in try-with-resources over
 * proxy for one action path, then expect an error mentioning "refused" and unchanged stored
 * values. Utinity.url must be set before any bus call.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.DisCountBus;
import com.belrelor.dmr.bus.DiscountPolicyBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.Promotion2Bus;
import com.belrelor.dmr.bus.PromotionBus;
import com.belrelor.dmr.bus.SalePriceByAreaBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.DisCount;
import com.belrelor.dmr.object.DiscountPolicy;
import com.belrelor.dmr.object.DiscountPolicyByCustomer;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.Promotion;
import com.belrelor.dmr.object.Promotion2;
import com.belrelor.dmr.object.SalePriceByArea;
import com.belrelor.dmr.object.Table;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prices by area, discount presets, discount policies, promotions, from the menu against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PricingTest {

	/** One test's data: an area with a table, a category with products P0, P1 … */
	static class Data {
		/**
		 * The nanoTime suffix makes every ID and name unique per run, so tests can share one
		 * server without colliding; with sfx "123" the area is "A123" and the table "T123".
		 */
		String sfx = "" + System.nanoTime();
		String area = "A" + sfx, table = "T" + sfx, category = "C" + sfx;

		/**
		 * Index i matches the position of the price passed to data, so product(1) of data(20000,
		 * 30000) is priced 30000.
		 */
		String product(int i) {
			return "P" + sfx + "_" + i;
		}
	}

	/**
	 * Creates records parent first: area, a table in it, the category, then one product per price.
	 * Each bus task is awaited with get(), so every post finds the record it refers to.
	 */
	private static Data data(double... prices) throws Exception {
		// Points every bus at the server before the first call; without this the posts below go
		// elsewhere.
		Utinity.url = server();
		Data d = new Data();
		// The area's display name "Khu " plus the suffix is what orderScreen later taps on the
		// sale screen's area bar.
		new AreaBus.postAddNewAreaTask().execute(new Area(d.area, "Khu " + d.sfx, "", ADMIN, 0, 0, new Date())).get();
		Table t = new Table();
		t.setTableID(d.table);
		t.setTableName("Bàn " + d.sfx);
		t.setAreaID(d.area);
		t.setUserID(ADMIN);
		t.setUpdateTime(new Date());
		new TableBus.postAddNewTableTask().execute(t).get();
		Categories c = new Categories();
		c.setCategoriesID(d.category);
		c.setCategoriesName("Nhóm " + d.sfx);
		new CategoriesBus.postAddNewCategoryTask().execute(c).get();
		// Each product has salePrice1 set to its price, and the tests compare order lines against
		// that price. For example, the third product of data(20000, 30000, 40000) is priced 40000.
		for (int i = 0; i < prices.length; i++) {
			// posted as JSON: Gson cannot serialize the app's Product (its Bitmap field) on this JVM
			post("product/AddNew", "{\"productID\":\"" + d.product(i) + "\",\"productName\":\"Món " + d.sfx + " " + i
					+ "\",\"categoryID\":\"" + d.category + "\",\"unitID\":\"DIA\",\"salePrice1\":" + prices[i]
					+ ",\"status\":true,\"isChangedUnitPrice\":true}");
		}
		return d;
	}

	/** Posts a JSON body to the stand-in; its answer. */
	private static String post(String action, String json) throws Exception {
		// Posts to /api/<action> on the same host the buses use.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + "/api/" + action).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// The body is written as UTF-8, so names with diacritics arrive unchanged.
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Reading the input stream waits for the answer; a non-2xx status makes getInputStream
		// throw, which fails the caller's setup.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The last dialog of this class shown. */
	private static <T extends Dialog> T dialog(Class<T> c) {
		// A one-element array lets the lambda hand back its match, since a lambda may only capture
		// effectively final locals.
		Dialog[] found = new Dialog[1];
		waitFor("a " + c.getSimpleName(), () -> {
			// Every shown dialog is scanned and the match is overwritten each time, so when
			// several of this class are still showing, the last one in the list wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (c.isInstance(d) && d.isShowing()) {
					found[0] = d;
				}
			}
			// waitFor retries this check until a showing match exists.
			return found[0] != null;
		});
		return c.cast(found[0]);
	}

	/** In the product or customer picker: ticks the rows with these codes and accepts. */
	private static void pick(Dialog picker, int list, int accept, String... codes) {
		// The codes must be those shown in the picker's code column, one per product or customer.
		ListView lv = picker.findViewById(list);
		for (String code : codes) {
			boolean found = false;
			// Rows are built from the adapter with getView, not read from the laid-out children,
			// so codes beyond the visible area are still found.
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View row = lv.getAdapter().getView(i, null, lv);
				if (((TextView) row.findViewById(R.id.tv_item_ma_dialogchoose)).getText().toString().equals(code)) {
					row.findViewById(R.id.cb_item_dialogchoose).performClick();
					found = true;
				}
			}
			// Fails with the missing code and the row count, so an empty or unloaded picker is
			// easy to spot.
			assertTrue("picker row " + code + " of " + lv.getAdapter().getCount(), found);
		}
		picker.findViewById(accept).performClick();
		// Waits for the picker to close, so the screen has received the choice before the caller
		// looks at its rows.
		waitFor("the picker closed", () -> !picker.isShowing());
	}

	private static SalePriceByArea areaPrice(String area, String product) throws Exception {
		// Reads the stored price of one product in one area; the tests expect null when no record
		// exists.
		return new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(area, product).get();
	}

	/** The row of the list (as laid out) showing the code in the view with the id. */
	private static View row(ListView lv, int codeView, String code) {
		// Waits until the row is laid out, then searches again to return it; each call to find
		// lays the list out anew.
		waitFor("the row " + code, () -> find(lv, codeView, code) != null);
		return find(lv, codeView, code);
	}

	private static View find(ListView lv, int codeView, String code) {
		// Measures and lays the list out at 1280x4000 exactly, so the ListView creates child views
		// to search. Without a layout pass it has no children. Only laid-out rows are searched,
		// unlike pick, so a row below 4000 px would not be found.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1280, 4000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((TextView) lv.getChildAt(i).findViewById(codeView)).getText().toString().equals(code)) {
				return lv.getChildAt(i);
			}
		}
		// A null result makes row keep waiting.
		return null;
	}

	/**
	 * setText fires the box's text watchers as typing would, and pricesByArea relies on that to
	 * recalculate the other box.
	 */
	private static void typeIn(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}

	/** From the menu's sale screen, opens the data's table and shows its category's products. */
	private static ActivityTable orderScreen(Data d) throws Exception {
		// Opens the sale screen from the menu and taps the data's area by its display name.
		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		tapArea(map.llroom, "Khu " + d.sfx);
		GridView gv = map.gv;
		// A fresh area holds only the data's table, so it must be the first item in the grid.
		assertEquals(d.table, ((Table) gv.getAdapter().getItem(0)).getTableID());
		// The table is selected first; btn_mo_ban then opens it, and next returns the order screen
		// this starts.
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		map.btn_mo_ban.performClick();
		ActivityTable order = (ActivityTable) next(map);
		// Category buttons are matched by their text, "Nhóm " plus the suffix; clicking one loads
		// that category's products for tapProduct.
		for (int i = 0; i < order.ll_categories.getChildCount(); i++) {
			Button b = (Button) order.ll_categories.getChildAt(i);
			if (b.getText().toString().equals("Nhóm " + d.sfx)) {
				b.performClick();
				return order;
			}
		}
		fail("no category of " + d.sfx);
		// Unreachable after fail; it is only there because the compiler requires a return.
		return null;
	}

	/** The product's line on the order screen as stored: unit price|discount %. */
	private static String line(ActivityTable order, String productID) {
		// Reads arrbilldetail, the order's lines held in memory, not the server. "%.0f" drops
		// decimals, so 33000.0 becomes "33000". A line with no discount reads "0", as the tests
		// expect. Returns null if the product was never tapped.
		for (BillDetail b : order.arrbilldetail) {
			if (b.getProductID().equals(productID)) {
						return String.format("%.0f|%s", b.getUnitPrice(), Utinity.formatDoubleNotZero(b.getDiscount()));
			}
		}
		return null;
	}

	/** The area price screen from the menu, with the data's area chosen and its products added (not saved). */
	private static FrmSalePriceByArea areaPrices(Data d, String... products) throws Exception {
		// Opens the area price screen from the menu and selects the data's area in the spinner.
		FrmSalePriceByArea f = (FrmSalePriceByArea) openScreen("frmSalePriceByArea");
		Spinner areas = f.sp_salepricebyarea_khuvuc;
		// setSelection starts the load for that area; -1 here would mean the area is missing from
		// the spinner.
		int a = position(areas, o -> ((Area) o).getAreaID().equals(d.area));
		areas.setSelection(a);
		// Waits until the screen records the chosen position in positonsp and no progress dialog
		// is showing. Only then is the area's list loaded, so the added rows are not wiped by a
		// late reload.
		waitFor("the area's list loaded", () -> f.positonsp == a && ShadowDialog.getShownDialogs().stream()
				.noneMatch(x -> x instanceof CustomProgressDialog && x.isShowing()));
		// btn_salepricebyarea_them opens the product picker; the picked products become unsaved
		// rows in the list.
		f.btn_salepricebyarea_them.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, products);
		return f;
	}

	/** Waits until no progress dialog shows, so the screen's list has reloaded. */
	private static void listReloaded() {
		// The screens show a CustomProgressDialog while they reload, so no showing one means the
		// reload is done.
		waitFor("the list reloaded", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(x -> x instanceof CustomProgressDialog && x.isShowing()));
	}

	/**
	 * View IDs inside a row of the area price list: the product code, the new price box and the
	 * percent box.
	 */
	private static final int CODE = R.id.tv_item_mahang_salepricearea, PRICE = R.id.ed_item_giamoi_salepricearea,
			PERCENT = R.id.ed_item_tanggiam_salepricearea;

	@Test
	public void pricesByArea() throws Exception {
		// Three products at 20000, 30000 and 40000. One is priced directly, one by a percent, and
		// one is left untouched.
		Data d = data(20000, 30000, 40000);
		FrmSalePriceByArea f = areaPrices(d, d.product(0), d.product(1), d.product(2));
		// The price is typed with a grouping comma, as the box shows it; it is stored as 25000.
		typeIn(row(f.listView, CODE, d.product(0)), PRICE, "25,000");
		typeIn(row(f.listView, CODE, d.product(1)), PERCENT, "10");
		// Typing 10 into the percent box rewrites the price box: 30000 * 1.10 = 33000, shown as
		// "33,000".
		assertEquals("33,000", ((EditText) row(f.listView, CODE, d.product(1)).findViewById(PRICE)).getText().toString());
		// While rows are unsaved, the edit button reads "Lưu"; the next click on it saves.
		assertEquals("Lưu", text(f, R.id.btn_salepricebyarea_sua));
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(25000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);
		assertEquals(33000, areaPrice(d.area, d.product(1)).getUnitPrice(), 0);
		assertEquals(10, areaPrice(d.area, d.product(1)).getDiscount(), 0);
		// The untouched row is stored at the product's own price, 40000.
		assertEquals(40000, areaPrice(d.area, d.product(2)).getUnitPrice(), 0);
		// Delete with no row selected removes nothing; the first product's record is still stored.
		f.btn_salepricebyarea_xoa.performClick();
		assertNotNull(areaPrice(d.area, d.product(0)));
		listReloaded();

		// The first click enters edit mode, and the second click after typing saves the change.
		f.btn_salepricebyarea_sua.performClick();
		typeIn(row(f.listView, CODE, d.product(0)), PRICE, "26000");
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(26000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);

		// Selecting the third row by clicking it makes the next delete remove only that product's
		// record.
		View third = row(f.listView, CODE, d.product(2));
		f.listView.performItemClick(third, f.listView.getPositionForView(third), 0);
		f.btn_salepricebyarea_xoa.performClick();
		assertNull(areaPrice(d.area, d.product(2)));
		// The list reloads to the two records left.
		waitFor("the list reloaded", () -> f.listView.getAdapter().getCount() == 2);

		// Typing into the search box filters the list to the one product whose code matches.
		f.edt_salepricebyarea_search.editText.setText(d.product(1));
		assertEquals(1, f.listView.getAdapter().getCount());
		assertNotNull(row(f.listView, CODE, d.product(1)));

		// On the order screen, the second product takes its area price of 33000 with no discount.
		// The third, now without an area price, falls back to its product price of 40000.
		ActivityTable order = orderScreen(d);
		tapProduct(order, d.product(1));
		tapProduct(order, d.product(2));
		assertEquals("33000|0", line(order, d.product(1)));
		assertEquals("40000|0", line(order, d.product(2)));
	}

	@Test
	public void areaPriceFromADecreaseCancelAndSearchByName() throws Exception {
		Data d = data(20000, 30000);
		FrmSalePriceByArea f = areaPrices(d, d.product(0));
		// A lone "-" is typed first, as a user starting a negative number would, and must not
		// break the recalculation that follows.
		typeIn(row(f.listView, CODE, d.product(0)), PERCENT, "-");
		// -10% of 20000 gives 18000 in the price box.
		typeIn(row(f.listView, CODE, d.product(0)), PERCENT, "-10");
		assertEquals("18,000", ((EditText) row(f.listView, CODE, d.product(0)).findViewById(PRICE)).getText().toString());
		// While rows are unsaved, the exit button reads "Hủy"; clicking it drops them and stores
		// nothing.
		assertEquals("Hủy", text(f, R.id.btn_salepricebyarea_thoat));
		f.btn_salepricebyarea_thoat.performClick();
		waitFor("the unsaved row gone", () -> f.listView.getAdapter().getCount() == 0);
		assertNull(areaPrice(d.area, d.product(0)));

		f.btn_salepricebyarea_them.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, d.product(0), d.product(1));
		// The decrease is stored both as the price 18000 and as the discount -10. The second
		// product gets a direct price of 31000.
		typeIn(row(f.listView, CODE, d.product(0)), PERCENT, "-10");
		typeIn(row(f.listView, CODE, d.product(1)), PRICE, "31000");
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(18000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);
		assertEquals(-10, areaPrice(d.area, d.product(0)).getDiscount(), 0);
		// The second choice of the search-by spinner is used; settle lets the screen apply the
		// selection before the search text goes in.
		f.sp_salepricebyarea_sech.setSelection(1);
		settle();
		// Lower-case "món" still matches names that start with "Món", and the trailing " 1" leaves
		// only the second product.
		f.edt_salepricebyarea_search.editText.setText("món " + d.sfx + " 1");
		assertEquals(1, f.listView.getAdapter().getCount());
		assertEquals(d.product(1), ((SalePriceByArea) f.listView.getAdapter().getItem(0)).getProductID());
	}

	@Test
	public void areaPricesTheServerRefusesStayInEditModeToBeSavedAgainAndARefusedDeleteIsShown() throws Exception {
		Data d = data(20000);
		FrmSalePriceByArea f = areaPrices(d, d.product(0));
		typeIn(row(f.listView, CODE, d.product(0)), PRICE, "25,000");
		// Clears the recorded alert dialogs, so the error checked after the refused click comes
		// from that click.
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/salepricebyarea/Save", -1)) {
			f.btn_salepricebyarea_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		// After a refused save the screen stays in edit mode, with the same label and the unsaved
		// row, and nothing is stored.
		assertEquals("Lưu", text(f, R.id.btn_salepricebyarea_sua));
		assertEquals(1, f.listView.getAdapter().getCount());
		assertNull(areaPrice(d.area, d.product(0)));
		// Because edit mode was kept, the same click now saves the row.
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(25000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);

		// Enters edit mode, types a new price, and saves while Update is refused; the stored price
		// must stay 25000.
		f.btn_salepricebyarea_sua.performClick();
		typeIn(row(f.listView, CODE, d.product(0)), PRICE, "26,000");
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/salepricebyarea/Update", -1)) {
			f.btn_salepricebyarea_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("Lưu", text(f, R.id.btn_salepricebyarea_sua));
		assertEquals(1, f.listView.getAdapter().getCount());
		assertEquals(25000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);
		// Leaves edit mode and waits for the list to reload before the delete below.
		f.btn_salepricebyarea_thoat.performClick();
		listReloaded();

		View r = row(f.listView, CODE, d.product(0));
		f.listView.performItemClick(r, f.listView.getPositionForView(r), 0);
		ShadowAlertDialog.reset();
		// listReloaded runs inside the try, so the whole delete and its reload happen while the
		// refusal is in place.
		try (AutoCloseable refused = proxy("/SalePriceByArea/Delete", -1)) {
			f.btn_salepricebyarea_xoa.performClick();
			listReloaded();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals(1, f.listView.getAdapter().getCount());
		// The refused delete leaves both the stored record and its row.
		assertNotNull(areaPrice(d.area, d.product(0)));
	}

	/** The discount presets as stored: rate by note. */
	private static Double preset(String note) throws Exception {
		// Reads every preset and returns the rate of the first with this note. Notes carry a
		// nanoTime suffix, so at most one matches; null means none was stored.
		for (DisCount c : new DisCountBus.getArrDisCountTask().execute().get()) {
			if (c.getNote().equals(note)) {
				return c.getRate();
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first adapter item that passes the test, or -1. It works on any
	 * AdapterView: lists, grids and spinners.
	 */
	private static int position(android.widget.AdapterView<?> list, java.util.function.Predicate<Object> which) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (which.test(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static void click(android.widget.AdapterView<?> list, int position) {
		// Asserts the row was found first, so a missing row fails here rather than inside getView
		// with a bad index.
		assertTrue("a row to click", position >= 0);
		// The row view is built from the adapter, and the position is passed as the item ID too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void confirm() {
		// Presses the ok button of the app's own confirmation dialog and waits for it to close, so
		// the confirmed action has run.
		ConfimDialog c = dialog(ConfimDialog.class);
		c.findViewById(R.id.btn_confimdialog_ok).performClick();
		waitFor("the confirmation closed", () -> !c.isShowing());
	}

	@Test
	public void discountPresets() throws Exception {
		// One product at 200000, so a 15% preset comes to a discount of 30000.
		Data d = data(200000);
		String note = "CK " + d.sfx;
		FrmDiscountList f = (FrmDiscountList) openScreen("frmDiscountList");
		// Add, then fill the rate and the note, then save with the edit button.
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_tyle.setText("12.5");
		f.ed_discountlist_ghichu.setText(note);
		f.btn_discountlist_sua.performClick();
		assertEquals(12.5, preset(note), 0);
		// Selecting the row loads it into the form, and the rate shows as "12.5".
		click(f.lv_discountlist, position(f.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		assertEquals("12.5", f.ed_discountlist_tyle.getText().toString());
		// The first click enters edit mode and the second click saves the new rate, 15.
		f.btn_discountlist_sua.performClick();
		f.ed_discountlist_tyle.setText("15");
		f.btn_discountlist_sua.performClick();
		assertEquals(15, preset(note), 0);

		ActivityTable order = orderScreen(d);
		// Tapping a product gives the bill a line, so the total passed to the discount tab is
		// 200000.
		tapProduct(order, d.product(0));
		// the order screen's discount dialog shows this screen in its first tab (a TabHost hosting activities, which
		// Robolectric's TabHost does not start): it is opened with the intent the order screen gives that tab
		Intent tab = new Intent(order, DialogCKTongHoaDon.class);
		tab.putExtra("BillID", order.BillID);
		// The tab gets the total as displayed, and computes its amount from that.
		tab.putExtra("Amount", text(order, R.id.tv_tongcongvalue));
		DialogCKTongHoaDon discount = (DialogCKTongHoaDon) open(tab);
		int p = position(discount.gv_percentGiamGia, o -> ((DisCount) o).getNote().equals(note));
		// The grid shows each preset as its rate with a percent sign.
		assertEquals("15%", ((TextView) discount.gv_percentGiamGia.getAdapter().getView(p, null, discount.gv_percentGiamGia)
				.findViewById(R.id.tv_item_discount)).getText().toString());
		click(discount.gv_percentGiamGia, p);
		// Choosing the preset fills the amount box: 15% of 200000 = 30,000.
		assertEquals("30,000", text(discount, R.id.ed_giamgia_ck));
		DialogCKTongHoaDon.exit();
		// After exit, the bill as stored carries the preset's rate, 15.
		assertEquals(15, new BillBus.getBIllByBillID().execute(order.BillID).get().getDiscount(), 0);

		// A fresh list screen is opened because the earlier one is behind the order screen.
		FrmDiscountList again = (FrmDiscountList) openScreen("frmDiscountList");
		click(again.lv_discountlist, position(again.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		again.btn_discountlist_xoa.performClick();
		confirm();
		assertNull(preset(note));
		// The deleted preset is gone both from the server and from the list.
		assertEquals(-1, position(again.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
	}

	@Test
	public void discountPresetNeedsRateAndNote() throws Exception {
		// The note is unique, so the assertNull below can only fail if this test stored something.
		String note = "CK " + System.nanoTime();
		FrmDiscountList f = (FrmDiscountList) openScreen("frmDiscountList");
		int before = f.lv_discountlist.getAdapter().getCount();
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_ghichu.setText(note);
		f.btn_discountlist_sua.performClick();
		// Saving with the rate empty shows this toast instead of storing.
		assertEquals("Tỷ lệ không được để trống", ShadowToast.getTextOfLatestToast());
		// Pressing add again starts a new entry, so only the rate is filled this time and the note
		// check fires.
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_tyle.setText("5");
		f.btn_discountlist_sua.performClick();
		assertEquals("Ghi chú không được để trống", ShadowToast.getTextOfLatestToast());
		assertNull(preset(note));
		// Neither attempt added a row to the list.
		assertEquals(before, f.lv_discountlist.getAdapter().getCount());
	}

	@Test
	public void aDiscountPresetTheServerRefusesStaysInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String note = "CK " + System.nanoTime();
		FrmDiscountList f = (FrmDiscountList) openScreen("frmDiscountList");
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_tyle.setText("12.5");
		f.ed_discountlist_ghichu.setText(note);
		// While AddNew is refused, the save click shows the refusal as a toast rather than a
		// dialog.
		try (AutoCloseable refused = proxy("/DisCount/AddNew", -1)) {
			f.btn_discountlist_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		// The note box is still enabled, so the entry is kept for another try, and the retry
		// stores it.
		assertTrue(f.ed_discountlist_ghichu.isEnabled());
		assertNull(preset(note));
		f.btn_discountlist_sua.performClick();
		assertEquals(12.5, preset(note), 0);

		click(f.lv_discountlist, position(f.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		f.btn_discountlist_sua.performClick();
		f.ed_discountlist_tyle.setText("15");
		// Clears toasts so the assertion reads only the refused update's toast.
		ShadowToast.reset();
		try (AutoCloseable refused = proxy("/DisCount/Update", -1)) {
			f.btn_discountlist_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		// The rate box stays enabled and the stored rate stays 12.5; thoat then leaves edit mode.
		assertTrue(f.ed_discountlist_tyle.isEnabled());
		assertEquals(12.5, preset(note), 0);
		f.btn_discountlist_thoat.performClick();

		click(f.lv_discountlist, position(f.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		f.btn_discountlist_xoa.performClick();
		// The refusal covers only the confirmation, since the delete is posted when ok is pressed.
		try (AutoCloseable refused = proxy("/DisCount/Delete", -1)) {
			confirm();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals(12.5, preset(note), 0);
		// The refused delete keeps both the stored preset and its row in the list.
		assertTrue(position(f.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)) >= 0);
	}

	/** Lets the screen finish what it posted (e.g. a spinner's first choice), as it does before a user acts. */
	private static void settle() {
		waitFor("the screen settled", () -> true);
	}

	/** The day so many days from today, as the screens show it. */
	private static String day(int offset) {
		// Adds whole 86400000 ms days to now in the default time zone, so day(-1) is yesterday as
		// dd/MM/yyyy, the form the date boxes hold.
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** A customer (object group 1); its ID. */
	private static String customer(String id, String name) throws Exception {
		// Object group 1 puts the record in the customer lists that the pickers and the order
		// screen read.
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName(name);
		o.setObjectGroupID(1);
		o.setUserID(ADMIN);
		o.setUpdateTime(new Date());
		new ObjectBus.postAddNewObjectTask().execute(o).get();
		return o.getObjectID();
	}

	/** A time-window policy with one product's rate, through the app's buses; its ID. */
	private static String timePolicy(String start, String end, boolean everyday, String productID, double rate) throws Exception {
		// The policy header is stored first, then one detail row under the same ID that gives one
		// product its rate. Start and end come in as dd/MM/yyyy HH:mm strings, as built from
		// day(...).
		DiscountPolicy p = new DiscountPolicy();
		p.setDiscountPolicyID(Utinity.createID(0));
		p.setStartTime(Utinity.FormattStringToDate(start));
		p.setEndTime(Utinity.FormattStringToDate(end));
		p.setEveryday(everyday);
		p.setNote("");
		p.setUserID(ADMIN);
		p.setUpdateTime(new Date());
		new DiscountPolicyBus.postAddNewDiscountPolicyTask().execute(p).get();
		DiscountPolicyDetail r = new DiscountPolicyDetail();
		r.setDiscountPolicyID(p.getDiscountPolicyID());
		r.setProductID(productID);
		r.setDiscountRate(rate);
		r.setNote("");
		r.setUserID(ADMIN);
		r.setUpdateTime(new Date());
		new DiscountPolicyDetailBus.postSaveDiscountPolicyDetailTask().execute(r).get();
		return p.getDiscountPolicyID();
	}

	/** The policy's product rates as stored: code=rate;… */
	private static String rates(String policyID) throws Exception {
		// Concatenates code=rate; for each stored row in the order the server returns them, e.g.
		// "P123_0=10;P123_1=20;". An empty string means no rows, which the delete checks rely on.
		StringBuilder s = new StringBuilder();
		for (DiscountPolicyDetail r : new DiscountPolicyDetailBus.getListByDiscountPolicyID().execute(policyID).get()) {
			s.append(r.getProductID()).append('=').append(Utinity.formatDoubleNotZero(r.getDiscountRate())).append(';');
		}
		return s.toString();
	}

	private static String window(DiscountPolicy p) {
		// Formats start and end to the minute, so a saved window can be compared with the one
		// shown before.
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return f.format(p.getStartTime()) + "-" + f.format(p.getEndTime());
	}

	/** The AlertDialog shown last, once it shows. */
	private static AlertDialog alert() {
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the button of the AlertDialog shown last (the policy screens' delete is on "Ok", the negative one). */
	private static void answer(int which) {
		AlertDialog a = alert();
		// which is a DialogInterface button constant; getButton returns that button of the shown
		// dialog.
		a.getButton(which).performClick();
		waitFor("the dialog closed", () -> !a.isShowing());
	}

	@Test
	public void timeWindowPolicy() throws Exception {
		// Two products at 50000 and 60000. The second will lose its rate, so the order line must
		// show none.
		Data d = data(50000, 60000);
		// another policy (last week's) to browse back to
		timePolicy(day(-7) + " 00:00", day(-6) + " 23:59", false, d.product(1), 1);
		FrmDiscountPolicy f = (FrmDiscountPolicy) openScreen("frmDiscountPolicy");
		settle();
		f.btn_discountpolicy_them.performClick();
		// The window runs from yesterday 00:00 to tomorrow 23:59, so it contains now.
		f.ed_discountpolicy_date_batdau.setText(day(-1));
		f.ed_discountpolicy_date_ketthuc.setText(day(1));
		f.ed_discountpolicy_time_batdau.setText("00:00");
		f.ed_discountpolicy_time_ketthuc.setText("23:59");
		// the box keeps the tick of the policy shown before "add"
		f.cb_discountpolicy_apdung.setChecked(true);
		f.btn_discountpolicy_chonmathang.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan,
				d.product(0), d.product(1));
		// One rate box is created per picked product, in the order the picker's rows were ticked.
		waitFor("two rows", () -> f.list_ed_giamgia.size() == 2);
		f.list_ed_giamgia.get(0).setText("10");
		f.list_ed_giamgia.get(1).setText("20");
		f.btn_discountpolicy_sua.performClick();
		// discountpolicyIDaddnew holds the ID given to the policy just added.
		String id = f.discountpolicyIDaddnew;
		assertEquals(d.product(0) + "=10;" + d.product(1) + "=20;", rates(id));
		// the view is back at the first policy, so edit and save at once keep its window
		settle();
		// Records the first policy's window before an edit-and-save with no changes.
		String first = window(f.arrSP.get(0));
		f.btn_discountpolicy_sua.performClick();
		f.btn_discountpolicy_sua.performClick();
		// The stored first policy must still have the same window.
		for (DiscountPolicy p : new DiscountPolicyBus.getListDiscountPolicy().execute().get()) {
			if (p.getDiscountPolicyID().equals(f.arrSP.get(0).getDiscountPolicyID())) {
				assertEquals(first, window(p));
			}
		}

		// browse to it with the arrows: it is the newest, the last
		f.btn_discountpolicy_tiep.setEnabled(true);
		while (f.btn_discountpolicy_tiep.isEnabled()) {
			f.btn_discountpolicy_tiep.performClick();
		}
		settle();
		// The policy reached with the arrows is the one just added.
		assertEquals(id, f.arrSP.get(f.positon).getDiscountPolicyID());
		assertEquals(day(-1) + " 00:00", text(f, R.id.ed_discountpolicy_date_batdau) + " " + text(f, R.id.ed_discountpolicy_time_batdau));
		assertEquals(day(1) + " 23:59", text(f, R.id.ed_discountpolicy_date_ketthuc) + " " + text(f, R.id.ed_discountpolicy_time_ketthuc));
		assertTrue(f.cb_discountpolicy_apdung.isChecked());
		// The stored rate is shown as a double, "20.0".
		assertEquals("20.0", f.list_ed_giamgia.get(1).getText().toString());
		// One step back shows another policy and enables the next button again.
		f.btn_discountpolicy_lui.performClick();
		settle();
		assertNotEquals(id, f.arrSP.get(f.positon).getDiscountPolicyID());
		assertTrue(f.btn_discountpolicy_tiep.isEnabled());
		f.btn_discountpolicy_tiep.performClick();
		settle();
		assertEquals(day(1), text(f, R.id.ed_discountpolicy_date_ketthuc));
		assertEquals(2, f.list_ed_giamgia.size());

		f.btn_discountpolicy_sua.performClick();
		f.list_ed_giamgia.get(0).setText("15");
		// Ticking the second row's delete box removes that product's rate on save, so only the
		// first product's rate of 15 is left.
		f.list_cb_xoa.get(1).performClick();
		f.btn_discountpolicy_sua.performClick();
		assertEquals(d.product(0) + "=15;", rates(id));

		ActivityTable order = orderScreen(d);
		tapProduct(order, d.product(0));
		tapProduct(order, d.product(1));
		// Inside the window, the first product keeps its 50000 unit price and takes the 15
		// discount; the second has no rate.
		assertEquals("50000|15", line(order, d.product(0)));
		assertEquals("60000|0", line(order, d.product(1)));

		FrmDiscountPolicy again = (FrmDiscountPolicy) openScreen("frmDiscountPolicy");
		settle();
		// Steps forward until the added policy is the one shown.
		while (!again.arrSP.get(again.positon).getDiscountPolicyID().equals(id)) {
			again.btn_discountpolicy_tiep.performClick();
		}
		again.btn_discountpolicy_xoa.performClick();
		// The negative button is the one that deletes on these screens.
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Deleting removes the header and every detail row.
		assertEquals("", rates(id));
		for (DiscountPolicy p : new DiscountPolicyBus.getListDiscountPolicy().execute().get()) {
			assertNotEquals(id, p.getDiscountPolicyID());
		}
	}

	@Test
	public void aTimeWindowPolicyTheServerRefusesStaysInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		Data d = data(50000);
		FrmDiscountPolicy f = (FrmDiscountPolicy) openScreen("frmDiscountPolicy");
		settle();
		f.btn_discountpolicy_them.performClick();
		f.btn_discountpolicy_chonmathang.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, d.product(0));
		waitFor("the product row", () -> f.list_ed_giamgia.size() == 1);
		f.list_ed_giamgia.get(0).setText("10");
		// The ID is read before the save. The retry below stores under that same ID, as rates(id)
		// shows.
		String id = f.discountpolicyIDaddnew;
		try (AutoCloseable refused = proxy("/DiscountPolicy/AddNew", -1)) {
			f.btn_discountpolicy_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		// The refused add keeps the form editable, with the typed rate still in place.
		assertTrue(f.ed_discountpolicy_date_batdau.isEnabled());
		assertEquals("10", f.list_ed_giamgia.get(0).getText().toString());
		f.btn_discountpolicy_sua.performClick();
		assertEquals(d.product(0) + "=10;", rates(id));

		// The next button is enabled by hand so the loop runs at least once, then clicks until the
		// last policy, the new one, is shown.
		f.btn_discountpolicy_tiep.setEnabled(true);
		while (f.btn_discountpolicy_tiep.isEnabled()) {
			f.btn_discountpolicy_tiep.performClick();
		}
		settle();
		assertEquals(id, f.arrSP.get(f.positon).getDiscountPolicyID());
		f.btn_discountpolicy_sua.performClick();
		f.list_ed_giamgia.get(0).setText("15");
		ShadowToast.reset();
		try (AutoCloseable refused = proxy("/DiscountPolicy/Update", -1)) {
			f.btn_discountpolicy_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		// After the refused update, the rate box is still enabled and holds 15, while the stored
		// rate stays 10.
		assertTrue(f.list_ed_giamgia.get(0).isEnabled());
		assertEquals("15", f.list_ed_giamgia.get(0).getText().toString());
		assertEquals(d.product(0) + "=10;", rates(id));
		f.btn_discountpolicy_thoat.performClick();

		f.btn_discountpolicy_xoa.performClick();
		try (AutoCloseable refused = proxy("/DiscountPolicy/Delete", -1)) {
			answer(DialogInterface.BUTTON_NEGATIVE);
		}
		assertTrue(errorShown().contains("refused"));
		// After the refused delete, the same policy is still shown and its rows stay stored.
		assertEquals(id, f.arrSP.get(f.positon).getDiscountPolicyID());
		assertEquals(d.product(0) + "=10;", rates(id));
	}

	@Test
	public void orderScreenGivesNoRateOutsideThePolicyWindow() throws Exception {
		Data d = data(10000, 20000, 30000);
		// This window covered only yesterday, so today the first product gets no rate.
		timePolicy(day(-1) + " 00:00", day(-1) + " 23:59", false, d.product(0), 10);
		// every day from yesterday to tomorrow, in hours two to three hours from now
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		// If it is 10:00 now, from is "12:00" and to is "13:00".
		String from = hm.format(new Date(System.currentTimeMillis() + 7200000L));
		String to = hm.format(new Date(System.currentTimeMillis() + 10800000L));
		// With everyday on, the hours apply on each day, and now lies before them, so the second
		// product gets no rate.
		timePolicy(day(-1) + " " + from, day(1) + " " + to, true, d.product(1), 20);
		// With everyday off, the window runs without a break from yesterday at from to tomorrow at
		// to, which contains now. The third product therefore takes its 30.
		timePolicy(day(-1) + " " + from, day(1) + " " + to, false, d.product(2), 30);
		ActivityTable order = orderScreen(d);
		tapProduct(order, d.product(0));
		tapProduct(order, d.product(1));
		tapProduct(order, d.product(2));
		assertEquals("10000|0", line(order, d.product(0)));
		assertEquals("20000|0", line(order, d.product(1)));
		// Only the third product's line carries a discount; the unit prices stay at the product
		// prices.
		assertEquals("30000|30", line(order, d.product(2)));
	}

	/** The customer policy screen adding a policy from yesterday to tomorrow, its first product at 20%. */
	private static FrmDiscountPolicyByCustomer newCustomerPolicy(Data d) throws Exception {
		// settle lets the screen finish loading the existing policies before add is pressed.
		FrmDiscountPolicyByCustomer f = (FrmDiscountPolicyByCustomer) openScreen("frmDiscountPolicyByCustomer");
		settle();
		f.btn_discountpolicybycustomer_them.performClick();
		f.ed_discountpolicybycustomer_date_batdau.setText(day(-1));
		f.ed_discountpolicybycustomer_date_ketthuc.setText(day(1));
		f.btn_discountpolicybycustomer_chonmathang.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, d.product(0));
		// One rate box appears for the one picked product.
		waitFor("the product row", () -> f.list_ed.size() == 1);
		f.list_ed.get(0).setText("20");
		return f;
	}

	@Test
	public void customerPolicy() throws Exception {
		// Two products at 50000 and 60000, plus a customer made with this run's suffix.
		Data d = data(50000, 60000);
		String customer = customer("K" + d.sfx, "Khách " + d.sfx);
		// Both products also get a 5% time policy over the same days. The order screen below
		// expects 25 for the first and 0 for the second once the customer is chosen.
		timePolicy(day(-1) + " 00:00", day(1) + " 23:59", false, d.product(0), 5);
		timePolicy(day(-1) + " 00:00", day(1) + " 23:59", false, d.product(1), 5);
		FrmDiscountPolicyByCustomer f = newCustomerPolicy(d);
		f.btn_discountpolicybycustomer_chonkhachhang.performClick();
		pick(dialog(DialogChooseObject.class), R.id.lv_dialogchooseobject, R.id.btn_dialogchooseobject_chapnhan, customer);
		// One customer row appears for the one picked customer.
		waitFor("the customer row", () -> f.listcbCus.size() == 1);
		f.btn_discountpolicybycustomer_sua.performClick();
		String id = f.DiscountPolicyByCustomerID;
		// After saving, the screen shows the new policy, with its one customer and its rate shown
		// as "20.0".
		assertEquals(id, f.arrSp.get(f.positonsp).getDiscountPolicyID());
		assertEquals(1, f.arrCus.size());
		assertEquals(customer, f.arrCus.get(0).getObjectID());
		assertEquals("20.0", f.list_ed.get(0).getText().toString());

		// Enter edit mode, change the rate to 25, and save; the stored product rate follows.
		f.btn_discountpolicybycustomer_sua.performClick();
		f.list_ed.get(0).setText("25");
		f.btn_discountpolicybycustomer_sua.performClick();
		assertEquals(25, new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(id, d.product(0)).get()
				.getDiscountRate(), 0);

		ActivityTable order = orderScreen(d);
		// The customer is chosen through two alert dialogs. The first leads to the customer list,
		// and the list's accept must be pressed before the outer dialog's accept.
		order.btn_khachhang.performClick();
		AlertDialog who = alert();
		who.findViewById(R.id.btn_treedot_khachhang).performClick();
		AlertDialog customers = alert();
		ListView lv = customers.findViewById(R.id.lv_khachhang);
		click(lv, position(lv, o -> ((com.belrelor.dmr.object.Object) o).getObjectID().equals(customer)));
		customers.findViewById(R.id.btn_dongy_kh).performClick();
		who.findViewById(R.id.btn_dongy_khnv).performClick();
		tapProduct(order, d.product(0));
		tapProduct(order, d.product(1));
		// With the customer set, the first product takes the policy's 25 on an unchanged unit
		// price, and the second gets no discount.
		assertEquals("50000|25", line(order, d.product(0)));
		assertEquals("60000|0", line(order, d.product(1)));

		// f is the policy screen opened before the order screen, still showing the saved policy.
		f.btn_discountpolicybycustomer_xoa.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Deleting removes the policy's product rows, its customer rows and its header.
		assertTrue(new DiscountPolicyByCustomer_ProductBus.getListByDiscountPolicyID().execute(id).get().isEmpty());
		assertTrue(new DiscountPolicyByCustomer_CustomerBus.getListDiscountPolicyByCustomer_CustomerByPolocyID().execute(id).get().isEmpty());
		for (DiscountPolicyByCustomer p : new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get()) {
			assertNotEquals(id, p.getDiscountPolicyID());
		}
	}

	@Test
	public void aCustomerPolicyTheServerRefusesStaysInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		Data d = data(50000);
		FrmDiscountPolicyByCustomer f = newCustomerPolicy(d);
		f.btn_discountpolicybycustomer_sua.performClick();
		String id = f.DiscountPolicyByCustomerID;
		assertEquals(id, f.arrSp.get(f.positonsp).getDiscountPolicyID());

		// Two actions are refused in turn: the header update and the product row save. Either
		// refusal must leave the form editable and the stored rate at 20.
		for (String action : new String[] { "/DiscountPolicyByCustomer/Update", "/DiscountPolicyByCustomer_Product/Save" }) {
			f.btn_discountpolicybycustomer_sua.performClick();
			f.list_ed.get(0).setText("25");
			ShadowAlertDialog.reset();
			try (AutoCloseable refused = proxy(action, -1)) {
				f.btn_discountpolicybycustomer_sua.performClick();
			}
			assertTrue(action, errorShown().contains("refused"));
			assertTrue(action, f.list_ed.get(0).isEnabled());
			assertEquals(20, new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(id, d.product(0)).get()
					.getDiscountRate(), 0);
			// thoat leaves edit mode, so the next pass starts from the shown policy.
			f.btn_discountpolicybycustomer_thoat.performClick();
		}

		ShadowAlertDialog.reset();
		f.btn_discountpolicybycustomer_xoa.performClick();
		try (AutoCloseable refused = proxy("/DiscountPolicyByCustomer/Delete", -1)) {
			answer(DialogInterface.BUTTON_NEGATIVE);
		}
		assertTrue(errorShown().contains("refused"));
		// The refused delete keeps the policy shown and its one product row stored.
		assertEquals(id, f.arrSp.get(f.positonsp).getDiscountPolicyID());
		assertEquals(1, new DiscountPolicyByCustomer_ProductBus.getListByDiscountPolicyID().execute(id).get().size());

		// a new policy whose row is refused is stored, and shown, without it
		FrmDiscountPolicyByCustomer g = newCustomerPolicy(d);
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/DiscountPolicyByCustomer_Product/Save", -1)) {
			g.btn_discountpolicybycustomer_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		// The new header is shown as the current policy with an empty product list.
		assertEquals(g.DiscountPolicyByCustomerID, g.arrSp.get(g.positonsp).getDiscountPolicyID());
		assertTrue(g.arrPro.isEmpty());
	}

	@Test
	public void aPolicyOrPromotionTheServerRefusesIsShownAsAnErrorAndNothingIsStoredUnderIt() throws Exception {
		Data d = data(50000);
		FrmDiscountPolicyByCustomer f = newCustomerPolicy(d);
		// The header add is refused, so the product rows must not be stored under its ID either.
		try (AutoCloseable refused = proxy("/DiscountPolicyByCustomer/AddNew", -1)) {
			f.btn_discountpolicybycustomer_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(new DiscountPolicyByCustomer_ProductBus.getListByDiscountPolicyID().execute(f.DiscountPolicyByCustomerID).get()
				.isEmpty());

		// The promotion code uses this run's suffix, so promotion(id) can only find a record this
		// test stored.
		String id = "KM" + d.sfx;
		android.app.Activity p = openScreen("frmPromotion");
		settle();
		p.findViewById(R.id.btn_promotion_them).performClick();
		type(p, R.id.ed_promotion_machuongtrinh, id);
		type(p, R.id.ed_promotion_tenchuongtrinh, "Khuyến mãi " + id);
		// Discount 5 and a count of 3 in the by-bills threshold box.
		type(p, R.id.ed_promotion_khuyenmai, "5");
		type(p, R.id.ed_promotion_solanhdct, "3");
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/Promotion/AddNew", -1)) {
			p.findViewById(R.id.btn_promotion_sua).performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertNull(promotion(id));
	}

	/** The promotion as stored: name|discount|bills or amount|applying, or null. */
	private static String promotion(String id) throws Exception {
		// The by-bills list is searched first, then the by-amount list. For example, "Khuyến mãi
		// 123|5|3|true" for a by-bills promotion at 5% over 3 bills that applies.
		for (Promotion p : new PromotionBus.getListaArr().execute().get()) {
			if (p.getID().equals(id)) {
				return p.getName() + "|" + Utinity.formatDoubleNotZero(p.getDiscount()) + "|" + p.getNumberBill() + "|" + p.isApp();
			}
		}
		for (Promotion2 p : new Promotion2Bus.getListaArr().execute().get()) {
			if (p.getID().equals(id)) {
				// For a by-amount promotion, the third field is the amount threshold, formatted
				// like the discount.
				return p.getName() + "|" + Utinity.formatDoubleNotZero(p.getDiscount()) + "|" + Utinity.formatDoubleNotZero(p.getAmountBill())
						+ "|" + p.isApp();
			}
		}
		return null;
	}

	private static ListView list(android.app.Activity a, int id) {
		return a.findViewById(id);
	}

	private static int row(ListView lv, String id) {
		// Matches either promotion type by ID; any item that is not a Promotion is cast to
		// Promotion2.
		return position(lv, o -> o instanceof Promotion ? ((Promotion) o).getID().equals(id) : ((Promotion2) o).getID().equals(id));
	}

	/**
	 * On a promotion screen (views by id: code, name, discount, threshold, list, search, search-by, add, edit/save,
	 * delete): adds one, searches it by code and by name, edits it and deletes it.
	 */
	private static void promotionJob(String command, int... v) throws Exception {
		// v indexes the views as in the comment above, with v[10] the applying checkbox that the
		// save stores as true.
		String sfx = "" + System.nanoTime(), id = "KM" + sfx, name = "Khuyến mãi " + sfx;
		android.app.Activity f = openScreen(command);
		settle();
		f.findViewById(v[7]).performClick();
		type(f, v[0], id);
		type(f, v[1], name);
		type(f, v[2], "5");
		type(f, v[3], "3");
		// Ticks the checkbox before saving, so the record reads "|true".
		f.findViewById(v[10]).performClick();
		f.findViewById(v[8]).performClick();
		assertEquals(name + "|5|3|true", promotion(id));

		EditText search = ((EditTextWithDeleteButton) f.findViewById(v[5])).editText;
		// The code minus its last two digits is still a prefix of only this code, so exactly one
		// row matches.
		search.setText(id.substring(0, id.length() - 2));
		assertEquals(1, list(f, v[4]).getAdapter().getCount());
		((Spinner) f.findViewById(v[6])).setSelection(1);
		settle();
		assertEquals(0, list(f, v[4]).getAdapter().getCount());
		// The upper-cased name still finds the one row, so the name search ignores case.
		search.setText(name.toUpperCase());
		assertEquals(1, list(f, v[4]).getAdapter().getCount());

		click(list(f, v[4]), 0);
		assertEquals(id, text(f, v[0]));
		f.findViewById(v[8]).performClick();
		// In edit mode the code box is disabled; only the other fields change, here the discount
		// to 7.5.
		assertFalse(f.findViewById(v[0]).isEnabled());
		type(f, v[2], "7.5");
		f.findViewById(v[8]).performClick();
		assertEquals(name + "|7.5|3|true", promotion(id));

		// The row position is looked up again, since saving may have reloaded the list.
		click(list(f, v[4]), row(list(f, v[4]), id));
		f.findViewById(v[9]).performClick();
		confirm();
		assertNull(promotion(id));
		assertEquals(-1, row(list(f, v[4]), id));
	}

	@Test
	public void promotionsByBillsAndByAmount() throws Exception {
		promotionJob("frmPromotion", R.id.ed_promotion_machuongtrinh, R.id.ed_promotion_tenchuongtrinh, R.id.ed_promotion_khuyenmai,
				R.id.ed_promotion_solanhdct, R.id.lv_promotion, R.id.edc_promotion_search, R.id.sp_promotion_maten,
				R.id.btn_promotion_them, R.id.btn_promotion_sua, R.id.btn_promotion_xoa, R.id.cb_promotion_apdung);
		promotionJob("frmPromotion2", R.id.ed_promotion2_machuongtrinh, R.id.ed_promotion2_tenchuongtrinh, R.id.ed_promotion2_khuyenmai,
				R.id.ed_promotion2_mucdoanhso, R.id.lv_promotion2, R.id.edc_promotion2_search, R.id.sp_promotion2_maten,
				R.id.btn_promotion2_them, R.id.btn_promotion2_sua, R.id.btn_promotion2_xoa, R.id.cb_promotion2_apdung);
	}

	/**
	 * On a promotion screen (views as promotionJob's) whose posts go to the controller: an add, an edit and a delete
	 * the server refuses are shown and change nothing stored, and the refused delete keeps the row.
	 */
	private static void refusedPromotionJob(String command, String controller, int... v) throws Exception {
		String sfx = "" + System.nanoTime(), id = "KM" + sfx, name = "Khuyến mãi " + sfx;
		android.app.Activity f = openScreen(command);
		settle();
		// Each pass refills the form after add. With -1 the save is refused and nothing may be
		// stored; with 0 the same entry goes through.
		for (long delay : new long[] { -1, 0 }) {
			f.findViewById(v[7]).performClick();
			type(f, v[0], id);
			type(f, v[1], name);
			type(f, v[2], "5");
			type(f, v[3], "3");
			f.findViewById(v[10]).performClick();
			ShadowAlertDialog.reset();
			try (AutoCloseable refused = proxy(controller + "AddNew", delay)) {
				f.findViewById(v[8]).performClick();
			}
			if (delay < 0) {
				assertTrue(errorShown().contains("refused"));
				assertNull(promotion(id));
			}
		}
		// Only the second pass stored the promotion.
		assertEquals(name + "|5|3|true", promotion(id));

		// The same two passes for an update: the refused one leaves the discount at 5, and the
		// second stores 7.5.
		for (long delay : new long[] { -1, 0 }) {
			click(list(f, v[4]), row(list(f, v[4]), id));
			f.findViewById(v[8]).performClick();
			type(f, v[2], "7.5");
			ShadowAlertDialog.reset();
			try (AutoCloseable refused = proxy(controller + "Update", delay)) {
				f.findViewById(v[8]).performClick();
			}
			if (delay < 0) {
				assertTrue(errorShown().contains("refused"));
				assertEquals(name + "|5|3|true", promotion(id));
			}
		}
		assertEquals(name + "|7.5|3|true", promotion(id));

		click(list(f, v[4]), row(list(f, v[4]), id));
		f.findViewById(v[9]).performClick();
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy(controller + "Delete", -1)) {
			confirm();
		}
		// The refused delete shows an error, and the record and its row stay.
		assertTrue(errorShown().contains("refused"));
		assertNotNull(promotion(id));
		assertTrue(row(list(f, v[4]), id) >= 0);
		// The row is still selected, so delete and confirm again now remove it.
		f.findViewById(v[9]).performClick();
		confirm();
		assertNull(promotion(id));
	}

	@Test
	public void aPromotionByBillsTheServerRefusesIsShownAndChangesNothingAndARefusedDeleteKeepsIt() throws Exception {
		refusedPromotionJob("frmPromotion", "/Promotion/", R.id.ed_promotion_machuongtrinh, R.id.ed_promotion_tenchuongtrinh,
				R.id.ed_promotion_khuyenmai, R.id.ed_promotion_solanhdct, R.id.lv_promotion, R.id.edc_promotion_search,
				R.id.sp_promotion_maten, R.id.btn_promotion_them, R.id.btn_promotion_sua, R.id.btn_promotion_xoa,
				R.id.cb_promotion_apdung);
	}

	@Test
	public void aPromotionByAmountTheServerRefusesIsShownAndChangesNothingAndARefusedDeleteKeepsIt() throws Exception {
		refusedPromotionJob("frmPromotion2", "/Promotion2/", R.id.ed_promotion2_machuongtrinh, R.id.ed_promotion2_tenchuongtrinh,
				R.id.ed_promotion2_khuyenmai, R.id.ed_promotion2_mucdoanhso, R.id.lv_promotion2, R.id.edc_promotion2_search,
				R.id.sp_promotion2_maten, R.id.btn_promotion2_them, R.id.btn_promotion2_sua, R.id.btn_promotion2_xoa,
				R.id.cb_promotion2_apdung);
	}

	/** A paid bill of the customer today, with one line of that amount. */
	private static void paidBill(String customer, double amount) throws Exception {
		Bill b = new Bill();
		// The bill and its one line each get an ID from Utinity.createID. The line uses product
		// "X" with quantity 1, so amount is the bill's total.
		b.setBillID(Utinity.createID(0));
		b.setBillDate(new Date());
		b.setStartTime(new Date());
		b.setObjectID(customer);
		b.setPayStatus(true);
		b.setUserID(ADMIN);
		new BillBus.postAddNewBillTask().execute(b).get();
		BillDetail l = new BillDetail();
		l.setBillDetailID(Utinity.createID(1));
		l.setBillID(b.getBillID());
		l.setProductID("X");
		l.setQuantity(1);
		l.setUnitPrice(amount);
		l.setAmount(amount);
		new BillDetailBus.postAddNewBillDetailTask().execute(l).get();
	}

	@Test
	public void customersWhoReachedAPromotionThisMonth() throws Exception {
		// No data() call precedes this test, so the bus host is set here.
		Utinity.url = server();
		String sfx = "" + System.nanoTime();
		String many = customer("K" + sfx, "Khách " + sfx), big = customer("B" + sfx, "Khách lớn " + sfx);
		Promotion p = new Promotion();
		p.setID("KM" + sfx);
		p.setName("Hai hóa đơn");
		p.setNote("");
		// Discounts 91 and 92 make each promotion's row easy to tell apart in the report.
		p.setDiscount(91);
		p.setNumberBill(2);
		p.setApp(true);
		new PromotionBus.postAddNew().execute(p).get();
		Promotion2 p2 = new Promotion2();
		p2.setID("DS" + sfx);
		p2.setName("Doanh số lớn");
		p2.setNote("");
		p2.setDiscount(92);
		// A threshold of 4e9 is reached only by the big customer's 5e9 bill. The other customer's
		// two bills total 300000 but meet the by-bills count of 2.
		p2.setAmountBill(4e9);
		p2.setApp(true);
		new Promotion2Bus.postAddNew().execute(p2).get();
		try {
			paidBill(many, 100000);
			paidBill(many, 200000);
			paidBill(big, 5e9);
			FrmCustomerPromotion f = (FrmCustomerPromotion) openScreen("frmCustomerPromotion");
			// Expected rows: the first customer under the by-bills promotion with count 2, the big
			// one under the by-amount promotion with count 1.
			assertEquals("Khách " + sfx + "|KM" + sfx + "|91.0|2", reached(f, many));
			assertEquals("Khách lớn " + sfx + "|DS" + sfx + "|92.0|1", reached(f, big));
			// a report that fails is an error, not an empty or partial list
			ActivityMenu menu = toMenu();
			try (AutoCloseable refused = proxy("TableRpt_CustomerPromotion", -1)) {
				// Reopens the report from the menu while its report action is refused.
				screen(menu, "frmCustomerPromotion");
			}
			assertTrue(errorShown().contains("refused"));
		} finally {
			// the report lists the best promotion reached: these leave with the test
			new PromotionBus.postDelete().execute(p).get();
			new Promotion2Bus.postDelete().execute(p2).get();
		}
	}

	/** The customer's row of the list: name|promotion|discount|bills, or null. */
	private static String reached(FrmCustomerPromotion f, String customer) {
		// Rows are built from the adapter with getView and matched on the customer code column.
		// The four other columns are joined in a fixed order, so one equality checks the whole
		// row.
		ListView lv = f.lv_customerpromotion;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			if (((TextView) r.findViewById(R.id.tv_item_customerpromotion_makh)).getText().toString().equals(customer)) {
				return ((TextView) r.findViewById(R.id.tv_item_customerpromotion_tenkh)).getText() + "|"
						+ ((TextView) r.findViewById(R.id.tv_item_customerpromotion_muckhuyenmai)).getText() + "|"
						+ ((TextView) r.findViewById(R.id.tv_item_customerpromotion_percenkm)).getText() + "|"
						+ ((TextView) r.findViewById(R.id.tv_item_customerpromotion_sodiem)).getText();
			}
		}
		return null;
	}
}
