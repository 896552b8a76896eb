package com.galsara.sdk.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Clicks of views as a stream that emits the clicked view.
 */
public class RxUtils {

    public static Observable<Object> clickView(View... views) {
        return clickView(false, false, views);
    }

    /**
     * @param throttle drop clicks within 500 ms of the last one
     * @param onMain   deliver on the main thread
     */
    public static Observable<Object> clickView(boolean throttle, boolean onMain, final View... views) {
        Observable<Object> clicks = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                for (View view : views) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emitter.onNext(v);
                        }
                    });
                }
            }
        });
        if (throttle) {
            clicks = clicks.throttleFirst(500, TimeUnit.MILLISECONDS);
        }
        return onMain ? clicks.observeOn(AndroidSchedulers.mainThread()) : clicks;
    }
}
