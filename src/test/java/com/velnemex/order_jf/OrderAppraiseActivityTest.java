/*
 * Seeds a user and an order in status 5 with one goods line, and opens OrderListIndexActivity at
 * Position 3. It taps the single row's text_status_one_btn and builds OrderAppraiseActivity from
 * the Intent that tap started. That page's recycler must hold two children, the first naming the
 * goods. Typing a comment and submitting must set the order to status 6 and store a comment for
 * goods 88512 from uid 8851.
 */
package com.velnemex.order_jf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.sputil.SPUtil;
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

import java.util.List;
import java.util.Map;

/**
 * Appraising a received order: 评价订单 on its row of the orders page (待评价) opens the appraisal page with the order's goods;
 * the goods' comment, submitted (Api/order/comment), is stored for that goods and the order is done.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAppraiseActivityTest {

    @Test
    public void theGoodsCommentIsStoredAndTheOrderIsDone() throws Exception {
        Store store = StandInServer.start();
        // Both a token and an acc_token are set, but only the acc_token is saved here, as jftoken.
        store.add("users", Exchange.map("uid", "8851", "phone", "13800008851", "token", "tok8851", "acc_token", "jf8851", "lid", "1"));
        // goodsList gives the row and the appraise page their goods line; its goods_id is the key
        // the comment is stored under.
        store.add("orders", Exchange.map("uid", "8851", "order_id", "88511", "order_trade_no", "JF88511", "order_status", 5,
                "status_text", "待评价", "method", "order", "order_total_price", "30.00", "goodsList", List.of(Exchange.map(
                        "goods_id", "88512", "sku_id", "", "goods_name", "Tea Cup", "goods_price", "30.00", "goods_num", "1"))));
        SPUtil.put("jftoken", "jf8851");

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), OrderListIndexActivity.class).putExtra("Position", 3);
        OrderListIndexActivity list = Robolectric.buildActivity(OrderListIndexActivity.class, mine).setup().get();
        RecyclerView orders = list.findViewById(R.id.recycler_order_list);
        // The list shows progress dialogs while loading, so one row and no showing dialog together
        // mean loading has ended.
        Wait.until(() -> orders.getChildCount() == 1 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        Finger.tap(orders.getChildAt(0).findViewById(R.id.text_status_one_btn));
        // getNextStartedActivity only returns the Intent, so the appraise page is built from it by
        // hand.
        Intent appraising = shadowOf(list).getNextStartedActivity();

        OrderAppraiseActivity page = Robolectric.buildActivity(OrderAppraiseActivity.class, appraising).setup().get();
        RecyclerView rows = page.findViewById(R.id.wannoo_order_appraise_recycler);
        // Two children for one goods line; the first one is read as the goods row.
        Wait.until(() -> rows.getChildCount() == 2);
        View goods = rows.getChildAt(0);
        assertEquals("Tea Cup", ((TextView) goods.findViewById(R.id.wannoo_list_order_appraise_goods_name)).getText().toString());
        ((EditText) goods.findViewById(R.id.wannoo_list_order_appraise_goods_edit)).setText("Good cup");
        // Submit is tapped after the text is in the goods row's EditText.
        Finger.tap(page.findViewById(R.id.wannoo_order_appraise_btn));

        // find returns the stored order map, so the wait sees the server's change.
        Map<String, Object> order = store.find("orders", "order_id", "88511");
        // Integer.valueOf(6).equals stays false, without throwing, for a missing or differently
        // typed status.
        Wait.until(() -> Integer.valueOf(6).equals(order.get("order_status")));
        // Looked up by goods_id after the wait, when the comment row must exist.
        Map<String, Object> comment = store.find("comments", "goods_id", "88512");
        assertEquals("Good cup", comment.get("gdc_contents"));
        assertEquals("8851", comment.get("uid"));
    }
}
