/*
 * Opens my collections with one collected goods and switches the title to its second choice. It
 * checks that the goods list is shown holding the goods plus a foot, while the shops list keeps a
 * foot of its own.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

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

/** My collections (user/user_collect): the title's "商品" turns from the shops to the collected goods. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectActivityTest {

    @Test
    public void goodsTabShowsTheCollectedGoods() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "g5-col1", "phone", "13800005311", "token", "g5-col-token"));
        store.add("goods", Exchange.map("dbgd_id", "5311", "dbgd_name", "Green tea", "dbgd_price", "9.90", "dbgd_tbimage", ""));
        store.add("collections", Exchange.map("uid", "g5-col1", "goods_id", "5311"));
        ToolsUser.saveUserToken("g5-col-token");

        MineCollectActivity page = Robolectric.buildActivity(MineCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineCollectActivity.class)).setup().get();
        // Child 1 of the title's radio group is the goods choice; child 0, the shops, is the one
        // shown first.
        Finger.tap(((RadioGroup) page.findViewById(R.id.item_search_title_radio)).getChildAt(1));
        ListView goods = page.findViewById(R.id.mine_collect_listView1);
        // isShown needs the list and every ancestor to be visible, so this waits for the switch as
        // well as for the rows.
        Wait.until(() -> goods.isShown() && goods.getChildCount() > 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_collect_layout1).getVisibility());
        assertEquals(2, goods.getChildCount()); // the goods and the list's foot
        ListView shops = page.findViewById(R.id.mine_collect_listView0);
        // A view can have only one parent, so one foot view shared by both lists could not be the
        // last child here and also sit in the goods list.
        assertSame(shops, shops.getChildAt(shops.getChildCount() - 1).getParent()); // each list has a foot of its own
    }
}
