package com.zallalin.device.link;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.device.connection.Connection;
import com.zallalin.device.connection.DeviceException;
import com.zallalin.device.pos.PosException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * A frame channel over a byte link to the POS: wraps each payload in a frame and takes the payload
 * out of each frame read. Its two versions name the steps differently (PosFrameChannel: send,
 * buildFrame, encodeFrame, decodeFrame, receive, receivePayload; PosFrameCodec: buildRequest,
 * frame, parseFrame, readResponse, readPayload); each name of a step defaults to its other name,
 * and a channel overrides one of each pair. writeFrame writes a built frame as it is.
 */
public abstract class BaseChannel {
    /** Version of the frame header that both sides must use. */
    private static final byte PROTOCOL_VERSION = 1;

    private final Connection connection;

    protected BaseChannel(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public Connection connection() {
        return connection;
    }

    public byte getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    public byte protocolVersion() {
        return PROTOCOL_VERSION;
    }

    public void writeFrame(byte[] frame) throws DeviceException {
        connection.write(frame);
    }

    public void write(byte[] frame) throws PosException {
        writeFrame(frame);
    }

    /** Frames the payload and writes it. */
    public void send(byte[] payload) throws PosException {
        writeFrame(buildRequest(payload));
    }

    /** The frame, with a new header, for the payload. */
    public byte[] buildFrame(byte[] payload) {
        return buildRequest(payload);
    }

    public byte[] buildRequest(byte[] payload) {
        return buildFrame(payload);
    }

    /** The frame for the payload under the current header. */
    public byte[] encodeFrame(byte[] payload) {
        return frame(payload);
    }

    public byte[] frame(byte[] payload) {
        return encodeFrame(payload);
    }

    /** Reads the header and payload out of a frame. */
    public void decodeFrame(byte[] frame) throws IOException {
        parseFrame(frame);
    }

    public void parseFrame(byte[] frame) throws IOException {
        decodeFrame(frame);
    }

    /** The payload of the POS's answer to the request. */
    public byte[] receive(byte[] request, int timeout) throws CancelException, PosException, TimeoutException {
        return readResponse(request, timeout);
    }

    public byte[] readResponse(byte[] request, int timeout) throws CancelException, PosException, TimeoutException {
        return receive(request, timeout);
    }

    /** The payload of the next answer. */
    public byte[] receivePayload(int timeout) throws CancelException, PosException, TimeoutException {
        return readPayload(timeout);
    }

    public byte[] readPayload(int timeout) throws CancelException, PosException, TimeoutException {
        return receivePayload(timeout);
    }

    /** One whole frame from the link. */
    protected abstract byte[] readFrame(int timeout) throws CancelException, PosException, TimeoutException;

    public abstract byte[] getPayload();
}
