/*
 * Parses a response of one leading byte, a one- or two-byte length and a payload, keeping the
 * payload and its length. Both constructors pass the raw bytes to the superclass, then set
 * prefixLength before calling parse, because parse picks its branch from it. The instruction is
 * only stored for getInstruction.
 */
package com.dorvovan.oaf.key;

import com.dorvovan.common.ByteUtils;

public class Result1LLVar extends Result1 {

	private byte[] data;
	private int prefixLength=2;
	private INSTRUCTION instruction;
	private int dataLength;

	/**
	 * enum instructions
	 */
	public enum INSTRUCTION {
		SET_PUBLIC_KEY,
		SET_AID,
		UPDATE_MASTER_KEY,
		UPDATE_ENC_MASTER_KEY,
		UPDATE_WORKING_KEY,
		DEVICE_CHECK_MAC,
		SET_PK_CERTIFICATE,
		DEVICE_DESBYTMSKEY,
		TERMINAL_SET_ATTRIBUTE,
		DATA_ENCRY_AND_DECRYPT
	}
	
	public Result1LLVar(byte[] data, int prefixLength) {
		super(data);
		this.prefixLength = prefixLength;
		parse(data);
	}
	
	public Result1LLVar(byte[] data, int prefixLength, INSTRUCTION instruction) {
		super(data);
		this.prefixLength = prefixLength;
		this.instruction = instruction;
		parse(data);
	}
	
	@Override
	protected void parse(byte[] data)
	{
		// Only 1 selects the single-byte length; any other value reads the length from bytes 1 and
		// 2, with the payload at 3.
		if(prefixLength==1)
		{
			if (data.length < 2) {
				// Too-short input leaves data null and dataLength 0.
				return; // err
			}
			// length
			dataLength = ByteUtils.a((byte) 0, data[1]);
			if (dataLength > 0) {
				dataLength = dataLength>(data.length-2)?data.length-2:dataLength;
				// data
				this.data = new byte[dataLength];
				System.arraycopy(data, 2, this.data, 0, dataLength);
			}			
		}else{
			if (data.length < 3) {
				return; // err
			}
			// length
			dataLength = ByteUtils.a(data[1], data[2]);
			if (dataLength > 0) {		
				// A declared length beyond the input is cut to what is there: a declared 10 with 6
				// input bytes copies 3.
				dataLength = dataLength>(data.length-3)?data.length-3:dataLength;
				// data
				this.data = new byte[dataLength];
				System.arraycopy(data, 3, this.data, 0, dataLength);
			}	
		}
	}

	public int getDataLength() {
		return dataLength;
	}

	public byte[] getData() {
		return data;
	}

	public INSTRUCTION getInstruction() {
		return instruction;
	}

}
