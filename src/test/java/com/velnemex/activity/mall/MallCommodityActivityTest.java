/*
 * Opens the older goods page with a goodsId and checks that the name and price from
 * distributor/goods_detail show. The price here is a whole number with no decimal part.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older goods page (goodsId): the goods' name and price from distributor/goods_detail. */
@RunWith(RobolectricTestRunner.class)
public class MallCommodityActivityTest {

    @Test
    public void showsAWholeNumberPrice() throws Exception {
        Store store = StandInServer.start();
        // A dbgd_price of 12, with no decimal part, is the case under test.
        store.add("goods", Exchange.map("dbgd_id", "4946", "dbgd_name", "Pu-erh", "dbgd_price", "12", "dbgd_tbimage", "", "supplier_id", "4190"));

        MallCommodityActivity page = Robolectric.buildActivity(MallCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCommodityActivity.class).putExtra("goodsId", "4946")).setup().get();
        TextView price = page.findViewById(R.id.commodity_goods_price);
        // The page may finish instead of showing the goods, so the wait ends on either; the next
        // line tells them apart.
        Wait.until(() -> price.getText().length() > 0 || page.isFinishing());
        assertFalse(page.isFinishing());
        assertEquals("Pu-erh", ((TextView) page.findViewById(R.id.commodity_goods_name)).getText().toString());
        // The price shows as given, 12, after the label and the yuan sign, not widened to 12.00.
        assertEquals("商城特价：￥12", price.getText().toString());
    }
}
