/*
 * Holds one card read as a serializable value: card number, KSN, card-info text, amount,
 * transaction log and pay type. checkValues checks the lengths of amount and transLog.
 */
package com.zalrinor.ext;

import java.io.Serializable;

public class Card implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as empty strings rather than null, so checkValues and toString work on a
	 * Card that has not been filled in. Only payType starts as null.
	 */
	private String cardNo = "";
	private String ksn = "";
	private String cardInfo = "";

	private String amount = "";
	private String transLog = "";

	private NFCPay.PayType payType;

	/**
	 * Returns an empty string when both fields are valid, otherwise a short message naming the
	 * first field that fails. amount must be exactly 12 characters, as in "000000000100", and
	 * transLog exactly 6, checked in that order.
	 */
	public String checkValues() {
		if (this.amount.length() != 12) {
			return "amount 12";
		}
		if (this.transLog.length() != 6) {
			return "transLog 6";
		}
		return "";
	}

	public String getAmount() {
		return this.amount;
	}

	public String getCardInfo() {
		return this.cardInfo;
	}

	public String getCardNo() {
		return this.cardNo;
	}

	public String getKsn() {
		return this.ksn;
	}

	public NFCPay.PayType getPayType() {
		return this.payType;
	}

	public String getTransLog() {
		return this.transLog;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setPayType(NFCPay.PayType payType) {
		this.payType = payType;
	}

	public void setTransLog(String transLog) {
		this.transLog = transLog;
	}

	public String toString() {
		return "Card{cardNo='" + this.cardNo + "" + this.ksn
				+ "', " + "cardInfo='" + this.cardInfo + "', amount='"
				+ this.amount + "', transLog='" + this.transLog
				+ "', " + "payType=" + this.payType + "}";
	}
}
