/*
 * until is the single loop. It idles the main looper, tests the condition, and between checks
 * sleeps 20 ms and idles again, so callbacks posted by background work run on the test thread.
 * nextActivity builds on until by waiting for the activity's started queue to be non-empty, then
 * taking that Intent off the queue.
 */
package com.velnemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits in a test for an event that another thread brings (the stand-in server's answer, the next
 * screen), running the main looper meanwhile; fails once a bound that a slow shared machine meets
 * has passed.
 */
public final class Wait {

    /** How long an event may take on a slow, shared machine. */
    public static final long BOUND_MS = 60_000;

    private Wait() {
    }

    /** Runs the main looper until {@code done} holds; fails after {@link #BOUND_MS}. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline. It is checked only after the condition is false, so a condition
        // that is already true never fails.
        long end = System.currentTimeMillis() + BOUND_MS;
        // Idles once before the first check so that work already posted counts.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within " + BOUND_MS + " ms");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next screen that {@code from} starts and returns its Intent. */
    public static Intent nextActivity(Activity from) throws InterruptedException {
        // peek leaves the Intent queued. The get that follows removes it, so a later call waits
        // for the next screen.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
