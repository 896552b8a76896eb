package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoGroup;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of team/index: the team's introduction and the pictures of its banner.
 */
class TeamInfoCallback extends AjaxCallBack<String> {

    private final MineGroupActivity activity;

    TeamInfoCallback(MineGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("会员服务__" + t);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                MyinfoGroup group = gson.fromJson(info.getData(), MyinfoGroup.class);
                activity.infoText.setText(group.getInfo());
                if (group.getBanner() != null && !group.getBanner().isEmpty()) {
                    activity.indicator.setSum(group.getBanner().size());
                    activity.banner.setBitmaps(group.getBanner());
                }
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
