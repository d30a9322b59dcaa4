/*
 * Holds one access-control user record as eleven strings fixed at construction: name, empid, card
 * number, EmpCode, validity start and end, four week time zones and an active flag. There are no
 * setters, so a caller must supply the full record at once and then reads it back through the
 * getters.
 */
package com.rallafen.bluetek.data;

public class AccessControlActiveUsers {

/**
 * These fields have no access modifier, so any class in this package can still overwrite them
 * directly. Nothing is parsed or checked, so a null or empty argument is returned unchanged.
 */
String EmpName,empid,CardNo,EmpCode,Validitystart,Validityend,WeekTimeZone,WeekTimeZone1,weektimeZone2,weektimeZone3,ActiveFlag;

/**
 * Every parameter is a String passed by position, so swapping two arguments still compiles. The
 * parameter order here matches the order in which the fields are declared.
 */
public AccessControlActiveUsers(String empName, String empid, String cardNo, String empCode, String validitystart, String validityend, String weekTimeZone, String weekTimeZone1, String weektimeZone2, String weektimeZone3, String activeFlag) {
        EmpName = empName;
        this.empid = empid;
        CardNo = cardNo;
        EmpCode = empCode;
        Validitystart = validitystart;
        Validityend = validityend;
        WeekTimeZone = weekTimeZone;
        WeekTimeZone1 = weekTimeZone1;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        ActiveFlag = activeFlag;
        }

public String getEmpName() {
        return EmpName;
        }

public String getEmpid() {
        return empid;
        }

public String getCardNo() {
        return CardNo;
        }

public String getEmpCode() {
        return EmpCode;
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

public String getWeekTimeZone1() {
        return WeekTimeZone1;
        }

public String getWeektimeZone2() {
        return weektimeZone2;
        }

public String getWeektimeZone3() {
        return weektimeZone3;
        }

public String getActiveFlag() {
        return ActiveFlag;
        }
        }
