/*
 * Holds EMV transaction parameters and turns them into TLV bytes for the device. toTlv writes in a
 * fixed order: the amounts when set, then always 9C, DF7C, DF71 and DF72, then 9F41, 9A, 9F21,
 * 9F16 and 9F1C when set, then always DF34, DF35 and DF36. buildMergedTlv appends TLVs built by
 * TlvUtils for BF71, BF72, 9F41, 9A, 9F21, 9F4E, 9F16 and 9F1C to the toTlv output. setTradeType
 * and setTransFlowMode turn enum choices into the numeric codes these tags carry.
 */
package com.dorvovan.oaf.api.emv;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.TlvUtils;

/**
 * EMV多应用交易属性
 */
public class EmvAttributeEntity {
	private String amount;    //金额
	private String otherAmount;   //其他金额
	private String seqCounter;   //序列号
	private String transDate;   //交易日期
	private String transTime;   //交易时间
	private String merchantLocation;   //商户名称和地点
	private String merchantId;   //：商户识别号
	private String terminalId;  //终端参数
	private int transType;  //交易类型
	/**
	 * The constructor overrides these initial values: procedureCode becomes 1, transFlowMode 1 and
	 * onlineFlag 0.
	 */
	private int procedureCode = 0;
	private int transFlowMode = 6;
	private int onlineFlag = 1;
	/**
	 * Written by buildMergedTlv as a one-byte BF71 value.
	 */
	private int retryCount;  //重试次数
	/**
	 * Written by buildMergedTlv as a two-byte BF72 value; the constructor default is 60.
	 */
	private int timeout;


	/**
	 * Setting true via setCvmSkipFlag stores 1 here, as this field's comment describes.
	 */
	private int cvmSkipFlag;   //持卡人认证跳过开关　1 跳过 0 不跳过
	/**
	 * Sent as the single DF35 value byte; the byte cast keeps only its low 8 bits.
	 */
	private int ctlFlag;  //非接标记　1 接触式 0　接触式和非接触式
	private boolean fallbackEnabled = true; //是否启用Fallback
	/**
	 * The minimum and maximum are written into DF36 in ascending order, whatever their order here.
	 */
	private int minPinLength = 4;  //最小PIN长度
	private int maxPinLength = 12;   //最大PIN长度

	/**
	 * Tags are hex strings decoded with hexStringToBytes, so "9C" becomes one byte and "9F02" two.
	 */
	private final String tagAmount = "9F02";
	private final String tagOtherAmount = "9F03";
	private final String tagTransType = "9C";
	private final String tagProcedureCode = "DF7C";
	private final String tagTransFlowMode = "DF71";
	private final String tagOnlineFlag = "DF72";
	/**
	 * buildMergedTlv writes BF71 and BF72 from string literals of the same value.
	 */
	private final String tagRetryCount = "BF71";
	private final String tagTimeout = "BF72";
	private final String tagSeqCounter = "9F41";
	private final String tagTransDate = "9A";
	private final String tagTransTime = "9F21";
	private final String tagMerchantLocation = "9F4E";
	private final String tagMerchantId = "9F16";
	private final String tagTerminalId = "9F1C";
	private final String tagCvmSkip = "DF34";
	private final String tagCtlFlag = "DF35";
	private final String tagFallbackFlag = "DF36";
	private byte[] extraData;
	private boolean resultFlag;

	/**
	 * 默认构造函数
	 */
	public EmvAttributeEntity(){
        /* 3、交易描述符 */
        /* 3.1 消费、查询余额交易描述符9C
         * 默认值 00
        */
		transType = 0x00;    //0x00-消费
        /* 4、交易过程控制 */
        /* 4.1 交易处理流程控制
           *  存在一些商户如超市或交通收费,系统本身只关心消费交易,而用户简单刷卡即可。对于这类商户,
           *  只需要执行简单的消费流程,因此需要提供一种简单的EMV交易流程,其中不包含持卡人验证处理(FOC9F9107
           *  设置为Y 除外)、卡数据认证、细致的TAC 参数、可选数据对象读取处理等步骤,只有处理、授权及结束交易。
        */
		procedureCode = 1;
        /* 4.2 交易流程选择标识DF71 控制交易处理过程中的复杂程度 默认值 01  1 简单的流程 完整的流程
           1 仅处理、授权、结束交易
           6 执行持卡人验证、卡数据认证、TAC 参数检测、交易处理、授权及结束交易
        */
		transFlowMode = 1 ;
        /* 4.3 是否联机DF72   交易初始是否需要在线处理 默认值 00
           00 脱机，终端不会进行联机处理 01 联机
        */
		onlineFlag = 0x00;    //00 脱机，终端不会进行联机处理
		retryCount=0;
        timeout = 60;
	}

	/**
	 * 将对象转换为TLV格式的数据（需结合最终实现的接口进行调整）：
	 * @return TLV格式的数据
	 */
	public byte[] toTlv() {
		// Scratch buffer: all fields must fit in 1024 bytes. The result is trimmed to the bytes
		// actually written at the end.
		byte[] tlv = new byte[1024];
		int index = 0;
		// Amount
		if (!TextUtils.isEmpty(amount)) {
			byte[] amountTagTmp = ByteUtils.hexStringToBytes(tagAmount);
			byte[] amounTmp = ByteUtils.hexStringToBytes(amount);
			System.arraycopy(amountTagTmp, 0, tlv, index, amountTagTmp.length);
			index += amountTagTmp.length;
			// Single-byte length equal to the decoded byte count: amount "000000001000" gives 9F02
			// 06 followed by 6 bytes. There is no multi-byte length form.
			tlv[index] = (byte) amounTmp.length;
			index += 1;
			System.arraycopy(amounTmp, 0, tlv, index, amounTmp.length);
			index += amounTmp.length;
		}

		// OtherAmount
		if (!TextUtils.isEmpty(otherAmount)) {
			byte[] otherAmountTagTmp = ByteUtils.hexStringToBytes(tagOtherAmount);
			byte[] otherAmountTmp = ByteUtils.hexStringToBytes(otherAmount);
			System.arraycopy(otherAmountTagTmp, 0, tlv, index,
					otherAmountTagTmp.length);
			index += otherAmountTagTmp.length;
			tlv[index] = (byte) otherAmountTmp.length;
			index += 1;
			System.arraycopy(otherAmountTmp, 0, tlv, index,
					otherAmountTmp.length);
			index += otherAmountTmp.length;
		}

		// TransType
		byte[] transTypeTagTmp = ByteUtils.hexStringToBytes(tagTransType);

		System.arraycopy(transTypeTagTmp, 0, tlv, index, transTypeTagTmp.length);
		index += transTypeTagTmp.length;
		// Always present: 9C 01 followed by the type, for example 9C 01 31 after CHECK_BALANCE.
		tlv[index] = 1;
		index += 1;
		tlv[index] = (byte) transType;
		index += 1;

        // DF7C, DF71 and DF72 each have a 2-byte tag, length 1 and one value byte; the constructor
        // defaults give DF7C 01 01, DF71 01 01, DF72 01 00.
        byte[] procedureCodeTagTmp = ByteUtils.hexStringToBytes(tagProcedureCode);
        System.arraycopy(procedureCodeTagTmp, 0, tlv, index, procedureCodeTagTmp.length);
        index += procedureCodeTagTmp.length;
        tlv[index] = 1;
        index += 1;
        tlv[index] = (byte) procedureCode;
        index += 1;

        byte[] transFlowModeTagTmp = ByteUtils.hexStringToBytes(tagTransFlowMode);
        System.arraycopy(transFlowModeTagTmp, 0, tlv, index, transFlowModeTagTmp.length);
        index += transFlowModeTagTmp.length;
        tlv[index] = 1;
        index += 1;
        tlv[index] = (byte) transFlowMode;
        index += 1;

        byte[] onlineFlagTagTmp = ByteUtils.hexStringToBytes(tagOnlineFlag);
        System.arraycopy(onlineFlagTagTmp, 0, tlv, index, onlineFlagTagTmp.length);
        index += onlineFlagTagTmp.length;
        tlv[index] = 1;
        index += 1;
        tlv[index] = (byte) onlineFlag;
        index += 1;

		if (!TextUtils.isEmpty(seqCounter)) {
			byte[] seqCounterTagTmp = ByteUtils.hexStringToBytes(tagSeqCounter);
			System.arraycopy(seqCounterTagTmp, 0, tlv, index, seqCounterTagTmp.length);
			index += seqCounterTagTmp.length;

			byte[] sscByteTmp = ByteUtils.hexStringToBytes(seqCounter);
			tlv[index] = (byte) sscByteTmp.length;
			index += 1;
			System.arraycopy(sscByteTmp, 0, tlv, index, sscByteTmp.length);
			index += sscByteTmp.length;

		}

		if (!TextUtils.isEmpty(transDate)) {
			byte[] transDateTagTmp = ByteUtils.hexStringToBytes(tagTransDate);
			System.arraycopy(transDateTagTmp, 0, tlv, index, transDateTagTmp.length);
			index += transDateTagTmp.length;

			// Only the last 6 characters are kept: "12345678" becomes "345678", which decodes to 3
			// bytes.
			String dateTmp = transDate.length() > 6 ? transDate.substring(transDate.length() - 6) : transDate;
			byte[] byteTmp = ByteUtils.hexStringToBytes(dateTmp);
			tlv[index] = (byte) byteTmp.length;
			index += 1;
			System.arraycopy(byteTmp, 0, tlv, index, byteTmp.length);
			index += byteTmp.length;

		}

		if (!TextUtils.isEmpty(transTime)) {
			byte[] transTimeTagTmp = ByteUtils.hexStringToBytes(tagTransTime);
			System.arraycopy(transTimeTagTmp, 0, tlv, index, transTimeTagTmp.length);
			index += transTimeTagTmp.length;
			byte[] byteTmp = ByteUtils.hexStringToBytes(transTime);
			tlv[index] = (byte) byteTmp.length;
			index += 1;
			System.arraycopy(byteTmp, 0, tlv, index, byteTmp.length);
			index += byteTmp.length;
		}

		if (!TextUtils.isEmpty(merchantId)) {
			byte[] merchantIdTagTmp = ByteUtils.hexStringToBytes(tagMerchantId);
			System.arraycopy(merchantIdTagTmp, 0, tlv, index, merchantIdTagTmp.length);
			index += merchantIdTagTmp.length;
			// merchantId and terminalId are written as the string's bytes in the platform default
			// charset, not hex-decoded like the fields above.
			byte[] byteTmp = merchantId.getBytes();
			tlv[index] = (byte) byteTmp.length;
			index += 1;
			System.arraycopy(byteTmp, 0, tlv, index, byteTmp.length);
			index += byteTmp.length;
		}
		if (!TextUtils.isEmpty(terminalId)) {
			byte[] terminalIdTagTmp = ByteUtils.hexStringToBytes(tagTerminalId);
			System.arraycopy(terminalIdTagTmp, 0, tlv, index, terminalIdTagTmp.length);
			index += terminalIdTagTmp.length;
			byte[] byteTmp = terminalId.getBytes();
			tlv[index] = (byte) byteTmp.length;
			index += 1;
			System.arraycopy(byteTmp, 0, tlv, index, byteTmp.length);
			index += byteTmp.length;
		}

        // DF34 carries 1 to skip or 0 not to, as set by setCvmSkipFlag.
        byte[] cvmSkipFlagTagTmp = ByteUtils.hexStringToBytes(tagCvmSkip);
        System.arraycopy(cvmSkipFlagTagTmp, 0, tlv, index, cvmSkipFlagTagTmp.length);
        index += cvmSkipFlagTagTmp.length;
        tlv[index] = 1;
        index += 1;
        tlv[index] = (byte) cvmSkipFlag;;
        index += 1;

        byte[] ctlFlagTagTmp = ByteUtils.hexStringToBytes(tagCtlFlag);
        System.arraycopy(ctlFlagTagTmp, 0, tlv, index, ctlFlagTagTmp.length);
        index += ctlFlagTagTmp.length;
        tlv[index] = 1;
        index += 1;
        tlv[index] = (byte) ctlFlag;;
        index += 1;

		//使用DF36来表示Fallback状态，长度为3：帮助第1个字节表示是否启用Fallback（00表示不启用,01表示启用）；后面两个字节分别表示PIN输入的最小和最大长度。
		byte[] fallbackFlagTagTmp = ByteUtils.hexStringToBytes(tagFallbackFlag);
		System.arraycopy(fallbackFlagTagTmp, 0, tlv, index, fallbackFlagTagTmp.length);
		index += fallbackFlagTagTmp.length;
		// DF36 is 3 bytes: the fallback flag, then the minimum and maximum PIN lengths.
		tlv[index] = 3;
		index += 1;

		tlv[index] = (byte) (isFallbackEnabled() ? 1 : 0);
		index += 1;

		int minPinLen, maxPinLen;
		minPinLen = getMinPinLength();
		maxPinLen = getMaxPinLength();

		// Reversed settings are swapped: min 12 and max 4 are written as 4, 12; equal values are
		// written twice.
		tlv[index] = (byte) (minPinLen < maxPinLen ? minPinLen: maxPinLen);
		index += 1;
		tlv[index] = (byte) (maxPinLen > minPinLen ? maxPinLen: minPinLen);
		index += 1;

		// Copies just the written bytes, so the output length equals index.
		byte[] finalTlv = new byte[index];
		System.arraycopy(tlv, 0, finalTlv, 0, finalTlv.length);
		return finalTlv;
	}

    /**
     * 将对象转换为TLV格式的数据：
     * @return TLV格式的数据
     */
    public byte[] buildMergedTlv() {
        // transDate must be non-null and at least 6 characters long, or the substring below
        // throws.
        byte[] tlv = toTlv();
        // Nine parts merged in this order; slot 0 holds the toTlv output.
        byte[][] tlvList = new byte[9][];
        tlvList[0] = tlv;
        byte[] retryCountTlv = TlvUtils.buildTlv("BF71", new byte[]{(byte) retryCount});
        System.out.println("_BF71:" + ByteUtils.bytesToHexString(retryCountTlv));
        tlvList[1] = retryCountTlv;
        // Casting timeout to short before the two-byte encoding wraps values above 32767.
        byte[] timeoutTlv = TlvUtils.buildTlv("BF72", ByteUtils.shortToBytes((short) timeout));
        System.out.println("_BF72:" + ByteUtils.bytesToHexString(timeoutTlv));
        tlvList[2] = timeoutTlv;
        byte[] seqCounterTlv = TlvUtils.buildTlv("9F41", ByteUtils.hexStringToBytes(seqCounter));
        System.out.println("_9F41:" + ByteUtils.bytesToHexString(seqCounterTlv));
        tlvList[3] = seqCounterTlv;
        // Keeps the last 6 characters of the date, as toTlv does.
        String tmpDate = transDate.substring(transDate.length()-6,transDate.length());
        System.out.println("tmpDate:" + tmpDate);
        byte[] transDateTlv = TlvUtils.buildTlv("9A",  ByteUtils.hexStringToBytes(tmpDate));
        System.out.println("_9A:" + ByteUtils.bytesToHexString(transDateTlv));
        tlvList[4] = transDateTlv;
        byte[] transTimeTlv = TlvUtils.buildTlv("9F21", ByteUtils.hexStringToBytes(transTime));
        System.out.println("_9F21:" + ByteUtils.bytesToHexString(transTimeTlv));
        tlvList[5] = transTimeTlv;
        byte[] merchantLocationTlv = TlvUtils.buildTlv("9F4E", ByteUtils.stringToBytes(merchantLocation));
        System.out.println("_9F4E:" + ByteUtils.bytesToHexString(merchantLocationTlv));
        tlvList[6] = merchantLocationTlv;
        byte[] merchantIdTlv = TlvUtils.buildTlv("9F16", ByteUtils.stringToBytes(merchantId));
        System.out.println("_9F16:" + ByteUtils.bytesToHexString(merchantIdTlv));
        tlvList[7] = merchantIdTlv;
        byte[] terminalIdTlv = TlvUtils.buildTlv("9F1C", ByteUtils.stringToBytes(terminalId));
        System.out.println("_9F1C:" + ByteUtils.bytesToHexString(terminalIdTlv));
        tlvList[8] = terminalIdTlv;
        byte[] mergedTlv = ByteUtils.mergeBytes(tlvList);
        System.out.println("mergeTlv:" + ByteUtils.bytesToHexString(mergedTlv));
        return mergedTlv;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public int getTransType() {
		return transType;
	}

	/**
	 * 设置交易类型，同时设置成员变量transType(9C)和procedureCode(DF7C)，方便上层使用：
	 * 消费（PBOC 借贷记、非接、圈存一样） procedureCode=1;transType=00
	 * 余额查询 procedureCode=1;transType=49
	 * 预授权 procedureCode=1;transType=03
	 * 电子现金消费 procedureCode=11;transType=00
	 * 电子现金脱机交易明细 procedureCode=14;transType=00
	 * 电子现金余额查询 procedureCode=37;transType=00
	 * @param tradeType 交易类型
	 */
	public void setTradeType(TradeTypeEnum tradeType) {
		// 0x31 is decimal 49, the balance-query value given in the method comment. The electronic
		// cash cases keep transType 0 and differ only in procedureCode (11, 14, 37). A null
		// argument throws in the switch.
		switch (tradeType) {
			case CONSUME://消费，包括PBOC借贷记、非接、圈存
				transType = 0x00;
				procedureCode = 1;
				break;
			case CHECK_BALANCE://查询余额
				transType = 0x31;
				procedureCode = 1;
				break;
			case PRE_AUTH://预授权
				transType = 0x03;
				procedureCode = 1;
				break;
			case EC_CONSUME://电子现金消费
				transType = 0x00;
				procedureCode = 11;
				break;
			case EC_LOG://电子现金脱机交易明细
				transType = 0x00;
				procedureCode = 14;
				break;
			case EC_CHECK_BALANCE://电子现金查询余额
				transType = 0x00;
				procedureCode = 37;
				break;
		}
	}
	public int getProcedureCode() {
		return procedureCode;
	}

	public int getTransFlowMode() {
		return transFlowMode;
	}

	/**
	 * FULL stores 6 and SIMPLE stores 1, the values DF71 carries.
	 */
	public void setTransFlowMode(EmvTransFlowEnum flowMode) {
		switch (flowMode){
		case FULL://完整的流程
			transFlowMode = 0x06;
			break;
		case SIMPLE://简单的流程
			transFlowMode = 0x01;
			break;
		}
	}

	public void setCvmSkipFlag(boolean cvmSkipFlag) {
		// Passing true stores 1 (skip).
		this.cvmSkipFlag = cvmSkipFlag ? 1:0;
	}

	public int getOnlineFlag() {
		return onlineFlag;
	}

	/**
	 * true stores 1 (online) and false stores 0; DF72 carries it.
	 */
	public void setOnlineFlag(boolean onlineFlag) {
		this.onlineFlag = onlineFlag ? 1 : 0;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantLocation() {
		return merchantLocation;
	}

	public void setMerchantLocation(String merchantLocation) {
		this.merchantLocation = merchantLocation;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getSeqCounter() {
		return seqCounter;
	}

	/**
	 * Trims, then left-pads with zeros to 8 characters or keeps the first 8: "123" becomes
	 * "00000123" and "1234567890" becomes "12345678". A blank value leaves the previous one, and
	 * null throws on trim.
	 */
	public void setSeqCounter(String seqCounterValue) {
		seqCounterValue = seqCounterValue.trim();
		if (!TextUtils.isEmpty(seqCounterValue)) {
			if (seqCounterValue.length() < 8) {
				seqCounter = "00000000";
				seqCounter = seqCounter.substring(0, (8 - seqCounterValue.length()))
						+ seqCounterValue;
			} else {
				seqCounter = seqCounterValue.substring(0, 8);
			}
		}
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public void setResultFlag(boolean flag){
		resultFlag = flag;
	}

	public boolean isResultFlag() {
		return resultFlag;
	}

	/**
	 * Any int is accepted; toTlv keeps only the low byte.
	 */
	public void setCtlFlag(int ctlFlag){
		this.ctlFlag = ctlFlag;
	}

	public boolean isFallbackEnabled() {
		return fallbackEnabled;
	}

	public int getMinPinLength() {
		return minPinLength;
	}

	public int getMaxPinLength() {
		return maxPinLength;
	}

	public void setFallbackEnabled(boolean fallbackEnabled){
		this.fallbackEnabled = fallbackEnabled;
	}
	/**
	 * Not checked against the maximum; toTlv orders the pair when it writes them.
	 */
	public void setMinPinLength(int minPinLength) {
		this.minPinLength = minPinLength;
	}

	public void setMaxPinLength(int maxPinLength) {
		this.maxPinLength = maxPinLength;
	}
}
