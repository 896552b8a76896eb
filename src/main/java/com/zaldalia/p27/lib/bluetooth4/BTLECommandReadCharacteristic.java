/*
 * Command that requests a read of its stored characteristic over the device's GATT connection;
 * execute reports only whether the read started, since Android delivers the value later through
 * the GATT callback.
 */
package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothGattCharacteristic;

public class BTLECommandReadCharacteristic extends BTLECommand {
	protected BluetoothGattCharacteristic mCharacteristic = null;
	
	public BTLECommandReadCharacteristic(BTLEDeviceManager.BTDeviceInfo device, BluetoothGattCharacteristic bgc) {
		super(device);
		mCharacteristic = bgc;
	}
	
	@Override
	public boolean execute(BTLEDeviceManager btleDevMgr) throws DeviceManagerException {
		return mDeviceInfo.getGatt().readCharacteristic(mCharacteristic);
	}

	@Override
	public String toString() {
		return "BTLECommandReadCharacteristic addr:" + mDeviceInfo.getDeviceAddress() + " characteristic:" + mCharacteristic.getUuid();
	}

}
