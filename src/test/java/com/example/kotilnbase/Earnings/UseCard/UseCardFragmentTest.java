package com.example.kotilnbase.Earnings.UseCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.kotilnbase.api.LoadState;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The card tab of the main screen: once created, its view model posts index/vjp through Retrofit,
 * with the signed-in session, and holds the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCardFragmentTest {

    @Test
    public void cardTabLoadsItsContentFromTheServer() throws Exception {
        StandInServer.start().table("vjp_banners").clear();
        StandInServer.store().add("vjp_banners", Exchange.map("img", "http://img.shop.example/files/1.png", "jump_code", "12", "jump_url", ""));
        ToolsUser.savePhpsessid("usecard-session");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UseCardFragment tab = new UseCardFragment();
        host.getSupportFragmentManager().beginTransaction().add(tab, "tab").commitNow();

        UseCardViewModel model = new ViewModelProvider(tab).get(UseCardViewModel.class);
        Wait.until(() -> model.getLoadState().getValue() != LoadState.LOADING);
        assertEquals(LoadState.SUCCESS, model.getLoadState().getValue());
        assertEquals("12", model.getContentList().getValue().getBanners().get(0).getJumpCode());
        assertTrue(StandInServer.store().all("requests", "path", "/index.php/rrg/index/vjp").stream()
                .anyMatch(r -> "PHPSESSID=usecard-session".equals(((Map<?, ?>) r.get("params")).get("Cookie"))));
    }
}
