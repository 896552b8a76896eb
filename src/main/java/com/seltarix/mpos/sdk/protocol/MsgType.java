/*
 * Enumerates the five frame types of the device link protocol: one request type and four reply
 * types (acknowledge, negative acknowledge, success and failure), each declared with its one-byte
 * wire value.
 */
package com.seltarix.mpos.sdk.protocol;

public enum MsgType {
    /**
     * 请求类型
     */
    MSG_REQ_TYPE((byte) 0x51),
    /**
     * 响应ack
     */
    MSG_REP_ACK((byte) 0x58),
    /**
     * 响应nak
     */
    MSG_REP_NAK((byte) 0x59),
    /**
     * 响应成功
     */
    MSG_REP_SUCC((byte) 0x41),
    /**
     * 响应失败
     */
    MSG_REP_FAIL((byte) 0x45);
    private byte code;

    private MsgType(byte code) {
    }

    /**
     * Maps a received type byte back to its constant by exact match; any other byte yields null,
     * so a caller must treat null as an unknown type.
     */
    private static MsgType fromCode(byte code) {
        switch (code) {
            case 0x41:
                return MsgType.MSG_REP_SUCC;
            case 0x45:
                return MsgType.MSG_REP_FAIL;
            case 0x51:
                return MsgType.MSG_REQ_TYPE;
            case 0x58:
                return MsgType.MSG_REP_ACK;
            case 0x59:
                return MsgType.MSG_REP_NAK;
            default:
                return null;
        }

    }
}
