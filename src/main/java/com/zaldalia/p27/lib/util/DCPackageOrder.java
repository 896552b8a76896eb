package com.zaldalia.p27.lib.util;

/**
 * Frames a command of the P27 reader: two head chars, a 2-byte length, the separator, class,
 * instruction and sequence chars, the data, the end char and the LRC (XOR from the length to the
 * end char).
 */
public class DCPackageOrder {

    public static byte[] getLRCSendOrder(char head1, char head2, char sep, char cla, char ins, char ssc,
                                         byte[] data, char end) {
        int dataLen = data == null ? 0 : data.length;
        int len = 4 + dataLen;
        byte[] frame = new byte[len + 6];
        frame[0] = (byte) head1;
        frame[1] = (byte) head2;
        frame[2] = (byte) (len >> 8);
        frame[3] = (byte) len;
        frame[4] = (byte) sep;
        frame[5] = (byte) cla;
        frame[6] = (byte) ins;
        frame[7] = (byte) ssc;
        if (dataLen > 0) {
            System.arraycopy(data, 0, frame, 8, dataLen);
        }
        frame[len + 4] = (byte) end;
        byte lrc = 0;
        for (int i = 2; i < len + 5; i++) {
            lrc ^= frame[i];
        }
        frame[len + 5] = lrc;
        return frame;
    }
}
