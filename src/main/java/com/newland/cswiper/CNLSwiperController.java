/*
 * Forwards every swiper, Bluetooth, EMV and printer call to one CSwiperBase delegate that
 * newInstance builds in the constructor. Each override passes its arguments through unchanged and
 * returns whatever the delegate returns. The delegate is held in a static field, so constructing
 * another controller replaces the delegate for all existing controllers. After deleteCSwiper
 * releases the delegate and clears the field, a new controller must be constructed before any
 * further calls.
 */
package com.newland.cswiper;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;

import java.sql.Date;

/**
 * 刷卡类。
 * 
 * 通过调用此类的相关方法完成刷卡相关操作。
 */
public final class CNLSwiperController extends CSwiperBase {
	/**
	 * Static, so every controller instance shares it, and the most recently constructed controller
	 * decides which delegate is used.
	 */
	private static CSwiperBase sharedInstance = null;
	
	/**
	 * CNLSwiperController类的构造函数。
	 *
	 * @param context				主Activity的应用上下文对象
	 * @param uiInterface			由主Activity所实现的处理相关事件的接口类实例句柄
	 */

	public CNLSwiperController(Context context, CNLSwiperListener uiInterface) {
		// newInstance is inherited from CSwiperBase, and its result becomes the shared delegate
		// for every controller instance, not just this one.
		sharedInstance = newInstance(context, uiInterface);
	}
	
	/**
	 * 连接蓝牙设备。
	 * 
	 * @param deviceType 设备的类型。
	 * @param mac 要连接设备的MAC地址。
	 */
	@Override
	public void connectBluetoothDevice(int deviceType, String mac) {
		sharedInstance.connectBluetoothDevice(deviceType, mac);
	}

	/**
	 * 释放CNLSwiperController实例。
	 */
	@Override
	public void deleteCSwiper() {
		// The null check lets deleteCSwiper be called twice without harm, and clearing the field
		// afterwards keeps the released delegate from being reused.
		if(sharedInstance != null )
			sharedInstance.deleteCSwiper();
		sharedInstance = null;
	}

	@Override
	public void disconnectBT() {
		sharedInstance.disconnectBT();
	}

	@Override
	public void doEmvApp() {
		sharedInstance.doEmvApp();
	}

	@Override
	public void getKSN() {
		sharedInstance.getKSN();
	}

	@Override
	public PrinterStatus getPrinterStatus() {
		return sharedInstance.getPrinterStatus();
	}

	@Override
	public boolean isDevicePresent() {
		return sharedInstance.isDevicePresent();
	}


	@Override
	public void printBitMap(int lineWidth, Bitmap bitmap) {
		sharedInstance.printBitMap(lineWidth, bitmap);
	}

	@Override
	public PrinterResult printScript(String script) {
		return sharedInstance.printScript(script);
	}

	@Override
	public PrinterResult printString(String content) {
		return sharedInstance.printString(content);
	}

	@Override
	public void sendOnlineProcessResult(String respCode) {
		sharedInstance.sendOnlineProcessResult(respCode);
	}

	@Override
	public void setAmount(String amount, String adroppable, String amountDescribe) {
		sharedInstance.setAmount(amount, adroppable, amountDescribe);
	}

	@Override
	public void setPosTime(Date posTime) {
		sharedInstance.setPosTime(posTime);
	}

	@Override
	public void startCSwiper(int n, byte[] terminalId, byte[] randomNumber,
			byte[] devcertFormat, int timeout) {
		// All five arguments go to the delegate unchanged, and no validation of n, the byte arrays
		// or timeout happens here.
		sharedInstance.startCSwiper(n, terminalId, randomNumber, devcertFormat, timeout);
	}

	@Override
	public void stopCSwiper() {
		sharedInstance.stopCSwiper();
	}

}
