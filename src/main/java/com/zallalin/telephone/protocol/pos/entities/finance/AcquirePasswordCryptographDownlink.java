/*
 * Builds the command-type 0x10 downlink for PIN encryption. The setters store the slot, session
 * key, PIN text, account number, MAC and crypto mode. serialize copies each set value into the
 * inherited fieldMap under its own tag, then calls super.serialize. A sentinel marks each field as
 * unset: 0 for the slot, null for byte arrays, empty for strings and -1 for crypto mode. The MAC
 * is sent only when MAC generation is on, which the no-argument constructor enables.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

import org.apache.commons.lang3.StringUtils;

/**
 * PIN密码加密通知(0x0010)
 */
public class AcquirePasswordCryptographDownlink extends DownlinkBaseDeviceProtocolInitiative {
    private long slotNumber; //主密钥号
    private byte[] sessionKey; //用户输入工作密钥密文
    private String passwordText; //密码明文
    private String accountNumber; //卡号
    private byte[] mac = null; //MAC
    private boolean macEnabled; //是否生成MAC

    public AcquirePasswordCryptographDownlink() {
        this.setCommandType((byte) 0x10);
        this.setCommandNumber((byte) -1);
        macEnabled = true;
    }

    public AcquirePasswordCryptographDownlink(boolean isMacEnable) {
        this.setCommandType((byte) 0x10);
        this.setCommandNumber((byte) -1);
        macEnabled = isMacEnable;
    }

    /**
     * -1 means the crypto mode is not sent. Any other value is cut to one byte under tag 0xbf26.
     */
    private int cryptoMode = -1;

    /**
     * 设置加密方式，默认-1（不发送）
     */
    public void setCryptoMode(int cryptoMode) {
        this.cryptoMode = cryptoMode;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    public void setSlotNumber(long slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public int getCryptoMode() {
        return cryptoMode;
    }

    public String getPasswordText() {
        return passwordText;
    }

    public long getSlotNumber() {
        return slotNumber;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public byte[] getMac() {
        return mac;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // Slot 0 counts as unset, so it can never be sent. Larger values keep only their low
            // byte, so 260 becomes 4.
            if (this.slotNumber != 0) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.slotNumber);
                this.fieldMap.put(4, fieldImpl);
            }

            if (this.sessionKey != null) {
                FieldImpl fieldImpl = new FieldImpl(this.sessionKey);
                this.fieldMap.put(5, fieldImpl);
            }
            // Both conditions are needed. A MAC that has been set is still dropped when macEnabled
            // is false.
            if (macEnabled && this.mac != null) {
                FieldImpl fieldImpl = new FieldImpl(this.mac);
                this.fieldMap.put(0xbf23, fieldImpl);
            }
            // StringUtils.isEmpty skips both null and "". The PIN text is encoded as ASCII.
            if (!StringUtils.isEmpty(this.passwordText)) {
                FieldImpl fieldImpl = new FieldImpl(this.passwordText);
                fieldImpl.setCharset("ascii");
                this.fieldMap.put(0xbf14, fieldImpl);
            }
            if (this.cryptoMode != -1) {
                FieldImpl fieldImpl = new FieldImpl((byte) this.cryptoMode);
                this.fieldMap.put(0xbf26, fieldImpl);
            }

            // No charset is set here, unlike the PIN text, so the field's default charset applies.
            if (!StringUtils.isEmpty(this.accountNumber)) {
                FieldImpl fieldImpl = new FieldImpl(this.accountNumber);
                this.fieldMap.put(0xbf0f, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Rethrows base errors under SerializePosMessage, keeping the message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
