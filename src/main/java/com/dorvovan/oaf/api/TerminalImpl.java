/*
 * Implements the terminal API by posting command and payload pairs as RequestData events on the
 * default EventBus, then receiving the device's replies as EventBus events in the onEvent and
 * onEventMainThread handlers below. Query and set methods store the caller's listener in a field,
 * and the matching reply handler reads that field. So a second call made before the reply arrives
 * redirects the result to the newer listener. Firmware updates either hand the file to CmdMgr,
 * which reports back through OtaResult events, or stream it in packets here, where each device
 * reply triggers the next packet. The packet index, packet count, file and stage fields are shared
 * between the sending methods and the reply handlers, so each instance drives one transfer at a
 * time.
 */
package com.dorvovan.oaf.api;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.ConstUtils;
import com.dorvovan.common.FileBean;
import com.dorvovan.common.FileOperation;
import com.dorvovan.common.FileUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.ZipUtils;
import com.dorvovan.oaf.api.terminal.BatteryInfoEntity;
import com.dorvovan.oaf.api.terminal.DateTimeEntity;
import com.dorvovan.oaf.api.terminal.IProcessEntity;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.OnTerminalTradeListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareResultEnum;
import com.dorvovan.oaf.api.terminal.ResultUpdateAppFirmwareEntity;
import com.dorvovan.oaf.api.terminal.ResultVarL0Entity;
import com.dorvovan.oaf.api.terminal.SetTerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.SetTerminalResultEnum;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.api.terminal.TerminalByteUtil;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.TerminalTradeEntity;
import com.dorvovan.oaf.api.terminal.UpdateAppFirmwareEntity;
import com.dorvovan.oaf.api.terminal.UpdateProgressEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import oaf.datahub.DatahubInit;
import oaf.datahub.protocol.CmdMgr;
import oaf.datahub.protocol.OtaEvent;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

import org.scf4a.ConnSession;
import org.scf4a.Event;

/**
 * Acts both as the Terminal API and as its own IProcessEntity, so progress reports go back through
 * notifyProgress on this same object.
 */
public class TerminalImpl implements IProcessEntity, Terminal {

    /**
     * Receives replies for queryTerminalInfo, queryBatteryInfo and queryDateTime, and is
     * overwritten by whichever of them ran last.
     */
    private OnGetTerminalInfoListener terminalInfoListener;
    /**
     * Set by updateFirmware and updateAppFirmware, and read by all three update reply handlers. A
     * null value silences every result and progress callback.
     */
    private OnUpdateFirmwareListener firmwareListener;
    /**
     * Points at this object, so the processEntity.notifyProgress calls in the handlers land in
     * this class's own notifyProgress.
     */
    private IProcessEntity processEntity = this;
    /**
     * Set by setTerminalInfo2 and getTerminalInfo2, but only after their null checks pass, so a
     * rejected call keeps the previous listener.
     */
    private OnTerminalTradeListener tradeListener;

    /**
     * Static, so every instance shares one progress object. It is created by updateFirmware or
     * updateAppFirmware before any result event arrives.
     */
    private static UpdateProgressEntity progressEntity;
    /**
     * The file being transferred, replaced at the start of each packet transfer or app download.
     */
    private File file;
    /**
     * Holds the path, name and size of the current file, and is read again by the reply handlers
     * each time they build a packet.
     */
    private FileBean fileBean;
    /**
     * In the firmware path this is the ceiling of size over packetSize. In the app-download path
     * it is size over packetSize plus one, set when the start reply arrives.
     */
    private int packetCount = 1;
    /**
     * A double copy of packetCount, so the progress expression divides in floating point. For
     * example, 3 over 11.0 times 100 gives 27.27, where integer division would give 0.
     */
    private double totalPacketCount;
    /**
     * Reset to 1 by prepareUpdate and set to 0 only by a type-3 reply with code "00". Later
     * replies use it as the progress status and to choose between SUCCESS and UPDATE_FAIL.
     */
    private int resultFlag = 1;
    private int upgradeStatus = -1;
    /**
     * Bytes per packet. prepareUpdate sets it to 512 or 1024, and the app-download path reuses
     * whatever value it already holds, 1024 unless prepareUpdate changed it.
     */
    private int packetSize = 1024;
    /**
     * One-based index of the packet or block most recently sent. Both transfer paths reset it to 1
     * before the first packet.
     */
    private int packetIndex = 1;
    // 1: waiting for download start response, 2: sending packets, 3: waiting for final result
    private int downloadStage = 1;
    /**
     * Rounds progress to two decimals. It is created before the first packet, because every
     * progress calculation in the handlers formats through it.
     */
    private DecimalFormat progressFormat;

    /**
     * Registers with the default EventBus so the handler methods receive replies. The isRegistered
     * check avoids EventBus's exception on a second registration of the same object.
     */
    public TerminalImpl() {
        LogUtils.d("TerminalImpl().");
        if (!EventBus.getDefault().isRegistered(this)) {
            LogUtils.d("TerminalImpl,this:{}", this);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns right after posting. The device's answer comes back later as a separate event
     * handled by one of the methods below, never as a return value.
     */
    private void sendRequest(byte[] cmd, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    /**
     * Sends the terminal-info command with an empty payload. The reply arrives as a
     * TerminalInfoEntity and goes to onGetTerminalInfo of the listener stored here.
     */
    @Override
    public void queryTerminalInfo(OnGetTerminalInfoListener listener) {

        this.terminalInfoListener = listener;
        byte[] bytes = PackageUtils.CMD_F1_D1;
        sendRequest(bytes, new byte[0]);
    }

    /**
     * The reply arrives as a BatteryInfoEntity and is reduced to a boolean by its handler before
     * reaching onGetBatteryInfo.
     */
    @Override
    public void queryBatteryInfo(OnGetTerminalInfoListener listener) {
        this.terminalInfoListener = listener;
        byte[] bytes = PackageUtils.CMD_2A_05;
        sendRequest(bytes, new byte[0]);
    }

    /**
     * Builds a 14-byte payload from the first 8 bytes of the date string and the first 6 bytes of
     * the time string, in the default charset. Shorter strings make arraycopy throw, extra bytes
     * are dropped, and no reply is handled for this command.
     */
    @Override
    public void setDateTime(DateTimeEntity entity) {
        byte[] bytes = PackageUtils.CMD_1D_04;
        byte[] data = new byte[14];
        System.arraycopy(entity.getDate().getBytes(), 0, data, 0, 8);
        System.arraycopy(entity.getTime().getBytes(), 0, data, 8, 6);
        sendRequest(bytes, data);
    }

    /**
     * The reply arrives as a DateTimeEntity and is passed unchanged to onGetDateTime.
     */
    @Override
    public void queryDateTime(OnGetTerminalInfoListener listener) {
        this.terminalInfoListener = listener;
        byte[] bytes = PackageUtils.CMD_1D_05;
        sendRequest(bytes, new byte[0]);
    }

    /**
     * Goes straight through DatahubInit instead of the EventBus request path, has no payload, and
     * no reply to it is handled in this class.
     */
    @Override
    public void resetTerminal() {
        byte[] cmd = PackageUtils.CMD_1D_08;
        DatahubInit.getInstance().sendCommand(cmd);
    }

    /**
     * With a null entity or listener it returns with no callback. Otherwise it validates and sends
     * merchant id, terminal id, a 2-byte length and the key text from getExtra. The device's
     * answer comes back as a SetTerminalInfoEntity.
     */
    @Override
    public void setTerminalInfo2(TerminalTradeEntity tradeEntity, OnTerminalTradeListener tradeListener) {
        LogUtils.d("call setTerminalInfo()");
        byte[] cmd = PackageUtils.CMD_1D_0D;
        if (tradeEntity == null || tradeListener == null) {
            return;
        }
        this.tradeListener = tradeListener;
        String merchantId = tradeEntity.getMerchantId();
        String terminalId = tradeEntity.getTerminalId();
        String pubickey = tradeEntity.getExtra();
        // The length checks count bytes in the default charset, so a 15-character merchant id
        // holding any multi-byte character is rejected as PARAMETER_ERROR.
        if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(terminalId)
                || TextUtils.isEmpty(pubickey) || merchantId.getBytes().length != 15
                || terminalId.getBytes().length != 8) {
            tradeListener.onSetTerminalInfoResult(SetTerminalResultEnum.PARAMETER_ERROR);
            return;
        }
        byte[] merchantIdByte = merchantId.getBytes();
        byte[] terminalIdByte = terminalId.getBytes();
        byte[] pubickeyByte = pubickey.getBytes();
        // For a 300-byte key the payload is 2 + 15 + 8 + 300 = 325 bytes: merchant id at 0,
        // terminal id at 15, length at 23 and 24, key from 25.
        byte[] data = new byte[2 + merchantIdByte.length + terminalIdByte.length + pubickeyByte.length];
        int index = 0;
        System.arraycopy(merchantIdByte, 0, data, index, merchantIdByte.length);
        index += merchantIdByte.length;
        System.arraycopy(terminalIdByte, 0, data, index, terminalIdByte.length);
        index += terminalIdByte.length;
        // The byte order of the two length bytes is whatever ByteUtils.intToShortBytes produces,
        // and the device must read them the same way.
        byte[] len = ByteUtils.intToShortBytes(pubickeyByte.length);
        data[index] = len[0];
        index++;
        data[index] = len[1];
        index++;
        System.arraycopy(pubickeyByte, 0, data, index, pubickeyByte.length);
        sendRequest(cmd, data);
    }

    /**
     * A null listener returns without sending. The reply arrives as a TerminalTradeEntity and is
     * forwarded unchanged.
     */
    @Override
    public void getTerminalInfo2(OnTerminalTradeListener tradeListener) {
        LogUtils.d("call getTerminalInfo()");
        if (tradeListener == null) {
            return;
        }
        byte[] cmd = PackageUtils.CMD_1D_0E;
        this.tradeListener = tradeListener;
        sendRequest(cmd, new byte[0]);
    }

    /**
     * The listener is stored before validation, but an empty path or null listener returns without
     * any callback. Zip input is unpacked and replaced by the firmware file found for the
     * connected machine code, and a plain path is used as is. Then the channel is chosen.
     */
    @Override
    public void updateFirmware(String updateFile, OnUpdateFirmwareListener updateListener) {
        this.firmwareListener = updateListener;
        LogUtils.d("onUpdatePosAppAndFirmware path：{},type:{}", updateFile, ConnSession.getInstance().getConnectMachine());
        if (TextUtils.isEmpty(updateFile) || updateListener == null) {
            return;
        }
        // Clears the unpack directory on every call, even for non-zip input, so no file from an
        // earlier archive can be picked by findFirmwareFile.
        File target = new File(ConstUtils.UNZIP_PATH);
        if (target.exists()) {
            FileUtils.deleteFile(target);
        }
        if (updateFile.endsWith(".zip")) {
            try {
                boolean flag = ZipUtils.unzipFile(updateFile, ConstUtils.UNZIP_PATH);
                if (!flag) {
                    updateListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    return;
                }
                String ming = ConnSession.getInstance().getMachineCode();
                LogUtils.d("machineCode:{}", ming);
                // An empty result means the archive held no file matching this machine code, which
                // is reported as UPDATE_FAIL.
                String binPath = ZipUtils.findFirmwareFile(ConstUtils.UNZIP_PATH, ming);
                LogUtils.d("path:{}", binPath);
                if (TextUtils.isEmpty(binPath)) {
                    updateListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    return;
                }
                updateFile = binPath;
            } catch (Exception e) {
                e.printStackTrace();
                updateListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                return;
            }
        }
        LogUtils.d("1-path:{}",updateFile);
        // Created before either channel starts, because the packet handlers and the OtaResult
        // handler both write progress into this shared object.
        progressEntity = new UpdateProgressEntity();
        // An update-channel setting of 1 hands the file to CmdMgr, any other non-zero value
        // streams it here, and 0 leaves the choice to the connected machine type.
        if (ConnSession.getInstance().getUpdateChannelSetting() != 0) {
            if (1 == ConnSession.getInstance().getUpdateChannelSetting()) {
                CmdMgr.getInstance().forwardToLog(updateFile);
            } else {
                prepareUpdate(updateFile);
            }
        } else {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100) {
                CmdMgr.getInstance().forwardToLog(updateFile);
            } else {
                prepareUpdate(updateFile);
            }
        }
    }

    /**
     * Resets packetIndex and resultFlag so nothing from an earlier transfer carries over. It then
     * picks the packet size: setting 1 gives 512, any other non-zero setting gives 1024, and 0
     * picks by machine type.
     */
    private void prepareUpdate(String updateFile) {
        packetIndex = 1;
        resultFlag = 1;
        if (ConnSession.getInstance().getPacketSizeSetting() != 0) {
            if (1 == ConnSession.getInstance().getPacketSizeSetting()) {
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
        prepareFileTransfer(updateFile);
    }

    /**
     * Uses the same channel selection as updateFirmware, but the streamed path goes through
     * sendFileInfo and ResultVarL0Entity replies instead of the packet handler. This method has no
     * empty-path or null-listener check.
     */
    @Override
    public void updateAppFirmware(String updateFile, OnUpdateFirmwareListener updateListener) {
        this.firmwareListener = updateListener;
        progressEntity = new UpdateProgressEntity();

        if (ConnSession.getInstance().getUpdateChannelSetting() != 0) {
            if (1 == ConnSession.getInstance().getUpdateChannelSetting()) {
                CmdMgr.getInstance().forwardToLog(updateFile);
            } else {
                sendFileInfo(0xD0, updateFile);
            }
        } else {
            if (ConnSession.getInstance().getConnectMachine() == Event.ConnectMachine.K100) {
                CmdMgr.getInstance().forwardToLog(updateFile);
            } else {
                sendFileInfo(0xD0, updateFile);
            }
        }

    }

    /**
     * Fills fileBean, computes the packet count, rejects small or non-.bin files, and sends packet
     * 1 as type 1. The rest of the transfer is driven by onEvent(ResultUpdateAppFirmwareEntity).
     */
    private void prepareFileTransfer(String updateFile) {
        if (!TextUtils.isEmpty(updateFile)) {
            file = new File(updateFile);
            fileBean = new FileBean();
            try {
                fileBean.setPath(updateFile);
                fileBean.setName(file.getName());
                fileBean.setSize(FileOperation.getFileSize(file));
            } catch (Exception e) {
                e.printStackTrace();
                if (resultFlag == 0) {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                    }
                } else {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    }
                }
                return;
            }
            // Ceiling division. A 10,500-byte file with 1024-byte packets gives 10 remainder 260,
            // so 11 packets.
            if (fileBean.getSize() % packetSize == 0) {
                packetCount = fileBean.getSize() / packetSize;
            } else {
                packetCount = fileBean.getSize() / packetSize + 1;
            }

            LogUtils.d("总包数 {}", packetCount);

            totalPacketCount = packetCount;
            // Both branches report UPDATE_FAIL, so any file of at most nine packets is refused.
            // With 1024-byte packets that means at most 9,216 bytes.
            if (packetCount < 10) {
                if (resultFlag == 0) {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    }
                } else {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    }
                }
                return;
            }
            if (!fileBean.getName().endsWith(".bin")) {
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
                return;
            }
            // US symbols keep '.' as the decimal separator, which Double.parseDouble needs when
            // the formatted text is parsed back. For example, 2/11 times 100 formats as "18.18".
            progressFormat = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
            byte[] firstPacketData = FileOperation.readPacket(fileBean, packetIndex, packetSize, packetSize);
            // Type 1 marks the first packet, and the device's reply comes back with type 1 to case
            // 1 of the packet handler.
            sendPacket(1, firstPacketData);
        }else{
            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
        }
    }

    /**
     * Maps the device's status byte: 0 to SUCCESS, 1 to PARAMETER_ERROR, 2 to FAIL, and any other
     * value to OTHER_ERROR.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SetTerminalInfoEntity infoEntity) {
        LogUtils.d("onReceive set terminalInfo result:{}", infoEntity.getValue());
        switch (infoEntity.getValue()) {
            case (byte) 0x00:
                if (tradeListener != null) {
                    tradeListener.onSetTerminalInfoResult(SetTerminalResultEnum.SUCCESS);
                }
                break;
            case (byte) 0x01:
                if (tradeListener != null) {
                    tradeListener.onSetTerminalInfoResult(SetTerminalResultEnum.PARAMETER_ERROR);
                }
                break;
            case (byte) 0x02:
                if (tradeListener != null) {
                    tradeListener.onSetTerminalInfoResult(SetTerminalResultEnum.FAIL);
                }
                break;
            default:
                if (tradeListener != null) {
                    tradeListener.onSetTerminalInfoResult(SetTerminalResultEnum.OTHER_ERROR);
                }
                break;
        }
    }

    /**
     * Forwards the trade entity to the stored listener without checking it, so a null event value
     * reaches the listener as null.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(TerminalTradeEntity tradeEntity) {
        LogUtils.d("onReceive get terminalInfo()");
        if (tradeListener != null) {
            tradeListener.onGetTerminalInfo(tradeEntity);
        }
    }

    /**
     * A null entity is logged and dropped, with no callback.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(TerminalInfoEntity infoEntity) {
        LogUtils.d("onReceive TerminalInfo().sn:{}", infoEntity != null ? infoEntity.getSn() : "");
        if (infoEntity != null) {
            if (terminalInfoListener != null) {
                terminalInfoListener.onGetTerminalInfo(infoEntity);
            }
        }
    }
    /**
     * A state of 0 is reported as true and any other state as false. A null entity gives no
     * callback.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BatteryInfoEntity infoEntity) {
        if (infoEntity != null) {
            if (infoEntity.getState() != 0) {
                if (terminalInfoListener != null) {
                    terminalInfoListener.onGetBatteryInfo(false);
                }
            } else {
                if (terminalInfoListener != null) {
                    terminalInfoListener.onGetBatteryInfo(true);
                }
            }
        }
    }

    /**
     * Passes the device's date and time entity to the listener unchanged, and ignores null.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DateTimeEntity infoEntity) {
        if (infoEntity != null) {
            if (terminalInfoListener != null) {
                terminalInfoListener.onGetDateTime(infoEntity);
            }
        }
    }

    /**
     * Called through processEntity by the packet and download handlers. It forwards the shared
     * progress object, so the listener receives the same instance each time.
     */
    @Override
    public void notifyProgress(UpdateProgressEntity progressEntity) {
        LogUtils.d("update Progress result {} ", progressEntity.getProgress() + "%");
        if (firmwareListener != null) {
            firmwareListener.onUpdateProgress(progressEntity);
        }
    }

    /**
     * Runs on the posting thread, unlike the onEventMainThread handlers. The reply type matches
     * the type of the packet just sent: 1 for the first, 2 for middle ones, 3 for the last. Code
     * "00" advances, and "01", "02" or "04" report UPDATE_FAIL. Any other code in cases 1 to 3
     * sends nothing and reports nothing.
     */
    public void onEvent(ResultUpdateAppFirmwareEntity entity) {
        if (entity != null) {
            LogUtils.d("第 i 包, 响应状态, 响应码 {} {} {}", packetIndex, entity.getType(),
                    entity.getCode());
            switch (entity.getType()) {
                case 1:
                    LogUtils.d("xgdUpload_-1:{}",entity.getCode());
                    if (entity.getCode().equals("00")) {
                        progressEntity.setStatus(0);
                        // Progress is taken before the index moves. With 11 packets, the reply to
                        // packet 1 reports 1/11 times 100, which is 9.09, and packet 2 is then
                        // read and sent as type 2.
                        progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                        processEntity.notifyProgress(progressEntity);
                        byte[] packetData = FileOperation.readPacket(fileBean, ++packetIndex, packetSize, packetSize);
                        sendPacket(0x02, packetData);
                    } else if (entity.getCode().equals("01")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("02")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("04")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    }
                    break;
                case 2:
                    LogUtils.d("xgdUpload_-2:{}",entity.getCode());
                    if (entity.getCode().equals("00")) {
                        progressEntity.setStatus(0);
                        progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                        processEntity.notifyProgress(progressEntity);
                        // Packet count is at least 10, so the index reaches packetCount here. With
                        // 11 packets, packets 2 to 10 go as type 2 and packet 11 as type 3.
                        packetIndex++;
                        if (packetIndex == packetCount) {
                            byte[] packetData;
                            // The last packet is full-size when the size divides evenly. Otherwise
                            // it is the remainder; for 10,500 bytes that is 10,500 minus 10 times
                            // 1024, which is 260 bytes.
                            if (fileBean.getSize() % packetSize == 0) {
                                packetData = FileOperation.readPacket(fileBean, packetIndex, packetSize,
                                        packetSize);

                            } else {
                                packetData = FileOperation.readPacket(fileBean, packetIndex,
                                        fileBean.getSize() - (packetCount - 1) * packetSize, packetSize);
                            }
                            sendPacket(0x03, packetData);
                        } else {
                            sendPacket(0x02, FileOperation.readPacket(fileBean, packetIndex, packetSize, packetSize));
                        }
                    } else if (entity.getCode().equals("01")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("02")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("04")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    }
                    break;
                case 3:
                    LogUtils.d("xgdUpload_-3:{}",entity.getCode());
                    if (entity.getCode().equals("00")) {
                        if (firmwareListener != null) {
                            // Records success. A later default-type reply in this transfer then
                            // reports SUCCESS instead of failure.
                            resultFlag = 0;
                            progressEntity.setStatus(0);
                            // By now packetIndex equals packetCount, so this reports 100.0 before
                            // SUCCESS. When the listener is null, resultFlag stays 1.
                            progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                            processEntity.notifyProgress(progressEntity);
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                        }
                    } else if (entity.getCode().equals("01")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("02")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    } else if (entity.getCode().equals("04")) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    }
                    break;
                default:
                    LogUtils.d("xgdUpload_-4:{}",entity.getCode());
                    // Other reply types report the recorded outcome: status 0 and SUCCESS after a
                    // successful type-3 reply, otherwise status 1 and UPDATE_FAIL.
                    progressEntity.setStatus(resultFlag);
                    progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                    processEntity.notifyProgress(progressEntity);
                    if (resultFlag == 0) {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                        }
                    } else {
                        if (firmwareListener != null) {
                            firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                        }
                    }
                    break;
            }
        } else {
            // A null reply ends the transfer as failed, with status 1 and progress at the last
            // packet index.
            progressEntity.setStatus(1);
            progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
            processEntity.notifyProgress(progressEntity);
            if (firmwareListener != null) {
                firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
            }
        }
    }

    /**
     * Wraps the packet in UpdateAppFirmwareEntity, prefixes its data with a 2-byte length, and
     * frames it with the type byte through TerminalByteUtil. It is sent as CMD_1D_09, the command
     * whose replies reach onEvent(ResultUpdateAppFirmwareEntity).
     */
    private void sendPacket(int packetType, byte[] packetData) {
        byte[] cmd = PackageUtils.CMD_1D_09;
        UpdateAppFirmwareEntity entity = new UpdateAppFirmwareEntity(packetType, packetData);
        byte[] data1 = entity.getData();
        // two length bytes followed by the packet payload
        byte[] data = new byte[2 + data1.length];
        byte[] len = ByteUtils.intToShortBytes(data1.length);
        int index = 0;
        // index is 0 and then 1 here, so it serves as the position in both arrays and copies
        // len[0] and then len[1].
        data[index] = len[index];
        index++;
        data[index] = len[index];
        index++;
        System.arraycopy(data1, 0, data, index, data1.length);
        TerminalByteUtil byteUtil = new TerminalByteUtil((byte) entity.getType(), data);
        sendRequest(cmd, byteUtil.toBytes());
    }

    /**
     * Resets the stage, index, progress object and formatter for a new download, then sends a
     * 30-byte header. packetCount is not set here; it is computed when the device's start reply
     * arrives in stage 1.
     */
    private void sendFileInfo(int type, String updateFile) {
        file = new File(updateFile);
        downloadStage = 1;
        packetIndex = 1;
        progressEntity = new UpdateProgressEntity();
        progressFormat = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
        fileBean = new FileBean();
        try {
            fileBean.setPath(updateFile);
            fileBean.setName(file.getName());
            fileBean.setSize(FileOperation.getFileSize(file));
            LogUtils.d("文件大小: {}", FileOperation.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
            if (upgradeStatus == 0) {
                if (firmwareListener != null) {
                    firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                }
            } else {
                if (firmwareListener != null) {
                    firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
            }
            return;
        }
        byte[] header = new byte[30];
        byte[] filename = new byte[20];
        // The 20-byte limit applies to the encoded length, and shorter names are zero-padded
        // because filename starts as 20 zero bytes.
        byte[] data1 = ByteUtils.stringToBytes(fileBean.getName());
        byte[] data2 = ByteUtils.intToBytes(fileBean.getSize());

        // 5 + 20 + 4 + 1 is exactly 30, so the type byte lands in the header's last slot, index
        // 29.
        if (data1.length <= 20) {
            System.arraycopy(data1, 0, filename, 0, data1.length);
            // header: 5 fixed bytes, 20-byte file name, 4-byte file size, file type
            header[0] = 0x01;
            header[1] = 0x00;
            header[2] = 0x00;
            header[3] = 0x00;
            header[4] = 0x25;
            int index = 5;
            for (byte datum : filename) {
                header[index] = datum;
                index++;
            }
            // Copies the first four bytes that ByteUtils.intToBytes produced for the size, in that
            // method's byte order.
            for (int i = 0; i < 4; i++) {
                header[index] = data2[i];
                index++;
            }
            header[index] = (byte) type;
            LogUtils.d("downfile : {}", ByteUtils.bytesToHexString(header));
            sendOta(header);
        } else {
            LogUtils.d("下载的文件名称过长");
            if (upgradeStatus == 0) {
                if (firmwareListener != null) {
                    firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                }
            } else {
                if (firmwareListener != null) {
                    firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
            }
        }
    }

    /**
     * State machine for the application download. Stage 1 waits for the start reply, stage 2 sends
     * one block for each reply, and stage 3 reads the final result. sendFileInfo sets stage 1
     * for each download.
     */
    public void onEvent(ResultVarL0Entity entityVal) {
        // Stage 1 expects the device's answer to the header. Fields packetIndex and fileBean come
        // from sendFileInfo.
        if (downloadStage == 1) {
            if(entityVal == null &&  firmwareListener != null){
                progressEntity.setStatus(1);
                progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                processEntity.notifyProgress(progressEntity);
                firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                return;
            }
            LogUtils.d("下载开始...............");
            byte[] bytes = entityVal.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHexString(bytes));
            // A reply that is not exactly 24 bytes is dropped and the stage stays 1, so the next
            // reply is checked as a start reply again.
            if (bytes.length != 24) {
                return;
            }
            // A file no larger than one packet goes as a single block of type 0x03 with block
            // index bytes 0x00 0x01. A 700-byte file with 1024-byte packets becomes one 705-byte
            // block, and the handler moves straight to stage 3.
            if (fileBean.getSize() <= packetSize) {
                // Nothing is sent unless bytes 0 and 2 are both 0x01, and then the stage stays 1.
                if (bytes[0] == 0x01 && bytes[2] == 0x01) {
                    byte[] start = new byte[5 + fileBean.getSize()];
                    byte[] data1 = ByteUtils.intToShortBytes(fileBean.getSize());
                    byte[] data2 = FileOperation.readAll(fileBean);
                    start[0] = 0x03;
                    start[1] = 0x00;
                    start[2] = 0x01;
                    start[3] = data1[0];
                    start[4] = data1[1];
                    System.arraycopy(data2, 0, start, 5, fileBean.getSize());
                    fileBean.getSize();
                    LogUtils.d("downfile {}", ByteUtils.bytesToHexString(start));
                    sendOta(start);
                    downloadStage = 0x03;
                    LogUtils.d("下载结束");
                }
            } else {
                // Here the count is size over packetSize plus one. A 3000-byte file with 1024-byte
                // packets gives 2 + 1 = 3 blocks: 1024, 1024 and 952 bytes.
                packetCount = fileBean.getSize() / packetSize + 1;
                totalPacketCount = packetCount;
                progressEntity.setStatus(0);
                if (bytes[0] == 0x01 && bytes[2] == 0x01) {
                    LogUtils.d("下载中...............");
                    // Each block has a 5-byte head: type byte, 2-byte block index from
                    // shortToBytes, 2-byte data length, then the data.
                    byte[] start = new byte[5 + packetSize];
                    byte[] data1 = ByteUtils.intToShortBytes(packetSize);
                    byte[] data2 = FileOperation.readBlock(fileBean, packetIndex, packetSize);
                    byte[] data3 = ByteUtils.shortToBytes((short) packetIndex);
                    start[0] = 0x02;
                    start[1] = data3[0];
                    start[2] = data3[1];
                    start[3] = data1[0];
                    start[4] = data1[1];
                    System.arraycopy(data2, 0, start, 5, packetSize);
                    LogUtils.d("downfile {}", ByteUtils.bytesToHexString(start));
                    // Reported before sending. Block 1 of 3 shows 33.33.
                    progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                    processEntity.notifyProgress(progressEntity);
                    sendOta(start);
                    // The index is incremented after sending, so the next reply in stage 2 sends
                    // the following block.
                    packetIndex++;
                    downloadStage = 0x02;
                }
            }

        } else if (downloadStage == 0x02) {
            // In stage 2 the reply's content is not examined, so any event, even null, sends the
            // next block. Middle blocks are type 0x02 and full packetSize.
            if (packetIndex < packetCount) {
                LogUtils.d("下载中...............");
                byte[] start = new byte[5 + packetSize];
                byte[] data1 = ByteUtils.intToShortBytes(packetSize);
                byte[] data2 = FileOperation.readBlock(fileBean, packetIndex, packetSize);
                byte[] data3 = ByteUtils.shortToBytes((short) packetIndex);
                start[0] = 0x02;
                start[1] = data3[0];
                start[2] = data3[1];
                start[3] = data1[0];
                start[4] = data1[1];
                System.arraycopy(data2, 0, start, 5, packetSize);
                LogUtils.d("downfile {}", ByteUtils.bytesToHexString(start));
                progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                processEntity.notifyProgress(progressEntity);
                sendOta(start);
                packetIndex++;
                downloadStage = 0x02;
            } else if (packetIndex == packetCount) {
                LogUtils.d("下载结束...............");
                // The last block carries only what is left. For 3000 bytes it is 3000 minus 2
                // times 1024, which is 952 bytes, sent as type 0x03 with progress 100.00.
                int lastCount = fileBean.getSize() - (packetIndex - 1) * packetSize;
                LogUtils.d("最后剩余的长度为：{}", lastCount);
                byte[] start = new byte[5 + lastCount];
                byte[] data1 = ByteUtils.intToShortBytes(lastCount);
                byte[] data2 = FileOperation.readBlock(fileBean, packetIndex, lastCount);
                byte[] data3 = ByteUtils.shortToBytes((short) packetIndex);
                start[0] = 0x03;
                start[1] = data3[0];
                start[2] = data3[1];
                start[3] = data1[0];
                start[4] = data1[1];
                System.arraycopy(data2, 0, start, 5, lastCount);
                LogUtils.d("downfile {}", ByteUtils.bytesToHexString(start));
                progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                processEntity.notifyProgress(progressEntity);
                sendOta(start);
                downloadStage = 0x03;
            }
        } else if (downloadStage == 0x03) {
            // Stage 3 reads the final result. downloadStage stays 3 afterwards until the next
            // sendFileInfo resets it.
            if(entityVal == null &&  firmwareListener != null){
                progressEntity.setStatus(1);
                progressEntity.setProgress(Double.parseDouble(progressFormat.format(packetIndex / totalPacketCount * 100)));
                processEntity.notifyProgress(progressEntity);
                firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                return;
            }
            byte[] bytes = entityVal.getData();
            LogUtils.d("download file result {} ", ByteUtils.bytesToHexString(bytes));
            // A reply whose byte 0 is not 0x03 is ignored, and the stage stays 3.
            if (bytes[0] == 0x03) {
                // Byte 3 sets the status: 0 gives status 0 and SUCCESS, and 1 to 4 give status 1.
                // Any other value keeps the previous status but still reports UPDATE_FAIL.
                if (bytes[3] == 0x00) {
                    progressEntity.setStatus(0);
                    LogUtils.d("下载成功");
                } else if (bytes[3] == 0x01) {
                    progressEntity.setStatus(1);
                    LogUtils.d("参数错误");
                } else if (bytes[3] == 0x02) {
                    progressEntity.setStatus(1);
                    LogUtils.d("命令失败");
                } else if (bytes[3] == 0x03) {
                    progressEntity.setStatus(1);
                    LogUtils.d("空间不足");
                } else if (bytes[3] == 0x04) {
                    progressEntity.setStatus(1);
                    LogUtils.d("非法命令序列");
                }
                processEntity.notifyProgress(progressEntity);
                if (bytes[3] == 0x00) {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                    }
                } else {
                    if (firmwareListener != null) {
                        firmwareListener.onUpdateAppFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                    }
                }
            }
        }
    }

    /**
     * Both the header and every block of the app download go through this command, unlike the
     * firmware packets, which use CMD_1D_09.
     */
    private void sendOta(byte[] header) {
        byte[] cmd = PackageUtils.CMD_1F_D3;
        sendRequest(cmd, header);
    }

    /**
     * Results from the CmdMgr path. Progress reuses the shared static progressEntity, which
     * updateFirmware or updateAppFirmware creates first.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OtaEvent.OtaResult result) {
        // RESULT_SUCCESS reports SUCCESS, and the four listed error types report UPDATE_FAIL.
        // RESULT_UPDATING copies the percentage into the shared progress object, and any type not
        // listed here does nothing.
        switch (result.getResultType()) {
            case RESULT_SUCCESS:
                LogUtils.log("RESULT_SUCCESS");
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.SUCCESS);
                }
                break;
            case RESULT_UPDATING:
                LogUtils.log("RESULT_UPDATING");
                OtaEvent.ProgressInfo info = result.getProgressInfo();
                if (info != null) {
                    if (firmwareListener != null) {
                        progressEntity.setProgress((double) info.getPersent());
                        firmwareListener.onUpdateProgress(progressEntity);
                        LogUtils.log("info.getPersent()--->" + info.getPersent() + "\t info.getSpeed()" + info.getSpeed() + "\tinfo.getTime()" + info.getTime());
                    }
                }
                break;
            case ERR_FILE_NOT_EXIST:
                LogUtils.log("ERR_FILE_NOT_EXIST");
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
                break;
            case ERR_NOT_CONNECT:
                LogUtils.log("ERR_NOT_CONNECT");
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
                break;
            case ERR_NOT_SUPPORT_OTA:
                LogUtils.log("ERR_NOT_SUPPORT_OTA");
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
                break;
            case ERR_OTHER:
                LogUtils.log("ERR_OTHER");
                if (firmwareListener != null) {
                    firmwareListener.onUpdateFirmwareResult(OnUpdateFirmwareResultEnum.UPDATE_FAIL);
                }
                break;
        }
    }
}
