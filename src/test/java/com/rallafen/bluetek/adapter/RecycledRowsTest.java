package com.rallafen.bluetek.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.AddMachinePojo;
import com.rallafen.bluetek.data.AttendancePojo;
import com.rallafen.bluetek.data.BranchPojo;
import com.rallafen.bluetek.data.CompanyPojo;
import com.rallafen.bluetek.data.DepartmentPojo;
import com.rallafen.bluetek.data.DesignationPojo;
import com.rallafen.bluetek.data.EmployeePojo;
import com.rallafen.bluetek.data.GPSReportPojo;
import com.rallafen.bluetek.data.GpsActiveEmpPojo;
import com.rallafen.bluetek.data.HolidayPojo;
import com.rallafen.bluetek.data.LeaveListPojo;
import com.rallafen.bluetek.data.LeavePojo;
import com.rallafen.bluetek.data.MachineListPojo;
import com.rallafen.bluetek.data.OfficeTimePojo;
import com.rallafen.bluetek.data.ReportPojo;
import com.rallafen.bluetek.data.SalaryReportPojo;
import com.rallafen.bluetek.data.ShiftPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row view recycled for an item with empty or null fields shows this item's values, not the previous item's, and does not crash. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
    }

    /** All texts of a row's TextViews, joined by "|". */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (t.length() > 0) b.append(b.length() > 0 ? "|" : "").append(t);
            }
        }
        return b.toString();
    }

    /** Binds row 0 (full data) to a new view, or to the given one, then row 1 (empty or null fields) to the same view: row 1 shows no text. */
    private View recycle(BaseAdapter adapter, View row, ViewGroup parent, String firstText) {
        View first = adapter.getView(0, row, parent);
        assertEquals(firstText, texts(first));
        View second = adapter.getView(1, first, parent);
        assertEquals("", texts(second));
        return second;
    }

    private static ReportPojo report(String code, String name, String in, String out, String status, String hours) {
        ReportPojo p = new ReportPojo();
        p.setEmpCode(code);
        p.setEmployeeName(name);
        p.setIn1(in);
        p.setOut1(out);
        p.setStatus(status);
        p.setHoursWorks(hours);
        return p;
    }

    private static TextView[] views(Activity a, LinearLayout row, int n) {
        TextView[] t = new TextView[n];
        for (int i = 0; i < n; i++) {
            t[i] = new TextView(a);
            row.addView(t[i]);
        }
        return t;
    }

    @Test
    public void reportRowsShowThisRowsValues() {
        ArrayList<ReportPojo> reports = new ArrayList<>(Arrays.asList(
                report("E1", "Asha", "09:00", "18:00", "P", "9:00"), report(null, "", "", "", "", "")));
        recycle(new ListAdapter(activity, R.layout.list_row_report, reports), null, list,
                "Employee Code: E1|Employee Name: Asha|In: 09:00|Out: 18:00|Status: P|Hours Work: 9:00");
        recycle(new monthlyListAdapter(activity, R.layout.list_row_report, reports), null, list,
                "Employee Code: E1|Employee Name: Asha|Total Present: 09:00|Total Absent: 18:00|Total Leave, WO, HLD: P|Total Working Days: 9:00");
        recycle(new LateArrivalListAdapter(activity, R.layout.latearrivallist_row_report, reports), null, list,
                "Employee Code: E1|Employee Name: Asha|In: 09:00|Out: 18:00|Status: P|Late Arrival: 9:00");
        recycle(new EmployeeDetailsListAdapter(activity, R.layout.list_employeedetails, reports), null, list,
                "Employee Code: E1|Employee Name: Asha");

        GPSReportPojo gps = new GPSReportPojo();
        gps.setEmpCode("E1");
        gps.setEmployeeName("Asha");
        gps.settime("10:15");
        gps.setlocation("Pune");
        GPSReportPojo noGps = new GPSReportPojo();
        noGps.setEmpCode(null);
        noGps.setEmployeeName("");
        noGps.settime("");
        noGps.setlocation("");
        recycle(new GPSListAdapter(activity, R.layout.list_row_gpsreport, new ArrayList<>(Arrays.asList(gps, noGps))), null, list,
                "Employee Code: E1|Employee Name: Asha|At time: 10:15|Location: Pune");

        // No layout holds the salary row's views: the row is built here with its holder.
        SalaryReportPojo salary = new SalaryReportPojo();
        salary.setEmpCode("E1");
        salary.setEmployeeName("Asha");
        salary.setIn1("2");
        salary.setOut1("24");
        salary.setStatus("4");
        salary.setLeave("1");
        salary.setHoursWorks("30000");
        SalaryReportPojo noSalary = new SalaryReportPojo();
        noSalary.setEmpCode(null);
        noSalary.setEmployeeName("");
        noSalary.setIn1("");
        noSalary.setOut1("");
        noSalary.setStatus("");
        noSalary.setLeave("");
        noSalary.setHoursWorks("");
        LinearLayout row = new LinearLayout(activity);
        TextView[] t = views(activity, row, 7);
        SalaryListAdapter.ViewHolder h = new SalaryListAdapter.ViewHolder();
        h.tvEmployeeCode = t[0];
        h.tvEmployeeName = t[1];
        h.intime = t[2];
        h.outtime = t[3];
        h.status = t[4];
        h.leave = t[5];
        h.hourwork = t[6];
        row.setTag(h);
        recycle(new SalaryListAdapter(activity, 0, new ArrayList<>(Arrays.asList(salary, noSalary))), row, list,
                "Employee Code: E1|Employee Name: Asha|Absent: 2|Present:24|Leave,WO,HLD:4|Leave: 1|Net Salary:30000");
    }

    @Test
    public void masterRowsShowThisRowsValues() {
        EmployeePojo emp = new EmployeePojo();
        emp.setEmpName("Asha");
        emp.setCardNo("101");
        emp.setEmpCode("E1");
        EmployeePojo noEmp = new EmployeePojo();
        noEmp.setEmpName("");
        noEmp.setCardNo("");
        noEmp.setEmpCode("");
        recycle(new EmployeeListAdapter(activity, R.layout.employeelist, new ArrayList<>(Arrays.asList(emp, noEmp))), null, list,
                "Asha|E1|101");

        CompanyPojo company = new CompanyPojo();
        company.setCompanyName("Acme");
        company.setAddress("Main Road");
        CompanyPojo noCompany = new CompanyPojo();
        noCompany.setCompanyName(null);
        noCompany.setAddress("");
        recycle(new CompanyListAdapter(activity, R.layout.companylist, new ArrayList<>(Arrays.asList(company, noCompany))), null, list,
                "Acme|Main Road");

        DepartmentPojo dept = new DepartmentPojo();
        dept.setDepartmentName("Sales");
        recycle(new DepartmentListAdapter(activity, R.layout.departmentlist, new ArrayList<>(Arrays.asList(dept, new DepartmentPojo()))), null, list,
                "Sales");

        DesignationPojo des = new DesignationPojo();
        des.setDesName("Clerk");
        recycle(new DesignationListAdapter(activity, R.layout.designationlist, new ArrayList<>(Arrays.asList(des, new DesignationPojo()))), null, list,
                "Clerk");

        LeavePojo leave = new LeavePojo();
        leave.setLTypeCode("CL");
        leave.setLTypeName("Casual");
        LeavePojo noLeave = new LeavePojo();
        noLeave.setLTypeCode(null);
        noLeave.setLTypeName("");
        recycle(new LeaveListAdapter(activity, R.layout.leavelist, new ArrayList<>(Arrays.asList(leave, noLeave))), null, list,
                "CL|Casual");

        AddMachinePojo machine = new AddMachinePojo();
        machine.setMachineNo("1");
        machine.setSerialNo("SN9");
        machine.setMachineType("T52");
        AddMachinePojo noMachine = new AddMachinePojo();
        noMachine.setMachineNo("");
        noMachine.setSerialNo(null);
        noMachine.setMachineType("");
        ArrayList<AddMachinePojo> machines = new ArrayList<>(Arrays.asList(machine, noMachine));
        recycle(new MachineAdapter(activity, R.layout.machinelist, machines), null, list, "1|SN9|T52");
        recycle(new AddMachineListAdapter(activity, R.layout.machinelist, machines), null, list, "1|SN9|T52");
        MachineListPojo listed = new MachineListPojo();
        listed.setMachineNo("1");
        listed.setMachineIp("10.0.0.5");
        listed.setBranch("North");
        MachineListPojo noListed = new MachineListPojo();
        noListed.setMachineNo("");
        recycle(new MachineListAdapter(activity, R.layout.machinelist, new ArrayList<>(Arrays.asList(listed, noListed))), null, list,
                "1|10.0.0.5|North");

        HolidayPojo holiday = new HolidayPojo();
        holiday.setHolidayName("Diwali");
        holiday.setHolidayDate("2024-11-01");
        HolidayPojo noHoliday = new HolidayPojo();
        noHoliday.setHolidayDate("");
        recycle(new HolidayListAdapter(activity, R.layout.holidaylist, new ArrayList<>(Arrays.asList(holiday, noHoliday))), null, list,
                "Diwali|2024-11-01");

        ShiftPojo shift = new ShiftPojo();
        shift.setShiftCode("G");
        shift.setStartTime("09:00");
        shift.setEndTime("18:00");
        recycle(new ShiftListAdapter(activity, R.layout.shiftlist, new ArrayList<>(Arrays.asList(shift, new ShiftPojo()))), null, list,
                "G|09:00|18:00");

        OfficeTimePojo office = new OfficeTimePojo();
        office.setOfficeTimePolicyName("General");
        office.setLateHour("10");
        office.setEarlyHour("5");
        office.setPresentDuration("8");
        recycle(new OfficeTimeListAdapter(activity, R.layout.office, new ArrayList<>(Arrays.asList(office, new OfficeTimePojo()))), null, list,
                "General|10|5|8");

        // No layout holds the branch row's views: the row is built here with its holder.
        BranchPojo branch = new BranchPojo();
        branch.setBranchName("North");
        branch.setAddress("Ring Road");
        BranchPojo noBranch = new BranchPojo();
        noBranch.setBranchName("");
        noBranch.setAddress(null);
        LinearLayout row = new LinearLayout(activity);
        TextView[] t = views(activity, row, 2);
        BranchListAdapter.ViewHolder h = new BranchListAdapter.ViewHolder();
        h.tvBranchName = t[0];
        h.tvaddress = t[1];
        row.setTag(h);
        recycle(new BranchListAdapter(activity, 0, new ArrayList<>(Arrays.asList(branch, noBranch))), row, list, "North|Ring Road");
    }

    @Test
    public void otherRowsShowThisRowsValues() {
        AttendancePojo punch = new AttendancePojo();
        punch.setCardno("101");
        punch.setPunchDateTime("2024-01-02 09:00");
        AttendancePojo noPunch = new AttendancePojo();
        noPunch.setCardno(null);
        noPunch.setPunchDateTime("");
        recycle(new AttendanceListAdaptor(activity, R.layout.list_attandance_row, new ArrayList<>(Arrays.asList(punch, noPunch))), null, list,
                "Card No : 101|Punch Date Time :  2024-01-02 09:00");

        // An empty code and a status that is none of 0, 1, 2 clear the texts and colour of a tracker that was on.
        GpsActiveEmpPojo on = new GpsActiveEmpPojo();
        on.setEmpcode("E1");
        on.setEmpName("Asha");
        on.setGpsActive("1");
        GpsActiveEmpPojo unknown = new GpsActiveEmpPojo();
        unknown.setEmpcode("");
        unknown.setEmpName("");
        unknown.setGpsActive("9");
        View cell = recycle(new ActiveGpsEmpGridAdapter(activity, R.layout.grid_active_gps_tracker, new ArrayList<>(Arrays.asList(on, unknown))),
                null, new GridView(activity), "E1| :Asha|Tracker:ON|GPS:ON|Online");
        assertNull(cell.findViewById(R.id.ll_gps_bg).getBackground());

        // A row checked, its view recycled for an unchecked leave: the box shows this leave unchecked and the selection stays.
        ArrayList<LeaveListPojo> leaves = new ArrayList<>();
        for (String id : new String[] {"12", "15"}) {
            LeaveListPojo l = new LeaveListPojo();
            l.setRwID(id);
            l.setEmpName("Asha");
            l.setFromDate("2024-01-02");
            l.setToDate("2024-01-03");
            leaves.add(l);
        }
        LeaveApprovelListView approve = new LeaveApprovelListView(activity, R.layout.leave_list, leaves);
        View leaveRow = approve.getView(0, null, list);
        CheckBox box = leaveRow.findViewById(R.id.cb_leave);
        box.setChecked(true);
        assertEquals(leaveRow, approve.getView(1, leaveRow, list));
        assertFalse(box.isChecked());
        assertEquals("15", ((TextView) leaveRow.findViewById(R.id.tv_rowid)).getText().toString());
        assertEquals("[12]", CommonMethod.getPrefsData(activity, Constants.leaveRowIdArrary, ""));
        approve.getView(0, leaveRow, list);
        assertTrue(box.isChecked());
        assertEquals("[12]", CommonMethod.getPrefsData(activity, Constants.leaveRowIdArrary, ""));
    }
}
