/*
 * Mutable holder for a branch name and address. Both fields are private and stay null until their
 * setters run.
 */
package com.rallafen.bluetek.data;

public class BranchPojo {

    private String Address,BranchName;

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
