package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

/**
 * BlueManager's events: scanDeviceState 1 with a found device, 0 when the scan ends;
 * conDeviceState 1 connected, 0 failed, 2 disconnected.
 */
public interface BlueStateListener {
    void scanDeviceState(int state, DcBleDevice device);

    void conDeviceState(int state, DcBleDevice device);
}
