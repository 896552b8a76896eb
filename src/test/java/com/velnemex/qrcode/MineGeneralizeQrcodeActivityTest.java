/*
 * Checks the QR invite page: one ViewPager page for each poster, each showing the user's QR code.
 * The first test seeds the invite share_url and exactly two posters, waits for the pager to get
 * children, then checks the adapter count and that the first page's code image has a drawable. The
 * second test leaves the poster table empty, grants storage permission and taps save at once. It
 * then checks that the page stays open.
 */
package com.velnemex.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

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

/** 二维码邀请 (the invite page's 二维码): a page for each poster (user/qrcode), each with the user's link drawn as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class MineGeneralizeQrcodeActivityTest {

    @Test
    public void showsAPageForEachPosterWithTheUsersCode() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7304", "phone", "13800007304", "token", "pay-qrcode"));
        store.record("settings", "invite").put("share_url", "http://wap.mall.example/v2/reg");
        // The table is cleared before two posters are added, so the adapter count asserted at 201
        // is exactly the number of posters added here.
        store.table("qrcode_posters").clear();
        store.add("qrcode_posters", Exchange.map("img", "http://img.shop.example/files/poster1.png"));
        store.add("qrcode_posters", Exchange.map("img", "http://img.shop.example/files/poster2.png"));
        ToolsUser.saveUserToken("pay-qrcode");

        MineGeneralizeQrcodeActivity screen = Robolectric.buildActivity(MineGeneralizeQrcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineGeneralizeQrcodeActivity.class)).setup().get();
        ViewPager pager = screen.findViewById(R.id.wannoo_mine_generalize_qrcode_pager);
        // The pager has no child views until its adapter supplies pages, so this waits for the
        // poster list to arrive before anything is counted.
        Wait.until(() -> pager.getChildCount() != 0);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView code = pager.getChildAt(0).findViewById(R.id.wannoo_mine_generalize_qrcode_code);
        // A non-null drawable shows that the code image was drawn for the page that is attached
        // first.
        assertNotNull(code.getDrawable());
    }

    @Test
    public void savingBeforeAnyPosterIsShownLeavesThePageOpen() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "7305", "phone", "13800007305", "token", "pay-qrcode-save"));
        store.table("qrcode_posters").clear();
        ToolsUser.saveUserToken("pay-qrcode-save");
        // The write permission is granted up front, so the save tap is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MineGeneralizeQrcodeActivity screen = Robolectric.buildActivity(MineGeneralizeQrcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineGeneralizeQrcodeActivity.class)).setup().get();
        // The tap comes straight after setup with no wait and with an empty poster table, so no
        // poster can have been shown yet.
        Finger.tap(screen.findViewById(R.id.title_right_text));
        assertFalse(screen.isFinishing());
    }
}
