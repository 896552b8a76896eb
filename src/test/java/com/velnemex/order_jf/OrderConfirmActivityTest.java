/*
 * Drives the points-goods order flow through Robolectric activities, each built from the Intent
 * the previous page started. order() walks the goods page, the spec dialog and the confirm page
 * for one goods, then checks the pay Intent. The first test orders two goods that way, checks the
 * order list's lines, and pays from the list and from the order page through payAnswersUnpaid. The
 * second test opens the confirm page directly and checks the amount follows the count. line and
 * frame step the main looper one 16 ms frame at a time so scrolled rows get laid out.
 */
package com.velnemex.order_jf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.buy9580pay.Buy9580PayDialog;
import com.velnemex.buy9580pay.Buy9580SpecDialog;
import com.velnemex.goods.GoodsDetailActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The points-goods order: goods page → 立即购买 → the spec dialog → the confirm page (goods, amounts and
 * the default address from order/confirm) → 提交 (order/build) opens the pay dialog. Two orders so made
 * are listed in 我的订单 (Api/order/index) with their names, counts and prices; 付款 there reaches the
 * pay service, which answers unpaid. A listed order opens its page (Api/order/info) with its lines, amounts
 * and address, and its 付款 pays it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @Test
    public void twoOrderedGoodsAreListedAndPayingAnswersUnpaid() throws Exception {
        // All the tables below live in the Store this returns.
        Store store = StandInServer.start();
        // The pages here use the acc_token, which is saved as jftoken below.
        store.add("users", Exchange.map("uid", "8821", "phone", "13800008821", "token", "tok8821", "acc_token", "jf8821", "lid", "1"));
        // Three regions chained by region_parent_id. The address refers to each by id, and the
        // pages print their names ahead of usad_address.
        store.add("regions", Exchange.map("region_id", "3", "region_parent_id", "0", "region_name", "广东省"));
        store.add("regions", Exchange.map("region_id", "301", "region_parent_id", "3", "region_name", "广州市"));
        store.add("regions", Exchange.map("region_id", "30101", "region_parent_id", "301", "region_name", "天河区"));
        // The user's only address, with no usad_default set, is still the one the confirm page
        // must show.
        store.add("addresses", Exchange.map("id", "88210", "usad_id", "88210", "uid", "8821", "usad_username", "Li Lei", "usad_phone",
                "13812345678", "usad_province_id", "3", "usad_city_id", "301", "usad_prefecture_id", "30101", "usad_address", "体育西路1号"));
        // the cup in its one size, whose price (points included) is the goods' 30+10
        store.add("goods", Exchange.map("dbgd_id", "88211", "dbgd_name", "Tea Cup", "dbgd_price", "30", "dbgd_credit", "10", "dbgd_tbimage", "",
                "spec_text", List.of(Exchange.map("spec_id", "1", "spec_name", "容量", "values", List.of(Exchange.map("spec_val_id", "21", "spec_val_text", "大杯")))),
                "sku", List.of(Exchange.map("sku_id", "2101", "price", "40", "key_val", ";1:21;", "stock", "9"))));
        // The pen has no specs or skus and its credit is 0, so order() skips the spec tap and its
        // amount is 8 × 1 = ¥8.0.
        store.add("goods", Exchange.map("dbgd_id", "88212", "dbgd_name", "Pen", "dbgd_price", "8", "dbgd_credit", "0", "dbgd_tbimage", ""));
        // Cleared so the pay dialog lists exactly two ways; payAnswersUnpaid waits for two
        // children and taps the second.
        store.table("payways").clear();
        store.add("payways", Exchange.map("id", "1"));
        store.add("payways", Exchange.map("id", "2"));
        SPUtil.put("jftoken", "jf8821");

        // The amount to pay counts only the money part: 2 × 30 = ¥60.0, with the 10 points per cup
        // kept out of it.
        order("88211", 2, "¥60.0", "大杯");
        // One pen with no spec, so its sku text must be empty.
        order("88212", 1, "¥8.0", "");

        // With Position -1 the list must hold both orders, as the wait below requires.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), OrderListIndexActivity.class).putExtra("Position", -1);
        OrderListIndexActivity list = Robolectric.buildActivity(OrderListIndexActivity.class, mine).setup().get();
        RecyclerView orders = list.findViewById(R.id.recycler_order_list);
        // the page asks for its list twice (on creating and on setting its tabs), each with a progress dialog that has no
        // owner activity: once both answers are in, no dialog shows and the rows stay laid out
        Wait.until(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The pen, ordered last, comes first, and its price has no points part.
        assertEquals("Pen X1 8", line(orders, 0));
        // The list shows the unit price with the points per unit, ¥30.0+10积分, next to the count
        // X2.
        assertEquals("Tea Cup X2 ¥30.0+10积分", line(orders, 1));

        // Row 1 is the cup order; its 付款 button starts the pay dialog that payAnswersUnpaid
        // drives.
        Finger.tap(orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_status_one_btn));
        payAnswersUnpaid(store, shadowOf(list).getNextStartedActivity());

        // the order's page, from its goods line: its lines, amounts and address; its 付款 pays the same order
        Finger.tap(((RecyclerView) orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_goods_array)).getChildAt(0));
        // The tap on the goods line started OrderInfoActivity; its Intent is taken from the list
        // and built here.
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView lines = info.findViewById(R.id.recycler_goods);
        // The lines load from the server, so this waits until the first one is attached.
        Wait.until(() -> lines.getChildCount() != 0);
        View goods = lines.getChildAt(0);
        // Unlike the list, the order page shows the line total: 2 × (30 + 10 points) = ¥60.0+20积分.
        assertEquals("Tea Cup 2 ¥60.0+20积分", text(goods, R.id.text_name) + " " + text(goods, R.id.text_num) + " " + text(goods, R.id.text_price));
        // The new price and the total both show ¥60.0, and the address is the three region names
        // followed by usad_address.
        assertEquals("¥60.0 ¥60.0 13812345678 广东省广州市天河区体育西路1号", text(info, R.id.text_new_price) + " " + text(info,
                R.id.text_order_total_price) + " " + text(info, R.id.text_order_pickup_phone) + " " + text(info, R.id.text_order_pickup_address));
        // text_status1 is the order page's 付款 and must send the same Tea Cup order.
        Finger.tap(info.findViewById(R.id.text_status1));
        // This page passes pay_amount as 60.0, while the confirm page in the next test passes 60.
        assertEquals("60.0", payAnswersUnpaid(store, shadowOf(info).getNextStartedActivity()).getStringExtra("pay_amount"));
    }

    @Test
    public void changingTheCountShowsTheNewAmountToPay() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "8831", "phone", "13800008831", "token", "tok8831", "acc_token", "jf8831", "lid", "1"));
        store.add("addresses", Exchange.map("id", "88310", "usad_id", "88310", "uid", "8831", "usad_username", "Han Mei", "usad_phone",
                "13812345679", "usad_province_id", "3", "usad_city_id", "301", "usad_prefecture_id", "30101", "usad_address", "体育西路2号"));
        // A goods with no spec_text or sku, so the confirm page is opened straight away with an
        // empty sku_id.
        store.add("goods", Exchange.map("dbgd_id", "88311", "dbgd_name", "Mug", "dbgd_price", "30", "dbgd_credit", "10", "dbgd_tbimage", ""));
        SPUtil.put("jftoken", "jf8831");

        // goods_id, quantity and sku_id are the extras the confirm page reads, and quantity is
        // passed as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("goods_id", "88311").putExtra("quantity", "1").putExtra("sku_id", "");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        TextView price = confirm.findViewById(R.id.buy9580_price);
        Wait.until(() -> price.getText().length() != 0);
        // One mug: 1 × 30 = ¥30.0, with the points left out.
        assertEquals("实付¥30.0", price.getText().toString());
        // one more: the amount and the price follow the new count, and the order asks what the page shows
        Finger.tap(confirm.findViewById(R.id.buy9580_add));
        // This waits for any change from the one-mug text, so a wrong new value still reaches the
        // assertion.
        Wait.until(() -> !"实付¥30.0".equals(price.getText().toString()));
        // 2 × 30 = ¥60.0.
        assertEquals("实付¥60.0", price.getText().toString());
        assertEquals("¥60.0", ((TextView) confirm.findViewById(R.id.buy9580_amount)).getText().toString());
        Finger.tap(confirm.findViewById(R.id.buy9580_buy));
        // The order sent matches the shown count: pay_amount is 60.
        assertEquals("60", Wait.nextActivity(confirm).getStringExtra("pay_amount"));
    }

    /** Pays an order through the pay dialog by its second way: the pay service answers unpaid and the order stays unpaid. */
    private static Intent payAnswersUnpaid(Store store, Intent paying) throws Exception {
        // Both callers pay a cup order, so the name is Tea Cup.
        assertEquals("Tea Cup", paying.getStringExtra("order_name"));
        // The pay dialog is an activity, built from the Intent it was started with.
        Buy9580PayDialog pay = Robolectric.buildActivity(Buy9580PayDialog.class, paying).setup().get();
        RecyclerView ways = pay.findViewById(R.id.buy9580_pay_list);
        // Two children, one for each of the two payways rows the calling test seeds.
        Wait.until(() -> ways.getChildCount() == 2);
        // The second way is at index 1.
        Finger.tap(ways.getChildAt(1));
        // The failure appears as an AlertDialog, so this waits until that dialog is the latest one
        // and showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付失败！", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the next call's wait cannot pass on this old dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // order_sn in the Intent is matched against order_trade_no, and the order must still be in
        // status 1.
        assertEquals(1, store.find("orders", "order_trade_no", paying.getStringExtra("order_sn")).get("order_status"));
        return paying;
    }

    /**
     * Advances the main looper by one 16 ms frame so posted layout work runs. It returns true so
     * it can lead a condition joined with &&.
     */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the decor view so any view in the window is found.
     */
    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /**
     * Orders a count of a goods from its page, in its first spec where it has one; the confirm page shows that spec, the amount to
     * pay (what the order then asks) and the address.
     */
    private static void order(String goodsId, int count, String amount, String spec) throws Exception {
        // GoodsDetailActivity takes the goods id in the wannooData extra.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("wannooData", goodsId);
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, detail).setup().get();
        TextView name = page.findViewById(R.id.tv_dbgd_name_jfmall);
        // The name fills once the goods has loaded, and text_buy is tapped only after that.
        Wait.until(() -> name.getText().length() != 0);
        Finger.tap(page.findViewById(R.id.text_buy));
        // The spec dialog is built from the Intent the goods page started.
        Buy9580SpecDialog specs = Robolectric.buildActivity(Buy9580SpecDialog.class, Wait.nextActivity(page)).setup().get();
        ViewGroup groups = specs.findViewById(R.id.buy9580_spec_list);
        // An empty spec marks a goods without specs, which gets no spec tap.
        if (!spec.isEmpty()) {
            // Waits until the first spec group has values, then taps the first value, which is 大杯
            // for the cup.
            Wait.until(() -> groups.getChildCount() != 0 && ((ViewGroup) groups.getChildAt(0).findViewById(R.id.buy9580_spec_context)).getChildCount() != 0);
            Finger.tap(((ViewGroup) groups.getChildAt(0).findViewById(R.id.buy9580_spec_context)).getChildAt(0));
        }
        // count - 1 taps of add: one for a count of 2, none for 1, so the dialog is taken to start
        // at one.
        for (int i = 1; i < count; i++) {
            Finger.tap(specs.findViewById(R.id.buy9580_add));
        }
        Finger.tap(specs.findViewById(R.id.buy9580_buy));
        // The confirm page fills its price and its goods lines separately, so each is waited for.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, Wait.nextActivity(specs)).setup().get();
        TextView price = confirm.findViewById(R.id.buy9580_price);
        Wait.until(() -> price.getText().length() != 0);
        RecyclerView lines = confirm.findViewById(R.id.buy9580_goods);
        Wait.until(() -> lines.getChildCount() != 0);
        // text_sku shows the chosen spec text, or nothing when the goods has none.
        assertEquals(spec, text(lines.getChildAt(0), R.id.text_sku));
        assertEquals(amount, ((TextView) confirm.findViewById(R.id.buy9580_amount)).getText().toString());
        assertEquals("广东省广州市天河区体育西路1号", ((TextView) confirm.findViewById(R.id.buy9580_address)).getText().toString());
        // On the confirm page this button submits the order and starts the pay dialog.
        Finger.tap(confirm.findViewById(R.id.buy9580_buy));
        Intent pay = Wait.nextActivity(confirm);
        assertEquals(Buy9580PayDialog.class.getName(), pay.getComponent().getClassName());
        // pay_amount read back as a float prints as the page does: 60 gives 60.0 and so 实付¥60.0,
        // so the page and the order agree.
        assertEquals(price.getText().toString(), "实付¥" + Float.parseFloat(pay.getStringExtra("pay_amount")));
    }

    /** A row's goods line, scrolled to: name, count and price. */
    private static String line(RecyclerView orders, int position) throws InterruptedException {
        // scrollToPosition only requests the scroll; the row is not laid out yet.
        orders.scrollToPosition(position);
        // the scroll lays the row out on the next frame
        Wait.until(() -> frame() && orders.findViewHolderForAdapterPosition(position) != null);
        // Only the row's first goods line is read.
        View row = orders.findViewHolderForAdapterPosition(position).itemView;
        View goods = ((RecyclerView) row.findViewById(R.id.recycler_goods_array)).getChildAt(0);
        return ((TextView) goods.findViewById(R.id.text_name)).getText() + " " + ((TextView) goods.findViewById(R.id.text_num)).getText()
                + " " + ((TextView) goods.findViewById(R.id.text_price)).getText();
    }
}
