/*
 * Opens the tapped background picture in PhotoViewActivity. The toImg extra carries a one-item
 * list built from backgroundPaths at the tapped position.
 */
package com.velnemex.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velnemex.activity.other.PhotoViewActivity;

import java.util.ArrayList;

/**
 * A background picture opens large.
 */
class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

    private final ShopFitmentActivity activity;

    BackgroundItemClickListener(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped picture goes into the list, so the viewer is given just that one.
        ArrayList<String> images = new ArrayList<>();
        images.add(activity.backgroundPaths.get(position));
        activity.startActivity(new Intent(activity, PhotoViewActivity.class).putStringArrayListExtra("toImg", images));
    }
}
