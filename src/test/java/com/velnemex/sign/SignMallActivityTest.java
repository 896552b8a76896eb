/*
 * Seeds a user whose acc_token equals the jftoken saved in SPUtil and a sign_days table holding
 * only day 1, worth 5 points. It then taps the sign text and checks three results: the dialog's
 * points, the user's stored balance and the streak label.
 */
package com.velnemex.sign;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Daily sign-in: with the points-mall token, tapping sign in earns the day's points, shows them in
 * the sign dialog and the screen then shows the streak.
 */
@RunWith(RobolectricTestRunner.class)
public class SignMallActivityTest {

    @Test
    public void signingInEarnsTheDaysPoints() throws Exception {
        Store store = StandInServer.start();
        // The returned map is the live stored row, which is why its surplus_jf is read after the
        // tap to see the server's update.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "8401", "phone", "13800008401", "acc_token", "acc8401", "surplus_jf", "0"));
        // Clearing first leaves the day-1 row added next as the table's only content.
        store.table("sign_days").clear();
        store.add("sign_days", Exchange.map("day", "1", "point", "5", "gift", "0"));
        SPUtil.put("jftoken", "acc8401");

        SignMallActivity sign = Robolectric.buildActivity(SignMallActivity.class).setup().get();
        TextView streak = sign.findViewById(R.id.tv_sign);
        // The tap waits for 签到领积分, so it comes after the screen's first status answer has set the
        // label.
        Wait.until(() -> "签到领积分".contentEquals(streak.getText()));
        Finger.tap(streak);
        // the call's progress dialog shows first; the points come in the dialog after the answer
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_point) != null);
        TextView points = ShadowDialog.getLatestDialog().findViewById(R.id.tv_point);

        assertEquals("5", points.getText().toString());
        // 0 plus the day's 5 points gives 5.
        assertEquals("5", String.valueOf(user.get("surplus_jf")));
        Wait.until(() -> streak.getText().toString().startsWith("已连续签到"));
        assertEquals("已连续签到1天", streak.getText().toString());
    }
}
