package com.galsara.sdk.excute;

import android.text.TextUtils;

import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.excute.respose.Key;

/**
 * Callback for an Excute request, with every method defaulted so callers override only what they
 * need: onBegin and onComplete bracket the request, onNext receives the mapped key, and by default
 * errors either print a stack trace or show a non-empty message as a toast.
 */
public interface ExcuteListener<T extends Key> {

    default void onBegin(TAG type){}
    default void onComplete(TAG type){}

    default void onNext(TAG type, T t){}

    default void onError(Throwable t){
        t.printStackTrace();
    }
    default void onError(TAG type,String msg,String msgCode){
        if (!TextUtils.isEmpty(msg))
            ShowUtils.showToast(msg);
    }
}
