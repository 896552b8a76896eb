package com.galsara.sdk.excute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.excute.respose.KeyUserQuery;
import com.velnemex.Wait;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's authorisation, as the app runs it: PaySDK.init at start, then SdkAppAuth with the
 * app key from a screen. It is a licence check, which the stand-in server refuses; the SDK stays
 * locked, so the next request (the user query) stops before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAppAuthTest {

    @Test
    public void refusedAuthorisationKeepsTheSdkLocked() throws Exception {
        StandInServer.start();
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        // AppService builds its HttpClient on its own thread
        Wait.until(() -> ReflectionHelpers.getStaticField(AppService.class, "httpClient") != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();

        PaySDK.net(SdkAppAuth.class).appkey("YOUR_APP_KEY").excute(activity, new ExcuteListener() {
            @Override
            public void onError(TAG type, String msg, String msgCode) {
                errors.add(type + " " + msgCode + " " + msg);
            }
        });
        Wait.until(() -> !errors.isEmpty());
        assertEquals("[AppAuth 1003 SDK授权失败：appkey无效]", errors.toString());
        assertFalse(PaySDK.getInstance().isAuthApp());

        errors.clear();
        PaySDK.net(SdkUserQuery.class).phone("13800000001").excute(activity, new ExcuteListener<KeyUserQuery>() {
            @Override
            public void onError(TAG type, String msg, String msgCode) {
                errors.add(type + " " + msgCode + " " + msg);
            }
        });
        assertEquals("[UserQuery 0001 ERROR:您尚未进行SDK认证！]", errors.toString());
    }
}
