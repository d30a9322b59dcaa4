// Stand-in data of the attendance web service (see AndroidService): named tables of rows, kept in
// memory and seeded afresh on each start. Rows are column -> value maps.
package asmx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Data {
    static final Map<String, List<Map<String, String>>> TABLES = new TreeMap<String, List<Map<String, String>>>();

    public static List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>());
    }

    /** Adds a row given as column, value, column, value, ... */
    public static Map<String, String> insert(String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        table(table).add(row);
        return row;
    }

    public static List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            if (String.valueOf(value).equalsIgnoreCase(row.get(column))) out.add(row);
        }
        return out;
    }

    public static Map<String, String> first(String table, String column, String value) {
        List<Map<String, String>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * An XML data set as the service's list methods answer it: one rowTag element a row, one child
     * a column. Columns are given as "Tag=column" or "column" (same name).
     */
    public static String dataSet(String rowTag, List<Map<String, String>> rows, String... columns) {
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        for (Map<String, String> row : rows) {
            sb.append('<').append(rowTag).append('>');
            for (String c : columns) {
                String tag = c.contains("=") ? c.substring(0, c.indexOf('=')) : c;
                String col = c.contains("=") ? c.substring(c.indexOf('=') + 1) : c;
                String v = row.get(col);
                sb.append('<').append(tag).append('>').append(AndroidService.escape(v == null ? "" : v))
                        .append("</").append(tag).append('>');
            }
            sb.append("</").append(rowTag).append('>');
        }
        return sb.append("</NewDataSet>").toString();
    }

    /** Today as dd/MM/yyyy, the form the screens send and show. */
    public static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    static void reset() {
        TABLES.clear();
        insert("account", "loginname", "demo", "username", "admin", "password", "admin123", "usertype", "Admin",
                "displayname", "Site Admin", "mobile", "9800000001", "manual", "1", "empcode", "");
        insert("account", "loginname", "demo", "username", "ravi", "password", "ravi123", "usertype", "Emp",
                "displayname", "Ravi Kumar", "mobile", "9800000002", "manual", "1", "empcode", "E001");
        insert("account", "loginname", "demo", "username", "sita", "password", "sita123", "usertype", "Emp",
                "displayname", "Sita Devi", "mobile", "9800000003", "manual", "0", "empcode", "E002");
        insert("company", "name", "Acme Staffing", "address", "12 Park Street");
        insert("company", "name", "Globex Works", "address", "4 Mill Road");
        insert("branch", "company", "Acme Staffing", "name", "Head Office", "address", "12 Park Street");
        insert("branch", "company", "Globex Works", "name", "Factory", "address", "4 Mill Road");
        insert("department", "name", "Accounts");
        insert("department", "name", "Production");
        insert("designation", "name", "Manager");
        insert("designation", "name", "Operator");
        insert("shift", "name", "General", "start", "09:00", "end", "18:00");
        insert("shift", "name", "Night", "start", "21:00", "end", "06:00");
        insert("officetime", "name", "Standard", "intime", "09:00", "outtime", "18:00", "grace", "15");
        insert("leavetype", "code", "CL", "name", "Casual Leave");
        insert("leavetype", "code", "SL", "name", "Sick Leave");
        insert("employee", "code", "E001", "name", "Ravi Kumar", "cardno", "1001", "company", "Acme Staffing",
                "branch", "Head Office", "department", "Accounts", "designation", "Manager", "shift", "General",
                "officetime", "Standard", "mobile", "9800000002", "gender", "Male", "doj", "01/04/2020");
        insert("employee", "code", "E002", "name", "Sita Devi", "cardno", "1002", "company", "Acme Staffing",
                "branch", "Head Office", "department", "Production", "designation", "Operator", "shift", "General",
                "officetime", "Standard", "mobile", "9800000003", "gender", "Female", "doj", "15/06/2021");
        insert("employee", "code", "E003", "name", "Arun Das", "cardno", "1003", "company", "Globex Works",
                "branch", "Factory", "department", "Production", "designation", "Operator", "shift", "Night",
                "officetime", "Standard", "mobile", "9800000004", "gender", "Male", "doj", "10/01/2022");
        for (Class<?> area : AndroidService.AREAS) {
            try {
                java.lang.reflect.Method seed = area.getDeclaredMethod("seed");
                seed.setAccessible(true);
                seed.invoke(null);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
