/*
 * Serves a fixed two-channel answer for the channel list path, opens ReceiptchannelActivity and
 * ticks the channel that starts unchecked. Once the list settles, each row's check image is
 * compared by the drawable resource it was created from. The tapped row must show jf_check and the
 * earlier one jf_uncheck.
 */
package com.velnemex.boss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The collection channels (收银通道): checking a channel shows it checked, and the one checked before unchecked. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptchannelActivityTest {

    @Test
    public void aTappedChannelShowsChecked() throws Exception {
        StandInServer.start();
        // Overrides the list endpoint: Chosen, with state 1, is the channel expected to be checked
        // before the tap, and Other, with state 0, the one the test ticks.
        StandInServer.on("/index.php/rrg/channel/jhchn_list", x -> Exchange.ok(Exchange.map("channel_list", List.of(
                Exchange.map("id", "8101", "state", 1, "name", "Chosen", "remark", ""),
                Exchange.map("id", "8102", "state", 0, "name", "Other", "remark", "")))));
        ReceiptchannelActivity screen = Robolectric.buildActivity(ReceiptchannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiptchannelActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.xrecyclerview);
        Wait.until(() -> row(list, "Other") != null);
        Finger.tap(row(list, "Other").findViewById(R.id.ln_check));
        // Waits for the rebinding that the tap triggers to be laid out; before that, the check
        // images could still show the old state.
        Wait.until(() -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        assertEquals(R.drawable.jf_check, checkImage(list, "Other"));
        assertEquals(R.drawable.jf_uncheck, checkImage(list, "Chosen"));
    }

    /**
     * Searches only the child views attached right now, matching the title text; it returns null
     * when none matches, which lets the wait above poll until the list has loaded.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_open_title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the resource id that Robolectric remembers for the ImageView's drawable; row() must
     * find the row, or this throws a NullPointerException.
     */
    private static int checkImage(RecyclerView list, String name) {
        return shadowOf(((ImageView) row(list, name).findViewById(R.id.img_check)).getDrawable()).getCreatedFromResId();
    }
}
