/*
 * Forwards device-information, multi-line display and battery results from EventBus to the
 * registered CallBackDeviceInterface on the main thread, doing nothing while no callback is set;
 * display and battery events are reduced to their result and level values before forwarding.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2.CallBackDeviceInterface;
import com.dorvovan.oaf.device.BatteryInfo;
import com.dorvovan.oaf.device.DeviceInfo;
import com.dorvovan.oaf.device.ShowMultiLineResult;

public class DeviceCallbackDispatcher {
	private CallBackDeviceInterface deviceCallback;

	public void setDeviceCallback(CallBackDeviceInterface deviceCallback) {
		this.deviceCallback = deviceCallback;
	}

	public void onEventMainThread(DeviceInfo deviceInfoBean) {
		if (deviceCallback != null) {
			LogUtils.warn("callBackDeviceInterface:{}", deviceCallback);
			deviceCallback.onGetDeviceInfo(deviceInfoBean);
		}
	}

	public void onEventMainThread(ShowMultiLineResult showMultiLineResult) {
		if (deviceCallback != null) {
			deviceCallback.onShowMultiLine(showMultiLineResult.getResult());
		}
	}

	public void onEventMainThread(BatteryInfo batteryInfo) {
		if (deviceCallback != null) {
			deviceCallback.onGetBatteryLevel(batteryInfo.getLevel());
		}
	}
}
