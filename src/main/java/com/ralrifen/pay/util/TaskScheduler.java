/*
 * All instances share one daemon timer thread, so tasks from every screen run one at a time and do
 * not hold up JVM exit. Each instance keeps its own list of futures, so cancelAll affects only its
 * own tasks.
 */
package com.ralrifen.pay.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a screen's tasks after a delay, on the SDK's timer thread, each with the flag it was given;
 * cancelAll drops those not yet run.
 */
public class TaskScheduler {
    /** A task that is told its flag when it runs. */
    public interface Task {
        void run(int flag);
    }

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ralrifen-tasks");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<ScheduledFuture<?>> pending = new ArrayList<>();

    public synchronized void schedule(final Task task, long delayMs, final int flag) {
        // The flag is captured when the task is scheduled and handed to it unchanged when it
        // fires.
        pending.add(TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                task.run(flag);
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancelAll() {
        for (ScheduledFuture<?> task : pending) {
            // Passing false lets a task that has already started finish; only tasks still waiting
            // are dropped.
            task.cancel(false);
        }
        // Futures of tasks that already ran stay in the list until this point.
        pending.clear();
    }
}
