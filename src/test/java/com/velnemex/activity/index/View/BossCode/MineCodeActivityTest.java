/*
 * Opens the boss code page with a bank card state of 2 and checks two things: the certify prompt
 * dialog shows, and the page finishes once that dialog's first button is tapped.
 */
package com.velnemex.activity.index.View.BossCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.velnemex.Finger;
import com.velnemex.all.wannoo.ToolsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The boss code page as the main menu opens it: a user without a certified bank card is sent away. */
@RunWith(RobolectricTestRunner.class)
public class MineCodeActivityTest {

    @Test
    public void uncertifiedUserIsAskedToCertifyAndLeaves() {
        // 2 stands for not certified here; MineCodeActivityCardsTest opens the same page with 1.
        ToolsUser.saveUserCertBank(2);
        MineCodeActivity activity = Robolectric.buildActivity(MineCodeActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views come from library layouts, so their ids are taken from those
        // libraries' R classes.
        assertEquals("您还未认证,请前往认证...", ((TextView) dialog.findViewById(com.galsara.sdk.R.id.message)).getText().toString());
        Finger.tap(dialog.findViewById(com.baidu.ocr.ui.R.id.btn0));
        assertTrue(activity.isFinishing());
    }
}
