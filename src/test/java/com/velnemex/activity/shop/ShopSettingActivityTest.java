/*
 * Checks renaming a shop end to end. It seeds a user and that user's store record, saves the
 * token, and opens the settings screen with no extras. It waits for the stored name to show, then
 * opens the rename dialog, types a new name and confirms it. It waits until the screen shows the
 * new name and checks that the server's record holds it too.
 */
package com.velnemex.activity.shop;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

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

/**
 * The shop settings, opened as the store page opens them: they show the user's shop from
 * store/store_set, and a new shop name goes to store/store_edit and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingActivityTest {

    @Test
    public void renamesTheShop() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "4110", "phone", "13800004110", "token", "mall-shopset"));
        store.add("stores", Exchange.map("uid", "4110", "name", "Old name", "linker", "Li", "phone", "13800004110"));
        ToolsUser.saveUserToken("mall-shopset");

        // No intent extras are given, so the screen finds the shop through the saved token alone.
        ShopSettingActivity screen = Robolectric.buildActivity(ShopSettingActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.shop_setting_text_name);
        // contentEquals compares the CharSequence directly, so the check holds whether the view's
        // text is a String or a styled one.
        Wait.until(() -> "Old name".contentEquals(name.getText()));

        Finger.tap(screen.findViewById(R.id.shop_setting_btn_name));
        ((EditText) screen.findViewById(R.id.shop_setting_dialog_edit_name)).setText("Tea corner");
        Finger.tap(screen.findViewById(R.id.shop_setting_dialog_btn_sure));
        Wait.until(() -> "Tea corner".contentEquals(name.getText()));
        assertEquals("Tea corner", name.getText().toString());
        // The server record is checked as well, so a name that changed only on screen fails the
        // test.
        assertEquals("Tea corner", store.find("stores", "uid", "4110").get("name"));
    }
}
