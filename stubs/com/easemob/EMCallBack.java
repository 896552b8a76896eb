package com.easemob;

/** Stand-in for the Easemob chat service: the answer to a request. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
