package com.obmelio.libflm.model;

/**
 * Stand-in for the K205 card reader library's device info (a device): b() the name, c() the
 * terminal number.
 */
public class DeviceInfo {
    private final String name;
    private final String terminalNo;

    public DeviceInfo(String name, String terminalNo) {
        this.name = name;
        this.terminalNo = terminalNo;
    }

    public String b() {
        return name;
    }

    public String c() {
        return terminalNo;
    }

    @Override
    public String toString() {
        return name + " " + terminalNo;
    }
}
