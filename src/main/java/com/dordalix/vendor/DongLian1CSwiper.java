/*
 * Adapts one vendor swiper SDK to SwiperDevice. Each interface method forwards to a
 * CDcSwiperController, and device events come back through a DongLian1StateListener that is given
 * this instance.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.zaldalia.p27.lib.jifu.CDcSwiperController;
import com.zaldalia.p27.lib.jifu.CSwiperStateChangedListener;
import com.zaldalia.p27.lib.jifu.CTransType;
import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;

public final class DongLian1CSwiper implements SwiperDevice {

    /**
     * Package-private, so classes in this package that hold this instance can reach it.
     */
    SwiperCallback callback;

    private CDcSwiperController controller;

    public DongLian1CSwiper(Context context, SwiperCallback callback) {
        super();
        this.callback = callback;
        // Java runs the stateListener field initializer before this constructor body, so the
        // listener passed here is already built.
        controller = new CDcSwiperController(context, stateListener);
    }

    @Override
    public String getKsn() {
        return controller.getCSwiperKsn();
    }

    @Override
    public void connect(int timeout, String macAddress) {
        controller.connectBluetoothDevice(30000, macAddress);
    }

    @Override
    public void startTransaction(String amount, String otherAmount, byte[] psamNo, String pinScreenMsg, int transTimeout) {
        // Both amounts pass through as given, and setAmount runs before startCSwiper on every
        // transaction.
        controller.setAmount(amount, otherAmount, "156", CTransType.TRADE);
        controller.startCSwiper(3, psamNo, pinScreenMsg.getBytes(), 30000);
    }

    @Override
    public void stop() {
        controller.stopCSwiper();
    }

    @Override
    public void disconnect() {
        controller.disconnectBT();
    }

    private CSwiperStateChangedListener stateListener =
            new DongLian1StateListener(this);
}
