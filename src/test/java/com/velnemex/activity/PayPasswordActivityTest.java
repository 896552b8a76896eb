/*
 * Types on the sheet by finding, for each character, the first Button in the decor view labelled
 * with that digit and tapping it with Finger. The test types the same six digits twice in setting
 * mode, then reads the result code and the password extra that the sheet set.
 */
package com.velnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnemex.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The withdrawal password sheet: in setting mode (payMode 1) the six digits are typed twice and,
 * when both entries match, returned to the caller with result 88.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordActivityTest {

    /**
     * One tap per character. A digit with no matching button hands null to Finger.tap, which then
     * fails.
     */
    private static void type(Activity sheet, String digits) {
        for (char d : digits.toCharArray()) {
            Finger.tap(key(sheet.getWindow().getDecorView(), String.valueOf(d)));
        }
    }

    /**
     * Depth-first search in child order. Returns the first Button whose text equals the label, or
     * null if there is none.
     */
    private static View key(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingAPasswordTwiceReturnsIt() {
        Intent intent = new Intent().putExtra("payMode", 1);
        PayPasswordActivity sheet = Robolectric.buildActivity(PayPasswordActivity.class, intent).setup().get();

        type(sheet, "135790");
        // The second entry confirms the first. The result is read only after it.
        type(sheet, "135790");

        ShadowActivity shadow = shadowOf(sheet);
        assertEquals(88, shadow.getResultCode());
        assertEquals("135790", shadow.getResultIntent().getStringExtra("password"));
    }
}
