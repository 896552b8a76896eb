/*
 * Opens ShareActivity with the same extras the app's share launcher sends, with shareMode -1 so
 * the user picks the way to share. The sheet must put the shared address on the clipboard when
 * share11 is tapped. It must hand the same address to an installed Alipay package when share13 is
 * tapped.
 */
package com.velnemex.all.wannoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.velnemex.Finger;

/**
 * The share sheet, opened as ActivityLauncher.share opens it (the user picks the way): "copy
 * link" puts the shared address on the clipboard, and the last row, 支付宝生活圈, hands it to Alipay.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void copyLinkPutsTheAddressOnTheClipboard() {
        Intent intent = new Intent().putExtra("shareMode", -1).putExtra("shareTitle", "好物")
                .putExtra("shareStr", "快来看看").putExtra("shareUrl", "http://wap.shop.example/goods/7");
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        // share11 is the copy-link row; the clipboard's first item must hold shareUrl exactly.
        Finger.tap(sheet.findViewById(com.velnemex.micromall.R.id.share11));

        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://wap.shop.example/goods/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A package is installed under Alipay's package name, with a version code set, so the
        // share13 row finds the app present.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionCode = 84;
        shadowOf(sheet.getPackageManager()).installPackage(alipay);
        Finger.tap(sheet.findViewById(com.velnemex.micromall.R.id.share13));
        // The intent is read from the application's shadow, and its EXTRA_TEXT must carry the
        // shared address.
        Intent sent = shadowOf(sheet.getApplication()).getNextStartedActivity();
        assertEquals("http://wap.shop.example/goods/7", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
