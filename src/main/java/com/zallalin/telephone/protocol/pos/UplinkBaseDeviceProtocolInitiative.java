/*
 * Decodes a message the device sends on its own, not as a reply. parseUplink logs the raw bytes,
 * splits them into a tag-to-field map with TlvSerializer, and logs a dump of that map. It then
 * copies tags 1, 0 and 2 into the command number, command type and label. The map stays in
 * fieldMap, where subclasses read further tags through the protected read helpers. Those helpers
 * therefore rely on parseUplink having run first.
 */
package com.zallalin.telephone.protocol.pos;

import android.util.Log;

import com.zallalin.device.protocol.Field;
import com.zallalin.device.protocol.FieldImpl;
import com.zallalin.device.protocol.TlvSerializer;
import com.zallalin.sdk.Converter;
import com.zallalin.telephone.protocol.exception.ProtocolException;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 主动上行报文（不为回复）
 */
public class UplinkBaseDeviceProtocolInitiative {
    /**
     * Tag-to-field map from the last parseUplink call, keyed by TLV tag number.
     */
    protected HashMap<Integer, Field> fieldMap; //所有的字段

    private byte commandNumber;
    private byte commandType;
    private String label; //机身码

    public String getLabel() {
        return label;
    }

    public byte getCommandNumber() {
        return commandNumber;
    }

    public byte getCommandType() {
        return commandType;
    }

    /**
     * 上行数据解析
     */
    public void parseUplink(byte[] data) throws ProtocolException {
        Log.i(getClass().getSimpleName(), MessageFormat.format("Uplink data for [{0}]：{1}", getClass().getSimpleName(), Converter.bytesToHex(data)));
        //解析TLV字段
        this.fieldMap = TlvSerializer.parseFields(data);
        Log.i(getClass().getSimpleName(), MessageFormat.format("Uplink TLV data for [{0}]：{1}", getClass().getSimpleName(), TlvSerializer.dump(fieldMap)));
        if (fieldMap.get(0xbf10) != null)
            Log.e(getClass().getSimpleName(), "UplinkBase  原数据包: " + fieldMap.get(0xbf10).getString());

        //提取通用字段
        Field field = this.fieldMap.get(1);
        // Each common tag is optional. A missing tag leaves its field unchanged, so a reused
        // object keeps the value from an earlier message.
        if (field != null)
            this.setCommandNumber(field.getByte());
        field = this.fieldMap.get(0);
        if (field != null)
            this.setCommandType(field.getByte());
        field = this.fieldMap.get(2);
        if (field != null) {
            // The cast gives access to setCharset. The charset is set to ascii before getString,
            // so the label bytes are decoded as ASCII.
            FieldImpl fieldImpl = (FieldImpl) field;
            fieldImpl.setCharset("ascii");
            this.setLabel(fieldImpl.getString());
        }

        // Runs last, after all three common fields have been copied in.
        this.verifyLabel(this);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    protected void logObject() {
        Log.i(getClass().getSimpleName(), MessageFormat.format("Uplink object for [{0}]: {1}", getClass().getSimpleName(), this.toString()));
    }

    protected void verifyLabel(UplinkBaseDeviceProtocolInitiative uplinkBaseDeviceProtocolInitiative) {
        String label = uplinkBaseDeviceProtocolInitiative.getLabel();
        if (!"00".equals(label)) {
        }
    }

    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    public void setCommandNumber(byte commandNumber) {
        this.commandNumber = commandNumber;
    }

    @Override
    public String toString() {
        // Both values print as signed bytes, so 0x80 shows as -128.
        return "指令编号=" + this.commandNumber + ", 指令类型=" + this.commandType;
    }

    /**
     * 取字符串值
     */
    private String readString(int type, String charsetName) {
        // Shared by both string readers. A missing tag returns null. Otherwise the charset is set
        // on the stored field itself, so it stays in force for later reads of the same tag.
        FieldImpl fieldImpl = (FieldImpl) this.fieldMap.get(type);
        if (fieldImpl == null) return null;
        fieldImpl.setCharset(charsetName);
        return fieldImpl.getString();
    }

    /**
     * 取Ascii字符串
     */
    protected String readAsciiString(int type) {
        return readString(type, "ascii");
    }

    /**
     * 取GBK字符串
     */
    protected String readGbkString(int type) {
        return readString(type, "GBK");
    }

    /**
     * 取字节
     */
    protected Byte readByte(int type) {
        // Returns a boxed Byte so that an absent tag gives null rather than 0.
        FieldImpl fieldImpl = (FieldImpl) this.fieldMap.get(type);
        if (fieldImpl == null) return null;
        return fieldImpl.getByte();
    }

    /**
     * 取字节数组
     */
    protected byte[] readBytes(int type) {
        FieldImpl fieldImpl = (FieldImpl) this.fieldMap.get(type);
        // A missing tag yields an empty array, not null, so callers can check the length directly.
        if (fieldImpl == null) return new byte[0];
        return fieldImpl.getBytes();
    }
}
