/*
 * Command that asks the device's GATT connection to start service discovery; execute logs and
 * returns only whether the request was accepted, not whether discovery finished.
 */
package com.zaldalia.p27.lib.bluetooth4;

import com.zaldalia.p27.lib.util.DCCharUtils;

public class BTLECommandDiscoverServices extends BTLECommand {
	public BTLECommandDiscoverServices(BTLEDeviceManager.BTDeviceInfo device) {
		super(device);
	}

	@Override
	public boolean execute(BTLEDeviceManager btleDevMgr) throws DeviceManagerException {
		boolean result = mDeviceInfo.getGatt().discoverServices();
		DCCharUtils.showLogI(TAG, "Attempting to start service discovery:" + result);
		return result;
	}
	@Override
	public String toString() {
		return "BTLECommandDiscoverServices addr: " + mDeviceInfo.getDeviceAddress();
	}
}
