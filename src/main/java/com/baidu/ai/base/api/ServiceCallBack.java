/*
 * onEvent carries an event type and message; onResult carries the result map and its source.
 */
package com.baidu.ai.base.api;

import java.util.Map;

/**
 * What the caller of OCRManager.accessService receives: the scan's events and its one result.
 */
public interface ServiceCallBack {
    void onResult(Map<String, String> data, String source);

    void onEvent(String eventType, String message);
}
