/*
 * Holds the parameters for starting a card transaction and serializes them to bytes for the
 * device. Setters fill the fields, with setTerminalId also normalizing its input; then toBytes or
 * toTlvBytes is called. Both run encodeFields, which writes the set string fields and the four
 * one-byte settings as tag, one-byte length and value into a 1024-byte scratch buffer, then
 * returns the used length. toTlvBytes also appends TlvUtils entries for mode, timeout and several
 * identifiers. enabled and extraData are not part of either byte form.
 */
package com.dorvovan.oaf.card;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.TlvUtils;

/**
 * 定义交易参数。
 */
public class StartPbocOptionAttribute {
    /**
     * 应用标识符aid
     */
    private String aid;
    /**
     * 应用标识符扩展
     */
    private String aidExt;
    /**
     * 交易类型。
     */
    private int transType;
    /**
     * 刷卡模式。
     */
    private int cardType;
    /**
     * 读卡校验。
     */
    private int checkType;
    /**
     * 读卡模式。
     */
    private int readMode;
    /**
     * 模式。
     */
    private int mode = 0x00;
    /**
     * 超时时间。
     */
    private int timeout = 60;

    /**
     * 终端号
     */
    private String terminalId;

    /**
     * 商户号
     */
    private String merchantId;

    /**
     * 代理商标识
     */
    private String bankId;

    /**
     * 交易币种
     */
    private String currencyCode;

    /**
     * 序列号 ,可不填
     */
    private String deviceSerial;

    /**
     * 设备型号，可不填
     */
    private String deviceModel;

    /**
     * 附加数据
     */
    private byte[] extraData;

    /**
     * 是否使能
     */
    private boolean enabled;

    private final String reserved1 = "";
    private final String reserved2 = "";
    private final String reserved3 = "";
    private final String reserved4 = "";
    private final String reserved5 = "";
    private final String reserved6 = "";
    private final String reserved7 = "";
    private final String reserved8 = "";
    private final String reserved9 = "";
    private final String reserved10 = "";
    private final String reserved11 = "";
    private final String reserved12 = "";
    private final String reserved13 = "";
    private final String reserved14 = "";

    /**
     * The string fields stay null, so encodeFields skips aid, aidExt, terminalId, merchantId,
     * bankId, deviceSerial and deviceModel until they are set. The four one-byte settings are
     * always written, starting from these defaults.
     */
    public StartPbocOptionAttribute() {
        enabled = false;
        transType = 0;
        checkType =   1;
        cardType = 1;
        readMode = 0;
        mode = 0;
        timeout = 60;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAidExt() {
        return aidExt;
    }

    public void setAidExt(String aidExt) {
        this.aidExt = aidExt;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Only toTlvBytes sends this value.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Only toTlvBytes sends mode, as a single byte.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * The argument must not be null, since it is trimmed first; a value that is empty after
     * trimming leaves the stored terminalId unchanged.
     */
    public void setTerminalId(String terminalId) {
        terminalId = terminalId.trim();

        if (!TextUtils.isEmpty(terminalId))
            if (terminalId.length() < 8) {
                // 不足 8 位时在前面补齐
                this.terminalId = "";
                this.terminalId = this.terminalId.substring(0, 8 - terminalId.length()) + terminalId;
            } else {
                // Eight or more characters are cut to the first eight, e.g. 0123456789 becomes
                // 01234567.
                this.terminalId = terminalId.substring(0, 8);
            }
    }


    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    /**
     * 组装tlv固定参数
     *
     * @param fixedTliv 固定参数的tlv字节数组
     * @param index      要存入的下标，最后一次整体表明偏移量
     * @return 写入后的偏移量
     */
    private int encodeFields(byte[] fixedTliv, int index) {
        // Each entry is written as its tag bytes, a single length byte, then the value. index
        // advances past every byte written, so when called with 0 the return value is the total
        // encoded size.
        if (!TextUtils.isEmpty(aid)) {
            byte[] tlv = ByteUtils.hexToBytes("");

            byte[] aidBytes = ByteUtils
                    .hexToBytes(aid);

            System.arraycopy(tlv, 0, fixedTliv, index, tlv.length);
            index += tlv.length;
            // Lengths are stored in one byte, so a 200-byte value is written as (byte) 200, which
            // Java reads back as -56 unless masked.
            fixedTliv[index++] = (byte) (aidBytes.length);
            System.arraycopy(aidBytes, 0, fixedTliv, index, aidBytes.length);
            index += aidBytes.length;
        }

        if (!TextUtils.isEmpty(aidExt)) {
            byte[] tlv = ByteUtils.hexToBytes("");
            byte[] aidExtBytes= ByteUtils.hexToBytes(aidExt);
            System
                    .arraycopy(tlv, 0, fixedTliv, index, tlv.length);
            index += tlv.length;

            fixedTliv[index++] = (byte) aidExtBytes.length;
            System.arraycopy(aidExtBytes, 0, fixedTliv, index, aidExtBytes.length);
            index += aidExtBytes.length;
        }
        // 交易类型
        byte[] tlv = ByteUtils.hexToBytes("");
        System.arraycopy(tlv, 0, fixedTliv, index, tlv.length);
        index += tlv.length;
        fixedTliv[index++] = 0x01;
        fixedTliv[index++] = (byte) transType;
        // 读卡校验
        byte[] tlvCheckType= ByteUtils.hexToBytes("");
        System.arraycopy(tlvCheckType, 0, fixedTliv, index, tlvCheckType.length);
        index += tlvCheckType.length;
        fixedTliv[index++] = 0x01;
        fixedTliv[index++] = (byte) checkType;
        // 刷卡模式
        byte[] tlvCardType = ByteUtils.hexToBytes("");
        System.arraycopy(tlvCardType, 0, fixedTliv, index, tlvCardType.length);
        index += tlvCardType.length;
        fixedTliv[index++] = 0x01;
        fixedTliv[index++] = (byte) cardType;
        // 读卡模式
        tlv = ByteUtils.hexToBytes("");
        System.arraycopy(tlv, 0, fixedTliv, index, tlv.length);
        index += tlv.length;
        fixedTliv[index++] = 0x01;
        fixedTliv[index++] = (byte) readMode;
        // 终端号
        if (!TextUtils.isEmpty(terminalId)) {
            byte[] tlvTerminalId = ByteUtils.hexToBytes("");
            System.arraycopy(tlvTerminalId, 0, fixedTliv, index, tlvTerminalId.length);
            index += tlvTerminalId.length;
            // terminalId, merchantId and bankId are hex-decoded. deviceSerial and deviceModel
            // below are sent as their raw string bytes in the platform default charset.
            byte[] terminalIdBytes = ByteUtils.hexToBytes(terminalId);
            fixedTliv[index++] = (byte) terminalIdBytes.length;
            System.arraycopy(terminalIdBytes, 0, fixedTliv, index, terminalIdBytes.length);
            index += terminalIdBytes.length;
        }
        // 商户号
        if (!TextUtils.isEmpty(merchantId)) {
            byte[] tlvMerchantId = ByteUtils.hexToBytes("");
            System.arraycopy(tlvMerchantId, 0, fixedTliv, index, tlvMerchantId.length);
            index += tlvMerchantId.length;
            byte[] merchantIdBytes = ByteUtils.hexToBytes(merchantId);
            fixedTliv[index++] = (byte) merchantIdBytes.length;
            System.arraycopy(merchantIdBytes, 0, fixedTliv, index, merchantIdBytes.length);
            index += merchantIdBytes.length;
        }

        // 代理商标识
        if (!TextUtils.isEmpty(bankId)) {
            byte[] tlvBankTag = ByteUtils.hexToBytes("");
            System.arraycopy(tlvBankTag, 0, fixedTliv, index, tlvBankTag.length);
            index += tlvBankTag.length;
            byte[] bankBytes = ByteUtils.hexToBytes(bankId);
            //bank的长度
            fixedTliv[index++] = (byte) bankBytes.length;
            System.arraycopy(bankBytes, 0, fixedTliv, index, bankBytes.length);
            index += bankBytes.length;
        }
        //序列号 ,可不填
        if (!TextUtils.isEmpty(deviceSerial)) {
            byte[] tlvDeviceSerialTag = ByteUtils.hexToBytes("");
            System.arraycopy(tlvDeviceSerialTag, 0, fixedTliv, index, tlvDeviceSerialTag.length);
            index += tlvDeviceSerialTag.length;
            byte[] deviceSerialBytes = deviceSerial.getBytes();
            fixedTliv[index++] = (byte) deviceSerialBytes.length;
            System.arraycopy(deviceSerialBytes, 0, fixedTliv, index, deviceSerialBytes.length);
            index += deviceSerialBytes.length;

        }
        //设备型号
        if (!TextUtils.isEmpty(deviceModel)) {
            byte[] tlvDeviceModelTag = ByteUtils.hexToBytes("");
            System.arraycopy(tlvDeviceModelTag, 0, fixedTliv, index, tlvDeviceModelTag.length);
            index += tlvDeviceModelTag.length;
            byte[] deviceModelBytes = deviceModel.getBytes();
            fixedTliv[index++] = (byte) deviceModelBytes.length;
            System.arraycopy(deviceModelBytes, 0, fixedTliv, index, deviceModelBytes.length);
            index += deviceModelBytes.length;

        }
        // One past the last byte written, i.e. the used length of fixedTliv.
        return index;
    }

    /**
     * Returns exactly the bytes encodeFields writes, trimmed from a 1024-byte scratch buffer;
     * mode, timeout and currencyCode are not included. A field set that encodes past 1024 bytes
     * makes the writes into the buffer throw an index exception.
     */
    public byte[] toBytes() {
        byte[] payload = new byte[1024];

        int payLen = encodeFields(payload, 0);
        byte[] totalPayload = new byte[payLen];
        System.arraycopy(payload, 0, totalPayload, 0, payLen);
        int totalLen = 0;

        totalLen += totalPayload.length;

        byte[] bytes = new byte[totalLen];
        System.arraycopy(totalPayload, 0, bytes, 0, totalPayload.length);
        return bytes;
    }

    /**
     * Starts from the same encodeFields output and appends one buildTlv entry each for mode,
     * timeout, terminalId, merchantId, bankId, currencyCode, deviceSerial and deviceModel,
     * printing each piece in hex to standard output. A set terminalId, merchantId, bankId,
     * deviceSerial or deviceModel therefore appears in both parts.
     */
    public byte[] toTlvBytes() {
        //添加固定tlv的长度为1024
        byte[] payload = new byte[1024];
        //组装tlv固定参数
        int payLen = encodeFields(payload, 0);
        byte[] totalPayload = new byte[payLen];
        System.arraycopy(payload, 0, totalPayload, 0, payLen);


        byte[] mode_tlv = TlvUtils.buildTlv("",
                new byte[]{(byte) (mode)});

        System.out.println("" + ByteUtils.toHexString(mode_tlv));
        // timeout passes through a short, so it is limited to 16 bits, e.g. 60 stays 60 but 70000
        // becomes 4464.
        byte[] timeout_tlv = TlvUtils.buildTlv("",
                ByteUtils.shortToBytes((short) timeout));

        System.out.println("" + ByteUtils.toHexString(timeout_tlv));
        byte[] terminalId_tlv = TlvUtils.buildTlv("",
                ByteUtils.hexToBytes(terminalId));

        System.out.println("" + ByteUtils.toHexString(terminalId_tlv));
        // 商户号后 6 位
        String time = merchantId.substring(
                merchantId.length() - 6,
                merchantId.length());
        System.out.println("" + time);
        // Only the last six characters of merchantId are hex-decoded into this entry, so
        // merchantId must be non-null and at least six characters long or substring throws. For a
        // 15-character id these are characters 9 to 14.
        byte[] merchantId_tlv = TlvUtils.buildTlv("",
                ByteUtils.hexToBytes(time));

        System.out.println("" + ByteUtils.toHexString(merchantId_tlv));
        byte[] bankId_tlv = TlvUtils.buildTlv("",
                ByteUtils.hexToBytes(bankId));

        System.out.println("" + ByteUtils.toHexString(bankId_tlv));
        // currencyCode, deviceSerial and deviceModel go through stringToBytes as text, while
        // terminalId and bankId above go through hexToBytes.
        byte[] currencyCode_tlv = TlvUtils.buildTlv("",
                ByteUtils.stringToBytes(currencyCode));

        System.out.println("" + ByteUtils.toHexString(currencyCode_tlv));
        byte[] deviceSerial_tlv = TlvUtils.buildTlv("",
                ByteUtils.stringToBytes(deviceSerial));

        System.out.println("" + ByteUtils.toHexString(deviceSerial_tlv));
        byte[] deviceModel_tlv = TlvUtils.buildTlv("",
                ByteUtils.stringToBytes(deviceModel));

        System.out.println("" + ByteUtils.toHexString(deviceModel_tlv));
        // The result is the encodeFields bytes followed by the eight entries in the order listed.
        byte[] bytes = ByteUtils.concat(totalPayload,
                mode_tlv,
                timeout_tlv,
                terminalId_tlv,
                merchantId_tlv,
                bankId_tlv,
                currencyCode_tlv,
                deviceSerial_tlv,
                deviceModel_tlv);

        System.out.println("" + ByteUtils.toHexString(bytes));
        return bytes;
    }

    /**
     * 设置是否使能
     * @param enabled true表示使能，false表示不使能
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
