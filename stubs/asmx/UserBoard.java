// Stand-in web methods of the attendance service (see AndroidService): UserBoard — a user's GPS
// attendance with photo (also the CRM visit), and the profile photo (area table empphoto: empcode, photo
// as base64).
package asmx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserBoard {
    /** The employee code of a user name of the login (the screens send the user name); else the value itself. */
    static String empCode(String loginname, String user) {
        for (Map<String, String> a : Data.where("account", "loginname", loginname)) {
            if (a.get("username").equalsIgnoreCase(user) && !a.get("empcode").isEmpty()) return a.get("empcode");
        }
        return user;
    }

    /**
     * A punch of source "gps" at lat (lan), lng (log) with the photo and address (imagePhotosign), and
     * a CRM visit's pictures Photo1 to Photo4 when sent; temp2 is the device's time as MM/dd/yyyy HH:mm,
     * else the server's time is taken.
     */
    public static Object MarkGpsAttendancewithPhoto(Map<String, String> p) {
        String code = empCode(p.get("loginname"), p.get("username"));
        if (Data.first("employee", "code", code) == null) return Collections.singletonList("Invalid user");
        Date when = new Date();
        try {
            when = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(String.valueOf(p.get("temp2")));
        } catch (ParseException ignored) {
        }
        String time = new SimpleDateFormat("HH:mm:ss").format(when);
        Data.insert("punch", "empcode", code, "date", new SimpleDateFormat("dd/MM/yyyy").format(when), "time", time,
                "lat", p.get("lan"), "lng", p.get("log"), "address", p.get("imagePhotosign"), "source", "gps",
                "photo", p.get("Photo"), "photo1", p.get("Photo1"), "photo2", p.get("Photo2"), "photo3", p.get("Photo3"),
                "photo4", p.get("Photo4"));
        return Collections.singletonList("Attendance marked at " + time);
    }

    public static Object UpdateEmpPhoto(Map<String, String> p) {
        String code = empCode(p.get("loginname"), p.get("EmpCode"));
        if (Data.first("employee", "code", code) == null) return Collections.singletonList("Invalid employee");
        Data.table("empphoto").removeAll(Data.where("empphoto", "empcode", code));
        Data.insert("empphoto", "empcode", code, "photo", p.get("Photo"));
        return Collections.singletonList("Photo updated successfully");
    }

    /** The photo ("" when none is kept), then the tracking interval when the employee has one. */
    public static Object GetEmpPhoto(Map<String, String> p) {
        String code = empCode(p.get("loginname"), p.get("Empcode"));
        List<String> answer = new ArrayList<String>();
        Map<String, String> photo = Data.first("empphoto", "empcode", code);
        answer.add(photo == null ? "" : photo.get("photo"));
        Map<String, String> gps = Data.first("gpsstatus", "empcode", code);
        if (gps != null && gps.get("interval") != null) answer.add(gps.get("interval"));
        return answer;
    }
}
