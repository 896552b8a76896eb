/*
 * Adapts CAFSwiperController, built with 1 as its third argument, to SwiperDevice, and events go
 * to a ShenZhou1StateListener given this instance. Before each transaction it stores the PSAM
 * bytes as hex in lastSwipeData and rescales the amount to two decimals.
 */
package com.dordalix.vendor;

import android.content.Context;

import com.zenrebex.anf01.lib.jifu.CAFSwiperController;
import com.zenrebex.anf01.lib.jifu.CSwiperStateChangedListener;
import com.zenrebex.anf01.lib.jifu.CTransType;
import com.ralrifen.pay.log.AppLog;
import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;

import java.math.BigDecimal;

public class ShenZhou1CSwiper implements SwiperDevice {

    SwiperCallback callback;
    String lastSwipeData = "";

    private CAFSwiperController controller;

    public ShenZhou1CSwiper(Context context, SwiperCallback callback) {
        super();
        AppLog.debug("ShenZhou1CSwiper＝＝＝＝＝", "");AppLog.debug("ShenZhou1CSwiper＝＝＝＝＝", "");AppLog.debug("ShenZhou1CSwiper＝＝＝＝＝", "");
        this.callback = callback;
        controller = new CAFSwiperController(context, stateListener, 1);
    }

    /**
     * Adding 0x100 forces a three-digit base-16 string whose leading 1 is dropped, so each byte
     * becomes two lowercase digits: 0x0A gives 10a and then 0a, and -1 gives 1ff and then ff.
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
        lastSwipeData = toHex(psamNo);
        // Treats the input as hundredths, so 1234 becomes 12.34 and 100 becomes 1.00. setScale(2)
        // without a rounding mode throws ArithmeticException when digits would be lost, as 0.5
        // giving 0.005 does.
        amount = (new BigDecimal(amount).divide(new BigDecimal(100))).setScale(2).toString();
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

    CSwiperStateChangedListener stateListener = new ShenZhou1StateListener(this);
}
