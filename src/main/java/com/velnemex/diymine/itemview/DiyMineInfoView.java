/*
 * Shows the profile header: avatar, edit icon, nickname and two shortcut entries (collect and
 * address), with images and texts taken from an InfoMine.ItemBean. setData fills these views and
 * picks the logged-in or logged-out texts by checking the stored user phone id. It also attaches
 * click handlers that all report to one OnMineDiyItemClickListener: the avatar and info area as
 * USER with no bean, and the shortcuts as NAVIGATION with their button bean.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoMine;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

public class DiyMineInfoView extends LinearLayout {

    private Context mContext;
    private ImageView mImgEdit;
    private ImageView mImgIcon;
    private ImageView mImgAddress;
    private ImageView mImgCollect;
    private TextView mTvNickName;
    private TextView mTvAddress;
    private TextView mTvCollect;
    private TextView mTvEdit;
    private View mLnAddress;
    private View mLnCollect;
    private View mLnInfo;

    public DiyMineInfoView(Context context) {
        this(context, null);
    }

    public DiyMineInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(mContext, R.layout.diy_mine_info_view, this);

        mImgEdit = (ImageView) view.findViewById(R.id.img_edit);
        mImgIcon = (ImageView) view.findViewById(R.id.img_icon);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        mImgAddress = (ImageView) view.findViewById(R.id.img_address);
        mImgCollect = (ImageView) view.findViewById(R.id.img_collect);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mTvCollect = (TextView) view.findViewById(R.id.tv_collect);
        mTvEdit = (TextView) view.findViewById(R.id.tv_edit_info);

        mLnAddress = view.findViewById(R.id.ln_address);
        mLnCollect = view.findViewById(R.id.ln_collect);
        mLnInfo = view.findViewById(R.id.ln_info);
    }

    /**
     * 个人信息
     */
    public void setData(final InfoMine.PageBean pageBean, final InfoMine.ItemBean itemBean, final OnMineDiyItemClickListener l) {
        // Requires getMember() and getMid_btns().getBtns() to be non-null, with at least two
        // buttons. Index 0 drives the collect entry and index 1 the address entry, matching the
        // NAVIGATION beans sent on tap.
        if (itemBean != null) {
            ToolsImage.loader(getContext(), itemBean.getMember().getEdit_icon(), mImgEdit);
            ToolsImage.loader(getContext(), itemBean.getMember().getImg(), mImgIcon);
            ToolsImage.loader(getContext(), itemBean.getMid_btns().getBtns().get(1).getImg(), mImgAddress);
            ToolsImage.loader(getContext(), itemBean.getMid_btns().getBtns().get(0).getImg(), mImgCollect);
            mTvAddress.setText(itemBean.getMid_btns().getBtns().get(1).getText());
            mTvCollect.setText(itemBean.getMid_btns().getBtns().get(0).getText());
            // The edit text set here is always overwritten by one of the two branches further
            // down.
            mTvEdit.setText(itemBean.getMember().getEdit_text());
        }

        // The avatar and the info area report the same USER event with a null bean. l must be
        // non-null, because these handlers call it directly.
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
        // Logged-in state needs a non-empty stored phone id and an itemBean. With a null itemBean
        // the logged-out texts show even when a phone id exists.
        if (itemBean != null && (!TextUtils.isEmpty(ToolsUser.getUserPhoneId()))) {
            mTvNickName.setText(itemBean.getMember().getNickname());
            mTvEdit.setText("查看编辑个人资料");
        } else {
            mTvNickName.setText("未登录");
            mTvEdit.setText("请点击登录");
        }

        // These handlers are attached even when itemBean is null, in which case a tap does nothing.
        mLnCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击收藏
                if (itemBean == null) {
                    return;
                }
                // Index 0 here matches the image and text bound from index 0 above, so the tapped
                // entry and the reported bean stay in step. The same holds for index 1 in the
                // address handler.
                l.onItemClick(view, EnumMineIndex2ItemMode.NAVIGATION, itemBean.getMid_btns().getBtns().get(0));
            }
        });
        mLnAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击地址
                if (itemBean == null) {
                    return;
                }
                l.onItemClick(view, EnumMineIndex2ItemMode.NAVIGATION, itemBean.getMid_btns().getBtns().get(1));
            }
        });
    }
}
