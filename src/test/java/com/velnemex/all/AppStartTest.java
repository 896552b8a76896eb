package com.velnemex.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.velnemex.user.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The start command: runs the app from the manifest's launcher through its real Application, with
 * the stand-in server, follows each screen that the app starts (acting as a first-time user where a
 * screen waits for one), and prints each screen and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final String PHONE = "13700000101";
    private static final String PASSWORD = "start123";
    /**
     * Session cookie sent with every call request; it is static, so it outlives one test instance,
     * and it takes the value of each Set-Cookie header seen.
     */
    private static String cookie;

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandInServer.start();
        // The field is static, so a value left by an earlier test would carry over; it is cleared
        // before each run.
        MainBaseActivity.isForeground = false;
    }

    @Test
    public void startsFromTheLauncherToTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that the manifest's Application class was used, so the run goes through its
        // real start-up.
        assertTrue(app instanceof DemoApplication);
        // The account has to exist before launch so that the login screen can sign in with PHONE
        // and PASSWORD.
        signUp();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // At most six screens are followed; the loop ends early when there is no next intent or
        // the main screen is reached.
        for (int i = 0; i < 6 && intent != null && !(screen instanceof MainActivity); i++) {
            // The class to build comes from the intent's component, so whichever screen the
            // previous one started is the one that runs next.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle(1000);
            print(screen);
            if (screen instanceof GuideActivity) {
                Finger.tap(screen.findViewById(R.id.guide_finish));
            } else if (screen instanceof LoginActivity) {
                logIn(screen);
            }
            // Breaks before next(), which would otherwise wait for a screen that the main screen
            // never starts.
            if (screen instanceof MainActivity) {
                break;
            }
            intent = next(screen);
        }
        assertTrue(screen instanceof MainActivity);
        // A longer idle lets the main screen load from the server before its tabs are read.
        idle(3000);
        print(screen);
        assertEquals("首页", ((TextView) screen.findViewById(R.id.main_btn0)).getText().toString());
        assertEquals("我的", ((TextView) screen.findViewById(R.id.main_btn4)).getText().toString());
        assertTrue(screen.findViewById(R.id.main_btn2).isShown());
        Finger.tap(screen.findViewById(R.id.main_btn4));
        idle(3000);
        assertTrue(screen.findViewById(R.id.main_btn4).isSelected());
        print(screen);
    }

    /** Types the signed-up user's phone and password once the screen holds its key, and logs in. */
    private static void logIn(Activity login) throws Exception {
        // The screen fetches its userkey from the server, so the test reads that private field
        // until it is set before typing and tapping login.
        Wait.until(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(login, "userkey")));
        ((TextView) login.findViewById(R.id.phone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        Finger.tap(login.findViewById(R.id.btn));
    }

    /** The next screen that the app starts, running its timers and waiting for the server's answers. */
    static Intent next(Activity from) throws Exception {
        // tick runs inside the condition, so every poll advances the looper by 100 ms until a
        // started intent is queued; peek leaves the intent in place for the get that follows.
        Wait.until(() -> tick() && shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs 100 ms of the main looper's clock: the screens' own timers. */
    static boolean tick() {
        // idleFor advances the main looper's clock and runs the delayed messages that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** Lets a screen run its timers and take the server's answers for a while before it is printed. */
    static void idle(long millis) throws Exception {
        // Each 100 ms of looper time is paired with 20 ms of real sleep to give the server's
        // answers wall time to arrive; idle(3000) is 30 rounds, about 600 ms of real time.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            tick();
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen " + screen.getClass().getName() + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Keeps only shown, non-empty TextViews, so hidden and blank labels are left out; buttons
        // are included because they extend TextView.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so the texts print in the order of the view tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Signs the user up with the requests of the app's register screen: key, captcha, SMS code. */
    private void signUp() throws Exception {
        // Sign-up is skipped if the phone already belongs to a user in the store.
        if (store.find("users", "phone", PHONE) != null) {
            return;
        }
        // The userkey from secret/userkey ties the captcha session and the register call together.
        String userkey = new JSONObject(call("secret/userkey", null)).getJSONObject("data").getString("userkey");
        call("sms/verify/a/1", null);
        // The captcha is read from the store's session for that userkey rather than from the
        // image.
        Object captcha = store.find("sessions", "userkey", userkey).get("captcha");
        call("sms/sms_send", "type=1&phone=" + PHONE + "&img_code=" + captcha);
        // The SMS code is read back from the store's sms record kept under the phone.
        call("phone/register", "phone=" + PHONE + "&password=" + PASSWORD + "&userkey=" + userkey
                + "&code=" + store.find("sms", "id", PHONE).get("code"));
    }

    private static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.mall.example/index.php/rrg/" + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Keeps only the name=value part before the first ';' of Set-Cookie, dropping attributes
        // such as Path.
        if (c.getHeaderField("Set-Cookie") != null) {
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the Scanner's next token the whole body, and an empty body
            // returns an empty string.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}
