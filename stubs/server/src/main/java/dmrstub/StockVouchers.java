// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Area: stock vouchers (goods received, internal issues, stock adjustments) with their lines and types.
 * A voucher is never changed in place: UpdateStatus sets 0 (deleted) or 2 (replaced by an edit), and the
 * month lists show only the live ones (Status 1).
 */
public final class StockVouchers {
    private StockVouchers() {}

    public static void register(Router r) {
        // plain tables (list, item, add, update, delete, save)
        Tables.table(r, "ImportType", "importtype", "importTypeID");
        Tables.table(r, "Import", "importvoucher", "ImportID");
        Tables.table(r, "ImportDetail", "importdetail", "ImportDetailID");
        Tables.table(r, "InnerImExportType", "innerimexporttype", "ID");
        Tables.table(r, "InnerImExport", "innerimexport", "ID");
        Tables.table(r, "InnerImExportDetail", "innerimexportdetail", "ID");
        Tables.table(r, "AdjustInventory", "adjustinventory", "ID");
        Tables.table(r, "AdjustInventoryDetail", "adjustinventorydetail", "AdjustInventoryID", "ProductID");

        // goods received (FrmImport)
        r.on("Import", "getListByMonth_Year", q -> Db.rows("select * from importvoucher where Status = 1 "
                + "and ImportTypeID = ? and extract(month from ImportDate) = ? and extract(year from ImportDate) = ? "
                + "order by ImportNumber, ImportDate", type(q, "importTypeID"), month(q), year(q)));
        r.on("Import", "GetNewImportNumber", q -> nextNumber("select ImportNumber from importvoucher where "
                + "ImportTypeID = ? and extract(month from ImportDate) = ? and extract(year from ImportDate) = ?",
                type(q, "importTypeID"), month(q), year(q)));
        r.on("Import", "UpdateStatus", q -> setStatus("importvoucher", "ImportID", q));
        r.on("ImportDetail", "GetListByImportID", q -> Db.rows(
                "select * from importdetail where ImportID = ? order by _ROWID_", q.query("importID")));
        // the app names the parameter after the adjustment vouchers; it holds the voucher's ID
        r.on("ImportDetail", "DeleteByAdjustInventoryID", q -> Db.exec(
                "delete from importdetail where ImportID = ?", q.query("AdjustInventoryID")));

        // internal issues (FrmInnerExport)
        r.on("InnerImExport", "getListByMonth_Year", q -> Db.rows("select * from innerimexport where Status = 1 "
                + "and InnerImExTypeID = ? and extract(month from \"Date\") = ? and extract(year from \"Date\") = ? "
                + "order by Number, \"Date\"", type(q, "InnerImExTypeID"), month(q), year(q)));
        r.on("InnerImExport", "GetNewInnerImExportNumber", q -> nextNumber("select Number from innerimexport where "
                + "InnerImExTypeID = ? and extract(month from \"Date\") = ? and extract(year from \"Date\") = ?",
                type(q, "InnerImExTypeID"), month(q), year(q)));
        r.on("InnerImExport", "UpdateStatus", q -> setStatus("innerimexport", "ID", q));
        r.on("InnerImExportDetail", "GetListByInnerImExportID", q -> Db.rows(
                "select * from innerimexportdetail where InnerImExportID = ? order by _ROWID_",
                q.query("InnerImExportID")));

        // stock adjustments (FrmAdjustInventory)
        r.on("AdjustInventory", "getListByMonth_Year", q -> Db.rows("select * from adjustinventory where Status = 1 "
                + "and extract(month from \"Date\") = ? and extract(year from \"Date\") = ? order by Number, \"Date\"",
                month(q), year(q)));
        r.on("AdjustInventory", "GetNewAdjustInventoryNumber", q -> nextNumber("select Number from adjustinventory "
                + "where extract(month from \"Date\") = ? and extract(year from \"Date\") = ?", month(q), year(q)));
        r.on("AdjustInventory", "UpdateStatus", q -> setStatus("adjustinventory", "ID", q));
        r.on("AdjustInventoryDetail", "GetListByAdjustInventoryID", q -> Db.rows(
                "select * from adjustinventorydetail where AdjustInventoryID = ? order by _ROWID_",
                q.query("AdjustInventoryID")));
        r.on("AdjustInventoryDetail", "DeleteByAdjustInventoryID", q -> Db.exec(
                "delete from adjustinventorydetail where AdjustInventoryID = ?", q.query("AdjustInventoryID")));
    }

    // ---- shared by the voucher handlers (also used by CashDebts) ----

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static int month(Router.Req q) {
        return number(q.query("month"), 0);
    }

    static int year(Router.Req q) {
        return number(q.query("year"), 0);
    }

    private static int type(Router.Req q, String name) {
        return number(q.query(name), 1);
    }

    /**
     * The next voucher number of a month, as a JSON string of 4 digits: one more than the largest number the
     * query finds (the digits at the end of each, so "PT-0007" counts as 7), deleted and replaced ones included.
     */
    static String nextNumber(String sql, Object... params) throws SQLException {
        int max = 0;
        for (Map<String, Object> row : Db.rows(sql, params)) {
            Object v = row.values().iterator().next();
            String s = v == null ? "" : v.toString();
            int i = s.length();
            while (i > 0 && Character.isDigit(s.charAt(i - 1))) i--;
            if (i < s.length() && s.length() - i < 10) max = Math.max(max, Integer.parseInt(s.substring(i)));
        }
        return String.format("%04d", max + 1);
    }

    /** UpdateStatus?ID=&status=: sets the voucher's Status (0 deleted, 2 replaced); true when a row changed. */
    static Object setStatus(String table, String keyColumn, Router.Req q) throws SQLException {
        List<Object> p = new ArrayList<>();
        p.add(number(q.query("status"), 0));
        p.add(q.query("ID"));
        return Db.exec("update " + table + " set Status = ? where " + keyColumn + " = ?", p.toArray()) > 0;
    }
}
