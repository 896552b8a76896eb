/*
 * Seeds the StandInServer store with one level-1 user and two privileges, for levels 1 and 2. The
 * user's token is saved locally before the page is built, and the test waits for the user name to
 * arrive from the server. The recycler is then measured and laid out by hand so its rows exist,
 * and each row's name and lock icon are read.
 */
package com.velnemex.activity.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The privileges page: the privileges of the user's level are open, those of higher levels carry a lock. */
@RunWith(RobolectricTestRunner.class)
public class IndexRate3PrivilegeActivityTest {

    @Test
    public void locksThePrivilegesOfHigherLevels() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "index-priv1", "phone", "13800003302", "token", "index-priv-token", "nickname", "小周", "group", "1"));
        // Clears the table so only the two privileges added here are listed.
        store.table("level_privileges").clear();
        store.add("level_privileges", Exchange.map("prid", "1", "desc", "快捷收款", "descsub", "T+1到账", "levelid", "1", "type", "2", "alertmsg", "银牌即享"));
        store.add("level_privileges", Exchange.map("prid", "2", "desc", "分润奖励", "descsub", "下级交易分润", "levelid", "2", "type", "2", "alertmsg", "金牌可享"));
        // Stores the seeded user's token where the app reads it, so the page loads this user.
        ToolsUser.saveUserToken("index-priv-token");

        IndexRate3PrivilegeActivity screen = Robolectric.buildActivity(IndexRate3PrivilegeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexRate3PrivilegeActivity.class)).setup().get();
        TextView name = screen.findViewById(R.id.name);
        // The name stays empty until the answer reaches the screen. Waiting on it also keeps the
        // main looper running meanwhile.
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("小周", name.getText().toString());
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // A 0 measure spec is unspecified with size 0. The explicit 1080x3000 layout then gives
        // the recycler room to create its first rows without a window pass.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 3000);
        assertEquals("快捷收款", ((TextView) recycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Level 1 equals the user's group, so its lock is INVISIBLE. Level 2 is above it and shows
        // the lock.
        assertEquals(View.INVISIBLE, recycler.getChildAt(0).findViewById(R.id.image_lock).getVisibility());
        assertEquals(View.VISIBLE, recycler.getChildAt(1).findViewById(R.id.image_lock).getVisibility());
    }
}
