/*
 * Encodes card-reading and card-detection requests into fixed-size payloads and posts them as
 * RequestData on the default EventBus, returning without waiting for a reply. Each new instance
 * replaces the static PeripheralCallbackDispatcher. The most recently constructed PeripheralAPI
 * therefore owns bus delivery, and setCallBack on any instance installs its callback on that same
 * dispatcher.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2.CallBackPeripheralInterface;
import com.dorvovan.oaf.apiv2.RequestPeripheralInterface;

import de.greenrobot.event.EventBus;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

public class PeripheralAPI implements RequestPeripheralInterface {
    private static PeripheralCallbackDispatcher handler;
    private CallBackPeripheralInterface callback;

    public PeripheralAPI() {
        if (handler != null && EventBus.getDefault().isRegistered(handler))
            EventBus.getDefault().unregister(handler);
        handler = new PeripheralCallbackDispatcher();
        if (!EventBus.getDefault().isRegistered(handler))
            EventBus.getDefault().register(handler);
    }

    public static void unregisterBus() {
        EventBus.getDefault().unregister(handler);
    }

    public void setCallBack(CallBackPeripheralInterface callBack) {
        // A null callback only unregisters the shared dispatcher, for every instance; a later
        // non-null call registers it again.
        if (callBack == null)
            unregisterBus();
        else {
            this.callback = callBack;
            handler.setPeripheralCallback(callBack);
            if (!EventBus.getDefault().isRegistered(handler))
                EventBus.getDefault().register(handler);
        }
    }

    private void sendRequest(byte[] cmd, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    @Override
    public void readCard(int retMode, int readerMode, int waitSecs,
                  int powerOn, int retryTimes, String isoTrack) {
        byte[] isoTrack_bs;
        // The string is converted once here and then sent exactly as readCardData would send those
        // bytes.
        isoTrack_bs = ByteUtils.stringToBytes(isoTrack);
        LogUtils.print("cardnumber --->" + isoTrack + " change to bytes----> " + ByteUtils.bytesToString(isoTrack_bs));
        readCardData(retMode, readerMode, waitSecs, powerOn, retryTimes, isoTrack_bs);
    }

    @Override
    public void readCardWithAcceptCount(int retMode, int readerMode, int waitSecs, int powerOn, int retryTimes, String isoTrack, int AcceptCount) {
        byte[] isoTrack_bs;
        isoTrack_bs = ByteUtils.stringToBytes(isoTrack);
        LogUtils.print("cardnumber --->" + isoTrack + " change to bytes----> " + ByteUtils.bytesToString(isoTrack_bs));
        byte[] cmd = PackageUtils.CMD_B1_D2;
        // Same layout as readCardData, with AcceptCount appended as byte 25, for 26 bytes in
        // total.
        byte[] aTemp = new byte[26];
        int i = 0;
        byte[] temp = ByteUtils.shortToBytes((short) retMode);
        aTemp[i++] = temp[0];
        aTemp[i++] = temp[1];

        // These casts keep only the low 8 bits, so a waitSecs of 300 is sent as 44.
        aTemp[i++] = (byte) readerMode;
        aTemp[i++] = (byte) waitSecs;
        aTemp[i++] = (byte) powerOn;
        byte[] isoTrackTemp = new byte[20];
        int isotrackLen = Math.min(20, isoTrack_bs.length);
        System.arraycopy(isoTrack_bs, 0, isoTrackTemp, 0, isotrackLen);
        System.arraycopy(isoTrackTemp, 0, aTemp, 5, 20);
        aTemp[25] = (byte) AcceptCount;
        LogUtils.print("Peripheralapi send --->" + ByteUtils.subBytesToHexString(aTemp, 0, 25));
        sendRequest(cmd, aTemp);
    }

    @Override
    public void readCardData(int retMode, int readerMode, int waitSecs,
                  int powerOn, int retryTimes, byte[] isoTrack) {
        byte[] cmd = PackageUtils.CMD_B1_D2;
        // Layout: two retMode bytes, then readerMode, waitSecs and powerOn, then the track data in
        // a 20-byte field.
        byte[] aTemp = new byte[5 + 20 ];
        int i = 0;
        // The (short) cast keeps the low 16 bits of retMode before it is split into two bytes.
        byte[] temp = ByteUtils.shortToBytes((short) retMode);
        aTemp[i++] = temp[0];
        aTemp[i++] = temp[1];

        aTemp[i++] = (byte) readerMode;
        aTemp[i++] = (byte) waitSecs;
        aTemp[i++] = (byte) powerOn;
        byte[] isoTrackTemp = new byte[20];
        // Longer track data is cut to 20 bytes and shorter data is zero-padded, so 8 bytes fill
        // offsets 5 to 12 and leave 13 to 24 zero.
        int isotrackLen = Math.min(20, isoTrack.length);
        System.arraycopy(isoTrack, 0, isoTrackTemp, 0, isotrackLen);
        System.arraycopy(isoTrackTemp, 0, aTemp, 5, 20);
        LogUtils.print("Peripheralapi send --->" + ByteUtils.subBytesToHexString(aTemp, 0, 24));
        sendRequest(cmd, aTemp);
    }

    @Override
    public void detectCard(int retMode, int readCardMode, int waitSecs, int powerOn, int retryTimes) {
        byte[] cmd = PackageUtils.CMD_B1_D3;
        // Only the five leading fields are sent, under CMD_B1_D3 instead of CMD_B1_D2.
        byte[] aTemp = new byte[5];
        int i = 0;
        byte[] temp = ByteUtils.shortToBytes((short) retMode);
        aTemp[i++] = temp[0];
        aTemp[i++] = temp[1];

        aTemp[i++] = (byte) readCardMode;
        aTemp[i++] = (byte) waitSecs;
        aTemp[i++] = (byte) powerOn;
        LogUtils.print("msg send--->" + ByteUtils.subBytesToHexString(aTemp, 0, 4));
        sendRequest(cmd, aTemp);
    }
}
