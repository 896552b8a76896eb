/*
 * Drives the app's start-up screens in Robolectric: each test builds the activity under test, acts
 * on it with Finger taps or back presses, and reads from Robolectric shadows which activity it
 * started next. Before every test, setUp starts the server whose Store answers the app's requests.
 * Tests that add release or advert rows remove them in finally blocks, so later tests see the
 * Store without them. MainBaseActivity.isForeground is static and shared by every test, so it is
 * reset both before and after each one. Setting iFir to false in the "first" preferences is what
 * sends the splash to the ad page in these tests.
 */
package com.velnemex.all;

import static com.velnemex.all.AppStartTest.tick;
import static com.velnemex.all.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.user.UpgradeActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.message.MessageActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.velnemex.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The jobs of the start chain: update check, guide, ad page, main tabs, log-in handling, push. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Reassigned from StandInServer.start() before each test, so every test adds and removes rows
     * through the current Store.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandInServer.start();
        // Reset because the flag is static and a MainActivity built in an earlier test could leave
        // it set; the push test expects its first broadcast, sent before any main screen is built,
        // to open login.
        MainBaseActivity.isForeground = false;
    }

    /** The app's process ends with each test: no main screen stays in the foreground. */
    @After
    public void tearDown() {
        MainBaseActivity.isForeground = false;
    }

    /**
     * next, imported from AppStartTest, yields the Intent the given activity started, and the
     * assertions read its component and extras.
     */
    @Test
    public void splashOffersTheServersNewerReleaseAndOtherwiseMovesOnToTheAdPageAfterTheFirstRun() throws Exception {
        // The version fields are set high so the release counts as newer than the installed app;
        // androidout is the version name the upgradeInfo extra must contain.
        Map<String, Object> release = store.add("releases", Exchange.map("android", "999", "androidout", "9.9.9",
                "androidinfo", "新功能", "androidurl", "http://app.mall.example/app.apk"));
        try {
            Intent upgrade = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
            assertTrue(upgrade.getStringExtra("upgradeInfo").contains("9.9.9"));
        } finally {
            // Removed in finally, so the second splash below and later tests find no newer release
            // even when an assertion above fails.
            store.remove("releases", release);
        }
        // commit() writes at once, so the splash built on the next line already reads iFir as
        // false and goes to the ad page instead of the upgrade.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("iFir", false).commit();
        Intent ad = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(AdvertisingActivity.class.getName(), ad.getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashMovesOnOnlyOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("iFir", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back moves the splash on immediately; the first started intent must be the ad page.
        splash.onBackPressed();
        assertEquals(AdvertisingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Thirty ticks run past any delayed move-on the splash may have queued; the next started
        // activity must stay null, so back and the timer together start the ad page only once.
        for (int i = 0; i < 30; i++) {
            tick();
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideShowsItsEnterButtonOnTheLastPageAndLeadsToLogin() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
        // Page 3 is the last guide page; there guide_finish is gone, and guide_btn is the view
        // tapped to reach login.
        assertEquals(View.GONE, guide.findViewById(R.id.guide_finish).getVisibility());
        Finger.tap(guide.findViewById(R.id.guide_btn));
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void adPageCountsDownAndItsSkipLeadsToLogin() throws Exception {
        // The advert row gives the ad page something to show; it is removed in finally whatever
        // the assertions do.
        Map<String, Object> advert = store.add("adverts", Exchange.map("status", "1",
                "img_url", "http://app.mall.example/ad.png", "link_type", "1", "link_url", "7"));
        try {
            Activity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
            TextView skip = ad.findViewById(R.id.btn);
            // tick() runs first on every poll, so the countdown advances while the wait watches
            // for the skip button to appear; the first text shown is the 3-second count.
            Wait.until(() -> tick() && skip.getVisibility() == View.VISIBLE);
            assertEquals("3s | 跳过", skip.getText().toString());
            Finger.tap(skip);
            assertEquals(LoginActivity.class.getName(), next(ad).getComponent().getClassName());
        } finally {
            store.remove("adverts", advert);
        }
    }

    @Test
    public void mainSwitchesTabsAndBackReturnsToTheFirst() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_btn2).getVisibility());
        // Tapping main_btn4 selects it; back then returns to main_btn0 rather than leaving the
        // screen, and main_btn4 loses its selection.
        Finger.tap(main.findViewById(R.id.main_btn4));
        assertTrue(main.findViewById(R.id.main_btn4).isSelected());
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.main_btn0).isSelected());
        assertTrue(!main.findViewById(R.id.main_btn4).isSelected());
    }

    @Test
    public void mainSendsAUserWhoseSessionEndedToLogin() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent hands mode 1 to the running MainActivity, which must pass the same mode on to
        // LoginActivity and finish itself.
        main.newIntent(new Intent().putExtra("mode", 1));
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("mode", 0));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void anOpenedPushOpensLoginInTheBackgroundAndMessagesOverTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to receivers in the app's own package.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        // The receiver runs on the main looper, so pending work is drained before the started
        // activity is read.
        idle0();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Building MainActivity is the only change between the two broadcasts, and with it the
        // same broadcast opens MessageActivity instead of login.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared so the next read returns only what the second broadcast started.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(opened);
        idle0();
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainCollectButtonOpensTheGatheringScreenForAnApprovedUser() {
        // saveUserCertBank(1) marks the saved user as approved, so the collect button opens the
        // gathering screen directly.
        ToolsUser.saveUserCertBank(1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.main_gathering));
        assertEquals(GatheringActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainCollectButtonRemindsAUserWhoIsNotApprovedWithTheLogInsMessage() throws Exception {
        // With user_status, cert and bank_cert all 2, this user is the one the test treats as not
        // approved.
        store.add("users", Exchange.map("uid", "3501", "phone", "13800003501", "password", "secret3501", "group", "1",
                "name", "Wu", "user_status", "2", "cert", "2", "bank_cert", "2"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("mode", 1)).setup().get();
        // The private userkey field, read by reflection, must be filled before the phone and
        // password are typed and the log-in is tapped.
        Wait.until(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(login, "userkey")));
        ((EditText) login.findViewById(R.id.phone)).setText("13800003501");
        ((EditText) login.findViewById(R.id.password)).setText("secret3501");
        Finger.tap(login.findViewById(R.id.btn));
        // MainActivity is built from the intent the log-in started, so it runs with the logged-in
        // user the Store holds.
        Activity main = Robolectric.buildActivity(MainActivity.class, Wait.nextActivity(login)).setup().get();

        Finger.tap(main.findViewById(R.id.main_gathering));
        // The reminder dialog's text must contain 完成认证, and no activity may start while it shows.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(((TextView) reminder.findViewById(com.galsara.sdk.R.id.message)).getText().toString().contains("完成认证"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Runs every task already queued on the main looper before returning.
     */
    private static void idle0() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
