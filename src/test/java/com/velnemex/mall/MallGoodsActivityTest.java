/*
 * Fills the Store with one goods, its shop and one comment, then opens MallGoodsActivity with
 * goodsId 8811. Once comment_layout exists, it checks the texts the page builds from those rows.
 * Finally it taps text_buy inside bottom_layout and reads the next started Intent, which must name
 * MallCommodityBuyDialog and carry an inventory of 99.
 */
package com.velnemex.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.activity.mall.MallCommodityBuyDialog;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A goods' page: the goods' name and price, its shop and its newest comment; 立即购买 opens the buy dialog. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsActivityTest {

    @Test
    public void showsTheGoodsAndItsNewestComment() throws Exception {
        Store store = StandInServer.start();
        // supplier_id links the goods to the shop row below. The row sets no stock, so the
        // inventory of 99 checked at the end does not come from any field set here.
        store.add("goods", Exchange.map("dbgd_id", "8811", "dbgd_name", "Green tea", "dbgd_price", "12.50", "dbgd_tbimage", "", "supplier_id", "881"));
        store.add("shops", Exchange.map("supplier_id", "881", "name", "Tea House", "tbimage", ""));
        // goods_id ties the comment to the goods; the page shows both the comment count and this
        // comment's text.
        store.add("comments", Exchange.map("goods_id", "8811", "gdc_contents", "Fresh", "gdc_create_date", "2026-12-01 10:00:00",
                "gdc_spec_str", "", "gdc_images", List.of(), "user_nickname", "Ann", "user_headimgurl", ""));

        // goodsId is the key the page loads with, and setup() runs the activity to resumed.
        MallGoodsActivity page = Robolectric.buildActivity(MallGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsActivity.class).putExtra("goodsId", "8811")).setup().get();
        // Polls until comment_layout can be found, then reads every view in one pass.
        Wait.until(() -> page.findViewById(R.id.comment_layout) != null);
        View goods = page.findViewById(R.id.comment_layout);
        assertEquals("Green tea", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // The stored price string is shown unchanged behind the full-width yen sign, so 12.50
        // becomes ￥12.50.
        assertEquals("￥12.50", ((TextView) page.findViewById(R.id.price)).getText().toString());
        // The (1) in the header follows the single comment added above.
        assertEquals("商品评论（1）", ((TextView) page.findViewById(R.id.comment_text)).getText().toString());
        // message is looked up inside comment_layout, so the comment's own text is read.
        assertEquals("Fresh", ((TextView) goods.findViewById(R.id.message)).getText().toString());
        assertEquals("Tea House", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
        // The shop row has no location, so the text is empty once trimmed.
        assertEquals("", ((TextView) page.findViewById(R.id.shop_location)).getText().toString().trim());

        // 立即购买 opens the buy dialog with the goods' stock
        Finger.tap(page.findViewById(R.id.bottom_layout).findViewById(R.id.text_buy));
        // Wait.nextActivity returns the Intent the page starts after the tap.
        Intent buy = Wait.nextActivity(page);
        assertEquals(MallCommodityBuyDialog.class.getName(), buy.getComponent().getClassName());
        // 0 is the default when the extra is missing, so a missing inventory fails this check.
        assertEquals(99, buy.getIntExtra("inventory", 0));
    }
}
