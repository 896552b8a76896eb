/*
 * Decodes an IC card read reply into display fields, or carries them when built empty or copied.
 * The byte constructor takes a two-byte length at message[1..2] and a body starting at message[3].
 * The body holds a two-byte header length, the header bytes used for the holder name, then a
 * two-byte length and a BCD value section. That section becomes a string searched with
 * ByteUtils.findTagValue for the name-encoding indicator, serial number, card number, card type
 * and expiry, while buildTrack derives track.
 */
package com.dorvovan.oaf.card;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.util.StringConverter;

public class ICCardInfo {

    /**
     * Fields start as empty strings, which is what a null reply, a reply under three bytes, or a
     * reply declaring a non-positive body length leaves in them.
     */
    private String cardNumber = "";
    private String holderName = "";
    private String cardType = "";
    private String serialNo = "";
    private String expiryDate = "";
    private String track = "";
    /**
     * Stays 0 after a normal parse or a copy; set to 1 when the reply declares a body length of
     * zero or less.
     */
    private int status = 0;

    public ICCardInfo() {
    }

    /**
     * Copies every field except status, which keeps its default of 0.
     */
    public ICCardInfo(ICCardInfo cardInfo){
        this.cardNumber = cardInfo.getCardNumber();
        this.cardType = cardInfo.getCardType();
        this.holderName = cardInfo.getHolderName();
        this.serialNo = cardInfo.getSerialNo();
        this.expiryDate = cardInfo.getExpiryDate();
        this.track = cardInfo.getTrack();
    }

    public ICCardInfo(byte[] message) {
        if (message == null) {
            return;
        }

        LogUtils.debug("", ByteUtils.toHexString(message));

        // Replies shorter than three bytes have no length field, so all fields keep their defaults
        // and status stays 0.
        if (message.length >= 3) {
            byte[] lenBytes = new byte[]{message[1], message[2]};
            int len = ByteUtils.bytesToInt(lenBytes[0], lenBytes[1]);

            LogUtils.debug("", len);
            if (len > 0) {
                // 有效数据长度
                len = Math.min(len, message.length - 3);
                // Clamping keeps the copy inside the reply, e.g. a declared 50 in a 20-byte reply
                // gives a 17-byte body.
                byte[] realData = new byte[len];
                System.arraycopy(message, 3, realData, 0, len);

                // 标签头长度: 2 bytes
                byte[] tagLenBytes = new byte[]{realData[0], realData[1]};
                int tagLen = ByteUtils.bytesToInt(tagLenBytes[0], tagLenBytes[1]);
                // Header length is clamped to the body after its own two length bytes, e.g. 40
                // declared in a 17-byte body gives 15, and a negative result becomes 0.
                tagLen = Math.max(0, Math.min(tagLen, realData.length - 2));
                LogUtils.debug("", tagLen);

                byte[] tagHeader = new byte[tagLen];
                System.arraycopy(realData, 2, tagHeader, 0, tagLen);

                int valueTagLen = 2;

                // The value section starts after the two header-length bytes, the header and its
                // own two length bytes; with a 5-byte header that is 2+5+2 = 9.
                int value0Start = 2 + tagLen + valueTagLen;

                int value0Len = 0;
                // When the body ends before that start, value0 stays zero-length.
                if (realData.length >= value0Start) {
                    value0Len = ByteUtils.bytesToInt(realData[2 + tagLen], realData[2 + tagLen + 1]);
                    value0Len = Math.max(0, Math.min(value0Len, realData.length - value0Start));
                }
                byte[] value0 = new byte[value0Len];
                if (value0Len > 0) {
                    System.arraycopy(realData, value0Start, value0, 0, value0Len);
                }

                String decVal0 = ByteUtils.bcdToString(value0);
                LogUtils.debug("", decVal0);
                String cardHolderNm = "";

                String cardHolderNmInd = ByteUtils.findTagValue(decVal0, "");
                LogUtils.debug("", cardHolderNmInd);
                // The indicator picks how the header becomes the holder name. A value of 0 decodes
                // its bytes as text through StringConverter.decode. Any other number, or a missing
                // indicator, renders the header as BCD digits.
                if (!TextUtils.isEmpty(cardHolderNmInd)) {
                    int cardHolderNmIndex = Integer.parseInt(cardHolderNmInd);
                    if (cardHolderNmIndex == 0) {
                        cardHolderNm = StringConverter.decode(ByteUtils.bytesToString(tagHeader));
                        LogUtils.debug("", cardHolderNm);
                        this.holderName = cardHolderNm;
                    } else {
                        cardHolderNm = ByteUtils.bcdToString(tagHeader);
                        LogUtils.debug("", cardHolderNm);
                        this.holderName = cardHolderNm;
                    }
                } else {
                    LogUtils.warn("");
                    cardHolderNm = ByteUtils.bcdToString(tagHeader);
                    LogUtils.debug("", cardHolderNm);
                    this.holderName = cardHolderNm;
                }

                // track is built by buildTrack from the same body, separately from the tag lookups
                // on decVal0.
                this.track = buildTrack(realData);
                LogUtils.debug("", this.track);

                // 卡序列号
                String cardSeNumber = ByteUtils.findTagValue(decVal0, "");
                // A serial of sixteen f digits, in either case, is treated as absent and stored as
                // empty.
                if (!TextUtils.isEmpty(cardSeNumber) && cardSeNumber.toLowerCase().equals("ffffffffffffffff")) {
                    cardSeNumber = "";
                }
                LogUtils.debug("", cardSeNumber);
                this.serialNo = cardSeNumber;

                // 卡号
                this.cardNumber = ByteUtils.findTagValue(decVal0, "");
                if (this.cardNumber.endsWith("")) {
                    this.cardNumber = this.cardNumber.substring(0, this.cardNumber.length() - 1);
                }
                LogUtils.debug("", this.cardNumber);

                // 卡品牌
                this.cardType = ByteUtils.findTagValue(decVal0, "");
                LogUtils.debug("", this.cardType);

                // 有效日
                String validDate = ByteUtils.findTagValue(decVal0, "");
                LogUtils.debug("", validDate);
                this.expiryDate = validDate;
                // 只保留有效日期前 4 位
                if (!TextUtils.isEmpty(this.expiryDate)) {
                    if (this.expiryDate.length() > 0) {
                        this.expiryDate = expiryDate.substring(0, 4);
                    }
                }

            } else {
                // Nothing is parsed in this case, so all strings stay empty.
                this.status = 1;
                LogUtils.debug("", status + "");
            }
        }
    }

    /**
     * 从第二段数据中按标签取值并拼接
     *
     * @param message 原始TLV数据
     * @return 拼接后的字符串
     */
    private String buildTrack(byte[] message) {
        // Locates the value section the same way the constructor does, skipping the two-byte
        // header length and the header, but takes the header length unclamped, so the bounds check
        // below guards the read. The section is BCD-decoded and lowercased, and the pieces
        // StringConverter.extract pulls from it are joined in order.
        StringBuffer decVal1Sb = new StringBuffer("");
        int index = 0;
        int tag1TagLen = 2;
        byte[] tag1LenBytes = new byte[]{message[index], message[index + 1]};
        int tag1Len = ByteUtils.bytesToInt(tag1LenBytes[0], tag1LenBytes[1]);
        index = index + tag1Len + tag1TagLen;

        int value1Len = 0;
        // If the length bytes would fall past the end, value1 stays zero-length. Otherwise its
        // length is clamped to what follows, e.g. index 6 in a 20-byte body with 30 declared gives
        // 12.
        if (index >= 0 && index + tag1TagLen <= message.length) {
            byte[] value1LenBytes = new byte[]{message[index], message[index + 1]};
            value1Len = ByteUtils.bytesToInt(value1LenBytes[0], value1LenBytes[1]);
            value1Len = Math.max(0, Math.min(value1Len, message.length - index - tag1TagLen));
        }
        byte[] value1 = new byte[value1Len];
        if (value1Len > 0) {
            System.arraycopy(message, index + tag1TagLen, value1, 0, value1Len);
        }

        String decVal1 = ByteUtils.bcdToString(value1);
        decVal1 = decVal1.toLowerCase();
        // 磁道
        decVal1 = decVal1.toLowerCase();
        decVal1Sb.append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, "")).append(StringConverter.extract(decVal1, ""))
                .append(StringConverter.extract(decVal1, ""));

        return decVal1Sb.toString();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrack() {
        return track;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
