/*
 * Connection callbacks: only onConnected is required; the failure and device-info callbacks
 * default to doing nothing.
 */
package com.galsara.sdk.blueswipe.base;

/**
 * 蓝牙设备连接状态监听
 */

public interface BlueConnectListener {
    void onConnected();//连接成功

    default void onConnectFailed() {//连接失败
    }

    default void onDeviceInfo() {//获取信息成功
    }

    default void onDeviceInfoFailed() {//获取信息失败
    }
}
