/*
 * Holds one report row: employee code and name, in1, Out1, HoursWorks and Status. All are strings
 * set through setters and returned unchanged.
 */
package com.rallafen.bluetek.data;

public class ReportPojo {

    String EmpCode,EmployeeName,Out1,HoursWorks,Status;

    /**
     * in1 is declared apart from the other fields, but it is an ordinary package-private String
     * like them, read and written by getIn1 and setIn1.
     */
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

    public String getHoursWorks() {
        return HoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        HoursWorks = hoursWorks;
    }

}
