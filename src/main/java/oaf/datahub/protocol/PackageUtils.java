/*
 * Builds and checks the byte frames exchanged with the device: header 04 04 04, a flag byte, a
 * two-byte model id, a two-byte length counted from the PDU byte, PDU type, pid, a two-byte
 * instruction or ACK status, data, end byte 03 and two CRC bytes. setModel must run first, because
 * buildFrame and buildAck copy the chosen model id into bytes 4-5. SessionController calls
 * buildFrame for requests, buildAck for its replies, and verifyFrame then extractPayload on data
 * frames it receives, with getPayloadLength and checkCrc backing those checks.
 */
package oaf.datahub.protocol;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.CRC16;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 协议组包与解包
 * 帧格式：HEADER(04 04 04) FLAG MODEL LENGTH PDU PID CMD/STATUS DATA END(03) CRC
 */
public class PackageUtils {


    // 指令常量
    public static final byte[] CMD_2A_01 = { 0x2A, 0x01 };
    /**
     * Each two-byte code is copied into frame bytes 10-11 by buildFrame, and received data frames
     * are matched against the session's code at the same offsets.
     */
    public static final byte[] CMD_2A_02 = { 0x2A, 0x02 };
    public static final byte[] CMD_2A_03 = { 0x2A, 0x03 };
    public static final byte[] CMD_2A_04 = { 0x2A, 0x04 };
    public static final byte[] CMD_2A_05 = { 0x2A, 0x05 };
    public static final byte[] CMD_2A_06 = { 0x2A, 0x06 };
    public static final byte[] CMD_2A_07 = { 0x2A, 0x07 };
    public static final byte[] CMD_2A_08 = { 0x2A, 0x08 };
    public static final byte[] CMD_2A_09 = { 0x2A, 0x09 };
    public static final byte[] CMD_2A_0A = { 0x2A, 0x0A };
    public static final byte[] CMD_2A_0B = { 0x2A, 0x0B };
    public static final byte[] CMD_2A_0C = { 0x2A, 0x0C };
    public static final byte[] CMD_2A_0D = { 0x2A, 0x0D };
    public static final byte[] CMD_2A_0F = { 0x2A, 0x0F };

    public static final byte[] CMD_2A_0E = { 0x2A, 0x0E };
    public static final byte[] CMD_2A_10 = { 0x2A, 0x10 };
    public static final byte[] CMD_2A_11 = { 0x2A, 0x11 };
    public static final byte[] CMD_2A_12 = { 0x2A, 0x12 };
    public static final byte[] CMD_2A_13 = { 0x2A, 0x13 };
    public static final byte[] CMD_2A_14 = { 0x2A, 0x14 };
    public static final byte[] CMD_2A_15 = { 0x2A, 0x15 };
    public static final byte[] CMD_2A_16 = { 0x2A, 0x16 };

    public static final byte[] CMD_A1_01 = { (byte) 0xA1, 0x01 };
    public static final byte[] CMD_A1_D8 = { (byte) 0xA1, (byte) 0xD8 };


    public static final byte[] CMD_B1_D2 = { (byte) 0xB1, (byte) 0xD2 };
    public static final byte[] CMD_B1_D3 = { (byte) 0xB1, (byte) 0xD3 };

    public static final byte[] CMD_C1_D2 = { (byte) 0xC1, (byte) 0xD2 };
    public static final byte[] CMD_C1_D3 = { (byte) 0xC1, (byte) 0xD3 };
    public static final byte[] CMD_C1_D4 = { (byte) 0xC1, (byte) 0xD4 };
    public static final byte[] CMD_C1_D5 = { (byte) 0xC1, (byte) 0xD5 };

    public static final byte[] CMD_D1_D1 = { (byte) 0xD1, (byte) 0xD1 };
    public static final byte[] CMD_D1_D2 = { (byte) 0xD1, (byte) 0xD2 };

    public static final byte[] CMD_E1_01 = { (byte) 0xE1, 0x01 };
    public static final byte[] CMD_E1_03 = { (byte) 0xE1, 0x03 };
    public static final byte[] CMD_E1_04 = { (byte) 0xE1, 0x04 };

    public static final byte[] CMD_E1_05 = { (byte) 0xE1, 0x05 };
    public static final byte[] CMD_E1_06 = { (byte) 0xE1, 0x06 };
    public static final byte[] CMD_E1_07 = { (byte) 0xE1, 0x07 };
    public static final byte[] CMD_E1_08 = { (byte) 0xE1, 0x08 };
    public static final byte[] CMD_E1_09 = { (byte) 0xE1, 0x09 };
    public static final byte[] CMD_E1_0A = { (byte) 0xE1, 0x0A };

    public static final byte[] CMD_F1_D1 = { (byte) 0xF1, (byte) 0xD1 };
    public static final byte[] CMD_F1_D2 = { (byte) 0xF1, (byte) 0xD2 };
    public static final byte[] CMD_F1_D4 = { (byte) 0xF1, (byte) 0xD4 };
    public static final byte[] CMD_F1_D5 = { (byte) 0xF1, (byte) 0xD5 };
    public static final byte[] CMD_F1_D6 = { (byte) 0xF1, (byte) 0xD6 };
    public static final byte[] CMD_F1_D7 = { (byte) 0xF1, (byte) 0xD7 };
    public static final byte[] CMD_F1_D8 = { (byte) 0xF1, (byte) 0xD8 };
    public static final byte[] CMD_F1_DA = { (byte) 0xF1, (byte) 0xDA };
    public static final byte[] CMD_F1_DB = { (byte) 0xF1, (byte) 0xDB };
    public static final byte[] CMD_F1_DE = { (byte) 0xF1, (byte) 0xDE };
    public static final byte[] CMD_F1_DF = { (byte) 0xF1, (byte) 0xDF };

    public static final byte[] CMD_1B_49 = { (byte) 0x1B, (byte) 0x49 };
    public static final byte[] CMD_1B_47 = { (byte) 0x1B, (byte) 0x47 };
    public static final byte[] CMD_1B_46 = { (byte) 0x1B, (byte) 0x46 };
    public static final byte[] CMD_1B_D4 = { (byte) 0x1B, (byte) 0xD4 };
    public static final byte[] CMD_1B_53 = { (byte) 0x1B, (byte) 0x53 };

    /**
     * Same two bytes as CMD_1B_53, written as the decimal 27 and the character 'S'.
     */
    public static final byte[] CMD_1B_53_B = { 27, 'S' };
    public static final byte[] CMD_1B_D1 = { (byte) 0x1B, (byte) 0xD1 };
    public static final byte[] CMD_1B_D2 = { (byte) 0x1B, (byte) 0xD2 };

    public static final byte[] CMD_1C_01 = { (byte) 0x1C, 0x01 };
    public static final byte[] CMD_1C_02 = { (byte) 0x1C, 0x02 };
    public static final byte[] CMD_1C_03 = { (byte) 0x1C, 0x03 };
    public static final byte[] CMD_1C_04 = { (byte) 0x1C, 0x04 };
    public static final byte[] CMD_1C_05 = { (byte) 0x1C, 0x05 };
    public static final byte[] CMD_1C_06 = { (byte) 0x1C, 0x06 };
    public static final byte[] CMD_1C_07 = { (byte) 0x1C, 0x07 };
    public static final byte[] CMD_1C_08 = { (byte) 0x1C, 0x08 };
    public static final byte[] CMD_1C_10 = { (byte) 0x1C, 0x10 };

    public static final byte[] CMD_1D_04 = { (byte) 0x1D, 0x04 };
    public static final byte[] CMD_1D_05 = { (byte) 0x1D, 0x05 };
    public static final byte[] CMD_1D_08 = { (byte) 0x1D, 0x08 };
    public static final byte[] CMD_1D_09 = { (byte) 0x1D, 0x09 };
    public static final byte[] CMD_1D_0D = { (byte) 0x1D, 0x0D };
    public static final byte[] CMD_1D_0E = { (byte) 0x1D, 0x0E };

    public static final byte[] CMD_1F_D3 = { (byte) 0x1F, (byte) 0xD3 };

    /**
     * 包头
     */
    public static final byte[] FRAME_HEADER = { 0x04, 0x04, 0x04 };

    /**
     * 包尾
     */
    public static final byte[] FRAME_END = { 0x03 };

    /**
     * ACK状态：成功
     */
    public static final byte[] STATUS_OK = { 0x30, 0x30 };

    /**
     * ACK状态：失败
     */
    public static final byte[] STATUS_ERROR = { 0x30, 0x35 };


    /**
     * setModel maps each value to a model id; nothing else in the frame layout depends on it.
     */
    public enum ProtocolModel {
        K100, K200
    }

    /**
     * Bounds for an ACK status in verifyFrame: the first byte must equal 0x30 and the second must
     * lie from 0x30 to 0x39 inclusive, so both STATUS_OK and STATUS_ERROR pass the range check.
     */
    private static final byte[] ACK_MIN = { 0x30, 0x30 };
    private static final byte[] ACK_MAX = { 0x30, 0x39 };

    /**
     * K100的设备型号代号
     */
    private static final byte[] MODEL_K100_ID = { 0x00, (byte) 0x94 };

    /**
     * K200的设备型号代号
     */
    private static final byte[] MODEL_K200_ID = { 0x02, 0x00 };

    /**
     * PDU类型为ACK
     */
    public static final byte FLAG_ACK = 0x01;

    /**
     * PDU类型为DATA
     */
    public static final byte FLAG_DATA = 0x00;

    private final AtomicInteger counter = new AtomicInteger();
    /**
     * Null until setModel runs; buildFrame and buildAck dereference it, so calling them first
     * throws NullPointerException.
     */
    private byte[] modelId;

    /**
     * 设置设备型号ID
     *
     * @param model 设备型号
     */
    public void setModel(ProtocolModel model) {
        // Switching on a null model throws NullPointerException; each enum value has a case, so
        // otherwise modelId is always set.
        switch (model) {
        case K100:
            this.modelId = MODEL_K100_ID;
            break;

        case K200:
            this.modelId = MODEL_K200_ID;
            break;
        }
    }

    /**
     * 创建待发送数据包
     *
     * @param pid
     *            ID
     * @param instruction
     *            指令
     * @param data
     *            数据
     */
    public byte[] buildFrame(byte pid, byte[] instruction, byte[] data) {

        // data may not be null; its length alone sets the frame size, data.length + 15, that is 12
        // bytes before the data plus the end byte and two CRC bytes after.
        int frameLength = data.length;
        // pdu + pid + cmd + data length
        short payloadLength = (short) (frameLength + 4);
        // The length field counts PDU, pid and the two instruction bytes plus data, high byte
        // first in bytes 6-7; e.g. 3 data bytes give 7, written 0x00 0x07. Only the low 16 bits of
        // data.length + 4 are kept.
        byte[] length = new byte[] { (byte) (payloadLength >> 8 & 0xFF), (byte) (payloadLength & 0xFF) };

        byte[] frame = new byte[data.length + 15];

        // 0 - 2 Header
        frame[0] = FRAME_HEADER[0];
        frame[1] = FRAME_HEADER[1];
        frame[2] = FRAME_HEADER[2];

        // 3 Flag
        frame[3] = FLAG_DATA;

        // 4 - 5 model id
        frame[4] = this.modelId[0];
        frame[5] = this.modelId[1];
        // 6 - 7 Length, counted from PDU.
        frame[6] = length[0];
        frame[7] = length[1];

        // 8 PDU
        frame[8] = FLAG_DATA;
        // 9 pid
        frame[9] = pid;
        // 10 - 11 commission code.
        frame[10] = instruction[0];
        // instruction must hold at least two bytes; only the first two are used.
        frame[11] = instruction[1];
        // 12 - x data
        System.arraycopy(data, 0, frame, 12, data.length);

        // FRAME_END
        frame[12 + data.length] = FRAME_END[0];

        // CRC16.a is called with offset 3 and 12 + data.length + 1, and the first two bytes it
        // returns end the frame; for 3 data bytes the end byte sits at 15 and the CRC at 16 and
        // 17.
        byte[] crc = CRC16.a(frame, 3, 12 + data.length + 1);
        frame[12 + data.length + 1] = crc[0];
        frame[12 + data.length + 2] = crc[1];

        return frame;
    }


    //获取payload的长度
    public int getPayloadLength(byte[] frame){
        // Takes back the + 4 buildFrame adds to the bytes 6-7 length field, giving the data
        // length; an ACK frame, whose field is 4, yields 0. A field below 4 gives a negative
        // result, which verifyFrame rejects.
        return ByteUtils.b(frame[6],frame[7]) - 4;
    }

    //获取payload
    public byte[] extractPayload(byte[] frame){
        // No bounds check here and the copy starts at offset 12, so callers run verifyFrame first,
        // which ensures 12 + length fits in the frame; a negative length makes the allocation
        // throw.
        int payloadLength = getPayloadLength(frame);
        byte[] payload = new byte[payloadLength];
        System.arraycopy(frame,12,payload,0,payloadLength);
        return payload;
    }

    /**
     * 创建ACK响应帧
     *
     * @param pid
     *            回复哪一个请求
     * @param success
     *            true表示ACK回复<br/>
     *            false表示NAK回复
     */
    public byte[] buildAck(byte pid, boolean success) {

        // An ACK carries no data, so it is always 15 bytes and its length field is fixed at 0x00
        // 0x04 for PDU, pid and the two status bytes.
        byte[] frame = new byte[15];

        // 0 - 2 Header
        frame[0] = FRAME_HEADER[0];
        frame[1] = FRAME_HEADER[1];
        frame[2] = FRAME_HEADER[2];

        // 3 Flag
        frame[3] = FLAG_DATA;

        // 4 - 5 model id, 6 - 7 length
        frame[4] = this.modelId[0];
        frame[5] = this.modelId[1];
        frame[6] = 0;
        frame[7] = 4;

        // 8 pdu_type
        frame[8] = FLAG_ACK;

        // Echoes the pid passed in; SessionController passes its current pid, which the received
        // frame was checked to carry.
        frame[9] = pid;

        // 10 - 11 status
        if (success) {
            frame[10] = STATUS_OK[0];
            frame[11] = STATUS_OK[1];
        } else {
            frame[10] = STATUS_ERROR[0];
            frame[11] = STATUS_ERROR[1];
        }

        // FRAME_END
        frame[12] = FRAME_END[0];

        // 13 - 14 crc
        byte[] crc = CRC16.a(frame, 3, 12 + 1);
        // Same pattern as buildFrame with no data: CRC16.a gets offset 3 and 13, and its two
        // result bytes land at 13 and 14.
        frame[13] = crc[0];
        frame[14] = crc[1];

        return frame;
    }

    /**
     * 验证帧结构是否完整<br/>
     *
     * @param frame
     *            待验证帧
     */
    public Boolean verifyFrame(byte[] frame) {
        // The frame must hold at least 13 bytes, since indexes up to 11 are read and the ACK
        // branch copies bytes 3-12; SessionController drops reads under 15 bytes before calling.
        // Every rejection returns frame_ok, which stays false, while success paths return true
        // directly.
        Boolean frame_ok = false;

        // 0-2 Header
        if (frame[0] == FRAME_HEADER[0] && frame[1] == FRAME_HEADER[1] && frame[2] == FRAME_HEADER[2]) {

            // Flag byte 3 must be zero, as buildFrame and buildAck write it.
            if (frame[3] != 0) {
                return frame_ok;
            }

            // Byte 8 must be one of the two PDU types.
            if (frame[8] != FLAG_ACK && frame[8] != FLAG_DATA) {
                return frame_ok;
            }

            int payloadLength = getPayloadLength(frame);
            // Rejects a length field below 4 and any frame too short for 12 leading bytes plus the
            // claimed data, which keeps extractPayload's copy inside the array; e.g. a field of 10
            // means 6 data bytes and needs at least 18 bytes.
            if (payloadLength < 0 || 12 + payloadLength > frame.length) {
                return frame_ok;
            }
            // check ack package
            if (frame[8] == FLAG_ACK) {

                // The checked bytes are the ten from offset 3 through 12, flag to end byte of a
                // data-less frame, and the expected CRC is taken from the frame's last two bytes.
                byte[] data = new byte[2 + 8];// 从flag开始的10个字节
                System.arraycopy(frame, 3, data, 0, 8 + 2);

                // These are bytes 10 and 11, the status bytes in the layout buildAck writes.
                byte[] ack_status = new byte[] { frame[10], frame[11] };
                byte[] receivedrcv = new byte[] { frame[frame.length - 2], frame[frame.length - 1] };

                // An ACK passes only with status first byte 0x30, second byte 0x30 to 0x39 and a
                // matching CRC, so an ACK carrying STATUS_ERROR still verifies.
                if (ack_status[0] != ACK_MIN[0] || ack_status[1] < ACK_MIN[1] || ack_status[1] > ACK_MAX[1]
                    || checkCrc(data, receivedrcv) == false) {
                    return frame_ok;
                } else {
                    return true;
                }
            }
            // Data frames return true on the header, flag, PDU and length checks alone; their CRC
            // bytes are not compared.
            return true;
        }
        return frame_ok;
    }

    /**
     * Check incoming data
     *
     * @param data byte array data for check
     * @param crc 2bytes,length can't exceed 2 bytes
     * @return true if matches false if not matches
     */
    public boolean checkCrc(byte[] data, byte[] crc) {
        boolean valid;
        byte[] receivedrcv = crc;

        // crc must hold at least two bytes; only crc[0] and crc[1] are compared with the first two
        // bytes CRC16.a returns over all of data.
        byte[] crc2 = CRC16.a(data, 0, data.length);
        if (crc2[0] == receivedrcv[0] && crc2[1] == receivedrcv[1]) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }
}
