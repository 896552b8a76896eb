/*
 * Checks the manage view of MineAddress, opened without "adsID". The open helper seeds two
 * addresses for a user, one with usad_default "1" and one with "2", builds the page and waits
 * until both rows are laid out. It also checks that address/index went by https. Each test
 * long-presses a row, taps an entry in the popup menu, then waits on the Store and asserts on the
 * logged request. The Store is kept in a field so that sent can look up requests after open
 * returns.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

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

/**
 * The address list to manage (no "adsID"): it lists the user's addresses (address/index), and a long press
 * on one opens its menu, which makes it the default (address/set_default) or deletes it (address/delete), each by https.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAddressTest {

    /**
     * Set by open and read by sent and the tests, so open must run first in each test.
     */
    private Store store;

    private ListView open(String uid, String token) throws Exception {
        store = StandInServer.start();
        store.add("users", Exchange.map("uid", uid, "token", token));
        // The first name gets usad_default "1" and the second "2", so only the first address
        // starts as the default.
        for (String name : new String[]{"Li Lei", "Han Mei"}) {
            Map<String, Object> a = store.add("addresses", Exchange.map("uid", uid, "usad_username", name, "usad_phone", "13812345678",
                    "usad_word", "A B C 5 Road", "usad_default", "Li Lei".equals(name) ? "1" : "2"));
            // usad_id mirrors the id the Store assigned on add.
            a.put("usad_id", a.get("id"));
        }
        ToolsUser.saveUserToken(token);
        MineAddress screen = Robolectric.buildActivity(MineAddress.class, new Intent(RuntimeEnvironment.getApplication(), MineAddress.class)).setup().get();
        ListView list = screen.findViewById(R.id.mine_address_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // An adapter count of 2 does not mean the rows are laid out yet. getChildAt needs both
        // children present.
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(true, sent("address/index", token).get("https"));
        return list;
    }

    /** The row's menu entry, after a long press on the row. */
    private static View menu(ListView list, int row, int entry) {
        list.getChildAt(row).performLongClick();
        // The long press shows a PopupWindow. The application shadow's latest popup gives the
        // content view that holds the menu entries.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
    }

    /**
     * findFirst().get() throws when no matching request is logged, so this is only called after a
     * wait that implies the request was sent.
     */
    private Map<String, Object> sent(String path, String token) {
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
    }

    @Test
    public void aLongPressedAddressBecomesTheDefaultByHttps() throws Exception {
        ListView list = open("addr-default-u", "addr-default");
        Finger.tap(menu(list, 1, R.id.pop_mine_address_menu2));
        // Index 1 in the Store's list is taken to match row 1 in the list view.
        Map<String, Object> second = store.all("addresses", "uid", "addr-default-u").get(1);
        // The second address starts with "2", so waiting for "1" means set_default has reached the
        // Store.
        Wait.until(() -> "1".equals(second.get("usad_default")));
        assertEquals(true, sent("address/set_default", "addr-default").get("https"));
    }

    @Test
    public void aLongPressedAddressIsDeletedByHttps() throws Exception {
        ListView list = open("addr-delete-u", "addr-delete");
        Map<String, Object> first = store.all("addresses", "uid", "addr-delete-u").get(0);
        Finger.tap(menu(list, 0, R.id.pop_mine_address_menu1));
        // Deleting needs the positive button of the AlertDialog confirmation shown after the menu
        // entry.
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertNull(store.find("addresses", "id", first.get("id")));
        assertEquals(true, sent("address/delete", "addr-delete").get("https"));
    }
}
