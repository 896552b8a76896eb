/*
 * A titled section view that fills its inner row with one icon-and-label item per InfoModel entry,
 * and each item opens the screen chosen by that entry's order-type string. All three constructors
 * funnel into the three-argument one, which inflates the section layout once and caches the title,
 * link and row container. setData can be called again on the same view, because it clears the row
 * before adding items. The "into" link is visible only when isOrder is true, and it opens the
 * order list with position -1.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socks.library.KLog;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.cart.RrgShoppingCartActivity;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.info.InfoModel;
import com.velnemex.integration.MineIntegrationMallActivity;
import com.velnemex.mallcenter.Buy9580RefundIndexActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderListIndexActivity;
import com.velnemex.order_jf.address.AddressActivity_jf;
import com.velnemex.order_jf.collect.CollectionIndexActivity;

import java.util.List;

public class DiyMineModelView extends LinearLayout {
    private TextView mTvModelTitle, mTvInto;
    private LinearLayout mLnModelParent;
    private Context mContext;
    private boolean mIsOrder;


    public DiyMineModelView(Context context) {
        this(context, null);
    }

    public DiyMineModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With a non-null root, View.inflate attaches the layout to this view and returns the
        // root, so view is this view itself. That is why the title and link lookups through view
        // and the row lookup through this find the same child tree.
        View view = inflate(mContext, R.layout.diy_mine_model_view, this);
        mTvModelTitle = view.findViewById(R.id.tv_model_title);
        mTvInto = view.findViewById(R.id.tv_into);
        mLnModelParent = (LinearLayout) findViewById(R.id.ln_model_parent);
    }

    /**
     * Sets the title and link visibility, then rebuilds the row from infoModel in list order.
     * listener is accepted but not called here: every click is handled in this method by starting
     * an activity directly on mContext.
     */
    public void setData(boolean isOrder, String mineModelName, List<InfoModel> infoModel,
                        final OnMineDiyItemClickListener listener) {
        mIsOrder = isOrder;
        mTvModelTitle.setText(mineModelName);
        if (isOrder) {
            mTvInto.setVisibility(VISIBLE);
        } else {
            mTvInto.setVisibility(GONE);
        }
        // The click handler is set even when isOrder is false. A GONE view receives no clicks, so
        // in that case the handler never fires.
        mTvInto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderListIndexActivity.class)
                        .putExtra("Position", -1));
            }
        });
        // Clearing first keeps repeated setData calls from stacking a second set of items after
        // the first.
        mLnModelParent.removeAllViews();
        for (int i = 0; i < infoModel.size(); i++) {
            // The parent of mLnModelParent serves only as the root that builds layout params, and
            // attachToRoot is false. The item is added to mLnModelParent below, so it is not
            // placed in that parent.
            final View inflate = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_model_view_item,
                    ((ViewGroup) mLnModelParent.getParent()), false);
            TextView tvText = (TextView) inflate.findViewById(R.id.tv_text);
            ImageView imgIcon = (ImageView) inflate.findViewById(R.id.img_icon);
            imgIcon.setImageResource(infoModel.get(i).getImgIcon());
            tvText.setText(infoModel.get(i).getTextName());
            // The code is read once per item and captured as final, so a click uses the value the
            // entry had when setData ran.
            final String orderType = infoModel.get(i).getOrderType();
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Four fixed codes open fixed screens. Every other code falls through to the
                    // default branch, which treats it as a number.
                    switch (orderType) {
                        case "jf":
                            Tools.toActicity(mContext, MineIntegrationMallActivity.class);
                            break;
                        case "address":
                            Tools.toActicity(mContext, AddressActivity_jf.class);
                            break;
                        case "collect":
                            Tools.toActicity(mContext, CollectionIndexActivity.class);
                            break;
                        case "cart":
                            Tools.toActicity(mContext, RrgShoppingCartActivity.class);
                            break;
                        default:
                            // This i is the parsed code, not the loop index. For example, "4"
                            // opens the refund screen, and "2" opens the order list with Position
                            // 2.
                            int i = Integer.parseInt(orderType);
                            KLog.e("orderType" + orderType);
                            KLog.e("orderType" + i);
                            if (i == 4) {
                                Intent intent = new Intent(mContext, Buy9580RefundIndexActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mContext.startActivity(new Intent(mContext, OrderListIndexActivity.class)
                                        .putExtra("Position", i));
                            }

                            break;
                    }
                }
            });
            mLnModelParent.addView(inflate);
        }

    }
}
