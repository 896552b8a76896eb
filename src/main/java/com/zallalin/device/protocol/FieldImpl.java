/*
 * Holds one value as a raw byte array and converts it to and from typed forms. Numeric setters
 * write the value big-endian into an array of that type's width. The matching getters rebuild the
 * value only when the array has exactly that width and otherwise throw BufferUnderflowException.
 * Strings are encoded and decoded with the charset field, GBK unless changed, and an unsupported
 * charset gives null instead of an exception.
 */
package com.zallalin.device.protocol;

import com.zallalin.sdk.Converter;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;

public class FieldImpl implements Field {
    /**
     * Every setter replaces this with a new array, except setBytes, which stores the given array
     * itself.
     */
    private byte[] data;
    private String charset = "GBK";

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public byte getByte() {
        // The width check applies to every typed getter, so a 4-byte field read with getByte
        // throws instead of returning its first byte.
        if (data.length != 1) {
            throw new BufferUnderflowException();
        }

        return data[0];
    }

    @Override
    public int getInt() {
        if (data.length != 4) {
            throw new BufferUnderflowException();
        }

        // Bytes are shifted in from the most significant end, and masking stops the sign of each
        // byte from spreading. For example, {01, 02, 03, 04} gives 0x01020304.
        int result = 0;
        for (int i = 0; i < data.length; i++) {
            result = result << 8;
            result |= (data[i] & 0xFF);
        }
        return result;
    }

    @Override
    public void setByte(byte attr) {
        data = new byte[]{attr};
    }

    @Override
    public void setInt(int attr) {
        data = new byte[4];

        // The lowest byte goes to the last index; for example, -1 gives FF FF FF FF.
        long i = attr;
        for (int index = 0; index < data.length; index++) {
            data[data.length - 1 - index] = (byte) (i & 0xff);
            i >>= 8;
        }
    }

    public FieldImpl() {
    }

    public FieldImpl(byte attr) {
        setByte(attr);
    }

    public FieldImpl(int attr) {
        setInt(attr);
    }

    public FieldImpl(long attr) {
        setLong(attr);
    }

    @Override
    public void setLong(long attr) {
        data = new byte[8];

        long i = attr;
        for (int index = 0; index < data.length; index++) {
            data[data.length - 1 - index] = (byte) (i & 0xff);
            i >>= 8;
        }
    }

    @Override
    public long getLong() {
        if (data.length != 8) {
            throw new BufferUnderflowException();
        }
        long result = 0;
        for (int i = 0; i < data.length; i++) {
            result = result << 8;
            result |= (data[i] & 0xFF);
        }
        return result;
    }

    @Override
    public void setShort(short attr) {
        data = new byte[2];

        short i = attr;
        // The shift on a short is arithmetic, but only two bytes are taken, so sign extension does
        // not change the result.
        for (int index = 0; index < data.length; index++) {
            data[data.length - 1 - index] = (byte) (i & 0xff);
            i >>= 8;
        }
    }

    public FieldImpl(short attr) {
        setShort(attr);
    }

    @Override
    public short getShort() {
        if (data.length != 2) {
            throw new BufferUnderflowException();
        }
        short result = 0;
        for (int i = 0; i < data.length; i++) {
            // The cast is needed because the shift produces an int; {FF, FE} gives -2.
            result = (short) (result << 8);
            result |= (data[i] & 0xFF);
        }
        return result;
    }

    @Override
    public void setString(String attr) {
        try {
            data = attr.getBytes(getCharset());
        } catch (UnsupportedEncodingException e) {
            data = null;
        }
    }

    public FieldImpl(String attr) {
        setString(attr);
    }

    public FieldImpl(String attr, String charset) {
        // The charset is set first so that setString encodes with it.
        setCharset(charset);
        setString(attr);
    }

    @Override
    public String getString() {
        try {
            return new String(data, getCharset());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void setHexString(String attr) {
        try {
            // The hex text is turned into bytes with the charset first, and Converter.hexToBytes
            // then converts those bytes.
            data = Converter.hexToBytes(attr.getBytes(getCharset()));
        } catch (UnsupportedEncodingException e) {
            data = null;
        }
    }

    @Override
    public void setBytes(byte[] attr) {
        data = attr;
    }

    public FieldImpl(byte[] attr) {
        setBytes(attr);
    }

    @Override
    public Field setCharset(String attr) {
        // Returns this so that calls can be chained.
        this.charset = attr;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        // Shows the raw bytes in hex whatever type was stored.
        return Converter.toHexString(data);
    }
}
