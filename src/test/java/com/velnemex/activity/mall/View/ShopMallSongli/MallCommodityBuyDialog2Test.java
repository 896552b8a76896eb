/*
 * Opens a goods page with two spec values and one sku for each, taps the gift button, and drives
 * the gift dialog it starts. Choosing the 100g value must show that sku's price and pass that
 * sku's id on in the order page's intent.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.mall.MallGoodsActivity;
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
import java.util.Map;

/** The gift dialog (赠送 on a goods' page): the chosen spec's sku and price go on to the gift's order (order/confirm_order). */
@RunWith(RobolectricTestRunner.class)
public class MallCommodityBuyDialog2Test {

    @Test
    public void theChosenSpecsSkuGoesOnToTheOrder() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4129", "phone", "13800004129", "token", "mall-gift"));
        // The sku list names 612 (price 30, key ;1:12;) before 611 (price 20, key ;1:1;).
        store.add("goods", Exchange.map("dbgd_id", "4945", "dbgd_name", "Oolong", "dbgd_price", "20", "dbgd_num", "9", "supplier_id", "4189",
                "spec_text", List.of(Map.of("spec_id", "1", "spec_name", "Size", "values", List.of(Map.of("spec_val_id", "1", "spec_val_text", "100g"),
                        Map.of("spec_val_id", "12", "spec_val_text", "250g")))),
                "sku", List.of(Map.of("sku_id", "612", "price", "30", "key_val", ";1:12;"), Map.of("sku_id", "611", "price", "20", "key_val", ";1:1;"))));
        ToolsUser.saveUserToken("mall-gift");

        MallGoodsActivity page = Robolectric.buildActivity(MallGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsActivity.class).putExtra("goodsId", "4945")).setup().get();
        Wait.until(() -> page.findViewById(R.id.name) != null
                && "Oolong".equals(((TextView) page.findViewById(R.id.name)).getText().toString()));
        Finger.tap(page.findViewById(R.id.btn_songli));
        MallCommodityBuyDialog2 gift = Robolectric.buildActivity(MallCommodityBuyDialog2.class, Wait.nextActivity(page)).setup().get();

        // 100g (value 1), whose id begins the id of 250g (value 12)
        Finger.tap(gift.getWindow().getDecorView().findViewWithTag("1"));
        // ￥20 here and sku 611 below follow only if the key for value 1 is matched whole. Matched
        // as a prefix, ;1:1 would also fit ;1:12;, which comes first, and give ￥30 and 612.
        assertEquals("￥20", ((TextView) gift.findViewById(R.id.dialog_goods_details_buy_price)).getText().toString());
        Finger.tap(gift.findViewById(R.id.dialog_goods_details_buy_buy));
        // Wait.nextActivity takes the intent the dialog started after the buy tap; its sku_id
        // extra is what the order page receives.
        assertEquals("611", Wait.nextActivity(gift).getStringExtra("sku_id"));
    }
}
