package com.zaldalia.p27.lib.bluetooth4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes DeviceService's ACTION_CONNECTION_STATE: a device's new state (BluetoothProfile's 0
 * disconnected, 2 connected).
 */
public abstract class ConnectionStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onConnectionState(intent.getStringExtra(DeviceService.EXTRA_ADDRESS),
                intent.getIntExtra(DeviceService.EXTRA_STATE, 0));
    }

    public abstract void onConnectionState(String deviceAddress, int state);
}
