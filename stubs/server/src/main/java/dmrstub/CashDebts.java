// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

/**
 * Area: cash and debts: expense categories, cash receipts and payments (never changed in place: UpdateStatus
 * sets 0 deleted or 2 replaced; the month lists show Status 1 only), opening receivables and payables per year.
 */
public final class CashDebts {
    private CashDebts() {}

    public static void register(Router r) {
        // plain tables (list, item, add, update, delete, save)
        Tables.table(r, "Expense", "expense", "ID");
        Tables.table(r, "Receipt", "receipt", "ID");
        Tables.table(r, "Payment", "payment", "ID");
        Tables.table(r, "ReceivableBalance", "receivablebalance", "CustomerID", "Year");
        Tables.table(r, "PayableBalance", "payablebalance", "VendorID", "Year");

        // receipts (FrmReceipt); numbers are stored as "PT-" + the number given here
        r.on("Receipt", "getListByMonth_Year", q -> Db.rows("select * from receipt where Status = 1 "
                + "and extract(month from \"Date\") = ? and extract(year from \"Date\") = ? order by Number, \"Date\"",
                StockVouchers.month(q), StockVouchers.year(q)));
        r.on("Receipt", "GetNewReceiptNumber", q -> StockVouchers.nextNumber("select Number from receipt "
                + "where extract(month from \"Date\") = ? and extract(year from \"Date\") = ?",
                StockVouchers.month(q), StockVouchers.year(q)));
        r.on("Receipt", "UpdateStatus", q -> StockVouchers.setStatus("receipt", "ID", q));

        // payments (FrmPayment); numbers are stored as "PC-" + the number given here
        r.on("Payment", "getListByMonth_Year", q -> Db.rows("select * from payment where Status = 1 "
                + "and extract(month from \"Date\") = ? and extract(year from \"Date\") = ? order by Number, \"Date\"",
                StockVouchers.month(q), StockVouchers.year(q)));
        r.on("Payment", "GetNewPaymentNumber", q -> StockVouchers.nextNumber("select Number from payment "
                + "where extract(month from \"Date\") = ? and extract(year from \"Date\") = ?",
                StockVouchers.month(q), StockVouchers.year(q)));
        r.on("Payment", "UpdateStatus", q -> StockVouchers.setStatus("payment", "ID", q));

        // opening debts (FrmReceivableBalance, FrmPayableBalance)
        r.on("ReceivableBalance", "ListByYear", q -> Db.rows(
                "select * from receivablebalance where \"Year\" = ? order by CustomerID", StockVouchers.year(q)));
        r.on("PayableBalance", "ListByYear", q -> Db.rows(
                "select * from payablebalance where \"Year\" = ? order by VendorID", StockVouchers.year(q)));
    }
}
