package com.rallafen.bluetek.data;

/**
 * Employee code and name with the time and location of one GPS report, all raw strings.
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
    public void settime(String time) {
        this.time = time;
    }

    public String getlocation() {
        return location;
    }

    /**
     * Stores the value read back by getlocation.
     */
    public void setlocation(String location) {
        this.location = location;
    }

}
