/*
 * Sends device commands by posting RequestData events (a command code plus a payload) on the
 * default EventBus, and handles the device's replies, which arrive back as EventBus events.
 * Firmware files go either to CmdMgr.forwardToLog or through a packet transfer:
 * setupFirmwareUpdate and prepareFileTransfer send the first frame, and each
 * ResultUpdateAppFirmware reply triggers the next. Plain files are sent through a start frame and
 * packet frames driven by ResultVarL0 replies. Both transfers use the same fields (fileBean,
 * packetIndex, packetSize, packetCount, totalPackets, progress, progressFormat), so starting one
 * overwrites the state of any transfer still running. Most reply handlers call callback without a
 * null check, so setCallback needs a non-null callback before replies arrive.
 */
package com.dorvovan.oaf.mpos;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.ConstUtils;
import com.dorvovan.common.FileBean;
import com.dorvovan.common.FileOperation;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.ZipUtils;
import com.dorvovan.oaf.apiv2.CallBackDeviceInterface;
import com.dorvovan.oaf.apiv2.RequestDeviceInterface;
import com.dorvovan.oaf.device.IProcess;
import com.dorvovan.oaf.device.MultiLineAttributes;
import com.dorvovan.oaf.device.MultiLineTransBytes;
import com.dorvovan.oaf.device.Param1Var;
import com.dorvovan.oaf.device.PrinterData;
import com.dorvovan.oaf.device.ResultUpdateAppFirmware;
import com.dorvovan.oaf.device.ResultVarL0;
import com.dorvovan.oaf.device.UpdateAppFirmwareBean;
import com.dorvovan.oaf.device.UpdateProgress;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import oaf.datahub.DatahubInit;
import oaf.datahub.protocol.CmdMgr;
import oaf.datahub.protocol.OtaEvent;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

import org.scf4a.ConnSession;
import org.scf4a.Event;

public class DeviceAPI implements RequestDeviceInterface, IProcess {
    /**
     * Receives results and progress; only setCallback assigns it, and only with a non-null value.
     */
    private CallBackDeviceInterface callback;
    /**
     * Path, name and size of the file being transferred; both reply handlers read packets from it.
     */
    private FileBean fileBean;
    /**
     * Number of packets, which is also the 1-based index of the last packet.
     */
    private int packetCount = 1;
    /**
     * setupFirmwareUpdate resets it to 1 (failure). It is reported when reading the file size
     * fails and when a reply has an unknown step.
     */
    private int resultCode = 1; //更新结果码
    private File file;
    /**
     * Passed to onSendFileResult when the download file cannot be read or its name is too long.
     */
    private int failCode = -1;
    /**
     * Replaced at the start of each transfer. The OTA progress branch reuses whichever instance
     * was created last.
     */
    private UpdateProgress progress;  //包装类，包含了进度条信息
    /**
     * Kept as a double so packetIndex / totalPackets divides in floating point: packet 5 of 20
     * gives 5 / 20.0 * 100 = 25.0.
     */
    private double totalPackets;      //总包数
    /**
     * setupFirmwareUpdate sets it to 512 or 1024. The download path uses the current value.
     */
    private int packetSize = 1024;    //包大小
    private int packetIndex = 1;      //包索引
    /**
     * Step of the download reply handler: 1, 2 or 3.
     */
    private int stage = 1;
    /**
     * Pattern "00.00" with US symbols, so the decimal separator is always '.' and
     * Double.parseDouble accepts the formatted text on any device locale.
     */
    private DecimalFormat progressFormat;
    private static DeviceCallbackDispatcher eventHandler;
    private static DeviceAPI registeredInstance;
    /**
     * True during a packet firmware transfer and false during a download. onProgress reads it to
     * decide whether reaching 100% is reported as success.
     */
    private boolean firmwareTransfer;
    /**
     * Receives every progress update; it is this object, so updates go through onProgress.
     */
    private IProcess processor = this;

    public DeviceAPI() {
        // The dispatcher is static, so each new DeviceAPI replaces the dispatcher the previous
        // instance registered, and the older one is unregistered here.
        if (eventHandler != null && EventBus.getDefault().isRegistered(eventHandler)) {
            EventBus.getDefault().unregister(eventHandler);
        }
        eventHandler = new DeviceCallbackDispatcher();
        if (!EventBus.getDefault().isRegistered(eventHandler)) {
            EventBus.getDefault().register(eventHandler);
        }

        // The instance itself subscribes so that its onEvent and onEventMainThread methods receive
        // device replies.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Remembered so that the static unregisterEvents can also unsubscribe this instance.
        registeredInstance = this;
    }


    /**
     * The static eventHandler keeps its reference after being unregistered, so a later setCallback
     * with a non-null callback can register it again.
     */
    public static void unregisterEvents() {
        EventBus.getDefault().unregister(eventHandler);
        // This also unregisters the most recently registered instance.
        if (registeredInstance != null) {
            EventBus.getDefault().unregister(registeredInstance);
            registeredInstance = null;
        }
    }

    /**
     * A null callback removes every subscription and leaves the stored callback unchanged. A
     * non-null one is stored, handed to the dispatcher, and both subscriptions are restored.
     */
    public void setCallback(CallBackDeviceInterface callback) {
        if (callback == null) {
            unregisterEvents();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            this.callback = callback;
            eventHandler.setDeviceCallback(callback);
            if (!EventBus.getDefault().isRegistered(eventHandler)) {
                EventBus.getDefault().register(eventHandler);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            registeredInstance = this;
        }
    }


    /**
     * Posts on the default EventBus for whichever subscriber handles RequestData.
     */
    private void postRequest(byte[] cmdCode, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmdCode, data));
    }

    @Override
    public void sendF1D1() {
        postRequest(PackageUtils.CMD_F1D1, new byte[0]);
    }

    @Override
    public void sendCmd1D08() {
        // Unlike the other commands, these raw command bytes go straight to DatahubInit instead of
        // being posted as a RequestData event.
        byte[] sendByte = PackageUtils.CMD_1D08;
        DatahubInit.getInstance().send(sendByte);
    }

    @Override
    public void sendMultiLine(MultiLineAttributes lineAttributes) {
        // MultiLineTransBytes serializes the line attributes into the payload.
        postRequest(PackageUtils.CMD_MULTI_LINE, MultiLineTransBytes.toBytes(lineAttributes));
    }

    /**
     * 更新终端应用和固件
     *
     * @param filePath .zip或者.bin文件的路径。如果为.zip文件，先解压再取出其中的固件文件<br>
     */
    @Override
    public void updateAppAndFirmware(String filePath) {
        LogUtils.d("onUpdatePosAppAndFirmware path\uff1a{},type:{}", filePath, ConnSession.getInstance().getConnectMachine());
        String appPach;
        // A fresh progress object for this update; the OTA result handler writes into it.
        progress = new UpdateProgress();
        // A .zip is unpacked into ConstUtils.UNZIP_PATH, and the file named by the session's
        // firmware name is searched for there. An unzip failure, an exception or an empty search
        // result reports result 1.
        if (filePath.endsWith(".zip")) {
            try {
                if (ZipUtils.unzip(filePath, ConstUtils.UNZIP_PATH)) {
                    String firmwarePath = ConnSession.getInstance().getFirmwareName();
                    appPach = ZipUtils.findFile(ConstUtils.UNZIP_PATH, firmwarePath);
                    if (TextUtils.isEmpty(appPach)) {
                        callback.onUpdateAppAndFirmwareResult(1);
                        return;
                    }
                    filePath = appPach;
                } else {
                    callback.onUpdateAppAndFirmwareResult(1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onUpdateAppAndFirmwareResult(1);
                return;
            }

        }
        // A nonzero update mode overrides the machine type: mode 1 hands the path to CmdMgr and
        // any other nonzero mode uses the packet transfer. In mode 0, K100 goes to CmdMgr and
        // every other machine uses the packet transfer.
        if (ConnSession.getInstance().getUpdateMode() != 0) {
            if (1 == ConnSession.getInstance().getUpdateMode()) {
                CmdMgr.getInstance().forwardToLog(filePath);
            } else {
                setupFirmwareUpdate(filePath);
            }
        } else {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100) {
                CmdMgr.getInstance().forwardToLog(filePath);
            } else {
                setupFirmwareUpdate(filePath);
            }
        }
    }

    /**
     * Resets the index and the result code and marks a firmware transfer before the first frame is
     * sent. Packet size: mode 1 gives 512, any other nonzero mode gives 1024, and mode 0 gives 512
     * for K100S and 1024 otherwise.
     */
    private void setupFirmwareUpdate(String filePath) {
        packetIndex = 1;
        resultCode = 1;
        firmwareTransfer = true;
        if (ConnSession.getInstance().getPacketSizeMode() != 0) {
            if (1 == ConnSession.getInstance().getPacketSizeMode()) {
                packetSize = 512;
            } else {
                packetSize = 1024;
            }
        } else {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100S) {
                packetSize = 512;
            } else {
                packetSize = 1024;
            }
        }
        prepareFileTransfer(filePath);
    }


    /**
     * 发送普通文件 (比如apk，image文件)
     *
     * @param filePath 路径 eg: sdcard0/pack.apk
     */
    @Override
    public void sendFile(String filePath, int chanelType) {
        progress = new UpdateProgress();
        // Mode 1 starts the packet download with channel value 208, and any other nonzero mode
        // hands the path to CmdMgr. In mode 0, chanelType 1 downloads and 2 goes to CmdMgr; any
        // other value does nothing.
        if (ConnSession.getInstance().getUpdateMode() != 0) {
            if (1 == ConnSession.getInstance().getUpdateMode()) {
                requestFileDownload(208, filePath);
            } else {
                CmdMgr.getInstance().forwardToLog(filePath);
            }
        } else {
            if (chanelType == 1) {
                requestFileDownload(208, filePath);
            } else if (chanelType == 2) {
                CmdMgr.getInstance().forwardToLog(filePath);
            }
        }
    }

    @Override
    public void sendCmd2A05() {
        postRequest(PackageUtils.CMD_2A05, new byte[0]);
    }

    @Override
    public void sendPair(String key, String value) {
        final byte[] code = PackageUtils.CMD_PAIR;
        // Uses the platform default charset, so the lengths count encoded bytes, not characters.
        byte[] valueIndex = key.getBytes();
        int lengthIndex = valueIndex.length;
        byte[] valueData = value.getBytes();
        int lengthData = valueData.length;
        // Layout is [key length][key][value length][value], each length in one byte. Key "ab" and
        // value "xyz" give 2,'a','b',3,'x','y','z', which is 2 + 2 + 3 = 7 bytes.
        byte[] data = new byte[2 + lengthIndex + lengthData];
        data[0] = (byte) lengthIndex;
        System.arraycopy(valueIndex, 0, data, 1, lengthIndex);
        data[1 + lengthIndex] = (byte) lengthData;
        System.arraycopy(valueData, 0, data, 2 + lengthIndex, lengthData);
        postRequest(code, data);

    }

    @Override
    public void sendCmd2A11() {
        postRequest(PackageUtils.CMD_2A11, new byte[0]);
    }

    /**
     * Does nothing when no callback is set, so no frame is sent and no result is reported.
     */
    private void prepareFileTransfer(String filePath) {
        if (callback != null) {
            file = new File(filePath);
            fileBean = new FileBean();
            try {
                fileBean.setPath(filePath);
                fileBean.setName(file.getName());
                fileBean.setSize(FileOperation.getFileSize(file));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onUpdateAppAndFirmwareResult(resultCode);
                return;
            }

            // Rounds the packet count up. 10500 bytes at 1024 leaves 260 bytes over, so 10 + 1 =
            // 11 packets; exactly 10240 bytes gives 10.
            if (!(fileBean.getSize() % packetSize == 0)) {
                packetCount = fileBean.getSize() / packetSize + 1;
            } else {
                packetCount = fileBean.getSize() / packetSize;
            }
            LogUtils.d( "总包数 {}", packetCount);
            totalPackets = packetCount;
            // Files shorter than 10 packets are rejected with result 1. The three-step frame
            // sequence sends frame 1 first, then several frames 2, then frame 3.
            if (totalPackets < 10) {
                callback.onUpdateAppAndFirmwareResult(1);
                return;
            }

            // Only a name ending in .bin is sent; this check comes after the packet count is
            // computed.
            if (!fileBean.getName().endsWith(".bin")) {
                callback.onUpdateAppAndFirmwareResult(1);
                return;
            }

            progressFormat = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
            // Packet 1 always goes out as a full packetSize read in a step-1 frame.
            sendUpdateFrame(1, FileOperation.readPacket(fileBean, packetIndex, packetSize, packetSize));
        }

    }




    /**
     * 固件更新响应回调
     */
    public void onEvent(ResultUpdateAppFirmware eventUpdatePosFirmware) {
        // A null reply reports status 1, with the progress at the current packet, and then result
        // 1.
        if (eventUpdatePosFirmware == null) {
            progress.setStatus(1);
            progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
            processor.onProgress(progress);
            callback.onUpdateAppAndFirmwareResult(1);
            return;
        }
        LogUtils.d("第 i 包, 响应状态, 响应码 {} {} {}", packetIndex, eventUpdatePosFirmware.getStep(), eventUpdatePosFirmware.getResponseCode());
        // A step-1 acknowledgement reports progress for packet 1, then pre-increments the index
        // and sends packet 2 as a step-2 frame. Any response code other than "00" at steps 1 to 3
        // reports result 2 and stops the transfer.
        if (eventUpdatePosFirmware.getStep() == 1) {
            if (eventUpdatePosFirmware.getResponseCode().equals("00")) {
                progress.setStatus(0);
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);

                sendUpdateFrame(2, FileOperation.readPacket(fileBean, ++packetIndex, packetSize, packetSize));
            } else {
                callback.onUpdateAppAndFirmwareResult(2);
            }
        } else if (eventUpdatePosFirmware.getStep() == 2) {
            if (eventUpdatePosFirmware.getResponseCode().equals("00")) {
                // Progress is computed before the increment, so the reply for packet k reports k /
                // totalPackets.
                progress.setStatus(0);
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                // When the incremented index reaches packetCount, the last packet goes out as step
                // 3 carrying only the remaining bytes.
                if (++packetIndex == packetCount) {
                    byte[] bytes;
                    int size;
                    if (fileBean.getSize() % packetSize == 0) {
                        size = packetSize;
                        bytes = FileOperation.readPacket(fileBean, packetIndex, size, packetSize);
                    } else {
                        // With 10500 bytes, packetSize 1024 and 11 packets, the last packet holds
                        // 10500 - 10 * 1024 = 260 bytes.
                        size = fileBean.getSize() - (packetCount - 1) * packetSize;
                        bytes = FileOperation.readPacket(fileBean, packetIndex, size, packetSize);
                    }
                    sendUpdateFrame(3, bytes);
                } else {
                    sendUpdateFrame(2, FileOperation.readPacket(fileBean, packetIndex, packetSize, packetSize));
                }

            } else {
                callback.onUpdateAppAndFirmwareResult(2);
            }

        } else if (eventUpdatePosFirmware.getStep() == 3) {
            if (eventUpdatePosFirmware.getResponseCode().equals("00")) {
                // resultCode stays 0 until setupFirmwareUpdate starts the next update.
                resultCode = 0;
                progress.setStatus(0);
                // Here packetIndex equals packetCount, so the progress is 100.00 (11 / 11 * 100).
                // Through onProgress this produces the success result.
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
            } else {
                callback.onUpdateAppAndFirmwareResult(2);
            }
        } else {
            // For any other step value the current resultCode is reported: 0 if step 3 already
            // succeeded, otherwise 1.
            progress.setStatus(resultCode);
            progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
            processor.onProgress(progress);
            callback.onUpdateAppAndFirmwareResult(resultCode);
        }
    }


    /**
     * The bean's data is prefixed with a two-byte length from ByteUtils.intToTwoBytes and wrapped
     * in a Param1Var tagged with the bean's type byte. 1030 data bytes become a 1032-byte body.
     */
    private void sendUpdateFrame(int i, byte[] bytes) {
        final byte[] code = PackageUtils.CMD_UPDATE_FIRMWARE;
        UpdateAppFirmwareBean bean = new UpdateAppFirmwareBean(i, bytes);
        byte[] post = bean.getData();
        byte[] realPost = new byte[post.length + 2];
        byte[] length = ByteUtils.intToTwoBytes(post.length);

        realPost[0] = length[0];
        realPost[1] = length[1];
        System.arraycopy(post, 0, realPost, 2, post.length);

        Param1Var param1Var = new Param1Var((byte) bean.getType(), realPost);
        postRequest(code, param1Var.toBytes());
    }

    @Override
    public void onProgress(UpdateProgress updateProgress) {
        // Every update is forwarded to the callback.
        LogUtils.d("update Progress result {} ", updateProgress.getProgress() + "%");
        callback.onUpdateProgress(updateProgress);
        // Reaching 100% during a firmware transfer counts as success. This is the only success
        // report for the packet firmware path.
        if (firmwareTransfer && 100 == (int) updateProgress.getProgress()) {
            callback.onUpdateAppAndFirmwareResult(0);
        }
    }
    /**
     * The remaining IProcess callbacks have empty bodies in this class.
     */
    @Override
    public void onCode(int code) {

    }

    @Override
    public void onText(String text) {

    }

    @Override
    public void onIntCode(int intCode) {

    }

    @Override
    public void onCodePair(int code, int extraCode) {

    }

    @Override
    public void onCodeText(int code, String text) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPrinterData(List<PrinterData> list) {

    }
    @Override
    public void onPrinterBitmap(List<PrinterData> list, Bitmap bitmap, int i) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPrinterText(List<PrinterData> list, String text, int lineLength, int startPix, boolean fakeBold, boolean isNewLine) {

    }

    @Override
    public void onBytes(byte[] bytes, int timeoutInSec) {

    }

    /**
     * Resets the download state, clears firmwareTransfer and sends the start frame, whose reply is
     * handled at stage 1. totalPackets and packetCount are not reset here.
     */
    private void requestFileDownload(int chanelType, String filePath) {
        file = new File(filePath);
        packetIndex = 1;
        stage = 1;
        firmwareTransfer = false;
        progress = new UpdateProgress();
        progressFormat = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
        fileBean = new FileBean();
        try {
            fileBean.setPath(filePath);
            fileBean.setName(file.getName());
            fileBean.setSize(FileOperation.getFileSize(file));
            LogUtils.d( "文件大小: {}", FileOperation.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSendFileResult(failCode);
            return;
        }
        // The start frame is 30 bytes: byte 0 is 1, bytes 1 to 3 are zero, byte 4 is 0x25, bytes 5
        // to 24 hold the zero-padded name, 25 to 28 the four-byte size, and 29 the channel.
        byte[] dataBytes = new byte[30];
        byte[] nameByte = new byte[20];
        byte[] strByte = ByteUtils.stringToBytes(fileBean.getName());
        byte[] sizeByte = ByteUtils.intToFourBytes(fileBean.getSize());
        // A name that encodes to more than 20 bytes does not fit the name field and fails with
        // failCode.
        if (strByte.length > 20) {
            LogUtils.d("下载的文件名称过长");
            callback.onSendFileResult(failCode);
            return;
        }
        System.arraycopy(strByte, 0, nameByte, 0, strByte.length);
        dataBytes[0] = 1;
        dataBytes[1] = 0;
        dataBytes[2] = 0;
        dataBytes[3] = 0;
        dataBytes[4] = 0x25;
        int index = 5;
        for (int i = 0; i < 20; i++) {
            dataBytes[index++] = nameByte[i];
        }
        for (int i = 0; i < 4; i++) {
            dataBytes[index++] = sizeByte[i];
        }
        // After the name and size loops, index is 5 + 20 + 4 = 29, the last byte of the frame.
        dataBytes[index] = (byte) chanelType;
        LogUtils.d("downfile : {}", ByteUtils.bytesToHex(dataBytes));
        sendFrame(dataBytes);
    }


    /**
     * 下载文件队列回调
     */
    public void onEvent(ResultVarL0 resultVarL0) {
        // The handler is a stage machine: 1 awaits the 24-byte start reply, 2 streams packets, and
        // 3 awaits the final status. requestFileDownload resets stage to 1 before each download.
        if (stage == 1) {
            if (resultVarL0 == null) {
                progress.setStatus(1);
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                callback.onSendFileResult(1);
                return;
            }

            LogUtils.d("下载开始...............");

            byte[] responseBytes = resultVarL0.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHex(responseBytes));
            // Only a 24-byte reply is handled. Any other length is ignored and stage stays 1. Both
            // branches also require reply bytes 0 and 2 to be 0x01; otherwise nothing is sent.
            if (responseBytes.length == 24) {
                // A file no larger than one packet is sent whole in a single 0x03 frame with index
                // byte 0x01, and the handler jumps to stage 3.
                if (fileBean.getSize() <= packetSize) {
                    if (responseBytes[0] == 0x01 && responseBytes[2] == 0x01) {
                        byte[] requestData = new byte[5 + fileBean.getSize()];
                        byte[] lengthBytes = ByteUtils.intToTwoBytes(fileBean.getSize());
                        byte[] readFileBytes = FileOperation.readAll(fileBean);
                        requestData[0] = 0x03;
                        requestData[1] = 0;
                        requestData[2] = 0x01;
                        requestData[3] = lengthBytes[0];
                        requestData[4] = lengthBytes[1];
                        System.arraycopy(readFileBytes, 0, requestData, 5, fileBean.getSize());

                        fileBean.getSize();
                        LogUtils.d( "downfile {}", ByteUtils.bytesToHex(requestData));
                        sendFrame(requestData);
                        stage = 3;
                        LogUtils.d("下载结束");
                    }
                } else {
                    // The count here is size / packetSize + 1. For 2500 bytes at 1024 that is 2 +
                    // 1 = 3 packets, and the last one carries 2500 - 2 * 1024 = 452 bytes.
                    totalPackets = packetCount = fileBean.getSize() / packetSize + 1;
                    progress.setStatus(0);
                    if (responseBytes[0] == 0x01 && responseBytes[2] == 0x01) {
                        LogUtils.d("下载中...............");
                        // Packet frame layout: type 0x02, two index bytes from the index cast to
                        // short, two length bytes, then packetSize data bytes.
                        byte[] requestData = new byte[5 + packetSize];
                        byte[] packetSizeBytes = ByteUtils.intToTwoBytes(packetSize);
                        byte[] packageIndexBytes = ByteUtils.shortToBytes((short) packetIndex);
                        byte[] data = FileOperation.readBlock(fileBean, packetIndex, packetSize);
                        requestData[0] = 0x02;
                        requestData[1] = packageIndexBytes[0];
                        requestData[2] = packageIndexBytes[1];
                        requestData[3] = packetSizeBytes[0];
                        requestData[4] = packetSizeBytes[1];
                        System.arraycopy(data, 0, requestData, 5, packetSize);
                        LogUtils.d( "downfile {}", ByteUtils.bytesToHex(requestData));
                        progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                        processor.onProgress(progress);
                        sendFrame(requestData);
                        // The index moves past the packet just sent, so the next reply sends the
                        // following packet.
                        packetIndex++;
                        stage = 2;
                    }
                }
            }
        } else if (stage == 2) {
            // A missing reply ends the stream and is reported, as in stage 3; any reply advances
            // to the next packet.
            if (resultVarL0 == null) {
                progress.setStatus(1);
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                callback.onSendFileResult(1);
                return;
            }
            // Full packets continue until the index reaches packetCount.
            if (packetIndex < packetCount) {
                LogUtils.d("下载中...............");
                byte[] requestData = new byte[5 + packetSize];
                byte[] packetSizeBytes = ByteUtils.intToTwoBytes(packetSize);
                byte[] packageIndexBytes = ByteUtils.shortToBytes((short) packetIndex);
                byte[] data = FileOperation.readBlock(fileBean, packetIndex, packetSize);
                requestData[0] = 0x02;
                requestData[1] = packageIndexBytes[0];
                requestData[2] = packageIndexBytes[1];
                requestData[3] = packetSizeBytes[0];
                requestData[4] = packetSizeBytes[1];
                System.arraycopy(data, 0, requestData, 5, packetSize);
                LogUtils.d( "downfile {}", ByteUtils.bytesToHex(requestData));
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                sendFrame(requestData);
                packetIndex++;
                stage = 2;
            } else if (packetIndex == packetCount) {
                LogUtils.d("下载结束...............");
                // The final 0x03 frame carries only the remainder. Because firmwareTransfer is
                // false, the 100% progress reported here does not produce a success result.
                int reallySize = fileBean.getSize() - (packetIndex - 1) * packetSize;
                LogUtils.d("最后剩余的长度为：{}", reallySize);
                byte[] requestData = new byte[5 + reallySize];
                byte[] packetSizeBytes = ByteUtils.intToTwoBytes(reallySize);
                byte[] packageIndexBytes = ByteUtils.shortToBytes((short) packetIndex);
                byte[] data = FileOperation.readBlock(fileBean, packetIndex, reallySize);
                requestData[0] = 0x03;
                requestData[1] = packageIndexBytes[0];
                requestData[2] = packageIndexBytes[1];
                requestData[3] = packetSizeBytes[0];
                requestData[4] = packetSizeBytes[1];
                System.arraycopy(data, 0, requestData, 5, reallySize);
                LogUtils.d( "downfile {}", ByteUtils.bytesToHex(requestData));
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                sendFrame(requestData);
                stage = 3;
            }
        } else if (stage == 3) {
            if (resultVarL0 == null) {
                progress.setStatus(1);
                progress.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPackets * 100)));
                processor.onProgress(progress);
                callback.onSendFileResult(1);
                return;
            }
            byte[] responseBytes = resultVarL0.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHex(responseBytes));
            // A reply whose byte 0 is not 0x03 is ignored and stage stays 3. Byte 3 is the status:
            // 0 sets status 0, and 1 to 4 set status 1. Any other value leaves the previous
            // status, and the raw byte goes to onSendFileResult.
            if (responseBytes[0] == 0x03) {
                if (responseBytes[3] == 0x00) {
                    progress.setStatus(0);
                    LogUtils.d("下载成功");
                } else if (responseBytes[3] == 0x01) {
                    progress.setStatus(1);
                    LogUtils.d("参数错误");
                } else if (responseBytes[3] == 0x02) {
                    progress.setStatus(1);
                    LogUtils.d("命令失败");
                } else if (responseBytes[3] == 0x03) {
                    progress.setStatus(1);
                    LogUtils.d("空间不足");
                } else if (responseBytes[3] == 0x04) {
                    progress.setStatus(1);
                    LogUtils.d("非法命令序列");
                }
                processor.onProgress(progress);
                callback.onSendFileResult(responseBytes[3]);
            }
        }
    }


    /**
     * Every download frame, whether start, packet or final, uses the same command code.
     */
    public void sendFrame(byte[] sendBytes) {
        postRequest(PackageUtils.CMD_DOWNLOAD_FILE, sendBytes);
    }

    /**
     * OTA更新事件
     *
     * @param result 更新结果
     */
    public void onEventMainThread(OtaEvent.OtaResult result) {
        // The OTA path reports its own result codes: 0 for success, 2 for unsupported, 3 for other
        // errors, 4 for a missing file and 5 for not connected. updateAppAndFirmware and sendFile
        // create progress for the updating case.
        switch (result.getResultType()) {
            case RESULT_SUCCESS:
                LogUtils.info("RESULT_SUCCESS");
                callback.onUpdateAppAndFirmwareResult(0);
                break;
            case RESULT_UPDATING:
                LogUtils.info("RESULT_UPDATING");
                // A RESULT_UPDATING event with no progress info reports nothing.
                OtaEvent.ProgressInfo info = result.getProgressInfo();
                if (info != null) {
                    // The percent, speed and time are copied into the shared progress object and
                    // sent straight to the callback, not through onProgress. So the
                    // firmwareTransfer success rule is not applied here.
                    progress.setProgress((double) info.getPercent());
                    progress.setSpeed(info.getSpeed());
                    progress.setTime(info.getTime());
                    callback.onUpdateProgress(progress);

                    LogUtils.info("info.getPersent()--->" + info.getPercent() + "\t info.getSpeed()"
                            + info.getSpeed() + "\tinfo.getTime()" + info.getTime());
                }
                break;
            case ERR_NOT_SUPPORT_OTA:
                LogUtils.info("ERR_NOT_SUPPORT_OTA");
                callback.onUpdateAppAndFirmwareResult(2);
                break;
            case ERR_FILE_NOT_EXIST:
                LogUtils.info("ERR_FILE_NOT_EXIST");
                callback.onUpdateAppAndFirmwareResult(4);
                break;
            case ERR_NOT_CONNECT:
                LogUtils.info("ERR_NOT_CONNECT");
                callback.onUpdateAppAndFirmwareResult(5);
                break;
            case ERR_OTHER:
                LogUtils.info("ERR_OTHER");
                callback.onUpdateAppAndFirmwareResult(3);
                break;
            // Any other result type is ignored.
            default:
                break;
        }
    }
}
