/*
 * Drives the stock and cash screens under Robolectric by pressing buttons, typing text and
 * answering dialogs, then checks what the screens show after saving and reloading. Each test gets
 * a month or year from freshMonth or freshYear, and a uid() suffix on every code and name it
 * makes, so it finds only its own rows. Seed data goes in through the app's buses or a direct HTTP
 * post, and each call is waited on with get() before the screen is used. Refusals are made by
 * wrapping a single click or answer in proxy(path, -1); the test then checks for an error dialog
 * or toast and looks at what was kept. On these screens one press of the edit button opens editing
 * and the next saves; a saved edit of a voucher, receipt or payment is written as a copy, and the
 * original is then marked through UpdateStatus.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ImportBus;
import com.belrelor.dmr.bus.ImportDetailBus;
import com.belrelor.dmr.object.AdjustInventory;
import com.belrelor.dmr.object.Expense;
import com.belrelor.dmr.object.Import;
import com.belrelor.dmr.object.ImportDetail;
import com.belrelor.dmr.object.InnerImExport;
import com.belrelor.dmr.object.ObjectCheckBox;
import com.belrelor.dmr.object.ProductCheckBox;
import com.belrelor.dmr.object.Sysmenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stock vouchers (goods received, internal issues, stock adjustments) and cash and debts (expense
 * categories, receipts, payments, opening debts), from the menu against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCashTest {

	/**
	 * Follows one goods-received voucher in a fresh month: it is added with two lines, read back
	 * after a reload, edited, and deleted after a first confirmation is cancelled.
	 */
	@Test
	public void goodsReceivedAreAddedBrowsedEditedAndDeleted() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid();
		object("NCC" + u, "Nha cung cap " + u, 2);
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		String month = freshMonth();
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		// A fresh month has no vouchers, so the spinner starts empty and the first voucher added
		// must be numbered 0001.
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_import_them);
		// The new voucher is numbered as soon as Add is pressed, before anything is typed: sign PN
		// and the first number of the month.
		assertEquals("PN-0001", importLabel(vouchers));
		setText(f, R.id.ed_import_ngay, "15/" + month);
		// The three-dot button opens the single-object chooser; picking the supplier fills both
		// the unit name and the deliverer with the supplier's name.
		click(f, R.id.btn_import_threedot);
		chooseObject("NCC" + u);
		assertEquals("Nha cung cap " + u, text(f, R.id.ed_import_tendonvi));
		assertEquals("Nha cung cap " + u, text(f, R.id.ed_import_nguoigiao));
		click(f, R.id.btn_import_chonmathang);
		// Prefix "P" with suffix u ticks both PA and PB, so the voucher gets two lines in list
		// order.
		chooseProducts("P", u);
		ListView lines = f.findViewById(R.id.lv_import);
		setText(row(lines, 0), R.id.ed_item_import_sl, "3");
		setText(row(lines, 0), R.id.ed_item_import_giamgia, "10");
		// 3 units at PA's price of 100, with 10 in the discount field, show 30 discounted; the
		// line amount is then 300 − 30 = 270, which is checked after the reload.
		assertEquals("30", shown(row(lines, 0), R.id.ed_item_import_stduocgiam));
		// PB's line gets a unit price of 40 typed over its own, so 2 × 40 = 80.
		setText(row(lines, 1), R.id.ed_item_import_dongia, "40");
		setText(row(lines, 1), R.id.ed_item_import_sl, "2");
		// Right after Add, a single press of the edit button saves the new voucher.
		click(f, R.id.btn_import_sua);

		// Switching away and back makes the checks below read what was saved, not what the open
		// form still holds.
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("NCC" + u, text(f, R.id.ed_import_madonvi));
		assertEquals("15/" + month, text(f, R.id.ed_import_ngay));
		assertEquals(2, lines.getCount());
		assertEquals("270", shown(row(lines, 0), R.id.ed_item_import_thanhtien));
		assertEquals("80", shown(row(lines, 1), R.id.ed_item_import_thanhtien));
		// The total is the sum of the line amounts: 270 + 80 = 350.
		assertEquals("350", text(f, R.id.ed_import_tongcong));

		String oldId = ((Import) vouchers.getSelectedItem()).getImportID();
		// Here the edit button is pressed once before the changes and once after them: the first
		// press opens editing and the second saves.
		click(f, R.id.btn_import_sua);
		setText(f, R.id.ed_import_nguoigiao, "Anh Ba");
		setText(row(lines, 1), R.id.ed_item_import_sl, "5");
		// Deleting row 0 drops the PA line; 5 × 40 = 200 on the remaining PB line becomes the
		// total checked below.
		row(lines, 0).findViewById(R.id.imb_item_import_delete).performClick();
		click(f, R.id.btn_import_sua);
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());
		// The saved edit has a new voucher ID but keeps the number PN-0001, and the month still
		// lists only one voucher.
		assertNotEquals(oldId, ((Import) vouchers.getSelectedItem()).getImportID());
		assertEquals("PN-0001", importLabel(vouchers));
		assertEquals("Anh Ba", text(f, R.id.ed_import_nguoigiao));
		assertEquals(1, lines.getCount());
		assertEquals("PB" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
		assertEquals("200", text(f, R.id.ed_import_tongcong));

		click(f, R.id.btn_import_xoa);
		// The neutral answer cancels, so the voucher is still listed; the negative answer below
		// confirms the delete.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, vouchers.getCount());
		click(f, R.id.btn_import_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(0, vouchers.getCount());
	}

	/**
	 * Adds a second voucher while a voucher made through the buses is shown, and checks that each
	 * keeps its own lines and the new line does not land on the shown voucher.
	 */
	@Test
	public void aVoucherAddedWhileAnotherIsShownIsTheOneSavedWithItsLines() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid(), month = freshMonth();
		product("PC" + u, "Duong " + u, 30);
		// importVoucher saves number 0001 in this month, so the next voucher added here must get
		// 0002.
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
		// The voucher made through the buses stays at position 0 with its single PX line.
		assertEquals(first, ((Import) vouchers.getItemAtPosition(0)).getImportID());
		assertEquals("PX" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
		assertEquals(1, lines.getCount());
		// Selecting position 1 switches the line list to the new voucher's single PC line.
		select(vouchers, 1);
		assertEquals("PN-0002", importLabel(vouchers));
		assertEquals(1, lines.getCount());
		assertEquals("PC" + u, shown(row(lines, 0), R.id.tv_item_import_mahang));
	}

	@Test
	public void aGoodsReceivedVoucherKeepsItsInvoiceNumberAndDueDateThroughAnEdit() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid(), month = freshMonth();
		importVoucher(month, "0001", "Cty A", "admin", "PX" + u, 70);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		// importVoucher sets the invoice number to "HD-" + number and the due date to 30; the edit
		// below changes neither field, so both must come back unchanged on the saved copy.
		assertEquals("HD-0001", ((Import) vouchers.getSelectedItem()).getInvoiceNumber());
		assertEquals(30, ((Import) vouchers.getSelectedItem()).getDueDate());
		// Opening editing and saving at once still writes a copy with a new ID, so this checks
		// that the copy carries both fields over.
		click(f, R.id.btn_import_sua);
		click(f, R.id.btn_import_sua);
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("HD-0001", ((Import) vouchers.getSelectedItem()).getInvoiceNumber());
		assertEquals(30, ((Import) vouchers.getSelectedItem()).getDueDate());
	}

	@Test
	public void goodsReceivedSearchFindsByNumberSupplierOrUser() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid(), month = freshMonth();
		importVoucher(month, "0001", "Alpha " + u, "admin", "PX" + u, 70);
		importVoucher(month, "0002", "Beta " + u, "kho" + u, "PY" + u, 40);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);

		// The search dialog lists both vouchers of the month; going by what each search below
		// finds, spinner position 0 searches the number, 1 the supplier and 2 the user.
		click(f, R.id.btn_import_tim);
		DialogSearchImport d = (DialogSearchImport) ShadowDialog.getLatestDialog();
		ListView found = d.findViewById(R.id.lv_dialog_import);
		assertEquals(2, found.getCount());
		// Row 1 shows 40, the amount importVoucher gave the second voucher's line.
		assertEquals("40", shown(row(found, 1), R.id.tv_item_dialog_import_thanhtien));
		// Uppercase "BETA" still finds "Beta …", so the match ignores case.
		search(d.findViewById(R.id.sp_dialog_import_tim), 1, d.findViewById(R.id.edc_dialog_import_tim), "BETA");
		assertEquals(1, found.getCount());
		assertEquals("PN-0002", shown(row(found, 0), R.id.tv_item_dialog_import_sophieu));
		search(d.findViewById(R.id.sp_dialog_import_tim), 2, d.findViewById(R.id.edc_dialog_import_tim), "adm");
		assertEquals(1, found.getCount());
		assertEquals("Alpha " + u, shown(row(found, 0), R.id.tv_item_dialog_import_tenkhachhang));
		// Lowercase "pn-0002" matches PN-0002, so the number search ignores case as well.
		search(d.findViewById(R.id.sp_dialog_import_tim), 0, d.findViewById(R.id.edc_dialog_import_tim), "pn-0002");
		assertEquals(1, found.getCount());
		// Tapping the result closes the dialog and selects that voucher on the screen; the
		// selection is waited for instead of being read at once.
		tap(found, 0);
		assertFalse(d.isShowing());
		waitFor("the voucher found", () -> vouchers.getSelectedItemPosition() == 1);
		assertEquals("Beta " + u, text(f, R.id.ed_import_tendonvi));
	}

	/**
	 * Internal issues go through the same add, reload, edit, search and delete steps as goods
	 * received, with the customer taken from the chooser.
	 */
	@Test
	public void internalIssuesAreAddedBrowsedEditedSearchedAndDeleted() throws Exception {
		FrmInnerExport f = (FrmInnerExport) openScreen("frmInnerExport");
		String u = uid(), month = freshMonth();
		object("KH" + u, "Bep trung tam " + u, 1);
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_innerexport_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_innerexport_sophieu);
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_innerexport_them);
		// The item's number is just 0001; the search below finds the voucher as "px-0001".
		assertEquals("0001", ((InnerImExport) vouchers.getSelectedItem()).getNumber());
		setText(f, R.id.ed_innerexport_ngay, "20/" + month);
		setText(f, R.id.ed_innerexport_nguoinhan, "Chi Tu");
		click(f, R.id.btn_innerexport_threedot);
		chooseObject("KH" + u);
		// The chooser is opened a second time and closed with its exit button, and the earlier
		// choice, address included, must stay in place.
		click(f, R.id.btn_innerexport_threedot);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchooseobjectone_thoat).performClick();
		waitFor("the cancel", () -> true);
		assertEquals("KH" + u, text(f, R.id.ed_innerexport_madonvi));
		assertEquals("Chi Tu", text(f, R.id.ed_innerexport_nguoinhan));
		// object() gives every object the address "Dia chi " + its code, and choosing the object
		// copies that address into this field.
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
		// 4 units at PA's 100 give 400, and with a single line the voucher total is also 400.
		assertEquals("400", shown(row(lines, 0), R.id.ed_item_innerexport_thanhtien));
		assertEquals("ca sang", shown(row(lines, 0), R.id.ed_item_innerexport_ghichu));
		assertEquals("400", text(f, R.id.ed_innerexport_tongcong));

		String oldId = ((InnerImExport) vouchers.getSelectedItem()).getID();
		click(f, R.id.btn_innerexport_sua);
		setText(row(lines, 0), R.id.ed_item_innerexport_sl, "5");
		click(f, R.id.btn_innerexport_sua);
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(1, vouchers.getCount());
		// As with goods received, the saved edit gets a new ID; 5 × 100 = 500 is the new total.
		assertNotEquals(oldId, ((InnerImExport) vouchers.getSelectedItem()).getID());
		assertEquals("500", text(f, R.id.ed_innerexport_tongcong));

		click(f, R.id.btn_innerexport_tim);
		DialogSearchInnerImExport d = (DialogSearchInnerImExport) ShadowDialog.getLatestDialog();
		ListView found = d.findViewById(R.id.lv_dialog_innerimexport);
		// Search mode 0 finds the edited copy by its number in lowercase, and the row shows the
		// new 500.
		search(d.findViewById(R.id.sp_dialog_innerimexport_tim), 0, d.findViewById(R.id.edc_dialog_innerimexport_tim), "px-0001");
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
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		setText(f, R.id.ed_adjustinventory_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_adjustinventory_sophieu);
		assertEquals(0, vouchers.getCount());

		click(f, R.id.btn_adjustinventory_them);
		AdjustInventory added = (AdjustInventory) vouchers.getSelectedItem();
		// Adjustments are labelled by sign and number, TG-0001 for the first one in the month.
		assertEquals("TG-0001", added.getSign() + "-" + added.getNumber());
		setText(f, R.id.ed_adjustinventory_ngay, "05/" + month);
		click(f, R.id.btn_adjustinventory_themsanpham);
		chooseProducts("P", u);
		ListView lines = f.findViewById(R.id.lv_adjustinventory);
		setText(row(lines, 0), R.id.ed_item_adjustinventory_sldieuchinh, "5");
		setText(row(lines, 0), R.id.ed_item_adjustinventory_dongia, "20");
		// The amounts are typed in here, not worked out by the screen: 5 at 20 is entered as 100,
		// and PB's −2 as −20.
		setText(row(lines, 0), R.id.ed_item_adjustinventory_thanhtien, "100");
		setText(row(lines, 1), R.id.ed_item_adjustinventory_sldieuchinh, "-2");
		setText(row(lines, 1), R.id.ed_item_adjustinventory_thanhtien, "-20");
		click(f, R.id.btn_adjustinventory_sua);
		// Totals right after saving are quantity 5 + (−2) = 3.0 and amount 100 + (−20) = 80.0,
		// shown as doubles.
		assertEquals("3.0", text(f, R.id.tv_adjustinventory_tongslvalue));
		assertEquals("80.0", text(f, R.id.tv_adjustinventory_tongstvalue));

		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals("05/" + month, text(f, R.id.ed_adjustinventory_ngay));
		// The reopened adjustment's lines arrive after the reload, so their count is waited for
		// before any row is read.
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
		// After the edit the totals are 6 + (−2) = 4.0 and 120 + (−20) = 100.0.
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
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		product("PB" + u, "Muoi " + u, 50);
		setText(f, R.id.ed_import_thang, month);
		click(f, R.id.btn_import_them);
		click(f, R.id.btn_import_chonmathang);
		chooseProducts("PA", u);
		// After PA has been added, opening the product chooser again offers only products that are
		// not yet on the voucher.
		click(f, R.id.btn_import_chonmathang);
		ListView offered = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialogchooseproduct);
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (int i = 0; i < offered.getCount(); i++) {
			ids.add(((ProductCheckBox) offered.getItemAtPosition(i)).getProduct().getProductID());
		}
		assertFalse(ids.contains("PA" + u));
		assertTrue(ids.contains("PB" + u));
		// Leaving the chooser with its exit button adds nothing, so the voucher keeps its single
		// PA line.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchooseproduct_thoat).performClick();
		assertEquals(1, ((ListView) f.findViewById(R.id.lv_import)).getCount());

		// While the new voucher is unsaved the exit button reads "Hủy"; pressing it discards the
		// voucher and keeps the screen open, and the label goes back to "Thoát".
		assertEquals("Hủy", text(f, R.id.btn_import_thoat));
		click(f, R.id.btn_import_thoat);
		assertEquals(0, ((Spinner) f.findViewById(R.id.sp_import_sophieu)).getCount());
		assertEquals("Thoát", text(f, R.id.btn_import_thoat));
		assertTrue(f.findViewById(R.id.btn_import_them).isEnabled());
		assertFalse(f.isFinishing());
	}

	@Test
	public void aGoodsReceivedVoucherOrLineTheServerRefusesIsShownAsAnErrorAndARefusedVoucherGetsNoLinesNorLosesTheOriginal() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		click(f, R.id.btn_import_them);
		setText(f, R.id.ed_import_ngay, "15/" + month);
		click(f, R.id.btn_import_chonmathang);
		chooseProducts("PA", u);
		String id = ((Import) vouchers.getSelectedItem()).getImportID();
		// The proxy is held only around this one save, so only the AddNew calls made inside the
		// block see it; every later call runs outside it.
		try (AutoCloseable refused = proxy("/import/AddNew", -1)) {
			click(f, R.id.btn_import_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// Reads directly through the app's detail bus to show that no line was saved under the
		// refused voucher's ID.
		assertTrue(new ImportDetailBus.getListArrByImportID().execute(id).get().isEmpty());
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(0, vouchers.getCount());

		// Clearing the earlier alert dialogs keeps the next check from finding the previous error.
		ShadowAlertDialog.reset();
		importVoucher(month, "0001", "Cty A", "admin", "PA" + u, 70);
		reopenMonth(f, R.id.ed_import_thang, month);
		click(f, R.id.btn_import_sua);
		// Saving an edit also goes through AddNew; when it is refused, the month still holds
		// exactly the original voucher.
		try (AutoCloseable refused = proxy("/import/AddNew", -1)) {
			click(f, R.id.btn_import_sua);
		}
		assertTrue(errorShown().contains("refused"));
		reopenMonth(f, R.id.ed_import_thang, month);
		assertEquals(1, vouchers.getCount());

		ShadowAlertDialog.reset();
		click(f, R.id.btn_import_sua);
		// This time the voucher copy is accepted but the AddNew of its line is refused, which also
		// shows up as an error.
		try (AutoCloseable refused = proxy("/ImportDetail/AddNew", -1)) {
			click(f, R.id.btn_import_sua);
		}
		assertTrue(errorShown().contains("refused"));
	}

	@Test
	public void anInternalIssueTheServerRefusesStaysToSaveAgainAndARefusedLineIsAnError() throws Exception {
		FrmInnerExport f = (FrmInnerExport) openScreen("frmInnerExport");
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_innerexport_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_innerexport_sophieu);
		ListView lines = f.findViewById(R.id.lv_innerexport);
		click(f, R.id.btn_innerexport_them);
		setText(f, R.id.ed_innerexport_ngay, "20/" + month);
		click(f, R.id.btn_innerexport_chonmathang);
		chooseProducts("PA", u);
		try (AutoCloseable refused = proxy("/InnerImExport/AddNew", -1)) {
			click(f, R.id.btn_innerexport_sua);
		}
		// A refused internal issue is reported by a toast with this exact text, and the form stays
		// in editing, so the next press saves the issue with its line.
		assertEquals("error save InnerImExport", ShadowToast.getTextOfLatestToast());
		click(f, R.id.btn_innerexport_sua);
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(1, vouchers.getCount());
		assertEquals(1, lines.getCount());

		click(f, R.id.btn_innerexport_sua);
		try (AutoCloseable refused = proxy("/InnerImExportDetail/AddNew", -1)) {
			click(f, R.id.btn_innerexport_sua);
		}
		assertTrue(errorShown().contains("refused"));
	}

	@Test
	public void aStockAdjustmentLineTheServerRefusesIsShownAsAnError() throws Exception {
		FrmAdjustInventory f = (FrmAdjustInventory) openScreen("frmAdjustInventory");
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_adjustinventory_thang, month);
		click(f, R.id.btn_adjustinventory_them);
		click(f, R.id.btn_adjustinventory_themsanpham);
		chooseProducts("PA", u);
		// The adjustment itself is saved and only its line's AddNew is refused.
		try (AutoCloseable refused = proxy("/AdjustInventoryDetail/AddNew", -1)) {
			click(f, R.id.btn_adjustinventory_sua);
		}
		assertTrue(errorShown().contains("refused"));
	}

	@Test
	public void aRefusedMarkOfAnEditedGoodsReceivedVoucherIsAnErrorAfterTheCopyIsSavedWithItsLinesAndARefusedDeleteKeepsIt() throws Exception {
		FrmImport f = (FrmImport) openScreen("frmImport");
		String u = uid(), month = freshMonth();
		importVoucher(month, "0001", "Cty A", "admin", "PA" + u, 70);
		setText(f, R.id.ed_import_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_import_sophieu);
		click(f, R.id.btn_import_sua);
		// An edit saves the copy first and then marks the original through UpdateStatus; with only
		// the mark refused, the error appears and the screen leaves editing with the copy's single
		// line.
		try (AutoCloseable refused = proxy("/Import/UpdateStatus", -1)) {
			click(f, R.id.btn_import_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("Thoát", text(f, R.id.btn_import_thoat));
		assertEquals(1, ((ListView) f.findViewById(R.id.lv_import)).getCount());

		// On this screen delete also goes through UpdateStatus, so refusing that path keeps the
		// voucher.
		refusedDelete(f, R.id.btn_import_xoa, "/Import/UpdateStatus");
		reopenMonth(f, R.id.ed_import_thang, month);
		// The original was never marked, so reopening the month lists both the original and the
		// copy.
		assertEquals(2, vouchers.getCount());
	}

	@Test
	public void aRefusedMarkOfAnEditedInternalIssueIsAnErrorAfterTheCopyIsSavedWithItsLinesAndARefusedDeleteKeepsIt() throws Exception {
		FrmInnerExport f = (FrmInnerExport) openScreen("frmInnerExport");
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_innerexport_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_innerexport_sophieu);
		click(f, R.id.btn_innerexport_them);
		setText(f, R.id.ed_innerexport_ngay, "20/" + month);
		click(f, R.id.btn_innerexport_chonmathang);
		chooseProducts("PA", u);
		click(f, R.id.btn_innerexport_sua);
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		// The first press opens editing of the saved issue, and the press inside the block saves
		// the copy.
		click(f, R.id.btn_innerexport_sua);
		try (AutoCloseable refused = proxy("/InnerImExport/UpdateStatus", -1)) {
			click(f, R.id.btn_innerexport_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("Thoát", text(f, R.id.btn_innerexport_thoat));
		assertEquals(1, ((ListView) f.findViewById(R.id.lv_innerexport)).getCount());

		refusedDelete(f, R.id.btn_innerexport_xoa, "/InnerImExport/UpdateStatus");
		reopenMonth(f, R.id.ed_innerexport_thang, month);
		assertEquals(2, vouchers.getCount());
	}

	@Test
	public void aStockAdjustmentTheServerRefusesStaysToSaveAgainARefusedMarkOfAnEditIsAnErrorAndARefusedDeleteKeepsIt() throws Exception {
		FrmAdjustInventory f = (FrmAdjustInventory) openScreen("frmAdjustInventory");
		String u = uid(), month = freshMonth();
		product("PA" + u, "Gao " + u, 100);
		setText(f, R.id.ed_adjustinventory_thang, month);
		Spinner vouchers = f.findViewById(R.id.sp_adjustinventory_sophieu);
		ListView lines = f.findViewById(R.id.lv_adjustinventory);
		click(f, R.id.btn_adjustinventory_them);
		setText(f, R.id.ed_adjustinventory_ngay, "05/" + month);
		click(f, R.id.btn_adjustinventory_themsanpham);
		chooseProducts("PA", u);
		try (AutoCloseable refused = proxy("/AdjustInventory/AddNew", -1)) {
			click(f, R.id.btn_adjustinventory_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// After a refused AddNew the exit button still reads "Hủy", so the unsaved adjustment is
		// kept for the next press, which saves it.
		assertEquals("Hủy", text(f, R.id.btn_adjustinventory_thoat));
		click(f, R.id.btn_adjustinventory_sua);
		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(1, vouchers.getCount());
		waitFor("the saved line", () -> lines.getCount() == 1);

		ShadowAlertDialog.reset();
		click(f, R.id.btn_adjustinventory_sua);
		try (AutoCloseable refused = proxy("/AdjustInventory/UpdateStatus", -1)) {
			click(f, R.id.btn_adjustinventory_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("Thoát", text(f, R.id.btn_adjustinventory_thoat));

		refusedDelete(f, R.id.btn_adjustinventory_xoa, "/AdjustInventory/UpdateStatus");
		reopenMonth(f, R.id.ed_adjustinventory_thang, month);
		assertEquals(2, vouchers.getCount());
	}

	// ---- cash and debts ----

	@Test
	public void expenseCategoriesAreListedSearchedAddedEditedAndDeleted() throws Exception {
		// With no setup, fromMenu goes straight from the menu to the expense category list.
		FrmExpenseList f = (FrmExpenseList) fromMenu("frmExpenseList", null);
		String u = uid();
		ListView list = f.findViewById(R.id.lv_expenselist);

		click(f, R.id.btn_expenselist_them);
		click(f, R.id.btn_expenselist_sua);
		// Saving with neither code nor name is stopped by one toast; once the code is filled, the
		// next save is stopped by a second toast, so the code is checked before the name.
		waitForToast("Mã không được để trống");
		setText(f, R.id.ed_expenselist_machiphi, "CP" + u);
		click(f, R.id.btn_expenselist_sua);
		waitForToast("Tên không được để trống");
		setText(f, R.id.ed_expenselist_tenchiphi, "Dien nuoc " + u);
		setText(f, R.id.ed_expenselist_ghichu, "hang thang");
		click(f, R.id.btn_expenselist_sua);

		// Search mode 0 matches codes, and the lowercase text still finds the code.
		search(f.findViewById(R.id.sp_expenselist_maten), 0, f.findViewById(R.id.edc_expenselist_search), "cp" + u.toLowerCase());
		assertEquals(1, list.getCount());
		tap(list, 0);
		assertEquals("hang thang", text(f, R.id.ed_expenselist_ghichu));
		click(f, R.id.btn_expenselist_sua);
		// While an existing category is being edited its code field is locked, so only the name
		// can change.
		assertFalse(f.findViewById(R.id.ed_expenselist_machiphi).isEnabled());
		setText(f, R.id.ed_expenselist_tenchiphi, "Tien dien " + u);
		click(f, R.id.btn_expenselist_sua);

		// Mode 1 searches by name and finds the renamed category under its unchanged code.
		search(f.findViewById(R.id.sp_expenselist_maten), 1, f.findViewById(R.id.edc_expenselist_search), "tien dien " + u);
		assertEquals(1, list.getCount());
		assertEquals("CP" + u, shown(row(list, 0), R.id.tv_item_ma));
		tap(list, 0);
		click(f, R.id.btn_expenselist_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		search(f.findViewById(R.id.sp_expenselist_maten), 0, f.findViewById(R.id.edc_expenselist_search), "CP" + u);
		// After the confirmed delete, a search for the code finds nothing.
		assertEquals(0, list.getCount());
	}

	@Test
	public void afterAnExpenseCategoryIsAddedDeleteActsOnTheOneShown() throws Exception {
		String u = uid();
		FrmExpenseList f = (FrmExpenseList) fromMenu("frmExpenseList", () -> expense("E" + u + "a", "Chi A " + u));
		ListView list = f.findViewById(R.id.lv_expenselist);
		int a = -1;
		for (int i = 0; i < list.getCount(); i++) {
			// Every row is checked and the index of the last row showing category A's code is
			// kept; a stays −1 if A is not listed.
			a = shown(row(list, i), R.id.tv_item_ma).equals("E" + u + "a") ? i : a;
		}
		tap(list, a);
		click(f, R.id.btn_expenselist_them);
		setText(f, R.id.ed_expenselist_machiphi, "E" + u + "b");
		setText(f, R.id.ed_expenselist_tenchiphi, "Chi B " + u);
		click(f, R.id.btn_expenselist_sua);
		// After B is added, the form still shows A, the category tapped before Add.
		assertEquals("E" + u + "a", text(f, R.id.ed_expenselist_machiphi));
		click(f, R.id.btn_expenselist_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// The delete removes A, not the newly added B, and B then sits at A's old position in the
		// list.
		assertEquals("E" + u + "b", shown(row(list, a), R.id.tv_item_ma));
	}

	@Test
	public void anExpenseCategoryTheServerRefusesToAddOrUpdateStaysInEditAndARefusedDeleteKeepsIt() throws Exception {
		FrmExpenseList f = (FrmExpenseList) fromMenu("frmExpenseList", null);
		String u = uid();
		ListView list = f.findViewById(R.id.lv_expenselist);
		click(f, R.id.btn_expenselist_them);
		setText(f, R.id.ed_expenselist_machiphi, "CP" + u);
		setText(f, R.id.ed_expenselist_tenchiphi, "Dien nuoc " + u);
		try (AutoCloseable refused = proxy("/Expense/AddNew", -1)) {
			click(f, R.id.btn_expenselist_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// A refused AddNew leaves the form adding, with the code field still editable, and the
		// next press saves the category.
		assertTrue(f.findViewById(R.id.ed_expenselist_machiphi).isEnabled());
		click(f, R.id.btn_expenselist_sua);
		search(f.findViewById(R.id.sp_expenselist_maten), 0, f.findViewById(R.id.edc_expenselist_search), "CP" + u);
		assertEquals(1, list.getCount());

		ShadowAlertDialog.reset();
		tap(list, 0);
		click(f, R.id.btn_expenselist_sua);
		setText(f, R.id.ed_expenselist_tenchiphi, "Tien dien " + u);
		try (AutoCloseable refused = proxy("/Expense/Update", -1)) {
			click(f, R.id.btn_expenselist_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// A refused Update leaves the name field editable; the exit button then ends editing
		// without saving.
		assertTrue(f.findViewById(R.id.ed_expenselist_tenchiphi).isEnabled());
		click(f, R.id.btn_expenselist_thoat);

		// Deleting a category goes through the Delete path, and with it refused the category is
		// still found.
		refusedDelete(f, R.id.btn_expenselist_xoa, "/Expense/Delete");
		search(f.findViewById(R.id.sp_expenselist_maten), 0, f.findViewById(R.id.edc_expenselist_search), "CP" + u);
		assertEquals(1, list.getCount());
	}

	@Test
	public void receiptsOfAMonthAreCountedAddedEditedAndDeleted() throws Exception {
		String u = uid(), month = freshMonth();
		FrmReceipt f = (FrmReceipt) fromMenu("frmReceipt", () -> {
			object("KH" + u, "Khach " + u, 1);
			object("NV" + u, "Nhan vien " + u, 4);
			expense("TK" + u, "Thu khac " + u);
		});
		setText(f, R.id.ed_receipt_thang, month);
		ListView list = f.findViewById(R.id.lv_receipt);
		// The count label shows how many receipts the shown month has, 0 for a fresh month.
		assertEquals("0", text(f, R.id.tv_receipt_soluongphieu));

		click(f, R.id.btn_receipt_them);
		assertEquals("PT-0001", text(f, R.id.ed_receipt_sophieu));
		// A new receipt starts with the customer option chosen and the category spinner disabled.
		assertTrue(((RadioButton) f.findViewById(R.id.rd_receipt_thukhachhang)).isChecked());
		assertFalse(f.findViewById(R.id.sp_receipt_mucphi).isEnabled());
		setText(f, R.id.ed_receipt_ngay, "12/" + month);
		click(f, R.id.btn_receipt_threedot);
		chooseObject("KH" + u);
		assertEquals("Khach " + u, text(f, R.id.ed_receipt_hoten));
		// The chosen customer's name and address are copied from the object made in the setup.
		assertEquals("Dia chi KH" + u, text(f, R.id.ed_receipt_diachi));
		setText(f, R.id.ed_receipt_lydothu, "Thu tien hang");
		setText(f, R.id.ed_receipt_sotien, "150000");
		click(f, R.id.btn_receipt_sua);
		assertEquals("1", text(f, R.id.tv_receipt_soluongphieu));

		click(f, R.id.btn_receipt_them);
		assertEquals("PT-0002", text(f, R.id.ed_receipt_sophieu));
		// Choosing the other-income option lets a category be picked, and the setup's TK category
		// is found by its code.
		click(f, R.id.rd_receipt_thukhac);
		Spinner category = f.findViewById(R.id.sp_receipt_mucphi);
		select(category, position(category, "TK" + u));
		click(f, R.id.btn_receipt_threedot);
		chooseObject("NV" + u);
		setText(f, R.id.ed_receipt_ngay, "13/" + month);
		setText(f, R.id.ed_receipt_sotien, "20000");
		click(f, R.id.btn_receipt_sua);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));

		// Tapping a row restores that receipt's option: the customer receipt shows category
		// position 0, and the other receipt shows its own category and payer.
		tap(list, 0);
		assertTrue(((RadioButton) f.findViewById(R.id.rd_receipt_thukhachhang)).isChecked());
		assertEquals(0, category.getSelectedItemPosition());
		tap(list, 1);
		assertTrue(((RadioButton) f.findViewById(R.id.rd_receipt_thukhac)).isChecked());
		assertEquals("Thu khac " + u, ((Expense) category.getSelectedItem()).getName());
		assertEquals("Nhan vien " + u, text(f, R.id.ed_receipt_hoten));
		click(f, R.id.btn_receipt_sua);
		setText(f, R.id.ed_receipt_sotien, "25000");
		click(f, R.id.btn_receipt_sua);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
		assertEquals("PT-0002", shown(row(list, 1), R.id.tv_item_receipt_sophieu));
		// An edit keeps the receipt's number and the count; amounts are shown with comma grouping,
		// so 25000 appears as 25,000.
		assertEquals("25,000", shown(row(list, 1), R.id.tv_item_receipt_thanhtien));

		tap(list, 0);
		click(f, R.id.btn_receipt_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", text(f, R.id.tv_receipt_soluongphieu));
		// Deleting PT-0001 leaves PT-0002 in row 0 under its own number, with no renumbering.
		assertEquals("PT-0002", shown(row(list, 0), R.id.tv_item_receipt_sophieu));
	}

	@Test
	public void afterAReceiptIsAddedEditActsOnTheReceiptShownAndEachMonthShowsItsOwn() throws Exception {
		String month = freshMonth(), other = freshMonth();
		FrmReceipt f = (FrmReceipt) fromMenu("frmReceipt", null);
		setText(f, R.id.ed_receipt_thang, month);
		ListView list = f.findViewById(R.id.lv_receipt);
		for (String amount : new String[] { "100", "200" }) {
			click(f, R.id.btn_receipt_them);
			setText(f, R.id.ed_receipt_ngay, "01/" + month);
			setText(f, R.id.ed_receipt_sotien, amount);
			click(f, R.id.btn_receipt_sua);
		}
		// Which receipt the form shows after the two adds is read instead of assumed, and 300 is
		// then looked for on that receipt's row.
		String shown = text(f, R.id.ed_receipt_sophieu);
		click(f, R.id.btn_receipt_sua);
		setText(f, R.id.ed_receipt_sotien, "300");
		click(f, R.id.btn_receipt_sua);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
		assertEquals("PT-0001", shown(row(list, 0), R.id.tv_item_receipt_sophieu));
		assertEquals("PT-0002", shown(row(list, 1), R.id.tv_item_receipt_sophieu));
		assertEquals("300", shown(row(list, shown.equals("PT-0001") ? 0 : 1), R.id.tv_item_receipt_thanhtien));

		// Another fresh month lists no receipts, and going back to the first month lists both
		// again.
		setText(f, R.id.ed_receipt_thang, other);
		assertEquals("0", text(f, R.id.tv_receipt_soluongphieu));
		setText(f, R.id.ed_receipt_thang, month);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
	}

	@Test
	public void paymentsToASupplierOrForManagementAreAddedEditedAndDeleted() throws Exception {
		String u = uid(), month = freshMonth();
		FrmPayment f = (FrmPayment) fromMenu("frmPayment", () -> {
			object("NCC" + u, "Nha cung cap " + u, 2);
			object("NV" + u, "Nhan vien " + u, 4);
			expense("QL" + u, "Van phong pham " + u);
		});
		setText(f, R.id.ed_payment_thang, month);
		ListView list = f.findViewById(R.id.lv_payment);
		Spinner category = f.findViewById(R.id.sp_payment_mucphi);
		assertEquals("0", text(f, R.id.tv_payment_soluongphieu));

		click(f, R.id.btn_payment_them);
		assertEquals("PC-0001", text(f, R.id.ed_payment_sophieu));
		// A new payment starts with the supplier option chosen.
		assertTrue(((RadioButton) f.findViewById(R.id.rd_payment_chitrancc)).isChecked());
		setText(f, R.id.ed_payment_ngay, "02/" + month);
		click(f, R.id.btn_payment_threedot);
		chooseObject("NCC" + u);
		setText(f, R.id.ed_payment_sotien, "300000");
		click(f, R.id.btn_payment_sua);

		click(f, R.id.btn_payment_them);
		assertEquals("PC-0002", text(f, R.id.ed_payment_sophieu));
		click(f, R.id.rd_payment_chiquanly);
		// Choosing the management option disables this field.
		assertFalse(f.findViewById(R.id.ed_payment_mahoten).isEnabled());
		select(category, position(category, "QL" + u));
		click(f, R.id.btn_payment_threedot);
		chooseObject("NV" + u);
		setText(f, R.id.ed_payment_ngay, "03/" + month);
		setText(f, R.id.ed_payment_lydochi, "Mua giay in");
		setText(f, R.id.ed_payment_sotien, "45000");
		click(f, R.id.btn_payment_sua);
		assertEquals("2", text(f, R.id.tv_payment_soluongphieu));

		tap(list, 0);
		assertTrue(((RadioButton) f.findViewById(R.id.rd_payment_chitrancc)).isChecked());
		assertEquals("NCC" + u, text(f, R.id.ed_payment_mahoten));
		// Tapping the supplier payment restores its option, its supplier code and the amount
		// 300000, shown as 300,000.
		assertEquals("300,000", text(f, R.id.ed_payment_sotien));
		tap(list, 1);
		assertTrue(((RadioButton) f.findViewById(R.id.rd_payment_chiquanly)).isChecked());
		assertEquals("Van phong pham " + u, ((Expense) category.getSelectedItem()).getName());
		click(f, R.id.btn_payment_sua);
		setText(f, R.id.ed_payment_sotien, "50000");
		click(f, R.id.btn_payment_sua);
		assertEquals("2", text(f, R.id.tv_payment_soluongphieu));
		assertEquals("50,000", shown(row(list, 1), R.id.tv_item_payment_thanhtien));
		assertEquals("Mua giay in", shown(row(list, 1), R.id.tv_item_payment_diengiai));
		tap(list, 0);
		click(f, R.id.btn_payment_sua);
		setText(f, R.id.ed_payment_sotien, "");
		// A save with an empty amount is not accepted: the count stays at 2 and the amount field
		// stays editable until the exit button is pressed.
		click(f, R.id.btn_payment_sua);
		assertEquals("2", text(f, R.id.tv_payment_soluongphieu));
		assertTrue(f.findViewById(R.id.ed_payment_sotien).isEnabled());
		click(f, R.id.btn_payment_thoat);

		tap(list, 1);
		click(f, R.id.btn_payment_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Deleting row 1 leaves one payment, PC-0001.
		assertEquals("1", text(f, R.id.tv_payment_soluongphieu));
		assertEquals("PC-0001", shown(row(list, 0), R.id.tv_item_payment_sophieu));

		click(f, R.id.btn_payment_them);
		setText(f, R.id.ed_payment_ngay, "04/" + month);
		setText(f, R.id.ed_payment_sotien, "7000");
		click(f, R.id.btn_payment_sua);
		tap(list, 1);
		click(f, R.id.btn_payment_sua);
		// Moving a payment's date into another fresh month takes it off this month's list, so the
		// count falls from 2 back to 1.
		setText(f, R.id.ed_payment_ngay, "04/" + freshMonth());
		click(f, R.id.btn_payment_sua);
		assertEquals("1", text(f, R.id.tv_payment_soluongphieu));
	}

	@Test
	public void openingDebtsOfAYearAreListedAddedSetSavedAndDeleted() throws Exception {
		String u = uid(), year = freshYear();
		// The opening-debt screen is found by its English prompt, not by a command.
		CongNoDauKy debts = (CongNoDauKy) fromMenu("Opening debt balance", () -> {
			object("KHA" + u, "Khach A " + u, 1);
			object("KHB" + u, "Khach B " + u, 1);
			object("NCC" + u, "Nha cung cap " + u, 2);
		});

		click(debts, R.id.btn_congnodauky_nophaithu);
		// Each button on that screen opens another screen, which next() returns.
		FrmReceivableBalance r = (FrmReceivableBalance) next(debts);
		setText(r, R.id.ed_receivablebalance_thang, year);
		ListView rows = r.findViewById(R.id.lv_receivablebalance);
		assertEquals(0, rows.getCount());
		click(r, R.id.btn_receivablebalance_them);
		// Prefix "KH" with suffix u ticks both KHA and KHB, so the year gets one row for each.
		chooseObjects("KH", u);
		assertEquals(2, rows.getCount());
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "500000");
		setText(row(rows, 1), R.id.ed_item_receivablebalance_nophaithu, "70000");
		setText(row(rows, 1), R.id.ed_item_receivablebalance_dathutruoc, "10000");
		click(r, R.id.btn_receivablebalance_sua);
		assertEquals("Khach A " + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_tenkhach));
		// Saved balances come back with comma grouping.
		assertEquals("500,000", shown(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu));
		assertEquals("10,000", shown(row(rows, 1), R.id.ed_item_receivablebalance_dathutruoc));

		click(r, R.id.btn_receivablebalance_sua);
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "450000");
		click(r, R.id.btn_receivablebalance_sua);
		// freshYear gives only years from 2200 on, so a switch to 2100 and back reloads the rows
		// saved for the test's year.
		setText(r, R.id.ed_receivablebalance_thang, "2100");
		setText(r, R.id.ed_receivablebalance_thang, year);
		assertEquals("450,000", shown(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu));
		tap(rows, 1);
		click(r, R.id.btn_receivablebalance_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, rows.getCount());
		assertEquals("KHA" + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_makhach));
		click(r, R.id.btn_receivablebalance_thoat);
		// When nothing is being edited, the exit button closes the screen.
		assertTrue(r.isFinishing());

		click(debts, R.id.btn_congnodauky_nophaitra);
		FrmPayableBalance p = (FrmPayableBalance) next(debts);
		setText(p, R.id.ed_payablebalance_thang, year);
		ListView prow = p.findViewById(R.id.lv_payablebalance);
		click(p, R.id.btn_payablebalance_them);
		chooseObjects("NCC", u);
		setText(row(prow, 0), R.id.ed_item_payablebalance_nophaitra, "900000");
		click(p, R.id.btn_payablebalance_sua);
		setText(p, R.id.ed_payablebalance_thang, "2100");
		setText(p, R.id.ed_payablebalance_thang, year);
		assertEquals("Nha cung cap " + u, shown(row(prow, 0), R.id.tv_item_payablebalance_tenncc));
		assertEquals("900,000", shown(row(prow, 0), R.id.ed_item_payablebalance_nophaitra));
	}

	@Test
	public void openingReceivablesOfferOnlyUnlistedCustomersSearchAndCancelDropsUnsavedRows() throws Exception {
		String u = uid(), year = freshYear();
		CongNoDauKy debts = (CongNoDauKy) fromMenu("Opening debt balance", () -> {
			object("KHA" + u, "Khach A " + u, 1);
			object("KHB" + u, "Khach B " + u, 1);
		});
		click(debts, R.id.btn_congnodauky_nophaithu);
		FrmReceivableBalance r = (FrmReceivableBalance) next(debts);
		setText(r, R.id.ed_receivablebalance_thang, year);
		ListView rows = r.findViewById(R.id.lv_receivablebalance);
		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KHA", u);
		click(r, R.id.btn_receivablebalance_sua);
		click(r, R.id.btn_receivablebalance_them);
		DialogChooseObject d = (DialogChooseObject) ShadowDialog.getLatestDialog();
		// Once KHA is saved for the year, the chooser offers only KHB.
		assertFalse(offered(d, "KHA" + u));
		assertTrue(offered(d, "KHB" + u));
		chooseObjects("KHB", u);
		assertEquals(2, rows.getCount());
		// Exit while adding drops the unsaved KHB row, leaving the single saved row.
		click(r, R.id.btn_receivablebalance_thoat);
		assertEquals(1, rows.getCount());

		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KHB", u);
		click(r, R.id.btn_receivablebalance_sua);
		// Text goes into the field's inner editText, and the rows are filtered by code or by name,
		// in any case.
		EditText search = ((EditTextWithDeleteButton) r.findViewById(R.id.edc_receivablebalance_search)).editText;
		search.setText("khb" + u.toLowerCase());
		assertEquals(1, rows.getCount());
		search.setText("khach a " + u.toLowerCase());
		assertEquals(1, rows.getCount());
		assertEquals("KHA" + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_makhach));
	}

	@Test
	public void anOpeningReceivableTheServerRefusesStaysToSaveAgainAndARefusedYearIsAnError() throws Exception {
		String u = uid(), year = freshYear();
		CongNoDauKy debts = (CongNoDauKy) fromMenu("Opening debt balance", () -> object("KHA" + u, "Khach A " + u, 1));
		click(debts, R.id.btn_congnodauky_nophaithu);
		FrmReceivableBalance r = (FrmReceivableBalance) next(debts);
		setText(r, R.id.ed_receivablebalance_thang, year);
		ListView rows = r.findViewById(R.id.lv_receivablebalance);
		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KHA", u);
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "500000");
		try (AutoCloseable refused = proxy("/ReceivableBalance/AddNew", -1)) {
			click(r, R.id.btn_receivablebalance_sua);
		}
		// A refused AddNew is reported by a toast; the row stays, and the next press saves it, as
		// the reload shows.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertEquals(1, rows.getCount());
		click(r, R.id.btn_receivablebalance_sua);
		setText(r, R.id.ed_receivablebalance_thang, "2100");
		setText(r, R.id.ed_receivablebalance_thang, year);
		assertEquals("500,000", shown(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu));

		// If reading the year's list is refused during a year switch, an error dialog is shown
		// instead of a toast.
		try (AutoCloseable refused = proxy("/ReceivableBalance/ListByYear", -1)) {
			setText(r, R.id.ed_receivablebalance_thang, "2100");
		}
		assertTrue(errorShown().contains("refused"));
	}

	@Test
	public void aRefusedUpdateOfOpeningReceivablesKeepsEditingAndARefusedDeleteKeepsTheRow() throws Exception {
		String u = uid(), year = freshYear();
		CongNoDauKy debts = (CongNoDauKy) fromMenu("Opening debt balance", () -> object("KHA" + u, "Khach A " + u, 1));
		click(debts, R.id.btn_congnodauky_nophaithu);
		FrmReceivableBalance r = (FrmReceivableBalance) next(debts);
		setText(r, R.id.ed_receivablebalance_thang, year);
		ListView rows = r.findViewById(R.id.lv_receivablebalance);
		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KHA", u);
		click(r, R.id.btn_receivablebalance_sua);

		click(r, R.id.btn_receivablebalance_sua);
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "450000");
		try (AutoCloseable refused = proxy("/ReceivableBalance/Update", -1)) {
			click(r, R.id.btn_receivablebalance_sua);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		// After a refused Update the add button stays disabled, so the screen is still editing.
		assertFalse(r.findViewById(R.id.btn_receivablebalance_them).isEnabled());
		click(r, R.id.btn_receivablebalance_thoat);

		tap(rows, 0);
		refusedDelete(r, R.id.btn_receivablebalance_xoa, "/ReceivableBalance/Delete");
		assertEquals(1, rows.getCount());
	}

	@Test
	public void openingPayablesTheServerRefusesToAddOrUpdateStayInEditAndARefusedDeleteKeepsTheRow() throws Exception {
		String u = uid(), year = freshYear();
		CongNoDauKy debts = (CongNoDauKy) fromMenu("Opening debt balance", () -> object("NCC" + u, "Nha cung cap " + u, 2));
		click(debts, R.id.btn_congnodauky_nophaitra);
		FrmPayableBalance p = (FrmPayableBalance) next(debts);
		setText(p, R.id.ed_payablebalance_thang, year);
		ListView rows = p.findViewById(R.id.lv_payablebalance);
		click(p, R.id.btn_payablebalance_them);
		chooseObjects("NCC", u);
		setText(row(rows, 0), R.id.ed_item_payablebalance_nophaitra, "900000");
		try (AutoCloseable refused = proxy("/PayableBalance/AddNew", -1)) {
			click(p, R.id.btn_payablebalance_sua);
		}
		// Payables report a refused save with this fixed toast text, not the server's message, and
		// stay in editing with the add button disabled.
		assertEquals("Lưu không thành công", ShadowToast.getTextOfLatestToast());
		assertFalse(p.findViewById(R.id.btn_payablebalance_them).isEnabled());
		click(p, R.id.btn_payablebalance_sua);
		assertTrue(p.findViewById(R.id.btn_payablebalance_them).isEnabled());

		// Clearing toasts lets the check below see only the toast of the refused Update.
		ShadowToast.reset();
		click(p, R.id.btn_payablebalance_sua);
		setText(row(rows, 0), R.id.ed_item_payablebalance_nophaitra, "800000");
		try (AutoCloseable refused = proxy("/PayableBalance/Update", -1)) {
			click(p, R.id.btn_payablebalance_sua);
		}
		assertEquals("Lưu không thành công", ShadowToast.getTextOfLatestToast());
		assertFalse(p.findViewById(R.id.btn_payablebalance_them).isEnabled());
		click(p, R.id.btn_payablebalance_thoat);

		tap(rows, 0);
		refusedDelete(p, R.id.btn_payablebalance_xoa, "/PayableBalance/Delete");
		assertEquals(1, rows.getCount());
	}

	@Test
	public void aReceiptTheServerRefusesToAddIsAnErrorOnANewReceiptAndOnAnEditWhichKeepsTheOriginal() throws Exception {
		FrmReceipt f = (FrmReceipt) fromMenu("frmReceipt", null);
		String month = freshMonth();
		setText(f, R.id.ed_receipt_thang, month);
		click(f, R.id.btn_receipt_them);
		setText(f, R.id.ed_receipt_ngay, "01/" + month);
		setText(f, R.id.ed_receipt_sotien, "100");
		try (AutoCloseable refused = proxy("/Receipt/AddNew", -1)) {
			click(f, R.id.btn_receipt_sua);
		}
		assertTrue(errorShown().contains("refused"));

		click(f, R.id.btn_receipt_them);
		setText(f, R.id.ed_receipt_ngay, "01/" + month);
		setText(f, R.id.ed_receipt_sotien, "100");
		click(f, R.id.btn_receipt_sua);
		ShadowAlertDialog.reset();
		click(f, R.id.btn_receipt_sua);
		setText(f, R.id.ed_receipt_sotien, "300");
		// An edited receipt is saved as a new receipt through AddNew; when that is refused, the
		// month keeps only the original.
		try (AutoCloseable refused = proxy("/Receipt/AddNew", -1)) {
			click(f, R.id.btn_receipt_sua);
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("1", text(f, R.id.tv_receipt_soluongphieu));
	}

	@Test
	public void aPaymentTheServerRefusesToAddLeavesTheFormOpenToSaveAgainAndARefusedEditKeepsTheOriginal() throws Exception {
		FrmPayment f = (FrmPayment) fromMenu("frmPayment", null);
		String month = freshMonth();
		setText(f, R.id.ed_payment_thang, month);
		click(f, R.id.btn_payment_them);
		setText(f, R.id.ed_payment_ngay, "02/" + month);
		setText(f, R.id.ed_payment_sotien, "7000");
		try (AutoCloseable refused = proxy("/Payment/AddNew", -1)) {
			click(f, R.id.btn_payment_sua);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertTrue(f.findViewById(R.id.ed_payment_sotien).isEnabled());
		click(f, R.id.btn_payment_sua);
		assertEquals("1", text(f, R.id.tv_payment_soluongphieu));

		ShadowToast.reset();
		click(f, R.id.btn_payment_sua);
		setText(f, R.id.ed_payment_sotien, "8000");
		// A refused save of an edited payment keeps the form editing; after exit, the original
		// 7,000 is still the only payment.
		try (AutoCloseable refused = proxy("/Payment/AddNew", -1)) {
			click(f, R.id.btn_payment_sua);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertTrue(f.findViewById(R.id.ed_payment_sotien).isEnabled());
		click(f, R.id.btn_payment_thoat);
		assertEquals("1", text(f, R.id.tv_payment_soluongphieu));
		assertEquals("7,000", shown(row(f.findViewById(R.id.lv_payment), 0), R.id.tv_item_payment_thanhtien));
	}

	@Test
	public void aRefusedMarkOfAnEditedReceiptIsAnErrorAfterTheCopyIsSavedAndARefusedDeleteKeepsIt() throws Exception {
		FrmReceipt f = (FrmReceipt) fromMenu("frmReceipt", null);
		String month = freshMonth();
		setText(f, R.id.ed_receipt_thang, month);
		click(f, R.id.btn_receipt_them);
		setText(f, R.id.ed_receipt_ngay, "01/" + month);
		setText(f, R.id.ed_receipt_sotien, "100");
		click(f, R.id.btn_receipt_sua);
		click(f, R.id.btn_receipt_sua);
		setText(f, R.id.ed_receipt_sotien, "300");
		try (AutoCloseable refused = proxy("/Receipt/UpdateStatus", -1)) {
			click(f, R.id.btn_receipt_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// With only the mark of the original refused, the copy is saved and the original stays, so
		// two receipts are counted.
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));

		refusedDelete(f, R.id.btn_receipt_xoa, "/Receipt/UpdateStatus");
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
	}

	@Test
	public void aRefusedMarkOfAnEditedPaymentIsAnErrorThatDoesNotReopenTheSavedCopyAndARefusedDeleteKeepsIt() throws Exception {
		FrmPayment f = (FrmPayment) fromMenu("frmPayment", null);
		String month = freshMonth();
		setText(f, R.id.ed_payment_thang, month);
		click(f, R.id.btn_payment_them);
		setText(f, R.id.ed_payment_ngay, "02/" + month);
		setText(f, R.id.ed_payment_sotien, "7000");
		click(f, R.id.btn_payment_sua);
		click(f, R.id.btn_payment_sua);
		setText(f, R.id.ed_payment_sotien, "8000");
		try (AutoCloseable refused = proxy("/Payment/UpdateStatus", -1)) {
			click(f, R.id.btn_payment_sua);
		}
		assertTrue(errorShown().contains("refused"));
		// Unlike a refused AddNew, a refused mark leaves the amount field not editable, so the
		// form does not reopen the saved copy for editing.
		assertFalse(f.findViewById(R.id.ed_payment_sotien).isEnabled());
		assertEquals("2", text(f, R.id.tv_payment_soluongphieu));

		refusedDelete(f, R.id.btn_payment_xoa, "/Payment/UpdateStatus");
		assertEquals("2", text(f, R.id.tv_payment_soluongphieu));
	}

	// ---- helpers ----

	private static int monthCounter = (int) (System.nanoTime() % 500) * 12;

	/** A month no other test uses ("MM/yyyy" in the 23rd to 27th century), so its vouchers are the test's own. */
	private static synchronized String freshMonth() {
		// Each call turns the next counter value k into month k % 12 + 1 of year 2200 + k / 12; k
		// = 25 gives "02/2202". For a non-negative nanoTime the counter starts at a multiple of 12
		// below 6000, so months run from January of a year between 2200 and 2699.
		int k = monthCounter++;
		return String.format("%02d/%d", k % 12 + 1, 2200 + k / 12);
	}

	/**
	 * The object is saved through the app's bus, and get() waits for the task, so the object
	 * exists before the test goes on.
	 */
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
		// The id and name go into the JSON text as they are, without escaping, so they must not
		// contain quotes or backslashes.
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
		// getResponseCode sends the request and reads the status; any status other than 200 fails
		// the test at once.
		assertEquals(200, c.getResponseCode());
	}

	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick runs the listener even on a disabled view, so this check keeps tests to
		// presses a user could make, and the failure names the button's resource entry.
		assertTrue("enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
		v.performClick();
		waitFor("the click", () -> true);
	}

	private static void setText(Activity a, int id, String s) {
		// The field is looked up from the window's decor view, so the same lookup serves fields on
		// the screen and fields inside list rows.
		setText(a.getWindow().getDecorView(), id, s);
	}

	private static void setText(View parent, int id, String s) {
		((EditText) parent.findViewById(id)).setText(s);
		waitFor("the text", () -> true);
	}

	private static String importLabel(Spinner s) {
		Import im = (Import) s.getSelectedItem();
		// For example, sign "PN" and number "0002" give "PN-0002".
		return im.getImportSign() + "-" + im.getImportNumber();
	}

	/** Shows another month and then the month again, as a user reopens it. */
	private static void reopenMonth(Activity a, int id, String month) {
		// freshMonth never returns a month in 2100, so the screen has no test vouchers there, and
		// switching back reloads the month.
		setText(a, id, "01/2100");
		setText(a, id, month);
	}

	/** The list's row at position i as it shows. */
	private static View row(ListView lv, int i) {
		// A row outside the visible range is scrolled into view first, because only visible rows
		// have child views.
		if (i < lv.getFirstVisiblePosition() || i > lv.getLastVisiblePosition()) {
			lv.setSelection(i);
		}
		// ListView creates its child views only during layout, so the list is measured and laid
		// out at a fixed 1280 × 4000 before a row is read.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1280, 4000);
		// Children are indexed from the first visible position, so item i is child i − first.
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** Taps the object with the code in the open DialogChooseObjectOne. */
	private static void chooseObject(String id) {
		DialogChooseObjectOne d = (DialogChooseObjectOne) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseobjectone);
		for (int i = 0; i < lv.getCount(); i++) {
			// Only an exact code match is tapped, and the wait lasts until the chooser closes; if
			// no row matches, the test fails.
			if (((com.belrelor.dmr.object.Object) lv.getItemAtPosition(i)).getObjectID().equals(id)) {
				tap(lv, i);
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
			String id = ((ProductCheckBox) lv.getItemAtPosition(i)).getProduct().getProductID();
			// Prefix "P" with suffix u ticks PA + u and PB + u, while prefix "PA" ticks only PA +
			// u.
			if (id.startsWith(prefix) && id.endsWith(suffix)) {
				// The row's checkbox is clicked as a user would tick it, so the dialog's own click
				// handling records the choice.
				row(lv, i).findViewById(R.id.cb_item_dialogchoose).performClick();
			}
		}
		d.findViewById(R.id.btn_dialogchooseproduct_chapnhan).performClick();
		// Accepting closes the dialog, and the chosen products reach the screen only after that.
		waitFor("the products", () -> !d.isShowing());
	}

	/** A saved goods-received voucher of the month with one line of the product, made through the app's buses. */
	private static String importVoucher(String month, String number, String supplier, String user, String product,
			double amount) throws Exception {
		Import im = new Import();
		String id = Utinity.createID(0);
		im.setImportID(id);
		im.setImportNumber(number);
		im.setImportSign("PN");
		im.setImportTypeID(1);
		im.setInvoiceNumber("HD-" + number);
		im.setDueDate(30);
		im.setStatus(1);
		// The voucher is dated the 10th of the given month.
		im.setImportDate(Utinity.convertStringToDate("10/" + month));
		im.setObjectID(supplier);
		im.setObjectName(supplier);
		im.setUserID(user);
		// The voucher is saved first and then its line, each waited for by get(), so the line is
		// written under an ID that already exists.
		new ImportBus.postAddNewImportTask().execute(im).get();
		ImportDetail d = new ImportDetail();
		d.setImportDetailID(Utinity.createID(1));
		d.setImportID(id);
		d.setProductID(product);
		d.setAmount(amount);
		new ImportDetailBus.postAddNewImportDetailTask().execute(d).get();
		// The voucher ID is returned so tests can compare it with the one the screen selects.
		return id;
	}

	private static void select(Spinner s, int position) {
		s.setSelection(position);
		// The wait lasts until the spinner reports the requested position, so later reads see the
		// new selection.
		waitFor("the selection", () -> s.getSelectedItemPosition() == position);
	}

	private static void tap(ListView lv, int position) {
		// The view comes from row(), so it exists when the click is performed; the position is
		// passed as the row id as well.
		lv.performItemClick(row(lv, position), position, position);
		waitFor("the tap", () -> true);
	}

	/** Picks the search mode in the spinner and types the text into the search field. */
	private static void search(Spinner mode, int position, EditTextWithDeleteButton field, String s) {
		select(mode, position);
		// Choosing the mode first makes the typed text filter by that mode.
		field.editText.setText(s);
		waitFor("the search", () -> true);
	}

	/** Answers the open AlertDialog with its button (the app's "Ok" is the negative one, "Cancel" the neutral). */
	/** Deletes on the screen while the server refuses the part, confirming: the error is shown. */
	private static void refusedDelete(Activity f, int button, String part) throws Exception {
		// Clearing earlier dialogs makes the confirmation answered below belong to this delete,
		// and makes the error checked afterwards a new one.
		ShadowAlertDialog.reset();
		click(f, button);
		// The refusal covers only the confirming answer, after the confirmation dialog is already
		// open, so it applies to the delete call itself.
		try (AutoCloseable refused = proxy(part, -1)) {
			answer(DialogInterface.BUTTON_NEGATIVE);
		}
		assertTrue(errorShown().contains("refused"));
	}

	private static void answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		// The wait lasts until the dialog is dismissed, so the answer's effect has started before
		// the caller goes on.
		waitFor("the answer", () -> !d.isShowing());
	}

	/**
	 * Setup works like Runnable but may throw checked exceptions, which the bus calls' get() in
	 * setup lambdas can raise.
	 */
	interface Setup {
		void run() throws Exception;
	}

	/** From the start to the menu, the setup through the app's buses, then the cash item with the command or English prompt. */
	private static Activity fromMenu(String item, Setup setup) throws Exception {
		ActivityMenu menu = toMenu();
		if (setup != null) {
			// The setup runs once the menu is reached and before the cash screen is opened, so its
			// data is already saved when that screen starts.
			setup.run();
		}
		// Every screen these tests open from the menu is in the "Thu chi" group.
		openGroup(menu, "Thu chi");
		for (int i = 0; i < menu.gvMenu.getCount(); i++) {
			Sysmenu m = (Sysmenu) menu.gvMenu.getItemAtPosition(i);
			if (m.getCommand().equals(item) || m.getPrompt2().equals(item)) {
				// The item is clicked by position with a null view, since only its position and id
				// are needed to pick the menu entry.
				menu.gvMenu.performItemClick(null, i, i);
				// next(menu) gives the activity that the menu item started.
				return next(menu);
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	private static boolean offered(DialogChooseObject d, String id) {
		ListView lv = d.findViewById(R.id.lv_dialogchooseobject);
		for (int i = 0; i < lv.getCount(); i++) {
			// Reports whether the open multi-object chooser lists the object with this exact code.
			if (((ObjectCheckBox) lv.getItemAtPosition(i)).getObject().getObjectID().equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static void expense(String id, String name) throws Exception {
		Expense e = new Expense();
		e.setID(id);
		e.setName(name);
		e.setNote("");
		// A category is saved with an empty note and waited for, so screens opened later find it.
		new ExpenseBus.postAddNewExpenseTask().execute(e).get();
	}

	private static int position(Spinner s, String expenseId) {
		for (int i = 0; i < s.getCount(); i++) {
			// Returns the spinner position of the category with this code, so a test can select
			// it; if no category has the code, an AssertionError is thrown.
			if (((Expense) s.getItemAtPosition(i)).getID().equals(expenseId)) {
				return i;
			}
		}
		throw new AssertionError("no category " + expenseId);
	}

	/** Ticks the objects whose code is prefix + anything + suffix in the open DialogChooseObject and accepts. */
	private static void chooseObjects(String prefix, String suffix) {
		DialogChooseObject d = (DialogChooseObject) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseobject);
		for (int i = 0; i < lv.getCount(); i++) {
			String id = ((ObjectCheckBox) lv.getItemAtPosition(i)).getObject().getObjectID();
			// Prefix "KH" with suffix u ticks KHA + u and KHB + u but not NCC + u.
			if (id.startsWith(prefix) && id.endsWith(suffix)) {
				row(lv, i).findViewById(R.id.cb_item_dialogchoose).performClick();
			}
		}
		d.findViewById(R.id.btn_dialogchooseobject_chapnhan).performClick();
		waitFor("the objects", () -> !d.isShowing());
	}

	/** A year no other test uses. */
	private static synchronized String freshYear() {
		// The counter is raised to the next multiple of 12, so the next month is a January; a
		// counter already on a multiple moves a full 12, for example 36 to 48, while 30 becomes
		// 36.
		monthCounter += 12 - monthCounter % 12;
		// freshMonth then returns "01/yyyy" for that year, and substring(3) keeps "yyyy"; a
		// counter of 36 gives "2203".
		String year = freshMonth().substring(3);
		// After freshMonth the counter is one past that January; adding 11 moves it to the next
		// January, so no later freshMonth call returns a month of the year returned here (36
		// becomes 37, then 48).
		monthCounter += 11;
		return year;
	}
}
