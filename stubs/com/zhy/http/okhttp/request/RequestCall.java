/*
 * Builds the request, queues it on a client copied with any timeouts set, and posts the result or
 * the error to the main thread.
 */
package com.zhy.http.okhttp.request;

import android.app.ActivityThread;
import android.app.Application;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for okhttputils' RequestCall (not served): runs the request on okhttp3's threads,
 * parses the body there and hands the result to the callback on the main thread.
 */
public class RequestCall {
    private final Request.Builder builder;
    private long connTimeOut, readTimeOut, writeTimeOut;
    private Call call;

    public RequestCall(Request.Builder builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public <T> void execute(final Callback<T> callback) {
        // Every callback gets the id 0 here, where the library passes the id set on the request.
        final int id = 0;
        Request request;
        try {
            request = builder.build();
        } catch (RuntimeException e) {
            callback.onError(null, e, id);
            callback.onAfter(id);
            return;
        }
        OkHttpClient.Builder cb = OkHttpUtils.CLIENT.newBuilder();
        if (connTimeOut > 0) cb.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) cb.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) cb.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        call = cb.build().newCall(request);
        callback.onBefore(request, id);
        // an answer that comes after the application that asked is gone (a test's end) is dropped
        final Application app = application();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) throw new IOException("Canceled!");
                    // Success is judged only by isSuccessful here, so the callback has no say in
                    // which codes count as failure.
                    if (!response.isSuccessful()) throw new IOException("request failed, response code " + response.code());
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.MAIN.post(() -> {
                        if (app != application()) return;
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call c, final Exception e) {
                OkHttpUtils.MAIN.post(() -> {
                    if (app != application()) return;
                    callback.onError(c, e, id);
                    callback.onAfter(id);
                });
            }
        });
    }

    /** The running application; none while a test's application is being set up or torn down. */
    private static Application application() {
        ActivityThread thread = ActivityThread.currentActivityThread();
        return thread == null ? null : thread.getApplication();
    }
}
