package com.velnemex.activity.mine;

import android.content.Intent;

import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.utils.MyPictureAdd;

/**
 * A picture cell: a new picture (or, on a cell that has one, its replacement) is taken and
 * uploaded by the upload screen (request 999).
 */
class PictureChangeListener implements MyPictureAdd.OnPositionListener {

    private final MineAboutFeedbackActivity activity;

    PictureChangeListener(MineAboutFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(int index) {
        // An index inside imageIds means that picture is being replaced, and any later cell gives
        // -1 for a new picture. With 2 pictures, index 1 replaces the second and index 2 adds one.
        activity.editingIndex = index < activity.imageIds.size() ? index : -1;
        activity.startActivityForResult(new Intent(activity, UploadActivity.class), 999);
    }
}
