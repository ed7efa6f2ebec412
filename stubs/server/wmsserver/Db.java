// Stand-in backend's data: tables of rows held in memory, loaded from the seed file.
package wmsserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {

    final Map<String, List<Map<String, Object>>> tables;

    Db(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    public List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** The first row whose column equals value, compared as text ignoring case; null if none. */
    public Map<String, Object> find(String table, String column, String value) {
        for (Map<String, Object> row : rows(table)) {
            if (text(row.get(column)).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String column, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (text(row.get(column)).equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row with the next free number in idColumn, kept as text; returns that id. */
    public String insert(String table, String idColumn, Map<String, Object> row) {
        long next = 1;
        for (Map<String, Object> r : rows(table)) {
            try {
                next = Math.max(next, Long.parseLong(text(r.get(idColumn))) + 1);
            } catch (NumberFormatException ignored) {
                // ids that are not numbers don't take part in numbering
            }
        }
        Map<String, Object> stored = new LinkedHashMap<>(row);
        stored.put(idColumn, String.valueOf(next));
        rows(table).add(stored);
        return String.valueOf(next);
    }

    public boolean delete(String table, String column, String value) {
        return rows(table).removeIf(r -> text(r.get(column)).equalsIgnoreCase(value));
    }

    /** The user that a MobileAuthenticationHeader names with the right password, or null. */
    public Map<String, Object> authenticated(Map<String, String> header) {
        Map<String, Object> user = find("User", "UserID", text(header.get("UserID")));
        if (user == null || !text(user.get("Password")).equals(text(header.get("Password")))) {
            return null;
        }
        String name = text(header.get("UserName"));
        return name.equalsIgnoreCase(text(user.get("UserName"))) || name.equalsIgnoreCase(text(user.get("EmailID"))) ? user : null;
    }

    public static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
