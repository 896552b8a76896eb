/*
 * Forwards amount-entry and PIN-entry results from EventBus to the registered
 * CallBackPeripheralInterface on the main thread.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2.CallBackPeripheralInterface;
import com.dorvovan.oaf.peripheral.ResultInputAmount;
import com.dorvovan.oaf.peripheral.ResultInputPIN;

public class PeripheralCallbackDispatcher {
	private CallBackPeripheralInterface peripheralCallback;

	public void setPeripheralCallback(CallBackPeripheralInterface peripheralCallback) {
		this.peripheralCallback = peripheralCallback;
	}

	public void onEventMainThread(ResultInputAmount inputAmountResult) {
		// The receipt is logged before the null check, so it is recorded even when no callback is
		// set.
		LogUtils.info("msg receive-- onEvent MoneyBack");
		if (peripheralCallback != null) {
			peripheralCallback.onInputAmount(inputAmountResult);
		}
	}

	public void onEventMainThread(ResultInputPIN inputPinResult) {
		LogUtils.info("msg receive-- onEvent PinBack");
		if (peripheralCallback != null) {
			peripheralCallback.onInputPin(inputPinResult);
		}
	}
}
