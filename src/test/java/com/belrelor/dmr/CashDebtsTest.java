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
import android.widget.TextView;

import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.object.Expense;
import com.belrelor.dmr.object.Sysmenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Cash and debts (issue 10): expense categories, receipts, payments, opening debts, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class CashDebtsTest {

	@Test
	public void expenseCategoriesAreListedSearchedAddedEditedAndDeleted() throws Exception {
		FrmExpenseList f = (FrmExpenseList) fromMenu("frmExpenseList", null);
		String u = uniq();
		ListView list = f.findViewById(R.id.lv_expenselist);

		click(f, R.id.btn_expenselist_them);
		click(f, R.id.btn_expenselist_sua);
		waitForToast("Mã không được để trống");
		setText(f, R.id.ed_expenselist_machiphi, "CP" + u);
		click(f, R.id.btn_expenselist_sua);
		waitForToast("Tên không được để trống");
		setText(f, R.id.ed_expenselist_tenchiphi, "Dien nuoc " + u);
		setText(f, R.id.ed_expenselist_ghichu, "hang thang");
		click(f, R.id.btn_expenselist_sua);
		assertFalse(f.findViewById(R.id.ed_expenselist_machiphi).isEnabled());

		search(f, R.id.sp_expenselist_maten, 0, R.id.edc_expenselist_search, "cp" + u.toLowerCase());
		assertEquals(1, list.getCount());
		tap(list, 0);
		assertEquals("hang thang", text(f, R.id.ed_expenselist_ghichu));
		click(f, R.id.btn_expenselist_sua);
		assertFalse(f.findViewById(R.id.ed_expenselist_machiphi).isEnabled());
		setText(f, R.id.ed_expenselist_tenchiphi, "Tien dien " + u);
		click(f, R.id.btn_expenselist_sua);

		search(f, R.id.sp_expenselist_maten, 1, R.id.edc_expenselist_search, "tien dien " + u);
		assertEquals(1, list.getCount());
		assertEquals("CP" + u, shown(row(list, 0), R.id.tv_item_ma));
		tap(list, 0);
		click(f, R.id.btn_expenselist_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		search(f, R.id.sp_expenselist_maten, 0, R.id.edc_expenselist_search, "CP" + u);
		assertEquals(0, list.getCount());
	}

	@Test
	public void receiptsOfAMonthAreCountedAddedEditedAndDeleted() throws Exception {
		String u = uniq(), month = freshMonth();
		FrmReceipt f = (FrmReceipt) fromMenu("frmReceipt", () -> {
			object("KH" + u, "Khach " + u, 1);
			object("NV" + u, "Nhan vien " + u, 4);
			expense("TK" + u, "Thu khac " + u);
		});
		setText(f, R.id.ed_receipt_thang, month);
		ListView list = f.findViewById(R.id.lv_receipt);
		assertEquals("0", text(f, R.id.tv_receipt_soluongphieu));

		click(f, R.id.btn_receipt_them);
		assertEquals("PT-0001", text(f, R.id.ed_receipt_sophieu));
		assertTrue(((RadioButton) f.findViewById(R.id.rd_receipt_thukhachhang)).isChecked());
		assertFalse(f.findViewById(R.id.sp_receipt_mucphi).isEnabled());
		setText(f, R.id.ed_receipt_ngay, "12/" + month);
		click(f, R.id.btn_receipt_threedot);
		chooseObject("KH" + u);
		assertEquals("Khach " + u, text(f, R.id.ed_receipt_hoten));
		assertEquals("Dia chi KH" + u, text(f, R.id.ed_receipt_diachi));
		setText(f, R.id.ed_receipt_lydothu, "Thu tien hang");
		setText(f, R.id.ed_receipt_sotien, "150000");
		click(f, R.id.btn_receipt_sua);
		assertEquals("1", text(f, R.id.tv_receipt_soluongphieu));

		click(f, R.id.btn_receipt_them);
		assertEquals("PT-0002", text(f, R.id.ed_receipt_sophieu));
		click(f, R.id.rd_receipt_thukhac);
		Spinner category = f.findViewById(R.id.sp_receipt_mucphi);
		select(category, position(category, "TK" + u));
		click(f, R.id.btn_receipt_threedot);
		chooseObject("NV" + u);
		setText(f, R.id.ed_receipt_ngay, "13/" + month);
		setText(f, R.id.ed_receipt_sotien, "20000");
		click(f, R.id.btn_receipt_sua);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));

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
		assertEquals("25,000", shown(row(list, 1), R.id.tv_item_receipt_thanhtien));

		tap(list, 0);
		click(f, R.id.btn_receipt_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", text(f, R.id.tv_receipt_soluongphieu));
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
		String shown = text(f, R.id.ed_receipt_sophieu);
		click(f, R.id.btn_receipt_sua);
		setText(f, R.id.ed_receipt_sotien, "300");
		click(f, R.id.btn_receipt_sua);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
		assertEquals("PT-0001", shown(row(list, 0), R.id.tv_item_receipt_sophieu));
		assertEquals("PT-0002", shown(row(list, 1), R.id.tv_item_receipt_sophieu));
		assertEquals("300", shown(row(list, shown.equals("PT-0001") ? 0 : 1), R.id.tv_item_receipt_thanhtien));

		setText(f, R.id.ed_receipt_thang, other);
		assertEquals("0", text(f, R.id.tv_receipt_soluongphieu));
		setText(f, R.id.ed_receipt_thang, month);
		assertEquals("2", text(f, R.id.tv_receipt_soluongphieu));
	}

	@Test
	public void paymentsToASupplierOrForManagementAreAddedEditedAndDeleted() throws Exception {
		String u = uniq(), month = freshMonth();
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
		assertTrue(((RadioButton) f.findViewById(R.id.rd_payment_chitrancc)).isChecked());
		setText(f, R.id.ed_payment_ngay, "02/" + month);
		click(f, R.id.btn_payment_threedot);
		chooseObject("NCC" + u);
		setText(f, R.id.ed_payment_sotien, "300000");
		click(f, R.id.btn_payment_sua);

		click(f, R.id.btn_payment_them);
		assertEquals("PC-0002", text(f, R.id.ed_payment_sophieu));
		click(f, R.id.rd_payment_chiquanly);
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

		tap(list, 1);
		click(f, R.id.btn_payment_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", text(f, R.id.tv_payment_soluongphieu));
		assertEquals("PC-0001", shown(row(list, 0), R.id.tv_item_payment_sophieu));
	}

	@Test
	public void openingDebtsOfAYearAreListedAddedSetSavedAndDeleted() throws Exception {
		String u = uniq(), year = freshYear();
		CongNoDauKy debts = openingDebts(() -> {
			object("KHA" + u, "Khach A " + u, 1);
			object("KHB" + u, "Khach B " + u, 1);
			object("NCC" + u, "Nha cung cap " + u, 2);
		});

		click(debts, R.id.btn_congnodauky_nophaithu);
		FrmReceivableBalance r = (FrmReceivableBalance) next(debts);
		setText(r, R.id.ed_receivablebalance_thang, year);
		ListView rows = r.findViewById(R.id.lv_receivablebalance);
		assertEquals(0, rows.getCount());
		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KH", u);
		assertEquals(2, rows.getCount());
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "500000");
		setText(row(rows, 1), R.id.ed_item_receivablebalance_nophaithu, "70000");
		setText(row(rows, 1), R.id.ed_item_receivablebalance_dathutruoc, "10000");
		click(r, R.id.btn_receivablebalance_sua);
		assertTrue(r.findViewById(R.id.btn_receivablebalance_them).isEnabled());
		assertEquals(2, rows.getCount());
		assertEquals("Khach A " + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_tenkhach));
		assertEquals("500,000", shown(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu));
		assertEquals("10,000", shown(row(rows, 1), R.id.ed_item_receivablebalance_dathutruoc));

		click(r, R.id.btn_receivablebalance_sua);
		setText(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu, "450000");
		click(r, R.id.btn_receivablebalance_sua);
		setText(r, R.id.ed_receivablebalance_thang, "2100");
		setText(r, R.id.ed_receivablebalance_thang, year);
		assertEquals("450,000", shown(row(rows, 0), R.id.ed_item_receivablebalance_nophaithu));
		tap(rows, 1);
		click(r, R.id.btn_receivablebalance_xoa);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, rows.getCount());
		assertEquals("KHA" + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_makhach));
		click(r, R.id.btn_receivablebalance_thoat);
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
		assertEquals(1, prow.getCount());
		assertEquals("Nha cung cap " + u, shown(row(prow, 0), R.id.tv_item_payablebalance_tenncc));
		assertEquals("900,000", shown(row(prow, 0), R.id.ed_item_payablebalance_nophaitra));
	}

	@Test
	public void openingReceivablesOfferOnlyUnlistedCustomersSearchAndCancelDropsUnsavedRows() throws Exception {
		String u = uniq(), year = freshYear();
		CongNoDauKy debts = openingDebts(() -> {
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
		assertFalse(offered(d, "KHA" + u));
		assertTrue(offered(d, "KHB" + u));
		chooseObjects("KHB", u);
		assertEquals(2, rows.getCount());
		click(r, R.id.btn_receivablebalance_thoat);
		assertEquals(1, rows.getCount());

		click(r, R.id.btn_receivablebalance_them);
		chooseObjects("KHB", u);
		click(r, R.id.btn_receivablebalance_sua);
		EditText search = ((EditTextWithDeleteButton) r.findViewById(R.id.edc_receivablebalance_search)).editText;
		search.setText("khb" + u.toLowerCase());
		assertEquals(1, rows.getCount());
		search.setText("khach a " + u.toLowerCase());
		assertEquals(1, rows.getCount());
		assertEquals("KHA" + u, shown(row(rows, 0), R.id.tv_item_receivablebalance_makhach));
	}

	// ---- helpers ----

	private static int monthCounter = (int) (System.nanoTime() % 500) * 12;

	/** A month no other test uses ("MM/yyyy" in the 28th to 32nd century), so its vouchers are the test's own. */
	private static synchronized String freshMonth() {
		int k = monthCounter++;
		return String.format("%02d/%d", k % 12 + 1, 2700 + k / 12);
	}

	/** A year no other test uses. */
	private static synchronized String freshYear() {
		monthCounter += 12 - monthCounter % 12;
		String year = freshMonth().substring(3);
		monthCounter += 11;
		return year;
	}

	private static String uniq() {
		return Long.toString(System.nanoTime(), 36).toUpperCase();
	}

	interface Setup {
		void run() throws Exception;
	}

	/** From the start to the menu, then the setup through the app's buses, then the item with the command. */
	private static Activity fromMenu(String command, Setup setup) throws Exception {
		ActivityMenu menu = toMenu();
		if (setup != null) {
			setup.run();
		}
		openGroup(menu, "Thu chi");
		tapCommand(menu, command);
		return next(menu);
	}

	/** From the menu's "Opening debt balance" item (matched by its English prompt, it has no command) to CongNoDauKy. */
	private static CongNoDauKy openingDebts(Setup setup) throws Exception {
		ActivityMenu menu = toMenu();
		setup.run();
		openGroup(menu, "Thu chi");
		for (int i = 0; i < menu.gvMenu.getCount(); i++) {
			if (((Sysmenu) menu.gvMenu.getItemAtPosition(i)).getPrompt2().equals("Opening debt balance")) {
				menu.gvMenu.performItemClick(null, i, i);
				return (CongNoDauKy) next(menu);
			}
		}
		throw new AssertionError("no opening debt item");
	}

	private static boolean offered(DialogChooseObject d, String id) {
		ListView lv = d.findViewById(R.id.lv_dialogchooseobject);
		for (int i = 0; i < lv.getCount(); i++) {
			if (((com.belrelor.dmr.object.ObjectCheckBox) lv.getItemAtPosition(i)).getObject().getObjectID().equals(id)) {
				return true;
			}
		}
		return false;
	}

	private static void object(String id, String name, int group) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName(name);
		o.setObjectAddress("Dia chi " + id);
		o.setObjectGroupID(group);
		new ObjectBus.postAddNewObjectTask().execute(o).get();
	}

	private static void expense(String id, String name) throws Exception {
		Expense e = new Expense();
		e.setID(id);
		e.setName(name);
		e.setNote("");
		new ExpenseBus.postAddNewExpenseTask().execute(e).get();
	}

	private static int position(Spinner s, String expenseId) {
		for (int i = 0; i < s.getCount(); i++) {
			if (((Expense) s.getItemAtPosition(i)).getID().equals(expenseId)) {
				return i;
			}
		}
		throw new AssertionError("no category " + expenseId);
	}

	private static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
		v.performClick();
		waitFor("the click", () -> true);
	}

	private static void setText(Activity a, int id, String s) {
		setText(a.getWindow().getDecorView(), id, s);
	}

	private static void setText(View parent, int id, String s) {
		((EditText) parent.findViewById(id)).setText(s);
		waitFor("the text", () -> true);
	}

	private static String shown(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void select(Spinner s, int position) {
		s.setSelection(position);
		waitFor("the selection", () -> s.getSelectedItemPosition() == position);
	}

	/** Picks the search mode in the spinner and types the text into the search field. */
	private static void search(Activity a, int spinner, int mode, int field, String s) {
		select(a.findViewById(spinner), mode);
		((EditTextWithDeleteButton) a.findViewById(field)).editText.setText(s);
		waitFor("the search", () -> true);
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

	private static void tap(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		waitFor("the tap", () -> true);
	}

	/** Taps the object with the code in the open DialogChooseObjectOne. */
	private static void chooseObject(String id) {
		DialogChooseObjectOne d = (DialogChooseObjectOne) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseobjectone);
		for (int i = 0; i < lv.getCount(); i++) {
			if (((com.belrelor.dmr.object.Object) lv.getItemAtPosition(i)).getObjectID().equals(id)) {
				tap(lv, i);
				waitFor("the choice", () -> !d.isShowing());
				return;
			}
		}
		fail("no object " + id + " to choose");
	}

	/** Ticks the objects whose code is prefix + anything + suffix in the open DialogChooseObject and accepts. */
	private static void chooseObjects(String prefix, String suffix) {
		DialogChooseObject d = (DialogChooseObject) ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_dialogchooseobject);
		for (int i = 0; i < lv.getCount(); i++) {
			String id = ((com.belrelor.dmr.object.ObjectCheckBox) lv.getItemAtPosition(i)).getObject().getObjectID();
			if (id.startsWith(prefix) && id.endsWith(suffix)) {
				row(lv, i).findViewById(R.id.cb_item_dialogchoose).performClick();
			}
		}
		d.findViewById(R.id.btn_dialogchooseobject_chapnhan).performClick();
		waitFor("the objects", () -> !d.isShowing());
	}

	/** Answers the open AlertDialog with its button (the app's "Ok" is the negative one, "Cancel" the neutral). */
	private static void answer(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		waitFor("the answer", () -> !d.isShowing());
	}
}
