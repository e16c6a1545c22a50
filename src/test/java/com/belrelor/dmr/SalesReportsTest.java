package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.bluetooth.MainActivityBlueTooth;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sales reports (issue 11): the sale detail book, sales per bill and the sales summary, from bills paid on a day of their own. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {

	// ---- a test's own data, through the app's buses (also used by BillReviewShiftTest) ----

	private static final AtomicInteger DAYS = new AtomicInteger((int) (System.nanoTime() / 1000 % 2000));

	/** A day of the test's own between 2001 and 2020, on which no other test sells. */
	static Calendar day() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2001, Calendar.JANUARY, 1);
		c.add(Calendar.DATE, DAYS.incrementAndGet() * 3 % 7000);
		return c;
	}

	static String dmy(Calendar c) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
	}

	static String id(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * A product with its sale price and buy price, in a new category of that name (none for null). The product is
	 * posted as product/AddNew's JSON: ProductBus can't serialize a Product on this JVM (Gson meets its Bitmap).
	 */
	static Product product(String name, String category, double price, double buyPrice) throws Exception {
		Utinity.url = server();
		Product p = new Product();
		p.setProductID(id("P"));
		p.setProductName(name);
		p.setSalePrice1(price);
		p.setBuyPrice(buyPrice);
		p.setCategoryID("");
		if (category != null) {
			Categories c = new Categories();
			c.setCategoriesID(id("C"));
			c.setCategoriesName(category);
			new CategoriesBus.postAddNewCategoryTask().execute(c).get();
			p.setCategoryID(c.getCategoriesID());
		}
		HttpURLConnection post = (HttpURLConnection) new URL(Utinity.setUrl("product", "AddNew")).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.getOutputStream().write(String.format(Locale.US, "{\"ProductID\":\"%s\",\"ProductName\":\"%s\",\"CategoryID\":\"%s\","
				+ "\"SalePrice1\":%f,\"BuyPrice\":%f}", p.getProductID(), name, p.getCategoryID(), price, buyPrice)
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, post.getResponseCode());
		return p;
	}

	/** A bill line: quantity at the product's price, its own discount, the quantity first sent to the kitchen. */
	static BillDetail line(Product p, double quantity, double discount, double firstPrinted) {
		BillDetail d = new BillDetail();
		d.setBillDetailID(id("D"));
		d.setProductID(p.getProductID());
		d.setProductName(p.getProductName());
		d.setQuantity(quantity);
		d.setUnitPrice(p.getSalePrice1());
		d.setAmount(quantity * p.getSalePrice1());
		d.setDiscountAmount(discount);
		d.setFirstPrintedQuantity(firstPrinted);
		d.setQtyPrinted(firstPrinted);
		return d;
	}

	/** A bill paid on the day as the order screen saves it: numbered, paid, what the customer gave, cash (1) or card (2). */
	static Bill paid(Calendar day, String shift, String user, String customer, String customerName, double discount,
			int paymentMethod, double received, BillDetail... lines) throws Exception {
		Utinity.url = server();
		Bill b = new Bill();
		b.setBillID(id("B"));
		b.setRootID(b.getBillID());
		b.setBillNumber(id(""));
		b.setBillDate(day.getTime());
		Calendar t = (Calendar) day.clone();
		t.set(Calendar.HOUR_OF_DAY, 12);
		b.setStartTime(t.getTime());
		t.add(Calendar.MINUTE, 45);
		b.setEndTime(t.getTime());
		b.setUpdateTime(t.getTime());
		b.setTableID("T" + System.nanoTime() / 1000 % 100);
		b.setShiftID(shift);
		b.setUserID(user);
		b.setObjectID(customer);
		b.setObjectName(customerName);
		b.setDiscountAmount(discount);
		b.setPaymentMethod(paymentMethod);
		b.setReceivedAmount(received);
		b.setStatus(1);
		b.setPayStatus(true);
		new BillBus.postAddNewBillTask().execute(b).get();
		for (BillDetail d : lines) {
			d.setBillID(b.getBillID());
			new BillDetailBus.postAddNewBillDetailTask().execute(d).get();
		}
		return b;
	}

	// ---- the screens ----

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The number of data rows of a list (footers left out). */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** The text of the view id in the list's row, as its adapter draws it. */
	static String cell(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Chooses the entry of a spinner (or other adapter view) whose text is given. */
	static void choose(AdapterView<?> spinner, String text) {
		Adapter a = spinner.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (String.valueOf(a.getItem(i)).equals(text)) {
				spinner.setSelection(i);
				return;
			}
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) all.append("[").append(a.getItem(i)).append("]");
		fail("no entry " + text + " in " + all);
	}

	/** What the stand-in recorded of an action (controller/action), as its JSON text. */
	static String recorded(String action) throws Exception {
		try (InputStream in = new URL("http://" + server() + "/stub/requests?action=" + action).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Connects the printer as a user does from the report: the Bluetooth screen it opens lists the paired
	 * printer, a tap connects it, the report gets RESULT_OK and prints. Returns the paper (what the printer got).
	 */
	static ByteArrayOutputStream connectPrinter(Activity report, int printButton) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		click(report, printButton);
		Intent pick = nextIntent(report);
		Activity bluetooth = open(pick);
		ListView devices = bluetooth.findViewById(R.id.lv_mainbluetooth_device);
		waitFor("the paired printer", () -> devices.getAdapter().getCount() == 1);
		devices.performItemClick(null, 0, 0);
		waitFor("the connection", bluetooth::isFinishing);
		Field socket = MainActivityBlueTooth.class.getDeclaredField("mmSocket");
		socket.setAccessible(true);
		PipedInputStream sink = shadowOf((BluetoothSocket) socket.get(null)).getOutputStreamSink();
		ByteArrayOutputStream paper = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			byte[] buf = new byte[4096];
			try {
				for (int n; (n = sink.read(buf)) > 0;) {
					synchronized (paper) {
						paper.write(buf, 0, n);
					}
				}
			} catch (IOException e) {
				// the printer's side closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, null);
		return paper;
	}

	/** The text printed on the paper, once it holds last. */
	static String read(ByteArrayOutputStream paper, String last) {
		String[] text = {""};
		waitFor("the printout up to " + last, () -> {
			synchronized (paper) {
				text[0] = printed(paper.toByteArray());
			}
			return text[0].contains(last);
		});
		return text[0];
	}

	/** The text of ESC/POS bytes: ESC commands left out, text in UTF-16LE (ASCII once accents are off), lone line feeds. */
	static String printed(byte[] b) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == 0x1B) {
				i += b[i + 1] == '@' ? 1 : 2;
			} else {
				text.append((char) b[i]);
				if (i + 1 < b.length && b[i + 1] == 0) {
					i++;
				}
			}
		}
		return text.toString();
	}
}
