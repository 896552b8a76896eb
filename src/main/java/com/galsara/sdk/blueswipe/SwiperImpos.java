/*
 * Adapts the imPOS card reader's SwiperController to the AbsSwiper contract. open() creates the
 * controller and registers imposListener. After that, startScan, connect, startPay, startSwipe and
 * cancelPay drive the controller, and results come back through imposListener. Each entry point
 * stores its scanListener, connectListener or swiperListener just before it calls the controller.
 * The callbacks copy state into inherited fields (devices, deviceAddress, deviceName, the active
 * flag) and forward outcomes to those stored listeners. Several callbacks move to the Android main
 * thread through a one-item Flowable before they touch a listener, and startPay runs its
 * controller call on a new thread.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.seltarix.mpos.sdk.app.flm.Impl.SwiperController;
import com.seltarix.mpos.sdk.app.flm.Impl.TransType;
import com.seltarix.mpos.sdk.app.flm.bean.Device;
import com.seltarix.mpos.sdk.app.flm.listener.SwiperListener;
import com.orhanobut.logger.Logger;
import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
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
 * @desc HB imPos 设备实现
 */
public class SwiperImpos extends AbsSwiper{

    /**
     * Null until open() runs. startPay, cancelPay and disconnect use it without a null check, so
     * open() must come first for them.
     */
    private SwiperController imposController;
    //要扫描的蓝牙设备名称
    private String[] imposTags = {"imPOS"};
    //刷卡器的名字
    private String imposSwiperName;

    /**
     * Keeps the reader's display name from Swiper.getName(). The switch only reassigns imposTags
     * for the Impos constant, and sets it to the same single tag it starts with. Any other
     * constant leaves the initializer in place.
     */
    public SwiperImpos(Swiper swiper) {
        imposSwiperName = swiper.getName();
        switch (swiper) {
            case Impos:
                imposTags = new String[]{"imPOS"};
                break;
        }
    }

    @Override
    protected void open() {
        // The controller is built from the context returned by Utils.getContext() and gets this class's
        // listener before any scan or pay call can reach it.
        imposController = SwiperController.a(Utils.getContext());
        imposController.a(imposListener);
    }

    /**
     * Stores the listener first so later callbacks can find it, then converts amount with
     * MoneyEncoder.transferToYuan and parses the result to a double: "12.50" becomes 12.5. A null
     * or empty result skips the payment. A string that BigDecimal cannot parse is caught and only
     * printed. In both cases no callback reaches the listener. The controller call, with
     * TransType.CONSUME and 60 as its last argument, runs on a new thread, so startPay returns at
     * once.
     */
    @Override
    public void startPay(final String merchantNo, final String terminalNo, final String amount, com.galsara.sdk.blueswipe.base.SwiperListener listener) {
        this.swiperListener = listener;
        String yuan = MoneyEncoder.transferToYuan(amount);

        try{
            if (!TextUtils.isEmpty(yuan)) {
                final double payAmount = new BigDecimal(yuan).doubleValue();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imposController.a(merchantNo, terminalNo, payAmount, TransType.CONSUME, 60);
                    }
                }).start();
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored listener even when there is no controller, then calls the controller's
     * g().
     */
    @Override
    public void startSwipe(com.galsara.sdk.blueswipe.base.SwiperListener listener) {
        this.swiperListener = listener;
        if (imposController != null) {
            imposController.g();
        }
    }

    /**
     * Calls the controller's d(), the same call the scan timer makes. It then reports onStart to
     * swiperListener when one is stored.
     */
    @Override
    public void stopScan() {
        if (imposController != null) {
            imposController.d();
        }
        if (swiperListener != null) {
            swiperListener.onStart();
        }
    }

    /**
     * The Flowable subscribes on the io scheduler, but observeOn moves the consumer to
     * AndroidSchedulers.mainThread(), so the log and the controller's c() both run on the main
     * thread.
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
                        imposController.c();
                    }
                });
    }

    @Override
    public boolean isConnected() {
        // The controller's link state from b(), false without a controller; the a() call after
        // it disconnects the reader, as disconnect() does.
        boolean connected = false;
        if (imposController != null) {
            connected = imposController.b();
            imposController.a();
        }
        return connected;
    }

    /**
     * Always returns false; the real outcome arrives later through the connectListener stored
     * here. Callback a() reports onConnected, then a(Device) reports onDeviceInfo or
     * onConnectFailed. Without a controller nothing is called and no callback follows.
     */
    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        if (imposController != null) {
            imposController.a(device.getDevice());
        }
        return false;
    }


    /**
     * Stores scanListener and calls the controller's a(5). It also starts a separate timer of
     * getConnectTimeout() seconds. When the timer fires on the main thread, it calls d() and
     * reports onScanFailed only if devices is non-null and still has no entries.
     */
    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        if (imposController != null) {
            imposController.a(5);
        }

        //超时处理
        Flowable.timer(getConnectTimeout(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (imposController != null) {
                            imposController.d();
                        }
                        if (scanListener != null && devices != null && devices.size() == 0) {
                            scanListener.onScanFailed();
                        }
                    }
                });
    }

    /**
     * No null check, so open() must have run first.
     */
    @Override
    public void disconnect() {
        imposController.a();
    }

    @Override
    public long getScanTimeout() {
        return 30;
    }

    /**
     * Registered with the controller in open(). Each callback reads whichever listener field the
     * latest entry point stored. A callback that arrives before that field is set finds null and
     * is skipped by its null check.
     */
    SwiperListener imposListener = new SwiperListener() {


        // Marks the swiper active and calls connectListener.onConnected on the calling thread,
        // with no move to the main thread.
        @Override
        public void a() {
            Logger.e("Impos刷卡器："+"onDeviceConnected:连接成功 ");
            setActive(true);
            if (connectListener != null) {
                connectListener.onConnected();
            }
        }

        // Clears the active flag and reports onFinish to swiperListener; connectListener is not
        // told.
        @Override
        public void b() {
            Logger.e("imPOS刷卡器："+"onDeviceDisConnected:设备已断开! ");
            setActive(false);
            if (swiperListener != null) {
                swiperListener.onFinish();
            }
        }

        // Posts to the main thread and reports onSuccess with code "-0002" and the search-timeout
        // text. notifyTimeout sends fixed values, so the emitted string is not used.
        @Override
        public void c() {
            Logger.e("imPOS刷卡器："+"onDeviceScanTimeout:搜索超时! ");
            Flowable.just("搜索超时")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            notifyTimeout(s);
                        }

                        private void notifyTimeout(String s) throws Exception {
                            if (swiperListener != null) {
                                swiperListener.onSuccess("-0002", "搜索超时");
                            }
                        }
                    });
        }

        // Same path as c(), but with code "-0001" and the connect-timeout text.
        @Override
        public void d() {
            Logger.e("imPOS刷卡器："+"onDeviceConnectTimeout:: 连接超时");
            Flowable.just("连接超时")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            notifyTimeout(s);
                        }

                        private void notifyTimeout(String s) throws Exception {
                            if (swiperListener != null) {
                                swiperListener.onSuccess("-0001", "连接超时");
                            }
                        }
                    });
        }

        // Keeps only non-null devices whose name contains "imPOS" (case-sensitive, because
        // String.contains is). Each one is added to the inherited devices list as a BlueDevice.
        // bluetoothDeviceList filters duplicates only within this one call, and a device is not
        // checked against devices before it is added. The raw list is posted to the main thread,
        // but scanListener receives the whole devices list, not this call's subset.
        @Override
        public void a(List devices) {
            Logger.e("imPOS刷卡器："+"onFindDevices:: " + devices);
            List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
            for (BluetoothDevice bluetoothDevice : (List<BluetoothDevice>) devices) {
                if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                    if (bluetoothDevice.getName().contains("imPOS")) {
                        if (!bluetoothDeviceList.contains(bluetoothDevice)) {
                            bluetoothDeviceList.add(bluetoothDevice);
                            Logger.e("imPOS刷卡器："+"onFindDevices:: " + bluetoothDevice.getName());
                            Logger.e("imPOS刷卡器："+"onFindDevices:: " + bluetoothDevice.getAddress());
                            SwiperImpos.this.devices.add(new BlueDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress(), bluetoothDevice));
                        }
                    }
                }
            }
            Flowable.just(devices)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List>() {
                        @Override
                        public void accept(List bluetoothDevices) throws Exception {
                            notifyScanOver(bluetoothDevices);
                        }

                        private void notifyScanOver(List bluetoothDevices) throws Exception {
                            if (scanListener != null) {
                                scanListener.onScanOver(SwiperImpos.this.devices);
                            }
                        }
                    });
        }

        // Lives as long as this listener object and is never reset here. It only grows when
        // connectListener is set and an address is present.
        int imposDeviceInfoCount = 0;

        // deviceAddress and deviceName are written from the Device's d() and c() before any check,
        // so they change even with no connectListener. With a listener, hasDeviceAddress() decides
        // the case. True increments the counter and notifies only at count 1, so a second info
        // callback reaches 2 and stays silent. False reports onConnectFailed every time.
        @Override
        public void a(Device deviceInfo) {
            Logger.e("K205刷卡器："+"onGetDeviceInfo: " + deviceInfo.toString());
            deviceAddress = deviceInfo.d();
            deviceName = deviceInfo.c();
            if (connectListener != null) {
                if (hasDeviceAddress()) {
                    //仅在首次获取到设备信息时通知
                    imposDeviceInfoCount++;
                    if (imposDeviceInfoCount == 1) {
                        connectListener.onDeviceInfo();
                    }
                } else {
                    connectListener.onConnectFailed();
                }
            }
        }

        // Forwards the SDK's code and message unchanged through onSuccess on the main thread; code
        // 2003 arrives as the string "2003". Both values are captured by the inner class, so they
        // must stay effectively final.
        @Override
        public void a(int errorCode, String message) {
            Flowable.just(message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            notifyError(s);
                        }

                        private void notifyError(String s) throws Exception {
                            if (swiperListener != null) {
                                swiperListener.onSuccess(String.valueOf(errorCode), message);
                            }
                        }
                    });
        }

        // Receives card number, ecnSN, data in that order and passes them to onPayResult as card
        // number, data, ecnSN, on the main thread.
        @Override
        public void a(final String bankcardno, final String ecnSN, final String data) {
            Logger.e("imPOS刷卡器："+"onGetTrackData: ecnSN：" + ecnSN);
            Flowable.just(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            notifyPayResult(s);
                        }

                        private void notifyPayResult(String s) throws Exception {
                            if (swiperListener != null) {
                                swiperListener.onPayResult(bankcardno, data, ecnSN);
                            }
                        }
                    });

        }

        // A cancelled swipe reaches swiperListener as onStart on the main thread, the same call
        // stopScan makes.
        @Override
        public void e() {
            Logger.e("imPOS刷卡器："+"onSwiperCardCancel:: ");
            Flowable.just("用户取消交易")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            notifyCancel(s);
                        }

                        private void notifyCancel(String s) throws Exception {
                            if (swiperListener != null) {
                                swiperListener.onStart();
                            }
                        }
                    });
        }

        // Passes the card number to swiperListener.onError directly on the calling thread.
        @Override
        public void a(String cardNo) {
            Logger.e("imPOS刷卡器："+"onBackCardNo:: ");
            if (swiperListener != null) {
                swiperListener.onError(cardNo);
            }
        }
    };

}
