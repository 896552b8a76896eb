package com.yh200.flm.bluetooth.callback;

/**
 * Receives each reply of the reader, as hex.
 */
public interface ResponseListener {
    void onResponse(String hex);
}
