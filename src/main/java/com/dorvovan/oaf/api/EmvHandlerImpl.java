/*
 * Carries out EMV card work either on a local EmvL2 kernel or by framing commands and posting them
 * as RequestData events on the default EventBus for another subscriber to send. Each public
 * operation first stores its result listener in a field, then picks a path: a nonzero
 * ConnSession.a().k() decides directly (1 means local, any other value means the channel), while
 * zero falls back to the connected machine type, where K100 and K100S run locally. Local paths
 * call the kernel and report within the same call. Channel paths return at once, and replies
 * arrive later as EventBus events that the onEventMainThread methods route to whichever listener
 * is stored at that moment. The inner EmvFetchHandler implements the kernel's data-fetch interface
 * by posting an APDU frame and blocking until a reply event arrives.
 */
package com.dorvovan.oaf.api;

import android.os.Environment;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.libpboc.EmvL2;
import com.dorvovan.libpboc.EmvResult;
import com.dorvovan.libpboc.callback.AppInfo;
import com.dorvovan.libpboc.callback.CerInfo;
import com.dorvovan.libpboc.callback.ConfirmCardNoInfo;
import com.dorvovan.libpboc.callback.InputPwdInfo;
import com.dorvovan.libpboc.callback.ReadCardAgainInfo;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.emv.EmvAttributeEntity;
import com.dorvovan.oaf.api.emv.EmvByteUtil;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.emv.EmvOnlineEntity;
import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.emv.ICCardWriteResultEntity;
import com.dorvovan.oaf.api.emv.LoadEmvAttributeEnum;
import com.dorvovan.oaf.api.emv.OnCardWritebackListener;
import com.dorvovan.oaf.api.emv.OnEmvProcessListener;
import com.dorvovan.oaf.api.emv.OnLoadEmvAttributeListener;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;
import com.dorvovan.oaf.api.emv.SetTlvResultEntity;
import com.dorvovan.oaf.api.iccard.ApduResultEntity;
import com.dorvovan.oaf.api.iccard.IcTrackInfoEntity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.RequestData;

import org.scf4a.ConnSession;
import org.scf4a.Event;

/**
 * EMV业务处理实现类
 */
public class EmvHandlerImpl implements EmvHandler {

    /**
     * Shared by the public key, AID, terminal parameter and parameter query operations. Each call
     * replaces it, so a reply still pending from an earlier call is delivered to the newest
     * listener.
     */
    private OnLoadEmvAttributeListener attributeListener; //加载EMV相关密钥参数的回调
    /**
     * Set by the EMV run method and used for the local run result as well as for the EmvResult,
     * AppInfo, CerInfo, ConfirmCardNoInfo and InputPwdInfo events.
     */
    private OnEmvProcessListener processListener; //EMV流程的回调
    /**
     * Set by the second authorization method; the local path checks it for null before reporting,
     * and ICCardWriteResultEntity events are passed to it.
     */
    private OnCardWritebackListener writebackListener; //IC卡回写数据的回调
    private EmvL2 emvL2; //EMV业务封装类
    /**
     * Passed to the kernel in startEmvProcess; its methods block the calling thread until a reply
     * event releases them.
     */
    private EmvFetchHandler fetchHandler = new EmvFetchHandler(); //EMV流程时,通道消息的回调
    /**
     * Passed to the kernel together with fetchHandler. Each callback responds at once by calling
     * emvL2 with fixed arguments, without reading the info object it receives and without
     * involving processListener; the ReadCardAgainInfo callback does nothing.
     */
    private EmvL2.OnEmvL2Listener l2Listener = new EmvL2.OnEmvL2Listener() { //EMV流程时,事件回调

        @Override
        public void a(AppInfo appInfo) {
            emvL2.a(1);
        }

        @Override
        public void a(ConfirmCardNoInfo confirmCardNoInfo) {
            emvL2.b(true);
        }

        @Override
        public void a(CerInfo cerInfo) {
            emvL2.c(true);
        }

        @Override
        public void a(InputPwdInfo inputPwdInfo) {
            emvL2.a(true, false);
        }

        @Override
        public void a() {
            emvL2.a("000000000000");
        }

        @Override
        public void b() {
            emvL2.a(false);
        }

        @Override
        public void a(ReadCardAgainInfo readCardAgainInfo) {

        }
    };

    public EmvHandlerImpl() {
        LogUtils.d("EmvHandlerImpl().");
        // The kernel instance comes from EmvL2.a() once here and is reused by every local
        // operation and by the callbacks in l2Listener.
        emvL2 = EmvL2.a();
        // Greenrobot EventBus throws when the same object registers twice, so the check keeps a
        // second register call from failing; registration is what lets the onEventMainThread
        // methods receive channel replies.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends nothing itself: it posts a RequestData event on the default EventBus and returns
     * without waiting for any reply.
     */
    private void sendRequest(byte[] cmd, byte[] data) {
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    /**
     * EMV密钥参数（公钥）操作
     *
     * @param operateCodeEnum       密钥操作类型
     * @param operateData           密钥数据(操作类型为“单次读取”或“单次删除”时必选）
     * @param onLoadEmvAttributeListener    结果回调
     */
    @Override
    public void a(OperateCodeEnum operateCodeEnum, byte[] operateData, OnLoadEmvAttributeListener onLoadEmvAttributeListener) {

        // Stored before routing because both the local path and the later channel reply report
        // through this field.
        attributeListener = onLoadEmvAttributeListener;
        byte[] cmd = PackageUtils.CMD_1C_01;

        // Routing rule repeated in every public operation: k() of 1 selects the local kernel, any
        // other nonzero value selects the channel, and 0 defers to the machine type.
        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                applyCapk(operateCodeEnum,operateData);
            } else {
                sendCapkCommand(operateCodeEnum, operateData, cmd);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                applyCapk(operateCodeEnum,operateData);
            } else {
                sendCapkCommand(operateCodeEnum, operateData, cmd);
            }
        }
    }

    private void applyCapk(OperateCodeEnum operateCodeEnum, byte[] operateData) {
        // Kernel calls count as success only when they return 1; every result goes through the
        // two-argument attributeListener.a with no payload.
        switch (operateCodeEnum) {
            case CLEAN_ALL:
                emvL2.delAllCapk();
                attributeListener.a(LoadEmvAttributeEnum.SUCCESS, null);
                break;
            case ADD_ONE:
                // operateData is read for its length here, so ADD_ONE needs a non-null array,
                // whereas DELETE_ONE answers PARAMETER_ERROR for null.
                if (1 == emvL2.setCapk(operateData, operateData.length)) {
                    attributeListener.a(LoadEmvAttributeEnum.SUCCESS, null);
                } else {
                    attributeListener.a(LoadEmvAttributeEnum.OTHER_ERROR, null);
                }
                break;
            case DELETE_ONE:
                if (null != operateData) {
                    if (1 == emvL2.delOneCapk(operateData, operateData.length)) {
                        attributeListener.a(LoadEmvAttributeEnum.SUCCESS, null);
                    } else {
                        attributeListener.a(LoadEmvAttributeEnum.OTHER_ERROR, null);
                    }
                } else {
                    attributeListener.a(LoadEmvAttributeEnum.PARAMETER_ERROR, null);
                }
                break;
            default:
                break;
        }
    }

    private void sendCapkCommand(OperateCodeEnum operateCodeEnum, byte[] operateData, byte[] cmd) {
        // Each operation becomes a code byte from 1 to 5 that EmvByteUtil packs with the payload;
        // CLEAN_ALL and READ_ALL pass an empty array instead of operateData.
        byte[] data = null;
        switch (operateCodeEnum) {
            case CLEAN_ALL:
                data = new EmvByteUtil((byte) 1,new byte[0]).a();
                break;
            case ADD_ONE:
                data = new EmvByteUtil((byte) 2, operateData).a();
                break;
            case DELETE_ONE:
                data = new EmvByteUtil((byte) 3, operateData).a();
                break;
            case READ_ALL:
                data = new EmvByteUtil((byte) 4, new byte[0]).a();
                break;
            case READ_ONE:
                data = new EmvByteUtil((byte) 5, operateData).a();
                break;
            default:
                // Any other code leaves data null, and the request is still posted.
                break;
        }
        sendRequest(cmd, data);
    }

    /**
     * EMV AID参数操作
     *
     * @param operateCodeEnum       操作类型
     * @param operateData           AID数据(操作类型为“单次读取”或“单次删除”时必选）
     * @param onLoadEmvAttributeListener     结果回调
     */
    @Override
    public void b(OperateCodeEnum operateCodeEnum, byte[] operateData, OnLoadEmvAttributeListener onLoadEmvAttributeListener) {

        // Same routing and shared listener as the public key operation, but with command CMD_1C_02
        // and results reported through attributeListener.b.
        attributeListener = onLoadEmvAttributeListener;
        byte[] cmd = PackageUtils.CMD_1C_02;

        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                applyAid(operateCodeEnum, operateData);
            } else {
                sendAidCommand(operateCodeEnum, operateData, cmd);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                applyAid(operateCodeEnum, operateData);
            } else {
                sendAidCommand(operateCodeEnum, operateData, cmd);
            }
        }
    }

    /**
     * Mirrors applyCapk against the kernel's AID calls; ADD_ONE likewise needs non-null
     * operateData, and success again means a return of 1.
     */
    private void applyAid(OperateCodeEnum operateCodeEnum, byte[] operateData) {
        switch (operateCodeEnum) {
            case CLEAN_ALL:
                emvL2.delAllAid();
                attributeListener.b(LoadEmvAttributeEnum.SUCCESS, null);
                break;
            case ADD_ONE:                                      //新增单条AID参数
                if (1 == emvL2.setAid(operateData, operateData.length)) {
                    attributeListener.b(LoadEmvAttributeEnum.SUCCESS, null);
                } else {
                    attributeListener.b(LoadEmvAttributeEnum.OTHER_ERROR, null);
                }
                break;
            case DELETE_ONE:                                   //删除单条AID参数
                if (null != operateData) {
                    if (1 == emvL2.delOneAid(operateData, operateData.length)) {
                        attributeListener.b(LoadEmvAttributeEnum.SUCCESS, null);
                    } else {
                        attributeListener.b(LoadEmvAttributeEnum.OTHER_ERROR, null);
                    }
                } else {
                    attributeListener.b(LoadEmvAttributeEnum.PARAMETER_ERROR, null);
                }
                break;
            default:
                break;
        }
    }

    private void sendAidCommand(OperateCodeEnum operateCodeEnum, byte[] operateData, byte[] cmd) {
        // Uses the same code bytes 1 to 5 as the public key commands; only the command passed in
        // as cmd tells the two apart.
        byte[] data = null;
        switch (operateCodeEnum) {
            case CLEAN_ALL:
                data = new EmvByteUtil((byte) 1,new byte[0]).a();
                break;
            case ADD_ONE:
                data = new EmvByteUtil((byte) 2, operateData).a();
                break;
            case DELETE_ONE:
                data = new EmvByteUtil((byte) 3, operateData).a();
                break;
            case READ_ALL:
                data = new EmvByteUtil((byte) 4, new byte[0]).a();
                break;
            case READ_ONE:
                data = new EmvByteUtil((byte) 5, operateData).a();
                break;
            default:
                break;
        }
        sendRequest(cmd, data);
    }

    /**
     * 设置EMV参数
     *
     * @param transactionData   交易参数
     * @param terminalData      终端参数
     * @param onLoadEmvAttributeListener     结果回调
     */
    @Override
    public void a(byte[] transactionData, byte[] terminalData, OnLoadEmvAttributeListener onLoadEmvAttributeListener) {

        attributeListener = onLoadEmvAttributeListener;
        byte[] cmd = PackageUtils.CMD_1C_03;

        // Layout: transactionData, then one byte holding terminalData's length, then terminalData.
        // For 10 transaction bytes and 5 terminal bytes the buffer is 16 bytes with the value 5 at
        // index 10. The single length byte keeps only the low eight bits of terminalData.length,
        // and both arrays must be non-null.
        byte[] lengthBuf = new byte[1];
        lengthBuf[0] =  (byte)terminalData.length;
        byte[] data = new byte[transactionData.length + 1 + terminalData.length];
        System.arraycopy(transactionData,0,data,0,transactionData.length);
        System.arraycopy(lengthBuf,0,data,transactionData.length,1);
        System.arraycopy(terminalData,0,data,transactionData.length + 1,terminalData.length);

        // The same combined buffer goes to both paths; only the channel path adds a two-byte
        // length header in front of it.
        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                applyTerminalAttribute(data);
            } else {
                sendLengthPrefixed(cmd, data);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                applyTerminalAttribute(data);
            } else {
                sendLengthPrefixed(cmd, data);
            }
        }
    }

    /**
     * Reports through the one-argument attributeListener.a, the same overload the
     * SetTlvResultEntity handler uses.
     */
    private void applyTerminalAttribute(byte[] data) {
        if (1 == emvL2.setTerminalAttribute(data, data.length)) {
            attributeListener.a(LoadEmvAttributeEnum.SUCCESS);
        } else {
            attributeListener.a(LoadEmvAttributeEnum.OTHER_ERROR);
        }
    }

    /**
     * Frames data as the first two bytes of ByteUtils.a(data.length) followed by the data itself;
     * 300 bytes of data give a 302-byte package.
     */
    private void sendLengthPrefixed(byte[] cmd, byte[] data) {
        final byte[] pkg = new byte[2 + data.length];
        final byte[] headLengthByte = ByteUtils.a(data.length);
        pkg[0] = headLengthByte[0];
        pkg[1] = headLengthByte[1];
        System.arraycopy(data, 0, pkg, 2, data.length);
        sendRequest(cmd,pkg);
    }

    /**
     * 读取EMV参数
     *
     * @param queryConditionData    查询条件
     * @param onLoadEmvAttributeListener   结果回调
     */
    @Override
    public void a(byte[] queryConditionData, OnLoadEmvAttributeListener onLoadEmvAttributeListener) {
        attributeListener = onLoadEmvAttributeListener;
        byte[] cmd = PackageUtils.CMD_1C_04;

        // Only the channel path can answer this query: k() of 1 and the K100 machines report
        // OTHER_ERROR through attributeListener.c at once and send nothing.
        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                attributeListener.c(LoadEmvAttributeEnum.OTHER_ERROR, null);
            } else {
                sendLengthPrefixedData(cmd, queryConditionData);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                LogUtils.a("K100暂未提供该接口.", new Object[0]);
                attributeListener.c(LoadEmvAttributeEnum.OTHER_ERROR, null);
            } else {
                sendLengthPrefixedData(cmd, queryConditionData);
            }
        }
    }

    /**
     * Same two-byte length framing as sendLengthPrefixed; queryConditionData must be non-null.
     */
    private void sendLengthPrefixedData(byte[] cmd, byte[] queryConditionData) {
        final byte[] pkg = new byte[2 + queryConditionData.length];
        final byte[] headLengthByte = ByteUtils.a(queryConditionData.length);
        pkg[0] = headLengthByte[0];
        pkg[1] = headLengthByte[1];
        System.arraycopy(queryConditionData, 0, pkg, 2, queryConditionData.length);
        sendRequest(cmd,pkg);
    }

    /**
     * 执行EMV流程，以实现完整的IC卡交易
     *
     * @param inputDataEntity           输入参数
     * @param onEmvProcessListener      结果回调
     */
    @Override
    public void a(EmvAttributeEntity inputDataEntity, OnEmvProcessListener onEmvProcessListener) {
        processListener = onEmvProcessListener;

        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                startEmvProcess(inputDataEntity);
            } else {
                sendEmvAttribute(inputDataEntity);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                startEmvProcess(inputDataEntity);
            } else {
                sendEmvAttribute(inputDataEntity);
            }
        }
    }

    private void startEmvProcess(EmvAttributeEntity inputDataEntity) {
        // Before each local run the kernel is given a directory under external storage through
        // setAppId.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        LogUtils.d("path:{}", path + "/emv/k100");
        emvL2.setAppId(path + "/emv/k100");

        LogUtils.d("mEmvFetchDataHandler:{},\n mEmvL2ProcessListener:{}", fetchHandler, l2Listener);
        // inputDataEntity.a() is called twice, once for the bytes and once for their length. The
        // call returns before processListener is told, so the result reaches the listener in this
        // same call, as an ICCardEntity.
        byte[] emvL2Result = emvL2.a(inputDataEntity.a(),
                inputDataEntity.a().length,
                inputDataEntity.r(),
                inputDataEntity.q(),
                fetchHandler,
                l2Listener);

        processListener.a(new ICCardEntity(emvL2Result));
    }


    private void sendEmvAttribute(EmvAttributeEntity inputDataEntity) {
        // The data gets the same two-byte length header as the parameter commands, and r() picks
        // between CMD_1C_08 and CMD_1C_05.
        final byte[] data = inputDataEntity.a();

        byte[] cmd = inputDataEntity.r() ? PackageUtils.CMD_1C_08 : PackageUtils.CMD_1C_05;
        final byte[] pkg = new byte[2 + data.length];
        final byte[] headLengthByte = ByteUtils.a(data.length);
        pkg[0] = headLengthByte[0];
        pkg[1] = headLengthByte[1];
        System.arraycopy(data, 0, pkg, 2, data.length);
        sendRequest(cmd,pkg);
    }

    /**
     * 二次授权
     *
     * @param outputDataEntity          输出参数
     * @param onCardWritebackListener   结果回调
     */
    @Override
    public void a(EmvOnlineEntity outputDataEntity, final OnCardWritebackListener onCardWritebackListener) {
        writebackListener = onCardWritebackListener;
        if (ConnSession.a().k() != 0) {
            if (1 == ConnSession.a().k()) {
                sendSecondAuthorize(outputDataEntity);
            } else {
                sendOnlineResult(outputDataEntity);
            }
        } else {
            if (ConnSession.a().f() == Event.ConnectMachine.K100 || ConnSession.a().f() == Event.ConnectMachine.K100S) {//k100
                sendSecondAuthorize(outputDataEntity);
            } else {
                sendOnlineResult(outputDataEntity);
            }
        }
    }

    private void sendSecondAuthorize(final EmvOnlineEntity outputDataEntity) {
        final byte[] data = outputDataEntity.d();

        // Unlike the parameter calls, the local path also adds the two-byte length header, so the
        // kernel receives the same framed package that sendOnlineResult posts with CMD_1C_06.
        byte[] pkg = new byte[data.length + 2];
        final byte[] headLengthByte = ByteUtils.a(data.length);
        pkg[0] = headLengthByte[0];
        pkg[1] = headLengthByte[1];
        System.arraycopy(data, 0, pkg, 2, data.length);
        final byte[] secondAuthorizeResult = emvL2.secondAuthorize(pkg, pkg.length);

        LogUtils.d("secondAuthData: {}", ByteUtils.e(secondAuthorizeResult));
        // With no listener supplied, the kernel result is only logged.
        if (writebackListener != null) {
            LogUtils.d("send secondAuthData to Caller by CallBack!");
            ICCardWriteResultEntity iccardWriteResultEntity = new ICCardWriteResultEntity(secondAuthorizeResult);
            writebackListener.a(iccardWriteResultEntity);
        }
    }

    private void sendOnlineResult(EmvOnlineEntity outputDataEntity) {
        // Posts and returns; nothing here waits for the answer, which can only reach
        // writebackListener through an ICCardWriteResultEntity event.
        final byte[] cmd = PackageUtils.CMD_1C_06;
        byte[] data = outputDataEntity.d();
        final byte[] pkg = new byte[2 + data.length];
        final byte[] headLengthByte = ByteUtils.a(data.length);
        pkg[0] = headLengthByte[0];
        pkg[1] = headLengthByte[1];
        System.arraycopy(data, 0, pkg, 2, data.length);
        sendRequest(cmd,pkg);
    }

    /**
     * 公钥、AID参数操作及读取终端参数的结果回调事件
     *
     * @param resultEntity      操作结果实体类
     */
    public void onEventMainThread(APIResultEntity resultEntity) {
        LogUtils.d("onReceive APIResultEntity.");
        if (null != resultEntity) {
            // c() decides which listener overload is called (a for public keys, b for AID, c for
            // terminal parameter reads). d() is the status: 0 passes the payload b() with SUCCESS,
            // 1 and 3 report errors with no payload, and any other status is dropped without a
            // callback. Greenrobot EventBus delivers onEventMainThread methods on the main thread.
            switch (resultEntity.c()) {
                case SET_PUBLIC_KEY://公钥
                    switch (resultEntity.d()) {
                        case 0://操作成功
                            if (null != attributeListener) {
                                attributeListener.a(LoadEmvAttributeEnum.SUCCESS, resultEntity.b());
                            }
                            break;
                        case 1://参数错误
                            if (null != attributeListener) {
                                attributeListener.a(LoadEmvAttributeEnum.PARAMETER_ERROR, null);
                            }
                            break;
                        case 3://其他错误
                            if (null != attributeListener) {
                                attributeListener.a(LoadEmvAttributeEnum.OTHER_ERROR, null);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SET_AID://AID
                    switch (resultEntity.d()) {
                        case 0://操作成功
                            if (null != attributeListener) {
                                attributeListener.b(LoadEmvAttributeEnum.SUCCESS, resultEntity.b());
                            }
                            break;
                        case 1://参数错误
                            if (null != attributeListener) {
                                attributeListener.b(LoadEmvAttributeEnum.PARAMETER_ERROR, null);
                            }
                            break;
                        case 3://其他错误
                            if (null != attributeListener) {
                                attributeListener.b(LoadEmvAttributeEnum.OTHER_ERROR, null);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case GET_TERMINAL_ATTRIBUTE://读取终端参数
                    switch (resultEntity.d()) {
                        case 0:
                            if (null != attributeListener) {
                                attributeListener.c(LoadEmvAttributeEnum.SUCCESS,resultEntity.b());
                            }
                            break;
                        case 1:
                            if (null != attributeListener) {
                                attributeListener.c(LoadEmvAttributeEnum.PARAMETER_ERROR,null);
                            }
                            break;
                        case 3:
                            if (null != attributeListener) {
                                attributeListener.c(LoadEmvAttributeEnum.OTHER_ERROR,null);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置EMV参数成功或失败时，APP的回调事件
     *
     * @param setTlvResultEntity      设置参数的结果实体类
     */
    public void onEventMainThread(SetTlvResultEntity setTlvResultEntity) {
        LogUtils.d("onReceive ResultEntity.");

        if (null != setTlvResultEntity) {
            // Uses the same status codes 0, 1 and 3 as the APIResultEntity handler, reporting
            // through the one-argument overload that applyTerminalAttribute also uses; other codes
            // produce no callback.
            switch (setTlvResultEntity.a()) {
                case 0://操作成功
                    if (null != attributeListener) {
                        attributeListener.a(LoadEmvAttributeEnum.SUCCESS);
                    }
                    break;
                case 1://参数错误
                    if (null != attributeListener) {
                        attributeListener.a(LoadEmvAttributeEnum.PARAMETER_ERROR);
                    }
                    break;
                case 3://其他错误
                    if (null != attributeListener) {
                        attributeListener.a(LoadEmvAttributeEnum.OTHER_ERROR);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * IC卡流程结束时，APP的回调事件
     *
     * @param emvResult      EMV流程结果
     */
    public void onEventMainThread(EmvResult emvResult) {
        LogUtils.d("onReceive EmvResult.");
        // Needs processListener to have been set by an earlier EMV run; otherwise the event is
        // dropped.
        if (null != processListener) {
            processListener.a(new ICCardEntity(emvResult.a()));
        }
    }

    /**
     * IC卡回写结果的回调事件
     *
     * @param iccardWriteResultEntity   回写结果
     */
    public void onEventMainThread(ICCardWriteResultEntity iccardWriteResultEntity) {
        LogUtils.d("onReceive ICCardWriteResult.");
        // The event object itself is handed on, the same type the local second authorization path
        // builds.
        if (null != writebackListener) {
            writebackListener.a(iccardWriteResultEntity);
        }
    }

    //向卡片发送APDU指令及其附带的标签数据
    public void sendApdu(int flag, byte[] cmdApdu, int cmdApduLen, byte[] cmdTag, int cmdTagLen) {
        final byte[] cmd = PackageUtils.CMD_E1_05;
        // Frame: flag byte, two-byte APDU length, APDU, two-byte tag length, tag. A 5-byte APDU
        // and a 2-byte tag give 1 + 2 + 5 + 2 + 2 = 12 bytes, with the tag length at indices 8 and
        // 9 and the tag at 10 and 11.
        final byte[] data = new byte[1 + 2 + cmdApduLen + 2 + cmdTagLen];
        data[0] = (byte) flag;
        byte[] apduLengthBytes = ByteUtils.a(cmdApduLen);
        data[1] = apduLengthBytes[0];
        data[2] = apduLengthBytes[1];
        // cmdApdu and cmdTag must hold at least cmdApduLen and cmdTagLen bytes, or
        // System.arraycopy throws.
        System.arraycopy(cmdApdu, 0, data, 3, cmdApduLen);
        byte[] tagLengthBytes = ByteUtils.a(cmdTagLen);
        data[1 + 2 + cmdApduLen] = tagLengthBytes[0];
        data[1 + 2 + cmdApduLen + 1] = tagLengthBytes[1];
        System.arraycopy(cmdTag, 0, data, 1 + 2 + cmdApduLen + 2, cmdTagLen);
        sendRequest(cmd, data);
    }

    //发送不带数据的请求指令
    public void cancel() {
        // Besides direct use, EmvFetchHandler.a() posts this command and then blocks until a reply
        // event arrives.
        final byte[] cmd = PackageUtils.CMD_2A_0F;
        final byte[] data = new byte[0];
        sendRequest(cmd, data);
    }

    /**
     * 确认卡号进行结果回调
     *
     * @param objResult      确认卡号的信息
     */
    public void onEventMainThread(ConfirmCardNoInfo objResult) {
        // Each of these prompt handlers forwards only when an EMV run has stored processListener;
        // otherwise the event is dropped.
        if (null != processListener) {
            processListener.a(objResult.a());
        }
    }

    /**
     * 应用选择进行结果回调
     *
     * @param appInfo      得到应用选择的结果
     */
    public void onEventMainThread(AppInfo appInfo) {
        if (null != processListener) {
            processListener.a(appInfo.b(), appInfo.a());
        }
    }

    /**
     * 密钥证书认证选择进行结果回调
     *
     * @param cerInfo      密钥证书认证选择的结果
     */
    public void onEventMainThread(CerInfo cerInfo) {
        if (null != processListener) {
            processListener.a(cerInfo.a(), cerInfo.b());
        }
    }

    /**
     * 输入密码结果进行结果回调
     *
     * @param inputPwdInfo      输入密码的信息
     */
    public void onEventMainThread(InputPwdInfo inputPwdInfo) {
        if (null != processListener) {
            // The first argument is true for any c() value other than 1.
            processListener.a(inputPwdInfo.c() != 1, inputPwdInfo.b());
        }
    }

    /**
     * EMV内核向APP请求数据时的处理
     */
    private class EmvFetchHandler implements EmvL2.EmvFetchDataHandler {

        /**
         * Written by the event methods on a background delivery thread and read by the waiting
         * thread after the latch opens; the countDown and await pair on the latch makes that write
         * visible to the reader.
         */
        private byte[] result = null;
        /**
         * Non-null only while a request is waiting; the event methods ignore replies while it is
         * null, so a reply arriving outside a request is discarded.
         */
        private CountDownLatch latch;

        @Override
        public byte[] a(byte[] cmd) {

            // cmd must hold at least two bytes: the first two go out in the tag slot of the frame
            // and the rest as the APDU, and copyOfRange throws IllegalArgumentException for a
            // shorter cmd. A 7-byte cmd becomes a 2-byte tag and a 5-byte APDU, sent as a 12-byte
            // frame with flag 0.
            byte[] congfig = Arrays.copyOf(cmd, 2);
            byte[] data = Arrays.copyOfRange(cmd, 2, cmd.length);

            // Registration and the new latch come before sendApdu, so even a reply that arrives at
            // once finds a latch to release.
            EventBus.getDefault().register(this);
            latch = new CountDownLatch(1);

            sendApdu(0, data, data.length, congfig, congfig.length);
            try {
                // Waits with no timeout for either an ApduResultEntity or an IcTrackInfoEntity; an
                // interrupt is only printed, and the method goes on to return result.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The latch is cleared before unregistering so that a late reply is ignored by the
            // null check in the event methods.
            latch = null;
            EventBus.getDefault().unregister(this);
            // Each reply event sets result, null when a track reply carries no data.
            return result;
        }

        @Override
        public byte[] a() {
            // Same wait-for-reply pattern as the APDU exchange, but the request posted is the
            // cancel command with an empty payload.
            EventBus.getDefault().register(this);
            latch = new CountDownLatch(1);
            cancel();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            latch = null;
            EventBus.getDefault().unregister(this);
            return result;
        }

        /**
         * Delivered by EventBus on a background thread, so releasing the latch does not depend on
         * the main thread, which may itself be blocked in latch.await.
         */
        public void onEventBackgroundThread(ApduResultEntity apduResultEntity) {
            LogUtils.d("mController:{}", latch);
            if (latch == null) return;

            // d() supplies the reply bytes; counting down lets the waiting a(byte[]) or a() call
            // return them.
            result = apduResultEntity.d();
            latch.countDown();
        }

        public void onEventBackgroundThread(IcTrackInfoEntity iCTrackRespEntity) {
            LogUtils.d("mController:{}", latch);
            if (latch == null) return;

            // The data is only taken when the flag is set and the string is not "0000"; otherwise
            // the latch is still released, and result is set to null.
            if (iCTrackRespEntity.b() && !iCTrackRespEntity.c().equals("0000")) {
                result = ByteUtils.b(iCTrackRespEntity.c());
            } else {
                result = null;
            }
            latch.countDown();
        }
    }
}
