/*
 * Builds the downlink request with command type 0x05 for a record document. When a document index
 * is set, serialize() sends it under tag 0xEF14 as the bytes from Converter.intToBytes, and then
 * the base class builds the frame.
 */
package com.zallalin.telephone.protocol.pos.entities.finance;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.pos.DownlinkBaseDeviceProtocolInitiative;

public class InitializeRecordDocumentDownlink extends DownlinkBaseDeviceProtocolInitiative {

    public InitializeRecordDocumentDownlink() {
        super();
        this.setCommandType((byte) 0x05);
        this.setCommandNumber((byte) 0xFF);
    }

    /**
     * -1 means no index, so tag 0xEF14 is left out; any other int, 0 included, is sent.
     */
    private int documentIndex = -1;


    public void setDocumentIndex(int documentIndex) {
        this.documentIndex = documentIndex;
    }

    @Override
    public byte[] serialize() throws ProtocolException {
        try {
            if (this.documentIndex != -1) {
                byte[] indexData = Converter.intToBytes(this.documentIndex);
                Field field = new FieldImpl(indexData);
                fieldMap.put(0xEF14, field);
            }

            return super.serialize();
        } catch (ProtocolException ex) {
            // Base serializer errors are rethrown with the SerializePosMessage code and the
            // original exception as cause.
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, ex.getMessage(), ex);
        }
    }

    public int getDocumentIndex() {
        return documentIndex;
    }

}
