/*
 * Same adapter shape as ShenZhou1CSwiper, except that the controller gets 2 as its third argument,
 * events go to ShenZhou2StateListener, and the amount reaches setAmount unchanged rather than
 * rescaled.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.zenrebex.anf01.lib.jifu.CAFSwiperController;
import com.zenrebex.anf01.lib.jifu.CSwiperStateChangedListener;
import com.zenrebex.anf01.lib.jifu.CTransType;
import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;

public class ShenZhou2CSwiper implements SwiperDevice {

    SwiperCallback callback;
    String lastSwipeData = "";

    private CAFSwiperController controller;

    public ShenZhou2CSwiper(Context context, SwiperCallback callback) {
        super();
        this.callback = callback;
        // stateListener is already set here because field initializers run before the constructor
        // body.
        controller = new CAFSwiperController(context, stateListener, 2);
    }

    /**
     * Two lowercase hex digits per byte with the leading zero kept: byte 5 gives 105 in base 16
     * and then 05. A null array throws NullPointerException.
     */
    private String toHex(byte[] bts) {
        StringBuilder des = new StringBuilder(bts.length);
        String tmp = null;
        for (byte bt : bts) {
            tmp = Integer.toString((bt & 0xFF) + 0x100, 16).substring(1);
            des.append(tmp);
        }
        return des.toString();
    }

    @Override
    public String getKsn() {
        controller.getCSwiperKsn();
        return null;
    }

    @Override
    public void connect(int timeout, String macAddress) {
        controller.connectBluetoothDevice(30000, macAddress);
    }

    @Override
    public void startTransaction(String amount, String otherAmount, byte[] psamNo, String pinScreenMsg, int transTimeout) {
        // Overwritten on every call with the hex of that call's PSAM bytes.
        lastSwipeData = toHex(psamNo);
        controller.setAmount(amount, "", "156", CTransType.TRADE);
        controller.startCSwiper(0, psamNo, pinScreenMsg.getBytes(), 30000);
    }

    @Override
    public void stop() {
        controller.stopCSwiper();
    }

    @Override
    public void disconnect() {
        controller.disconnectBT();
    }

    CSwiperStateChangedListener stateListener = new ShenZhou2StateListener(this);
}
