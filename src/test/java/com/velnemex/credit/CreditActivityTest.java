/*
 * Holds two tests of the credit-card screen. The first shows a seeded card with all but its last
 * four digits masked. The second seeds three cards and unbinds the row at position 1 twice. It
 * waits each time until both the store and the adapter shrink, and expects the first card to
 * remain.
 */
package com.velnemex.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

/** 信用卡管理 as the personal centre opens it: it lists the user's credit cards from the server. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void listsTheUsersCreditCards() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "pay-2", "token", "pay-token2"));
        store.add("credit_cards", Exchange.map("uid", "pay-2", "cb_number", "6225880011114321"));
        ToolsUser.saveUserToken("pay-token2");

        CreditActivity screen = Robolectric.buildActivity(CreditActivity.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recycler);
        // One card gives at least two children, so the list holds one row besides the cards; with
        // three cards it is four below.
        Wait.until(() -> cards.getChildCount() >= 2);
        // Only the last four digits, 4321, are shown after three masked groups.
        assertEquals("**** **** **** 4321",
                ((TextView) cards.getChildAt(0).findViewById(com.galsara.sdk.R.id.text)).getText().toString());
    }

    @Test
    public void unbindingTwoCardsInTurnLeavesTheThird() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "pay-3", "token", "pay-token3"));
        for (String number : new String[]{"6225880011111111", "6225880011112222", "6225880011113333"}) {
            store.add("credit_cards", Exchange.map("uid", "pay-3", "cb_number", number));
        }
        ToolsUser.saveUserToken("pay-token3");
        CreditActivity screen = Robolectric.buildActivity(CreditActivity.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recycler);
        Wait.until(() -> cards.getChildCount() >= 4);

        // Rows start as 1111, 2222, 3333 plus the extra row; removing position 1 takes 2222, then
        // 3333 moves up and is removed next, which leaves 1111.
        unbind(cards, 1);
        // Waiting for both the store and the adapter means the request has finished and the list
        // has been refreshed.
        Wait.until(() -> store.all("credit_cards", "uid", "pay-3").size() == 2 && cards.getAdapter().getItemCount() == 3);
        unbind(cards, 1);
        Wait.until(() -> store.all("credit_cards", "uid", "pay-3").size() == 1 && cards.getAdapter().getItemCount() == 2);
        // Runs pending main-thread work so the rows are rebound before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("**** **** **** 1111",
                ((TextView) cards.getChildAt(0).findViewById(com.galsara.sdk.R.id.text)).getText().toString());
    }

    /** Taps the card's row, then 解绑信用卡 and 确定. */
    private static void unbind(RecyclerView cards, int row) {
        // Idling first lets the list lay out its rows after the previous removal, so
        // getChildAt(row) is the current row.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(cards.getChildAt(row));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
