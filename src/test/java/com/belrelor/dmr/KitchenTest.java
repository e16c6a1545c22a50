/*
 * Tests kitchen and bill printing, moving bills between tables, the kitchen board and
 * reservations, driving the app's screens under Robolectric against a test server at server().
 * Each test builds its own area, tables, bill, lines, printers or orders through the bus tasks. It
 * waits on each with get(), so the records are stored before the screens load them, and names
 * every record with a fresh uid so the tests do not see each other's data. Results are checked
 * three ways: in the screens' fields, in the stored records read back through the buses, and in
 * the request log the server keeps at /stub/requests. The shared state is Utinity.url, set by
 * connect(), and the In_Bluetooth setting, which one test turns on and restores in a finally
 * block.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.OrderBus;
import com.belrelor.dmr.bus.OrderTableBus;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.BillDetailCheckBox;
import com.belrelor.dmr.object.Department;
import com.belrelor.dmr.object.Order;
import com.belrelor.dmr.object.OrderTable;
import com.belrelor.dmr.object.Printer_product;
import com.belrelor.dmr.object.Printers;
import com.belrelor.dmr.object.Table;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** Kitchen and bill printing, moving bills, the kitchen board and reservations, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

	// ---- jobs ----

	@Test
	public void kitchenPrintSendsThePrintersUnprintedLinesAndStoresThePrintedQuantity() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		// Fish has 3 ordered and 1 printed, tea 2 and 2, and soup 1 and 0; only fish and tea are
		// linked to the printer below.
		BillDetail fish = line(bill, "CA" + n, "Cá kho " + n, 3, 1, 50000);
		BillDetail tea = line(bill, "TRA" + n, "Trà " + n, 2, 2, 10000);
		BillDetail soup = line(bill, "CANH" + n, "Canh " + n, 1, 0, 30000);
		printer("P" + n, "Bếp " + n, "Máy in bếp " + n, "CA" + n, "TRA" + n);

		ActivityTable table = openTable(n);
		table.btn_inphache.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the printer's button prints what is left for that printer.
		printerButton(dialog, "Bếp " + n).performClick();

		List<String> printed = requests("report/PrintInnerByBillID", "billID=" + bill.getBillID() + "&");
		// Only fish has unprinted units among the printer's products: tea is fully printed and
		// soup belongs to no printer, so one request goes out.
		assertEquals(List.of("billID=" + bill.getBillID() + "&strBillDetailID=" + fish.getBillDetailID()
				+ "&printerName=Máy in bếp " + n), printed);
		// The printed quantity is raised to the ordered quantity, 1 → 3; tea stays at 2, and soup
		// at 0 because it was never sent.
		assertEquals(3, stored(bill, fish).getQtyPrinted(), 0);
		assertEquals(2, stored(bill, tea).getQtyPrinted(), 0);
		assertEquals(0, stored(bill, soup).getQtyPrinted(), 0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void billPrintsOverBluetoothOnThePrinterChosenTheFirstTime() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		line(bill, "CA" + n, "Cá kho " + n, 2, 0, 50000);
		line(bill, "TRA" + n, "Trà đá " + n, 3, 0, 10000);
		BluetoothDevice device = pairedPrinter();
		// With In_Bluetooth on, printing the bill goes to a Bluetooth device; the finally block
		// turns it off again so later tests print through the server.
		setConfig("In_Bluetooth", "1");
		try {
			ActivityTable table = openTable(n);
			table.btn_inbill.performClick();
			// The bill screen asks for a printer with a screen started for a result, with the
			// request code the test expects.
			ShadowActivity.IntentForResult choose = shadowOf(table).getNextStartedActivityForResult();
			assertEquals(888, choose.requestCode);
			Activity bt = open(choose.intent);
			ListView devices = bt.findViewById(R.id.lv_mainbluetooth_device);
			assertEquals(device, devices.getAdapter().getItem(0));
			// Choosing the paired device connects to it and closes the chooser; the screen's
			// socket can then be read.
			devices.performItemClick(null, 0, 0);
			waitFor("the printer connected", bt::isFinishing);
			PipedInputStream sink = shadowOf(socket()).getOutputStreamSink();
			ByteArrayOutputStream paper = drain(sink);
			// The chooser's result is handed back by hand, which makes the bill screen print over
			// the socket it just opened.
			shadowOf(table).receiveResult(choose.intent, shadowOf(bt).getResultCode(), shadowOf(bt).getResultIntent());

			// The receipt ends with this text, so once it arrives the whole receipt has been
			// written.
			waitFor("the receipt's end", () -> printed(paper, "THANK YOU AND SEE YOU AGAIN"));
			for (String s : new String[] { "Nhà hàng DMR", "028 3800 0000", "Bàn: Bàn " + n, "Cá kho " + n, "Trà đá " + n, "100,000",
					"Tổng cộng", "130,000", "Thanh toán" }) {
				assertTrue(s, printed(paper, s));
			}
			String number = new BillBus.getBIllByBillID().execute(bill.getBillID()).get().getBillNumber();
			assertFalse(number.isEmpty());
			assertEquals(number, text(table, R.id.tv_sohdvalue));
			// The bill is numbered when printed, yet with Bluetooth on no print request reaches
			// the server.
			assertTrue(requests("report/PrintByBillID", "billID=" + bill.getBillID() + "&").isEmpty());
			// Closing the pipe's reading end ends the drain thread's loop.
			sink.close();
		} finally {
			connect();
			setConfig("In_Bluetooth", "0");
		}
	}

	@Test
	public void moveFromTheTableMapTakesAUnitAndALineToAnEmptyTable() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		// Fish is fully printed (3 of 3), so the printed units should follow the units that move.
		BillDetail fish = line(bill, "CA" + n, "Cá " + n, 3, 3, 50000);
		line(bill, "TRA" + n, "Trà " + n, 2, 0, 10000);
		table("U" + n, "Bàn hai " + n, "A" + n, 0);

		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		tapArea(map.llroom, "Khu " + n);
		tapTable(map.gv, "T" + n);
		map.findViewById(R.id.btn_chuyen_bill).performClick();
		DialogAreaTable pick = (DialogAreaTable) ShadowDialog.getLatestDialog();
		tapArea(pick.ll_area_dialog, "Khu " + n);
		tapTable(pick.gv, "U" + n);
		pick.btn_ok_at.performClick();
		waitFor("the move dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogChuyenBill);
		DialogChuyenBill move = (DialogChuyenBill) ShadowDialog.getLatestDialog();
		// Row 0 (fish) moves one unit from bill 1 to bill 2; row 1 (tea) then moves as a whole
		// line.
		move.lv_bill1.performItemClick(null, 0, 0);
		move.btn_chuyen1_12.performClick();
		move.lv_bill1.performItemClick(null, 1, 1);
		move.btn_chuyendong_12.performClick();
		move.btn_thuchien_dialog_chuyenbill.performClick();
		// The new table turns in use (status 1) once the map reloads after the move.
		waitFor("the map's tables reloaded", () -> status(map.gv, "U" + n) == 1);
		leave(map);

		// Fish splits 2/1 with its printed quantity split the same way: 2 × 50000 stay and 1 ×
		// 50000 move; tea moves entirely.
		assertEquals(List.of("Cá " + n + " 2.0/2.0 100000.0"), lines(bill.getBillID()));
		assertEquals(List.of("Cá " + n + " 1.0/1.0 50000.0", "Trà " + n + " 2.0/0.0 20000.0"), lines(billOf("U" + n)));
		assertEquals(1, new TableBus.getTableByID().execute("T" + n).get().getStatus());
		assertEquals(1, new TableBus.getTableByID().execute("U" + n).get().getStatus());
	}

	@Test
	public void kitchenBoardShowsTheOrderedLinesByAreaAndPrinterAndStoresStatusAndPriority() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		long ordered = System.currentTimeMillis();
		BillDetail fish = line(bill, "CA" + n, "Cá " + n, 3, 0, 50000);
		line(bill, "TRA" + n, "Trà " + n, 2, 0, 10000);
		printer("P" + n, "Bếp " + n, "Máy in bếp " + n, "CA" + n);

		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		map.findViewById(R.id.btn_bepchebien).performClick();
		FrmListProductOrder board = (FrmListProductOrder) next(map);
		leave(map);
		waitFor("the board's lines", () -> ids(board.listForArea).contains(fish.getBillDetailID()));
		select(board.sp_listproductorder_khuvuc, "A" + n);
		// The area holds only this bill's two lines.
		waitFor("the area's lines", () -> board.list.size() == 2);
		View row = board.adapter.getView(0, null, board.lv_listproductorder);
		assertEquals("Bàn " + n, shown(row, R.id.tv_item_listproductorder_banphong));
		assertEquals("Khu " + n, shown(row, R.id.tv_item_listproductorder_khuvuc));
		assertEquals("Cá " + n, shown(row, R.id.tv_item_listproductorder_tenhang));
		assertEquals("3", shown(row, R.id.tv_item_listproductorder_soluongorder));
		int waited = Integer.parseInt(shown(row, R.id.tv_item_listproductorder_thoigiancho));
		// line() dates each order seven minutes back, so the waiting time shown is at least 7 and
		// no more than 7 plus the minutes the test has run.
		assertTrue(waited + " minutes", waited >= 7 && waited <= 7 + (System.currentTimeMillis() - ordered) / 60000);
		assertEquals("Đang chờ", shown(row, R.id.btn_item_listproductorder_trangthaiphucvu));

		select(board.sp_listproductorder_khuvucin, "P" + n);
		// Only fish is linked to the printer, so picking the printer leaves that single line.
		waitFor("the printer's lines", () -> ids(board.list).equals(List.of(fish.getBillDetailID())));
		row = board.adapter.getView(0, null, board.lv_listproductorder);
		row.findViewById(R.id.btn_item_listproductorder_trangthaiphucvu).performClick();
		row.findViewById(R.id.btn_item_listproductorder_uutien).performClick();
		// One click moves each button one step on: waiting to cooking, normal to priority.
		assertEquals("Đang chế biến", shown(row, R.id.btn_item_listproductorder_trangthaiphucvu));
		assertEquals("Ưu tiên", shown(row, R.id.btn_item_listproductorder_uutien));
		waitFor("status and priority stored", () -> {
			BillDetail d = stored(bill, fish);
			// Stored service status 2 goes with the cooking label; storing runs in the background,
			// hence the wait.
			return d.getServiceStatus() == 2 && d.isPriority();
		});
		board.findViewById(R.id.btn_listproductorder_dong).performClick();
		assertTrue(board.isFinishing());
		leave(board);
	}

	@Test
	public void reservationIsAddedWithItsCustomerAndTablesAndFoundBySearch() throws Exception {
		String n = uid();
		connect();
		// The area is added inline here because the test needs a free table and no bill.
		new AreaBus.postAddNewAreaTask().execute(new Area("A" + n, "Khu " + n, "", ADMIN, 0, 0, new Date())).get();
		table("T" + n, "Bàn " + n, "A" + n, 0);
		customer("KH" + n, "Khách " + n);

		FrmOrderTableList f = (FrmOrderTableList) openScreen("frmOrderTableList");
		waitFor("the standing reservations", () -> f.adapterlv != null);
		f.btn_othertablelist_them.performClick();
		String number = text(f, R.id.ed_othertablelist_sophieu);
		// Adding fills in a new voucher number of five digits.
		assertTrue(number, number.matches("\\d{5}"));
		f.imb_othertablelist_donvi.performClick();
		DialogChooseObjectOne who = (DialogChooseObjectOne) ShadowDialog.getLatestDialog();
		int p = -1;
		for (int i = 0; i < who.arrlv.size(); i++) {
			// The customer list may hold others, so the row position is searched by code.
			if (who.arrlv.get(i).getObjectID().equals("KH" + n)) p = i;
		}
		who.lv_dialogchooseobjectone.performItemClick(null, p, p);
		waitFor("the customer", () -> text(f, R.id.ed_othertablelist_tendonvi).equals("Khách " + n));
		assertEquals("KH" + n, text(f, R.id.ed_othertablelist_madonvi));

		f.btn_othertablelist_chonphongban.performClick();
		DialogChooseTable tables = (DialogChooseTable) ShadowDialog.getLatestDialog();
		waitFor("the free tables", () -> !tables.arrful.isEmpty());
		// The search narrows the free tables to this test's table.
		tables.edc_dialogchoosetable_tim.editText.setText("T" + n);
		assertEquals(1, tables.arr.size());
		tables.adapterlv.getView(0, null, tables.lv_dialogchoosetable).findViewById(R.id.cb_item_dialogchoose).performClick();
		tables.btn_dialogchoosetable_chapnhan.performClick();
		waitFor("the chosen table", () -> f.arrlvOT.size() == 1);

		type(f, R.id.ed_othertablelist_ngayvao, "24/12/2031");
		type(f, R.id.ed_othertablelist_giovao, "18:30");
		type(f, R.id.ed_othertablelist_ngayra, "24/12/2031");
		type(f, R.id.ed_othertablelist_giora, "21:00");
		type(f, R.id.ed_othertablelist_sokhach, "8");
		type(f, R.id.ed_othertablelist_tiencoc, "500,000");
		type(f, R.id.ed_othertablelist_dienthoai, "0909" + n);
		// The edit button saves the new reservation here.
		f.btn_othertablelist_sua.performClick();

		Order o = reservation(number);
		assertEquals("KH" + n, o.getObjectID());
		assertEquals("Khách " + n, o.getObjectName());
		assertEquals(8, o.getGuestQuantity());
		assertEquals(500000, o.getDeposit(), 0);
		// The entered day and time become the start time; the end fields are typed too but not
		// checked.
		assertEquals("24/12/2031 18:30", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(o.getStartTime()));
		assertEquals(List.of("T" + n), tablesOf(o));
		// A reserved table reports 1 from CheckIsOrderCustomer.
		assertEquals(1, (int) new TableBus.CheckIsOrderCustomer().execute("T" + n).get());

		// Position 1 of the search spinner makes the text search match by name.
		select(f.sp_othertablelist_maten, 1);
		f.edc_othertablelist_search.editText.setText("Khách " + n);
		assertEquals(1, f.arrlv.size());
		assertEquals(number, text(f, R.id.ed_othertablelist_sophieu));
		assertEquals("Bàn " + n, shown(f.adapterlvOT.getView(0, null, f.lv_othertablelist_phongban), R.id.tv_item_ordertablecb_ten));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void printAllSendsEachPrinterTheLinesTickedForItAndThePickersCancelUndoes() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		BillDetail fish = line(bill, "CA" + n, "Cá " + n, 2, 0, 50000);
		BillDetail soup = line(bill, "CANH" + n, "Canh " + n, 1, 0, 30000);
		printer("P" + n, "Bếp " + n, "Máy in bếp " + n, "CA" + n);
		printer("Q" + n, "Bar " + n, "Máy in bar " + n);

		ActivityTable table = openTable(n);
		table.btn_inphache.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking soup for the bar and then cancelling undoes the tick; the second pick ticks it
		// again and confirms it.
		pickLine(dialog, "Bar " + n, soup).findViewById(R.id.btn_thoat_select).performClick();
		pickLine(dialog, "Bar " + n, soup).findViewById(R.id.btn_thuchien_select).performClick();
		// "All" sends each printer its lines: fish by the kitchen printer's product link, soup
		// because it was ticked for the bar.
		dialog.findViewById(R.id.btn_tatca_inphache).performClick();

		List<String> sent = requests("report/PrintInnerByBillID", "billID=" + bill.getBillID() + "&");
		assertTrue(sent.toString(), sent.contains("billID=" + bill.getBillID() + "&strBillDetailID=" + fish.getBillDetailID()
				+ "&printerName=Máy in bếp " + n));
		assertTrue(sent.toString(), sent.contains("billID=" + bill.getBillID() + "&strBillDetailID=" + soup.getBillDetailID()
				+ "&printerName=Máy in bar " + n));
		// As many print requests as there are printers in the list, so no printer gets two
		// requests.
		assertEquals(new PrintersBus.getListPrintersTask().execute().get().size(), sent.size());
		// Both lines count as printed in full afterwards.
		assertEquals(2, stored(bill, fish).getQtyPrinted(), 0);
		assertEquals(1, stored(bill, soup).getQtyPrinted(), 0);
	}

	@Test
	public void billPrintThroughTheServerNumbersTheBillOnce() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		line(bill, "CA" + n, "Cá " + n, 1, 0, 50000);
		ActivityTable table = openTable(n);
		// An unprinted bill has no number.
		assertEquals("", text(table, R.id.tv_sohdvalue));
		table.btn_inbill.performClick();
		String number = new BillBus.getBIllByBillID().execute(bill.getBillID()).get().getBillNumber();
		// The number the server gives begins with today's date as yyMMdd.
		assertTrue(number, number.startsWith(new SimpleDateFormat("yyMMdd").format(new Date())));
		assertEquals(number, text(table, R.id.tv_sohdvalue));
		table.btn_inbill.performClick();
		// Printing again keeps the number; the bill is numbered once.
		assertEquals(number, new BillBus.getBIllByBillID().execute(bill.getBillID()).get().getBillNumber());
		String print = "billID=" + bill.getBillID() + "&tienkhachdua=0.0&ngonNgu=vn";
		// Each print sends one PrintByBillID request with no money handed over and the Vietnamese
		// language, two in all.
		assertEquals(List.of(print, print), requests("report/PrintByBillID", "billID=" + bill.getBillID() + "&"));
		// With Bluetooth off no printer chooser is started.
		assertNull(shadowOf(table).getNextStartedActivity());
	}

	@Test
	public void moveFromTheOrderScreenRefusesTheSameTableAndAReturnsUnitMergesAllBackAndRefusesANumberedBill() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		line(bill, "CA" + n, "Cá " + n, 2, 2, 50000);
		table("U" + n, "Bàn hai " + n, "A" + n, 1);
		Bill other = bill("C" + n, "U" + n);
		line(other, "CA" + n, "Cá " + n, 1, 0, 50000);
		// A return line of -1 fish; line() gives it an "-R" ID so it does not clash with the sale
		// line of the same product.
		line(other, "CA" + n, "Cá " + n, -1, 0, 50000);
		line(other, "TRA" + n, "Trà " + n, 1, 0, 10000);

		ActivityTable table = openTable(n);
		table.btn_chuyenbill.performClick();
		DialogAreaTable pick = (DialogAreaTable) ShadowDialog.getLatestDialog();
		tapArea(pick.ll_area_dialog, "Khu " + n);
		tapTable(pick.gv, "T" + n);
		pick.btn_ok_at.performClick();
		// Choosing the bill's own table is refused with a toast, and the table picker stays open
		// for another choice.
		waitForToast("Trùng bàn");
		assertTrue(pick.isShowing());
		tapTable(pick.gv, "U" + n);
		pick.btn_ok_at.performClick();
		waitFor("the move dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogChuyenBill);
		DialogChuyenBill move = (DialogChuyenBill) ShadowDialog.getLatestDialog();
		move.lv_bill2.performItemClick(null, 1, 1);
		move.btn_chuyen1_21.performClick();
		// A single unit of a return line may not be moved; moving everything from bill 2 then
		// works.
		waitForToast("Không chuyển 1 với món trả");
		move.btn_chuyenall_21.performClick();
		move.btn_thuchien_dialog_chuyenbill.performClick();
		waitFor("the merged lines", () -> table.arrbilldetail.size() == 3);

		// The moved fish joins the existing fish line: 2 + 1 = 3 with 2 printed and 150000, while
		// the return line stays apart. Total 150000 - 50000 + 10000 = 110,000.
		assertEquals(List.of("Cá " + n + " 3.0/2.0 150000.0", "Cá " + n + " -1.0/0.0 -50000.0", "Trà " + n + " 1.0/0.0 10000.0"),
				lines(bill.getBillID()));
		assertEquals("110,000", text(table, R.id.tv_tongcongvalue));
		// The emptied table has no open bill (the lookup returns the text "null") and goes back to
		// free.
		assertEquals("null", new BillBus.getBillIDByTableID().execute("U" + n).get());
		assertEquals(0, new TableBus.getTableByID().execute("U" + n).get().getStatus());
		assertFalse(table.isFinishing());

		// Printing numbers the bill, and a numbered bill may no longer be moved: only the toast
		// shows, and no picker opens.
		table.btn_inbill.performClick();
		ShadowDialog.reset();
		table.btn_chuyenbill.performClick();
		waitForToast("Không thể chuyển bàn");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void moveExecutedWithNothingMovedLeavesTheFreeTableWithoutABillAndARefusedClearingShowsTheErrorWithoutDoublingTheLines() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		line(bill, "CA" + n, "Cá " + n, 2, 2, 50000);
		line(bill, "TRA" + n, "Trà " + n, 1, 0, 10000);
		table("U" + n, "Bàn hai " + n, "A" + n, 0);
		List<String> before = List.of("Cá " + n + " 2.0/2.0 100000.0", "Trà " + n + " 1.0/0.0 10000.0");

		ActivityTable table = openTable(n);
		DialogChuyenBill move = moveTo(table, n);
		// Executing without moving anything leaves the lines as they were and does not give the
		// free table a bill.
		move.btn_thuchien_dialog_chuyenbill.performClick();
		assertEquals(before, lines(bill.getBillID()));
		assertEquals("null", new BillBus.getBillIDByTableID().execute("U" + n).get());
		assertEquals(0, new TableBus.getTableByID().execute("U" + n).get().getStatus());

		move = moveTo(table, n);
		ShadowAlertDialog.reset();
		// With the server refusing to clear bill 1's lines, executing must leave them as they were
		// rather than adding them a second time.
		try (AutoCloseable refused = proxy("/billdetail/DeleteByBillID", -1)) {
			move.btn_thuchien_dialog_chuyenbill.performClick();
		}
		// errorShown() reads the error the app put up; it carries the server's refusal.
		assertTrue(errorShown().contains("refused"));
		assertEquals(before, lines(bill.getBillID()));
	}

	@Test
	public void boardStatusWrapsAfterTheLastOneWhichStoresTheServiceEndAndPriorityTurnsBack() throws Exception {
		String n = uid();
		Bill bill = tableWithBill(n);
		BillDetail fish = line(bill, "CA" + n, "Cá " + n, 1, 0, 50000);

		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		map.findViewById(R.id.btn_bepchebien).performClick();
		FrmListProductOrder board = (FrmListProductOrder) next(map);
		leave(map);
		waitFor("the board's lines", () -> ids(board.listForArea).contains(fish.getBillDetailID()));
		select(board.sp_listproductorder_khuvuc, "A" + n);
		waitFor("the area's line", () -> board.list.size() == 1);
		View row = board.adapter.getView(0, null, board.lv_listproductorder);
		View status = row.findViewById(R.id.btn_item_listproductorder_trangthaiphucvu);
		// Two clicks: waiting, cooking, served.
		status.performClick();
		status.performClick();
		assertEquals("Đã phục vụ", shown(row, R.id.btn_item_listproductorder_trangthaiphucvu));
		// Reaching served stores the service end time.
		waitFor("the service end stored", () -> stored(bill, fish).getServiceEndTime() != null);
		// A third click wraps back to waiting.
		status.performClick();
		assertEquals("Đang chờ", shown(row, R.id.btn_item_listproductorder_trangthaiphucvu));
		View priority = row.findViewById(R.id.btn_item_listproductorder_uutien);
		// Priority toggles, so two clicks return to normal.
		priority.performClick();
		priority.performClick();
		assertEquals("Bình thường", shown(row, R.id.btn_item_listproductorder_uutien));
		waitFor("status and priority stored", () -> {
			BillDetail d = stored(bill, fish);
			// The wrap is stored as status 1 with priority off.
			return d.getServiceStatus() == 1 && !d.isPriority();
		});
		// "All" shows every line of the board, not just one area's.
		select(board.sp_listproductorder_khuvuc, "All");
		assertTrue(ids(board.list).containsAll(ids(board.listForArea)));
		leave(board);
	}

	@Test
	public void editingAReservationReplacesItWithItsNewTablesAndDeletingAfterConfirmFinishesItAndFreesThem() throws Exception {
		String n = uid();
		connect();
		new AreaBus.postAddNewAreaTask().execute(new Area("A" + n, "Khu " + n, "", ADMIN, 0, 0, new Date())).get();
		table("T" + n, "Bàn " + n, "A" + n, 0);
		table("U" + n, "Bàn hai " + n, "A" + n, 1);
		Order old = new Order();
		old.setID("O" + n);
		old.setRootID("O" + n);
		// The search looks reservations up by sign and number joined by "-", here "DT-N{n}".
		old.setSign("DT");
		old.setNumber("N" + n);
		old.setDate(new Date());
		old.setStartTime(new Date());
		old.setEndTime(new Date());
		old.setObjectID("");
		old.setObjectName("Khách " + n);
		old.setGuestQuantity(4);
		old.setOrderStatus(1);
		old.setStatus(1);
		new OrderBus.postAddNewOrderTask().execute(old).get();
		OrderTable held = new OrderTable();
		held.setOrderID("O" + n);
		held.setTableID("T" + n);
		new OrderTableBus.postAddNewOrderTableTask().execute(held).get();

		FrmOrderTableList f = (FrmOrderTableList) openScreen("frmOrderTableList");
		waitFor("the standing reservations", () -> f.adapterlv != null);
		f.edc_othertablelist_search.editText.setText("DT-N" + n);
		assertEquals(1, f.arrlv.size());
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_sua.performClick();
		type(f, R.id.ed_othertablelist_sokhach, "10");
		// Unticking T{n} in the reservation's table list drops it at saving, though the row stays
		// listed.
		f.adapterlvOT.getView(0, null, f.lv_othertablelist_phongban).findViewById(R.id.cb_item_ordertablecb_check).performClick();
		f.btn_othertablelist_chonphongban.performClick();
		DialogChooseTable tables = (DialogChooseTable) ShadowDialog.getLatestDialog();
		waitFor("the free tables", () -> !tables.arrful.isEmpty());
		// Position 1 on both spinners, as this test sets them, brings up U{n}, whose status is 1,
		// and searches by name.
		select(tables.sp_dialogchoosetable_trangthai, 1);
		select(tables.sp_dialogchoosetable_tim, 1);
		tables.edc_dialogchoosetable_tim.editText.setText("Bàn hai " + n);
		assertEquals(1, tables.arr.size());
		tables.adapterlv.getView(0, null, tables.lv_dialogchoosetable).findViewById(R.id.cb_item_dialogchoose).performClick();
		tables.btn_dialogchoosetable_chapnhan.performClick();
		// The list holds the unticked T{n} and the new U{n}.
		waitFor("the chosen table", () -> f.arrlvOT.size() == 2);
		f.btn_othertablelist_sua.performClick();
		Order now = reservation("N" + n);
		// Saving an edit stores a new order with its own ID and keeps the first order's ID as
		// root.
		assertNotEquals("O" + n, now.getID());
		assertEquals("O" + n, now.getRootID());
		assertEquals(10, now.getGuestQuantity());
		assertEquals(List.of("U" + n), tablesOf(now));
		// Only the ticked table stays reserved: T{n} is freed, U{n} reserved.
		assertEquals(0, (int) new TableBus.CheckIsOrderCustomer().execute("T" + n).get());
		assertEquals(1, (int) new TableBus.CheckIsOrderCustomer().execute("U" + n).get());

		f.edc_othertablelist_search.editText.setText("DT-N" + n);
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_xoa.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_cancel).performClick();
		// Cancel is checked after the main looper has run, so any work the cancel queued has
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(now.getID(), reservation("N" + n).getID());
		f.btn_othertablelist_xoa.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_ok).performClick();
		// Confirming removes the reservation from the standing list and frees its table.
		waitFor("the reservation gone from the standing list", () -> !numbers(f.arrlv).contains("N" + n));
		assertEquals(0, (int) new TableBus.CheckIsOrderCustomer().execute("U" + n).get());
		select(f.sp_othertablelist_danhsachyeucau, 1);
		// Position 1 of the list spinner shows the finished reservations, which now include it.
		assertTrue(numbers(f.arrlv).contains("N" + n));
	}

	@Test
	public void aReservationSavedWithTheGuestCountClearedHasNoGuests() throws Exception {
		connect();
		FrmOrderTableList f = (FrmOrderTableList) openScreen("frmOrderTableList");
		waitFor("the standing reservations", () -> f.adapterlv != null);
		f.btn_othertablelist_them.performClick();
		String number = text(f, R.id.ed_othertablelist_sophieu);
		// A cleared guest count is stored as 0, both when adding and when editing.
		type(f, R.id.ed_othertablelist_sokhach, "");
		f.btn_othertablelist_sua.performClick();
		Order added = reservation(number);
		assertEquals(0, added.getGuestQuantity());

		f.edc_othertablelist_search.editText.setText("DT-" + number);
		assertEquals(1, f.arrlv.size());
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_sua.performClick();
		type(f, R.id.ed_othertablelist_sokhach, "");
		f.btn_othertablelist_sua.performClick();
		Order edited = reservation(number);
		// The edit is a new order whose root is the first one's ID.
		assertEquals(added.getID(), edited.getRootID());
		assertEquals(0, edited.getGuestQuantity());
	}

	@Test
	public void aReservationWhoseReplacementTheServerRefusesStaysAsItWas() throws Exception {
		connect();
		FrmOrderTableList f = (FrmOrderTableList) openScreen("frmOrderTableList");
		waitFor("the standing reservations", () -> f.adapterlv != null);
		f.btn_othertablelist_them.performClick();
		String number = text(f, R.id.ed_othertablelist_sophieu);
		f.btn_othertablelist_sua.performClick();
		Order added = reservation(number);

		f.edc_othertablelist_search.editText.setText("DT-" + number);
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_sua.performClick();
		type(f, R.id.ed_othertablelist_sokhach, "5");
		// The proxy makes the server refuse the replacement order, so the reservation keeps its
		// ID.
		try (AutoCloseable refused = proxy("/order/AddNew", -1)) {
			f.btn_othertablelist_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals(added.getID(), reservation(number).getID());
	}

	@Test
	public void aReservationsRefusedTableStatusOrDeleteIsShownAndTheReservationStands() throws Exception {
		String n = uid();
		connect();
		new AreaBus.postAddNewAreaTask().execute(new Area("A" + n, "Khu " + n, "", ADMIN, 0, 0, new Date())).get();
		table("T" + n, "Bàn " + n, "A" + n, 0);
		FrmOrderTableList f = (FrmOrderTableList) openScreen("frmOrderTableList");
		waitFor("the standing reservations", () -> f.adapterlv != null);
		f.btn_othertablelist_them.performClick();
		String number = text(f, R.id.ed_othertablelist_sophieu);
		f.btn_othertablelist_chonphongban.performClick();
		DialogChooseTable tables = (DialogChooseTable) ShadowDialog.getLatestDialog();
		waitFor("the free tables", () -> !tables.arrful.isEmpty());
		tables.edc_dialogchoosetable_tim.editText.setText("T" + n);
		tables.adapterlv.getView(0, null, tables.lv_dialogchoosetable).findViewById(R.id.cb_item_dialogchoose).performClick();
		tables.btn_dialogchoosetable_chapnhan.performClick();
		waitFor("the chosen table", () -> f.arrlvOT.size() == 1);
		ShadowAlertDialog.reset();
		// The order is stored but its tables are refused; the error shows and the reservation
		// stays in the standing list.
		try (AutoCloseable refused = proxy("/ordertable/AddNew", -1)) {
			f.btn_othertablelist_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(numbers(f.arrlv).contains(number));

		// the replacement is stored, but the old one could not be marked replaced
		f.edc_othertablelist_search.editText.setText("DT-" + number);
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_sua.performClick();
		ShadowAlertDialog.reset();
		// The replacement is refused at the status update.
		try (AutoCloseable refused = proxy("/order/UpdateOrderStatus", -1)) {
			f.btn_othertablelist_sua.performClick();
		}
		assertTrue(errorShown().contains("refused"));

		f.edc_othertablelist_search.editText.setText("DT-" + number);
		f.lv_othertablelist.performItemClick(null, 0, 0);
		f.btn_othertablelist_xoa.performClick();
		ShadowAlertDialog.reset();
		// Deleting is refused at the status update too, so the reservation stays listed.
		try (AutoCloseable refused = proxy("/order/UpdateOrderStatus", -1)) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(errorShown().contains("refused"));
		assertTrue(numbers(f.arrlv).contains(number));
	}

	// ---- helpers ----

	/** The buses reach the stand-in before the start too. */
	private static void connect() {
		// Buses read Utinity.url, so it is set before any record is made and before any screen
		// opens.
		Utinity.url = server();
	}

	/** Area A{n} with table T{n} (in use) and its unpaid bill B{n}. */
	private static Bill tableWithBill(String n) throws Exception {
		connect();
		new AreaBus.postAddNewAreaTask().execute(new Area("A" + n, "Khu " + n, "", ADMIN, 0, 0, new Date())).get();
		// Status 1 marks the table in use, which its open bill needs.
		table("T" + n, "Bàn " + n, "A" + n, 1);
		return bill("B" + n, "T" + n);
	}

	private static Bill bill(String id, String table) throws Exception {
		Bill b = new Bill();
		b.setBillID(id);
		// A new bill is its own root.
		b.setRootID(id);
		b.setTableID(table);
		b.setBillDate(new Date());
		b.setStartTime(new Date());
		b.setUpdateTime(new Date());
		b.setUserID(ADMIN);
		b.setShiftID("CA1");
		// Status 1 leaves the bill unpaid.
		b.setStatus(1);
		new BillBus.postAddNewBillTask().execute(b).get();
		return b;
	}

	private static BillDetail line(Bill bill, String product, String name, double qty, double printed, double price)
			throws Exception {
		BillDetail d = new BillDetail();
		// Return lines (negative quantity) get an "-R" suffix so they do not share an ID with the
		// sale line of the same product.
		d.setBillDetailID(bill.getBillID() + "-" + product + (qty < 0 ? "-R" : ""));
		d.setBillID(bill.getBillID());
		d.setProductID(product);
		d.setProductName(name);
		d.setUnit("");
		d.setCurrencyID("VND");
		d.setStoreID("NH");
		d.setExRate(1);
		d.setQuantity(qty);
		d.setQtyPrinted(printed);
		d.setUnitPrice(price);
		// The amount is quantity × price, negative for a return line.
		d.setAmount(qty * price);
		d.setServiceStatus(1);
		// Ordered seven minutes back, so the kitchen board's waiting time is at least 7.
		d.setOrderTime(new Date(System.currentTimeMillis() - 7 * 60000));
		new BillDetailBus.postAddNewBillDetailTask().execute(d).get();
		return d;
	}

	private static void printer(String id, String name, String printerName, String... products) throws Exception {
		Printers p = new Printers();
		p.setID(id);
		p.setName(name);
		p.setNote("");
		p.setPrinterName(printerName);
		new PrintersBus.postAddNewPrintersTask().execute(p).get();
		// Each product ID links that product to the printer; the printer prints only lines of
		// linked products, unless lines are ticked for it by hand.
		for (String product : products) {
			Printer_product pp = new Printer_product();
			pp.setPrinterID(id);
			pp.setProductID(product);
			new Printer_productBus.postAddNewPrinter_productTask().execute(pp).get();
		}
	}

	private static void customer(String id, String name) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID(id);
		o.setObjectName(name);
		// Group 1 holds customers, which the reservation screen's customer picker lists.
		o.setObjectGroupID(1);
		o.setUserID(ADMIN);
		new ObjectBus.postAddNewObjectTask().execute(o).get();
	}

	/** A Bluetooth printer paired with the device, Bluetooth on and the app allowed to connect. */
	private static BluetoothDevice pairedPrinter() {
		Application app = RuntimeEnvironment.getApplication();
		// Without this permission the app may not reach the device.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Máy in hóa đơn");
		// The device shows up only in the bonded list, which the printer screen lists.
		shadowOf(adapter).setBondedDevices(new HashSet<>(List.of(device)));
		return device;
	}

	/** The connection the printer screen opened. */
	private static BluetoothSocket socket() throws Exception {
		Field f = MainActivityBlueTooth.class.getDeclaredField("mmSocket");
		f.setAccessible(true);
		// mmSocket is a private static field, so it is read by reflection with no instance.
		return (BluetoothSocket) f.get(null);
	}

	/** Reads what reaches the printer on another thread: the pipe holds only 1024 bytes. */
	private static ByteArrayOutputStream drain(InputStream in) {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// A full pipe blocks the writing thread, so the bytes must be taken as they come. The
		// output stream is locked on each write because printed() reads it from the test's thread.
		Thread t = new Thread(() -> {
			byte[] buf = new byte[256];
			try {
				for (int k; (k = in.read(buf)) > 0;) {
					synchronized (got) {
						got.write(buf, 0, k);
					}
				}
			} catch (IOException e) {
				// the pipe closed
			}
		});
		// A daemon thread cannot keep the test JVM alive if the pipe is never closed.
		t.setDaemon(true);
		t.start();
		return got;
	}

	/** Whether the printer received the text, as the app sends it (no accents, UTF-16LE). */
	private static boolean printed(ByteArrayOutputStream paper, String s) {
		byte[] all;
		synchronized (paper) {
			all = paper.toByteArray();
		}
		// ConvertStringIn turns the text into the form the app sends, and it is encoded the same
		// way before searching.
		byte[] want = Utinity.ConvertStringIn(s).getBytes(StandardCharsets.UTF_16LE);
		// A plain byte search: it slides the wanted bytes along what was received and returns at
		// the first full match.
		outer: for (int i = 0; i + want.length <= all.length; i++) {
			for (int j = 0; j < want.length; j++) {
				if (all[i + j] != want[j]) continue outer;
			}
			return true;
		}
		return false;
	}

	/** From the order screen of T{n}, "move bill" to table U{n}: the move dialog. */
	private static DialogChuyenBill moveTo(ActivityTable table, String n) {
		table.btn_chuyenbill.performClick();
		DialogAreaTable pick = (DialogAreaTable) ShadowDialog.getLatestDialog();
		tapArea(pick.ll_area_dialog, "Khu " + n);
		tapTable(pick.gv, "U" + n);
		pick.btn_ok_at.performClick();
		// The move dialog opens once the app has loaded both bills, hence the wait.
		waitFor("the move dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogChuyenBill);
		return (DialogChuyenBill) ShadowDialog.getLatestDialog();
	}

	/** The bill's lines as "name quantity/printed amount". */
	private static List<String> lines(String billID) throws Exception {
		List<String> out = new ArrayList<>();
		for (BillDetail d : new BillDetailBus.getListBillDetailByBillID().execute(billID).get()) {
			// Quantities and amounts are doubles, so they print as "2.0/2.0 100000.0".
			out.add(d.getProductName() + " " + d.getQuantity() + "/" + d.getQtyPrinted() + " " + d.getAmount());
		}
		return out;
	}

	/** The open bill of the table. */
	private static String billOf(String tableID) throws Exception {
		// The lookup returns JSON holding BillID when the table has an open bill.
		return new JSONObject(new BillBus.getBillIDByTableID().execute(tableID).get()).getString("BillID");
	}

	private static int status(GridView grid, String tableID) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Table t = (Table) grid.getAdapter().getItem(i);
			if (t.getTableID().equals(tableID)) return t.getStatus();
		}
		// -1 when the table is not in the grid, which never equals a real status, so waits keep
		// waiting.
		return -1;
	}

	private static List<String> ids(List<Department> rows) {
		List<String> out = new ArrayList<>();
		for (Department d : rows) out.add(d.getBillDetailID());
		return out;
	}

	/** Chooses the spinner's entry whose ID (area or printer) is given. */
	private static void select(Spinner spinner, String id) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			Object item = spinner.getAdapter().getItem(i);
			// Area spinners hold Area items; the printer spinners here hold Printers items.
			String itemID = item instanceof Area ? ((Area) item).getAreaID() : ((Printers) item).getID();
			if (itemID.equals(id)) {
				select(spinner, i);
				return;
			}
		}
		// An ID missing from the spinner fails the test.
		fail("no entry " + id);
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		waitFor("the choice", () -> spinner.getSelectedItemPosition() == position);
		// Setting the selection only queues the listener, so the main looper is run until its work
		// is done.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The standing reservation with the number, as stored. */
	private static Order reservation(String number) throws Exception {
		// Only standing reservations are searched, those with order status "1".
		for (Order o : new OrderBus.getListArrByOrderStatus().execute("1").get()) {
			if (o.getNumber().equals(number)) return o;
		}
		throw new AssertionError("no standing reservation " + number);
	}

	private static List<String> tablesOf(Order o) throws Exception {
		List<String> out = new ArrayList<>();
		for (OrderTable t : new OrderTableBus.getListArrByOrderID().execute(o.getID()).get()) out.add(t.getTableID());
		return out;
	}

	/** Opens the printer's "..." picker, ticks the bill line and returns the picker (to press Ok or Cancel). */
	private static AlertDialog pickLine(AlertDialog print, String printer, BillDetail line) {
		LinearLayout rows = print.findViewById(R.id.ll_inbep);
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayout r = (LinearLayout) rows.getChildAt(i);
			// Each row of the print dialog holds the printer's button first and its "..." button
			// second.
			if (((Button) r.getChildAt(0)).getText().toString().equals(printer)) {
				r.getChildAt(1).performClick();
				AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
				ListView lv = picker.findViewById(R.id.lv_select_billdetail);
				int row = 0;
				while (!((BillDetailCheckBox) lv.getAdapter().getItem(row)).getBillDetail().getBillDetailID()
						.equals(line.getBillDetailID())) {
					row++;
				}
				CheckBox cb = lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb_item_select);
				// The box must be unticked before the click, so the click ticks it.
				assertFalse(cb.isChecked());
				cb.performClick();
				return picker;
			}
		}
		throw new AssertionError("no printer " + printer);
	}

	private static List<String> numbers(List<Order> orders) {
		List<String> out = new ArrayList<>();
		for (Order o : orders) out.add(o.getNumber());
		return out;
	}

	/** The line as the stand-in stores it. */
	private static BillDetail stored(Bill bill, BillDetail line) {
		try {
			for (BillDetail d : new BillDetailBus.getListBillDetailByBillID().execute(bill.getBillID()).get()) {
				if (d.getBillDetailID().equals(line.getBillDetailID())) {
					return d;
				}
			}
		} catch (Exception e) {
			// Checked exceptions become AssertionError, so this can be called inside waitFor's
			// lambdas.
			throw new AssertionError(e);
		}
		throw new AssertionError("no line " + line.getBillDetailID());
	}

	/** From the menu to the table map, the area's button, the table, "open table": the order screen. */
	private static ActivityTable openTable(String n) throws Exception {
		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		tapArea(map.llroom, "Khu " + n);
		tapTable(map.gv, "T" + n);
		map.findViewById(R.id.btn_mo_ban).performClick();
		// next(map) takes the screen the map started.
		ActivityTable table = (ActivityTable) next(map);
		// The map is paused and stopped, as it would be when the order screen covers it.
		leave(map);
		waitFor("the order screen", () -> table.adapterBilldetail != null);
		return table;
	}

	/** The screen goes to the background, as Android pauses and stops it when another covers it. */
	private static void leave(android.app.Activity a) {
		android.app.Instrumentation i = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnStop(a);
	}

	private static void tapTable(GridView grid, String tableID) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Table) grid.getAdapter().getItem(i)).getTableID().equals(tableID)) {
				// The grid's item click gets the row's view, as a real tap would.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		fail("no table " + tableID);
	}

	/** The kitchen-print dialog's button of the printer named so. */
	private static Button printerButton(AlertDialog dialog, String name) {
		LinearLayout rows = dialog.findViewById(R.id.ll_inbep);
		for (int i = 0; i < rows.getChildCount(); i++) {
			Button b = (Button) ((LinearLayout) rows.getChildAt(i)).getChildAt(0);
			if (b.getText().toString().equals(name)) {
				return b;
			}
		}
		throw new AssertionError("no printer " + name);
	}

	/** The query texts of the requests the stand-in recorded for the action, those containing the text. */
	private static List<String> requests(String action, String containing) throws Exception {
		// The server keeps a log of requests per action; this asks for one action's log.
		URL url = new URL("http://" + server() + "/stub/requests?action=" + URLEncoder.encode(action, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		String body;
		try (InputStream in = c.getInputStream()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONArray rows = new JSONArray(body);
		List<String> found = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			// Rows with no query give "", which matches only an empty filter text.
			String q = rows.getJSONObject(i).optString("query");
			if (q.contains(containing)) {
				found.add(q);
			}
		}
		return found;
	}
}
