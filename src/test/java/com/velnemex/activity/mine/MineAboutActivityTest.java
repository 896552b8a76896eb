/*
 * Seeds an uploaded file and a release entry naming its URL, builds MineAboutActivity, and waits
 * until apkPath is set. The test gives the app's installed package and the archive at that path
 * the same package name and signature. It then taps the new-version entry, confirms the dialog,
 * checks the installer intent, and checks a second tap as well. FileProvider's cached roots are
 * cleared before and after, and the release row is removed, so neither carries into other tests.
 */
package com.velnemex.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.core.content.FileProvider;

import com.velnemex.Finger;
import com.velnemex.Wait;
import com.velnemex.micromall.R;
import com.velnemex.stub.server.Exchange;
import com.velnemex.stub.server.StandInServer;
import com.velnemex.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** 关于 (mine): a newer release downloads on 确定 and goes to the installer, then or on a later tap, as a content uri it may read. */
@RunWith(RobolectricTestRunner.class)
public class MineAboutActivityTest {

    @Test
    public void theNewerReleaseDownloadsAndOpensInTheInstaller() throws Exception {
        Store store = StandInServer.start();
        store.add("uploads", Exchange.map("bytes", new byte[]{1, 2, 3}, "image_url", "http://img.shop.example/files/mine-about-997.apk"));
        // Kept so the finally block can remove this release from the store.
        Map<String, Object> release = store.add("releases", Exchange.map("android", "997", "androidout", "9.9.7",
                "androidurl", "http://img.shop.example/files/mine-about-997.apk"));
        clearFileProviderRoots();
        try {
            MineAboutActivity screen = Robolectric.buildActivity(MineAboutActivity.class).setup().get();
            // Waits for apkPath, the path the archive info below is registered under.
            Wait.until(() -> screen.apkPath != null);
            PackageManager pm = screen.getPackageManager();
            Signature signature = new Signature("0a0b");
            // The installed package and the archive carry the same signature and the same package
            // name.
            shadowOf(pm).getInternalMutablePackageInfo(screen.getPackageName()).signatures = new Signature[]{signature};
            PackageInfo archive = new PackageInfo();
            archive.packageName = screen.getPackageName();
            archive.signatures = new Signature[]{signature};
            shadowOf(pm).setPackageArchiveInfo(screen.apkPath, archive);

            Finger.tap(screen.findViewById(R.id.mine_about_view_newVersion));
            Dialog upgrade = ShadowDialog.getLatestDialog();
            Finger.tap(upgrade.getWindow().findViewById(R.id.dialog_mine_about_upgrade_btn_sure));
            assertInstaller(Wait.nextActivity(screen));

            // A second tap on the entry starts the installer straight away, with no dialog tapped.
            Finger.tap(screen.findViewById(R.id.mine_about_view_newVersion));
            assertInstaller(shadowOf(screen).getNextStartedActivity());
        } finally {
            store.remove("releases", release);
            clearFileProviderRoots();
        }
    }

    /** FileProvider keeps each authority's roots, made from one test's data folder, in a static map that outlives that test. */
    private static void clearFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection; clearing it makes the next
        // test build its roots from its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void assertInstaller(Intent install) {
        // The intent has to carry the package-archive type, a content uri and the read grant, and
        // the grant is checked by masking the intent's flags.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
