/*
 * Two tests of the profile page, opened with approveString 2. The first follows a nickname from
 * the server onto the page, into EditActivity and back through user/user_info_edit, handing
 * EditActivity's result to the page by hand. The second uploads a WeChat QR code image through
 * MineWechatQrcodeActivity and checks that a fresh profile page shows it. The saved image must
 * therefore come back from the server, not from the page that started the upload.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.all.EditActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The profile page (opened from the Mine tab): the nickname comes from user/user_info; a new one typed in
 * EditActivity goes to user/user_info_edit and shows on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineDetailActivity2Test {

    @Test
    public void nicknameEditedInEditActivityReachesTheServer() throws Exception {
        Store store = StandInServer.start();
        // store.add returns the server's own map for this user; the test reads it later to see the
        // edit the server saved.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "9505", "phone", "13800009505", "token", "t9505", "nickname", "Old name"));
        Context app = RuntimeEnvironment.getApplication();
        ToolsUser.saveUserToken("t9505");

        MineDetailActivity2 page = Robolectric.buildActivity(MineDetailActivity2.class,
                new Intent(app, MineDetailActivity2.class).putExtra("approveString", "2")).setup().get();
        TextView name = page.findViewById(R.id.item1_text);
        Wait.until(() -> "Old name".equals(name.getText().toString()));
        assertEquals("Old name", name.getText().toString());

        Finger.tap(page.findViewById(R.id.item1));
        // The page starts EditActivity for a result, so the intent is taken from the for-result
        // queue; the same intent later routes the result back.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), started.intent.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        EditText field = edit.findViewById(R.id.edit);
        assertEquals("Old name", field.getText().toString());
        field.setText("New name");
        // The third child of the field's parent is tapped as the confirm control, so a change to
        // the order of that layout's children breaks this line.
        Finger.tap(((ViewGroup) field.getParent()).getChildAt(2));

        // Passes EditActivity's own result code and intent, whatever they are, to the page as if
        // the edit had finished.
        shadowOf(page).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Wait.until(() -> "New name".equals(name.getText().toString()));
        assertEquals("New name", user.get("nickname"));
        assertEquals("New name", name.getText().toString());
    }

    @Test
    public void wechatQrcodeUploadedShowsOnTheProfileAgain() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "9506", "phone", "13800009506", "token", "t9506", "nickname", "Qr"));
        // The uploads row is the image record the server holds for the id the upload hands back
        // below.
        store.add("uploads", Exchange.map("id", "u9506", "image_url", "http://img.shop.example/files/u9506.png"));
        Context app = RuntimeEnvironment.getApplication();
        ToolsUser.saveUserToken("t9506");
        Intent open = new Intent(app, MineDetailActivity2.class).putExtra("approveString", "2");
        MineDetailActivity2 page = Robolectric.buildActivity(MineDetailActivity2.class, open).setup().get();
        Wait.until(() -> "Qr".equals(((TextView) page.findViewById(R.id.item1_text)).getText().toString()));

        Finger.tap(page.findViewById(R.id.item11));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        MineWechatQrcodeActivity qrcode = Robolectric.buildActivity(MineWechatQrcodeActivity.class, started.intent).setup().get();
        Finger.tap(qrcode.findViewById(R.id.btn));
        ShadowActivity.IntentForResult upload = shadowOf(qrcode).getNextStartedActivityForResult();
        // The upload's answer comes back by hand with code 23, the image id and its url; the
        // qrcode page is expected to save them and set 23 as its own result.
        shadowOf(qrcode).receiveResult(upload.intent, 23, new Intent().putExtra("id", "u9506").putExtra("url", "http://img.shop.example/files/u9506.png"));
        Wait.until(() -> shadowOf(qrcode).getResultCode() == 23);

        // A new page built from the same intent shows the image only if the image was saved on the
        // server, since the qrcode page's result is never passed to the first page.
        MineDetailActivity2 again = Robolectric.buildActivity(MineDetailActivity2.class, open).setup().get();
        Wait.until(() -> again.findViewById(R.id.item11_image).getVisibility() == View.VISIBLE);
    }
}
