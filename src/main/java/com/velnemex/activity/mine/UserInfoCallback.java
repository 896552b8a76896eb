package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsLoading;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/user_info: the profile (picture, nickname, QQ, sex, signature) fills the form and
 * the member's grade (1 to 3) is marked; a failed load leaves the loading view to tap again.
 */
class UserInfoCallback extends AjaxCallBack<String> {

    private final MineDetailsActivity activity;

    UserInfoCallback(MineDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("个人资料__" + t);
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.localAvatarPath = BankLoadCallback.text(data, "image");
                ImageLoader.getInstance().displayImage(activity.localAvatarPath, activity.avatarImage, ImageOptions.getDefaultOptions());
                activity.nickNameEdit.setText(BankLoadCallback.text(data, "nickname"));
                activity.qqEdit.setText(BankLoadCallback.text(data, "qq"));
                activity.signatureEdit.setText(BankLoadCallback.text(data, "sign"));
                if ("2".equals(BankLoadCallback.text(data, "sex"))) {
                    activity.femaleRadio.setChecked(true);
                } else {
                    activity.maleRadio.setChecked(true);
                }
                int grade = Tools.getInt(BankLoadCallback.text(data, "grade"), 1);
                for (int i = 0; i < activity.gradeViews.length; i++) {
                    activity.gradeViews[i].setSelected(i == grade - 1);
                }
                ToolsLoading.getLoading().Gone();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToolsLoading.getLoading().noList(info.getMsg());
            }
        } catch (Exception e) {
            ToolsLoading.getLoading().jsonError(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToolsLoading.getLoading().noNet(t, errorNo, strMsg);
    }
}
