package com.rallafen.bluetek.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.HomeActivity;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminBoardActivity;
import com.rallafen.bluetek.fragment.DashboardFragment;
import com.rallafen.bluetek.masters.MasterActivity;
import com.rallafen.bluetek.registration.LoginActivity;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import asmx.Data;

@RunWith(RobolectricTestRunner.class)
public class AdminHomeTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
        // E001 past the General shift's 09:00 and its 15 minutes' grace, E002 within it, E003 not in
        Data.insert("punch", "empcode", "E001", "date", Data.today(), "time", "09:40:00", "source", "manual");
        Data.insert("punch", "empcode", "E002", "date", Data.today(), "time", "09:10:00", "source", "manual");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity home() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.settle(() -> home.findViewById(R.id.tv_employee_count) != null && !text(home, R.id.tv_employee_count).isEmpty());
        return home;
    }

    @Test
    public void expiredSubscriptionShowsDialogAndLoadsNothing() {
        CommonMethod.setPrefsData(Harness.context(), Constants.PREF_ACCOUNT_STATUS, "1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Realtime Account Expired !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("", text(home, R.id.tv_employee_count));
    }

    @Test
    public void homeShowsTodaysCountsAndTileOpensMasters() {
        Activity home = home();
        assertEquals("3", text(home, R.id.tv_employee_count));
        assertEquals("2", text(home, R.id.tv_prasent));
        assertEquals("1", text(home, R.id.tv_absent));
        assertEquals("1", text(home, R.id.tv_late));
        assertEquals("admin", text(home, R.id.tv_username));

        home.findViewById(R.id.fl_master).performClick();
        assertEquals(MasterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() {
        Activity home = home();
        home.findViewById(R.id.fl_logout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", CommonMethod.getPrefsData(home, Constants.PREF_USER_NAME, "x"));
        assertEquals("", CommonMethod.getPrefsData(home, Constants.PREF_PASSWORD, "x"));
    }

    @Test
    public void notificationsArePolledAndShownOnce() {
        CommonMethod.setPrefsData(Harness.context(), Constants.MobileNo, "9800000001");
        Data.insert("notification", "loginname", "demo", "mobile", "", "message", "Ravi Kumar applied for leave",
                "date", Data.today(), "sent", "0");
        Activity home = home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Message : Ravi Kumar applied for leave", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(CommonMethod.notificationMessages.contains("Ravi Kumar applied for leave"));
        assertEquals("1", Data.first("notification", "loginname", "demo").get("sent"));
    }

    @Test
    public void recreatedHomeKeepsOneDashboard() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Harness.settle(() -> !text(home.get(), R.id.tv_employee_count).isEmpty());
        home.recreate();
        Harness.settle(() -> !text(home.get(), R.id.tv_employee_count).isEmpty());
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());
        assertTrue(home.get().getSupportFragmentManager().getFragments().get(0) instanceof DashboardFragment);
    }

    @Test
    public void dashboardsLeftStopPollingNotifications() {
        CommonMethod.setPrefsData(Harness.context(), Constants.MobileNo, "9800000001");
        Data.insert("notification", "loginname", "demo", "mobile", "", "message", "Ravi Kumar applied for leave",
                "date", Data.today(), "sent", "0");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Harness.settle(() -> !text(home.get(), R.id.tv_employee_count).isEmpty());
        ActivityController<AdminBoardActivity> board = Robolectric.buildActivity(AdminBoardActivity.class).setup();
        Harness.settle(() -> !text(board.get(), R.id.tv_prasent).isEmpty());
        home.pause().stop().destroy();
        board.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("0", Data.first("notification", "loginname", "demo").get("sent"));
    }

    @Test
    public void adminBoardShowsCountsAndBottomLogoutOpensLogin() {
        Activity board = Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
        Harness.settle(() -> !text(board, R.id.tv_prasent).isEmpty());
        assertEquals("2", text(board, R.id.tv_prasent));
        assertEquals("1", text(board, R.id.tv_late));

        ((BottomNavigationView) board.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", CommonMethod.getPrefsData(board, Constants.PREF_LOGIN_NAME, "x"));
        assertEquals("", CommonMethod.getPrefsData(board, Constants.PREF_USER_TYPE, "x"));
    }
}
