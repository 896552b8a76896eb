/*
 * Opens a seeded shop with two categories, each holding one goods, switches the shop page to its
 * all-goods tab and finds that fragment among those the fragment manager holds. It then waits for
 * the first load to settle and selects the second category tab. The list is expected to be
 * replaced by that category's single goods.
 */
package com.velnemex.activity.mall.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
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

/**
 * A shop page's "all goods" tab (MallShop4Fragment): its category tabs and the goods of the chosen
 * one, from supplier/category_goods.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShop4FragmentTest {

    @Test
    public void listsTheGoodsOfTheChosenCategory() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4121", "phone", "13800004121", "token", "mall-cates"));
        store.add("shops", Exchange.map("supplier_id", "4181", "name", "Tea Hall", "tbimage", "", "image", ""));
        store.add("shop_cates", Exchange.map("supplier_id", "4181", "cid", "71", "cname", "Green"));
        store.add("shop_cates", Exchange.map("supplier_id", "4181", "cid", "72", "cname", "Black"));
        store.add("goods", Exchange.map("dbgd_id", "4921", "dbgd_name", "Dragon well", "dbgd_price", "30", "supplier_id", "4181", "cate", "71"));
        store.add("goods", Exchange.map("dbgd_id", "4922", "dbgd_name", "Keemun", "dbgd_price", "25", "supplier_id", "4181", "cate", "72"));
        ToolsUser.saveUserToken("mall-cates");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShopActivity2.class).putExtra("shopId", "4181");
        MallShopActivity2 screen = Robolectric.buildActivity(MallShopActivity2.class, intent).setup().get();
        Finger.tap(screen.findViewById(R.id.mall_shop_items1));
        // Idling the main looper lets the fragment switch started by the tap run, so the fragment
        // is among getFragments below.
        shadowOf(Looper.getMainLooper()).idle();
        MallShop4Fragment all = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Keeps the last MallShop4Fragment found; if there is none, all stays null and the
            // next line fails.
            all = f instanceof MallShop4Fragment ? (MallShop4Fragment) f : all;
        }
        TabLayout tabs = all.getView().findViewById(R.id.mall_shop4_tab);
        ListView list = all.getView().findViewById(R.id.mall_shop1_listview);
        // the first answer lists the shop's two goods and adds the tabs; the first tab, so selected, asks for its own goods, which the
        // list appends (three goods, two rows): only once that answer is in can it not come after the tap on another tab
        Wait.until(() -> tabs.getTabCount() == 2 && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Black", tabs.getTabAt(1).getText().toString());

        // Tab 1 is Black, cid 72, and only Keemun has cate 72, so the expected result is one row
        // named Keemun. The wait needs both, since a count of 1 alone could still be some other
        // goods.
        tabs.getTabAt(1).select();
        Wait.until(() -> list.getAdapter().getCount() == 1 && "Keemun".equals(firstName(list)));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Keemun", firstName(list));
    }

    private static String firstName(ListView list) {
        // Builds row 0 afresh, with no view to reuse, and reads its name field, so it sees the
        // adapter's data without a layout pass.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_mall_goods_grid0_mame)).getText().toString();
    }
}
