/*
 * Base subscriber for one request. It shows the loading dialog in onStart when indicator is set
 * and closes it on completion or error. A successful answer is expected as a JSON string in
 * onSuccess; a server rejection comes as message and code in onFailure.
 */
package com.galsara.sdk.http;

import android.content.Context;

import com.galsara.sdk.ShowUtils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Receives one request's answer: the data JSON on success, the server's message and code on
 * failure; shows the loading dialog meanwhile when indicator is set.
 */
public abstract class ApiSubscriber extends DisposableSubscriber<Object> {
    private final Context context;
    private final boolean indicator;

    public ApiSubscriber(Context context, boolean indicator) {
        this.context = context;
        this.indicator = indicator;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown before the request is made, because onStart runs when the subscription begins.
        if (indicator) ShowUtils.showDialogLoading(context);
    }

    public void onSuccess(String json) {
    }

    public void onFailure(String msg, String msgCode) {
    }

    /**
     * The dialog is closed here too, because a failing stream never reaches onComplete.
     */
    @Override
    public void onError(Throwable t) {
        if (indicator) ShowUtils.disDialogLoading();
        // Only a server answer turned into an ApiException reaches onFailure. Any other Throwable
        // just closes the dialog.
        if (t instanceof ApiException) {
            onFailure(t.getMessage(), ((ApiException) t).code);
        }
    }

    @Override
    public void onComplete() {
        if (indicator) ShowUtils.disDialogLoading();
    }

    /**
     * A server answer other than success.
     */
    public static class ApiException extends RuntimeException {
        final String code;

        public ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
