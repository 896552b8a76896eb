package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/** Stand-in for the Quintic firmware-update library: writes update packets to the device over GATT. */
public class BluetoothLeInterface {
    private BluetoothGatt gatt;

    public boolean a(BluetoothGatt gatt) {
        this.gatt = gatt;
        return gatt != null;
    }

    boolean write(byte[] packet) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(bleGlobalVariables.g);
        BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(bleGlobalVariables.h);
        if (c == null) {
            return false;
        }
        c.setValue(packet);
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return gatt.writeCharacteristic(c);
    }
}
