/*
 * Shows a full-width popup that lists tab titles as tags in a TagFlowLayout. The tag at the
 * selected position is drawn in red on a checked background, and the rest are grey. The
 * constructor copies the titles and selected index, then inflates the layout and binds the
 * adapter. Tapping a tag stores its position and reports it through ItTabPop, and tapping the back
 * area dismisses the popup. setListener has to be called before a tag is tapped. On Android N and
 * later, showAsDropDown sizes the popup to the space below the anchor.
 */
package com.velnemex.coupon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnemex.micromall.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TabFlowPop extends PopupWindow {

    private Context mContext;
    private View mPop;

    /**
     * Holds its own copy of the titles: because the constructor clears it and then calls addAll,
     * later edits to the caller's list do not change which titles the adapter shows.
     */
    private List<String> mTitleList = new ArrayList<>();
    private TagFlowLayout mFlowLayout;
    /**
     * Index of the highlighted tag. It is compared with each position as the tag views are built,
     * so a value outside the list range highlights no tag.
     */
    private int mSelectPos;

    public TabFlowPop(Context context, List<String> list, int selectPos) {
        mContext = context;
        mTitleList.clear();
        mTitleList.addAll(list);
        mSelectPos = selectPos;

        initPop();
    }

    public interface ItTabPop {
        void setTabPosition(int pos);
    }

    private ItTabPop mItTabPop;

    public void setListener(ItTabPop listener) {
        mItTabPop = listener;
    }

    private void initPop() {
        // 获取自定义布局文件pop_tab_flow.xml的视图
        mPop = LayoutInflater.from(mContext)
                .inflate(R.layout.pop_tab_flow, null);

        setContentView(mPop);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);//能够响应它以外的区域的点击事件, 而不仅仅是自己本身
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();

        initUI();
    }

    private void initUI() {
        mFlowLayout = (TagFlowLayout) mPop.findViewById(R.id.flowlayout);
        // The adapter is given mTitleList once, so the tags follow the copy made in the
        // constructor.
        mFlowLayout.setAdapter(new TagAdapter<String>(mTitleList) {
            @Override
            public View getView(FlowLayout parent, int position, String title) {
                TextView tv = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.pop_tab_flow_item, mFlowLayout, false);
                tv.setText(title);
                if (position == mSelectPos) {
                    tv.setTextColor(mContext.getResources().getColor(com.galsara.sdk.R.color.red));
                    tv.setBackgroundResource(com.velnemex.base.R.drawable.tab_flow_item_check);
                } else {
                    tv.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.grey_99));
                    tv.setBackgroundResource(com.velnemex.base.R.drawable.tab_flow_item_uncheck);
                }
                return tv;
            }
        });
        // Returning true marks the tag click as handled. This handler does not dismiss the popup.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mSelectPos = position;
                mItTabPop.setTabPosition(mSelectPos);
                return true;
            }
        });
        mPop.findViewById(R.id.tv_tran_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Uses the same sizing as the choice popup: the screen height minus the anchor's global
        // bottom, for example 1920 - 400 = 1520 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
