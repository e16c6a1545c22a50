/*
 * Drives the app under Robolectric from a fresh launch through the login and the main menu to the
 * exit screen, using the helpers statically imported from AppLaunch to reach screens, press
 * controls and wait for results. After each step the tests check what is on screen, and also the
 * shared static fields in Utinity (url, shift, dateLogin, language) and the local config. Those
 * values are what later screens read, so a step that only changed the display would fail here.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.bus.SQLiteBUS;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, login, menu, language and exit, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginMenuTest {

	@Test
	public void startReadsTheServerFromTheLocalConfigAndReachesTheLogin() throws Exception {
		FrmReLogin login = toLogin();
		// Utinity.url is the static address the rest of the app reads, so once the start has
		// finished it must equal the configured server.
		assertEquals(server(), Utinity.url);
		assertTrue(login.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void wrongServerAddressAsksForAnotherAndRetries() throws Exception {
		freshProcess();
		// A new process whose config points at an address that does not reach the server, so the
		// start has to ask for another one.
		writeConfig("127.0.0.1:1", "vn");
		android.app.Activity load = launch();
		waitFor("the address dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText address = dialog.findViewById(R.id.ed_ipconnection);
		// The dialog is prefilled with the address that failed, so the user edits it rather than
		// typing it again.
		assertEquals("127.0.0.1:1", address.getText().toString());
		address.setText(server());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(next(load) instanceof FrmReLogin);
		// The accepted address is written back to the config, so the next start uses it without
		// asking.
		assertEquals(server(), localConfig("ipconn"));
	}

	@Test
	public void loginRefusesBadAccountsAndOpensTheMenuForAdmin() throws Exception {
		FrmReLogin login = toLogin();
		login(login, "", "");
		waitForToast("Vui lòng nhập tài khoản");
		login(login, "ad min", ADMIN_PASSWORD);
		waitForToast("Tài khoản hoặc mật khẩu không đúng");
		login(login, "nobody", ADMIN_PASSWORD);
		waitForToast("Tài khoản không tồn tại");
		// Cleared because the next wrong password shows the same message as "ad min" did; without
		// the reset, the earlier toast could satisfy the wait.
		ShadowToast.reset();
		login(login, ADMIN, "wrong");
		waitForToast("Tài khoản hoặc mật khẩu không đúng");
		// None of the four refused logins may have started any screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		login(login, ADMIN, ADMIN_PASSWORD);
		ActivityMenu menu = (ActivityMenu) next(login);
		// Taken at test time in the dd/MM/yyyy form the menu shows, so it matches the date stored
		// at login.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals("CA1", Utinity.shift);
		assertEquals(today, Utinity.dateLogin);
		assertEquals("Tài khoản: admin", text(menu, R.id.tv_menu_user));
		assertEquals("Ngày: " + today, text(menu, R.id.tv_menu_ngay));
		assertEquals("IP: " + server(), text(menu, R.id.tv_menu_ipconn));
		assertEquals("Nhà hàng DMR", text(menu, R.id.tv_menu_tenquan));
	}

	@Test
	public void languageChosenAtLoginRelabelsAndIsKept() throws Exception {
		FrmReLogin login = toLogin();
		assertEquals("Tài khoản", text(login, R.id.tv_taikhoan));
		((Spinner) login.findViewById(R.id.sp_language)).setSelection(1);
		waitFor("English labels", () -> text(login, R.id.tv_taikhoan).equals("Account"));
		assertEquals("en", localConfig("language"));
		// An empty login now gets its message in English too, so the choice reaches the messages
		// and not only the labels.
		login(login, "", "");
		waitForToast("Please enter the account");
	}

	@Test
	public void menuOpensTheScreenNamedByTheCommandWithItsPackage() throws Exception {
		ActivityMenu menu = toMenu();
		openGroup(menu, "Hệ thống");
		tapCommand(menu, "exitApplication");
		// The command starts the screen whose class it names and passes its menu item in a bundle
		// stored under "package".
		Intent intent = nextIntent(menu);
		assertEquals(ExitApplication.class.getName(), intent.getComponent().getClassName());
		Bundle b = intent.getBundleExtra("package");
		assertEquals("HT07", b.getString("itemID"));
		assertTrue(b.getBoolean("Back"));
	}

	@Test
	public void languageItemOfTheMenuSwitchesAndKeepsTheLanguage() throws Exception {
		ActivityMenu menu = toMenu();
		openGroup(menu, "Hệ thống");
		tapCommand(menu, "vn2en");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.rd_vn2en_englist)).setChecked(true);
		assertEquals("en", localConfig("language"));
		assertEquals("en", Utinity.language);
		// The menu rebuilds its group buttons, so the wait holds until six are shown and the last
		// one reads System.
		waitFor("English groups", () -> menu.ll_menu.getChildCount() == 6
				&& ((Button) menu.ll_menu.getChildAt(5)).getText().toString().equals("System"));
		assertEquals("Sales", ((Button) menu.ll_menu.getChildAt(0)).getText().toString());
	}

	@Test
	public void exitAsksAndClosesThroughTheLogin() throws Exception {
		ActivityMenu menu = toMenu();
		openGroup(menu, "Hệ thống");
		tapCommand(menu, "exitApplication");
		ExitApplication exit = (ExitApplication) next(menu);
		// This button only closes the exit screen: the screen finishes and starts nothing else.
		exit.findViewById(R.id.btn_exitapplication_khong).performClick();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());

		// The menu is still open with its group expanded, so the same command opens a second exit
		// screen.
		tapCommand(menu, "exitApplication");
		ExitApplication exit2 = (ExitApplication) next(menu);
		assertEquals("Bạn có muốn thoát chương trình?", text(exit2, R.id.tv_exitapplication_title));
		exit2.findViewById(R.id.btn_exitapplication_co).performClick();
		Intent back = nextIntent(exit2);
		assertEquals(FrmReLogin.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings the login back and drops the screens above it; once opened, the login
		// finishes too, which ends the app.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(exit2.isFinishing());
		assertTrue(open(back).isFinishing());
	}
}
