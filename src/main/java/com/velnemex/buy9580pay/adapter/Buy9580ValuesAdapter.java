/*
 * Renders one spec group's values as toggle chips, with at most one selected. The position field
 * holds the selected adapter index, or -1 when nothing is selected. convert styles the chip at
 * that layout position as chosen and the rest as plain, and setSelector moves the selection and
 * mirrors it into each bean's check flag.
 */
package com.velnemex.buy9580pay.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.goods.info.InfoGoodsDetail;
import com.velnemex.micromall.R;

import java.util.List;

public class Buy9580ValuesAdapter extends BaseQuickAdapter<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean, BaseViewHolder> {
    private int position = -1;

    public Buy9580ValuesAdapter(int layoutResId, List<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean item) {
        TextView tv = (TextView) helper.getView(R.id.buy9580_values);
        tv.setText(item.getSpec_val_text());
        // Matching is by layout position, so the highlight follows the index, not the bean. If the
        // list changes without resetting position, whichever value sits at that index is
        // highlighted.
        if (helper.getLayoutPosition() == position) {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg2));
            tv.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.wannoo_white));
        } else {
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg1));
            tv.setTextColor(mContext.getResources().getColor(com.velnemex.base.R.color.grey_66));
        }
    }

    public void setSelector(List<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean> list, int position) {
        for (InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean valuesBean : list) {
            valuesBean.setCheck(false);
        }
        // With nothing selected, a tap selects that index. Tapping the selected index clears it
        // back to -1, and tapping another index moves the selection there. Starting from -1, taps
        // at 1, 1 and 2 give 1, then -1, then 2.
        if (this.position == -1) {
            list.get(position).setCheck(true);
            this.position = position;
        } else if (this.position == position) {
            for (InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean valuesBean : list) {
                valuesBean.setCheck(false);
            }
            this.position = -1;
        } else if (this.position != position) {
            for (InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean valuesBean : list) {
                valuesBean.setCheck(false);
            }
            list.get(position).setCheck(true);
            this.position = position;
        }
        // Rebinds every row so the previously highlighted chip is redrawn unselected.
        notifyDataSetChanged();
    }

    public int getSelector() {
        return position;
    }
}
