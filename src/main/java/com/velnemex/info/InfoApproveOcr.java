/*
 * Holds the recognized text as four plain strings. Nothing here checks or parses the number,
 * period or card fields, so callers get them exactly as stored.
 */
package com.velnemex.info;

/**
 * 证件识别结果(身份证正面: 姓名、号码; 背面: 有效期; 银行卡: 卡号)
 */
public class InfoApproveOcr {

    private String name;
    private String idcard;
    private String period;
    private String bank_number;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getPeriod() {
        return period;
    }

    public String getBank_number() {
        return bank_number;
    }
}
