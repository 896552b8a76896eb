/*
 * Checks that a business licence photo chosen from the album on MineApproveEntityActivity is
 * uploaded with the token by https. The page is opened with state 2. The test waits for its
 * loading view to hide, taps the first upload view and the album button, and answers the picker
 * with RESULT_OK and a file Uri. It then looks for the request under mall/file/upload rather than
 * the rrg path used by the credentials page.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** A business licence photo picked from the album (not yet approved, state 2): it goes to mall/file/upload with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class MineApproveEntityActivityTest {

    @Test
    public void albumPhotoIsUploadedByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5272", "phone", "13952720001", "token", "approve-entity-upload"));
        ToolsUser.saveUserToken("approve-entity-upload");
        // A small temp file with fixed bytes is enough for the picker result to point to.
        File photo = File.createTempFile("approve-entity", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 2, 7, 2});

        // as MineApproveActivity.openEntity opens it (auth_manage's "entity", 2 while not approved)
        MineApproveEntityActivity page = Robolectric.buildActivity(MineApproveEntityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineApproveEntityActivity.class).putExtra("state", 2)).setup().get();
        // The upload view is only tapped after loadingView is GONE, so the page has finished its
        // first load.
        Wait.until(() -> page.loadingView.getVisibility() == View.GONE);
        Finger.tap(page.findViewById(R.id.mine_approve_entity_view_upload1));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_addphotos_btn_photo));
        // The intent from getNextStartedActivityForResult is handed back with RESULT_OK, so the
        // page receives the file Uri as the picked photo.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));

        // The path checked is mall/file/upload. A request sent to rrg/file/upload would leave this
        // wait running.
        Wait.until(() -> store.all("requests", "path", "/index.php/mall/file/upload").stream()
                .anyMatch(r -> "approve-entity-upload".equals(((Map<?, ?>) r.get("params")).get("token"))));
        Map<String, Object> request = store.all("requests", "path", "/index.php/mall/file/upload").stream()
                .filter(r -> "approve-entity-upload".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }
}
