// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area pricing: prices by area (salepricebyarea), time-window discount policies (DiscountPolicy,
 * DiscountPolicyDetail), customer discount policies (DiscountPolicyByCustomer and its _Product and
 * _Customer rows), promotions by number of bills and by sales amount (Promotion, Promotion2), the
 * lookups the order screen makes on them, and report/TableRpt_CustomerPromotion.
 */
public final class Pricing {
    private Pricing() {}

    public static void register(Router r) {
        // ---- prices by area: key AreaID + ProductID; the response key "unitPrice" is lower-case as the app reads it
        Tables.table(r, "salepricebyarea", "salepricebyarea", "AreaID", "ProductID");
        r.on("salepricebyarea", "getlistbyareaid", q -> Db.rows(
                "select * from salepricebyarea where AreaID = ? order by ProductID", nz(q.query("areaID"))));
        // the screen posts every row it shows (old ones too) to Save, and keeps the loaded UpdateTime on Update: stamp it
        r.on("salepricebyarea", "Save", q -> { Tables.save("salepricebyarea", stamped(q), "AreaID", "ProductID"); return true; });
        r.on("salepricebyarea", "Update", q -> { Tables.update("salepricebyarea", stamped(q), "AreaID", "ProductID"); return true; });

        // ---- time-window discount policies and their product rates
        Tables.table(r, "DiscountPolicy", "discountpolicy", "DiscountPolicyID");
        r.on("DiscountPolicy", "Delete", q -> deletePolicy(q, "discountpolicy", "discountpolicydetail"));
        Tables.table(r, "DiscountPolicyDetail", "discountpolicydetail", "DiscountPolicyID", "ProductID");
        r.on("DiscountPolicyDetail", "GetListByDiscountPolicyID", q -> Db.rows(
                "select * from discountpolicydetail where DiscountPolicyID = ? order by ProductID",
                nz(first(q, "discountPolicyID", "policyID", "ID"))));
        r.on("DiscountPolicyDetail", "GetItemByPolicyTime", Pricing::detailByPolicyTime);

        // ---- customer discount policies, their products (with rates) and their customers
        Tables.table(r, "DiscountPolicyByCustomer", "discountpolicybycustomer", "DiscountPolicyID");
        r.on("DiscountPolicyByCustomer", "Delete", q -> deletePolicy(q, "discountpolicybycustomer",
                "discountpolicybycustomer_product", "discountpolicybycustomer_customer"));
        Tables.table(r, "DiscountPolicyByCustomer_Product", "discountpolicybycustomer_product", "DiscountPolicyID", "ProductID");
        Tables.table(r, "DiscountPolicyByCustomer_Customer", "discountpolicybycustomer_customer", "DiscountPolicyID", "ObjectID");
        r.on("DiscountPolicyByCustomer_Product", "GetListByDiscountPolicyID", q -> Db.rows(
                "select * from discountpolicybycustomer_product where DiscountPolicyID = ? order by ProductID",
                nz(first(q, "discountPolicyID", "policyID", "ID"))));
        r.on("DiscountPolicyByCustomer_Customer", "GetListByDiscountPolicyID", q -> Db.rows(
                "select * from discountpolicybycustomer_customer where DiscountPolicyID = ? order by ObjectID",
                nz(first(q, "discountPolicyID", "policyID", "ID"))));
        // the order screen: the rate of a product in a customer policy (null when the policy has no such product)
        Router.Handler rate = q -> Db.row(
                "select * from discountpolicybycustomer_product where DiscountPolicyID = ? and ProductID = ?",
                nz(first(q, "discountPolicyID", "policyID")), nz(q.query("productID")));
        r.on("DiscountPolicyByCustomer_Product", "GetItemByKey", rate);
        r.on("DiscountPolicyByCustomer_Product", "GetItemByKeyPolicyIDProductID", rate);
        r.on("DiscountPolicyByCustomer_Product", "GetItemByPolicyIDProductID", rate);
        // the order screen: the customer's row of the policy whose window holds the date (null when none)
        r.on("DiscountPolicyByCustomer_Customer", "GetItemByObjectDate", Pricing::customerByDate);

        // ---- promotions: the ID is typed by the user, so AddNew refuses an empty or a taken one (answers false)
        Tables.table(r, "Promotion", "promotion", "ID");
        Tables.table(r, "Promotion2", "promotion2", "ID");
        r.on("Promotion", "AddNew", q -> addPromotion(q, "promotion"));
        r.on("Promotion2", "AddNew", q -> addPromotion(q, "promotion2"));

        r.on("report", "TableRpt_CustomerPromotion", Pricing::customerPromotion);
    }

    // ---- helpers ----

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The first of the query parameters present (names ignoring case), or null. */
    private static String first(Router.Req q, String... names) {
        for (String n : names) {
            String v = q.query(n);
            if (v != null) return v;
        }
        return null;
    }

    /** The posted row with UpdateTime set to now. */
    private static JsonObject stamped(Router.Req q) {
        JsonObject json = q.json();
        if (json == null) return null;
        for (String k : new ArrayList<>(json.keySet())) if (k.equalsIgnoreCase("UpdateTime")) json.remove(k);
        json.add("UpdateTime", new JsonPrimitive(Db.text(new Date())));
        return json;
    }

    /** Deletes the posted policy header and its rows in the given child tables. */
    private static Object deletePolicy(Router.Req q, String table, String... children) throws Exception {
        JsonObject json = q.json();
        if (json == null || Tables.member(json, "DiscountPolicyID") == null
                || Tables.member(json, "DiscountPolicyID").isJsonNull()) return false;
        String id = Tables.member(json, "DiscountPolicyID").getAsString();
        for (String c : children) Db.exec("delete from " + c + " where DiscountPolicyID = ?", id);
        Db.exec("delete from " + table + " where DiscountPolicyID = ?", id);
        return true;
    }

    private static Date date(Object v) {
        try {
            return v == null ? null : Db.date(v.toString());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static LocalDateTime local(Date d) {
        return LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault());
    }

    /**
     * Whether t is in the policy's window. The end is taken to the end of its minute (the screens set
     * minutes). Plain: StartTime ≤ t ≤ EndTime. Every day: a day from StartTime's date to EndTime's
     * date, at a time of day from StartTime's to EndTime's (a window past midnight wraps).
     */
    static boolean inWindow(Date start, Date end, boolean everyday, Date t) {
        if (start == null || end == null || t == null) return false;
        if (!everyday) return !t.before(start) && t.getTime() < end.getTime() + 60_000L;
        LocalDateTime s = local(start), e = local(end), x = local(t);
        LocalDate day = x.toLocalDate();
        if (day.isBefore(s.toLocalDate()) || day.isAfter(e.toLocalDate())) return false;
        LocalTime from = s.toLocalTime(), to = e.toLocalTime().withSecond(59).withNano(999_999_999), at = x.toLocalTime();
        return !from.isAfter(to) ? !at.isBefore(from) && !at.isAfter(to) : !at.isBefore(from) || !at.isAfter(to);
    }

    private static boolean truth(Object v) {
        return v instanceof Boolean ? (Boolean) v : v != null && (v.toString().equalsIgnoreCase("true") || v.toString().equals("1"));
    }

    /** GetItemByPolicyTime?productID=&policyTime=: the product's rate in the latest policy whose window holds the time. */
    private static Object detailByPolicyTime(Router.Req q) throws Exception {
        Date t = date(first(q, "policyTime", "time", "date"));
        if (t == null) return null;
        List<Map<String, Object>> rows = Db.rows("select d.*, p.StartTime as p_Start, p.EndTime as p_End, p.Everyday as p_Everyday "
                + "from discountpolicydetail d join discountpolicy p on p.DiscountPolicyID = d.DiscountPolicyID "
                + "where d.ProductID = ? order by p.DiscountPolicyID desc", nz(q.query("productID")));
        for (Map<String, Object> m : rows) {
            if (inWindow(date(m.remove("p_Start")), date(m.remove("p_End")), truth(m.remove("p_Everyday")), t)) return m;
        }
        return null;
    }

    /** GetItemByObjectDate?objectID=&date=: the customer's row in the latest customer policy whose window holds the date. */
    private static Object customerByDate(Router.Req q) throws Exception {
        Date t = date(first(q, "date", "dateTime", "policyTime", "time"));
        String objectID = first(q, "objectID", "customerID");
        if (t == null || objectID == null || objectID.isEmpty()) return null;
        List<Map<String, Object>> rows = Db.rows("select c.*, p.StartTime as p_Start, p.EndTime as p_End "
                + "from discountpolicybycustomer_customer c join discountpolicybycustomer p on p.DiscountPolicyID = c.DiscountPolicyID "
                + "where c.ObjectID = ? order by p.DiscountPolicyID desc", objectID);
        for (Map<String, Object> m : rows) {
            if (inWindow(date(m.remove("p_Start")), date(m.remove("p_End")), false, t)) return m;
        }
        return null;
    }

    private static Object addPromotion(Router.Req q, String table) throws Exception {
        JsonObject json = q.json();
        if (json == null || Tables.member(json, "ID") == null || Tables.member(json, "ID").isJsonNull()) return false;
        String id = Tables.member(json, "ID").getAsString().trim();
        if (id.isEmpty() || Db.row("select ID from " + table + " where ID = ?", id) != null) return false;
        json.addProperty("ID", id);
        Tables.insert(table, json);
        return true;
    }

    /** The name of the table as the schema has it (ignoring case), or null when there is none. */
    private static String tableNamed(String name) throws Exception {
        Object t = Db.scalar("select TABLE_NAME from INFORMATION_SCHEMA.TABLES where lower(TABLE_NAME) = ?", name.toLowerCase());
        return t == null ? null : t.toString();
    }

    /**
     * report/TableRpt_CustomerPromotion?action=&fromDate=MM/dd/yyyy&toDate=MM/dd/yyyy: for each customer with paid
     * bills (bill.PayStatus) dated in the range, the number of bills and the sales (bill lines' Amount less their
     * DiscountAmount, less the bill's DiscountAmount); a customer is listed with the best applying promotion reached
     * (Promotion: NumberBill ≤ number of bills; Promotion2: AmountBill ≤ sales), the highest Discount winning.
     */
    private static Object customerPromotion(Router.Req q) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        String bill = tableNamed("bill"), detail = tableNamed("billdetail");
        Date from = date(q.query("fromDate")), to = date(q.query("toDate"));
        if (bill == null || from == null || to == null) return out;
        Date toEnd = new Date(to.getTime() + 24L * 3600 * 1000);
        String lines = detail == null ? "0" : "coalesce((select sum(coalesce(d.Amount, 0) - coalesce(d.DiscountAmount, 0)) from "
                + Tables.quote(detail) + " d where d.BillID = b.BillID), 0)";
        List<Map<String, Object>> customers = Db.rows("select b.ObjectID as CustomerID, max(b.ObjectName) as BillName, "
                + "max(b.ObjectAddress) as BillAddress, count(*) as Bills, "
                + "sum(" + lines + " - coalesce(b.DiscountAmount, 0)) as Sales from " + Tables.quote(bill) + " b "
                + "where b.PayStatus = true and b.ObjectID <> '' and b.BillDate >= ? and b.BillDate < ? "
                + "group by b.ObjectID order by b.ObjectID", from, toEnd);
        String object = tableNamed("object");
        for (Map<String, Object> c : customers) {
            String id = (String) c.get("CustomerID");
            int bills = ((Number) c.get("Bills")).intValue();
            double sales = c.get("Sales") == null ? 0 : ((Number) c.get("Sales")).doubleValue();
            Map<String, Object> best = Db.row("select * from (select ID, Name, Note, Discount, NumberBill from promotion "
                    + "where App = true and NumberBill <= ? union all select ID, Name, Note, Discount, 0 from promotion2 "
                    + "where App = true and AmountBill <= ?) x order by Discount desc, NumberBill desc, ID", bills, sales);
            if (best == null) continue;
            Map<String, Object> o = object == null ? null
                    : Db.row("select * from " + Tables.quote(object) + " where ObjectID = ?", id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Address", text(o, "ObjectAddress", c.get("BillAddress")));
            row.put("CustomerID", id);
            row.put("CustomerName", text(o, "ObjectName", c.get("BillName")));
            row.put("CustomerNumberBill", bills);
            row.put("Discount", ((Number) best.get("Discount")).doubleValue());
            row.put("Email", text(o, "Email", ""));
            row.put("Note", best.get("Note"));
            row.put("NumberBill", ((Number) best.get("NumberBill")).intValue());
            row.put("PromotionID", best.get("ID"));
            row.put("PromotionName", best.get("Name"));
            row.put("Tel", text(o, "Telephone", ""));
            row.put("SalesAmount", sales);
            out.add(row);
        }
        return out;
    }

    private static String text(Map<String, Object> row, String key, Object fallback) {
        Object v = row == null ? null : row.get(key);
        if (v == null) v = fallback;
        return v == null ? "" : v.toString();
    }
}
