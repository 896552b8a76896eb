/*
 * Abstract base for Bluetooth card readers. It holds the scan, connect and swipe listeners, the
 * scanned device list, the current device name and address, and the active and enabled flags.
 * Concrete readers implement ISwiper plus open(), which SwiperFactory.initSwiper calls right after
 * building one.
 */
package com.galsara.sdk.blueswipe.base;

import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙刷卡器基类
 */

public abstract class AbsSwiper implements ISwiper {
    protected BlueScanListener scanListener;//扫码监听
    protected BlueConnectListener connectListener;//连接监听
    protected SwiperListener swiperListener;//刷卡监听
    private boolean active;//激活的刷卡器
    protected List<BlueDevice> devices = new ArrayList<>();
    protected String deviceName, deviceAddress;
    /**
     * Starts as true and has no setter here, so only subclasses change it.
     */
    protected boolean enabled = true;//启用/禁止

    protected abstract void open();

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        // Every call clears the scanned devices, whether it turns the reader on or off, so earlier
        // scan results are dropped.
        this.active = active;
        devices.clear();
    }

    public void reset() {
        // Only stops scanning; any existing connection and the active flag are left as they are.
        stopScan();
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean hasDeviceAddress() {
        return StringUtils.isNotEmpty(deviceAddress);
    }

    /**
     * The terminal number that the reader reported with its device info.
     */
    public String getTerminalPasm() {
        // Returns deviceAddress, the same value as getDeviceAddress.
        return deviceAddress;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
