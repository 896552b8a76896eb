/*
 * Receives the device list when a scan ends; scan failure defaults to doing nothing.
 */
package com.galsara.sdk.blueswipe.base;

import com.galsara.sdk.bean.BlueDevice;

import java.util.List;

/**
 * 蓝牙设备扫码完成,对扫码到的设备处理
 *
 */

public interface BlueScanListener {

    void onScanOver(List<BlueDevice> devices);

    default void onScanFailed() { //扫描失败
    }
}
