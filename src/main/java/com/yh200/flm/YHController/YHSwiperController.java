/*
 * Singleton entry point for a Bluetooth card reader. getInstance creates one BluetoothConnector
 * and one PosBluetoothScanner, held in static fields. Each send method builds a command byte array
 * with PosBluetoothScanner's static helpers and gives it to the CommandSender singleton, together
 * with the scanner instance and the stored listener. setDelegate should run before any send
 * method, because the delegate field stays null until then and is passed on as it is. Scanning,
 * connecting and disconnecting go straight to the shared scanner or connector.
 */
package com.yh200.flm.YHController;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.connection.BluetoothConnector;
import com.yh200.flm.bluetooth.PosBluetoothScanner;
import com.yh200.flm.handler.CommandSender;
import com.yh200.flm.yhEnum.TransType;

import java.io.UnsupportedEncodingException;

public class YHSwiperController {
    private static volatile YHSwiperController instance = null;
    private static Context appContext;
    private static BluetoothConnector session;
    private static PosBluetoothScanner packetCodec;
    private IYHPosManagerDelegate delegate;

    private YHSwiperController() {
    }

    /**
     * Double-checked locking on the class, with a volatile instance field, creates the singleton
     * once. Only the first caller's context is kept and later contexts are ignored.
     */
    public static YHSwiperController getInstance(Context context) {
        if (instance == null) {
            synchronized (YHSwiperController.class) {
                if (instance == null) {
                    instance = new YHSwiperController();
                    appContext = context;
                    session = new BluetoothConnector();
                    packetCodec = new PosBluetoothScanner(appContext);
                    // Stores the new connector in PosBluetoothScanner's static instance field,
                    // which is shared across the whole process.
                    PosBluetoothScanner.instance = session;
                }
            }
        }
        return instance;
    }

    public void setCommandTimeout(int timeout) {
        // Passes the value to startDiscovery, so calling this begins device discovery with that
        // timeout.
        packetCodec.startDiscovery(timeout);
    }

    public void stopDiscovery() {
        packetCodec.stopDiscovery();
    }

    public void setDelegate(IYHPosManagerDelegate listener) {
        // The same listener goes to the scanner, the connector and the command path, so all three
        // report to one object.
        packetCodec.setDelegate(listener);
        session.setDelegate(listener);
        this.delegate = listener;
    }

    public void connectDevice(BluetoothDevice data) {
        packetCodec.connectDevice(data, PosBluetoothScanner.getInstance());
    }

    public void sendInitCommand() {
        // Command code 2 with no payload; the caller's thread then sleeps 300 ms after the
        // hand-off.
        byte[] command = PosBluetoothScanner.buildCommand(null, (byte) 2);
        CommandSender.getInstance().sendInitCommand(command, PosBluetoothScanner.getInstance(), delegate);
        SystemClock.sleep(300L);
    }


    public void sendQueryInfo() {
        byte[] command = PosBluetoothScanner.buildCommand(null, ((byte) 5));
        CommandSender.getInstance().sendQueryInfoCommand(command, PosBluetoothScanner.getInstance(), delegate);
    }

    /**
     * Builds the payload from tagged records, each time passing the newest record first and the
     * accumulated buffer second. The records are tag 1 empty; a 4-byte field of 2, a two-byte
     * sequence of 1 and the transaction type code; tag 3 empty; tag 4 amountcode; tag 5 the
     * TransAmount bytes; and tag 6 the password bytes. The whole is wrapped as command 4, and the
     * int result comes from CommandSender.
     */
    public int sendTransaction(String TransAmount, String password, double amountcode, TransType transactionType, int retryCount) {
        byte[] record = new byte[0];
        byte[] singleRoute = PosBluetoothScanner.buildPacket(record, 1, (byte) 1);
        byte[] routeBuffer = PosBluetoothScanner.concatBytes(singleRoute, null);

        byte transType = transactionType.getCode();
        byte[] seqField = PosBluetoothScanner.shortToBytes(1);

        byte[] transField = new byte[4];
        transField[0] = 2;
        transField[1] = seqField[0];
        transField[2] = seqField[1];
        transField[3] = transType;

        byte[] transRoute = PosBluetoothScanner.concatBytes(transField, routeBuffer);

        byte[] retryRete = PosBluetoothScanner.buildPacket(record, 1, (byte) 3);
        byte[] retryRoute = PosBluetoothScanner.concatBytes(retryRete, transRoute);

        byte[] amountBytes = PosBluetoothScanner.amountToBytes(amountcode);
        byte[] amountRete = PosBluetoothScanner.buildPacket(PosBluetoothScanner.amountToBytes(amountcode), amountBytes.length, (byte) 4);
        byte[] amountRoute = PosBluetoothScanner.concatBytes(amountRete, retryRoute);

        // getBytes() here uses the platform default charset, while sendSecureData encodes its key
        // as UTF-8.
        byte[] transBytes = TransAmount.getBytes();
        byte[] amRete = PosBluetoothScanner.buildPacket(TransAmount.getBytes(), transBytes.length, (byte) 5);
        byte[] amRoute = PosBluetoothScanner.concatBytes(amRete, amountRoute);

        byte[] cardBytes = password.getBytes();
        byte[] cardRete = PosBluetoothScanner.buildPacket(password.getBytes(), cardBytes.length, (byte) 6);
        byte[] cardRoute = PosBluetoothScanner.concatBytes(cardRete, amRoute);

        byte[] command = PosBluetoothScanner.buildCommand(cardRoute, (byte) 4);

        return CommandSender.getInstance().sendTransactionCommand(command, PosBluetoothScanner.getInstance(), delegate);
    }

    public void sendQueryCard() {
        byte[] command = PosBluetoothScanner.buildCommand(null, (byte) 12);
        CommandSender.getInstance().sendQueryCardCommand(command, PosBluetoothScanner.getInstance(), delegate);
    }

    public void sendSecureData(boolean OpenECB, String key, byte[] password) {
        byte[] buffer = null;
        byte[] record = new byte[0];

        if (OpenECB) {
            byte[] singleRoute = PosBluetoothScanner.buildPacket(record, 1, (byte) 1);
            buffer = PosBluetoothScanner.concatBytes(singleRoute, null);
        } else {
            byte[] singleRoute = PosBluetoothScanner.buildPacket(record, 1, (byte) 1);
            buffer = PosBluetoothScanner.concatBytes(singleRoute, null);
        }
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run; if it did, the key record would be left out.
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] keyRecord = PosBluetoothScanner.buildPacket(key.getBytes("UTF-8"), keyBytes.length, (byte) 2);
            buffer = PosBluetoothScanner.concatBytes(keyRecord, buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Records are tag 1 empty, tag 2 the UTF-8 key and tag 3 these password bytes, sent as
        // command 6. A null password throws NullPointerException here.
        byte[] dataRecord = PosBluetoothScanner.buildPacket(password, password.length, (byte) 3);
        byte[] data = PosBluetoothScanner.concatBytes(dataRecord, buffer);

        byte[] command = PosBluetoothScanner.buildCommand(data, (byte) 6);

        CommandSender.getInstance().sendSecureDataCommand(command, PosBluetoothScanner.getInstance(), delegate);
    }

    public void disconnect() {
        session.disconnect();
    }
}
