package com.velnemex.gathering.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.BusinessLocationActivity;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 选择收款类型: the merchant channels come from the server; a channel asks where the shop is once, then collects. */
@RunWith(RobolectricTestRunner.class)
public class GatheringBusinessActivity2Test {

    @Test
    public void shopLocationIsSentOnceThenTheChannelCollects() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "p07-s7a-3", "token", "p07-s7a-token3", "jf_audit", "1"));
        store.table("channels").clear();
        store.add("channels", Exchange.map("id", "99", "name", "快捷收款", "skb", "1", "type", "刷卡", "rate", "0.6%", "cashout", "2"));
        store.add("channels", Exchange.map("id", "10", "name", "进驻商家", "skb", "1", "type", "扫码", "rate", "0.38%", "cashout", "0"));
        ToolsUser.saveUserToken("p07-s7a-token3");
        ToolsUser.saveUserCertBank(1);

        GatheringBusinessActivity2 screen = Robolectric.buildActivity(GatheringBusinessActivity2.class).setup().get();
        ListView channels = screen.findViewById(R.id.listview_gathering_showdata);
        Wait.until(() -> channels.getChildCount() != 0);
        assertEquals("快捷收款", ((TextView) channels.getChildAt(0).findViewById(R.id.text_business_name)).getText().toString());
        assertEquals("* 收单：0.6%", ((TextView) channels.getChildAt(0).findViewById(R.id.text_business_rate)).getText().toString());
        assertEquals("已开通", ((TextView) channels.getChildAt(0).findViewById(R.id.button_business_audit_desc)).getText().toString());
        // a user who never entered as a merchant is sent to the merchant entry
        assertEquals("未申请", ((TextView) channels.getChildAt(1).findViewById(R.id.button_business_audit_desc)).getText().toString());
        Finger.tap(channels.getChildAt(1));
        assertEquals(BusinessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Finger.tap(channels.getChildAt(0));
        Intent location = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessLocationActivity.class.getName(), location.getComponent().getClassName());
        shadowOf(screen).receiveResult(location, 23, new Intent().putExtra("mLongitude", "113.93").putExtra("mLatitude", "22.53"));
        Wait.until(() -> "113.93".equals(user.get("longitude")));
        assertEquals("22.53", user.get("latitude"));

        // once the list is reloaded with the location known, the channel goes on to collecting
        Intent[] started = new Intent[1];
        Wait.until(() -> {
            Finger.tap(channels.getChildAt(0));
            started[0] = shadowOf(screen).getNextStartedActivity();
            return started[0] != null && started[0].getComponent().getClassName().equals(GatheringActivity2.class.getName());
        });
        Intent next = started[0];
        assertEquals(GatheringActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("99", next.getStringExtra("channelId"));
    }
}
