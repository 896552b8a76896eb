/*
 * Manages a Bluetooth link to one device chosen by MAC address. Connect and write requests go
 * through a MessageSender to a handler on a background thread. connect() then blocks on
 * connectWaitLock until connectResult changes or the time runs out. Reads take bytes from buffer
 * between readPos and writePos, waiting on readLock until enough have arrived. cancelRead() wakes
 * a blocked read and reset() rewinds both positions. The state field gates write, read and
 * getDevice, which all need it to be 3.
 */
package com.seltarix.mpos.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import com.seltarix.mpos.sdk.connection.api.ConnectionException;
import com.seltarix.mpos.sdk.connection.api.ConnectionListener;
import com.seltarix.mpos.sdk.connection.api.DeviceConnection;
import com.seltarix.mpos.sdk.connection.base.AbstractConnection;
import com.seltarix.mpos.sdk.log.LogUtil2;
import com.seltarix.mpos.sdk.tlv.HexUtil;

public final class BluetoothConnection extends AbstractConnection implements ConnectionListener,
        DeviceConnection {
    /**
     * Takes this class's own name from the first stack frame of an exception made during static
     * initialisation; logTag wraps it in angle brackets for log lines.
     */
    private static String className = new Exception().getStackTrace()[0].getClassName();
    static String logTag = "<" + className + ">";
    private int readPos = 0;
    // Receive buffer, filled up to writePos and consumed from readPos
    byte[] buffer;
    Object connectLock;
    int connectResult;
    Object connectWaitLock;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    private Handler messageHandler;
    private String macAddress;
    private HandlerThread handlerThread;
    private MessageSender sender;
    // 3 while connected, 5 after disconnect
    int state;
    /**
     * Set by cancelRead() and cleared only by reset(), so while it stays set every read that has
     * to wait returns null once its wait ends.
     */
    private volatile boolean readAborted;
    int writePos = 0;
    Object readLock;

    public BluetoothConnection() {
        handlerThread = null;
        messageHandler = null;
        sender = null;
        bluetoothAdapter = null;
        connectLock = null;
        readLock = null;
        connectWaitLock = null;
        connectResult = -1;
        state = -1;
        // Positions never wrap; they only grow until reset() sets both back to zero.
        buffer = new byte[4132];
        readAborted = false;
        // messageHandler runs requests on this thread's looper instead of the caller's thread.
        handlerThread = new HandlerThread("tspMessage");
        handlerThread.start();
        messageHandler = new MessageHandler(this, handlerThread.getLooper());
        sender = new MessageSender(messageHandler);
        connectLock = new Object();
        readLock = new Object();
        connectWaitLock = new Object();
        // 得到本地蓝牙设备操作
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 蓝牙适配器是否为空
        if (bluetoothAdapter != null) {
            // 蓝牙适配器是否打开
            if (!bluetoothAdapter.isEnabled()) {
                // enable() only asks for the radio to be turned on, so the adapter may not be
                // ready yet when the constructor returns.
                bluetoothAdapter.enable();
            }
        }
    }

    @Override
    public final int connect(String strMac, long nTimeout) {
        // An empty MAC gets 33039, the same code write() uses for a bad argument.
        if ((strMac == null) || (strMac.length() == 0)) {
            return 33039;
        }
        LogUtil2.info(logTag, "connectDevice strMac=" + strMac);
        if (!TextUtils.isEmpty(macAddress)) {
            // Asking again for the connected MAC (any letter case) is a no-op. Any other
            // remembered MAC, or the same MAC while not in state 3, is disconnected first.
            if (macAddress.equalsIgnoreCase(strMac) && (state == 3)) {
                return 0;
            }
            disconnect();
            try {
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and macAddress
        // is only updated after it succeeds.
        device = bluetoothAdapter.getRemoteDevice(strMac);
        macAddress = strMac;

        long startTime = System.currentTimeMillis();
        LogUtil2.info(logTag, "connectDevice startTime=" + startTime);
        // The connect attempt runs on the handler thread; connectResult and the notify on
        // connectWaitLock are expected from there. 0 marks the result as not yet set; the handler
        // sets 1 on success and -1 on failure.
        connectResult = 0;
        sender.write(device);
        synchronized (connectWaitLock) {
            try {
                // The wait is bounded by nTimeout seconds, so 0 means wait until notified; it only
                // waits while connectResult is still unset, so an earlier notify is not missed.
                long remain = nTimeout * 1000L;
                while ((connectResult == 0) && ((nTimeout == 0) || (remain > 0))) {
                    connectWaitLock.wait(remain);
                    if (nTimeout != 0) {
                        // The remaining time is recomputed from startTime, so early wakeups don't
                        // extend the limit; for example, nTimeout=5 with 3200 ms elapsed gives
                        // remain=1800.
                        remain = nTimeout * 1000L - (System.currentTimeMillis() - startTime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            LogUtil2.info(logTag, "connectDevice endTime=" + endTime);
            // Timeout is judged by connectResult still being unset after the wait.
            if (connectResult == 0) {
                LogUtil2.info(logTag, "connectDevice ret ERR_OPT_TIMEOUT");
                return 33073;
            }
        }
        // Any set result other than 1 is reported as failure, 32768.
        if (connectResult == 1) {
            LogUtil2.info(logTag, "connectDevice ret ERR_OK");
            return 0;
        }
        LogUtil2.info(logTag, "connectDevice ret ERR_CONNFAIL");
        return 32768;
    }

    @Override
    public final int write(byte[] data, int length)
            throws ConnectionException {
        if (state != 3) {
            throw new ConnectionException(32769, "没有设备连接");
        }
        // After the state check, the data is handed to sender and 0 is returned.
        if ((length <= 0) || (data == null)) {
            throw new ConnectionException(33039, "参数错误");
        }
        sender.write(data, length);
        return 0;
    }

    @Override
    public final boolean isConnected() {
        return state == 3;
    }

    @Override
    public final byte[] read(int nReadLen, long nTimeout)
            throws ConnectionException {
        if (state != 3) {
            throw new ConnectionException(32769, "没有设备连接");
        }
        // A zero length returns null, the same value used for timeout and cancellation.
        if (nReadLen == 0) {
            return null;
        }
        byte[] recv = new byte[nReadLen];
        // For example, readPos=10 and nReadLen=4 need writePos to reach 14; with writePos=20 the
        // bytes at 10 to 13 are copied at once.
        if (writePos < readPos + nReadLen) {
            long startTime = System.currentTimeMillis();
            LogUtil2.info(logTag, "read startTime=" + startTime);
            do {
                synchronized (readLock) {
                    // Checked again under readLock, so bytes that arrived after the outer test are
                    // not waited for.
                    if (writePos >= readPos + nReadLen) {
                        break;
                    }
                    try {
                        // With nTimeout 0 this waits until notified and the timeout test below is
                        // skipped, so only new data or cancelRead() ends the read.
                        readLock.wait(nTimeout * 1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (readAborted) {
                        return null;
                    }
                    long endTime = System.currentTimeMillis();
                    LogUtil2.info(logTag, "read endTime=" + endTime);
                    // The deadline counts from the first wait, not from each wakeup, and a
                    // timed-out read consumes nothing.
                    if ((nTimeout != 0) && (endTime - startTime >= nTimeout * 1000L)
                            && (writePos < readPos + nReadLen)) {
                        LogUtil2.info(logTag, "read ret ERR_OPT_TIMEOUT");
                        return null;
                    }
                }
            }
            while (writePos < readPos + nReadLen);
            System.arraycopy(buffer, readPos, recv, 0, nReadLen);
            LogUtil2.info(logTag, "read ret " + HexUtil.toHex(recv));
        } else {
            System.arraycopy(buffer, readPos, recv, 0, nReadLen);
            LogUtil2.info(logTag, "read ret " + HexUtil.toHex(recv));
        }
        // Read bytes stay in buffer; only readPos moves past them.
        readPos += nReadLen;
        return recv;
    }

    @Override
    public final BluetoothDevice getDevice() {
        if (state == 3) {
            return device;
        }
        return null;
    }

    @Override
    public final int disconnect() {
        if (sender != null) {
            sender.disconnect();
        }
        // macAddress is kept, so a later connect() to the same MAC finds state 5 and reconnects
        // instead of returning at once.
        state = 5;
        return 0;
    }

    @Override
    public final void reset() {
        // Clears this connection's positions, discarding any unread bytes.
        readPos = (writePos = 0);
        readAborted = false;
    }

    @Override
    public final void cancelRead() {
        // The flag is set before the notify so the woken read sees it; notify wakes only one
        // waiting read.
        readAborted = true;
        synchronized (readLock) {
            readLock.notify();
        }
    }
}
