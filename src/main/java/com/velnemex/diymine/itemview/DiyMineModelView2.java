/*
 * A second version of the titled section view whose items come from FuncsBean.BtnsBean entries
 * instead of InfoModel. Each icon is loaded through ToolsImage.loader from the entry's image
 * value, and the label comes from its text. A click is routed by the entry's jump code: four named
 * codes open fixed screens, and numeric codes open the refund screen or a position in the order
 * list. setData rebuilds the row from scratch on each call. The "into" link is shown only for
 * order sections and opens the order list at position -1.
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
import com.velnemex.tools.ToolsImage;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.newInfo.FuncsBean;
import com.velnemex.goods.GoodHistoryActivity;
import com.velnemex.integration.MineIntegrationMallActivity;
import com.velnemex.mallcenter.Buy9580RefundIndexActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderListIndexActivity;
import com.velnemex.order_jf.address.AddressActivity_jf;
import com.velnemex.order_jf.collect.CollectionIndexActivity;

import java.util.List;

public class DiyMineModelView2 extends LinearLayout {
    private TextView mTvModelTitle, mTvInto;
    private LinearLayout mLnModelParent;
    private Context mContext;
    private boolean mIsOrder;


    public DiyMineModelView2(Context context) {
        this(context, null);
    }

    public DiyMineModelView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineModelView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The inflated layout is attached to this view, and the returned view is this view.
        // Because of that, lookups through view and through this reach the same children.
        View view = inflate(mContext, R.layout.diy_mine_model_view, this);
        mTvModelTitle = view.findViewById(R.id.tv_model_title);
        mTvInto = view.findViewById(R.id.tv_into);
        mLnModelParent = (LinearLayout) findViewById(R.id.ln_model_parent);
    }

    /**
     * listener is not used. Clicks start activities directly on mContext. mIsOrder is stored, and
     * only the visibility of the link is driven by isOrder in this method.
     */
    public void setData(boolean isOrder, String mineModelName, List<FuncsBean.BtnsBean> infoModel,
                        final OnMineDiyItemClickListener listener) {
        mIsOrder = isOrder;
        mTvModelTitle.setText(mineModelName);
        if (isOrder) {
            mTvInto.setVisibility(VISIBLE);
        } else {
            mTvInto.setVisibility(GONE);
        }
        // The link keeps this handler even while it is GONE. It can fire only after isOrder was
        // true.
        mTvInto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderListIndexActivity.class)
                        .putExtra("Position", -1));
            }
        });
        // Removing the old items first lets a later call replace the row instead of appending to
        // it.
        mLnModelParent.removeAllViews();
        for (int i = 0; i < infoModel.size(); i++) {
            // The grandparent is passed only so the item gets suitable layout params. Because
            // attachToRoot is false, the item is added to mLnModelParent at the end of the loop.
            final View inflate = LayoutInflater.from(mContext).inflate(R.layout.diy_mine_model_view_item,
                    ((ViewGroup) mLnModelParent.getParent()), false);
            TextView tvText = (TextView) inflate.findViewById(R.id.tv_text);
            ImageView imgIcon = (ImageView) inflate.findViewById(R.id.img_icon);
            // Unlike setImageResource in the first version, the icon is fetched through
            // ToolsImage.loader from the bean's image value.
            ToolsImage.loader(mContext, infoModel.get(i).getImg(), imgIcon);
            tvText.setText(infoModel.get(i).getText());
            // The jump code is captured per item as final. Each click therefore switches on its
            // own entry's code.
            final String orderType = infoModel.get(i).getJump_code();
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderType) {
                        case "jmall-wdjf":
                            Tools.toActicity(mContext, MineIntegrationMallActivity.class);
                            break;
                        case "jmall-shdz":
                            Tools.toActicity(mContext, AddressActivity_jf.class);
                            break;
                        case "jmall-scj":
                            Tools.toActicity(mContext, CollectionIndexActivity.class);
                            break;
                        case "jmall-zj":
                            Tools.toActicity(mContext, GoodHistoryActivity.class);
                            break;
                        default:
                            // Codes other than the four named ones that do not parse as integers
                            // are ignored. "4" opens the refund screen; any
                            // other number such as "1" becomes the order-list position.
                            int i;
                            try {
                                i = Integer.parseInt(orderType);
                            } catch (NumberFormatException e) {
                                KLog.e("orderType" + orderType);
                                // This break leaves the switch, so no activity is started and the
                                // logging after the try is skipped.
                                break;
                            }
                            KLog.e("orderType" + orderType);
                            KLog.e("orderType" + i);
                            if (i == 4) {
                                Intent intent = new Intent(mContext, Buy9580RefundIndexActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                // Any numeric code other than 4, including 0 and negative values,
                                // is passed as the order-list Position extra unchanged.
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
