package com.rallafen.bluetek.data;

/**
 * Accessor names do not follow the fields: setIn1 stores time and setOut1 stores location.
 */
public class GPSReportPojo {

    String EmpCode,EmployeeName,time,location;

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

    public String gettime() {
        return time;
    }

    /**
     * Stores the value read back by gettime.
     */
    public void setIn1(String in1) {
        this.time = in1;
    }

    public String getlocation() {
        return location;
    }

    /**
     * Stores the value read back by getlocation.
     */
    public void setOut1(String out1) {
        this.location = out1;
    }

}
