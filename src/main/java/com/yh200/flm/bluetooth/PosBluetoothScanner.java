/*
 * Discovers Bluetooth devices, connects to a chosen one, and offers static helpers that frame,
 * checksum and parse the byte messages exchanged with the terminal. Construction turns the adapter
 * on and registers DiscoveryReceiver for adapter and device broadcasts. That receiver and
 * ScanHandler report back through the shared delegate field, so setDelegate must run before
 * startDiscovery or connectDevice. startDiscovery retries until the adapter accepts the request,
 * then posts a DiscoveryTask on delayHandler; stopDiscovery cancels an active scan and removes
 * that task. The byte helpers are static and keep no state, and the parse methods split responses
 * into length-prefixed UTF-8 fields by position.
 */
package com.yh200.flm.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.connection.BluetoothConnector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 搜索蓝牙设备
 *
 */
public final class PosBluetoothScanner {

    /**
     * 蓝牙连接器实例
     */
    public static BluetoothConnector instance;
    /**
     * Static, so every scanner shares it and the most recently constructed one decides which
     * context is kept; the constructor uses it for the dialog and for receiver registration.
     */
    private static Context context;
    /**
     * Package-private so DiscoveryReceiver and ScanHandler can call it directly; none of them
     * check it for null, so it has to be set through setDelegate first.
     */
    IYHPosManagerDelegate delegate;
    /**
     * Null on hardware without Bluetooth; stopDiscovery tolerates that, but startDiscovery uses it
     * without a check.
     */
    BluetoothAdapter adapter;
    /**
     * Holds the pending DiscoveryTask so that stopDiscovery can remove it before it runs.
     */
    private Handler delayHandler;
    /**
     * Replaced on each startDiscovery call and cleared by stopDiscovery; removeCallbacks matches
     * this exact object, so it must still be the instance that was posted.
     */
    private DiscoveryTask discoveryTask;
    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver receiver = new DiscoveryReceiver(this);
    /**
     * Handed to each connector in connectDevice; like delayHandler it binds to the constructing
     * thread's Looper, so the constructor has to run on a thread that has one, such as the main
     * thread.
     */
    private final Handler resultHandler = new ScanHandler(this);


    //判断是否找到设备
    boolean deviceFound=false;

    /**
     * 构造函数，初始化蓝牙初始状态
     *
     */
    public PosBluetoothScanner(Context context) {
        super();
        PosBluetoothScanner.context = context;
        //初始化蓝牙适配器
        adapter = BluetoothAdapter.getDefaultAdapter();
        //判断设备是否有蓝牙模块
        if (adapter != null) {
            //判断蓝牙是否打开
            if (!adapter.isEnabled()) {
                // enable() only requests power-on and returns before the adapter is on, so an
                // immediate startDiscovery can fail; its retry loop covers that window.
                adapter.enable();
            }
        } else {
            // Without an adapter the user sees a dialog, but construction carries on: the receiver
            // is still registered and adapter stays null.
            final AlertDialog.Builder bd = new AlertDialog.Builder(
                    PosBluetoothScanner.context);
            bd.setTitle("No bluetooth devices");
            bd.setMessage("Your equipment does not support bluetooth, please change device");
            bd.setNegativeButton("cancel", new CancelListener(this));
            bd.show();
        }
        //注册广播接收器
        PosBluetoothScanner.context.registerReceiver(this.receiver,
                getIntentFilter());
        delayHandler=new Handler();
    }

    /**
     * 获取十六进制字符对应的数值
     *
     */
    private static byte hexCharToNibble(char c) {
        // indexOf yields the digit value 0 to 15 for '0' to '9' and 'A' to 'F', and -1 for any
        // other character, lowercase letters included, which is why hexStringToBytes upper-cases
        // its input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 解析响应字节数组中的TLV数据
     *
     */
    private static ArrayList<String> parseTlvFields(
            byte[] bytes, byte[] tags, ArrayList<String> result)
            throws UnsupportedEncodingException {
        // Fields are taken by position: the tag that picks a case comes from tags[k], and the byte
        // at bytes[j] is not read or compared with it, so tags must list the accepted values in
        // the order the fields appear.
        int j = 0;
        for (int k = 0; k < tags.length; k++) {
            // Tags 1 to 10 and 16 to 31 all take the same path below; the cases differ only in
            // their labels.
            int tag = tags[k];
            int length;
            switch (tag) {
                case 1: {
                    // When the length bytes or the value would run past the array, continue moves
                    // on to the next tag without advancing j, so that tag is read from the same
                    // offset.
                    if (j + 2 >= bytes.length) {
                        continue;
                    }
                    // Big-endian length over bytes j+1 and j+2; masking with 0xFF stops sign
                    // extension, so bytes 0x01 0x2C give 300 rather than a negative value.
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[j + 2] & 0xFF;
                    // Written as a subtraction from the remaining space so the sum cannot
                    // overflow; for a 10-byte array at j = 0 the value may be at most 7 bytes.
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    // Each value is decoded as UTF-8 and appended, so result indexes follow the
                    // order of accepted fields, not the tag numbers.
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 2: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 3: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 4: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 5: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 6: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 7: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 8: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 9: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 10: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 16: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 17: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 18: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 19: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 20: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 21: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 22: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 23: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 24: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 25: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 26: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 27: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 28: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 29: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 30: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                case 31: {
                    int lengthIndex = j + 2;
                    if (lengthIndex >= bytes.length) {
                        continue;
                    }
                    length = (bytes[(j + 1)] & 0xFF) << 8
                            | bytes[lengthIndex] & 0xFF;
                    if (length > bytes.length - (j + 3)) {
                        continue;
                    }
                    byte[] value = new byte[length];
                    System.arraycopy(bytes, j + 3, value, 0, length);
                    result.add(new String(value, "UTF-8"));
                    break;
                }
                // Tags outside 1 to 10 and 16 to 31, such as 0 or 11 to 15, add nothing and leave
                // j unchanged.
                default:
                    continue;
            }

            // 跳过标签(1字节)、长度(2字节)和数据
            j += length + 3;
        }
        // The passed-in list is filled and returned. Example: bytes 02 00 02 34 30 03 00 01 39
        // with tags {2, 3} give a first field of length 2 ("40") with j moving to 5, then a field
        // of length 1 ("9"), so the result is ["40", "9"].
        return result;
    }

    /**
     * Sums every byte except the last into a byte, wrapping modulo 256, and compares the sum with
     * the last byte, the same sum that buildCommand writes. Example: 02 00 03 sums to 05, so 02 00
     * 03 05 passes. An empty array throws ArrayIndexOutOfBoundsException when the last byte is
     * read.
     */
    public static boolean verifyChecksum(final byte[] receivedData) {
        if (receivedData == null) {
            return false;
        }
        byte checkByte = 0;
        for (int i = 0; i < receivedData.length - 1; i++) {
            checkByte += receivedData[i];
        }
        return checkByte == receivedData[receivedData.length - 1];
    }

    /**
     * Converts to hundredths, rounds to the nearest whole number, and writes that count as ASCII
     * decimal digits: 12.34 becomes 1234 and then the bytes of "1234"; a negative amount keeps its
     * leading '-'.
     */
    public static byte[] amountToBytes(final double amount) {
        final long longAmount = Math.round(amount * 100);
        return String.valueOf(longAmount).getBytes();
    }

    /**
     * Strips spaces, upper-cases and, for an odd digit count, appends a '0', so "A BC" becomes
     * "ABC0" and yields {0xAB, 0xC0}. Null or empty input returns null rather than an empty array.
     */
    public static byte[] hexStringToBytes(final String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        String src = hexString.replaceAll(" ", "");
        src = src.toUpperCase();
        int l;
        if (src.length() % 2 != 0) {
            l = src.length() + 1;
            src = src.concat("0");
        } else {
            l = src.length();
        }
        final int m = l / 2;
        final byte[] bytes = new byte[m];
        final char[] charArray = src.toCharArray();
        for (int i = 0; i < m; i++) {
            final int index = i << 1;
            // The first character of each pair fills the high nibble and the second the low
            // nibble.
            bytes[i] = (byte) ((hexCharToNibble(charArray[index]) << 4) | (hexCharToNibble(charArray[index + 1])));
        }
        return bytes;
    }

    /**
     * Frames a payload as 0x02, a two-byte length, the command byte, 0x01, the payload, 0x03 and a
     * one-byte sum of everything before it. The length field counts the command byte, the 0x01
     * byte and the payload, so a 3-byte payload gives length 5 (00 05) in a 10-byte frame, and a
     * null payload is sent as empty with length 2 in a 7-byte frame.
     */
    public static byte[] buildCommand(final byte[] plainData, final byte command) {
        final int plainDataLength = plainData == null ? 0 : plainData.length;
        final int commandLength = 2 + plainDataLength;
        // Five header bytes, then the payload, then the end marker and the checksum.
        final byte[] command_bytes = new byte[5 + plainDataLength + 2];
        final byte[] commandLengthBytes = shortToBytes(commandLength);
        command_bytes[0] = 0x02;
        command_bytes[1] = commandLengthBytes[0];
        command_bytes[2] = commandLengthBytes[1];
        command_bytes[3] = command;
        command_bytes[4] = 0x01;
        if (plainData != null) {
            System.arraycopy(plainData, 0, command_bytes, 5, plainData.length);
        }
        command_bytes[command_bytes.length - 2] = 0x03;
        byte checkData = 0;
        // The sum includes the 0x03 marker and wraps in the byte type, matching what
        // verifyChecksum recomputes over a received frame.
        for (int i = 0; i < command_bytes.length - 1; i++) {
            checkData += command_bytes[i];
        }
        command_bytes[command_bytes.length - 1] = checkData;
        return command_bytes;
    }

    /**
     * Lays out the command byte, the length as two big-endian bytes, and then the first length
     * bytes of inputData. The array is sized from inputData.length, so a smaller length leaves
     * zero bytes at the end, and a length above inputData.length makes arraycopy throw
     * IndexOutOfBoundsException. Unlike buildCommand it adds no start, end or checksum byte.
     */
    public static byte[] buildPacket(final byte[] inputData, final int length, final byte command) {
        final byte[] packetData = new byte[3 + inputData.length];
        final byte[] bytes = shortToBytes(length);
        packetData[0] = command;
        packetData[1] = bytes[0];
        packetData[2] = bytes[1];
        System.arraycopy(inputData, 0, packetData, 3, length);
        return packetData;
    }

    /**
     * Places the second argument first: concatBytes({1}, {2, 3}) returns {2, 3, 1}. A null
     * argument counts as empty, so two nulls give a zero-length array.
     */
    public static byte[] concatBytes(final byte[] sourceByteArray1, final byte[] sourceByteArray2) {
        final int arr1_length = sourceByteArray1 == null ? 0 : sourceByteArray1.length;
        final int arr2_length = sourceByteArray2 == null ? 0 : sourceByteArray2.length;
        final byte[] destinationByteArray = new byte[arr1_length + arr2_length];
        if (sourceByteArray2 != null) {
            System.arraycopy(sourceByteArray2, 0, destinationByteArray, 0, sourceByteArray2.length);
        }
        if (sourceByteArray1 != null) {
            // The first array starts right after the second, at offset 0 when the second is null.
            System.arraycopy(sourceByteArray1, 0, destinationByteArray, sourceByteArray2 == null ? 0 : sourceByteArray2.length, sourceByteArray1.length);
        }
        return destinationByteArray;
    }

    /**
     * Returns the shared connector held in the public static field, which is null until something
     * assigns it; DiscoveryReceiver calls isConnected on the result without checking.
     */
    public static BluetoothConnector getInstance() {
        if (PosBluetoothScanner.instance == null) {
            return null;
        } else {
            return PosBluetoothScanner.instance;
        }
    }

    /**
     * Masks each byte to 0 to 255 and writes it as two uppercase hex digits with no separator, so
     * {0x0A, 0xFF} gives "0AFF"; null gives the text "null", so the logging calls in this class
     * can print it directly.
     */
    public static String bytesToHex(final byte[] response) {
        if (response == null) {
            return "null";
        }
        final StringBuffer hex = new StringBuffer();
        String temp;
        for (int i = 0; i < response.length; i++) {
            temp = Integer.toHexString(response[i] & 0xFF);
            // toHexString drops leading zeros, so a single digit gets a '0' prefix to keep two
            // characters per byte.
            hex.append((temp.length() == 1 ? "0" + temp : temp).toUpperCase(Locale.getDefault()));
        }
        return hex.toString();
    }

    /**
     * Keeps only the low 16 bits, high byte first: 300 gives {0x01, 0x2C}, and 70000 gives {0x11,
     * 0x70} because the upper bits are lost.
     */
    public static byte[] shortToBytes(final int length) {
        return new byte[]{(byte) (length >> 8), (byte) length};
    }

    /**
     * Subscribes to discovery, bond, scan-mode, adapter-state and ACL events; DiscoveryReceiver
     * acts only on ACTION_FOUND and ACTION_ACL_DISCONNECTED, and the other actions arrive without
     * effect.
     */
    private static IntentFilter getIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return filter;
    }

    /**
     * Reads seven consecutive fields under tags 2 to 8, starting at offset 0 of response, and maps
     * them by position to the seven keys below, from batteryLevel to hardVersion.
     */
    public static Map<String, String> parseTerminalInfo(final byte[] response) {
        final byte[] tags = {2, 3, 4, 5, 6, 7, 8};
        System.out.println(PosBluetoothScanner.bytesToHex(response));
        final Map<String, String> retObj = new HashMap<String, String>();
        ArrayList<String> results = new ArrayList<String>();
        try {
            // If fewer than seven fields parse, a later get throws IndexOutOfBoundsException,
            // which escapes this method because the catch only covers
            // UnsupportedEncodingException.
            results = parseTlvFields(response, tags, results);


            retObj.put("batteryLevel", results.get(0) == null ? null
                    : results.get(0));
            retObj.put("batteryPercentage", results.get(1) == null ? null
                    : results.get(1));
            retObj.put("terminalId", results.get(2) == null ? null : results
                    .get(2));
            retObj.put("psamNo", results.get(3) == null ? null : results
                    .get(3));
            retObj.put("uid", results.get(4) == null ? null : results.get(4));
            retObj.put("softVersion", results.get(5) == null ? null : results
                    .get(5));
            retObj.put("hardVersion", results.get(6) == null ? null : results
                    .get(6));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return retObj;
    }

    /**
     * Parses four fields under tags 2 to 5 and stores the second one under "data"; the first field
     * is parsed but not stored. With fewer than four parsed fields, get throws
     * IndexOutOfBoundsException.
     */
    public static Map<String, String> parseResponseData(final byte[] response) {
        final byte[] tags = {2, 3, 4, 5};
        System.out.println(PosBluetoothScanner.bytesToHex(response));
        final Map<String, String> retObj = new HashMap<String, String>();
        ArrayList<String> results = new ArrayList<String>();
        try {
            results = parseTlvFields(response, tags, results);


            retObj.put("data", results.get(1) == null ? null
                    : results.get(1));
            retObj.put("", results.get(2) == null ? null
                    : results.get(2));
            retObj.put("", results.get(3) == null ? null
                    : results.get(3));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return retObj;
    }

    /**
     * Returns null when response[3] is zero or when the first parsed field is the text "0", and
     * otherwise returns the third field. response must be non-null with at least four bytes, and
     * when response[3] is non-zero it needs three parseable fields, or get throws.
     */
    public static String parseResultString(final byte[] response) {
        final byte[] tags = {2, 3, 4};
        System.out.println(PosBluetoothScanner.bytesToHex(response));
        ArrayList<String> results = new ArrayList<String>();
        // Checked before parsing, so a zero at this offset skips field parsing entirely.
        if (response[3] == 0) {
            return null;
        }
        try {
            results = parseTlvFields(response, tags, results);
            System.out.println(results.get(0));

            // equals compares the decoded text, so only a field holding exactly "0" counts; "00"
            // falls through to returning the third field.
            if (results.get(0).equals("0")) {
                return null;
            } else {
                return results.get(2);
            }

        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 停止搜索请求。
     */
    public final void stopDiscovery() {

        // Does nothing when the adapter is missing or not discovering; in that case a
        // DiscoveryTask that was already posted stays queued and still runs.
        if (adapter != null) {
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
                // removeCallbacks matches by object identity, so this works only while
                // discoveryTask still refers to the posted task; clearing it afterwards leaves the
                // next startDiscovery to create a fresh one.
                delayHandler.removeCallbacks(discoveryTask);
                discoveryTask = null;
            }
        }

    }

    /**
     * 开始搜索请求
     *
     */
    public final void startDiscovery(int DISCOVER_DURATION) {

        // Needs a non-null adapter, because unlike stopDiscovery this method dereferences it
        // without a check. Each call replaces discoveryTask, so stopDiscovery can remove only the
        // latest one.
        discoveryTask = new DiscoveryTask(this);
        // DISCOVER_DURATION is in milliseconds, matching elapsedRealtime and postDelayed, and
        // bounds both the retry loop and the scan itself: with 10000, a failing start is retried
        // about every 100 ms for up to 10 s.
        long deadline = SystemClock.elapsedRealtime() + DISCOVER_DURATION;
        // startDiscovery returns false while the adapter cannot scan yet, for example just after
        // enable(); the loop blocks the calling thread between attempts.
        while (!adapter.startDiscovery()) {
            // An adapter that is off, or a deadline that has passed, ends the attempt with an
            // empty list sent to the delegate, so the caller still hears back when no scan ran.
            if (adapter.getState() == BluetoothAdapter.STATE_OFF || SystemClock.elapsedRealtime() >= deadline) {
                delegate.onDevicesFound(new ArrayList<BluetoothDevice>());
                return;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Posted only once the scan has actually started, so the task runs DISCOVER_DURATION ms
        // after that point, not after the first attempt.
        delayHandler.postDelayed(discoveryTask, DISCOVER_DURATION);
    }

    /**
     * 连接设备
     *
     * @param selectedDevice 蓝牙设备
     * @param conn           蓝牙连接器
     */
    public final void connectDevice(final BluetoothDevice selectedDevice,
                                    final BluetoothConnector conn) {

        //连接前先停止查找蓝牙设备
        stopDiscovery();
        // The connector reports through resultHandler, which ScanHandler turns into onConnected or
        // onConnectFailed calls on the delegate; it is set before connect so that results from
        // this attempt go there.
        conn.setHandler(resultHandler);
        conn.connect(selectedDevice);

    }

    public final void setDelegate(IYHPosManagerDelegate delegate) {
        // Must be called before discovery or connection starts, because DiscoveryReceiver,
        // ScanHandler and startDiscovery all call delegate without a null check; only one delegate
        // is held, and a later call replaces it.
        this.delegate = delegate;
    }

}
