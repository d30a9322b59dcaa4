// Stand-in web methods of the attendance service (see AndroidService): Leave. Leave codes, leave
// applied by an employee or by the admin for an employee, the pending list and its approval.
package asmx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Leave {
    /** The count, then each leave code. */
    public static Object GetleaveCode(Map<String, String> p) {
        List<String> answer = new ArrayList<String>();
        answer.add(String.valueOf(Data.table("leavetype").size()));
        for (Map<String, String> t : Data.table("leavetype")) answer.add(t.get("code"));
        return answer;
    }

    /** Stores a pending leave of the employee; answers 1 and a message, or 0 and why not. */
    static Object apply(Map<String, String> e, Map<String, String> p) {
        if (e == null) return Arrays.asList("0", "Employee not found");
        int id = 0;
        for (Map<String, String> l : Data.table("leave")) id = Math.max(id, Integer.parseInt(l.get("id")));
        Data.insert("leave", "id", String.valueOf(id + 1), "empcode", e.get("code"), "leavecode", p.get("leavecode"),
                "fromdate", Reports.day(p.get("fromdate")), "todate", Reports.day(p.get("todate")),
                "reason", p.get("reason"), "status", "Pending", "applied", Data.today());
        return Arrays.asList("1", "Leave applied successfully");
    }

    /** An employee's own request: the employee is the signed-in user's; the login's admins are notified. */
    public static Object LeaveApplyforEmployee(Map<String, String> p) {
        Map<String, String> a = Accounts.account(p);
        Map<String, String> e = a == null ? null : Data.first("employee", "code", a.get("empcode"));
        if (e != null) {
            Data.insert("notification", "loginname", p.get("loginname"), "mobile", "", "message", "Leave applied by "
                    + e.get("name") + " from " + Reports.day(p.get("fromdate")) + " to " + Reports.day(p.get("todate")),
                    "date", Data.today(), "sent", "0");
        }
        return apply(e, p);
    }

    /** The admin applies for the employee chosen in the spinner ("code:name"). */
    public static Object LeaveApplyforadmin(Map<String, String> p) {
        return apply(Reports.employee(p.get("employeename")), p);
    }

    /**
     * The pending leave as a DataSet object: schema, then diffgram holding NewDataSet, one row a
     * leave with RwID, EmpName, FromDate, ToDate, ApplicationDate, ApprovealStatus, DeptName in order.
     */
    public static Object leaveApplicationlist(Map<String, String> p) {
        StringBuilder sb = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\" />")
                .append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
        for (Map<String, String> l : Data.where("leave", "status", "Pending")) {
            Map<String, String> e = Data.first("employee", "code", l.get("empcode"));
            String[][] columns = {{"RwID", l.get("id")}, {"EmpName", e == null ? l.get("empcode") : e.get("name")},
                    {"FromDate", l.get("fromdate")}, {"ToDate", l.get("todate")}, {"ApplicationDate", l.get("applied")},
                    {"ApprovealStatus", l.get("status")}, {"DeptName", e == null ? "" : e.get("department")}};
            sb.append("<Table>");
            for (String[] c : columns) {
                sb.append('<').append(c[0]).append('>').append(AndroidService.escape(c[1])).append("</").append(c[0]).append('>');
            }
            sb.append("</Table>");
        }
        return new AndroidService.Xml(sb.append("</NewDataSet></diffgr:diffgram>").toString());
    }

    /** Sets a leave's status: 1 approved, 2 unapproved. Answers 1, or 0 for an unknown leave. */
    public static Object ApprovedLeave(Map<String, String> p) {
        Map<String, String> l = Data.first("leave", "id", p.get("leaveid"));
        if (l == null) return "0";
        l.put("status", "1".equals(p.get("status")) ? "Approved" : "Unapproved");
        return "1";
    }
}
