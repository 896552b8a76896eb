/*
 * Checks the POS home's menu rows against the store. Two menus are seeded in order: an enabled one
 * with a jump_url and a disabled one with tips text. The test waits until both rows exist and
 * checks the first button's label. It taps the disabled row and expects only its tip as a toast.
 * It then taps the enabled row and expects FlmPosApplyActivity to be started.
 */
package com.velnemex.fulinm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Info;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The POS home: the back office's menus show as rows; an enabled row opens its route (here the POS
 * application), a disabled one only says its tip.
 */
@RunWith(RobolectricTestRunner.class)
public class FlmIndexActivityTest {

    @Test
    public void showsTheMenusAndOpensTheApplication() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "member-flm1", "phone", "13800008801", "token", "member-flm-token"));
        store.record("settings", "flm").put("show_tip", "0");
        // Cleared so the two menus added below become rows 0 and 1, in that order.
        store.table("flm_menus").clear();
        store.add("flm_menus", Exchange.map("btnword", "申领POS", "jump_code", "flmpage", "jump_url", Info.ROUTE_BASE1 + "flmpage2"));
        // disable "1" with a tips text: tapping this row is expected to toast "暂未开放" instead of
        // opening anything.
        store.add("flm_menus", Exchange.map("btnword", "交易查询", "disable", "1", "tips", "暂未开放"));
        ToolsUser.saveUserToken("member-flm-token");

        FlmIndexActivity index = Robolectric.buildActivity(FlmIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlmIndexActivity.class)).setup().get();
        LinearLayout rows = index.findViewById(R.id.ln_index);
        // Waits for at least two rows, because both rows are read below.
        Wait.until(() -> rows.getChildCount() >= 2);
        Button apply = rows.getChildAt(0).findViewById(R.id.btn);
        assertEquals("申领POS", apply.getText().toString());

        // The disabled row is tapped first, so the later getNextStartedActivity can only return
        // the enabled row's launch.
        Finger.tap(rows.getChildAt(1).findViewById(R.id.btn));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        Finger.tap(apply);
        // The jump_url ending in flmpage2 is expected to open FlmPosApplyActivity.
        assertEquals(FlmPosApplyActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
