package com.zallalin.telephone.protocol.pos;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.device.protocol.TlvSerializer;
import com.zallalin.telephone.protocol.exception.ProtocolErrorCode;
import com.zallalin.telephone.protocol.exception.ProtocolException;
import com.zallalin.telephone.protocol.model.TlvItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 主动下行报文: a request to the POS. Subclasses put their fields into fieldMap; serialize adds the
 * command type (tag 0) and number (tag 1) and encodes all as TLV, as UplinkBaseDeviceProtocolInitiative
 * reads them.
 */
public class DownlinkBaseDeviceProtocolInitiative {
    protected HashMap<Integer, Field> fieldMap = new HashMap<Integer, Field>();

    private byte commandNumber;
    private byte commandType;

    public byte getCommandNumber() {
        return commandNumber;
    }

    public void setCommandNumber(byte commandNumber) {
        this.commandNumber = commandNumber;
    }

    public byte getCommandType() {
        return commandType;
    }

    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    public byte[] serialize() throws ProtocolException {
        fieldMap.put(0, new FieldImpl(commandType));
        fieldMap.put(1, new FieldImpl(commandNumber));
        try {
            return TlvSerializer.serialize(fieldMap);
        } catch (IOException e) {
            throw new ProtocolException(ProtocolErrorCode.SerializePosMessage, e.getMessage(), e);
        }
    }

    /** Writes an EMV TLV: the tag in 1 or 2 bytes, a BER length, the value. */
    protected void writeTlvItem(TlvItem item, ByteArrayOutputStream bos) throws IOException {
        int tag = item.getTag();
        if (tag > 0xFF) {
            bos.write(tag >> 8);
        }
        bos.write(tag);
        int len = item.getValue().length;
        if (len > 0xFF) {
            bos.write(0x82);
            bos.write(len >> 8);
        } else if (len > 0x7F) {
            bos.write(0x81);
        }
        bos.write(len);
        bos.write(item.getValue());
    }
}
