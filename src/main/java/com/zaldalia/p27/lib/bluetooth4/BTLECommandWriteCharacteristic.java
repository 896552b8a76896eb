/*
 * Command that writes its stored characteristic over the device's GATT connection; Android sends
 * the characteristic's current value, so that value must be set before execute, which reports only
 * whether the write started.
 */
package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothGattCharacteristic;

public class BTLECommandWriteCharacteristic extends BTLECommand {
	protected BluetoothGattCharacteristic mCharacteristic = null;
	
	public BTLECommandWriteCharacteristic(BTLEDeviceManager.BTDeviceInfo device, BluetoothGattCharacteristic bgc) {
		super(device);
		mCharacteristic = bgc;
	}

	@Override
	public boolean execute(BTLEDeviceManager btleDevMgr) throws DeviceManagerException {
		return mDeviceInfo.getGatt().writeCharacteristic(mCharacteristic);
	}
	
	@Override
	public String toString() {
		return "BTLECommandWriteCharacteristic addr:" + mDeviceInfo.getDeviceAddress() + " characteristic:" + mCharacteristic.getUuid();
	}

	
}
