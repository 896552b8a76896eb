/*
 * Fills in the title and link on the custom card page and taps add. It checks that the page
 * finishes with result code 222 and that the store holds a card for the user with that title and
 * link.
 */
package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velnemex.Finger;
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

import java.util.Map;

/** A custom Boss card, as the card page's add tile opens this page: its title and link become the user's card (card/add). */
@RunWith(RobolectricTestRunner.class)
public class MineDiyCodeActivityTest {

    @Test
    public void addedCardIsTheUsersOwn() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9561", "phone", "13800009561", "token", "t9561"));
        // The card is filed under uid 9561 only because this saved token is that user's token.
        ToolsUser.saveUserToken("t9561");
        MineDiyCodeActivity page = Robolectric.buildActivity(MineDiyCodeActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.InputTitle)).setText("Tea Menu");
        ((EditText) page.findViewById(R.id.InputNet)).setText("http://tea.example/menu");
        Finger.tap(page.findViewById(R.id.cardadd));
        // The add request answers later; the page finishing marks that answer, and only then is
        // the store read.
        Wait.until(() -> page.isFinishing());
        // 222 is the result the opening card page gets back.
        assertEquals(222, shadowOf(page).getResultCode());
        Map<String, Object> card = store.find("cards", "uid", "9561");
        assertEquals("Tea Menu", card.get("title"));
        assertEquals("http://tea.example/menu", card.get("url"));
    }
}
