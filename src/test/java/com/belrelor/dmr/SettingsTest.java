/*
 * Drives the settings screens through their public widgets: configuration values, changing one's
 * own password, user management with its rights tree, printers with their product lists, and the
 * support mail form. Data is set up through the app's buses after Utinity.url points at server().
 * Results are checked both on screen and by reading the stored records back. A click made inside
 * proxy(path, -1) is expected to produce a message containing refused and to leave the stored
 * record unchanged. Server settings a test changes are restored in finally.
 */
package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.bus.AuthoritiesBus;
import com.belrelor.dmr.bus.ConfigBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.bus.PrintersBus;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.Authorities;
import com.belrelor.dmr.object.Config;
import com.belrelor.dmr.object.Printer_product;
import com.belrelor.dmr.object.Printers;
import com.belrelor.dmr.object.SysmenuCheckbox;
import com.belrelor.dmr.object.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, users and rights, printers and mail, from the menu against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The row is found by its note text, and the value flips between 3 and 4 so it always changes.
	 * Fields start read-only. sua enters edit mode and thoat cancels, restoring the old value. sua
	 * again edits and a second sua saves, after which Utinity.So_Thap_Phan_So_Tien follows the new
	 * value. Reopening with Utinity.language set to en finds the same value under the English
	 * note.
	 */
	@Test
	public void settingsAreListedEditedAndSavedAndTheAppFollows() throws Exception {
		FrmConfig config = (FrmConfig) openScreen("frmConfig");
		String note = "Số chữ số thập phân của số tiền";
		String old = config.ed_giatri[configRow(config, note)].getText().toString();
		String changed = old.equals("3") ? "4" : "3";
		try {
			assertFalse(config.ed_giatri[configRow(config, note)].isEnabled());
			config.btn_config_sua.performClick();
			config.ed_giatri[configRow(config, note)].setText(changed);
			config.btn_config_thoat.performClick();
			assertEquals(old, config.ed_giatri[configRow(config, note)].getText().toString());
			config.btn_config_sua.performClick();
			config.ed_giatri[configRow(config, note)].setText(changed);
			config.btn_config_sua.performClick();
			waitFor("the decimals of amounts", () -> changed.equals(Utinity.So_Thap_Phan_So_Tien));
			assertEquals(changed, config.ed_giatri[configRow(config, note)].getText().toString());

			Utinity.language = "en";
			FrmConfig english = (FrmConfig) open(config.getIntent());
			assertEquals(changed, english.ed_giatri[configRow(english, "Decimal places of amounts")].getText().toString());
		} finally {
			// Puts the stored value back even when an assertion above fails.
			setConfig("So_Thap_Phan_So_Tien", old);
		}
	}

	@Test
	public void aSettingTheServerRefusesIsShownAndNotKept() throws Exception {
		// The Update is refused during the saving click. The toast must say so and the field must
		// show the old value again.
		FrmConfig config = (FrmConfig) openScreen("frmConfig");
		String note = "Số chữ số thập phân của số tiền";
		String old = config.ed_giatri[configRow(config, note)].getText().toString();
		config.btn_config_sua.performClick();
		config.ed_giatri[configRow(config, note)].setText(old.equals("3") ? "4" : "3");
		try (AutoCloseable refused = proxy("/Config/Update", -1)) {
			config.btn_config_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		assertEquals(old, config.ed_giatri[configRow(config, note)].getText().toString());
	}

	/**
	 * The user gets rights value 15 on HT and HT03, which lets screenAs reach the change-password
	 * command in the Hệ thống group. The checks run in order: a wrong old password, then a
	 * mismatched retype (the screen stays open), then success (the screen finishes). Logging in
	 * afterwards proves the old password no longer works.
	 */
	@Test
	public void changingTheOwnPasswordChecksTheOldAndTheRetypeAndChangesTheLogin() throws Exception {
		String user = "cp" + uid();
		addUser(user, "old1", "HT", "HT03");
		FrmChangePassWord screen = (FrmChangePassWord) screenAs(user, "old1", "Hệ thống", "frmChangePassWord");
		changePassword(screen, "wrong", "new1", "new1");
		waitForToast("Mật khẩu cũ không đúng");
		changePassword(screen, "old1", "new1", "new2");
		waitForToast("Mật khẩu nhập lại không khớp");
		assertFalse(screen.isFinishing());
		changePassword(screen, "old1", "new1", "new1");
		waitForToast("Đổi mật khẩu thành công");
		assertTrue(screen.isFinishing());

		FrmReLogin login = toLogin();
		login(login, user, "old1");
		waitForToast("Tài khoản hoặc mật khẩu không đúng");
		login(login, user, "new1");
		assertTrue(next(login) instanceof ActivityMenu);
	}

	@Test
	public void usersAreAddedEditedResetAndDeleted() throws Exception {
		String id = "mu" + uid();
		ManagerUser screen = (ManagerUser) openScreen("managerUser");
		screen.btn_manageruser_them.performClick();
		screen.ed_manageruser_dangnhap.setText(id);
		screen.ed_manageruser_ten.setText("Thu ngân " + id);
		screen.ed_manageruser_matkhau.setText("pw1");
		screen.ed_manageruser_nhaplaimatkhau.setText("pw1");
		screen.cb_manageruser_isprinter.setChecked(true);
		screen.btn_manageruser_luu.performClick();
		int row = userRow(screen, id);
		assertEquals("Thu ngân " + id, userName(screen, row));
		assertTrue(screen.btn_manageruser_them.isEnabled());

		select(screen.lv_manageruser, row);
		assertEquals(id, screen.ed_manageruser_dangnhap.getText().toString());
		assertTrue(screen.cb_manageruser_isprinter.isChecked());
		// In edit mode the login field is disabled; only the name and the options are changed.
		screen.btn_manageruser_sua.performClick();
		assertFalse(screen.ed_manageruser_dangnhap.isEnabled());
		screen.ed_manageruser_ten.setText("Phục vụ " + id);
		screen.cb_manageruser_mogiaodienbanhang.setChecked(true);
		screen.btn_manageruser_luu.performClick();
		assertEquals("Phục vụ " + id, userName(screen, userRow(screen, id)));

		select(screen.lv_manageruser, userRow(screen, id));
		screen.btn_manageruser_caplaimk.performClick();
		screen.ed_manageruser_matkhau.setText("pw2");
		screen.ed_manageruser_nhaplaimatkhau.setText("pw2");
		screen.btn_manageruser_luu.performClick();
		// getPassTast returns the body as JSON text, hence the quotes around the password.
		assertEquals("\"pw2\"", new UserBus.getPassTast().execute(id).get());

		FrmReLogin login = toLogin();
		login(login, id, "pw1");
		waitForToast("Tài khoản hoặc mật khẩu không đúng");
		login(login, id, "pw2");
		// "open the sale screen" ticked: the login opens the sale screen, not the menu
		assertEquals(FrmRestaurant.class.getName(), nextIntent(login).getComponent().getClassName());
		// True because the user was saved with cb_manageruser_isprinter ticked.
		assertTrue(Utinity.isPrintBill);

		// A new screen instance lists the user from the server. After deletion its row is gone and
		// the user lookup returns the text null.
		ManagerUser again = (ManagerUser) openScreen("managerUser");
		select(again.lv_manageruser, userRow(again, id));
		again.btn_manageruser_xoa.performClick();
		assertEquals(-1, findUserRow(again, id));
		assertEquals("null", new UserBus.getUserTask().execute(id).get());
	}

	/**
	 * Ticking the printers item gives all four rights, value 15. Unticking Xoá and In, which the
	 * untick test shows to be 10 together, leaves 15 − 10 = 5 for add and edit. The user then sees
	 * one item in the Hệ thống group and, on the printers screen, add and edit enabled but delete
	 * disabled.
	 */
	@Test
	public void rightsGivenToAUserMakeItsMenuAndScreens() throws Exception {
		String id = "cq" + uid();
		addUser(id, "pw");
		ManagerUser screen = (ManagerUser) openScreen("managerUser");
		select(screen.lv_manageruser, userRow(screen, id));
		screen.btn_manageruser_capquyen.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ExpandableListView tree = dialog.findViewById(R.id.elv_capquyen);
		openTreeGroup(tree, "Hệ thống");
		// the printers item ticks with all its rights; then delete and print are unticked
		tick(tree, "Cấu hình máy in");
		expandItem(tree, "Cấu hình máy in");
		tick(tree, "Xoá");
		tick(tree, "In");
		dialog.findViewById(R.id.btn_dialog_capquyen_luu).performClick();
		dialog.findViewById(R.id.btn_dialog_capquyen_thoat).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(5, new AuthoritiesBus.getArrByUserIDItemID().execute(id, "HT02").get().getRightValue());

		ActivityMenu menu = menuAs(id, "pw");
		openGroup(menu, "Hệ thống");
		assertEquals(1, menu.gvMenu.getAdapter().getCount());
		tapCommand(menu, "frmConfigPrinter");
		FrmConfigPrinter printers = (FrmConfigPrinter) next(menu);
		assertTrue(printers.btn_configprinter_them.isEnabled());
		assertTrue(printers.btn_configprinter_sua.isEnabled());
		assertFalse(printers.btn_configprinter_xoa.isEnabled());
	}

	/**
	 * The AddNew and Save posts are refused in turn. Each shows an error and leaves no HT02
	 * record, and a plain third save stores it. ShadowAlertDialog.reset before each click keeps an
	 * older dialog from being read as the error.
	 */
	@Test
	public void rightsTheServerRefusesAreShownAndStopTheSave() throws Exception {
		String id = "rr" + uid();
		addUser(id, "pw");
		ManagerUser screen = (ManagerUser) openScreen("managerUser");
		select(screen.lv_manageruser, userRow(screen, id));
		screen.btn_manageruser_capquyen.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ExpandableListView tree = dialog.findViewById(R.id.elv_capquyen);
		View save = dialog.findViewById(R.id.btn_dialog_capquyen_luu);
		openTreeGroup(tree, "Hệ thống");
		tick(tree, "Cấu hình máy in");
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/authorities/AddNew", -1)) {
			save.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertNull(new AuthoritiesBus.getArrByUserIDItemID().execute(id, "HT02").get());
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/authorities/Save", -1)) {
			save.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertNull(new AuthoritiesBus.getArrByUserIDItemID().execute(id, "HT02").get());
		save.performClick();
		assertNotNull(new AuthoritiesBus.getArrByUserIDItemID().execute(id, "HT02").get());

		// unticking the group deletes its record first: refused, it is kept
		tick(tree, "Hệ thống");
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/authorities/Delete", -1)) {
			save.performClick();
		}
		assertTrue(errorShown().contains("refused"));
		// The group's record survives the refused delete, and the dialog stays open for another
		// try.
		assertNotNull(new AuthoritiesBus.getArrByUserIDItemID().execute(id, "HT").get());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void printersAndTheirProductsAreKept() throws Exception {
		String id = "P" + uid();
		String p1 = id + "A", p2 = id + "B";
		Utinity.url = server();
		addProduct(p1);
		addProduct(p2);
		FrmConfigPrinter screen = (FrmConfigPrinter) openScreen("frmConfigPrinter");
		screen.btn_configprinter_them.performClick();
		screen.ed_configprinter_mabophan.setText(id);
		screen.ed_configprinter_tenbophan.setText("Bếp " + id);
		screen.ed_configprinter_mayin.setText("EPSON");
		screen.ed_configprinter_ghichu.setText("tầng 1");
		screen.btn_configprinter_sua.performClick();
		assertEquals("Sửa", screen.btn_configprinter_sua.getText().toString());

		// search by code: just this printer
		screen.edc_configprinter_search.editText.setText(id);
		assertEquals(1, screen.lv_configprinter.getAdapter().getCount());
		select(screen.lv_configprinter, 0);
		assertEquals("EPSON", screen.ed_configprinter_mayin.getText().toString());

		screen.btn_configprinter_sua.performClick();
		assertFalse(screen.ed_configprinter_mabophan.isEnabled());
		screen.ed_configprinter_tenbophan.setText("Quầy " + id);

		// its products: two added through the picker and saved, one deleted, then all
		screen.btn_configprinter_danhsachmathang.performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		// The product dialog shows the name typed in the form even though it is not saved yet.
		assertEquals("Quầy " + id, ((TextView) list.findViewById(R.id.tv_danhsachchonin_name)).getText().toString());
		list.findViewById(R.id.btn_danhsachchonin_them).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView products = picker.findViewById(R.id.lv_dialogchooseproduct);
		// Runs pending main-looper work before the search text is typed into the picker.
		shadowOf(Looper.getMainLooper()).idle();
		((EditTextWithDeleteButton) picker.findViewById(R.id.edc_dialogchooseproduct_tim)).editText.setText(id);
		tickProduct(products, p1);
		tickProduct(products, p2);
		picker.findViewById(R.id.btn_dialogchooseproduct_chapnhan).performClick();
		ListView chosen = list.findViewById(R.id.lv_danhsachchonin);
		// The chosen list fills after the picker is accepted, so the test waits for both rows.
		waitFor("the chosen products", () -> chosen.getAdapter().getCount() == 2);
		list.findViewById(R.id.btn_danhsachchonin_luu).performClick();
		assertEquals(2, printerProducts(id).size());
		// Deleting the second row removes p2, which leaves p1 as the only stored product.
		select(chosen, 1);
		list.findViewById(R.id.btn_danhsachchonin_xoa).performClick();
		assertEquals(p1, printerProducts(id).get(0).getProductID());
		list.findViewById(R.id.btn_danhsachchonin_xoaall).performClick();
		assertEquals(0, printerProducts(id).size());
		assertEquals(0, chosen.getAdapter().getCount());
		list.findViewById(R.id.btn_danhsachchonin_thoat).performClick();

		// the edit is saved: the search by name finds the new name
		screen.btn_configprinter_sua.performClick();
		screen.edc_configprinter_search.editText.setText("Quầy " + id);
		// Searching by the new name finds nothing until the spinner's entry 1 is selected. So the
		// default search is by code and entry 1 searches by name.
		assertEquals(0, screen.lv_configprinter.getAdapter().getCount());
		screen.sp_configprinter_maten.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.lv_configprinter.getAdapter().getCount());
		select(screen.lv_configprinter, 0);

		// delete asks first: cancel keeps it, OK deletes it
		screen.btn_configprinter_xoa.performClick();
		// Cancelling the confirmation leaves the printer stored.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(printer(id));
		screen.btn_configprinter_xoa.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Bạn có chắc muốn xóa?", ((TextView) confirm.findViewById(R.id.tv_confimdialog)).getText().toString());
		confirm.findViewById(R.id.btn_confimdialog_ok).performClick();
		// arrP is the screen's printer list, and the wait covers the deletion finishing.
		waitFor("the printer's row gone", () -> screen.arrP.stream().noneMatch(p -> p.getID().equals(id)));
		assertNull(printer(id));
	}

	/**
	 * A file written under external storage is chosen through FilePicker. The test hands the
	 * picker's result code and intent back to the mail screen with receiveResult, after which one
	 * attachment is listed. The sent message is then found by its unique subject.
	 */
	@Test
	public void aMailWithAnAttachmentReachesTheMailServer() throws Exception {
		String id = uid();
		File file = new File(Environment.getExternalStorageDirectory(), "menu-" + id + ".txt");
		// mkdirs creates the storage directory in case it does not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("Thực đơn " + id).getBytes(StandardCharsets.UTF_8));

		FrmSendMail screen = (FrmSendMail) openScreen("frmSendMail");
		screen.ed_sendmail_hoten.setText("Nguyễn Văn A");
		screen.ed_sendmail_dienthoai.setText("0901234567");
		screen.ed_sendmail_diachi.setText("1 Lê Lợi");
		screen.ed_sendmail_tendonvi.setText("Quán " + id);
		screen.ed_sendmail_email.setText("khach@abc.com");
		screen.ed_sendmail_chude.setText("Hỗ trợ " + id);
		screen.ed_sendmail_noidung.setText("Máy in không chạy");

		screen.btn_dinhkem.performClick();
		Intent pick = nextIntent(screen);
		FilePicker picker = (FilePicker) open(pick);
		// entries holds File objects, so indexOf matches by path.
		int row = picker.entries.indexOf(file);
		assertTrue("the picker lists " + file, row >= 0);
		select(picker.browse, row);
		assertTrue(picker.isFinishing());
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(1, screen.gv.getAdapter().getCount());

		screen.btn_sendmail.performClick();
		waitForToast("Message sent");
		MimeMessage mail = mail("Hỗ trợ " + id);
		assertEquals("khach@abc.com", ((InternetAddress) mail.getFrom()[0]).getAddress());
		// The sender is the typed email and the recipient is the screen's fixed address. Two parts
		// are expected: the text, which lists the form fields, and the attachment, named by the
		// file's full path.
		assertEquals("info@mail.example", ((InternetAddress) mail.getRecipients(Message.RecipientType.TO)[0]).getAddress());
		Multipart parts = (Multipart) mail.getContent();
		String body = (String) parts.getBodyPart(0).getContent();
		assertTrue(body, body.contains("Tên đơn vị: Quán " + id) && body.contains("Nội dung: Máy in không chạy"));
		assertEquals(2, parts.getCount());
		assertEquals(file.getPath(), parts.getBodyPart(1).getFileName());
		assertEquals("Thực đơn " + id, new String(parts.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * An empty login and then unequal passwords are each refused by a toast, with save still
	 * enabled and no user added. Cancelling refills the form from the selected row, whose index is
	 * positionlv.
	 */
	@Test
	public void theUserFormRefusesAnEmptyLoginAndUnequalPasswords() throws Exception {
		String id = "uf" + uid();
		ManagerUser screen = (ManagerUser) openScreen("managerUser");
		screen.btn_manageruser_them.performClick();
		screen.ed_manageruser_matkhau.setText("a");
		screen.ed_manageruser_nhaplaimatkhau.setText("a");
		screen.btn_manageruser_luu.performClick();
		waitForToast("Tên đăng nhập không được trống");
		screen.ed_manageruser_dangnhap.setText(id);
		screen.ed_manageruser_nhaplaimatkhau.setText("b");
		screen.btn_manageruser_luu.performClick();
		waitForToast("Mật khẩu không trùng nhau");
		assertTrue(screen.btn_manageruser_luu.isEnabled());
		assertEquals(-1, findUserRow(screen, id));

		// cancel shows the selected user again; a reset with unequal passwords keeps the old one
		screen.btn_manageruser_boqua.performClick();
		assertEquals(screen.arrU.get(screen.positionlv).getUserID(), screen.ed_manageruser_dangnhap.getText().toString());
		addUser(id, "keep");
		// The screen is left and reopened so its list includes the user that addUser posted.
		screen.btn_manageruser_thoat.performClick();
		ManagerUser again = (ManagerUser) open(screen.getIntent());
		select(again.lv_manageruser, userRow(again, id));
		again.btn_manageruser_caplaimk.performClick();
		again.ed_manageruser_matkhau.setText("x1");
		again.ed_manageruser_nhaplaimatkhau.setText("x2");
		again.btn_manageruser_luu.performClick();
		waitForToast("Mật khẩu không trùng nhau");
		// The stored password is still the one addUser set, because the reset with unequal
		// passwords was refused.
		assertEquals("\"keep\"", new UserBus.getPassTast().execute(id).get());
	}

	/**
	 * An empty new password with an empty retype is accepted, and a later login with an empty
	 * password opens the menu.
	 */
	@Test
	public void anEmptyNewPasswordLetsTheUserInWithoutOne() throws Exception {
		String user = "ep" + uid();
		addUser(user, "pw", "HT", "HT03");
		FrmChangePassWord screen = (FrmChangePassWord) screenAs(user, "pw", "Hệ thống", "frmChangePassWord");
		changePassword(screen, "pw", "", "");
		waitForToast("Đổi mật khẩu thành công");
		FrmReLogin login = toLogin();
		login(login, user, "");
		assertTrue(next(login) instanceof ActivityMenu);
	}

	/**
	 * HT02 stored at 10 ticks only delete and print under the printers item, while HT and HT03
	 * carry 15 from addUser. Unticking the group clears the group, its items and their rights, and
	 * saving deletes all three records.
	 */
	@Test
	public void untickingAGroupTakesAwayItsItemsAndTheirRights() throws Exception {
		String id = "ug" + uid();
		addUser(id, "pw", "HT", "HT03");
		Authorities printers = new Authorities();
		printers.setUserID(id);
		printers.setItemID("HT02");
		printers.setRightValue(10);
		new AuthoritiesBus.postSaveAuthoritiesTask().execute(printers).get();

		ManagerUser screen = (ManagerUser) openScreen("managerUser");
		select(screen.lv_manageruser, userRow(screen, id));
		screen.btn_manageruser_capquyen.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ExpandableListView tree = dialog.findViewById(R.id.elv_capquyen);
		openTreeGroup(tree, "Hệ thống");
		expandItem(tree, "Cấu hình máy in");
		// the ticks start from the stored rights: 10 is delete and print
		assertTrue(ticked(tree, "Hệ thống") && ticked(tree, "Cấu hình máy in") && ticked(tree, "Đổi mật khẩu"));
		assertFalse(ticked(tree, "Cấu hình") || ticked(tree, "Thêm") || ticked(tree, "Sửa"));
		assertTrue(ticked(tree, "Xoá") && ticked(tree, "In"));

		tick(tree, "Hệ thống");
		expandItem(tree, "Cấu hình máy in");
		assertFalse(ticked(tree, "Hệ thống") || ticked(tree, "Cấu hình máy in") || ticked(tree, "Đổi mật khẩu"));
		assertFalse(ticked(tree, "Xoá") || ticked(tree, "In"));
		dialog.findViewById(R.id.btn_dialog_capquyen_luu).performClick();
		for (String item : new String[] {"HT", "HT02", "HT03"}) {
			assertNull(item, new AuthoritiesBus.getArrByUserIDItemID().execute(id, item).get());
		}
	}

	@Test
	public void aPrinterNeedsACodeAndUnsavedProductsAreDropped() throws Exception {
		String id = "Q" + uid();
		Utinity.url = server();
		addProduct(id + "A");
		FrmConfigPrinter screen = (FrmConfigPrinter) openScreen("frmConfigPrinter");
		int count = screen.arrP.size();
		screen.btn_configprinter_them.performClick();
		screen.ed_configprinter_tenbophan.setText("Không mã");
		screen.btn_configprinter_danhsachmathang.performClick();
		waitForToast("Mã không được để trống");
		ShadowToast.reset();
		screen.btn_configprinter_sua.performClick();
		waitForToast("Mã không được để trống");
		assertEquals(count, screen.arrP.size());
		assertTrue(screen.btn_configprinter_them.isEnabled());

		screen.btn_configprinter_them.performClick();
		screen.ed_configprinter_mabophan.setText(id);
		Dialog list = chooseProduct(screen, id);
		ListView chosen = list.findViewById(R.id.lv_danhsachchonin);
		Button exit = list.findViewById(R.id.btn_danhsachchonin_thoat);
		assertEquals("Hủy", exit.getText().toString());
		exit.performClick();
		assertEquals(0, chosen.getAdapter().getCount());
		assertEquals(0, printerProducts(id).size());
	}

	/** Opens the printer's product list and adds product id + "A" to it through the picker; the list. */
	private static Dialog chooseProduct(FrmConfigPrinter screen, String id) {
		// Searches by the code prefix so the product is among the picker's laid-out rows, then
		// waits until the chosen list holds it.
		screen.btn_configprinter_danhsachmathang.performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		list.findViewById(R.id.btn_danhsachchonin_them).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		((EditTextWithDeleteButton) picker.findViewById(R.id.edc_dialogchooseproduct_tim)).editText.setText(id);
		tickProduct(picker.findViewById(R.id.lv_dialogchooseproduct), id + "A");
		picker.findViewById(R.id.btn_dialogchooseproduct_chapnhan).performClick();
		ListView chosen = list.findViewById(R.id.lv_danhsachchonin);
		waitFor("the chosen product", () -> chosen.getAdapter().getCount() == 1);
		return list;
	}

	/**
	 * A refused AddNew keeps the form in add mode with the code field enabled, and the following
	 * sua, made without the proxy, saves it. A refused Update keeps the edit open and the old name
	 * on the server, and thoat cancels. A refused Delete after OK keeps the printer both on the
	 * server and in arrP.
	 */
	@Test
	public void aPrinterTheServerRefusesKeepsTheFormInEditModeAndARefusedDeleteKeepsIt() throws Exception {
		String id = "R" + uid();
		FrmConfigPrinter screen = (FrmConfigPrinter) openScreen("frmConfigPrinter");
		screen.btn_configprinter_them.performClick();
		screen.ed_configprinter_mabophan.setText(id);
		screen.ed_configprinter_tenbophan.setText("Bếp " + id);
		try (AutoCloseable refused = proxy("/printers/AddNew", -1)) {
			screen.btn_configprinter_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		assertTrue(screen.ed_configprinter_mabophan.isEnabled());
		assertNull(printer(id));
		screen.btn_configprinter_sua.performClick();

		screen.edc_configprinter_search.editText.setText(id);
		select(screen.lv_configprinter, 0);
		screen.btn_configprinter_sua.performClick();
		screen.ed_configprinter_tenbophan.setText("Quầy " + id);
		ShadowToast.reset();
		try (AutoCloseable refused = proxy("/printers/Update", -1)) {
			screen.btn_configprinter_sua.performClick();
		}
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
		assertTrue(screen.ed_configprinter_tenbophan.isEnabled());
		assertEquals("Bếp " + id, printer(id).getName());
		screen.btn_configprinter_thoat.performClick();

		screen.btn_configprinter_xoa.performClick();
		try (AutoCloseable refused = proxy("/printers/Delete", -1)) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confimdialog_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(errorShown().contains("refused"));
		assertNotNull(printer(id));
		assertTrue(screen.arrP.stream().anyMatch(p -> p.getID().equals(id)));
	}

	/**
	 * A refused AddNew of the printer's products leaves nothing stored and the exit button still
	 * labelled Hủy; a second save stores the one product. Refused Delete and delete-all both keep
	 * it stored and listed.
	 */
	@Test
	public void printerProductsTheServerRefusesStayUnsavedAndARefusedDeleteKeepsThem() throws Exception {
		String id = "S" + uid();
		Utinity.url = server();
		addProduct(id + "A");
		FrmConfigPrinter screen = (FrmConfigPrinter) openScreen("frmConfigPrinter");
		screen.btn_configprinter_them.performClick();
		screen.ed_configprinter_mabophan.setText(id);
		Dialog list = chooseProduct(screen, id);
		ListView chosen = list.findViewById(R.id.lv_danhsachchonin);
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/printer_product/AddNew", -1)) {
			list.findViewById(R.id.btn_danhsachchonin_luu).performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals("Hủy", ((Button) list.findViewById(R.id.btn_danhsachchonin_thoat)).getText().toString());
		assertEquals(0, printerProducts(id).size());
		list.findViewById(R.id.btn_danhsachchonin_luu).performClick();
		assertEquals(1, printerProducts(id).size());

		select(chosen, 0);
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/printer_product/Delete", -1)) {
			list.findViewById(R.id.btn_danhsachchonin_xoa).performClick();
		}
		assertTrue(errorShown().contains("refused"));
		ShadowAlertDialog.reset();
		try (AutoCloseable refused = proxy("/printer_product/Delete", -1)) {
			list.findViewById(R.id.btn_danhsachchonin_xoaall).performClick();
		}
		assertTrue(errorShown().contains("refused"));
		assertEquals(1, printerProducts(id).size());
		assertEquals(1, chosen.getAdapter().getCount());
	}

	@Test
	public void theMailFieldsAreCheckedInTurn() throws Exception {
		FrmSendMail screen = (FrmSendMail) openScreen("frmSendMail");
		screen.ed_sendmail_email.setText("khach@abc.com");
		screen.ed_sendmail_chude.setText("Chủ đề");
		screen.ed_sendmail_noidung.setText("Nội dung");
		screen.btn_sendmail.performClick();
		waitForToast("Số điện thoại không được trống");
		screen.ed_sendmail_dienthoai.setText("0901234567");
		screen.ed_sendmail_email.setText(" ");
		screen.btn_sendmail.performClick();
		waitForToast("Email không được trống");
		screen.ed_sendmail_email.setText("khach@abc");
		screen.btn_sendmail.performClick();
		waitForToast("Email không đúng");
		screen.ed_sendmail_email.setText("khach@abc.com");
		screen.ed_sendmail_chude.setText("");
		screen.btn_sendmail.performClick();
		waitForToast("Chủ đề không được trống");
		screen.ed_sendmail_chude.setText("Chủ đề");
		screen.ed_sendmail_noidung.setText("  ");
		screen.btn_sendmail.performClick();
		waitForToast("Nội dung không được trống");
		assertNull(screen.pdialog);
	}

	// ---- helpers ----

	private static String uid() {
		// Base 36 keeps ids short; for example, a nanoTime of 1000 gives rs.
		return Long.toString(System.nanoTime(), 36);
	}

	/** Adds a user through the app's bus, with rights on the menu items given. */
	private static void addUser(String id, String password, String... items) throws Exception {
		Utinity.url = server();
		User u = new User();
		u.setUserID(id);
		u.setUserName("Người dùng " + id);
		u.setPassWord(password);
		u.setEmail("");
		u.setTelephone("");
		u.setObjectID("");
		u.setNote("");
		new UserBus.postAddNewUserTask().execute(u).get();
		for (String item : items) {
			Authorities a = new Authorities();
			a.setUserID(id);
			a.setItemID(item);
			// 15 is the full rights value, covering add, edit, delete and print according to the
			// rights tests.
			a.setRightValue(15);
			new AuthoritiesBus.postSaveAuthoritiesTask().execute(a).get();
		}
	}

	/** From the start, logs in as the user, opens the menu group and taps the item. */
	private static ActivityMenu menuAs(String user, String password) throws Exception {
		// Logs in and waits until the menu has built its groups. It opens no group itself;
		// screenAs does that.
		FrmReLogin login = toLogin();
		login(login, user, password);
		ActivityMenu menu = (ActivityMenu) next(login);
		waitFor("the menu's groups", () -> menu.ll_menu.getChildCount() > 0);
		return menu;
	}

	/**
	 * Logs in, opens the named group, taps the command, and returns the screen that command
	 * started.
	 */
	private static Activity screenAs(String user, String password, String group, String command) throws Exception {
		ActivityMenu menu = menuAs(user, password);
		openGroup(menu, group);
		tapCommand(menu, command);
		return next(menu);
	}

	private static int findUserRow(ManagerUser screen, String id) {
		// Linear search of the screen's user list. It returns -1 when the user is absent, which
		// tests use to check that a user is gone.
		for (int i = 0; i < screen.arrU.size(); i++) {
			if (screen.arrU.get(i).getUserID().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static int userRow(ManagerUser screen, String id) {
		int row = findUserRow(screen, id);
		assertTrue("user " + id + " listed", row >= 0);
		return row;
	}

	/** The name the list's row shows. */
	private static String userName(ManagerUser screen, int row) {
		View v = screen.lv_manageruser.getAdapter().getView(row, null, screen.lv_manageruser);
		return ((TextView) v.findViewById(R.id.tv_item_ten)).getText().toString();
	}

	private static void select(ListView list, int row) {
		// Passes a freshly bound row view and the row index as both position and id, so the
		// screen's item listener runs as it would for a tap.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The row of the rights tree that shows the text. */
	private static View treeRow(View v, String text) {
		// Depth-first walk over the view tree. It returns the parent of the first TextView showing
		// the text, which is the row that also holds the check box. CheckBox extends TextView, so
		// check boxes are excluded in case one's own label matches.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				if (c instanceof TextView && !(c instanceof CheckBox) && ((TextView) c).getText().toString().equals(text)) {
					return g;
				}
				View r = treeRow(c, text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** Taps the check box of the tree's row that shows the text. */
	private static void tick(ExpandableListView tree, String text) {
		// A row exists only once its group is laid out, so the helper waits for it. Every check
		// box in the row is clicked, then the looper idles so that posted updates to other rows
		// run.
		waitFor("the row " + text, () -> treeRow(tree, text) != null);
		View row = treeRow(tree, text);
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			if (((ViewGroup) row).getChildAt(i) instanceof CheckBox) {
				((ViewGroup) row).getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean ticked(ExpandableListView tree, String text) {
		waitFor("the row " + text, () -> treeRow(tree, text) != null);
		ViewGroup row = (ViewGroup) treeRow(tree, text);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof CheckBox) {
				// The first check box in the row decides the result.
				return ((CheckBox) row.getChildAt(i)).isChecked();
			}
		}
		throw new AssertionError("no check box on " + text);
	}

	private static void openTreeGroup(ExpandableListView tree, String label) {
		for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++) {
			// Groups are matched by their Sysmenu prompt in the adapter, so a group can be
			// expanded before any of its rows is drawn.
			if (((SysmenuCheckbox) tree.getExpandableListAdapter().getGroup(i)).getSysmenu().getPrompt().equals(label)) {
				tree.expandGroup(i);
				return;
			}
		}
		throw new AssertionError("no group " + label);
	}

	/** Opens the rights of the menu item the row shows. */
	private static void expandItem(ExpandableListView tree, String text) {
		waitFor("the row " + text, () -> treeRow(tree, text) != null);
		View row = treeRow(tree, text);
		// An item row sits in a nested ExpandableListView. Its flat position is turned into a
		// packed position and then into the group index to expand.
		ExpandableListView items = (ExpandableListView) row.getParent();
		items.expandGroup(ExpandableListView.getPackedPositionGroup(
				items.getExpandableListPosition(items.getPositionForView(row))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A product row, posted with the app's Http helper (Gson cannot write a Product on the JVM: its Bitmap). */
	private static void addProduct(String id) {
		// Only code and name are sent, as a plain map.
		Map<String, Object> p = new HashMap<>();
		p.put("ProductID", id);
		p.put("ProductName", "Món " + id);
		Http.post(Utinity.setUrl("product", "AddNew"), p);
	}

	/** Ticks the product's row in the product picker. */
	private static void tickProduct(ListView products, String id) {
		waitFor("product " + id, () -> {
			// Scans the child views that are laid out, not the adapter, so the product must be
			// visible; the caller's search text keeps the list short. The scan retries until the
			// row appears.
			for (int i = 0; i < products.getChildCount(); i++) {
				View row = products.getChildAt(i);
				if (((TextView) row.findViewById(R.id.tv_item_ma_dialogchoose)).getText().toString().equals(id)) {
					row.findViewById(R.id.cb_item_dialogchoose).performClick();
					return true;
				}
			}
			return false;
		});
	}

	private static List<Printer_product> printerProducts(String printer) throws Exception {
		return new Printer_productBus.getListPrinterProductByPrinterID().execute(printer).get();
	}

	private static Printers printer(String id) throws Exception {
		// Loads every printer and searches by code, returning null when none matches.
		for (Printers p : new PrintersBus.getListPrintersTask().execute().get()) {
			if (p.getID().equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The message the mail stand-in stored with the subject. */
	private static MimeMessage mail(String subject) throws Exception {
		// The directory comes from the DMR_MAIL_DIR environment variable. Each .eml file in it is
		// parsed until one has the subject.
		File dir = new File(System.getenv("DMR_MAIL_DIR"));
		Session session = Session.getInstance(new Properties());
		MimeMessage[] found = new MimeMessage[1];
		waitFor("a mail " + subject, () -> {
			for (File f : dir.listFiles((d, n) -> n.endsWith(".eml"))) {
				try (InputStream in = new FileInputStream(f)) {
					MimeMessage m = new MimeMessage(session, in);
					if (subject.equals(m.getSubject())) {
						// Reading the content here makes a parse failure surface inside the catch
						// as an AssertionError.
						m.getContent();
						found[0] = m;
						return true;
					}
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
			return false;
		});
		return found[0];
	}

	private static void changePassword(FrmChangePassWord screen, String old, String password, String retype) {
		screen.ed_changepassword_passcu.setText(old);
		screen.ed_changepassword_passmoi.setText(password);
		screen.ed_changepassword_retypepassmoi.setText(retype);
		screen.btn_changepassword_chapnhan.performClick();
	}

	private static int configRow(FrmConfig config, String note) {
		// tv_ghichu and ed_giatri are parallel arrays, so the note's index also picks the value
		// field.
		for (int i = 0; i < config.tv_ghichu.length; i++) {
			if (config.tv_ghichu[i].getText().toString().equals(note)) {
				return i;
			}
		}
		throw new AssertionError("no setting " + note);
	}

	private static void setConfig(String name, String value) throws Exception {
		// Updates every config entry with that name. A name that is not found changes nothing and
		// raises no error.
		for (Config c : new ConfigBus.getListConfigTask().execute().get()) {
			if (c.getName().equals(name)) {
				c.setValue(value);
				new ConfigBus.postUpdateConfigTask().execute(c).get();
			}
		}
	}
}
