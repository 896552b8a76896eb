/*
 * Binds search-result goods to rows, showing price, name, brokerage and seller count, and reports
 * a row's goods id when its add image is tapped.
 */
package com.velnemex.activity.store.View.SourceIndex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.List;

/**
 * 商品搜索
 */
public class MallSearchAdapter extends BaseRecyclerAdapter<InfoMallSearch.GoodsBean> {
    /**
     * Typed as SoldNumAdapter's listener, so callers register that interface here, not the one
     * nested in this class.
     */
    private SoldNumAdapter.OnClickListener onClickListener;

    public MallSearchAdapter(Context context, List<InfoMallSearch.GoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void addClickListener(SoldNumAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InfoMallSearch.GoodsBean messageBean) {
        Float dbgd_price = Float.valueOf(messageBean.getDbgd_price());//宝贝标价
        // The brokerage comes from dbgd_sell_brokerage here, not from a brokerage field as in the
        // other adapters; a value of "3" is shown as "佣金:¥3.0".
        Float brokerage = Float.valueOf(messageBean.getDbgd_sell_brokerage());//佣金

        holder.setText(R.id.text_news_dbgd_price, "¥:" + dbgd_price);//宝贝标价
        holder.setText(R.id.text_news_dbgd_name, messageBean.getDbgd_name());//宝贝名称
        holder.setText(R.id.text_news_brokerage, "佣金:¥" + brokerage);//佣金
        holder.setText(R.id.text_news_sellers_count, messageBean.getSellers_count() + "人在卖");
        ImageView imageView = holder.getView(R.id.image_news_dbgd_tbimage);
        ToolsImage.setImage(messageBean.getDbgd_tbimage(), imageView);

        holder.setOnClickListener(R.id.image_news_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the listener when tapped, so addClickListener must run before the first
                // tap.
                onClickListener.ClickListener(messageBean.getDbgd_id());
            }
        });
    }

    public interface OnClickListener {
        void ClickListener(String goods_id);
    }
}
