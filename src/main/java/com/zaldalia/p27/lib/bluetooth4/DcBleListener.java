package com.zaldalia.p27.lib.bluetooth4;

/**
 * Receives the BLE link's events.
 */
public interface DcBleListener {
    void onComplete(DcBle dcBle);
}
