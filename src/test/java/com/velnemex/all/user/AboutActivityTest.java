/*
 * Checks the about screen's rows against the server from StandInServer.start(). The first test
 * makes Robolectric resolve started activities, so the rating row's intent finds no handler. It
 * then expects a snackbar and no started activity. The second test seeds a release and an
 * about-function page. It checks that the version row starts UpgradeActivity with the release's
 * version text and that the next row starts a screen carrying the page's url.
 */
package com.velnemex.all.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** 关于我们, from the settings: its rating row opens the app store, and on a phone without one it says so; the version row offers a newer release and the link rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void ratingOnAPhoneWithoutAnAppStoreSaysSo() throws Exception {
        StandInServer.start();
        // With checkActivities on, Robolectric throws when no installed activity can handle a
        // started intent, which is the case of a phone with no app store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The rows get their click listeners only once the screen has loaded, so the test waits on
        // item03 before tapping anything.
        Wait.until(() -> screen.findViewById(R.id.item03).hasOnClickListeners());

        Finger.tap(screen.findViewById(R.id.item03));
        // Runs the queued main-thread work so that the snackbar is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        // The snackbar's text view is found by the Material library's own id, searched from the
        // window's decor view.
        TextView hint = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("未找到应用市场", hint.getText().toString());
    }

    @Test
    public void theVersionRowOffersTheNewerReleaseAndTheLinkRowsOpenTheirPages() throws Exception {
        Store store = StandInServer.start();
        // The settings record is changed in place rather than added, which is why the finally
        // block takes the key out again instead of removing a record.
        store.record("settings", "about").put("function", "http://h.mall.example/about-function.html");
        Map<String, Object> release = store.add("releases", Exchange.map("android", "998", "androidout", "9.9.8",
                "androidinfo", "关于我们新功能", "androidurl", "http://app.mall.example/about-998.apk"));
        // The finally block removes the seeded release and the page entry even when an assertion
        // fails, so later tests see the store as before.
        try {
            AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
            Wait.until(() -> screen.findViewById(R.id.item03).hasOnClickListeners());

            Finger.tap(screen.findViewById(R.id.item00));
            Intent upgrade = shadowOf(screen).getNextStartedActivity();
            assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
            assertTrue(upgrade.getStringExtra("upgradeInfo").contains("9.9.8"));

            Finger.tap(screen.findViewById(R.id.item01));
            assertEquals("http://h.mall.example/about-function.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        } finally {
            store.remove("releases", release);
            store.record("settings", "about").remove("function");
        }
    }
}
