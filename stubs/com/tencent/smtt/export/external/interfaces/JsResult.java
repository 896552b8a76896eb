package com.tencent.smtt.export.external.interfaces;

/** Replacement for the X5 JsResult (not served): answers a JavaScript dialog. */
public interface JsResult {
    void confirm();

    void cancel();
}
