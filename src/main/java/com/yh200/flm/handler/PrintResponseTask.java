package com.yh200.flm.handler;

import java.util.concurrent.Callable;

/**
 * Gives PrintResponseHandler the reply it is to parse, as hex; the handler waits for it at most 3 s.
 */
final class PrintResponseTask implements Callable<String> {
    private final PrintResponseHandler handler;
    private final String reply;

    PrintResponseTask(PrintResponseHandler handler, String reply) {
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public String call() {
        return reply;
    }
}
