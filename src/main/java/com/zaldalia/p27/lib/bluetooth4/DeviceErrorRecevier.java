package com.zaldalia.p27.lib.bluetooth4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes DeviceService's ACTION_ERROR: a command that failed on a device.
 */
public abstract class DeviceErrorRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onDeviceError(intent.getIntExtra(DeviceService.EXTRA_STATUS, 0),
                intent.getStringExtra(DeviceService.EXTRA_MESSAGE), intent.getStringExtra(DeviceService.EXTRA_ADDRESS));
    }

    public abstract void onDeviceError(int errorCode, String errorMsg, String deviceAddress);
}
