/*
 * Drives three screens opened from the menu as a user would: the paid-bill review (frmManageBill),
 * the audit of bills changed after their first print (frmManageBill2) and the shift handover
 * (frmSaleShift). Each test first records its bills through the helpers imported from
 * SalesReportsTest and types the bills' day into both range fields. Lists are checked cell by cell
 * as formatted text. Footer totals are waited for because they fill after the list. Printing is
 * checked in the requests the server records or in the bytes a Bluetooth print writes. shiftSales
 * and openShift share one set of shift bills and a handover screen set to CA1.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static com.belrelor.dmr.SalesReportsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.Shift;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bill review and shift handover, from bills paid on a day of their own. */
@RunWith(RobolectricTestRunner.class)
public class BillReviewShiftTest {

	@Test
	public void reviewListsTheBillsOfTheRangeWithTheirLinesThenReprintsEditsAndDeletes() throws Exception {
		// Every bill below is paid on this day, and each screen gets this day as both ends of its
		// range, so only these bills appear.
		Calendar day = day();
		Product pho = product("Phở bò", "Món nước", 50000, 20000);
		Product tra = product("Trà đá", "Đồ uống", 5000, 1000);
		// Bill a has three phở at 50,000 with 5,000 off the line, two trà at 5,000, and 10,000 off
		// the bill; the 1 is cash, as in shiftSales.
		Bill a = paid(day, "CA1", ADMIN, "", "", 10000, 1, 200000, line(pho, 3, 5000, 3), line(tra, 2, 0, 2));
		Bill b = paid(day, "CA2", ADMIN, "", "", 0, 1, 10000, line(tra, 2, 0, 2));

		FrmManageBill review = (FrmManageBill) openScreen("frmManageBill");
		type(review, R.id.ed_tungayvalue_xemlaihoadondaban, dmy(day));
		type(review, R.id.ed_denngayvalue_xemlaihoadondaban, dmy(day));
		click(review, R.id.btn_xem_xemlaihoadondaban);
		ListView bills = review.findViewById(R.id.lv_bill_xemlaihoadondaban);
		assertEquals(2, rows(bills));
		assertEquals(a.getBillNumber(), cell(bills, 0, R.id.tv_item_xemlaihoadondaban_sohd));
		assertEquals(dmy(day), cell(bills, 0, R.id.tv_item_xemlaihoadondaban_ngay));
		// 3 × 50,000 + 2 × 5,000 = 160,000 before any discount.
		assertEquals("160,000", cell(bills, 0, R.id.tv_item_xemlaihoadondaban_sotien));
		// The 10,000 bill discount plus the 5,000 line discount on the phở.
		assertEquals("15,000", cell(bills, 0, R.id.tv_item_xemlaihoadondaban_giamgia));
		assertEquals("145,000", cell(bills, 0, R.id.tv_item_xemlaihoadondaban_thucthu));
		// The footer fills after the list, so it is waited for; 160,000 plus bill b's 10,000 gives
		// 170,000, and 170,000 − 15,000 gives 155,000.
		waitFor("the totals", () -> text(review, R.id.tv_sotienvalue_xemlaihoadondaban).equals("170,000"));
		assertEquals("15,000", text(review, R.id.tv_giamgiavalue_xemlaihoadondaban));
		assertEquals("155,000", text(review, R.id.tv_thucthuvalue_xemlaihoadondaban));
		ListView lines = review.findViewById(R.id.lv_billdetail_xemlaihoadondaban);
		assertEquals(2, rows(lines));
		assertEquals("Phở bò", cell(lines, 0, R.id.tv_item_tenhang_billdetail_xemlaihoadondaban));
		assertEquals("3.00", cell(lines, 0, R.id.tv_item_sl_billdetail_xemlaihoadondaban));
		// The line amount is 3 × 50,000, shown before the line's 5,000 discount.
		assertEquals("150,000", cell(lines, 0, R.id.tv_item_thanhtien_billdetail_xemlaihoadondaban));

		// the second bill: its lines, a reprint on the server's printer, the order screen on it
		bills.performItemClick(null, 1, 1);
		// Choosing a row shows that bill's number and reloads the lines list with its one line.
		assertEquals(b.getBillNumber(), text(review, R.id.tv_chitiethoadonvalue_xemlaihoadondaban));
		assertEquals(1, rows(lines));
		click(review, R.id.btn_in_xemlaihoadondaban);
		// The reprint request names the chosen bill with tienkhachdua=0 and ngonNgu=vn, vn
		// matching the language AppLaunch writes at start.
		assertTrue(recorded("report/PrintByBillID").contains("billID=" + b.getBillID() + "&tienkhachdua=0&ngonNgu=vn"));
		click(review, R.id.btn_sua_xemlaihoadondaban);
		Intent edit = nextIntent(review);
		assertEquals(ActivityTable.class.getName(), edit.getComponent().getClassName());
		Bundle bill = edit.getBundleExtra("package");
		assertEquals(b.getBillID(), bill.getString("BillID"));
		assertEquals(b.getTableID(), bill.getString("TableID"));
		// Editing opens the order screen with the bill, its table and the itemID BH01 in the
		// bundle named package.
		assertEquals("BH01", bill.getString("itemID"));

		// the first bill ticked and deleted, once confirmed
		bills.getAdapter().getView(0, null, bills).findViewById(R.id.cb_item_xemlaihoadondaban).performClick();
		// Row 0 (bill a) was ticked through a row view the adapter builds; delete opens a confirm
		// dialog that the next line accepts.
		click(review, R.id.btn_xoa_xemlaihoadondaban);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_ok).performClick();
		waitFor("the list without the deleted bill", () -> rows(bills) == 1);
		assertEquals(b.getBillNumber(), cell(bills, 0, R.id.tv_item_xemlaihoadondaban_sohd));
		// The server lookup of the deleted bill now returns null, so the delete reached the server
		// and not just the list.
		assertNull(new BillBus.getBIllByBillID().execute(a.getBillID()).get());
	}

	@Test
	public void shiftNarrowsTheReviewedBillsAndAReloadForgetsTheChosenBill() throws Exception {
		Calendar day = day();
		Product pho = product("Phở gà", null, 40000, 15000);
		// Bill a (40,000) is in CA1 and bill b (80,000) in CA2.
		Bill a = paid(day, "CA1", ADMIN, "", "", 0, 1, 40000, line(pho, 1, 0, 1));
		Bill b = paid(day, "CA2", ADMIN, "", "", 0, 1, 80000, line(pho, 2, 0, 2));
		FrmManageBill review = (FrmManageBill) openScreen("frmManageBill");
		type(review, R.id.ed_tungayvalue_xemlaihoadondaban, dmy(day));
		type(review, R.id.ed_denngayvalue_xemlaihoadondaban, dmy(day));
		click(review, R.id.btn_xem_xemlaihoadondaban);
		ListView bills = review.findViewById(R.id.lv_bill_xemlaihoadondaban);
		// Bill b, row 1, is chosen before the shift filter is applied.
		bills.performItemClick(null, 1, 1);

		// Ca sáng is the CA1 shift, as the handover slip test prints it.
		choose((Spinner) review.findViewById(R.id.sp_calamviec_xemlaihoadondaban), "Ca sáng");
		click(review, R.id.btn_xem_xemlaihoadondaban);
		assertEquals(1, rows(bills));
		assertEquals(a.getBillNumber(), cell(bills, 0, R.id.tv_item_xemlaihoadondaban_sohd));
		waitFor("the shift's totals", () -> text(review, R.id.tv_sotienvalue_xemlaihoadondaban).equals("40,000"));
		// the bill chosen before the reload is not printed, nor the first one of the new list
		click(review, R.id.btn_in_xemlaihoadondaban);
		String printed = recorded("report/PrintByBillID");
		assertFalse(printed.contains(a.getBillID()));
		assertFalse(printed.contains(b.getBillID()));
	}

	@Test
	public void auditListsTheBillsChangedAfterTheirFirstPrintWithTheDifference() throws Exception {
		Calendar day = day();
		Product bun = product("Bún chả", null, 45000, 18000);
		Product chanh = product("Trà chanh", null, 10000, 2000);
		// one more bún chả after the first print, and a tea never printed; the other bill is as printed
		Bill changed = paid(day, "CA1", ADMIN, "", "", 0, 1, 145000, line(bun, 3, 0, 2), line(chanh, 1, 0, 0));
		// This bill's one bún chả was printed once and not changed since, so the audit leaves it
		// out.
		paid(day, "CA1", ADMIN, "", "", 0, 1, 45000, line(bun, 1, 0, 1));

		FrmManageBill2 audit = (FrmManageBill2) openScreen("frmManageBill2");
		type(audit, R.id.ed_tungayvalue_managebill2, dmy(day));
		type(audit, R.id.ed_denngayvalue_managebill2, dmy(day));
		click(audit, R.id.btn_xem_managebill2);
		ListView bills = audit.findViewById(R.id.lv_bill_managebill2);
		assertEquals(1, rows(bills));
		assertEquals(changed.getBillNumber(), cell(bills, 0, R.id.tv_item_managebill2_sohd));
		// Before: the two bún chả printed at first, 2 × 45,000; the unprinted tea adds nothing.
		assertEquals("90,000", cell(bills, 0, R.id.tv_item_managebill2_tientruoc));
		// After: 3 × 45,000 + 10,000 = 145,000, so the difference is 55,000.
		assertEquals("145,000", cell(bills, 0, R.id.tv_item_managebill2_tiensau));
		assertEquals("55,000", cell(bills, 0, R.id.tv_item_managebill2_chenhlech));
		waitFor("the totals", () -> text(audit, R.id.tv_thucthuvalue_managebill2).equals("55,000"));
		// The footer fields keep the review's names: sotien holds the before total, giamgia the
		// after total and thucthu the difference.
		assertEquals("90,000", text(audit, R.id.tv_sotienvalue_managebill2));
		assertEquals("145,000", text(audit, R.id.tv_giamgiavalue_managebill2));
		ListView lines = audit.findViewById(R.id.lv_billdetail_managebill2);
		assertEquals("2.00", cell(lines, 0, R.id.tv_item_sltruoc_billdetail_managebill2));
		assertEquals("3.00", cell(lines, 0, R.id.tv_item_slsau_billdetail_managebill2));
		// A line never printed shows an empty before quantity, not 0.00.
		assertEquals("", cell(lines, 1, R.id.tv_item_sltruoc_billdetail_managebill2));
		assertEquals("1.00", cell(lines, 1, R.id.tv_item_slsau_billdetail_managebill2));
		// The row is clicked with a view built by the adapter, and the print that follows must
		// name this bill.
		bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);
		click(audit, R.id.btn_in_managebill2);
		assertTrue(recorded("report/PrintByBillID").contains("billID=" + changed.getBillID() + "&"));
	}

	/** Bills of the morning shift by admin (cash, with a discount) and by a waiter (card), one of the afternoon. */
	private static Calendar shiftSales() throws Exception {
		Calendar day = day();
		Product pho = product("Phở bò tái", "Món nước", 50000, 20000);
		Product tra = product("Trà đá", "Đồ uống", 5000, 1000);
		String waiter = user("Phục vụ");
		// Admin's CA1 bill has two phở for 100,000 with 10,000 off, paid in cash (1).
		paid(day, "CA1", ADMIN, "", "", 10000, 1, 100000, line(pho, 2, 0, 2));
		// The waiter's CA1 bill has three trà for 15,000, paid by card (2), so it adds no cash.
		paid(day, "CA1", waiter, "", "", 0, 2, 15000, line(tra, 3, 0, 3));
		// A CA2 bill that the CA1 handover must leave out.
		paid(day, "CA2", ADMIN, "", "", 0, 1, 50000, line(pho, 1, 0, 1));
		return day;
	}

	private static FrmSaleShift openShift(Calendar day) throws Exception {
		FrmSaleShift shift = (FrmSaleShift) openScreen("frmSaleShift");
		type(shift, R.id.ed_saleshift_tungay, dmy(day));
		type(shift, R.id.ed_saleshift_denngay, dmy(day));
		Spinner shifts = shift.findViewById(R.id.sp_saleshift_calamviec);
		// There is no break, so the last item whose id is CA1 stays selected; with none, the
		// spinner keeps its default.
		for (int i = 0; i < shifts.getCount(); i++) {
			if (((Shift) shifts.getItemAtPosition(i)).getShiftID().equals("CA1")) {
				shifts.setSelection(i);
			}
		}
		return shift;
	}

	@Test
	public void shiftHandoverShowsTheShiftsSalesByEmployeeAndByProduct() throws Exception {
		FrmSaleShift shift = openShift(shiftSales());
		click(shift, R.id.btn_saleshift_xem);
		Activity_SaleShiftEmplyee employees = (Activity_SaleShiftEmplyee) next(shift);
		ListView lv = employees.findViewById(R.id.lv_saleshiftemployee);
		assertEquals(2, rows(lv));
		// Admin's row: the 100,000 total less the 10,000 discount gives 90,000 cash.
		assertEquals("Administrator", cell(lv, 0, R.id.item_saleshiftemployee_nhanvienvalue));
		assertEquals("100,000", cell(lv, 0, R.id.item_saleshiftemployee_tongtienvalue));
		assertEquals("10,000", cell(lv, 0, R.id.item_saleshiftemployee_giamgiavalue));
		assertEquals("90,000", cell(lv, 0, R.id.item_saleshiftemployee_tienmatvalue));
		assertEquals("15,000", cell(lv, 1, R.id.item_saleshiftemployee_tongtienvalue));
		// The waiter paid by card, so cash is 0.
		assertEquals("0", cell(lv, 1, R.id.item_saleshiftemployee_tienmatvalue));
		// Only the admin's cash counts, and the CA2 bill's 50,000 is not included.
		assertEquals("90,000", text(employees, R.id.tv_footer_congtienmatvalue));

		// Switching to by-product and viewing again starts a second screen from the same handover
		// screen.
		click(shift, R.id.rd_saleshift_mathang);
		click(shift, R.id.btn_saleshift_xem);
		Activity_SaleShiftProduct products = (Activity_SaleShiftProduct) next(shift);
		ListView lp = products.findViewById(R.id.lv_saleshiftproduct);
		assertEquals(2, rows(lp));
		// 100,000 for the two phở plus 15,000 for the three trà, before the 10,000 discount.
		assertEquals("115,000", text(products, R.id.tv_saleshiftproduct_tongcongvalue));
		choose((Spinner) products.findViewById(R.id.sp_saleshiftproduct), "Đồ uống");
		// Choosing the category refilters the list, which is waited for.
		waitFor("the drinks only", () -> rows(lp) == 1);
		assertEquals("Trà đá", cell(lp, 0, R.id.item_saleshiftproduct_ten));
		assertEquals("3.00", cell(lp, 0, R.id.item_saleshiftproduct_sl));
		assertEquals("15,000", text(products, R.id.tv_saleshiftproduct_tongcongvalue));
	}

	@Test
	public void shiftHandoverSlipsArePrintedOverBluetooth() throws Exception {
		FrmSaleShift shift = openShift(shiftSales());
		ByteArrayOutputStream paper = connectPrinter(shift, R.id.btn_saleshift_in);
		// The slips are checked in the bytes written to this stream. Their text drops the
		// Vietnamese accents, so Ca sáng prints as Ca sang.
		String slip = read(paper, "Cong the");
		assertTrue(slip, slip.contains("PHIEU GIAO CA\nCa: Ca sang\n"));
		assertTrue(slip, slip.contains("Nhan vien: Administrator\n"));
		assertTrue(slip, slip.contains("Tong tien 100,000\n"));
		assertTrue(slip, slip.contains("Cong tien mat 90,000\n"));

		// the printer stays connected: the products' slip, grouped by category
		click(shift, R.id.rd_saleshift_mathang);
		click(shift, R.id.btn_saleshift_in);
		String list = read(paper, "Tong cong : 115,000");
		// The products' slip groups by category in upper case, each heading with its total,
		// followed by the item names.
		assertTrue(list, list.contains("MON NUOC 100,000\nPho bo tai\n"));
		assertTrue(list, list.contains("DO UONG 15,000\nTra da\n"));
	}
}
