package com.zenrebex.anf01.lib.bluetooth4;

/**
 * A reader found or connected: name, address and signal strength.
 */
public class AFBleDevice {
    private final String name;
    private final String address;
    private final String rssi;

    public AFBleDevice(String name, String address, String rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
