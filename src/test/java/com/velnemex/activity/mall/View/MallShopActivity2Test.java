/*
 * Seeds shop 4177 with one goods row and a collection of it by another user, then opens
 * MallShopActivity2 with that shopId. It checks in turn the shop header, the goods grid, the goods
 * list after switching, and the follow. The shop name and the goods are each waited on before they
 * are read.
 */
package com.velnemex.activity.mall.View;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import java.util.Map;

/**
 * A supplier's shop page, opened as Tools.toShop opens it: it shows the shop from supplier/index (asked by https)
 * and its goods with their brokerage, sales and collections (supplier/all_goods), and its collect
 * button follows the shop (mall/follow), one more fan.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShopActivity2Test {

    @Test
    public void showsTheShopAndFollowsIt() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4105", "phone", "13800004105", "token", "mall-follow"));
        store.add("shops", Exchange.map("supplier_id", "4177", "name", "Tea House", "tbimage", "", "image", ""));
        store.add("goods", Exchange.map("dbgd_id", "4171", "dbgd_name", "Oolong", "dbgd_price", "30.00", "dbgd_sell_brokerage", "2.00",
                "sold_num", "15", "supplier_id", "4177"));
        // The collection is by uid 4199, not the test's user, yet it still shows as 收藏：1.
        store.add("collections", Exchange.map("uid", "4199", "goods_id", "4171"));
        ToolsUser.saveUserToken("mall-follow");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShopActivity2.class).putExtra("shopId", "4177");
        MallShopActivity2 screen = Robolectric.buildActivity(MallShopActivity2.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.mall_shop_name);
        TextView fans = screen.findViewById(R.id.mall_shop_fans);
        Wait.until(() -> "Tea House".contentEquals(name.getText()));
        // No follows row exists yet, so the fans count starts at 0.
        assertEquals("0", fans.getText().toString());
        assertEquals(true, store.all("requests", "path", "/index.php/rrg/supplier/index").stream()
                .filter(r -> "mall-follow".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get().get("https"));
        // Waits for the grid cell, which appears once the goods have loaded.
        Wait.until(() -> screen.findViewById(R.id.list_mall_goods_grid0_brokerage) != null);
        // The brokerage text comes from dbgd_sell_brokerage, 2.00.
        assertEquals("返佣 ￥2.00", ((TextView) screen.findViewById(R.id.list_mall_goods_grid0_brokerage)).getText().toString());
        // Switches the goods from the grid to the list, where sales and collections show.
        Finger.tap(screen.findViewById(R.id.mall_shop1_list_grid));
        assertEquals("销量：15", ((TextView) screen.findViewById(R.id.list_mall_goods_list0_sales)).getText().toString());
        assertEquals("收藏：1", ((TextView) screen.findViewById(R.id.list_mall_goods_list0_collect)).getText().toString());

        Finger.tap(screen.findViewById(R.id.mall_shop_collect));
        Wait.until(() -> "1".contentEquals(fans.getText()));
        assertEquals("1", fans.getText().toString());
        // Following adds one follows row for the user and raises the fans count from 0 to 1.
        assertEquals(1, store.all("follows", "uid", "4105").size());
    }
}
