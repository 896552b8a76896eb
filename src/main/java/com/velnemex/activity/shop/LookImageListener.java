/*
 * Opens PhotoViewActivity with a one-item list under "toImg", which holds either the logo or one
 * background.
 */
package com.velnemex.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.velnemex.activity.other.PhotoViewActivity;

import java.util.ArrayList;

/**
 * "View": opens the logo or the chosen background picture large.
 */
class LookImageListener implements DialogInterface.OnClickListener {

    private final ShopInformationActivity activity;

    LookImageListener(ShopInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> images = new ArrayList<>();
        // A currentImageSlot of 9 picks logoUrl, and any other value is an index into
        // shopBackUrls, so it must lie inside that list; slot 2, for example, needs at least three
        // backgrounds.
        images.add(activity.currentImageSlot == 9 ? activity.logoUrl : activity.shopBackUrls.get(activity.currentImageSlot));
        activity.startActivity(new Intent(activity, PhotoViewActivity.class).putStringArrayListExtra("toImg", images));
    }
}
