/*
 * Parses a card-read reply into card data. The byte-array constructor skips the first byte, reads
 * a two-byte body length, and splits the body into a length-prefixed track 2 block and a
 * length-prefixed TLV block that follows it. Tags in that TLV block supply the card number,
 * sequence number, expiry date, PIN key and the flag that decides how track 2 is stored.
 * buildField55 walks the same body again to assemble field 55 from a fixed tag list. A body length
 * of zero or less sets terminalResult to 1 instead, and a null or short reply leaves every string
 * empty.
 */
package com.dorvovan.oaf.api.emv;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.RegularUtils;

import org.scf4a.ConnSession;

/**
 *
 * @brief 读卡结果类
 *
 */
public class ICCardEntity {
    /**
     * Each string field starts empty and keeps that value unless the byte constructor finds data
     * for it.
     */
    private String cardNumber      = "";
    private String track2          = "";
    private String serialNum       = "";
    private String pinKey          = "";
    private String expiryDate      = "";
    private String field55         = "";
    /**
     * Set to 1 only when the reply declares a body length of zero or less; otherwise it stays 0.
     */
    private int    terminalResult  = 0;

    public ICCardEntity() {
    }

    /**
     * Copies the six string fields through the source's getters, so the source must not be null.
     */
    public ICCardEntity(ICCardEntity entity) {

        this.cardNumber = entity.getCardNumber();
        this.serialNum = entity.getSerialNum();
        this.track2 = entity.getTrack2();
        this.pinKey = entity.getPinKey();
        this.expiryDate = entity.getExpiryDate();
        this.field55 = entity.getField55();
    }

    public ICCardEntity(byte[] data) {
        if (data == null) {
            return;
        }

        LogUtils.debug("PbocStartOption result: {}", ByteUtils.bytesToLogString(data));
        byte[] params;
        int i = 0;
        int offset = 0;
        // Replies shorter than three bytes have no length header and leave the entity empty.
        if (data.length >= 3) {
            // Byte 0 is skipped, bytes 1 and 2 hold the body length, and the body starts at index
            // 3.
            offset = 1;
            int len = ByteUtils.bytesToInt(data[offset++], data[offset++]);
            LogUtils.debug("length:{}",len);
            if (len > 0) {
                // The declared length is clamped to the bytes actually present, so a declared 40
                // in a 30-byte reply becomes 27.
                len = Math.min(len, data.length - 3);
                params = new byte[len];
                System.arraycopy(data, 3, params, 0, len);

                //二磁道
                int pboc2bLen = ByteUtils.bytesToInt(params[i++],params[i++]);
                // Clamped against what remains after the two length bytes, so a declared 20 in a
                // 15-byte body becomes 13.
                pboc2bLen = Math.min(pboc2bLen, params.length - i);
                LogUtils.debug("二磁道数据长度：{}",pboc2bLen);
                byte[] pboc2bArray = new byte[pboc2bLen];
                // Index 2 is where i points after the track 2 length is read, so the copy starts
                // right after the length bytes.
                System.arraycopy(params,2,pboc2bArray,0,pboc2bLen);

                i += pboc2bLen;
                // 55域
                int F55Len = 0;
                // If fewer than two bytes remain after track 2, the TLV length stays 0 and the TLV
                // block is empty.
                if (i + 1 < params.length) {
                    F55Len = ByteUtils.bytesToInt(params[i++],params[i++]);
                }
                F55Len = Math.min(F55Len, params.length - i);
                byte[] F55Array = new byte[F55Len];
                System.arraycopy(params,i,F55Array,0,F55Len);

                // Every tag lookup below works on this hex text of the TLV block.
                String tlvResult =  ByteUtils.bytesToHexString(F55Array);
                LogUtils.debug("pboc标准流程返回的数据为：{}",tlvResult);

                // df76 decides how track 2 is stored: when it is missing, or its lookup fails and
                // is caught, track 2 stays hex; when it equals 0, track 2 is read as text and
                // passed through DecodingTlv.decode; any other number also keeps hex.
                String isEncrypt = "";
                try{
                    isEncrypt =  ByteUtils.getTlvValue(tlvResult,"df76");
                }catch (Exception e){
                    e.printStackTrace();
                }

                LogUtils.debug("isEncrypt :{}",isEncrypt);

                // 二磁道
                if(!TextUtils.isEmpty(isEncrypt)){
                    if(Integer.parseInt(isEncrypt)==0){

                        track2 = DecodingTlv.decode(ByteUtils.bytesToText(pboc2bArray));
                        LogUtils.debug("二磁道数据为：{}",track2);

                    }else {

                        track2 = ByteUtils.bytesToHexString(pboc2bArray);
                        LogUtils.debug("二磁道数据为：{}",track2);

                    }
                }else {
                    LogUtils.info("普通版本获取二磁道数据");
                    track2 = ByteUtils.bytesToHexString(pboc2bArray);
                    LogUtils.debug("二磁道数据为：{}",track2);

                }

                // 55域数据
                field55 = buildField55(params);
                // field55 is built by buildField55 from params, not from tlvResult, so the body is
                // walked a second time.
                LogUtils.debug("55域数据：{}",field55);

                //分散pin密钥

                pinKey =  ByteUtils.getTlvValue(tlvResult,"df36");
                LogUtils.debug("pin密钥：{}",pinKey);

                // 卡号
                cardNumber = ByteUtils.getTlvValue(tlvResult,"5A");
                // A trailing f padding nibble on the 5A value is dropped.
                if(cardNumber.endsWith("f")){
                    cardNumber=cardNumber.substring(0,cardNumber.length()-1);
                }
                // When the session flag asks for hidden card numbers, the stored value is the
                // masked form from RegularUtils, not the full number.
                if(ConnSession.getInstance().isCardNumberHidden()){
                    cardNumber = RegularUtils.getHidenCardNumber(cardNumber);
                }
                LogUtils.debug("卡号为：{}",cardNumber);

                // 卡序列号
                serialNum =  ByteUtils.getTlvValue(tlvResult,"5F34");
                LogUtils.debug("serialNum :{}",serialNum);

                // 卡过期时间
                expiryDate =  ByteUtils.getTlvValue(tlvResult,"5F24");
                LogUtils.debug("expiryDate :{}",expiryDate);
                // Only the first four characters of the 5F24 value are kept, so a six-digit YYMMDD
                // value keeps YYMM.
                if(!TextUtils.isEmpty(expiryDate) && expiryDate.length() > 0){
                    expiryDate = expiryDate.substring(0,4);
                }

            }else {
                // A body length of zero or less is reported as terminalResult 1, and every card
                // field stays empty.
                terminalResult = 1;
                LogUtils.debug("terminalDealResult :{}" ,terminalResult + "");
            }
        }

    }

    // Skips the track 2 block and concatenates the selected tags of the TLV block that follows
    private String buildField55(byte[] data){
        // Starts past the two track 2 length bytes and clamps the same way the constructor does,
        // so both reach the same TLV block.
        int i = 2;
        StringBuffer sb = new StringBuffer("");
        int tag0Len = ByteUtils.bytesToInt(data[0], data[1]);
        tag0Len = Math.min(tag0Len, data.length - i);
        i += tag0Len;

        int len = 0;
        if (i + 1 < data.length) {
            // The TLV length is read only when two bytes remain; otherwise the block is empty and
            // every tag lookup runs on an empty string.
            len = ByteUtils.bytesToInt(data[i],data[i+1]);
            i += 2;
        }
        len = Math.min(len, data.length - i);
        byte[] params = new byte[len];
        System.arraycopy(data,i,params,0,len);
        String TlvData = ByteUtils.bytesToHexString(params);
        // Lowercased so the lowercase tag names below match; the result is whatever extractTlv
        // returns for each tag, concatenated in this fixed order.
        TlvData = TlvData.toLowerCase();
        return sb.append(DecodingTlv.extractTlv(TlvData,"9f26"))
                .append(DecodingTlv.extractTlv(TlvData,"9f27"))
                .append(DecodingTlv.extractTlv(TlvData,"9f10"))
                .append(DecodingTlv.extractTlv(TlvData,"9f37"))
                .append(DecodingTlv.extractTlv(TlvData,"9f36"))
                .append(DecodingTlv.extractTlv(TlvData,"95"))
                .append(DecodingTlv.extractTlv(TlvData,"9a"))
                .append(DecodingTlv.extractTlv(TlvData,"9c"))
                .append(DecodingTlv.extractTlv(TlvData,"9f02"))
                .append(DecodingTlv.extractTlv(TlvData,"5f2a"))
                .append(DecodingTlv.extractTlv(TlvData,"82"))
                .append(DecodingTlv.extractTlv(TlvData,"9f1a"))
                .append(DecodingTlv.extractTlv(TlvData,"9f03"))
                .append(DecodingTlv.extractTlv(TlvData,"9f33"))
                .append(DecodingTlv.extractTlv(TlvData,"9f1e"))
                .append(DecodingTlv.extractTlv(TlvData,"84"))
                .append(DecodingTlv.extractTlv(TlvData,"9f09"))
                .append(DecodingTlv.extractTlv(TlvData,"9f41"))
                .append(DecodingTlv.extractTlv(TlvData,"9f34"))
                .append(DecodingTlv.extractTlv(TlvData,"9f35"))
                .append(DecodingTlv.extractTlv(TlvData,"9f63"))
                .append(DecodingTlv.extractTlv(TlvData,"9f74"))
                .append(DecodingTlv.extractTlv(TlvData,"8a"))
                .toString();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setField55(String field55){
        this.field55 = field55;
    }

    public String getField55(){
        return field55;
    }

    public void setTerminalResult(int terminalResult){
        this.terminalResult = terminalResult;
    }

    public int getTerminalResult(){
        return terminalResult;
    }
}
