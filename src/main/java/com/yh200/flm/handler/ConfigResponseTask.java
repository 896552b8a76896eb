package com.yh200.flm.handler;

import java.util.concurrent.Callable;

/**
 * Gives ConfigResponseHandler the reply it is to parse, as hex; the handler waits for it at most 3 s.
 */
final class ConfigResponseTask implements Callable<String> {
    private final ConfigResponseHandler handler;
    private final String reply;

    ConfigResponseTask(ConfigResponseHandler handler, String reply) {
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public String call() {
        return reply;
    }
}
