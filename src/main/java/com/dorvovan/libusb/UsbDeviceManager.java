/*
 * Connects to a USB device whose vendor and product ids match fixed target values, then streams
 * its bulk input onto EventBus. start2 registers permissionReceiver and starts a ConnectThread,
 * which scans the device list through connectAppointDevice. A matching device that has permission
 * goes straight to setupDevice; otherwise a permission request is sent, and permissionReceiver
 * calls setupDevice when it is granted. setupDevice opens interfaces through openInterface, which
 * fills the shared connection and endpoint fields, then stores the working interface index in
 * SavedParams and calls startReadThread. Each state change goes through setState, which posts a
 * matching connection event.
 */
package com.dorvovan.libusb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.scf4a.Event;
import org.scf4a.EventRead;

public class UsbDeviceManager {
    /**
     * Static, so every instance shares the context and UsbManager that a constructor last set.
     */
    private static Context appContext;
    private static UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private ConnectThread connectThread;
    private ReadThread readThread;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private PendingIntent permissionIntent;
    /**
     * Holds one of the STATE_ constants; setState is its only writer and posts an event for each
     * value.
     */
    private int state;
    /**
     * Set true only when setState receives STATE_CONNECTED, which happens in startReadThread;
     * connectAppointDevice stops scanning once it is true.
     */
    private boolean connected = false;
    private static final String ACTION_USB_PERMISSION = "com.dorvovan.libusb.USB_PERMISSION";
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    // 指定VenderId,ProductId
    private final int targetVendorId = 0x294A;
    private final int targetProductId = 0x3301;
    /**
     * Filled only by requestNotSavedDevicePermission, and written to SavedParams by setupDevice
     * after a first successful connect.
     */
    private int deviceVendorId = 0;
    private int deviceProductId = 0;
    /**
     * Persists vendorId, productId and interfaceIndex between runs; setupDevice and ConnectThread
     * read them, and openInterface clears them.
     */
    private SavedParams savedParams;

    public UsbDeviceManager(Context appContext) {
        this.appContext = appContext;
        savedParams = new SavedParams(appContext);
        // With a null context, usbManager is not assigned here and keeps whatever an earlier
        // construction left in the static field.
        if (null == this.appContext) {
            LogUtils.debug("构造方法->USB还未连接，请先开启USB连接再重试");
            return;
        }
        usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Synchronized on the manager, so state, the connected flag and the posted event change
     * together.
     */
    private synchronized void setState(int state) {
        LogUtils.info("mState = {}, state = {} ", this.state, state);
        this.state = state;

        switch (this.state) {
            case STATE_NONE:
                LogUtils.error("onReceive Disconnect from device,error : DeviceDisConnected");
                connected = false;
                EventBus.getDefault().post(new Event.Disconnected(Event.ErrorCode.DeviceDisConnected));
                break;
            case STATE_CONNECTING:
                LogUtils.debug("onReceive connecting the device");
                EventBus.getDefault().post(new Event.Connecting());
                break;
            case STATE_CONNECTED:
                LogUtils.debug("onReceive connected to device");
                connected = true;
                EventBus.getDefault().post(new Event.BTConnected("", ""));
                break;
            // Any value other than the three constants reports ConnectInvokeFail instead of
            // DeviceDisConnected.
            default:
                LogUtils.debug("onReceive Disconnect from device,error : ConnectInvokeFail");
                connected = false;
                EventBus.getDefault().post(new Event.Disconnected(Event.ErrorCode.ConnectInvokeFail));
                break;
        }
    }

    /**
     * Interrupts and drops both worker threads without closing the connection or changing state;
     * ReadThread ends at its next loop check.
     */
    public synchronized void cancelThreads() {
        if (connectThread != null) {
            LogUtils.debug("interrupt any thread attempting to make a connection");
            connectThread.interrupt();
            connectThread = null;
        }
        if (readThread != null) {
            LogUtils.debug("interrupt any thread currently running a connection");
            readThread.interrupt();
            readThread = null;
        }
    }

    /**
     * Restarts a connection attempt. Old workers are cleared, permissionReceiver is registered and
     * a fresh ConnectThread is started, which reads the saved parameters when it is built. An
     * existing connectThread is interrupted only when the state is STATE_CONNECTING.
     */
    public void start2() {
        if (state == STATE_CONNECTING && connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        connected = false;

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        appContext.registerReceiver(permissionReceiver, filter);
        LogUtils.info("注册广播接收者,并开启USB线程！");
        (connectThread = new ConnectThread()).start();
        setState(STATE_CONNECTING);
    }

    public synchronized void startReadThread() {
        LogUtils.info(" Socket Type = {}");
        // setupDevice sets connectThread to null before calling here, so a call made on the
        // connect thread does not interrupt itself.
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }

        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }

        (readThread = new ReadThread()).start();
        setState(STATE_CONNECTED);
    }

    /**
     * 关闭USB通讯
     */
    public void stop() {
        LogUtils.debug("stop");
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        // unregisterPermissionReceiver tolerates a receiver that is not registered, so stop can
        // run more than once.
        unregisterPermissionReceiver();
        // Once connection is null, a ReadThread still in its loop throws, catches the exception
        // and calls cancelThreads.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        setState(STATE_NONE);
    }

    /**
     * 连接失败时结束所有线程
     */
    private void onConnectionFailed() {
        LogUtils.error("connecttionFailed");
        // Only stops the worker threads; the connection stays open and no state event is posted.
        UsbDeviceManager.this.cancelThreads();
    }

    /**
     * Receives the reply to usbManager.requestPermission. A grant with a device goes on to
     * setupDevice on the broadcast thread, a denial posts STATE_NONE, and a grant without a device
     * does nothing.
     */
    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                LogUtils.error("收到USB广播");
                synchronized (this) {
                    // The extra key "device" is the value of UsbManager.EXTRA_DEVICE.
                    device = intent.getParcelableExtra("device");
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            setupDevice();
                        }
                    } else {
                        setState(STATE_NONE);
                    }
                }

            }
        }
    };

    public void unregisterPermissionReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // logged and ignored here.
            appContext.unregisterReceiver(permissionReceiver);
            LogUtils.debug("注销广播接收者");
        } catch (IllegalArgumentException e) {
            LogUtils.debug("unregisterReceiver error");
            e.printStackTrace();
        }
    }

    /**
     * 连接指定USB设备
     */
    public void connectAppointDevice(int savedVendorId, int savedProductId, int savedInterfaceIndex) {

        LogUtils.error("connectAppointDevice savedVendorId: {},savedProductId: {},savedInterfaceIndex: {}", savedVendorId, savedProductId, savedInterfaceIndex);
        final HashMap<String, UsbDevice> map = usbManager.getDeviceList();
        LogUtils.error("map size {}", map.values());
        for (UsbDevice usbDevice : map.values()) {
            LogUtils.error("device {}", usbDevice.toString());
            // connected becomes true only when setupDevice reaches startReadThread on this same
            // thread, so this check ends the loop after a device that already had permission was
            // connected.
            if (this.connected) {
                break;
            }
            if (null == usbDevice) {
                continue;
            }

            // Saved ids only choose the branch. Any -1 value sends every listed device to
            // requestNotSavedDevicePermission, which filters by the target ids itself. Otherwise
            // the first device matching the target ids whose device node file exists is requested,
            // and the scan ends.
            if (savedVendorId == -1 || savedProductId == -1 || savedInterfaceIndex == -1) {
                requestNotSavedDevicePermission(usbDevice);
            } else {
                // 有保存过的参数，根据保存的参数重连
                //判断设备属性
                if (targetVendorId == usbDevice.getVendorId() && targetProductId == usbDevice.getProductId()) {
                    LogUtils.error("deviceVendorId {}", usbDevice.getVendorId());
                    //判断该usb设备节点是否存在
                    if (new File(usbDevice.getDeviceName()).exists()) {
                        requestSavedDevicePermission(usbDevice);
                        break;
                    }
                }
            }
        }
    }

    public void requestSavedDevicePermission(UsbDevice usbDevice) {


        LogUtils.error("enter in requestSavedDevicePermission");

        this.device = usbDevice;
        // With permission, setupDevice runs right away on the caller's thread; otherwise the
        // result arrives later through permissionReceiver, which calls setupDevice itself.
        if (usbManager.hasPermission(usbDevice)) {
            LogUtils.error("has usb permission");

            //有权限,去连接设备
            setupDevice();
        } else {
            //没有权限,申请权限
            LogUtils.error("has no usb permission");
            // The broadcast carries ACTION_USB_PERMISSION, the action that start2 registered
            // permissionReceiver for.
            permissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

            usbManager.requestPermission(device, permissionIntent);
        }
    }

    public void requestNotSavedDevicePermission(UsbDevice usbDevice) {
        LogUtils.error("enter in requestNotSaveDevicePermission");
        // Both ids are stored before the match test, so they hold the last device examined even
        // when it does not match.
        deviceVendorId = usbDevice.getVendorId();
        deviceProductId = usbDevice.getProductId();

        //判断设备属性
        if (deviceVendorId == targetVendorId && deviceProductId == targetProductId) {

            //判断该usb设备节点是否存在
            if (new File(usbDevice.getDeviceName()).exists()) {
                LogUtils.error("deviceVenderId {}", usbDevice.getVendorId());
                this.device = usbDevice;
                if (usbManager.hasPermission(usbDevice)) {
                    LogUtils.error("usb有权限");
                    setupDevice();
                } else {
                    LogUtils.error("usb 无权限");

                    permissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    LogUtils.info("pendingIntent = {} ,usbDevice = {} ", permissionIntent, device);
                    usbManager.requestPermission(device, permissionIntent);
                }
            }
        }
    }

    /**
     * Opens interfaces in index order and accepts the first one, from index 1 upward, that yields
     * a connection plus IN and OUT endpoints; index 0 is opened but never checked. Example with
     * two interfaces and no saved index: pass 0 opens interface 0, then pass 1 opens interface 1,
     * posts USBInit, finds both endpoints, saves interfaceIndex 1 and starts reading. A device
     * with a single interface never gets past pass 0, so nothing is posted and no read thread
     * starts.
     */
    private void setupDevice() {

        int count = device.getInterfaceCount();

        //获取保存的interfaceIndex
        int savedInterfaceIndex = savedParams.getInt("interfaceIndex");
        LogUtils.info("interfaceCount = {} , savedInterfaceIndex= {}", count, savedInterfaceIndex);

        // Endpoint fields are not reset between passes, so an endpoint found on an earlier
        // interface stays set if a later one lacks that direction.
        for (int interfaceIndex = 0; interfaceIndex < count; interfaceIndex++) {

            LogUtils.error("count第{}次", interfaceIndex);

            openInterface(interfaceIndex, savedInterfaceIndex);
            if (interfaceIndex != 0) {
                LogUtils.error("合栈count{}", count);
                // USBInit is posted before the null check, so listeners may receive a null
                // connection or null endpoints.
                EventBus.getDefault().post(new Event.USBInit(this.connection, this.inEndpoint, this.outEndpoint));
                if (null != connection && null != outEndpoint && null != inEndpoint) {
                    LogUtils.error("三个参数不为空");
                    //判断是否存在保存的参数
                    if (savedInterfaceIndex != -1) {
                        // With a saved index, the stored vendor, product and index are not
                        // rewritten.
                        LogUtils.info("有保存过的参数，Usb连接成功");
                        synchronized (UsbDeviceManager.this) {
                            connectThread = null;
                        }
                        LogUtils.error("deviceId {}", device.getDeviceId());
                        startReadThread();
                        return;
                    }

                    LogUtils.info("vendorId = {},productId = {}, interfaceIndex = {}", deviceVendorId, deviceProductId, interfaceIndex);
                    // These ids come from requestNotSavedDevicePermission; the saved branch above
                    // returns before reaching this point.
                    savedParams.putInt("vendorId", deviceVendorId);
                    savedParams.putInt("productId", deviceProductId);
                    savedParams.putInt("interfaceIndex", interfaceIndex);

                    synchronized (UsbDeviceManager.this) {
                        connectThread = null;
                    }

                    LogUtils.error("deviceId {}", device.getDeviceId());
                    startReadThread();
                    return;
                } else {
                    if (null == connection) {
                        LogUtils.error("connection为空");
                    }
                    if (null == inEndpoint) {
                        LogUtils.error("inEndpoint为空");
                    }
                    if (null == outEndpoint) {
                        LogUtils.error("outEndpoint为空");
                    }

                    //判断是否存在保存的参数
                    if (savedInterfaceIndex != -1) {
                        // With a saved index, a failed pass stops both the scan and the worker
                        // threads; without one, the loop moves on to the next interface.
                        LogUtils.debug("有保存过的参数，Usb连接失败");
                        onConnectionFailed();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 打开Interface并获取IN、OUT端点
     */
    public void openInterface(int interfaceIndex, int savedInterfaceIndex) {
        // An out-of-range index raises ArrayIndexOutOfBoundsException, which clears the saved
        // parameters and calls start2, so a new ConnectThread starts without them.
        try {
            UsbInterface usbInterface;

            // A saved index other than -1 and 0 overrides interfaceIndex, so every pass of
            // setupDevice opens that same interface.
            if (savedInterfaceIndex != -1 && savedInterfaceIndex != 0) {
                LogUtils.error("savedInterfaceIndex {}", savedInterfaceIndex);
                usbInterface = device.getInterface(savedInterfaceIndex);
            } else {
                usbInterface = device.getInterface(interfaceIndex);
            }

            //获取端点个数
            int endpointCount = usbInterface.getEndpointCount();

            //打开设备
            connection = usbManager.openDevice(device);
            if (connection != null) {
                // Passing true as force lets Android detach a kernel driver that holds the
                // interface.
                connection.claimInterface(usbInterface, true);
                // If several endpoints share a direction, the last one found is kept.
                for (int index = 0; index < endpointCount; index++) {
                    if (usbInterface.getEndpoint(index).getDirection() == UsbConstants.USB_DIR_OUT) {
                        LogUtils.error("获取OUT节点");
                        outEndpoint = usbInterface.getEndpoint(index);
                    } else if (usbInterface.getEndpoint(index).getDirection() == UsbConstants.USB_DIR_IN) {
                        LogUtils.error("获取IN节点");
                        inEndpoint = usbInterface.getEndpoint(index);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            //清除保存参数
            savedParams.clear();
            //重新启动服务
            start2();
        }
    }

    /**
     * Reads the saved parameters in its constructor, so a thread that start2 creates after
     * openInterface cleared them scans without them.
     */
    public class ConnectThread
            extends Thread {
        private int savedVendorId;
        private int savedProductId;
        private int savedInterfaceIndex;

        public ConnectThread() {
            //获取保存的vendorId,productId,interfaceIndex
            savedVendorId = savedParams.getInt("vendorId");
            savedProductId = savedParams.getInt("productId");
            savedInterfaceIndex = savedParams.getInt("interfaceIndex");
            LogUtils.error("vendorId {},productId {},interfaceIndex {}", deviceVendorId, deviceProductId, savedInterfaceIndex);
        }

        public void run() {
            try {
                setName("ConnectThread" + (UsbDeviceManager.this.connectThread));
                UsbDeviceManager.this.connectAppointDevice(savedVendorId, savedProductId, savedInterfaceIndex);
                // connected is still false when no device matched or when a permission request is
                // pending, so STATE_NONE is posted in both cases, even though permissionReceiver
                // may connect later.
                if (!UsbDeviceManager.this.connected) {
                    UsbDeviceManager.this.setState(STATE_NONE);
                }
            } catch (Exception e) {
                // After an exception, the threads are cancelled and the scan is retried once on
                // this same thread; no state change follows if the retry fails to connect, and an
                // exception in the retry ends the thread.
                e.printStackTrace();
                LogUtils.error("异常报connectionFailed");
                //如果异常则退出线程
                UsbDeviceManager.this.onConnectionFailed();
                //有异常进行重连
                UsbDeviceManager.this.connectAppointDevice(savedVendorId, savedProductId, savedInterfaceIndex);

            }
        }
    }

    /**
     * USB接收数据的线程,用于监听USB设备输出
     */
    public class ReadThread
            extends Thread {

        public ReadThread() {
        }

        public void run() {
            LogUtils.info("BEGIN mConnectedThread--Keep listening to the InputStream while connected");
            // One 2048-byte buffer is reused for every read, which is why each chunk is copied
            // into a fresh array before it is posted.
            byte[] buffer = new byte[2048];
            while (!isInterrupted()) {
                try {
                    // A 100 ms timeout bounds each blocking read, so an interrupt is noticed
                    // within about that time. Only a result of -1 is skipped; any other length,
                    // including 0, is posted.
                    int len = UsbDeviceManager.this.connection.bulkTransfer(UsbDeviceManager.this.inEndpoint, buffer, buffer.length, 100);
                    if (len != -1) {
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
	                    LogUtils.info("USB接收数据长度 {}，数据 {} ", len, ByteUtils.toLogString(data));
                        EventBus.getDefault().post(new EventRead.L0ReadDone(data));
                    }
                } catch (Exception e) {
                    // Any exception calls cancelThreads. The loop ends only once this thread has
                    // been interrupted, either there or earlier by stop.
                    cancelThreads();
                }
            }
        }
    }
}
