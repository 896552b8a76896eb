package com.yh200.flm.handler;

import java.util.concurrent.Callable;

/**
 * Gives CardNumberHandler the reply it is to parse, as hex; the handler waits for it at most 3 s.
 */
final class CardNumberTask implements Callable<String> {
    private final CardNumberHandler handler;
    private final String reply;

    CardNumberTask(CardNumberHandler handler, String reply) {
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public String call() {
        return reply;
    }
}
