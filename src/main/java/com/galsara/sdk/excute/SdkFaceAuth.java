/*
 * Sends a face comparison request. Setting the image also adds the stored customer id and the face
 * trade code. Validation requires a non-empty image. A response triggers a fresh user query before
 * the inherited handling.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.config.KeyConfig;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;

public class SdkFaceAuth extends Excute {

    @Override
    public TAG getTag() {
        return TAG.FaceAuth;
    }

    /**
     * 人脸比对
     */
    public SdkFaceAuth faceImage(String faceImage) {
        mRequest.put("faceImage", faceImage);
        // Falls back to an empty string when the preference is absent, and this value is not
        // validated later.
        mRequest.put("customerId", AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_CUSTOMERID_FLAG", ""));
        mRequest.put("tradeCode", KeyConfig.Face_API);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {

        String faceImage = mRequest.get("faceImage");

        boolean isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:获取图片失败！",
                new String[]{faceImage});

        if (!isStringBel) return false;
        return true;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        // The user query is started with only a context and is not awaited.
        PaySDK.net(SdkUserQuery.class).excute(context);
        return super.onRespose(context, listener, respose);
    }

}
