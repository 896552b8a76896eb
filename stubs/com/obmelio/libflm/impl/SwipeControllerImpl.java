package com.obmelio.libflm.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.obmelio.libflm.api.SwipeController;
import com.obmelio.libflm.api.SwipeControllerListener;
import com.obmelio.libflm.api.TransType;
import com.obmelio.libflm.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the K205 card reader library (a device). It finds the readers among the phone's
 * paired Bluetooth devices, and "connects" to a paired one, reporting its name and its address
 * as the terminal number. No card can be presented to it: a swipe or payment ends with error
 * 1001.
 */
public class SwipeControllerImpl implements SwipeController {
    private static SwipeControllerImpl instance;
    private SwipeControllerListener listener;
    private BluetoothDevice connected;

    public static synchronized SwipeControllerImpl a(Context context) {
        if (instance == null) instance = new SwipeControllerImpl();
        return instance;
    }

    @Override
    public void a(SwipeControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int seconds) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> found = adapter == null ? new ArrayList<BluetoothDevice>()
                : new ArrayList<>(adapter.getBondedDevices());
        if (found.isEmpty()) listener.a();
        else listener.a(found);
    }

    @Override
    public void a(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.getBondedDevices().contains(device)) {
            listener.d();
            return;
        }
        connected = device;
        listener.b();
        listener.a(new DeviceInfo(device.getName(), device.getAddress()));
    }

    @Override
    public void a() {
        if (connected != null) {
            connected = null;
            listener.c();
        }
    }

    @Override
    public boolean b() {
        return connected != null;
    }

    @Override
    public void c() {
        listener.e();
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
        listener.a(1001, "no card presented");
    }

    @Override
    public void a(String merchantNo, String terminalNo, long amount, TransType transType, int timeoutSeconds) {
        listener.a(1001, "no card presented");
    }
}
