/*
 * Checks the team screen and the member detail it opens, using an invite chain seeded through each
 * user's inviter field. The first test lists the signed-in user's team, taps a member and builds
 * IndexTeamDetailActivity from the started intent. That page shows the member's invitee and the
 * invitee's order total. The second test passes MyTeamActivity.KEY_USER_ID and gets another user's
 * team instead of the signed-in one.
 */
package com.velnemex.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.activity.index.IndexTeamDetailActivity;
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

/**
 * 我的团队: the users the signed-in user invited are listed; tapping one opens that member's detail
 * list (the users the member invited, with their paid orders).
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    @Test
    public void tappingAMemberOpensTheMembersDetailList() throws Exception {
        Store store = StandInServer.start();
        // reg_time is given in epoch seconds, the current time, for both seeded members.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        store.add("users", Exchange.map("uid", "member-team1", "phone", "13800008101", "token", "member-team-token", "inviter", ""));
        store.add("users", Exchange.map("uid", "member-team2", "phone", "13800008102", "name", "李四", "inviter", "member-team1", "reg_time", now));
        store.add("users", Exchange.map("uid", "member-team3", "phone", "13800008103", "name", "王五", "inviter", "member-team2", "reg_time", now));
        // member-team3's order, status "5" and 30.00, is what the detail page later shows for 王五
        // and in its header.
        store.add("orders", Exchange.map("uid", "member-team3", "order_id", "81031", "order_status", "5", "order_total_price", "30.00"));
        ToolsUser.saveUserToken("member-team-token");

        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup().get();
        RecyclerView recycler = team.findViewById(R.id.recycler);
        // Rows come from a server reply, so the test waits until at least two children are laid
        // out before reading the first.
        Wait.until(() -> recycler.getChildCount() >= 2);
        View row = recycler.getChildAt(0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // member-team1 has one direct invitee and one second-level invitee, and the total reads 2.
        assertEquals("2", ((TextView) team.findViewById(R.id.number_total)).getText().toString());

        Finger.tap(row);
        Intent detail = shadowOf(team).getNextStartedActivity();
        assertEquals(IndexTeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped member's uid goes to the detail screen as extra "id2".
        assertEquals("member-team2", detail.getStringExtra("id2"));

        IndexTeamDetailActivity page = Robolectric.buildActivity(IndexTeamDetailActivity.class, detail).setup().get();
        ListView list = page.findViewById(R.id.m560_listView);
        Wait.until(() -> list.getChildCount() != 0);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.list_mine_subbranch_detail_text_name)).getText().toString());
        // The row's sales show "￥" before the order total, and the header shows 30.00, the one
        // order's total.
        assertEquals("￥30.00", ((TextView) list.getChildAt(0).findViewById(R.id.list_mine_subbranch_detail_text_sale)).getText().toString());
        assertEquals("30.00", ((TextView) page.findViewById(R.id.m560_header_layout_text)).getText().toString());
    }

    @Test
    public void openedWithAUserIdTheScreenListsThatUsersTeam() throws Exception {
        Store store = StandInServer.start();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        store.add("users", Exchange.map("uid", "member-team4", "phone", "13800008104", "token", "member-team-token4", "inviter", ""));
        store.add("users", Exchange.map("uid", "member-team5", "phone", "13800008105", "name", "赵六", "inviter", "member-team4", "reg_time", now));
        store.add("users", Exchange.map("uid", "member-team6", "phone", "13800008106", "name", "孙七", "inviter", "member-team5", "reg_time", now));
        ToolsUser.saveUserToken("member-team-token4");

        // The extra names member-team5 although the token belongs to member-team4, so the list
        // shows 孙七, whom member-team5 invited, rather than 赵六.
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyTeamActivity.class).putExtra(MyTeamActivity.KEY_USER_ID, "member-team5")).setup().get();
        RecyclerView recycler = team.findViewById(R.id.recycler);
        Wait.until(() -> recycler.getChildCount() >= 2);
        assertEquals("孙七", ((TextView) recycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
