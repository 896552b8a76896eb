/*
 * Seeds a user and replaces the server's pay types with a single one, then opens the collecting
 * screen, types 1 and 2 on its keypad and checks that the amount reads 12. Tapping the confirm
 * button hides the keypad and loads the ways of collecting. Tapping the only way must start
 * GatheringChoiceActivity2 with the typed amount as a string and the way's pay type as an int.
 */
package com.velnemex.gathering3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringChoiceActivity2;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Collecting a payment (the main tab's 收款): the amount is typed on the screen's keypad, the ways of
 * collecting come from the server, and the chosen way is checked with the server before the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Gathering3ActivityTest {

    @Test
    public void typedAmountGoesOnWithTheChosenWay() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "pay-1", "token", "pay-token1", "cred", "1"));
        // Clearing first makes the seeded way the only row, so child 0 is 支付宝 whatever the table
        // held before.
        store.table("paytypes").clear();
        store.add("paytypes", Exchange.map("pay_type", "2", "payType", "2", "word", "支付宝"));
        ToolsUser.saveUserToken("pay-token1");

        Gathering3Activity screen = Robolectric.buildActivity(Gathering3Activity.class).setup().get();
        Finger.tap(screen.findViewById(R.id.wannoo_view_gathering_input1));
        // Each key appends its digit in tap order: input1 and then input2 gives 12, not 21.
        Finger.tap(screen.findViewById(R.id.wannoo_view_gathering_input2));
        assertEquals("12", ((TextView) screen.findViewById(R.id.wannoo_gathering3_money)).getText().toString());
        Finger.tap(screen.findViewById(R.id.wannoo_gathering3_btn));
        // the keypad goes with the next step, so the amount can't change under the chosen way
        assertFalse(screen.findViewById(R.id.wannoo_gathering3_input).isShown());

        RecyclerView ways = screen.findViewById(R.id.wannoo_gathering3_recycler);
        // The ways arrive only after the button tap, so the list is polled until it has a child.
        Wait.until(() -> ways.getChildCount() != 0);
        assertEquals("支付宝", ((TextView) ways.getChildAt(0).findViewById(R.id.list_gathering3_name)).getText().toString());
        Finger.tap(ways.getChildAt(0));

        // The pay type arrives as the int 2 although it is stored as the string "2"; getIntExtra
        // falls back to 0 if the extra is missing or not an int.
        Intent next = Wait.nextActivity(screen);
        assertEquals(GatheringChoiceActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("money"));
        assertEquals(2, next.getIntExtra("payType", 0));
    }
}
