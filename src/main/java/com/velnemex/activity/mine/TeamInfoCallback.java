/*
 * Fills the team screen from the team answer. The data field is parsed again as a MyinfoGroup, and
 * its text goes to the info view. When the answer has banner pictures, their count sizes the
 * indicator and the list feeds the banner.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoGroup;

/**
 * Answer of team/index: the team's introduction and the pictures of its banner.
 */
class TeamInfoCallback extends AnswerCallback<MineGroupActivity, Myinfo> {

    TeamInfoCallback(MineGroupActivity activity) {
        super(activity, Myinfo.class, "会员服务__", "网络异常!请检查后重试");
    }

    @Override
    protected void onOk(Myinfo info) {
        Gson gson = new Gson();
        MyinfoGroup group = gson.fromJson(info.getData(), MyinfoGroup.class);
        activity.infoText.setText(group.getInfo());
        // An absent or empty banner list leaves the indicator and the banner as they were.
        if (group.getBanner() != null && !group.getBanner().isEmpty()) {
            activity.indicator.setSum(group.getBanner().size());
            activity.banner.setBitmaps(group.getBanner());
        }
    }
}
