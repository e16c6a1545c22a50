package com.belrelor.dmr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelor.dmr.bus.ConfigBus;
import com.belrelor.dmr.bus.SQLiteBUS;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Config;
import com.belrelor.dmr.object.ConfigLocal;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.Sysmenu;
import com.belrelor.dmr.object.Table;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as Android plays it: a fresh process (Utinity's state as at start), the app's
 * server address written into its local config, the manifest's launcher started, the main looper
 * run while the AsyncTasks finish, and each activity a screen starts followed to the next screen.
 * Run as a test it is the start: ScreenLoad, login, menu, with a picture of each screen under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

	public static final String ADMIN = "admin";
	public static final String ADMIN_PASSWORD = "admin123";

	/** The stand-in server's address, which stubs/with-server hands on. */
	public static String server() {
		String s = System.getenv("DMR_SERVER");
		if (s == null) {
			throw new IllegalStateException("run under stubs/with-server, which sets DMR_SERVER");
		}
		return s;
	}

	/** Utinity as a new process has it. */
	public static void freshProcess() {
		Utinity.url = null;
		Utinity.language = "vn";
		Utinity.user = "";
		Utinity.shift = "";
		Utinity.dateLogin = "";
		Utinity.currendate = new Date();
		Utinity.screenSize = 1;
		Utinity.arrclt = new ArrayList<>();
		Utinity.arrConfig = new ArrayList<>();
		Utinity.arrNote = new ArrayList<>();
		Utinity.arrMessage = new ArrayList<>();
		Utinity.arrProduct = new ArrayList<>();
		Utinity.arrProductall = new ArrayList<>();
		Utinity.So_Thap_Phan_So_Tien = "0";
		Utinity.So_Thap_Phan_So_Luong = "0";
		Utinity.So_Thap_Phan_Don_Gia = "0";
		Utinity.Tach_Mon = 0;
		Utinity.Nap_Anh = 0;
		Utinity.Xac_Nhan_Tra_Mon = 0;
		Utinity.Xac_Nhan_Xoa_Mon = 0;
		Utinity.inBluetooth = 0;
		Utinity.isPrintBill = false;
		Utinity.mmOutputStream = null;
	}

	/** The local config rows ScreenLoad reads, with the server at ipconn. */
	public static void writeConfig(String ipconn, String language) {
		SQLiteBUS db = new SQLiteBUS(RuntimeEnvironment.getApplication());
		ConfigLocal ip = new ConfigLocal();
		ip.setName("ipconn");
		ip.setValueConfig(ipconn);
		db.insertConfiglocal(ip);
		ConfigLocal lang = new ConfigLocal();
		lang.setName("language");
		lang.setValueConfig(language);
		db.insertConfiglocal(lang);
	}

	/** Starts the manifest's launcher activity against the stand-in server. */
	public static Activity start() throws Exception {
		freshProcess();
		writeConfig(server(), "vn");
		return launch();
	}

	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest has a launcher", main);
		return open(main);
	}

	/** Creates, starts and shows the activity the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Runs the main looper until cond holds; the AsyncTasks run on their own threads meanwhile. */
	public static void waitFor(String what, Supplier<Boolean> cond) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.get()) {
				return;
			}
			Thread.yield();
		}
		fail("timed out waiting for " + what);
	}

	/** The intent of the next activity the screen starts, once it starts one. */
	public static Intent nextIntent(Activity from) {
		Intent[] next = new Intent[1];
		waitFor("a screen after " + from.getClass().getSimpleName(), () -> {
			next[0] = shadowOf(from).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** Follows the screen to the next one it starts. */
	public static Activity next(Activity from) throws Exception {
		return open(nextIntent(from));
	}

	/** From the start to the login screen. */
	public static FrmReLogin toLogin() throws Exception {
		Activity a = start();
		screenshot(a, "1-ScreenLoad");
		return (FrmReLogin) next(a);
	}

	/** Types the account and password and presses the login button. */
	public static void login(FrmReLogin login, String user, String password) {
		((EditText) login.findViewById(R.id.ed_user)).setText(user);
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** From the start through the login as admin to the menu. */
	public static ActivityMenu toMenu() throws Exception {
		FrmReLogin login = toLogin();
		login(login, ADMIN, ADMIN_PASSWORD);
		ActivityMenu menu = (ActivityMenu) next(login);
		waitFor("the menu with the first group's items", () -> menu.ll_menu.getChildCount() > 0
				&& menu.ll_menu_child.getChildCount() > 0 && menu.gvMenu.getAdapter().getCount() > 0);
		return menu;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String localConfig(String name) {
		return new SQLiteBUS(RuntimeEnvironment.getApplication()).getItemByNameConfigLocal(name).getValueConfig();
	}

	public static void waitForToast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The message of the error dialog shown last (Utinity.showDialogError). */
	public static String errorShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("an error is shown", d);
		return shadowOf(d).getMessage().toString();
	}

	/** Opens the top group whose label is given and waits for its children. */
	public static void openGroup(ActivityMenu menu, String label) {
		for (int i = 0; i < menu.ll_menu.getChildCount(); i++) {
			Button b = (Button) menu.ll_menu.getChildAt(i);
			if (b.getText().toString().equals(label)) {
				b.performClick();
				waitFor("children of " + label, () -> menu.ll_menu_child.getChildCount() > 0
						&& menu.gvMenu.getAdapter().getCount() > 0);
				return;
			}
		}
		fail("no top menu button " + label);
	}

	/** Taps the child item with the command. */
	public static void tapCommand(ActivityMenu menu, String command) {
		waitFor("item " + command, () -> position(menu, command) >= 0);
		int p = position(menu, command);
		menu.gvMenu.performItemClick(null, p, p);
	}

	public static int position(ActivityMenu menu, String command) {
		if (menu.gvMenu == null) {
			return -1;
		}
		for (int i = 0; i < menu.gvMenu.getAdapter().getCount(); i++) {
			if (((Sysmenu) menu.gvMenu.getAdapter().getItem(i)).getCommand().equals(command)) {
				return i;
			}
		}
		return -1;
	}

	/** From the start to the screen of the menu item with the command, as a user taps it. */
	public static Activity openScreen(String command) throws Exception {
		return screen(toMenu(), command);
	}

	/** Taps the menu item with the command; the screen it opens. */
	public static Activity screen(ActivityMenu menu, String command) throws Exception {
		for (int i = 0; i < menu.ll_menu.getChildCount(); i++) {
			openGroup(menu, ((Button) menu.ll_menu.getChildAt(i)).getText().toString());
			if (position(menu, command) >= 0) {
				tapCommand(menu, command);
				return next(menu);
			}
		}
		throw new AssertionError("no menu item " + command);
	}

	/** A code of the test's own: the nano clock in base 36, upper case. */
	public static String uid() {
		return Long.toString(System.nanoTime(), 36).toUpperCase(Locale.ROOT);
	}

	/** Types the text into the screen's EditText with the id. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the TextView with the id inside the view (a list's row, a dialog's). */
	public static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A setting of the server, as the settings screen saves it (the buses pointed at the stand-in first). */
	public static void setConfig(String name, String value) throws Exception {
		Utinity.url = server();
		Config c = new Config();
		c.setName(name);
		c.setValue(value);
		new ConfigBus.postUpdateConfigTask().execute(c).get();
	}

	/**
	 * Points the app at a proxy of the stand-in that answers the requests whose path holds part
	 * with a 500 (delayMs < 0) or forwards them after delayMs, and forwards the rest at once;
	 * closing it points the app back at the stand-in.
	 */
	public static AutoCloseable proxy(String part, long delayMs) throws Exception {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.setExecutor(Executors.newCachedThreadPool());
		proxy.createContext("/", x -> {
			String path = x.getRequestURI().toString();
			if (path.contains(part) && delayMs < 0) {
				x.sendResponseHeaders(500, -1);
				x.close();
				return;
			}
			byte[] answer = new byte[0];
			int code = 500;
			try {
				if (path.contains(part)) {
					Thread.sleep(delayMs);
				}
				HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + path).openConnection();
				c.setRequestMethod(x.getRequestMethod());
				if (x.getRequestMethod().equals("POST")) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/json");
					c.getOutputStream().write(x.getRequestBody().readAllBytes());
				}
				code = c.getResponseCode();
				answer = (code == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
			} catch (Exception e) {
				code = 500;
			}
			x.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
			x.getResponseBody().write(answer);
			x.close();
		});
		proxy.start();
		Utinity.url = "127.0.0.1:" + proxy.getAddress().getPort();
		return () -> {
			Utinity.url = server();
			proxy.stop(0);
		};
	}

	/** A table of the area with its name and status (0 free, 1 in use), through the app's bus. */
	public static void table(String id, String name, String area, int status) throws Exception {
		Table t = new Table();
		t.setTableID(id);
		t.setTableName(name);
		t.setAreaID(area);
		t.setStatus(status);
		t.setUserID(ADMIN);
		t.setUpdateTime(new Date());
		new TableBus.postAddNewTableTask().execute(t).get();
	}

	/** Taps the area's button (the table map's or the area picker's row of buttons). */
	public static void tapArea(LinearLayout buttons, String name) {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button b = (Button) buttons.getChildAt(i);
			if (b.getText().toString().equals(name)) {
				b.performClick();
				return;
			}
		}
		fail("no area button " + name);
	}

	/** Taps the product on the order screen. */
	public static void tapProduct(ActivityTable order, String productID) {
		GridView gv = order.gv_product;
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (((Product) gv.getAdapter().getItem(i)).getProductID().equals(productID)) {
				gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
				return;
			}
		}
		fail("no product " + productID);
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static void screenshot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 800);
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void startsToTheMenu() throws Exception {
		FrmReLogin login = toLogin();
		screenshot(login, "2-FrmReLogin");
		login(login, ADMIN, ADMIN_PASSWORD);
		ActivityMenu menu = (ActivityMenu) next(login);
		waitFor("the menu's items", () -> menu.gvMenu != null && menu.gvMenu.getAdapter().getCount() > 0);
		screenshot(menu, "3-ActivityMenu");
	}
}
