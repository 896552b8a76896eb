package com.seltarix.mpos.sdk.device.common;

/**
 * Holds a command's reply: data is filled up to length by UpProtocol.sendCommand.
 */
public class ResponseBuffer {
    public byte[] data = new byte[4096];
    public int length;
}
