/*
 * Checks that ToolsHttp identifies the user from what is saved in the "user2" preferences.
 * userInfo sends a user_info request with the progress display off and the token on or off, and
 * records the data or the error code in a two-slot array. await polls until either slot is set.
 * One test identifies the user by a stored session id alone, and the other by a stored token while
 * the session id is blank.
 */
package com.velnemex.repayment.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velnemex.Wait;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request helper every screen uses: it sends the session cookie and the token stored at sign-in
 * and hands the answer's data, or its error code, to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsHttpTest {

    /**
     * This is the Robolectric application, so the preferences written here are the same ones
     * ToolsHttp reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private String[] userInfo(boolean withToken) {
        // Slot 0 receives the data and slot 1 the error code; an array is used because the
        // anonymous callback can only write to final variables.
        final String[] answer = new String[2];
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/user/user_info")
                .setIsToken(withToken).setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        answer[0] = data;
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        answer[1] = String.valueOf(code);
                    }
                });
        return answer;
    }

    private void await(String[] answer) throws InterruptedException {
        // The wait ends on either callback, so an error code also ends it; the JSON parse in the
        // test then fails rather than hanging.
        Wait.until(() -> !(answer[0] == null && answer[1] == null));
    }

    @Test
    public void requestCarriesTheStoredSessionCookie() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9101", "phone", "13800009101", "nickname", "Cookie"));
        store.add("sessions", Exchange.map("id", "sess9101", "uid", "9101"));
        // commit() writes synchronously, so the session id is saved before the request is built.
        context.getSharedPreferences("user2", Context.MODE_PRIVATE).edit()
                .putString("phpsessid", "sess9101").commit();

        String[] answer = userInfo(false);
        await(answer);

        assertEquals("13800009101", new JSONObject(answer[0]).getString("phone"));
    }

    @Test
    public void requestCarriesTheStoredToken() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9102", "phone", "13800009102", "token", "tok9102"));
        // The session id is written blank, so only the token can identify the user in this test.
        context.getSharedPreferences("user2", Context.MODE_PRIVATE).edit()
                .putString("userToken", "tok9102").putString("phpsessid", "").commit();

        String[] answer = userInfo(true);
        await(answer);

        assertEquals("13800009102", new JSONObject(answer[0]).getString("phone"));
    }
}
