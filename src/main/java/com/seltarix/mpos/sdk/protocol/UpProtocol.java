/*
 * Exchanges binary commands with a card device over an AbstractConnection using framed packets
 * that have a start mark, length, type, package id, XOR checksum and end mark. sendCommand turns a
 * hex string into bytes, sendFramesAfterReset splits them into slices of at most 1268 bytes built
 * by buildFrame, and waits for a per-frame ACK through recvAck. recvResponse then reads reply
 * frames through recvFrame and checkFrame, acknowledges each one, and joins their payloads until a
 * frame without the continuation flag arrives. The package sequence number frameSeq is static and
 * so shared by every instance; it advances once per request, and replies must echo it. setChannel
 * must be called before sending, and cancel sets resetFlag so that a failed read reports a reset
 * instead of a read error.
 */
package com.seltarix.mpos.sdk.protocol;

import com.seltarix.mpos.sdk.device.common.ConnectionException;
import com.seltarix.mpos.sdk.device.common.ResponseBuffer;
import com.seltarix.mpos.sdk.device.channel.AbstractConnection;
import com.seltarix.mpos.sdk.log.LogUtil2;
import com.seltarix.mpos.sdk.tlv.HexUtil;
import com.seltarix.mpos.sdk.tlv.TlvCodec;

import java.util.Arrays;

public final class UpProtocol {
    private static final String TAG = "UPProtocol";

    /**
     * HEADER_LEN counts the bytes before the payload: start mark (2), frame index, two length
     * bytes, type, package id and two total-length bytes; TRAILER_LEN covers the checksum plus the
     * 0xCC 0x33 end mark.
     */
    private static final int HEAD_FIELD_LEN = 3;
    private static final int TRAILER_LEN = 3;
    private static final int HEADER_LEN = 9;
    private static final int MAX_PAYLOAD_LEN = 1268;
    /**
     * An ACK or NAK frame carries no payload, so it is exactly HEADER_LEN + TRAILER_LEN = 12
     * bytes; checkFrame enforces this.
     */
    private static final int ACK_FRAME_LEN = 12;
    /**
     * Caps the reassembled reply payload; recvResponse rejects a reply whose frames together
     * exceed 3072 bytes.
     */
    private static final int RECV_BUFFER_SIZE = 3072;

    /**
     * Package id of the latest request; 0 only before the first request or after resetFrameSeq.
     */
    private static byte frameSeq = 0x00;

    private static final int ACK_TIMEOUT = 3000;
    private static int DEFAULT_TIMEOUT = 1000 * 10;

    private AbstractConnection channel;

    private boolean resetFlag = false;

    /**
     * Wraps 0xFF to 0x01 so that 0 is never reused as an id: for example 0xFE gives 0xFF, and the
     * next call gives 0x01 rather than 0x00.
     */
    private static byte nextFrameSeq() {
        if (frameSeq == (byte)0xFF) {
            frameSeq = 0x01;
        } else {
            ++frameSeq;
        }
        return frameSeq;
    }

    private static byte getFrameSeq() {
        return frameSeq;
    }

    /**
     * Maps a type to its wire byte by comparison; null gives 0, which toMsgType and checkFrame do
     * not accept.
     */
    private static byte toTypeCode(MsgType msgType) {
        if (MsgType.MSG_REQ_TYPE.equals(msgType)) {
            return (byte)0x51;
        } else if (MsgType.MSG_REP_ACK.equals(msgType)) {
            return (byte)0x58;
        } else if (MsgType.MSG_REP_NAK.equals(msgType)) {
            return (byte)0x59;
        } else if (MsgType.MSG_REP_SUCC.equals(msgType)) {
            return (byte)0x41;
        } else if (MsgType.MSG_REP_FAIL.equals(msgType)) {
            return (byte)0x45;
        }else{
            return (byte)0x0;
        }
    }

    /**
     * Inverse of toTypeCode; an unknown byte yields null, which checkFrame turns into error 33028.
     */
    private static MsgType toMsgType (byte typeCode) {
        if ((byte)0x51 == typeCode){
            return MsgType.MSG_REQ_TYPE;
        }else if ((byte)0x41 == typeCode){
            return MsgType.MSG_REP_SUCC;
        }else if ((byte)0x45 == typeCode){
            return MsgType.MSG_REP_FAIL;
        }else if ((byte)0x58 == typeCode){
            return MsgType.MSG_REP_ACK;
        }else if ((byte)0x59 == typeCode){
            return MsgType.MSG_REP_NAK;
        }
        return null;
    }

    /**
     * 接收确认报文.
     * @param frameIndex    报文包索引值
     * @param pkgId    对应每个包的数据请求包序号
     * @throws ConnectionException
     * @return MsgType
     */
    private MsgType recvAck(int frameIndex, int pkgId)
            throws ConnectionException {
        // checkFrame has already validated header, indices, checksum and the 12-byte length by the
        // time this returns; byte 5 is the type field.
        byte[] realFrame = recvFrame(frameIndex, pkgId, ACK_TIMEOUT);
        MsgType msgType;
        if (realFrame == null) {
            throw new ConnectionException(
                    33048, "接收帧数据出错");
        }

        msgType = toMsgType(realFrame[5]);
        if (msgType != MsgType.MSG_REP_ACK
                && msgType != MsgType.MSG_REP_NAK) {
            throw new ConnectionException(0,
                    "错误的包类型");
        }

        return msgType;
    }

    /**
     * 校验和
     * @return boolean
     */
    private boolean verifyChecksum(byte[] realFrame) throws ConnectionException {
        //校验异或
        byte b = realFrame[realFrame.length - 3];
        // The checksum sits three bytes from the end and covers from the frame index up to just
        // before itself, so count is length - 5; for a 12-byte ACK it XORs indices 2 to 8 and
        // compares with index 9.
        byte c = xorChecksum(realFrame, 2, realFrame.length - 5);
        return b == c;
    }   
    /**
     * 校验和
     * @return byte
     */
    private static byte xorChecksum(byte[] data, int offset, int c) throws ConnectionException {
        byte v=0;
        int l=offset+c;

        // Rejects a range that runs past the array or an empty count, so a frame shorter than 6
        // bytes cannot be checksummed.
        if ((data == null) || (data.length < l) || (c <= 0)) {
            throw new ConnectionException(33041, "计算校验和失败");
        }
        for (int i=offset;i<l;i++) {
            v ^= data[i];
        }
        return v;
    }

    private byte[] recvFrame(int frameIndex, int pkgId, long timeout)
            throws ConnectionException {

        LogUtil2.debug(TAG, "recvFrameResponse frameno=" + frameIndex + "pkgno=" + pkgId);

        long lastRecvTime;
        long startTime = System.currentTimeMillis();//开始时间
        LogUtil2.info(TAG, "recvFrameResponse startTime="+ startTime);
        byte[] frame;

        // Reads only the first five bytes (start mark, frame index, two length bytes, type) so the
        // length field can size the second read.
        frame = this.channel.read(HEADER_LEN - 4,timeout);

        if (frame == null) {
            if (this.resetFlag) {
                throw new ConnectionException(33074, "复位");
            }
            throw new ConnectionException(33047,
                    "接收数据错误");
        }

        //接受数据的时间超过了指定的超时
        long timeInterval=(System.currentTimeMillis()-startTime);
        // Elapsed milliseconds are compared with timeout times 1000, and the whole seconds elapsed
        // are subtracted from timeout before the second read.
        if(timeInterval>=(timeout*1000)){
            LogUtil2.info(TAG, "connectDevice ret ERR_OPT_TIMEOUT");
            throw new ConnectionException(33025, "指令等待超时");
        }
        lastRecvTime = timeInterval/1000;
        timeout -= lastRecvTime;
        // Bit 7 of byte 3 is the continuation flag, so only its low 7 bits join byte 4 to form the
        // package length, which counts type, package id, the two total-length bytes and the
        // payload.
        int len = 256 * (frame[3] & 0x7f) + (frame[4] & 0xFF);
        // Adds the trailer and the three header bytes after the type: package length plus 3 equals
        // payload plus 7 bytes still unread. For an ACK (package length 4) that is 7, giving 5 + 7
        // = 12 bytes.
        int readLen = len + TRAILER_LEN;
        byte[] tmp = this.channel.read(readLen, timeout);
        if (tmp == null) {
            if (this.resetFlag) {
                throw new ConnectionException(33074, "复位");
            }
            throw new ConnectionException(33047,
                    "接收数据错误");
        }

        byte[] realFrame = new byte[readLen + HEADER_LEN - 4];
        System.arraycopy(frame, 0, realFrame, 0, HEADER_LEN - 4);
        System.arraycopy(tmp, 0, realFrame, HEADER_LEN - 4, readLen);
        LogUtil2.debug(TAG, "chkFrame(realFrame, frameIndex, pkgId)");

        // Throws on any mismatch, so a returned frame always has the expected index, package id,
        // end mark and checksum.
        checkFrame(realFrame, frameIndex, pkgId);
        LogUtil2.debug(TAG, "RECV FRAME:" + HexUtil.toHexString(realFrame));
        return realFrame;
    }

    /**
     *
     * 接收设备指令响应的数据
     * @param {long} timeout 响应超时时间
     * @throws ConnectionException
     * @return byte[] realPkg 来自设备的响应信息
     */
    private byte[] recvResponse(long timeout) throws ConnectionException {
        byte[] realPkg = null;
        LogUtil2.debug(TAG, "recvResponse");
        int totalLen = 0;// 响应指令响应的数据长度

        byte pkgType = 0x00;
        // Replies echo the package id of the request just sent by sendFramesAfterReset, so the
        // current frameSeq is what each reply frame must carry.
        byte nPkgNo = frameSeq;//包序号
        LogUtil2.debug(TAG, "recvResponse nPkgNo: " + nPkgNo);
        byte[] frame = null;
        byte[] buf = new byte[RECV_BUFFER_SIZE];
        long time = System.currentTimeMillis();
        long tmp = 0;
        int index = 0;//报文包索引值,从0开始每一个包索引加1
        while (true) {
            tmp = System.currentTimeMillis() - time;
            //设备响应超时
            if (tmp > timeout)
                throw new ConnectionException(33025, "指令等待超时");
            //处理响应的数据包（帧）
            try {
               // Each read gets only the time left of the overall budget, and reply frame indices
               // must run 0, 1, 2… in order.
               frame = recvFrame(index, nPkgNo, timeout - tmp);
               // 记录报文类型
               if (index == 0) {
                  // The first frame's type decides the reply kind; every later frame must carry
                  // the same type or the reply is rejected with 33028.
                  pkgType = frame[5];
                  LogUtil2.debug(TAG, " pkgTypeframe:" + Arrays.toString(frame));
                  LogUtil2.debug(TAG, " frame[5]: " + frame[5]);
                  LogUtil2.debug(TAG, "sendFrameAck(frameIndex, lastPkgId);");
               }
               // The device is acknowledged frame by frame before the next one is read, using the
               // same index and package id it sent.
               sendAck(index, nPkgNo);//向设备发送ACK
               try {
                  Thread.sleep(50);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
               index++;// 继续接受下一个数据报文

               // 载荷长度 = 帧长度 - 帧头长度 - 帧尾长度
               int paylodLen = frame.length - HEADER_LEN - TRAILER_LEN;
               if (paylodLen < 0 || paylodLen > buf.length - totalLen) {
                  throw new ConnectionException(33045, "错误的帧长度");
               }
               //合并数据
               System.arraycopy(frame, HEADER_LEN, buf, totalLen, paylodLen);
               //记录已接收数据长度
               totalLen += paylodLen;
               LogUtil2.debug(TAG, "end recvResponse");
             } catch (ConnectionException ex) {
               LogUtil2.debug(TAG, ex.toString());
               throw ex;
            }
            // 报文类型与首帧不一致
            if (pkgType != frame[5]) {
               LogUtil2.debug(TAG, " pkgType!=frame[5]) MPOSException(MPOSException.COMM_EXCEPTION, ");
               throw new ConnectionException(33028,"包类型错误");
            }
            // 没有后续帧时组装完整报文
            if ((frame[3] & 0x80) != 0x80) {
               realPkg = new byte[totalLen];
               // buf中包含了目前为止接收到的所有的报文数据
               System.arraycopy(buf, 0, realPkg, 0, totalLen);
               LogUtil2.debug(TAG, "realPKg:" + Arrays.toString(realPkg));
               LogUtil2.debug(TAG, "pkgType:0");
               // For a failure reply (0x45) the first two payload bytes choose the error kind: 00
               // 00 gives code 1, anything else code 2, each carrying payload byte 2 as detail.
               if (pkgType == (byte) 0x45) {
                  if (realPkg[0] == (byte) 0x00 && realPkg[1] == (byte) 0x00) {
                     // 错误码为0示例为通讯错误
                     LogUtil2.debug(TAG, "new MPOSException(MPOSException.COMM_EXCEPTION, realPkg[2])");
                     throw new ConnectionException(1,realPkg[2]);
                  } else {
                     LogUtil2.debug(TAG, "throw new MPOSException(MPOSException.CMD_EXCEPTION, realPkg[2])");
                     // 错误码不为0示例为指令错误
                     throw new ConnectionException(2,realPkg[2]);
                  }
               } else if (pkgType == (byte) 0x41) {
               } else {
                  new ConnectionException(1,(byte)0x11);
               }
               break;
            }
         }
         LogUtil2.debug(TAG, "End recvResponse");
         return realPkg;
      }

      /**
      * 根据传入的数据，帧索引值，包序号生成帧数据
      *
      * @param buf 发送的报文数据
      * @param frameIndex 帧索引，从0开始
      * @param mt 报文类型
      * @param pkgId 包序号
      * @throws ConnectionException
      * @return byte[] 组装后的报文数据
      */
    private byte[] buildFrame(byte[] buf, int frameIndex, MsgType mt,
                              int pkgId) throws ConnectionException {
        //生成 帧
        byte[] frame = null;
        // 需要发送的数据长度
        if (buf != null && (buf.length < frameIndex * MAX_PAYLOAD_LEN)) {
            // Fails when the frame's slice would start past the end of buf; a frame index that
            // lands exactly on the end passes and yields an empty payload.
            throw new ConnectionException(33040, "没有需要发送的数据");
        }
        // 报文总长度
        int totalLen = buf == null ? 0 : buf.length;
        // 尚未发送的数据长度
        int undealLen = buf == null ? 0 : buf.length - frameIndex
            * MAX_PAYLOAD_LEN;

        // 本帧载荷长度
        int payloadLen = 0;
        boolean hasSubsequentFrame;
        // A null buf builds a payload-free frame, which is how sendAck produces its 12-byte ACK.
        if (buf == null) {//判断buf 为空，数据载荷长度 设置为0
            payloadLen = 0;
            hasSubsequentFrame = false;
        } else if (undealLen > MAX_PAYLOAD_LEN) {
            payloadLen = MAX_PAYLOAD_LEN;
            hasSubsequentFrame = true;
        } else {
            payloadLen = undealLen;
            hasSubsequentFrame = false;
        }
        frame = new byte[payloadLen + HEADER_LEN + TRAILER_LEN];//定义 帧数据内存
        //起始标识
        frame[0] = (byte) 0x55;
        frame[1] = (byte) 0xAA;
        //帧序号
        frame[2] = (byte) frameIndex;
        // 包长度 = 包类型、包序号、数据长度共4字节 + 载荷长度
        int pkglen=payloadLen+4;
        //后续帧标志与包长度高位
        frame[3] = (byte) (((hasSubsequentFrame) ? 0x80 : 0x00) | (pkglen >> 8 & 0xff));
        frame[4] = (byte) (pkglen & 0x00FF);

        frame[5] = toTypeCode(mt);
        frame[6] = (byte) pkgId;
        // The whole message length is written as 16 bits in every frame, not just this frame's
        // payload.
        frame[7] = (byte) (totalLen >> 8 & 0x00ff);//报文总长度
        frame[8] = (byte) (totalLen & 0x00FF);
        //载荷
        if (buf != null) {
            System.arraycopy(buf, frameIndex * MAX_PAYLOAD_LEN, frame, HEADER_LEN, payloadLen);
        }

        // The checksum range runs to the end of the frame, but the checksum slot and the two tail
        // bytes are still zero, so the result equals the XOR of indices 2 to length - 4 that
        // verifyChecksum recomputes; writing the end mark first would fold 0xCC and 0x33 into it.
        frame[frame.length - 3] = xorChecksum(frame, 2, frame.length-2);
        //帧尾
        frame[frame.length - 2] = (byte) 0xCC;
        frame[frame.length - 1] = (byte) 0x33;

        return frame;
    }

    /**
     * Checks run in a fixed order (header, index, package id, tail, checksum, type, ACK length),
     * and the first failure decides the error code thrown.
     */
    private MsgType checkFrame(byte[] realFrame, int frameIndex, int pkgId)
            throws ConnectionException {
        LogUtil2.debug(TAG, "chkFrame: frame :" + realFrame);
        if (realFrame == null) {
            LogUtil2.debug(TAG, "throw new MPOSException((byte)0, 错误的参数");
            throw new ConnectionException(33034, "错误的参数");
        }
        if (!isValidHeader(realFrame)) {
            throw new ConnectionException(33042, "错误的帧头");
        }
        if (realFrame[2] != (byte) frameIndex) {
            throw new ConnectionException(33043, "错误的帧序号");
        }
        if (realFrame[6] != (byte) pkgId) {
            throw new ConnectionException(33029, "错误的包序号");
        }
        if (!isValidTail(realFrame)) {
            throw new ConnectionException(33044, "错误的帧尾");
        }
        if (!verifyChecksum(realFrame)) {
            throw new ConnectionException(33046, "错误的校验和");
        }
        MsgType msgType = toMsgType(realFrame[5]);
        if(msgType==null){
            throw new ConnectionException(33028, "错误的包类型");
        }
        // ACK and NAK frames must be exactly 12 bytes; other known types may have any length.
        if ((msgType==MsgType.MSG_REP_ACK || msgType==MsgType.MSG_REP_NAK) && realFrame.length != ACK_FRAME_LEN) {
            throw new ConnectionException(33045, "错误的帧长度");
        }else {
            return msgType;
        }

    }

    public static void resetFrameSeq() {
        // After this the next request uses package id 1.
        frameSeq = 0x00;
    }

    private void sendAck(int frameIndex, int pkgId)
            throws ConnectionException {
        // An ACK echoes the frame index and package id of the frame it confirms.
        byte[] buf = buildFrame(null, frameIndex, MsgType.MSG_REP_ACK, pkgId);
        this.channel.write(buf, buf.length);
    }
    //帧头是55AA
    private static boolean isValidHeader(byte[] realFrame) {
        // A valid frame starts with 0x55 0xAA.
        boolean isHeadLenOK = (realFrame != null)
                && (realFrame.length >= 2);
        boolean isValidHead = (realFrame[0] == (byte) 0x55)
                && (realFrame[1] == (byte) 0xAA);
        return isHeadLenOK && isValidHead;
    }

    private static boolean isValidTail(byte[] realFrame) {
        return (realFrame[realFrame.length - 2] == (byte) 0xCC)
                && (realFrame[realFrame.length - 1] == (byte) 0x33);
    }

    // 是否还有后续帧
    private static boolean isMultiFrame(byte[] realFrame) {
        // Bit 7 of byte 3 set means more frames follow.
        return (realFrame[3] & 0x80) == 0x80;
    }
    /*
      * 发送报文数据
      * byte[] data 传入整组的APDU指令，按1268长度进行切分，未收到ACK时重发，收到NAK时失败
      */
    private void sendFrames(byte[] data) throws ConnectionException {
        // Works like sendFramesAfterReset but sends without clearing the channel first.
        if ((data == null) || (data.length == 0)){
            throw new ConnectionException(0, "报文为空");
        }
        int buflen = data.length;
        //frameSeq (包序号)
        frameSeq = nextFrameSeq();
        //当前帧计数，从1开始
        int framecount = 1;
        int ackCount = 0;
        //本次请求的包序号
        byte pkgId = frameSeq;
        // Frames are sent one at a time, and each must be acknowledged before the next slice is
        // built; a NAK aborts the whole request.
        while (ackCount < 3) { // 连续3次未收到ACK则失败
            //组装好的帧数据 存入数组
            byte[] frame = buildFrame(data, framecount - 1,MsgType.MSG_REQ_TYPE, pkgId);
            //发送数据帧
            channel.write(frame, frame.length);

            //接收确认信息
            MsgType res = recvAck(framecount - 1, pkgId);

            if (res != null) {
                if (res == MsgType.MSG_REP_ACK) {
                    framecount++;                                //发送报文计数器
                    ackCount = 0;                                //收到ACK后重置重试计数
                    // buflen tracks the bytes not yet acknowledged: 3000 becomes 1732, then 464,
                    // then -804, at which point all three frames are confirmed and the method
                    // returns.
                    buflen -= 1268;                              //每发送满1268 就会等待一次Ack回应
                } else if (res == MsgType.MSG_REP_NAK) {
                    throw new ConnectionException(0, "发送请求失败");
                }else{
                    ackCount++;
                }
            }else{
                ackCount++;
            }
            if (buflen <= 0)
                return;
        }
        throw new ConnectionException(33024, "无ACK回应");
    }

    /** 默认接收处理 */
    private byte[] recvDefault() throws ConnectionException {
        // Uses DEFAULT_TIMEOUT, 10000, as the response time budget.
        return recvResponse(DEFAULT_TIMEOUT);
    }

    
    private void sendFramesAfterReset(byte[] data)
            throws ConnectionException {
    	
    	if(data==null){
    		throw new ConnectionException(33040, "指令为空");
    	}
    	//清空信道
        this.channel.clear();
        //对数据进行判空、大小处理
        if ((data == null) || (data.length == 0)) {
            throw new ConnectionException(0, "报文为空");
        }
        int buflen = data.length;
        //计算请求包序号--> 加1
        frameSeq = nextFrameSeq();
        //当前帧计数，从1开始
        int framecount = 1;
        //当前ack回应次数
        int ackCount = 0;
        //将包序号赋值给Id
        byte pkgId = frameSeq;

        // Same per-frame send and acknowledge loop as sendFrames, with the same 1268-byte
        // bookkeeping on buflen.
        while (ackCount < 3) { // 连续3次未收到ACK则失败
            //组装好的帧数据 存入数组
            byte[] frame = buildFrame(data, framecount - 1,MsgType.MSG_REQ_TYPE, pkgId);
            //发送数据帧
            channel.write(frame, frame.length);

            //接收确认信息
            MsgType res = recvAck(framecount - 1, pkgId);

            if (res != null) {
                if (res == MsgType.MSG_REP_ACK) {
                    framecount++;                                //发送报文计数器
                    ackCount = 0;                                //收到ACK后重置重试计数
                    buflen -= 1268;                              //每发送满1268 就会等待一次Ack回应
                } else if (res == MsgType.MSG_REP_NAK) {
                    throw new ConnectionException(0, "发送请求失败");
                }else{
                    ackCount++;
                }
            }else{
                ackCount++;
            }
            if (buflen <= 0)
                return;
        }
        throw new ConnectionException(33024, "无ACK回应");
    }

    /**
      * 给设备下发一个指令，并等待指令的响应
      * @param {String} strCmd 设备指令
      * @param  {ResponseBuffer} recvBuffer 设备指令的响应结果
      * @param  {long} timeout 指令的超时时间，单位：秒
      * @return 错误码，0表示成功
      */
    public final synchronized int sendCommand(String strCmd,ResponseBuffer recvBuffer, long timeout){
        // Clears any earlier cancel so it cannot turn this command's read errors into reset
        // errors.
        this.resetFlag = false;
        int errCode;
        long nStartTime = System.currentTimeMillis();//开始事务时间

        LogUtil2.info(TAG, "sendCommand cmd=" + strCmd);
        // 指令长度必须为偶数
        if (strCmd.length() % 2 != 0) {
            errCode = 33039;
        } else {
            //根据设备的指令生成下发给设备的数据
            byte[] data = new byte[strCmd.length() / 2];
            TlvCodec.hexToBytes(strCmd, data);
            try {
                sendFramesAfterReset(data);
                //等待响应的时间 = 总超时时间 - 已用时间
                long nTime = nStartTime + timeout * 1000 - System.currentTimeMillis();
                byte[] pkg = recvResponse(nTime);

                //根据设备的响应数据生成给上层业务的结构
                if (pkg == null) {
                    recvBuffer.length = 0;
                    errCode = 33072;
                }   //对返回的命令进行比较，不一致返回错误
                else if(pkg[0]  == data[0] && pkg[1] == data[1]) {
                    if (pkg.length > 2) {
                        // The result is copied into the caller's recvBuffer.data, which must
                        // already exist and be large enough, otherwise error 33045 is returned.
                        if (recvBuffer.data == null || pkg.length - 2 > recvBuffer.data.length) {
                            throw new ConnectionException(33045, "错误的帧长度");
                        }
                        System.arraycopy(pkg, 2, recvBuffer.data, 0, pkg.length - 2);
                        recvBuffer.length = pkg.length - 2;
                    }
                    errCode = 0;
                } else {
                    LogUtil2.error(TAG, "发送的cmd[" + TlvCodec.bytesToHex(data, 0, 2) +"]接收到的cmd[" + TlvCodec.bytesToHex(pkg, 0, 2) + "]");
                    errCode = 33027;
                }
            } catch (ConnectionException e) {
                LogUtil2.info(TAG,"sendCommand error= " + String.format("%x",e.getCode()));
                errCode = e.getCode();
                return errCode;
            }
        }
        return errCode;
    }

    /**
     * cancel is not synchronized, so it can run while sendCommand holds the lock; the flag is set
     * before the channel is cancelled so that a read failing from the cancel reports 33074.
     */
    public final void cancel() {
        this.resetFlag = true;
        this.channel.cancel();
    }

    /**
     * Must be set before sendCommand or cancel, since both use the channel directly.
     */
    public final void setChannel(AbstractConnection abstractChannel) {
        this.channel = abstractChannel;
    }

}
