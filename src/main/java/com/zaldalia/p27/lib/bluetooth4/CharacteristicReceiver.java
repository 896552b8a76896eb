package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes DeviceService's characteristic events (changed, read, written): the characteristic, its
 * service and value, and the GATT status.
 */
public abstract class CharacteristicReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothGattService service = intent.getParcelableExtra(DeviceService.EXTRA_SERVICE);
        BluetoothGattCharacteristic characteristic = intent.getParcelableExtra(DeviceService.EXTRA_CHARACTERISTIC);
        onCharacteristic(intent.getStringExtra(DeviceService.EXTRA_ADDRESS), service, characteristic,
                intent.getByteArrayExtra(DeviceService.EXTRA_VALUE), intent.getIntExtra(DeviceService.EXTRA_STATUS, 0));
    }

    public abstract void onCharacteristic(String deviceAddress, BluetoothGattService gattService,
                                          BluetoothGattCharacteristic gattCharacteristic, byte[] chValue, int status);
}
