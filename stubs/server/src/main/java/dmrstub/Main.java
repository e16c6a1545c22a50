// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/** Starts the stand-in: java -jar dmr-server.jar PORT (binds 127.0.0.1:PORT). */
public final class Main {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8080");
        Db.start("schema.sql", "seed.sql");

        Router r = new Router();
        Core.register(r);
        // catalog
        Catalog.register(r);
        // settings, users, printers
        Settings.register(r);
        // table and orders
        TableArea.register(r);
        // printing, transfers, kitchen, reservations
        Kitchen.register(r);
        // bill review, shift
        SalesReports.registerBillReview(r);
        // pricing
        Pricing.register(r);
        // stock vouchers
        StockVouchers.register(r);
        // cash and debts
        CashDebts.register(r);
        // sales reports
        SalesReports.registerSalesReports(r);
        // stock and finance reports
        StockReports.register(r);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", r);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("dmr stand-in server listening on 127.0.0.1:" + port);
    }
}
