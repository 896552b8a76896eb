package com.seltarix.mpos.sdk.app.flm.Impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.seltarix.mpos.sdk.app.flm.bean.Device;
import com.seltarix.mpos.sdk.app.flm.listener.SwiperListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the imPOS card reader library's controller (a device). It finds the readers among
 * the phone's paired Bluetooth devices, and "connects" to a paired one, reporting its name and
 * its address as the terminal number. No card can be presented to it: a swipe or payment ends
 * with error 1001. Member names are the ones the callers use.
 */
public class SwiperController {
    private static SwiperController instance;
    private SwiperListener listener;
    private BluetoothDevice connected;

    public static synchronized SwiperController a(Context context) {
        if (instance == null) instance = new SwiperController();
        return instance;
    }

    /** Sets the listener. */
    public void a(SwiperListener listener) {
        this.listener = listener;
    }

    /** Scans for readers during the given seconds. */
    public void a(int seconds) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> found = adapter == null ? new ArrayList<BluetoothDevice>()
                : new ArrayList<>(adapter.getBondedDevices());
        if (found.isEmpty()) listener.c();
        else listener.a(found);
    }

    /** Connects to the reader. */
    public void a(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.getBondedDevices().contains(device)) {
            listener.d();
            return;
        }
        connected = device;
        listener.a();
        listener.a(new Device(device.getName(), device.getAddress()));
    }

    /** Disconnects. */
    public void a() {
        if (connected != null) {
            connected = null;
            listener.b();
        }
    }

    /** Whether a reader is connected. */
    public boolean b() {
        return connected != null;
    }

    /** Cancels the swipe. */
    public void c() {
        listener.e();
    }

    /** Stops the scan. */
    public void d() {
    }

    /** Reads the card number. */
    public void g() {
        listener.a(1001, "no card presented");
    }

    /** Starts a payment of amount yuan. */
    public void a(String merchantNo, String terminalNo, double amount, TransType transType, int timeoutSeconds) {
        listener.a(1001, "no card presented");
    }
}
