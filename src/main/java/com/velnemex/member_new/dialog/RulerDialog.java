/*
 * Dialog that shows a fixed block of activity rules and closes when the cancel text is tapped.
 * onCreate inflates dialog_ruler with the context given to the constructor, fills tv_des with the
 * rules and makes this dialog the click handler for tv_cancel.
 */
package com.velnemex.member_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.micromall.R;

public class RulerDialog extends Dialog implements View.OnClickListener {


    /**
     * This is plain text, not HTML; the embedded \n characters split it into lines in the
     * TextView.
     */
    private String desc = "1、所有的 9580 金牌以下会员均可参该活动，会员登录活动页面，即可查看\n" +
            "活动规则及活动奖励，并进行领取。\n" +
            "2、本次活动邀请好友即可免费获得金牌资格，活动奖励主要分为三个档次：30 天金牌资格、1 年金牌资格和永久金牌资格。\n" +
            "3、会员完成活动邀请任务，点击领取即可获得相对应的活动奖励。\n" +
            "4、有效邀请好友的条件为直接邀请且完成实名认证的会员。\n" +
            "5、每个活动奖励每个用户只限领取一次。\n" +
            "6、活动方可根据活动举办的实际情况，在法律允许的范围内，对本活动说明\n" +
            "进行变动或者调整，相关变动或者调整将公布在活动页面上。\n" +
            "7、客服热线：0000-0000000";
    private Context mContext;

    public RulerDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(mContext, R.layout.dialog_ruler, null));

        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvDes = findViewById(R.id.tv_des);
        tvCancel.setOnClickListener(this);
        tvDes.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // Only tv_cancel is wired to this listener, so its case is the one that acts.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
