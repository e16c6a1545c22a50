package com.belrelor.dmr;

import static com.belrelor.dmr.AppLaunch.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.DisCountBus;
import com.belrelor.dmr.bus.DiscountPolicyBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_CustomerBus;
import com.belrelor.dmr.bus.DiscountPolicyByCustomer_ProductBus;
import com.belrelor.dmr.bus.DiscountPolicyDetailBus;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.bus.SalePriceByAreaBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.BillDetail;
import com.belrelor.dmr.object.DisCount;
import com.belrelor.dmr.object.DiscountPolicy;
import com.belrelor.dmr.object.DiscountPolicyByCustomer;
import com.belrelor.dmr.object.DiscountPolicyDetail;
import com.belrelor.dmr.object.Categories;
import com.belrelor.dmr.object.Product;
import com.belrelor.dmr.object.SalePriceByArea;
import com.belrelor.dmr.object.Table;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prices by area, discount presets, discount policies, promotions (issue 8), from the menu against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PricingTest {

	/** One test's data: an area with a table, a category with products P0, P1 … */
	static class Data {
		String sfx = "" + System.nanoTime();
		String area = "A" + sfx, table = "T" + sfx, category = "C" + sfx;

		String product(int i) {
			return "P" + sfx + "_" + i;
		}
	}

	private static Data data(double... prices) throws Exception {
		Utinity.url = server();
		Data d = new Data();
		new AreaBus.postAddNewAreaTask().execute(new Area(d.area, "Khu " + d.sfx, "", ADMIN, 0, 0, new Date())).get();
		Table t = new Table();
		t.setTableID(d.table);
		t.setTableName("Bàn " + d.sfx);
		t.setAreaID(d.area);
		t.setUserID(ADMIN);
		t.setUpdateTime(new Date());
		new TableBus.postAddNewTableTask().execute(t).get();
		Categories c = new Categories();
		c.setCategoriesID(d.category);
		c.setCategoriesName("Nhóm " + d.sfx);
		new CategoriesBus.postAddNewCategoryTask().execute(c).get();
		for (int i = 0; i < prices.length; i++) {
			// posted as JSON: Gson cannot serialize the app's Product (its Bitmap field) on this JVM
			post("product/AddNew", "{\"productID\":\"" + d.product(i) + "\",\"productName\":\"Món " + d.sfx + " " + i
					+ "\",\"categoryID\":\"" + d.category + "\",\"unitID\":\"DIA\",\"salePrice1\":" + prices[i]
					+ ",\"status\":true,\"isChangedUnitPrice\":true}");
		}
		return d;
	}

	/** Posts a JSON body to the stand-in; its answer. */
	private static String post(String action, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server() + "/api/" + action).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The last dialog of this class shown. */
	private static <T extends Dialog> T dialog(Class<T> c) {
		Dialog[] found = new Dialog[1];
		waitFor("a " + c.getSimpleName(), () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (c.isInstance(d) && d.isShowing()) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return c.cast(found[0]);
	}

	/** In the product or customer picker: ticks the rows with these codes and accepts. */
	private static void pick(Dialog picker, int list, int accept, String... codes) {
		ListView lv = picker.findViewById(list);
		for (String code : codes) {
			boolean found = false;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View row = lv.getAdapter().getView(i, null, lv);
				if (((TextView) row.findViewById(R.id.tv_item_ma_dialogchoose)).getText().toString().equals(code)) {
					row.findViewById(R.id.cb_item_dialogchoose).performClick();
					found = true;
				}
			}
			assertTrue("picker row " + code + " of " + lv.getAdapter().getCount(), found);
		}
		picker.findViewById(accept).performClick();
		waitFor("the picker closed", () -> !picker.isShowing());
	}

	private static int areaIndex(Spinner sp, String areaID) {
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (((Area) sp.getAdapter().getItem(i)).getAreaID().equals(areaID)) {
				return i;
			}
		}
		fail("no area " + areaID);
		return -1;
	}

	private static SalePriceByArea areaPrice(String area, String product) throws Exception {
		return new SalePriceByAreaBus.GetItemByKeyAreaProductID().execute(area, product).get();
	}

	/** The rows of the area price list as shown: code|new price|percent. */
	private static String priceRows(FrmSalePriceByArea f) {
		StringBuilder s = new StringBuilder();
		ListView lv = f.listView;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) row.findViewById(R.id.tv_item_mahang_salepricearea)).getText()).append('|')
					.append(((EditText) row.findViewById(R.id.ed_item_giamoi_salepricearea)).getText()).append('|')
					.append(((EditText) row.findViewById(R.id.ed_item_tanggiam_salepricearea)).getText()).append(';');
		}
		return s.toString();
	}

	/** The row of the list (as laid out) showing the code in the view with the id. */
	private static View row(ListView lv, int codeView, String code) {
		waitFor("the row " + code, () -> find(lv, codeView, code) != null);
		return find(lv, codeView, code);
	}

	private static View find(ListView lv, int codeView, String code) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1280, 4000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((TextView) lv.getChildAt(i).findViewById(codeView)).getText().toString().equals(code)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static void typeIn(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}

	private static void tapArea(FrmRestaurant map, String name) {
		for (int i = 0; i < map.llroom.getChildCount(); i++) {
			Button b = (Button) map.llroom.getChildAt(i);
			if (b.getText().toString().equals(name)) {
				b.performClick();
				return;
			}
		}
		fail("no area button " + name);
	}

	/** From the menu's sale screen, opens the data's table and shows its category's products. */
	private static ActivityTable orderScreen(Data d) throws Exception {
		FrmRestaurant map = (FrmRestaurant) openScreen("frmRestaurant");
		tapArea(map, "Khu " + d.sfx);
		GridView gv = map.gv;
		assertEquals(d.table, ((Table) gv.getAdapter().getItem(0)).getTableID());
		gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
		map.btn_mo_ban.performClick();
		ActivityTable order = (ActivityTable) next(map);
		for (int i = 0; i < order.ll_categories.getChildCount(); i++) {
			Button b = (Button) order.ll_categories.getChildAt(i);
			if (b.getText().toString().equals("Nhóm " + d.sfx)) {
				b.performClick();
				return order;
			}
		}
		fail("no category of " + d.sfx);
		return null;
	}

	/** Taps the product on the order screen: its line (unit price|discount %) as stored. */
	private static void order(ActivityTable order, String productID) {
		GridView gv = order.gv_product;
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (((Product) gv.getAdapter().getItem(i)).getProductID().equals(productID)) {
				gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
				return;
			}
		}
		fail("no product " + productID);
	}

	private static String line(ActivityTable order, String productID) {
		for (BillDetail b : order.arrbilldetail) {
			if (b.getProductID().equals(productID)) {
						return String.format("%.0f|%s", b.getUnitPrice(), Utinity.formatDoubleNotZero(b.getDiscount()));
			}
		}
		return null;
	}

	@Test
	public void pricesByArea() throws Exception {
		Data d = data(20000, 30000, 40000);
		FrmSalePriceByArea f = (FrmSalePriceByArea) openScreen("frmSalePriceByArea");
		Spinner areas = f.sp_salepricebyarea_khuvuc;
		areas.setSelection(areaIndex(areas, d.area));
		waitFor("the area chosen", () -> f.positonsp == areaIndex(areas, d.area));
		f.btn_salepricebyarea_them.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan,
				d.product(0), d.product(1), d.product(2));
		int code = R.id.tv_item_mahang_salepricearea;
		typeIn(row(f.listView, code, d.product(0)), R.id.ed_item_giamoi_salepricearea, "25,000");
		typeIn(row(f.listView, code, d.product(1)), R.id.ed_item_tanggiam_salepricearea, "10");
		assertEquals("33,000", ((EditText) row(f.listView, code, d.product(1)).findViewById(R.id.ed_item_giamoi_salepricearea)).getText().toString());
		assertEquals("Lưu", text(f, R.id.btn_salepricebyarea_sua));
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(25000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);
		assertEquals(33000, areaPrice(d.area, d.product(1)).getUnitPrice(), 0);
		assertEquals(10, areaPrice(d.area, d.product(1)).getDiscount(), 0);

		f.btn_salepricebyarea_sua.performClick();
		typeIn(row(f.listView, code, d.product(0)), R.id.ed_item_giamoi_salepricearea, "26000");
		f.btn_salepricebyarea_sua.performClick();
		assertEquals(26000, areaPrice(d.area, d.product(0)).getUnitPrice(), 0);

		View third = row(f.listView, code, d.product(2));
		f.listView.performItemClick(third, f.listView.indexOfChild(third), 0);
		f.btn_salepricebyarea_xoa.performClick();
		assertNull(areaPrice(d.area, d.product(2)));
		waitFor("the list reloaded", () -> f.listView.getAdapter().getCount() == 2);

		f.edt_salepricebyarea_search.editText.setText(d.product(1));
		assertEquals(1, f.listView.getAdapter().getCount());
		assertNotNull(row(f.listView, code, d.product(1)));
		System.out.println("ROWS " + priceRows(f));

		ActivityTable order = orderScreen(d);
		order(order, d.product(1));
		order(order, d.product(2));
		assertEquals("33000|0", line(order, d.product(1)));
		assertEquals("40000|0", line(order, d.product(2)));
	}

	private static void time(String what) {
		System.out.println("TIME " + what + " " + System.currentTimeMillis() % 1000000);
	}

	/** The discount presets as stored: rate by note. */
	private static Double preset(String note) throws Exception {
		for (DisCount c : new DisCountBus.getArrDisCountTask().execute().get()) {
			if (c.getNote().equals(note)) {
				return c.getRate();
			}
		}
		return null;
	}

	private static int position(android.widget.AdapterView<?> list, java.util.function.Predicate<Object> which) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (which.test(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static void click(android.widget.AdapterView<?> list, int position) {
		assertTrue("a row to click", position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void confirm() {
		ConfimDialog c = dialog(ConfimDialog.class);
		c.findViewById(R.id.btn_confimdialog_ok).performClick();
		waitFor("the confirmation closed", () -> !c.isShowing());
	}

	@Test
	public void discountPresets() throws Exception {
		Data d = data(200000);
		String note = "CK " + d.sfx;
		FrmDiscountList f = (FrmDiscountList) openScreen("frmDiscountList");
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_tyle.setText("12.5");
		f.ed_discountlist_ghichu.setText(note);
		f.btn_discountlist_sua.performClick();
		assertEquals(12.5, preset(note), 0);
		click(f.lv_discountlist, position(f.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		assertEquals("12.5", f.ed_discountlist_tyle.getText().toString());
		f.btn_discountlist_sua.performClick();
		f.ed_discountlist_tyle.setText("15");
		f.btn_discountlist_sua.performClick();
		assertEquals(15, preset(note), 0);

		ActivityTable order = orderScreen(d);
		order(order, d.product(0));
		// the order screen's discount dialog shows this screen in its first tab (a TabHost hosting activities, which
		// Robolectric's TabHost does not start): it is opened with the intent the order screen gives that tab
		Intent tab = new Intent(order, DialogCKTongHoaDon.class);
		tab.putExtra("BillID", order.BillID);
		tab.putExtra("Amount", text(order, R.id.tv_tongcongvalue));
		DialogCKTongHoaDon discount = (DialogCKTongHoaDon) open(tab);
		int p = position(discount.gv_percentGiamGia, o -> ((DisCount) o).getNote().equals(note));
		assertEquals("15%", ((TextView) discount.gv_percentGiamGia.getAdapter().getView(p, null, discount.gv_percentGiamGia)
				.findViewById(R.id.tv_item_discount)).getText().toString());
		click(discount.gv_percentGiamGia, p);
		assertEquals("30,000", text(discount, R.id.ed_giamgia_ck));
		DialogCKTongHoaDon.exit();
		assertEquals(15, new BillBus.getBIllByBillID().execute(order.BillID).get().getDiscount(), 0);

		FrmDiscountList again = (FrmDiscountList) openScreen("frmDiscountList");
		click(again.lv_discountlist, position(again.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
		again.btn_discountlist_xoa.performClick();
		confirm();
		assertNull(preset(note));
		assertEquals(-1, position(again.lv_discountlist, o -> ((DisCount) o).getNote().equals(note)));
	}

	@Test
	public void discountPresetNeedsRateAndNote() throws Exception {
		String note = "CK " + System.nanoTime();
		FrmDiscountList f = (FrmDiscountList) openScreen("frmDiscountList");
		int before = f.lv_discountlist.getAdapter().getCount();
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_ghichu.setText(note);
		f.btn_discountlist_sua.performClick();
		assertEquals("Tỷ lệ không được để trống", ShadowToast.getTextOfLatestToast());
		f.btn_discountlist_them.performClick();
		f.ed_discountlist_tyle.setText("5");
		f.btn_discountlist_sua.performClick();
		assertEquals("Ghi chú không được để trống", ShadowToast.getTextOfLatestToast());
		assertNull(preset(note));
		assertEquals(before, f.lv_discountlist.getAdapter().getCount());
		assertFalse(f.ed_discountlist_tyle.isEnabled());
	}

	/** Lets the screen finish what it posted (e.g. a spinner's first choice), as it does before a user acts. */
	private static void settle() {
		waitFor("the screen settled", () -> true);
	}

	/** The day so many days from today, as the screens show it. */
	private static String day(int offset) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static String customer(Data d) throws Exception {
		com.belrelor.dmr.object.Object o = new com.belrelor.dmr.object.Object();
		o.setObjectID("K" + d.sfx);
		o.setObjectName("Khách " + d.sfx);
		o.setObjectGroupID(1);
		o.setUserID(ADMIN);
		o.setUpdateTime(new Date());
		new ObjectBus.postAddNewObjectTask().execute(o).get();
		return o.getObjectID();
	}

	/** A time-window policy with one product's rate, through the app's buses; its ID. */
	private static String timePolicy(String start, String end, boolean everyday, String productID, double rate) throws Exception {
		DiscountPolicy p = new DiscountPolicy();
		p.setDiscountPolicyID(Utinity.createID(0));
		p.setStartTime(Utinity.FormattStringToDate(start));
		p.setEndTime(Utinity.FormattStringToDate(end));
		p.setEveryday(everyday);
		p.setNote("");
		p.setUserID(ADMIN);
		p.setUpdateTime(new Date());
		new DiscountPolicyBus.postAddNewDiscountPolicyTask().execute(p).get();
		DiscountPolicyDetail r = new DiscountPolicyDetail();
		r.setDiscountPolicyID(p.getDiscountPolicyID());
		r.setProductID(productID);
		r.setDiscountRate(rate);
		r.setNote("");
		r.setUserID(ADMIN);
		r.setUpdateTime(new Date());
		new DiscountPolicyDetailBus.postSaveDiscountPolicyDetailTask().execute(r).get();
		return p.getDiscountPolicyID();
	}

	/** The policy's product rates as stored: code=rate;… */
	private static String rates(String policyID) throws Exception {
		StringBuilder s = new StringBuilder();
		for (DiscountPolicyDetail r : new DiscountPolicyDetailBus.getListByDiscountPolicyID().execute(policyID).get()) {
			s.append(r.getProductID()).append('=').append(Utinity.formatDoubleNotZero(r.getDiscountRate())).append(';');
		}
		return s.toString();
	}

	/** The AlertDialog shown last, once it shows. */
	private static AlertDialog alert() {
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the button of the AlertDialog shown last (the policy screens' delete is on "Ok", the negative one). */
	private static void answer(int which) {
		AlertDialog a = alert();
		a.getButton(which).performClick();
		waitFor("the dialog closed", () -> !a.isShowing());
	}

	@Test
	public void timeWindowPolicy() throws Exception {
		Data d = data(50000, 60000);
		FrmDiscountPolicy f = (FrmDiscountPolicy) openScreen("frmDiscountPolicy");
		settle();
		f.btn_discountpolicy_them.performClick();
		f.ed_discountpolicy_date_batdau.setText(day(-1));
		f.ed_discountpolicy_date_ketthuc.setText(day(1));
		f.ed_discountpolicy_time_batdau.setText("00:00");
		f.ed_discountpolicy_time_ketthuc.setText("23:59");
		// the box keeps the tick of the policy shown before "add"
		f.cb_discountpolicy_apdung.setChecked(true);
		f.btn_discountpolicy_chonmathang.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan,
				d.product(0), d.product(1));
		waitFor("two rows", () -> f.list_ed_giamgia.size() == 2);
		f.list_ed_giamgia.get(0).setText("10");
		f.list_ed_giamgia.get(1).setText("20");
		f.btn_discountpolicy_sua.performClick();
		String id = f.discountpolicyIDaddnew;
		assertEquals(d.product(0) + "=10;" + d.product(1) + "=20;", rates(id));

		// browse to it with the arrows: it is the newest, the last
		f.btn_discountpolicy_tiep.setEnabled(true);
		while (f.btn_discountpolicy_tiep.isEnabled()) {
			f.btn_discountpolicy_tiep.performClick();
		}
		settle();
		assertEquals(id, f.arrSP.get(f.positon).getDiscountPolicyID());
		assertEquals(day(-1) + " 00:00", text(f, R.id.ed_discountpolicy_date_batdau) + " " + text(f, R.id.ed_discountpolicy_time_batdau));
		assertEquals(day(1) + " 23:59", text(f, R.id.ed_discountpolicy_date_ketthuc) + " " + text(f, R.id.ed_discountpolicy_time_ketthuc));
		assertTrue(f.cb_discountpolicy_apdung.isChecked());
		assertEquals("20.0", f.list_ed_giamgia.get(1).getText().toString());

		f.btn_discountpolicy_sua.performClick();
		f.list_ed_giamgia.get(0).setText("15");
		f.list_cb_xoa.get(1).performClick();
		f.btn_discountpolicy_sua.performClick();
		assertEquals(d.product(0) + "=15;", rates(id));

		ActivityTable order = orderScreen(d);
		order(order, d.product(0));
		order(order, d.product(1));
		assertEquals("50000|15", line(order, d.product(0)));
		assertEquals("60000|0", line(order, d.product(1)));

		FrmDiscountPolicy again = (FrmDiscountPolicy) openScreen("frmDiscountPolicy");
		while (!again.arrSP.get(again.positon).getDiscountPolicyID().equals(id)) {
			again.btn_discountpolicy_tiep.performClick();
		}
		again.btn_discountpolicy_xoa.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", rates(id));
		for (DiscountPolicy p : new DiscountPolicyBus.getListDiscountPolicy().execute().get()) {
			assertNotEquals(id, p.getDiscountPolicyID());
		}
	}

	@Test
	public void orderScreenGivesNoRateOutsideThePolicyWindow() throws Exception {
		Data d = data(10000, 20000, 30000);
		timePolicy(day(-1) + " 00:00", day(-1) + " 23:59", false, d.product(0), 10);
		// every day from yesterday to tomorrow, in hours two to three hours from now
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		String from = hm.format(new Date(System.currentTimeMillis() + 7200000L));
		String to = hm.format(new Date(System.currentTimeMillis() + 10800000L));
		timePolicy(day(-1) + " " + from, day(1) + " " + to, true, d.product(1), 20);
		timePolicy(day(-1) + " " + from, day(1) + " " + to, false, d.product(2), 30);
		ActivityTable order = orderScreen(d);
		order(order, d.product(0));
		order(order, d.product(1));
		order(order, d.product(2));
		assertEquals("10000|0", line(order, d.product(0)));
		assertEquals("20000|0", line(order, d.product(1)));
		assertEquals("30000|30", line(order, d.product(2)));
	}

	@Test
	public void customerPolicy() throws Exception {
		Data d = data(50000, 60000);
		String customer = customer(d);
		timePolicy(day(-1) + " 00:00", day(1) + " 23:59", false, d.product(0), 5);
		timePolicy(day(-1) + " 00:00", day(1) + " 23:59", false, d.product(1), 5);
		FrmDiscountPolicyByCustomer f = (FrmDiscountPolicyByCustomer) openScreen("frmDiscountPolicyByCustomer");
		settle();
		f.btn_discountpolicybycustomer_them.performClick();
		f.ed_discountpolicybycustomer_date_batdau.setText(day(-1));
		f.ed_discountpolicybycustomer_date_ketthuc.setText(day(1));
		f.btn_discountpolicybycustomer_chonmathang.performClick();
		pick(dialog(DialogChooseProduct.class), R.id.lv_dialogchooseproduct, R.id.btn_dialogchooseproduct_chapnhan, d.product(0));
		waitFor("the product row", () -> f.list_ed.size() == 1);
		f.list_ed.get(0).setText("20");
		f.btn_discountpolicybycustomer_chonkhachhang.performClick();
		pick(dialog(DialogChooseObject.class), R.id.lv_dialogchooseobject, R.id.btn_dialogchooseobject_chapnhan, customer);
		waitFor("the customer row", () -> f.listcbCus.size() == 1);
		f.btn_discountpolicybycustomer_sua.performClick();
		String id = f.DiscountPolicyByCustomerID;
		assertEquals(id, f.arrSp.get(f.positonsp).getDiscountPolicyID());
		assertEquals(1, f.arrCus.size());
		assertEquals(customer, f.arrCus.get(0).getObjectID());
		assertEquals("20.0", f.list_ed.get(0).getText().toString());

		f.btn_discountpolicybycustomer_sua.performClick();
		f.list_ed.get(0).setText("25");
		f.btn_discountpolicybycustomer_sua.performClick();
		assertEquals(25, new DiscountPolicyByCustomer_ProductBus.GetItemByKeyPolicyIDProductID().execute(id, d.product(0)).get()
				.getDiscountRate(), 0);

		ActivityTable order = orderScreen(d);
		order.btn_khachhang.performClick();
		AlertDialog who = alert();
		who.findViewById(R.id.btn_treedot_khachhang).performClick();
		AlertDialog customers = alert();
		ListView lv = customers.findViewById(R.id.lv_khachhang);
		click(lv, position(lv, o -> ((com.belrelor.dmr.object.Object) o).getObjectID().equals(customer)));
		customers.findViewById(R.id.btn_dongy_kh).performClick();
		who.findViewById(R.id.btn_dongy_khnv).performClick();
		order(order, d.product(0));
		order(order, d.product(1));
		assertEquals("50000|25", line(order, d.product(0)));
		assertEquals("60000|0", line(order, d.product(1)));

		f.btn_discountpolicybycustomer_xoa.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new DiscountPolicyByCustomer_ProductBus.getListByDiscountPolicyID().execute(id).get().isEmpty());
		assertTrue(new DiscountPolicyByCustomer_CustomerBus.getListDiscountPolicyByCustomer_CustomerByPolocyID().execute(id).get().isEmpty());
		for (DiscountPolicyByCustomer p : new DiscountPolicyByCustomerBus.getListDiscountPolicyByCustomer().execute().get()) {
			assertNotEquals(id, p.getDiscountPolicyID());
		}
	}
}
