package com.zallalin.device.protocol;

/**
 * The value of one TLV field of a POS message, read and written as bytes, numbers or text.
 */
public interface Field {
    byte[] getBytes();

    void setBytes(byte[] attr);

    byte getByte();

    void setByte(byte attr);

    short getShort();

    void setShort(short attr);

    int getInt();

    void setInt(int attr);

    long getLong();

    void setLong(long attr);

    String getString();

    void setString(String attr);

    void setHexString(String attr);

    Field setCharset(String charset);
}
