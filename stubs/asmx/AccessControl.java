// Stand-in web methods of the attendance service (see AndroidService): access control. Each employee
// has an access state (accessuser: numeric empid, active flag "1"/"0", validity from/to, four week
// time zone ids, "0" for none); day pass time zones (daytimezone: five start/end periods) and week
// pass time zones (weektimezone: a day zone id per weekday) are saved here and transferred to a
// machine of the shared device table; what a machine holds is kept in machineuser and machinetz.
package asmx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccessControl {
    static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    static void seed() {
        access();
        state("E001").putAll(Map.of("validitystart", "01/01/2024", "validityend", "31/12/2030", "zone1", "1"));
        state("E002").putAll(Map.of("validitystart", "01/06/2024", "validityend", "31/05/2029", "zone1", "1"));
        state("E003").put("activeflag", "0");
        Data.insert("daytimezone", "tz", "1", "StartTime1", "09:00", "EndTime1", "13:00", "StartTime2", "14:00",
                "EndTime2", "18:00", "StartTime3", "", "EndTime3", "", "StartTime4", "", "EndTime4", "",
                "StartTime5", "", "EndTime5", "");
        Data.insert("weektimezone", "tz", "1", "sun", "0", "mon", "1", "tue", "1", "wed", "1", "thu", "1",
                "fri", "1", "sat", "0");
    }

    /** The employees with their access state; an employee without one gets it (active, next empid). */
    static List<Map<String, String>> access() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> emp : Data.table("employee")) {
            Map<String, String> s = Data.first("accessuser", "empcode", emp.get("code"));
            if (s == null) {
                s = Data.insert("accessuser", "empcode", emp.get("code"),
                        "empid", String.valueOf(Data.table("accessuser").size() + 1), "activeflag", "1",
                        "validitystart", "", "validityend", "", "zone1", "0", "zone2", "0", "zone3", "0", "zone4", "0");
            }
            Map<String, String> row = new LinkedHashMap<String, String>(s);
            row.put("name", emp.get("name"));
            row.put("cardno", emp.get("cardno"));
            rows.add(row);
        }
        return rows;
    }

    static Map<String, String> state(String empcode) {
        return Data.first("accessuser", "empcode", empcode);
    }

    static List<Map<String, String>> withFlag(String flag) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : access()) {
            if (flag.equals(row.get("activeflag"))) out.add(row);
        }
        return out;
    }

    /** The access row of a card number, or null. */
    static Map<String, String> byCard(String cardno) {
        for (Map<String, String> row : access()) {
            if (row.get("cardno").equals(cardno)) return row;
        }
        return null;
    }

    static boolean connected(String ip) {
        Map<String, String> d = Devices.machine(ip);
        return d != null && "1".equals(d.get("connected"));
    }

    /** All users, active users, blocked users. */
    public static Object TimeZone_UserCountLists(Map<String, String> p) {
        return Arrays.asList(String.valueOf(access().size()), String.valueOf(withFlag("1").size()),
                String.valueOf(withFlag("0").size()));
    }

    public static Object TimeZoneAlluserList(Map<String, String> p) {
        return Data.dataSet("alex", access(), "EmpName=name", "Validitystart=validitystart",
                "Validityend=validityend", "WeekTimeZone=zone1", "weektimeZone2=zone2", "weektimeZone3=zone3",
                "weektimeZone4=zone4", "Cardno=cardno", "ActiveFlag=activeflag", "EmpId=empid");
    }

    public static Object TimeZone_UserUnBlockList(Map<String, String> p) {
        return Data.dataSet("datarow", withFlag("1"), "EmpName=name", "empid", "CardNo=cardno",
                "EmpCode=empcode", "Validitystart=validitystart", "Validityend=validityend", "WeekTimeZone=zone1",
                "WeekTimeZone1=zone2", "weektimeZone2=zone3", "weektimeZone3=zone4", "ActiveFlag=activeflag");
    }

    public static Object TimeZone_UserBlockList(Map<String, String> p) {
        return Data.dataSet("sharad", withFlag("0"), "EmpName=name", "empid", "CardNo=cardno",
                "EmpCode=empcode", "Validitystart=validitystart", "Validityend=validityend", "WeekTimeZone=zone1",
                "weektimeZone2=zone2", "weektimeZone3=zone3", "weektimeZone4=zone4", "ActiveFlag=activeflag");
    }

    public static Object TimeZone_GetEmployeeDetailsFromcard(Map<String, String> p) {
        Map<String, String> row = byCard(p.get("cardNo"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (row != null) rows.add(row);
        return Data.dataSet("jordan", rows, "Empid=empid", "EmpName=name", "Validitystart=validitystart",
                "Validityend=validityend", "WeekTimeZone=zone1", "ActiveFlag=activeflag");
    }

    /** Connects a machine by its address: "Connected", or "DisConnected" for no such machine. */
    public static Object TimeZone_Connect(Map<String, String> p) {
        Map<String, String> d = Devices.machine(p.get("DeveiceIp"));
        if (d == null) return Arrays.asList("DisConnected");
        d.put("connected", "1");
        return Arrays.asList("Connected");
    }

    /** Sets an employee's validity and week time zones and writes the user into the connected machine. */
    public static Object TimeZone_UploadInDevice(Map<String, String> p) {
        String ip = p.get("DeviceIp");
        if (!connected(ip)) return Arrays.asList("Device not connected");
        Map<String, String> s = Data.first("accessuser", "empid", p.get("EmployeeID"));
        if (s == null) return Arrays.asList("Employee not found");
        s.put("validitystart", p.get("ValidityStart"));
        s.put("validityend", p.get("ValidityEnd"));
        s.put("zone1", p.get("WeekTimeZoneId"));
        s.put("zone2", p.get("WeekTimeZoneId2"));
        s.put("zone3", p.get("WeekTimeZoneId3"));
        s.put("zone4", p.get("WeekTimeZoneId4"));
        Map<String, String> onMachine = machineUser(ip, s.get("empid"));
        onMachine.putAll(s);
        onMachine.put("devicetype", p.get("DeviceType"));
        return Arrays.asList("Upload in Device Done");
    }

    /** Blocks (Status 0) or unblocks (Status 1) the user of a card number, here and on the machine. */
    public static Object TimeZone_UserBlock(Map<String, String> p) {
        String ip = p.get("DeviceSrno");
        if (!connected(ip)) return Arrays.asList("Device not connected");
        Map<String, String> row = byCard(p.get("userid"));
        if (row == null) return Arrays.asList("User not found");
        String flag = "0".equals(p.get("Status")) ? "0" : "1";
        state(row.get("empcode")).put("activeflag", flag);
        machineUser(ip, row.get("empid")).put("activeflag", flag);
        return Arrays.asList("ProcessComplete");
    }

    /** The row of a user on a machine, made when missing. */
    static Map<String, String> machineUser(String ip, String empid) {
        for (Map<String, String> row : Data.where("machineuser", "ip", ip)) {
            if (row.get("empid").equals(empid)) return row;
        }
        return Data.insert("machineuser", "ip", ip, "empid", empid);
    }

    /** A day pass time zone: five start/end periods. */
    public static Object TimeZone_Get(Map<String, String> p) {
        return Data.dataSet("sharad", Data.where("daytimezone", "tz", p.get("TimeZoneId")), "Tz=tz",
                "StartTime1", "StartTime2", "StartTime3", "StartTime4", "StartTime5",
                "EndTime1", "EndTime2", "EndTime3", "EndTime4", "EndTime5");
    }

    public static Object TimeZone_Save(Map<String, String> p) {
        Map<String, String> row = zone("daytimezone", p.get("TimeZoneId"));
        for (int i = 1; i <= 5; i++) {
            row.put("StartTime" + i, p.get("StartTime" + i));
            row.put("EndTime" + i, p.get("EndTime" + i));
        }
        return Arrays.asList("Day TimeZone Saved");
    }

    /** A week pass time zone: the day time zone of each weekday. */
    public static Object WeekTimeZone_Get(Map<String, String> p) {
        List<String> columns = new ArrayList<String>(Arrays.asList(DAYS));
        columns.add(0, "Tz=tz");
        return Data.dataSet("tobias", Data.where("weektimezone", "tz", p.get("WeekTimeZoneId")),
                columns.toArray(new String[0]));
    }

    public static Object WeekTimeZone_Save(Map<String, String> p) {
        Map<String, String> row = zone("weektimezone", p.get("WeekTimeZoneId"));
        for (String day : DAYS) row.put(day, p.get(day));
        return Arrays.asList("Week TimeZone Saved");
    }

    static Map<String, String> zone(String table, String tz) {
        Map<String, String> row = Data.first(table, "tz", tz);
        return row != null ? row : Data.insert(table, "tz", tz);
    }

    /** Copies every saved day and week time zone into the connected machine. */
    public static Object WeekTimeZone_Transfer(Map<String, String> p) {
        String ip = p.get("DeveiceIp");
        if (!connected(ip)) return Arrays.asList("Device not connected");
        Data.table("machinetz").removeIf(row -> ip.equals(row.get("ip")));
        for (String table : new String[]{"daytimezone", "weektimezone"}) {
            for (Map<String, String> zone : Data.table(table)) {
                Map<String, String> row = Data.insert("machinetz", "ip", ip, "kind", table);
                row.putAll(zone);
            }
        }
        return Arrays.asList("TimeZone Transfer Successfully");
    }
}
