// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Area: catalog. Products, categories, units, areas, dining tables, currencies, objects (customers,
 * suppliers, employees) and their groups, the users of each shift, bills of materials; and the checks the
 * screens make before a delete.
 */
public final class Catalog {
    private Catalog() {}

    public static void register(Router r) {
        // ---- products (table under core) ----
        // AddNew / Update / Delete / GetItemByKey: the generic handler (Update leaves Image as it is when the
        // app omits it, i.e. when no new picture was picked)
        Tables.table(r, "product", "product", "ProductID");
        // FrmProductList reads every key of a product, Image included (Base64 JPEG or null); core's
        // version of this action drops Image, which makes that screen's parse fail at the first row.
        r.on("product", "GetItemByKey2", q -> Db.row(
                "select ProductID, ProductName, CategoryID, UnitID, SalePrice1 from product where ProductID = ?", q.param()));
        // the products of a category: exactly [] when none (FrmCategoryList deletes only then)
        r.on("product", "getListByCategoryID", q -> Db.rows(
                "select ProductID, ProductName, CategoryID, UnitID, SalePrice1 from product where CategoryID = ? "
                        + "order by ProductID", q.query("categoryID")));
        // the products that have a bill of materials (FrmBom's left list)
        r.on("product", "GetListDataInBom", q -> withoutImage(Db.rows("select p.* from product p where exists "
                + "(select 1 from bom b where b.ProductID = p.ProductID) order by p.ProductID")));
        // 0: nothing refers to the product, it may be deleted; 1: something does
        r.on("product", "CheckIsExistsData", q -> usedIn(q.query("productID"), "product", "ProductID", "Product2ID"));

        // ---- categories ----
        Tables.table(r, "categories", "categories", "CategoriesID");
        // the categories of the products on a bill (null while no bill lines are stored)
        r.on("global", "getCategoryByBillID", q -> {
            if (!hasColumns("billdetail", "BillID", "ProductID")) return null;
            return Db.rows("select distinct c.* from categories c join product p on p.CategoryID = c.CategoriesID "
                    + "join billdetail d on d.ProductID = p.ProductID where d.BillID = ? order by c.CategoriesID",
                    q.query("billID"));
        });

        // ---- units (table and plain actions under core) ----
        r.on("unit", "CheckIsExistsData", q -> usedIn(q.query("unitID"), "unit", "UnitID", "Unit2ID"));

        // ---- areas and dining tables ----
        Tables.table(r, "area", "area", "AreaID");
        Tables.table(r, "table", "table", "TableID");
        r.on("table", "CheckIsExistsData", q -> usedIn(q.query("TableID"), "table", "TableID"));

        // ---- currencies ----
        Tables.table(r, "currencies", "currencies", "CurrencyID");

        // ---- objects and their groups ----
        Tables.table(r, "object", "object", "ObjectID");
        Tables.table(r, "objectgroup", "objectgroup", "ID");
        r.on("object", "GetListByObjectGroupID", q -> {
            String g = q.query("objectGroupID");
            if (g == null || !g.trim().matches("-?\\d+")) return Db.rows("select * from object where 1 = 0");
            return Db.rows("select * from object where ObjectGroupID = ? order by ObjectID", Integer.parseInt(g.trim()));
        });

        // ---- the users of a shift (saved as: delete all of the shift, add each listed one) ----
        Tables.table(r, "usershift", "usershift", "ShiftID", "UserID");
        r.on("usershift", "GetListByShiftID", q -> Db.rows(
                "select * from usershift where ShiftID = ? order by UserID", q.query("shiftID")));
        r.on("usershift", "DeleteByShiftID", q -> Db.exec("delete from usershift where ShiftID = ?", q.query("shiftID")) >= 0);
        // a user listed twice for a shift is held once
        r.on("usershift", "AddNew", q -> Tables.save("usershift", q.json(), "ShiftID", "UserID") >= 0);
        // deleting a shift deletes the users listed for it too (shift is registered under core)
        r.on("shift", "Delete", q -> {
            JsonObject shift = q.json();
            Tables.delete("shift", shift, "ShiftID");
            JsonElement id = shift == null ? null : Tables.member(shift, "ShiftID");
            if (id != null && !id.isJsonNull()) Db.exec("delete from usershift where ShiftID = ?", id.getAsString());
            return true;
        });

        // ---- bills of materials ----
        // Save: insert, or update the row with the same ProductID and Product2ID (generic)
        Tables.table(r, "bom", "bom", "ProductID", "Product2ID");
        r.on("bom", "GetListByProductID", q -> Db.rows(
                "select * from bom where ProductID = ? order by Product2ID", q.query("productID")));
        r.on("bom", "DeleteByProductID", q -> Db.exec("delete from bom where ProductID = ?", q.query("productID")) >= 0);
    }

    private static List<Map<String, Object>> withoutImage(List<Map<String, Object>> rows) {
        rows.forEach(m -> m.remove("Image"));
        return rows;
    }

    /**
     * 1 when a row of any other table holds value in one of the columns (names ignoring case), else 0. The
     * tables are found in the schema, so the records of every area count (bills, vouchers, recipes, ...).
     */
    static int usedIn(String value, String ownTable, String... columns) throws SQLException {
        if (value == null) return 0;
        List<Map<String, Object>> cols = Db.rows("select TABLE_NAME, COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS "
                + "where lower(TABLE_SCHEMA) = 'public'");
        for (Map<String, Object> c : cols) {
            String table = (String) c.get("TABLE_NAME");
            String column = (String) c.get("COLUMN_NAME");
            if (table.equalsIgnoreCase(ownTable) || table.equalsIgnoreCase("requestlog")) continue;
            boolean wanted = false;
            for (String name : columns) wanted |= name.equalsIgnoreCase(column);
            if (!wanted) continue;
            try {
                Object n = Db.scalar("select count(*) from " + Tables.quote(table) + " where " + Tables.quote(column)
                        + " = ?", value);
                if (((Number) n).longValue() > 0) return 1;
            } catch (SQLException e) {
                // a column of another type (the value can't be compared): not a reference
            }
        }
        return 0;
    }

    /** Whether the table exists with all the columns (names ignoring case). */
    private static boolean hasColumns(String table, String... columns) throws SQLException {
        for (String column : columns) {
            Object n = Db.scalar("select count(*) from INFORMATION_SCHEMA.COLUMNS where lower(TABLE_SCHEMA) = 'public' "
                    + "and lower(TABLE_NAME) = ? and lower(COLUMN_NAME) = ?",
                    table.toLowerCase(Locale.ROOT), column.toLowerCase(Locale.ROOT));
            if (((Number) n).longValue() == 0) return false;
        }
        return true;
    }
}
