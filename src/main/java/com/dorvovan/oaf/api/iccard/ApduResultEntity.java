/*
 * Parses a card command reply in which byte 0 is the status, bytes 1 and 2 are the length, and the
 * response data follows. The status starts as success and turns to failure for an empty reply or
 * one shorter than three bytes.
 */
package com.dorvovan.oaf.api.iccard;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.api.common.StatusEntity;

/**
 *
 * @brief APDU响应数据
 * 
 *
 */
public class ApduResultEntity extends StatusEntity {
    /** apduStatus */
    private int    apduStatus;
    /** responseData */
    private byte[] responseData;

    public ApduResultEntity(byte[] cardData){
        super(StatusEntity.STATUS_SUCCESS);
        if (cardData.length==0) {
            setStatus(StatusEntity.STATUS_FAILURE);
        }
        else {
            apduStatus = cardData[0];
            if ((apduStatus==3 && cardData.length==1) || cardData.length < 3) {
                setStatus(StatusEntity.STATUS_FAILURE);
            }else {
                // The response data is clamped to the bytes present, so a declared 10 in an 8-byte
                // reply keeps 5.
                int l = ByteUtils.bytesToLength(cardData[1],cardData[2]);
                responseData = new byte[Math.min(l,cardData.length-3)];
                System.arraycopy(cardData,3,responseData,0,Math.min(l,cardData.length-3));
            }
        }
    }

    /**
     * @return the apduStatus
     */
    public int getApduStatus() {
        return apduStatus;
    }

    /**
     * @return the responseData
     */
    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }
}
