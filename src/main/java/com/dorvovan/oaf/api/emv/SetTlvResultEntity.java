/*
 * Keeps the first reply byte as a signed result code, which stays 0 for a null or empty reply.
 */
package com.dorvovan.oaf.api.emv;

/**
 *
 * @brief 外部设置TLV结果
 *
 */
public class SetTlvResultEntity{

    protected int resultCode;

    public SetTlvResultEntity(byte[] data){
        if(data != null && data.length != 0){
            resultCode = data[0];
        }
    }

    public int getResultCode() {
        return resultCode;
    }
}
