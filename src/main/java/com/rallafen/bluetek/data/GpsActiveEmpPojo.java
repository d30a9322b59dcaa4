/*
 * Holds an employee code, a name and a GpsActive value. GpsActive is a string rather than a
 * boolean, so callers compare its text themselves, and each field is null until set.
 */
package com.rallafen.bluetek.data;

public class GpsActiveEmpPojo {

    String Empcode,EmpName,GpsActive;

    public String getEmpcode() {
        return Empcode;
    }

    public void setEmpcode(String empcode) {
        Empcode = empcode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getGpsActive() {
        return GpsActive;
    }

    public void setGpsActive(String gpsActive) {
        GpsActive = gpsActive;
    }
}
