/*
 * Drives the catalog screens and the choose dialogs end to end through AppLaunch. Each test
 * reaches a screen from the menu as a user would, makes records whose codes come from uid(), and
 * checks what a reopened screen lists. Records a screen needs but does not make itself are posted
 * straight through the app's bus tasks, blocking on get(). Refused server calls come from
 * AppLaunch.proxy, which answers matching requests with a 500 until its try block closes. Rows and
 * spinner entries are found by a key function, not by position, so other records on the server do
 * not change which row is used.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BomBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.CurrenciesBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.bus.UnitBus;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.bus.UserShiftBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.CategoriesCheckBox;
import com.belrelor.dmr.object.Currencies;
import com.belrelor.dmr.object.ObjectCheckBox;
import com.belrelor.dmr.object.ObjectGroup;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.ShiftCheckBox;
import com.belrelor.dmr.object.Table;
import com.belrelor.dmr.object.Unit;
import com.belrelor.dmr.object.User;
import com.belrelor.dmr.object.UserCheckBox;
import com.belrelor.dmr.object.UserShiftCB;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The catalog screens (products, categories, units, areas, tables, currencies, objects, shifts, recipes) and pickers. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * Key functions from a list or spinner item to its code. row, tapRow, tick and position cast
	 * each adapter item to the function's input type, so a function that does not match the
	 * adapter's item class fails with a ClassCastException.
	 */
	private static final Function<Unit, String> UNIT = Unit::getID;
	private static final Function<Categories, String> CATEGORY = Categories::getCategoriesID;
	private static final Function<Area, String> AREA = Area::getAreaID;
	private static final Function<Table, String> TABLE = Table::getTableID;
	private static final Function<Currencies, String> CURRENCY = Currencies::getCurrencyId;
	private static final Function<com.belrelor.dmr.object.Object, String> OBJECT = com.belrelor.dmr.object.Object::getObjectID;
	private static final Function<Shift, String> SHIFT = Shift::getShiftID;
	/**
	 * Two Product classes are in play: the product list screen lists com.belrelor.dmr.pro.Product,
	 * while the recipe screen and its choose dialog list com.belrelor.dmr.object.Product.
	 */
	private static final Function<com.belrelor.dmr.pro.Product, String> PRODUCT = com.belrelor.dmr.pro.Product::getProductID;
	private static final Function<com.belrelor.dmr.object.Product, String> RECIPE = com.belrelor.dmr.object.Product::getProductID;

	/**
	 * Used here instead of the statically imported AppLaunch.uid. The remainder is at most
	 * 99,999,999, which needs at most six base-36 digits (36^5 = 60,466,176 is smaller, 36^6 is
	 * larger), so "U" + uid() has at most seven characters. Two calls can give the same code once
	 * the remainder wraps.
	 */
	private static String uid() {
		return Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
	}

	/**
	 * Runs the tasks already queued on the main looper, such as an AsyncTask's onPostExecute once
	 * its background work has ended; it does not wait for work still running.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		// performClick runs the listener even on a disabled view, so this assertion keeps a test
		// from pressing a button a user could not. It names the button's resource entry when it
		// fails.
		assertTrue("enabled: " + a.getResources().getResourceEntryName(id), a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** Answers the confirm dialog the screen just showed. */
	private static void confirm(boolean ok) {
		// Only the newest dialog is examined, so the confirm must be the last dialog shown, and it
		// must still be open.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ConfimDialog && d.isShowing());
		d.findViewById(ok ? R.id.btn_confimdialog_ok : R.id.btn_confimdialog_cancel).performClick();
	}

	/** Picks the entry of the spinner, as a user does, and lets the screen see it. */
	private static void select(Spinner sp, int position) {
		// The idle lets the work queued by the selection run before the caller reads the screen.
		sp.setSelection(position);
		idle();
	}

	@SuppressWarnings("unchecked")
	private static <T> int position(Spinner sp, Function<T, String> key, String value) {
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (value.equals(key.apply((T) sp.getAdapter().getItem(i)))) {
				return i;
			}
		}
		// Unlike row, a missing entry fails at once, because every caller goes on to select the
		// position it gets.
		throw new AssertionError("no entry " + value);
	}

	/** Types into a search box (an EditTextWithDeleteButton) once the screen's spinners have settled. */
	private static void search(EditTextWithDeleteButton box, String text) {
		// Pending spinner callbacks run first. Setting the inner EditText's text then fires its
		// text-change listeners in the same call.
		idle();
		box.editText.setText(text);
	}

	/** The row of the list whose key is value, or -1. */
	@SuppressWarnings("unchecked")
	private static <T> int row(ListView lv, Function<T, String> key, String value) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (value.equals(key.apply((T) lv.getAdapter().getItem(i)))) {
				return i;
			}
		}
		// Returning -1 lets callers assert that a record is absent as well as present.
		return -1;
	}

	private static <T> void tapRow(ListView lv, Function<T, String> key, String value) {
		int i = row(lv, key, value);
		assertTrue("a row " + value, i >= 0);
		// The view passed is null and i is given as both position and id, so this only suits item
		// listeners that read the position.
		lv.performItemClick(null, i, i);
	}

	/** Ticks the checkbox of the list's row whose key is value, as a user does. */
	private static <T> void tick(ListView lv, Function<T, String> key, String value, int checkbox) {
		int i = row(lv, key, value);
		assertTrue("a row " + value, i >= 0);
		// Builds a fresh row view through the adapter and clicks its checkbox. That view is not
		// attached to the list, so the tick has effect only through what the checkbox's listener
		// changes.
		lv.getAdapter().getView(i, null, lv).findViewById(checkbox).performClick();
	}

	/** Opens the screen again from the menu and taps the row whose key is id. */
	private static <T> Activity reopenAt(String command, int list, Function<T, String> key, String id) throws Exception {
		// openScreen starts again from a fresh process and logs in, so the fields shown after the
		// tap are read back from the server, not carried over from the earlier screen.
		Activity s = openScreen(command);
		tapRow(s.findViewById(list), key, id);
		return s;
	}

	/**
	 * On a list screen whose posts go to the controller: an add and an edit the server refuses are shown and keep
	 * the form in edit mode, and a refused delete is shown and keeps the row. fill types the add's fields after
	 * its code; the edit types value into edited. v: the list, add, edit/save, exit/cancel and delete buttons,
	 * and the code field.
	 */
	private static <T> void refusedListJob(String command, String controller, Function<T, String> key, String id,
			Consumer<Activity> fill, int edited, String value, int... v) throws Exception {
		Activity s = openScreen(command);
		ListView lv = s.findViewById(v[0]);
		click(s, v[1]);
		// The code is typed before fill, so fill only supplies the other fields an add needs.
		type(s, v[5], id);
		fill.accept(s);
		// The proxy refuses "<controller>AddNew" for this click only, and the assertions below
		// expect the refusal to be shown as soon as the block ends.
		try (AutoCloseable refused = proxy(controller + "AddNew", -1)) {
			click(s, v[2]);
		}
		// String.valueOf turns a missing toast into "null", so the check fails instead of
		// throwing.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		assertTrue(s.findViewById(v[5]).isEnabled());
		// A refused add must not appear in the list.
		assertEquals(-1, row(lv, key, id));
		// Saving again once the proxy is closed stores the record, which gives the edit step below
		// a row to tap.
		click(s, v[2]);

		tapRow(lv, key, id);
		// The first press of the save button on a tapped row switches the form into edit mode; the
		// second press below saves.
		click(s, v[2]);
		type(s, edited, value);
		// Cleared so the toast checked next can only come from the refused update.
		ShadowToast.reset();
		try (AutoCloseable refused = proxy(controller + "Update", -1)) {
			click(s, v[2]);
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		assertTrue(s.findViewById(edited).isEnabled());
		// Leaves edit mode before the delete button is used.
		click(s, v[3]);

		click(s, v[4]);
		try (AutoCloseable refused = proxy(controller + "Delete", -1)) {
			// Confirming inside the block sends the delete while the proxy refuses it; the idle
			// runs what the screen queued before the block closes.
			confirm(true);
			idle();
		}
		assertTrue(errorShown().contains("refused"));
		// The refused row must still be listed, since the list only drops a row whose delete went
		// through.
		assertTrue(row(lv, key, id) >= 0);
	}

	/** Deletes the tapped row, confirming; it leaves the list, and the list of the screen opened again. */
	private static <T> void delete(Activity s, int button, int list, Function<T, String> key, String id, String command)
			throws Exception {
		// Reopens from the menu by command and discards the returned list.
		delete(s, button, list, key, id, () -> openScreen(command));
	}

	/** The same, with the screen opened again by open; that screen's list. */
	private static <T> ListView delete(Activity s, int button, int list, Function<T, String> key, String id,
			Callable<Activity> open) throws Exception {
		click(s, button);
		confirm(true);
		ListView lv = s.findViewById(list);
		// Waits for the open screen to drop the row; the reopened screen then checks that the
		// server no longer returns it.
		waitFor("deleted " + id, () -> row(lv, key, id) < 0);
		ListView again = open.call().findViewById(list);
		assertEquals(-1, row(again, key, id));
		// Returned so a caller can check that other rows survived the delete.
		return again;
	}

	// ---- data made through the app's buses ----

	private static void unit(String id) throws Exception {
		// Each data helper posts through its bus and waits with get(). The server's answer is
		// ignored, so a failed post shows only in a later assertion.
		Unit u = new Unit();
		u.setID(id);
		u.setName("Đơn vị " + id);
		u.setNote("");
		new UnitBus.postAddNewUnitTask().execute(u).get();
	}

	private static void category(String id) throws Exception {
		Categories c = new Categories();
		c.setCategoriesID(id);
		c.setCategoriesName("Nhóm " + id);
		c.setNote("");
		c.setUpdateTime(new Date());
		c.setUserID(ADMIN);
		new CategoriesBus.postAddNewCategoryTask().execute(c).get();
	}

	/**
	 * The name "Hàng " + id is what the recipe test later reads back in the row dialog; tests pass
	 * "" for unit2 when there is none.
	 */
	private static void product(String id, String category, String unit, String unit2) throws Exception {
		com.belrelor.dmr.pro.Product p = new com.belrelor.dmr.pro.Product();
		p.setProductID(id);
		p.setProductName("Hàng " + id);
		p.setCategoryID(category);
		p.setUnitID(unit);
		p.setUnit2ID(unit2);
		p.setUpdateTime(new Date());
		p.setUserID(ADMIN);
		new com.belrelor.dmr.pro.ProductBus.postAddNewProductTask().execute(p).get();
	}

	private static void area(String id) throws Exception {
		Area a = new Area();
		a.setAreaID(id);
		a.setAreaName("Khu " + id);
		a.setNote("");
		a.setUpdateTime(new Date());
		a.setUserID(ADMIN);
		new AreaBus.postAddNewAreaTask().execute(a).get();
	}

	/**
	 * group is the numeric object group ID; the tests use 1 and 4.
	 */
	private static void object(String id, int group) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName("Khách " + id);
		o.setObjectGroupID(group);
		o.setUpdateTime(new Date());
		new ObjectBus.postAddNewObjectTask().execute(o).get();
	}

	private static void user(String id) throws Exception {
		User u = new User();
		u.setUserID(id);
		u.setUserName("Nhân viên " + id);
		u.setPassWord("x");
		new UserBus.postAddNewUserTask().execute(u).get();
	}

	// ---- the jobs ----

	@Test
	public void unitsAddEditDelete() throws Exception {
		String id = "U" + uid();
		Activity s = openScreen("frmUnitList");
		click(s, R.id.btn_unitlist_them);
		type(s, R.id.ed_unitlist_manhom, id);
		type(s, R.id.ed_unitlist_tennhom, "Hộp");
		type(s, R.id.ed_unitlist_ghichu, "giấy");
		// In add mode the save button stores the new unit straight away.
		click(s, R.id.btn_unitlist_sua);

		s = reopenAt("frmUnitList", R.id.lv_unitlist, UNIT, id);
		assertEquals("Hộp", text(s, R.id.ed_unitlist_tennhom));
		click(s, R.id.btn_unitlist_sua);
		// In edit mode the code field is locked, so an edit cannot change a record's key.
		assertFalse(s.findViewById(R.id.ed_unitlist_manhom).isEnabled());
		type(s, R.id.ed_unitlist_tennhom, "Thùng");
		click(s, R.id.btn_unitlist_sua);

		s = reopenAt("frmUnitList", R.id.lv_unitlist, UNIT, id);
		assertEquals("Thùng", text(s, R.id.ed_unitlist_tennhom));
		// A note left untouched by the edit must survive it.
		assertEquals("giấy", text(s, R.id.ed_unitlist_ghichu));
		delete(s, R.id.btn_unitlist_xoa, R.id.lv_unitlist, UNIT, id, "frmUnitList");

		// a unit added after a tap that moves the rows: Delete takes the unit shown, and the one tapped is kept
		unit(id + "B");
		unit(id + "C");
		s = reopenAt("frmUnitList", R.id.lv_unitlist, UNIT, id + "C");
		click(s, R.id.btn_unitlist_them);
		type(s, R.id.ed_unitlist_manhom, id + "A");
		type(s, R.id.ed_unitlist_tennhom, "Hộp");
		click(s, R.id.btn_unitlist_sua);
		// The code is read from the form when delete is pressed, so the check is that the deleted
		// record is the one shown. The returned list of a reopened screen must still hold the C
		// unit tapped before the add.
		ListView lv = delete(s, R.id.btn_unitlist_xoa, R.id.lv_unitlist, UNIT, text(s, R.id.ed_unitlist_manhom),
				() -> openScreen("frmUnitList"));
		assertTrue(row(lv, UNIT, id + "C") >= 0);
	}

	@Test
	public void aUnitTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "U" + uid();
		// The controller part "/unit/" is joined with AddNew, Update and Delete, so each proxy
		// refuses exactly one of those requests.
		refusedListJob("frmUnitList", "/unit/", UNIT, id, s -> type(s, R.id.ed_unitlist_tennhom, "Hộp"),
				R.id.ed_unitlist_tennhom, "Thùng", R.id.lv_unitlist, R.id.btn_unitlist_them, R.id.btn_unitlist_sua,
				R.id.btn_unitlist_thoat, R.id.btn_unitlist_xoa, R.id.ed_unitlist_manhom);
	}

	@Test
	public void categoriesAddSearchEditDelete() throws Exception {
		String id = "C" + uid();
		Activity s = openScreen("frmCategoryList");
		click(s, R.id.btn_categorylist_them);
		type(s, R.id.ed_categorylist_manhom, id);
		type(s, R.id.ed_categorylist_tennhom, "Nước uống");
		// The checkbox starts unticked on a new category, so one click ticks it.
		click(s, R.id.cb_categorylist_dichvu);
		click(s, R.id.btn_categorylist_sua);

		s = openScreen("frmCategoryList");
		ListView lv = s.findViewById(R.id.lv_categorylist);
		search(s.findViewById(R.id.edc_categorylist_search), id);
		// A search by the full code must leave only this category.
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, CATEGORY, id);
		assertEquals("Nước uống", text(s, R.id.ed_categorylist_tennhom));
		assertTrue(checked(s, R.id.cb_categorylist_dichvu));
		assertFalse(checked(s, R.id.cb_categorylist_khonghienthi));
		click(s, R.id.btn_categorylist_sua);
		assertFalse(s.findViewById(R.id.ed_categorylist_manhom).isEnabled());
		click(s, R.id.cb_categorylist_khonghienthi);
		// Both flags are flipped in one edit; the reopened form must show both changes.
		click(s, R.id.cb_categorylist_dichvu);
		click(s, R.id.btn_categorylist_sua);

		s = reopenAt("frmCategoryList", R.id.lv_categorylist, CATEGORY, id);
		assertTrue(checked(s, R.id.cb_categorylist_khonghienthi));
		assertFalse(checked(s, R.id.cb_categorylist_dichvu));
		delete(s, R.id.btn_categorylist_xoa, R.id.lv_categorylist, CATEGORY, id, "frmCategoryList");
	}

	@Test
	public void aCategoryTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "C" + uid();
		// Categories post to "/categories/", so the refused paths are "/categories/AddNew" and the
		// like.
		refusedListJob("frmCategoryList", "/categories/", CATEGORY, id, s -> type(s, R.id.ed_categorylist_tennhom, "Nước uống"),
				R.id.ed_categorylist_tennhom, "Nước ngọt", R.id.lv_categorylist, R.id.btn_categorylist_them,
				R.id.btn_categorylist_sua, R.id.btn_categorylist_thoat, R.id.btn_categorylist_xoa, R.id.ed_categorylist_manhom);
	}

	@Test
	public void areasAddSearchEditDelete() throws Exception {
		String id = "A" + uid();
		Activity s = openScreen("frmAreaList");
		click(s, R.id.btn_arealist_them);
		type(s, R.id.ed_arealist_manhom, id);
		type(s, R.id.ed_arealist_tennhom, "Sân vườn " + id);
		type(s, R.id.ed_arealist_ghichu, "ngoài trời");
		click(s, R.id.btn_arealist_sua);

		s = openScreen("frmAreaList");
		ListView lv = s.findViewById(R.id.lv_arealist);
		// Entry 1 of sp_arealist_maten switches the search to names. The lower-case query must
		// still find the capitalised name, so the search is expected to ignore case.
		select(s.findViewById(R.id.sp_arealist_maten), 1);
		search(s.findViewById(R.id.edc_arealist_search), "sân vườn " + id);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, AREA, id);
		assertEquals("ngoài trời", text(s, R.id.ed_arealist_ghichu));
		click(s, R.id.btn_arealist_sua);
		type(s, R.id.ed_arealist_tennhom, "Tầng 2 " + id);
		click(s, R.id.btn_arealist_sua);

		s = reopenAt("frmAreaList", R.id.lv_arealist, AREA, id);
		assertEquals("Tầng 2 " + id, text(s, R.id.ed_arealist_tennhom));
		delete(s, R.id.btn_arealist_xoa, R.id.lv_arealist, AREA, id, "frmAreaList");
	}

	@Test
	public void anAreaTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "A" + uid();
		refusedListJob("frmAreaList", "/area/", AREA, id, s -> type(s, R.id.ed_arealist_tennhom, "Sân vườn " + id),
				R.id.ed_arealist_tennhom, "Tầng 2 " + id, R.id.lv_arealist, R.id.btn_arealist_them, R.id.btn_arealist_sua,
				R.id.btn_arealist_thoat, R.id.btn_arealist_xoa, R.id.ed_arealist_manhom);
	}

	private static String areaShown(Activity s) {
		// Reads the area ID of the entry the form's area spinner holds now.
		return ((Area) ((Spinner) s.findViewById(R.id.sp_tablelist_khuvuc)).getSelectedItem()).getAreaID();
	}

	@Test
	public void tablesAddInAreaSearchEditDelete() throws Exception {
		String u = uid(), id = "T" + u;
		// The app is started first and the areas posted only then, so the bus tasks run with the
		// address the started app uses.
		toLogin();
		area("A1" + u);
		area("A2" + u);
		Activity s = openScreen("frmTableList");
		Spinner areas = s.findViewById(R.id.sp_tablelist_khuvuc);
		click(s, R.id.btn_tablelist_them);
		type(s, R.id.ed_tablelist_matable, id);
		type(s, R.id.ed_tablelist_tentable, "Bàn " + id);
		// The area is chosen by its ID, whatever its place among the server's other areas.
		select(areas, position(areas, AREA, "A1" + u));
		click(s, R.id.btn_tablelist_sua);

		s = openScreen("frmTableList");
		search(s.findViewById(R.id.edc_tablelist_search), id);
		assertEquals(1, ((ListView) s.findViewById(R.id.lv_tablelist)).getAdapter().getCount());
		// No row is tapped: once the search leaves one row, the form is expected to show that row
		// already.
		assertEquals("Bàn " + id, text(s, R.id.ed_tablelist_tentable));
		assertEquals("A1" + u, areaShown(s));
		click(s, R.id.btn_tablelist_sua);
		type(s, R.id.ed_tablelist_tentable, "Bàn VIP " + id);
		// Found again after the edit press so the selection goes to the spinner currently on
		// screen.
		areas = s.findViewById(R.id.sp_tablelist_khuvuc);
		select(areas, position(areas, AREA, "A2" + u));
		click(s, R.id.btn_tablelist_sua);

		s = reopenAt("frmTableList", R.id.lv_tablelist, TABLE, id);
		// Lets the queued area-spinner selection run before areaShown reads it.
		idle();
		assertEquals("Bàn VIP " + id, text(s, R.id.ed_tablelist_tentable));
		assertEquals("A2" + u, areaShown(s));
		delete(s, R.id.btn_tablelist_xoa, R.id.lv_tablelist, TABLE, id, "frmTableList");
	}

	@Test
	public void currenciesAddEditRateDelete() throws Exception {
		String id = "$" + uid();
		Activity s = openScreen("frmCurrenciesList");
		click(s, R.id.btn_currencieslist_them);
		type(s, R.id.ed_currencieslist_matiente, id);
		type(s, R.id.ed_currencieslist_tentiente, "Đô la");
		type(s, R.id.ed_currencieslist_tygia, "23000");
		click(s, R.id.btn_currencieslist_sua);

		s = reopenAt("frmCurrenciesList", R.id.lv_currencieslist, CURRENCY, id);
		// The typed "23000" comes back as "23000.0", the rate's double form.
		assertEquals("23000.0", text(s, R.id.ed_currencieslist_tygia));
		click(s, R.id.btn_currencieslist_sua);
		type(s, R.id.ed_currencieslist_tygia, "24500.5");
		click(s, R.id.btn_currencieslist_sua);

		s = reopenAt("frmCurrenciesList", R.id.lv_currencieslist, CURRENCY, id);
		// A rate with a fraction, 24500.5, must round-trip as typed.
		assertEquals("24500.5", text(s, R.id.ed_currencieslist_tygia));
		assertEquals("Đô la", text(s, R.id.ed_currencieslist_tentiente));
		delete(s, R.id.btn_currencieslist_xoa, R.id.lv_currencieslist, CURRENCY, id, "frmCurrenciesList");
	}

	@Test
	public void aCurrencyTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "$" + uid();
		// The rate is filled as well, since a missing rate stops the save with its own message
		// before any request is sent.
		refusedListJob("frmCurrenciesList", "/currencies/", CURRENCY, id, s -> {
			type(s, R.id.ed_currencieslist_tentiente, "Đô la");
			type(s, R.id.ed_currencieslist_tygia, "23000");
		}, R.id.ed_currencieslist_tygia, "24500.5", R.id.lv_currencieslist, R.id.btn_currencieslist_them,
				R.id.btn_currencieslist_sua, R.id.btn_currencieslist_thoat, R.id.btn_currencieslist_xoa,
				R.id.ed_currencieslist_matiente);
	}

	/** The product screen once its list has loaded (its buttons are wired then). */
	private static FrmProductList productScreen() throws Exception {
		FrmProductList s = (FrmProductList) openScreen("frmProductList");
		// Waits on the screen's own list task and not a fixed delay, because the buttons are wired
		// only once that task has finished.
		waitFor("the products", () -> s.listProductTask.getStatus() == AsyncTask.Status.FINISHED);
		return s;
	}

	private static void saveProduct(FrmProductList s) {
		click(s, R.id.btn_productlist_sua);
		// The add button being enabled again is taken as the sign that the save has finished.
		waitFor("the product saved", () -> s.findViewById(R.id.btn_productlist_them).isEnabled());
	}

	/**
	 * "Choose picture", then the gallery returns a picture file, or the camera writes one where the
	 * app asked it to.
	 */
	private static void pickPicture(FrmProductList s, String name, boolean camera) throws Exception {
		click(s, R.id.tv_productlist_chonanh);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the camera or gallery item, as a tap on that
		// item would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(camera ? R.id.capture : R.id.getpic));
		Intent asked = shadowOf(s).getNextStartedActivity();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
		// The camera must be given a file path in EXTRA_OUTPUT, and the test writes the picture
		// there. For the gallery, the test writes a file in the cache dir and returns its Uri.
		File f = camera ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera result carries no data, so the app must load the file it named; the gallery
		// result carries the file's Uri.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.fromFile(f)));
		// The choose-picture label is hidden once a picture is set.
		assertEquals(View.GONE, s.findViewById(R.id.tv_productlist_chonanh).getVisibility());
	}

	private static Bitmap picture(Activity s) {
		// Fails with a ClassCastException unless the image view holds a BitmapDrawable, which is
		// how an empty picture shows up.
		return ((BitmapDrawable) ((ImageView) s.findViewById(R.id.img_productlist_picture)).getDrawable()).getBitmap();
	}

	private static String categoryShown(Activity s) {
		return ((Categories) ((Spinner) s.findViewById(R.id.sp_productlist_nhomhang1)).getSelectedItem()).getCategoriesID();
	}

	@Test
	public void productsAddWithPictureFilterEditDelete() throws Exception {
		String u = uid(), id = "P" + u;
		toLogin();
		category("C1" + u);
		category("C2" + u);
		unit("LON" + u);
		unit("THUNG" + u);
		FrmProductList s = productScreen();
		click(s, R.id.btn_productlist_them);
		type(s, R.id.ed_productlist_mahang, id);
		type(s, R.id.ed_productlist_tenhang, "Bia " + id);
		Spinner cat = s.findViewById(R.id.sp_productlist_nhomhang1);
		// sp_productlist_nhomhang1 is the form's category; sp_productlist_nhomhang, used further
		// down, is the list filter.
		select(cat, position(cat, CATEGORY, "C2" + u));
		type(s, R.id.ed_productlist_dvt, "LON" + u);
		type(s, R.id.ed_productlist_donviquydoi, "THUNG" + u);
		// Prices are typed with thousands separators and must come back the same, as "12,000".
		type(s, R.id.ed_productlist_giamua, "12,000");
		type(s, R.id.ed_productlist_giaban, "15,000");
		type(s, R.id.ed_productlist_sltonmin, "10");
		type(s, R.id.ed_productlist_sltonmax, "200");
		type(s, R.id.ed_productlist_ghichu, "lạnh");
		click(s, R.id.cb_productlist_suagiakhiban);
		pickPicture(s, id, false);
		saveProduct(s);

		s = productScreen();
		ListView lv = s.findViewById(R.id.lv_productlist);
		Spinner filter = s.findViewById(R.id.sp_productlist_nhomhang);
		select(filter, position(filter, CATEGORY, "C2" + u));
		assertEquals(1, lv.getAdapter().getCount());
		// The filter goes back to entry 0 before the name search, so only the search narrows the
		// list.
		select(filter, 0);
		select(s.findViewById(R.id.sp_productlist_maten), 1);
		search(s.findViewById(R.id.edc_productlist_search), "bia " + id);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, PRODUCT, id);
		assertEquals("Bia " + id, text(s, R.id.ed_productlist_tenhang));
		assertEquals("C2" + u, categoryShown(s));
		assertEquals("LON" + u, text(s, R.id.ed_productlist_dvt));
		assertEquals("THUNG" + u, text(s, R.id.ed_productlist_donviquydoi));
		assertEquals("12,000", text(s, R.id.ed_productlist_giamua));
		assertEquals("15,000", text(s, R.id.ed_productlist_giaban));
		// Stock limits come back with two decimals: the typed "10" is shown as "10.00".
		assertEquals("10.00", text(s, R.id.ed_productlist_sltonmin));
		assertEquals("200.00", text(s, R.id.ed_productlist_sltonmax));
		assertEquals("lạnh", text(s, R.id.ed_productlist_ghichu));
		assertTrue(checked(s, R.id.cb_productlist_suagiakhiban));
		assertNotNull(picture(s));
		click(s, R.id.btn_productlist_sua);
		assertFalse(s.findViewById(R.id.ed_productlist_mahang).isEnabled());
		type(s, R.id.ed_productlist_giaban, "16,500");
		// The form's category spinner is looked up again for the edit.
		select(cat = s.findViewById(R.id.sp_productlist_nhomhang1), position(cat, CATEGORY, "C1" + u));
		saveProduct(s);

		s = productScreen();
		lv = s.findViewById(R.id.lv_productlist);
		tapRow(lv, PRODUCT, id);
		assertEquals("16,500", text(s, R.id.ed_productlist_giaban));
		assertEquals("C1" + u, categoryShown(s));
		// The picture must survive an edit that did not pick a new one.
		assertNotNull(picture(s));
		// Reopens through productScreen, because the product buttons only work once the list has
		// loaded.
		delete(s, R.id.btn_productlist_xoa, R.id.lv_productlist, PRODUCT, id, CatalogTest::productScreen);
	}

	/**
	 * Fills only the code, name, category, unit and sale price before saving.
	 */
	private static void addProduct(FrmProductList s, String id, String category, String unit) {
		click(s, R.id.btn_productlist_them);
		type(s, R.id.ed_productlist_mahang, id);
		type(s, R.id.ed_productlist_tenhang, "Bia " + id);
		Spinner cat = s.findViewById(R.id.sp_productlist_nhomhang1);
		select(cat, position(cat, CATEGORY, category));
		type(s, R.id.ed_productlist_dvt, unit);
		type(s, R.id.ed_productlist_giaban, "15,000");
		saveProduct(s);
	}

	@Test
	public void aProductTheServerRefusesIsNotListedAndARefusedDeleteKeepsIt() throws Exception {
		String u = uid(), id = "P" + u;
		toLogin();
		category("C1" + u);
		unit("LON" + u);
		FrmProductList s = productScreen();
		ListView lv = s.findViewById(R.id.lv_productlist);
		try (AutoCloseable refused = proxy("/product/AddNew", -1)) {
			addProduct(s, id, "C1" + u, "LON" + u);
		}
		// Waited for, since the failure message appears only after the save's task returns.
		waitForToast("Could not save product");
		assertEquals(-1, row(lv, PRODUCT, id));
		// The same record, added again with the proxy gone, is stored; addProduct presses add
		// first, so the form is refilled.
		addProduct(s, id, "C1" + u, "LON" + u);

		tapRow(lv, PRODUCT, id);
		click(s, R.id.btn_productlist_xoa);
		try (AutoCloseable refused = proxy("/product/Delete", -1)) {
			confirm(true);
			idle();
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(row(lv, PRODUCT, id) >= 0);
	}

	@Test
	public void objectsAddListByGroupSearchEditDelete() throws Exception {
		String id = "O" + uid();
		Activity s = openScreen("frmObjectList");
		click(s, R.id.btn_objectlist_them);
		// fields and values are paired by index, so both arrays must keep the same order and
		// length.
		int[] fields = {R.id.ed_objectlist_madoituong, R.id.ed_objectlist_tendoituong, R.id.ed_objectlist_tengoikhac,
				R.id.ed_objectlist_diachi, R.id.ed_objectlist_dienthoai, R.id.ed_objectlist_fax, R.id.ed_objectlist_email,
				R.id.ed_objectlist_mst, R.id.ed_objectlist_nganhang, R.id.ed_objectlist_sotaikhoan,
				R.id.ed_objectlist_nguoilienhe, R.id.ed_objectlist_sohdkhoidau};
		String[] values = {id, "Nguyễn Văn An", "Anh An", "12 Lê Lợi", "0901234567", "0283999", "an@mail.example",
				"0312345678", "Vietcombank", "0071000123", "Chị Bình", "5"};
		for (int i = 0; i < fields.length; i++) {
			type(s, fields[i], values[i]);
		}
		Spinner group = s.findViewById(R.id.sp_objectlist_nhomdoituong1);
		// Groups are picked by numeric ID, turned into a string to fit the key function.
		select(group, position(group, (ObjectGroup g) -> "" + g.getID(), "4"));
		click(s, R.id.btn_objectlist_sua);

		s = openScreen("frmObjectList");
		ListView lv = s.findViewById(R.id.lv_objectlist);
		Spinner filter = s.findViewById(R.id.sp_objectlist_nhomdoituong);
		// The filter is chosen by group name, and each listed object must then have group 4: the
		// test ties that name to ID 4.
		select(filter, position(filter, ObjectGroup::getName, "Nhân viên"));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			assertEquals(4, ((com.belrelor.dmr.object.Object) lv.getAdapter().getItem(i)).getObjectGroupID());
		}
		search(s.findViewById(R.id.edc_objectlist_search), id);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, OBJECT, id);
		for (int i = 0; i < fields.length; i++) {
			// Every typed field must round-trip through the server unchanged.
			assertEquals(values[i], text(s, fields[i]));
		}
		click(s, R.id.btn_objectlist_sua);
		type(s, R.id.ed_objectlist_dienthoai, "0907654321");
		group = s.findViewById(R.id.sp_objectlist_nhomdoituong1);
		select(group, position(group, (ObjectGroup g) -> "" + g.getID(), "1"));
		click(s, R.id.btn_objectlist_sua);

		s = reopenAt("frmObjectList", R.id.lv_objectlist, OBJECT, id);
		assertEquals("0907654321", text(s, R.id.ed_objectlist_dienthoai));
		// The reopened form's group spinner must sit on the group saved by the edit, ID 1.
		assertEquals(1, ((ObjectGroup) ((Spinner) s.findViewById(R.id.sp_objectlist_nhomdoituong1)).getSelectedItem()).getID());
		delete(s, R.id.btn_objectlist_xoa, R.id.lv_objectlist, OBJECT, id, "frmObjectList");
	}

	@Test
	public void anObjectTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "O" + uid();
		// Only the name is filled besides the code, since a missing name stops the save with its
		// own message.
		refusedListJob("frmObjectList", "/object/", OBJECT, id, s -> type(s, R.id.ed_objectlist_tendoituong, "Nguyễn Văn An"),
				R.id.ed_objectlist_dienthoai, "0907654321", R.id.lv_objectlist, R.id.btn_objectlist_them,
				R.id.btn_objectlist_sua, R.id.btn_objectlist_thoat, R.id.btn_objectlist_xoa, R.id.ed_objectlist_madoituong);
	}

	/** Sets the time through the picker the button opens. */
	private static void pickTime(Activity a, int button, int hour, int minute) {
		click(a, button);
		// The newest dialog must be the time picker the button opened; OK then passes the updated
		// time to the screen.
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String staff(Activity s) {
		ListView lv = s.findViewById(R.id.lv_shiftlist_user);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			b.append(((UserShiftCB) lv.getAdapter().getItem(i)).getUserShift().getUserID()).append(' ');
		}
		// User IDs joined by single spaces in list order, for example "NV1x NV2x"; an empty list
		// gives "".
		return b.toString().trim();
	}

	@Test
	public void shiftsAddWithTimesAndStaffRemoveStaffDelete() throws Exception {
		String u = uid(), id = "CA" + u;
		toLogin();
		user("NV1" + u);
		user("NV2" + u);
		Activity s = openScreen("frmShiftList");
		click(s, R.id.btn_shiftlist_them);
		type(s, R.id.ed_shiftlist_maca, id);
		type(s, R.id.ed_shiftlist_tenca, "Ca tối");
		// Read back later as "18:00" and "23:30", so hours and minutes are shown zero-padded.
		pickTime(s, R.id.imb_shiftlist_giovao, 18, 0);
		pickTime(s, R.id.imb_shiftlist_giora, 23, 30);
		click(s, R.id.btn_shiftlist_themnv);
		DialogChooseUser users = (DialogChooseUser) ShadowDialog.getLatestDialog();
		ListView ul = users.findViewById(R.id.lv_dialogchooseuser);
		Function<UserCheckBox, String> key = c -> c.getUser().getUserID();
		// The users dialog loads its list in the background, so the test waits for the last user
		// it needs.
		waitFor("the users", () -> row(ul, key, "NV2" + u) >= 0);
		tick(ul, key, "NV1" + u, R.id.cb_item_dialogchoose);
		tick(ul, key, "NV2" + u, R.id.cb_item_dialogchoose);
		users.findViewById(R.id.btn_dialogchooseuser_chapnhan).performClick();
		// A final copy of s for the lambda, since s is reassigned later and a lambda can only
		// capture an effectively final local.
		Activity shown = s;
		waitFor("two staff", () -> staff(shown).equals("NV1" + u + " NV2" + u));
		tick(s.findViewById(R.id.lv_shiftlist_user), (UserShiftCB x) -> x.getUserShift().getUserID(), "NV1" + u,
				R.id.cb_item_usershiftcb);
		// bonv drops the ticked rows from the shift's staff before the save.
		click(s, R.id.btn_shiftlist_bonv);
		assertEquals("NV2" + u, staff(s));
		click(s, R.id.btn_shiftlist_sua);
		// the saved shift shows with its own staff
		assertEquals(id, text(s, R.id.ed_shiftlist_maca));
		// After the save the form must still show this shift's staff, NV2 only.
		assertEquals("NV2" + u, staff(s));
		// a new shift with the code of this one is not saved over its staff
		click(s, R.id.btn_shiftlist_them);
		type(s, R.id.ed_shiftlist_maca, id);
		click(s, R.id.btn_shiftlist_sua);

		s = reopenAt("frmShiftList", R.id.lv_shiftlist, SHIFT, id);
		assertEquals("Ca tối", text(s, R.id.ed_shiftlist_tenca));
		assertEquals("18:00", text(s, R.id.ed_shiftlist_giovao));
		assertEquals("23:30", text(s, R.id.ed_shiftlist_giora));
		assertEquals("NV2" + u, staff(s));
		delete(s, R.id.btn_shiftlist_xoa, R.id.lv_shiftlist, SHIFT, id, "frmShiftList");
		// Deleting the shift must also remove its staff rows on the server, checked through the
		// bus.
		assertTrue(new UserShiftBus.getListUserShiftByShiftID().execute(id).get().isEmpty());
	}

	@Test
	public void aShiftOrItsStaffTheServerRefusesIsShownAndARefusedDeleteKeepsIt() throws Exception {
		String u = uid(), id = "CA" + u;
		toLogin();
		user("NV1" + u);
		Activity s = openScreen("frmShiftList");
		ListView lv = s.findViewById(R.id.lv_shiftlist);
		click(s, R.id.btn_shiftlist_them);
		type(s, R.id.ed_shiftlist_maca, id);
		type(s, R.id.ed_shiftlist_tenca, "Ca sáng");
		click(s, R.id.btn_shiftlist_themnv);
		DialogChooseUser users = (DialogChooseUser) ShadowDialog.getLatestDialog();
		ListView ul = users.findViewById(R.id.lv_dialogchooseuser);
		Function<UserCheckBox, String> key = c -> c.getUser().getUserID();
		waitFor("the users", () -> row(ul, key, "NV1" + u) >= 0);
		tick(ul, key, "NV1" + u, R.id.cb_item_dialogchoose);
		users.findViewById(R.id.btn_dialogchooseuser_chapnhan).performClick();
		waitFor("the staff", () -> staff(s).equals("NV1" + u));
		// Matched case-sensitively: ShiftBus posts to "Shift", so only the add is refused, not the
		// "shift" list read.
		try (AutoCloseable refused = proxy("/Shift/AddNew", -1)) {
			click(s, R.id.btn_shiftlist_sua);
		}
		assertTrue(s.findViewById(R.id.ed_shiftlist_maca).isEnabled());
		// A refused add leaves the form editable and puts nothing in the list.
		assertEquals(-1, row(lv, SHIFT, id));
		// the shift is stored, its refused staff is shown and the staff the server holds is listed
		try (AutoCloseable refused = proxy("/usershift/AddNew", -1)) {
			// The shift is saved, but the staff post that follows is refused.
			click(s, R.id.btn_shiftlist_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(row(lv, SHIFT, id) >= 0);
		// The staff list is reloaded from the server, which holds none for this shift after the
		// refusal.
		assertEquals("", staff(s));

		click(s, R.id.btn_shiftlist_sua);
		type(s, R.id.ed_shiftlist_tenca, "Ca chiều");
		// Cleared so errorShown can only find a dialog raised by this save.
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/Shift/Update", -1)) {
			click(s, R.id.btn_shiftlist_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(s.findViewById(R.id.ed_shiftlist_tenca).isEnabled());
		ShadowAlertDialog.reset();
		// The refused step is the one that clears the shift's staff before it is added again, per
		// UserShiftBus.
		try (AutoCloseable refused = proxy("/usershift/DeleteByShiftID", -1)) {
			click(s, R.id.btn_shiftlist_sua);
		}
		assertTrue(errorShown().contains("refused"));

		click(s, R.id.btn_shiftlist_xoa);
		try (AutoCloseable refused = proxy("/Shift/Delete", -1)) {
			confirm(true);
			idle();
		}
		// A refused shift delete is reported by a toast with this text, not by the error dialog,
		// and the row stays listed.
		assertEquals("Không có phần tử nào để xoá", ShadowToast.getTextOfLatestToast());
		assertTrue(row(lv, SHIFT, id) >= 0);
	}

	/** Picks the products with the codes in the recipe screen's product dialog and accepts. */
	private static void chooseForRecipe(String... ids) {
		DialogChooseBom d = (DialogChooseBom) ShadowDialog.getLatestDialog();
		// Lets the dialog's product list load before searching it.
		idle();
		for (String id : ids) {
			d.edc_choosebom_search.editText.setText(id);
			// Each code is searched and then tapped in the choosable list, which moves it to the
			// chosen list checked below.
			tapRow(d.findViewById(R.id.lv_choosebom_chon), RECIPE, id);
		}
		assertEquals(ids.length, ((ListView) d.findViewById(R.id.lv_choosebom_bochon)).getAdapter().getCount());
		d.findViewById(R.id.btn_choosebom_chapnhan).performClick();
		idle();
	}

	private static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Bom x = (Bom) lv.getAdapter().getItem(i);
			// One "material quantity unit;" piece per row, for example "CF1A 0.0 G;".
			b.append(x.getProduct2ID()).append(' ').append(x.getQuantity()).append(' ').append(x.getUnitID()).append(';');
		}
		return b.toString();
	}

	@Test
	public void recipesAddProductAndMaterialsChangeSaveDeleteRowDeleteRecipe() throws Exception {
		String u = uid(), p = "CF" + u, m1 = "CF" + u + "A", m2 = "CF" + u + "B";
		toLogin();
		// Products are made with no category; m1 has KG as a second unit, so its row dialog offers
		// two units.
		product(p, "", "LY", "");
		product(m1, "", "G", "KG");
		product(m2, "", "ML", "");
		Activity s = openScreen("frmBom");
		ListView products = s.findViewById(R.id.lv_bom), lv = s.findViewById(R.id.lv_bom_dinhmuc);
		click(s, R.id.btn_bom_them);
		// The chosen product is tapped and put in edit mode before materials can be added.
		chooseForRecipe(p);
		tapRow(products, RECIPE, p);
		click(s, R.id.btn_bom_sua);
		click(s, R.id.btn_bom_chonnvl);
		chooseForRecipe(m1, m2);
		// New material rows start at quantity 0.0 in each material's main unit.
		assertEquals(m1 + " 0.0 G;" + m2 + " 0.0 ML;", rows(lv));
		// a row's quantity and unit
		lv.performItemClick(null, 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hàng " + m1, ((EditText) d.findViewById(R.id.ed_dialog_edit_choosebom_ten)).getText().toString());
		// no quantity: OK keeps the dialog open
		((EditText) d.findViewById(R.id.ed_dialog_edit_choosebom_sl)).setText("");
		d.findViewById(R.id.btn_dialog_edit_choosebom_chapnhan).performClick();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.ed_dialog_edit_choosebom_sl)).setText("18");
		Spinner units = d.findViewById(R.id.sp_dialog_edit_choosebom_dvt);
		// The dialog opens on KG and entry 1 is G, which is the unit the saved row shows.
		assertEquals("KG", units.getSelectedItem());
		units.setSelection(1);
		d.findViewById(R.id.btn_dialog_edit_choosebom_chapnhan).performClick();
		// In edit mode the same button saves the recipe.
		click(s, R.id.btn_bom_sua);

		s = reopenAt("frmBom", R.id.lv_bom, RECIPE, p);
		products = s.findViewById(R.id.lv_bom);
		lv = s.findViewById(R.id.lv_bom_dinhmuc);
		assertEquals(m1 + " 18.0 G;" + m2 + " 0.0 ML;", rows(lv));
		lv.performItemClick(null, 1, 1);
		// Only the tapped row, m2, is removed.
		click(s, R.id.btn_bom_xoa);
		assertEquals(m1 + " 18.0 G;", rows(lv));
		// xoamathang removes the whole recipe, so the product leaves the list here, on a reopened
		// screen and on the server.
		click(s, R.id.btn_bom_xoamathang);
		assertEquals(-1, row(products, RECIPE, p));
		assertEquals(-1, row(openScreen("frmBom").findViewById(R.id.lv_bom), RECIPE, p));
		assertTrue(new BomBus.getListBomByProductIDTask().execute(p).get().isEmpty());
	}

	@Test
	public void aRecipeTheServerRefusesStaysInEditModeAndARefusedDeleteKeepsItsRows() throws Exception {
		String u = uid(), p = "CF" + u, m1 = "CF" + u + "A";
		toLogin();
		product(p, "", "LY", "");
		product(m1, "", "G", "");
		Activity s = openScreen("frmBom");
		ListView products = s.findViewById(R.id.lv_bom), lv = s.findViewById(R.id.lv_bom_dinhmuc);
		click(s, R.id.btn_bom_them);
		chooseForRecipe(p);
		tapRow(products, RECIPE, p);
		click(s, R.id.btn_bom_sua);
		click(s, R.id.btn_bom_chonnvl);
		chooseForRecipe(m1);
		try (AutoCloseable refused = proxy("/bom/Save", -1)) {
			click(s, R.id.btn_bom_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// chonnvl staying enabled shows the screen is still in edit mode after the refused save.
		assertTrue(s.findViewById(R.id.btn_bom_chonnvl).isEnabled());
		assertEquals(m1 + " 0.0 G;", rows(lv));
		// Saving again without the proxy stores the recipe before the delete cases.
		click(s, R.id.btn_bom_sua);

		lv.performItemClick(null, 0, 0);
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/bom/Delete", -1)) {
			click(s, R.id.btn_bom_xoa);
		}
		assertTrue(errorShown().contains("refused"));
		// A refused row delete keeps the row on screen.
		assertEquals(m1 + " 0.0 G;", rows(lv));

		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/bom/DeleteByProductID", -1)) {
			click(s, R.id.btn_bom_xoamathang);
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals(m1 + " 0.0 G;", rows(lv));
		// A refused whole-recipe delete keeps both the rows and the product.
		assertTrue(row(products, RECIPE, p) >= 0);
	}

	@Test
	public void pickersReturnWhatWasChosenToTheirCallers() throws Exception {
		String u = uid();
		toLogin();
		category("K1" + u);
		category("K2" + u);
		product("K1" + u + "X", "K1" + u, "LON", "");
		product("K2" + u + "Y", "K2" + u, "LON", "");
		object("KH" + u + "1", 1);
		object("KH" + u + "2", 1);
		// the pickers open over their callers' screens (reports, stock vouchers), as there
		Activity a = openScreen("frmUnitList");

		// Dialogs are built directly over screen a, as their other callers do.
		DialogChooseCategory c = new DialogChooseCategory(a);
		c.show();
		ListView lv = c.findViewById(R.id.lv_dialogchoosecategory);
		Function<CategoriesCheckBox, String> cat = x -> x.getCategories().getCategoriesID();
		tick(lv, cat, "K2" + u, R.id.cb_item_dialogchoose);
		tick(lv, cat, "K1" + u, R.id.cb_item_dialogchoose);
		c.findViewById(R.id.btn_dialogchoosecategory_chapnhan).performClick();
		assertTrue(c.fag_ok_cancel);
		// The codes follow the list's order, not the order of ticking, and are joined by commas
		// without spaces.
		assertEquals("K1" + u + ",K2" + u, c.StrCat);

		DialogChooseObject o = new DialogChooseObject(a, 1);
		o.show();
		search(o.edc_dialogchooseobject_tim, "kh" + u);
		assertEquals(2, ((ListView) o.findViewById(R.id.lv_dialogchooseobject)).getAdapter().getCount());
		// The select-all checkbox ticks every row the search left.
		o.findViewById(R.id.cb_dialogchooseobject_chonbochon).performClick();
		o.findViewById(R.id.btn_dialogchooseobject_chapnhan).performClick();
		assertTrue(o.flag_ok_cancel);
		assertEquals("KH" + u + "1,KH" + u + "2", o.StrObj);
		// Names are joined with ", ", while codes use a bare comma.
		assertEquals("Khách KH" + u + "1, Khách KH" + u + "2", o.StrObjName);
		// a ticked object hidden by a later search is returned too
		o = new DialogChooseObject(a, 1);
		o.show();
		lv = o.findViewById(R.id.lv_dialogchooseobject);
		Function<ObjectCheckBox, String> obj = x -> x.getObject().getObjectID();
		search(o.edc_dialogchooseobject_tim, "kh" + u + "1");
		tick(lv, obj, "KH" + u + "1", R.id.cb_item_dialogchoose);
		// Searching for the second object hides the first; its tick must still be returned.
		search(o.edc_dialogchooseobject_tim, "kh" + u + "2");
		tick(lv, obj, "KH" + u + "2", R.id.cb_item_dialogchoose);
		o.findViewById(R.id.btn_dialogchooseobject_chapnhan).performClick();
		assertEquals("KH" + u + "1,KH" + u + "2", o.StrObj);

		DialogChooseObjectOne one = new DialogChooseObjectOne(a, true, false, false, false);
		one.show();
		idle();
		// Entry 1 of the search spinner searches by name, and the lower-case query must still
		// match.
		select(one.findViewById(R.id.sp_dialogchooseobjectone_tim), 1);
		search(one.edc_dialogchooseobjectone_tim, "khách kh" + u + "2");
		ListView ones = one.findViewById(R.id.lv_dialogchooseobjectone);
		assertEquals(1, ones.getAdapter().getCount());
		// A tap on a row chooses the object and sets the flag, without an accept button.
		ones.performItemClick(null, 0, 0);
		assertTrue(one.flag_ok_cancel);
		assertEquals("KH" + u + "2", one.object.getObjectID());

		DialogChooseProduct pr = new DialogChooseProduct(a);
		pr.show();
		idle();
		Spinner cats = pr.findViewById(R.id.sp_dialogchooseproduct_category);
		// The category spinner holds one entry until the categories arrive, so more than one means
		// they have loaded.
		waitFor("the categories", () -> cats.getAdapter().getCount() > 1);
		select(cats, position(cats, CATEGORY, "K2" + u));
		assertEquals(1, ((ListView) pr.findViewById(R.id.lv_dialogchooseproduct)).getAdapter().getCount());
		pr.findViewById(R.id.cb_dialogchooseproduct_chonbochon).performClick();
		pr.findViewById(R.id.btn_dialogchooseproduct_chapnhan).performClick();
		assertTrue(pr.flag_ok_cancel);
		assertEquals("K2" + u + "Y", pr.StrPro);

		DialogChooseShift sh = new DialogChooseShift(a);
		sh.show();
		// CA1 is not made by this test; it must already be on the server under this name.
		tick(sh.findViewById(R.id.lv_dialogchoooseshift), (ShiftCheckBox x) -> x.getShift().getShiftID(), "CA1",
				R.id.cb_item_dialogchoose);
		sh.findViewById(R.id.btn_dialogchooseshift_chapnhan).performClick();
		assertTrue(sh.flag_ok_cancel);
		assertEquals("CA1", sh.StrShift);
		assertEquals("Ca sáng", sh.StrShiftName);
	}

	@Test
	public void thePickersOpenWhileTheirListsLoad() throws Exception {
		String u = uid();
		toLogin();
		user("NV" + u);
		category("K" + u);
		Activity a = openScreen("frmUnitList");
		// The user list read is delayed 3000 ms, so the dialog must open and fill later.
		try (AutoCloseable slow = proxy("/user/GetListArr", 3000)) {
			DialogChooseUser users = new DialogChooseUser(a);
			users.show();
			ListView ul = users.findViewById(R.id.lv_dialogchooseuser);
			// The list is empty while the read is held back.
			assertEquals(0, ul.getAdapter().getCount());
			waitFor("the users", () -> row(ul, (UserCheckBox c) -> c.getUser().getUserID(), "NV" + u) >= 0);
		}
		try (AutoCloseable slow = proxy("/categories/getListArr", 3000)) {
			DialogChooseProduct pr = new DialogChooseProduct(a);
			pr.show();
			Spinner cats = pr.findViewById(R.id.sp_dialogchooseproduct_category);
			// Only the spinner's first entry is there before the categories load.
			assertEquals(1, cats.getAdapter().getCount());
			waitFor("the categories", () -> cats.getAdapter().getCount() > 1);
			assertTrue(position(cats, CATEGORY, "K" + u) > 0);
		}
	}

	@Test
	public void theProductListViewIsNotChangedUnderItWhileTheListLoads() throws Exception {
		String u = uid();
		toLogin();
		category("K" + u);
		product("P" + u, "K" + u, "LON", "");
		ActivityMenu m = toMenu();
		// The menu was reached before the proxy opened, so only the product list read is delayed
		// by 1000 ms.
		try (AutoCloseable slow = proxy("/product/GetListArr", 1000)) {
			FrmProductList s = (FrmProductList) screen(m, "frmProductList");
			ListView lv = s.findViewById(R.id.lv_productlist);
			s.listProductTask.get(); // the products are read, and the screen is not yet told
			// lv.getCount() is the count the ListView last saw; equal to the adapter's count means
			// the data was not changed without the list being told.
			assertEquals(lv.getCount(), lv.getAdapter().getCount());
			waitFor("the products", () -> row(lv, PRODUCT, "P" + u) >= 0);
		}
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void aMissingCodeNameOrRateGivesItsMessageAndKeepsWhatWasTyped() throws Exception {
		// a customer without a name: the form stays open with what was typed
		Activity s = openScreen("frmObjectList");
		click(s, R.id.btn_objectlist_them);
		type(s, R.id.ed_objectlist_madoituong, "O" + uid());
		type(s, R.id.ed_objectlist_diachi, "12 Lê Lợi");
		click(s, R.id.btn_objectlist_sua);
		waitForToast("Tên không được để trống");
		assertTrue(s.findViewById(R.id.ed_objectlist_tendoituong).isEnabled());
		// A refused save keeps the form open with the name field editable and the typed address in
		// place.
		assertEquals("12 Lê Lợi", text(s, R.id.ed_objectlist_diachi));

		s = openScreen("frmCurrenciesList");
		click(s, R.id.btn_currencieslist_them);
		type(s, R.id.ed_currencieslist_matiente, "$" + uid());
		type(s, R.id.ed_currencieslist_tentiente, "Yên");
		click(s, R.id.btn_currencieslist_sua);
		// A currency without a rate gets its own message.
		waitForToast("Tỷ lệ không được để trống");

		// a product without a code: once the code is typed it is saved with the picture picked before
		String id = "P" + uid();
		// The code comes from uid() before the category is made, so the category is "C" + id.
		category("C" + id);
		FrmProductList p = productScreen();
		click(p, R.id.btn_productlist_them);
		type(p, R.id.ed_productlist_tenhang, "Trà " + id);
		// The picture is taken by camera before the code is typed.
		pickPicture(p, id, true);
		click(p, R.id.btn_productlist_sua);
		waitForToast("Mã không được để trống");
		type(p, R.id.ed_productlist_mahang, id);
		saveProduct(p);
		tapRow((p = productScreen()).findViewById(R.id.lv_productlist), PRODUCT, id);
		// The picture picked before the refused save is stored with the later save.
		assertNotNull(picture(p));
	}

	private static void recipeRow(String product, String material) throws Exception {
		// One recipe row, 1.0 G of material in product; it makes material count as in use.
		Bom b = new Bom();
		b.setProductID(product);
		b.setProduct2ID(material);
		b.setUnitID("G");
		b.setQuantity(1.0);
		b.setAmount(0.0);
		b.setLossQuantity(0.0);
		b.setLossRate(0.0);
		new BomBus.postSaveBomTask().execute(b).get();
	}

	@Test
	public void deletingWhatIsInUseIsRefusedWithItsMessage() throws Exception {
		String u = uid();
		toLogin();
		unit("U" + u);
		unit("V" + u);
		category("C" + u);
		product("P" + u, "C" + u, "U" + u, "");
		// P becomes a material of recipe Q, while C and U are in use through P itself.
		recipeRow("Q" + u, "P" + u);
		area("A" + u);
		Table t = new Table();
		t.setTableID("T" + u);
		t.setTableName("Bàn " + u);
		t.setAreaID("A" + u);
		t.setUpdateTime(new Date());
		new TableBus.postAddNewTableTask().execute(t).get();
		Bill bill = new Bill();
		bill.setBillID("B" + u);
		bill.setTableID("T" + u);
		// The bill on table T makes the table in use; V is left unused.
		new BillBus.postAddNewBillTask().execute(bill).get();

		Activity s = reopenAt("frmUnitList", R.id.lv_unitlist, UNIT, "U" + u);
		// The refusal comes right after the press, with no confirm dialog.
		click(s, R.id.btn_unitlist_xoa);
		waitForToast("Không thể xóa đơn vị tính đang sử dụng");
		// a delete that is not confirmed keeps the unit
		tapRow(s.findViewById(R.id.lv_unitlist), UNIT, "V" + u);
		click(s, R.id.btn_unitlist_xoa);
		// Cancelling the confirm must leave V on the server.
		confirm(false);
		idle();
		assertTrue(row(openScreen("frmUnitList").findViewById(R.id.lv_unitlist), UNIT, "V" + u) >= 0);

		s = reopenAt("frmCategoryList", R.id.lv_categorylist, CATEGORY, "C" + u);
		click(s, R.id.btn_categorylist_xoa);
		waitForToast("Không thể xóa vì đang được sử dụng");

		// The product refusal uses the same text as the category's, so the old toast is cleared to
		// make the wait see a new one.
		ShadowToast.reset();
		FrmProductList p = productScreen();
		tapRow(p.findViewById(R.id.lv_productlist), PRODUCT, "P" + u);
		click(p, R.id.btn_productlist_xoa);
		waitForToast("Không thể xóa vì đang được sử dụng");

		s = reopenAt("frmTableList", R.id.lv_tablelist, TABLE, "T" + u);
		click(s, R.id.btn_tablelist_xoa);
		waitForToast("Không thể xóa bàn đang sử dụng");
	}

	@Test
	public void editAfterACategoryFilterChangesTheProductShown() throws Exception {
		String u = uid();
		toLogin();
		category("C1" + u);
		category("C2" + u);
		product("P1" + u, "C1" + u, "LON", "");
		product("P2" + u, "C2" + u, "LON", "");
		FrmProductList s = productScreen();
		tapRow(s.findViewById(R.id.lv_productlist), PRODUCT, "P2" + u);
		Spinner filter = s.findViewById(R.id.sp_productlist_nhomhang);
		select(filter, position(filter, CATEGORY, "C1" + u));
		// After the filter, the form shows P1, the filtered list's first row, and not the P2
		// tapped before.
		assertEquals("P1" + u, text(s, R.id.ed_productlist_mahang));
		click(s, R.id.btn_productlist_sua);
		type(s, R.id.ed_productlist_tenhang, "Trà đá");
		// The save must change P1, the product shown, while P2 keeps its name.
		saveProduct(s);

		ListView lv = (s = productScreen()).findViewById(R.id.lv_productlist);
		tapRow(lv, PRODUCT, "P1" + u);
		assertEquals("Trà đá", text(s, R.id.ed_productlist_tenhang));
		tapRow(lv, PRODUCT, "P2" + u);
		assertEquals("Hàng P2" + u, text(s, R.id.ed_productlist_tenhang));
	}

	/**
	 * Searches the code shared by two new records and taps the second row, then searches the first by its code:
	 * the form shows it, and Delete takes it and not the row tapped before.
	 */
	@SuppressWarnings("unchecked")
	private static <T> void searchAgainThenDelete(Callable<Activity> open, int box, int list, int code, int button,
			Function<T, String> key, String shared) throws Exception {
		Activity s = open.call();
		ListView lv = s.findViewById(list);
		search(s.findViewById(box), shared);
		// The shared prefix matches exactly the two records made for this case.
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		String tapped = key.apply((T) lv.getAdapter().getItem(1)), other = key.apply((T) lv.getAdapter().getItem(0));
		search(s.findViewById(box), other);
		// Searching for the other record's code must move the form to it.
		assertEquals(other, text(s, code));
		// The deleted record is the one shown; the row tapped earlier must survive on the reopened
		// screen.
		assertTrue(row(delete(s, button, list, key, other, open), key, tapped) >= 0);
	}

	@Test
	public void aNewSearchOrGroupShowsTheRowThatEditAndDeleteActOn() throws Exception {
		String u = uid();
		toLogin();
		category("K" + u);
		for (String n : new String[] {"1", "2"}) {
			product("P" + u + n, "K" + u, "LON", "");
			category("C" + u + n);
			area("A" + u + n);
			Currencies c = new Currencies();
			c.setCurrencyId("$" + u + n);
			c.setName("Tiền " + n);
			c.setExRate(1000);
			// Currencies are posted directly, at rate 1000, so each pair has records on every
			// screen.
			new CurrenciesBus.postAddNewCurrenciesTask().execute(c).get();
			object("O" + u + n, 4);
		}
		searchAgainThenDelete(CatalogTest::productScreen, R.id.edc_productlist_search, R.id.lv_productlist,
				R.id.ed_productlist_mahang, R.id.btn_productlist_xoa, PRODUCT, "P" + u);
		searchAgainThenDelete(() -> openScreen("frmCategoryList"), R.id.edc_categorylist_search, R.id.lv_categorylist,
				R.id.ed_categorylist_manhom, R.id.btn_categorylist_xoa, CATEGORY, "C" + u);
		searchAgainThenDelete(() -> openScreen("frmAreaList"), R.id.edc_arealist_search, R.id.lv_arealist,
				R.id.ed_arealist_manhom, R.id.btn_arealist_xoa, AREA, "A" + u);
		searchAgainThenDelete(() -> openScreen("frmCurrenciesList"), R.id.edc_currencieslist_search,
				R.id.lv_currencieslist, R.id.ed_currencieslist_matiente, R.id.btn_currencieslist_xoa, CURRENCY, "$" + u);

		// a group chosen after a tap: saving at once saves the group's first row, the one shown, as it is
		Activity s = openScreen("frmObjectList");
		ListView lv = s.findViewById(R.id.lv_objectlist);
		// Row 1 is tapped before the group changes, so the form's record and the list disagree for
		// a moment.
		lv.performItemClick(null, 1, 1);
		Spinner filter = s.findViewById(R.id.sp_objectlist_nhomdoituong);
		select(filter, position(filter, ObjectGroup::getName, "Nhân viên"));
		com.belrelor.dmr.object.Object second = (com.belrelor.dmr.object.Object) lv.getAdapter().getItem(1);
		String id = second.getObjectID(), name = second.getObjectName();
		click(s, R.id.btn_objectlist_sua);
		// Two presses with nothing typed: the first enters edit mode, the second saves.
		click(s, R.id.btn_objectlist_sua);
		s = reopenAt("frmObjectList", R.id.lv_objectlist, OBJECT, id);
		// Row 1 of the filtered list keeps its own name after that save.
		assertEquals(name, text(s, R.id.ed_objectlist_tendoituong));
		searchAgainThenDelete(() -> openScreen("frmObjectList"), R.id.edc_objectlist_search, R.id.lv_objectlist,
				R.id.ed_objectlist_madoituong, R.id.btn_objectlist_xoa, OBJECT, "O" + u);
	}

	@Test
	public void materialsChosenForTheProductShownFirstAreListed() throws Exception {
		String u = uid();
		toLogin();
		product("M" + u, "", "G", "");
		product("R" + u, "", "LY", "");
		recipeRow("R" + u, "M" + u);
		Activity s = openScreen("frmBom");
		ListView lv = s.findViewById(R.id.lv_bom_dinhmuc);
		// The number of rows of the recipe shown first when the screen opens.
		int before = lv.getAdapter().getCount();
		click(s, R.id.btn_bom_sua);
		click(s, R.id.btn_bom_chonnvl);
		chooseForRecipe("M" + u);
		// The chosen material is added to the shown recipe's rows.
		assertEquals(before + 1, lv.getAdapter().getCount());
		click(s, R.id.btn_bom_thoat);
		// Exiting edit mode drops the unsaved row and restores the count.
		assertEquals(before, lv.getAdapter().getCount());
	}
}
