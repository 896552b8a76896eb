/*
 * Seeds one goods and two orders that contain it, then resolves a goods route through
 * ToolsSkip.toActivityByUrl from a plain host activity. The intent that call started is used to
 * build GoodsDetailActivity, so the page gets exactly what the route supplies. Once the name has
 * loaded, it checks the name, cash price, points and sold count.
 */
package com.velnemex.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Wait;
import com.velnemex.info.Info;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.velnemex.tools.ToolsSkip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The points-mall goods page, opened by a "goods-<id>" route as the 用卡 tab's banners and functions
 * open it (ToolsSkip.toActivityByUrl): it loads goods/detail of that id and shows name, price and points.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Test
    public void pageShowsTheGoodsOfItsId() throws Exception {
        Store store = StandInServer.start();
        store.add("goods", Exchange.map("dbgd_id", "7701", "dbgd_name", "Oolong Tea",
                "dbgd_price", "12.50", "dbgd_credit", "30", "dbgd_tbimage", ""));
        // sold: the paid order's 2, not the unpaid order's 5
        store.add("orders", Exchange.map("uid", "7709", "order_status", 2, "goodsList", List.of(Exchange.map("goods_id", "7701", "goods_num", "2"))));
        // With order_status 1 this order's 5 must be left out of the count; counting both orders
        // would give 7, not 2.
        store.add("orders", Exchange.map("uid", "7709", "order_status", 1, "goodsList", List.of(Exchange.map("goods_id", "7701", "goods_num", "5"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The call must return true and leave a started intent on the host, which the shadow hands
        // back on the next line.
        assertTrue(ToolsSkip.toActivityByUrl(host, Info.ROUTE_BASE1 + "goods-7701"));
        // getNextStartedActivity returns the intent the host started, so the page is built with
        // exactly the extras the route put in.
        Intent intent = shadowOf(host).getNextStartedActivity();

        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_dbgd_name_jfmall);
        // The name stays empty until goods/detail answers, so a non-empty name marks the load as
        // finished before the other fields are read.
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("Oolong Tea", name.getText().toString());
        assertEquals("¥12.50", ((TextView) page.findViewById(R.id.tv_price_jfmall)).getText().toString());
        assertEquals("+30积分", ((TextView) page.findViewById(R.id.tv_dbgd_jf_price_jfmall)).getText().toString());
        // Only the paid order's goods_num "2" counts toward the sold figure.
        assertEquals("销量:2件", ((TextView) page.findViewById(R.id.sold_num)).getText().toString());
    }
}
