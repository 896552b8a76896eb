package org.scf4a;

/** Stand-in for the scf4a Bluetooth connection library: the signal strength of the connected device. */
public class EventRSSI {
    private final int rssi;

    public EventRSSI(int rssi) {
        this.rssi = rssi;
    }

    public int a() {
        return rssi;
    }
}
