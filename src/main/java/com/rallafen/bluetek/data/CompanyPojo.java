/*
 * Mutable holder for a company name and address as package-private strings, each null until it is
 * set.
 */
package com.rallafen.bluetek.data;

public class CompanyPojo {

    String Address,CompanyName;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
