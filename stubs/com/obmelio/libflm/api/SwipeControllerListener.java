package com.obmelio.libflm.api;

import android.bluetooth.BluetoothDevice;

import com.obmelio.libflm.model.DeviceInfo;

import java.util.List;

/**
 * Stand-in for the K205 card reader library's callbacks (a device). Member names are the ones
 * the callers use.
 */
public interface SwipeControllerListener {
    /** Scan timed out. */
    void a();

    /** Connected. */
    void b();

    /** Disconnected. */
    void c();

    /** Connect timed out. */
    void d();

    /** Swipe cancelled. */
    void e();

    /** Readers found. */
    void a(List<BluetoothDevice> devices);

    /** Device info of the connected reader. */
    void a(DeviceInfo deviceInfo);

    void a(InitDeviceResult result);

    void a(ResetMasterKeyResult result);

    /** Error code and message. */
    void a(int errorCode, String errorMessage);

    /** Magnetic card track data. */
    void a(String ecnSN, String cardNo, String data);

    /** IC card data. */
    void b(String ecnSN, String cardNo, String data);

    /** Card number read. */
    void a(String cardNo);
}
