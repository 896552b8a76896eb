package com.tencent.tauth;

/** Stand-in for the QQ share service: the answer to a share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
