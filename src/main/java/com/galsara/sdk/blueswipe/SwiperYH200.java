/*
 * Connects the SDK to a YH200 card reader through its driver controller, which open() must create
 * before any other call. Scanning, connecting, card queries and payments go to the driver, and its
 * results come back through one delegate. Each delegate callback moves to the main thread before
 * it touches the shared device list, the active flag or the listeners. After a connection
 * succeeds, the terminal info is queried at once, and its first answer is reported to the connect
 * listener as device info.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothDevice;

import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.galsara.sdk.utils.MoneyEncoder;
import com.yh200.flm.YHController.YHSwiperController;
import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.yhEnum.TransType;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

/**
 * YH200 card reader, over the YH200 driver (YHSwiperController). Its commands run on their own
 * thread, and its callbacks are passed on on the main thread.
 */
public class SwiperYH200 extends AbsSwiper {
    /**
     * Set only in open(). Only stopScan checks it for null, so every other command needs open() to
     * have run first.
     */
    private YHSwiperController yhController;
    /**
     * The swiper's name. A found device is kept only when its Bluetooth name contains this text.
     */
    private final String yhModel;
    /**
     * Makes sure the connect listener hears about device info at most once per connect. connect()
     * clears it and onTerminalInfo sets it.
     */
    private boolean yhInfoSent;

    public SwiperYH200(Swiper swiper) {
        yhModel = swiper.getName();
    }

    @Override
    protected void open() {
        // The driver is obtained through getInstance. Setting the delegate right away means every
        // driver result goes through yhDelegate.
        yhController = YHSwiperController.getInstance(Utils.getContext());
        yhController.setDelegate(yhDelegate);
    }

    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        // onDevicesFound only appends, so results from an earlier scan are cleared here.
        devices.clear();
        // The driver starts its discovery with this timeout, in milliseconds.
        yhController.setCommandTimeout((int) getScanTimeout() * 1000);
    }

    @Override
    public void stopScan() {
        if (yhController != null) {
            yhController.stopDiscovery();
        }
    }

    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        deviceName = device.getName();
        yhInfoSent = false;
        // The outcome arrives later, through onConnected or onConnectFailed on the delegate.
        yhController.connectDevice(device.getDevice());
        return false;
    }

    @Override
    public boolean isConnected() {
        // This is the flag that onConnected sets and onDisconnected clears.
        return getActive();
    }

    @Override
    public void disconnect() {
        yhController.disconnect();
    }

    @Override
    public void startSwipe(SwiperListener listener) {
        swiperListener = listener;
        onDriver(new Runnable() {
            @Override
            public void run() {
                // The card number arrives later through onCardNumber.
                yhController.sendQueryCard();
            }
        });
    }

    @Override
    public void startPay(String payOrder, String payTransNo, String payMoney, SwiperListener listener) {
        swiperListener = listener;
        // payMoney is in fen, so "1000" becomes "10.00". It must hold a number, because an empty
        // amount becomes "" and Double.parseDouble then throws on the driver thread.
        final String yuan = MoneyEncoder.transferToYuan(payMoney);
        onDriver(new Runnable() {
            @Override
            public void run() {
                yhController.sendTransaction(yuan, "", Double.parseDouble(yuan), TransType.CONSUME, 1);
            }
        });
    }

    /**
     * The driver has no cancel command: the swipe screen is told at once.
     */
    @Override
    public void cancelPay() {
        if (swiperListener != null) swiperListener.onCancel();
    }

    /**
     * Every command starts a new thread, and nothing orders one command after another.
     */
    private void onDriver(Runnable command) {
        new Thread(command).start();
    }

    /**
     * Runs the task on the Android main looper through RxAndroid, so listeners are always called
     * on the UI thread.
     */
    private void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    /**
     * Every callback first moves its work to the main thread. That keeps the devices list and the
     * listener fields on one thread.
     */
    private final IYHPosManagerDelegate yhDelegate = new IYHPosManagerDelegate() {
        @Override
        public void onDevicesFound(final List<BluetoothDevice> found) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // A device with a null name is skipped, as is one whose name lacks the model.
                    for (BluetoothDevice device : found) {
                        if (device.getName() != null && device.getName().contains(yhModel))
                            devices.add(new BlueDevice(device.getName(), device.getAddress(), device));
                    }
                    if (scanListener == null) return;
                    // A scan that found no matching device is reported as a failure, not as an
                    // empty result.
                    if (devices.isEmpty()) scanListener.onScanFailed();
                    else scanListener.onScanOver(devices);
                }
            });
        }

        @Override
        public void onConnected() {
            // The flag is set before the listener is posted, so isConnected() is already true when
            // onConnected runs.
            setActive(true);
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (connectListener != null) connectListener.onConnected();
                }
            });
            onDriver(new Runnable() {
                @Override
                public void run() {
                    // The answer comes back through onTerminalInfo, which completes the connect
                    // with onDeviceInfo or onDeviceInfoFailed.
                    yhController.sendQueryInfo();
                }
            });
        }

        @Override
        public void onConnectFailed() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (connectListener != null) connectListener.onConnectFailed();
                }
            });
        }

        @Override
        public void onDisconnected() {
            // A disconnect ends any swipe in progress through onFinish. The connect listener is
            // not told.
            setActive(false);
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (swiperListener != null) swiperListener.onFinish();
                }
            });
        }

        @Override
        public void onTerminalInfo(final Map<String, String> info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The terminal number from "psamNo" is stored on every answer. It may be null
                    // when the map lacks that key, and hasDeviceAddress() then decides between
                    // success and failure.
                    deviceAddress = info.get("psamNo");
                    // A second answer within the same connection updates deviceAddress but is not
                    // reported again.
                    if (connectListener == null || yhInfoSent) return;
                    yhInfoSent = true;
                    if (hasDeviceAddress()) connectListener.onDeviceInfo();
                    else connectListener.onDeviceInfoFailed();
                }
            });
        }

        @Override
        public void onStatusResult(boolean ok) {
        }

        @Override
        public void onCardNumber(final String cardNumber) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (swiperListener != null) swiperListener.onSuccess(cardNumber, "");
                }
            });
        }

        @Override
        public void onTransactionResult(final String first, final String second, final String data) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The listener gets the driver's values in the order first, data, second. The
                    // second and third values trade places.
                    if (swiperListener != null) swiperListener.onPayResult(first, data, second);
                }
            });
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int code, final String message) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (swiperListener != null) swiperListener.onError(message);
                }
            });
        }
    };
}
