/*
 * Builds the key update message, with command type 0x02 and command number 0xFF, that sends
 * working keys and their attributes to the device. Key material arrives as hex strings and key
 * attributes as ints, with -1 meaning unset. serialize converts each item that is set into a field
 * under its own tag in the inherited fieldMap, then calls the base class serialize. Each item is
 * optional and independent, so any mix of keys can go in one message.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 更新POS机密钥(下行)
 */
public class SendWorkKeyCryptographDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * -1 is the unset marker for index, usage, version and algorithm; zero is a real value and is
     * sent.
     */
    private int keyIndex=-1;
    private int keyUsage=-1;
    private int keyVersion=-1;
    /**
     * The key strings hold hex text that Converter.hexStringToBytes turns into bytes only at
     * serialize time, so the setters accept any string.
     */
    private String workKeyPin = null;

    private String encryptedKey=null;
    private String workKeyMac = null;
    private String workKeyTrack = null;
    private String workKeyData = null;
    private int keyAlgorithm=-1;
    public SendWorkKeyCryptographDownlink() {
        super();
        this.setCommandType((byte) 0x02);
        this.setCommandNumber((byte) 0xFF);
    }

    /***
     * 密钥id
     * @param keyIndex
     */
    public void setKeyIndex(int keyIndex){
        this.keyIndex=keyIndex;
    }
    /**
     * 主密钥加密数据
     * @param encryptedKey
     */
    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setKeyUsage(int keyUsage) {
        this.keyUsage = keyUsage;
    }

    /**
     * 设置保存到POS机上的密码密钥数据(可选)
     *
     * @param workKeyPin 密码密钥数据内容
     */
    public void setWorkKeyPin(String workKeyPin) {
        this.workKeyPin = workKeyPin;
    }

    public void setWorkKeyMac(String workKeyMac) {
        this.workKeyMac = workKeyMac;
    }

    public void setKeyVersion(int keyVersion){
        this.keyVersion=keyVersion;
    }

    public void setWorkKeyTrack(String workKeyTrack) {
        this.workKeyTrack = workKeyTrack;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // Each working key is sent under its own tag: PIN key 0xBF08, MAC key 0xBF09, track
            // key 0xBF0a and data key 0xBF0b.
            if (this.workKeyPin != null) {
                FieldImpl fieldKeyPin = new FieldImpl(Converter.hexStringToBytes(workKeyPin));
                fieldMap.put(0xBF08, fieldKeyPin);
            }
            if (this.workKeyMac != null) {
                FieldImpl fieldKeyMac = new FieldImpl(Converter.hexStringToBytes(workKeyMac));
                fieldMap.put(0xBF09, fieldKeyMac);
            }
            if (this.workKeyTrack != null) {
                FieldImpl fieldKeyTrack = new FieldImpl(Converter.hexStringToBytes(workKeyTrack));
                fieldMap.put(0xBF0a, fieldKeyTrack);
            }

            if (this.workKeyData!=null){
                FieldImpl fieldKeyData=new FieldImpl(Converter.hexStringToBytes(workKeyData));
                fieldMap.put(0xBF0b, fieldKeyData);
            }

            // Usage (0xBF27), version (0xBF28), index (0xBF26) and algorithm (0xBF0c) each go out
            // as one byte holding the low 8 bits of the int. For example, 256 is sent as 0 and 255
            // is sent as the byte -1. The byte -1 is still sent, because the unset check runs on
            // the int before the cast.
            if (this.keyUsage!=-1){
                FieldImpl fieldKeyUsage=new FieldImpl((byte) this.keyUsage);
                fieldMap.put(0xBF27, fieldKeyUsage);
            }

            if (this.keyVersion!=-1){
                FieldImpl fieldKeyVersion=new FieldImpl((byte) this.keyVersion);
                fieldMap.put(0xBF28, fieldKeyVersion);
            }
            if (this.keyIndex!=-1){
                FieldImpl fieldKeyIndex=new FieldImpl((byte) this.keyIndex);
                fieldMap.put(0xBF26, fieldKeyIndex);
            }

            if (this.keyAlgorithm!=-1){
                FieldImpl fieldKeyAlgorithm=new FieldImpl((byte) this.keyAlgorithm);
                fieldMap.put(0xBF0c, fieldKeyAlgorithm);
            }

            // The master-key encrypted data goes under 0xBF25 and is the last field added.
            if (this.encryptedKey!=null){
                FieldImpl field_encryptedKey=new FieldImpl(Converter.hexStringToBytes(this.encryptedKey));
                fieldMap.put(0xBF25, field_encryptedKey);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public void setKeyAlgorithm(int keyAlgorithm){
        this.keyAlgorithm=keyAlgorithm;
    }
    /**
     * 设置保存到POS机上的数据密钥数据(可选)
     *
     * @param workKeyData 数据密钥数据内容
     */
    public void setWorkKeyData(String workKeyData) {
        this.workKeyData = workKeyData;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public int getKeyUsage() {
        return keyUsage;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getWorkKeyPin() {
        return workKeyPin;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getWorkKeyMac() {
        return workKeyMac;
    }

    public String getWorkKeyTrack() {
        return workKeyTrack;
    }

    public String getWorkKeyData() {
        return workKeyData;
    }

    public int getKeyAlgorithm() {
        return keyAlgorithm;
    }
}
