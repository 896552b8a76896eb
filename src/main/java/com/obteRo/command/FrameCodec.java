/*
 * Builds and parses two serial frame formats. One format starts with 0x55 0xAA and ends with 0xCC
 * 0x33; buildFrame writes it, and parseResponse checks it with an XOR checksum and keeps its data.
 * The other format runs from 0x02 to 0x03 plus a checksum; buildRequest writes it and
 * decodeResponse splits it into a Response2. parseResponse stores its data in a field, so
 * getPayload returns only what the latest parseResponse call left there.
 */
package com.obteRo.command;

import com.obteRo.util.BcdCodec;
import com.obteRo.util.ByteCodec;
import com.obteRo.util.Checksum;

/**
 * 帧编解码类，用于打包和解析数据帧
 */
public class FrameCodec {
	public static final String TAG = "handleprotocol";
	private static final boolean DEBUG = false;
	private byte[] payload;

	/**
	 * 解析串口返回的数据，验证数据帧正确性
	 * @param buf	received BUF
	 * @param cmd	command
	 * @return 0	0x41帧解析成功
	 * 		   1	数据不完整、帧尾或校验错误，以及0x45帧
	 * 		   2	nack或帧长度超出收到的数据
	 */
	public int parseResponse(byte[] buf, byte[] cmd)
	{
		// Cleared first so that every failing path leaves getPayload returning null.
		payload = null;
		ByteCodec.toHexString(buf);

		//过滤(nack)错误码，nack错误码的情况直接返回2
		if (buf.length == 1) {
			if (buf[0] == 0x55) {
				return 2;
			}
		}
		
		int i = 0, head = 0;
		int len = 1;//帧的数据长度域
		// The loop ends only on a header whose command code matches; on any other path, reaching
		// the last byte returns 1.
		while (i < buf.length) {
			// 防止只有数组头一个字节的情况
			if (i + 1 >= buf.length) {
				return 1;
			}
			
			/*命中帧头后计算长度，校验命令码，相同则直接通过，否则继续查找帧头*/
			if (0x55 == buf[i] && 0xAA == (buf[i + 1] & 0xFF)) {
				//接下来要取数组的len较大是否越界
				if (i + 5 >= buf.length) {
					return 1;
				}
				//计算len长度
				len = (buf[i + 5] << 8) & 0xFF00;
				len |= buf[i + 4] & 0xFF;

				// A whole frame is len+9 bytes: header 2, type, sequence, length 2, len bytes of
				// control plus data, checksum and tail 2. With len 5, 14 bytes must follow head.
				if (i + len + 9 > buf.length) {
					return 2;
				}
				//与实际response的命令码对比
				if (((buf[i + 6] & 0xFF) == (cmd[0] & 0xFF)	&& (buf[i + 7] & 0xFF) == (cmd[1] & 0xFF)) 
						|| ((buf[i + 6] & 0xFF) == 0 && (buf[i + 7] & 0xFF) == 0)) {
					head = i;
					break;
				}
				//记录最近找到的帧头
				head = i;
			}
			//扫描下一个字节
			i++;	
		}
		
		//计算帧头后第2到第7个字节的异或校验值
		int checkSum = buf[head + 2] ^ buf[head + 3] ^ buf[head + 4] ^ buf[head + 5] ^ buf[head + 6] ^ buf[head + 7];
		checkSum = (byte) checkSum;

		if (0x41 == buf[head + 2])//0x41帧
		{
			//得到End帧尾后的下标，校验帧尾
			int index = head + 7 + 3 + len;
			if (0xCC != (buf[index - 3] & 0xFF) || 0x33 != buf[index - 2]) {
				return 1;
			}
			
			//提取负载数据
			if (len > 2) {
				// len counts the two control bytes, so len 2 means no data, though the checksum is
				// still checked.
				payload = new byte[len - 2];
				for (i = 0; i < payload.length; i++) {
					payload[i] = buf[head + 8 + i];
					checkSum ^= buf[head + 8 + i];
				}
			}
			//计算校验值，和数据帧校验值比对，一致则无误
			if (checkSum != buf[head + 7 + len - 1]) {
				payload = null; //清空payload，格式解析校验错误，无效数据
				return 1;
			}
			return 0;
		}else if (0x45 == buf[head + 2] && 0xCC == (buf[head + 10] & 0xFF) && 0x33 == buf[head + 11])//0x45帧
		{
			// A 0x45 frame carries one data byte at offset 8, and the checksum at offset 9 is that
			// byte XORed with the header checksum.
			byte receivedSum = buf[head + 8];
			receivedSum ^= checkSum;
			if (receivedSum != buf[head + 9]) {
				payload = null; //清空payload，格式解析校验错误，无效数据
				return 1;
			}
			// The payload is both control bytes plus the data byte, yet the method still returns
			// 1.
			payload = new byte[] { buf[head+6], buf[head+7], buf[head+8] };
		}
		return 1;
	}

	/**
	 * 获得解析后的负载数据
	 * @return 有效数据(payload)
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * @param sequence 指令序号
	 * @param control  控制码（2字节）
	 * @param type     帧类型：0x41或0x45
	 * @param nack     0x45帧的数据字节
	 * @param subCmd   0x41帧的数据域
	 * @return byte[]  数据帧：帧头+帧类型+序号+数据域长度+控制码+数据域+校验值+End帧尾
	 */
	public byte[] buildFrame(byte sequence, byte[] control, byte type, byte nack, byte[] subCmd) {
		byte[] frame = null;
		if (0x45 == type) {
			// Twelve bytes, with length 3 covering the two control bytes and the one data byte.
			frame = new byte[12];
			frame[4] = 0x03;
			frame[5] = 0x00;
			frame[8] = nack;
		}else if (0x41 == type) {
			int length = 0;
			
			if (subCmd != null && subCmd.length > 0) {
				length = subCmd.length;
			}
			
			// Eleven fixed bytes plus the data, and the length field holds N+2.
			frame = new byte[11 + length];
			
			if (subCmd != null) {
				System.arraycopy(subCmd, 0, frame, 8, length);
			}
			int len = length + 2;
			frame[4] = (byte) (len & 0xFF);
			frame[5] = (byte) ((len >> 8) & 0xFF);
		}
		frame[0] = 0x55;		//帧头
		frame[1] = (byte) 0xAA;
		frame[2] = type;		//帧类型
		frame[3] = sequence;	
		frame[6] = control[0];	//控制码
		frame[7] = control[1];
		frame[frame.length - 3] = 0x00;
		// The XOR runs from the type byte up to the last data byte.
		for (int i = 2; i < frame.length - 3; i++) {//校验值计算
			frame[frame.length - 3] ^= frame[i];
		}
		frame[frame.length - 2] = (byte) 0xCC;	//End
		frame[frame.length - 1] = 0x33;
		return frame;
	}

	/**
	 * 拼包函数：将指令码与指令数据打包得到发送串口的完整数据帧
	 * 帧协议格式 （长度单位：字节）：
	 * 		head	 Len    cmd   0x2F   sequence   data   0x03   checksum
	 * len:	|  1    |  2   |  2  |  1   |   1     |  N   |  1   |   1    |
	 * 
	 * @param sequence 指令自增序号
	 * @param cmd      指令码（2字节）
	 * @param subCmd   指令数据
	 * @return byte[]  完整数据帧
	 */
	public byte[] buildRequest(byte sequence, byte[] cmd, byte[] subCmd) {
		int length = 0;
		if (subCmd != null && subCmd.length > 0) {
			length = subCmd.length;
		}
		
		/**		缓存帧组装：
		 * 		head(1)+len(2)+cmd(2)+0x2F(1)+sequence(1)+data(N)+0x03(1)+checksum(1)，
		 * 		其中len=N+4
		 */
		byte[] frame = new byte[length + 9];

		int len = length + 4;
		frame[0] = 0x02;						//报文帧头
		// Length is N+4; its hundreds go in as a plain byte and the remainder through
		// BcdCodec.toBcd.
		frame[1] = (byte) (len / 100);			//报文域长度（2字节）
		frame[2] = BcdCodec.toBcd(len % 100);
		frame[3] = cmd[0];						//指令码（2字节）
		frame[4] = cmd[1];
		frame[5] = 0x2F;
		frame[6] = sequence;					//序号（1字节）
		
		int p = 7;
		if (length > 0) {
			System.arraycopy(subCmd, 0, frame, p, length);
			p += length;
		}
		frame[p++] = 0x03;						//报文帧尾
				
		// The checksum covers every byte from after 0x02 up to and including 0x03.
		byte []lrcBuf = new byte[frame.length-2];
		System.arraycopy(frame, 1, lrcBuf, 0, lrcBuf.length);
		frame[p] = Checksum.calculate(lrcBuf);	//校验值
		
		ByteCodec.toHexString(frame);
		return frame;
	}
	
	/**
	 * 解析函数
	 * @param frame     从串口收到的一条完整指令报文数据
	 * @param subCmd 本指令的指令码
	 * @return 指令对象（数据域和状态）
	 */
	public Response2 decodeResponse(byte[] frame, byte[] subCmd) {
		Response2 rt = new Response2();
		
		byte fhead = frame[0];
		byte len_h = frame[1];
		byte len_l = frame[2];
		byte[] sub = new byte[2];
		System.arraycopy(frame, 3, sub, 0, sub.length);
		byte[] control = new byte[2];
		System.arraycopy(frame, 7, control, 0, control.length);

		int p = 9;
		// The data is everything between offset 9 and the last two bytes (checksum and end).
		int length = frame.length - 11;
		if (length > 0) {
			byte[] subMsg = new byte[length];
			System.arraycopy(frame, p, subMsg, 0, length);
			p += length;
			rt.setData(subMsg);
		}
		
		byte lrc = frame[p++];
		byte end = frame[p++];
		
		// The status comes from the control bytes at offsets 7 and 8.
		rt.setStatus(ByteCodec.parseHex(ByteCodec.toHexString(control)));

		return rt;
	}
}
