/*
 * Encodes outgoing payloads into framed POS packets and decodes incoming ones over a Connection. A
 * frame is STX, a 2-byte nonce, a length field, a length-prefixed message header, a
 * length-prefixed payload, ETX, and a one-byte checksum over all the bytes before it. write builds
 * a fixed header and a fresh random nonce, then sends the frame. readResponse reads frames with
 * readFrame, parses each one with parseFrame, and returns the payload of the first frame whose
 * nonce equals the one last sent. nonce, message and payload are instance state shared by these
 * steps, so a write must come before its matching read.
 */
package com.zallalin.device.link;

import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.device.connection.Connection;
import com.zallalin.device.connection.DeviceException;
import com.zallalin.device.connection.ErrorCode;
import com.zallalin.sdk.Converter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public class PosFrameCodec extends BaseChannel {
	static byte STX = 0x02;
	private static byte ETX = 0x03;

	private PosMessage message;
	private byte[] payload;

	private byte[] nonce;
	/**
	 * 从POS收到的随机数
	 */
	private byte[] receivedNonce;
	
	private boolean cancelled;

	public PosFrameCodec(Connection link) {
		super(link);
	}

	/**
	 * The fixed overhead is 11 bytes; a 10-byte header and a 3-byte payload give
	 * 1+2+2+2+10+2+3+1+1 = 24.
	 */
	private static int frameLength(int msgLength, int payloadLength) {
		return 1 // STX
				+ 2 // nonce
				+ 2 // length
				+ 2 // msglength
				+ msgLength // msgdata
				+ 2 // payload length
				+ payloadLength // payloaddata
				+ 1 // ETX
				+ 1; // Checksum
	}

	/**
	 * Returns false until a frame has been parsed, and also while no frame has been written, since
	 * nonce is then null and receivedNonce is not.
	 */
	private boolean nonceMatches() {
		if (receivedNonce == null)
			return false;
		return Arrays.equals(nonce, receivedNonce);
	}

	public void setMessage(PosMessage message) {
		this.message = message;
	}

	@Override
	public void write(byte[] payload) throws DeviceException {
		byte[] frame = buildRequest(payload);
		writeFrame(frame);
	}

	@Override
	public byte[] readResponse(byte[] request, int timeout) throws CancelException, DeviceException,
			TimeoutException {
		byte[] frame = null;
		
		for (;;) {
			// Frames whose nonce differs from the one sent are parsed and dropped, and reading
			// continues; the loop ends only on a nonce match or an exception from readFrame or
			// parseFrame.
			if(frame != null && nonceMatches()) {
				break;
			}
			
			frame = readFrame(timeout);
			try {
				parseFrame(frame);
			} catch (IOException e) {
				// Length, range and checksum failures from parseFrame reach callers as a
				// DeviceException with ErrorCode.Data.
				throw new DeviceException(ErrorCode.Data, e.getMessage(), e);
			}
		}
		Log.i(this.getClass().getSimpleName(), "" + Converter.bytesToString(frame));
		
		if (getPayload().length == 0)
			throw new DeviceException(ErrorCode.Data, "从POS读取数据为空");
		// message now holds the header parsed from the reply, so its version is compared with this
		// codec's protocolVersion.
		if (message.version() != protocolVersion())
			throw new DeviceException(ErrorCode.Data, "POS通信协议版本不一致");
		return getPayload();
	}
	
	@Override
	public byte[] readPayload(int timeout) throws CancelException, DeviceException, TimeoutException {
		// readResponse does not use its request argument, so passing the stored payload does not
		// affect the result.
		return this.readResponse(payload, timeout);
	}

	@Override
	public byte[] buildRequest(byte[] payload) {
		// The header fields are the same for every request; setMessage stores the header because
		// frame serializes this.message.
		PosMessage msg = new PosMessage(this);
		msg.setVersion(this.protocolVersion());
		msg.setType((byte) 0x00);
		msg.setSource("EasyPay");
		msg.setCode("00");
		msg.setText("");
		msg.setData((byte[])null);
		msg.setRemark(null);
		this.setMessage(msg);

		byte[] bytes = frame(payload);
		Log.i(this.getClass().getSimpleName(), "" + Converter.bytesToString(bytes));
		return bytes;
	}
	
	@Override
	protected byte[] readFrame(int timeout) throws CancelException, DeviceException, TimeoutException {
	    final ByteBuffer bb = ByteBuffer.allocate(4 * 1024);            
        /**
         *   HEAD  + nonce + LEN + MSGLEN + MSGDATA + DATALEN + DATA + ETX  + CHECKSUM
         **/
        
        bb.put(connection().readByte(timeout));
        // 长度字段位于第3、4字节，至少需要5个字节
        while (bb.position() < 5) {
            bb.put(connection().readByte(timeout));
        }
        
        if (bb.get(0) != PosFrameCodec.STX)
        {
            throw new DeviceException(ErrorCode.Read, "数据包头字节不正确");
        }
        
        // The length field counts the bytes after itself up to ETX, so 7 bytes are added (STX,
        // nonce, length field, ETX, checksum); a field of 17 gives a 24-byte frame. Totals above
        // the 4096-byte buffer are rejected.
        int length = (bb.get(3)&0xFF) * 256 + (bb.get(4)&0xFF) + 5 + 1 + 1;
        if (length > bb.capacity()) {
            throw new DeviceException(ErrorCode.Read, MessageFormat.format("数据包长度({0})超出缓冲区大小({1})", length, bb.capacity()));
        }
                
        // The timeout is passed to each readByte call separately.
        while (!cancelled && bb.position() < length) {
            bb.put(connection().readByte(timeout));
            //这里打印每一次收到的数据个数
            Log.d(getClass().getSimpleName(), MessageFormat.format("当前收到数据{0}，期望收到数据{1}。", bb.position(), length));

        }
        
        if (cancelled) {
        	throw new CancelException(CancelSource.Pad, "用户已从PAD取消");
        }
        
        bb.flip();
        byte[] frame = new byte[length];
        bb.get(frame);
       
		return frame;
	}
	
	@Override
	public byte[] frame(byte[] payload) {
		this.payload = payload;
		byte[] msgData;
		try {
			msgData = message.toBytes();
		} catch (DeviceException e) {
			throw new RuntimeException("序列化包头出错", e);
		}

		// A new random nonce is drawn for each frame, and readResponse later accepts only a reply
		// that echoes it.
		nonce = new byte[2];
		Random rand = new Random();
		rand.nextBytes(nonce);

		final byte[] NONCE = nonce;
		final byte[] RES = new byte[] {}; 
		final int LEN = frameLength(msgData.length, payload.length);

		ByteBuffer bb = ByteBuffer.allocate(LEN);
		bb.put(STX);
		bb.put(NONCE);
		// dataLen covers the header and the payload plus their two 2-byte length prefixes: 10 + 2
		// + 2 + 3 = 17 in the frameLength example.
		int dataLen = msgData.length //msg data'length
				+ 2
				+ 2
				+ payload.length; // payload'length
		
		bb.put(Converter.intToBytes(dataLen, 2, false));
		bb.put(Converter.intToBytes(msgData.length, 2, false));
		
		bb.put(msgData);
		bb.put(Converter.intToBytes(payload.length, 2, false));
		bb.put(payload);
		bb.put(ETX);

		// The checksum is computed over the first LEN-1 bytes, STX through ETX, and written into
		// the last slot.
		bb.position(0);
		byte[] newFrame = new byte[LEN - 1];
		bb.get(newFrame);

		final byte CHK = Converter.checksum(newFrame);
		bb.position(LEN - 1);
		bb.put(CHK);
		return bb.array();
	}

	@Override
	public void parseFrame(byte[] bytes) throws IOException {
		if (bytes.length < frameLength(0, 0))
			throw new IOException(MessageFormat.format("反序列化的数据长度({0})不足", bytes.length));

		int pos = 0;
		pos += 1; // STX
		pos += 2; // nonce
		final int LENFIELD = (bytes[pos] & 0xFF) * 256 + (bytes[pos + 1] & 0xFF);
		pos += 2;
	    
		// The length field must equal bytes.length - 11 + 4; for a 24-byte frame that is 24 - 11 +
		// 4 = 17.
		if (LENFIELD != bytes.length - frameLength(0, 0) + 2 + 2) {
	           throw new IOException(MessageFormat.format("读取的数据长度({0})和期望的长度{1}不相等.", 
	        		   bytes.length - frameLength(0, 0) + 2 + 2,
	        		   LENFIELD
	        		   ));
		}
	    
		// The nonce is recorded before the header and payload are checked, so it reflects this
		// frame even if parsing fails later.
		this.receivedNonce = new byte[] { bytes[1], bytes[2] };


		final int MSGDATALEN = (bytes[pos] & 0xFF) * 256 + (bytes[pos + 1] & 0xFF);
		pos += 2;
		// Leaves room for the payload length, ETX and checksum: with 24 bytes and pos 7, the
		// header may be at most 13 bytes.
		if (MSGDATALEN > bytes.length - pos - 2 - 1 - 1) {
			throw new IOException(MessageFormat.format("消息数据长度({0})超出数据包范围", MSGDATALEN));
		}
		byte[] msgData = new byte[MSGDATALEN];
		System.arraycopy(bytes, pos, msgData, 0, MSGDATALEN);
		pos += msgData.length;
		
		message = new PosMessage(this);
		try {
			message.parse(msgData);
		} catch (DeviceException e) {
			throw new RuntimeException("消息解析出错", e);
		}
		
		final int PAYLOADLEN = (bytes[pos] & 0xFF) * 256 + (bytes[pos + 1] & 0xFF);
		pos += 2;
		// The payload must leave room for ETX and the checksum: at pos 19 in a 24-byte frame it
		// may be at most 3 bytes.
		if (PAYLOADLEN > bytes.length - pos - 1 - 1) {
			throw new IOException(MessageFormat.format("数据长度({0})超出数据包范围", PAYLOADLEN));
		}
		byte[] payload = new byte[PAYLOADLEN];
		System.arraycopy(bytes, pos, payload, 0, PAYLOADLEN);
		
		// payload and message are replaced before the checksum is checked, so after a mismatch
		// these fields hold the values of the rejected frame.
		this.payload = payload;
		
		final byte CHK = bytes[bytes.length-1];

		byte[] newFrame = new byte[bytes.length - 1];
		System.arraycopy(bytes, 0, newFrame, 0, bytes.length - 1);

		final byte CHK2 = Converter.checksum(newFrame);

		if (CHK != CHK2) {
			throw new IOException(MessageFormat.format("", Byte.valueOf(CHK), Byte.valueOf(CHK2)));
		}
	}

	@Override
	public byte[] getPayload() {
		return payload;
	}

}
