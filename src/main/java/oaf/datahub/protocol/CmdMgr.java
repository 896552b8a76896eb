/*
 * Turns each device operation into an instruction code plus payload and posts it as a RequestData
 * on the default EventBus, where SessionController's RequestData handler queues it and sends one
 * request at a time. Callers get no return value; replies arrive later as FrameEvent posts from
 * the session side. forwardToLog is the exception: it hands its argument to OtaUpdater instead of
 * the bus.
 */
package oaf.datahub.protocol;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import de.greenrobot.event.EventBus;

import oaf.datahub.transport.OtaUpdater;

/**
 * 命令管理者
 * <p/>
 * 封装全部发送到驱动层的指令
 */
public class CmdMgr {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CmdMgr instance = new CmdMgr();

    private CmdMgr() {
    }

    public static CmdMgr getInstance() {
        return instance;
    }

    private void send(byte[] cmd, byte[] data) {
        // Only posts and returns; framing, pid, ACK handling and retries all happen in
        // SessionController.
        EventBus.getDefault().post(new RequestData(cmd, data));
    }

    /**
     * 设备状态查询
     */
    public void sendStatusQuery() {
        send(PackageUtils.CMD_E1_04, new byte[] { 0 });
    }

    /**
     * 设备复位
     */
    public void sendReset() {
        send(PackageUtils.CMD_F1_D1, new byte[] {});
    }

    /**
     * 发送心跳
     */
    public void sendHeartbeat() {
        send(PackageUtils.CMD_2A_0A, new byte[] {});
    }

    /**
     * 取消
     */
    public void sendCancel() {
        send(PackageUtils.CMD_2A_05, new byte[] {});
    }


    /**
     * 设备LCD显示
     */
    public void sendText(String text) {
        // getBytes() uses the platform default charset, and a null text throws
        // NullPointerException.
        send(PackageUtils.CMD_2A_01, text.getBytes());
    }

    /**
     * 设备发送软触回应
     */

    public void sendDLPacketReply(byte[] data) {
        send(PackageUtils.CMD_2A_0B, data);
    }

    /**
     * 查询连接状态
     */
    public void sendPoll() {
        send(PackageUtils.CMD_1D_05, new byte[] {});
    }

    /**
     * 设置蓝牙连接
     *
     * @param on  是否启用自动连接
     * @param mac 蓝牙MAC地址
     */
    public void sendConnect(boolean on, String mac) {
        byte[] data = new byte[7];
        data[0] = (byte) (on ? 0x01 : 0x00);
        // Byte 0 is the auto-connect flag and bytes 1-6 take the first six bytes ByteUtils.b
        // returns for the MAC with its colons removed, so that result must hold at least six
        // bytes.
        System.arraycopy(ByteUtils.b(mac.replace(":", "")), 0, data, 1, 6);
        send(PackageUtils.CMD_2A_0C, data);
    }
    /**
     * 发送认证数据
     *
     * @param type  未使用
     */
    public void sendAuth(String type) {
        byte[] data = ByteUtils.a("XGDPOS-K100");
        LogUtils.a("Auth:{}", ByteUtils.g(data));
        send(PackageUtils.CMD_2A_0D, data);
    }

    /**
     * 转交给OtaUpdater处理
     *
     * @param cmd 命令
     */
    public void forwardToLog(String cmd) {
        // Nothing is posted here; cmd goes straight to OtaUpdater.startUpdate.
        OtaUpdater.getInstance().startUpdate(cmd);
    }

    /**
     * 结束文件传输会话
     */
    public void sendEnd() {
        send(PackageUtils.CMD_2A_11, new byte[] {});
    }

    /**
     * 发送二进制文件数据，数据前加两字节长度
     *
     * @param data 二进制文件数据
     */
    public void sendData(byte[] data) {
        // A null array is dropped silently; otherwise the payload grows by two, e.g. 300 data
        // bytes become a 302-byte buffer whose first two bytes come from ByteUtils.a(300).
        if(data == null) return;
        LogUtils.d("data length {}",data.length);
        byte[] buffer = new byte[2 + data.length];
        byte[] len = ByteUtils.a(data.length);

        buffer[0] = len[0];
        buffer[1] = len[1];
        LogUtils.d("buffer[0] , buffer[1] {},{}",buffer[0] , buffer[1] );


        System.arraycopy(data, 0, buffer, 2, data.length);
        LogUtils.d("buffer length {}",buffer.length );

        send(PackageUtils.CMD_2A_12, buffer);
    }
}
