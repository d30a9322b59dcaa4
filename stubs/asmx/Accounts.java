// Stand-in web methods of the attendance service (see AndroidService): accounts and sign-in.
package asmx;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Accounts {
    /** The account of a login name and user name, or null. */
    static Map<String, String> account(Map<String, String> p) {
        for (Map<String, String> a : Data.where("account", "loginname", p.get("loginname"))) {
            if (a.get("username").equalsIgnoreCase(p.get("username"))) return a;
        }
        return null;
    }

    /**
     * Answers 1, user type, display name, mobile number, manual attendance right and account status;
     * or 0 and a message. The subscription of this stand-in is always reported expired ("1").
     */
    public static Object Login(Map<String, String> p) {
        Map<String, String> a = account(p);
        if (a == null || !a.get("password").equals(p.get("password"))) {
            return Arrays.asList("0", "Invalid login name, user name or password");
        }
        List<String> answer = Arrays.asList("1", a.get("usertype"), a.get("displayname"), a.get("mobile"),
                a.get("manual"), "1");
        return answer;
    }

    /** Sets newpwd as the account's password when oldpwd matches it; answers 1 or 0, and a message. */
    public static Object ChangePassword(Map<String, String> p) {
        Map<String, String> a = account(p);
        if (a == null || !a.get("password").equals(p.get("oldpwd"))) {
            return Arrays.asList("0", "Old password does not match");
        }
        if (p.get("newpwd") == null || p.get("newpwd").trim().isEmpty()) {
            return Arrays.asList("0", "Please enter new password");
        }
        a.put("password", p.get("newpwd").trim());
        return Arrays.asList("1", "Password changed successfully");
    }
}
