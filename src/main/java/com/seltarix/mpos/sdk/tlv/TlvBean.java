package com.seltarix.mpos.sdk.tlv;

import java.io.Serializable;

public final class TlvBean implements Serializable {

	/**
	 * TLV 标志位
	 */
	private String tag;

	/**
	 * 数据长度
	 */
	private int length;

	/**
	 * 数据域
	 */
	private String value;

	/**
	 * 是否为需重组的数据（FF01、FF5E、FF2C）
	 */
	private boolean recombined;


	/**
	 * 设置当前数据包的 TLV 标志
	 */
	private void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 设置是否用于数据包的 重组
	 */
	private void setRecombined(boolean recombined) {
		this.recombined = recombined;
	}

	/**
	 * 设置当前的数据域
	 */
	private void setValue(String val) {
		this.value = val;
	}

	/**
	 * 设置数据长度
	 */

	private void setLength(int length) {
		this.length = length;
	}

	/**
	 * 获取数据长度
	 */
	private int getLength() {
		return length;
	}

	/**
	 * The length is written in hex with a leading zero added to keep an even digit count. The 0x80
	 * prefix is added only above 121, so lengths 122 to 255 get "80" followed by one byte.
	 */
	private String encode()
	{
		String t = Integer.toString(length, 16);
		if( (t.length() % 2) != 0 )
		{
			t = '0' + t;
		}
		if (this.length > 121) {
			t = "80" + t;
		}
		return this.tag + t + this.value;
	}

	/**
	 * parse TLV format buffer to fill the TlvBean data structure
	 * @param hexStr hex string buffer
	 * @param ptr start pointer of a TLV data field
	 * @return the next pointer to the next TLV field, 0 on error
	 */
	public int parse(String hexStr, int ptr)
	{
		try
		{
			tag = hexStr.substring(ptr,ptr + 2);
			int tmp = Integer.parseInt(tag, 16);
			if ((tmp & 0x1F) == 0x1F){
				tag = hexStr.substring(ptr,ptr + 4);
			}
		
			if(((tmp & 0x20) == 0x20) && (tag.equalsIgnoreCase("FF01") || tag.equalsIgnoreCase("FF5E") || tag.equalsIgnoreCase("FF2C")))
			{
				this.recombined = true;
			}else{
				this.recombined = false;
			}
			
			ptr += tag.length();
			length = Integer.parseInt(hexStr.substring(ptr, ptr + 2), 16);
			// A zero length leaves value as it was from any earlier parse call.
			if(length == 0)
			{
				return 	(ptr += 2);
			}
			ptr += 2;
			if( (length & 0x80) == 0x80 )
			{
				// The low seven bits give the number of length bytes; each byte is two hex
				// characters, so 0x82 means four characters.
				int lenChars = (length & 0x7F) << 1;
				length = Integer.parseInt(hexStr.substring(ptr, ptr + lenChars), 16);
				ptr += lenChars;
			}
			value = hexStr.substring(ptr, ptr + (length << 1));
			ptr += (length) << 1;
			return ptr;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * @return 返回当前数据包的 TLV 标志位
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return 返回当前的数据域
	 */
	public String getValue() {
		return value;
	}
	
	
	public boolean isRecombined(){
		return recombined ;
	}

	@Override
	public String toString() {
		return "TlvBean [stag=" + tag + ", lengh=" + length  + ", value=" + value + ", isRecombinationgData=" + recombined + "]";
	}

}
