package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;

/**
 * Stand-in for the N58 card reader (a device; its library is not here). It finds the readers among
 * the phone's paired Bluetooth devices named after the model, and "connects" to a paired one,
 * taking its address as the terminal number. No card can be presented to it: a swipe or payment
 * reports an error.
 */
public class SwiperN58 extends AbsSwiper {

    private final String model;

    public SwiperN58(Swiper swiper) {
        model = swiper.getName();
    }

    @Override
    protected void open() {
    }

    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        devices.clear();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getName() != null && device.getName().contains(model))
                    devices.add(new BlueDevice(device.getName(), device.getAddress(), device));
            }
        }
        if (devices.isEmpty()) listener.onScanFailed();
        else listener.onScanOver(devices);
    }

    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.getBondedDevices().contains(device.getDevice())) {
            listener.onConnectFailed();
            return false;
        }
        setActive(true);
        deviceName = device.getName();
        deviceAddress = device.getAddress();
        listener.onConnected();
        listener.onDeviceInfo();
        return true;
    }

    @Override
    public void startSwipe(SwiperListener listener) {
        swiperListener = listener;
        listener.onError("no card presented");
    }

    @Override
    public void startPay(String payOrder, String payTransNo, String payMoney, SwiperListener listener) {
        startSwipe(listener);
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void cancelPay() {
        if (swiperListener != null) swiperListener.onCancel();
    }

    @Override
    public boolean isConnected() {
        return getActive();
    }

    @Override
    public void disconnect() {
        setActive(false);
    }
}
