package com.whty.impay.device;

import android.content.Context;

/**
 * Stand-in for the WHTY card-reader SDK: no reader is here, so connecting finds nothing, no card is
 * read and the reader has no serial number (KSN).
 */
public class CWhtySwiperControllerImpl {
    public CWhtySwiperControllerImpl(Context context, CWhtySwiperStateChangedListener listener, int mode) {
    }

    public String getCSwiperKsn() {
        return null;
    }

    public void connectBluetoothDevice(int timeout, String macAddress) {
    }

    public void setAmount(String amount, String otherAmount, String currencyCode, int type) {
    }

    public void startCSwiper(int mode, byte[] psamNo, byte[] message, int timeout) {
    }

    public void stopCSwiper() {
    }

    public void disconnectBT() {
    }
}
