package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes DeviceService's ACTION_DEVICE_DISCOVERED: a device its scan found, with the signal.
 */
public abstract class DeviceDiscoveredRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(DeviceService.EXTRA_DEVICE);
        onDeviceDiscovered(device, intent.getIntExtra(DeviceService.EXTRA_RSSI, 0));
    }

    public abstract void onDeviceDiscovered(BluetoothDevice device, int rssi);
}
