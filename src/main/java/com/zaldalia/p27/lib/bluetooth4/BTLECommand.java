package com.zaldalia.p27.lib.bluetooth4;

/**
 * One GATT operation on a connected device, queued by BTLEDeviceManager: the device allows one at
 * a time, so the next runs when the GATT callback reports this one done.
 */
public abstract class BTLECommand {
    protected static final String TAG = "BTLECommand";
    protected BTLEDeviceManager.BTDeviceInfo mDeviceInfo;

    protected BTLECommand(BTLEDeviceManager.BTDeviceInfo device) {
        mDeviceInfo = device;
    }

    /** Starts the operation; false when the device would not start it. */
    public abstract boolean execute(BTLEDeviceManager btleDevMgr) throws DeviceManagerException;
}
