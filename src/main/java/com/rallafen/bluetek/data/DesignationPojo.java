/*
 * Holds one designation name. The private field is Desig_Name, while its accessors are getDesName
 * and setDesName.
 */
package com.rallafen.bluetek.data;

public class DesignationPojo {

    private String Desig_Name;

    public String getDesName() {
        return Desig_Name;
    }

    public void setDesName(String desName) {
        this.Desig_Name = desName;
    }
}
