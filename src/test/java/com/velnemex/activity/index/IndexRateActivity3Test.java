/*
 * Seeds a level-1 user and two member levels, builds the levels page, and waits for the adapter
 * that arrives with the server answer. Rows are then read by adapter position, scrolling first so
 * each holder is bound. The two levels make four adapter items. Position 0 is the user's header
 * with name and rate, and position 2 shows the second level. Tapping that row's button starts
 * UpgradeNewActivity with the level id as its type extra.
 */
package com.velnemex.activity.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.UpgradeNewActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member levels page: the user's level and rate on top, the levels the back office offers below; a level opens its upgrade page. */
@RunWith(RobolectricTestRunner.class)
public class IndexRateActivity3Test {

    @Test
    public void showsTheLevelsAndOpensTheUpgradeOfOne() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-rate1", "phone", "13800003301", "token", "index-rate-token", "nickname", "小林", "group", "1"));
        // Cleared so only the two levels added here are offered.
        store.table("member_levels").clear();
        store.add("member_levels", Exchange.map("levelid", "1", "title", "银牌会员", "rate", "0.60%", "level_desc", "基础权益"));
        store.add("member_levels", Exchange.map("levelid", "2", "title", "金牌店长", "desc", "费率低至0.38%", "rate", "0.38%"));
        ToolsUser.saveUserToken("index-rate-token");

        IndexRateActivity3 screen = Robolectric.buildActivity(IndexRateActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexRateActivity3.class)).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // The idle after the wait lets the recycler lay out and bind its first rows before holders
        // are read.
        Wait.until(() -> recycler.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, recycler.getAdapter().getItemCount());
        View head = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小林", ((TextView) head.findViewById(R.id.name)).getText().toString());
        // The header shows the rate of the user's level 1 after the 费率 prefix.
        assertEquals("费率0.60%", ((TextView) head.findViewById(R.id.rate)).getText().toString());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // test scrolls and idles first.
        recycler.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View level = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("金牌店长", ((TextView) level.findViewById(R.id.text0)).getText().toString());

        Finger.tap(level.findViewById(R.id.btn));
        Intent upgrade = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpgradeNewActivity.class.getName(), upgrade.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing type extra fails here instead of passing.
        assertEquals(2, upgrade.getIntExtra("type", 0));
    }
}
