package com.zallalin.device.link;

import com.zallalin.device.connection.DeviceException;
import com.zallalin.device.connection.ErrorCode;
import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.device.protocol.TlvSerializer;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.HashMap;

/**
 * The header of a POS frame: its fields as TLV (TlvSerializer: 2-byte tag, 2-byte length, value),
 * tag 0 the protocol version and tag 1 the message type. The two channel versions set different
 * fields; an unset or null field is written empty.
 */
public class PosMessage {
    private static final int VERSION = 0, TYPE = 1, EXTENSION = 2, ATTACHMENT = 3, SERIAL_NUMBER = 4,
            MAC = 5, TERMINAL_ID = 6, SOURCE = 7, CODE = 8, TEXT = 9, DATA = 10, REMARK = 11;

    private HashMap<Integer, Field> fields = new HashMap<Integer, Field>();

    /** A header of the channel's protocol version. */
    public PosMessage(BaseChannel channel) {
        setVersion(channel.getProtocolVersion());
    }

    private void put(int tag, byte[] value) {
        fields.put(tag, value == null ? null : new FieldImpl(value));
    }

    private void put(int tag, String value) {
        fields.put(tag, value == null ? null : new FieldImpl(value));
    }

    public void setVersion(byte version) {
        fields.put(VERSION, new FieldImpl(version));
    }

    public void setType(byte type) {
        fields.put(TYPE, new FieldImpl(type));
    }

    public void setExtension(byte[] extension) {
        put(EXTENSION, extension);
    }

    public void setAttachment(byte[] attachment) {
        put(ATTACHMENT, attachment);
    }

    public void setSerialNumber(String serialNumber) {
        put(SERIAL_NUMBER, serialNumber);
    }

    public void setMac(byte[] mac) {
        put(MAC, mac);
    }

    public void setTerminalId(String terminalId) {
        put(TERMINAL_ID, terminalId);
    }

    public void setSource(String source) {
        put(SOURCE, source);
    }

    public void setCode(String code) {
        put(CODE, code);
    }

    public void setText(String text) {
        put(TEXT, text);
    }

    public void setData(byte[] data) {
        put(DATA, data);
    }

    public void setRemark(String remark) {
        put(REMARK, remark);
    }

    /** The protocol version in the header, or -1 when it has none. */
    public byte getVersion() {
        Field f = fields.get(VERSION);
        return f == null || f.getBytes().length != 1 ? -1 : f.getByte();
    }

    public byte version() {
        return getVersion();
    }

    public byte[] serialize() throws DeviceException {
        try {
            return TlvSerializer.serialize(fields);
        } catch (IOException e) {
            throw new DeviceException(ErrorCode.Data, e.getMessage(), e);
        }
    }

    public byte[] toBytes() throws DeviceException {
        return serialize();
    }

    public void parse(byte[] header) throws DeviceException {
        try {
            fields = TlvSerializer.parseFields(header);
        } catch (BufferUnderflowException e) {
            throw new DeviceException(ErrorCode.Data, "POS报文头格式不正确", e);
        }
    }
}
