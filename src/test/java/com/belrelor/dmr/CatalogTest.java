package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Currencies;
import com.belrelor.dmr.object.Table;
import com.belrelor.dmr.object.Unit;

import java.util.Date;

/** The catalog screens (units, categories, products, areas, tables, currencies, objects, shifts, recipes). */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	private static String uid() {
		return Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		assertTrue("enabled: " + a.getResources().getResourceEntryName(id), a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
	}

	/** Answers the confirm dialog the screen just showed. */
	private static void confirm(boolean ok) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ConfimDialog && d.isShowing());
		d.findViewById(ok ? R.id.btn_confimdialog_ok : R.id.btn_confimdialog_cancel).performClick();
	}

	/** The row of the list whose key is value, or -1. */
	@SuppressWarnings("unchecked")
	private static <T> int row(ListView lv, Function<T, String> key, String value) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (value.equals(key.apply((T) lv.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Picks the entry of the spinner, as a user does, and lets the screen see it. */
	private static void select(Spinner sp, int position) {
		sp.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into a screen's search box (an EditTextWithDeleteButton). */
	private static void search(Activity a, int id, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		((EditTextWithDeleteButton) a.findViewById(id)).editText.setText(text);
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** Taps the row of the list whose key is value. */
	private static <T> void tapRow(ListView lv, Function<T, String> key, String value) {
		int i = row(lv, key, value);
		assertTrue("a row " + value, i >= 0);
		lv.performItemClick(null, i, i);
	}

	@Test
	public void unitsAddEditDelete() throws Exception {
		String id = "U" + uid();
		Activity s = openScreen("frmUnitList");
		click(s, R.id.btn_unitlist_them);
		type(s, R.id.ed_unitlist_manhom, id);
		type(s, R.id.ed_unitlist_tennhom, "Hộp");
		type(s, R.id.ed_unitlist_ghichu, "giấy");
		click(s, R.id.btn_unitlist_sua);

		s = openScreen("frmUnitList");
		ListView lv = s.findViewById(R.id.lv_unitlist);
		tapRow(lv, (Unit u) -> u.getID(), id);
		assertEquals("Hộp", text(s, R.id.ed_unitlist_tennhom));
		click(s, R.id.btn_unitlist_sua);
		assertFalse(s.findViewById(R.id.ed_unitlist_manhom).isEnabled());
		type(s, R.id.ed_unitlist_tennhom, "Thùng");
		click(s, R.id.btn_unitlist_sua);

		s = openScreen("frmUnitList");
		lv = s.findViewById(R.id.lv_unitlist);
		tapRow(lv, (Unit u) -> u.getID(), id);
		assertEquals("Thùng", text(s, R.id.ed_unitlist_tennhom));
		assertEquals("giấy", text(s, R.id.ed_unitlist_ghichu));
		click(s, R.id.btn_unitlist_xoa);
		confirm(true);
		ListView shown = lv;
		waitFor("the unit gone", () -> row(shown, (Unit u) -> u.getID(), id) < 0);
		lv = openScreen("frmUnitList").findViewById(R.id.lv_unitlist);
		assertEquals(-1, row(lv, (Unit u) -> u.getID(), id));
	}

	@Test
	public void categoriesAddSearchEditDelete() throws Exception {
		String id = "C" + uid();
		Activity s = openScreen("frmCategoryList");
		click(s, R.id.btn_categorylist_them);
		type(s, R.id.ed_categorylist_manhom, id);
		type(s, R.id.ed_categorylist_tennhom, "Nước uống");
		click(s, R.id.cb_categorylist_dichvu);
		click(s, R.id.btn_categorylist_sua);

		s = openScreen("frmCategoryList");
		ListView lv = s.findViewById(R.id.lv_categorylist);
		search(s, R.id.edc_categorylist_search, id);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, (Categories c) -> c.getCategoriesID(), id);
		assertEquals("Nước uống", text(s, R.id.ed_categorylist_tennhom));
		assertTrue(checked(s, R.id.cb_categorylist_dichvu));
		assertFalse(checked(s, R.id.cb_categorylist_khonghienthi));
		click(s, R.id.btn_categorylist_sua);
		assertFalse(s.findViewById(R.id.ed_categorylist_manhom).isEnabled());
		click(s, R.id.cb_categorylist_khonghienthi);
		click(s, R.id.cb_categorylist_dichvu);
		click(s, R.id.btn_categorylist_sua);

		s = openScreen("frmCategoryList");
		lv = s.findViewById(R.id.lv_categorylist);
		tapRow(lv, (Categories c) -> c.getCategoriesID(), id);
		assertTrue(checked(s, R.id.cb_categorylist_khonghienthi));
		assertFalse(checked(s, R.id.cb_categorylist_dichvu));
		click(s, R.id.btn_categorylist_xoa);
		confirm(true);
		ListView shown = lv;
		waitFor("the category gone", () -> row(shown, (Categories c) -> c.getCategoriesID(), id) < 0);
		lv = openScreen("frmCategoryList").findViewById(R.id.lv_categorylist);
		assertEquals(-1, row(lv, (Categories c) -> c.getCategoriesID(), id));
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
		select(s.findViewById(R.id.sp_arealist_maten), 1);
		search(s, R.id.edc_arealist_search, "sân vườn " + id);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, (Area a) -> a.getAreaID(), id);
		assertEquals("ngoài trời", text(s, R.id.ed_arealist_ghichu));
		click(s, R.id.btn_arealist_sua);
		type(s, R.id.ed_arealist_tennhom, "Tầng 2 " + id);
		click(s, R.id.btn_arealist_sua);

		s = openScreen("frmAreaList");
		lv = s.findViewById(R.id.lv_arealist);
		tapRow(lv, (Area a) -> a.getAreaID(), id);
		assertEquals("Tầng 2 " + id, text(s, R.id.ed_arealist_tennhom));
		click(s, R.id.btn_arealist_xoa);
		confirm(true);
		ListView shown = lv;
		waitFor("the area gone", () -> row(shown, (Area a) -> a.getAreaID(), id) < 0);
		lv = openScreen("frmAreaList").findViewById(R.id.lv_arealist);
		assertEquals(-1, row(lv, (Area a) -> a.getAreaID(), id));
	}

	private static Area area(String id) throws Exception {
		Area a = new Area();
		a.setAreaID(id);
		a.setAreaName("Khu " + id);
		a.setNote("");
		a.setUpdateTime(new Date());
		a.setUserID(ADMIN);
		new AreaBus.postAddNewAreaTask().execute(a).get();
		return a;
	}

	@Test
	public void tablesAddInAreaSearchEditDelete() throws Exception {
		String u = uid(), id = "T" + u;
		toLogin();
		area("A1" + u);
		area("A2" + u);
		Activity s = openScreen("frmTableList");
		Spinner areas = s.findViewById(R.id.sp_tablelist_khuvuc);
		click(s, R.id.btn_tablelist_them);
		type(s, R.id.ed_tablelist_matable, id);
		type(s, R.id.ed_tablelist_tentable, "Bàn " + id);
		select(areas, position(areas, (Area a) -> a.getAreaID(), "A1" + u));
		click(s, R.id.btn_tablelist_sua);

		s = openScreen("frmTableList");
		ListView lv = s.findViewById(R.id.lv_tablelist);
		areas = s.findViewById(R.id.sp_tablelist_khuvuc);
		search(s, R.id.edc_tablelist_search, id);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Bàn " + id, text(s, R.id.ed_tablelist_tentable));
		assertEquals("A1" + u, ((Area) areas.getSelectedItem()).getAreaID());
		click(s, R.id.btn_tablelist_sua);
		type(s, R.id.ed_tablelist_tentable, "Bàn VIP " + id);
		select(areas, position(areas, (Area a) -> a.getAreaID(), "A2" + u));
		click(s, R.id.btn_tablelist_sua);

		s = openScreen("frmTableList");
		lv = s.findViewById(R.id.lv_tablelist);
		tapRow(lv, (Table t) -> t.getTableID(), id);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bàn VIP " + id, text(s, R.id.ed_tablelist_tentable));
		assertEquals("A2" + u, ((Area) ((Spinner) s.findViewById(R.id.sp_tablelist_khuvuc)).getSelectedItem()).getAreaID());
		click(s, R.id.btn_tablelist_xoa);
		confirm(true);
		ListView shown = lv;
		waitFor("the table gone", () -> row(shown, (Table t) -> t.getTableID(), id) < 0);
		lv = openScreen("frmTableList").findViewById(R.id.lv_tablelist);
		assertEquals(-1, row(lv, (Table t) -> t.getTableID(), id));
	}

	@SuppressWarnings("unchecked")
	private static <T> int position(Spinner sp, Function<T, String> key, String value) {
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (value.equals(key.apply((T) sp.getAdapter().getItem(i)))) {
				return i;
			}
		}
		throw new AssertionError("no entry " + value);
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

		s = openScreen("frmCurrenciesList");
		ListView lv = s.findViewById(R.id.lv_currencieslist);
		tapRow(lv, (Currencies c) -> c.getCurrencyId(), id);
		assertEquals("23000.0", text(s, R.id.ed_currencieslist_tygia));
		click(s, R.id.btn_currencieslist_sua);
		type(s, R.id.ed_currencieslist_tygia, "24500.5");
		click(s, R.id.btn_currencieslist_sua);

		s = openScreen("frmCurrenciesList");
		lv = s.findViewById(R.id.lv_currencieslist);
		tapRow(lv, (Currencies c) -> c.getCurrencyId(), id);
		assertEquals("24500.5", text(s, R.id.ed_currencieslist_tygia));
		assertEquals("Đô la", text(s, R.id.ed_currencieslist_tentiente));
		click(s, R.id.btn_currencieslist_xoa);
		confirm(true);
		ListView shown = lv;
		waitFor("the currency gone", () -> row(shown, (Currencies c) -> c.getCurrencyId(), id) < 0);
		lv = openScreen("frmCurrenciesList").findViewById(R.id.lv_currencieslist);
		assertEquals(-1, row(lv, (Currencies c) -> c.getCurrencyId(), id));
	}
}
