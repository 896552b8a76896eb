/*
 * Drives a file download to a device over the event bus. downloadFile sends a 30-byte header
 * describing the file, and each ResultVarL0 reply that reaches onEvent moves a three-state machine
 * forward, which streams the file body in 1024-byte packets. Every outgoing packet goes through
 * sendPacket, which posts it with one fixed command code as RequestData on the default EventBus.
 * The progress is kept in instance fields (downloadState, currentChunk, totalChunks, fileBean), so
 * one instance runs one download at a time, and downloadFile resets them. The device's final
 * status, or an error code, goes to the callback given to setCallBack, and the record methods do
 * nothing.
 */
package com.dorvovan.oaf.mpos;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.FileBean;
import com.dorvovan.common.FileOperation;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2.CallBackOtherInterface;
import com.dorvovan.oaf.apiv2.RequestOtherInterface;
import com.dorvovan.oaf.device.ResultVarL0;
import com.dorvovan.oaf.other.GetRecord;
import com.dorvovan.oaf.other.WriteRecord;

import de.greenrobot.event.EventBus;

import java.io.File;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

public class OtherAPI implements RequestOtherInterface {
    /**
     * Receives the callback in setCallBack and is registered on the bus there, not in the
     * constructor.
     */
    private UpdateCoreDispatcher handler;
    private FileBean fileBean;
    private File file;
    /**
     * Packet count for a file over 1024 bytes, set in state 1 as size / 1024 + 1.
     */
    private int totalChunks = 1;
    /**
     * Code passed to the callback when the file info cannot be read or the name is too long.
     */
    private int errorCode = -1;
    /**
     * Body bytes per packet; the small-file test in onEvent uses the literal 1024, so the two must
     * change together.
     */
    private int chunkSize = 1024;
    /**
     * One-based sequence number of the next chunk to send; it also fills bytes 1-2 of each body
     * packet.
     */
    private int currentChunk = 1;
    /**
     * 1 waits for the reply to the header, 2 sends the middle chunks, and 3 waits for the device's
     * final status.
     */
    private int downloadState = 1;
    private CallBackOtherInterface callback;
    /**
     * Last instance constructed or given a callback, kept so the static unregisterBus can remove
     * it from the bus.
     */
    private static OtherAPI registeredInstance;

    public OtherAPI() {
        handler = new UpdateCoreDispatcher();
        EventBus.getDefault().register(this);
        registeredInstance = this;
    }

    /**
     * Removes only that last instance; the dispatcher stays registered.
     */
    public static void unregisterBus() {
        if (registeredInstance != null) {
            EventBus.getDefault().unregister(registeredInstance);
            registeredInstance = null;
        }
    }

    private void sendRequest(byte[] cmd, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    /**
     * A null callback only unregisters this instance; otherwise the callback is stored here and in
     * the dispatcher, and each is registered only if not already, so repeated calls do not
     * register twice.
     */
    public void setCallBack(CallBackOtherInterface callBack) {
        if (callBack == null)
            EventBus.getDefault().unregister(this);
        else {
            this.callback = callBack;
            handler.setOtherCallback(callBack);
            if (!EventBus.getDefault().isRegistered(handler))
                EventBus.getDefault().register(handler);
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            registeredInstance = this;
        }
    }

    @Override
    public void requestDownloadFile(int downloadType, String filePath) {
        downloadFile(downloadType, filePath);
    }

    @Override
    public void clearRecord() {

    }

    @Override
    public void writeRecord(WriteRecord writeRecord) {

    }

    @Override
    public void getRecord(int recordType, GetRecord getRecord) {

    }

    @Override
    public void deleteRecord(int recordType) {

    }

    /**
     * Resets the state machine, then builds the header: bytes 0-4 are a fixed prefix, bytes 5-24
     * the name padded with zeros to 20 bytes, bytes 25-28 the size, and byte 29 the download type,
     * 30 bytes in all.
     */
    public void downloadFile(int downloadType, String filename) {
        downloadState = 1;
        currentChunk = 1;
        file = new File(filename);
        fileBean = new FileBean();
        try {
            fileBean.setFilePath(filename);
            fileBean.setFileName(file.getName());
            fileBean.setFileSize(FileOperation.getFileSize(file));
            LogUtils.d("文件大小: {}", FileOperation.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
            // The callback is called here without a null check, so setCallBack must come before
            // any download.
            callback.onDownloadFileResult(errorCode);
            return;
        }

        byte[] byteSend = new byte[30];
        byte[] temp = new byte[20];
        byte[] name = ByteUtils.stringToBytes(fileBean.getFileName());
        byte[] filesize = ByteUtils.intToFourBytes(fileBean.getFileSize());
        // A longer name cannot fit the 20-byte slot, so the download stops before anything is
        // sent.
        if (name.length > 20) {
            LogUtils.d("下载的文件名称过长");
            callback.onDownloadFileResult(errorCode);
            return;
        } else {
            System.arraycopy(name, 0, temp, 0, name.length);
        }
        int i = 0;
        byteSend[i++] = 0x01;
        byteSend[i++] = 0x00;
        byteSend[i++] = 0x00;
        byteSend[i++] = 0x00;
        byteSend[i++] = 0x25;

        for (int j = 0; j < temp.length; j++) {
            byteSend[i++] = temp[j];
        }
        for (int k = 0; k < 4; k++) {
            byteSend[i++] = filesize[k];
        }
        byteSend[i++] = (byte) downloadType;
        LogUtils.d("downfile : {}", ByteUtils.bytesToHexString(byteSend));
        sendPacket(byteSend);
    }

    /**
     * Each reply from the device triggers the next send. States 1 and 3 read the reply's content,
     * while state 2 only checks it for null. A null reply in any state reports 1 to the callback.
     */
    public void onEvent(ResultVarL0 resultDownBytes) {
        if (downloadState == 1) { // 一次性数据下载结果响应
            if (resultDownBytes == null) {
                callback.onDownloadFileResult(1);
                return;
            }
            LogUtils.d("下载开始...............");
            byte[] respData = resultDownBytes.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHexString(respData));
            // A reply of any other length, or one with the wrong bytes 0 or 2, is ignored and the
            // state stays 1.
            if (respData.length == 24) {
                // A file of up to 1024 bytes goes as one packet with type 0x03 and sequence 1,
                // which marks it as the last, and the machine jumps straight to state 3.
                if (fileBean.getFileSize() <= 1024) {
                    if (respData[0] == 0x01 && respData[2] == 0x01) { // 数据请求命令和  下载指令正确
                        byte[] fileData = new byte[fileBean.getFileSize() + 5];
                        byte[] fileLen = ByteUtils.intToTwoBytes(fileBean.getFileSize());
                        byte[] data = FileOperation.readFile(fileBean);

                        fileData[0] = 0x03;//数据类型
                        fileData[1] = 0x00;//序列号高位
                        fileData[2] = 0x01;//序列号低位
                        fileData[3] = fileLen[0];//数据长度高位
                        fileData[4] = fileLen[1];//数据长度低位
                        System.arraycopy(data, 0, fileData, 5, fileBean.getFileSize());

                        int len = fileBean.getFileSize();
                        LogUtils.d("downfile {}", ByteUtils.bytesToHexString(fileData));
                        sendPacket(fileData);
                        downloadState = 3;
                        LogUtils.d("下载结束");
                    }
                } else {
                    // For example, 2500 bytes gives 2500 / 1024 + 1 = 3 packets: chunk 1 here,
                    // chunk 2 in state 2, then the remaining 452 bytes. A size that is an exact
                    // multiple, such as 2048, also gives 3, and the last packet carries 0 body
                    // bytes.
                    totalChunks = fileBean.getFileSize() / 1024 + 1; // 数据总块数
                    if (respData[0] == 0x01 && respData[2] == 0x01) { // 数据请求命令和  下载指令正确
                        LogUtils.d("下载中...............");
                        byte[] fileData = new byte[chunkSize + 5];
                        byte[] fileLen = ByteUtils.intToTwoBytes(chunkSize);
                        byte[] data = FileOperation.readChunk(fileBean, currentChunk, chunkSize);
                        byte[] serLen = ByteUtils.shortToBytes((short) currentChunk);

                        // Type 0x02 marks a packet that more will follow; only the last or only
                        // packet uses 0x03.
                        fileData[0] = 0x02;//数据类型
                        fileData[1] = serLen[0];//序列号高位
                        fileData[2] = serLen[1];//序列号低位

                        fileData[3] = fileLen[0];//数据长度高位
                        fileData[4] = fileLen[1];//数据长度低位
                        System.arraycopy(data, 0, fileData, 5, chunkSize);

                        LogUtils.d("downfile {}", ByteUtils.bytesToHexString(fileData));
                        sendPacket(fileData);
                        ++currentChunk;
                        downloadState = 2;
                    }
                }
            }
        } else if (downloadState == 2) {
            if (resultDownBytes == null) {
                callback.onDownloadFileResult(1);
                return;
            }
            // Sends full chunks while more than one remains; the next branch sends the final
            // chunk.
            if (currentChunk < totalChunks) {
                LogUtils.d("下载中...............");
                byte[] fileData = new byte[chunkSize + 5];
                byte[] fileSize = ByteUtils.intToTwoBytes(chunkSize);
                byte[] data = FileOperation.readBlock(fileBean, currentChunk, chunkSize, chunkSize);
                byte[] serSize = ByteUtils.shortToBytes((short) currentChunk);
                fileData[0] = 0x02;//数据类型
                fileData[1] = serSize[0];//序列号高位
                fileData[2] = serSize[1];//序列号低位

                fileData[3] = fileSize[0];//数据长度高位
                fileData[4] = fileSize[1];//数据长度低位
                System.arraycopy(data, 0, fileData, 5, chunkSize);
                LogUtils.d("downfile {}", ByteUtils.bytesToHexString(fileData));
                sendPacket(fileData);
                ++currentChunk;
                downloadState = 2;
            } else if (currentChunk == totalChunks) {
                LogUtils.d("下载结束...............");
                // The chunks before the last cover (currentChunk - 1) * 1024 bytes, so the last
                // gets the rest; with 2500 bytes and currentChunk 3 that is 2500 - 2048 = 452.
                int curChunk = currentChunk - 1;//从0开始算
                int residuChunkLen = fileBean.getFileSize() - curChunk * chunkSize;
                LogUtils.d("最后剩余的长度为：{}", residuChunkLen);
                byte[] fileData = new byte[residuChunkLen + 5];
                byte[] fileLen = ByteUtils.intToTwoBytes(residuChunkLen);
                byte[] data = FileOperation.readChunk(fileBean, currentChunk, residuChunkLen);
                byte[] serLen = ByteUtils.shortToBytes((short) currentChunk);

                fileData[0] = 0x03;//数据类型
                fileData[1] = serLen[0];//序列号高位
                fileData[2] = serLen[1];//序列号低位

                fileData[3] = fileLen[0];//数据长度高位
                fileData[4] = fileLen[1];//数据长度低位

                System.arraycopy(data, 0, fileData, 5, residuChunkLen);
                LogUtils.d("downfile {}", ByteUtils.bytesToHexString(fileData));
                sendPacket(fileData);
                downloadState = 3;
            }
        } else if (downloadState == 3) {
            if (resultDownBytes == null) {
                callback.onDownloadFileResult(1);
                return;
            }
            byte[] respData = resultDownBytes.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHexString(respData));
            // Byte 3 of a reply of type 0x03 is the device status and is passed to the callback
            // unchanged. Codes outside 0-4 are forwarded without a log line, and replies of any
            // other type are ignored.
            if (respData[0] == 0x03) // 数据类型
            {
                if (respData[3] == 0) {//成功
                    LogUtils.d("下载成功");
                } else if (respData[3] == 1) {//参数错误
                    LogUtils.d("参数错误");
                } else if (respData[3] == 2) {//命令失败
                    LogUtils.d("命令失败");
                } else if (respData[3] == 3) {//空间不足
                    LogUtils.d("空间不足");
                } else if (respData[3] == 4) {//非法命令序列
                    LogUtils.d("非法命令序列");
                }
                callback.onDownloadFileResult(respData[3]);
            }
        }
    }

    /**
     * Header and body packets share the one command code, so the device tells them apart by the
     * first payload byte: 0x01, 0x02 or 0x03.
     */
    public void sendPacket(byte[] cmdBuffer) {
        byte[] cmd = PackageUtils.CMD_1F_D3;
        sendRequest(cmd, cmdBuffer);
    }
}
