/*
 * Drives the main screen's second bottom tab against the StandInServer store. It seeds a user, a
 * member level, one vjp_main entry and one article, then signs in by saving the token. It taps the
 * tab and checks what the fragment shows. A single wait requires both the info title view and the
 * withdraw amount, so the assertions run only once both are on screen. The last step taps the only
 * vjp_main entry and expects the upgrade screen to start.
 */
package com.velnemex.earnings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Info;
import com.velnemex.member.UpgradeGoldMemberActivity;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's 用卡 tab: it shows the user's level, rate and earnings (index/vjp) and the information articles
 * of the server; a main entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCardFragment2Test {

    @Test
    public void cardTabShowsTheEarningsAndAnEntryOpensItsScreen() throws Exception {
        Store store = StandInServer.start();
        // The user's group equals the levelid of the record added next. The tv_user_level and
        // tv_level_rate assertion expects that record's title and rate.
        store.add("users", Exchange.map("uid", "8423", "phone", "13800008423", "token", "tok8423", "group", "8423", "withdraw", "66.00"));
        store.add("member_levels", Exchange.map("levelid", "8423", "title", "铂金店长", "rate", "0.45%"));
        // Cleared so the seeded upgrade entry is the only vjp_main row. The first
        // earnings_main_title found later then belongs to it.
        store.table("vjp_main").clear();
        store.add("vjp_main", Exchange.map("title", "升级会员", "desc", "", "img", "", "isNew", 1, "jump_url", Info.ROUTE_BASE1 + "upgrade"));
        store.add("article_cates", Exchange.map("id", "c8423", "title", "用卡攻略"));
        store.add("articles", Exchange.map("cate", "c8423", "title", "如何提额", "img", "", "create_time", "2019-10-24", "jump_url", ""));
        // Saved before the activity is built, so the tab's first load already carries this user's
        // token.
        ToolsUser.saveUserToken("tok8423");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.main_btn2));
        Wait.until(() -> main.findViewById(R.id.tv_info_title) != null
                && "66.00".equals(((TextView) main.findViewById(R.id.tv_profit_withdraw)).getText().toString()));
        assertEquals("如何提额", ((TextView) main.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals("铂金店长 0.45%", ((TextView) main.findViewById(R.id.tv_user_level)).getText() + " "
                + ((TextView) main.findViewById(R.id.tv_level_rate)).getText());

        // findViewById returns the first earnings_main_title, which is the single vjp_main entry.
        // Its grandparent is tapped as the entry's row, and a jump_url ending in upgrade is
        // expected to open UpgradeGoldMemberActivity.
        Finger.tap((View) main.findViewById(R.id.earnings_main_title).getParent().getParent());
        assertEquals(UpgradeGoldMemberActivity.class.getName(), Wait.nextActivity(main).getComponent().getClassName());
    }
}
