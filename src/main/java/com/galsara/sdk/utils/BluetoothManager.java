/*
 * Checks for, and turns on, the device's default Bluetooth adapter.
 */
package com.galsara.sdk.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothManager {

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isEnabled() {
        // On a device with no adapter, this returns false instead of throwing.
        return isSupported() && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public static boolean enable() {
        // With an adapter present, this returns BluetoothAdapter.enable(), which only reports
        // whether turning on has started.
        return isSupported() && BluetoothAdapter.getDefaultAdapter().enable();
    }
}
