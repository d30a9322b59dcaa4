/*
 * Holds one department name. The private field is Dept_Name, but its accessors use the name
 * DepartmentName.
 */
package com.rallafen.bluetek.data;

public class DepartmentPojo {

    private String Dept_Name;

    public String getDepartmentName() {
        return Dept_Name;
    }

    public void setDepartmentName(String departmentName) {
        this.Dept_Name = departmentName;
    }
}
