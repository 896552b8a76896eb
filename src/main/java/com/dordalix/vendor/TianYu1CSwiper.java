/*
 * Adapts the Whty CWhtySwiperControllerImpl, built with 1 as its third argument, to SwiperDevice.
 * Events return through a TianYu1StateListener given this instance, and startCSwiper receives the
 * caller's transTimeout.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.ralrifen.pay.log.AppLog;
import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;
import com.whty.impay.device.CWhtySwiperControllerImpl;
import com.whty.impay.device.CWhtySwiperStateChangedListener;

public final class TianYu1CSwiper implements SwiperDevice {

    SwiperCallback callback;

    private CWhtySwiperControllerImpl controller;

    public TianYu1CSwiper(Context context, SwiperCallback callback) {
        super();
        this.callback = callback;
        // The stateListener field initializer has already run before this body, so the controller
        // gets a built listener.
        controller = new CWhtySwiperControllerImpl(context, stateListener, 1);
    }

    @Override
    public String getKsn() {
        return controller.getCSwiperKsn();
    }

    @Override
    public void connect(int timeout, String macAddress) {
        if(controller==null){
            AppLog.error("controllerImpl=====nulll","");AppLog.error("controllerImpl=====nulll","");AppLog.error("controllerImpl=====nulll","");
        }

        controller.connectBluetoothDevice(300000, macAddress);
    }

    @Override
    public void startTransaction(String amount, String otherAmount, byte[] psamNo, String pinScreenMsg, int transTimeout) {
        // The fourth setAmount argument is the int 0 here, where the DongLian and ShenZhou
        // adapters pass CTransType.TRADE to their controllers.
        controller.setAmount(amount, otherAmount, "156", 0);
        controller.startCSwiper(3, psamNo, pinScreenMsg.getBytes(), transTimeout);
    }

    @Override
    public void stop() {
        controller.stopCSwiper();
    }

    @Override
    public void disconnect() {
        controller.disconnectBT();
    }

    private CWhtySwiperStateChangedListener stateListener =
            new TianYu1StateListener(this);
}
