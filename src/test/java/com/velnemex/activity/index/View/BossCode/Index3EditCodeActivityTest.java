package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.util.List;
import java.util.Map;

/**
 * The Boss card page as the Boss code page opens it: the user's own cards follow the default ones; the chosen card is
 * saved as the cards shown in turn (card/chgturn), and a long-pressed own card is deleted (card/del), each by https.
 */
@RunWith(RobolectricTestRunner.class)
public class Index3EditCodeActivityTest {

    @Test
    public void ownCardIsListedAndChosenForTheTurn() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "9551", "phone", "13800009551", "token", "t9551"));
        Map<String, Object> card = store.add("cards", Exchange.map("uid", "9551", "title", "Tea Menu", "url", "http://tea.example/menu"));
        ToolsUser.saveUserToken("t9551");
        Index3EditCodeActivity page = Robolectric.buildActivity(Index3EditCodeActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_card_edit);
        // 11 = the nine leading items, plus the one seeded card at position 9, plus the add tile
        // at 10.
        Wait.until(() -> grid.getAdapter().getItemCount() == 11);

        RecyclerView.ViewHolder tile = shown(grid, 9);
        assertEquals("Tea Menu", ((TextView) tile.itemView.findViewById(R.id.txt_item)).getText().toString());
        // Tapping the tile image chooses the card. Saving ends with the page finishing, so the
        // wait is on isFinishing before the store is read.
        Finger.tap(tile.itemView.findViewById(R.id.img_item));
        Finger.tap(page.findViewById(R.id.text_index3_edit_cardsave));
        Wait.until(page::isFinishing);
        // card_turn is read from the server's user row, so this checks what the server stored: a
        // list holding only the chosen card's id.
        assertEquals(List.of(card.get("id")), user.get("card_turn"));
        assertEquals(true, sent(store, "/index.php/rrg/card/edit", "t9551").get("https"));
        assertEquals(true, sent(store, "/index.php/rrg/card/chgturn", "t9551").get("https"));
    }

    @Test
    public void longPressedOwnCardIsDeleted() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9552", "phone", "13800009552", "token", "t9552"));
        store.add("cards", Exchange.map("uid", "9552", "title", "Menu", "url", "http://tea.example/menu"));
        Map<String, Object> card = store.add("cards", Exchange.map("uid", "9552", "title", "Prices", "url", "http://tea.example/prices"));
        ToolsUser.saveUserToken("t9552");
        Index3EditCodeActivity page = Robolectric.buildActivity(Index3EditCodeActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_card_edit);
        // 12 = the nine leading items, plus the two own cards at 9 and 10, plus the add tile at
        // 11.
        Wait.until(() -> grid.getAdapter().getItemCount() == 12);

        // Position 10 holds the second seeded card, Prices, whose row is kept in card.
        RecyclerView.ViewHolder tile = shown(grid, 10);
        // The long press comes before the tap, and the count dropping to 11 afterwards shows that
        // the pair removed one tile.
        tile.itemView.findViewById(R.id.img_item).performLongClick();
        Finger.tap(tile.itemView.findViewById(R.id.img_item));
        Wait.until(() -> grid.getAdapter().getItemCount() == 11);
        // Only the Prices row is gone from the server table; Menu stays, so the user has exactly
        // one card left.
        assertNull(store.find("cards", "id", card.get("id")));
        assertEquals(1, store.all("cards", "uid", "9552").size());
        assertEquals(true, sent(store, "/index.php/rrg/card/del", "t9552").get("https"));
    }

    @Test
    public void aCardAddedFromTheAddTileJoinsTheEarlierOnesOnce() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9553", "phone", "13800009553", "token", "t9553"));
        store.add("cards", Exchange.map("uid", "9553", "title", "Menu", "url", "http://tea.example/menu"));
        ToolsUser.saveUserToken("t9553");
        Index3EditCodeActivity page = Robolectric.buildActivity(Index3EditCodeActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_card_edit);
        Wait.until(() -> grid.getAdapter().getItemCount() == 11);

        // With one own card, position 10 is the add tile; tapping it starts another activity,
        // whose intent Wait.nextActivity returns.
        Finger.tap(shown(grid, 10).itemView.findViewById(R.id.img_item));
        Intent diy = Wait.nextActivity(page);
        // The new card is written straight into the table while the other page is open, so the
        // grid can only get it by reloading on return.
        store.add("cards", Exchange.map("uid", "9553", "title", "Prices", "url", "http://tea.example/prices"));
        // A result for request code 23 with no data; the grid count then moving from 11 to 12
        // shows the page reloaded its cards.
        shadowOf(page).receiveResult(diy, 23, null);
        Wait.until(() -> grid.getAdapter().getItemCount() == 12);
        // The main looper is drained again after the count reaches 12, and the count is checked
        // once more, so a second load that appended the card again would show as 13.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("Prices", ((TextView) shown(grid, 10).itemView.findViewById(R.id.txt_item)).getText().toString());
    }

    /**
     * Returns the first logged request at this path with this token. get() throws if none exists,
     * so it is called only after a wait or after the page has finished.
     */
    private static Map<String, Object> sent(Store store, String path, String token) {
        return store.all("requests", "path", path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
    }

    /**
     * Scrolls so the RecyclerView lays out a holder for this position, then idles the main looper
     * so that layout runs. Without the idle the lookup can return null for a position that was off
     * screen.
     */
    private static RecyclerView.ViewHolder shown(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position);
    }
}
