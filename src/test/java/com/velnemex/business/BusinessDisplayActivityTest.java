/*
 * Adds, lists and deletes one showcase image for a seeded shop. The first activity uploads by
 * answering its picker with code 23 and an id and url. A second activity built from the same
 * intent loads the saved image and deletes it once the dialog is confirmed.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The shop's showcase images (门店展示, from the merchant's settings): an uploaded image is added
 * (customer/shop_image_add), shown on the next visit (shop_decorate), and deleted (shop_image_del).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDisplayActivityTest {

    @Test
    public void addedImageIsShownThenDeleted() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7109", "phone", "13800007109", "token", "pay-display"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7109", "user_name", "13800007109", "state", "1"));
        // Seeded with the same id and url as the picker's reply below.
        store.add("uploads", Exchange.map("id", "7109", "image_url", "http://img.shop.example/files/7109.png"));
        ToolsUser.saveUserToken("pay-display");
        // Kept so that both activities are built from the same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDisplayActivity.class);

        BusinessDisplayActivity screen = Robolectric.buildActivity(BusinessDisplayActivity.class, intent).setup().get();
        Finger.tap(screen.findViewById(R.id.btn));
        // The reply alone triggers the add, with no further tap, and the test then waits for the
        // record it writes.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("id", "7109").putExtra("url", "http://img.shop.example/files/7109.png"));
        Wait.until(() -> store.find("customer_images", "customer", shop.get("id")) != null);
        // The url from the reply is stored as bgimg_url on a record keyed by the shop's id.
        assertEquals("http://img.shop.example/files/7109.png", store.find("customer_images", "customer", shop.get("id")).get("bgimg_url"));

        // A second activity reads the images when it starts, which shows the saved image on a new
        // visit.
        BusinessDisplayActivity again = Robolectric.buildActivity(BusinessDisplayActivity.class, intent).setup().get();
        RecyclerView recycler = again.findViewById(R.id.recycler);
        // With one image there are two items, and the image is at position 1, where the delete
        // button is tapped.
        Wait.until(() -> recycler.getAdapter().getItemCount() == 2);
        Wait.until(() -> recycler.findViewHolderForAdapterPosition(1) != null);
        Finger.tap(recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn));
        // The delete only goes through once this confirmation is accepted.
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until(() -> recycler.getAdapter().getItemCount() == 1);
        // No customer_images record is left for the shop.
        assertTrue(store.all("customer_images", "customer", shop.get("id")).isEmpty());
    }
}
