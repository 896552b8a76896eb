/*
 * Builds a row of tappable buttons from a list of MenusBean.BtnsBean. setData clears the
 * container, then inflates one item view per entry with its image, text and subtitle. Each item
 * gets a click handler that opens a screen or shows a toast, depending on the entry's jump code.
 * Calling setData again rebuilds the row from scratch.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.newInfo.MenusBean;
import com.velnemex.invite.InviteActivity;
import com.velnemex.micromall.R;
import com.velnemex.sign.SignMallActivity;
import com.velnemex.base.tools.ToolsToast;

import java.util.List;

public class DiyMineBtnView extends LinearLayout {

    private Context mContext;
    private LinearLayout mLnBtnParent;

    public DiyMineBtnView(Context context) {
        this(context, null);
    }

    public DiyMineBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(mContext, R.layout.diy_mine_btn_view, this);
        mLnBtnParent = (LinearLayout)view.findViewById(R.id.ln_btn_parent);
    }

    public void setData(List<MenusBean.BtnsBean> list, final OnMineDiyItemClickListener l) {
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        // list must be non-null, because its size is read.
        mLnBtnParent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The parent's parent is passed only so inflation can create layout params.
            // attachToRoot is false, so the item is attached by the addView call at the end of the
            // loop.
            View view = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_btn_view_item, (ViewGroup) mLnBtnParent.getParent(), false);
            TextView btnText = (TextView) view.findViewById(R.id.btn_text);
            TextView btnSub = (TextView) view.findViewById(R.id.btn_sub);
            ImageView btnImage = (ImageView) view.findViewById(R.id.btn_img);
            ToolsImage.loader(mContext, list.get(i).getImg(), btnImage);
            btnText.setText(list.get(i).getText());
            btnSub.setText(list.get(i).getSub());
            // Copied into a final local so each click handler keeps its own entry's code rather
            // than reading the list at tap time.
            final String jumpCode = list.get(i).getJump_code();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Two known codes open activities and one shows a long toast. Any code not
                    // listed falls through with no action.
                    switch (jumpCode) {
                        case "jmall-jfqd":
                            Tools.toActicity(mContext, SignMallActivity.class);
                            break;
                        case "jfcj":
                            ToolsToast.showLongToast("开发中");
                            break;
                        case "jobs":
                            Tools.toActicity(mContext, InviteActivity.class);
                            break;
                    }
                }
            });
            mLnBtnParent.addView(view);
        }
    }
}
