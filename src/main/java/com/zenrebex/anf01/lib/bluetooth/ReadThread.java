/*
 * Reads raw bytes from a BlueSocket's input stream and assembles them into packets in the socket's
 * shared dataBuffer. A packet starts with 'A','F', followed by a big-endian length at bytes 2 and
 * 3, and counts as complete once readCount reaches that length plus 6. Completion is published by
 * setting dataSite to the byte count and calling connectionState with 3 and then 4. The thread
 * reads and writes BlueSocket fields directly: running, connected, readCount, dataLen, dataSite
 * and packetReady. It ends when either connected or running is cleared, or on an I/O error, which
 * also nulls the socket's streams.
 */
package com.zenrebex.anf01.lib.bluetooth;

import com.zenrebex.anf01.lib.util.LogUtil;

import java.io.IOException;

/**
 * 读取数据线程
 */
final class ReadThread extends Thread {

	private BlueSocket socket;

	private static final int BUFFER_SIZE = 1024;
	private byte[] readBuffer = new byte[BUFFER_SIZE];

	public ReadThread(BlueSocket socket) {
		this.socket = socket;
		// Maximum priority, so incoming bytes are drained promptly.
		setPriority(Thread.MAX_PRIORITY);
	}

	@Override
	public final void run() {
		// The framing counters are reset on every start, so a restarted thread never resumes a
		// half-built packet.
		socket.running = true;
		socket.dataSite = 0;
		socket.readCount = 0;
		socket.dataLen = 0;

		readLoop:
		while (socket.connected && socket.running) {
			try {
				// 数据包未收完整时继续读取，不重新检查运行状态
				while (true) {
					LogUtil.debug("BlueSocket", "开始接收数据...");
					int len = socket.inputStream.read(readBuffer, 0, BUFFER_SIZE);
					// End of stream is turned into an IOException so it takes the same cleanup
					// path as a read failure.
					if (len < 0) {
						throw new IOException("end of stream");
					}
					LogUtil.debug("BlueSocket", "len::" + len + ">>>miBufDataSite::" + socket.dataSite);

					// Bytes are stored only while dataSite is 0; chunks read while it is non-zero
					// are not stored.
					if ( (len > 0) && (socket.dataSite == 0) ) {
						socket.readCount += len;
						// Each chunk is at most 1024 bytes, so growing the static size by 1024
						// once is always enough to fit it.
						if (socket.readCount > BlueSocket.dataBufferSize) {
							byte[]oldBuf = new byte[BlueSocket.dataBufferSize];
							System.arraycopy(socket.dataBuffer, 0, oldBuf, 0, BlueSocket.dataBufferSize);
							BlueSocket.dataBufferSize += BUFFER_SIZE;
							socket.dataBuffer = new byte[BlueSocket.dataBufferSize];
							System.arraycopy(oldBuf, 0, socket.dataBuffer, 0, oldBuf.length);
						}

						System.arraycopy(readBuffer, 0, socket.dataBuffer, socket.readCount - len,
								len);

						// The header fields need at least five bytes before they can be parsed.
						if (socket.readCount < 5) { //最少5位，AF$0$0后为参数长度
							continue;
						}

						if (socket.dataLen == 0) {
							byte bytHead = socket.dataBuffer[0];
							byte bytHead1 = socket.dataBuffer[1];
							// A buffer that does not start with "AF" is dropped whole, and
							// accumulation restarts from offset 0.
							if (((char)(bytHead & 0xff) != 'A') || ((char)(bytHead1 & 0xff) != 'F')) {
								socket.dataLen = 0;
								socket.readCount = 0;
								continue;
							} else {
								byte byteH = socket.dataBuffer[2];
								byte byteL = socket.dataBuffer[3];
								char lenH = (char)(byteH & 0xff);
								char lenL = (char)(byteL & 0xff);
								LogUtil.debug("BlueSocket","lenH::" + (int)(lenH) + ">>>lenL::" + (int)(lenL));
								// E.g. bytes 0x01, 0x2C give 300, so the packet is complete at 306
								// bytes.
								socket.dataLen = (lenH << 8) + lenL;
								LogUtil.debug("BlueSocket","dataLen::" + socket.dataLen);
								if (socket.readCount < socket.dataLen + 6) {
	                            	socket.packetReady = false;
	                            } else {
	                            	socket.packetReady = true;
	                            }
							}
						}

						// packetReady is set only by the header parse just above, and it is
						// cleared at once so that it applies to this chunk only.
						if (socket.packetReady) { //之前已经检测过长度
							socket.packetReady = false;
						} else {
							// For later chunks, completion is checked against the stored dataLen.
							if ((socket.dataLen == 0) || (socket.readCount < socket.dataLen + 6) )
								continue;
							else
								socket.dataLen = 0; //重新判断dataLen
						}

						socket.connectionState((byte) 3);

						socket.totalRead += socket.readCount;

						if (socket.dataBuffer != null) {
							LogUtil.debug("BlueSocket","iReadCnt::" + socket.readCount);
							// dataSite carries the finished packet's length; readCount and dataLen
							// are reset so that the next packet starts at offset 0.
							socket.dataSite = socket.readCount;
	                        socket.readCount = 0;
	                        socket.dataLen = 0;
	                        socket.connectionState((byte) 4);
						}

						// Going back to the outer loop makes it re-check connected and running
						// between packets.
						continue readLoop;
					}
				}

			} catch (IOException e) {
				LogUtil.error("BlueSocket", "IOException e" + e.toString());
				// Both branches clear the streams, the socket and both flags, so the outer loop
				// and the socket's users see the link as closed.
				if (socket.listener != null && !socket.userClosed) {
					ConnectListener listener = socket.listener;
					socket.inputStream = null;
					socket.outputStream = null;
					socket.socket = null;

					socket.connected = false;
					socket.running = false;
					return;
				}

				socket.inputStream = null;
				socket.outputStream = null;
				socket.socket = null;

				socket.connected = false;
				socket.running = false;
				return;

			}
		}
	}

	/**
	 * Repeats the inline header parse: it resets the counters on a bad "AF" prefix, otherwise it
	 * sets dataLen and packetReady from bytes 2 and 3.
	 */
	private void parseHeader() {
		byte bytHead = socket.dataBuffer[0];
		byte bytHead1 = socket.dataBuffer[1];
		if (((char)(bytHead & 0xff) != 'A') || ((char)(bytHead1 & 0xff) != 'F')) {
			socket.dataLen = 0;
			socket.readCount = 0;
			return;
		}

		byte byteH = socket.dataBuffer[2];
		byte byteL = socket.dataBuffer[3];
		char lenH = (char)(byteH & 0xff);
		char lenL = (char)(byteL & 0xff);
		LogUtil.debug("BlueSocket","lenH::" + (int)(lenH) + ">>>lenL::" + (int)(lenL));
		socket.dataLen = (lenH << 8) + lenL;
		LogUtil.debug("BlueSocket","dataLen::" + socket.dataLen);
		if (socket.readCount < socket.dataLen + 6) {
        	socket.packetReady = false;
        } else {
        	socket.packetReady = true;
        }
	}
}
