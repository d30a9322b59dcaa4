/*
 * Holds a shift code with its start and end times as private strings. The times are not parsed, so
 * nothing here checks that the end comes after the start.
 */
package com.rallafen.bluetek.data;

public class ShiftPojo {

    private String ShiftCode,StartTime,EndTime;



    public String getShiftCode() {
        return ShiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.ShiftCode = shiftCode;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }


}
