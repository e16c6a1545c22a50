// Part of the stand-in of the app's server (a test double, not the real server).
package dmrstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The generic handler of plain tables: getlistarr, getitembykey, addnew, update, delete, save.
 * Request JSON keys map to columns ignoring case; unknown keys are ignored.
 */
public final class Tables {
    private Tables() {}

    private static final Object SKIP = new Object();
    private static final Map<String, List<Object[]>> COLUMNS = new ConcurrentHashMap<>();

    /** Registers the generic actions of {@code controller} on {@code table}, keyed by {@code keyColumns}. */
    public static void table(Router r, String controller, String table, String... keyColumns) {
        r.generic(controller, "getlistarr", q -> Db.rows("select * from " + quote(table) + " order by " + list(keyColumns, ", ")));
        r.generic(controller, "getitembykey", q -> {
            Object[] kv = new Object[keyColumns.length];
            for (int i = 0; i < keyColumns.length; i++) {
                String v = q.query(keyColumns[i]);
                if (v == null && i == 0) v = q.param();
                if (v == null) return null;
                kv[i] = v;
            }
            return Db.row("select * from " + quote(table) + " where " + list(keyColumns, " = ? and ") + " = ?", kv);
        });
        r.generic(controller, "addnew", q -> { insert(table, q.json()); return true; });
        r.generic(controller, "update", q -> { update(table, q.json(), keyColumns); return true; });
        r.generic(controller, "delete", q -> { delete(table, q.json(), keyColumns); return true; });
        r.generic(controller, "save", q -> { save(table, q.json(), keyColumns); return true; });
    }

    /** Inserts the JSON object's known columns as a new row; 0 when json is null. */
    public static int insert(String table, JsonObject json) throws SQLException {
        if (json == null) return 0;
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Object[] c : columns(table)) {
            JsonElement e = member(json, (String) c[0]);
            if (e == null) continue;
            Object v = convert(c, e);
            if (v == SKIP) continue;
            names.add((String) c[0]);
            values.add(v);
        }
        if (names.isEmpty()) return 0;
        return Db.exec("insert into " + quote(table) + " (" + list(names.toArray(new String[0]), ", ") + ") values ("
                + "?, ".repeat(names.size() - 1) + "?)", values.toArray());
    }

    /** Updates the non-key columns present in the JSON, of the row with the JSON's key values. */
    public static int update(String table, JsonObject json, String... keys) throws SQLException {
        if (json == null) return 0;
        StringJoiner set = new StringJoiner(", ");
        List<Object> values = new ArrayList<>();
        for (Object[] c : columns(table)) {
            if (isKey((String) c[0], keys)) continue;
            JsonElement e = member(json, (String) c[0]);
            if (e == null) continue;
            Object v = convert(c, e);
            if (v == SKIP) continue;
            set.add(quote((String) c[0]) + " = ?");
            values.add(v);
        }
        Object[] kv = keyValues(table, json, keys);
        if (kv == null || values.isEmpty()) return 0;
        for (Object k : kv) values.add(k);
        return Db.exec("update " + quote(table) + " set " + set + " where " + list(keys, " = ? and ") + " = ?", values.toArray());
    }

    /** Deletes the row with the JSON's key values. */
    public static int delete(String table, JsonObject json, String... keys) throws SQLException {
        Object[] kv = keyValues(table, json, keys);
        if (kv == null) return 0;
        return Db.exec("delete from " + quote(table) + " where " + list(keys, " = ? and ") + " = ?", kv);
    }

    /** Upsert: update when a row has the JSON's key values, else insert. */
    public static int save(String table, JsonObject json, String... keys) throws SQLException {
        Object[] kv = keyValues(table, json, keys);
        if (kv == null) return 0;
        Object n = Db.scalar("select count(*) from " + quote(table) + " where " + list(keys, " = ? and ") + " = ?", kv);
        return ((Number) n).longValue() > 0 ? update(table, json, keys) : insert(table, json);
    }

    /** Column metadata: {name, java.sql.Types code, nullable}. */
    public static List<Object[]> columns(String table) throws SQLException {
        List<Object[]> c = COLUMNS.get(table);
        if (c == null) {
            c = Db.columns(table);
            COLUMNS.put(table, c);
        }
        return c;
    }

    private static Object[] keyValues(String table, JsonObject json, String... keys) throws SQLException {
        if (json == null) return null;
        Object[] kv = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            JsonElement e = member(json, keys[i]);
            if (e == null || e.isJsonNull()) return null;
            Object[] col = null;
            for (Object[] c : columns(table)) if (((String) c[0]).equalsIgnoreCase(keys[i])) col = c;
            kv[i] = col == null ? e.getAsString() : convert(col, e);
        }
        return kv;
    }

    private static boolean isKey(String column, String... keys) {
        for (String k : keys) if (k.equalsIgnoreCase(column)) return true;
        return false;
    }

    /** The JSON member whose name equals the column ignoring case, or null. */
    static JsonElement member(JsonObject json, String column) {
        for (Map.Entry<String, JsonElement> m : json.entrySet()) if (m.getKey().equalsIgnoreCase(column)) return m.getValue();
        return null;
    }

    /** JSON value → SQL value for column c; SKIP when the column is to be left as it is. */
    private static Object convert(Object[] c, JsonElement e) {
        int type = (Integer) c[1];
        boolean nullable = (Boolean) c[2];
        boolean text = type == Types.VARCHAR || type == Types.CHAR || type == Types.LONGVARCHAR || type == Types.NVARCHAR
                || type == Types.NCHAR || type == Types.CLOB || type == Types.NCLOB;
        if (e.isJsonNull()) return text && !nullable ? "" : nullable ? null : SKIP;
        if (text) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (!e.isJsonPrimitive()) return SKIP;
        JsonPrimitive p = e.getAsJsonPrimitive();
        String s = p.getAsString().trim();
        switch (type) {
            case Types.BOOLEAN: case Types.BIT:
                if (p.isBoolean()) return p.getAsBoolean();
                if (p.isNumber()) return p.getAsDouble() != 0;
                return s.equalsIgnoreCase("true") || s.equals("1");
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: case Types.BIGINT:
                if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
                if (s.isEmpty() || s.equalsIgnoreCase("null")) return nullable ? null : SKIP;
                return (long) Double.parseDouble(s.replace(",", ""));
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL: case Types.DECIMAL: case Types.NUMERIC:
                if (s.isEmpty() || s.equalsIgnoreCase("null")) return nullable ? null : SKIP;
                return Double.parseDouble(s.replace(",", ""));
            case Types.TIMESTAMP: case Types.DATE: case Types.TIME: case Types.TIMESTAMP_WITH_TIMEZONE:
                if (p.isNumber()) return new java.sql.Timestamp(p.getAsLong());
                java.util.Date d = Db.date(s);
                return d == null ? (nullable ? null : SKIP) : new java.sql.Timestamp(d.getTime());
            default:
                return s;
        }
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String list(String[] names, String sep) {
        StringJoiner j = new StringJoiner(sep);
        for (String n : names) j.add(quote(n));
        return j.toString();
    }
}
