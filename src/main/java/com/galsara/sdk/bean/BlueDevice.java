/*
 * Immutable holder pairing the name and address shown in the device list with the platform
 * BluetoothDevice. The scan adapters build it; SwiperJhl connects through getDevice, the others by
 * address.
 */
package com.galsara.sdk.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A card reader found by a Bluetooth scan.
 */
public class BlueDevice {
    private String name;
    private String address;
    private BluetoothDevice device;

    public BlueDevice(String name, String address, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
