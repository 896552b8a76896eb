/*
 * Serializes one TrackDealData record into a single hex-string packet. The packet holds a total
 * length and six per-field lengths, then the three tracks, the random value, terminal plus PSAM
 * number, extra data, PIN cipher and PIN random, MAC, key version and a final value also read from
 * getRandom. Every field is handled as hex text, so each length is its character count halved into
 * bytes. A labelled copy of the same parts is assembled only for the debug log, and the return
 * value is the unlabelled concatenation.
 */
package com.obmelio.libflm.utils;

import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.obmelio.libflm.model.TrackDealData;

public class TrackUtils {
    private TrackUtils() {

    }

    public static String buildTrackPacket(TrackDealData trackData) {
        StringBuilder sb = new StringBuilder();
        //一磁道信息长度
        String track1Info = trackData.getTrack1();
        // Halving counts bytes of hex text and truncates odd counts, e.g. 37 characters give 18. A
        // null track throws NullPointerException because nothing is checked first.
        String track1InfoLength = formatLength(track1Info.length() / 2);
        //二磁道信息长度
        String track2Info = trackData.getTrack2();
        String track2InfoLength = formatLength(track2Info.length() / 2);
        //三磁道信息长度
        String track3Info = trackData.getTrack3();
        String track3InfoLength = formatLength(track3Info.length() / 2);
        //磁道随机数长度
        String track4Info = trackData.getRandom();
        String track4InfoLength = formatLength(track4Info.length() / 2);
        //终端号和psam号长度
        String terminalPsamNo = trackData.getTerminalNo() + trackData.getPsamNo();
        String terminalPsamNoLength = formatLength(terminalPsamNo.length() / 2);
        String psamNo = trackData.getExtraData();
        String psamNoLength = formatLength(psamNo.length() / 2);
        //一磁道、二磁道及三磁道
        String tracksInfo = track1Info + track2Info + track3Info;
        //pin密文及pin随机数
        String pinRandomData = trackData.getRandom();
        String pinCipherText = trackData.getPinCipher();
        // TextUtils.isEmpty is true for null or empty, so a missing cipher blanks both PIN parts
        // and their combined length counts zero instead of failing on length().
        if (TextUtils.isEmpty(pinCipherText)) {
            pinRandomData = "";
            pinCipherText = "";
        }
        //pin密文及pin随机数长度
        String pinLength = formatLength((pinCipherText.length() + pinRandomData.length()) / 2);
        String mac = trackData.getMac();
        // getRandom feeds track4Info, pinRandomData and this field, so the same value can appear
        // three times in the packet.
        String batchNo = trackData.getRandom();
        // Keeps the first 8 characters; a shorter key version throws
        // StringIndexOutOfBoundsException.
        String trackKeyVersion = trackData.getKeyVersion().substring(0, 8);
        //总长度
        int totalLength = (track1InfoLength.length() + track2InfoLength.length() + track3InfoLength.length() +
                track4InfoLength.length() + terminalPsamNoLength.length() + psamNoLength.length() +
                tracksInfo.length() + track4Info.length() + terminalPsamNo.length() + psamNo.length() +
                pinLength.length() + pinCipherText.length() + pinRandomData.length() + mac.length() +
                trackKeyVersion.length() + batchNo.length()) / 2;
        // totalLength sums the hex character counts of every part appended after the total field
        // and halves them to bytes. Any part added to or dropped from the append chain below must
        // also change that sum.
        String totalLengthStr = String.format("", totalLength);

        sb.append("").append(totalLengthStr)
                .append(track1InfoLength)   // 一磁道长度
                .append(track2InfoLength)   // 二磁道长度
                .append(track3InfoLength)   // 三磁道长度
                .append(track4InfoLength)   // 磁道随机数长度
                .append(terminalPsamNoLength)   // 终端号和psam号长度
                .append(psamNoLength)
                .append(tracksInfo) // 一磁道、二磁道及三磁道
                .append(track4Info) // 磁道随机数
                .append(terminalPsamNo) // 前10字节为终端号，后8字节为psam号
                .append(psamNo)
                .append(pinLength)  // PIN密文长度及PIN随机数长度
                .append(pinCipherText)  // PIN密文
                .append(pinRandomData)  // PIN随机数
                .append(mac)
                .append(trackKeyVersion)
                .append(batchNo);

        String packet = sb.toString();
        // This builder is used only for the log and never returned. It also leaves out track4Info,
        // so it is not an exact copy of the packet.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder
                .append("").append(totalLengthStr).append("\r\n")
                .append("一磁道长度：").append(track1InfoLength).append("\r\n")
                .append("二磁道长度：").append(track2InfoLength).append("\r\n")
                .append("三磁道长度：").append(track3InfoLength).append("\r\n")
                .append("磁道随机数长度：").append(track4InfoLength).append("\r\n")
                .append("终端号及psam号长度：").append(terminalPsamNoLength).append("")
                .append(psamNoLength).append("\r\n")
                .append("一磁道、二磁道及三磁道：").append(tracksInfo).append("\r\n")
                .append("前10字节为终端号，后8字节为psam号：").append(terminalPsamNo).append("")
                .append(psamNo).append("\r\n")
                .append("PIN密文长度及PIN随机数长度：").append(pinLength)
                .append("").append(pinCipherText).append("")
                .append(pinRandomData)
                .append("").append(mac)
                .append("").append(trackKeyVersion)
                .append("").append(batchNo);
        LogUtils.debug("packet: {}", logBuilder.toString());
        return packet;
    }

    private static String formatLength(int length) {
        return String.format("", length);
    }
}
