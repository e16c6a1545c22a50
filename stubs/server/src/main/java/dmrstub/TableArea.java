// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Area: the tables' bills and bill lines (bill, billdetail), the state of the dining tables
 * (table/UpdateStatus, CheckIsOrderCustomer, GetListTableWaitPayment), the categories of a bill,
 * the materials used by paid lines (BillConvert), the preset whole-bill discounts (DisCount) and
 * the cash drawer (report/OpenCash, recorded only).
 *
 * The dining tables ("table") and categories are the catalog's, the reservations (orders,
 * ordertable) the kitchen area's; they are read here by those names.
 */
public final class TableArea {
    private TableArea() {}

    static final String TABLE = "\"table\"";

    public static void register(Router r) {
        // ---- bills ----
        Tables.table(r, "bill", "bill", "BillID");
        // a deleted bill takes its lines with it; an unpaid one frees its table unless another unpaid bill holds it
        r.on("bill", "Delete", TableArea::deleteBill);
        // the table's open (unpaid) bill, or null
        r.on("bill", "GetItemByTableID_PayStatus", q -> Db.row(
                "select * from bill where TableID = ? and PayStatus = ? order by StartTime desc, BillID desc",
                nz(q.query("tableID")), "1".equals(nz(q.query("payStatus")).trim())
                        || "true".equalsIgnoreCase(nz(q.query("payStatus")).trim())));
        // GetNewBillNumber?billDate=MM/dd/yyyy: the next number of that day, as a JSON string
        r.on("bill", "GetNewBillNumber", TableArea::newBillNumber);

        // ---- bill lines ----
        Tables.table(r, "billdetail", "billdetail", "BillDetailID");
        // QtyReduced is kept by UpdateQtyReduced alone: the app posts a line it read before (QtyReduced read as an int)
        // right after UpdateQtyReduced, so Update leaves it as stored
        r.on("billdetail", "Update", q -> {
            JsonObject json = q.json();
            if (json != null) for (String k : new ArrayList<>(json.keySet())) if (k.equalsIgnoreCase("QtyReduced")) json.remove(k);
            return Tables.update("billdetail", json, "BillDetailID") >= 0;
        });
        r.on("billdetail", "GetListByBillID", q -> Db.rows(
                "select * from billdetail where BillID = ? order by BillDetailID", nz(q.query("billID"))));
        r.on("billdetail", "DeleteByBillID", q -> Db.exec(
                "delete from billdetail where BillID = ?", nz(q.query("billID"))) >= 0);
        r.on("billdetail", "UpdateQtyReduced", q -> Db.exec(
                "update billdetail set QtyReduced = ? where BillDetailID = ?",
                number(q.query("qtyReduced")), nz(q.query("billDetailID"))) > 0);
        // the quantity sent to the kitchen; the first one is kept as FirstPrintedQuantity
        r.on("billdetail", "UpdateQtyPrinted", q -> Db.exec(
                "update billdetail set QtyPrinted = ?, FirstPrintedQuantity = case when FirstPrintedQuantity = 0 "
                + "then ? else FirstPrintedQuantity end where BillDetailID = ?",
                number(q.query("qtyPrinted")), number(q.query("qtyPrinted")), nz(q.query("billDetailID"))) > 0);

        // ---- dining tables: their state ----
        // UpdateStatus?tableID=&status=: 1 in use, 0 free
        r.on("table", "UpdateStatus", q -> Db.exec(
                "update " + TABLE + " set Status = ? where TableID = ?",
                (int) number(q.query("status")), nz(q.query("tableID"))) > 0);
        // CheckIsOrderCustomer?TableID=: the number of standing reservations (OrderStatus 1) holding the table; 0 = may open
        r.on("table", "CheckIsOrderCustomer", q -> ((Number) Db.scalar(
                "select count(*) from ordertable ot join orders o on o.ID = ot.OrderID "
                + "where ot.TableID = ? and o.OrderStatus = 1", nz(q.query("TableID")))).intValue());
        // the tables whose open bill has been printed (it has its number) and waits for payment
        r.on("table", "GetListTableWaitPayment", q -> Db.rows(
                "select t.* from " + TABLE + " t where exists (select 1 from bill b where b.TableID = t.TableID "
                + "and b.PayStatus = false and b.BillNumber <> '')"
                + (q.query("userID") == null ? "" : " and t.UserID = ?") + " order by t.TableID",
                q.query("userID") == null ? new Object[0] : new Object[] {q.query("userID")}));

        // ---- the categories of the products on a bill (discount by category) ----
        r.on("global", "getCategoryByBillID", q -> Db.rows(
                "select c.* from categories c where exists (select 1 from billdetail d join product p "
                + "on p.ProductID = d.ProductID where d.BillID = ? and p.CategoryID = c.CategoriesID) "
                + "order by c.CategoriesName", nz(q.query("billID"))));

        // ---- materials used by paid lines ----
        Tables.table(r, "BillConvert", "billconvert", "ConvertID");

        // ---- preset whole-bill discounts: the server numbers a new one ----
        Tables.table(r, "DisCount", "discount", "DiscountID");
        r.on("DisCount", "AddNew", q -> {
            JsonObject json = q.json();
            if (json == null) return false;
            for (String k : new ArrayList<>(json.keySet())) if (k.equalsIgnoreCase("DiscountID")) json.remove(k);
            return Tables.insert("discount", json) > 0;
        });

        // ---- the cash drawer: the request is recorded (requestlog); no device ----
        r.on("report", "OpenCash", q -> "Opened the cash drawer");
    }

    // ---- helpers ----

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A number the app sends as text (e.g. "3.0", "1,000"); 0 when absent. */
    private static double number(String s) {
        if (s == null || s.isBlank() || s.trim().equalsIgnoreCase("null")) return 0;
        return Double.parseDouble(s.trim().replace(",", ""));
    }

    private static Object deleteBill(Router.Req q) throws Exception {
        JsonObject json = q.json();
        JsonElement id = json == null ? null : Tables.member(json, "BillID");
        if (id == null || id.isJsonNull()) return false;
        Map<String, Object> bill = Db.row("select * from bill where BillID = ?", id.getAsString());
        if (bill == null) return false;
        Db.exec("delete from billdetail where BillID = ?", id.getAsString());
        Db.exec("delete from bill where BillID = ?", id.getAsString());
        if (!Boolean.TRUE.equals(bill.get("PayStatus"))) {
            Db.exec("update " + TABLE + " set Status = 0 where TableID = ? and not exists "
                    + "(select 1 from bill where TableID = ? and PayStatus = false)", bill.get("TableID"), bill.get("TableID"));
        }
        return true;
    }

    /**
     * The next bill number of the day: yyMMdd then a 4-digit sequence (e.g. 2501150001), one more than the
     * highest number given to that day's bills. A bad or missing date counts as today.
     */
    private static Object newBillNumber(Router.Req q) throws Exception {
        Date day;
        try {
            day = Db.date(q.query("billDate"));
        } catch (IllegalArgumentException e) {
            day = null;
        }
        String prefix = new SimpleDateFormat("yyMMdd", Locale.US).format(day == null ? new Date() : day);
        Object max = Db.scalar("select max(BillNumber) from bill where BillNumber like ? and length(BillNumber) = ?",
                prefix + "%", prefix.length() + 4);
        int next = 1;
        if (max != null) {
            try {
                next = Integer.parseInt(max.toString().substring(prefix.length())) + 1;
            } catch (NumberFormatException e) {
                next = 1;
            }
        }
        return String.format(Locale.US, "%s%04d", prefix, next);
    }
}
