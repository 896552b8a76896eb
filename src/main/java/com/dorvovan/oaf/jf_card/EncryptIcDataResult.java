/*
 * Keeps only the value part of a tag-value response by dropping the first (tag) byte in the
 * constructor; null or empty input gives an empty array.
 */
package com.dorvovan.oaf.jf_card;

public class EncryptIcDataResult {

	/**
	 *        -----------------------------------------------------------------
	 * Byte   | 1		| n                                  		|
	 *        -----------------------------------------------------------------
	 * Name   | tag | value                    		|
	 *        -----------------------------------------------------------------
	 */
	private byte[] data;

	public EncryptIcDataResult(byte[] data)
	{
		if (null != data && data.length > 0)
		{
			// A one-byte input leaves a zero-length array here, so {0x05} gives {}.
			this.data = new byte[data.length -1];
			System.arraycopy(data, 1, this.data, 0, data.length-1);
		}else{
			this.data = new byte[0];
		}
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}


}
