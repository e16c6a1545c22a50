// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Area: settings, users, printers (the print stations and the products each one prints). */
public final class Settings {
    private Settings() {}

    public static void register(Router r) {
        // users: GetListArr, AddNew (the password as the app sends it: plain from ManagerUser),
        // Update (EncryptMD output from the password change and reset); getItemByKey and
        // getPassByKey are Core's.
        Tables.table(r, "user", "users", "userID");
        // deleting a user also drops the user's rights, so a login added again later starts with none
        r.on("user", "Delete", q -> {
            String id = text(q.json(), "userID");
            if (id == null) return false;
            Db.exec("delete from authorities where UserID = ?", id);
            return Db.exec("delete from users where userID = ?", id) > 0;
        });

        // print stations: GetListArr, GetItemByKey, AddNew, Update; Delete also drops the station's products
        Tables.table(r, "printers", "printers", "ID");
        r.on("printers", "Delete", q -> {
            String id = text(q.json(), "ID");
            if (id == null) return false;
            Db.exec("delete from printer_product where printerID = ?", id);
            return Db.exec("delete from printers where ID = ?", id) > 0;
        });

        // products of a print station
        Tables.table(r, "printer_product", "printer_product", "printerID", "productID");
        r.on("printer_product", "GetListByPrinterID", q -> Db.rows(
                "select printerID, productID from printer_product where printerID = ? order by productID",
                q.query("printerID")));
        // the row, or null when the product does not print on the station
        r.on("printer_product", "GetItemByKey", q -> Db.row(
                "select printerID, productID from printer_product where printerID = ? and productID = ?",
                q.query("printerID"), q.query("productID")));
        // a product already on the station is not added twice
        r.on("printer_product", "AddNew", q -> {
            JsonObject j = q.json();
            String printer = text(j, "printerID"), product = text(j, "productID");
            if (printer == null || product == null) return false;
            return Db.exec("merge into printer_product (printerID, productID) key (printerID, productID) values (?, ?)",
                    printer, product) > 0;
        });
    }

    /** The JSON member named as the column (ignoring case) as text; null when absent or null. */
    private static String text(JsonObject json, String column) {
        if (json == null) return null;
        JsonElement e = Tables.member(json, column);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
