/*
 * Profile header variant fed by a MemberBean. setData loads a circular avatar, shows the
 * certification text, chooses logged-in or logged-out labels from the stored phone id, and wires
 * the clicks. The avatar and info area report USER to the listener, and the member row opens
 * UpgradeGoldMemberActivity directly. The certification label starts the flow only when its text
 * equals one fixed literal; btnApproveBank then runs the permission request and picks which
 * approval screen to open.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ToolsPermission;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.newInfo.MemberBean;
import com.velnemex.diymine.newInfo.UcenterBean;
import com.velnemex.member.UpgradeGoldMemberActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;

public class DiyMineInfoView2 extends LinearLayout {
    private Context mContext;
    private View mLnInfo;
    private View mLnMember;
    private ImageView mTvMember;
    private ImageView mImgIcon;
    private TextView mTvNickName;
    private TextView mTvEditInfo;
    private TextView mTvCertify;

    public DiyMineInfoView2(Context context) {
        this(context, null);
    }

    public DiyMineInfoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineInfoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(mContext, R.layout.diy_mine_info_view2, this);

        mImgIcon = (ImageView) view.findViewById(R.id.img_icon);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mTvCertify = (TextView) view.findViewById(R.id.tv_certify);
        mTvEditInfo = (TextView) view.findViewById(R.id.tv_edit_info);

        mLnInfo = view.findViewById(R.id.ln_info);

        mLnMember = view.findViewById(R.id.ln_member);
    }

    /**
     * 个人信息
     */
    public void setData(final UcenterBean ucenterBean, final MemberBean memberBean, final OnMineDiyItemClickListener l) {
        // With a null memberBean, the avatar and certification text keep whatever they showed
        // before.
        if (memberBean != null) {
            ToolsImage.loaderCircle(getContext(), memberBean.getImg(), mImgIcon);
            mTvCertify.setText(memberBean.getAuth());
        }

        //认证
        mTvCertify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs at tap time against the bean captured by this setData call. A
                // later setData installs a new handler holding the new bean.
                if (memberBean != null && "未认证".equals(memberBean.getAuth())) {
                    btnApproveBank();
                }
            }
        });
        mImgIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人信息
                l.onItemClick(view, EnumMineIndex2ItemMode.USER, null);
            }
        });

        mLnInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人信息
                l.onItemClick(view, EnumMineIndex2ItemMode.USER, null);
            }
        });
        // Logged in means a member bean and a non-empty stored phone id. Otherwise the fixed
        // placeholder texts are shown.
        if (memberBean != null && (!TextUtils.isEmpty(ToolsUser.getUserPhoneId()))) {
            mTvNickName.setText(memberBean.getNickname());
            mTvEditInfo.setText(memberBean.getEdit_text());
        } else {
            mTvNickName.setText("登录/注册");
            mTvEditInfo.setText("请点击登录");
        }

        mLnMember.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with mContext, the context the view was built with, without going
                // through the item listener.
                mContext.startActivity(new Intent(mContext, UpgradeGoldMemberActivity.class));
            }
        });
    }

    public void btnApproveBank() {
        // Only onGranted is handled here. A bank cert flag of 1 ends the flow. Any other value
        // opens ApproveNew2Activity when face check is available, or ApproveNew0Activity
        // otherwise. Example: flag 0 with getUserCanFace() true opens ApproveNew2Activity.
        ToolsPermission.requestApprovePermission(new ToolsPermission.RequestStatusCallBack() {
            @Override
            public void onGranted() {
                if (1 != ToolsUser.getUserCertBank()) {
                    if (ToolsUser.getUserCanFace()) {
                        ToolsSkip.toActivity(mContext, ApproveNew2Activity.class);
                    } else {
                        ToolsSkip.toActivity(mContext, ApproveNew0Activity.class);
                    }
                }
            }
        });
    }
}
