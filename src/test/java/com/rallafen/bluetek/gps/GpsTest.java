package com.rallafen.bluetek.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.DirectionRoute;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.UserGoogleLoc;
import com.rallafen.bluetek.GpsLocTracker.GpsAdmin.UserListMap;
import com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver.GpsStatusRecieverServic;
import com.rallafen.bluetek.GpsLocTracker.GpsTesting;
import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.dashboard.user.UserBoardActivity;
import com.rallafen.bluetek.HomeActivity;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import asmx.Data;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class GpsTest {

    /** The device has Google Play services (a host part that isn't here). */
    @Implements(GooglePlayServicesUtil.class)
    public static class ShadowPlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Harness.context().getSystemService(Context.ALARM_SERVICE));
    }

    private static void fix(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) Harness.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void trackingOnWithAnIntervalSetsTheAlarmAndOffCancelsIt() {
        Harness.asUser();
        CommonMethod.setPrefsData(Harness.context(), Constants.PREF_DIsplayname, "Ravi Kumar");
        // the user board's GPS icon, shown while tracking is on, opens the tracker
        Data.insert("gpsstatus", "empcode", "E001", "active", "2", "interval", "30");
        UserBoardActivity board = Robolectric.buildActivity(UserBoardActivity.class).setup().get();
        Harness.settle(() -> board.findViewById(R.id.Btn_bblink).getVisibility() == View.VISIBLE);
        board.findViewById(R.id.Btn_bblink).performClick();
        GpsTrackerActivity on = follow(board, GpsTrackerActivity.class);
        on.findViewById(R.id.i45).performClick();
        on.findViewById(R.id.trackingButton).performClick();
        // the screen finishes as tracking starts: no progress dialog is put on it
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Harness.settle(() -> "1".equals(Data.first("gpsstatus", "empcode", "E001").get("active")));
        assertTrue(on.isFinishing());
        assertEquals("1", Data.first("gpsstatus", "empcode", "E001").get("active"));
        assertEquals(45 * 60 * 1000, trackingAlarm().getIntervalMs());
        Harness.settle(() -> shadowOf((NotificationManager) Harness.context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);

        GpsTrackerActivity off = Robolectric.setupActivity(GpsTrackerActivity.class);
        off.findViewById(R.id.trackingButton).performClick();
        Harness.settle(() -> "0".equals(Data.first("gpsstatus", "empcode", "E001").get("active")));
        assertNull(trackingAlarm());

        // turning it on again while the server is gone is reported, not taken for the earlier success
        Harness.serverDown();
        off.findViewById(R.id.trackingButton).performClick();
        Harness.settle(() -> "Gps Tracker unable to Update Status".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The alarm that fires GpsTrackerAlarmReceiver, or null. */
    private static ShadowAlarmManager.ScheduledAlarm trackingAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (GpsTrackerAlarmReceiver.class.getName().equals(
                    shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    /** The activity the last click of from started, built from its intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }

    /** The device at lat, lng when the tracking alarm fires: its receiver sends the point. */
    private static void alarmAt(double lat, double lng) {
        int before = Data.table("gpspoint").size();
        fix(lat, lng);
        Harness.context().sendBroadcast(new Intent(Harness.context(), GpsTrackerAlarmReceiver.class));
        Harness.settle(() -> Data.table("gpspoint").size() == before + 1);
    }

    @Test
    public void eachTrackingAlarmSendsTheCurrentFixAsAPoint() {
        Harness.asUser();
        alarmAt(22.57, 88.36);
        alarmAt(22.58, 88.37);
        List<Map<String, String>> points = Data.where("gpspoint", "empcode", "E001");
        assertEquals(2, points.size());
        assertEquals("22.57", points.get(0).get("lat"));
        assertEquals("88.37", points.get(1).get("lng"));
        assertEquals(Data.today(), points.get(1).get("date"));
    }

    /** The status alarm starts the status service, which asks the server and acts. */
    private static GpsStatusRecieverServic statusCheck() {
        Harness.context().sendBroadcast(new Intent(Harness.context(), GpsStatusAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GpsStatusRecieverServic.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(GpsStatusRecieverServic.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void statusServiceTurnsTrackingOnOffAndOnAgainAsTheServerSays() {
        Harness.asUser();
        Data.insert("gpsstatus", "empcode", "E001", "active", "1", "interval", "30");
        GpsStatusRecieverServic service = statusCheck();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Harness.settle(() -> alarms().peekNextScheduledAlarm() != null);
        assertEquals(GpsTrackerAlarmReceiver.class.getName(),
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        Data.first("gpsstatus", "empcode", "E001").put("active", "0");
        statusCheck();
        Harness.settle(() -> alarms().peekNextScheduledAlarm() == null);

        Data.first("gpsstatus", "empcode", "E001").put("active", "1");
        statusCheck();
        Harness.settle(() -> trackingAlarm() != null);
    }

    @Test
    public void statusServiceReportsTwoWhenTheDeviceGpsIsOff() {
        Harness.asUser();
        Data.insert("gpsstatus", "empcode", "E001", "active", "1", "interval", "30");
        LocationManager lm = (LocationManager) Harness.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        statusCheck();
        Harness.settle(() -> "2".equals(Data.first("gpsstatus", "empcode", "E001").get("active")));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void adminGpsMenuOpensTheGridAndTheMapList() {
        Harness.asAdmin();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_gps_tracker).performClick();
        GpsTrackerOption menu = follow(home, GpsTrackerOption.class);
        menu.findViewById(R.id.btn_active_gps_emp).performClick();
        ActiveGpsEmpGrid grid = follow(menu, ActiveGpsEmpGrid.class);
        Harness.settle(() -> ((GridView) grid.findViewById(R.id.grid)).getAdapter() != null);
        assertEquals(3, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
        menu.findViewById(R.id.btn_user_map).performClick();
        UserListMap map = follow(menu, UserListMap.class);
        assertEquals(4, ((Spinner) map.findViewById(R.id.spinner_map_user)).getCount());
    }

    /** Taps the grid cell of position and gives the cell's status text after the grid reloads. */
    private static String tapCell(ActiveGpsEmpGrid activity, int position, Integer frequency) {
        GridView grid = activity.findViewById(R.id.grid);
        Object adapter = grid.getAdapter();
        android.view.View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        if (frequency != null) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(frequency);
        Harness.settle(() -> grid.getAdapter() != adapter);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_text_status))
                .getText().toString();
    }

    @Test
    public void gridSwitchesAnEmployeesTrackingWithTheIntervalHisPhoneTracksAt() {
        Harness.asAdmin();
        ActiveGpsEmpGrid grid = Robolectric.setupActivity(ActiveGpsEmpGrid.class);
        Harness.settle(() -> ((GridView) grid.findViewById(R.id.grid)).getAdapter() != null);
        assertEquals("Tracker:ON", tapCell(grid, 0, 1));
        assertEquals("1", Data.first("gpsstatus", "empcode", "E001").get("active"));
        assertEquals("60", Data.first("gpsstatus", "empcode", "E001").get("interval"));

        // the employee, with no profile photo, opens his board on his own phone (where the grid's interval
        // isn't); its status check tracks at the admin's interval
        assertNull(Data.first("empphoto", "empcode", "E001"));
        Harness.context().getSharedPreferences(CommonMethod.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(Constants.intervalInMinutes).commit();
        Harness.asUser();
        Robolectric.buildActivity(UserBoardActivity.class).setup();
        Harness.settle(() -> CommonMethod.getIntPrefData(Harness.context(), Constants.intervalInMinutes, 30) == 60);
        statusCheck();
        Harness.settle(() -> trackingAlarm() != null);
        assertEquals(60 * 60 * 1000, trackingAlarm().getIntervalMs());

        Harness.asAdmin();
        assertEquals("Tracker:OFF", tapCell(grid, 0, null));
        assertEquals("0", Data.first("gpsstatus", "empcode", "E001").get("active"));
    }

    @Test
    public void gridCancelledIntervalKeepsItUsableAndAFailedUpdateIsReported() {
        Harness.asAdmin();
        ActiveGpsEmpGrid activity = Robolectric.setupActivity(ActiveGpsEmpGrid.class);
        GridView grid = activity.findViewById(R.id.grid);
        Harness.settle(() -> grid.getAdapter() != null);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isEnabled());

        assertEquals("Tracker:ON", tapCell(activity, 0, 1));
        Harness.serverDown();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Harness.settle(() -> "Error occurred while updating. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapListWithNoEmployeesRefusesMapAndRoute() {
        Harness.asAdmin();
        Harness.serverDown();
        UserListMap map = Robolectric.setupActivity(UserListMap.class);
        map.findViewById(R.id.btn_show_map).performClick();
        assertEquals("No Employee Found", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.btn_route_dirc).performClick();
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void mapShowsAnEmployeesPointsOfADateAndTheRouteBetweenThem() {
        Harness.asUser();
        alarmAt(10.00, 76.00);
        alarmAt(10.01, 76.00);
        alarmAt(10.01, 76.01);
        Harness.asAdmin();
        UserListMap map = Robolectric.setupActivity(UserListMap.class);
        Spinner employees = map.findViewById(R.id.spinner_map_user);
        map.findViewById(R.id.btn_route_dirc).performClick();
        assertEquals("Please select single employee.", ShadowToast.getTextOfLatestToast());
        employees.setSelection(1);

        map.findViewById(R.id.btn_show_map).performClick();
        UserGoogleLoc loc = follow(map, UserGoogleLoc.class);
        ListView points = loc.findViewById(R.id.lv_map_points);
        Harness.settle(() -> points.getAdapter() != null);
        assertEquals(3, rows(points).size());
        assertTrue(rows(points).get(0), rows(points).get(0).matches("E001 Ravi Kumar  \\d\\d:\\d\\d:\\d\\d  10.0, 76.0"));

        map.findViewById(R.id.btn_route_dirc).performClick();
        DirectionRoute route = follow(map, DirectionRoute.class);
        ListView legs = route.findViewById(R.id.lv_route);
        Harness.settle(() -> legs.getAdapter() != null);
        assertEquals(2, rows(legs).size());
        assertTrue(rows(legs).get(0), rows(legs).get(0).endsWith("(10.01, 76.0): 1.11 km"));
        assertTrue(rows(legs).get(1), rows(legs).get(1).endsWith("(10.01, 76.01): 1.10 km"));
        assertEquals("Ravi Kumar  " + Data.today() + "  3 points, 2.20 km",
                ((TextView) route.findViewById(R.id.tv_route_header)).getText().toString());
    }

    @Test
    public void gpsTestingShowsTheStateAndOpensLocationSettingsWhenOff() {
        LocationManager lm = (LocationManager) Harness.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GpsTesting testing = Robolectric.setupActivity(GpsTesting.class);
        assertEquals("GPS is OFF", ((TextView) testing.findViewById(R.id.tvstaaa)).getText().toString());
        testing.findViewById(R.id.btnTesting).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(testing).getNextStartedActivity().getAction());
    }
}
