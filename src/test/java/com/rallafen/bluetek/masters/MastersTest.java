package com.rallafen.bluetek.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rallafen.bluetek.DeviceManagement.AccessControlActivity;
import com.rallafen.bluetek.Harness;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.dashboard_access_control.OpenGateConnectDevice;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import asmx.Data;

@RunWith(RobolectricTestRunner.class)
public class MastersTest {
    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.asAdmin();
    }

    /** Starts a master screen and waits until its list (or spinner) has an adapter. */
    private static <T extends Activity> T open(Class<T> screen, int listId) {
        T a = Robolectric.buildActivity(screen).setup().get();
        Harness.settle(() -> ((AdapterView<?>) a.findViewById(listId)).getAdapter() != null);
        return a;
    }

    /** Each row of a list as its texts joined with " | ", as the row shows them. */
    private static List<String> rows(Activity a, int listId) {
        AdapterView<?> list = a.findViewById(listId);
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            StringBuilder sb = new StringBuilder();
            if (row instanceof TextView) sb.append(((TextView) row).getText());
            for (int c = 0; row instanceof ViewGroup && c < ((ViewGroup) row).getChildCount(); c++) {
                View v = ((ViewGroup) row).getChildAt(c);
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
                }
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** A column of a server table, row by row, columns joined as the list rows show them. */
    private static List<String> column(String table, String... columns) {
        List<String> out = new ArrayList<String>();
        for (Map<String, String> row : Data.table(table)) {
            StringBuilder sb = new StringBuilder();
            for (String c : columns) sb.append(sb.length() > 0 ? " | " : "").append(row.get(c));
            out.add(sb.toString());
        }
        return out;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void saveAndAwait(Activity a, int buttonId, String toast) {
        a.findViewById(buttonId).performClick();
        Harness.settle(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gridOpensEachMaster() {
        MasterActivity masters = Robolectric.buildActivity(MasterActivity.class).setup().get();
        GridView grid = masters.findViewById(R.id.gridViewCustom);
        assertEquals("Company", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_grid_text)).getText());
        List<Class<?>> screens = Arrays.asList(CompanyMasterActivity.class, BranchMasterActivity.class,
                DepartMasterActivity.class, DesignationMasterActivity.class, OfficeMasterActivity.class,
                ShiftMasterActivity.class, EmployeeMasterActivity.class, HolidayMasterActivity.class,
                LeaveMasterActivity.class, AddMachineActivity.class);
        assertEquals(screens.size(), grid.getAdapter().getCount());
        for (int i = 0; i < screens.size(); i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens.get(i).getName(), shadowOf(masters).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void companyAndShiftMastersListFromServer() {
        assertEquals(column("company", "name"), rows(open(CompanyMasterActivity.class, R.id.company_list), R.id.company_list));
        assertEquals(column("shift", "name"), rows(open(ShiftMasterActivity.class, R.id.shift_list), R.id.shift_list));
    }

    @Test
    public void branchSavedShowsInItsListAndInEmployeeForm() {
        BranchMasterActivity branch = open(BranchMasterActivity.class, R.id.company_list);
        assertEquals(column("branch", "name", "address"), rows(branch, R.id.company_list));
        assertEquals(column("company", "name"), rows(branch, R.id.spinnercname));

        branch.findViewById(R.id.btn_save_company_master).performClick();
        assertEquals("Please Enter Branch Name!", ShadowToast.getTextOfLatestToast());

        type(branch, R.id.et_bname, "Warehouse");
        type(branch, R.id.et_badd, "9 Dock Lane");
        saveAndAwait(branch, R.id.btn_save_company_master, "Branch saved successfully");
        assertEquals(column("company", "name").get(0), Data.first("branch", "name", "Warehouse").get("company"));

        assertTrue(rows(open(BranchMasterActivity.class, R.id.company_list), R.id.company_list).contains("Warehouse | 9 Dock Lane"));
        EmployeeMasterActivity employee = open(EmployeeMasterActivity.class, R.id.emp_list);
        assertEquals(column("branch", "name"), rows(employee, R.id.spnr_branch));
        assertTrue(rows(employee, R.id.spnr_branch).contains("Warehouse"));
    }

    @Test
    public void departmentAndDesignationSavedShowInTheirLists() {
        DepartMasterActivity dept = open(DepartMasterActivity.class, R.id.dept_list);
        assertEquals(column("department", "name"), rows(dept, R.id.dept_list));
        dept.findViewById(R.id.btn_save_dpt_master).performClick();
        assertEquals("Please Enter Department Name !", ShadowToast.getTextOfLatestToast());
        type(dept, R.id.et_dpt_name, "Stores");
        dept.findViewById(R.id.btn_save_dpt_master).performClick();
        Harness.settle(() -> ((EditText) dept.findViewById(R.id.et_dpt_name)).getText().length() == 0);
        assertTrue(rows(open(DepartMasterActivity.class, R.id.dept_list), R.id.dept_list).contains("Stores"));

        DesignationMasterActivity desig = open(DesignationMasterActivity.class, R.id.des_list);
        assertEquals(column("designation", "name"), rows(desig, R.id.des_list));
        type(desig, R.id.et_designation, "Supervisor");
        saveAndAwait(desig, R.id.btn_save_designation_master, "Designation saved successfully");
        assertTrue(rows(open(DesignationMasterActivity.class, R.id.des_list), R.id.des_list).contains("Supervisor"));
    }

    @Test
    public void officeTimePolicySavedShowsInItsList() {
        OfficeMasterActivity office = open(OfficeMasterActivity.class, R.id.office_list);
        assertEquals(column("officetime", "name", "late", "early", "presenthrs"), rows(office, R.id.office_list));
        office.findViewById(R.id.btn_save_office_time_master).performClick();
        assertEquals("Please Enter Policy Name !", ShadowToast.getTextOfLatestToast());

        type(office, R.id.et_policy_name, "Strict");
        type(office, R.id.et_late_arival_office, "00:00");
        type(office, R.id.et_early_departure, "00:10");
        type(office, R.id.et_maximam, "09:00");
        type(office, R.id.et_prasent_hrs, "08:30");
        type(office, R.id.et_half_hrs, "04:00");
        type(office, R.id.et_short_day_hrs, "06:00");
        saveAndAwait(office, R.id.btn_save_office_time_master, "Office time policy saved successfully");
        assertTrue(rows(open(OfficeMasterActivity.class, R.id.office_list), R.id.office_list).contains("Strict | 00:00 | 00:10 | 08:30"));
        assertEquals("0", Data.first("officetime", "name", "Strict").get("grace"));
    }

    @Test
    public void employeeSavedWithTheFormsLookupsShowsInList() {
        EmployeeMasterActivity employee = open(EmployeeMasterActivity.class, R.id.emp_list);
        assertEquals(column("employee", "name", "code", "cardno"), rows(employee, R.id.emp_list));
        assertEquals(column("company", "name"), rows(employee, R.id.spnr_company));
        assertEquals(column("officetime", "name"), rows(employee, R.id.spnr_office_ime_policy));
        employee.findViewById(R.id.btn_save_employee_master).performClick();
        assertEquals("Please Enter Employee Code !", ShadowToast.getTextOfLatestToast());

        type(employee, R.id.et_empoloyee_code, "E004");
        type(employee, R.id.et_employee_card, "1004");
        type(employee, R.id.et_employee_name, "Meena Rao");
        ((AdapterView<?>) employee.findViewById(R.id.spnr_shift)).setSelection(1);
        employee.findViewById(R.id.btn_save_employee_master).performClick();
        Harness.settle(() -> ((EditText) employee.findViewById(R.id.et_empoloyee_code)).getText().length() == 0);

        assertEquals("Night", Data.first("employee", "code", "E004").get("shift"));
        assertTrue(rows(open(EmployeeMasterActivity.class, R.id.emp_list), R.id.emp_list).contains("Meena Rao | E004 | 1004"));
    }

    @Test
    public void holidayAndLeaveTypeSavedShowInTheirLists() {
        HolidayMasterActivity holiday = open(HolidayMasterActivity.class, R.id.holiday_list);
        assertEquals(column("holiday", "name", "date"), rows(holiday, R.id.holiday_list));
        type(holiday, R.id.et_holiday_name, "Founders Day");
        type(holiday, R.id.et_holiday_date, "01/03/2026");
        type(holiday, R.id.et_description, "Company holiday");
        holiday.findViewById(R.id.btn_save_holiday_master).performClick();
        Harness.settle(() -> Data.first("holiday", "name", "Founders Day") != null);
        assertTrue(rows(open(HolidayMasterActivity.class, R.id.holiday_list), R.id.holiday_list).contains("Founders Day | 01/03/2026"));

        LeaveMasterActivity leave = open(LeaveMasterActivity.class, R.id.leave_list);
        assertEquals(column("leavetype", "code", "name"), rows(leave, R.id.leave_list));
        leave.findViewById(R.id.btn_save_leave_master).performClick();
        assertEquals("Please Enter Leave Name !", ShadowToast.getTextOfLatestToast());
        type(leave, R.id.et_leave_name, "Earned Leave");
        type(leave, R.id.et_leave_code, "EL");
        leave.findViewById(R.id.btn_save_leave_master).performClick();
        Harness.settle(() -> Data.first("leavetype", "code", "EL") != null);
        assertTrue(rows(open(LeaveMasterActivity.class, R.id.leave_list), R.id.leave_list).contains("EL | Earned Leave"));
    }

    /** The rows a master list shows when the server answers its list method with text that is not XML. */
    private static int rowsWhenNotXml(Class<? extends Activity> screen, String method, int listId) {
        Harness.answer(method, "Server error");
        return ((AdapterView<?>) open(screen, listId).findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void listsThatAreNotXmlShowNoRows() {
        assertEquals(0, rowsWhenNotXml(BranchMasterActivity.class, "BranchList", R.id.company_list));
        assertEquals(0, rowsWhenNotXml(DepartMasterActivity.class, "DepartmentList", R.id.dept_list));
        assertEquals(0, rowsWhenNotXml(DesignationMasterActivity.class, "DesignationList", R.id.des_list));
        assertEquals(0, rowsWhenNotXml(OfficeMasterActivity.class, "OfficeTimePolicyNameList", R.id.office_list));
        assertEquals(0, rowsWhenNotXml(EmployeeMasterActivity.class, "EmployeeList", R.id.emp_list));
        assertEquals(0, rowsWhenNotXml(HolidayMasterActivity.class, "HolidayList", R.id.holiday_list));
        assertEquals(0, rowsWhenNotXml(LeaveMasterActivity.class, "LeaveTypeList", R.id.leave_list));
    }

    /** The server goes away before the save: the failure is shown and the typed text stays; then it is back. */
    private static void saveFails(Activity a, int buttonId, int inputId, String typed) throws Exception {
        Harness.serverDown();
        ShadowToast.reset();
        saveAndAwait(a, buttonId, "Error Occur While Inserting Data");
        assertEquals(typed, ((EditText) a.findViewById(inputId)).getText().toString());
        Harness.startServer();
    }

    @Test
    public void savesThatFailAreReportedAndKeepTheInput() throws Exception {
        BranchMasterActivity branch = open(BranchMasterActivity.class, R.id.company_list);
        type(branch, R.id.et_bname, "Warehouse");
        type(branch, R.id.et_badd, "9 Dock Lane");
        saveFails(branch, R.id.btn_save_company_master, R.id.et_bname, "Warehouse");

        DepartMasterActivity dept = open(DepartMasterActivity.class, R.id.dept_list);
        type(dept, R.id.et_dpt_name, "Stores");
        saveFails(dept, R.id.btn_save_dpt_master, R.id.et_dpt_name, "Stores");

        DesignationMasterActivity desig = open(DesignationMasterActivity.class, R.id.des_list);
        type(desig, R.id.et_designation, "Supervisor");
        saveFails(desig, R.id.btn_save_designation_master, R.id.et_designation, "Supervisor");

        OfficeMasterActivity office = open(OfficeMasterActivity.class, R.id.office_list);
        type(office, R.id.et_policy_name, "Strict");
        for (int id : new int[] {R.id.et_late_arival_office, R.id.et_early_departure, R.id.et_maximam,
                R.id.et_prasent_hrs, R.id.et_half_hrs, R.id.et_short_day_hrs}) {
            type(office, id, "04:00");
        }
        saveFails(office, R.id.btn_save_office_time_master, R.id.et_policy_name, "Strict");

        EmployeeMasterActivity employee = open(EmployeeMasterActivity.class, R.id.emp_list);
        type(employee, R.id.et_empoloyee_code, "E004");
        type(employee, R.id.et_employee_card, "1004");
        type(employee, R.id.et_employee_name, "Meena Rao");
        saveFails(employee, R.id.btn_save_employee_master, R.id.et_empoloyee_code, "E004");

        HolidayMasterActivity holiday = open(HolidayMasterActivity.class, R.id.holiday_list);
        type(holiday, R.id.et_holiday_name, "Founders Day");
        type(holiday, R.id.et_holiday_date, "01/03/2026");
        saveFails(holiday, R.id.btn_save_holiday_master, R.id.et_holiday_name, "Founders Day");

        LeaveMasterActivity leave = open(LeaveMasterActivity.class, R.id.leave_list);
        type(leave, R.id.et_leave_name, "Earned Leave");
        type(leave, R.id.et_leave_code, "EL");
        saveFails(leave, R.id.btn_save_leave_master, R.id.et_leave_code, "EL");
    }

    /** From now on the server fails the web method with an HTTP error and no answer; other methods as before. */
    private static void fails(String method) {
        Harness.override(method, ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
    }

    @Test
    public void machineMasterGivesEachSaveTheNextNumberAndReportsFailures() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Harness.server.getAddress().getPort()));
        CommonMethod.setPrefsData(Harness.context(), Constants.PREF_USER_IP, "203.0.113.10");
        try {
            int next = Data.table("device").stream().mapToInt(d -> Integer.parseInt(d.get("id"))).max().getAsInt() + 1;
            AddMachineActivity machine = open(AddMachineActivity.class, R.id.machine_list);
            EditText number = machine.findViewById(R.id.tv_machine_no);
            for (int n = next; n < next + 2; n++) {
                String no = String.valueOf(n);
                Harness.settle(() -> ((AdapterView<?>) machine.findViewById(R.id.spinnerbranch)).getCount() > 0
                        && no.equals(number.getText().toString()));
                type(machine, R.id.et_serial_no, "SN-" + n);
                ShadowToast.reset();
                saveAndAwait(machine, R.id.btn_save_machine_master, "Result....Machine added successfully");
                assertEquals("SN-" + n, Data.first("device", "id", no).get("ip"));
            }

            // the save fails on the network: shown as such, and the serial number stays
            String last = String.valueOf(next + 2);
            Harness.settle(() -> last.equals(number.getText().toString()));
            fails("AddDevice");
            type(machine, R.id.et_serial_no, "SN-9");
            saveAndAwait(machine, R.id.btn_save_machine_master, "Some error occurred!! Please try again.");
            assertEquals("SN-9", ((EditText) machine.findViewById(R.id.et_serial_no)).getText().toString());

            // no next number to be had: the save is refused, not sent without one
            fails("GetLastDeviceid");
            AddMachineActivity none = open(AddMachineActivity.class, R.id.machine_list);
            Harness.settle(() -> ((AdapterView<?>) none.findViewById(R.id.spinnerbranch)).getCount() > 0);
            type(none, R.id.et_serial_no, "SN-10");
            ShadowToast.reset();
            none.findViewById(R.id.btn_save_machine_master).performClick();
            assertEquals("Some error occurred!! Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void machineMasterSavesOnlyOnTheFixedServerAndAnAddedControllerGetsItsGates() {
        AddMachineActivity machine = open(AddMachineActivity.class, R.id.machine_list);
        List<String> machines = column("device", "id", "ip", "branch");
        assertTrue(machines.size() >= 2);
        assertEquals(machines, rows(machine, R.id.machine_list));
        // the next machine number: one above the highest
        String next = String.valueOf(Data.table("device").stream().mapToInt(d -> Integer.parseInt(d.get("id"))).max().getAsInt() + 1);
        Harness.settle(() -> next.equals(((EditText) machine.findViewById(R.id.tv_machine_no)).getText().toString()));
        Harness.settle(() -> ((AdapterView<?>) machine.findViewById(R.id.spinnerbranch)).getCount() == Data.table("branch").size());

        type(machine, R.id.et_serial_no, "SN-300");
        machine.findViewById(R.id.btn_save_machine_master).performClick();
        assertEquals("Ip address is wrong", ShadowToast.getTextOfLatestToast());

        // the code saves only on the service at its fixed address: a proxy setting points that address here
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Harness.server.getAddress().getPort()));
        CommonMethod.setPrefsData(Harness.context(), Constants.PREF_USER_IP, "203.0.113.10");
        try {
            AddMachineActivity fixed = open(AddMachineActivity.class, R.id.machine_list);
            Harness.settle(() -> ((AdapterView<?>) fixed.findViewById(R.id.spinnerbranch)).getCount() > 0
                    && next.equals(((EditText) fixed.findViewById(R.id.tv_machine_no)).getText().toString()));
            type(fixed, R.id.et_serial_no, "SN-300");
            ((AdapterView<?>) fixed.findViewById(R.id.machine_type)).setSelection(2);
            saveAndAwait(fixed, R.id.btn_save_machine_master, "Result....Machine added successfully");
            assertTrue(rows(open(AddMachineActivity.class, R.id.machine_list), R.id.machine_list)
                    .contains(next + " | SN-300 | " + Data.table("branch").get(0).get("name")));

            // Access control -> Open Gate: the added controller, picked, offers its gates on the door screen
            OpenGateConnectDevice gate = Robolectric.setupActivity(OpenGateConnectDevice.class);
            TextView picked = gate.findViewById(R.id.selectMcNoOpenGate);
            Harness.settle(() -> picked.getText().toString().equals(Data.table("device").get(0).get("ip")));
            gate.findViewById(R.id.machListOpenGate).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Data.table("device").size() - 1, 0);
            assertEquals("SN-300", picked.getText().toString());
            gate.findViewById(R.id.openGateControl).performClick();
            AccessControlActivity door = Robolectric.buildActivity(AccessControlActivity.class,
                    shadowOf(gate).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, door.findViewById(R.id.supporterView).getVisibility());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
