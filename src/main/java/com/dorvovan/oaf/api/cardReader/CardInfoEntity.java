/*
 * Card-read response bytes are parsed into a card type, a card number, three track strings and an
 * expiry date. The byte[] constructor reads the fields in order and returns as soon as a length
 * check fails, which leaves later fields at their "" defaults. Only types 0x01, 0x21, 0x04 and
 * 0x41 are parsed beyond the type byte. When ConnSession asks for hidden card numbers, the full
 * number goes to ConnSession and this entity keeps the masked form. The copy constructor
 * duplicates every field.
 */
package com.dorvovan.oaf.api.cardReader;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.RegularUtils;

import org.scf4a.ConnSession;

public class CardInfoEntity {
    private byte type;
    /**
     * The "" defaults mean getters return empty strings, not null, when parsing stops early.
     */
    private String cardNumber = "";
    private String track1 = "";
    private String track2 = "";
    private String track3 = "";
    private String expiryDate = "";

    public CardInfoEntity(){
    }

    public CardInfoEntity(CardInfoEntity cardInfoEntity){
        this.type = cardInfoEntity.getType();
        this.cardNumber = cardInfoEntity.getCardNumber();
        this.track1 = cardInfoEntity.getTrack1();
        this.track2 = cardInfoEntity.getTrack2();
        this.track3 = cardInfoEntity.getTrack3();
        this.expiryDate = cardInfoEntity.getExpiryDate();
    }

    /**
     * Layout: [type][19-byte BCD number][2-byte len][track1][2-byte len][track2][2-byte
     * len][track3], with the expiry date in the final 4 bytes. Null input, or input shorter than
     * 19 bytes, leaves the type at 0.
     */
    public CardInfoEntity(byte[] data){
        if (data == null) return;
        byte[] tmp = new byte[19];
        if(data.length < 19){
            return;
        }

        //1、卡类型
        type = data[0];
        if(type == 0x01 || type == 0x21 || type == 0x04 || type == 0x41){
            //2、卡号
            if(data.length < 20){
                return;
            }
            System.arraycopy(data,1,tmp,0,19);
            cardNumber = ByteUtils.bcdToString(tmp);
            cardNumber = cardNumber.trim();

            //处理卡号字段中的"f"
            if (cardNumber.endsWith("f")) {
                cardNumber = cardNumber.substring(0, cardNumber.length() - 1);
            }

            //需要屏蔽卡号时，先保存完整卡号再屏蔽
            if (ConnSession.getInstance().isHideCardNumber()) {
                ConnSession.getInstance().setCardNumber(cardNumber);
                cardNumber = RegularUtils.getHidenCardNumber(cardNumber);
            }
            LogUtils.d("cardNumber:{}", cardNumber);

            //3、磁道1
            if(data.length < 22){
                return;
            }
            // The track 1 length sits at offsets 20-21 and its data starts at 22; a declared
            // length longer than the remaining bytes stops parsing.
            int len_tuck1 = ByteUtils.twoBytesToInt(data[20], data[21]);
            tmp = new byte[len_tuck1];
            if(len_tuck1>data.length-22){
                return;
            }
            System.arraycopy(data,22,tmp,0, len_tuck1);
            track1 = ByteUtils.bytesToString(tmp);
            LogUtils.d("track1 length:{}", String.valueOf(track1.length()));

            //4、磁道2
            if(data.length < 24+len_tuck1){
                return;
            }
            // Example: with len_tuck1 = 10, the track 2 length is at 32-33 and its data starts at
            // 34.
            int len_tuck2 = ByteUtils.twoBytesToInt(data[22+len_tuck1], data[23+len_tuck1]);
            if(len_tuck2>data.length-24-len_tuck1){
                return;
            }
            tmp = new byte[len_tuck2];
            System.arraycopy(data,24+len_tuck1,tmp,0, len_tuck2);
            track2 = ByteUtils.bytesToString(tmp);
            LogUtils.d("track2 length:{}", String.valueOf(track2.length()));

            //5、磁道3
            if(data.length < 26+len_tuck1+len_tuck2){
                return;
            }
            // Example: with len_tuck1 = 10 and len_tuck2 = 20, the length is at 54-55 and the data
            // starts at 56.
            int len_tuck3 = ByteUtils.twoBytesToInt(data[24+len_tuck1+len_tuck2], data[25+len_tuck1+len_tuck2]);
            if(len_tuck3>data.length-26-len_tuck1-len_tuck2){
                return;
            }
            tmp = new byte[len_tuck3];
            System.arraycopy(data,26+len_tuck1+len_tuck2,tmp,0, len_tuck3);
            track3 = ByteUtils.bytesToString(tmp);
            LogUtils.d("track3 length:{}", String.valueOf(track3.length()));

            //6、到期日
            tmp = new byte[4];
            // The expiry date is taken from the last 4 bytes of the buffer, not from an offset
            // after track 3; it is reached only when all three tracks parsed.
            System.arraycopy(data,data.length-4,tmp,0,4);
            expiryDate = ByteUtils.bcdToString(tmp);
            LogUtils.d("expiryDate:{}", expiryDate);
        }
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getTrack1() {
        return track1;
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

    public String getExpiryDate() {
        return expiryDate;
    }
}
