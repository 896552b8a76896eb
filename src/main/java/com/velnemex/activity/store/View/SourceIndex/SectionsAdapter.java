/*
 * Binds goods of the sellers-count section to rows and makes the add button depend on the current
 * user. A tap checks the user group first, then the store id, and only when both pass does it hand
 * the goods id to the registered listener. Otherwise it shows a dialog that can start the upgrade
 * or store-creation screen for a result. Both dialogs cast the base class's mContext to
 * SourceIndexActivity, so this adapter must be created with that activity as its context.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * 拼命揽店
 */
public class SectionsAdapter extends BaseRecyclerAdapter<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> {
    /**
     * Reached only after both user checks in the click handler pass.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void ClickListener(String goods_id);
    }

    public SectionsAdapter(Context context, List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void addClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean messageBean) {
        Float dbgd_price = Float.valueOf(messageBean.getDbgd_price());//宝贝标价
        Float brokerage = Float.valueOf(messageBean.getBrokerage());//佣金

        holder.setText(R.id.text_sections_dbgd_price, "¥:" + dbgd_price);//宝贝标价
        holder.setText(R.id.text_sections_dbgd_name, messageBean.getDbgd_name());//宝贝名称
        holder.setText(R.id.text_sections_brokerage, "佣金:¥" + brokerage);//佣金
        holder.setText(R.id.text_sections_sellers_count, messageBean.getSellers_count() + "人在卖");

        holder.setOnClickListener(R.id.layout_sections_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and each returns early: a user in group 1 sees the
                // upgrade dialog even with no store, and only a user in group 2 or above reaches
                // the store check.
                if (ToolsUser.getUserGroup() < 2) {
                    showHintDialog();
                    return;
                }
                if (ToolsUser.getStoreId().equals("")) {
                    showCreateStoreDialog();
                    return;
                }
                // Both checks passed, so the goods id goes to the listener, which must have been
                // set by addClickListener.
                onClickListener.ClickListener(messageBean.getDbgd_id());
            }
        });

        ImageView imageView = holder.getView(R.id.image_sections_dbgd_tb_image);
        ToolsImage.setImage(messageBean.getDbgd_tbimage(), imageView);
    }


    /**
     * 无权限，弹窗提示
     */
    private void showHintDialog() {
        // Cast before the dialog is built; a context that is not a SourceIndexActivity throws
        // ClassCastException here.
        final SourceIndexActivity activity = (SourceIndexActivity) mContext;
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(mContext);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IndexRechargeActivity.class);
                //充值类型：2=金牌店长
                intent.putExtra("type", 2);
                // Started for a result with request code 12, distinct from the 77 used for store
                // creation, so the two returns can be told apart.
                activity.startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 还不是店铺
     */
    private void showCreateStoreDialog() {
        final SourceIndexActivity activity = (SourceIndexActivity) mContext;
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(mContext);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 77 marks the return from the store-creation screen.
                activity.startActivityForResult(new Intent(mContext, ShopCreationActivity.class), 77);
                builder.cancelDialog();
            }
        });
        builder.show();
    }
}
