/*
 * Holds one access-control employee record as ten strings set once by the constructor and read
 * through getters, with no setters. Compared with AccessControlActiveUsers it has no EmpCode and
 * has weektimeZone4 instead of WeekTimeZone1. It also takes the card number, active flag and EmpId
 * after the time zones rather than near the start.
 */
package com.rallafen.bluetek.data;

public class AccessControlEmployee {

String EmpName,Validitystart,Validityend,WeekTimeZone,weektimeZone2,weektimeZone3,weektimeZone4,Cardno,ActiveFlag,EmpId;

/**
 * Arguments are positional Strings: the card number is eighth and the id is last, unlike the
 * AccessControlActiveUsers constructor, so copying values from one record type to the other must
 * follow each parameter list.
 */
public AccessControlEmployee(String empName, String validitystart, String validityend, String weekTimeZone, String weektimeZone2, String weektimeZone3, String weektimeZone4, String cardno, String activeFlag, String empId) {
        EmpName = empName;
        Validitystart = validitystart;
        Validityend = validityend;
        WeekTimeZone = weekTimeZone;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        this.weektimeZone4 = weektimeZone4;
        Cardno = cardno;
        ActiveFlag = activeFlag;
        EmpId = empId;
        }

public String getEmpName() {
        return EmpName;
        }

public String getValiditystart() {
        return Validitystart;
        }

public String getValidityend() {
        return Validityend;
        }

public String getWeekTimeZone() {
        return WeekTimeZone;
        }

public String getWeektimeZone2() {
        return weektimeZone2;
        }

public String getWeektimeZone3() {
        return weektimeZone3;
        }

public String getWeektimeZone4() {
        return weektimeZone4;
        }

public String getCardno() {
        return Cardno;
        }

public String getActiveFlag() {
        return ActiveFlag;
        }

public String getEmpId() {
        return EmpId;
        }
        }
