/*
 * Holds one punch: a card number and the punch date-time, both kept as raw strings. Neither is
 * parsed, so their format is whatever the setter received.
 */
package com.rallafen.bluetek.data;

public class AttendancePojo {

    String Cardno,PunchDateTime;

    public String getPunchDateTime() {
        return PunchDateTime;
    }

    public void setPunchDateTime(String punchDateTime) {
        PunchDateTime = punchDateTime;
    }

    public String getCardno() {
        return Cardno;
    }

    public void setCardno(String cardno) {
        Cardno = cardno;
    }
}
