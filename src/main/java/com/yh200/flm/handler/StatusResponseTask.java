package com.yh200.flm.handler;

import java.util.concurrent.Callable;

/**
 * Gives StatusResponseHandler the reply it is to parse, as hex; the handler waits for it at most 3 s.
 */
final class StatusResponseTask implements Callable<String> {
    private final StatusResponseHandler handler;
    private final String reply;

    StatusResponseTask(StatusResponseHandler handler, String reply) {
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public String call() {
        return reply;
    }
}
