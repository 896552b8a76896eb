/*
 * Decodes a terminal trade reply laid out as a 15-byte merchant id, an 8-byte terminal id, then a
 * two-byte length and that many bytes of extra text, or holds the same three strings set directly.
 * Each field is decoded only when the message is long enough to contain it, so a short message
 * leaves the later fields null. Strings are built from the bytes with the platform default
 * charset.
 */
package com.dorvovan.oaf.api.terminal;

import com.dorvovan.common.ByteUtils;

public class TerminalTradeEntity {

    private String merchantId;
    private String terminalId;
    private String extra;

    public TerminalTradeEntity() {
    }

    public TerminalTradeEntity(byte[] message) {
        if (message == null || message.length == 0) {
            return;
        }

        int offset = 0;
        byte[] merchantIdBytes = new byte[15];
        byte[] terminalIdBytes = new byte[8];

        if (message.length >= merchantIdBytes.length) {
            System.arraycopy(message, offset, merchantIdBytes, 0, merchantIdBytes.length);
            merchantId = new String(merchantIdBytes);
            offset += merchantIdBytes.length;
        }
        // Offset is 15 here, because this larger bound also satisfies the merchant check above.
        if (message.length >= merchantIdBytes.length + terminalIdBytes.length) {
            System.arraycopy(message, offset, terminalIdBytes, 0, terminalIdBytes.length);
            terminalId = new String(terminalIdBytes);
            offset += terminalIdBytes.length;
        }
        // Requires the two length bytes after offset 23; the declared extra length is then clamped
        // to what follows, e.g. a 30-byte message declaring 10 yields 30-25=5 bytes.
        if (message.length >= merchantIdBytes.length + terminalIdBytes.length + 2) {
            byte[] lenBytes = new byte[] {message[offset], message[offset + 1]};
            int extraLen = ByteUtils.bytesToInt(lenBytes[0], lenBytes[1]);
            offset += 2;
            extraLen = Math.max(0, Math.min(extraLen, message.length - offset));
            byte[] extraBytes = new byte[extraLen];
            System.arraycopy(message, offset, extraBytes, 0, extraLen);
            extra = new String(extraBytes);
        }

    }

    public TerminalTradeEntity(String merchantId, String terminalId, String extra) {
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.extra = extra;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
