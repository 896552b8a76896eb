/*
 * Runs the collection flow against the server's store. GatheringActivity2 takes an amount and a
 * way, GatheringChoiceActivity2 lists that way's channels, and a channel either creates an order
 * leading to GatheringCodeActivity or opens ChannelApplyActivity. setUp ensures a user with token
 * gather-token1 exists, clears the channels table and saves that token, so each test sees only the
 * channels it adds. The helpers start the choice screen for an amount of 12 and payType 2, wait
 * for channel rows, return the next started intent, and find a recorded request by path and one
 * param.
 */
package com.velnemex.gathering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.utils.ToolsSave;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 选择支付通道: the channels of the chosen way come from the server, by https; a channel collects through a new order (by https) or asks for an application first. */
@RunWith(RobolectricTestRunner.class)
public class GatheringChoiceActivity2Test {

    private Store store;
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        store = StandInServer.start();
        // The user is reused if an earlier run of setUp already stored one with this token, so
        // repeated setUp calls do not add a second one.
        user = store.find("users", "token", "gather-token1");
        user = user != null ? user : store.add("users", Exchange.map("uid", "gather-1", "token", "gather-token1", "cred", "1"));
        // Clearing the channels keeps counts, such as the single listed channel below, independent
        // of what other tests added.
        store.table("channels").clear();
        ToolsUser.saveUserToken("gather-token1");
    }

    @Test
    public void typedAmountAndPickedWayGoOnToTheCodeOfANewUnpaidOrder() throws Exception {
        store.table("paytypes").clear();
        // Two ways and two channels: channel 31 has pay_type 2, matching the second way, while
        // channel 32 has pay_type 3.
        store.add("paytypes", Exchange.map("payType", 3, "word", "微信", "recom", true, "usable", true));
        store.add("paytypes", Exchange.map("payType", 2, "word", "支付宝", "usable", true));
        store.add("channels", Exchange.map("id", "31", "name", "快捷收款", "trade_type", "1", "pay_type", "2", "auth_type", "1",
                "desc1", "费率0.38%", "tags", List.of("推荐")));
        store.add("channels", Exchange.map("id", "32", "name", "微信收款", "trade_type", "1", "pay_type", "3", "tags", List.of("推荐")));
        ToolsSave.get(RuntimeEnvironment.getApplication()).clear(); // the ways an earlier screen kept for an hour
        GatheringActivity2 amount = Robolectric.buildActivity(GatheringActivity2.class).setup().get();
        // Two key taps enter the amount that the code screen later shows as 12.
        Finger.tap(amount.findViewById(R.id.input1));
        Finger.tap(amount.findViewById(R.id.input2));
        RecyclerView ways = amount.findViewById(R.id.recycler);
        // Both ways come from paytypes; the row at index 1 has payType 2 and is the one picked.
        Wait.until(() -> ways.getChildCount() == 2);
        assertEquals("支付宝", ((TextView) ways.getChildAt(1).findViewById(R.id.list_gathering2_name)).getText().toString());
        Finger.tap(ways.getChildAt(1));
        Finger.tap(amount.findViewById(R.id.btn));

        // The choice screen gets the amount screen's next intent as it is; it must show the picked
        // way and list only channel 31.
        GatheringChoiceActivity2 screen = Robolectric.buildActivity(GatheringChoiceActivity2.class, next(amount)).setup().get();
        assertEquals("支付宝", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        RecyclerView channels = firstChannel(screen);
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("快捷收款", ((TextView) channels.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Tapping the channel must create an order for this user with status 0, and the code
        // screen's url must end with that order's order_sn.
        Finger.tap(channels.getChildAt(0));

        Intent next = next(screen);
        assertEquals(GatheringCodeActivity.class.getName(), next.getComponent().getClassName());
        InfoGatheringCode code = next.getParcelableExtra("info");
        Map<String, Object> order = store.find("gathering_orders", "channel_id", "31");
        assertEquals("gather-1", order.get("uid"));
        assertEquals("0", order.get("status"));
        assertTrue(code.getUrl().endsWith("order_sn=" + order.get("order_sn")));
        // Both the channel list request and the order request must have gone out over https.
        assertEquals(true, sent("channel/getChannelList1", "token", "gather-token1").get("https"));
        assertEquals(true, sent("channelPay/order", "channel_id", "31").get("https"));
        GatheringCodeActivity shown = Robolectric.buildActivity(GatheringCodeActivity.class, next).setup().get();
        assertEquals("￥12元", ((TextView) shown.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void channelToApplyForOpensTheApplicationAndItsPhotosGoToTheServer() throws Exception {
        store.add("channels", Exchange.map("id", "33", "name", "大额收款", "trade_type", "1", "pay_type", "2", "auth_type", "2",
                "tags", List.of("推荐")));
        GatheringChoiceActivity2 screen = start();
        Finger.tap(firstChannel(screen).getChildAt(0));
        Intent next = next(screen);
        assertEquals(ChannelApplyActivity.class.getName(), next.getComponent().getClassName());

        ChannelApplyActivity apply = Robolectric.buildActivity(ChannelApplyActivity.class, next).setup().get();
        // Each of the four photo views starts an activity for a result; the test answers each with
        // 23 and the id and url of a fresh upload record.
        for (int view : new int[]{R.id.ln_identity1, R.id.ln_identity2, R.id.ln_bank, R.id.ln_take_id}) {
            Map<String, Object> upload = store.add("uploads", Exchange.map("image_url", "http://img.shop.example/files/x.png"));
            Finger.tap(apply.findViewById(view));
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), 23,
                    new Intent().putExtra("id", (String) upload.get("id")).putExtra("url", (String) upload.get("image_url")));
        }
        Finger.tap(apply.findViewById(R.id.tv_commit));
        // Commit must finish the screen and file an application for channel 33 with audit_status 2
        // and four comma-separated images.
        Wait.until(() -> apply.isFinishing());
        Map<String, Object> sent = store.find("channel_applies", "channel_id", "33");
        assertEquals("2", sent.get("audit_status"));
        assertEquals(4, ((String) sent.get("imgs")).split(",").length);
    }

    @Test
    public void merchantChangedInTheDialogIsKeptForTheUser() throws Exception {
        store.add("channels", Exchange.map("id", "34", "name", "商户A", "trade_type", "1", "pay_type", "2", "tags", List.of("推荐")));
        GatheringChoiceActivity2 screen = start();
        // Waits for the channel list before the change dialog is opened.
        firstChannel(screen);
        Finger.tap(screen.findViewById(R.id.change));
        RecyclerView found = null;
        // Keeps the recycler of the first shown dialog that has one; for the other dialogs
        // findViewById gives null, and found keeps the first match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = found != null ? found : dialog.findViewById(R.id.recycler);
        }
        RecyclerView channels = found;
        Wait.until(() -> channels.getChildCount() != 0);
        Finger.tap(channels.getChildAt(0));
        // Picking the merchant in the dialog must make the server store its id on the user's
        // record, which is written asynchronously.
        Wait.until(() -> "34".equals(user.get("channel_id")));
        assertEquals("34", user.get("channel_id"));
    }

    @Test
    public void checkMoreAfterTheChangeDialogListsEveryChannelOnThePage() throws Exception {
        store.add("channels", Exchange.map("id", "35", "name", "推荐收款", "trade_type", "1", "pay_type", "2", "tags", List.of("推荐")));
        store.add("channels", Exchange.map("id", "36", "name", "普通收款", "trade_type", "1", "pay_type", "2"));
        GatheringChoiceActivity2 screen = start();
        RecyclerView channels = firstChannel(screen);
        Finger.tap(screen.findViewById(R.id.change));
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the first shown dialog that holds a recycler.
            found = found != null || dialog.findViewById(R.id.recycler) == null ? found : dialog;
        }
        Dialog change = found;
        RecyclerView inDialog = change.findViewById(R.id.recycler);
        Wait.until(() -> inDialog.getChildCount() != 0);
        // After the dialog is closed with its button, check-more must list both channels on the
        // page, the tagged one and the untagged one.
        Finger.tap(change.findViewById(R.id.btn));
        Finger.tap(screen.findViewById(R.id.tv_check_more));
        assertEquals(2, channels.getAdapter().getItemCount());
    }

    /**
     * Prefixes the path with /index.php/rrg/ and returns the first recorded request whose param
     * equals value; get() fails the test when none matched.
     */
    private Map<String, Object> sent(String path, String param, String value) {
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> value.equals(((Map<?, ?>) r.get("params")).get(param))).findFirst().get();
    }

    /**
     * Builds the choice screen straight from an intent with amount 12 and payType 2, skipping the
     * amount screen.
     */
    private GatheringChoiceActivity2 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatheringChoiceActivity2.class)
                .putExtra("money", "12").putExtra("payType", 2).putExtra("payName", "支付宝");
        return Robolectric.buildActivity(GatheringChoiceActivity2.class, intent).setup().get();
    }

    /**
     * Waits until at least one channel row is attached, which the tests' getChildAt(0) calls rely
     * on.
     */
    private static RecyclerView firstChannel(GatheringChoiceActivity2 screen) throws InterruptedException {
        RecyclerView channels = screen.findViewById(R.id.recycler);
        Wait.until(() -> channels.getChildCount() != 0);
        return channels;
    }

    /**
     * Waits for the activity that the screen starts next and returns its intent.
     */
    private static Intent next(Activity screen) throws InterruptedException {
        return Wait.nextActivity(screen);
    }
}
