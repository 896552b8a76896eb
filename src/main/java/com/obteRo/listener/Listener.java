package com.obteRo.listener;

/**
 * The serial link under SerialSession: sends a frame; received frames go to
 * SerialSession.receivedFrames.
 */
public interface Listener {
    void send(byte[] frame);

    boolean isOpen();
}
