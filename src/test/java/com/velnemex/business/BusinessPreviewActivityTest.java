/*
 * Opens the preview screen from the settings screen's item2. It waits for the style list to bind
 * its third row, taps it, and expects the screen to finish after storing goods_style "3" on the
 * shop record.
 */
package com.velnemex.business;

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

import java.util.Map;

/** The shop page's goods style (店铺预览, from the merchant's settings): the tapped style is saved (customer/save_goods_style). */
@RunWith(RobolectricTestRunner.class)
public class BusinessPreviewActivityTest {

    @Test
    public void savesTheTappedStyle() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7116", "phone", "13800007116", "token", "pay-preview"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7116", "user_name", "13800007116", "state", "1"));
        ToolsUser.saveUserToken("pay-preview");

        BusinessSettingActivity settings = Robolectric.buildActivity(BusinessSettingActivity.class).setup().get();
        Finger.tap(settings.findViewById(R.id.item2));
        // The intent that settings actually started is used, so any extras it adds reach the
        // preview screen.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BusinessPreviewActivity screen = Robolectric.buildActivity(BusinessPreviewActivity.class, intent).setup().get();
        RecyclerView styles = screen.findViewById(R.id.recycler_preview);
        // The list fills asynchronously, and position 2 has no holder until it is bound.
        Wait.until(() -> styles.findViewHolderForAdapterPosition(2) != null);
        Finger.tap(styles.findViewHolderForAdapterPosition(2).itemView);
        // The screen finishes after the save, so the record is read only then. Adapter position 2
        // is stored as "3".
        Wait.until(() -> screen.isFinishing());
        assertEquals("3", shop.get("goods_style"));
    }
}
