package com.rallafen.bluetek.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.HomeActivity;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminBoardActivity;
import com.rallafen.bluetek.dashboard.admin.NotisficationActivity;
import com.rallafen.bluetek.dashboard.user.Change_passwordActivity;
import com.rallafen.bluetek.dashboard.user.UserLeaveActivity;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password, checked through the login screen; the admin's notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
    }

    static void change(Change_passwordActivity screen, String oldPassword, String newPassword) {
        ((EditText) screen.findViewById(R.id.et_company_name)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_adress)).setText(newPassword);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_save_company_master).performClick();
    }

    /** Signs in as admin with the password: true when the login opens the admin home. */
    static boolean signsIn(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("demo");
        ((EditText) login.findViewById(R.id.et_user_name)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Harness.settle(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    @Test
    public void changePasswordNeedsTheOldOneThenOnlyTheNewSignsIn() {
        Change_passwordActivity screen = Robolectric.setupActivity(Change_passwordActivity.class);
        change(screen, "", "secret9");
        assertEquals("Please enter old password", ShadowToast.getTextOfLatestToast());
        change(screen, "admin123", " ");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        change(screen, "wrong", "secret9");
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("wrong", ((EditText) screen.findViewById(R.id.et_company_name)).getText().toString());
        assertTrue(signsIn("admin123"));
        assertTrue(!signsIn("secret9"));

        Harness.asAdmin();
        change(Robolectric.setupActivity(Change_passwordActivity.class), "admin123", "secret9");
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(signsIn("secret9"));
        assertTrue(!signsIn("admin123"));
        assertEquals("Invalid login name, user name or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeThatFailsOnTheNetworkIsNotReportedAsDone() {
        Change_passwordActivity screen = Robolectric.setupActivity(Change_passwordActivity.class);
        change(screen, "admin123", "secret9");
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        Harness.serverDown();
        change(screen, "secret9", "secret10");
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Some error occurred please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("secret10", ((EditText) screen.findViewById(R.id.et_adress)).getText().toString());
    }

    @Test
    public void notificationOpensTheListOfMessages() {
        // two leave requests of the user ravi notify the admins of his login
        Harness.asUser();
        UserLeaveActivity leave = Robolectric.setupActivity(UserLeaveActivity.class);
        for (String from : Arrays.asList("5/5/2025", "9/5/2025")) {
            ((EditText) leave.findViewById(R.id.leavefrom)).setText(from);
            ((EditText) leave.findViewById(R.id.leaveto)).setText(from);
            ((EditText) leave.findViewById(R.id.et_shift_code)).setText("Travel");
            ShadowToast.reset();
            leave.findViewById(R.id.btn_leaveReport).performClick();
            Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        }

        // the admin board polls GetNotification after two minutes and raises an alert that opens the list
        Harness.asAdmin();
        CommonMethod.setPrefsData(Harness.context(), Constants.MobileNo, "9800000001");
        Robolectric.setupActivity(AdminBoardActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        NotificationManager manager = (NotificationManager) Harness.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = shadowOf(manager).getNotification(0);
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        NotisficationActivity list = Robolectric.buildActivity(NotisficationActivity.class, open).setup().get();
        assertEquals(Arrays.asList("Leave applied by Ravi Kumar from 05/05/2025 to 05/05/2025",
                "Leave applied by Ravi Kumar from 09/05/2025 to 09/05/2025"), ReportsTest.rows(list.findViewById(R.id.lv_notification)));
    }
}
