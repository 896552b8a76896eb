/*
 * Binds search results to goods rows with BaseQuickAdapter. Each row shows a retail price line, a
 * name, a thumbnail and a main price. The main price uses one of two HTML formats, chosen by
 * whether the item has a nonzero credit value. DemoApplication.getHtmlColorText builds the markup
 * for the credit case, and an inline red price followed by a grey small "元" covers the other case.
 */
package com.velnemex.goods.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.all.DemoApplication;
import com.velnemex.info.indexjf.InfoSearch;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;

import java.util.List;

public class RrgAdapterGoodsMores extends BaseQuickAdapter<InfoSearch,BaseViewHolder>{

    /**
     * The row layout must contain rrg_dbgd_price, rrg_price_m, rrg_dbgd_name and rrg_dbgd_tbimage.
     */
    public RrgAdapterGoodsMores(int layoutResId, @Nullable List<InfoSearch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InfoSearch item) {

        TextView rrgDbgdPrice = helper.getView(R.id.rrg_dbgd_price);
        TextView rrgPriceM = helper.getView(R.id.rrg_price_m);
        // Made visible on every bind, so a recycled row shows the line even if its layout hid it.
        rrgPriceM.setVisibility(View.VISIBLE);
        rrgPriceM.setText("零售价:"+item.getDbgd_price()+"元");
        // Credit is treated as absent when it is empty, "0" or "0.00". For example, credit "0.00"
        // with price "59" renders a red 59 followed by a grey 元, while credit "20" is passed to
        // getHtmlColorText together with the price.
        if (!TextUtils.isEmpty(item.getDbgd_credit())&&!TextUtils.equals("0",item.getDbgd_credit())&&!TextUtils.equals("0.00",item.getDbgd_credit()))//积分
        rrgDbgdPrice.setText(Html.fromHtml(DemoApplication.getHtmlColorText(item.getPrice(),item.getDbgd_credit())));
        else
            rrgDbgdPrice.setText(Html.fromHtml("<font color=\'#FF3939\'><big>"+item.getPrice()+"</big></font><font color=\'#999999\'><small>元</small></font>"));

        helper.setText(R.id.rrg_dbgd_name,item.getDbgd_name());
        ImageView rrgDbgdTbimage = helper.getView(R.id.rrg_dbgd_tbimage);
        // Uses the loader overload that takes no Context.
        ToolsImage.loader(item.getDbgd_tbimage(),rrgDbgdTbimage);
    }
}
