/*
 * Parses a device information reply and re-packs its contents as a field 59 string. The
 * constructor reads fixed-width model, type and version fields, then three segments that each
 * begin with one length byte, and finally calls buildField59. buildField59 has encodeFields write
 * each non-empty value as a two-character tag, a three-digit decimal length and the value, then
 * wraps the result in an outer A2 tag with its own three-digit length. lengthBytes is scratch
 * space that both methods overwrite.
 */
package com.dorvovan.oaf.api.pinpad;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.nio.charset.StandardCharsets;

public class DeviceTwentyOneEntity {
    /**
     * Every value starts empty and is filled only by the byte constructor; the model is parsed but
     * never placed in field 59.
     */
    private String deviceModel = "";
    private String deviceType = "";
    private String deviceSerialNum = "";
    private String encryptData = "";
    private String deviceKsn = "";
    private String field59Data = "";
    private String appVersion = "";

    //--每组数据开始的tag标签
    private String deviceModelTag = "A2";
    /**
     * These two-character tags are written as text before each subfield, and the subfields are
     * emitted in tag order 01 to 05.
     */
    private String deviceTypeTag = "01";
    private String serialNumTag = "02";
    private String ksnTag = "03";
    private String encryptDataTag = "04";
    private String appVersionTag = "05";

    //组包子域字段计数
    private final int fieldCount = 3;

    /**
     * Holds whichever length was formatted last; once buildField59 writes a field 59, it holds the
     * outer A2 length.
     */
    private byte[] lengthBytes;

    public DeviceTwentyOneEntity() {
    }

    /**
     * 解析pinpad应用返回result数据
     *
     * @param data 待解析数据
     */
    public DeviceTwentyOneEntity(byte[] data,int keyId) {
        // Sixteen bytes is the fixed header of 6 model bytes, 2 type bytes and 8 version bytes;
        // shorter or null replies leave everything empty.
        if (data != null && data.length >= 16) {
            byte[] deviceDomain = new byte[6];
            int count = 0;
            System.arraycopy(data, count, deviceDomain, 0, deviceDomain.length);
            count += deviceDomain.length;
            deviceModel = ByteUtils.bytesToString(deviceDomain);
            LogUtils.info("deviceModel:{}", deviceModel);

            byte[] deviceTypeeDomain = new byte[2];
            System.arraycopy(data, count, deviceTypeeDomain, 0, deviceTypeeDomain.length);
            count += deviceTypeeDomain.length;
            deviceType = ByteUtils.bytesToString(deviceTypeeDomain);
            LogUtils.info("deviceType:{}", deviceType);

            byte[] appVersionDomain = new byte[8];
            System.arraycopy(data, count, appVersionDomain, 0, appVersionDomain.length);
            count += appVersionDomain.length;
            appVersion = ByteUtils.bytesToString(appVersionDomain);
            LogUtils.info("appVersion:{}", appVersion);

            int serialNumLength = 0;
            // Each variable segment starts with one length byte, read through bytesToInt with a
            // zero first byte. If the reply has already ended, the length is 0, and a length past
            // the end is clamped, so 12 with 5 bytes left becomes 5.
            if (count < data.length) {
                serialNumLength = ByteUtils.bytesToInt((byte)0,data[count++]);
                serialNumLength = Math.min(serialNumLength, data.length - count);
            }
            LogUtils.info("serialNumLength:{},count:{}", serialNumLength, count);

            byte[] deviceSerialNumDomain = new byte[serialNumLength];
            System.arraycopy(data, count, deviceSerialNumDomain, 0, deviceSerialNumDomain.length);
            count += deviceSerialNumDomain.length;
            // An empty serial stays "" so that encodeFields skips its subfield.
            deviceSerialNum = serialNumLength > 0? ByteUtils.bytesToString(deviceSerialNumDomain): "";
            LogUtils.info("deviceSerialNum:{}", deviceSerialNum);

            int encryptDataLength = 0;
            if (count < data.length) {
                encryptDataLength = ByteUtils.bytesToInt((byte)0,data[count++]);
                encryptDataLength = Math.min(encryptDataLength, data.length - count);
            }
            LogUtils.info("encryptDataLength:{},count:{}", encryptDataLength, count);
            byte[] encryptDataDomain = new byte[encryptDataLength];
            System.arraycopy(data, count, encryptDataDomain, 0, encryptDataDomain.length);
            count += encryptDataDomain.length;
            // Unlike the other segments, the encrypted block is kept as hex text, and it is
            // hex-decoded back to raw bytes when field 59 is built.
            encryptData = encryptDataLength > 0 ? ByteUtils.bytesToHexString(encryptDataDomain) : "";
            LogUtils.info("encryptData:{}", encryptData);

            int ksnDataLength = 0;
            if (count < data.length) {
                ksnDataLength = ByteUtils.bytesToInt((byte)0,data[count++]);
                ksnDataLength = Math.min(ksnDataLength, data.length - count);
            }
            LogUtils.info("ksnDataLength:{},count:{}", ksnDataLength, count);
            byte[] deviceKsnDomain = new byte[ksnDataLength];
            System.arraycopy(data, count, deviceKsnDomain, 0, deviceKsnDomain.length);
            count += deviceKsnDomain.length;
            // The KSN is read as text, not as hex.
            deviceKsn = ksnDataLength > 0? ByteUtils.bytesToString(deviceKsnDomain) : "";
            LogUtils.info("deviceKsn:{}", deviceKsn);

            // Field 59 is built from the values just parsed and stored uppercased.
            field59Data = buildField59().toUpperCase();
            LogUtils.info("field59Data:{}", field59Data.toUpperCase());

        }
    }

    public String buildField59(){
        // Subfields are staged in a 1024-byte buffer and then trimmed to the end index that
        // encodeFields returns.
        byte[] childArray = new byte[1024];
        int childLength = encodeFields(childArray, 0);
        byte[] trimBytes = new byte[childLength];
        System.arraycopy(childArray, 0, trimBytes, 0, childLength);
        // ISO-8859-1 maps each byte to one char and back, so the hex-decoded encryptData bytes
        // round-trip and the length below counts them.
        String childField = new String(trimBytes, StandardCharsets.ISO_8859_1);
        LogUtils.info("childField:{}", childField);

        String field59 = "";
        // When no subfield was written, field 59 stays empty and no outer tag is added.
        if (!TextUtils.isEmpty(childField)){
            /*子域自定义tag标签拼接*/
            byte[] rawByte = new byte[1024];
            int count = 0;
            byte[] tagByte = deviceModelTag.getBytes();
            byte[] deviceInfo = childField.getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            // %3d pads with spaces, which are turned into zeros, so a length of 7 becomes 007 and
            // 42 becomes 042.
            lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes();
            System.arraycopy(lengthBytes, 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;

            // The result is A2, the three-digit child length, then the children, so 23 bytes of
            // subfields give A2023 followed by those bytes.
            byte[] rawByteTrim = new byte[count];
            System.arraycopy(rawByte, 0, rawByteTrim, 0, rawByteTrim.length);
            field59 = new String(rawByteTrim, StandardCharsets.ISO_8859_1);
            LogUtils.info("filed59:{}", field59);
        }

        return field59;
    }

    /**
     * Appends each non-empty value to rawByte from index count and returns the new end index;
     * rawByte must have room for every subfield or arraycopy throws.
     */
    public int encodeFields( byte[] rawByte, int count) {

        /*device type*/
        if (!TextUtils.isEmpty(deviceType)){
            // As an example, a type value AB is written as 01, then 002, then AB, seven bytes in
            // all.
            byte[] tagByte = deviceTypeTag.getBytes();
            byte[] deviceInfo = deviceType.getBytes();
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            System.arraycopy(lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes(), 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;
        }
        /*device serial*/
        if (!TextUtils.isEmpty(deviceSerialNum)){
            byte[] tagByte = serialNumTag.getBytes();
            byte[] deviceInfo = deviceSerialNum.getBytes();
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            System.arraycopy(lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes(), 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;
        }
        /*device key serial number*/
        if (!TextUtils.isEmpty(deviceKsn)){
            byte[] tagByte = ksnTag.getBytes();
            byte[] deviceInfo = deviceKsn.getBytes();
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            System.arraycopy(lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes(), 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;
        }
        /*device encrypt data*/
        if (!TextUtils.isEmpty(encryptData)){
            byte[] tagByte = encryptDataTag.getBytes();
            // Only this value is hex-decoded, so its length counts raw bytes, and 16 hex
            // characters give the length 008.
            byte[] deviceInfo = ByteUtils.hexStringToBytes(encryptData);
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            System.arraycopy(lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes(), 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;
        }
        /*device execute version*/
        if (!TextUtils.isEmpty(appVersion)){
            byte[] tagByte = appVersionTag.getBytes();
            byte[] deviceInfo = appVersion.getBytes();
            System.arraycopy(tagByte, 0, rawByte, count, tagByte.length);
            count += tagByte.length;

            System.arraycopy(lengthBytes = String.format("%3d", deviceInfo.length).replace(" ", "0").getBytes(), 0, rawByte, count, 3);
            count += 3;

            System.arraycopy(deviceInfo, 0, rawByte, count, deviceInfo.length);
            count += deviceInfo.length;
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

    public String getField59Data() {
        return field59Data;
    }
}
