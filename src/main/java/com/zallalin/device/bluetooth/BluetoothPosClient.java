/*
 * Wraps a Bluetooth-connected POS terminal as a request/response client. Every constructor stores
 * the target address and read timeout, takes the PosChannel from Container and runs initChannel.
 * initChannel opens a PrinterImpl session over a BluetoothConnector that searches by address, and
 * installs a PosFrameChannel on that session as the channel's link. After construction, exchanges
 * go through the channel as begin, write, read and end, either in one call to transceive or split
 * across beginTransaction, send, receive and endTransaction.
 */
package com.zallalin.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.device.connection.Callback;
import com.zallalin.device.connection.DeviceException;
import com.zallalin.device.connection.PrinterImpl;
import com.zallalin.device.pos.PosChannel;
import com.zallalin.device.link.PosFrameChannel;
import com.zallalin.sdk.Container;

import java.text.MessageFormat;
import java.util.concurrent.TimeoutException;

/**
 * 蓝牙POS设备客户端
 *
 */
public class BluetoothPosClient {

    private Context context;
    PrinterImpl session;
    private BluetoothConnector connector;
    private PosChannel channel;
    private int timeout;

    private String address;

    public BluetoothPosClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.address = device.getAddress();

        // Default read timeout of 60000, used by transceive and receive when the caller gives
        // none.
        this.timeout = 60000;

        // The channel is obtained from Container rather than created here, and initChannel sets
        // its link to this client's session.
        this.channel = Container.getInstance().get(PosChannel.class);
        initChannel();
    }

    public BluetoothPosClient(Context context, BluetoothDevice device, int timeout) {
        this.context = context;
        this.address = device.getAddress();

        this.timeout = timeout;
        this.channel = Container.getInstance().get(PosChannel.class);
        initChannel();
    }

    public BluetoothPosClient(Context context, String address, int timeout) {
        this.context = context;

        this.timeout = timeout;
        this.address = address;
        this.channel = Container.getInstance().get(PosChannel.class);

        initChannel();
    }

    private PrinterImpl initSession() {
        this.session = new PrinterImpl();
        // Each call makes a new connector and session; the connector uses the default adapter and
        // is set to match the device by address, not by name.
        this.connector = new BluetoothConnector();
        this.connector.setAdapter(BluetoothAdapter.getDefaultAdapter());
        this.connector.setContext(context);
        Log.i(this.getClass().getSimpleName(), MessageFormat.format("", this.address, ""));
        this.connector.setTargetAddress(this.address);//通过地址查找蓝牙连接
        this.connector.setSearchByAddress(true);
        this.session.setConnector(connector);
        this.session.setContext(this.context);
        this.session.setTimeout(timeout);
        // open runs on the constructor path, so building a client starts the session before any
        // request is sent.
        this.session.open();
        return this.session;
    }

    private void initChannel() {
        PrinterImpl connection = this.initSession();
        final PosFrameChannel frameChannel = new PosFrameChannel(connection);

        this.channel.setLink(frameChannel);
    }

    public void disconnect() {
        if (this.session != null)
            this.session.close();
    }

    public void setCallback(Callback callback) {
        this.session.setCallback(callback);
    }

    public byte[] transceive(byte[] request) throws CancelException, DeviceException, TimeoutException {
        channel.begin();
        channel.write(request);
        // Uses the stored timeout; transceiveWithTimeout runs the same sequence with a timeout
        // given per call.
        byte[] resp = channel.read(this.timeout);
        channel.end();
        return resp;
    }

    public byte[] transceiveWithTimeout(byte[] command, int timeout) throws CancelException, DeviceException, TimeoutException {
        channel.begin();
        channel.write(command);
        byte[] resp = channel.read(timeout);
        channel.end();
        return resp;
    }

    public void stopSession() {
        // Only clears keep-alive on the session; disconnect is the method that calls close.
        this.session.setKeepAlive(false);
    }

    /**
     * send, beginTransaction, receive and endTransaction are the separate steps of transceive;
     * callers who split an exchange keep the order begin, send, receive, end.
     */
    public void send(byte[] request) throws DeviceException {
        channel.write(request);
    }

    public void beginTransaction() throws DeviceException {
        channel.begin();
    }

    public boolean isReady() {
        return this.session.isConnected();
    }

    public void endTransaction() throws DeviceException {
        Log.i("posdebug", "BluetoothClientPos");
        channel.end();
    }

    public byte[] receive() throws CancelException, DeviceException, TimeoutException {
        return channel.read(this.timeout);
    }

    public void cancel() {
        channel.cancel();
    }

    public void finish() {
        channel.reset();
    }
}
