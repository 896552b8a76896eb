/*
 * Builds the command-type 0x14 downlink that requests a MAC calculation. Callers set the indexes,
 * crypto mode, MAC algorithm, key index, MAC key and hex data. serialize puts each set value into
 * fieldMap under its tag, then calls super.serialize. Both constructors default to key index "0",
 * the ECB algorithm and MAC on, and the three int options start at -1, which keeps their tags out.
 * With MAC on, a null MAC key is replaced by eight zero bytes that remain in macKey.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;
import com.zallalin.telephone.protocol.pos.entity.MacArithmeticType;

import org.apache.commons.lang3.StringUtils;

/**
 * Mac计算请求
 */
public class DataSafeManageDownlink extends DownlinkBaseDeviceProtocolInitiative {

    /**
     * Hex text decoded to raw bytes under tag 0xbf10. Null omits it.
     */
    private String dataHex = null; //数据密文*N
    private String keyIndex; //密钥索引
    private byte[] macKey = null; //MAC
    private boolean macEnabled; // 是否生成mac

    /**
     * -1 means not sent. Other values are cut to one byte.
     */
    private int safeIndex = -1;
    private int operationIndex = -1;

    private MacArithmeticType macArithmeticType;

    private int cryptoMode = -1; //加密方式

    /**
     * 设置加密方式，默认-1
     */
    public void setCryptoMode(int cryptoMode) {
        this.cryptoMode = cryptoMode;
    }

    public void setMacArithmeticType(MacArithmeticType macArithmeticType) {
        this.macArithmeticType = macArithmeticType;
    }

    public int getCryptoMode() {
        return cryptoMode;
    }

    public int getSafeIndex() {
        return safeIndex;
    }

    public int getOperationIndex() {
        return operationIndex;
    }

    public String getDataHex() {
        return dataHex;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public MacArithmeticType getMacArithmeticType() {
        return macArithmeticType;
    }

    public byte[] getMacKey() {
        return macKey;
    }

    public void setOperationIndex(int operationIndex) {
        this.operationIndex = operationIndex;
    }

    public void setSafeIndex(int safeIndex) {
        this.safeIndex = safeIndex;
    }

    public DataSafeManageDownlink() {
        this.macEnabled = true;
        this.keyIndex = "0";
        this.macArithmeticType = MacArithmeticType.ECB;
        this.setCommandType((byte) 0x14);
        this.setCommandNumber((byte) -1);
    }

    public DataSafeManageDownlink(boolean isMacEnable) {
        this.macEnabled = true;
        this.keyIndex = "0";
        this.macArithmeticType = MacArithmeticType.ECB;
        this.setCommandType((byte) 0x14);
        this.setCommandNumber((byte) -1);
        this.macEnabled = isMacEnable;
    }

    public void setDataHex(String dataHex) {
        this.dataHex = dataHex;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // Each int option at -1 is skipped. Only the low byte of the others survives, so a
            // safeIndex of 300 sends 44.
            if (this.safeIndex != -1) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.safeIndex);
                this.fieldMap.put(0xbf27, fieldImpl);
            }
            if (this.operationIndex != -1) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.operationIndex);
                this.fieldMap.put(0xbf28, fieldImpl);
            }
            if (this.cryptoMode != -1) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.cryptoMode);
                this.fieldMap.put(0xbf26, fieldImpl);
            }
            // A null algorithm leaves tag 0xbf29 out. Both constructors set ECB, so the tag is
            // present unless it has been cleared.
            if (this.macArithmeticType != null) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.macArithmeticType.getValue());
                this.fieldMap.put(0xbf29, fieldImpl);
            }
            // The key index is sent as ASCII text under 0xbf0f. Setting it to null or "" omits the
            // tag.
            if (!StringUtils.isEmpty(this.keyIndex)) {
                FieldImpl fieldImpl = new FieldImpl(this.keyIndex);
                fieldImpl.setCharset("ascii");
                this.fieldMap.put(0xbf0f, fieldImpl);
            }
            // When MAC is on, tag 0xbf23 is always sent. A missing key is replaced by eight zero
            // bytes, and those bytes are stored in macKey.
            if (macEnabled) {
                if (this.macKey == null) {
                    this.macKey = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                }
                FieldImpl fieldImpl = new FieldImpl(this.macKey);
                this.fieldMap.put(0xbf23, fieldImpl);
            }
            if (this.dataHex != null) {
                FieldImpl fieldImpl = new FieldImpl(Converter.hexToBytes(this.dataHex));
                this.fieldMap.put(0xbf10, fieldImpl);
            }
            return super.serialize();
        } catch (ProtocolException ex) {
            // Rethrows base errors under SerializePosMessage, keeping the message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
