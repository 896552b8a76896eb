/*
 * Decodes a card-read response whose first byte selects one of two fixed layouts, filling its
 * fields from fixed positions and two-byte length prefixes. The byte constructor reads the input
 * once. Before each read it checks how many bytes remain and returns early if too few are left.
 * Any field past the point where the data ran short keeps its default: an empty string, zero or
 * null. The copy constructor and setters let callers rebuild or adjust a result after parsing.
 */
package com.dorvovan.oaf.jf_card;

import com.dorvovan.common.ByteUtils;

public class ReadCardResult {

	/**
	 * First input byte as a signed value; 0x01, 0x04, 0x21 and 0x41 share one layout and 0x02 uses
	 * another.
	 */
	private int type;
	private String cardNumber = "";          /*19 bytes   卡号*/

	private String cardholderName = "";      /*2 len +n bytes  卡特拉名*/

	private String track2 ="";               /*2 len + n bytes   数据*/
	private String track3 ="";               /*2 len + n bytes   数据*/
	private int track2Length =0;
	/**
	 * Filled only for type 0x02 when the whole message is present; stays null otherwise.
	 */
	private byte[] extraData;                /*2 len + n bytes*/
	private String serialNo ="";//卡片序列号

	private String terminalId = "";

	/**
	 * Set only on the type 0x02 path, to the single byte at position 24.
	 */
	private byte[] flag; /*1 byte*/

	public ReadCardResult() {
	}

	/**
	 * Carries over type, card number, holder name, both tracks, track2Length and serial number;
	 * terminalId keeps its empty default and flag and extraData stay null.
	 */
	public ReadCardResult(ReadCardResult r) {
		this.type = r.getType();
		this.cardNumber = r.getCardNumber();
		this.cardholderName = r.getCardholderName();
		this.track2 = r.getTrack2();
		this.track3 = r.getTrack3();
		this.track2Length = r.getTrack2Length();
		this.serialNo = r.getSerialNo();
	}

	public ReadCardResult(byte[] data) {
		byte[] cardNumberData = new byte[19];
		byte[] flagData = new byte[1];
		byte[] termialIdData = new byte[4];
		byte[] serialNum = new byte[4];
		// Input under 19 bytes leaves every field at its default; null input throws a
		// NullPointerException here.
		if (data.length < 19) {
			return;
		}
		type = data[0];

		if (type == 0x21 || type == 0x01 || type == 0x41 || type == 0x04) {
			// 28 bytes cover the type byte, the 19-byte card number, the 4-byte serial at 20 and
			// the 4-byte terminal id at 24.
			if (data.length < 28) {
				return;
			}
			// cardNumber
			System.arraycopy(data, 1, cardNumberData, 0, 19);
			cardNumber = ByteUtils.b(cardNumberData);

			//serial num
			System.arraycopy(data, 20, serialNum, 0, 4);
			serialNo = ByteUtils.e(serialNum);

			//terminalId
			System.arraycopy(data, 24, termialIdData, 0, 4);
			terminalId = ByteUtils.e(termialIdData);

			// card holder Name
			if (data.length < 30) {
				return;
			}
			// The value ByteUtils.a gives for bytes 28 and 29 is taken as the name length.
			int nameLength = ByteUtils.a(data[28], data[29]);

			// This check and the copy below both start the name at 30, after the length bytes.
			if (nameLength > (data.length - 30)) {
				return;
			}

			byte[] cardHolderNameData = new byte[nameLength];
			System.arraycopy(data, 30, cardHolderNameData, 0, nameLength);
			cardholderName = ByteUtils.e(cardHolderNameData);


			// track2Length
			if (data.length < (32 + nameLength)) {
				return;
			}
			// With a 3-byte name, the track2 length sits at bytes 33 and 34 and track2 starts at
			// 35.
			track2Length = ByteUtils.a(data[30 + nameLength], data[31 + nameLength]);

			// Track2 is copied from 32 + nameLength, past its own length bytes.
			if (track2Length > (data.length - 32 - nameLength)) {
				return;
			}

			// track2
			byte[] track2Data = new byte[track2Length];
			System.arraycopy(data, 32 + nameLength, track2Data, 0, track2Length);
			track2 = ByteUtils.e(track2Data);


			// track3Length
			if (data.length < (34 + nameLength + track2Length)) {
				return;
			}
			// Track3 length is read from just past track2, and the copy below starts past those
			// length bytes.
			int track3Length = ByteUtils.a(data[32 + nameLength + track2Length], data[33 + nameLength + track2Length]);

			if (track3Length > (data.length - 34 - nameLength - track2Length)) {
				return;
			}

			// track3
			byte[] track3Data = new byte[track3Length];
			System.arraycopy(data, 34 + nameLength + track2Length, track3Data, 0, track3Length);
			track3 = ByteUtils.e(track3Data);
		} else if (type == 0x02){
			// 29 bytes hold the type, card number, serial, the 1-byte flag at 24 and the terminal
			// id, which here sits at 25 to 28.
			if (data.length < 29) {
				return;
			}
			// cardNumber
			System.arraycopy(data, 1, cardNumberData, 0, 19);
			cardNumber = ByteUtils.b(cardNumberData);

            //serial num
            System.arraycopy(data, 20, serialNum, 0, 4);
            serialNo = ByteUtils.e(serialNum);

            //flag
            System.arraycopy(data, 24, flagData, 0, 1);
            flag = flagData;

			//terminalId
			System.arraycopy(data, 25, termialIdData, 0, 4);
			terminalId = ByteUtils.e(termialIdData);

			if(data.length < 31)
				return;

            // track2Length
            track2Length = ByteUtils.a(data[29], data[30]);

            if(track2Length > (data.length - 31))
                return;

			byte[] track2Data = new byte[track2Length];

            // track2
            System.arraycopy(data, 31, track2Data, 0, track2Length);
            track2 = ByteUtils.e(track2Data);

            // extraData
            if (data.length < (33 + track2Length))
                return;
            // The extra-data length bytes sit right after track2; with a 37-byte track2 they are
            // bytes 68 and 69.
            int extraDataLength = ByteUtils.a(data[31 + track2Length], data[32 + track2Length]);

            if (extraDataLength > (data.length - 33 - track2Length))
                return;

            byte[] extraData2 = new byte[extraDataLength];

            // 31 + track2Length + 2 equals the 33 + track2Length used in the bound above, so the
            // copy stays inside the input; with a 37-byte track2 it starts at 70.
            System.arraycopy(data, 31 + track2Length +2, extraData2, 0, extraDataLength);
            this.extraData = extraData2;
        }

	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	
	public void setCardNumber(String cardNumber)
	{
	 	this.cardNumber = cardNumber;	
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}
	
	public String getTrack2() {
		return track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}


	public String getTrack3() {
		return track3;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public int getTrack2Length() {
		return track2Length;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setFlag(byte[] flag) {
		this.flag = flag;
	}

	public byte[] getFlag() {
		return flag;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	
}
