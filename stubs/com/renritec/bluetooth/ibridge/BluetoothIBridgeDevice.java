package com.renritec.bluetooth.ibridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** Stand-in for the iBridge Bluetooth SDK: one reader, by its Bluetooth device. */
public class BluetoothIBridgeDevice {
    public static final int DEVICE_TYPE_CLASSIC = 0;
    public final BluetoothDevice mDevice;

    BluetoothIBridgeDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public static BluetoothIBridgeDevice createBluetoothIBridgeDevice(String address, int type) {
        return new BluetoothIBridgeDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    public String getDeviceName() {
        return mDevice.getName();
    }

    public String getDeviceAddress() {
        return mDevice.getAddress();
    }

    /**
     * Fixed false in this stub, as no link is ever made; the SDK reports the link's state.
     */
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothIBridgeDevice && getDeviceAddress().equals(((BluetoothIBridgeDevice) o).getDeviceAddress());
    }

    @Override
    public int hashCode() {
        return getDeviceAddress().hashCode();
    }
}
