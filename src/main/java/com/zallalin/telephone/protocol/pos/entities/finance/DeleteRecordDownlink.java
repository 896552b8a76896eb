/*
 * Builds the command-type 0x08 downlink that deletes a range of records. The start and end indexes
 * are packed as two 4-byte values into one 8-byte field under tag 0xbf10. Both start at -1, and
 * the range field is sent only after both have been set.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

/**
 * 删除记录请求(0x0008)
 */
public class DeleteRecordDownlink extends DownlinkBaseDeviceProtocolInitiative {

    private int startRecord;//起始记录

    private int endRecord;//结束记录

    public DeleteRecordDownlink() {
        this.startRecord = -1;
        this.endRecord = -1;
        this.setCommandType((byte) 0x08);
        this.setCommandNumber((byte) -1);
    }

    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }

    public void setEndRecord(int endRecord) {
        this.endRecord = endRecord;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public int getEndRecord() {
        return endRecord;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {

            // Both ends must be set. Setting only one sends no range at all, and -1 itself can
            // never be used as an index.
            if (this.startRecord != -1 && this.endRecord != -1) {
                byte[] startRecordBytes = Converter.intToBytes(this.startRecord, 4, false);
                byte[] endRecordBytes = Converter.intToBytes(this.endRecord, 4, false);

                // Layout: bytes 0 to 3 hold the start and bytes 4 to 7 hold the end. For example,
                // start 1 and end 5 give a single 8-byte field.
                byte[] data = new byte[startRecordBytes.length + endRecordBytes.length];
                System.arraycopy(startRecordBytes, 0, data, 0, startRecordBytes.length);
                System.arraycopy(endRecordBytes, 0, data, startRecordBytes.length, endRecordBytes.length);
                FieldImpl fieldImpl = new FieldImpl(data);
                this.fieldMap.put(0xbf10, fieldImpl);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Base serializer failures are rethrown under SerializePosMessage with the original
            // message and cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }
}
