/*
 * Checks the older Boss card page against the Store returned by StandInServer.start(). Each test
 * saves a user with a token and opens MineAddCodeActivity. It then drives the card grid with taps,
 * long presses and scrolls, and waits on the Store or the grid. Results are read back from the
 * user or card records and from the logged requests. The request helper finds a logged request by
 * path and token and returns null until one exists, so it can be polled inside Wait.until.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The older Boss card page: the user's cards (card/edit), the card chosen to show (card/save) and a deleted own card (card/del) go with the token by https; the chosen card stays checked when the grid scrolls. */
@RunWith(RobolectricTestRunner.class)
public class MineAddCodeActivityTest {

    @Test
    public void savesTheChosenCardByHttps() throws Exception {
        Store store = StandInServer.start();
        // The user map is kept so that the card_id written by card/save can be read from it
        // afterwards.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "mine-addcode1", "phone", "13847110331", "token", "mine-addcode-save"));
        // The token must be saved before the activity is built, because the page sends its
        // requests with it as soon as it is set up.
        ToolsUser.saveUserToken("mine-addcode-save");

        MineAddCodeActivity screen = Robolectric.buildActivity(MineAddCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class)).setup().get();
        // The grid is filled from card/edit, so the first tap waits until that request has been
        // logged.
        Wait.until(() -> request(store, "card/edit", "mine-addcode-save") != null);
        GridView grid = screen.findViewById(R.id.listcode);
        Finger.tap(grid.getChildAt(0));
        Finger.tap(screen.findViewById(R.id.cradsave));
        // Saving closes the page, so waiting for isFinishing makes sure card/save has been handled
        // before the asserts run.
        Wait.until(screen::isFinishing);

        // Tapping grid child 0 and saving stores "1" as card_id, so the first grid entry carries
        // id 1.
        assertEquals("1", user.get("card_id"));
        assertEquals(true, request(store, "card/edit", "mine-addcode-save").get("https"));
        assertEquals(true, request(store, "card/save", "mine-addcode-save").get("https"));
    }

    @Test
    public void deletesAnOwnCardByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "mine-addcode2", "phone", "13847110332", "token", "mine-addcode-del"));
        // The card map is kept so that its store-assigned id can be looked up after the delete.
        Map<String, Object> card = store.add("cards", Exchange.map("uid", "mine-addcode2", "title", "Menu", "url", "http://tea.example/addcode"));
        ToolsUser.saveUserToken("mine-addcode-del");

        MineAddCodeActivity screen = Robolectric.buildActivity(MineAddCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.listcode);
        // With one own card the grid is expected to hold 14 entries. The scrolling test expects 23
        // with ten, so each own card adds one entry on top of 13.
        Wait.until(() -> grid.getAdapter().getCount() == 14);
        // setSelection only asks for a scroll, so the test waits until position 12 is laid out
        // before touching it.
        grid.setSelection(12);
        Wait.until(() -> grid.getLastVisiblePosition() >= 12);
        // getChildAt counts only visible children, so the child index is the adapter position
        // minus the first visible one. For example, with first visible 8, position 12 is child 4.
        grid.getChildAt(12 - grid.getFirstVisiblePosition()).performLongClick();
        Finger.tap(grid.getChildAt(12 - grid.getFirstVisiblePosition()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The wait below expects tapping the negate button of the latest dialog to end with the
        // card removed.
        Finger.tap(confirm.findViewById(R.id.mydialog_btn_negate));
        Wait.until(() -> store.find("cards", "id", card.get("id")) == null);

        assertNull(store.find("cards", "id", card.get("id")));
        assertEquals(true, request(store, "card/del", "mine-addcode-del").get("https"));
    }

    @Test
    public void chosenCardStaysCheckedAfterScrolling() throws Exception {
        // Ten own cards make the grid longer than the screen, so row 2 can scroll out of view and
        // its view can be reused.
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "mine-addcode3", "phone", "13847110333", "token", "mine-addcode-scroll"));
        for (int n = 0; n < 10; n++) {
            store.add("cards", Exchange.map("uid", "mine-addcode3", "title", "Card" + n, "url", "http://tea.example/scroll"));
        }
        ToolsUser.saveUserToken("mine-addcode-scroll");

        MineAddCodeActivity screen = Robolectric.buildActivity(MineAddCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAddCodeActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.listcode);
        // Child 2 must exist before it can be tapped, so the count alone is not enough to wait on.
        Wait.until(() -> grid.getAdapter().getCount() == 23 && grid.getChildCount() > 2);
        Finger.tap(grid.getChildAt(2));
        // Scrolling down 400 pixels moves row 2 off screen. The wait confirms that position 2 is
        // no longer the first visible one.
        grid.scrollListBy(400);
        Wait.until(() -> grid.getFirstVisiblePosition() > 2);
        // Scrolling back until position 0 is first makes child index 2 the same row again, now
        // rebound from the adapter.
        grid.scrollListBy(-400);
        Wait.until(() -> grid.getFirstVisiblePosition() == 0);

        // The checkbox state must survive the rebind. A check that lived only on the reused view
        // would fail here.
        assertTrue(((CheckBox) grid.getChildAt(2).findViewById(R.id.check_selecet)).isChecked());
    }

    /**
     * Filtering on the params token keeps this test's request apart from others logged on the same
     * path. orElse(null) returns null while no request exists yet.
     */
    private static Map<String, Object> request(Store store, String path, String token) {
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().orElse(null);
    }
}
