/*
 * Exercises the merchant coupon list and its editor against the server's store, logged in by
 * saving a user's token through ToolsUser. A coupon is published by tapping the footer's button
 * and filling BusinessCouponEditActivity. The editor's result is then fed back to the list, which
 * must reload and bind the new coupon. A long press on a stored coupon opens the editor
 * pre-filled, and saving must update that record instead of adding one. The last test calls the
 * adapter directly to check that the footer's empty-state view follows whether any coupon is left.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.adapter.AdapterBusinessCoupon;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoBusinessCoupon;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The merchant's coupons (抵用券, from the merchant home): the list's foot button publishes one
 * (customer/coupon_adedt), and the list shows it when the editor answers 23 (customer/coupon); a long press edits one.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCouponActivityTest {

    @Test
    public void publishedCouponIsListed() throws Exception {
        Store store = StandInServer.start();
        // A user and a customer record with the same uid make the token's owner a merchant; the
        // customer's id, assigned by the store on add, is what coupons are filed under.
        store.add("users", Exchange.map("uid", "7101", "phone", "13800007101", "token", "pay-coupon"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7101", "user_name", "13800007101", "state", "1"));
        ToolsUser.saveUserToken("pay-coupon");

        BusinessCouponActivity list = Robolectric.buildActivity(BusinessCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCouponActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // First waits for the coupon request, then for row 0, which with no coupons stored is the
        // footer holding the publish button.
        Wait.until(() -> store.find("requests", "path", "/index.php/rrg/customer/coupon") != null);
        Wait.until(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        Finger.tap(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn));

        // The list starts the editor for a result, and its intent is used twice: to build the
        // editor and later to hand the result back to the list.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        BusinessCouponEditActivity editor = Robolectric.buildActivity(BusinessCouponEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.money0)).setText("5");
        ((EditText) editor.findViewById(R.id.money1)).setText("50");
        ((EditText) editor.findViewById(R.id.number)).setText("20");
        ((EditText) editor.findViewById(R.id.name)).setText("Spring");
        ((TextView) editor.findViewById(R.id.time0)).setText("2026-3-1");
        ((TextView) editor.findViewById(R.id.time1)).setText("2036-3-1");
        Finger.tap(editor.findViewById(R.id.btn));
        Wait.until(editor::isFinishing);
        // The editor must finish with 23, and the store must hold a coupon under this shop's id
        // whose need is the typed money1 value, 50.
        assertEquals(23, shadowOf(editor).getResultCode());
        Map<String, Object> coupon = store.find("customer_coupons", "customer", shop.get("id"));
        assertEquals("50", coupon.get("need"));

        // Robolectric does not pass results between separately built activities, so the editor's
        // 23 is delivered to the list by hand.
        shadowOf(list).receiveResult(edit, 23, null);
        // Two items are the reloaded coupon plus the footer.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2);
        // Binds position 0 into a fresh holder instead of reading a laid-out child, so the checks
        // do not depend on layout having run.
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 0);
        assertEquals("Spring", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
        // The hint is built from need, so need 50 reads 满50可使用.
        assertEquals("满50可使用", ((TextView) row.itemView.findViewById(R.id.hint)).getText().toString());
        // Only the prefix is compared: the typed start date must come back with month and day
        // padded to two digits, and the rest of the time text is not checked.
        assertTrue(((TextView) row.itemView.findViewById(R.id.time)).getText().toString().startsWith("2026-03-01"));
    }

    @Test
    public void editedCouponIsChangedInPlace() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7118", "phone", "13800007118", "token", "pay-coupon-edit"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7118", "user_name", "13800007118", "state", "1"));
        // The existing coupon belongs to the shop by its assigned id; the editor's save must
        // change this very map.
        Map<String, Object> coupon = store.add("customer_coupons", Exchange.map("customer", shop.get("id"), "status", "1", "name", "Old",
                "value", "5", "need", "50", "num", "20", "stime", "1772323200", "etime", "2087942400"));
        ToolsUser.saveUserToken("pay-coupon-edit");

        BusinessCouponActivity list = Robolectric.buildActivity(BusinessCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCouponActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Two items are the one stored coupon plus the footer.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2);
        Wait.until(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // The long press goes on the row's layout view and opens the editor for a result; the name
        // field then proves that the editor received this coupon.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performLongClick();
        BusinessCouponEditActivity editor = Robolectric.buildActivity(BusinessCouponEditActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Old", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        ((EditText) editor.findViewById(R.id.money0)).setText("8");
        Finger.tap(editor.findViewById(R.id.btn));
        Wait.until(editor::isFinishing);
        // The map added above is the store's own record, so the new value proves an in-place
        // update, and a single record for the shop proves nothing was added.
        assertEquals("8", coupon.get("value"));
        assertEquals(1, store.all("customer_coupons", "customer", shop.get("id")).size());
    }

    @Test
    public void emptyStateFollowsTheOnlyCouponRemovedAndAddedAgain() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7131", "phone", "13800007131", "token", "pay-coupon-only"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7131", "user_name", "13800007131", "state", "1"));
        store.add("customer_coupons", Exchange.map("customer", shop.get("id"), "status", "1", "name", "Only",
                "value", "6", "need", "60", "num", "10", "stime", "1772323200", "etime", "2087942400"));
        ToolsUser.saveUserToken("pay-coupon-only");

        BusinessCouponActivity list = Robolectric.buildActivity(BusinessCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessCouponActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Starts from one coupon, with its footer settled and its empty view hidden.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2 && footNone(recycler) == View.GONE);
        AdapterBusinessCoupon adapter = (AdapterBusinessCoupon) recycler.getAdapter();
        // Removing the only coupon through the adapter, with no server call, leaves just the
        // footer, whose empty view must turn visible.
        adapter.removeData(0);
        // footNone gives -1 while the change is still pending or animating, so this waits until
        // the footer has been rebound.
        Wait.until(() -> footNone(recycler) != -1);
        assertEquals(View.VISIBLE, footNone(recycler));
        // Adding any coupon must hide the empty view again; here it is parsed from JSON with only
        // a name and times.
        adapter.addData(new Gson().fromJson("{\"name\":\"Again\",\"stime\":\"1772323200\",\"etime\":\"2087942400\"}", InfoBusinessCoupon.class));
        Wait.until(() -> footNone(recycler) != -1);
        assertEquals(View.GONE, footNone(recycler));
    }

    /** The footer's empty-state visibility once the list has settled, or -1 before. */
    private static int footNone(RecyclerView recycler) {
        // The footer is taken as the last adapter position, and only when no adapter update or
        // animation is pending, so a stale footer is never read.
        RecyclerView.ViewHolder foot = recycler.hasPendingAdapterUpdates() || recycler.isAnimating() ? null
                : recycler.findViewHolderForAdapterPosition(recycler.getAdapter().getItemCount() - 1);
        // findViewHolderForAdapterPosition gives null while the footer is not laid out, which also
        // yields -1.
        return foot == null ? -1 : foot.itemView.findViewById(R.id.none).getVisibility();
    }
}
