/*
 * Twin of TianYu1CSwiper with the same controller calls, except that the controller is built with
 * 2 as its third argument and events go to TianYu2StateListener.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;
import com.whty.impay.device.CWhtySwiperControllerImpl;
import com.whty.impay.device.CWhtySwiperStateChangedListener;

public final class TianYu2CSwiper implements SwiperDevice {

    SwiperCallback callback;

    private CWhtySwiperControllerImpl controller;

    public TianYu2CSwiper(Context context, SwiperCallback callback) {
        super();
        this.callback = callback;
        // Field initializers run before this body, so stateListener is non-null when handed over.
        controller = new CWhtySwiperControllerImpl(context, stateListener, 2);
    }

    @Override
    public String getKsn() {
        return controller.getCSwiperKsn();
    }

    @Override
    public void connect(int timeout, String macAddress) {
        controller.connectBluetoothDevice(300000, macAddress);
    }

    @Override
    public void startTransaction(String amount, String otherAmount, byte[] psamNo, String pinScreenMsg, int transTimeout) {
        // otherAmount passes through unchanged, setAmount precedes startCSwiper, and the PIN
        // message goes as bytes in the platform default charset.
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
            new TianYu2StateListener(this);
}
