/*
 * Holds one machine's IP, serial number and type, set once in the constructor and read through
 * getters; Serializable lets instances go through Java serialization.
 */
package com.rallafen.bluetek.DeviceManagement;

import java.io.Serializable;

public class SingleMachineData implements Serializable {
    String ip, serialNo, type;

    public SingleMachineData(String ip, String serialNo, String type) {
        this.ip = ip;
        this.serialNo = serialNo;
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getType() {
        return type;
    }


}
