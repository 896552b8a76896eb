/*
 * Sets up a group 1 user with a paid bosscard upgrade order and one card. The user's card_turn
 * lists "1" followed by that card's id, and card_id names the card. The first test opens the page,
 * waits for card/save, then checks that the number view shows the upgrade order's id and that save
 * carried the card's id. The second test adds an accelerometer to the shadow sensor manager before
 * setup, pauses and resumes the page, and sends a still reading followed by a huge one. It passes
 * once the user's card_id has moved to "1".
 */
package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Map;

/** The Boss card page of a certified user with a paid Boss card: its number shows, and of the cards shown in turn the one shown last comes first and is saved again. */
@RunWith(RobolectricTestRunner.class)
public class MineCodeActivityCardsTest {

    @Test
    public void showsTheCardNumberAndSavesTheCardShown() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "index-card1", "phone", "13800003307", "token", "index-card-token", "group", "1"));
        Map<String, Object> boss = store.add("upgrade_orders", Exchange.map("uid", "index-card1", "order_sn", "UP-index-card1", "type", "bosscard", "status", "1"));
        Map<String, Object> card = store.add("cards", Exchange.map("uid", "index-card1", "url", "http://vcard.mall.example/index-card1"));
        // The seeded card is the last entry of card_turn and is also card_id, so card/save is
        // expected to send its id.
        user.put("card_turn", java.util.List.of("1", card.get("id")));
        user.put("card_id", card.get("id"));
        ToolsUser.saveUserToken("index-card-token");
        // Marks the user as certified in local storage before the page opens.
        ToolsUser.saveUserCertBank(1);

        MineCodeActivity screen = Robolectric.buildActivity(MineCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineCodeActivity.class)).setup().get();
        TextView number = screen.findViewById(R.id.usernum);
        // The wait is on card/save; the asserts that follow expect card/index and the number text
        // to be in place by then.
        Wait.until(() -> store.all("requests", "path", "/index.php/rrg/card/save").stream()
                .anyMatch(r -> "index-card-token".equals(((Map<?, ?>) r.get("params")).get("token"))));
        // The number shown is the id the server gave the upgrade order row, not the user's uid.
        assertEquals(String.valueOf(boss.get("id")), number.getText().toString());
        assertEquals(card.get("id"), ((Map<?, ?>) request(store, "card/save", "index-card-token").get("params")).get("id"));
        assertEquals(true, request(store, "card/index", "index-card-token").get("https"));
        assertEquals(true, request(store, "card/save", "index-card-token").get("https"));
    }

    @Test
    public void shakingAfterAPauseSavesTheNextCard() throws Exception {
        Store store = StandInServer.start();
        Map<String, Object> user = store.add("users", Exchange.map("uid", "index-card2", "phone", "13800003309", "token", "index-card-token2", "group", "1"));
        store.add("upgrade_orders", Exchange.map("uid", "index-card2", "order_sn", "UP-index-card2", "type", "bosscard", "status", "1"));
        Map<String, Object> card = store.add("cards", Exchange.map("uid", "index-card2", "url", "http://vcard.mall.example/index-card2"));
        user.put("card_turn", java.util.List.of("1", card.get("id")));
        user.put("card_id", card.get("id"));
        ToolsUser.saveUserToken("index-card-token2");
        ToolsUser.saveUserCertBank(1);

        ActivityController<MineCodeActivity> page = Robolectric.buildActivity(MineCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineCodeActivity.class));
        // The sensor is added before page.setup(), so it already exists when the page starts and
        // can register a listener for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) page.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        page.setup();
        Wait.until(() -> store.all("requests", "path", "/index.php/rrg/card/save").stream()
                .anyMatch(r -> "index-card-token2".equals(((Map<?, ?>) r.get("params")).get("token"))));
        // The shake is sent only after a pause and resume, so the readings reach the listener the
        // page holds after resuming.
        page.pause().resume();

        // The zero reading comes first. The sleep and the 100 ms looper idle then let wall time
        // and looper time pass before the second reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 0}).build());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 1e5 on each axis is far beyond the zero reading before it, so the change between the two
        // readings is as large as the test can make it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1e5f, 1e5f, 1e5f}).build());
        // card_id moving to "1", the other entry of card_turn, shows that the shake saved the next
        // card in turn.
        Wait.until(() -> "1".equals(user.get("card_id")));
    }

    /**
     * Prefixes the api path, then returns the first request with this token; get() throws when
     * none matches.
     */
    private static Map<String, Object> request(Store store, String path, String token) {
        return store.all("requests", "path", "/index.php/rrg/" + path).stream()
                .filter(r -> token.equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
    }
}
