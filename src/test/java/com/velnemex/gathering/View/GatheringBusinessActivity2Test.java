/*
 * Checks the collection-channel screen end to end: two channels seeded in the server Store fill
 * the list, and the unapplied one leads to BusinessActivity. The applied one first opens
 * BusinessLocationActivity, which goes through a failed fix and then a good one. Its result is
 * handed back to the list screen by hand, and the coordinates saved on the user record make the
 * reloaded list start GatheringActivity2.
 */
package com.velnemex.gathering.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.BusinessLocationActivity;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.gathering.View.Adapter.BusinessAdapter;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 选择收款类型: the merchant channels come from the server; a channel asks where the shop is once, then collects. */
@RunWith(RobolectricTestRunner.class)
public class GatheringBusinessActivity2Test {

    @Test
    public void shopLocationIsSentOnceThenTheChannelCollects() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "gather-3", "token", "gather-token3", "jf_audit", "1"));
        // Clearing the table first leaves exactly the two channels below, so rows 0 and 1 are
        // known.
        store.table("channels").clear();
        store.add("channels", Exchange.map("id", "99", "name", "快捷收款", "skb", "1", "type", "刷卡", "rate", "0.6%", "cashout", "2"));
        store.add("channels", Exchange.map("id", "10", "name", "进驻商家", "skb", "1", "type", "扫码", "rate", "0.38%", "cashout", "0"));
        ToolsUser.saveUserToken("gather-token3");
        ToolsUser.saveUserCertBank(1);

        GatheringBusinessActivity2 screen = Robolectric.buildActivity(GatheringBusinessActivity2.class).setup().get();
        ListView channels = screen.findViewById(R.id.listview_gathering_showdata);
        // The list fills from a server reply, so the test polls until rows exist instead of
        // reading them right after setup.
        Wait.until(() -> channels.getChildCount() != 0);
        assertEquals("快捷收款", ((TextView) channels.getChildAt(0).findViewById(R.id.text_business_name)).getText().toString());
        assertEquals("* 收单：0.6%", ((TextView) channels.getChildAt(0).findViewById(R.id.text_business_rate)).getText().toString());
        assertEquals("已开通", ((TextView) channels.getChildAt(0).findViewById(R.id.button_business_audit_desc)).getText().toString());
        // a user who never entered as a merchant is sent to the merchant entry
        assertEquals("未申请", ((TextView) channels.getChildAt(1).findViewById(R.id.button_business_audit_desc)).getText().toString());
        // Tapping only records the started activity. getNextStartedActivity pops that intent, so
        // each check reads the start caused by the tap just before it.
        Finger.tap(channels.getChildAt(1));
        assertEquals(BusinessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Finger.tap(channels.getChildAt(0));
        // The intent is kept for two jobs: it builds the location screen, and it is the request
        // key when that screen's result is delivered back.
        Intent location = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessLocationActivity.class.getName(), location.getComponent().getClassName());
        // with the phone's location off no place is found: the user is told, and 确定 sends nothing back
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Location is switched off before the location screen is built, so its first lookup fails
        // and shows the toast checked below.
        shadowOf(locations).setLocationEnabled(false);
        BusinessLocationActivity place = Robolectric.buildActivity(BusinessLocationActivity.class, location).setup().get();
        assertEquals("定位失败！请检查是否开启定位服务及位置权限", ShadowToast.getTextOfLatestToast());
        Finger.tap(place.findViewById(R.id.location_sure));
        assertEquals("未找到店铺位置，请重新定位", ShadowToast.getTextOfLatestToast());
        assertFalse(place.isFinishing());
        // switched on, the location finds the phone's place
        shadowOf(locations).setLocationEnabled(true);
        Finger.tap(place.findViewById(R.id.location_locate));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.93);
        fix.setLatitude(22.53);
        // The simulated fix reaches the screen's location request, and the address field then
        // shows longitude before latitude: "113.93, 22.53".
        shadowOf(locations).simulateLocation(fix);
        TextView found = place.findViewById(R.id.location_address);
        Wait.until(() -> "113.93, 22.53".equals(found.getText().toString()));
        Finger.tap(place.findViewById(R.id.location_sure));
        // The two activities were built separately, so the result is passed to the list screen by
        // hand, under the intent that started the location screen.
        shadowOf(screen).receiveResult(location, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // Polling the user record shows the coordinates were uploaded; both are stored as the same
        // strings the address line showed.
        Wait.until(() -> "113.93".equals(user.get("longitude")));
        assertEquals("22.53", user.get("latitude"));

        // once the list is reloaded with the location known, the channel goes on to collecting
        Wait.until(() -> ((BusinessAdapter) channels.getAdapter()).getLtflag(0) != 0);
        Intent[] started = new Intent[1];
        // A tap made before the reloaded rows are bound can still start the location screen. Each
        // try pops and drops that intent and taps again until GatheringActivity2 is the one
        // started.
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
