package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * The cart, opened as the goods page opens it: it lists the user's cart lines under their shop,
 * from mall/cart_new.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSpcartActivityTest {

    @Test
    public void listsTheCartLinesUnderTheirShop() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4109", "phone", "13800004109", "token", "p04-cart"));
        store.add("shops", Exchange.map("supplier_id", "4179", "name", "Leaf Shop"));
        store.add("goods", Exchange.map("dbgd_id", "4911", "dbgd_name", "Green tea", "dbgd_price", "9.90", "supplier_id", "4179"));
        store.add("mall_carts", Exchange.map("uid", "4109", "cart_id", "4911", "good_id", "4911", "sku_id", "", "quantity", 3));
        ToolsUser.saveUserToken("p04-cart");

        MallSpcartActivity screen = Robolectric.buildActivity(MallSpcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mall_spcart_listview);
        Wait.until(() -> list.getAdapter().getCount() != 0);
        assertEquals(1, list.getAdapter().getCount());
        View shop = list.getAdapter().getView(0, null, list);
        assertEquals("Leaf Shop", ((TextView) shop.findViewById(R.id.list_mall_spcart_shopname)).getText().toString());
    }
}
