package com.yh200.flm.handler;

import java.util.concurrent.Callable;

/**
 * Gives ServerEventHandler the reply it is to parse, as hex; the handler waits for it at most 3 s.
 */
final class ServerEventTask implements Callable<String> {
    private final ServerEventHandler handler;
    private final String reply;

    ServerEventTask(ServerEventHandler handler, String reply) {
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public String call() {
        return reply;
    }
}
