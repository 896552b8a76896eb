package com.zenrebex.anf01.lib.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;

import com.zenrebex.anf01.lib.bluetooth.BlueConnector;
import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.bluetooth4.SendParam;
import com.zenrebex.anf01.lib.inter.BlueStateListener;
import com.zenrebex.anf01.lib.util.PrinterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device stand-in for the Anf01/G30 reader's command layer, under CAFSwiperController: the
 * reader's commands and their codes are in no file, and no reader is here. It finds the phone's
 * paired Bluetooth devices (those offering a filtered service, when a filter is set), connects to a
 * paired one over the driver's serial link (BlueConnector), and reports as its identity the
 * connected device's address (terminal and PASM number) as a reader without keypad (type 2). It
 * presents no card: waiting for a card times out (status 0002), and the card, PIN, MAC, key and
 * battery commands fail (0001). It needs no token.
 */
public class BlueManager {
    private static final String STATUS = "0000", OK = "0000", FAILED = "0001", TIMEOUT = "0002";
    private static BlueManager instance;

    private final Context context;
    private final BlueConnector connector = new BlueConnector();
    private final List<AFBleDevice> devices = new ArrayList<>();
    private BlueStateListener listener;
    private List<String> filter;
    private String address;

    public interface OnCallBackListener {
        void data(String token);
    }

    private BlueManager(Context context) {
        this.context = context;
    }

    public static synchronized BlueManager getInstance(Context context, BlueStateListener listener) {
        if (instance == null) {
            instance = new BlueManager(context);
        }
        instance.listener = listener;
        return instance;
    }

    public void setFilter(List<String> filter) {
        this.filter = filter;
    }

    private boolean passes(BluetoothDevice device) {
        if (filter == null) {
            return true;
        }
        ParcelUuid[] uuids = device.getUuids();
        for (int i = 0; uuids != null && i < uuids.length; i++) {
            if (filter.contains(uuids[i].toString())) {
                return true;
            }
        }
        return false;
    }

    private List<BluetoothDevice> paired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? new ArrayList<BluetoothDevice>() : new ArrayList<>(adapter.getBondedDevices());
    }

    public void startScan(long timeout) {
        devices.clear();
        for (BluetoothDevice device : paired()) {
            if (passes(device)) {
                devices.add(new AFBleDevice(device.getName(), device.getAddress(), null));
                listener.onChanged(1063);
            }
        }
        listener.onChanged(1064);
    }

    public void stopScan() {
    }

    public List<AFBleDevice> getDevices() {
        return new ArrayList<>(devices);
    }

    public void connect(final String address, final long timeout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPaired = false;
                for (BluetoothDevice device : paired()) {
                    isPaired |= device.getAddress().equals(address);
                }
                if (isPaired) {
                    connector.connect(address, context, timeout);
                }
                BlueManager.this.address = address;
                listener.onChanged(isPaired && connector.isConnected() ? 1001 : 1002);
            }
        }).start();
    }

    public boolean isConnected() {
        return connector.isConnected();
    }

    /** Nothing of the stand-in waits, so there is nothing to cancel. */
    public void cancel() {
    }

    public void disconnect() {
        connector.disconnect();
        listener.onChanged(1004);
    }

    public void release() {
        connector.disconnect();
        instance = null;
    }

    private static Map<String, String> status(String code) {
        Map<String, String> map = new HashMap<>();
        map.put(STATUS, code);
        return map;
    }

    public Map<String, String> getDeviceInfo() {
        if (!isConnected()) {
            return status(FAILED);
        }
        String number = PrinterImpl.asciiToHex(address.replace(":", "").getBytes());
        Map<String, String> info = status(OK);
        info.put("01", number);
        info.put("07", number);
        info.put("08", "2");
        return info;
    }

    /** Ready (01 = 00) while connected. */
    public Map<String, String> getPosStatus() {
        if (!isConnected()) {
            return status(FAILED);
        }
        Map<String, String> map = status(OK);
        map.put("01", "00");
        return map;
    }

    /** No card is presented. */
    public Map<String, String> openDevice(char cardType, int timeout, String amount, int transType) {
        return status(TIMEOUT);
    }

    public Map<String, String> getBattery() {
        return status(FAILED);
    }

    public Map<String, String> readMagCard(String logo) {
        return status(FAILED);
    }

    public Map<String, String> readPbocCard(int transType, String amount, String logo) {
        return status(FAILED);
    }

    public Map<String, String> readEmvCard(int transType, String amount, String logo) {
        return status(FAILED);
    }

    public Map<String, String> inputPin(long timeout) {
        return status(FAILED);
    }

    public Map<String, String> encryptPin(byte[] pinBlock, int pinFlag) {
        return status(FAILED);
    }

    public Map<String, String> calcMac(String data, boolean withOrder) {
        return status(FAILED);
    }

    public Map<String, String> getField59() {
        return status(FAILED);
    }

    public Map<String, String> displayAmount(boolean show, int line, String amount, String text) {
        return status(FAILED);
    }

    public boolean importWorkingKey(byte[] keys) {
        return false;
    }

    public static boolean needToken(Map<String, String> deviceInfo) {
        return false;
    }

    public static void downloadToken(String pasm, OnCallBackListener listener) {
        listener.data(null);
    }

    public static String calcPassword(SendParam param) {
        return null;
    }
}
