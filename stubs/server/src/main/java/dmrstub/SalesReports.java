// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Area: bill review (bill/ListByDate, bill/listbydate2), the shift handover (report/TableRpt_SaleShift,
 * TableRpt_SaleShift_Product) and the sales reports (report/TableRpt_SaleDetailBook,
 * TableRpt_SaleDetailBook_Bill, TableRpt_SaleSummaryBook), computed from the paid bills (PayStatus)
 * whose BillDate falls in [fromDate, toDate] (MM/dd/yyyy, whole days) and from their lines.
 * Printing a bill again (report/PrintByBillID) is the kitchen area's (Kitchen.java).
 *
 * Figures: a line's amount is Quantity x UnitPrice (billdetail.Amount); its discount is its own
 * DiscountAmount plus its share (by amount) of the bill's DiscountAmount; its cost is Quantity x the
 * product's BuyPrice. A bill's payable is its lines' amount - discounts + ServiceChargeAmount; what
 * was paid (ReceivedAmount, at most the payable) is cash unless PaymentMethod is 2 (card).
 * The tables read here are the table area's (bill, billdetail) and the catalog's.
 */
public final class SalesReports {
    private SalesReports() {}

    /** Walk-in customers (no ObjectID) in the summary by customer. */
    static final String WALK_IN = "Khách lẻ";

    /** The names of a bill's shift, user, customer and table. */
    private static final String JOINS = " left join shift sh on sh.ShiftID = b.ShiftID"
            + " left join users u on u.userID = b.UserID"
            + " left join object o on o.ObjectID = b.ObjectID"
            + " left join \"table\" t on t.TableID = b.TableID";

    private static final String PAYABLE =
            "(coalesce(x.Gross, 0) - b.DiscountAmount - coalesce(x.LineDiscount, 0) + b.ServiceChargeAmount)";

    /** The paid bills of the range (two parameters: from, to exclusive), one row each with its sums. */
    private static final String BILLS = "select b.BillID, b.BillNumber, b.BillDate, b.StartTime, b.EndTime, b.UpdateTime,"
            + " b.ShiftID, coalesce(sh.ShiftName, b.ShiftID) as ShiftName,"
            + " b.UserID, coalesce(nullif(u.userName, ''), b.UserID) as UserName,"
            + " b.ObjectID, coalesce(nullif(b.ObjectName, ''), o.ObjectName, '') as CustomerName, b.ObjectName, b.ObjectAddress,"
            + " b.TableID, coalesce(t.TableName, b.TableID) as TableName, b.Note, b.TaxAmount, b.ServiceChargeAmount,"
            + " coalesce(x.Qty, 0) as Qty, coalesce(x.Gross, 0) as Gross, coalesce(x.Cost, 0) as Cost,"
            + " b.DiscountAmount + coalesce(x.LineDiscount, 0) as Discount, " + PAYABLE + " as Payable,"
            + " case when b.PaymentMethod = 2 then 0 else greatest(least(b.ReceivedAmount, " + PAYABLE + "), 0) end as Cash,"
            + " case when b.PaymentMethod = 2 then greatest(least(b.ReceivedAmount, " + PAYABLE + "), 0) else 0 end as Card,"
            + " coalesce(x.FirstPrinted, 0) as FirstPrinted, coalesce(x.Printed, 0) as Printed, coalesce(x.Changed, 0) as Changed"
            + " from bill b"
            + " left join (select d.BillID, sum(d.Quantity) as Qty, sum(d.Amount) as Gross, sum(d.DiscountAmount) as LineDiscount,"
            + " sum(d.Quantity * coalesce(p.BuyPrice, 0)) as Cost, sum(d.FirstPrintedQuantity * d.UnitPrice) as FirstPrinted,"
            + " sum(case when d.FirstPrintedQuantity <> 0 then 1 else 0 end) as Printed,"
            + " sum(case when d.FirstPrintedQuantity <> d.Quantity then 1 else 0 end) as Changed"
            + " from billdetail d left join product p on p.ProductID = d.ProductID group by d.BillID) x on x.BillID = b.BillID"
            + JOINS
            + " where b.PayStatus = true and b.BillDate >= ? and b.BillDate < ?";

    /** The lines of the paid bills of the range (two parameters: from, to exclusive). */
    private static final String LINES = "select b.BillID, b.BillNumber, b.BillDate,"
            + " b.ShiftID, coalesce(sh.ShiftName, b.ShiftID) as ShiftName,"
            + " b.UserID, coalesce(nullif(u.userName, ''), b.UserID) as UserName,"
            + " b.ObjectID, coalesce(nullif(b.ObjectName, ''), o.ObjectName, '') as CustomerName,"
            + " coalesce(t.TableName, b.TableID) as TableName, case when b.PaymentMethod = 2 then 0 else 1 end as CashBill,"
            + " d.BillDetailID, d.ProductID, coalesce(nullif(d.ProductName, ''), p.ProductName, d.ProductID) as ProductName,"
            + " coalesce(un.Name, d.Unit) as UnitName, coalesce(c.CategoriesName, '') as CategoryName, d.Note as LineNote,"
            + " d.Quantity, d.UnitPrice, d.Amount, d.QtyReduced,"
            + " d.DiscountAmount + case when g.Gross <> 0 then b.DiscountAmount * d.Amount / g.Gross else 0 end as Discount,"
            + " d.Quantity * coalesce(p.BuyPrice, 0) as Cost"
            + " from bill b join billdetail d on d.BillID = b.BillID"
            + " join (select BillID, sum(Amount) as Gross from billdetail group by BillID) g on g.BillID = b.BillID"
            + " left join product p on p.ProductID = d.ProductID"
            + " left join unit un on un.ID = coalesce(nullif(d.Unit, ''), p.UnitID)"
            + " left join categories c on c.CategoriesID = p.CategoryID"
            + JOINS
            + " where b.PayStatus = true and b.BillDate >= ? and b.BillDate < ?";

    /** bill/ListByDate, bill/listbydate2, report/TableRpt_SaleShift and TableRpt_SaleShift_Product. */
    public static void registerBillReview(Router r) {
        // ListByDate?fromDate=&toDate= : the paid bills, amounts as text (Amount gross, DiscountAmount, Remain payable)
        r.on("bill", "ListByDate", q -> {
            List<Object> p = range(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : Db.rows(BILLS + " order by b.BillDate, b.BillNumber, b.BillID", p.toArray())) {
                Map<String, Object> m = billKeys(b);
                m.put("Amount", money(b.get("Gross")));
                m.put("DiscountAmount", money(b.get("Discount")));
                m.put("Remain", money(b.get("Payable")));
                m.put("TaxAmount", money(b.get("TaxAmount")));
                out.add(m);
            }
            return out;
        });
        // listbydate2?fromdate=&toDate= : the paid bills changed after their lines were first printed (a line
        // printed, and a line whose quantity is not the first printed one): the amount at the first print, the
        // amount now (Remain) and the difference
        r.on("bill", "listbydate2", q -> {
            List<Object> p = range(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : Db.rows("select * from (" + BILLS + ") s where s.Printed > 0 and s.Changed > 0"
                    + " order by s.BillDate, s.BillNumber, s.BillID", p.toArray())) {
                Map<String, Object> m = billKeys(b);
                double first = num(b.get("FirstPrinted")), now = num(b.get("Gross"));
                m.put("FirstPrintedAmount", money(first));
                m.put("Remain", money(now));
                m.put("DifferenceAmount", money(now - first));
                out.add(m);
            }
            return out;
        });

        // TableRpt_SaleShift?shiftID=&fromDate=&toDate=&userID= : per employee (bill UserID) of the shift
        r.on("report", "TableRpt_SaleShift", q -> {
            List<Object> p = range(q);
            StringBuilder w = new StringBuilder();
            in(w, p, "s.ShiftID", q.query("shiftID"));
            in(w, p, "s.UserID", q.query("userID"));
            return Db.rows("select max(s.ShiftName) as Ten_ca, s.UserName as Ten_nhan_vien, s.UserID as Ghi_chu,"
                    + " sum(s.Gross) as Doanh_thu, sum(s.Discount) as Giam_gia, sum(s.ServiceChargeAmount) as Thu_khac,"
                    + " sum(s.Payable) as Thuc_thu, sum(s.Cash) as Tien_mat"
                    + " from (" + BILLS + ") s where 1 = 1" + w + " group by s.UserID, s.UserName order by s.UserName, s.UserID",
                    p.toArray());
        });
        // TableRpt_SaleShift_Product?shiftID=&fromDate=&toDate=&userID= : per product sold in the shift, Ghi_chu its category
        r.on("report", "TableRpt_SaleShift_Product", q -> {
            List<Object> p = range(q);
            StringBuilder w = new StringBuilder();
            in(w, p, "s.ShiftID", q.query("shiftID"));
            in(w, p, "s.UserID", q.query("userID"));
            return Db.rows("select s.ProductID as Ma_hang, max(s.ProductName) as Ten_hang, max(s.UnitName) as Don_vi_tinh,"
                    + " max(s.CategoryName) as Ghi_chu, sum(s.Quantity) as So_luong, sum(s.QtyReduced) as So_luong_giam,"
                    + " sum(s.Amount) as Doanh_thu, sum(s.Discount) as Giam_gia, sum(s.Cost) as Tien_von,"
                    + " sum(s.Amount - s.Discount - s.Cost) as Chenh_lech, sum(s.CashBill * (s.Amount - s.Discount)) as Tien_mat,"
                    + " '' as Ten_khach_hang, '' as Ten_nhan_vien"
                    + " from (" + LINES + ") s where 1 = 1" + w
                    + " group by s.ProductID order by Ghi_chu, Ten_hang, Ma_hang", p.toArray());
        });
    }

    /** report/TableRpt_SaleDetailBook, TableRpt_SaleDetailBook_Bill and TableRpt_SaleSummaryBook. */
    public static void registerSalesReports(Router r) {
        // TableRpt_SaleDetailBook?action=all|shift|employee|customer|product&fromDate=&toDate=&strProduct=&strCustomer=
        // &strEmployee=&strShift= : one row per sold line; Thanh_tien = quantity x price, Chenh_lech = Thanh_tien
        // - Giam_gia - Tien_von; every non-empty list narrows the rows
        r.on("report", "TableRpt_SaleDetailBook", q -> {
            List<Object> p = range(q);
            StringBuilder w = new StringBuilder();
            in(w, p, "s.ProductID", q.query("strProduct"));
            in(w, p, "s.ObjectID", q.query("strCustomer"));
            in(w, p, "s.UserID", q.query("strEmployee"));
            in(w, p, "s.ShiftID", q.query("strShift"));
            String[] group = group(q.query("action"));
            return Db.rows("select s.BillDate as Ngay_chung_tu, s.BillNumber as So_chung_tu, s.TableName as So_ban,"
                    + " s.ShiftID as Ma_ca, s.ShiftName as Ten_ca, s.UserID as Ma_nhan_vien, s.UserName as Ten_nhan_vien,"
                    + " s.ObjectID as Ma_khach_hang, s.CustomerName as Ten_khach_hang, s.ProductName as Ten_hang,"
                    + " s.ProductName as Noi_dung, s.UnitName as Don_vi_tinh, s.Quantity as So_luong, s.UnitPrice as Don_gia,"
                    + " s.Amount as Thanh_tien, s.Discount as Giam_gia, s.Cost as Tien_von,"
                    + " s.Amount - s.Discount - s.Cost as Chenh_lech, " + group[1] + " as Nhom, s.LineNote as Ghi_chu"
                    + " from (" + LINES + ") s where 1 = 1" + w
                    + " order by s.BillDate, s.BillNumber, s.BillID, s.BillDetailID", p.toArray());
        });
        // TableRpt_SaleDetailBook_Bill?action=all|shift|employee|customer&fromDate=&toDate=&shiftID=&userID=&objectID= :
        // one row per bill; Tong_cong gross, Doanh_thu payable, Tien_mat / Tien_gui_NH what was paid in cash / by card
        r.on("report", "TableRpt_SaleDetailBook_Bill", q -> {
            List<Object> p = range(q);
            StringBuilder w = new StringBuilder();
            in(w, p, "s.ShiftID", q.query("shiftID"));
            in(w, p, "s.UserID", q.query("userID"));
            in(w, p, "s.ObjectID", q.query("objectID"));
            String[] group = group(q.query("action"));
            return Db.rows("select s.BillNumber as So_hoa_don, s.BillDate as Ngay_hoa_don,"
                    + " coalesce(formatdatetime(coalesce(s.EndTime, s.StartTime, s.BillDate), 'HH:mm'), '') as Gio,"
                    + " s.TableName as Ten_ban, s.ShiftID as Ma_ca, s.ShiftName as Ten_ca, s.UserID as Ma_nhan_vien,"
                    + " s.UserName as Ten_nhan_vien, s.ObjectID as Ma_khach_hang, s.CustomerName as Ten_khach_hang,"
                    + " s.Qty as So_luong, s.Gross as Tong_cong, s.Discount as Giam_gia, s.ServiceChargeAmount as Phi_phuc_vu,"
                    + " s.Payable as Doanh_thu, s.Cash as Tien_mat, s.Card as Tien_gui_NH, s.Payable - s.Cost as Chenh_lech,"
                    + " " + group[0] + " as Ma_nhom, " + group[1] + " as Ten_nhom, s.Note as Ghi_chu"
                    + " from (" + BILLS + ") s where 1 = 1" + w
                    + " order by s.BillDate, s.BillNumber, s.BillID", p.toArray());
        });
        // TableRpt_SaleSummaryBook?action=shift-detail|employee|customer|product&fromDate=&toDate= : Doanh_thu net of
        // discounts, Chenh_lech = Doanh_thu - Tien_von; by shift and product (Ten_nhan_vien the shift's name), by
        // employee, by customer (walk-ins together) or by product; Ghi_chu the category, or the employee's or customer's code
        r.on("report", "TableRpt_SaleSummaryBook", q -> {
            String action = q.query("action") == null ? "" : q.query("action").trim().toLowerCase(Locale.ROOT);
            String sums = " sum(s.Quantity) as So_luong, sum(s.Amount - s.Discount) as Doanh_thu, sum(s.Discount) as Giam_gia,"
                    + " sum(s.Cost) as Tien_von, sum(s.Amount - s.Discount - s.Cost) as Chenh_lech,"
                    + " sum(s.CashBill * (s.Amount - s.Discount)) as Tien_mat";
            String product = "s.ProductID as Ma_hang, max(s.ProductName) as Ten_hang, max(s.UnitName) as Don_vi_tinh,"
                    + " max(s.CategoryName) as Ghi_chu,";
            String sql;
            switch (action) {
                case "shift-detail":
                    sql = "select max(s.ShiftName) as Ten_nhan_vien, '' as Ten_khach_hang, " + product + sums
                            + " from (" + LINES + ") s group by s.ShiftID, s.ProductID order by s.ShiftID, Ghi_chu, Ten_hang, Ma_hang";
                    break;
                case "product":
                    sql = "select '' as Ten_nhan_vien, '' as Ten_khach_hang, " + product + sums
                            + " from (" + LINES + ") s group by s.ProductID order by Ghi_chu, Ten_hang, Ma_hang";
                    break;
                case "employee":
                    sql = "select max(s.UserName) as Ten_nhan_vien, '' as Ten_khach_hang, '' as Ma_hang, '' as Ten_hang,"
                            + " '' as Don_vi_tinh, s.UserID as Ghi_chu," + sums
                            + " from (" + LINES + ") s group by s.UserID order by Ten_nhan_vien, s.UserID";
                    break;
                case "customer":
                    sql = "select '' as Ten_nhan_vien, case when s.ObjectID = '' then '" + WALK_IN + "' else max(s.CustomerName) end"
                            + " as Ten_khach_hang, '' as Ma_hang, '' as Ten_hang, '' as Don_vi_tinh, s.ObjectID as Ghi_chu," + sums
                            + " from (" + LINES + ") s group by s.ObjectID order by Ten_khach_hang, s.ObjectID";
                    break;
                default:
                    return new ArrayList<>();
            }
            return Db.rows(sql, range(q).toArray());
        });
    }

    // ---- helpers ----

    /** The group of a row by the report's action: {code, label} as SQL over s. */
    private static String[] group(String action) {
        switch (action == null ? "" : action.trim().toLowerCase(Locale.ROOT)) {
            case "shift": return new String[] {"s.ShiftID", "s.ShiftName"};
            case "employee": return new String[] {"s.UserID", "s.UserName"};
            case "customer": return new String[] {"s.ObjectID", "s.CustomerName"};
            case "product": return new String[] {"s.ProductID", "s.ProductName"};
            default: return new String[] {"''", "'Tất cả'"};
        }
    }

    /** The query's fromDate and toDate as [start of the first day, start of the day after the last). */
    private static List<Object> range(Router.Req q) {
        List<Object> p = new ArrayList<>();
        Date from = day(q.query("fromDate"));
        Date to = day(q.query("toDate"));
        p.add(new Timestamp(from == null ? 0L : from.getTime()));
        if (to == null) {
            p.add(Timestamp.valueOf("9999-12-31 00:00:00"));
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(to);
            c.add(Calendar.DATE, 1);
            p.add(new Timestamp(c.getTimeInMillis()));
        }
        return p;
    }

    /** The day (at 00:00) of a date the app sends; null when absent or not a date. */
    private static Date day(String s) {
        Date d;
        try {
            d = Db.date(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (d == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Adds " and column in (?, ...)" for a comma-separated list of codes; nothing for an empty list. */
    private static void in(StringBuilder where, List<Object> params, String column, String csv) {
        if (csv == null) return;
        List<String> codes = new ArrayList<>();
        for (String c : csv.split(",")) if (!c.trim().isEmpty()) codes.add(c.trim());
        if (codes.isEmpty()) return;
        where.append(" and ").append(column).append(" in (").append("?, ".repeat(codes.size() - 1)).append("?)");
        params.addAll(codes);
    }

    /** The keys both bill lists share, as text. */
    private static Map<String, Object> billKeys(Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("BillID", b.get("BillID"));
        m.put("BillNumber", b.get("BillNumber"));
        m.put("BillDate", shown(b.get("BillDate"), false));
        m.put("UpdateTime", shown(b.get("UpdateTime"), true));
        m.put("ShiftID", b.get("ShiftID"));
        m.put("UserID", b.get("UserID"));
        m.put("TableID", b.get("TableID"));
        m.put("TableName", b.get("TableName"));
        m.put("ObjectID", b.get("ObjectID"));
        m.put("ObjectName", b.get("ObjectName"));
        m.put("ObjectAddress", b.get("ObjectAddress"));
        return m;
    }

    /** A date of a row (yyyy-MM-ddTHH:mm:ss) as the lists show it: dd/MM/yyyy [HH:mm]; "" when none. */
    private static String shown(Object date, boolean withTime) {
        if (date == null) return "";
        String s = date.toString();
        if (s.length() < 16) return s;
        return s.substring(8, 10) + "/" + s.substring(5, 7) + "/" + s.substring(0, 4) + (withTime ? " " + s.substring(11, 16) : "");
    }

    private static double num(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    /** An amount as the lists show it: thousands grouped with commas, e.g. 1,250,000 or 12,500.5. */
    private static String money(Object v) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(num(v));
    }
}
