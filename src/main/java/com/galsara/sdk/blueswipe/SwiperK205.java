/*
 * Adapts the K205 reader's SwipeController, built by SwipeControllerImpl, to the AbsSwiper
 * contract. open() creates the controller and registers k205Listener. The public methods store a
 * listener and call into the controller, and the callbacks update inherited state and notify the
 * stored listeners. The amount reaches the controller as a whole number of hundredths.
 * getErrorMessage turns error codes into prompt text. Only the device-list callback moves to the
 * main thread; every other callback notifies on whichever thread invokes it.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.obmelio.libflm.api.InitDeviceResult;
import com.obmelio.libflm.api.ResetMasterKeyResult;
import com.obmelio.libflm.api.SwipeController;
import com.obmelio.libflm.api.SwipeControllerListener;
import com.obmelio.libflm.api.TransType;
import com.obmelio.libflm.impl.SwipeControllerImpl;
import com.obmelio.libflm.model.DeviceInfo;
import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.galsara.sdk.utils.MoneyEncoder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @desc K205 设备实现
 */
public class SwiperK205 extends AbsSwiper {


    /**
     * Null until open(). startPay, cancelPay and disconnect call it without a null check.
     */
    private SwipeController k205Controller;

    //要扫描的蓝牙设备名称
    private String[] k205Tags = {"K205"};
    //刷卡器的名字
    private String k205SwiperName;

    /**
     * Keeps the display name from Swiper.getName(). Only the K205 constant reassigns k205Tags, and
     * it sets the same value the initializer gives.
     */
    public SwiperK205(Swiper swiper) {
        this.k205SwiperName = swiper.getName();
        switch (swiper) {
            case K205:
                k205Tags = new String[]{"K205"};
                break;
        }
    }

    @Override
    protected void open() {
        k205Controller = SwipeControllerImpl.a(Utils.getContext());
        k205Controller.a(k205Listener);
    }

    /**
     * Stores the listener, converts amount with MoneyEncoder.transferToYuan, then moves the
     * decimal point two places right and truncates: "12.50" becomes 1250 and "12.345" becomes
     * 1234. There is no empty check or catch. An empty or unparsable result throws
     * NumberFormatException from BigDecimal, and a null one throws NullPointerException, before
     * any thread starts. The controller call runs on a new thread.
     */
    @Override
    public void startPay(final String merchantNo, final String terminalNo, final String amount, SwiperListener listener) {
        this.swiperListener = listener;
        String yuan = MoneyEncoder.transferToYuan(amount);
        final Long apy = Long.valueOf(new BigDecimal(yuan).movePointRight(2).longValue());

        new Thread(new Runnable() {
            @Override
            public void run() {
                k205Controller.a(merchantNo, terminalNo, apy, TransType.CONSUME, 60);
            }
        }).start();
    }

    /**
     * Stores the listener even when there is no controller, then calls g().
     */
    @Override
    public void startSwipe(SwiperListener listener) {
        this.swiperListener = listener;
        if (k205Controller != null) {
            k205Controller.g();
        }
    }

    /**
     * Calls d(), as the scan timer does, then reports onStart to any stored swiperListener.
     */
    @Override
    public void stopScan() {
        if (k205Controller != null) {
            k205Controller.d();
        }
        if (swiperListener != null) {
            swiperListener.onStart();
        }
    }

    /**
     * Subscribes on io, but observeOn runs the log and the controller's c() on the main thread.
     */
    @Override
    public void cancelPay() {
        Flowable.just("开始获取设备信息")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.e("@swiper:" + s);
                        k205Controller.c();
                    }
                });
    }

    @Override
    public boolean isConnected() {
        // The controller's link state from b(), false without a controller; the a() call after
        // it disconnects the reader, as disconnect() does.
        boolean connected = false;
        if (k205Controller != null) {
            connected = k205Controller.b();
            k205Controller.a();
        }
        return connected;
    }

    /**
     * Always returns false. The result comes later as onConnected from callback b(), and as
     * onDeviceInfo or onConnectFailed from a(DeviceInfo).
     */
    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        if (k205Controller != null) {
            k205Controller.a(device.getDevice());
        }
        return false;
    }

    /**
     * Calls a(5), then starts a getConnectTimeout()-second timer. On the main thread the timer
     * calls d(), and it reports onScanFailed only while devices is non-null and empty.
     */
    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        if (k205Controller != null) {
            k205Controller.a(5);
        }

        //超时处理
        Flowable.timer(getConnectTimeout(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (k205Controller != null) {
                            k205Controller.d();
                        }
                        if (scanListener != null && devices != null && devices.size() == 0) {
                            scanListener.onScanFailed();
                        }
                    }
                });
    }

    @Override
    public void disconnect() {
        k205Controller.a();
    }

    @Override
    public long getScanTimeout() {
        return 30;
    }

    /**
     * Registered in open(). Callbacks read the listener fields stored by the latest entry point
     * and skip any that are null.
     */
    SwipeControllerListener k205Listener = new SwipeControllerListener() {


        // Marks the swiper active and notifies connectListener on the calling thread.
        @Override
        public void b() {
            Logger.e("K205刷卡器：" + "onDeviceConnected:连接成功 ");
            setActive(true);
            if (connectListener != null) {
                connectListener.onConnected();
            }
        }

        // Clears the active flag and reports onFinish to swiperListener only.
        @Override
        public void c() {
            Logger.e("K205刷卡器：" + "onDeviceDisConnected:设备已断开! ");
            setActive(false);
            if (swiperListener != null) {
                swiperListener.onFinish();
            }
        }

        // Filters for non-null devices whose name contains "K205" and adds each one as a
        // BlueDevice to devices. Duplicates are dropped only within this call's deviceList. On the
        // main thread, scanListener receives the whole devices list rather than this call's
        // subset.
        @Override
        public void a(List<BluetoothDevice> bluetoothDevices) {
            Logger.e("K205刷卡器：" + "onFindDevices:: " + bluetoothDevices);
            List<BluetoothDevice> deviceList = new ArrayList<>();
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                    if (bluetoothDevice.getName().contains("K205")) {
                        if (!deviceList.contains(bluetoothDevice)) {
                            deviceList.add(bluetoothDevice);
                            Logger.e("K205刷卡器：" + "onFindDevices:: " + bluetoothDevice.getName());
                            Logger.e("K205刷卡器：" + "onFindDevices:: " + bluetoothDevice.getAddress());
                            devices.add(new BlueDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress(), bluetoothDevice));
                        }
                    }
                }
            }
            Flowable.just(bluetoothDevices)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<BluetoothDevice>>() {
                        @Override
                        public void accept(List<BluetoothDevice> bluetoothDevices) throws Exception {
                            notifyScanOver(bluetoothDevices);
                        }

                        private void notifyScanOver(List<BluetoothDevice> bluetoothDevices) throws Exception {
                            if (scanListener != null) {
                                scanListener.onScanOver(devices);
                            }
                        }
                    });
        }

        // Reports the search timeout as onSuccess with code "-0002" directly on the calling
        // thread.
        @Override
        public void a() {
            Logger.e("K205刷卡器：" + "onDeviceScanTimeout:: ");
            if (swiperListener != null) {
                swiperListener.onSuccess("-0002", "搜索超时");
            }
        }

        // Reports the connect timeout as onSuccess with code "-0001" on the calling thread.
        @Override
        public void d() {
            Logger.e("K205刷卡器：" + "onDeviceConnectTimeout:: 连接超时");
            if (swiperListener != null) {
                swiperListener.onSuccess("-0001", "连接超时");
            }
        }

        // Never reset in this listener, so at most one onDeviceInfo is sent over its lifetime.
        int k205DeviceInfoCount = 0;

        // Takes the address from the DeviceInfo's c() and the name from b() before any check. With
        // a connectListener, an address means only the first such call notifies; no address means
        // onConnectFailed.
        @Override
        public void a(DeviceInfo deviceInfo) {
            Logger.e("K205刷卡器：" + "onGetDeviceInfo: " + deviceInfo.toString());
            deviceAddress = deviceInfo.c();
            deviceName = deviceInfo.b();
            if (connectListener != null) {
                if (hasDeviceAddress()) {
                    //仅在首次获取到设备信息时通知
                    k205DeviceInfoCount++;
                    if (k205DeviceInfoCount == 1) {
                        connectListener.onDeviceInfo();
                    }
                } else {
                    connectListener.onConnectFailed();
                }
            }
        }

        // Only logged; no listener is told.
        @Override
        public void a(InitDeviceResult initDeviceResult) {
            Logger.e("K205刷卡器：" + "onInitDevice: ");
        }

        // Only logged; no listener is told.
        @Override
        public void a(ResetMasterKeyResult resetMasterKeyResult) {
            Logger.e("K205刷卡器：" + "onResetMasterKey: ");
        }

        // The SDK's errorMessage appears only in the log. The listener gets the code as a string
        // plus getErrorMessage's text, so 2003 is sent with the Bluetooth-not-on prompt.
        @Override
        public void a(final int errorCode, final String errorMessage) {
            Logger.e("K205刷卡器：" + "onYJEMVError: errorCode: " + errorCode + " errorMessage: " + errorMessage);
            if (swiperListener != null) {
                swiperListener.onSuccess(String.valueOf(errorCode), getErrorMessage(errorCode));
            }


        }

        // Card number and data are forwarded; ecnSN is only logged, and the third onPayResult
        // argument is an empty string.
        @Override
        public void a(final String ecnSN, final String bankcardno, final String data) {
            Logger.e("K205刷卡器：" + "onGetTrackData: ecnSN：" + ecnSN);
            if (swiperListener != null) {
                swiperListener.onPayResult(bankcardno, data,"");
            }

        }


        // Reports exactly like the track-data callback above, so the listener cannot tell the two
        // apart.
        @Override
        public void b(final String ecnSN, final String bankcardno, final String data) {
            Logger.e("K205刷卡器：" + "onYJEMVICData:  ecnSN：" + ecnSN);
            if (swiperListener != null) {
                swiperListener.onPayResult(bankcardno, data,"");
            }
        }


        // A cancelled swipe reaches swiperListener as onStart, the same call stopScan makes.
        @Override
        public void e() {
            Logger.e("K205刷卡器：" + "onSwipeCardCancelled:: ");
            if (swiperListener != null) {
                swiperListener.onStart();
            }
        }

        // Passes the card number to swiperListener.onError on the calling thread.
        @Override
        public void a(String cardNo) {
            Logger.e("K205刷卡器：" + "onBackCardNo:: ");
            if (swiperListener != null) {
                swiperListener.onError(cardNo);
            }

        }
    };

    //根据错误码获取提示语
    private String getErrorMessage(int errorCode) {
        // Some codes share text: 1001 and 10001 both give the general-error text, and 1006 and
        // 1009 both ask for an IC card. Any code not listed, such as 3000 or a negative value,
        // falls to the default prompt to swipe again.
        String errorMessage = "";
        switch (errorCode) {
            case 1001:
                errorMessage = "一般错误";
                break;
            case 1002:
                errorMessage = "读卡号错误";
                break;
            case 1003:
                errorMessage = "读磁道1错误";
                break;
            case 1004:
                errorMessage = "读磁道2错误";
                break;
            case 1005:
                errorMessage = "读磁道3错误";
                break;
            case 1006:
                errorMessage = "请刷IC卡";
                break;
            case 1007:
                errorMessage = "设备正在通信中";
                break;
            case 1008:
                errorMessage = "卡操作错误";
                break;
            case 1009:
                errorMessage = "请刷IC卡";
                break;
            case 2000:
                errorMessage = "交易拒绝";
                break;
            case 2001:
                errorMessage = "服务不允许";
                break;
            case 2002:
                errorMessage = "交易异常";
                break;
            case 2003:
                errorMessage = "蓝牙没有打开";
                break;
            case 2004:
                errorMessage = "交易终止";
                break;
            case 2005:
                errorMessage = "POS设备连接失败";
                break;
            case 2006:
                errorMessage = "连接超时";
                break;
            case 10001:
                errorMessage = "一般错误";
                break;
            default:
                errorMessage = "刷卡错误，请您重新刷卡！";
                break;
        }

        return errorMessage;
    }
}
