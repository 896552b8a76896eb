/*
 * Each test calls openCart to seed one user, a shop, and one goods row with a single Size spec
 * (values 11 and 12, skus 511 at 20 and 512 at 30). It also adds a cart line of three on sku 511,
 * then builds MallSpcartActivity and taps its edit button to enter edit mode. line reaches a cart
 * line inside the only shop row, and chooseSpec walks the spec dialog and hands its result back to
 * the cart. sent finds the request a given cart's token made on a path. A second tap on the edit
 * button leaves edit mode, and the changed values are saved after it.
 */
package com.velnemex.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/**
 * The cart's edit mode (MallSpcartActivity): a line's new quantity is saved (mall/save_cart_edit), a ticked line is
 * deleted (mall/cart_del_good), and a line's spec button opens the spec dialog with the goods' specs and stock
 * (mall/cart_get_sku), where another spec is chosen and saved; each request goes by https.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSpcartEditTest {

    /**
     * Set by openCart and read by sent, so openCart has to run first in each test.
     */
    private Store store;

    private MallSpcartActivity openCart(String uid, String goodsId) throws Exception {
        store = StandInServer.start();
        // The token, the shop id and the cart id all derive from the uid, so tests with different
        // uids don't share rows; for uid 4125 the token is mall-cart-edit-4125 and the cart id
        // c4125.
        String token = "mall-cart-edit-" + uid;
        store.add("users", Exchange.map("uid", uid, "phone", "138000" + uid, "token", token));
        store.add("shops", Exchange.map("supplier_id", "41" + uid, "name", "Edit Shop"));
        store.add("goods", Exchange.map("dbgd_id", goodsId, "dbgd_name", "White tea", "dbgd_price", "20", "dbgd_num", "7", "supplier_id", "41" + uid,
                "spec_text", List.of(Map.of("spec_id", "1", "spec_name", "Size", "values", List.of(Map.of("spec_val_id", "11", "spec_val_text", "100g"),
                        Map.of("spec_val_id", "12", "spec_val_text", "250g")))),
                "sku", List.of(Map.of("sku_id", "511", "price", "20", "key_val", ";1:11;"), Map.of("sku_id", "512", "price", "30", "key_val", ";1:12;"))));
        store.add("mall_carts", Exchange.map("uid", uid, "cart_id", "c" + uid, "good_id", goodsId, "sku_id", "511", "quantity", 3));
        ToolsUser.saveUserToken(token);
        MallSpcartActivity screen = Robolectric.buildActivity(MallSpcartActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mall_spcart_listview);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        Finger.tap(screen.findViewById(R.id.mall_spcart_edit));
        return screen;
    }

    private static View line(MallSpcartActivity screen) {
        return line(screen, 0);
    }

    private static View line(MallSpcartActivity screen, int i) {
        ListView list = screen.findViewById(R.id.mall_spcart_listview);
        ListView goods = list.getChildAt(0).findViewById(R.id.list_mall_spcart_listview);
        // getChildAt counts only the rows the inner list has laid out, and gives null for a line
        // that isn't laid out.
        return goods.getChildAt(i);
    }

    /** Chooses another spec of a line in the spec dialog (its option's tag is the value's id) and takes the dialog's answer. */
    private static void chooseSpec(MallSpcartActivity screen, View line, String valueId) throws Exception {
        Finger.tap(line.findViewById(R.id.list_mall_spcart_commodity_edit_comobine_layout));
        Intent dialog = Wait.nextActivity(screen);
        MallCommodityBuyDialog specs = Robolectric.buildActivity(MallCommodityBuyDialog.class, dialog).setup().get();
        Finger.tap(specs.getWindow().getDecorView().findViewWithTag(valueId));
        Finger.tap(specs.findViewById(R.id.dialog_goods_details_sure));
        // Robolectric doesn't return the dialog's result by itself, so the result code and intent
        // the dialog finished with are passed to the cart as its activity result.
        shadowOf(screen).receiveResult(dialog, shadowOf(specs).getResultCode(), shadowOf(specs).getResultIntent());
    }

    @Test
    public void savesTheNewQuantity() throws Exception {
        MallSpcartActivity screen = openCart("4125", "4941");
        Finger.tap(line(screen).findViewById(R.id.list_mall_spcart_commodity_edit_add));
        // The second tap on the edit button leaves edit mode, after which the new quantity of 4 (3
        // plus one) is saved.
        Finger.tap(screen.findViewById(R.id.mall_spcart_edit));
        Map<String, Object> cart = store.find("mall_carts", "cart_id", "c4125");
        // The stored quantity is compared as an Integer, matching the int the seed put in.
        Wait.until(() -> Integer.valueOf(4).equals(cart.get("quantity")));
        assertEquals(4, cart.get("quantity"));
        assertEquals(true, sent("mall/save_cart_edit", "4125").get("https"));
    }

    @Test
    public void aTickedLineIsDeletedByHttps() throws Exception {
        MallSpcartActivity screen = openCart("4138", "4958");
        Finger.tap(line(screen).findViewById(R.id.list_mall_spcart_commodity_check));
        Finger.tap(screen.findViewById(R.id.mall_spcart_del));
        // The delete goes ahead only through the confirmation dialog's positive button.
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until(() -> store.find("mall_carts", "cart_id", "c4138") == null);
        assertEquals(true, sent("mall/cart_del_good", "4138").get("https"));
    }

    /** The request that the cart of this uid sent to the path. */
    private Map<String, Object> sent(String path, String uid) {
        // findFirst().get() throws when the cart sent nothing on that path.
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> ("mall-cart-edit-" + uid).equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
    }

    @Test
    public void theSpecDialogShowsTheStockAndTheChosenSpecIsSaved() throws Exception {
        MallSpcartActivity screen = openCart("4126", "4942");
        Finger.tap(line(screen).findViewById(R.id.list_mall_spcart_commodity_edit_comobine_layout));
        Intent dialog = Wait.nextActivity(screen);
        assertEquals(MallCommodityBuyDialog.class.getName(), dialog.getComponent().getClassName());
        // The inventory extra carries the goods' dbgd_num of 7 to the dialog.
        assertEquals(7, dialog.getIntExtra("inventory", 0));
        assertEquals(2, dialog.getParcelableArrayListExtra("combine").size());

        // 250g, then 确定: the dialog finds that spec's sku in the goods' key_vals, and 完成 saves it on the line
        MallCommodityBuyDialog specs = Robolectric.buildActivity(MallCommodityBuyDialog.class, dialog).setup().get();
        // By the time the dialog is set up, the spec lookup has gone to mall/cart_get_sku by
        // https.
        assertEquals(true, sent("mall/cart_get_sku", "4126").get("https"));
        Finger.tap(specs.getWindow().getDecorView().findViewWithTag("12"));
        Finger.tap(specs.findViewById(R.id.dialog_goods_details_sure));
        // The dialog finishes with result code 55, and the same code is handed to the cart below.
        assertEquals(55, shadowOf(specs).getResultCode());
        shadowOf(screen).receiveResult(dialog, 55, shadowOf(specs).getResultIntent());
        Finger.tap(screen.findViewById(R.id.mall_spcart_edit));
        Map<String, Object> cart = store.find("mall_carts", "cart_id", "c4126");
        // Both the stored sku and the line's label have to change; sku 512 is the one whose
        // key_val ;1:12; matches value 12.
        Wait.until(() -> "512".equals(cart.get("sku_id")));
        Wait.until(() -> "250g".equals(((TextView) line(screen).findViewById(R.id.list_mall_spcart_commodity_comobine)).getText().toString()));
    }

    @Test
    public void aTickedLinesNewSpecCountsAtThatSpecsPrice() throws Exception {
        MallSpcartActivity screen = openCart("4127", "4943");
        Finger.tap(line(screen).findViewById(R.id.list_mall_spcart_commodity_check));
        // chooseSpec passes value 12, the 250g option, whose sku is priced at 30.
        chooseSpec(screen, line(screen), "12");
        // 3 × 30 for 250g, where the line stood at 3 × 20
        assertEquals("￥90", ((TextView) screen.findViewById(R.id.mall_spcart_price)).getText().toString());
    }

    @Test
    public void anUntickedLinesNewCountAndSpecLeaveTheTickedTotal() throws Exception {
        // Adds a second line, d4128, of one on sku 511, before openCart runs; the test counts on
        // this row still being there after openCart starts the store again.
        StandInServer.start().add("mall_carts", Exchange.map("uid", "4128", "cart_id", "d4128", "good_id", "4944", "sku_id", "511", "quantity", 1));
        MallSpcartActivity screen = openCart("4128", "4944");
        TextView total = screen.findViewById(R.id.mall_spcart_price);
        Finger.tap(line(screen, 0).findViewById(R.id.list_mall_spcart_commodity_check));
        // Only the first line, 1 × 20, is ticked, so the total is ￥20.
        assertEquals("￥20", total.getText().toString());

        // the other line of that shop, 3 × 20 and not ticked: one more, then 250g
        Finger.tap(line(screen, 1).findViewById(R.id.list_mall_spcart_commodity_edit_add));
        chooseSpec(screen, line(screen, 1), "12");
        // The second line went to 4 × 30, but being unticked it adds nothing, and the total stays
        // at 1 × 20.
        assertEquals("￥20", total.getText().toString());
    }
}
