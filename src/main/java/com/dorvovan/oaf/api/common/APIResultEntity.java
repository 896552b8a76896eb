/*
 * Parses a [code][length][data] response whose length field is one or two bytes wide. ResultEntity
 * takes the code from byte 0, and parseData then copies out the payload using lengthFormat.
 */
package com.dorvovan.oaf.api.common;

import com.dorvovan.common.ByteUtils;

/**
 * 功能模块的响应结果实体模型
 * 功能模块的响应数据格式是：
 * 		返回码+数据长度+数据
 * */
public class APIResultEntity extends ResultEntity {
	private int lengthFormat = 2;   //长度格式,默认是2字节
	private int dataLength;				           /* 附加数据长度.*/
	private byte[] data;					 /* 附加数据.*/
	private InstructionEmum instruction;

	/**
	 * 构造函数.
	 * @param rawData 底层返回的原始数据
	 * @param lengthFormat 数据长度的描述字节长度
	 * */
	public APIResultEntity(byte[] rawData, int lengthFormat){
		super(rawData);
		// Must be assigned before parseData, which reads it.
		this.lengthFormat = lengthFormat;
		parseData(rawData);
	}

	public APIResultEntity(byte[] rawData, int lengthFormat,InstructionEmum instruction){
		super(rawData);
		this.lengthFormat = lengthFormat;
		this.instruction = instruction;

		parseData(rawData);
	}
	
	/**
	 * With format 1, byte 1 is the length and the payload starts at 2; any other format reads
	 * bytes 1-2 and starts at 3. The declared length is clipped to what is present: 10 raw bytes
	 * declaring 20 in the two-byte format give 7. data stays null when the input is too short or
	 * the declared length is not positive.
	 */
	protected void parseData(byte[] rawData){
		// 获取附加数据长度
		if(lengthFormat==1){
			if(rawData.length >=2){
				dataLength = ByteUtils.twoBytesToInt((byte)0x00, rawData[1]);
				if (dataLength > 0) {
					dataLength = Math.min(dataLength,rawData.length-2);
					data = new byte[dataLength];
					System.arraycopy(rawData, 2, data, 0, dataLength);
				}
	      }	
		} else {			
			if(rawData.length >=3){				
				dataLength = ByteUtils.twoBytesToInt(rawData[1], rawData[2]);	
				if (dataLength > 0) {
					dataLength = Math.min(dataLength,rawData.length-3);
					data = new byte[dataLength];
					System.arraycopy(rawData, 3, data, 0, dataLength);
					
				}
			}		
		}
    }

	public int getDataLength() {
		return dataLength;
	}

	public byte[] getData() {
		return data;
	}

	public InstructionEmum getInstruction() {
		return instruction;
	}

	public enum InstructionEmum{
		SET_PUBLIC_KEY,//设置公钥
		SET_AID,//设置 AID
		GET_TERMINAL_ATTRIBUTE,//获得终端属性
		UPDATE_MASTER_KEY,//非加密主密钥更新
		UPDATE_ENC_MASTER_KEY,//加密主密钥更新
		UPDATE_WORKING_KEY,//工作密钥更新
		DEVICE_DESBYTMSKEY,//计算得到的DES密钥，通过设备密钥加密获得
		DATA_ENCRY_AND_DECRYPT//数据加密和解密
	}
}
