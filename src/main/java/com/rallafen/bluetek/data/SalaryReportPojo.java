/*
 * Holds one salary report row with the fields of ReportPojo plus Leave: employee code and name,
 * in1, Out1, HoursWorks, Status and Leave, all as strings.
 */
package com.rallafen.bluetek.data;

public class SalaryReportPojo {

    /**
     * HoursWorks and Leave are strings, so totals over many rows require the caller to parse each
     * value first. Nothing in this class links Status to Leave.
     */
    String EmpCode,EmployeeName,Out1,HoursWorks,Status,Leave;

    String in1;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    public String getOut1() {
        return Out1;
    }

    public void setOut1(String out1) {
        Out1 = out1;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLeave() {
        return Leave;
    }

    public void setLeave(String leave) {
        Leave = leave;
    }

    public String getHoursWorks() {
        return HoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        HoursWorks = hoursWorks;
    }

}
