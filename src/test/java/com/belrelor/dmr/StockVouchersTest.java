package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.bus.ImportBus;
import com.belrelor.dmr.bus.ImportDetailBus;
import com.belrelor.dmr.object.AdjustInventory;
import com.belrelor.dmr.object.Import;
import com.belrelor.dmr.object.ImportDetail;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Stock vouchers (issue 9): goods received, internal issues, stock adjustments, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class StockVouchersTest {

	@Test
	public void goodsReceivedAreAddedBrowsedEditedAndDeleted() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uniq();
		object("NCC" + u, "Nha cung cap " + u, 2);
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		String month = freshMonth();
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_import_them);
		assertEquals("PN-0001", importLabel(vouchers));
		setText(f, R.id.ed_import_ngay, "15/" + month);
		click(f, R.id.btn_import_threedot);
		chooseObject("NCC" + u);
		assertEquals("Nha cung cap " + u, text(f, R.id.ed_import_tendonvi));
		assertEquals("Nha cung cap " + u, text(f, R.id.ed_import_nguoigiao));
		click(f, R.id.btn_import_chonmathang);
		chooseProducts("P", u);
		ListView lines = f.findViewById(R.id.lv_import);
		assertEquals(2, lines.getCount());
		setText(row(lines, 0), R.id.ed_item_import_sl, "3");
		setText(row(lines, 0), R.id.ed_item_import_giamgia, "10");
		assertEquals("30", shown(row(lines, 0), R.id.ed_item_import_stduocgiam));
		setText(row(lines, 1), R.id.ed_item_import_dongia, "40");
		setText(row(lines, 1), R.id.ed_item_import_sl, "2");
		click(f, R.id.btn_import_sua);

		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("NCC" + u, text(f, R.id.ed_import_madonvi));
		assertEquals("15/" + month, text(f, R.id.ed_import_ngay));
		assertEquals(2, lines.getCount());
		assertEquals("PA" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
		assertEquals("270", shown(row(lines, 0), R.id.ed_item_import_thanhtien));
		assertEquals("80", shown(row(lines, 1), R.id.ed_item_import_thanhtien));
		assertEquals("350", text(f, R.id.ed_import_tongcong));

		String oldId = ((Import) vouchers.getSelectedItem()).getImportID();
		click(f, R.id.btn_import_sua);
		setText(f, R.id.ed_import_nguoigiao, "Anh Ba");
		setText(row(lines, 1), R.id.ed_item_import_sl, "5");
		row(lines, 0).findViewById(R.id.imb_item_import_delete).performClick();
		click(f, R.id.btn_import_sua);
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());
		assertNotEquals(oldId, ((Import) vouchers.getSelectedItem()).getImportID());
		assertEquals("PN-0001", importLabel(vouchers));
		assertEquals("Anh Ba", text(f, R.id.ed_import_nguoigiao));
		assertEquals(1, lines.getCount());
		assertEquals("PB" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
		assertEquals("200", text(f, R.id.ed_import_tongcong));

		click(f, R.id.btn_import_xoa);
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, vouchers.getCount());
		click(f, R.id.btn_import_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(0, vouchers.getCount());
		assertEquals(0, lines.getCount());
	}

	@Test
	public void aVoucherAddedWhileAnotherIsShownIsTheOneSavedWithItsLines() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uniq(), month = freshMonth();
		product("PC" + u, "Duong " + u, 30);
		String first = importVoucher(month, "0001", "Cty A", "admin", "PX" + u, 70);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		ListView lines = f.findViewById(R.id.lv_import);
		assertEquals(1, lines.getCount());

		click(f, R.id.btn_import_them);
		assertEquals("PN-0002", importLabel(vouchers));
		click(f, R.id.btn_import_chonmathang);
		chooseProducts("PC", u);
		click(f, R.id.btn_import_sua);

		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(2, vouchers.getCount());
		assertEquals(first, ((Import) vouchers.getItemAtPosition(0)).getImportID());
		assertEquals("PX" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
		assertEquals(1, lines.getCount());
		select(vouchers, 1);
		assertEquals("PN-0002", importLabel(vouchers));
		assertEquals(1, lines.getCount());
		assertEquals("PC" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
	}

	@Test
	public void goodsReceivedSearchFindsByNumberSupplierOrUser() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uniq(), month = freshMonth();
		importVoucher(month, "0001", "Alpha " + u, "admin", "PX" + u, 70);
		importVoucher(month, "0002", "Beta " + u, "kho" + u, "PY" + u, 40);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);

		click(f, R.id.btn_import_tim);
		DialogSearchImport d = (DialogSearchImport) ShadowDialog.getLatestDialog();
		ListView found = d.findViewById(R.id.lv_dialog_import);
		assertEquals(2, found.getCount());
		assertEquals("40", shown(row(found, 1), R.id.tv_item_dialog_import_thanhtien));
		search(d, R.id.sp_dialog_import_tim, 1, R.id.edc_dialog_import_tim, "BETA");
		assertEquals(1, found.getCount());
		assertEquals("PN-0002", shown(row(found, 0), R.id.tv_item_dialog_import_sophieu));
		search(d, R.id.sp_dialog_import_tim, 2, R.id.edc_dialog_import_tim, "adm");
		assertEquals(1, found.getCount());
		assertEquals("Alpha " + u, shown(row(found, 0), R.id.tv_item_dialog_import_tenkhachhang));
		search(d, R.id.sp_dialog_import_tim, 0, R.id.edc_dialog_import_tim, "pn-0002");
		assertEquals(1, found.getCount());
		tap(found, 0);
		assertFalse(d.isShowing());
		waitFor("the voucher found", () -> vouchers.getSelectedItemPosition() == 1);
		assertEquals("Beta " + u, text(f, R.id.ed_import_tendonvi));
	}

	@Test
	public void internalIssuesAreAddedBrowsedEditedSearchedAndDeleted() throws Exception {
		FrmInnerExport f = (FrmInnerExport) openScreen("frmInnerExport");
		String u = uniq(), month = freshMonth();
		object("KH" + u, "Bep trung tam " + u, 1);
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_innerexport_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_innerexport_sophieu);
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_innerexport_them);
		assertEquals("0001", ((InnerImExport) vouchers.getSelectedItem()).getNumber());
		setText(f, R.id.ed_innerexport_ngay, "20/" + month);
		setText(f, R.id.ed_innerexport_nguoinhan, "Chi Tu");
		click(f, R.id.btn_innerexport_threedot);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchooseobjectone_thoat).performClick();
		assertEquals("Chi Tu", text(f, R.id.ed_innerexport_nguoinhan));
		click(f, R.id.btn_innerexport_threedot);
		chooseObject("KH" + u);
		assertEquals("Chi Tu", text(f, R.id.ed_innerexport_nguoinhan));
		assertEquals("Dia chi KH" + u, text(f, R.id.ed_innerexport_diachi));
		setText(f, R.id.ed_innerexport_ghichu, "Xuat cho bep");
		click(f, R.id.btn_innerexport_chonmathang);
		chooseProducts("PA", u);
		ListView lines = f.findViewById(R.id.lv_innerexport);
		setText(row(lines, 0), R.id.ed_item_innerexport_sl, "4");
		setText(row(lines, 0), R.id.ed_item_innerexport_ghichu, "ca sang");
		click(f, R.id.btn_innerexport_sua);

		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("Bep trung tam " + u, text(f, R.id.ed_innerexport_tendonvi));
		assertEquals("Xuat cho bep", text(f, R.id.ed_innerexport_ghichu));
		assertEquals("20/" + month, text(f, R.id.ed_innerexport_ngay));
		assertEquals("400", shown(row(lines, 0), R.id.ed_item_innerexport_thanhtien));
		assertEquals("ca sang", shown(row(lines, 0), R.id.ed_item_innerexport_ghichu));
		assertEquals("400", text(f, R.id.ed_innerexport_tongcong));

		String oldId = ((InnerImExport) vouchers.getSelectedItem()).getID();
		click(f, R.id.btn_innerexport_sua);
		setText(row(lines, 0), R.id.ed_item_innerexport_sl, "5");
		click(f, R.id.btn_innerexport_sua);
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(1, vouchers.getCount());
		assertNotEquals(oldId, ((InnerImExport) vouchers.getSelectedItem()).getID());
		assertEquals("500", text(f, R.id.ed_innerexport_tongcong));

		click(f, R.id.btn_innerexport_tim);
		DialogSearchInnerImExport d = (DialogSearchInnerImExport) ShadowDialog.getLatestDialog();
		ListView found = d.findViewById(R.id.lv_dialog_innerimexport);
		search(d, R.id.sp_dialog_innerimexport_tim, 0, R.id.edc_dialog_innerimexport_tim, "px-0001");
		assertEquals(1, found.getCount());
		assertEquals("500", shown(row(found, 0), R.id.tv_item_dialog_innerimexport_thanhtien));
		tap(found, 0);
		assertFalse(d.isShowing());

		click(f, R.id.btn_innerexport_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(0, vouchers.getCount());
	}

	@Test
	public void stockAdjustmentsAreAddedWithTotalsBrowsedEditedAndDeleted() throws Exception {
		FrmAdjustInventory f = (FrmAdjustInventory) openScreen("frmAdjustInventory");
		String u = uniq(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		setText(f, R.id.ed_adjustinventory_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_adjustinventory_sophieu);
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_adjustinventory_them);
		AdjustInventory added = (AdjustInventory) vouchers.getSelectedItem();
		assertEquals("TG-0001", added.getSign() + "-" + added.getNumber());
		setText(f, R.id.ed_adjustinventory_ngay, "05/" + month);
		click(f, R.id.btn_adjustinventory_themsanpham);
		chooseProducts("P", u);
		ListView lines = f.findViewById(R.id.lv_adjustinventory);
		assertEquals(2, lines.getCount());
		setText(row(lines, 0), R.id.ed_item_adjustinventory_sldieuchinh, "5");
		setText(row(lines, 0), R.id.ed_item_adjustinventory_dongia, "20");
		setText(row(lines, 0), R.id.ed_item_adjustinventory_thanhtien, "100");
		setText(row(lines, 1), R.id.ed_item_adjustinventory_sldieuchinh, "-2");
		setText(row(lines, 1), R.id.ed_item_adjustinventory_thanhtien, "-20");
		click(f, R.id.btn_adjustinventory_sua);
		assertEquals("3.0", text(f, R.id.tv_adjustinventory_tongslvalue));
		assertEquals("80.0", text(f, R.id.tv_adjustinventory_tongstvalue));

		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("05/" + month, text(f, R.id.ed_adjustinventory_ngay));
		waitFor("the saved lines", () -> lines.getCount() == 2);
		assertEquals("20.0", shown(row(lines, 0), R.id.ed_item_adjustinventory_dongia));
		assertEquals("3.0", text(f, R.id.tv_adjustinventory_tongslvalue));
		assertEquals("80.0", text(f, R.id.tv_adjustinventory_tongstvalue));

		click(f, R.id.btn_adjustinventory_sua);
		setText(row(lines, 0), R.id.ed_item_adjustinventory_sldieuchinh, "6");
		setText(row(lines, 0), R.id.ed_item_adjustinventory_thanhtien, "120");
		click(f, R.id.btn_adjustinventory_sua);
		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(1, vouchers.getCount());
		assertNotEquals(added.getID(), ((AdjustInventory) vouchers.getSelectedItem()).getID());
		waitFor("the edited lines", () -> lines.getCount() == 2);
		assertEquals("4.0", text(f, R.id.tv_adjustinventory_tongslvalue));
		assertEquals("100.0", text(f, R.id.tv_adjustinventory_tongstvalue));

		click(f, R.id.btn_adjustinventory_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(0, vouchers.getCount());
	}

	@Test
	public void goodsReceivedChooserSkipsProductsOnTheVoucherAndCancelDropsTheNewVoucher() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uniq(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		setText(f, R.id.ed_import_thang, month);
		click(f, R.id.btn_import_them);
		click(f, R.id.btn_import_chonmathang);
		chooseProducts("PA", u);
		click(f, R.id.btn_import_chonmathang);
		ListView offered = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialogchooseproduct);
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (int i = 0; i < offered.getCount(); i++) {
			ids.add(((com.belrelor.dmr.object.ProductCheckBox) offered.getItemAtPosition(i)).getProduct().getProductID());
		}
		assertFalse(ids.contains("PA" + u));
		assertTrue(ids.contains("PB" + u));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchooseproduct_thoat).performClick();
		assertEquals(1, ((ListView) f.findViewById(R.id.lv_import)).getCount());

		assertEquals("Hủy", text(f, R.id.btn_import_thoat));
		click(f, R.id.btn_import_thoat);
		assertEquals(0, ((Spinner) f.findViewById(R.id.sp_import_sophieu)).getCount());
		assertEquals("Thoát", text(f, R.id.btn_import_thoat));
		assertTrue(f.findViewById(R.id.btn_import_them).isEnabled());
		assertFalse(f.isFinishing());
	}

	// ---- helpers ----

	private static int monthCounter = (int) (System.nanoTime() % 500) * 12;

	/** A month no other test uses ("MM/yyyy" in the 23rd to 27th century), so its vouchers are the test's own. */
	private static synchronized String freshMonth() {
		int k = monthCounter++;
		return String.format("%02d/%d", k % 12 + 1, 2200 + k / 12);
	}

	private static String uniq() {
		return Long.toString(System.nanoTime(), 36).toUpperCase();
	}

	private static void object(String id, String name, int group) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName(name);
		o.setObjectAddress("Dia chi " + id);
		o.setObjectGroupID(group);
		new ObjectBus.postAddNewObjectTask().execute(o).get();
	}

	/** A product in the stand-in (the app's own ProductBus can't serialise Product on a desktop JVM: its Bitmap field). */
	private static void product(String id, String name, double price) throws Exception {
		post("product/AddNew", "{\"productID\":\"" + id + "\",\"productName\":\"" + name
				+ "\",\"unitID\":\"KG\",\"salePrice1\":" + price + ",\"status\":true}");
	}

	private static void post(String action, String json) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://" + server() + "/api/" + action).openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/json");
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	private static void click(android.app.Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
		v.performClick();
		waitFor("the click", () -> true);
	}

	private static void setText(android.app.Activity a, int id, String s) {
		setText(a.getWindow().getDecorView(), id, s);
	}

	private static void setText(View parent, int id, String s) {
		EditText e = parent.findViewById(id);
		e.setText(s);
		waitFor("the text", () -> true);
	}

	private static String shown(View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	private static String importLabel(Spinner s) {
		Import im = (Import) s.getSelectedItem();
		return im.getImportSign() + "-" + im.getImportNumber();
	}

	/** Shows another month and then the month again, as a user reopens it. */
	private static void reopenMonth(android.app.Activity a, int id, String month) {
		setText(a, id, "01/2100");
		setText(a, id, month);
	}

	/** The list's row at position i as it shows. */
	private static View row(ListView lv, int i) {
		if (i < lv.getFirstVisiblePosition() || i > lv.getLastVisiblePosition()) {
			lv.setSelection(i);
		}
		lv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1280, 4000);
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** Taps the object with the code in the open DialogChooseObjectOne. */
	private static void chooseObject(String id) {
		DialogChooseObjectOne d = (DialogChooseObjectOne) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseobjectone);
		for (int i = 0; i < lv.getCount(); i++) {
			if (((com.belrelor.dmr.object.Object) lv.getItemAtPosition(i)).getObjectID().equals(id)) {
				lv.performItemClick(row(lv, i), i, i);
				waitFor("the choice", () -> !d.isShowing());
				return;
			}
		}
		fail("no object " + id + " to choose");
	}

	/** Ticks the products whose code is prefix + anything + suffix in the open DialogChooseProduct and accepts. */
	private static void chooseProducts(String prefix, String suffix) {
		DialogChooseProduct d = (DialogChooseProduct) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseproduct);
		for (int i = 0; i < lv.getCount(); i++) {
			com.belrelor.dmr.object.ProductCheckBox p = (com.belrelor.dmr.object.ProductCheckBox) lv.getItemAtPosition(i);
			String id = p.getProduct().getProductID();
			if (id.startsWith(prefix) && id.endsWith(suffix)) {
				row(lv, i).findViewById(R.id.cb_item_dialogchoose).performClick();
			}
		}
		d.findViewById(R.id.btn_dialogchooseproduct_chapnhan).performClick();
		waitFor("the products", () -> !d.isShowing());
	}

	/** A saved goods-received voucher of the month with one line of the product, made through the app's buses. */
	private static String importVoucher(String month, String number, String supplier, String user, String product,
			double amount) throws Exception {
		java.util.Date day = Utinity.convertStringToDate("10/" + month);
		Import im = new Import();
		String id = Utinity.createID(0);
		im.setImportID(id);
		im.setRootID(id);
		im.setImportNumber(number);
		im.setImportSign("PN");
		im.setImportTypeID(1);
		im.setStatus(1);
		im.setImportDate(day);
		im.setObjectID(supplier);
		im.setObjectName(supplier);
		im.setUserID(user);
		new ImportBus.postAddNewImportTask().execute(im).get();
		ImportDetail d = new ImportDetail();
		d.setImportDetailID(Utinity.createID(1));
		d.setImportID(id);
		d.setProductID(product);
		d.setQuantity(1);
		d.setUnitPrice(amount);
		d.setAmount(amount);
		new ImportDetailBus.postAddNewImportDetailTask().execute(d).get();
		return id;
	}

	private static void select(Spinner s, int position) {
		s.setSelection(position);
		waitFor("the selection", () -> s.getSelectedItemPosition() == position);
	}

	/** Taps the row of the list. */
	private static void tap(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		waitFor("the tap", () -> true);
	}

	/** Picks the search mode in a search dialog's spinner and types the text into its search field. */
	private static void search(Dialog d, int spinner, int mode, int field, String s) {
		Spinner sp = d.findViewById(spinner);
		sp.setSelection(mode);
		waitFor("the search mode", () -> sp.getSelectedItemPosition() == mode);
		((EditTextWithDeleteButton) d.findViewById(field)).editText.setText(s);
		waitFor("the search", () -> true);
	}

	/** Answers the open AlertDialog with its button (the app's "Ok" is the negative one, "Cancel" the neutral). */
	private static void answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		waitFor("the answer", () -> !d.isShowing());
	}
}
