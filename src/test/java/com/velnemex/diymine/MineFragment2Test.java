/*
 * Checks the mine tab of the main screen. The test hosts the fragment in a bare FragmentActivity
 * and clears menu_buttons, leaving a single 签到 button. It waits for the button to appear after the
 * logged-in user's data loads, then taps it. It expects SignMallActivity to be started.
 */
package com.velnemex.diymine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.sign.SignMallActivity;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine tab of the main screen: for the logged-in user it loads template/vcenter and shows the
 * centre's menu buttons; the daily sign-in button opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragment2Test {

    @Test
    public void mineTabShowsTheMenuAndOpensTheSignIn() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "8301", "phone", "13800008301", "token", "tok8301", "nickname", "Wang", "lid", "1"));
        // Clearing leaves one menu button, so the single btn_text found is the 签到 entry.
        store.table("menu_buttons").clear();
        // The tap routes on jump_code, and the last assertion links this code to the sign-in
        // screen.
        store.add("menu_buttons", Exchange.map("img", "", "text", "签到", "sub", "每日", "jump_code", "jmall-jfqd"));
        ToolsUser.saveUserToken("tok8301");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment2 tab = new MineFragment2();
        // commitNow attaches the fragment synchronously, so getView is non-null when the wait
        // below starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The buttons are built after the server answers, so the test waits until btn_text exists.
        Wait.until(() -> tab.getView().findViewById(R.id.btn_text) != null);
        TextView button = tab.getView().findViewById(R.id.btn_text);
        assertEquals("签到", button.getText().toString());

        // The click is handled on the text's parent, the whole button, not on the text view.
        Finger.tap((android.view.View) button.getParent());
        // The fragment starts activities through its host, so the started intent is read from the
        // host's shadow.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SignMallActivity.class.getName(), next.getComponent().getClassName());
    }
}
