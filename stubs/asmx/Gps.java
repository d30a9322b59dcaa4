// Stand-in web methods of the attendance service (see AndroidService): Gps. Each employee's tracking
// state and interval (gpsstatus table: active "1" on, "0" off, "2" on with the device's GPS off), the
// points the tracking alarm sends (gpspoint table), and GpsReport: an employee's GPS points on a date.
package asmx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Gps {
    /**
     * The points of Employeename ("code:name", or "All" for every employee) on Date1, in time order:
     * Cardno, empname, Time, Location, and EmpCode, Latitude, Longitude, Date for the map screens.
     */
    public static Object GpsReport(Map<String, String> p) {
        List<Map<String, String>> staff = new ArrayList<Map<String, String>>();
        if ("All".equalsIgnoreCase(String.valueOf(p.get("Employeename")).trim())) {
            staff.addAll(Reports.staff(p));
        } else if (Reports.employee(p.get("Employeename")) != null) {
            staff.add(Reports.employee(p.get("Employeename")));
        }
        String date = Reports.day(p.get("Date1"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> e : staff) {
            for (Map<String, String> point : Data.where("gpspoint", "empcode", e.get("code"))) {
                if (!date.equals(point.get("date"))) continue;
                Map<String, String> row = new LinkedHashMap<String, String>(point);
                row.put("cardno", e.get("cardno"));
                row.put("name", e.get("name"));
                row.put("location", point.get("lat") + "," + point.get("lng"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.get("time").compareTo(b.get("time")));
        return Data.dataSet("sharad", rows, "Cardno=cardno", "empname=name", "Time=time", "Location=location",
                "EmpCode=empcode", "Latitude=lat", "Longitude=lng", "Date=date");
    }

    /** An employee's tracking state: "1", "2" or "0" (also when never set). */
    static String active(String code) {
        Map<String, String> s = Data.first("gpsstatus", "empcode", code);
        return s == null ? "0" : s.get("active");
    }

    /**
     * Sets the tracking state (status) of empcode (code or user name), and its interval when minuts is
     * sent (the admin's grid); the user's own screen and status service send no interval.
     */
    public static Object UpdateActiveGps(Map<String, String> p) {
        Map<String, String> e = Reports.employee(p.get("empcode"));
        if (e == null) return "Employee not found";
        Map<String, String> s = Data.first("gpsstatus", "empcode", e.get("code"));
        if (s == null) s = Data.insert("gpsstatus", "empcode", e.get("code"), "active", "0", "interval", "30");
        s.put("active", p.get("status"));
        if (p.get("minuts") != null) s.put("interval", p.get("minuts"));
        return "Update Done";
    }

    /** The tracking state of Empcode (the employee's user name or code). */
    public static Object EmpActiveGpsStatus(Map<String, String> p) {
        Map<String, String> e = Reports.employee(p.get("Empcode"));
        return e == null ? "0" : active(e.get("code"));
    }

    /** The caller's employees with their tracking state: rowdata of Empcode, EmpName, GpsActive. */
    public static Object ActiveGpsList(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> e : Reports.staff(p)) {
            Map<String, String> row = new LinkedHashMap<String, String>(e);
            row.put("active", active(e.get("code")));
            rows.add(row);
        }
        return Data.dataSet("rowdata", rows, "Empcode=code", "EmpName=name", "GpsActive=active");
    }

    /** A point the tracking alarm sends: username's Latitude, Longitude at Date1 (d/M/yyyy) Time; "1", or "0". */
    public static Object InsertGpsPoint(Map<String, String> p) {
        Map<String, String> e = Reports.employee(p.get("username"));
        if (e == null) return "0";
        Data.insert("gpspoint", "empcode", e.get("code"), "date", Reports.day(p.get("Date1")), "time", p.get("Time"),
                "lat", p.get("Latitude"), "lng", p.get("Longitude"));
        return "1";
    }
}
