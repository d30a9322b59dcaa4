/*
 * Mutable holder for a machine's number, type and serial number as strings. There is no
 * constructor, so each field stays null until its setter is called.
 */
package com.rallafen.bluetek.data;

public class AddMachinePojo {

    String MachineNo,MachineType,SerialNo;

    public String getMachineNo() {
        return MachineNo;
    }

    public String getMachineType() {
        return MachineType;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setMachineNo(String machineNo) {
        MachineNo = machineNo;
    }

    public void setMachineType(String machineType) {
        MachineType = machineType;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }
}
