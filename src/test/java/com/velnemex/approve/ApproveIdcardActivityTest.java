/*
 * Opens ApproveIdcardActivity in state 9 for a user whose pay channel sent back a note. The note
 * is joined from the user row's jf_msg and jf_bank_number with a newline. The test answers item1's
 * photo request the way the upload sheet does and submits. The user row must then hold the new
 * photo in img02 and jf_audit 3.
 */
package com.velnemex.approve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The pay channel's rejected ID photos (state 9, from 选择收款类型): its note shows (chJfPay/user_certificate); a new photo goes for review again (_edit). */
@RunWith(RobolectricTestRunner.class)
public class ApproveIdcardActivityTest {

    @Test
    public void showsTheChannelsNoteAndSendsANewPhoto() throws Exception {
        Store store = StandInServer.start();
        // jf_msg and jf_bank_number are the two parts of the note, shown one per line.
        Map<String, Object> user = store.add("users", Exchange.map("uid", "7302", "phone", "13800007302", "token", "pay-idcard",
                "jf_msg", "照片模糊", "jf_bank_number", "结算卡为工商银行，请重新上传"));
        // The upload row supplies the id and image_url handed back as if the sheet had uploaded a
        // photo.
        Map<String, Object> upload = store.add("uploads", Exchange.map("image_url", "http://img.shop.example/files/7302.png"));
        ToolsUser.saveUserToken("pay-idcard");

        ApproveIdcardActivity screen = Robolectric.buildActivity(ApproveIdcardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveIdcardActivity.class).putExtra("state", 9)).setup().get();
        TextView note = screen.findViewById(R.id.error_msg);
        // The note is filled after the server answers, so it is read only once it has text.
        Wait.until(() -> note.getText().length() != 0);
        assertEquals("照片模糊\n结算卡为工商银行，请重新上传", note.getText().toString());

        Finger.tap(screen.findViewById(R.id.item1));
        // 23 with id and url is the answer the upload sheet returns for an uploaded image.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 23,
                new Intent().putExtra("id", (String) upload.get("id")).putExtra("url", (String) upload.get("image_url")));
        Finger.tap(screen.findViewById(R.id.btn));
        // The screen finishes once the _edit request succeeds, and only then is the user row
        // checked.
        Wait.until(() -> screen.isFinishing());
        assertEquals("http://img.shop.example/files/7302.png", user.get("img02"));
        assertEquals("3", user.get("jf_audit"));
    }
}
