package com.rallafen.bluetek.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallafen.bluetek.DeviceManagement.AccessControlActivity;
import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard.admin.AdminBoardActivity;
import com.rallafen.bluetek.dashboard_access_control.ActiveUsersList;
import com.rallafen.bluetek.dashboard_access_control.AdminAccessControl;
import com.rallafen.bluetek.dashboard_access_control.AssignValidity;
import com.rallafen.bluetek.dashboard_access_control.AssignValidityOfActiveUsers;
import com.rallafen.bluetek.dashboard_access_control.AssignValidityOfBlockedUsers;
import com.rallafen.bluetek.dashboard_access_control.BlockedUsers;
import com.rallafen.bluetek.dashboard_access_control.OpenGateConnectDevice;
import com.rallafen.bluetek.dashboard_access_control.UploadTimezone;
import com.rallafen.bluetek.dashboard_access_control.UserValidity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import asmx.Data;

/** Access control from the admin's access control screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {
    private String ip;

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
        ip = Data.table("device").get(0).get("ip");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return open(cls, shadowOf(from).getNextStartedActivity());
    }

    /** The adapter of a user list, once loaded. */
    private static RecyclerView.Adapter adapter(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycle1);
        Harness.settle(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv.getAdapter();
    }

    /** A row of a user list as its adapter shows it. */
    private static View row(Activity list, int position) {
        RecyclerView.Adapter adapter = adapter(list);
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list.findViewById(R.id.recycle1), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter(list).getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.valUserName)).getText().toString());
        }
        return names;
    }

    private static <T extends Activity> T followRow(Activity list, int row, Class<T> cls) {
        adapter(list);
        ((RecyclerView) list.findViewById(R.id.recycle1)).getChildAt(row).performClick();
        T screen = open(cls, shadowOf(list).getNextStartedActivity());
        Harness.settle(() -> !text(screen, R.id.machList).equals("0"));
        return screen;
    }

    private static String toastAfter(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks an item of the list dialog a click opened. */
    private static void pick(Activity a, int id, int item) {
        a.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdminAccessControl home(String active) {
        AdminAccessControl home = Robolectric.setupActivity(AdminAccessControl.class);
        Harness.settle(() -> text(home, R.id.activeUserList).equals(active));
        return home;
    }

    @Test
    public void countsAndListsOfAllActiveAndBlockedUsers() {
        AdminAccessControl home = home("Active Users (2)");
        assertEquals("Users List (3)", text(home, R.id.userValidity));
        assertEquals("Blocked Users (1)", text(home, R.id.blockList));
        assertEquals(Arrays.asList("Ravi Kumar", "Sita Devi"), names(follow(home, R.id.activeUserList, ActiveUsersList.class)));
        assertEquals(Arrays.asList("Arun Das"), names(follow(home, R.id.blockList, BlockedUsers.class)));
        UserValidity all = follow(home, R.id.userValidity, UserValidity.class);
        assertEquals(Arrays.asList("Ravi Kumar", "Sita Devi", "Arun Das"), names(all));
        ((EditText) all.findViewById(R.id.searchBox)).setText("ar");
        assertEquals(Arrays.asList("Arun Das", "Ravi Kumar"), names(all));
        all.onBackPressed(); // goes up to its parent screen, named in the manifest
        assertTrue(all.isFinishing());
    }

    @Test
    public void blockingWithValidityMovesTheUserAndUnblockingBringsHimBack() {
        AssignValidityOfActiveUsers assign = followRow(follow(home("Active Users (2)"), R.id.activeUserList,
                ActiveUsersList.class), 0, AssignValidityOfActiveUsers.class);
        assertEquals("Please connect machine first!", toastAfter(assign, R.id.blockBtn));
        assertEquals("Connected!", toastAfter(assign, R.id.connectTaskBtn));
        pickDate(assign, R.id.startDateText, 2025, 0, 1);
        pickDate(assign, R.id.endDateText, 2025, 11, 31);
        assertEquals("Upload in Device Done", toastAfter(assign, R.id.uploadBtn));
        assertEquals("Attendance machine", Data.where("machineuser", "ip", ip).get(0).get("devicetype"));
        assertEquals("Process Complete", toastAfter(assign, R.id.blockBtn));

        AdminAccessControl home = home("Active Users (1)");
        assertEquals("Blocked Users (2)", text(home, R.id.blockList));
        BlockedUsers blocked = follow(home, R.id.blockList, BlockedUsers.class);
        assertEquals(Arrays.asList("Ravi Kumar", "Arun Das"), names(blocked));
        View row = row(blocked, 0);
        assertEquals("01/01/2025", ((TextView) row.findViewById(R.id.validityStart)).getText().toString());
        assertEquals("31/12/2025", ((TextView) row.findViewById(R.id.validityEnd)).getText().toString());

        AssignValidityOfBlockedUsers unblock = followRow(blocked, 0, AssignValidityOfBlockedUsers.class);
        assertEquals("UNBLOCK", text(unblock, R.id.blockBtn));
        assertEquals("Connected!", toastAfter(unblock, R.id.connectTaskBtn));
        assertEquals("Process Complete", toastAfter(unblock, R.id.blockBtn));
        assertEquals("Blocked Users (1)", text(home("Active Users (2)"), R.id.blockList));
    }

    @Test
    public void cardLookupFillsTheUserWhoseZoneIsUploadedToTheMachine() {
        AssignValidity assign = followRow(follow(home("Active Users (2)"), R.id.userValidity, UserValidity.class), 0,
                AssignValidity.class);
        assertEquals("1001", text(assign, R.id.assignCardNo));
        pick(assign, R.id.assignCardNo, 1);
        Harness.settle(() -> text(assign, R.id.assignUserName).equals("Sita Devi"));
        assertEquals("01/06/2024", text(assign, R.id.startDateText));
        assertEquals("BLOCK", text(assign, R.id.blockBtn));

        assertEquals("Connected!", toastAfter(assign, R.id.connectTaskBtn));
        pick(assign, R.id.weekZoneId, 2);
        assertEquals("Upload in Device Done", toastAfter(assign, R.id.uploadBtn));
        Map<String, String> onMachine = Data.where("machineuser", "ip", ip).get(0);
        assertEquals("E002", onMachine.get("empcode"));
        assertEquals("3", onMachine.get("zone1"));
        assertEquals("Attendance machine", onMachine.get("devicetype"));
        assertEquals("3", Data.first("accessuser", "empcode", "E002").get("zone1"));
    }

    /** Open Gate from the access control screen: picks the machine, connects it and opens the door screen. */
    private AccessControlActivity door(AdminAccessControl home, int machine) {
        OpenGateConnectDevice gate = follow(home, R.id.btnOpenGate, OpenGateConnectDevice.class);
        Harness.settle(() -> text(gate, R.id.selectMcNoOpenGate).equals(ip));
        pick(gate, R.id.machListOpenGate, machine);
        assertEquals("Connected!", toastAfter(gate, R.id.btnConnectOpenGate));
        return follow(gate, R.id.openGateControl, AccessControlActivity.class);
    }

    @Test
    public void openGateHandsThePickedMachineToTheDoorScreenWhichOpensTheChosenGate() {
        AdminAccessControl home = home("Active Users (2)");
        AccessControlActivity door = door(home, 0);
        assertEquals("1", Data.first("device", "ip", ip).get("connected"));
        assertEquals(ip, text(door, R.id.tv_machine_sr_no));
        assertEquals(View.GONE, door.findViewById(R.id.supporterView).getVisibility());

        String ip2 = Data.table("device").get(1).get("ip");
        AccessControlActivity controller = door(home, 1);
        assertEquals(ip2, text(controller, R.id.tv_machine_sr_no));
        assertEquals(View.VISIBLE, controller.findViewById(R.id.supporterView).getVisibility());
        controller.findViewById(R.id.controllerNo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Gate No:2", text(controller, R.id.controllerNo));
        assertEquals("Door Opened Successfully", toastAfter(controller, R.id.btn_open_gate));
        assertEquals("2", Data.first("door", "ip", ip2).get("gateno"));
        Harness.serverDown();
        assertEquals("No network connection. Please connect with internet", toastAfter(controller, R.id.btn_open_gate));
    }

    @Test
    public void aMachineWithoutItsTypeAndAZoneReplyWithoutItsIdLeaveTheScreensUsable() {
        String ip2 = Data.table("device").get(1).get("ip");
        Harness.answer("TimeZoneMachine_Get", "<NewDataSet><sharad><Machineno>1</Machineno><MachineIp>" + ip
                + "/</MachineIp></sharad><sharad><Machineno>2</Machineno><MachineIp>" + ip2
                + "/S02 Controler</MachineIp></sharad></NewDataSet>");
        AdminAccessControl home = home("Active Users (2)");
        AssignValidityOfActiveUsers assign = followRow(follow(home, R.id.activeUserList, ActiveUsersList.class), 0,
                AssignValidityOfActiveUsers.class);
        pick(assign, R.id.machList, 1);
        assertEquals(ip2, text(assign, R.id.selectMcNo));
        assertFalse(assign.findViewById(R.id.weekZoneId2).isEnabled());
        AccessControlActivity controller = door(home, 1);
        assertEquals(ip2, text(controller, R.id.tv_machine_sr_no));
        assertEquals(View.VISIBLE, controller.findViewById(R.id.supporterView).getVisibility());

        Harness.answer("WeekTimeZone_Get", "<NewDataSet><tobias><mon>2</mon></tobias></NewDataSet>");
        UploadTimezone upload = follow(home, R.id.btnUploadTimezone, UploadTimezone.class);
        pick(upload, R.id.tDaySpinner, 1);
        upload.findViewById(R.id.tDayGet).performClick();
        Harness.settle(() -> text(upload, R.id.monText).equals("2"));
        assertEquals("Week TimeZone Save Successfully", toastAfter(upload, R.id.tDaySave));
    }

    @Test
    public void timeZonesSavedComeBackOnReopenAndTransferToTheMachine() {
        UploadTimezone upload = follow(home("Active Users (2)"), R.id.btnUploadTimezone, UploadTimezone.class);
        Harness.settle(() -> text(upload, R.id.serialNo).equals(ip));
        pick(upload, R.id.tWeekSpinner, 1);
        pickTime(upload, R.id.stHour1, 8, 0);
        pickTime(upload, R.id.endHour1, 12, 30);
        assertEquals("Day time zone saved successfully", toastAfter(upload, R.id.saveTimezone));
        pick(upload, R.id.tDaySpinner, 1);
        ((EditText) upload.findViewById(R.id.monText)).setText("2");
        ((EditText) upload.findViewById(R.id.sunText)).setText("0");
        assertEquals("Week TimeZone Save Successfully", toastAfter(upload, R.id.tDaySave));

        UploadTimezone again = follow(home("Active Users (2)"), R.id.btnUploadTimezone, UploadTimezone.class);
        pick(again, R.id.tWeekSpinner, 1);
        again.findViewById(R.id.dayGetTimezone).performClick();
        Harness.settle(() -> text(again, R.id.stHour1).equals("08:00"));
        assertEquals("12:30", text(again, R.id.endHour1));
        pick(again, R.id.tDaySpinner, 1);
        again.findViewById(R.id.tDayGet).performClick();
        Harness.settle(() -> text(again, R.id.monText).equals("2"));

        Harness.settle(() -> text(again, R.id.serialNo).equals(ip));
        assertEquals("Connected!", toastAfter(again, R.id.connectMachine));
        assertEquals("TimeZone Transfer Successfully", toastAfter(again, R.id.transferTv));
        assertEquals(4, Data.where("machinetz", "ip", ip).size());
        again.findViewById(R.id.exitTz).performClick();
        assertFalse(open(AdminBoardActivity.class, shadowOf(again).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void timeZonesRecreatedWhileARequestRunsCarryOn() {
        ActivityController<UploadTimezone> upload = Robolectric.buildActivity(UploadTimezone.class).setup();
        Harness.settle(() -> text(upload.get(), R.id.serialNo).equals(ip));
        Harness.serverDown();
        upload.get().findViewById(R.id.tDayGet).performClick();
        upload.recreate();
        ShadowToast.reset();
        upload.get().findViewById(R.id.tDayGet).performClick(); // answered after the first
        Harness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Some error occured!! Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
