/*
 * Decodes a magnetic stripe read reply into track strings, or carries them when built empty or
 * copied. The byte constructor keeps the raw reply and reads a flag byte; it continues only for
 * flags 0x01, 0x21, 0x04 and 0x41. It then reads a fixed 19-byte track 1 as text, then track 2,
 * track 3 and field4, each a two-byte length followed by BCD bytes, and finally the last four
 * bytes as suffix. Each step first checks the remaining bytes and returns early, so a truncated
 * reply fills only the fields before the cut.
 */
package com.dorvovan.oaf.card;

import com.dorvovan.common.ByteUtils;

public class MagCardInfo {

    /**
     * The first byte of the reply; any value other than the four accepted flags leaves every track
     * empty.
     */
    private int trackFlag;
    private String track1 = "";
    private String track2 = "";
    private String track3 = "";
    private String field4 = "";
    /**
     * The byte count of track 3 as declared in the reply. It is set before its bounds check, so it
     * can be non-zero while track3 is still empty.
     */
    private int track3Length = 0;
    private String suffix = "";
    /**
     * The reply array as passed in, held by reference and stored even when the reply is too short
     * to parse.
     */
    private byte[] rawData;

    public MagCardInfo() {
    }

    /**
     * Copies every field except rawData, which stays null in the copy.
     */
    public MagCardInfo(MagCardInfo magCardInfo){
        this.trackFlag =  magCardInfo.getTrackFlag();
        this.track1 = magCardInfo.getTrack1();
        this.track2 = magCardInfo.getTrack2();
        this.track3 = magCardInfo.getTrack3();
        this.field4 = magCardInfo.getField4();
        this.track3Length = magCardInfo.getTrack3Length();
        this.suffix = magCardInfo.getSuffix();
    }

    public MagCardInfo(byte[] message) {
        if (message == null) {
            return;
        }

        this.rawData = message;
        int offset = 0;
        byte[] track1Bytes = new byte[19];
        if (message.length < offset + track1Bytes.length) {
            return;
        }

        trackFlag = message[offset++];
        if (trackFlag == 0x01 || trackFlag == 0x21 || trackFlag == 0x04 || trackFlag == 0x41) {
            System.arraycopy(message, offset, track1Bytes, 0, track1Bytes.length);
            offset = offset + track1Bytes.length;
            track1 = ByteUtils.bytesToString(track1Bytes).trim();
            if (track1.endsWith("")) {
                track1 = track1.substring(0, track1.length() - 1);
            }

            byte[] track2LenBytes = new byte[2];
            if (message.length < offset + track2LenBytes.length) {
                return;
            }
            track2LenBytes[0] = message[offset++];
            track2LenBytes[1] = message[offset++];
            int track2Len = ByteUtils.bytesToInt(track2LenBytes[0], track2LenBytes[1]);
            byte[] track2Byte = new byte[track2Len];
            // A track 2 length larger than what remains stops parsing, e.g. 30 declared with 25
            // bytes left leaves track2, track3 and field4 empty.
            if (track2Len > message.length - offset) {
                return;
            }
            System.arraycopy(message, offset, track2Byte, 0, track2Byte.length);
            offset = offset + track2Byte.length;
            track2 = ByteUtils.bcdToString(track2Byte);

            byte[] track3LenBytes = new byte[2];
            if (message.length < offset + track3LenBytes.length) {
                return;
            }
            track3LenBytes[0] = message[offset++];
            track3LenBytes[1] = message[offset++];
            track3Length = ByteUtils.bytesToInt(track3LenBytes[0], track3LenBytes[1]);
            if (track3Length > message.length - offset) {
                return;
            }
            byte[] track3Byte = new byte[track3Length];
            System.arraycopy(message, offset, track3Byte, 0, track3Byte.length);
            offset = offset + track3Byte.length;
            track3 = ByteUtils.bcdToString(track3Byte);

            byte[] field4LenBytes = new byte[2];
            if (message.length < offset + field4LenBytes.length) {
                return;
            }
            field4LenBytes[0] = message[offset++];
            field4LenBytes[1] = message[offset++];
            int field4Len = ByteUtils.bytesToInt(field4LenBytes[0], field4LenBytes[1]);
            if (field4Len > message.length - offset) {
                return;
            }
            byte[] field4 = new byte[field4Len];
            System.arraycopy(message, offset, field4, 0, field4.length);
            this.field4 = ByteUtils.bcdToString(field4);

            // 末尾 4 字节
            byte[] suffixBytes = new byte[4];
            // The suffix is taken from the end of the whole reply rather than from offset, e.g.
            // bytes 56 to 59 of a 60-byte reply. It therefore overlaps field4 when nothing follows
            // it.
            System.arraycopy(message, message.length - suffixBytes.length, suffixBytes, 0, suffixBytes.length);
            suffix = ByteUtils.bytesToString(suffixBytes);
        }
    }

    public int getTrackFlag() {
        return trackFlag;
    }

    public void setTrackFlag(int trackFlag) {
        this.trackFlag = trackFlag;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public int getTrack3Length() {
        return track3Length;
    }

    public String getSuffix() {
        return suffix;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
