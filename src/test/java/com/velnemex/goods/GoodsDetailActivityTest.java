/*
 * Opens the goods page the way the app's router does, then checks what the page shows and what its
 * favourite button sends. Each test seeds goods, plus orders or a user, in the server Store. It
 * routes a plain host Activity to "goods-<id>" with ToolsSkip.toActivityByUrl and builds
 * GoodsDetailActivity from the intent that was started. It then polls until the name shows, which
 * is the sign that the detail reply has arrived.
 */
package com.velnemex.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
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
import java.util.Map;

/**
 * The points-mall goods page, opened by a "goods-<id>" route as the 用卡 tab's banners and functions
 * open it (ToolsSkip.toActivityByUrl): it loads goods/detail of that id and shows name, price and points; its
 * favourite button follows the goods by https.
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
        // This unpaid order of 5 sits next to the paid order of 2, so a sold count of 2 shows the
        // unpaid order's quantity is not added.
        store.add("orders", Exchange.map("uid", "7709", "order_status", 1, "goodsList", List.of(Exchange.map("goods_id", "7701", "goods_num", "5"))));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // True means the route was recognised. The host only records the started intent, and that
        // intent is what leads the page to goods 7701.
        assertTrue(ToolsSkip.toActivityByUrl(host, Info.ROUTE_BASE1 + "goods-7701"));
        Intent intent = shadowOf(host).getNextStartedActivity();

        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_dbgd_name_jfmall);
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("Oolong Tea", name.getText().toString());
        // Price gets a "¥" prefix; points get a "+" prefix and a "积分" suffix. The seeded "12.50"
        // and "30" appear unchanged.
        assertEquals("¥12.50", ((TextView) page.findViewById(R.id.tv_price_jfmall)).getText().toString());
        assertEquals("+30积分", ((TextView) page.findViewById(R.id.tv_dbgd_jf_price_jfmall)).getText().toString());
        assertEquals("销量:2件", ((TextView) page.findViewById(R.id.sold_num)).getText().toString());
    }

    @Test
    public void favouriteFollowsTheGoodsByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7731", "phone", "13800007731", "token", "goods-fav"));
        store.add("goods", Exchange.map("dbgd_id", "7732", "dbgd_name", "Green Tea", "dbgd_price", "9", "dbgd_credit", "0", "dbgd_tbimage", ""));
        // The mall token is saved under "jftoken" in SPUtil and equals the seeded user's token, so
        // the favourite is filed under user 7731.
        SPUtil.put("jftoken", "goods-fav");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsSkip.toActivityByUrl(host, Info.ROUTE_BASE1 + "goods-7732");
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.tv_dbgd_name_jfmall);
        Wait.until(() -> name.getText().length() != 0);

        Finger.tap(page.findViewById(R.id.layout_collection));
        // The favourite lands as a collections row, and its uid shows the server mapped the token
        // to user 7731.
        Wait.until(() -> store.find("collections", "goods_id", "7732") != null);
        assertEquals("7731", store.find("collections", "goods_id", "7732").get("uid"));
        // Among the recorded requests to /Api/collection/goods, the tap's request is the one whose
        // params carry this token. get() fails the test if none was recorded.
        Map<String, Object> request = store.all("requests", "path", "/Api/collection/goods").stream()
                .filter(r -> "goods-fav".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }
}
