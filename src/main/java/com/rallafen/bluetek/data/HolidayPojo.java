/*
 * Holds a holiday's name and date as strings. The date is not parsed, so its format is whatever
 * the setter received.
 */
package com.rallafen.bluetek.data;

public class HolidayPojo {

    String HolidayName,HolidayDate;

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public String getHolidayDate() {
        return HolidayDate;
    }

    public void setHolidayDate(String holidayDate) {
        HolidayDate = holidayDate;
    }
}
