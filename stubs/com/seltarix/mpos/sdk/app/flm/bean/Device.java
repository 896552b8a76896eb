package com.seltarix.mpos.sdk.app.flm.bean;

/**
 * Stand-in for the imPOS card reader library's device info (a device): c() the name, d() the
 * terminal number.
 */
public class Device {
    private final String name;
    private final String terminalNo;

    public Device(String name, String terminalNo) {
        this.name = name;
        this.terminalNo = terminalNo;
    }

    public String c() {
        return name;
    }

    public String d() {
        return terminalNo;
    }

    @Override
    public String toString() {
        return name + " " + terminalNo;
    }
}
