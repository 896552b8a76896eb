/*
 * Adapts the Newland CNLSwiperController to SwiperDevice, with device events going to a
 * NewLandStateListener built with this instance. Each transaction stamps the current device time
 * and sends the PIN message through ISOUtils.hex2byte instead of getBytes().
 */
package com.dordalix.vendor;

import android.content.Context;

import com.dordalix.device.SwiperCallback;
import com.dordalix.device.SwiperDevice;
import com.dordalix.util.TimeUtils;
import com.newland.cswiper.CNLSwiperController;
import com.newland.cswiper.CNLSwiperListener;
import com.newland.mtype.util.ISOUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewLandCSwiper implements SwiperDevice {

    SwiperCallback callback;

    CNLSwiperController controller;

    public NewLandCSwiper(Context context, SwiperCallback callback) {
        super();
        this.callback = callback;
        // stateListener is set by its field initializer before this constructor body runs, so it
        // is non-null here.
        controller = new CNLSwiperController(context, stateListener);
    }

    @Override
    public String getKsn() {
        // Always null for this device, so callers must allow for a missing KSN.
        return null;
    }

    @Override
    public void connect(int timeout, String macAddress) {
        controller.connectBluetoothDevice(30, macAddress);
    }

    @Override
    public void startTransaction(String amount, String otherAmount, byte[] psamNo, String pinScreenMsg, int transTimeout) {
        // Year, month, day, hour (00-23), minute and second as two digits each, twelve digits in
        // all. Locale.US keeps them ASCII digits.
        String salesTime = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        // The second amount is always an empty string here, whatever otherAmount holds.
        controller.setAmount(amount, "", "156");
        controller.startCSwiper(0, psamNo, ISOUtils.hex2byte(pinScreenMsg), TimeUtils.encodeTime(salesTime), 30);
    }

    @Override
    public void stop() {
        controller.stopCSwiper();
    }

    @Override
    public void disconnect() {
        controller.disconnectBT();
    }

    CNLSwiperListener stateListener = new NewLandStateListener(this);
}
