// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The in-memory H2 database: one connection, used one call at a time. All values go as parameters. */
public final class Db {
    public static final String URL = "jdbc:h2:mem:dmr;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
    private static Connection conn;

    private Db() {}

    /** Opens the database and runs the given classpath SQL scripts (e.g. schema.sql, seed.sql). */
    public static synchronized void start(String... scripts) throws Exception {
        conn = DriverManager.getConnection(URL, "sa", "");
        for (String name : scripts) {
            try (Statement st = conn.createStatement()) {
                st.execute("runscript from 'classpath:/" + name + "' charset 'UTF-8'");
            }
        }
    }

    /** All rows of a query; each row maps the column label (case as H2 reports it) to its JSON value. */
    public static synchronized List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> list = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), value(rs.getObject(i)));
                list.add(row);
            }
            return list;
        }
    }

    /** The first row of a query, or null when there is none. */
    public static Map<String, Object> row(String sql, Object... params) throws SQLException {
        List<Map<String, Object>> l = rows(sql, params);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Runs an insert/update/delete; the count of rows changed. */
    public static synchronized int exec(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    /** The first column of the first row (as its JSON value), or null. */
    public static Object scalar(String sql, Object... params) throws SQLException {
        Map<String, Object> r = row(sql, params);
        return r == null ? null : r.values().iterator().next();
    }

    /** Column metadata of a table: name (as in the schema), java.sql.Types code, nullable. */
    public static synchronized List<Object[]> columns(String table) throws SQLException {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("select * from \"" + table + "\" where 1=0")) {
            ResultSetMetaData md = rs.getMetaData();
            List<Object[]> cols = new ArrayList<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                cols.add(new Object[] {md.getColumnName(i), md.getColumnType(i),
                        md.isNullable(i) != ResultSetMetaData.columnNoNulls});
            }
            return cols;
        }
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof Date && !(p instanceof java.sql.Timestamp) && !(p instanceof java.sql.Date)) {
                p = new java.sql.Timestamp(((Date) p).getTime());
            }
            ps.setObject(i + 1, p);
        }
        return ps;
    }

    /** SQL value → JSON value: text, number, boolean, date text yyyy-MM-dd'T'HH:mm:ss, or null. */
    private static Object value(Object v) throws SQLException {
        if (v instanceof java.math.BigDecimal) return ((java.math.BigDecimal) v).doubleValue();
        if (v instanceof java.sql.Time) return v.toString();
        if (v instanceof Date) return text((Date) v);
        if (v instanceof java.time.temporal.TemporalAccessor) return v.toString();
        if (v instanceof Clob) return ((Clob) v).getSubString(1, (int) ((Clob) v).length());
        return v;
    }

    // ---- dates (shared by every handler) ----

    /** A date as the app reads it: yyyy-MM-dd'T'HH:mm:ss; null stays null. */
    public static String text(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
    }

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm",
            "MM/dd/yyyy", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd"};

    /**
     * Parses a date the app sends: Gson's default Date text (e.g. "Dec 14, 2026, 4:50:35 AM", with a plain or
     * narrow no-break space before AM/PM), yyyy-MM-dd'T'HH:mm:ss, MM/dd/yyyy HH:mm:ss, MM/dd/yyyy, dd/MM/yyyy.
     * Null for null, blank or "null"; IllegalArgumentException for other text.
     */
    public static Date date(String s) {
        if (s == null || s.isBlank() || s.trim().equalsIgnoreCase("null")) return null;
        s = s.trim();
        String plain = s.replace('\u202f', ' ').replace('\u00a0', ' ');
        for (String t : new String[] {s, plain, plain.replace(" AM", "\u202fAM").replace(" PM", "\u202fPM")}) {
            try {
                Date d = new Gson().fromJson(new JsonPrimitive(t), Date.class);
                if (d != null) return d;
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        if (plain.length() > 19 && plain.charAt(10) == 'T') plain = plain.substring(0, 19);
        for (String p : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try {
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(plain, pos);
                if (d != null && pos.getIndex() == plain.length()) return d;
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("not a date: " + s);
    }
}
