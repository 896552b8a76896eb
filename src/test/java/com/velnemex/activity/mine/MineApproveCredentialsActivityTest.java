/*
 * Checks that an ID photo chosen from the album on MineApproveCredentialsActivity is uploaded with
 * the session token by https. The page is opened with state 2. The test taps the first upload slot
 * and the album button in the add-photo dialog, then answers the started picker with RESULT_OK and
 * a file Uri. Finally it polls the logged requests on rrg/file/upload for one carrying the token.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

/** An ID photo picked from the album (not yet approved, state 2): it goes to rrg/file/upload with the token by https. */
@RunWith(RobolectricTestRunner.class)
public class MineApproveCredentialsActivityTest {

    @Test
    public void albumPhotoIsUploadedByHttps() throws Exception {
        Store store = StandInServer.start();
        store.add("users", Exchange.map("uid", "5271", "phone", "13952710001", "token", "approve-cred-upload"));
        ToolsUser.saveUserToken("approve-cred-upload");
        // The photo is a small temp file with fixed bytes. It only needs to be a readable file the
        // picker result can point to.
        File photo = File.createTempFile("approve-cred", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 2, 7, 1});

        // as MineApproveActivity.openCredentials opens it (auth_manage's "cred", 2 while not approved)
        MineApproveCredentialsActivity page = Robolectric.buildActivity(MineApproveCredentialsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineApproveCredentialsActivity.class).putExtra("state", 2)).setup().get();
        // Tapping loading0 opens the add-photo dialog that the next line reads as the latest
        // dialog.
        Finger.tap(page.findViewById(R.id.mine_approve_credentials_loading0));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_addphotos_btn_photo));
        // getNextStartedActivityForResult takes the intent the album button started. Returning it
        // with RESULT_OK routes the result to the page's own handler for that request.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));

        // The upload runs in the background, so the test polls until a request with this token is
        // logged before fetching it.
        Wait.until(() -> store.all("requests", "path", "/index.php/rrg/file/upload").stream()
                .anyMatch(r -> "approve-cred-upload".equals(((Map<?, ?>) r.get("params")).get("token"))));
        Map<String, Object> request = store.all("requests", "path", "/index.php/rrg/file/upload").stream()
                .filter(r -> "approve-cred-upload".equals(((Map<?, ?>) r.get("params")).get("token"))).findFirst().get();
        assertEquals(true, request.get("https"));
    }
}
