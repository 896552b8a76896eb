/*
 * Prepares an ID card verification request. The caller supplies name, id number, front and back
 * photos and validity dates, and the before hook adds the OCR trade code and the stored customer
 * id. Each photo is compressed, Base64-encoded and paired with a signature of the same bytes.
 * Validation requires both photo and signature pairs and both dates and reports the first one
 * missing; name and id number are not checked.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galsara.sdk.AppService;
import com.galsara.sdk.config.KeyConfig;
import com.galsara.sdk.utils.CryptoUtils;
import com.galsara.sdk.utils.ImageUtils;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;
import com.galsara.sdk.utils.encrypt.Base64Utils;

public class SdkOCRAuth extends Excute {

    @Override
    public TAG getTag() {
        return TAG.OCRAuth;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        mRequest.put("tradeCode", KeyConfig.OCR_API);
        mRequest.put("customerId", AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_CUSTOMERID_FLAG", ""));
        // Returns true directly instead of calling the inherited hook. The customer id becomes an
        // empty string when no preference is stored.
        return true;
    }


    /**
     * 证件姓名
     */
    public SdkOCRAuth realName(String realName) {
        mRequest.put("realName", realName);
        return this;
    }

    /**
     * 证件号码
     */
    public SdkOCRAuth idcardno(String idcardno) {
        mRequest.put("idcardno", idcardno);
        return this;
    }

    /**
     * 证件正面照
     */
    public SdkOCRAuth idCard(Bitmap bitmap) {

        // A null bitmap clears both fields, so checkParams later fails with the front photo
        // message.
        if (bitmap == null) {
            mRequest.put("pidImg", null);
            mRequest.put("pidImgSign", null);
            return this;
        }
        byte[] idCardByte = ImageUtils.toByteArray(ImageUtils.compress(bitmap));
        mRequest.put("pidImg", Base64Utils.encode(idCardByte));

        // The signature is taken over the compressed bytes rather than the Base64 text, so image
        // and signature come from identical data.
        mRequest.put("pidImgSign", CryptoUtils.getInstance().sign(idCardByte));
        return this;
    }

    /**
     * 证件反面照
     */
    public SdkOCRAuth idCardBack(Bitmap bitmap) {

        if (bitmap == null) {
            mRequest.put("pidAntiImg", null);
            mRequest.put("pidAntiImgSign", null);
            return this;
        }
        byte[] idCardByte = ImageUtils.toByteArray(ImageUtils.compress(bitmap));
        mRequest.put("pidAntiImg", Base64Utils.encode(idCardByte));
        // Same encoding and signing as the front photo, under the back photo keys.
        mRequest.put("pidAntiImgSign", CryptoUtils.getInstance().sign(idCardByte));
        return this;
    }

    /**
     * 有效期限起始日
     */
    public SdkOCRAuth startDate(String startDate) {
        mRequest.put("startDate", startDate);
        return this;
    }

    /**
     * 有效期限结束日
     */
    public SdkOCRAuth endDate(String endDate) {
        // An empty value, "-1" or 长期 is treated as open-ended and replaced, e.g. endDate("-1")
        // stores "99991231".
        if(TextUtils.isEmpty(endDate) || "-1".equals(endDate) || "长期".equals(endDate)){
            endDate ="99991231";
        }

        mRequest.put("endDate", endDate);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {

        boolean isStringBel;

        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请您上传身份证正面照！",
                new String[]{mRequest.get("pidImg"), mRequest.get("pidImgSign")});

        if (!isStringBel) return false;


        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请您上传身份证背面照！",
                new String[]{mRequest.get("pidAntiImg"), mRequest.get("pidAntiImgSign")});

        if (!isStringBel) return false;

        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请您上传身份证有效期起始时间！",
                new String[]{mRequest.get("startDate")});

        if (!isStringBel) return false;

        // endDate can only be empty here if endDate() was never called, because the setter
        // replaces empty input.
        isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请您上传身份证有效期结束时间！",
                new String[]{mRequest.get("endDate")});

        if (!isStringBel) return false;

        return true;
    }

}
