/*
 * Checks the rating row on AboutActivity when no app can take the store intent: with
 * checkActivities(true), Robolectric refuses to start an activity that no installed app resolves.
 * The screen must then start nothing and show its snackbar instead.
 */
package com.velnemex.all.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 关于我们, from the settings: its rating row opens the app store, and on a phone without one it says so. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void ratingOnAPhoneWithoutAnAppStoreSaysSo() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The row's click listener is set after setup returns, so the tap waits until a listener
        // exists.
        Wait.until(() -> screen.findViewById(R.id.item03).hasOnClickListeners());

        Finger.tap(screen.findViewById(R.id.item03));
        // Idling the main looper lets the snackbar appear before its text is read from the decor
        // view.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        TextView hint = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("未找到应用市场", hint.getText().toString());
    }
}
