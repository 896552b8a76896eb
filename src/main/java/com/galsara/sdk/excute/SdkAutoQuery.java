/*
 * Queries the same AuthQuery endpoint as SdkAuthQuery, but acts on the result instead of only
 * returning it. Ocrkey must be set before excute; checkParams copies it into KeyConfig so the OCR
 * screen can use it. onRespose reads authStatus and then opens the OCR activity, runs face capture
 * followed by face authorization, or reports that authentication is done. It always returns false,
 * so the listener receives only the KeyAutoAuth built here.
 */
package com.galsara.sdk.excute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.activity.SdkOCRActivity;
import com.galsara.sdk.config.KeyConfig;
import com.galsara.sdk.excute.iexcute.FaceListener;
import com.galsara.sdk.excute.respose.Key;
import com.galsara.sdk.excute.respose.KeyAutoAuth;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据认证信息来进行跳转导航
 */

public class SdkAutoQuery extends Excute<KeyAutoAuth> {

    @Override
    public TAG getTag() {
        return TAG.AuthQuery;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        String customerId= AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_CUSTOMERID_FLAG","");
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:customerId参数为空",customerId))
            return false;
        mRequest.putParam("customerId",customerId);
        return super.onBefore(context, listener);
    }

    /**
     * Required: checkParams rejects an empty key, and the value also becomes the global KeyConfig
     * OCR key.
     */
    public SdkAutoQuery Ocrkey(String key){
        mRequest.putParam("ocrKey",key);
        return this;
    }


    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String key=mRequest.getParam("ocrKey");
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:请传入您所申请的OCR秘钥！",key))
            return false;
        KeyConfig.OCR_JUNYU_KEY=key;
        return true;
    }

    /**
     * A response without authStatus throws JSONException, which is reported through
     * listener.onError(Throwable). A status other than "0", "1" or "2" delivers nothing.
     */
    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            String authStatus=jsonObject.getString("authStatus");//0：OCR识别 1：人脸识别比对
            // The context is cast to Activity for startActivityForResult with request code 0, so
            // this status needs an Activity context.
            if ("0".equals(authStatus)){
                Intent intent = new Intent();
                intent.setClass(context, SdkOCRActivity.class);
                ((Activity)context).startActivityForResult(intent,0);
            }else if ("1".equals(authStatus)){
                // Two chained requests: the captured face image from SdkFace is sent by
                // SdkFaceAuth, and only its success reports KeyAutoAuth(true, false) to the
                // original listener; its errors are forwarded unchanged.
                PaySDK.net(SdkFace.class).excute(context, new FaceListener() {
                    @Override
                    public void onSuccess(boolean success, String faceImage) {
                        PaySDK.net(SdkFaceAuth.class).faceImage(faceImage).excute(context, new ExcuteListener() {
                            @Override
                            public void onNext(TAG type, Key k) {
                                listener.onNext(getTag(),new KeyAutoAuth(true,false));
                            }

                            @Override
                            public void onError(Throwable t) {
                                listener.onError(t);
                            }

                            @Override
                            public void onError(TAG type, String msg, String msgCode) {
                                listener.onError(type,msg,msgCode);
                            }
                        });
                    }

                });
            }else if ("2".equals(authStatus)){
                // Status "2" needs no further step and reports KeyAutoAuth(false, true) at once.
                listener.onNext(getTag(),new KeyAutoAuth(false,true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e);
        }
        return false;
    }
}
