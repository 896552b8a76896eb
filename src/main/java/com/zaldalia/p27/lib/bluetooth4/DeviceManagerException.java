package com.zaldalia.p27.lib.bluetooth4;

/**
 * A BLE command that could not be run on its device.
 */
public class DeviceManagerException extends Exception {
    public DeviceManagerException(String message) {
        super(message);
    }
}
