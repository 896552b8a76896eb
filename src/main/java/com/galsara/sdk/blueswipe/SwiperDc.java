/*
 * Adapts the p27 driver's BlueManager to AbsSwiper for P27 and P8 readers. open() creates the
 * manager with dcListener and limits discovery to the model name, so it must come before any other
 * call. Discovery reports one device per scanDeviceState callback, and any other state ends the
 * scan. A successful connect fetches device info through the same io-to-main helper that swipes
 * use. Card-number swipes and payments share one driver call that differs only in amount and
 * posType, and its answer map is read by the EMV tag keys above.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothAdapter;

import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.galsara.sdk.utils.MoneyEncoder;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.BlueStateListener;
import com.zaldalia.p27.lib.model.BlueManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * P27 and P8 card readers, over the p27 driver (BlueManager). The driver's calls block, so they
 * run on the io scheduler and their answers come back on the main thread.
 */
public class SwiperDc extends AbsSwiper {
    /** Result code of every driver answer; "0000" is success. */
    private static final String CODE = "0000";
    /** Device info: model name and serial number. */
    private static final String INFO_NAME = "01", INFO_SN = "06";
    /** Card data (EMV tags): card number, track 2, PAN sequence number. */
    private static final String CARD_NO = "5A", TRACK2 = "57", PAN_SEQ = "5F34";

    /**
     * Null until open(). stopScan and isConnected check for null; the other calls assume open()
     * has run.
     */
    private BlueManager dcManager;
    private final String dcModel;

    public SwiperDc(Swiper swiper) {
        dcModel = swiper.getName();
    }

    @Override
    protected void open() {
        dcManager = BlueManager.creatBlueManager(Utils.getContext(), dcListener);
        // The filter list holds just the model name, for example ["P27"].
        dcManager.setNameFilter(Arrays.asList(dcModel));
    }

    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        devices.clear();
        // The timeout is multiplied by 1000 for the driver: 30 becomes 30000. The other adapters
        // here pass it unscaled.
        dcManager.startDiscovery(getScanTimeout() * 1000);
    }

    @Override
    public void stopScan() {
        if (dcManager != null) {
            dcManager.stopDiscovery();
        }
    }

    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        dcManager.startConnect(device.getAddress(), getConnectTimeout() * 1000);
        // Returns false at once; the outcome arrives in conDeviceState.
        return false;
    }

    @Override
    public boolean isConnected() {
        return dcManager != null && dcManager.isConnected();
    }

    @Override
    public void disconnect() {
        dcManager.disconnectDevice();
    }

    @Override
    public void cancelPay() {
        // The driver's cancel blocks, so it runs on io. onCancel follows only after it returns, on
        // the main thread, and the empty map just fits the helper's type.
        onDriver(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                dcManager.cancleTrans();
                return Collections.emptyMap();
            }
        }, new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) {
                if (swiperListener != null) swiperListener.onCancel();
            }
        });
    }

    @Override
    public void startSwipe(SwiperListener listener) {
        // A card-number read: empty amount and posType 0.
        swipe("", 0, listener);
    }

    @Override
    public void startPay(String payOrder, String payTransNo, String payMoney, SwiperListener listener) {
        // posType 2: the reader shows the amount, in yuan.
        swipe(MoneyEncoder.transferToYuan(payMoney), 2, listener);
    }

    /**
     * Shared by card-number reads and payments. The listener is stored before the call, so the
     * answer below reports to the caller of this swipe.
     */
    private void swipe(final String amountYuan, final int posType, SwiperListener listener) {
        swiperListener = listener;
        // onStart fires on the caller's thread before the blocking call is scheduled.
        listener.onStart();
        onDriver(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // Blocks on an io thread until the card is read or the timeout, narrowed to int,
                // runs out.
                return dcManager.startCSwiper(amountYuan, 0, posType, (int) getScanTimeout());
            }
        }, new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) {
                if (!CODE.equals(result.get(CODE))) {
                    swiperListener.onError("刷卡失败：" + result.get(CODE));
                } else {
                    // isicCard is true exactly when the answer holds the PAN sequence tag 5F34; an
                    // answer without it gives false and a null sequence number.
                    swiperListener.onCardRead(result.get(CARD_NO), result.get(TRACK2), result.get(PAN_SEQ),
                            result.containsKey(PAN_SEQ));
                }
            }
        });
    }

    /**
     * Each call gets its own Flowable, so two calls can run at once on io threads; answers always
     * arrive on the main thread.
     */
    private void onDriver(Callable<Map<String, String>> call, Consumer<Map<String, String>> answer) {
        Flowable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer);
    }

    private final BlueStateListener dcListener = new BlueStateListener() {
        @Override
        public void scanDeviceState(int state, DcBleDevice device) {
            // State 1 adds one found device. Any other state ends the scan and reports the
            // collected list, or onScanFailed if it is empty.
            if (state == 1) {
                devices.add(new BlueDevice(device.getDeviceName(), device.getAddress(),
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress())));
            } else if (scanListener != null) {
                if (devices.isEmpty()) scanListener.onScanFailed();
                else scanListener.onScanOver(devices);
            }
        }

        @Override
        public void conDeviceState(int state, DcBleDevice device) {
            // State 1 means connected, 0 a failed connect, and any other value a disconnect.
            if (state == 1) {
                // Marked active before the listener hears onConnected and before device info is
                // requested.
                setActive(true);
                if (connectListener != null) connectListener.onConnected();
                onDriver(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        return dcManager.getDeviceInfo();
                    }
                }, new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> info) {
                        // The model name and serial are read by the info keys; the serial becomes
                        // deviceAddress, which hasDeviceAddress then checks.
                        deviceName = info.get(INFO_NAME);
                        deviceAddress = info.get(INFO_SN);
                        if (connectListener == null) return;
                        if (hasDeviceAddress()) connectListener.onDeviceInfo();
                        else connectListener.onDeviceInfoFailed();
                    }
                });
            } else if (state == 0) {
                if (connectListener != null) connectListener.onConnectFailed();
            } else {
                setActive(false);
                // Uses whichever listener the last swipe or payment set; with none set, the
                // disconnect is only recorded.
                if (swiperListener != null) swiperListener.onFinish();
            }
        }
    };
}
