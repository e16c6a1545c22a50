/*
 * Tests the finance reports against a running test server under Robolectric. Each test first
 * creates objects, expense items, receipts, payments, bills and opening balances through the app's
 * bus tasks, using the send and StockReportsTest helpers. It then reads the reports either from
 * the screens opened from the menu or straight from the ReportBus tasks. Amounts are compared as
 * text formatted by m, or as numbers parsed back with Utinity. The statement and journal tests
 * snapshot the totals before adding their records, so records already stored for the day do not
 * upset the check.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static com.belrelor.dmr.StockReportsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.belrelor.dmr.bus.ExpenseBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.PayableBalanceBus;
import com.belrelor.dmr.bus.PaymentBus;
import com.belrelor.dmr.bus.ReceiptBus;
import com.belrelor.dmr.bus.ReceivableBalanceBus;
import com.belrelor.dmr.bus.ReportBus;
import com.belrelor.dmr.object.Expense;
import com.belrelor.dmr.object.IncomneStatement;
import com.belrelor.dmr.object.PayableBalance;
import com.belrelor.dmr.object.Payment;
import com.belrelor.dmr.object.Receipt;
import com.belrelor.dmr.object.ReceivableBalance;
import com.belrelor.dmr.object.ReceivableDetailBook;
import com.belrelor.dmr.object.ReceivableSummaryBook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finance reports (expenses, income statement, cash journal, receivables and payables) from the menu against the
 * stand-in: receipts, payments, bills and opening balances are made through the app's buses. The statement and the
 * journal cover every record of the day, so those tests check what their own records add.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceReportsTest {

	@Test
	public void expenseDetailListsThePaymentsOfAnItemOverTheRange() throws Exception {
		ActivityMenu menu = toMenu();
		String rent = expense("Rent"), power = expense("Power");
		// Two expense payments and a supplier payment with no expense item; the supplier payment
		// must never appear in the expense detail, whichever item is chosen.
		String paid = payment("", rent, 250000, 1), other = payment("", power, 100000, 1);
		String supplier = payment(object(2, "Supplier"), "", 70000, 1);
		Activity frm = screen(menu, "frmExpenseDetail");
		choose(frm, R.id.sp_expensedetail, "Rent " + rent);
		// Viewing opens the detail screen; its own spinner holds only the item chosen on the form,
		// and its list and total only that item's payment.
		Activity one = view(frm, R.id.btn_expensedetail_xem);
		assertEquals(List.of(rent), entries(one, R.id.sp_chitietchiphi));
		assertEquals(List.of(paid + "|Paid " + paid + "|" + m(250000)), expenseRows(one));
		assertEquals(m(250000), text(one, R.id.tv_chitietchiphi_tongcongsotien));

		// Choosing the all-items entry on the form lists the payments of every item; the detail
		// screen's spinner then narrows the list, here to the Power payment of 100000.
		choose(frm, R.id.sp_expensedetail, Utinity.setMessageText("msgAll"));
		Activity all = view(frm, R.id.btn_expensedetail_xem);
		assertTrue(rows(all, R.id.lv_chitietchiphi, R.id.tv_item_chitietchiphi_so).stream().noneMatch(supplier::equals));
		choose(all, R.id.sp_chitietchiphi, power);
		assertEquals(List.of(other + "|Paid " + other + "|" + m(100000)), expenseRows(all));
		assertEquals(m(100000), text(all, R.id.tv_chitietchiphi_tongcongsotien));
	}

	@Test
	public void incomeStatementAddsUpSalesCostsAndExpensesOfTheRange() throws Exception {
		Activity frm = openScreen("frmIncomeStatement");
		// The statement sums every record of the day, so the eight range values and eight year
		// values are taken before the test's records are added.
		double[] before = statement(view(frm, R.id.btn_incomestatement_xem));
		String dish = product(category("Sales"), "Dish", 0);
		receive("", daysAgo(1), dish, 2, 3000);
		// Two dishes at 10000 give sales of 20000; the 3000 discount and the 2000 other income
		// come from the sell and receipt arguments, as the expected increases below show.
		sell("", new Date(), 1e9, 2000, 500, dish, 2, 10000, 1000);
		payment("", expense("Gas"), 4000, 1);
		receipt("", 2, 1500, 1);
		// The other-type receipt with status 0 is expected to add nothing: other income rises by
		// 2000, not by 99000 more.
		receipt("", 2, 99000, 0);
		double[] after = statement(view(frm, R.id.btn_incomestatement_xem));
		// sales, discounts, net sales, cost of goods sold, gross profit, other income, expenses, profit
		double[] added = {20000, 3000, 17000, 6000, 11000, 2000, 4000, 9000};
		// Both columns rise by the same amounts because every record falls today. Traced: net
		// sales 20000 - 3000 = 17000, cost 2 × 3000 = 6000 from the stock receipt, gross profit
		// 17000 - 6000 = 11000, profit 11000 + 2000 - 4000 = 9000.
		for (int i = 0; i < 16; i++) assertEquals("line " + i, added[i % 8], after[i] - before[i], 1e-6);
	}

	@Test
	public void incomeStatementOpensWhileItsReportLoads() throws Exception {
		Activity frm = openScreen("frmIncomeStatement");
		// The proxy holds back the report call while the screen opens; the list starts empty and
		// statement() then waits until all eight rows arrive.
		try (AutoCloseable slow = proxy("TableRpt_IncomeStatement", 3000)) {
			Activity a = view(frm, R.id.btn_incomestatement_xem);
			assertTrue(rows(a, R.id.lv_ketquakinhdoanh).isEmpty());
			assertEquals(16, statement(a).length);
		}
	}

	@Test
	public void incomeStatementAccumulatesFromTheFirstOfTheYear() throws Exception {
		toMenu();
		// The report is read straight from ReportBus for the single day; taking it before and
		// after the sales cancels out whatever that day already holds.
		List<IncomneStatement> before = income("06/15/2001"), after;
		String dish = product(category("Year"), "Dish", 0);
		// Sales on both sides of the year start and of the day, with distinct amounts so each
		// one's share of the sums can be told apart.
		sell("", date(2000, 12, 31), 0, 0, 0, dish, 1, 100, 0);
		sell("", date(2001, 1, 1), 0, 0, 0, dish, 1, 20, 0);
		sell("", date(2001, 6, 14), 0, 0, 0, dish, 1, 3, 0);
		sell("", date(2001, 6, 15), 0, 0, 0, dish, 1, 4000, 0);
		sell("", date(2001, 6, 16), 0, 0, 0, dish, 1, 50000, 0);
		after = income("06/15/2001");
		// Only the 15 June sale falls in the one-day range: 4000.
		assertEquals(4000, after.get(0).getAmount() - before.get(0).getAmount(), 1e-6);
		// The running total runs from 1 January to the day: 20 + 3 + 4000 = 4023; the 2000-12-31
		// and 16 June sales are left out.
		assertEquals(4023, after.get(0).getAccumulate() - before.get(0).getAccumulate(), 1e-6);
	}

	@Test
	public void cashJournalListsTheDaysReceiptsAndPaymentsWithTotalsAndBalance() throws Exception {
		Activity frm = openScreen("frmJournalBook");
		// Journal totals before the test's records, since the journal covers every record of the
		// day.
		double[] before = journal(view(frm, R.id.btn_journalbook_xem));
		String in = receipt(object(1, "Guest"), 1, 300000, 1), out = payment("", expense("Fuel"), 120000, 1);
		// An other-type receipt with status 0, expected to add nothing to the day's takings.
		receipt("", 2, 777000, 0);
		String dish = product(category("Cash"), "Dish", 0);
		// The customer hands over 100000 for a bill of 50000.
		sell("", new Date(), 100000, 0, 0, dish, 1, 50000, 0);
		Activity after = view(frm, R.id.btn_journalbook_xem);
		List<String> rows = rows(after, R.id.lv_nhatkythuchi, R.id.tv_item_nhatkythuchi_sochungtu,
				R.id.tv_item_nhatkythuchi_diengiai, R.id.tv_item_nhatkythuchi_thu, R.id.tv_item_nhatkythuchi_chi);
		assertTrue(rows.contains(in + "|Paid " + in + "|" + m(300000) + "|" + m(0)));
		assertTrue(rows.contains(out + "|Paid " + out + "|" + m(0) + "|" + m(120000)));
		// the bill's takings: what it came to, not what was handed over
		double[] now = journal(after);
		// In: 300000 from the receipt + 50000 from the bill = 350000; out: 120000 for fuel;
		// balance 350000 - 120000 = 230000.
		assertArrayEquals(new double[] {350000, 120000, 230000},
				new double[] {now[0] - before[0], now[1] - before[1], now[2] - before[2]}, 1e-6);
	}

	@Test
	public void receivablesPerCustomerInDetailAndSummary() throws Exception {
		ActivityMenu menu = toMenu();
		String guest = object(1, "Guest");
		// An opening debt of 100000 for the guest in the current year, so the detail and summary
		// start from it.
		ReceivableBalance open = new ReceivableBalance();
		open.setCustomerID(guest);
		open.setYear(Calendar.getInstance().get(Calendar.YEAR));
		open.setOpenDebit(100000);
		send(new ReceivableBalanceBus.postAddNew(), open);
		String dish = product(category("Debt"), "Dish", 0);
		// The guest hands over 50000 of a 250000 bill, leaving 200000 owed on the bill itself.
		String bill = StockReportsTest.bill(guest, new Date(), 50000, 0, 0, dish, 1, 250000, 0).getBillNumber();
		String paid = receipt(guest, 1, 120000, 1);
		Activity frm = screen(menu, "frmReceivableDetailBook");
		pick(frm, R.id.rd_receivabledetailbook_motso, R.id.lv_dialogchooseobject, R.id.btn_dialogchooseobject_chapnhan, guest);
		Activity detail = view(frm, R.id.btn_receivabledetailbook_xem);
		// the receipt settles the opening debt first, then part of the bill
		assertEquals(List.of("|Số dư đầu kỳ|" + m(0) + "|" + m(0) + "|" + m(0), bill + "|Bán hàng|" + m(200000) + "|" + m(0) + "|" + m(180000),
				paid + "|Paid " + paid + "|" + m(0) + "|" + m(120000) + "|" + m(0)), debtRows(detail, "chitietnophaithu"));
		// Totals: debt 200000 from the bill, paid 120000, left 200000 - 20000 = 180000 once the
		// opening 100000 has taken the rest of the receipt.
		assertEquals(m(200000) + "|" + m(120000) + "|" + m(180000), texts(detail, R.id.tv_chitietnophaithu_tongcongno,
				R.id.tv_chitietnophaithu_tongcongtra, R.id.tv_chitietnophaithu_tongcongconlai));

		Activity summary = view(screen(menu, "frmReceivableSummaryBook"), R.id.btn_receivablesummarybook_xem);
		// The summary row: opening debt 100000, debit 200000, credit 120000, closing debt 100000 +
		// 200000 - 120000 = 180000, no credit at either end.
		assertTrue(summaryRows(summary, "tonghopnophaithu").contains(guest + "|" + m(100000) + "|" + m(0) + "|"
				+ m(200000) + "|" + m(120000) + "|" + m(180000) + "|" + m(0)));
	}

	@Test
	public void payablesPerSupplierInDetailAndSummary() throws Exception {
		ActivityMenu menu = toMenu();
		String supplier = object(2, "Supplier");
		PayableBalance open = new PayableBalance();
		open.setVendorID(supplier);
		open.setYear(Calendar.getInstance().get(Calendar.YEAR));
		// An opening debt of 50000 owed to the supplier this year.
		open.setOpenDebit(50000);
		send(new PayableBalanceBus.postAddNew(), open);
		String cat = category("Bought");
		// The goods receipt comes to 2 × 50000 + 1 × 200000 = 300000; the detail shows its number
		// with the "PN-" prefix.
		String goods = "PN-" + receive(supplier, new Date(), product(cat, "Oil", 0), 2, 50000, product(cat, "Salt", 0), 1, 200000);
		String paid = payment(supplier, "", 80000, 1);
		Activity frm = screen(menu, "frmPayableDetailBook");
		pick(frm, R.id.rd_payabledetailbook_motso, R.id.lv_dialogchooseobject, R.id.btn_dialogchooseobject_chapnhan, supplier);
		Activity detail = view(frm, R.id.btn_payabledetailbook_xem);
		// The 80000 payment first clears the opening 50000, then 30000 of the goods, leaving
		// 270000 on the goods row.
		assertEquals(List.of("|Số dư đầu kỳ|" + m(0) + "|" + m(0) + "|" + m(0), goods + "|Nhập mua hàng|" + m(300000) + "|" + m(0) + "|"
				+ m(270000), paid + "|Paid " + paid + "|" + m(0) + "|" + m(80000) + "|" + m(0)), debtRows(detail, "chitietnophaitra"));
		assertEquals(m(300000) + "|" + m(80000) + "|" + m(270000), texts(detail, R.id.tv_chitietnophaitra_tongcongno,
				R.id.tv_chitietnophaitra_tongcongtra, R.id.tv_chitietnophaitra_tongcongconlai));

		Activity summary = view(screen(menu, "frmPayableSummaryBook"), R.id.btn_payablesummarybook_xem);
		// Summary: 50000 + 300000 - 80000 = 270000 owed at the close.
		assertTrue(summaryRows(summary, "tonghopnophaitra").contains(supplier + "|" + m(50000) + "|" + m(0) + "|"
				+ m(300000) + "|" + m(80000) + "|" + m(270000) + "|" + m(0)));
	}

	@Test
	public void debtsOpenWithEarlierVouchersAndAnOverpaymentLeavesACredit() throws Exception {
		toMenu();
		String guest = object(1, "Guest"), dish = product(category("Credit"), "Dish", 0);
		// The June 10 bill of 100000 and the June 12 receipt of 30000 fall before the day, so they
		// only make its opening debt of 70000.
		StockReportsTest.bill(guest, date(2002, 6, 10), 0, 0, 0, dish, 1, 100000, 0);
		receipt(guest, 1, 30000, 1, date(2002, 6, 12));
		receipt(guest, 1, 100000, 1, date(2002, 6, 15));
		// On the day the guest hands over 60000 for a 50000 bill, and the test expects it to add
		// no debt; the bill with no customer belongs to nobody's book.
		StockReportsTest.bill(guest, date(2002, 6, 15), 60000, 0, 0, dish, 1, 50000, 0);
		StockReportsTest.bill("", date(2002, 6, 15), 0, 0, 0, dish, 1, 70000, 0);
		String day = "06/15/2002";
		ArrayList<ReceivableDetailBook> rows = new ReportBus.getArrReceiableDetailBook().execute(day, day, guest).get();
		// So the day's detail holds just the opening row and the 100000 receipt.
		assertEquals(2, rows.size());
		double[] opening = {rows.get(0).getNo_dau_ky(), rows.get(0).getCon_lai()};
		double[] receipt = {rows.get(1).getCo_phat_sinh(), rows.get(1).getCon_lai(), rows.get(1).getCo_cuoi_ky()};
		assertArrayEquals(new double[] {70000, 0}, opening, 1e-6);
		// The receipt pays 100000 against 70000, leaving -30000, which shows as a closing credit
		// of 30000.
		assertArrayEquals(new double[] {100000, -30000, 30000}, receipt, 1e-6);
		ReceivableSummaryBook sum = new ReportBus.getArrReceivableSummaryBook().execute(day, day, guest).get().get(0);
		// Summary in order: opening debt 70000, debit 0, credit 100000, closing debt 0, closing
		// credit 30000.
		assertArrayEquals(new double[] {70000, 0, 100000, 0, 30000}, new double[] {sum.getNo_dau_ky(), sum.getNo_phat_sinh(),
				sum.getCo_phat_sinh(), sum.getNo_cuoi_ky(), sum.getCo_cuoi_ky()}, 1e-6);
	}

	// ---- records ----

	/** A customer (group 1) or supplier (group 2) named name + " " + its code; the code. */
	private static String object(int group, String name) throws Exception {
		// The code is "O" plus a fresh uid and is repeated in the name, so picking by name or code
		// finds this record alone.
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID("O" + uid());
		o.setObjectName(name + " " + o.getObjectID());
		o.setObjectGroupID(group);
		send(new ObjectBus.postAddNewObjectTask(), o);
		return o.getObjectID();
	}

	private static String expense(String name) throws Exception {
		Expense e = new Expense();
		e.setID("E" + uid());
		e.setName(name + " " + e.getID());
		send(new ExpenseBus.postAddNewExpenseTask(), e);
		return e.getID();
	}

	/** A payment today to a supplier (no item) or for an expense item, described "Paid " + its number. */
	private static String payment(String supplier, String item, double amount, int status) throws Exception {
		Payment p = new Payment();
		p.setID(uid());
		p.setNumber("PC-" + p.getID());
		p.setDate(new Date());
		// A payment without an expense item is type 1 to the supplier; with an item it is type 2
		// and flagged as an expense.
		p.setPaymentType(item.isEmpty() ? 1 : 2);
		p.setExpense(!item.isEmpty());
		p.setExpenseID(item);
		p.setObjectID(supplier);
		p.setDescription("Paid " + p.getNumber());
		p.setAmount(amount);
		p.setStatus(status);
		send(new PaymentBus.postAddNewPaymentTask(), p);
		return p.getNumber();
	}

	private static String receipt(String customer, int type, double amount, int status) throws Exception {
		// Receipts default to today, which places them in the day covered by the statement and
		// journal tests.
		return receipt(customer, type, amount, status, new Date());
	}

	/** A receipt from a customer (type 1) or other (type 2), described "Paid " + its number. */
	private static String receipt(String customer, int type, double amount, int status, Date date) throws Exception {
		Receipt r = new Receipt();
		r.setID(uid());
		r.setNumber("PT-" + r.getID());
		r.setDate(date);
		r.setReceiptType(type);
		r.setCustomerID(customer);
		r.setDescription("Paid " + r.getNumber());
		r.setAmount(amount);
		r.setStatus(status);
		send(new ReceiptBus.postAddNewReceiptTask(), r);
		return r.getNumber();
	}

	private static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at 0, hence month - 1; clear() first drops the current time's
		// remaining fields, so equal arguments give equal dates.
		c.set(year, month - 1, day, 12, 0);
		return c.getTime();
	}

	// ---- what the screens show ----

	private static List<String> expenseRows(Activity a) {
		return rows(a, R.id.lv_chitietchiphi, R.id.tv_item_chitietchiphi_so, R.id.tv_item_chitietchiphi_noidung,
				R.id.tv_item_chitietchiphi_sotien);
	}

	private static List<String> debtRows(Activity a, String book) {
		// Detail rows read five columns (number, text, debt, paid, left), joined by "|", from
		// views named after the book.
		String i = "tv_item_" + book + "_";
		return rows(a, id("lv_" + book), id(i + "so"), id(i + "noidung"), id(i + "no"), id(i + "tra"), id(i + "conlai"));
	}

	private static List<String> summaryRows(Activity a, String book) {
		String i = "tv_item_" + book + "_";
		// Summary rows read the code and the opening, period and closing debit and credit, seven
		// columns in all.
		return rows(a, id("lv_" + book), id(i + "makh"), id(i + "nodauky"), id(i + "tradauky"), id(i + "nophatsinh"),
				id(i + "traphatsinh"), id(i + "nocuoiky"), id(i + "tracuoiky"));
	}

	/** The statement's amounts for the range, then the year's. */
	private static double[] statement(Activity a) {
		// The rows load in the background, so this waits until the list is filled before reading
		// it.
		waitFor("the statement", () -> !rows(a, R.id.lv_ketquakinhdoanh).isEmpty());
		List<String> shown = rows(a, R.id.lv_ketquakinhdoanh, R.id.tv_item_ketquakinhdoanh_sokynay,
				R.id.tv_item_ketquakinhdoanh_luykedaunam);
		assertEquals(8, shown.size());
		double[] v = new double[16];
		for (int i = 0; i < 8; i++) {
			String[] cells = shown.get(i).split("\\|");
			// Each row's two cells are the range amount and the year amount; these go to v[i] and
			// v[i + 8], so v[0..7] is the range and v[8..15] the year.
			v[i] = Utinity.formatStringHaveCommaToDouble(cells[0]);
			v[i + 8] = Utinity.formatStringHaveCommaToDouble(cells[1]);
		}
		return v;
	}

	private static List<IncomneStatement> income(String day) throws Exception {
		// The same day serves as both range ends, so getAmount is that day's figure and
		// getAccumulate runs from the start of its year.
		return new ReportBus.getArrIncomeStatement().execute(day, day).get();
	}

	/** The journal's totals: in, out, balance. */
	private static double[] journal(Activity a) {
		double[] v = new double[3];
		int[] ids = {R.id.tv_nhatkythuchi_thutongcong, R.id.tv_nhatkythuchi_chitongcong, R.id.tv_nhatkythuchi_thuconlai};
		// The three totals are read as formatted text and parsed back to numbers, so callers can
		// subtract one snapshot from another.
		for (int i = 0; i < 3; i++) v[i] = Utinity.formatStringHaveCommaToDouble(text(a, ids[i]));
		return v;
	}
}
