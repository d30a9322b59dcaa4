/*
 * Holds one machine-list entry: machine number, IP and branch, all strings. The IP is stored as
 * given with no format check, and every field is null until its setter runs.
 */
package com.rallafen.bluetek.data;

public class MachineListPojo {

    String machineNo,machineIp,branch;

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getMachineIp() {
        return machineIp;
    }

    public void setMachineIp(String machineIp) {
        this.machineIp = machineIp;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
