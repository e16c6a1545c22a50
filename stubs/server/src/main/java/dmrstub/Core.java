// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/** Area: start-up, login, menu, language, rights. */
public final class Core {
    private Core() {}

    public static void register(Router r) {
        // plain tables
        Tables.table(r, "unit", "unit", "ID");
        Tables.table(r, "controltext", "controltext", "Name");
        Tables.table(r, "Config", "config", "Name");
        Tables.table(r, "shift", "shift", "ShiftID");
        Tables.table(r, "sysmenu", "sysmenu", "itemID");
        Tables.table(r, "MessageText", "messagetext", "messageID");
        Tables.table(r, "note", "note", "ID");
        Tables.table(r, "priority", "priority", "ID");
        Tables.table(r, "ServiceStatus", "servicestatus", "ID");
        Tables.table(r, "authorities", "authorities", "ItemID", "UserID");

        // products read at start-up (ScreenLoad)
        r.on("product", "getlistarrnohide", q -> productsNotHidden());
        r.on("product", "GetListArr", q -> Db.rows("select * from product order by ProductID"));

        // global
        r.on("global", "getserverdatetime", q -> Db.text(new Date()));
        r.on("global", "EncryptMD", q -> encrypt(q.param() == null ? "" : q.param()));
        r.on("global", "DecryptMD", q -> decrypt(q.param() == null ? "" : q.param()));

        // login
        r.on("user", "getItemByKey", q -> Db.row("select * from users where userID = ?", q.param()));
        r.on("user", "getPassByKey", q -> {
            Map<String, Object> u = Db.row("select passWord from users where userID = ?", q.param());
            if (u == null) return null;
            String stored = (String) u.get("passWord");
            String plain = decrypt(stored);
            return plain != null ? plain : stored;
        });

        // menu (always in orderDisplay order; limit2 is ignored)
        String menu = "select * from sysmenu s ";
        String order = " order by s.orderDisplay, s.itemID";
        r.on("sysmenu", "getListArr", q -> Db.rows(menu + order));
        r.on("sysmenu", "GetItemByCommand", q -> Db.row(menu + "where s.command = ?" + order, q.query("command")));
        r.on("sysmenu", "GetListByIDParentEmpty", q -> Db.rows(menu + "where s.parentID = ''" + order));
        r.on("sysmenu", "GetListByIDParent", q -> Db.rows(menu + "where s.parentID = ?" + order, q.query("parentID")));
        r.on("sysmenu", "GetListByIDParent_UserID", q -> Db.rows(menu + "where s.parentID = ? and exists "
                + "(select 1 from authorities a where a.ItemID = s.itemID and a.UserID = ?)" + order,
                q.query("parentID"), q.query("userID")));

        // rights
        r.on("authorities", "GetItemByUserIDItemID", q -> Db.row(
                "select ItemID, UserID, RightValue, Status from authorities where UserID = ? and ItemID = ?",
                q.query("userID"), q.query("itemID")));
    }

    /** Products whose category is not hidden (all products while there is no categories table). */
    private static Object productsNotHidden() throws Exception {
        Object n = Db.scalar("select count(*) from INFORMATION_SCHEMA.TABLES where lower(TABLE_NAME) = 'categories'");
        if (((Number) n).intValue() == 0) return Db.rows("select * from product order by ProductID");
        return Db.rows("select p.* from product p left join categories c on c.CategoriesID = p.CategoryID "
                + "where coalesce(c.IsHide, false) = false order by p.ProductID");
    }

    // ---- the stand-in's reversible password cipher (EncryptMD / DecryptMD) ----

    private static final SecretKeySpec KEY = new SecretKeySpec("DmrStub!".getBytes(StandardCharsets.US_ASCII), "DES");
    /** The app's own constant for an empty password (FrmChangePassWord): kept as the cipher text of "". */
    private static final String EMPTY = "HhhOPVnZr10=";

    /** DES/ECB/PKCS5Padding with the stand-in's key, Base64 out. */
    public static String encrypt(String plain) throws Exception {
        if (plain.isEmpty()) return EMPTY;
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text of an {@link #encrypt} output, or null when the text is not one. */
    public static String decrypt(String text) {
        if (text == null) return null;
        if (text.equals(EMPTY)) return "";
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, KEY);
            String plain = new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            return !plain.isEmpty() && encrypt(plain).equals(text) ? plain : null;
        } catch (Exception e) {
            return null;
        }
    }
}
