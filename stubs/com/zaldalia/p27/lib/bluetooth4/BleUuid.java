package com.zaldalia.p27.lib.bluetooth4;

/**
 * Device stand-in: the GATT service and characteristics of the reader's BLE serial link. The
 * reader's own UUIDs are given by no file, so these are plain values for a stand-in device: the
 * service, the characteristic BlueService writes requests to and the one whose notifications bring
 * the answers.
 */
public final class BleUuid {
    public static final String SPP_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String SPP_READ_SERVICE = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String SPP_WRITE_SERVICE = "0000fff2-0000-1000-8000-00805f9b34fb";

    private BleUuid() {
    }
}
