package com.rallafen.bluetek.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AbsentReportActivity;
import com.rallafen.bluetek.dashboard.admin.AdminBoardActivity;
import com.rallafen.bluetek.dashboard.admin.AdminPunchAttendenceActivity;
import com.rallafen.bluetek.dashboard.admin.AdminReportActivity;
import com.rallafen.bluetek.dashboard.admin.DailyReportActivity;
import com.rallafen.bluetek.dashboard.admin.GpsReportActivity;
import com.rallafen.bluetek.utils.CommonMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import asmx.Data;

/** The reports menu, the daily reports computed from punches, employee details and the GPS report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
    }

    /** Clicks a control and starts the activity it asks for, with its intent. */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of each row of a list (its non-empty texts joined by spaces), once its adapter is set. */
    public static List<String> rows(ListView list) {
        Harness.settle(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(texts(adapter.getView(i, null, list)).trim());
        return rows;
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The admin's hand punch for the employee at position pos of the spinner. */
    static void punch(AdminPunchAttendenceActivity screen, int pos, String time) {
        Spinner employees = screen.findViewById(R.id.spinneremployee);
        Harness.settle(() -> employees.getCount() == 3);
        employees.setSelection(pos);
        ((EditText) screen.findViewById(R.id.et_punch_time)).setText(time);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_punch).performClick();
        Harness.settle(() -> "Attendance marked successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuOpensEachReport() {
        AdminReportActivity menu = (AdminReportActivity) open(Robolectric.setupActivity(AdminBoardActivity.class), R.id.fl_report);
        assertTrue(open(menu, R.id.btn_daily_report) instanceof DailyReportActivity);
        Activity absent = open(menu, R.id.btn_absent_report_menu);
        assertTrue(absent instanceof AbsentReportActivity);
        assertEquals("Absent Report", ((TextView) absent.findViewById(R.id.tv_nav)).getText().toString());
        assertTrue(open(menu, R.id.btn_gps_report) instanceof GpsReportActivity);
    }

    @Test
    public void dailyReportsAreComputedFromAdminPunches() {
        Harness.signedIn("admin", "admin123", "Admin", "0");
        assertEquals(View.GONE, Robolectric.setupActivity(AdminBoardActivity.class).findViewById(R.id.fl_punch).getVisibility());
        Harness.asAdmin();
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        AdminPunchAttendenceActivity punches = (AdminPunchAttendenceActivity) open(board, R.id.fl_punch);
        punch(punches, 0, "09:05");
        punch(punches, 0, "17:35");
        punch(punches, 1, "09:40");
        assertEquals(3, Data.where("punch", "source", "manual").size());

        DailyReportActivity daily = (DailyReportActivity) open(Robolectric.setupActivity(AdminReportActivity.class),
                R.id.btn_daily_report);
        Activity present = open(daily, R.id.btn_prasent_report);
        ListView presentList = present.findViewById(R.id.lv_report);
        List<String> presentRows = Arrays.asList(
                "Employee Code: E001 Employee Name: Ravi Kumar In: 09:05:00 Out: 17:35:00 Status: P Hours Work: 08:30",
                "Employee Code: E002 Employee Name: Sita Devi In: 09:40:00 Status: P Hours Work: 00:00");
        assertEquals(presentRows, rows(presentList));
        // the search keeps the rows' times, and clearing it brings every row back whole
        ((EditText) present.findViewById(R.id.searchBox)).setText("si");
        assertEquals(presentRows.subList(1, 2), rows(presentList));
        ((EditText) present.findViewById(R.id.searchBox)).setText("");
        assertEquals(presentRows, rows(presentList));
        assertEquals(Arrays.asList("Employee Code: E003 Employee Name: Arun Das Status: A Hours Work: 00:00"),
                rows(open(daily, R.id.btn_absent_report).findViewById(R.id.lv_report)));
        assertEquals(3, rows(open(daily, R.id.btn_attendence_report).findViewById(R.id.lv_report)).size());

        // the absent report of the menu, and the late report of the board's tile, for today
        List<String> absent = rows(open(Robolectric.setupActivity(AdminReportActivity.class), R.id.btn_absent_report_menu)
                .findViewById(R.id.lv_report));
        assertEquals(1, absent.size());
        assertTrue(absent.get(0), absent.get(0).contains("Arun Das"));
        Activity late = open(board, R.id.ll_Late);
        assertEquals(Arrays.asList("Employee Code: E002 Employee Name: Sita Devi In: 09:40:00 Status: P Late Arrival: 00:25"),
                rows(late.findViewById(R.id.lv_report)));
    }

    @Test
    public void employeeDetailsListAndSearch() {
        Activity details = open(Robolectric.setupActivity(AdminBoardActivity.class), R.id.ll_employee);
        ListView list = details.findViewById(R.id.lv_report);
        assertEquals(3, rows(list).size());
        ((EditText) details.findViewById(R.id.searchBox)).setText("si");
        assertEquals(Arrays.asList("Employee Code: E002 Employee Name: Sita Devi"), rows(list));
    }

    @Test
    public void gpsReportOfAnEmployeeOnADate() {
        Data.insert("gpspoint", "empcode", "E002", "date", "03/02/2025", "time", "10:15:00", "lat", "22.57", "lng", "88.36");
        Data.insert("gpspoint", "empcode", "E002", "date", "03/02/2025", "time", "11:45:00", "lat", "22.58", "lng", "88.37");
        Data.insert("gpspoint", "empcode", "E002", "date", "04/02/2025", "time", "09:00:00", "lat", "22.50", "lng", "88.30");
        Data.insert("gpspoint", "empcode", "E001", "date", "03/02/2025", "time", "10:00:00", "lat", "22.40", "lng", "88.20");
        GpsReportActivity gps = (GpsReportActivity) open(Robolectric.setupActivity(AdminReportActivity.class),
                R.id.btn_gps_report);
        Spinner employees = gps.findViewById(R.id.spinneremp);
        assertEquals(3, employees.getCount());
        assertEquals("Employees: 3", ShadowToast.getTextOfLatestToast());
        employees.setSelection(1);
        ((EditText) gps.findViewById(R.id.gpsdate)).setText("3/2/2025 ");
        List<String> points = rows(open(gps, R.id.btn_gpsReport).findViewById(R.id.lv_report));
        assertEquals(2, points.size());
        assertTrue(points.get(0), points.get(0).matches("Employee Code: .+ Employee Name: Sita Devi At time: 10:15:00 Location: .+"));
        assertTrue(points.get(1), points.get(1).contains("At time: 11:45:00"));
    }

    @Test
    public void absentReportOfTheDaySet() {
        Data.insert("punch", "empcode", "E001", "date", "03/02/2025", "time", "09:00:00", "source", "manual");
        CommonMethod.setPrefsData(Harness.context(), "date_Daily", "3/2/2025");
        Activity absent = Robolectric.buildActivity(AbsentReportActivity.class, new Intent().putExtra("value", "1")).setup().get();
        assertEquals(2, rows(absent.findViewById(R.id.lv_report)).size());
    }

    /** Waits until the screen's progress dialog is gone. */
    static Activity loaded(Activity screen) {
        Harness.settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void reportsSurviveAReplyThatIsNotXmlOrNoEmployeeList() {
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        Harness.answer("AllEmployee", "no report");
        assertNull(((ListView) loaded(open(board, R.id.ll_employee)).findViewById(R.id.lv_report)).getAdapter());
        Harness.answer("DailyPresent", "no report");
        assertNull(((ListView) loaded(open(board, R.id.ll_present)).findViewById(R.id.lv_report)).getAdapter());
        Harness.answer("DailyLateAttendance", "no report");
        assertNull(((ListView) loaded(open(board, R.id.ll_Late)).findViewById(R.id.lv_report)).getAdapter());
        AdminReportActivity menu = Robolectric.setupActivity(AdminReportActivity.class);
        Harness.answer("DailyAbsent", "no report");
        assertNull(((ListView) loaded(open(menu, R.id.btn_absent_report_menu)).findViewById(R.id.lv_report)).getAdapter());
        Harness.answer("GpsReport", "no report");
        Activity gps = open(menu, R.id.btn_gps_report);
        assertNull(((ListView) loaded(open(gps, R.id.btn_gpsReport)).findViewById(R.id.lv_report)).getAdapter());

        // no employee list: the GPS report button starts nothing
        Harness.serverDown();
        gps = open(menu, R.id.btn_gps_report);
        gps.findViewById(R.id.btn_gpsReport).performClick();
        assertNull(shadowOf(gps).getNextStartedActivity());
    }
}
