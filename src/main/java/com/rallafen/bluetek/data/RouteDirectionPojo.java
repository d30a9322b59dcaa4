/*
 * Holds one point on an employee's route: code, name, latitude, longitude, date and time as
 * strings. It has the same fields as CurrentLocUserPojo except Location, so one can be copied into
 * the other field by field. The coordinates still have to be parsed by the caller.
 */
package com.rallafen.bluetek.data;

public class RouteDirectionPojo {

    String EmpCode,EmpName,Latitude,Longitude,Date,Time;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
