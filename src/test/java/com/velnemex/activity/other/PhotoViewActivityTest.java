/*
 * Opens the photo viewer with three image urls and start position 1, as the fitting page does, and
 * checks the page counter. The current label is one-based, so index 1 shows as "2", and the total
 * is the list size after a slash, "/3".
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

import java.util.ArrayList;
import java.util.Arrays;

/** The photo viewer as the shop fitting page opens it: a list of images, paged, with a page counter. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void showsThePageCounterOfTheGivenImages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("toImg", new ArrayList<>(Arrays.asList(
                        "http://img.shop.example/files/1.png", "http://img.shop.example/files/2.png", "http://img.shop.example/files/3.png")))
                .putExtra("toPos", 1);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();

        assertEquals("2", ((TextView) activity.findViewById(R.id.photoview_text_now)).getText().toString());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.photoview_text_all)).getText().toString());
    }
}
