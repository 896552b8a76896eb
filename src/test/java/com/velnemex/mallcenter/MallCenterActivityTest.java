/*
 * Seeds a user with two addresses and saves the user's acc_token as jftoken. It then opens
 * MallCenterActivity and waits until the nickname view is filled. The address view must show the
 * row whose usad_default is 1, even though that row was added after the one marked 2.
 */
package com.velnemex.mallcenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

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

/**
 * The points mall's user centre, opened from the home tab: it asks mall/mallcenter with the
 * points-mall token and shows the user's name and default delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCenterActivityTest {

    @Test
    public void centreShowsTheUserAndTheDefaultAddress() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9301", "phone", "13800009301", "nickname", "Mall Nine", "acc_token", "jf9301", "image", ""));
        // This non-default address is added first, so a page that simply showed the first row
        // would fail.
        store.add("addresses", Exchange.map("uid", "9301", "usad_address", "2 Side Street", "usad_default", "2"));
        store.add("addresses", Exchange.map("uid", "9301", "usad_address", "1 Shop Road", "usad_default", "1"));
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.initContext(app);
        SPUtil.put("jftoken", "jf9301");

        MallCenterActivity centre = Robolectric.buildActivity(MallCenterActivity.class,
                new Intent(app, MallCenterActivity.class)).setup().get();
        TextView name = centre.findViewById(R.id.buy9580_nick_name);
        // The name stays empty until the answer is shown, so any text means the centre has loaded.
        Wait.until(() -> name.getText().length() != 0);
        assertEquals("Mall Nine", name.getText().toString());
        // The default address, 1 Shop Road, is expected rather than the first one added.
        assertEquals("1 Shop Road", ((TextView) centre.findViewById(R.id.buy9580_address)).getText().toString());
    }
}
