/*
 * Bridges APDU exchange and IC track reading to one process-wide EmvL2.EmvFetchDataHandler, which
 * is installed through setFetchDataHandler. Requests and replies cross this class as hex strings,
 * converted to and from bytes with ByteUtils. The string "-1" marks every failure: empty input, no
 * handler, a null reply, rejected track data, or any thrown exception or Error.
 */
package com.dorvovan.libpboc.fetchdata;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvL2;

import de.greenrobot.event.EventBusException;

public class FetchDataDeal {

    private static FetchDataDeal instance = new FetchDataDeal();
    /**
     * Stays null until setFetchDataHandler runs, and both operations return "-1" while it is null.
     */
    private EmvL2.EmvFetchDataHandler fetchDataHandler;

    private FetchDataDeal() {

    }

    public static FetchDataDeal getInstance() {
        return instance;
    }

    public void setFetchDataHandler(EmvL2.EmvFetchDataHandler fetchDataHandler) {
        this.fetchDataHandler = fetchDataHandler;
    }

    public String exchangeApdu(String modeMsg) {

        LogUtils.debug("------------call jniApduIC start---------------" + "\n" + "{}", modeMsg);
        if (TextUtils.isEmpty(modeMsg) || fetchDataHandler == null) {
            return "-1";
        }

        try {
            // Every exchange is delayed by 50 ms before the handler is called.
            SystemClock.sleep(50);

            byte[] responseData = fetchDataHandler.transmitApdu(ByteUtils.hexStringToBytes(modeMsg));
            return responseData == null ? "-1" : ByteUtils.bytesToHexString(responseData);
        } catch (EventBusException ex) {
            LogUtils.error("EventBusException:{}", ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            LogUtils.error("Exception:{}", e.getMessage());
            e.printStackTrace();
        } catch (Error error) {
            LogUtils.error("Error:{}", error.getMessage());
            error.printStackTrace();
        }
        return "-1";
    }

    /**
     * 读取IC卡磁道信息,两段长度都大于0时返回数据,否则返回"-1"
     */
    public String readIcTrack() {
        LogUtils.debug("------------call jniIcTrack start---------------");

        if (fetchDataHandler == null) {
            return "-1";
        }

        try {
            SystemClock.sleep(50);

            byte[] responseData = fetchDataHandler.fetchIcTrack();
            LogUtils.error("jniIcTrack responseData:{}", responseData == null ? "空数据" : responseData);
            int track1EncryptLen;
            int track2EncryptLen;
            if (responseData != null && responseData.length > 0) {
                try {
                    // Reads the first track length from bytes 0 and 1. Example: if it comes out as
                    // 5, the second length is read from bytes 7 and 8, just after the 5 bytes of
                    // track 1.
                    track1EncryptLen = ByteUtils.bytesToInt(responseData[0], responseData[1]);
                    // An index past the end throws ArrayIndexOutOfBoundsException, which the outer
                    // catch turns into "-1"; only NullPointerException is handled here.
                    track2EncryptLen = responseData.length > track1EncryptLen ? ByteUtils.bytesToInt(responseData[track1EncryptLen + 2], responseData[track1EncryptLen + 3]) : 0;
                } catch (NullPointerException e) {
                    LogUtils.error(e.getMessage());
                    return "-1";
                }

                // Track data is returned as hex only when both lengths are positive. A reply no
                // longer than the first length gives a second length of 0, so it returns "-1".
                if (0 < track1EncryptLen && 0 < track2EncryptLen) {
                    return "" + ByteUtils.bytesToHexString(responseData);
                }

                return "-1";
            } else {
                return "-1";
            }
        } catch (EventBusException ex) {
            LogUtils.error("EventBusException:{}", ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            LogUtils.error("Exception:{}", e.getMessage());
            e.printStackTrace();
        } catch (Error error) {
            LogUtils.error("Error:{}", error.getMessage());
            error.printStackTrace();
        }
        return "-1";
    }
}
