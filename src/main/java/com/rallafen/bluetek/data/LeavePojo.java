/*
 * Pairs a leave-type code with its name, both strings. The setters assign through this because
 * their parameters have the same names as the fields.
 */
package com.rallafen.bluetek.data;

public class LeavePojo {

    String LTypeCode,LTypeName;

    public String getLTypeCode() {
        return LTypeCode;
    }

    public void setLTypeCode(String LTypeCode) {
        this.LTypeCode = LTypeCode;
    }

    public String getLTypeName() {
        return LTypeName;
    }

    public void setLTypeName(String LTypeName) {
        this.LTypeName = LTypeName;
    }
}
