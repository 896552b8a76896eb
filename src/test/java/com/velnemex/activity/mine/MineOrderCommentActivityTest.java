/*
 * Checks MineOrderCommentActivity, opened with an "orderID" and a "listComment" list of goods. The
 * first test fills one goods row's text and rating, sets the three shop ratings to 4 and submits.
 * It then expects the page to finish with result 56, the order to move to status 10 and a comment
 * record to exist for the goods. The second opens six goods rows, scrolls to the last one, taps
 * its first photo slot and returns a photo result. It then checks that the next slot of that row
 * becomes visible.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Reviewing a received order, opened from the orders list ("orderID", "listComment" of its goods): the goods' comment and
 * the shop's stars go to order/order_comment, the order is done (10) and the comment is the goods' on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderCommentActivityTest {

    @Test
    public void submittedReviewIsTheGoodsCommentAndEndsTheOrder() throws Exception {
        Store store = StandInServer.start();
        // The nickname is expected to be copied onto the saved comment as user_nickname.
        store.add("users", Exchange.map("uid", "9531", "phone", "13800009531", "token", "t9531", "nickname", "Han Mei"));
        // The order starts at status 4, which the order detail page sets on confirming receipt.
        Map<String, Object> order = store.add("orders", Exchange.map("uid", "9531", "order_id", "95311", "order_status", 4));
        ToolsUser.saveUserToken("t9531");
        ArrayList<MyinfoMineOrderComment> goods = new ArrayList<>();
        goods.add(new MyinfoMineOrderComment());
        // The good id set here is the key the comment is later found by in the Store.
        goods.get(0).setGood_id("9532");
        MineOrderCommentActivity page = Robolectric.buildActivity(MineOrderCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineOrderCommentActivity.class)
                        .putExtra("orderID", "95311").putExtra("listComment", goods)).setup().get();

        ListView list = page.findViewById(R.id.mine_order_appraisea_listview);
        Wait.until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        ((EditText) row.findViewById(R.id.list_mine_order_comment_body_edit)).setText("Fresh tea");
        // Tapping rate1 is expected to save the comment with type "2".
        Finger.tap(row.findViewById(R.id.list_mine_order_comment_body_rate1));
        // All three shop rating bars are set, so none is left at its default when the form is
        // submitted.
        for (int id : new int[]{R.id.list_mine_order_comment_foot_rating0, R.id.list_mine_order_comment_foot_rating1,
                R.id.list_mine_order_comment_foot_rating2}) {
            ((RatingBar) page.findViewById(id)).setRating(4);
        }
        Finger.tap(page.findViewById(R.id.mine_order_comment_foot_btn));
        // Finishing signals that order_comment was answered, so the Store checks after it see the
        // result.
        Wait.until(() -> page.isFinishing());
        assertTrue(page.isFinishing());
        // 56 is the result code the orders list is expected to receive.
        assertEquals(56, shadowOf(page).getResultCode());
        // 10 is the status the Store records for an order whose review is done.
        assertEquals(10, order.get("order_status"));
        Map<String, Object> comment = store.find("comments", "goods_id", "9532");
        assertEquals("Fresh tea", comment.get("gdc_contents"));
        assertEquals("2", comment.get("type"));
        assertEquals("Han Mei", comment.get("user_nickname"));
        // Every order_comment request with this token must have https true. The set is empty, and
        // the check fails, if none was sent.
        assertEquals(Set.of(true), store.all("requests", "path", "/index.php/rrg/order/order_comment").stream()
                .filter(r -> "t9531".equals(((Map<?, ?>) r.get("params")).get("token")))
                .map(r -> r.get("https")).collect(Collectors.toSet()));
    }

    @Test
    public void photoOfARowScrolledIntoViewShowsOnThatRow() throws Exception {
        // No user or token is seeded, because this test only uses the photo slots, not a submit.
        StandInServer.start();
        ArrayList<MyinfoMineOrderComment> goods = new ArrayList<>();
        // Six rows make row 5 start off screen, so reaching it needs a scroll and may reuse row
        // views.
        for (int i = 0; i < 6; i++) {
            goods.add(new MyinfoMineOrderComment());
        }
        MineOrderCommentActivity page = Robolectric.buildActivity(MineOrderCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineOrderCommentActivity.class)
                        .putExtra("orderID", "95312").putExtra("listComment", goods)).setup().get();
        ListView list = page.findViewById(R.id.mine_order_appraisea_listview);
        Wait.until(() -> list.getChildCount() > 0);
        list.setSelection(5);
        // Both bounds are waited on so that the list has really scrolled and position 5 is laid
        // out.
        Wait.until(() -> list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() >= 5);
        // The child index is the position minus the first visible one. For example, if the first
        // visible is 2, position 5 is child 3.
        Finger.tap(list.getChildAt(5 - list.getFirstVisiblePosition()).findViewById(R.id.list_mine_order_comment_body_image0));

        Intent upload = Wait.nextActivity(page);
        // 23 is the result code passed with the chosen photo's id and url extras.
        shadowOf(page).receiveResult(upload, 23, new Intent().putExtra("id", "img1").putExtra("url", "http://app.mall.example/p.png"));
        // The child is looked up again after the result, because the row may have been rebound.
        View row = list.getChildAt(5 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_mine_order_comment_body_image1).getVisibility());
    }
}
