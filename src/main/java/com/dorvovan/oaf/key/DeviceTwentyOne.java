/*
 * Parses a device information message into strings and re-encodes them as a nested
 * tag-length-value text field. The constructor first reads a fixed 16-byte header: a 6-byte model,
 * a 2-byte type and an 8-byte app version. It then reads three fields, each preceded by one length
 * byte: serial number, encrypted data and KSN. Only when all three fit does it call buildField59,
 * which has writeFields append every non-empty value as a two-character tag, a three-digit length
 * and the value. buildField59 then wraps that result under tag A2, and the getters expose the
 * parsed strings and the upper-cased field.
 */
package com.dorvovan.oaf.key;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.nio.charset.StandardCharsets;

public class DeviceTwentyOne {

    private String deviceModel = "";

    private String deviceType = "";

    private String appVersion = "";

    private String deviceSerialNum = "";

    private String encryptData = "";

    private String deviceKsn = "";

    /**
     * Width of every length field in the encoded text; the zero-padded number holds lengths from 0
     * to 999.
     */
    private final int tagLength = 3;

    private String field59Data = "";

    /**
     * Two-character tags: A2 wraps the whole field and 01 to 05 mark the inner values.
     */
    private String tagChild = "A2", tagDeviceType = "01", tagSerialNum = "02", tagKsn = "03", tagEncryptData = "04", tagAppVersion = "05";

    /**
     * Scratch buffer overwritten for each value written, so it only holds the length of the last
     * value encoded.
     */
    private byte[] lengthBytes;

    public DeviceTwentyOne() {

    }

    public DeviceTwentyOne(byte[] data, int len) {
        // More than 16 bytes are needed so the header and the serial number's length byte at 16
        // exist; otherwise every field stays empty.
        if (null != data && data.length > 16) {
            //1.deviceModel
            byte[] deviceModelBytes = new byte[6];
            System.arraycopy(data, 0, deviceModelBytes, 0, 6);
            deviceModel = ByteUtils.b(deviceModelBytes);
            LogUtils.d("deviceModel:{}", deviceModel);
            //2.deviceType
            byte[] deviceTypeBytes = new byte[2];
            System.arraycopy(data, 6, deviceTypeBytes, 0, 2);
            deviceType = ByteUtils.b(deviceTypeBytes);
            LogUtils.d("deviceType:{}", deviceType);
            //3.appVersion
            byte[] appVersionBytes = new byte[8];
            System.arraycopy(data, 8, appVersionBytes, 0, 8);
            appVersion = ByteUtils.b(appVersionBytes);
            LogUtils.d("appVersion:{}", appVersion);
            // count is the read position; each variable field moves it on by one length byte plus
            // its content.
            int count = 16;
            //4.deviceSerialNum
            int serialNumLength = ByteUtils.a((byte) 0x00, data[count]);
            count ++;
            LogUtils.d("serialNumLength:{},count:{}",serialNumLength, count);
            // A declared length longer than the bytes left stops parsing, leaving the later fields
            // and field59Data empty.
            if (serialNumLength > data.length - count) {
                return;
            }
            byte[] serialNumBytes = new byte[serialNumLength];
            System.arraycopy(data, count, serialNumBytes, 0, serialNumLength);
            count += serialNumLength;
            // A zero length gives an empty string, which writeFields then skips.
            deviceSerialNum = 0 < serialNumLength ? ByteUtils.b(serialNumBytes) : "";
            LogUtils.d("deviceSerialNum:{}", deviceSerialNum);
            //5.encryptData
            if (count >= data.length) {
                return;
            }
            int encryptDataLength = ByteUtils.a((byte) 0x00, data[count]);
            count ++;
            LogUtils.d("encryptDataLength:{},count:{}",encryptDataLength, count);
            if (encryptDataLength > data.length - count) {
                return;
            }
            byte[] encryptDataBytes = new byte[encryptDataLength];
            System.arraycopy(data, count, encryptDataBytes, 0, encryptDataLength);
            count += encryptDataLength;
            // Unlike the other fields this one goes through ByteUtils.e, and writeFields passes it
            // through ByteUtils.b before writing.
            encryptData = 0 < encryptDataLength ? ByteUtils.e(encryptDataBytes) : "";
            LogUtils.d("encryptData:{}", encryptData);
            //6.deviceKsn
            if (count >= data.length) {
                return;
            }
            int ksnDataLength = ByteUtils.a((byte) 0x00, data[count]);
            count ++;
            LogUtils.d("ksnDataLength:{},count:{}",ksnDataLength, count);
            if (ksnDataLength > data.length - count) {
                return;
            }
            byte[] deviceKsnBytes = new byte[ksnDataLength];
            System.arraycopy(data, count, deviceKsnBytes, 0, ksnDataLength);
            // No count update follows because the KSN is the last field read.
            deviceKsn = 0 < ksnDataLength ? ByteUtils.b(deviceKsnBytes) : "";
            LogUtils.d("deviceKsn:{}", deviceKsn);

            // Reached only when all three variable fields parsed, so a short message never gets a
            // field59Data.
            field59Data = buildField59().toUpperCase();
            LogUtils.d("field59Data:{}", field59Data.toUpperCase());
        }
    }

    public String buildField59() {
        // The inner fields are assembled in a 1024-byte scratch buffer and then trimmed to the
        // count writeFields returns.
        byte[] childData = new byte[1024];
        byte[] rData = null;
        int count = 0;
        /**
         * A2	201									底层数据
         * A201	017	01	无线设备		   设备类型
         * A201	017	02	0001112222	序列号
         * A201	011	03	5E12	        设备KSN
         * A201	044	04	xxxxxxxxxxx	密文数据
         * A201	024	05	V2.00.02.00   应用版本号
         */
        count = writeFields(childData, count);
        rData = new byte[count];
        System.arraycopy(childData, 0, rData, 0, count);
        // ISO-8859-1 maps each byte to one char and back, so turning the bytes into text and then
        // into valueBytes again keeps every byte.
        String childField = new String(rData, StandardCharsets.ISO_8859_1);
        LogUtils.d("childField:{}", childField);
        String filed59 = "";
        // When no inner field was written the result is an empty string rather than an A2 header
        // with length 000.
        if (!TextUtils.isEmpty(childField)) {
            byte[] fInfoContent = new byte[1024];
            int fCount = 0;
            byte[] tagBytes = this.tagChild.getBytes();
            byte[] valueBytes = childField.getBytes(StandardCharsets.ISO_8859_1);

            System.arraycopy(tagBytes, 0, fInfoContent, fCount, tagBytes.length);
            fCount += tagBytes.length;

            // %3d pads with spaces and the replace turns them into zeros, so 57 becomes 057 and 5
            // becomes 005.
            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, fInfoContent, fCount, tagLength);
            fCount += tagLength;

            System.arraycopy(valueBytes, 0, fInfoContent, fCount, valueBytes.length);
            fCount += valueBytes.length;
            byte[] temp = new byte[fCount];
            System.arraycopy(fInfoContent, 0, temp, 0, fCount);
            // For example, 57 bytes of inner fields give A2 + 057 + those 57 chars, a 62-char
            // field.
            filed59 = new String(temp, StandardCharsets.ISO_8859_1);
            LogUtils.d("filed59:{}", filed59);
        }
        return filed59;
    }

    /**
     * Appends each non-empty value to data starting at count, in tag order 01 device type, 02
     * serial, 03 KSN, 04 encrypted data, 05 app version, and returns the position after the last
     * byte written. data must have room for every entry. A 2-char device type AB, for instance,
     * adds 01, 002 and AB, moving count on by 7.
     */
    public int writeFields(byte[] data, int count) {
        if (!TextUtils.isEmpty(deviceType)) {
            byte[] tagBytes = this.tagDeviceType.getBytes();
            byte[] valueBytes = deviceType.getBytes();
            System.arraycopy(tagBytes, 0, data, count, tagBytes.length);
            count += tagBytes.length;

            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, data, count, tagLength);
            count += tagLength;

            System.arraycopy(valueBytes, 0, data, count, valueBytes.length);
            count += valueBytes.length;
        }

        if (!TextUtils.isEmpty(deviceSerialNum)) {
            byte[] tagBytes = this.tagSerialNum.getBytes();
            byte[] valueBytes = deviceSerialNum.getBytes();
            System.arraycopy(tagBytes, 0, data, count, tagBytes.length);
            count += tagBytes.length;

            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, data, count, tagLength);
            count += tagLength;

            System.arraycopy(valueBytes, 0, data, count, valueBytes.length);
            count += valueBytes.length;
        }

        if (!TextUtils.isEmpty(deviceKsn)) {
            byte[] tagBytes = this.tagKsn.getBytes();
            byte[] valueBytes = deviceKsn.getBytes();
            System.arraycopy(tagBytes, 0, data, count, tagBytes.length);
            count += tagBytes.length;

            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, data, count, tagLength);
            count += tagLength;

            System.arraycopy(valueBytes, 0, data, count, valueBytes.length);
            count += valueBytes.length;
        }

        if (!TextUtils.isEmpty(encryptData)) {
            byte[] tagBytes = this.tagEncryptData.getBytes();
            // The length written below counts the bytes from ByteUtils.b, not the characters of
            // encryptData.
            byte[] valueBytes = ByteUtils.b(encryptData);
            System.arraycopy(tagBytes, 0, data, count, tagBytes.length);
            count += tagBytes.length;

            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, data, count, tagLength);
            count += tagLength;

            System.arraycopy(valueBytes, 0, data, count, valueBytes.length);
            count += valueBytes.length;
        }

        if (!TextUtils.isEmpty(appVersion)) {
            byte[] tagBytes = this.tagAppVersion.getBytes();
            byte[] valueBytes = appVersion.getBytes();
            System.arraycopy(tagBytes, 0, data, count, tagBytes.length);
            count += tagBytes.length;

            lengthBytes = String.format("%3d", valueBytes.length).replace(" ", "0").getBytes();

            System.arraycopy(lengthBytes, 0, data, count, tagLength);
            count += tagLength;

            System.arraycopy(valueBytes, 0, data, count, valueBytes.length);
            count += valueBytes.length;
        }
        return count;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public String getDeviceKsn() {
        return deviceKsn;
    }

    /**
     * Upper-cased A2 field text, or an empty string when parsing stopped early or no inner field
     * was written.
     */
    public String getField59Data() {
        return field59Data;
    }

}
