/*
 * Mutable holder for an employee's name, card number and code as private strings. Each starts
 * null, and the setters store values without checking for empty or duplicate input.
 */
package com.rallafen.bluetek.data;

public class EmployeePojo {

    private String EmpName,CardNo,EmpCode;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        this.EmpName = empName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        this.CardNo = cardNo;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        this.EmpCode = empCode;
    }
}
