/*
 * Manages one Bluetooth link through a BlueCom object. connectDevice closes any open link and
 * replaces the blueCom field with a new, connected one. sendData writes a command in 200-byte
 * pieces and then reads one reply. Most methods refresh isConnecion from blueCom.isConnect()
 * instead of trusting the cached value. Static helpers check numeric text and compute an XOR check
 * byte.
 */
package com.zaldalia.p27.lib.bluetooth3;

import android.content.Context;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.util.DCCharUtils;

import java.util.regex.Pattern;

public class ConnectDevice extends Thread 
{
	private static final String TAG = "ConnectDevice" ;
	private boolean isConnecion = false;
	/**
	 * Starts as a BlueCom built with no address, and each connectDevice call replaces it, so
	 * connectDevice must run before sending reaches a real device.
	 */
	private BlueCom blueCom = new BlueCom();

	
	private byte[] jieshou = new byte[5000];

	

	public ConnectDevice()
	{
	}

	

	public void connectDevice(String Mac,Context context , long timeout) 
	{
		// Closing the previous link first means the old BlueCom is shut before the field is
		// overwritten.
		isConnecion = blueCom.isConnect();
			
		if(isConnecion)
		{
			DCCharUtils.showLogD(TAG , "connectDevice is connection begfore" );
			blueCom.closeConn();
			DCCharUtils.showLogD(TAG , "connectDevice is connection after" );
		}
		DCCharUtils.showLogD(TAG , "connectDevice::" + "new BlueCom");
		{
			blueCom = new BlueCom(Mac,context);
			// The flag only records whether createConn succeeded within timeout; on failure the
			// new, unconnected BlueCom stays in the field.
			isConnecion = blueCom.createConn(timeout);
		}
	}

	public void connectDevice(String Mac,posReceived posrec , long timeout) 
	{
		isConnecion = blueCom.isConnect();
			
		if(isConnecion)
		{
			DCCharUtils.showLogD(TAG , "connectDevice is connection begfore" );
			blueCom.closeConn();
			DCCharUtils.showLogD(TAG , "connectDevice is connection after" );
		}
		{
			blueCom = new BlueCom(Mac,posrec);
			isConnecion = blueCom.createConn(timeout);
		}
	}

	/**
	 * Returns null when not connected, when orderStr is null or empty (c stays 0), when a write
	 * returns zero or less, or when nothing is read.
	 */
	public byte[] sendData(byte[] orderStr , int mode)
	{
		isConnecion = blueCom.isConnect();
		if (isConnecion)
		{
			if(orderStr == null)
				return null;
			DCCharUtils.showLogD( TAG , "orderStr::" + DCCharUtils.showResult16Str(orderStr));
			int sendLen = 200;	
			
			int orderStrPacketNum = orderStr.length;
			int endL = 0;
			byte[] orderStrPacket1;	
			int c = 0;
			
			// For example, a 450-byte command goes out as 200, 200 and 50 bytes, and a
			// non-positive count from SendData skips the remaining pieces.
			for (int offset = 0; offset < orderStrPacketNum; offset += sendLen) 
			{
				if (orderStrPacketNum - offset >= sendLen) 
					endL = sendLen;
				else
					endL = orderStrPacketNum - offset;
				orderStrPacket1 = new byte[endL];
				
				DCCharUtils.showLogD( TAG , "offset::" + offset + " endL::" + endL + " orderStrPacket1::" + orderStrPacket1.length);
				
				System.arraycopy(orderStr, offset, orderStrPacket1, 0, endL); // 拆包
				
				
				DCCharUtils.showLogD( TAG , DCCharUtils.showResult16Str(orderStrPacket1));
				
				c = blueCom.SendData(orderStrPacket1 , mode);				
				if(c <= 0)
					break;
				DCCharUtils.showLogD( TAG , "c::" + c);
			}
			// The reply is read even after a failed write, but it is returned only when the last
			// write count was positive.
			jieshou = blueCom.ReceiveData_StopFlg();
			if(c > 0 && jieshou != null)	
			{
				DCCharUtils.showLogD( TAG , "jieshou::" + DCCharUtils.showResult16Str(jieshou));			
				return jieshou;
			}
			else
				return null;
		}
		return null;
	}
	/**
	 * Sends without reading a reply, and the summed write count is only logged.
	 */
	public void sendData_cancleTrans(byte[] orderStr , int mode)
	{
		isConnecion = blueCom.isConnect();
		if (isConnecion)
		{
			if(orderStr == null)
				return;
			DCCharUtils.showLogD( TAG , "orderStr::" + DCCharUtils.showResult16Str(orderStr));
			int c = 0;
			int offset = 0;
			
			
			// At most two writes: the first 200 bytes, then all the rest at once
			int length = orderStr.length;
			if(length > 200)
			{
				offset += 200;
				length -= 200;
				byte[] data = new byte[200]; 
				System.arraycopy(orderStr, 0, data, 0, data.length);
				c += blueCom.SendData(data, mode);		
				DCCharUtils.showLogD( TAG , "c::" + c);
				
				
			}
			byte[] data2 = new byte[length]; 
			System.arraycopy(orderStr, offset, data2, 0, data2.length);
			c += blueCom.SendData(data2, mode);		
			DCCharUtils.showLogD( TAG , "c::" + c);
			
			
		}
	}


	public boolean isDeviceConnected() 
	{
		isConnecion = blueCom.isConnect();
		return isConnecion;
	}

	public boolean disconnectDevice()
	{
		DCCharUtils.showLogD(TAG , "disconnectDevice before" );
		// Receiving is stopped before the connection is closed, and the method always returns
		// false.
		blueCom.killReceiveData_StopFlg();
		blueCom.closeConn();
		DCCharUtils.showLogD(TAG , "disconnectDevice after" );
		isConnecion = false;
		return false;
	}

	public int getConnectState() throws Exception 
	{
		return blueCom.getState();
	}
	
	/**
	 * Packs bytes big-endian, so {0x01, 0x02} gives 258; with more than four bytes, earlier ones
	 * shift out and only the last four remain.
	 */
	public int ByteToInt1(byte[] b) {   
		int mask=0xff; 
		int temp=0; 
		int res=0; 
		for(int i=0;i<b.length;i++){ 
		res<<=8; 
		temp=b[i]&mask; 
		res|=temp; 
		} 
		return res; 
		} 
	
	/**
	 * The empty string is rejected here because [0-9]* alone would match it.
	 */
	public static boolean isNumeric(String str)
	{
		if(!"".equals(str))
		{
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();   
		}
		else
			return false;
	} 
	
	/**
	 * XOR of all bytes, so {0x01, 0x03} gives 0x02 and an empty array gives 0.
	 */
	static byte LRC(byte[] nData)
	{
		byte nLRC = 0x00;
		for (int  nIndex = 0; nIndex < nData.length; nIndex ++)
		{
			nLRC ^= nData[nIndex];
		}
		return nLRC;
	}
	
	
	/**
	 * Returns null unless connected; otherwise the current name, address and signal strength from
	 * blueCom.
	 */
	public DcBleDevice getConnDevice()
	{
		if(blueCom.isConnect())
		{
			String name =blueCom.getBlueName();
			String address =blueCom.getBlueAddress();
			int rssi =blueCom.getBlueRssi();
			return new DcBleDevice(name, address, rssi);
		}
		return null;
	}
}
