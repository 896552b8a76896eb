package com.obteRo.util;

public class ByteArrays {

    public ByteArrays() {
    }
    
    /**
     * 字节数组置域 target[offset]--target[offset+source.length]
     * @param target 目标数组
     * @param source 源数组
     * @param offset 置域的开始位置（负数表示从尾部往前拷贝）
     * @return 置域成功后的target
     * 		   null 目标数组是null或空
     *     	   target 源数组是null或空，拷贝不执行
     *     	   source 源数组长度不小于目标数组，拷贝不执行
     */
	public static byte[] overlay(byte[] target, byte[] source, int offset) {
		if( target == null || target.length == 0 )
			return null;
		
		if( source == null || source.length == 0 )
			return target;

		// A source at least as long as the target is returned itself rather than copied into it.
		if( source.length >= target.length )
			return source;

		for( int i = 0; i < source.length; i++ )
		{
			if( offset >= 0 )
				target[ offset + i ] = source[ i ];
			else
				target[ target.length + offset - i ] = source[ source.length - 1 - i ];
		}

		return target;
	}
	
    /**
     * 字节数组前部拼接一个字节
     * @param attach 拼接到头部的字节
     * @param src 需要拼接的原始字节数组
     * @return 组装成新的字节数组返回
     */
    public static byte[] prependByte(byte attach, byte[] src)
    {
   	 if (src == null || src.length == 0) { //如果为null则直接赋值返回
   		 return new byte[] { attach };
   	 } else {
   		 byte[] newBuf = new byte[src.length+1];//新字节数组空间
   		 newBuf[0] = attach;
   		 for (int i = 0; i < src.length; i++) {
   			 newBuf[i+1] = src[i];
   		 }
   		return newBuf;
   	 }
    }
    
    /**
     * 产生全部用指定字节填充的字节数组
     * @param len      字节数组长度，不大于0时返回null
     * @param attach  填充的字节
     */
    public static byte[] filledBytes(int len, byte attach) {
   	 if(len <= 0)
   		 return null;
   	 byte[] src = new byte[len];
   	 for (int i = 0; i < len; i++) {
   		 src[i] = attach;
   	 }
    	return src;
    }
    
    /**
     * 字节数组尾部追加一个字节
     * @param src 需要追加的原始字节数组
     * @param attach 追加到尾部的字节
     * @return 组装成新的字节数组返回
     */
    public static byte[] appendByte(byte[] src, byte attach)
    {
   	 if (src == null || src.length == 0) { //如果为null则直接赋值返回
   		 return new byte[]{attach};
   	 } else {
   		 byte[] newBuf = new byte[src.length+1];//新字节数组空间
   		 for (int i = 0; i < src.length; i++) {
   			 newBuf[i] = src[i];
   		 }
   		 newBuf[src.length] = attach;
   		 return newBuf;
   	 }
    }
    
    /**
     * 拷贝字节数组指定位置的元素数据到新数组
     * @param src 需要拷贝的原始字节数组
     * @param ioffset 起始位置，正数从头部起往后索引，负数从尾部索引
     * @param len 拷贝数据的长度
     * @return 如果src为null或空返回null，否则返回截取的数据；越界时抛出ArrayIndexOutOfBoundsException
     */
    public static byte[] subArray(byte[] src, int ioffset, int len)
    {
   	if( src == null || src.length == 0)
   		return null;

   	// For negative offsets the last byte taken is src[src.length+ioffset], copied backwards so the
   	// result keeps source order.
   	if( (ioffset >= 0 && ioffset+len > src.length) || (ioffset < 0 && len-ioffset-1 > src.length))
   		throw new ArrayIndexOutOfBoundsException("超出原数组边界");

   	byte[] radix = new byte[len];
   	
   	for( int i = 0; i < len; i++ )
   	{
   		if( ioffset >= 0 )
   			 radix[ i ] = src[ ioffset + i ];
   		else
   			radix[len-1-i] = src[ src.length + ioffset - i ];
   	}
   	return radix;
    }
    
    /**
     * 字节数组填充函数，返回一个填充后的新数组
     * @param src 原始数据
     * @param max 填充的块长度
     * @param padLast 第一个填充字节
     * @param padding 其余的填充字节
     * @param place 为true时长度已是整数倍也填充一整块
     * @return  src为null或空时返回null，无需填充时返回src，否则返回填充后的新数组
     */
    public static byte[] padWithPattern(byte[] src, int max, int padLast, int padding, boolean place)
    {
   	 if( src == null || src.length == 0)
   		 return null;
   	 if(!place && src.length%max == 0)//长度非整数倍才需要填充
   		 return src;
   	 
   	 //新字节数组空间
   	 byte[] newBuf = new byte[src.length + (max - src.length%max)];
   	 for (int i = 0; i < src.length; i++) {
   		 newBuf[i] = src[i];
   	 }
	 // Only the first pad byte is padLast; all later ones are padding.
	 for (int off = 0; off < (max - src.length%max) ; off++) {
		 if (off > 0) {
			 newBuf[src.length + off] = (byte) padding;
		 }else {
			 newBuf[src.length + off] = (byte) padLast;
		 }
	 }

	 return newBuf;
    }
    
    /**
     * 用同一个字节把数组填充到块长度的整数倍
     * @param src 原始数据
     * @param max 填充的块长度
     * @param padding 填充字节
     * @param place 为true时长度已是整数倍也填充一整块
     * @return  src为null或空时返回null，无需填充时返回src，否则返回填充后的新数组
     */
    public static byte[] padWithByte(byte[] src, int max, int padding, boolean place)
    {
   	 if( src == null || src.length == 0)
   		 return null;
   	 if(!place && src.length%max == 0)//长度非整数倍才需要填充
   		 return src;
   	 
   	//新字节数组空间
   	 byte[] newBuf = new byte[src.length + (max - src.length%max)];
   	 for (int i = 0; i < src.length; i++) {
   		 newBuf[i] = src[i];
   	 }
   	for (int off = 0; off < (max - src.length%max) ; off++) {
		 newBuf[src.length + off] = (byte) padding;
	 }
   	return newBuf;
    }
    
    /**
     * 字节数组异或运算函数，返回异或后的结果数组，注意两个数据数组必须等长才能返回
     * @param src  原始字节数组1
     * @param tag  原始字节数组2
     * @return byte[]  异或运算后的结果字节数组
     */
	public static byte[] xor(byte[] src, byte[] tag) {
		if (src == null || src.length == 0 || tag == null || tag.length == 0) {
			return null;
		}
		if (src.length != tag.length) {
			throw new IllegalArgumentException("传入的两个字节数组长度不同，不进行异或运算");
		} else {
			byte[] newArray = new byte[src.length];
			for (int i = 0; i < newArray.length; i++) {
				newArray[i] = (byte) (src[i] ^ tag[i]);
			}
			return newArray;
		}
	}
	
	/**
     * 拆分字节数组函数，返回分割后的二维数组，只有原始字节数组为空或null才会返回null
     * @param src 原始字节数组
     * @param rept 字节数组段长
     * @return 拆分后的byte二维数组，最后一段不足时填充0
     */
    public static byte[][] split(byte[] src, int rept)
    {
   	 if( src == null || src.length == 0)
   		 return null;
   	 
   	 // Rounds up, e.g. 10 bytes with rept 4 gives 3 rows, the last holding 2 bytes then zeros.
   	 int row = (src.length%rept == 0) ? (src.length/rept) : (src.length/rept+1);
   	 
   	 int read  = 0;
   	 byte[][] buf = new byte[row][rept];
   	 
   	 for (int i = 0; i < row; i++) {
		for (int j = 0; j < rept; j++) {
			if (read < src.length) {
				buf[i][j] = src[read++];
			} else {
				// New arrays are already zero; the break just ends the row early.
				buf[i][j] = 0; //超出范围会默认赋值0
				break;
			}
		}
	}
	return buf;
    }
    
    
    /**
     * 将字节数组src转换为int型（大端模式：第一个字节为最高位）
     * @param src   需要转换为int的byte数组
     * @return int值，计算公式：n = 加权求和(256^(3-i) * b[i])
     */
    public static int bytesToIntBigEndian(byte[] src)
    {
   	 int value = 0x00;
   	 for (int i = 0; i < src.length; i++) {
   		 //从高到低，第i个字节放到第(3-i)个字节位置
   		 int shifted = src[i] << ((3 - i) * 8);
   		 // Bytes past the fourth are shifted by a negative amount, which Java takes modulo 32, so
   		 // they are not masked.
   		 if (i < 4) {
   			 shifted &= 0xFF000000 >>> (i * 8);
   		 }
   		 value |= shifted;
		}
   	 return value;
    }
    
    /**
     * 将两个字节的字节数组转换为int型
     * @param src   需要转换为int的byte数组
     * @return 转换后的int值，长度不为2时返回-1
     */
    public static int bytesToInt(byte[] src)
    {
   	if (src.length == 2) {//长度2则扩增为4再转为int
   		byte[] t = new byte[]{0,0};//两个字节最大值是65535
   		byte[] pad = new byte[4];
   		System.arraycopy(t, 0, pad, 0, t.length);
   		// Right-aligns the two bytes in a 4-byte buffer, giving 0..65535, e.g. 0x01 0x00 gives
   		// 256.
   		System.arraycopy(src, 0, pad, pad.length-src.length, src.length);
   		return bytesToIntBigEndian(pad);
   	}else {//否则字节长度必须是2
   		return -1;
   	}
    }
    
    /**
     * 拼接字节数组
     * @param a1 原始字节数组1
     * @param a2  原始字节数组2
     * @return byte[]  拼接后的新的数组为（a1+a2）
     */
    public static byte[] concat(byte[] a1, byte[] a2)
    {
   	// An empty or null side returns the other array itself, not a copy.
   	if( a1 == null || a1.length == 0 )
   		return a2;

   	if(a2 == null || a2.length == 0 )
   		return a1;

   	byte[] radix = new byte[a1.length+ a2.length ];

   	for( int i = 0; i < a1.length; i++ )
   		radix[ i ] = a1[ i ];

   	for( int i = 0; i < a2.length; i++ )
   		radix[ a1.length + i ] = a2[ i ];

   	return radix;
    }
    
    
}
