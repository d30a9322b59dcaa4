/*
 * Holds one salary summary row: employee code and name, Present, Absent, Holidays and Salary, all
 * stored as strings.
 */
package com.rallafen.bluetek.data;

public class newSalaryPojo {

    /**
     * Nothing here computes Salary from Present, Absent or Holidays. Each value is set on its own,
     * and numbers must be parsed before any arithmetic.
     */
    String EmpCode,EmployeeName,Present,Absent,Holidays,Salary;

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

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getHolidays() {
        return Holidays;
    }

    public void setHolidays(String holidays) {
        Holidays = holidays;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }
}
