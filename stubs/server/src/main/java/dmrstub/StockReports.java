// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Area: stock and finance reports (report/TableRpt_*), computed with SQL from what the other areas store.
 * Dates come as MM/dd/yyyy; a range holds fromDate 00:00 up to the end of toDate. Live vouchers are those with
 * Status 1; sales are paid bills (PayStatus). No report adds subtotal rows: the screens total what they show.
 *
 * Stock: goods received and positive adjustments come in at their amounts; internal issues, negative adjustments
 * and sales go out, a sold product through its recipe (bom: its materials times the quantity sold) or, without
 * one, itself (not for products of a service category). Goods going out are valued at the moving average cost of
 * the product at the time (store NH when a line names none, as the app's screens do).
 *
 * Debts: receivable = opening balance of the year (OpenDebit - OpenCredit) + the unpaid part of paid bills of the
 * customer (sales on credit) - receipts from customers (ReceiptType 1); payable = OpenDebit - OpenCredit + goods
 * received from the supplier not marked paid - payments to suppliers (not expenses). Receipts and payments settle
 * the oldest debts first: a voucher's Con_lai is what is left of it, so the Con_lai of an object's rows add up to
 * its balance. On one date debts come before settlements.
 */
public final class StockReports {
    private StockReports() {}

    public static void register(Router r) {
        r.on("report", "TableRpt_InventorySummary", StockReports::inventorySummary);
        r.on("report", "TableRpt_InventoryDetail", StockReports::inventoryDetail);
        r.on("report", "TableRpt_PrimeCostDetail", StockReports::primeCostDetail);
        r.on("report", "TableRpt_ExpenseDetail", StockReports::expenseDetail);
        r.on("report", "TableRpt_IncomeStatement", StockReports::incomeStatement);
        r.on("report", "TableRpt_JournalBook", StockReports::journalBook);
        r.on("report", "TableRpt_ReceivableDetailBook", q -> debtDetail(q, true));
        r.on("report", "TableRpt_PayableDetailBook", q -> debtDetail(q, false));
        r.on("report", "TableRpt_ReceivableSummaryBook", q -> debtSummary(q, true));
        r.on("report", "TableRpt_PayableSummaryBook", q -> debtSummary(q, false));
    }

    // ---- stock ----

    /** Every stock movement: D date, Ord (ins first on a day), number, text, party, store, product, quantities. */
    private static final String MOVES =
            "select v.ImportDate as D, 1 as Ord, case when length(v.ImportSign) = 0 then v.ImportNumber "
            + "else v.ImportSign || '-' || v.ImportNumber end as Num, "
            + "case when length(v.Description) = 0 then 'Nhập mua hàng' else v.Description end as Descr, v.ObjectName as Obj, "
            + "case when length(d.StoreID) = 0 then 'NH' else d.StoreID end as Store, d.ProductID as Pid, "
            + "coalesce(d.Quantity, 0) as QIn, coalesce(d.Amount, 0) as AIn, 0 as QOut, 0 as Sale, "
            + "coalesce(d.Quantity2, 0) as Q2In, 0 as Q2Out "
            + "from importvoucher v join importdetail d on d.ImportID = v.ImportID where v.Status = 1 "
            + "union all "
            + "select a.\"Date\", 2, case when length(a.Sign) = 0 then a.Number else a.Sign || '-' || a.Number end, "
            + "case when length(a.Description) = 0 then 'Kiểm kê điều chỉnh' else a.Description end, cast(null as varchar), "
            + "case when length(a.StoreID) = 0 then 'NH' else a.StoreID end, d.ProductID, "
            + "greatest(coalesce(d.Quantity, 0), 0), case when d.Quantity > 0 then coalesce(d.Amount, 0) else 0 end, "
            + "greatest(-coalesce(d.Quantity, 0), 0), 0, greatest(coalesce(d.Quantity2, 0), 0), "
            + "greatest(-coalesce(d.Quantity2, 0), 0) "
            + "from adjustinventory a join adjustinventorydetail d on d.AdjustInventoryID = a.ID where a.Status = 1 "
            + "union all "
            + "select x.\"Date\", 3, case when length(x.Sign) = 0 then x.Number else x.Sign || '-' || x.Number end, "
            + "case when length(x.Description) = 0 then 'Xuất kho nội bộ' else x.Description end, x.ObjectName, "
            + "case when length(d.StoreID) = 0 then 'NH' else d.StoreID end, d.ProductID, 0, 0, coalesce(d.Quantity, 0), 0, "
            + "0, coalesce(d.Quantity2, 0) "
            + "from innerimexport x join innerimexportdetail d on d.InnerImExportID = x.ID where x.Status = 1 "
            + "union all "
            + "select b.BillDate, 4, b.BillNumber, 'Bán hàng', b.ObjectName, "
            + "case when length(l.StoreID) = 0 then 'NH' else l.StoreID end, m.Product2ID, 0, 0, "
            + "l.Quantity * (m.Quantity + m.LossQuantity + m.Quantity * m.LossRate / 100), 1, 0, 0 "
            + "from bill b join billdetail l on l.BillID = b.BillID join bom m on m.ProductID = l.ProductID "
            + "where b.PayStatus = true "
            + "union all "
            + "select b.BillDate, 4, b.BillNumber, 'Bán hàng', b.ObjectName, "
            + "case when length(l.StoreID) = 0 then 'NH' else l.StoreID end, l.ProductID, 0, 0, l.Quantity, 1, 0, 0 "
            + "from bill b join billdetail l on l.BillID = b.BillID left join product p on p.ProductID = l.ProductID "
            + "left join categories c on c.CategoriesID = p.CategoryID where b.PayStatus = true "
            + "and not exists (select 1 from bom m where m.ProductID = l.ProductID) and coalesce(c.IsService, false) = false";

    /** The stock of one product (or of one product in one store) over a range. */
    private static final class Stock {
        final String store, pid;
        double q, a, avg, q2;
        boolean priced;
        double oq, oa, oq2, iq, ia, xq, xa, saleAmt;
        final List<Map<String, Object>> moves = new ArrayList<>();

        Stock(String store, String pid) {
            this.store = store;
            this.pid = pid;
        }

        boolean empty() {
            return zero(oq) && zero(oa) && zero(iq) && zero(ia) && zero(xq) && zero(xa);
        }
    }

    /**
     * Runs the movements before toEnd through a moving average per key (product, or store and product): the
     * opening is the state at from, the movements from then on are the range's (each kept with its amount).
     */
    private static Map<String, Stock> stock(Date from, Date toEnd, boolean byStore) throws SQLException {
        Map<String, Stock> all = new LinkedHashMap<>();
        String fromText = Db.text(from);
        for (Map<String, Object> m : Db.rows("select * from (" + MOVES + ") m where D < ? order by D, Ord, Num",
                toEnd)) {
            String store = s(m.get("Store")), pid = s(m.get("Pid"));
            Stock st = all.computeIfAbsent(byStore ? store + "\u0000" + pid : pid, k -> new Stock(store, pid));
            double qIn = d(m.get("QIn")), aIn = d(m.get("AIn")), qOut = d(m.get("QOut"));
            double q2 = d(m.get("Q2In")) - d(m.get("Q2Out"));
            double outAmt = 0;
            if (qIn != 0) {
                st.q += qIn;
                st.a += aIn;
                if (st.q > 0) st.avg = st.a / st.q;
                else if (qIn > 0) st.avg = aIn / qIn;
                st.priced |= qIn > 0;
            }
            if (qOut != 0) {
                outAmt = qOut * st.avg;
                st.q -= qOut;
                st.a -= outAmt;
                if (zero(st.q)) st.a = 0;
            }
            st.q2 += q2;
            if (s(m.get("D")).compareTo(fromText) < 0) {
                st.oq = st.q;
                st.oa = st.a;
                st.oq2 = st.q2;
                continue;
            }
            st.iq += qIn;
            st.ia += aIn;
            st.xq += qOut;
            st.xa += outAmt;
            if (d(m.get("Sale")) != 0) st.saleAmt += outAmt;
            Map<String, Object> mv = new LinkedHashMap<>(m);
            mv.put("AOut", outAmt);
            mv.put("Price", qIn != 0 ? aIn / qIn : st.avg);
            st.moves.add(mv);
        }
        return all;
    }

    /** Products with their category and unit names, by ProductID. */
    private static Map<String, Map<String, Object>> products() throws SQLException {
        Map<String, Map<String, Object>> map = new HashMap<>();
        for (Map<String, Object> p : Db.rows("select p.ProductID, p.ProductName, p.CategoryID, p.UnitID, p.Unit2ID, "
                + "p.BuyPrice, coalesce(c.CategoriesName, '') as CategoryName, coalesce(u.Name, p.UnitID) as UnitName, "
                + "coalesce(u2.Name, p.Unit2ID) as Unit2Name from product p "
                + "left join categories c on c.CategoriesID = p.CategoryID left join unit u on u.ID = p.UnitID "
                + "left join unit u2 on u2.ID = p.Unit2ID")) {
            map.put(s(p.get("ProductID")), p);
        }
        return map;
    }

    /** The stock items of a stock report, filtered and ordered as its action asks. */
    private static List<Stock> stockItems(Router.Req q, Map<String, Map<String, Object>> products) throws Exception {
        String action = s(q.query("action")).toLowerCase(Locale.ROOT);
        Date from = from(q), toEnd = toEnd(q);
        List<String> cats = action.equals("category_some") ? csv(q.query("strCategory")) : List.of();
        List<String> pros = action.equals("product_some") ? csv(q.query("strProduct")) : List.of();
        List<Stock> items = new ArrayList<>();
        for (Stock st : stock(from, toEnd, action.equals("store_all")).values()) {
            Map<String, Object> p = products.getOrDefault(st.pid, Map.of());
            if (st.empty()) continue;
            if (!cats.isEmpty() && !cats.contains(s(p.get("CategoryID")))) continue;
            if (!pros.isEmpty() && !pros.contains(st.pid)) continue;
            items.add(st);
        }
        Comparator<Stock> byProduct = Comparator.comparing(st -> st.pid);
        if (action.equals("store_all")) {
            items.sort(Comparator.comparing((Stock st) -> st.store).thenComparing(byProduct));
        } else if (action.startsWith("category")) {
            items.sort(Comparator.comparing((Stock st) -> s(products.getOrDefault(st.pid, Map.of()).get("CategoryName")))
                    .thenComparing(byProduct));
        } else {
            items.sort(byProduct);
        }
        return items;
    }

    /** The keys both stock reports share; Nhom is the group the action shows (store, category or product). */
    private static Map<String, Object> stockRow(Stock st, Map<String, Object> p, String action) {
        Map<String, Object> row = new LinkedHashMap<>();
        String category = s(p.get("CategoryName"));
        row.put("Ma_dvt", s(p.get("UnitID")));
        row.put("Ma_hang", st.pid);
        row.put("Ma_kho", st.store);
        row.put("Ma_loai", s(p.get("CategoryID")));
        row.put("Nhom", action.equals("store_all") ? st.store : action.startsWith("category") ? category : st.pid);
        row.put("Ten_dvt", s(p.get("UnitName")));
        row.put("Ten_hang", s(p.get("ProductName")));
        row.put("Ten_kho", st.store);
        row.put("Ten_loai", category);
        return row;
    }

    /** TableRpt_InventorySummary: opening, in, out and closing of each item. */
    private static Object inventorySummary(Router.Req q) throws Exception {
        String action = s(q.query("action")).toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> products = products();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Stock st : stockItems(q, products)) {
            Map<String, Object> row = stockRow(st, products.getOrDefault(st.pid, Map.of()), action);
            double cq = st.oq + st.iq - st.xq, ca = st.oa + st.ia - st.xa;
            row.put("Dgbq", plain(!zero(cq) ? ca / cq : st.avg));
            row.put("Ghi_chu", "");
            row.put("So_luong_ton_dau", r(st.oq));
            row.put("So_tien_ton_dau", r(st.oa));
            row.put("So_luong_nhap", r(st.iq));
            row.put("So_tien_nhap", r(st.ia));
            row.put("So_luong_xuat", r(st.xq));
            row.put("So_tien_xuat", r(st.xa));
            row.put("So_luong_ton_cuoi", r(cq));
            row.put("So_tien_ton_cuoi", r(ca));
            out.add(row);
        }
        return out;
    }

    /** TableRpt_InventoryDetail: per item an opening row (no number) when it has stock, then its movements. */
    private static Object inventoryDetail(Router.Req q) throws Exception {
        String action = s(q.query("action")).toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> products = products();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Stock st : stockItems(q, products)) {
            Map<String, Object> p = products.getOrDefault(st.pid, Map.of());
            if (!zero(st.oq) || !zero(st.oa)) {
                Map<String, Object> row = stockRow(st, p, action);
                detail(row, "", "", "Tồn đầu kỳ", "", zero(st.oq) ? 0 : st.oa / st.oq, 0, 0, 0, 0, 0, 0, p);
                row.put("So_luong_ton_dau", r(st.oq));
                row.put("So_tien_ton_dau", r(st.oa));
                row.put("So_luong_ton_dau2", r(st.oq2));
                out.add(row);
            }
            for (Map<String, Object> m : st.moves) {
                Map<String, Object> row = stockRow(st, p, action);
                detail(row, s(m.get("D")), s(m.get("Num")), s(m.get("Descr")), s(m.get("Obj")), d(m.get("Price")),
                        d(m.get("QIn")), d(m.get("AIn")), d(m.get("QOut")), d(m.get("AOut")),
                        d(m.get("Q2In")), d(m.get("Q2Out")), p);
                out.add(row);
            }
        }
        return out;
    }

    private static void detail(Map<String, Object> row, String date, String number, String text, String party,
            double price, double qIn, double aIn, double qOut, double aOut, double q2In, double q2Out,
            Map<String, Object> p) {
        row.put("Ngay_chung_tu", date);
        row.put("So_chung_tu", number);
        row.put("Noi_dung", text);
        row.put("Ten_doi_tuong", party);
        row.put("Don_gia", r(price));
        row.put("So_luong_ton_dau", 0.0);
        row.put("So_tien_ton_dau", 0.0);
        row.put("So_luong_ton_dau2", 0.0);
        row.put("So_luong_nhap", r(qIn));
        row.put("So_tien_nhap", r(aIn));
        row.put("So_luong_xuat", r(qOut));
        row.put("So_tien_xuat", r(aOut));
        row.put("Ma_dvt2", s(p.get("Unit2ID")));
        row.put("Ten_dvt2", s(p.get("Unit2Name")));
        row.put("So_luong_nhap2", r(q2In));
        row.put("So_luong_xuat2", r(q2Out));
    }

    /**
     * TableRpt_PrimeCostDetail?strProductID=&month=&year=: one row per material of each product with a recipe
     * (those listed, or all): the quantity the recipe takes (loss included) at the material's average cost at the
     * end of the month, or at its BuyPrice when none was ever received.
     */
    private static Object primeCostDetail(Router.Req q) throws Exception {
        int month = StockVouchers.number(s(q.query("month")), 0), year = StockVouchers.number(s(q.query("year")), 0);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        Date end = c.getTime();
        Map<String, Stock> stock = stock(end, end, false);
        Map<String, Map<String, Object>> products = products();
        List<String> wanted = csv(q.query("strProductID"));
        List<Map<String, Object>> out = new ArrayList<>();
        String product = null;
        int stt = 0;
        for (Map<String, Object> b : Db.rows("select b.ProductID, b.Product2ID, "
                + "b.Quantity + b.LossQuantity + b.Quantity * b.LossRate / 100 as Qty, "
                + "coalesce(u.Name, case when b.UnitID = '' then coalesce(u2.Name, p2.UnitID, '') else b.UnitID end) "
                + "as UnitName from bom b left join unit u on u.ID = b.UnitID left join product p2 on p2.ProductID = b.Product2ID "
                + "left join unit u2 on u2.ID = p2.UnitID order by b.ProductID, b.Product2ID")) {
            String pid = s(b.get("ProductID")), mid = s(b.get("Product2ID"));
            if (!wanted.isEmpty() && !wanted.contains(pid)) continue;
            stt = pid.equals(product) ? stt + 1 : 1;
            product = pid;
            Stock st = stock.get(mid);
            Map<String, Object> material = products.getOrDefault(mid, Map.of());
            double price = st != null && st.priced ? st.avg : d(material.get("BuyPrice"));
            double qty = d(b.get("Qty"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Dien_giai", s(material.get("ProductName")));
            row.put("Don_gia", r(price));
            row.put("Don_vi_tinh", s(b.get("UnitName")));
            row.put("Kieu_chu", 0);
            row.put("Ma_san_pham", pid);
            row.put("So_luong", r(qty));
            row.put("STT", stt);
            row.put("Ten_san_pham", s(products.getOrDefault(pid, Map.of()).get("ProductName")));
            row.put("Thanh_tien", r(qty * price));
            out.add(row);
        }
        return out;
    }

    // ---- cash ----

    /** Payments that are expenses (management expenses, or under an income and expense item). */
    private static final String EXPENSE = "(p.IsExpense = true or length(p.ExpenseID) > 0)";

    /**
     * TableRpt_ExpenseDetail?action=&fromDate=&toDate=&strExpense=: the expense payments of the range (of that
     * item when given). The screen shows and totals Thu as the line's amount (ActivityChiTietChiPhi), so the
     * amount spent goes in Thu; Chi holds it too.
     */
    private static Object expenseDetail(Router.Req q) throws Exception {
        String item = s(q.query("strExpense")).trim();
        List<Object> p = new ArrayList<>(List.of(from(q), toEnd(q)));
        if (!item.isEmpty()) p.add(item);
        return Db.rows("select p.ID as Ma_chung_tu, p.Number as So_chung_tu, p.\"Date\" as Ngay_chung_tu, "
                + "p.Description as Noi_dung, p.ObjectName as Ghi_chu, p.ExpenseID as Ma_chi_phi, "
                + "coalesce(e.Name, '') as Ten_chi_phi, coalesce(p.Amount, 0) as Chi, coalesce(p.Amount, 0) as Thu "
                + "from payment p left join expense e on e.ID = p.ExpenseID where p.Status = 1 and " + EXPENSE
                + " and p.\"Date\" >= ? and p.\"Date\" < ?" + (item.isEmpty() ? "" : " and p.ExpenseID = ?")
                + " order by p.\"Date\", p.Number", p.toArray());
    }

    /** What a paid bill comes to: its lines less their discounts, less the bill's discount, plus the service charge. */
    private static final String PAYABLE = "(coalesce((select sum(l.Amount - l.DiscountAmount) from billdetail l "
            + "where l.BillID = b.BillID), 0) - b.DiscountAmount + b.ServiceChargeAmount)";

    /**
     * TableRpt_IncomeStatement?fromDate=&toDate=: the lines of the statement, Amount for the range and Accumulate
     * from 1 January of toDate's year: sales (bill lines), discounts, net sales, cost of the goods sold (the stock
     * sales took, at cost), gross profit, other income (service charges, receipts other than from customers),
     * expenses (expense payments) and the profit.
     */
    private static Object incomeStatement(Router.Req q) throws Exception {
        Date from = from(q), toEnd = toEnd(q);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(toEnd.getTime() - 1));
        int year = c.get(Calendar.YEAR);
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        double[] now = income(from, toEnd), acc = income(c.getTime(), toEnd);
        String[] items = {"Doanh thu bán hàng", "Giảm giá", "Doanh thu thuần", "Giá vốn hàng bán", "Lợi nhuận gộp",
                "Thu nhập khác", "Chi phí", "Lợi nhuận"};
        Object company = Db.scalar("select \"Value\" from config where Name = 'Ten_Cong_Ty'");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("STT", String.valueOf(i + 1));
            row.put("Item", items[i]);
            row.put("Amount", r(now[i]));
            row.put("Accumulate", r(acc[i]));
            row.put("FontStyle", i == 2 || i == 4 || i == 7 ? 1 : 0);
            row.put("Ma_cua_hang", "");
            row.put("Ten_cua_hang", s(company));
            out.add(row);
        }
        return out;
    }

    private static double[] income(Date from, Date toEnd) throws SQLException {
        Map<String, Object> lines = Db.row("select coalesce(sum(l.Amount), 0) as A, coalesce(sum(l.DiscountAmount), 0) "
                + "as D from bill b join billdetail l on l.BillID = b.BillID where b.PayStatus = true "
                + "and b.BillDate >= ? and b.BillDate < ?", from, toEnd);
        Map<String, Object> bills = Db.row("select coalesce(sum(DiscountAmount), 0) as D, "
                + "coalesce(sum(ServiceChargeAmount), 0) as S from bill where PayStatus = true "
                + "and BillDate >= ? and BillDate < ?", from, toEnd);
        double cost = 0;
        for (Stock st : stock(from, toEnd, false).values()) cost += st.saleAmt;
        double other = d(Db.scalar("select coalesce(sum(Amount), 0) from receipt where Status = 1 and ReceiptType <> 1 "
                + "and \"Date\" >= ? and \"Date\" < ?", from, toEnd));
        double expenses = d(Db.scalar("select coalesce(sum(p.Amount), 0) from payment p where p.Status = 1 and "
                + EXPENSE + " and p.\"Date\" >= ? and p.\"Date\" < ?", from, toEnd));
        double sales = d(lines.get("A")), discounts = d(lines.get("D")) + d(bills.get("D"));
        double gross = sales - discounts - cost, otherIncome = d(bills.get("S")) + other;
        return new double[] {sales, discounts, sales - discounts, cost, gross, otherIncome, expenses,
                gross + otherIncome - expenses};
    }

    /**
     * TableRpt_JournalBook?fromDate=&toDate=: the money in and out of the range in date order: each day's takings
     * of paid bills (what was received, up to what they came to), receipts (Thu) and payments (Chi).
     */
    private static Object journalBook(Router.Req q) throws Exception {
        Date from = from(q), toEnd = toEnd(q);
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Double> takings = new TreeMap<>();
        for (Map<String, Object> b : Db.rows("select b.BillDate, greatest(least(b.ReceivedAmount, " + PAYABLE
                + "), 0) as Taken from bill b where b.PayStatus = true and b.BillDate >= ? and b.BillDate < ?",
                from, toEnd)) {
            takings.merge(s(b.get("BillDate")).substring(0, 10) + "T00:00:00", d(b.get("Taken")), Double::sum);
        }
        for (Map.Entry<String, Double> t : takings.entrySet()) {
            if (zero(t.getValue())) continue;
            String day = t.getKey();
            out.add(journal(day, 0, "", "Thu tiền bán hàng ngày " + day.substring(8, 10) + "/" + day.substring(5, 7)
                    + "/" + day.substring(0, 4), "", "", t.getValue(), 0, "Thu", t.getValue(), 0, 0));
        }
        for (Map<String, Object> v : Db.rows("select \"Date\" as D, Number, Description, CustomerID, ObjectName, "
                + "coalesce(Amount, 0) as Amount, ReceiptType from receipt where Status = 1 and \"Date\" >= ? "
                + "and \"Date\" < ?", from, toEnd)) {
            double a = d(v.get("Amount"));
            out.add(journal(s(v.get("D")), 1, s(v.get("Number")), s(v.get("Description")), s(v.get("CustomerID")),
                    s(v.get("ObjectName")), a, 0, "Thu", 0, d(v.get("ReceiptType")) == 1 ? a : 0, 0));
        }
        for (Map<String, Object> v : Db.rows("select p.\"Date\" as D, p.Number, p.Description, p.ObjectID, "
                + "p.ObjectName, coalesce(p.Amount, 0) as Amount, " + EXPENSE + " as Expense from payment p "
                + "where p.Status = 1 and p.\"Date\" >= ? and p.\"Date\" < ?", from, toEnd)) {
            double a = d(v.get("Amount"));
            out.add(journal(s(v.get("D")), 2, s(v.get("Number")), s(v.get("Description")), s(v.get("ObjectID")),
                    s(v.get("ObjectName")), 0, a, "Chi", 0, 0, Boolean.TRUE.equals(v.get("Expense")) ? 0 : a));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> s(m.get("Ngay")))
                .thenComparing(m -> (Integer) m.get("Sap_xep")).thenComparing(m -> s(m.get("So_chung_tu"))));
        return out;
    }

    private static Map<String, Object> journal(String date, int order, String number, String text, String party,
            String partyName, double in, double outAmount, String kind, double takings, double debtIn, double toSuppliers) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Ngay", date);
        row.put("Ngay_chung_tu", date);
        row.put("Sap_xep", order);
        row.put("So_chung_tu", number);
        row.put("Chung_tu", number);
        row.put("Noi_dung", text);
        row.put("Ma_doi_tuong", party);
        row.put("Ten_doi_tuong", partyName);
        row.put("Thu", r(in));
        row.put("Chi", r(outAmount));
        row.put("So_tien", r(in + outAmount));
        row.put("Xep_loai", kind);
        row.put("Kieu_in", 0);
        row.put("Thu_ngay", r(takings));
        row.put("Thu_no", r(debtIn));
        row.put("Chi_ncc", r(toSuppliers));
        row.put("Nhap_no", 0.0);
        row.put("Xuat_no", 0.0);
        row.put("Don_gia", 0.0);
        row.put("Don_vi_tinh", "");
        row.put("So_luong", 0.0);
        return row;
    }

    // ---- debts ----

    /** One object's debt over a range: the opening balance and the range's vouchers (debts and settlements). */
    private static final class Ledger {
        final String id;
        String name = "";
        double open;
        final List<Map<String, Object>> moves = new ArrayList<>();

        Ledger(String id) {
            this.id = id;
        }

        double sum(boolean debts) {
            double t = 0;
            for (Map<String, Object> m : moves) if (Boolean.TRUE.equals(m.get("Debt")) == debts) t += d(m.get("Amt"));
            return t;
        }
    }

    /** The ledgers of customers (receivable) or suppliers (payable), by object code. */
    private static Map<String, Ledger> ledgers(Router.Req q, boolean receivable) throws Exception {
        Date from = from(q), toEnd = toEnd(q);
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        int year = c.get(Calendar.YEAR);
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        Date jan1 = c.getTime();
        Map<String, Ledger> all = new TreeMap<>();
        for (Map<String, Object> b : Db.rows(receivable
                ? "select CustomerID as Obj, OpenDebit - OpenCredit as Amt from receivablebalance where \"Year\" = ?"
                : "select VendorID as Obj, OpenDebit - OpenCredit as Amt from payablebalance where \"Year\" = ?", year)) {
            all.computeIfAbsent(s(b.get("Obj")), Ledger::new).open += d(b.get("Amt"));
        }
        String sql = receivable
                ? "select b.BillID as ID, b.BillNumber as Num, b.BillDate as D, b.ObjectID as Obj, b.ObjectName as Name, "
                        + "greatest(" + PAYABLE + " - b.ReceivedAmount, 0) as Amt, true as Debt, "
                        + "'Bán hàng' as Descr, 'HD' as Kind, 'Hóa đơn bán hàng' as KindName from bill b "
                        + "where b.PayStatus = true and length(b.ObjectID) > 0 and b.ObjectID <> 'null' and b.BillDate >= ? and b.BillDate < ? "
                        + "union all select ID, Number, \"Date\", CustomerID, ObjectName, coalesce(Amount, 0), false, "
                        + "Description, 'PT', 'Phiếu thu' from receipt where Status = 1 and ReceiptType = 1 "
                        + "and length(CustomerID) > 0 and \"Date\" >= ? and \"Date\" < ?"
                : "select v.ImportID as ID, case when length(v.ImportSign) = 0 then v.ImportNumber else v.ImportSign || '-' "
                        + "|| v.ImportNumber end as Num, v.ImportDate as D, v.ObjectID as Obj, v.ObjectName as Name, "
                        + "coalesce((select sum(d.Amount) from importdetail d where d.ImportID = v.ImportID), 0) "
                        + "- coalesce(v.DiscountAmount, 0) as Amt, true as Debt, case when length(v.Description) = 0 "
                        + "then 'Nhập mua hàng' else v.Description end as Descr, 'PN' as Kind, 'Phiếu nhập' as KindName "
                        + "from importvoucher v where v.Status = 1 and v.StatusPayment = false and length(v.ObjectID) > 0 "
                        + "and v.ImportDate >= ? and v.ImportDate < ? "
                        + "union all select p.ID, p.Number, p.\"Date\", p.ObjectID, p.ObjectName, coalesce(p.Amount, 0), "
                        + "false, p.Description, 'PC', 'Phiếu chi' from payment p where p.Status = 1 and not " + EXPENSE
                        + " and length(p.ObjectID) > 0 and p.\"Date\" >= ? and p.\"Date\" < ?";
        String fromText = Db.text(from);
        for (Map<String, Object> m : Db.rows("select * from (" + sql + ") m order by D, Debt desc, Num",
                jan1, toEnd, jan1, toEnd)) {
            boolean debt = Boolean.TRUE.equals(m.get("Debt"));
            double amt = d(m.get("Amt"));
            if (debt && zero(amt)) continue;
            Ledger l = all.computeIfAbsent(s(m.get("Obj")), Ledger::new);
            if (l.name.isEmpty()) l.name = s(m.get("Name"));
            if (s(m.get("D")).compareTo(fromText) < 0) l.open += debt ? amt : -amt;
            else l.moves.add(m);
        }
        List<String> wanted = csv(q.query("strObject"));
        all.values().removeIf(l -> (!wanted.isEmpty() && !wanted.contains(l.id)) || (zero(l.open) && l.moves.isEmpty()));
        return all;
    }

    private static Map<String, Object> object(String id) throws SQLException {
        Map<String, Object> o = Db.row("select * from object where ObjectID = ?", id);
        return o == null ? Map.of() : o;
    }

    /** Debit and credit sides of a balance: a receivable is a debit, a payable a credit. */
    private static void sides(Map<String, Object> row, String suffix, double balance, boolean receivable) {
        double plus = r(Math.max(balance, 0)), minus = r(Math.max(-balance, 0));
        row.put("No_" + suffix, receivable ? plus : minus);
        row.put("Co_" + suffix, receivable ? minus : plus);
    }

    /**
     * TableRpt_ReceivableDetailBook / TableRpt_PayableDetailBook?fromDate=&toDate=&strObject=: per object (Nhom) an
     * opening row when it has a balance (no number, so the screen shows no date), then its vouchers in date order.
     * Tien_tra is what settled the voucher, Con_lai what is left of it; every row counts (Loc).
     */
    private static Object debtDetail(Router.Req q, boolean receivable) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Ledger l : ledgers(q, receivable).values()) {
            Map<String, Object> o = object(l.id);
            String name = o.isEmpty() ? l.name : s(o.get("ObjectName"));
            double close = l.open + l.sum(true) - l.sum(false);
            List<Map<String, Object>> rows = new ArrayList<>();
            List<double[]> debts = new ArrayList<>();
            double credit = l.sum(false) + Math.max(-l.open, 0);
            int lastCredit = -1;
            if (!zero(l.open)) {
                rows.add(debtRow(l, o, name, receivable, close, "", "", "", "Số dư đầu kỳ", "", "", 0, false));
                if (l.open > 0) debts.add(new double[] {0, l.open});
                else lastCredit = 0;
            }
            for (Map<String, Object> m : l.moves) {
                boolean debt = Boolean.TRUE.equals(m.get("Debt"));
                rows.add(debtRow(l, o, name, receivable, close, s(m.get("ID")), s(m.get("Num")), s(m.get("D")),
                        s(m.get("Descr")), s(m.get("Kind")), s(m.get("KindName")), d(m.get("Amt")), debt));
                if (debt) debts.add(new double[] {rows.size() - 1, d(m.get("Amt"))});
                else lastCredit = rows.size() - 1;
            }
            for (double[] debt : debts) {
                double paid = Math.min(credit, debt[1]);
                credit -= paid;
                rows.get((int) debt[0]).put("Tien_tra", r(paid));
                rows.get((int) debt[0]).put("Con_lai", r(debt[1] - paid));
            }
            if (lastCredit >= 0 && !zero(credit)) rows.get(lastCredit).put("Con_lai", r(-credit));
            out.addAll(rows);
        }
        return out;
    }

    private static Map<String, Object> debtRow(Ledger l, Map<String, Object> o, String name, boolean receivable,
            double close, String id, String number, String date, String text, String kind, String kindName,
            double amount, boolean debt) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Nhom", l.id + " - " + name);
        row.put("Ma_doi_tuong", l.id);
        row.put("Ten_doi_tuong", name);
        row.put("Dia_chi", s(o.get("ObjectAddress")));
        row.put("Dien_thoai", s(o.get("Telephone")));
        row.put("ID", id);
        row.put("Loai_phieu", kind);
        row.put("Tien_phieu", kindName);
        row.put("Chung_tu", number);
        row.put("So_chung_tu", number);
        row.put("Ngay", date);
        row.put("Ngay_chung_tu", date);
        row.put("Noi_dung", text);
        row.put("Don_vi_tinh", "");
        row.put("So_luong", 0.0);
        row.put("Don_gia", 0.0);
        // a debt goes on the object's side (receivable: No, payable: Co), a settlement on the other
        row.put(receivable == debt ? "No_phat_sinh" : "Co_phat_sinh", r(amount));
        row.put(receivable == debt ? "Co_phat_sinh" : "No_phat_sinh", 0.0);
        sides(row, "dau_ky", l.open, receivable);
        sides(row, "cuoi_ky", close, receivable);
        row.put("Tien_tra", 0.0);
        row.put("Con_lai", 0.0);
        row.put("Con_lai_khac", 0.0);
        row.put("Loc", true);
        row.put("Sap_xep", number.isEmpty() && date.isEmpty() ? "0" : "1");
        row.put("Kieu_in", 0);
        return row;
    }

    /** TableRpt_ReceivableSummaryBook / TableRpt_PayableSummaryBook: opening, movements and closing per object. */
    private static Object debtSummary(Router.Req q, boolean receivable) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Ledger l : ledgers(q, receivable).values()) {
            Map<String, Object> o = object(l.id);
            double debts = l.sum(true), settled = l.sum(false);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Ma_doi_tuong", l.id);
            row.put("Ten_doi_tuong", o.isEmpty() ? l.name : s(o.get("ObjectName")));
            row.put("Dia_chi", s(o.get("ObjectAddress")));
            row.put("Dien_thoai", s(o.get("Telephone")));
            row.put("Fax", s(o.get("Fax")));
            row.put("Ma_so_thue", s(o.get("TaxCode")));
            sides(row, "dau_ky", l.open, receivable);
            row.put(receivable ? "No_phat_sinh" : "Co_phat_sinh", r(debts));
            row.put(receivable ? "Co_phat_sinh" : "No_phat_sinh", r(settled));
            sides(row, "cuoi_ky", l.open + debts - settled, receivable);
            out.add(row);
        }
        return out;
    }

    // ---- helpers ----

    /** fromDate at 00:00 (today when missing). */
    private static Date from(Router.Req q) {
        return day(q.query("fromDate"), 0);
    }

    /** The end of toDate: the next day at 00:00. */
    private static Date toEnd(Router.Req q) {
        return day(q.query("toDate"), 1);
    }

    private static Date day(String text, int plusDays) {
        Date d = Db.date(text);
        Calendar c = Calendar.getInstance();
        c.setTime(d == null ? new Date() : d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTime();
    }

    /** The codes of a comma-joined list; empty when there are none (no filter). */
    private static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        if (s == null) return l;
        for (String v : s.split(",")) if (!v.trim().isEmpty()) l.add(v.trim());
        return l;
    }

    private static String s(Object v) {
        return v == null ? "" : v.toString();
    }

    private static double d(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return v == null || v.toString().isBlank() ? 0 : Double.parseDouble(v.toString());
    }

    private static boolean zero(double v) {
        return Math.abs(v) < 1e-9;
    }

    /** Rounded to 4 decimals, without a negative zero. */
    private static double r(double v) {
        return Math.round(v * 10000) / 10000.0 + 0.0;
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(r(v)).stripTrailingZeros().toPlainString();
    }
}
