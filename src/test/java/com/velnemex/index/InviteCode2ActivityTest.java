/*
 * Seeds a user and the invite settings, saves the token and opens the invitation-code screen.
 * After its background list has items, tapping the share button must start an activity whose share
 * URL is the configured URL with the user's uid appended as a query parameter, and whose title is
 * the configured title.
 */
package com.velnemex.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 邀请码 (from the personal centre): the user's own invitation link (user/qr) is what the share button shares. */
@RunWith(RobolectricTestRunner.class)
public class InviteCode2ActivityTest {

    @Test
    public void sharesTheUsersInvitationLink() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7303", "phone", "13800007303", "token", "pay-qr"));
        // record gives the settings row named invite, and putAll fills that row in place instead
        // of adding a new one.
        store.record("settings", "invite").putAll(Exchange.map("share_url", "http://wap.mall.example/v2/reg", "title", "邀请好友", "desc", "注册有礼"));
        ToolsUser.saveUserToken("pay-qr");

        InviteCode2Activity screen = Robolectric.buildActivity(InviteCode2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteCode2Activity.class)).setup().get();
        RecyclerView backgrounds = screen.findViewById(R.id.recycler);
        // The wait checks the adapter's item count, which needs only the loaded data and not a
        // layout pass.
        Wait.until(() -> backgrounds.getAdapter().getItemCount() != 0);
        Finger.tap(screen.findViewById(R.id.title_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Example: the configured share_url followed by "?uid=" and the seeded uid 7303.
        assertEquals("http://wap.mall.example/v2/reg?uid=7303", share.getStringExtra("shareUrl"));
        assertEquals("邀请好友", share.getStringExtra("shareTitle"));
    }
}
