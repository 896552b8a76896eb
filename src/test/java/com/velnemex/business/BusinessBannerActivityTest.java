/*
 * Checks that the banner screen can add one of the recommended stock images. The test seeds a
 * single banner_images record and opens the chooser from the add button. It picks the first entry
 * and confirms from the title bar. It then reads the on-screen count and the customer_images
 * record the server wrote for the shop.
 */
package com.velnemex.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The shop's banners (店招首图, from the merchant's settings): a stock banner picked from the
 * recommended ones (customer/shop_decorate's imgs_rest) is added (shop_image_add) and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessBannerActivityTest {

    @Test
    public void pickedStockBannerIsListed() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7110", "phone", "13800007110", "token", "pay-banner"));
        Map<String, Object> shop = store.add("customers", Exchange.map("uid", "7110", "user_name", "13800007110", "state", "1"));
        // There is only one banner_images row, so the recommended list below must hold exactly one
        // item.
        store.add("banner_images", Exchange.map("system", "s7110", "system_url", "http://img.shop.example/files/s7110.png"));
        ToolsUser.saveUserToken("pay-banner");

        BusinessBannerActivity screen = Robolectric.buildActivity(BusinessBannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessBannerActivity.class)).setup().get();
        TextView count = screen.findViewById(R.id.text);
        // The count text stays empty until the shop's images load, so the test waits before
        // tapping add.
        Wait.until(() -> count.getText().length() > 0);
        Finger.tap(screen.findViewById(R.id.btn));
        // The started activity is answered with code 22 and no data, and the title change below
        // shows that this switches the screen to the recommended images.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 22, null);
        TextView title = screen.findViewById(R.id.title_title);
        Wait.until(() -> "选择推荐美图".contentEquals(title.getText()));
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // One row for each seeded banner record.
        assertEquals(1, recycler.getAdapter().getItemCount());
        Wait.until(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // btn0 marks the row as picked, and the title bar's right text then submits the choice.
        Finger.tap(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn0));
        Finger.tap(screen.findViewById(R.id.title_right_text));

        // The count text shows one stored image against the limit of five that the text itself
        // states.
        Wait.until(() -> "已有1张(最多5张)".contentEquals(count.getText()));
        assertEquals("已有1张(最多5张)", count.getText().toString());
        // The stock image's system_url is copied into bgimg_url of a new record keyed by the
        // shop's id.
        assertEquals("http://img.shop.example/files/s7110.png", store.find("customer_images", "customer", shop.get("id")).get("bgimg_url"));
    }
}
