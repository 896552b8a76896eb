/*
 * Opens the sell dialog for a goods already on sale in the user's shop and taps its sell button.
 * It checks that the dialog finishes with result 38 and that the store_goods row is gone.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** A goods on sale in the user's shop, as the goods page opens the dialog: taking it off removes it from the shop. */
@RunWith(RobolectricTestRunner.class)
public class MallCommoditySellDialogTest {

    @Test
    public void takingTheGoodsOffRemovesItFromTheShop() throws Exception {
        Store store = StandInServer.start();
        // The user's sid ties this token to index-shop1, the shop the store_goods row belongs to.
        store.add("users", Exchange.map("uid", "index-sell1", "phone", "13800003309", "token", "index-sell-token", "sid", "index-shop1"));
        Map<String, Object> sold = store.add("store_goods", Exchange.map("sid", "index-shop1", "goods_id", "index-g1"));
        ToolsUser.saveUserToken("index-sell-token");

        // isSell carries the id the store gave the store_goods row, parsed into an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCommoditySellDialog.class)
                .putExtra("isSell", Integer.parseInt(String.valueOf(sold.get("id")))).putExtra("goodsId", "index-g1");
        MallCommoditySellDialog dialog = Robolectric.buildActivity(MallCommoditySellDialog.class, intent).setup().get();
        Finger.tap(dialog.findViewById(R.id.dialog_goods_details_sell_sell));
        // The removal request answers later; the dialog finishing marks that answer, and only then
        // is the store read.
        Wait.until(() -> dialog.isFinishing());
        // 38 is the result code the opening goods page gets back.
        assertEquals(38, shadowOf(dialog).getResultCode());
        assertNull(store.find("store_goods", "goods_id", "index-g1"));
    }
}
