// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Area: printing (kitchen tickets and bills on the server's printers), the kitchen board, the table
 * pickers of transfers and reservations, and table reservations (order / ordertable).
 *
 * Bills and bill lines are the table area's tables {@code bill} and {@code billdetail}; tables and
 * areas are the catalog's (see the names below). The bill transfer itself (bill/AddNew, Update,
 * Delete, GetItemByKey, GetItemByTableID_PayStatus, billdetail/AddNew, DeleteByBillID,
 * GetListByBillID, table/UpdateStatus, GetListTableWaitPayment) is answered by the table area.
 */
public final class Kitchen {
    private Kitchen() {}

    /** Other areas' tables read here. */
    static final String BILL = "bill", BILLDETAIL = "billdetail", TABLE = "table", AREA = "area";

    public static void register(Router r) {
        // ---- printing on the server's printers: the request is recorded (requestlog), no device ----
        // report/PrintInnerByBillID?billID=&strBillDetailID=id1,id2&printerName= : a kitchen ticket
        r.on("report", "PrintInnerByBillID", q -> {
            String ids = q.query("strBillDetailID");
            int n = ids == null || ids.isBlank() ? 0 : ids.split(",").length;
            return "Printed " + n + " line(s) of bill " + q.query("billID") + " on " + q.query("printerName");
        });
        // report/PrintByBillID?billID=&tienkhachdua=&ngonNgu=vn|en|cn : the bill
        r.on("report", "PrintByBillID", q -> "Printed bill " + q.query("billID"));

        // ---- the kitchen board (FrmListProductOrder) ----
        r.on("billdetail", "listfordepartment", q -> Db.rows(
                "select d.BillDetailID, d.BillID, d.ProductID, d.ProductName, d.Unit, d.Note,"
                + " coalesce(d.Quantity, 0) as Quantity,"
                + " coalesce(d.ServiceStatus, 1) as ServiceStatus,"
                + " coalesce(d.Priority, false) as Priority,"
                + " d.OrderTime, d.ServiceEndTime, d.ProcessingEndTime,"
                + " coalesce(formatdatetime(d.OrderTime, 'HH:mm'), '') as OrderTime_str,"
                + " coalesce(u.Name, d.Unit) as UnitName,"
                // whole minutes gone by (datediff in minutes would count the clock's minute marks passed)
                + " coalesce(datediff('SECOND', d.OrderTime, coalesce(d.ServiceEndTime, localtimestamp)) / 60, 0) as So_phut_order,"
                + " coalesce(datediff('SECOND', d.OrderTime, d.ServiceEndTime) / 60, 0) as So_phut_phuc_vu,"
                + " d.OrderTime as Thoi_gian_cho, d.ServiceEndTime as Thoi_gian_phuc_vu_xong,"
                + " b.TableID, coalesce(t.TableName, b.TableID) as TableName,"
                + " coalesce(t.AreaID, '') as AreaID, coalesce(a.AreaName, '') as AreaName"
                + " from " + q(BILLDETAIL) + " d"
                + " join " + q(BILL) + " b on b.BillID = d.BillID"
                + " left join " + q(TABLE) + " t on t.TableID = b.TableID"
                + " left join " + q(AREA) + " a on a.AreaID = t.AreaID"
                + " left join unit u on u.ID = d.Unit"
                + " where coalesce(b.PayStatus, false) = false and coalesce(d.Quantity, 0) > 0"
                + " order by coalesce(d.Priority, false) desc, d.OrderTime nulls last, d.BillDetailID")
                .stream().map(Kitchen::boardRow).toList());
        r.on("billdetail", "UpdateServiceStatus", q -> Db.exec(
                "update " + q(BILLDETAIL) + " set ServiceStatus = ? where BillDetailID = ?",
                Integer.parseInt(q.query("serviceStatus").trim()), q.query("billDetailID")) > 0);
        r.on("billdetail", "UpdateServiceEndTime", q -> Db.exec(
                "update " + q(BILLDETAIL) + " set ServiceEndTime = ? where BillDetailID = ?",
                Db.date(q.query("serviceEndTime")), q.query("billDetailID")) > 0);
        r.on("billdetail", "UpdateProcessingEndTime", q -> Db.exec(
                "update " + q(BILLDETAIL) + " set ProcessingEndTime = ? where BillDetailID = ?",
                Db.date(q.query("processingEndTime")), q.query("billDetailID")) > 0);
        r.on("billdetail", "UpdatePriority", q -> Db.exec(
                "update " + q(BILLDETAIL) + " set Priority = ? where BillDetailID = ?",
                "true".equalsIgnoreCase(String.valueOf(q.query("priority")).trim()), q.query("billDetailID")) > 0);

        // ---- the table picker of a reservation (DialogChooseTable): free / in use now ----
        r.on("table", "GetListTableAvailable", q -> Db.rows(
                "select * from " + q(TABLE) + " where coalesce(Status, 0) = 0 order by TableID"));
        r.on("table", "GetListTableNotAvailable", q -> Db.rows(
                "select * from " + q(TABLE) + " where coalesce(Status, 0) <> 0 order by TableID"));

        // ---- reservations (FrmOrderTableList) ----
        // OrderStatus 1 = standing (holds its tables), 0 = done or deleted, 2 = replaced by an edit
        Tables.table(r, "order", "orders", "ID");
        r.on("order", "GetListByOrderStatus", q -> Db.rows(
                "select * from orders where OrderStatus = ? order by StartTime, \"Number\", ID",
                Integer.parseInt(q.query("orderStatus").trim())));
        r.on("order", "GetNewNumber", q -> newOrderNumber());
        r.on("order", "UpdateOrderStatus", q -> Db.exec(
                "update orders set OrderStatus = ?, UpdateTime = ? where ID = ?",
                Integer.parseInt(q.query("orderStatus").trim()), new Date(), q.query("ID")) > 0);

        Tables.table(r, "ordertable", "ordertable", "OrderID", "TableID");
        r.on("ordertable", "GetListByOrderID", q -> Db.rows(
                "select * from ordertable where OrderID = ? order by TableID", q.query("orderID")));
        // a table picked twice for one reservation is held once
        r.on("ordertable", "AddNew", q -> Tables.save("ordertable", q.json(), "OrderID", "TableID") >= 0);
    }

    /** A board row with the keys the app reads: Unit is the unit's name, Quantity_str the quantity and unit. */
    private static Map<String, Object> boardRow(Map<String, Object> m) {
        Object unitName = m.remove("UnitName");
        m.put("Unit", unitName == null ? "" : unitName);
        double qty = ((Number) m.get("Quantity")).doubleValue();
        String text = qty == Math.rint(qty) ? String.valueOf((long) qty) : String.valueOf(qty);
        m.put("Quantity_str", unitName == null || unitName.toString().isEmpty() ? text : text + " " + unitName);
        return m;
    }

    /** The next reservation number: the largest numeric Number + 1, on 5 digits, as a JSON string. */
    private static String newOrderNumber() throws Exception {
        long max = 0;
        List<Map<String, Object>> rows = Db.rows("select \"Number\" from orders");
        List<String> numbers = new ArrayList<>();
        rows.forEach(m -> numbers.add(String.valueOf(m.get("Number"))));
        for (String n : numbers) {
            if (n.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(n));
        }
        return String.format("%05d", max + 1);
    }

    private static String q(String table) {
        return Tables.quote(table);
    }
}
