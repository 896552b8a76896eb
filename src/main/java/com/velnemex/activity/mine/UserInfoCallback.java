/*
 * Fills MineDetailsActivity's profile form from the user info answer, then hides the loading view.
 * The picture address is also kept in localAvatarPath, which the view-picture choice opens later.
 */
package com.velnemex.activity.mine;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;

/**
 * Answer of user/user_info: the profile (picture, nickname, QQ, sex, signature) fills the form and
 * the member's grade (1 to 3) is marked; a failed load leaves the loading view to tap again.
 */
class UserInfoCallback extends LoadingAnswerCallback<MineDetailsActivity, Myinfo> {

    UserInfoCallback(MineDetailsActivity activity) {
        super(activity, Myinfo.class, "个人资料__");
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        activity.localAvatarPath = BankLoadCallback.text(data, "image");
        ImageLoader.getInstance().displayImage(activity.localAvatarPath, activity.avatarImage, ImageOptions.getDefaultOptions());
        activity.nickNameEdit.setText(BankLoadCallback.text(data, "nickname"));
        activity.qqEdit.setText(BankLoadCallback.text(data, "qq"));
        activity.signatureEdit.setText(BankLoadCallback.text(data, "sign"));
        // Only the string "2" checks the female button; any other or missing sex value checks
        // male.
        if ("2".equals(BankLoadCallback.text(data, "sex"))) {
            activity.femaleRadio.setChecked(true);
        } else {
            activity.maleRadio.setChecked(true);
        }
        // Example: grade 2 selects only gradeViews[1]. A grade of 0, or one above the number of
        // views, selects none.
        int grade = Tools.getInt(BankLoadCallback.text(data, "grade"), 1);
        for (int i = 0; i < activity.gradeViews.length; i++) {
            activity.gradeViews[i].setSelected(i == grade - 1);
        }
        ToolsLoading.getLoading().Gone();
    }

    @Override
    protected void failed(String msg) {
        // On failure the loading view shows the message instead of being hidden.
        ToolsLoading.getLoading().noList(msg);
    }
}
