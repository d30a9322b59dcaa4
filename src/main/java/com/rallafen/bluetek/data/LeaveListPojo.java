/*
 * Holds one row of a leave list: employee name, from and to dates, application date,
 * ApprovealStatus, department name, RwID and Dur3. All are strings set by setters and returned
 * unchanged.
 */
package com.rallafen.bluetek.data;

public class LeaveListPojo {

    /**
     * None of these eight fields is parsed or checked. Dates keep whatever format the setter
     * received, the status is free text, and every field is null until it is set.
     */
    String EmpName,FromDate,ToDate,ApplicationDate,ApprovealStatus,DeptName,RwID,Dur3;

    public String getRwID() {
        return RwID;
    }

    public void setRwID(String rwID) {
        RwID = rwID;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        ApplicationDate = applicationDate;
    }

    public String getApprovealStatus() {
        return ApprovealStatus;
    }

    public void setApprovealStatus(String approvealStatus) {
        ApprovealStatus = approvealStatus;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDur3() {
        return Dur3;
    }

    public void setDur3(String dur3) {
        Dur3 = dur3;
    }
}
