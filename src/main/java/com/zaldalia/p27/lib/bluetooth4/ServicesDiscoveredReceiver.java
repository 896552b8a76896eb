package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Takes DeviceService's ACTION_SERVICES_DISCOVERED: the GATT services of a connected device.
 */
public abstract class ServicesDiscoveredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        List<BluetoothGattService> services = intent.getParcelableArrayListExtra(DeviceService.EXTRA_SERVICES);
        onServicesDiscovered(intent.getStringExtra(DeviceService.EXTRA_ADDRESS), services);
    }

    public abstract void onServicesDiscovered(String deviceAddress, List<BluetoothGattService> gattServices);
}
