package com.galsara.sdk.blueswipe.base;

import com.galsara.sdk.bean.BlueDevice;

/**
 * 刷卡器的一些较为通用的基础方法
 */

public interface ISwiper {
    /**
     * 扫描蓝牙设备
     *
     * @param listener 扫描结果的监听
     */
    void startScan(BlueScanListener listener);

    /**
     * 刷卡读取卡号
     *
     * @param listener SwiperListener
     */
    void startSwipe(SwiperListener listener);

    /**
     * 开启刷卡
     *
     * @param listener SwiperListener
     */
    void startPay(String payOrder, String payTransNo, String payMoney, SwiperListener listener);

    /**
     * 连接设备
     *
     * @param device   需要连接的设备
     * @param listener 连接结果的监听
     */
    boolean connect(BlueDevice device, BlueConnectListener listener);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 关闭刷卡
     */
    void cancelPay();

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 关闭
     */
    void disconnect();


    /**
     * Default scan timeout, 30, and connect timeout, 10, with the unit left to the
     * implementations; a swiper may override either.
     */
    default long getScanTimeout() {
        return 30;
    }

    default long getConnectTimeout() {
        return 10;
    }

}
