/*
 * Holds one process-wide FaceListener and passes face results to it; notifySuccess does nothing
 * until setListener has been given a non-null listener.
 */
package com.galsara.sdk.excute.iexcute;

import com.galsara.sdk.ShowUtils;
import com.galsara.sdk.excute.TAG;

/**
 * 单例接口回调
 */
public class FaceExcuteInstance {

    private static FaceExcuteInstance instance;
    private FaceListener listener;

    private TAG tag;

    private FaceExcuteInstance() {

    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static synchronized FaceExcuteInstance getInstance() {
        if (instance == null) {
            instance = new FaceExcuteInstance();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener, so only the latest one receives notifySuccess.
     */
    public void setListener(FaceListener listener) {
        this.listener = listener;
    }


    public void notifySuccess(boolean is,String message){
        if(listener != null){
            listener.onSuccess(is,message);
        }
    }



    /**
     * Shows only the message as a toast, whatever code is passed.
     */
    public void showMessage(String code, String message) {
        ShowUtils.showToast(message);
    }


}
