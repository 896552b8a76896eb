/*
 * Turns a card APDU reply into a status plus response bytes: byte 0 is the apdu status, bytes 1-2
 * a length, and the rest the response data. The status starts as SUCCESS and becomes FAILED for an
 * empty message, a message under three bytes, or a lone status byte of 3.
 */
package com.dorvovan.oaf.card;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.device.Status;

public class ApduResult extends Status {

    private int apduStatus;
    private byte[] responseData;

    public ApduResult() {
    }

    public ApduResult(byte[] message) {
        super(Status.SUCCESS);
        if (message.length == 0) {
            setStatus(Status.FAILED);
        } else {
            int offset = 0;
            apduStatus = message[offset++];
            if ((apduStatus == 3 && message.length == 1) || message.length < 3) {
                setStatus(Status.FAILED);
            } else {
                byte[] lenBytes = new byte[] {message[offset++], message[offset++]};
                int len = ByteUtils.bytesToShort(lenBytes[0], lenBytes[1]);
                // Copies the smaller of the declared length and the bytes left after the header,
                // e.g. a length of 8 in a 6-byte message gives 3 bytes.
                responseData = new byte[Math.min(len, message.length - offset)];
                System.arraycopy(message, offset, responseData, 0, Math.min(len, message.length - offset));
            }
        }
    }

    public int getApduStatus() {
        return apduStatus;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setApduStatus(int apduStatus) {
        this.apduStatus = apduStatus;
    }

    public void setResponseData(byte[] data) {
        this.responseData = data;
    }
}
