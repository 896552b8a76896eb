/*
 * Parses a device reply made of a two-byte length followed by a TLV body. success is true only
 * when tag DF75 holds 01 or 04, and the hex value of tag DF31 is turned back into bytes as
 * scriptResult. Any exception while reading the tags clears success, resultData and scriptResult.
 */
package com.dorvovan.oaf.api.emv;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

/**
 *
 * @brief 发卡脚本结果查询
 *
 *
 */
public class ICCardWriteResultEntity {
    private byte[] resultData;
    private byte[] scriptResult;
    private boolean success = false;
    private byte[] rawData;
    private int dataLength;

    /**
     * Copies success and both array references; a null source leaves the defaults.
     */
    public ICCardWriteResultEntity(ICCardWriteResultEntity entity) {
        if (entity != null) {
            this.success = entity.isSuccess();
            this.resultData = entity.getResultData();
            this.scriptResult = entity.getScriptResult();
        }
    }

    public ICCardWriteResultEntity(byte[] data) {
        int offset = 0;
        // A reply shorter than two bytes, or one that declares a length of zero or less, leaves
        // every field at its default.
        if (data.length >= 2) {
            dataLength = ByteUtils.bytesToInt(data[offset++], data[offset++]);
            if (dataLength > 0) {
                // Clamped to the bytes present, so a declared 50 in a 20-byte reply keeps 18.
                dataLength = Math.min(dataLength, data.length - 2);
                rawData = new byte[dataLength];
                System.arraycopy(data, 2, rawData, 0, dataLength);
                LogUtils.debug("PbocSecondAuthorize result: {}",
                        ByteUtils.bytesToLogString(rawData));
                try {
                    // resultData and rawData refer to the same array.
                    resultData = rawData;
                    String tlvDate = ByteUtils.bytesToHexString(resultData);

                    String tlv = ByteUtils.getTlvValue(tlvDate,"DF75");

                    if(!TextUtils.isEmpty(tlv)){
                        if("01".equals(tlv) || "04".equals(tlv)){
                            success = true;
                        }else {
                            success = false;
                        }

                    }else {
                        success = false;
                    }

                    //IC卡脚本执行结果

                    String scriptData = ByteUtils.bytesToHexString(rawData);
                    String scriptTlv = ByteUtils.getTlvValue(scriptData,"DF31");

                    scriptResult = ByteUtils.hexStringToBytes(scriptTlv);

                } catch (Exception e) {
                    success = false;
                    resultData = null;
                    scriptResult = null;
                }
            }
        }

    }

    public boolean isSuccess() {
        return this.success;
    }

    public byte[] getScriptResult() {
        return this.scriptResult;
    }

    public byte[] getResultData() {
        return this.resultData;
    }

}
