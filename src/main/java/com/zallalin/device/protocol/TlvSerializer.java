/*
 * Converts between tag-to-Field maps and TLV byte strings. serialize writes fixed two-byte tags
 * and lengths in ascending tag order, and parseFields reads that same layout back. parseTags
 * instead reads BER-style tags of one or two bytes and lengths in short or long form. Both parsers
 * throw BufferUnderflowException when the input ends inside an entry, and a repeated tag keeps
 * only its last value.
 */
package com.zallalin.device.protocol;

import android.util.Log;

import com.zallalin.crypto.CryptoConfig;
import com.zallalin.sdk.Converter;
import com.zallalin.sdk.Des;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TlvSerializer {
    //1.序列化
    public static byte[] serialize(HashMap<Integer, Field> content) throws IOException {
        // For example, tag 1 with value AB CD is written as 00 01 00 02 AB CD.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        //按照数据Tag+长度+值的方式进行拼接(2字节Tag+2字节长度+值)
        List<Map.Entry<Integer, Field>> keyValues = new ArrayList<Map.Entry<Integer, Field>>(content.entrySet());

        // Sorting makes the output order independent of HashMap iteration order.
        Collections.sort(keyValues, new Comparator<Map.Entry<Integer, Field>>() {

            @Override
            public int compare(Map.Entry<Integer, Field> lhs, Map.Entry<Integer, Field> rhs) {
                return lhs.getKey() - rhs.getKey();
            }
        });

        for (Map.Entry<Integer, Field> entry : keyValues) {
            Integer tag = entry.getKey();
            Field field = entry.getValue();

            // Tag and length are each split into a high byte and a low byte; tag 0x1F2A becomes 1F
            // 2A.
            byte tagHigh = (byte) (tag / 256);
            byte tagLow = (byte) (tag % 256);
            os.write(tagHigh);
            os.write(tagLow);

            if (field != null) {
                int value = field.getBytes().length;
                byte valueHigh = (byte) (value / 256);
                byte valueLow = (byte) (value % 256);
                os.write(valueHigh);
                os.write(valueLow);

                os.write(field.getBytes());
            } else {
                // A null Field is written as length 0 with no value bytes.
                os.write((byte) 0x00);
                os.write((byte) 0x00);
            }
        }
        return os.toByteArray();
    }

    public static boolean containsTag(int[] array, int tag) {
        // Linear scan that stops at the first match; an empty array never contains the tag.
        boolean rnt = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == tag) {
                rnt = true;
                break;
            }
        }
        return rnt;
    }

    //2.反序列化标签
    public static HashMap<Integer, Field> parseTags(byte[] packet) {
        // Each entry is parsed into a new FieldImpl holding the raw value bytes.
        ByteArrayInputStream is = new ByteArrayInputStream(packet);
        HashMap<Integer, Field> result = new HashMap<Integer, Field>();

        Field current = null;
        int nextByte = 0;

        while (is.available() > 0) {
            //while循环如果有数据就往下执行
            current = new FieldImpl(); //给当前的属性赋值

            //读取标签
            nextByte = is.read();
            if (nextByte == -1) {
                throw new BufferUnderflowException();
            }

            // 低5位全为1时，标签还有第二个字节
            if ((byte) (nextByte & 0x1F) == (byte) 0x1F) {
                int nextByte2 = is.read();
                if (nextByte2 == -1) {
                    throw new BufferUnderflowException();
                }
                // For example, 9F 02 gives tag 0x9F02, while 5A stays as the single-byte tag 0x5A.
                nextByte = nextByte << (byte) 0x08 | nextByte2;
            }

            //取此值
            int tag = nextByte;

            //处理长度
            int len = 0;
            // A byte below 0x80 is the length itself. Otherwise the following bytes are combined
            // big-endian: 81 90 gives 144, and 82 01 00 gives 256.
            nextByte = is.read();
            if (nextByte == -1) {
                throw new BufferUnderflowException();
            }
            // 最高位为1时，低7位是后续长度字节的个数
            if ((byte) (nextByte & 0x80) == (byte) (0x80)) {
                // 除去首位的数据
                int loop = nextByte & 0x7F;
                nextByte = is.read();
                if (nextByte == -1) {
                    throw new BufferUnderflowException();
                }

                for (int i = 1; i < loop; i++) {
                    int nextByte2 = is.read();
                    if (nextByte2 == -1) {
                        throw new BufferUnderflowException();
                    }
                    nextByte = nextByte << 8 | nextByte2;
                }
            }
            // A length larger than the remaining input is rejected before the buffer is allocated.
            len = nextByte; // 直接赋值给value,第一种只有1个字节的长度

            //生成缓冲区并初始化
            if (len < 0 || len > is.available()) {
                throw new BufferUnderflowException();
            }
            byte[] buffer = new byte[len];

            //读取值
            int byteCount;
            try {
                byteCount = is.read(buffer);
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }

            //如果是长度不是就报错
            if (byteCount >= 0) {
                if (byteCount != len) {
                    throw new BufferUnderflowException();
                }
            }

            //设置值
            current.setBytes(buffer);
            // put replaces any earlier entry, so a repeated tag keeps its last value.
            result.put(tag, current);
        }
        return result;
    }

    public static HashMap<Integer, Field> parseFields(byte[] data) {

        // Reads the exact layout serialize writes: a two-byte tag, a two-byte length and then the
        // value.
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        Log.e("data", data.length + "");
        HashMap<Integer, Field> result = new HashMap<Integer, Field>();

        Field current = null;
        int nextByte1 = 0;
        int nextByte2 = 0;

        while (is.available() > 0) {
            current = new FieldImpl();

            nextByte1 = is.read();
            nextByte2 = is.read();
            if ((nextByte1 == -1) || (nextByte2 == -1)) {
                throw new BufferUnderflowException();
            }
            // Both the tag and the length are read big-endian, so the length is always between 0
            // and 65535.
            int tag = nextByte1 << 8 | nextByte2; // 标签的

            nextByte1 = is.read();
            nextByte2 = is.read();
            if ((nextByte1 == -1) || (nextByte2 == -1)) {
                throw new BufferUnderflowException();
            }
            int len = nextByte1 << 8 | nextByte2; // 长度的，不走解压缩之前的过程

            //生成缓冲区并初始化
            if (len > 0xFFFF || len < 0) {
                throw new BufferUnderflowException();
            }
            byte[] buffer = new byte[len];

            //读取值
            int byteCount;
            try {
                // When less input remains than len, read returns fewer bytes, or -1, and the entry
                // is rejected. A zero length reads nothing and gives an empty value.
                byteCount = is.read(buffer);
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }

            //如果是长度不是就报错
            if (byteCount >= 0 || len > 0) {
                if (byteCount != len) {
                    throw new BufferUnderflowException();
                }
            }

            //设置值
            current.setBytes(buffer);
            result.put(new Integer(tag), current);
        }

        return result;
    }

    public static String dump(HashMap<Integer, Field> fields) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy lists the tags in ascending order whatever the HashMap order.
        TreeMap<Integer, Field> map = new TreeMap<Integer, Field>(fields);

        String eol = System.getProperty("line.separator");//换行
        // The text starts with a line separator, and each entry ends with one.
        builder.append(eol);

        for (Map.Entry<Integer, Field> entry : map.entrySet()) {
            Integer tag = entry.getKey();
            Field f = entry.getValue();
            String value = "";

            // A null Field is shown with an empty value.
            if (f != null) {
                value = f.toString();
                if (isSensitiveTag(tag)) {
                    value =
                            "[" + Converter.toHexString(Des.encrypt(f.getBytes(), CryptoConfig.KEY)) + "]";
                }
            }

            builder.append(String.format("", tag, value));
            builder.append(eol);
        }

        return builder.toString();
    }

    private static boolean isSensitiveTag(int tag) {
        return containsTag(new int[]{}, tag);
    }
}
