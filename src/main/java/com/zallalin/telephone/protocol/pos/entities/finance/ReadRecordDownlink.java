/*
 * Builds the request, with command type 0x07 and command number 0xFF, that asks the device for
 * stored transaction records. serialize packs the start position and the record count into one
 * 8-byte value under tag 0xBF10 in the inherited fieldMap, then delegates to the base class
 * serialize.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 交易记录读取通知(下行)
 */
public class ReadRecordDownlink extends DownlinkBaseDeviceProtocolInitiative {
    /**
     * -1 marks both ints as unset; any other value, zero included, counts as set.
     */
    private int startRecord = -1;
    private int recordCount = -1;

    public ReadRecordDownlink() {
        super();
        this.setCommandType((byte) 0x07);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * 设置(可选) 读数据的开始位置
     *
     * @param startRecord
     */
    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }

    /**
     * 设置(可选) N条记录长度
     *
     * @param recordCount
     */
    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            // Both values must be set; if either is still -1, no 0xBF10 field is added. Example:
            // start 5 and count 10 give bytes 0-3 encoding 5 and bytes 4-7 encoding 10, each
            // produced by Converter.intToBytes with length 4.
            if (this.startRecord != -1 && this.recordCount != -1) {
                byte[] baStartRecord = Converter.intToBytes(this.startRecord, 4, false);
                byte[] baCount = Converter.intToBytes(this.recordCount, 4, false);
                byte[] msg = new byte[baStartRecord.length + baCount.length];
                System.arraycopy(baStartRecord, 0, msg, 0, baStartRecord.length);
                System.arraycopy(baCount, 0, msg, baStartRecord.length, baCount.length);
                FieldImpl fieldData = new FieldImpl(msg);
                fieldMap.put(0xBF10, fieldData);
            }
            return super.serialize();
        } catch (ProtocolException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    public int getStartRecord() {
        return startRecord;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
