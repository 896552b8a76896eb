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

/**
 * A supplier's shop page, opened as Tools.toShop opens it: it shows the shop from supplier/index,
 * and its collect button follows the shop (mall/follow), one more fan.
 */
@RunWith(RobolectricTestRunner.class)
public class MallShopActivity2Test {

    @Test
    public void showsTheShopAndFollowsIt() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4105", "phone", "13800004105", "token", "p04-follow"));
        store.add("shops", Exchange.map("supplier_id", "4177", "name", "Tea House", "tbimage", "", "image", ""));
        ToolsUser.saveUserToken("p04-follow");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallShopActivity2.class).putExtra("shopId", "4177");
        MallShopActivity2 screen = Robolectric.buildActivity(MallShopActivity2.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.mall_shop_name);
        TextView fans = screen.findViewById(R.id.mall_shop_fans);
        Wait.until(() -> "Tea House".contentEquals(name.getText()));
        assertEquals("0", fans.getText().toString());

        Finger.tap(screen.findViewById(R.id.mall_shop_collect));
        Wait.until(() -> "1".contentEquals(fans.getText()));
        assertEquals("1", fans.getText().toString());
        assertEquals(1, store.all("follows", "uid", "4105").size());
    }
}
