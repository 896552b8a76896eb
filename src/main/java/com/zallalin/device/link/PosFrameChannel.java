/*
 * Frames payloads for a POS link and unframes the replies. send goes through buildFrame, which
 * installs a new header message, and then encodeFrame, which writes STX, a random two-byte
 * sequence, length fields, the serialized header, the data, ETX and a checksum byte. receive gets
 * whole frames from readFrame, which uses the frame's length field to know when a frame is
 * complete and keeps surplus bytes in ResponseCache for the next call. decodeFrame then checks the
 * lengths and the checksum, and replaces the message and payload fields. The message, sequence and
 * payload fields are shared between sending and receiving, so sequence matching always compares
 * against whatever this instance encoded last.
 */
package com.zallalin.device.link;

import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.device.connection.Connection;
import com.zallalin.device.connection.ErrorCode;
import com.zallalin.device.pos.PosException;
import com.zallalin.sdk.Converter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public class PosFrameChannel extends BaseChannel {
    /**
     * Start byte that encodeFrame writes at offset 0; tail is written just before the checksum
     * byte.
     */
    static byte head = (byte)0x02;
    private static byte tail = (byte)0x03;
    /**
     * sequence holds the random bytes of the last encoded frame and responseSequence holds bytes
     * 1-2 of the last decoded frame; sequenceMatches compares the two.
     */
    private byte[] sequence;
    private byte[] responseSequence;
    /**
     * Set to the outgoing data by encodeFrame and overwritten with the incoming data by
     * decodeFrame, so getPayload returns whichever of these happened last.
     */
    private byte[] payload;
    private boolean checkSequence;
    /**
     * Set by buildFrame for sending and replaced by decodeFrame with the parsed reply header; the
     * version checks read this reply header.
     */
    private PosMessage message;
    /**
     * Checked between connection reads in readFrame; once it is set, the read loop ends and a
     * CancelException is thrown.
     */
    private boolean cancelled;

    /**
     * Builds a header that carries only the protocol version and type 0, with the other header
     * fields null, and stores it before encoding; encodeFrame serializes whatever message holds,
     * so this order is required.
     */
    @Override
    public byte[] buildFrame(byte[] data) {
        PosMessage message = new PosMessage(this);
        message.setVersion(getProtocolVersion());
        message.setType((byte) 0);
        message.setExtension(null);
        message.setAttachment(null);
        message.setSerialNumber((String)null);
        message.setMac((byte[])null);
        message.setTerminalId((String)null);
        setMessage(message);

        return encodeFrame(data);
    }

    // 解析已收到的数据包并返回其中的数据
    public byte[] decodeResponse(byte[] data, int timeout) throws PosException {
        // The loop body runs once: decodeFrame either returns, which makes frame non-null, or
        // throws. Unlike receive, this path does no sequence matching and accepts an empty
        // payload.
        byte[] frame = null;

        while (frame == null) {
            Log.i(this.getClass().getSimpleName(), "" + Converter.toHexString(data));
            try {
                decodeFrame(data);
                frame = data;
            } catch (IOException e) {
                throw new PosException(ErrorCode.Data, e.getMessage(), e);
            }
        }

        // message now holds the header decodeFrame just parsed, so this compares the reply's
        // version with the local one.
        if (message.getVersion() != getProtocolVersion()) {
            throw new PosException(ErrorCode.Data, "POS\u901a\u4fe1\u534f\u8bae\u7248\u672c\u4e0d\u4e00\u81f4");
        }

        return getPayload();
    }


    // to read incoming data to buffer payload
    @Override
    public byte[] receivePayload(int timeout) throws CancelException, PosException, TimeoutException {
        // Delegates to receive, which returns the decoded payload of the next frame that passes
        // sequenceMatches.
        return receive(payload, timeout);
    }

    public void setMessage(PosMessage message) {
        this.message = message;
    }

    public PosFrameChannel(Connection connection) {
        super(connection);
    }


    /**
     * Returns exactly one frame, built from bytes cached by the previous call plus connection
     * reads, and blocks until the length in bytes 3-4 says the frame is complete.
     */
    @Override
    protected byte[] readFrame(int timeout) throws CancelException, PosException, TimeoutException {
        ByteBuffer buffer = ByteBuffer.allocate(4096);

        // Surplus bytes from an earlier read come first, so data that arrived with a previous
        // frame is not lost; the position is moved to the cached length so that later reads append
        // after those bytes.
        if (ResponseCache.getInstance().hasData()) {
            buffer.put(ResponseCache.getInstance().getData());
            buffer.position(ResponseCache.getInstance().getLength());
            Log.e(this.getClass().getSimpleName(), "\u4ece\u7f13\u5b58\u83b7\u53d6\u6570\u636e+ "
                    + Converter.toHexString(buffer.array()));
            ResponseCache.getInstance().clear();
        } else {

            buffer.put(getConnection().read(timeout));
        }

        // Five bytes are needed before the start byte can be checked and before bytes 3-4 hold the
        // block length.
        while (buffer.position() < 5) {
            buffer.put(getConnection().read(timeout));
        }

        if (buffer.get(0) != PosFrameCodec.STX) {
            throw new PosException(ErrorCode.Read, "\u6570\u636e\u5305\u5934\u5b57\u8282\u4e0d\u6b63\u786e");
        }

        // The block length is read big-endian and 7 fixed bytes are added. For example, a header
        // of 10 bytes and data of 3 bytes give a block length of 17 and a frame of 24 bytes.
        int dataLength = (buffer.get(3) & 0xFF) * 256 + (buffer.get(4) & 0xFF);
        Log.e(this.getClass().getSimpleName(), "dataLength = " + dataLength);
        int expectedlenth = dataLength + 5 + 1 + 1; // STX+serialNumber+dataBlockLength+>>>dataBlock<<<+ETX+E
        Log.e(this.getClass().getSimpleName(), "expectedlenth = " + expectedlenth);
        // A frame that could not fit in the 4096-byte buffer is rejected before any more reads.
        if (expectedlenth > buffer.capacity()) {
            throw new PosException(ErrorCode.Read, "\u6570\u636e\u957f\u5ea6\u4e0d\u6b63\u786e");
        }
        int nowLentg = buffer.position();
        Log.e(this.getClass().getSimpleName(), "nowLentg = " + nowLentg);
        while (!cancelled && (buffer.position() < expectedlenth)) {
            buffer.put(getConnection().read(timeout));
            nowLentg = buffer.position();
            Log.d(getClass().getSimpleName(), MessageFormat.format("\u5f53\u524d\u6536\u5230\u6570\u636e{0}\uff0c\u671f\u671b\u6536\u5230\u6570\u636e{1}\u3002",
                    buffer.position(), expectedlenth));
        }

        if (cancelled) {
            throw new CancelException(CancelSource.Pad, "\u7528\u6237\u5df2\u4ecePAD\u53d6\u6d88");
        }

        // flip limits the buffer to the bytes received, and the get copies only the first
        // expectedlenth of them.
        buffer.flip();
        byte[] frame = new byte[expectedlenth];
        buffer.get(frame);

        // 多余的数据留到缓存中，供下次读取
        if (expectedlenth < nowLentg) {
            // If a read delivered part of the next frame, compact moves the bytes after this frame
            // to the front and flip bounds them. For example, 30 bytes read for a 24-byte frame
            // leave 6 bytes in ResponseCache.
            buffer.position(expectedlenth);
            buffer.compact();
            buffer.flip(); // Note: Cannot do rewind since buffer still contains the unwanted data.
            byte[] newCacheBuf = new byte[buffer.limit() - buffer.position()];
            buffer.get(newCacheBuf);
            ResponseCache.getInstance().setData(newCacheBuf);
        }

        return frame;
    }

    /**
     * Needs message to be set beforehand. It records data as the payload and a new random
     * sequence, so each frame carries its own sequence for replies to be matched against.
     */
    @Override
    public byte[] encodeFrame(byte[] data) {
        payload = data;

        //组包
        byte[] messageBytes = null;
        // A serialization failure becomes unchecked because this method declares no exceptions.
        try {
            messageBytes = message.serialize();
        } catch (PosException e) {
            throw new RuntimeException("\u5e8f\u5217\u5316\u5305\u5934\u51fa\u9519", e);
        }

        // 生成通讯序列号,加到包头
        byte[] seq = new byte[2];
        // sequence refers to the same array that is filled next, so it ends up holding the random
        // bytes sent.
        sequence = seq;
        Random r = new Random();
        r.nextBytes(seq);

        int frameLength = frameLength(messageBytes.length, data.length);
        ByteBuffer packet = ByteBuffer.allocate(frameLength);
        packet.put(head);
        packet.put(seq);

        // The block length counts both length fields plus the header and the data: 10 + 2 + 2 + 3
        // = 17 in the example above, which is the value that readFrame and decodeFrame read at
        // bytes 3-4.
        int messageBlockLength = messageBytes.length + 2 + 2 + data.length;
        packet.put(Converter.intToBytes(messageBlockLength, 2, false));
        packet.put(Converter.intToBytes(messageBytes.length, 2, false));
        packet.put(messageBytes);
        packet.put(Converter.intToBytes(data.length, 2, false));
        packet.put(data);
        packet.put(tail);

        // The checksum covers every byte from STX through ETX and is written into the last slot.
        packet.position(0);
        byte[] dataForE = new byte[frameLength - 1];
        packet.get(dataForE);
        byte e = Converter.checksum(dataForE);

        packet.position(frameLength - 1);
        packet.put(e);

        return packet.array();
    }

    /**
     * Eleven fixed bytes plus the header and the body; frameLength(0, 0) = 11 is the smallest
     * frame that decodeFrame accepts.
     */
    private static int frameLength(int headLength, int bodyLength) {
        // STX + SerialNumber + MessageLength + (HeadLength + Head) + (DataLength + Data) + ETX + E
        return 1 + 2 + 2 + (2 + headLength) + (2 + bodyLength) + 1 + 1;
    }

    /**
     * With checking off, every frame matches. With it on, a reply must carry the same two bytes as
     * the last encoded frame, and nothing matches while responseSequence is still null.
     */
    private boolean sequenceMatches() {
        Log.i(this.getClass().getSimpleName(), "\u662f\u5426\u5224\u65ad\u5305\u5e8f\u53f7:" + checkSequence);
        return checkSequence ? (responseSequence == null ? false
                : Arrays.equals(sequence, responseSequence))
                : true;
    }

    @Override
    public void send(byte[] data) throws PosException {
        write(buildFrame(data));
    }

    /**
     * Reads and decodes frames until one passes sequenceMatches, dropping the others; each decode
     * overwrites message and payload. Any length or checksum error ends the loop as a
     * PosException.
     */
    @Override
    public byte[] receive(byte[] data, int timeout) throws CancelException, PosException, TimeoutException {
        byte[] frame = null;

        while (frame == null || !sequenceMatches()) {
            //1.一直阻塞直到读取数据
            frame = readFrame(timeout);

            try {
                //2.解析收到的数据包
                decodeFrame(frame);
            } catch (IOException e) {
                throw new PosException(ErrorCode.Data, e.getMessage(), e);
            }
        }

        // A frame that parses but carries no data is treated as an error here.
        if (getPayload().length == 0) {
            throw new PosException(ErrorCode.Data, "\u4ecePOS\u8bfb\u53d6\u6570\u636e\u4e3a\u7a7a");
        }

        if (message.getVersion() != getProtocolVersion()) {
            throw new PosException(ErrorCode.Data, "POS\u901a\u4fe1\u534f\u8bae\u7248\u672c\u4e0d\u4e00\u81f4");
        }

        return getPayload();
    }

    /**
     * Validates the layout that encodeFrame writes and fills responseSequence, message and payload
     * from the frame.
     */
    @Override
    public void decodeFrame(byte[] frame) throws IOException {
        int minimalLength = frameLength(0, 0);

        if (frame.length < minimalLength) {
            throw new IOException(MessageFormat.format("\u53cd\u5e8f\u5217\u5316\u7684\u6570\u636e\u957f\u5ea6({0})\u4e0d\u8db3", frame.length));
        }

        // The block length that this frame's size implies; a 24-byte frame must declare 24 - 11 +
        // 4 = 17 at bytes 3-4.
        int expectedLength = frame.length - minimalLength + 2 + 2;
        int actualLength = (frame[3] & 0xFF) * 256 + (frame[4] & 0xFF);

        if (actualLength != expectedLength) {
            throw new IOException(MessageFormat.format("\u8bfb\u53d6\u7684\u6570\u636e\u957f\u5ea6({0})\u548c\u671f\u671b\u7684\u957f\u5ea6{1}\u4e0d\u76f8\u7b49.", expectedLength, actualLength));
        }

        byte[] seq = new byte[2];
        responseSequence = seq;
        seq[0] = frame[0 + 1];
        seq[1] = frame[1 + 1];

        // 读取掉length block
        int headerLength = (frame[3 + 2] & 0xFF) * 256 + (frame[4 + 2] & 0xFF);
        if (headerLength > frame.length - minimalLength) {
            throw new IOException("\u6570\u636e\u957f\u5ea6\u4e0d\u6b63\u786e");
        }
        byte[] headerBytes = new byte[headerLength];
        System.arraycopy(frame, 5 + 2, headerBytes, 0, headerLength);
        // message is replaced before parsing. A parse failure comes out as a RuntimeException
        // rather than an IOException, so receive does not wrap it in PosException.
        PosMessage message = this.message = new PosMessage(this);

        try {
            message.parse(headerBytes);
        } catch (PosException e) {
            throw new RuntimeException("\u6d88\u606f\u89e3\u6790\u51fa\u9519", e);
        }

        int pos = 5 + 2 + headerLength;
        // The data length follows the header. The bound keeps the copy from pos + 2 within the
        // frame.
        int dataLength = (frame[pos] & 0xFF) * 256 + (frame[pos + 1] & 0xFF);
        if (dataLength > frame.length - minimalLength - headerLength) {
            throw new IOException("\u6570\u636e\u957f\u5ea6\u4e0d\u6b63\u786e");
        }
        byte[] data = new byte[dataLength];
        System.arraycopy(frame, pos + 2, data, 0, dataLength);
        // payload is assigned before the checksum is verified, so a frame with a bad checksum
        // still leaves its data here when the IOException is thrown.
        payload = data;

        // 验证校验字节
        byte e = frame[frame.length - 1];
        byte[] dataForE = new byte[frame.length - 1];
        System.arraycopy(frame, 0, dataForE, 0, frame.length - 1);
        byte calculated = Converter.checksum(dataForE);
        if (e != calculated) {
            throw new IOException(MessageFormat.format("", e, calculated));
        }

    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    public boolean isCheckSequence() {
        return checkSequence;
    }

    /**
     * Turns on the sequence matching that receive applies to incoming frames.
     */
    public void setCheckSequence(boolean checkSequence) {
        this.checkSequence = checkSequence;
    }
}
