// Stand-in web methods of the attendance service (see AndroidService): Devices, the T52 machines of
// the shared device table, each known by its address (ip). A machine's plain stand-in state: its
// enrolled fingers (machineenroll: ip, enrollno, backupno), its admins (machineadmin: ip, enrollno),
// its attendance logs (machinelog: ip, enrollno, date dd/MM/yyyy, time) and the doors opened on it
// (door: ip, gateno, date, time). The server's own finger database is fingerdb (enrollno, backupno), and
// the logs it has downloaded from the machines are serverlog (as machinelog), which clearing a machine keeps.
// An enroll number is an employee's card number. Machine commands need the machine connected first.
package asmx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Devices {
    static final String NOT_CONNECTED = "Please connect machine first";

    static void seed() {
        if (Data.table("device").isEmpty()) {
            Data.insert("device", "id", "1", "name", "Main Entrance", "ip", "192.0.2.21", "port", "7788",
                    "branch", "Head Office", "type", "Attendance machine", "connected", "0");
            Data.insert("device", "id", "2", "name", "Factory Door", "ip", "192.0.2.22", "port", "5005",
                    "branch", "Factory", "type", "S02 Controler", "connected", "0");
        }
        String first = Data.table("device").get(0).get("ip");
        String second = Data.table("device").get(Data.table("device").size() - 1).get("ip");
        String today = Data.today();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
        Data.insert("fingerdb", "enrollno", "1001", "backupno", "0");
        Data.insert("fingerdb", "enrollno", "1001", "backupno", "1");
        Data.insert("fingerdb", "enrollno", "1002", "backupno", "0");
        Data.insert("machineenroll", "ip", first, "enrollno", "1001", "backupno", "0");
        Data.insert("machineenroll", "ip", first, "enrollno", "1002", "backupno", "0");
        Data.insert("machineenroll", "ip", first, "enrollno", "1003", "backupno", "0");
        Data.insert("machineenroll", "ip", second, "enrollno", "1003", "backupno", "0");
        Data.insert("machineadmin", "ip", first, "enrollno", "1003");
        Data.insert("machinelog", "ip", first, "enrollno", "1001", "date", yesterday, "time", "09:05:12");
        Data.insert("machinelog", "ip", first, "enrollno", "1001", "date", today, "time", "09:02:11");
        Data.insert("machinelog", "ip", first, "enrollno", "1002", "date", today, "time", "09:20:40");
        Data.insert("machinelog", "ip", first, "enrollno", "1001", "date", today, "time", "18:04:55");
        Data.insert("machinelog", "ip", second, "enrollno", "1003", "date", today, "time", "08:55:00");
    }

    static Map<String, String> machine(String ip) {
        return Data.first("device", "ip", ip == null ? "" : ip.trim());
    }

    /** The machine's address when it is connected, else null. */
    static String connected(Map<String, String> p) {
        Map<String, String> d = machine(p.get("srno"));
        return d != null && "1".equals(d.get("connected")) ? d.get("ip") : null;
    }

    /** dd/MM/yyyy as yyyyMMdd, to compare dates. */
    static String key(String date) {
        String[] f = date.split("/");
        return f[2] + f[1] + f[0];
    }

    /** The machines: Machineno, and MachineIp as "ip/type" ("ip" when the type is unknown). */
    public static Object TimeZoneMachine_Get(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> d : Data.table("device")) {
            Map<String, String> row = new LinkedHashMap<String, String>(d);
            String type = d.get("type") == null ? "" : d.get("type");
            row.put("address", type.isEmpty() ? d.get("ip") : d.get("ip") + "/" + type);
            rows.add(row);
        }
        return Data.dataSet("sharad", rows, "Machineno=id", "MachineIp=address");
    }

    public static Object connectT52(Map<String, String> p) {
        Map<String, String> d = machine(p.get("DeviceID"));
        if (d == null) return "Device Not Found";
        d.put("connected", "1");
        return "Device Connected";
    }

    /** A list: the count, then "enrollno,backupno" a row. */
    static List<String> enrollList(List<Map<String, String>> rows) {
        List<String> out = new ArrayList<String>();
        out.add(String.valueOf(rows.size()));
        for (Map<String, String> r : rows) out.add(r.get("enrollno") + "," + r.get("backupno"));
        return out;
    }

    static boolean holds(List<Map<String, String>> rows, String enrollno, String backupno) {
        for (Map<String, String> r : rows) {
            if (r.get("enrollno").equals(enrollno) && r.get("backupno").equals(backupno)) return true;
        }
        return false;
    }

    /** The fingers in the server's database. */
    public static Object loadEnrollT52(Map<String, String> p) {
        return enrollList(Data.table("fingerdb"));
    }

    /** Copies the machine's fingers into the database and lists them. */
    public static Object DownloadAllEnrollT52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return Arrays.asList(NOT_CONNECTED);
        List<Map<String, String>> onMachine = Data.where("machineenroll", "ip", ip);
        for (Map<String, String> r : onMachine) {
            if (!holds(Data.table("fingerdb"), r.get("enrollno"), r.get("backupno"))) {
                Data.insert("fingerdb", "enrollno", r.get("enrollno"), "backupno", r.get("backupno"));
            }
        }
        return enrollList(onMachine);
    }

    /** Writes the database fingers chosen by type ("All" or "enrollno , backupno") into the machine. */
    public static Object uploadEnrollT52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        String type = p.get("type") == null ? "" : p.get("type").trim();
        String[] one = type.split(",");
        int count = 0;
        for (Map<String, String> r : Data.table("fingerdb")) {
            boolean chosen = type.equalsIgnoreCase("All") || (one.length == 2
                    && r.get("enrollno").equals(one[0].trim()) && r.get("backupno").equals(one[1].trim()));
            if (!chosen) continue;
            count++;
            if (!holds(Data.where("machineenroll", "ip", ip), r.get("enrollno"), r.get("backupno"))) {
                Data.insert("machineenroll", "ip", ip, "enrollno", r.get("enrollno"), "backupno", r.get("backupno"));
            }
        }
        return count == 0 ? "No Enroll Data Found" : count + " Enroll Uploaded Successfully";
    }

    public static Object DeleteEnrollT52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        String enrollno = p.get("enrollno").trim();
        String backupno = p.get("backupno").trim();
        boolean removed = Data.table("machineenroll").removeIf(r -> ip.equals(r.get("ip"))
                && enrollno.equals(r.get("enrollno")) && backupno.equals(r.get("backupno")));
        return removed ? "Enroll Deleted Successfully" : "Enroll Not Found";
    }

    public static Object DeleteFingerDB(Map<String, String> p) {
        int count = Data.table("fingerdb").size();
        Data.table("fingerdb").clear();
        return count + " Finger Data Deleted Successfully";
    }

    public static Object ClearLog52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        Data.table("machinelog").removeIf(r -> ip.equals(r.get("ip")));
        return "Log Cleared Successfully";
    }

    /** Clears every user of the machine: fingers, admins and access-control users. */
    public static Object Clearuser52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        for (String table : new String[]{"machineenroll", "machineadmin", "machineuser"}) {
            Data.table(table).removeIf(r -> ip.equals(r.get("ip")));
        }
        return "User Cleared Successfully";
    }

    public static Object RemoveAdmint52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        Data.table("machineadmin").removeIf(r -> ip.equals(r.get("ip")));
        return "Admin Removed Successfully";
    }

    /**
     * The logs of a machine from FromDate to toDate (d/M/yyyy): Cardno, PunchDateTime; the server keeps them.
     * A machine not connected gives none (the screen parses every answer as a data set).
     */
    public static Object DownloadLogfromT52(Map<String, String> p) {
        String ip = connected(p);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String from = key(Reports.day(p.get("FromDate")));
        String to = key(Reports.day(p.get("toDate")));
        List<Map<String, String>> logs = ip == null ? Collections.<Map<String, String>>emptyList()
                : Data.where("machinelog", "ip", ip);
        for (Map<String, String> log : logs) {
            String day = key(log.get("date"));
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            if (!Data.table("serverlog").contains(log)) {
                Data.table("serverlog").add(new LinkedHashMap<String, String>(log));
            }
            Map<String, String> row = new LinkedHashMap<String, String>(log);
            row.put("at", log.get("date") + " " + log.get("time"));
            row.put("sort", day + log.get("time"));
            rows.add(row);
        }
        rows.sort((a, b) -> a.get("sort").compareTo(b.get("sort")));
        return Data.dataSet("sharad", rows, "Cardno=enrollno", "PunchDateTime=at");
    }

    /**
     * Turns the logs of Date1, on the machines and kept by the server, into punches (source "device"): the
     * count, and "Process Data:message".
     */
    public static Object ProcessData(Map<String, String> p) {
        String date = Reports.day(p.get("Date1"));
        int count = 0;
        List<Map<String, String>> logs = new ArrayList<Map<String, String>>(Data.where("machinelog", "date", date));
        logs.addAll(Data.where("serverlog", "date", date));
        for (Map<String, String> log : logs) {
            Map<String, String> e = Data.first("employee", "cardno", log.get("enrollno"));
            if (e == null) continue;
            boolean done = false;
            for (Map<String, String> punch : Data.where("punch", "empcode", e.get("code"))) {
                done |= date.equals(punch.get("date")) && log.get("time").equals(punch.get("time"))
                        && "device".equals(punch.get("source"));
            }
            if (done) continue;
            Data.insert("punch", "empcode", e.get("code"), "date", date, "time", log.get("time"), "lat", "",
                    "lng", "", "address", "", "source", "device", "photo", "");
            count++;
        }
        return Arrays.asList(String.valueOf(count), "Process Data:" + count + " Punches Processed For " + date);
    }

    public static Object OpenDoorT52(Map<String, String> p) {
        String ip = connected(p);
        if (ip == null) return NOT_CONNECTED;
        Date now = new Date();
        Data.insert("door", "ip", ip, "gateno", p.get("gateno"), "date", new SimpleDateFormat("dd/MM/yyyy").format(now),
                "time", new SimpleDateFormat("HH:mm:ss").format(now));
        return "Door Opened Successfully";
    }
}
