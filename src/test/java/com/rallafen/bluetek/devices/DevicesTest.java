package com.rallafen.bluetek.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallafen.bluetek.DeviceManagement.AccessControlActivity;
import com.rallafen.bluetek.DeviceManagement.DataManagementOption;
import com.rallafen.bluetek.DeviceManagement.DataManagmentActivity;
import com.rallafen.bluetek.DeviceManagement.Device_Mgmt_Activity;
import com.rallafen.bluetek.DeviceManagement.DownloadAttendanceActivity;
import com.rallafen.bluetek.DeviceManagement.SingleMachineData;
import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.HomeActivity;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminReportActivity;
import com.rallafen.bluetek.reports.ReportsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import asmx.Data;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private String ip, ip2;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
        ip = Data.table("device").get(0).get("ip");
        ip2 = Data.table("device").get(1).get("ip");
    }

    /** The data-management screen as the dashboard tile opens it, with its machine list loaded. */
    private DataManagementOption options() {
        return options(new Intent(Harness.context(), DataManagementOption.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private DataManagementOption options(Intent tile) {
        DataManagementOption screen = Robolectric.buildActivity(DataManagementOption.class, tile).setup().get();
        Spinner machines = screen.findViewById(R.id.spnr_machine);
        Harness.settle(() -> machines.getCount() == Data.table("device").size());
        return screen;
    }

    /** Picks a machine and clicks a button that connects it first; the screen it opens next. */
    private Intent connect(int machine, int button) {
        DataManagementOption screen = options();
        ((Spinner) screen.findViewById(R.id.spnr_machine)).setSelection(machine, false);
        screen.findViewById(button).performClick();
        Harness.settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Device Connected", ShadowToast.getTextOfLatestToast());
        return shadowOf(screen).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Device management on the connected first machine, with the database list loaded. */
    private Device_Mgmt_Activity deviceSetup() {
        Device_Mgmt_Activity screen = open(Device_Mgmt_Activity.class, connect(0, R.id.btn_process_data1));
        Spinner list = screen.findViewById(R.id.spinner_Machine);
        Harness.settle(() -> list.getCount() > 0);
        return screen;
    }

    /** Clicks a button and waits for the toast that answers it; a confirmation, if any, is accepted. */
    private String click(Activity screen, int id) {
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        screen.findViewById(id).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm != null) confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean holds(String table, String ip, String enrollno) {
        for (Map<String, String> row : Data.where(table, "ip", ip)) {
            if (enrollno.equals(row.get("enrollno"))) return true;
        }
        return false;
    }

    @Test
    public void machineListConnectsAndOpensEachScreen() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fl_data_mangmt).performClick();
        Spinner machines = options(shadowOf(home).getNextStartedActivity()).findViewById(R.id.spnr_machine);
        assertEquals(ip, machines.getItemAtPosition(0));
        assertEquals(ip2, machines.getItemAtPosition(1));

        Intent setup = connect(1, R.id.btn_process_data1);
        assertEquals(Device_Mgmt_Activity.class.getName(), setup.getComponent().getClassName());
        assertEquals(ip2, setup.getStringExtra("MachineSrNo"));
        assertEquals("1", Data.first("device", "ip", ip2).get("connected"));
        assertEquals("0", Data.first("device", "ip", ip).get("connected"));
        Intent download = connect(0, R.id.btn_download_data1);
        assertEquals(DownloadAttendanceActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(ip, download.getStringExtra("MachineSrNo"));
    }

    @Test
    public void commandsBeforeConnectingOrWithoutMachinesAreRefused() {
        // Device setup and the door opened as the access-control screen opens them, without connecting.
        Device_Mgmt_Activity setup = open(Device_Mgmt_Activity.class,
                new Intent(Harness.context(), Device_Mgmt_Activity.class).putExtra("MachineSrNo", ip));
        Harness.settle(() -> ((Spinner) setup.findViewById(R.id.spinner_Machine)).getCount() > 0);
        assertEquals("Please connect machine first", click(setup, R.id.btn_Remove_admin));
        assertTrue(holds("machineadmin", ip, "1003"));
        Intent gate = new Intent(Harness.context(), AccessControlActivity.class)
                .putExtra("SingleMachineData", new SingleMachineData("1", ip, "T52")).putExtra("MachineSrNo", ip);
        assertEquals("Please connect machine first", click(open(AccessControlActivity.class, gate), R.id.btn_open_gate));
        assertTrue(Data.table("door").isEmpty());

        Data.table("device").clear();
        DataManagementOption none = Robolectric.buildActivity(DataManagementOption.class).setup().get();
        Harness.settle(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please Select Machine !", click(none, R.id.btn_process_data1));
    }

    @Test
    public void enrolledFingersMoveBetweenDatabaseAndMachine() {
        Device_Mgmt_Activity screen = deviceSetup();
        Spinner list = screen.findViewById(R.id.spinner_Machine);
        assertEquals(5, list.getCount());
        assertEquals("1001          ,           1", list.getItemAtPosition(3));

        list.setSelection(1, false);
        assertEquals("3 Enroll Uploaded Successfully", click(screen, R.id.btn_upload_enrolled));
        assertEquals(4, Data.where("machineenroll", "ip", ip).size());

        assertEquals("Download Successful.", click(screen, R.id.btn_download_enrolled));
        assertEquals(5, list.getCount());
        assertEquals("1002,0", list.getItemAtPosition(2));
        assertEquals(4, Data.table("fingerdb").size());

        list.setSelection(2, false);
        assertEquals("Enroll Deleted Successfully", click(screen, R.id.btn_del_FP_MAC));
        assertFalse(holds("machineenroll", ip, "1002"));
        assertTrue(holds("machineenroll", ip, "1001"));
        assertEquals("4 Finger Data Deleted Successfully", click(screen, R.id.btn_del_FP_DB));
        assertTrue(Data.table("fingerdb").isEmpty());
    }

    @Test
    public void clearLogsAndUsersAndRemoveAdmin() {
        Device_Mgmt_Activity screen = deviceSetup();
        assertEquals("Admin Removed Successfully", click(screen, R.id.btn_Remove_admin));
        assertFalse(holds("machineadmin", ip, "1003"));
        assertTrue(holds("machineenroll", ip, "1003"));
        assertEquals("Log Cleared Successfully", click(screen, R.id.btn_clear_log));
        assertTrue(Data.where("machinelog", "ip", ip).isEmpty());
        assertFalse(Data.where("machinelog", "ip", ip2).isEmpty());
        assertEquals("User Cleared Successfully", click(screen, R.id.btn_clear_user));
        assertTrue(Data.where("machineenroll", "ip", ip).isEmpty());
        assertFalse(Data.where("machineenroll", "ip", ip2).isEmpty());
    }

    @Test
    public void processDataTurnsTodaysLogsIntoPunchesOnceAlsoAfterTheDownloadedMachineIsCleared() {
        DownloadAttendanceActivity download = open(DownloadAttendanceActivity.class, connect(0, R.id.btn_download_data1));
        assertEquals("Attendance Log download successfully", click(download, R.id.btn_download));
        assertEquals("Log Cleared Successfully", click(deviceSetup(), R.id.btn_clear_log));

        DataManagementOption options = options();
        options.findViewById(R.id.btn_Data_process).performClick();
        DataManagmentActivity screen = open(DataManagmentActivity.class, shadowOf(options).getNextStartedActivity());
        String today = Data.today();
        assertEquals("4 Punches Processed For " + today, click(screen, R.id.btn_process_data));
        List<Map<String, String>> punches = Data.where("punch", "source", "device");
        assertEquals(4, punches.size());
        assertEquals(2, punches.stream().filter(row -> row.get("empcode").equals("E001")).count());
        assertTrue(punches.stream().allMatch(row -> row.get("date").equals(today)));
        assertEquals("0 Punches Processed For " + today, click(screen, R.id.btn_process_data));

        Activity daily = ReportsTest.open(Robolectric.setupActivity(AdminReportActivity.class), R.id.btn_daily_report);
        List<String> present = ReportsTest.rows(
                ReportsTest.open(daily, R.id.btn_prasent_report).findViewById(R.id.lv_report));
        assertTrue(present.toString(),
                present.get(0).startsWith("Employee Code: E001 Employee Name: Ravi Kumar In: 09:02:11 Out: 18:04:55"));
    }

    @Test
    public void downloadAttendanceListsTheMachinesLogsOfTheDates() {
        DownloadAttendanceActivity screen = open(DownloadAttendanceActivity.class, connect(0, R.id.btn_download_data1));
        assertEquals(ip, ((TextView) screen.findViewById(R.id.Text_Machine_sr)).getText().toString());
        assertEquals("Attendance Log download successfully", click(screen, R.id.btn_download));
        ListView list = screen.findViewById(R.id.listView_mm);
        Harness.settle(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Card No : 1001", ((TextView) first.findViewById(R.id.tv_card_no)).getText().toString());
        assertEquals("Punch Date Time :  " + Data.today() + " 09:02:11",
                ((TextView) first.findViewById(R.id.tv_punch_date_time)).getText().toString());
    }

    @Test
    public void headerRowIsRefusedAndCallsThatFailAfterGoodOnesAreReportedAsFailures() {
        Device_Mgmt_Activity setup = deviceSetup();
        Spinner list = setup.findViewById(R.id.spinner_Machine);
        list.setSelection(0, false);
        assertEquals("Please Select Single Enrolled Id", click(setup, R.id.btn_del_FP_MAC));
        assertEquals("Admin Removed Successfully", click(setup, R.id.btn_Remove_admin));
        DataManagementOption options = options();
        assertEquals("Device Connected", click(options, R.id.btn_download_data1));
        DownloadAttendanceActivity download = open(DownloadAttendanceActivity.class, shadowOf(options).getNextStartedActivity());
        DataManagmentActivity process = open(DataManagmentActivity.class, new Intent(Harness.context(), DataManagmentActivity.class));
        assertEquals("4 Punches Processed For " + Data.today(), click(process, R.id.btn_process_data));
        Harness.answer("DownloadLogfromT52", "not a data set");
        assertEquals("Sorry No Data Found !", click(download, R.id.btn_download));
        assertEquals(0, ((ListView) download.findViewById(R.id.listView_mm)).getAdapter().getCount());

        Harness.serverDown();
        ((EditText) download.findViewById(R.id.data_from)).setText(Data.today());
        ((EditText) download.findViewById(R.id.data_to)).setText(Data.today());
        assertEquals("No network connection. Please connect with internet", click(download, R.id.btn_download));
        assertEquals("Something went wrong !", click(process, R.id.btn_process_data));
        assertEquals("Error Occurred. Please try Again", click(options, R.id.btn_download_data1));
        assertNull(shadowOf(options).getNextStartedActivity());
        list.setSelection(3, false);
        assertEquals("No network connection. Please connect with internet", click(setup, R.id.btn_del_FP_MAC));
    }
}
