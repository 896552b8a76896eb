package com.zallalin.device.connection;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.zallalin.device.bluetooth.BluetoothConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * The Bluetooth session with the POS: open connects through the BluetoothConnector on its own
 * thread, and reads and writes wait for that link. While the session is kept alive, a link that
 * fails is opened again.
 */
public class PrinterImpl implements Connection {
    private BluetoothConnector connector;
    private int timeout;
    private volatile boolean keepAlive = true;

    private final Object linkLock = new Object();
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    private DeviceException failure;

    public void setConnector(BluetoothConnector connector) {
        this.connector = connector;
    }

    /** The context the connector registers its Bluetooth receiver with. */
    public void setContext(Context context) {
        connector.setContext(context);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCallback(Callback callback) {
        connector.setDisconnectListener(callback);
    }

    public void open() {
        synchronized (linkLock) {
            failure = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothSocket s = connector.connect(timeout);
                    synchronized (linkLock) {
                        socket = s;
                        in = s.getInputStream();
                        out = s.getOutputStream();
                        linkLock.notifyAll();
                    }
                } catch (DeviceException | IOException e) {
                    synchronized (linkLock) {
                        failure = e instanceof DeviceException ? (DeviceException) e
                                : new DeviceException(ErrorCode.Connect, e.getMessage(), e);
                        linkLock.notifyAll();
                    }
                }
            }
        }, "pos-connect").start();
    }

    public boolean isConnected() {
        synchronized (linkLock) {
            return socket != null && socket.isConnected();
        }
    }

    public void close() {
        keepAlive = false;
        synchronized (linkLock) {
            socket = null;
        }
        connector.close();
    }

    private void awaitLink(int wait) throws DeviceException, TimeoutException {
        long end = System.currentTimeMillis() + wait;
        synchronized (linkLock) {
            while (socket == null && failure == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new TimeoutException("蓝牙连接超时");
                }
                try {
                    linkLock.wait(left);
                } catch (InterruptedException e) {
                    throw new DeviceException(ErrorCode.Connect, "蓝牙连接被中断", e);
                }
            }
            if (socket == null) {
                throw failure;
            }
        }
    }

    /** The link failed: drop it, and open it again while the session is kept alive. */
    private DeviceException lost(String code, IOException e) {
        synchronized (linkLock) {
            socket = null;
        }
        connector.close();
        if (keepAlive) {
            open();
        }
        return new DeviceException(code, e.getMessage(), e);
    }

    private int awaitData(int wait) throws DeviceException, TimeoutException {
        long end = System.currentTimeMillis() + wait;
        awaitLink(wait);
        try {
            int n;
            while ((n = in.available()) == 0) {
                if (System.currentTimeMillis() > end) {
                    throw new TimeoutException("读取POS数据超时");
                }
                Thread.sleep(10);
            }
            return n;
        } catch (IOException e) {
            throw lost(ErrorCode.Read, e);
        } catch (InterruptedException e) {
            throw new DeviceException(ErrorCode.Read, "读取被中断", e);
        }
    }

    @Override
    public byte[] read(int wait) throws DeviceException, TimeoutException {
        byte[] data = new byte[awaitData(wait)];
        try {
            int n = in.read(data);
            if (n < 0) {
                throw new IOException("蓝牙连接已断开");
            }
            return n == data.length ? data : Arrays.copyOf(data, n);
        } catch (IOException e) {
            throw lost(ErrorCode.Read, e);
        }
    }

    @Override
    public byte readByte(int wait) throws DeviceException, TimeoutException {
        awaitData(wait);
        try {
            int b = in.read();
            if (b < 0) {
                throw new IOException("蓝牙连接已断开");
            }
            return (byte) b;
        } catch (IOException e) {
            throw lost(ErrorCode.Read, e);
        }
    }

    @Override
    public void write(byte[] data) throws DeviceException {
        try {
            awaitLink(timeout);
            out.write(data);
            out.flush();
        } catch (TimeoutException e) {
            throw new DeviceException(ErrorCode.Connect, e.getMessage(), e);
        } catch (IOException e) {
            throw lost(ErrorCode.Write, e);
        }
    }
}
