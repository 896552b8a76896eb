/*
 * Opens the web screen with a title extra and a url extra, and checks that the title shows
 * unchanged in the screen's title view straight after setup, with no wait for loading.
 */
package com.velnemex.activity.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velnemex.micromall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen as the about page opens it: a title and a url. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void showsTheTitleItIsOpenedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("title", "功能介绍").putExtra("url", "http://h.mall.example/about.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        assertEquals("功能介绍", ((TextView) activity.findViewById(R.id.loading_text_title)).getText().toString());
    }
}
