/*
 * Tests the points-mall cart screen against cart records in the server's store. The user is chosen
 * by saving, through SPUtil, a jftoken equal to that user's acc_token. The open and settled
 * helpers start the screen and wait until the adapter holds the expected lines plus one footer row
 * with nothing pending, so row taps find their views. edits collects the cart_list of each
 * save_cart_edit request carrying the user's token. The tests cover row text, minus at one, the
 * reload after a delete, plus on an unticked line, single-line edits, the total's points and the
 * liked-goods footer.
 */
package com.velnemex.cart;

import static org.junit.Assert.assertEquals;
import static com.velnemex.stub.server.Exchange.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.goods.RrgActivityKey;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The points-mall cart, opened by class name from the goods screens: it lists the user's cart
 * lines from cart/index with name, price plus points, and quantity.
 */
@RunWith(RobolectricTestRunner.class)
public class RrgShoppingCartActivityTest {

    @Test
    public void cartListsTheUsersLines() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9302", "phone", "13800009302", "acc_token", "jf9302"));
        store.add("carts", Exchange.map("uid", "9302", "cart_id", "81", "good_id", "701", "good_name", "Green Tea",
                "price", "12.50", "credit", "30", "quantity", "2", "spec", "500g", "tbimage", ""));
        Context app = RuntimeEnvironment.getApplication();
        // SPUtil gets the application context before put; the jftoken saved here equals the
        // acc_token stored for uid 9302.
        SPUtil.initContext(app);
        SPUtil.put("jftoken", "jf9302");

        Intent intent = new Intent().setClassName(app, RrgActivityKey.ShoppingCart.ShoppingCartActivity);
        RrgShoppingCartActivity cart = Robolectric.buildActivity(RrgShoppingCartActivity.class, intent).setup().get();
        RecyclerView list = cart.findViewById(R.id.rrg_shopping_array);
        // The adapter may be absent or empty until the cart/index answer arrives, so both cases
        // keep the wait going.
        Wait.until(() -> !(list.getAdapter() == null || list.getAdapter().getItemCount() == 0));
        // Measures and lays out the list at a fixed 720 by 1280, so the first row exists as a
        // child view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getChildAt(0);
        assertEquals("Green Tea", ((TextView) row.findViewById(R.id.rrg_good_name)).getText().toString());
        // The price text joins price and credit: 12.50 and 30 give ¥12.50+30积分.
        assertEquals("¥12.50+30积分", ((TextView) row.findViewById(R.id.rrg_price)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.rrg_quantity_num)).getText().toString());
    }

    /** Opens the cart of the user whose points-mall token is "jf" + uid, once its rows have come. */
    private static RrgShoppingCartActivity open(String uid, int rows) throws Exception {
        SPUtil.initContext(RuntimeEnvironment.getApplication());
        // Each test stores acc_token as "jf" + uid, so this token selects that test's user.
        SPUtil.put("jftoken", "jf" + uid);
        RrgShoppingCartActivity cart = Robolectric.buildActivity(RrgShoppingCartActivity.class).setup().get();
        settled(cart.findViewById(R.id.rrg_shopping_array), rows);
        return cart;
    }

    /** Waits until the list has laid out its rows and the footer that the next, empty page adds, so that a tap finds its row in place. */
    private static void settled(RecyclerView list, int rows) throws InterruptedException {
        // getData() counts the cart lines alone while getItemCount() adds the footer, so rows + 1
        // together with no pending updates means the list is complete.
        Wait.until(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows
                && list.getAdapter().getItemCount() == rows + 1 && !list.hasPendingAdapterUpdates());
    }

    private static View row(RrgShoppingCartActivity cart, int i, int id) {
        // i indexes attached child views, not adapter positions; the two agree only while every
        // row is on screen, as with these short carts.
        return ((RecyclerView) cart.findViewById(R.id.rrg_shopping_array)).getChildAt(i).findViewById(id);
    }

    private static String text(RrgShoppingCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /** The cart_list of each quantity edit that the user's cart sent. */
    private static List<Object> edits(Store store, String uid) {
        // Filtering by the token param keeps the edits of other users' carts out of the count.
        return store.all("requests", "path", "/Api/cart/save_cart_edit").stream().map(r -> (Map<?, ?>) r.get("params"))
                .filter(p -> ("jf" + uid).equals(p.get("token"))).map(p -> p.get("cart_list")).collect(Collectors.toList());
    }

    @Test
    public void minusAtOneLeavesTheTotalAndSendsNoEdit() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9357", "acc_token", "jf9357"));
        store.add("carts", map("uid", "9357", "cart_id", "5701", "good_id", "5700", "good_name", "Green Tea",
                "price", "12.50", "credit", "30", "quantity", "1", "spec", "500g", "tbimage", ""));
        RrgShoppingCartActivity cart = open("9357", 1);
        // With the line ticked and at quantity 1, minus must leave the quantity at 1, the total at
        // one unit (12.50 and 30 points) and no edit sent.
        Finger.tap(row(cart, 0, R.id.rrg_is_sel));
        Finger.tap(row(cart, 0, R.id.rrg_sub));
        assertEquals("1", ((TextView) row(cart, 0, R.id.rrg_quantity_num)).getText().toString());
        assertEquals("¥12.50+30积分", text(cart, R.id.rrg_all_price));
        assertEquals(0, edits(store, "9357").size());
    }

    /** After a line is deleted the list reloads with nothing ticked: count, total, edits and checkout start over. */
    @Test
    public void aReloadStartsTheSelectionOver() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9371", "acc_token", "jf9371"));
        store.add("goods", map("dbgd_id", "7100", "dbgd_name", "Green Tea", "dbgd_price", "12.50", "dbgd_credit", "30"));
        for (String id : new String[]{"7101", "7102"}) {
            store.add("carts", map("uid", "9371", "cart_id", id, "goods_id", "7100", "good_id", "7100", "good_name", "Green Tea",
                    "price", "12.50", "credit", "30", "quantity", "1", "spec", "", "tbimage", ""));
        }
        RrgShoppingCartActivity cart = open("9371", 2);
        // Ticks the second line and raises it to 2, waiting until the store holds the new
        // quantity, so this edit is in before the delete.
        Finger.tap(row(cart, 1, R.id.rrg_is_sel));
        Finger.tap(row(cart, 1, R.id.rrg_add));
        Wait.until(() -> "2".equals(store.find("carts", "cart_id", "7102").get("quantity")));
        ((RecyclerView) cart.findViewById(R.id.rrg_shopping_array)).getChildAt(0).performLongClick();
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        settled(cart.findViewById(R.id.rrg_shopping_array), 1);

        // After the reload nothing is ticked; ticking 7102, now at 2, and adding one gives 3, so
        // the total is 3 × 12.50 = 37.50 and 3 × 30 = 90 points, with one line selected.
        Finger.tap(row(cart, 0, R.id.rrg_is_sel));
        Finger.tap(row(cart, 0, R.id.rrg_add));
        assertEquals("已选1", text(cart, R.id.rrg_sel_text));
        assertEquals("¥37.50+90积分", text(cart, R.id.rrg_all_price));
        Wait.until(() -> edits(store, "9371").size() == 2);
        // The second edit must hold only the remaining line, with nothing from before the reload.
        assertEquals(1, new JSONArray((String) edits(store, "9371").get(1)).length());
        Finger.tap(cart.findViewById(R.id.kagj_order_confirm));
        // Checkout must pass only the ticked line's cart id.
        assertEquals("7102", Wait.nextActivity(cart).getStringExtra("cart_ids"));
    }

    /** Plus on a line that is not ticked still saves its new quantity. */
    @Test
    public void plusOnAnUncheckedLineIsSaved() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9381", "acc_token", "jf9381"));
        store.add("goods", map("dbgd_id", "8100", "dbgd_name", "Green Tea", "dbgd_price", "12.50", "dbgd_credit", "30"));
        store.add("carts", map("uid", "9381", "cart_id", "8101", "goods_id", "8100", "good_id", "8100", "good_name", "Green Tea",
                "price", "12.50", "credit", "30", "quantity", "1", "spec", "", "tbimage", ""));
        RrgShoppingCartActivity cart = open("9381", 1);
        // No tick first: the plus tap alone must save quantity 2 to the store.
        Finger.tap(row(cart, 0, R.id.rrg_add));
        Wait.until(() -> "2".equals(store.find("carts", "cart_id", "8101").get("quantity")));
    }

    /** Each quantity edit sends its own line alone: no gaps, no earlier edits again. */
    @Test
    public void eachEditSendsOnlyItsOwnLine() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9382", "acc_token", "jf9382"));
        store.add("goods", map("dbgd_id", "8200", "dbgd_name", "Green Tea", "dbgd_price", "12.50", "dbgd_credit", "30"));
        for (String id : new String[]{"8201", "8202"}) {
            store.add("carts", map("uid", "9382", "cart_id", id, "goods_id", "8200", "good_id", "8200", "good_name", "Green Tea",
                    "price", "12.50", "credit", "30", "quantity", "1", "spec", "", "tbimage", ""));
        }
        RrgShoppingCartActivity cart = open("9382", 2);
        // Plus on row 1, then on row 0; each edit's cart_list must be a one-element JSON array,
        // and the second must name 8201, the line in row 0.
        Finger.tap(row(cart, 1, R.id.rrg_add));
        Wait.until(() -> edits(store, "9382").size() == 1);
        Finger.tap(row(cart, 0, R.id.rrg_add));
        Wait.until(() -> edits(store, "9382").size() == 2);
        assertEquals(1, new JSONArray((String) edits(store, "9382").get(0)).length());
        JSONArray second = new JSONArray((String) edits(store, "9382").get(1));
        assertEquals(1, second.length());
        assertEquals("8201", second.getJSONObject(0).getString("cart_id"));
    }

    /** The total shows the points of the whole selection, whichever line was tapped last. */
    @Test
    public void theTotalKeepsThePointsOfTheSelection() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9383", "acc_token", "jf9383"));
        store.add("goods", map("dbgd_id", "8300", "dbgd_name", "Green Tea", "dbgd_price", "12.50", "dbgd_credit", "30"));
        store.add("goods", map("dbgd_id", "8310", "dbgd_name", "Oolong", "dbgd_price", "8.00", "dbgd_credit", "0"));
        store.add("carts", map("uid", "9383", "cart_id", "8301", "goods_id", "8300", "good_id", "8300", "good_name", "Green Tea",
                "price", "12.50", "credit", "30", "quantity", "1", "spec", "", "tbimage", ""));
        store.add("carts", map("uid", "9383", "cart_id", "8302", "goods_id", "8310", "good_id", "8310", "good_name", "Oolong",
                "price", "8.00", "credit", "0", "quantity", "1", "spec", "", "tbimage", ""));
        RrgShoppingCartActivity cart = open("9383", 2);
        // Both lines ticked give 12.50 + 8.00 = 20.50 and 30 + 0 = 30 points; plus on the Oolong
        // line adds 8.00 for 28.50, while the points stay at 30, the sum of the whole selection
        // rather than the tapped line's 0.
        Finger.tap(row(cart, 0, R.id.rrg_is_sel));
        Finger.tap(row(cart, 1, R.id.rrg_is_sel));
        assertEquals("¥20.50+30积分", text(cart, R.id.rrg_all_price));
        Finger.tap(row(cart, 1, R.id.rrg_add));
        assertEquals("¥28.50+30积分", text(cart, R.id.rrg_all_price));
    }

    /**
     * Gives null until the footer's grid has been inflated, which the wait below polls for.
     */
    private static BaseQuickAdapter<?, ?> footer(RrgShoppingCartActivity cart) {
        RecyclerView grid = cart.findViewById(R.id.rrg_footer_recycler);
        return grid == null ? null : (BaseQuickAdapter<?, ?>) grid.getAdapter();
    }

    /** The next cart page answers no data: the list ends with the liked-goods footer, whose label loads their next page. */
    @Test
    public void theEmptyLastPageShowsTheFooterThatLoadsMore() throws Exception {
        Store store = StandInServer.start();
        store.add("users", map("uid", "9384", "acc_token", "jf9384"));
        // Eleven favourite goods: the footer's first page shows ten, so tapping the label must
        // bring in more, and the label keeps its text.
        for (int id = 8401; id <= 8411; id++) {
            store.add("goods", map("dbgd_id", "" + id, "dbgd_name", "Oolong " + id, "dbgd_price", "9.90", "favorite", "1"));
        }
        store.add("carts", map("uid", "9384", "cart_id", "8400", "goods_id", "8401", "good_id", "8401", "good_name", "Oolong",
                "price", "9.90", "credit", "0", "quantity", "1", "spec", "", "tbimage", ""));
        RrgShoppingCartActivity cart = open("9384", 1);
        Wait.until(() -> footer(cart) != null && footer(cart).getData().size() == 10);
        Finger.tap(cart.findViewById(R.id.load_more));
        Wait.until(() -> footer(cart).getData().size() > 10);
        assertEquals("点击加载更多", text(cart, R.id.load_more));
    }
}
