/*
 * Each tap first drains the main looper so pending layout and posted work are done. It then checks
 * visibility and size, scrolls the view into the window, and computes the centre in window
 * coordinates. Down and up events 50 ms apart go to the root view, and the pressed-state time is
 * then let pass so delayed click handling runs. Failures throw AssertionError naming the view by
 * its resource entry, or by its class when it has none.
 */
package com.velnemex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * Taps a view as a finger does on the phone-size window: the view must be shown and have room; a
 * scrolling parent brings it into the window first; then a touch goes down and up at its centre
 * through the window, so the view on top there takes it.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isShown()) {
            throw new AssertionError(name(v) + " is not shown");
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name(v) + " has no room: " + v.getWidth() + "x" + v.getHeight());
        }
        // Asks the parents to show the whole view. Passing true requests an immediate, not
        // animated, scroll, and the idle that follows settles the new position.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View window = v.getRootView();
        int[] at = new int[2];
        // Position after any scroll, in the same window coordinates the root view uses when it
        // dispatches touches.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // A centre outside the root's bounds would land on nothing, so the tap fails instead.
        if (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError(name(v) + " lies outside the window, at " + x + "," + y);
        }
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, up 50 ms after down, so a short press and not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list takes its row's tap once the row has shown pressed for this long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * getResourceEntryName throws when the view has no id or its id has no resource entry. The
     * class name is used then.
     */
    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }
}
