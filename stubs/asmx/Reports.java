// Stand-in web methods of the attendance service (see AndroidService): Reports. Daily present,
// absent, all and late reports computed from the employee and punch tables, the employee list of
// the spinners, and the admin's manual punch.
package asmx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reports {
    static final String[] COLUMNS = {"EmpCode=code", "EmployeeName=name", "In1", "Out1", "Status", "HoursWorks"};

    /** A date as the screens send it (d/M/yyyy, maybe padded or with spaces) as dd/MM/yyyy; empty is today. */
    static String day(String date) {
        String d = date == null ? "" : date.trim();
        if (d.isEmpty()) return Data.today();
        String[] f = d.split("/");
        if (f.length != 3) return d;
        return String.format("%02d/%02d/%s", Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), f[2].trim());
    }

    /** Minutes of a time HH:mm or HH:mm:ss. */
    static int minutes(String time) {
        String[] f = time.trim().split(":");
        return Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1]);
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The employees the caller may see: an employee login sees only himself. */
    static List<Map<String, String>> staff(Map<String, String> p) {
        Map<String, String> a = Accounts.account(p);
        if (a != null && "Emp".equalsIgnoreCase(a.get("usertype"))) return Data.where("employee", "code", a.get("empcode"));
        return Data.table("employee");
    }

    /** An employee as the spinners name him ("code:name"), or by login user name or name. */
    static Map<String, String> employee(String item) {
        String s = item == null ? "" : item.trim();
        String key = s.contains(":") ? s.substring(0, s.indexOf(':')).trim() : s;
        Map<String, String> e = Data.first("employee", "code", key);
        if (e == null) {
            Map<String, String> a = Data.first("account", "username", key);
            if (a != null) e = Data.first("employee", "code", a.get("empcode"));
        }
        if (e == null) e = Data.first("employee", "name", s.contains(":") ? s.substring(s.indexOf(':') + 1).trim() : s);
        return e;
    }

    /** The punch times of an employee on a day (dd/MM/yyyy), earliest first. */
    static List<String> punches(String empcode, String date) {
        List<String> times = new ArrayList<String>();
        for (Map<String, String> punch : Data.where("punch", "empcode", empcode)) {
            if (date.equals(punch.get("date"))) times.add(punch.get("time"));
        }
        Collections.sort(times);
        return times;
    }

    /** The minute from which an arrival is late: shift start plus the office time's grace, as AttendanceCount counts. */
    static int lateFrom(Map<String, String> e) {
        Map<String, String> shift = Data.first("shift", "name", e.get("shift"));
        Map<String, String> office = Data.first("officetime", "name", e.get("officetime"));
        if (shift == null) return Integer.MAX_VALUE;
        return minutes(shift.get("start")) + (office == null ? 0 : Integer.parseInt(office.get("grace")));
    }

    /** One report row of an employee on a day: first punch in, last punch out, P or A, hours worked. */
    static Map<String, String> row(Map<String, String> e, String date) {
        List<String> times = punches(e.get("code"), date);
        Map<String, String> row = new LinkedHashMap<String, String>(e);
        row.put("In1", times.isEmpty() ? "" : times.get(0));
        row.put("Out1", times.size() < 2 ? "" : times.get(times.size() - 1));
        row.put("Status", times.isEmpty() ? "A" : "P");
        row.put("HoursWorks", times.size() < 2 ? "00:00"
                : hhmm(minutes(times.get(times.size() - 1)) - minutes(times.get(0))));
        return row;
    }

    /** The day's rows of the caller's employees; which: "P" present, "A" absent, null all. */
    static List<Map<String, String>> rows(Map<String, String> p, String which) {
        String date = day(p.get("Date1"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> e : staff(p)) {
            Map<String, String> row = row(e, date);
            if (which == null || which.equals(row.get("Status"))) rows.add(row);
        }
        return rows;
    }

    /**
     * The daily data set. Its screens read the rows under two table names (most as "sharad",
     * DailyAttendenceActivity as "reportrow"), so the data set holds the rows as both tables.
     */
    static String daily(List<Map<String, String>> rows) {
        String sharad = Data.dataSet("sharad", rows, COLUMNS);
        String reportrow = Data.dataSet("reportrow", rows, COLUMNS);
        return sharad.substring(0, sharad.length() - "</NewDataSet>".length())
                + reportrow.substring("<NewDataSet>".length());
    }

    public static Object AllEmployee(Map<String, String> p) {
        return Data.dataSet("sharad", rows(p, null), COLUMNS);
    }

    public static Object DailyPresent(Map<String, String> p) {
        return daily(rows(p, "P"));
    }

    public static Object DailyAbsent(Map<String, String> p) {
        return daily(rows(p, "A"));
    }

    public static Object DailyAttendance(Map<String, String> p) {
        return daily(rows(p, null));
    }

    /** Present employees whose first punch is after their start plus grace; HoursWorks is how late. */
    public static Object DailyLateAttendance(Map<String, String> p) {
        List<Map<String, String>> late = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows(p, "P")) {
            int by = minutes(row.get("In1")) - lateFrom(row);
            if (by > 0) {
                row.put("HoursWorks", hhmm(by));
                late.add(row);
            }
        }
        return Data.dataSet("sharad", late, COLUMNS);
    }

    /** The count, then each employee as "code:name". */
    public static Object GetEmployeeName(Map<String, String> p) {
        List<String> answer = new ArrayList<String>();
        List<Map<String, String>> staff = staff(p);
        answer.add(String.valueOf(staff.size()));
        for (Map<String, String> e : staff) answer.add(e.get("code") + ":" + e.get("name"));
        return answer;
    }

    /** The admin's punch for an employee (employeename as the spinner names him) on Date1 at time: "1", or "0". */
    public static Object ManualPunch(Map<String, String> p) {
        Map<String, String> e = employee(p.get("employeename"));
        String time = p.get("time") == null ? "" : p.get("time").trim();
        if (e == null || !time.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) return "0";
        if (time.length() <= 5) time = time + ":00";
        if (time.length() < 8) time = "0" + time;
        Data.insert("punch", "empcode", e.get("code"), "date", day(p.get("Date1")), "time", time, "lat", "",
                "lng", "", "address", "", "source", "manual", "photo", "");
        return "1";
    }
}
