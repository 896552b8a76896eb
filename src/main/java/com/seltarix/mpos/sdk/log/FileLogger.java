package com.seltarix.mpos.sdk.log;

import java.io.IOException;
import java.io.Writer;

/**
 * The SDK's log file; none is opened unless an instance is made, so LogUtil2 writes to logcat
 * only.
 */
final class FileLogger {
    private static FileLogger instance;
    private Writer writer;

    static FileLogger getInstance() {
        return instance;
    }

    static void write(String msg) throws IOException {
        instance.writer.write(msg + "\n");
    }

    static void flush() throws IOException {
        instance.writer.flush();
    }
}
