package com.seltarix.mpos.sdk.app.flm.listener;

import com.seltarix.mpos.sdk.app.flm.bean.Device;

import java.util.List;

/**
 * Stand-in for the imPOS card reader library's callbacks (a device). Member names are the ones
 * the callers use.
 */
public interface SwiperListener {
    /** Connected. */
    void a();

    /** Disconnected. */
    void b();

    /** Scan timed out. */
    void c();

    /** Connect timed out. */
    void d();

    /** Swipe cancelled. */
    void e();

    /** Readers found. */
    void a(List devices);

    /** Device info of the connected reader. */
    void a(Device device);

    /** Error code and message. */
    void a(int errorCode, String message);

    /** Card number, serial and card data. */
    void a(String cardNo, String ecnSN, String data);

    /** Card number read. */
    void a(String cardNo);
}
