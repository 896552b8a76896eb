/*
 * Seeds a user, one member level with a price and a notice, and one gift pack for that level, then
 * opens the upgrade page for level 3 through the type extra. It waits until the price text shows
 * the level's amount and then taps the pay button. It expects the gift panel to become visible,
 * with the level's notice as its hint and the pack's name in the first row of the gift list.
 */
package com.velnemex.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** A level's page with gift packs: its price, and the packs to choose from before paying. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeNewActivityGiftTest {

    @Test
    public void showsTheLevelsGiftPacks() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9906", "phone", "13800009906", "token", "t9906", "group", "1"));
        // Both tables are cleared, so level 3 has exactly this price and this one pack.
        store.table("member_levels").clear();
        store.table("upgrade_packs").clear();
        store.add("member_levels", Exchange.map("levelid", "3", "title", "钻石店长", "amount", "998.00", "notice", "任选一个礼包"));
        store.add("upgrade_packs", Exchange.map("levelid", "3", "pack_id", "7", "name", "POS gift", "img", "", "qty", "1", "remark", "A card reader"));
        ToolsUser.saveUserToken("t9906");

        UpgradeNewActivity page = Robolectric.buildActivity(UpgradeNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeNewActivity.class).putExtra("type", 3)).setup().get();
        TextView money = page.findViewById(R.id.wannoo_upgrade_new_menu_text);
        // The price loads asynchronously; the wait needs the exact stored text 998.00, with no
        // currency sign.
        Wait.until(() -> "998.00".equals(money.getText().toString()));
        assertEquals("998.00", money.getText().toString());
        Finger.tap(page.findViewById(R.id.wannoo_upgrade_new_web_btn));
        // The panel and list are read right after the tap with no wait, so their rows must come
        // from data already loaded with the level.
        assertEquals(View.VISIBLE, page.findViewById(R.id.wannoo_upgrade_new_gift).getVisibility());
        assertEquals("任选一个礼包", ((TextView) page.findViewById(R.id.wannoo_upgrade_new_gift_hint)).getText().toString());
        ViewGroup gifts = page.findViewById(R.id.wannoo_mine_grade_upgrade_gift_recycler);
        assertEquals("POS gift", ((TextView) gifts.getChildAt(0).findViewById(R.id.wannoo_list_mine_grade_upgrade_gift_name)).getText().toString());
    }
}
