/*
 * Seeds one goods with two comments of types 1 and 3 and opens its page. Tapping comment brings up
 * MallGoodsCommentFragment, and texts reads the message texts of that fragment's recycler. The
 * first list must hold both comments, the later-dated one first. Tapping radio3 must then leave
 * only the type 3 comment.
 */
package com.velnemex.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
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

/** A goods' comment list, opened from its page: all comments, newest first, then only the bad ones. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsCommentFragmentTest {

    @Test
    public void listsTheGoodsCommentsByType() throws Exception {
        Store store = StandInServer.start();
        store.add("goods", Exchange.map("dbgd_id", "9903", "dbgd_name", "Oolong", "dbgd_price", "20.00", "dbgd_tbimage", ""));
        // Each pair is a type and a text. The type digit also becomes the last digit of the day,
        // so Stale's date is later than Lovely's.
        for (String[] c : new String[][]{{"1", "Lovely"}, {"3", "Stale"}}) {
            store.add("comments", Exchange.map("goods_id", "9903", "type", c[0], "gdc_contents", c[1], "gdc_create_date", "2026-12-0" + c[0] + " 10:00:00",
                    "gdc_spec_str", "", "gdc_images", List.of(), "user_nickname", "Bo", "user_headimgurl", ""));
        }
        MallGoodsActivity page = Robolectric.buildActivity(MallGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsActivity.class).putExtra("goodsId", "9903")).setup().get();
        Wait.until(() -> page.findViewById(R.id.comment_layout) != null);
        // The tap adds the comment fragment to the activity.
        Finger.tap(page.findViewById(R.id.comment));
        // The fragment is found by type among the activity's fragments; get() throws if the tap
        // did not add it.
        View comments = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MallGoodsCommentFragment).findFirst().get().getView();
        ViewGroup list = comments.findViewById(R.id.recycler);
        // Lovely is the older comment, so seeing it means the list has been filled from the
        // server's answer.
        Wait.until(() -> texts(list).contains("Lovely"));
        // List.toString gives [Stale, Lovely], newest first.
        assertEquals("[Stale, Lovely]", texts(list).toString());

        // radio3 narrows the list. Waiting for Lovely to go shows that the reload is done.
        Finger.tap(comments.findViewById(R.id.radio3));
        Wait.until(() -> !texts(list).contains("Lovely"));
        assertEquals("[Stale]", texts(list).toString());
    }

    /** The comments' texts that the list shows. */
    private static List<String> texts(ViewGroup list) {
        // Only attached children are read, so rows scrolled out of view are missed. Children
        // without a message view are skipped.
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.message);
            if (message != null) {
                texts.add(message.getText().toString());
            }
        }
        return texts;
    }
}
