/*
 * Manages one Bluetooth link by holding a BlueSocket and replacing it on each connect: any open
 * socket is closed first, then a new one is built for the address and opened with the given
 * timeout. sendOrder writes a command in at most two writes and returns whatever response the
 * socket then holds. Every status check reassigns the connected flag from blueSocket.isOpen(), so
 * the flag follows the socket rather than being kept separately.
 */
package com.zenrebex.anf01.lib.bluetooth;

import android.content.Context;

import com.zenrebex.anf01.lib.util.LogUtil;
import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;

import java.util.regex.Pattern;

/**
 * 控制与设备的连接
 * 
 */
public final class BlueConnector extends Thread {

	/** 调试用TAG */
	private final static String TAG = "ConnectDevice";

	// 蓝牙数据通讯类
	private BlueSocket blueSocket = new BlueSocket();

	// 构造函数
	public BlueConnector() {
	}
	
	/**
	 * An already open socket is closed before being replaced, so two sockets are never left open
	 * at once; connected ends up as the result of open(timeout).
	 */
	public final void connect(final String address, final Context context, long timeout) {
		// 判断是否已经连接
		if (connected = blueSocket.isOpen()) {
        	LogUtil.debug(TAG, "connectDevice is connection begfore");
			blueSocket.close();
			LogUtil.debug(TAG, "connectDevice is connection after");
		}
		LogUtil.debug(TAG, "connectDevice::new BlueCom");
		blueSocket = new BlueSocket(address);
		connected = blueSocket.open(timeout);
	}

	private void connectWithListener(final String address, ConnectListener listener, long timeout) {
		// 判断是否已经连接
		if (connected = blueSocket.isOpen()) {
			LogUtil.debug(TAG, "connectDevice is connection begfore");
			blueSocket.close();
			LogUtil.debug(TAG, "connectDevice is connection after");
		}
		// Same as connect, but the listener is handed to the new socket.
		blueSocket = new BlueSocket(address, listener);
		connected = blueSocket.open(timeout);
	}

	// 发送串口指令
	public final byte[] sendOrder(byte[] out, int timeout) {
		// 检查是否已连接上发送指令
		if (connected = blueSocket.isOpen()) {
			if (out == null) {
                return null;
            }

            LogUtil.debug(TAG, "orderStr::" + LogUtil.bytesToHex(out));

            int c = 0;
			int iLen = out.length;
			int iPos = 0;
			// Only the first 200 bytes are split off; everything after goes in one second write,
			// e.g. 450 bytes are sent as 200 then 250.
			if (iLen > 200) {
				byte[] dby = new byte[200];
				System.arraycopy(out, 0, dby, 0, 200);
				iLen -= 200;
				iPos += 200;
				c += blueSocket.write(dby, timeout);
                LogUtil.debug(TAG, "c::" + c);
            }
			byte[] dby = new byte[iLen];
			System.arraycopy(out, iPos, dby, 0, iLen);
			c += blueSocket.write(dby, timeout);
            LogUtil.debug(TAG, "c::" + c);
			lastResponse = blueSocket.getResponse();
			// Returns null when both writes together report 0 or when the socket has no response.
			if (c > 0 && lastResponse != null) {
				return lastResponse;
			}
		}
		return null;
	}

	// 发送串口指令
	private void sendCommand(byte[] out, int timeout) {
		// 检查是否已连接上发送指令
		if (connected = blueSocket.isOpen()) {
			if (out == null) {
                return;
            }

            LogUtil.debug(TAG, "orderStr::" + LogUtil.bytesToHex(out));

            int c = 0;
			int iLen = out.length;
			int iPos = 0;
			if (iLen > 200) {
				byte[] dby = new byte[200];
				System.arraycopy(out, 0, dby, 0, 200);
				iLen -= 200;
				iPos += 200;
				c += blueSocket.write(dby, timeout);
                LogUtil.debug(TAG, "c::" + c);
            }
			byte[] dby = new byte[iLen];
			System.arraycopy(out, iPos, dby, 0, iLen);
			c += blueSocket.write(dby, timeout);
            LogUtil.debug(TAG, "c::" + c);
		}
	}

	public final boolean isConnected() {
		// Assigns and returns in one step, so every status query also updates the flag.
		return connected = blueSocket.isOpen();
	}

	public final boolean disconnect() {
        LogUtil.debug(TAG, "disconnectDevice before");
		
		// stop() comes before close(), matching the order used when the link is torn down here.
		blueSocket.stop();
		blueSocket.close();
		LogUtil.debug(TAG, "disconnectDevice after");
		
		connected = false;
		return connected;
	}

	private int getBufferCount() {
		return blueSocket.getBufferCount();
	}

	private static int bytesToInt(byte[] ary) {
		int value = 0;
		for (int i = 0; i < ary.length; i++) {
			// Big-endian: {0x01, 0x02} gives 258; for arrays longer than four bytes, only the last
			// four remain after the shifts.
			value = value << 8 | ary[i] & 0xff;
		}
		return value;
	}

	private static boolean isNumeric(String str) {
		if (str != "") {
			Pattern pattern = Pattern.compile("[0-9]*"); // 数字
			// The pattern accepts digits only, so "123" matches and "12a" does not.
			return pattern.matcher(str).matches();
		} else {
			return false;
		}
	}

	private static byte xorChecksum(byte[] data) {
		byte ret = 0;
		for (int i = 0; i < data.length; i++) {
			// XOR of every byte, e.g. {0x01, 0x03} gives 0x02; an empty array gives 0.
			ret ^= data[i];
		}
		return ret;
	}

	// 设备连接标志
	private boolean connected = false;

	// 最后收到的一条指令
	private byte[] lastResponse = new byte[5000];

	public final AFBleDevice getDevice() {
	    // A device is built only while the socket is open; the third argument is always null.
	    if (blueSocket.isOpen()) {
            return new AFBleDevice(blueSocket.getDeviceName(),
                    blueSocket.getDeviceAddress(), null);
        }
		return null;
	}
}
