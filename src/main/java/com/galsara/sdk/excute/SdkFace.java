/*
 * Face capture opens the face activity and routes its result through a shared face listener
 * holder, not through the request pipeline. The overload that takes a FaceListener is the entry
 * point. The standard parameter check always reports an error and returns false.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.content.Intent;

import com.facefr.activity.PictureFaceActivity;
import com.galsara.sdk.excute.iexcute.FaceExcuteInstance;
import com.galsara.sdk.excute.iexcute.FaceListener;

public class SdkFace extends Excute{

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        listener.onError(new NoSuchMethodException("获取城市列表，无需执行带参数的Excute()方法,请使用参数为FaceListener的eccute()方法"));
        return false;
    }

    public void excute(Context context, FaceListener listener){
        FaceExcuteInstance.getInstance().setListener(listener);
        Intent i = new Intent(context, PictureFaceActivity.class);
        context.startActivity(i);
    }


    @Override
    public TAG getTag() {
        return TAG.Face;
    }
}
