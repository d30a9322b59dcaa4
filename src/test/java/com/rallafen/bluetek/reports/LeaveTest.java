package com.rallafen.bluetek.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminLeaveActivity;
import com.rallafen.bluetek.dashboard.admin.AdminLeaveApproved;
import com.rallafen.bluetek.dashboard.admin.LeaveManagementActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import asmx.Data;

/** Leave applied by the admin for employees shows as pending; once approved it no longer does. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
    }

    static void apply(AdminLeaveActivity form, int employee, int leave, String from, String reason) {
        Spinner employees = form.findViewById(R.id.spinneremployee);
        Spinner leaves = form.findViewById(R.id.spinnerleave);
        Harness.settle(() -> employees.getCount() == 3 && leaves.getCount() == 2);
        employees.setSelection(employee);
        leaves.setSelection(leave);
        ((EditText) form.findViewById(R.id.leavefrom)).setText(from);
        ((EditText) form.findViewById(R.id.leaveto)).setText(from);
        ((EditText) form.findViewById(R.id.et_shift_code)).setText(reason);
        ShadowToast.reset();
        form.findViewById(R.id.btn_leaveReport).performClick();
    }

    @Test
    public void appliedLeaveIsPendingUntilApproved() {
        LeaveManagementActivity menu = Robolectric.setupActivity(LeaveManagementActivity.class);
        AdminLeaveActivity form = (AdminLeaveActivity) ReportsTest.open(menu, R.id.btn_daily);
        apply(form, 1, 0, "10/3/2025", "");
        assertEquals("Please Enter Reason !", ShadowToast.getTextOfLatestToast());
        apply(form, 1, 0, "10/3/2025", "Family function");
        Harness.settle(() -> "Leave Apply successfully.".equals(ShadowToast.getTextOfLatestToast()));
        apply(form, 2, 1, "12/3/2025", "Fever");
        Harness.settle(() -> "Leave Apply successfully.".equals(ShadowToast.getTextOfLatestToast()));

        AdminLeaveApproved approve = (AdminLeaveApproved) ReportsTest.open(menu, R.id.btn_monthly);
        ListView list = approve.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("1 Sita Devi 10/03/2025 10/03/2025", "2 Arun Das 12/03/2025 12/03/2025"),
                ReportsTest.rows(list));
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_leave)).setChecked(true);
        approve.findViewById(R.id.btn_leaveReport).performClick();
        Harness.settle(() -> "Approved".equals(Data.first("leave", "id", "1").get("status")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Harness.settle(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("2 Arun Das 12/03/2025 12/03/2025"), ReportsTest.rows(list));
        assertEquals("CL", Data.first("leave", "id", "1").get("leavecode"));
    }

    @Test
    public void failedLeaveApplyIsNotShownAsAppliedAndKeepsTheReason() {
        AdminLeaveActivity form = Robolectric.setupActivity(AdminLeaveActivity.class);
        apply(form, 1, 0, "10/3/2025", "Family function");
        Harness.settle(() -> "Leave Apply successfully.".equals(ShadowToast.getTextOfLatestToast()));
        Harness.serverDown();
        apply(form, 2, 1, "12/3/2025", "Fever");
        Harness.settle(() -> "Some error occurred!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Fever", ((EditText) form.findViewById(R.id.et_shift_code)).getText().toString());
    }

    @Test
    public void approvalScreenLeftBeforeItsReloadShowsNoDialog() {
        Data.insert("leave", "id", "1", "empcode", "E002", "leavecode", "CL", "fromdate", "10/03/2025", "todate", "10/03/2025",
                "reason", "Family function", "status", "Pending", "applied", Data.today());
        ActivityController<AdminLeaveApproved> approve = Robolectric.buildActivity(AdminLeaveApproved.class).setup();
        ListView list = approve.get().findViewById(R.id.listView1);
        ReportsTest.rows(list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_leave)).setChecked(true);
        approve.get().findViewById(R.id.btn_leaveReport).performClick();
        Harness.settle(() -> "Approved".equals(Data.first("leave", "id", "1").get("status")));
        approve.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
