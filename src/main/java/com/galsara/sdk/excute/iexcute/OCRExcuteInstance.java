/*
 * Acts as a process-wide relay that stores one ExcuteListener together with the TAG it was
 * registered under. It forwards begin, next, complete and error events to that listener, and each
 * tagged event carries the stored tag. setListener must be called first; until then, or after it
 * is given a null listener, every notify method does nothing.
 */
package com.galsara.sdk.excute.iexcute;

import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.Key;

/**
 * 单例接口回调
 */
public class OCRExcuteInstance {

    private static OCRExcuteInstance instance;
    private ExcuteListener listener;

    private TAG tag;

    private OCRExcuteInstance() {

    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized OCRExcuteInstance getInstance() {
        if (instance == null) {
            instance = new OCRExcuteInstance();
        }
        return instance;
    }

    /**
     * The listener and tag are replaced together, so events go only to the newest registration and
     * carry its tag.
     */
    public void setListener(TAG tag, ExcuteListener listener) {
        this.listener = listener;
        this.tag = tag;
    }


    public void notifyNext(Key key) {
        if(listener != null){
            listener.onNext(tag,key);
        }
    }

    public void notifyBegin() {
        if(listener != null){
            listener.onBegin(tag);
        }
    }

    public void notifyComplete() {
        if(listener != null){
            listener.onComplete(tag);
        }
    }



    /**
     * Forwards the throwable through the untagged onError overload, unlike notifyErrorCode.
     */
    public void notifyError(Throwable t) {
        if(listener != null){
            listener.onError(t);
        }
    }

    /**
     * Takes the message first and the code second, and passes them in that order to onError after
     * the stored tag.
     */
    public void notifyErrorCode(String message, String code) {
        if(listener != null){
            listener.onError(tag,message,code);
        }
    }
}
