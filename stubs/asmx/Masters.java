// Stand-in web methods of the attendance service (see AndroidService): Masters, and the admin
// dashboards' counts and notifications.
// Lists for the master screens answer an XML data set; the Select_All_* lookups answer the number of
// names and then the names. Area-local tables: holiday (name, date, description) and notification
// (loginname, mobile, message, date, sent): any area may insert a notification for an admin's login
// name (mobile empty for every admin of it); GetNotification hands each out once.
package asmx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Masters {
    static void seed() {
        // the office time policy's fields the policy form sets, for the seeded policy
        for (Map<String, String> policy : Data.where("officetime", "name", "Standard")) {
            policy.put("late", "00:15");
            policy.put("early", "00:15");
            policy.put("maxhrs", "10:00");
            policy.put("presenthrs", "08:00");
            policy.put("halfdayhrs", "04:00");
            policy.put("shortdayhrs", "06:00");
        }
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        Data.insert("holiday", "name", "Republic Day", "date", "26/01/" + year, "description", "National holiday");
        Data.insert("holiday", "name", "Independence Day", "date", "15/08/" + year, "description", "National holiday");
    }

    /** Present, absent, employees and late arrivals of today, as four strings. */
    public static Object AttendanceCount(Map<String, String> p) {
        List<Map<String, String>> employees = Data.table("employee");
        int present = 0;
        int late = 0;
        for (Map<String, String> emp : employees) {
            List<String> times = Reports.punches(emp.get("code"), Data.today());
            if (!times.isEmpty()) {
                present++;
                if (Reports.minutes(times.get(0)) > Reports.lateFrom(emp)) late++;
            }
        }
        return Arrays.asList(String.valueOf(present), String.valueOf(employees.size() - present),
                String.valueOf(employees.size()), String.valueOf(late));
    }

    /** Minutes of an HH:mm[:ss] time; -1 when it is not one. */
    static int minutes(String time) {
        try {
            String[] t = time.trim().split(":");
            return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The number of new notifications for the login and then each message; each is answered once. */
    public static Object GetNotification(Map<String, String> p) {
        List<String> messages = new ArrayList<String>();
        for (Map<String, String> n : Data.where("notification", "loginname", p.get("loginname"))) {
            String mobile = n.get("mobile");
            if (!"1".equals(n.get("sent")) && (mobile == null || mobile.isEmpty() || mobile.equals(p.get("Mobileno")))) {
                messages.add(n.get("message"));
                n.put("sent", "1");
            }
        }
        messages.add(0, String.valueOf(messages.size()));
        return messages;
    }

    /** The number of rows of a table and then each row's name, as the Select_All_* lookups answer. */
    static List<String> names(String table) {
        List<String> names = new ArrayList<String>();
        names.add(String.valueOf(Data.table(table).size()));
        for (Map<String, String> row : Data.table(table)) names.add(row.get("name"));
        return names;
    }

    /** Whether a non-empty value is given; a save without one is refused. */
    static boolean given(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static Object Select_All_Company(Map<String, String> p) {
        return names("company");
    }

    public static Object Select_All_Branch(Map<String, String> p) {
        return names("branch");
    }

    public static Object Select_All_Department(Map<String, String> p) {
        return names("department");
    }

    public static Object Select_All_Designation(Map<String, String> p) {
        return names("designation");
    }

    public static Object Select_All_Shift(Map<String, String> p) {
        return names("shift");
    }

    public static Object Select_All_OfficeTimePolicy(Map<String, String> p) {
        return names("officetime");
    }

    public static Object BranchList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("branch"), "Branch_Name=name", "Address=address");
    }

    public static Object Insert_Branch(Map<String, String> p) {
        String name = p.get("BranchName");
        if (!given(name) || Data.first("company", "name", p.get("CompanyNAme")) == null) {
            return Arrays.asList("Please enter branch name and company");
        }
        if (Data.first("branch", "name", name.trim()) != null) return Arrays.asList("Branch already exists");
        Data.insert("branch", "company", p.get("CompanyNAme"), "name", name.trim(), "address", p.get("BranchAddress"));
        return Arrays.asList("Branch saved successfully");
    }

    public static Object DepartmentList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("department"), "Dept_Name=name");
    }

    public static Object Insert_Department(Map<String, String> p) {
        return insertName("department", p.get("Department"), "Department");
    }

    public static Object DesignationList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("designation"), "Desig_Name=name");
    }

    public static Object Insert_Designation(Map<String, String> p) {
        return insertName("designation", p.get("Designation"), "Designation");
    }

    /** Adds a row holding only a name unless one of that name exists; answers a message. */
    static List<String> insertName(String table, String name, String what) {
        if (!given(name)) return Arrays.asList("Please enter " + what.toLowerCase() + " name");
        if (Data.first(table, "name", name.trim()) != null) return Arrays.asList(what + " already exists");
        Data.insert(table, "name", name.trim());
        return Arrays.asList(what + " saved successfully");
    }

    public static Object OfficeTimePolicyNameList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("officetime"), "OfficeTimePolicyName=name", "LateHour=late",
                "EarlyHour=early", "PresentDuration=presenthrs");
    }

    public static Object Insert_OfficeTimePolicy(Map<String, String> p) {
        String name = p.get("PolicyName");
        if (!given(name)) return Arrays.asList("Please enter policy name");
        if (Data.first("officetime", "name", name.trim()) != null) return Arrays.asList("Policy already exists");
        int grace = minutes(p.get("LateArrival"));
        Data.insert("officetime", "name", name.trim(), "intime", "", "outtime", "",
                "grace", String.valueOf(Math.max(grace, 0)), "late", p.get("LateArrival"), "early", p.get("EarlyDept"),
                "maxhrs", p.get("MaxworkingHrs"), "presenthrs", p.get("PresentHRs"), "halfdayhrs", p.get("HalfDayhrs"),
                "shortdayhrs", p.get("ShortDayHrs"));
        return Arrays.asList("Office time policy saved successfully");
    }

    public static Object EmployeeList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("employee"), "EmpCode=code", "EmpName=name", "CardNo=cardno");
    }

    public static Object Insert_Employee(Map<String, String> p) {
        String code = p.get("Empcode");
        if (!given(code) || !given(p.get("Employeename"))) return Arrays.asList("Please enter employee code and name");
        if (Data.first("employee", "code", code.trim()) != null) return Arrays.asList("Employee code already exists");
        Data.insert("employee", "code", code.trim(), "name", p.get("Employeename"), "cardno", p.get("Cardno"),
                "company", p.get("Company"), "branch", p.get("Branch"), "department", p.get("Department"),
                "designation", p.get("Designation"), "shift", p.get("Shift"), "officetime", p.get("OfficeTimePolicy"),
                "mobile", "", "gender", "", "doj", Data.today());
        return Arrays.asList("Employee saved successfully");
    }

    public static Object HolidayList(Map<String, String> p) {
        return Data.dataSet("alex", Data.table("holiday"), "HolidayName=name", "HolidayDate=date");
    }

    public static Object Insert_Holiday(Map<String, String> p) {
        if (!given(p.get("holidayName")) || !given(p.get("holidayDate"))) {
            return Arrays.asList("Please enter holiday name and date");
        }
        Data.insert("holiday", "name", p.get("holidayName").trim(), "date", p.get("holidayDate").trim(),
                "description", p.get("description"));
        return Arrays.asList("Holiday saved successfully");
    }

    public static Object LeaveTypeList(Map<String, String> p) {
        return Data.dataSet("alex", Data.table("leavetype"), "LTypeCode=code", "LTypeName=name");
    }

    public static Object Insert_Leave(Map<String, String> p) {
        String code = p.get("leaveCode");
        if (!given(code) || !given(p.get("leaveName"))) return Arrays.asList("Please enter leave name and code");
        if (Data.first("leavetype", "code", code.trim()) != null) return Arrays.asList("Leave code already exists");
        Data.insert("leavetype", "code", code.trim(), "name", p.get("leaveName").trim());
        return Arrays.asList("Leave type saved successfully");
    }

    public static Object getDeviceList(Map<String, String> p) {
        return Data.dataSet("sharad", Data.table("device"), "MachineNo=id", "MachineIp=ip", "Branch_Name=branch");
    }

    /** The number the next machine gets: one above the highest machine number. */
    public static Object GetLastDeviceid(Map<String, String> p) {
        int last = 0;
        for (Map<String, String> d : Data.table("device")) {
            try {
                last = Math.max(last, Integer.parseInt(d.get("id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(last + 1);
    }

    public static Object AddDevice(Map<String, String> p) {
        String id = p.get("Deviceno");
        if (!given(id) || !given(p.get("ip"))) return "Please enter machine number and serial number";
        if (Data.first("device", "id", id.trim()) != null) return "Machine already exists";
        Data.insert("device", "id", id.trim(), "name", "Machine " + id.trim(), "ip", p.get("ip").trim(),
                "port", p.get("srno"), "branch", p.get("branch"), "type", p.get("machinetype"), "connected", "0");
        return "Machine added successfully";
    }
}
