/*
 * Renders shopping-cart rows from InfoCart items and keeps each row's checkbox in step with the
 * item's own select flag. convert fills the row's text and image first, then sets the check state.
 * selPosition and selAll change nothing but item flags and then redraw every row. The quantity
 * methods only show a toast.
 */
package com.velnemex.cart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.cart.info.InfoCart;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;
import com.velnemex.base.tools.ToolsToast;

import java.util.List;

/**
 * 9580购物车
 */
public class Buy9580CartAdapter extends BaseQuickAdapter<InfoCart, BaseViewHolder> {
    private boolean isEdit = false;

    public Buy9580CartAdapter(int layoutResId, List<InfoCart> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InfoCart item) {
        initText(helper, item);
        initSingleCheck(helper, item);
    }

    private void initSingleCheck(BaseViewHolder helper, InfoCart item) {
        // The check state is read from the item itself, so a toggle made by selPosition on the
        // model is what the checkbox shows after the next redraw.
        helper.setChecked(R.id.buy9580_sel, item.isSelect());
    }

    private void initText(BaseViewHolder helper, InfoCart item) {
        TextView tv_num = helper.getView(R.id.buy9580_quantity);
        tv_num.setText("X" + item.getQuantity());

        // getPrice() must not be null, since it is reduced to a double before ToolsNum.toWan
        // formats it after the yuan sign.
        helper.setText(R.id.buy9580_price, "¥" + ToolsNum.toWan(item.getPrice().doubleValue()));
        helper.setText(R.id.buy9580_name, item.getGood_name());
        helper.setText(R.id.buy9580_spec, item.getSpec());

        ImageView imageView = helper.getView(R.id.buy9580_tb_image);
        ToolsImage.loader(mContext, item.getTbimage(), imageView);
    }

    /**
     * The position must lie within getData(), or get() throws. The flag is flipped on the item and
     * every row is redrawn, not just this one.
     */
    public void selPosition(int position) {
        InfoCart cart = getData().get(position);
        cart.setSelect(!cart.isSelect());
        notifyDataSetChanged();
    }

    /**
     * Flips the edit flag and redraws all rows.
     */
    public void isEditModel() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    /**
     * 全选反选
     */
    public void selAll() {
        // No item's select flag is changed here; rows are only redrawn with whatever flags the
        // items already hold.
        notifyDataSetChanged();
    }


    /**
     * Shows a long toast only; the item's quantity is left unchanged, as it is in setAdd.
     */
    public void setReduce() {
        ToolsToast.showLongToast("这里控制数量递减_会出现一些问题暂不开放");
    }

    public void setAdd() {
        ToolsToast.showLongToast("这里控制数量递增_会出现一些问题暂不开放");
    }
}
