/*
 * Starts an ID card OCR capture by opening the upload activity with the chosen side, and routes
 * results through a shared OCR listener holder. The key setter stores a non-empty key both in the
 * request and in a global config field, and only shows a toast when the key is empty.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.activity.icocr.PictureUploadActivity;
import com.galsara.sdk.config.KeyConfig;
import com.galsara.sdk.excute.iexcute.OCRExcuteInstance;
import com.galsara.sdk.excute.respose.KeyOCR;

//ICORC的ORCexcute类 和 ORCExcute的实例类

public class SdkOCR extends Excute<KeyOCR>{

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return false;
    }

    public SdkOCR isFace(boolean isFace){
        if (isFace){
            // isFace(true) stores side "0" and isFace(false) stores side "1".
            mRequest.put("side","0");
        }else{
            mRequest.put("side","1");
        }
        return this;
    }

    public SdkOCR Ocrkey(String key){
        if(TextUtils.isEmpty(key)){
            ShowUtils.showToast("请传入您所申请的OCR秘钥！");
        }else{
            mRequest.put("ocrKey",key);
            KeyConfig.OCR_JUNYU_KEY = key;
        }
        return this;
    }

    @Override
    public TAG getTag() {
        return TAG.OCR;
    }

    @Override
    public void excute(Context context, ExcuteListener listener) {
        OCRExcuteInstance.getInstance().setListener(getTag(),listener);
        Intent i = new Intent(context, PictureUploadActivity.class);
        i.putExtra("side",mRequest.get("side"));
        context.startActivity(i);
    }

}
