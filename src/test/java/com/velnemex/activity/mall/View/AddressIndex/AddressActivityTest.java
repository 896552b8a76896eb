/*
 * Drives AddressActivity and the screens it opens against the store from StandInServer.start, each
 * test with its own user and token. The first test reads a bound row of the address list. The
 * second goes from the list to the add page, through a three-level region picker and back, saves,
 * then returns to the list to open the new address and make it the default. The third deletes by
 * long press and watches both the store and the address/index requests that lists counts.
 * Robolectric passes no activity results on its own, so each return is handed over with
 * receiveResult.
 */
package com.velnemex.activity.mall.View.AddressIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The address picker, opened as the upgrade page opens it: it lists the user's addresses
 * from address/index (asked by https), the phone number masked. Opened as the shop's cart opens it, it adds an
 * address in a region of the picker's list, and an address opened from the list is edited into the default, keeping its region and street.
 * An address deleted from the list leaves it, the list being asked again once the delete is done.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Test
    public void listsTheUsersAddressesWithTheirPhoneMasked() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4104", "phone", "13800004104", "token", "mall-address"));
        store.add("addresses", Exchange.map("usad_id", "41", "uid", "4104", "usad_username", "Li Lei",
                "usad_phone", "13812345678", "usad_word", "A B C 5 Road", "usad_default", "1"));
        ToolsUser.saveUserToken("mall-address");

        // The addressId of -1 opens the list as the upgrade page does; the other tests open it
        // with no extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("addressId", "-1");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_address_arrays);
        // The adapter may still be unset or empty until address/index answers, so both conditions
        // are waited on.
        Wait.until(() -> !(list.getAdapter() == null || ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty()));
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound by hand from the adapter, so no layout pass is needed.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Li Lei", ((TextView) row.itemView.findViewById(R.id.text_address_username)).getText().toString());
        // The phone keeps its first three and last four digits, with the middle four shown as
        // stars.
        assertEquals("138****5678", ((TextView) row.itemView.findViewById(R.id.text_address_phone)).getText().toString());
        assertEquals(true, store.all("requests", "path", "/index.php/rrg/address/index").stream()
                .filter(r -> "mall-address".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get().get("https"));
    }

    @Test
    public void addsAnAddressAndEditsItIntoTheDefaultKeepingItsRegion() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4114", "phone", "13800004114", "token", "mall-address-new"));
        // This first address makes the added one the second of the user's, which is why it is read
        // as get(1) below.
        store.add("addresses", Exchange.map("uid", "4114", "usad_username", "Li Lei", "usad_phone", "13812345678",
                "usad_word", "A B C 5 Road", "usad_default", "1"));
        // The regions form one chain by region_parent_id, 1 then 101 then 10101, so the picker's
        // first row at each level leads to the next.
        store.add("regions", Exchange.map("region_id", "1", "region_parent_id", "0", "region_name", "北京市"));
        store.add("regions", Exchange.map("region_id", "101", "region_parent_id", "1", "region_name", "北京市"));
        store.add("regions", Exchange.map("region_id", "10101", "region_parent_id", "101", "region_name", "东城区"));
        ToolsUser.saveUserToken("mall-address-new");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Finger.tap(screen.findViewById(R.id.text_address_add));
        Intent adding = shadowOf(screen).getNextStartedActivity();
        AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class, adding).setup().get();
        Finger.tap(add.findViewById(R.id.city));
        Intent picking = shadowOf(add).getNextStartedActivity();
        MineAddressSelectDialog picker = Robolectric.buildActivity(MineAddressSelectDialog.class, picking).setup().get();
        // Each level's list is waited on for rows before its first row is tapped.
        for (int level : new int[]{R.id.dialog_mine_address_select_listview0, R.id.dialog_mine_address_select_listview1, R.id.dialog_mine_address_select_listview2}) {
            ListView regions = picker.findViewById(level);
            Wait.until(() -> regions.getChildCount() > 0);
            Finger.tap(regions.getChildAt(0));
        }
        Finger.tap(picker.findViewById(R.id.dialog_mine_address_select_sure));
        // Hands the picker's result intent back to the add page under result code 8.
        shadowOf(add).receiveResult(picking, 8, shadowOf(picker).getResultIntent());
        ((TextView) add.findViewById(R.id.edit_address_name)).setText("Han Mei");
        ((TextView) add.findViewById(R.id.edit_address_phone)).setText("13812345679");
        ((TextView) add.findViewById(R.id.edit_address_detail)).setText("长安街6号");
        Finger.tap(add.findViewById(R.id.text_address_save));
        Wait.until(add::isFinishing);
        Map<String, Object> added = store.all("addresses", "uid", "4114").get(1);
        // usad_word joins the three region names and the street with spaces.
        assertEquals("北京市 北京市 东城区 长安街6号", added.get("usad_word"));

        // After the return from the add page, the list asks again, which the wait for two rows
        // shows.
        shadowOf(screen).receiveResult(adding, 0, null);
        RecyclerView list = screen.findViewById(R.id.recycler_address_arrays);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        Finger.tap(list.findViewHolderForAdapterPosition(1).itemView);
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, Wait.nextActivity(screen)).setup().get();
        // The edit page fills the street field with the street alone, not the full usad_word.
        assertEquals("长安街6号", ((TextView) edit.findViewById(R.id.edit_address_detail)).getText().toString());
        Finger.tap(edit.findViewById(R.id.layout_address_set_default));
        Finger.tap(edit.findViewById(R.id.text_address_save));
        // The default is set while the province id of 1 and the usad_word stay as they were.
        Wait.until(() -> "1".equals(added.get("usad_default")));
        Wait.until(edit::isFinishing);
        assertEquals("1", added.get("usad_province_id"));
        assertEquals("北京市 北京市 东城区 长安街6号", added.get("usad_word"));
    }

    @Test
    public void aDeletedAddressLeavesTheListAskedAgainOnceTheDeleteIsDone() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4134", "phone", "13800004134", "token", "mall-address-del"));
        store.add("addresses", Exchange.map("id", "a4134", "usad_id", "a4134", "uid", "4134", "usad_username", "Li Lei",
                "usad_phone", "13812345678", "usad_word", "A B C 5 Road", "usad_default", "1"));
        ToolsUser.saveUserToken("mall-address-del");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_address_arrays);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A long press opens the delete confirmation as an AlertDialog.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        View ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // Idles the main looper so the dialog is fully shown before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ok.performClick();
        // the confirm's message runs alone, and what it sends is answered before the screen hears of it
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls every 20 ms until OkHttp has no running call whose path holds /address/, and fails
        // once Wait.BOUND_MS runs out, so the store is read only after the delete is answered.
        for (long end = System.currentTimeMillis() + Wait.BOUND_MS; OkHttpUtils.CLIENT.dispatcher().runningCalls().stream()
                .anyMatch(c -> c.request().url().encodedPath().contains("/address/")); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        assertTrue(store.all("addresses", "uid", "4134").isEmpty());
        // The count is taken after the delete is served, so the later count has to be exactly one
        // more.
        int asked = lists(store);
        // a list asked with the delete may have been served before it: the list is asked again once the delete is done
        Wait.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        assertEquals(asked + 1, lists(store));
    }

    private static int lists(Store store) {
        // Counts only address/index requests with this test's token, so other tests' list requests
        // don't enter the sum.
        return (int) store.all("requests", "path", "/index.php/rrg/address/index").stream()
                .filter(r -> "mall-address-del".equals(((Map<?, ?>) r.get("params")).get("token"))).count();
    }
}
