/*
 * Holds one employee's current-location entry: code, name, latitude, longitude, date, time and a
 * location string. Each is set through a setter and returned unchanged.
 */
package com.rallafen.bluetek.data;

public class CurrentLocUserPojo {

    /**
     * Latitude and longitude are kept as strings. Any caller doing map or distance math has to
     * parse them and handle a null or malformed value itself.
     */
    String EmpCode,EmpName,Latitude,Longitude,Date,Time,Location;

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

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
