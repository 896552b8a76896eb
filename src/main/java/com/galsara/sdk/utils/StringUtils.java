package com.galsara.sdk.utils;

import android.text.TextUtils;

import com.galsara.sdk.config.ErrCodeConfig;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.TAG;

/**
 * Parameter checks of the requests; a failed check reports its error code to the listener.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean checkNotEmpty(TAG tag, ExcuteListener listener, String msg, String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                listener.onError(tag, msg, ErrCodeConfig.DATA_ERR_NULL);
                return false;
            }
        }
        return true;
    }

    private static boolean check(TAG tag, ExcuteListener listener, String value, String regex,
                                 String what, String emptyCode, String wrongCode) {
        if (TextUtils.isEmpty(value)) {
            listener.onError(tag, "ERROR:" + what + "不能为空！", emptyCode);
            return false;
        }
        if (!value.matches(regex)) {
            listener.onError(tag, "ERROR:" + what + "格式不正确！", wrongCode);
            return false;
        }
        return true;
    }

    public static boolean checkBankCard(TAG tag, ExcuteListener listener, String bankCard) {
        return check(tag, listener, bankCard, "\\d{12,19}", "银行卡号",
                ErrCodeConfig.DATA_ERR_NOT_BANKNO, ErrCodeConfig.DATA_ERR_REGX_BANKNO);
    }

    public static boolean checkIdCard(TAG tag, ExcuteListener listener, String idCard) {
        return check(tag, listener, idCard, "\\d{15}|\\d{17}[\\dXx]", "身份证号",
                ErrCodeConfig.DATA_ERR_NOT_CARDNO, ErrCodeConfig.DATA_ERR_REGX_CARDNO);
    }

    public static boolean checkCitizenId(TAG tag, ExcuteListener listener, String citizenId) {
        return checkIdCard(tag, listener, citizenId);
    }

    public static boolean checkName(TAG tag, ExcuteListener listener, String name) {
        return check(tag, listener, name, "[\\u4e00-\\u9fa5·]{2,20}", "姓名",
                ErrCodeConfig.DATA_ERR_NOT_NAME, ErrCodeConfig.DATA_ERR_REGX_NAME);
    }

    public static boolean checkPhone(TAG tag, ExcuteListener listener, String[] phones) {
        for (String phone : phones) {
            if (!check(tag, listener, phone, "1\\d{10}", "手机号",
                    ErrCodeConfig.DATA_ERR_NOT_PHONE, ErrCodeConfig.DATA_ERR_REGX_PHONE)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkMobile(TAG tag, ExcuteListener listener, String[] phones) {
        return checkPhone(tag, listener, phones);
    }
}
