package com.tencent.smtt.sdk;

/** Replacement for the X5 ValueCallback (not served): the android.webkit one. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
