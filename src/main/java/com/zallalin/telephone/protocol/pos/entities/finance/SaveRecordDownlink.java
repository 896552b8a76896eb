/*
 * Builds the message, with command type 0x06 and command number 0xFF, that tells the device to
 * store one transaction record. serialize joins the record index, the declared length and the raw
 * record bytes into one value under tag 0xBF10 in the inherited fieldMap, then hands over to the
 * base class serialize.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 交易记录存储通知(下行)
 */
public class SaveRecordDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * -1 marks both ints as unset.
     */
    private int recordIndex = -1;
    private int recordLength = -1;
    private byte[] recordData = null;

    public SaveRecordDownlink() {
        super();
        this.setCommandType((byte) 0x06);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 设置(可选) 记录索引
     *
     * @param recordIndex
     */
    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    /**
     * 设置(可选) 交易记录
     *
     * @param recordData
     */
    public void setRecordData(byte[] recordData) {
        this.recordData = recordData;
    }

    /**
     * The length is sent exactly as given; nothing here checks it against recordData.length.
     */
    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // All three values must be set, or no 0xBF10 field is added. The layout is 4 bytes of
            // index, 4 bytes of length, then the data. A 16-byte record gives a 24-byte value with
            // the data starting at offset 8.
            if (this.recordIndex != -1 && this.recordLength != -1 && this.recordData != null) {
                byte[] baRecordIndex = Converter.intToBytes(this.recordIndex, 4, false);
                byte[] baCount = Converter.intToBytes(recordLength, 4, false);
                byte[] msg = new byte[baRecordIndex.length + baCount.length + this.recordData.length];
                System.arraycopy(baRecordIndex, 0, msg, 0, baRecordIndex.length);
                System.arraycopy(baCount, 0, msg, baRecordIndex.length, baCount.length);
                System.arraycopy(this.recordData, 0, msg, baRecordIndex.length + baCount.length, this.recordData.length);
                FieldImpl fieldData = new FieldImpl(msg);
                fieldMap.put(0xBF10, fieldData);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public int getRecordIndex() {
        return this.recordIndex;
    }

    public int getRecordLength() {
        return this.recordLength;
    }

    public byte[] getRecordData() {
        return this.recordData;
    }
}
